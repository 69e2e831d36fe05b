/*
 * Handles the exit button of the dialog shown when the contact call fails without a response:
 * finishAffinity closes the load board's activity and those below it.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class ContactFailureExitListener implements View.OnClickListener {

    final ContactResponseCallback callback;

    ContactFailureExitListener(ContactResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.contactClick.adapter.loadBoard.activity.finishAffinity();
    }
}
