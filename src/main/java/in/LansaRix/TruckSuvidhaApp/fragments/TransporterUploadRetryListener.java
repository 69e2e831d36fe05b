/*
 * Click handler that repeats an upload: it calls uploadDocument on the callback's fragment with
 * the four values the callback kept (docNumber, docId, imageUrl, imgName), then dismisses its
 * dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterUploadRetryListener implements View.OnClickListener {
    final TransporterUploadDocumentCallback callback;
    final Dialog dialog;

    TransporterUploadRetryListener(TransporterUploadDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.callback.fragment.uploadDocument(this.callback.docNumber, this.callback.docId, this.callback.imageUrl, this.callback.imgName);
        this.dialog.dismiss();
    }
}
