/*
 * Retry button handler for the dialog shown on a non-200 truck-type response. It calls
 * BindTruckTypeData again with the stored position, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.View;

class RetryOnClickListener implements View.OnClickListener {
    final TruckTypeCallback callback;
    final Dialog dialog;

    RetryOnClickListener(TruckTypeCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.truck.BindTruckTypeData(callback.position);
        dialog.dismiss();
    }
}
