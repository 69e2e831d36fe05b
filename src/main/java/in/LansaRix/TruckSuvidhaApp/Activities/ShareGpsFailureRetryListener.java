package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the failure dialog. It calls GPSLocationShareMethod again with the same flag,
 * then closes the dialog.
 */
class ShareGpsFailureRetryListener implements View.OnClickListener {
    private final ShareGpsCallback callback;
    private final Dialog dialog;

    ShareGpsFailureRetryListener(ShareGpsCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.checkedListener.GPSLocationShareMethod(this.callback.flag);
        this.dialog.dismiss();
    }
}
