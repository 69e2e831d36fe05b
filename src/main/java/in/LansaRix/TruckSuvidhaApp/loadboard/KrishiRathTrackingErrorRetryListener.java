/*
 * Retry button of the HTTP-error dialog from KrishiRathTrackingCallback.onResponse: starts a new
 * spinner and tracking request for the same item through saveLoadPostTrackingMethod, then closes
 * this dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class KrishiRathTrackingErrorRetryListener implements View.OnClickListener {
    final KrishiRathTrackingCallback saveCallback;
    final Dialog dialog;

    KrishiRathTrackingErrorRetryListener(KrishiRathTrackingCallback saveCallback, Dialog dialog) {
        this.saveCallback = saveCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        saveCallback.itemListener.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
