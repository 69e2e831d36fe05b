/*
 * Cancel button of the non-200 destination pincode dialog: finishAffinity closes LoadPostActivity
 * and every activity beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class DestinationPincodeDialogCancelListener implements View.OnClickListener {
    final DestinationPincodeCallback outer;

    DestinationPincodeDialogCancelListener(DestinationPincodeCallback location){
        outer = location;
    }

    @Override
    public void onClick(View v) {
        outer.activity.finishAffinity();
    }
}
