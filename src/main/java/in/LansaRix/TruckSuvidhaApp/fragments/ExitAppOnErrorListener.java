/*
 * Cancel handler for the upload callback's transport-failure dialog. Like the HTTP-error version,
 * it calls finishAffinity on the activity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class ExitAppOnErrorListener implements View.OnClickListener {
    final UploadDocumentCallback parent;

    ExitAppOnErrorListener(UploadDocumentCallback uploadDocumentCallback) {
        this.parent = uploadDocumentCallback;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.finishAffinity();
    }
}
