/*
 * Cancel button of the non-200 source pincode dialog: finishAffinity closes LoadPostActivity and
 * every activity beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class SourcePincodeDialogCancelListener implements View.OnClickListener {
    final SourcePincodeCallback outer;

    SourcePincodeDialogCancelListener(SourcePincodeCallback location){
        outer = location;
    }

    @Override
    public void onClick(View v) {
        outer.activity.finishAffinity();
    }
}
