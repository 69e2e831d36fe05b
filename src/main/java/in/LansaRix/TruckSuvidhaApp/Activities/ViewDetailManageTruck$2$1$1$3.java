package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the failure dialog. It calls GPSLocationShareMethod again with the same flag,
 * then closes the dialog.
 */
class ViewDetailManageTruck$2$1$1$3 implements View.OnClickListener {
    private final ViewDetailManageTruck$2$1$1 outer;
    private final Dialog val$dialog;

    ViewDetailManageTruck$2$1$1$3(ViewDetailManageTruck$2$1$1 this$2, Dialog d) {
        this.outer = this$2;
        this.val$dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.outer.outer.GPSLocationShareMethod(this.outer.flag);
        this.val$dialog.dismiss();
    }
}
