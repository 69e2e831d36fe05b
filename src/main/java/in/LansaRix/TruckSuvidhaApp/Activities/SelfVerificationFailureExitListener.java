/*
 * Cancel-button handler for SelfVerificationCallback's network-failure dialog; it ends the owning
 * activity and every activity beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class SelfVerificationFailureExitListener implements View.OnClickListener {
    final SelfVerificationCallback parent;

    SelfVerificationFailureExitListener(SelfVerificationCallback selfVerificationCallback) {
        this.parent = selfVerificationCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.owner.finishAffinity();
    }
}
