/*
 * OK handler for the upload callback's no-internet dialog. It dismisses the dialog, then calls
 * recreate on the activity. It passes two numeric animation ids to overridePendingTransition and
 * finally calls finish on the activity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class RestartActivityListener implements View.OnClickListener {
    private final Dialog dialog;
    final UploadDocumentCallback parent;

    RestartActivityListener(UploadDocumentCallback uploadDocumentCallback, Dialog dialog) {
        this.parent = uploadDocumentCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.parent.activity.recreate();
        this.parent.activity.overridePendingTransition(17432576, 17432577);
        this.parent.activity.finish();
    }
}
