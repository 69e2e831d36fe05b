/*
 * Retry button handler for the dialog shown when the truck-type request fails outright. It calls
 * BindTruckTypeData again with the callback's stored position, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.View;

class RetryAfterErrorListener implements View.OnClickListener {
    final TruckTypeCallback callback;
    final Dialog dialog;

    RetryAfterErrorListener(TruckTypeCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.truck.BindTruckTypeData(callback.position);
        dialog.dismiss();
    }
}
