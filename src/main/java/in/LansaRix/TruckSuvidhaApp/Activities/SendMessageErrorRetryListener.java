package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the non-200 dialog. It resends the message with the same name and number, then
 * closes the dialog.
 */
class SendMessageErrorRetryListener implements View.OnClickListener {
    private final SendMessageCallback callback;
    private final Dialog dialog;

    SendMessageErrorRetryListener(SendMessageCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.activity.SendMessageToSelectedUser(this.callback.userName, this.callback.userNumber);
        this.dialog.dismiss();
    }
}
