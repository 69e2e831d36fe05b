/*
 * OK button of the network-failure source pincode dialog: it reruns BindSourcePincodeData with the
 * stored pincode, then dismisses this dialog. Another failure shows a fresh one.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class SourcePincodeFailureOkListener implements View.OnClickListener {
    final SourcePincodeCallback outer;
    final Dialog dialog;

    SourcePincodeFailureOkListener(SourcePincodeCallback location, Dialog dialog_in){
        outer = location;
        dialog = dialog_in;
    }

    @Override
    public void onClick(View v) {
        outer.activity.BindSourcePincodeData(outer.pincode);
        dialog.dismiss();
    }
}
