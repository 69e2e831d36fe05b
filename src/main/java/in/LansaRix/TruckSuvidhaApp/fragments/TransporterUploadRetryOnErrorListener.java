/*
 * Click handler that sends the same document again: uploadDocument runs on the callback's fragment
 * with the callback's docNumber, docId, imageUrl and imgName, after which its dialog is dismissed.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterUploadRetryOnErrorListener implements View.OnClickListener {
    final TransporterUploadDocumentCallback callback;
    final Dialog dialog;

    TransporterUploadRetryOnErrorListener(TransporterUploadDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.callback.fragment.uploadDocument(this.callback.docNumber, this.callback.docId, this.callback.imageUrl, this.callback.imgName);
        this.dialog.dismiss();
    }
}
