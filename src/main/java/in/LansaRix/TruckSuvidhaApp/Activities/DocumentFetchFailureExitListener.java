/*
 * Cancel-button handler for DocumentFetchCallback's network-failure dialog; it ends the owning
 * activity and every activity beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class DocumentFetchFailureExitListener implements View.OnClickListener {
    final DocumentFetchCallback parent;

    DocumentFetchFailureExitListener(DocumentFetchCallback documentFetchCallback) {
        this.parent = documentFetchCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.finishAffinity();
    }
}
