/*
 * Cancel-button handler for the delete callback's network-failure dialog; it closes the owning
 * activity together with all activities beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class DocumentDeleteFailureExitListener implements View.OnClickListener {
    final DocumentDeleteCallback parent;

    DocumentDeleteFailureExitListener(DocumentDeleteCallback documentDeleteCallback) {
        this.parent = documentDeleteCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.finishAffinity();
    }
}
