/*
 * Handles the exit button of a dialog owned by a ContactRetryClickListener: finishAffinity closes
 * the load board's activity and those below it.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class ContactRetryExitListener implements View.OnClickListener {

    final ContactRetryClickListener retry;

    ContactRetryExitListener(ContactRetryClickListener retry) {
        this.retry = retry;
    }

    @Override
    public void onClick(View view) {
        retry.contactClick.adapter.loadBoard.activity.finishAffinity();
    }
}
