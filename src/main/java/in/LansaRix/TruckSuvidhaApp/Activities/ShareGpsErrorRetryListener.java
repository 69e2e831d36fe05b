package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the non-200 dialog. It calls GPSLocationShareMethod again with the same flag,
 * then closes the dialog.
 */
class ShareGpsErrorRetryListener implements View.OnClickListener {
    private final ShareGpsCallback callback;
    private final Dialog dialog;

    ShareGpsErrorRetryListener(ShareGpsCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.checkedListener.GPSLocationShareMethod(this.callback.flag);
        this.dialog.dismiss();
    }
}
