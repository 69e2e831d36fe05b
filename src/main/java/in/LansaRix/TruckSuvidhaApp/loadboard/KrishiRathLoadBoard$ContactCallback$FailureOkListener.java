package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the network-failure dialog: repeats the contact request for the stored row
 * position, then closes the dialog.
 */
class KrishiRathLoadBoard$ContactCallback$FailureOkListener implements View.OnClickListener {

    final KrishiRathLoadBoard$ContactCallback callback;
    final Dialog dialog;

    KrishiRathLoadBoard$ContactCallback$FailureOkListener(KrishiRathLoadBoard$ContactCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.board.truckContactNoByTruckId(callback.position);
        dialog.dismiss();
    }
}
