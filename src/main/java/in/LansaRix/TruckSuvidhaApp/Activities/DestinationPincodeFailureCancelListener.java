/*
 * Cancel button of the network-failure destination pincode dialog: finishAffinity closes
 * LoadPostActivity and every activity beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class DestinationPincodeFailureCancelListener implements View.OnClickListener {
    final DestinationPincodeCallback outer;

    DestinationPincodeFailureCancelListener(DestinationPincodeCallback location){
        outer = location;
    }

    @Override
    public void onClick(View v) {
        outer.activity.finishAffinity();
    }
}
