/*
 * Handles OK on the failure dialog from ContactTrackingCallback.onFailure: it sends a new tracking
 * request for the same row, then closes the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class ContactTrackingFailureRetryListener implements View.OnClickListener {
    final ContactTrackingCallback callback;
    final Dialog dialog;

    ContactTrackingFailureRetryListener(ContactTrackingCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The new request gets a fresh ContactTrackingCallback, so a second failure opens another
        // dialog.
        callback.contactClick.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
