/*
 * Ok handler for the pincode non-200 dialog: it passes the callback's stored pincode to the
 * owner's BindSourcePincodeData, then dismisses the dialog it was given.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.View;

class SourcePincodeResponseOkListener implements View.OnClickListener {
    final SourcePincodeCallback callback;
    final Dialog dialog;

    SourcePincodeResponseOkListener(SourcePincodeCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.BindSourcePincodeData(this.callback.pincode);
        dialog.dismiss();
    }
}
