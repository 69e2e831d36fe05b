package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

/**
 * Cancel on the tracking error dialog (a reply other than 200) finishes every activity in this
 * task.
 */
class ContactTrackingErrorExitListener implements View.OnClickListener {
    final ContactTrackingCallback callback;

    ContactTrackingErrorExitListener(ContactTrackingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.contactClick.adapter.loadBoard.activity.finishAffinity();
    }
}
