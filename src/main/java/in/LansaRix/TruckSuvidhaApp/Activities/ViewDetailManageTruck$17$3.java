package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the failure dialog. It repeats the contact lookup with the same dial flag.
 */
class ViewDetailManageTruck$17$3 implements View.OnClickListener {
    private final ViewDetailManageTruck$17 outer;
    private final Dialog val$dialog;

    ViewDetailManageTruck$17$3(ViewDetailManageTruck$17 this$1, Dialog d) {
        this.outer = this$1;
        this.val$dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.outer.activity.truckContactNoByTruckId(this.outer.dial);
        this.val$dialog.dismiss();
    }
}
