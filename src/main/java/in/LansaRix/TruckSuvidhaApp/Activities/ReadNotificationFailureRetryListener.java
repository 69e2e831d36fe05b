/*
 * Retry handler for the dialog shown when a read-status request fails in transport. It resends the
 * stored notification Id and then closes the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class ReadNotificationFailureRetryListener implements View.OnClickListener {

    final ReadNotificationCallback callback;
    final Dialog dialog;

    ReadNotificationFailureRetryListener(ReadNotificationCallback listener, Dialog dialog) {
        this.callback = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Retry marking the notification as read
        callback.adapter.readNotificationMethod(callback.notificationId);
        // Dismissed after the asynchronous resend is queued. Any later failure opens a fresh
        // dialog.
        dialog.dismiss();
    }
}
