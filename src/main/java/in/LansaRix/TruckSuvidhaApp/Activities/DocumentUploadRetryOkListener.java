/*
 * OK-button handler for DocumentFetchCallback's non-200 dialog: it resends uploadDocument with the
 * stored key, type, name and path, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class DocumentUploadRetryOkListener implements View.OnClickListener {
    final DocumentFetchCallback parent;

    /**
     * Dialog holding this button, closed after the upload request is reissued.
     */
    private final Dialog dialog;

    DocumentUploadRetryOkListener(DocumentFetchCallback documentFetchCallback, Dialog dialog) {
        this.parent = documentFetchCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.uploadDocument(this.parent.docKey, this.parent.docType, this.parent.docName, this.parent.docPath);
        this.dialog.dismiss();
    }
}
