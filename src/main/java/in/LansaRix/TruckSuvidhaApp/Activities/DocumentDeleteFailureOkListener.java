/*
 * OK-button handler for the delete network-failure dialog: it retries by calling
 * deleteDocumentById with the stored docIndex.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class DocumentDeleteFailureOkListener implements View.OnClickListener {
    final DocumentDeleteCallback parent;

    /**
     * Dialog holding this button, kept so it can be closed once the retry has started.
     */
    private final Dialog dialog;

    DocumentDeleteFailureOkListener(DocumentDeleteCallback documentDeleteCallback, Dialog dialog) {
        this.parent = documentDeleteCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The new request is sent before this dialog is dismissed.
        this.parent.owner.deleteDocumentById(this.parent.docIndex);
        this.dialog.dismiss();
    }
}
