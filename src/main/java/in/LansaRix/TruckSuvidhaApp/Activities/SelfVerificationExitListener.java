/*
 * Cancel-button handler for SelfVerificationCallback's non-200 dialog; finishAffinity closes the
 * owning activity and every activity below it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class SelfVerificationExitListener implements View.OnClickListener {
    final SelfVerificationCallback parent;

    SelfVerificationExitListener(SelfVerificationCallback selfVerificationCallback) {
        this.parent = selfVerificationCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.finishAffinity();
    }
}
