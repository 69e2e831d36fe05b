package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog handler that rebuilds the activity. The dialog is dismissed before recreate so it is not
 * left on the window being replaced. The two ints are animation resource ids.
 */
class ViewDetailManageTruck$2$1$2 implements View.OnClickListener {
    private final ViewDetailManageTruck$2$1 outer;
    private final Dialog val$dialog;

    ViewDetailManageTruck$2$1$2(ViewDetailManageTruck$2$1 this$1, Dialog d) {
        this.outer = this$1;
        this.val$dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        this.outer.outer.activity.recreate();
        this.outer.outer.activity.overridePendingTransition(17432576, 17432577);
        this.outer.outer.activity.finish();
    }
}
