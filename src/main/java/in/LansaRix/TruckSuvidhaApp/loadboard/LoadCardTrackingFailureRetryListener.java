/*
 * OK handler for a LoadCardTrackingCallback dialog: resends the tracking request through the card
 * listener before dismissing, the same steps as LoadCardTrackingErrorRetryListener.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class LoadCardTrackingFailureRetryListener implements View.OnClickListener {
    final LoadCardTrackingCallback callback;
    final Dialog dialog;

    LoadCardTrackingFailureRetryListener(LoadCardTrackingCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.cardClick.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
