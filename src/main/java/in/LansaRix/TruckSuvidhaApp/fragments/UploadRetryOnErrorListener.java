/*
 * OK handler for the upload callback's transport-failure dialog. It calls uploadDocument with the
 * callback's stored type, number, file name and path, resending the same file, then dismisses the
 * dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class UploadRetryOnErrorListener implements View.OnClickListener {
    private final Dialog dialog;
    final UploadDocumentCallback parent;

    UploadRetryOnErrorListener(UploadDocumentCallback uploadDocumentCallback, Dialog dialog) {
        this.parent = uploadDocumentCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.uploadDocument(this.parent.documentType, this.parent.documentNumber, this.parent.fileName, this.parent.filePath);
        this.dialog.dismiss();
    }
}
