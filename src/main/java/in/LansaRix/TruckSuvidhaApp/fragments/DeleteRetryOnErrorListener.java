/*
 * OK handler for the delete callback's transport-failure dialog. It re-sends the delete through
 * the activity with the callback's stored document id, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class DeleteRetryOnErrorListener implements View.OnClickListener {
    private final Dialog dialog;
    final DeleteDocumentCallback parent;

    DeleteRetryOnErrorListener(DeleteDocumentCallback deleteDocumentCallback, Dialog dialog) {
        this.parent = deleteDocumentCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.deleteDocumentById(this.parent.documentId);
        this.dialog.dismiss();
    }
}
