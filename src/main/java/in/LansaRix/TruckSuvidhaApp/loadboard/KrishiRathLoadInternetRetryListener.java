/*
 * Retry button of the no-internet dialog: closes the dialog, then sends the tracking request again
 * without rechecking connectivity, so a failed send reaches KrishiRathTrackingCallback.onFailure.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class KrishiRathLoadInternetRetryListener implements View.OnClickListener {
    final KrishiRathLoadClickListener itemListener;
    final Dialog dialog;

    KrishiRathLoadInternetRetryListener(KrishiRathLoadClickListener itemListener, Dialog dialog) {
        this.itemListener = itemListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        itemListener.saveLoadPostTrackingMethod();
    }
}
