/*
 * OK button of the non-200 destination pincode dialog: it asks LoadPostActivity to repeat the
 * lookup for the stored pincode, then dismisses this dialog. A repeat failure opens a new one.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class DestinationPincodeDialogOkListener implements View.OnClickListener {
    final DestinationPincodeCallback outer;
    final Dialog dialog;

    DestinationPincodeDialogOkListener(DestinationPincodeCallback location, Dialog dialog_in){
        outer = location;
        dialog = dialog_in;
    }

    @Override
    public void onClick(View v) {
        outer.activity.BindDestinationPincodeData(outer.pincode);
        dialog.dismiss();
    }
}
