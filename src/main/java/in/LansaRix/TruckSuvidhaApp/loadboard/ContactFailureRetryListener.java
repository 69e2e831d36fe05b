/*
 * Handles the retry button of the dialog shown when the contact call fails without a response. It
 * calls viewContactInformation on the same contact click again, then dismisses the blocking
 * dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class ContactFailureRetryListener implements View.OnClickListener {

    final ContactResponseCallback callback;
    final Dialog dialog;

    ContactFailureRetryListener(ContactResponseCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.contactClick.viewContactInformation();
        dialog.dismiss();
    }
}
