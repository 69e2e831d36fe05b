/*
 * Handles the exit button of the contact error dialog for non-200 responses: finishAffinity closes
 * the load board's activity and the activities below it that share its affinity.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class ContactErrorExitListener implements View.OnClickListener {

    final ContactResponseCallback callback;

    ContactErrorExitListener(ContactResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.contactClick.adapter.loadBoard.activity.finishAffinity();
    }
}
