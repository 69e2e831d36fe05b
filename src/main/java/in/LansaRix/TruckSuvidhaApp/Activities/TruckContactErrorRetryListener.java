package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the non-200 dialog. It repeats the contact lookup with the same dial flag.
 */
class TruckContactErrorRetryListener implements View.OnClickListener {
    private final TruckContactCallback callback;
    private final Dialog dialog;

    TruckContactErrorRetryListener(TruckContactCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.activity.truckContactNoByTruckId(this.callback.dial);
        this.dialog.dismiss();
    }
}
