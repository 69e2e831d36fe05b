/*
 * Cancel-button handler for DocumentFetchCallback's non-200 dialog; finishAffinity closes the
 * owning activity and every activity below it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class DocumentFetchExitListener implements View.OnClickListener {
    final DocumentFetchCallback parent;

    DocumentFetchExitListener(DocumentFetchCallback documentFetchCallback) {
        this.parent = documentFetchCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.finishAffinity();
    }
}
