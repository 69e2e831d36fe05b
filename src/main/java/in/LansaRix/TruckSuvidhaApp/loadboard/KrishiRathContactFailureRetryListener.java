/*
 * Retry button of the transport-failure dialog from KrishiRathContactCallback.onFailure: asks the
 * board to reissue the contact request for the stored position, then closes this dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class KrishiRathContactFailureRetryListener implements View.OnClickListener {

    final KrishiRathContactCallback callback;
    final Dialog dialog;

    KrishiRathContactFailureRetryListener(KrishiRathContactCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.board.truckContactNoByTruckId(callback.position);
        dialog.dismiss();
    }
}
