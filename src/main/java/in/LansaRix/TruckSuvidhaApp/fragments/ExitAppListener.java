/*
 * Cancel handler for the upload callback's HTTP-error dialog. finishAffinity closes the activity
 * and those below it in the task.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class ExitAppListener implements View.OnClickListener {
    final UploadDocumentCallback parent;

    ExitAppListener(UploadDocumentCallback uploadDocumentCallback) {
        this.parent = uploadDocumentCallback;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.finishAffinity();
    }
}
