/*
 * Click handler that runs the delete again: deleteDocumentById is called on the callback's
 * fragment with the callback's documentId, and only after that is its dialog dismissed.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDeleteRetryOnErrorListener implements View.OnClickListener {
    final TransporterDeleteDocumentCallback callback;
    final Dialog dialog;

    TransporterDeleteRetryOnErrorListener(TransporterDeleteDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.callback.fragment.deleteDocumentById(this.callback.documentId);
        this.dialog.dismiss();
    }
}
