/*
 * Cancel handler for the destination-pincode non-200 dialog: finishAffinity ends the owner's
 * activity and those below it with the same affinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.view.View;

class DestinationPincodeResponseCancelListener implements View.OnClickListener {
    final DestinationPincodeCallback callback;

    DestinationPincodeResponseCancelListener(DestinationPincodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.activity.finishAffinity();
    }
}
