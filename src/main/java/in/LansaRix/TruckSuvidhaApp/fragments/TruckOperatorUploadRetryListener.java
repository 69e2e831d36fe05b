/*
 * OK on the upload's non-200 dialog resends the upload through the activity with the callback's
 * stored type, number, path and file, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorUploadRetryListener implements View.OnClickListener {
    final TruckOperatorUploadDocumentCallback callback;
    final Dialog dialog;

    TruckOperatorUploadRetryListener(TruckOperatorUploadDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.callback.activity.uploadDocument(this.callback.documentType, this.callback.documentNumber, this.callback.documentPath, this.callback.documentFile);
        this.dialog.dismiss();
    }
}
