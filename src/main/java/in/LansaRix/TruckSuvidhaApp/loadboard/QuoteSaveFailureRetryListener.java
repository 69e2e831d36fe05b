/*
 * Handles the retry button of the dialog shown when the quote save call fails without a response.
 * It resends through saveLoadPostTrackingMethod, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class QuoteSaveFailureRetryListener implements View.OnClickListener {

    final QuoteSaveCallback callback;
    final Dialog dialog;

    QuoteSaveFailureRetryListener(QuoteSaveCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.quoteClick.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
