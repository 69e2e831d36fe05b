/*
 * Cancel handler for the delete callback's HTTP-error dialog. finishAffinity closes the activity
 * and those below it in the task.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class DeleteExitAppListener implements View.OnClickListener {
    final DeleteDocumentCallback parent;

    DeleteExitAppListener(DeleteDocumentCallback deleteDocumentCallback) {
        this.parent = deleteDocumentCallback;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.finishAffinity();
    }
}
