/*
 * Retry button of the HTTP-error dialog from KrishiRathContactCallback.onResponse: asks the board
 * to reissue the contact request for the same position, then closes this dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class KrishiRathContactErrorRetryListener implements View.OnClickListener {
    final KrishiRathContactCallback callback;

    final Dialog dialog;

    KrishiRathContactErrorRetryListener(KrishiRathContactCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.board.truckContactNoByTruckId(this.callback.position);
        dialog.dismiss();
    }
}
