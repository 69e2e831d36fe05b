/*
 * Cancel-button handler for the delete callback's non-200 dialog; finishAffinity closes the owning
 * activity and every activity below it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class DocumentDeleteExitListener implements View.OnClickListener {
    final DocumentDeleteCallback parent;

    DocumentDeleteExitListener(DocumentDeleteCallback documentDeleteCallback) {
        this.parent = documentDeleteCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.finishAffinity();
    }
}
