/*
 * Cancel handler for the pincode network-failure dialog: finishAffinity ends the owner's activity
 * and those below it with the same affinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.view.View;

class SourcePincodeFailureCancelListener implements View.OnClickListener {
    final SourcePincodeCallback callback;

    SourcePincodeFailureCancelListener(SourcePincodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.activity.finishAffinity();
    }
}
