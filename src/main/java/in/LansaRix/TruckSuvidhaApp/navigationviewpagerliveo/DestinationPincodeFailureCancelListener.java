/*
 * Cancel handler for the destination-pincode error dialog: finishAffinity ends the owner's
 * activity and those below it with the same affinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.view.View;

class DestinationPincodeFailureCancelListener implements View.OnClickListener {
    final DestinationPincodeCallback callback;

    DestinationPincodeFailureCancelListener(DestinationPincodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.activity.finishAffinity();
    }
}
