/*
 * Ok handler for the destination-pincode failure dialog: it passes the callback's stored pincode
 * to the owner's BindDestinationPincodeData, then dismisses the dialog it was given.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.View;

class DestinationPincodeFailureOkListener implements View.OnClickListener {
    final DestinationPincodeCallback callback;
    final Dialog dialog;

    DestinationPincodeFailureOkListener(DestinationPincodeCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.BindDestinationPincodeData(this.callback.pincode);
        dialog.dismiss();
    }
}
