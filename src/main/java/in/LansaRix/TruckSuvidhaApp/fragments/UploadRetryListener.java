/*
 * OK handler for the upload callback's HTTP-error dialog. It calls uploadDocument with the type,
 * number, file name and path stored in the callback, so the same file is sent again, then
 * dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class UploadRetryListener implements View.OnClickListener {
    private final Dialog dialog;
    final UploadDocumentCallback parent;

    UploadRetryListener(UploadDocumentCallback uploadDocumentCallback, Dialog dialog) {
        this.parent = uploadDocumentCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.uploadDocument(this.parent.documentType, this.parent.documentNumber, this.parent.fileName, this.parent.filePath);
        this.dialog.dismiss();
    }
}
