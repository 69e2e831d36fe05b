/*
 * OK handler for the delete callback's HTTP-error dialog. It asks the activity to delete the
 * document again using the id stored in the callback, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class DeleteRetryListener implements View.OnClickListener {
    private final Dialog dialog;
    final DeleteDocumentCallback parent;

    DeleteRetryListener(DeleteDocumentCallback deleteDocumentCallback, Dialog dialog) {
        this.parent = deleteDocumentCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.deleteDocumentById(this.parent.documentId);
        this.dialog.dismiss();
    }
}
