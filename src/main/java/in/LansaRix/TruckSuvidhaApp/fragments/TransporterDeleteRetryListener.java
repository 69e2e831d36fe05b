/*
 * Click handler that repeats a document delete: it calls deleteDocumentById on the callback's
 * fragment with the same stored documentId, then dismisses the dialog it was given.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDeleteRetryListener implements View.OnClickListener {
    final TransporterDeleteDocumentCallback callback;
    final Dialog dialog;

    TransporterDeleteRetryListener(TransporterDeleteDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.callback.fragment.deleteDocumentById(this.callback.documentId);
        this.dialog.dismiss();
    }
}
