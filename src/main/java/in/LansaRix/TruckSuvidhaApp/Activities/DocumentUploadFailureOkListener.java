/*
 * OK-button handler for DocumentFetchCallback's network-failure dialog: it resends uploadDocument
 * with the four stored values and then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class DocumentUploadFailureOkListener implements View.OnClickListener {
    final DocumentFetchCallback parent;

    /**
     * Dialog holding this button, closed once the upload has been resent.
     */
    private final Dialog dialog;

    DocumentUploadFailureOkListener(DocumentFetchCallback documentFetchCallback, Dialog dialog) {
        this.parent = documentFetchCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The values are read from the callback in its constructor's key, type, name, path order.
        this.parent.owner.uploadDocument(this.parent.docKey, this.parent.docType, this.parent.docName, this.parent.docPath);
        this.dialog.dismiss();
    }
}
