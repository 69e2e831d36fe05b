/*
 * Cancel button of the network-failure source pincode dialog: finishAffinity closes
 * LoadPostActivity and every activity beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class SourcePincodeFailureCancelListener implements View.OnClickListener {
    final SourcePincodeCallback outer;

    SourcePincodeFailureCancelListener(SourcePincodeCallback location){
        outer = location;
    }

    @Override
    public void onClick(View v) {
        outer.activity.finishAffinity();
    }
}
