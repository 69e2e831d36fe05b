/*
 * OK handler for the non-200 dialog of TruckOperatorDeleteDocumentCallback.onResponse; it reads
 * the activity and document id from that callback.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorDeleteRetryListener implements View.OnClickListener {
    final TruckOperatorDeleteDocumentCallback callback;
    /**
     * The dialog holding this button, dismissed after deleteDocumentById is called.
     */
    final Dialog dialog;

    TruckOperatorDeleteRetryListener(TruckOperatorDeleteDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * Retry repeats the delete for the same id, then closes the dialog.
     */
    public void onClick(View v) {
        this.callback.activity.deleteDocumentById(this.callback.documentId);
        this.dialog.dismiss();
    }
}
