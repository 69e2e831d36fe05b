/*
 * Ok handler for the pincode network-failure dialog: it passes the callback's stored pincode to
 * the owner's BindSourcePincodeData, then dismisses the dialog it was given.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.View;

class SourcePincodeFailureOkListener implements View.OnClickListener {
    final SourcePincodeCallback callback;
    final Dialog dialog;

    SourcePincodeFailureOkListener(SourcePincodeCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.BindSourcePincodeData(this.callback.pincode);
        dialog.dismiss();
    }
}
