/*
 * Click handler that repeats a document delete: deleteDocumentById runs again on the callback's
 * activity with the stored documentId, and only then is the dialog it holds dismissed.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorDeleteRetryOnErrorListener implements View.OnClickListener {
    final TruckOperatorDeleteDocumentCallback callback;
    final Dialog dialog;

    TruckOperatorDeleteRetryOnErrorListener(TruckOperatorDeleteDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.callback.activity.deleteDocumentById(this.callback.documentId);
        this.dialog.dismiss();
    }
}
