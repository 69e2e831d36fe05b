/*
 * Retry button of the transport-failure dialog from KrishiRathTrackingCallback.onFailure: starts a
 * new spinner and tracking request for the same item through saveLoadPostTrackingMethod, then
 * closes this dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class KrishiRathTrackingFailureRetryListener implements View.OnClickListener {

    final KrishiRathTrackingCallback saveCallback;
    final Dialog dialog;

    KrishiRathTrackingFailureRetryListener(KrishiRathTrackingCallback saveCallback, Dialog dialog) {
        this.saveCallback = saveCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        saveCallback.itemListener.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
