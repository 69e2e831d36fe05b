/*
 * OK button of the non-200 source pincode dialog: it asks LoadPostActivity to repeat the lookup
 * for the stored pincode, then dismisses this dialog. A repeat failure opens a new one.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class SourcePincodeDialogOkListener implements View.OnClickListener {
    final SourcePincodeCallback outer;
    final Dialog dialog;

    SourcePincodeDialogOkListener(SourcePincodeCallback location, Dialog dialog_in){
        outer = location;
        dialog = dialog_in;
    }

    @Override
    public void onClick(View v) {
        outer.activity.BindSourcePincodeData(outer.pincode);
        dialog.dismiss();
    }
}
