/*
 * Handles the retry button of the quote save error dialog for non-200 replies. It resends the
 * tracking request through saveLoadPostTrackingMethod, then dismisses this dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class QuoteSaveErrorRetryListener implements View.OnClickListener {

    final QuoteSaveCallback callback;
    final Dialog dialog;

    QuoteSaveErrorRetryListener(QuoteSaveCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.quoteClick.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
