/*
 * OK-button handler for SelfVerificationCallback's non-200 dialog: it reruns
 * selfVerificationMethod with the same key, type and value, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class SelfVerificationRetryOkListener implements View.OnClickListener {
    final SelfVerificationCallback parent;

    /**
     * Dialog holding this button, kept so it can be closed after the retry.
     */
    private final Dialog dialog;

    SelfVerificationRetryOkListener(SelfVerificationCallback selfVerificationCallback, Dialog dialog) {
        this.parent = selfVerificationCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.selfVerificationMethod(this.parent.verifyKey, this.parent.verifyType, this.parent.verifyValue);
        this.dialog.dismiss();
    }
}
