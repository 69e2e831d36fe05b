package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK handler for a LoadCardTrackingCallback dialog. It resends the tracking request through the
 * LoadCardClickListener, then dismisses.
 */
class LoadCardTrackingErrorRetryListener implements View.OnClickListener {
    final LoadCardTrackingCallback callback;
    final Dialog dialog;

    LoadCardTrackingErrorRetryListener(LoadCardTrackingCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.cardClick.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
