/*
 * Cancel handler for the delete callback's transport-failure dialog. Like the HTTP-error version,
 * it calls finishAffinity on the activity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class DeleteExitAppOnErrorListener implements View.OnClickListener {
    final DeleteDocumentCallback parent;

    DeleteExitAppOnErrorListener(DeleteDocumentCallback deleteDocumentCallback) {
        this.parent = deleteDocumentCallback;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.finishAffinity();
    }
}
