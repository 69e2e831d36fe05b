/*
 * Handles the retry button of the contact error dialog for non-200 responses. It calls
 * viewContactInformation on the same contact click again, then dismisses the dialog, which cannot
 * be dismissed any other way.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class ContactErrorRetryListener implements View.OnClickListener {

    final ContactResponseCallback callback;
    final Dialog dialog;

    ContactErrorRetryListener(ContactResponseCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.contactClick.viewContactInformation();
        dialog.dismiss();
    }
}
