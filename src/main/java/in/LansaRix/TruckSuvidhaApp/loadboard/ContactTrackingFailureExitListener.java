/*
 * Cancel handler for a ContactTrackingCallback dialog: finishes every activity in the load board's
 * task, reached through the contact listener and adapter.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class ContactTrackingFailureExitListener implements View.OnClickListener {
    final ContactTrackingCallback callback;

    ContactTrackingFailureExitListener(ContactTrackingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.contactClick.adapter.loadBoard.activity.finishAffinity();
    }
}
