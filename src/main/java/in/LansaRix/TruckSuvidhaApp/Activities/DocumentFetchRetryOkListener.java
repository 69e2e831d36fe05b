/*
 * OK-button handler for the no-internet dialog shown after a successful reply.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class DocumentFetchRetryOkListener implements View.OnClickListener {
    final DocumentFetchCallback parent;

    private final Dialog dialog;

    DocumentFetchRetryOkListener(DocumentFetchCallback documentFetchCallback, Dialog dialog) {
        this.parent = documentFetchCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other retry listeners, this one dismisses the dialog before asking the owner
        // to reload through getAllDocumentByLoginId.
        this.dialog.dismiss();
        this.parent.owner.getAllDocumentByLoginId();
    }
}
