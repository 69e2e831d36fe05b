/*
 * Handles OK on a load-card verification failure dialog: it calls verifiedLoginMethod again
 * through the callback's cardClick, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class LoadCardVerifyFailureRetryListener implements View.OnClickListener {
    final LoadCardVerifyCallback callback;
    final Dialog dialog;

    LoadCardVerifyFailureRetryListener(LoadCardVerifyCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same order as the error retry: the request is resent first, then the dialog is closed.
        callback.cardClick.verifiedLoginMethod();
        dialog.dismiss();
    }
}
