package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog handler that rebuilds the activity. The dialog is dismissed before recreate so it is not
 * left on the window being replaced. The two ids are the platform's fade-in and fade-out
 * animations.
 */
class ShareGpsRestartListener implements View.OnClickListener {
    private final ShareGpsSwitchCheckedListener checkedListener;
    private final Dialog dialog;

    ShareGpsRestartListener(ShareGpsSwitchCheckedListener checkedListener, Dialog dialog) {
        this.checkedListener = checkedListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.checkedListener.switchTouchListener.activity.recreate();
        this.checkedListener.switchTouchListener.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.checkedListener.switchTouchListener.activity.finish();
    }
}
