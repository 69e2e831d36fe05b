/*
 * Cancel handler for a KrishiRathTrackingCallback dialog: finishes every activity in the board's
 * task, reached through the callback's item listener, adapter and board.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class KrishiRathTrackingErrorExitListener implements View.OnClickListener {
    final KrishiRathTrackingCallback saveCallback;

    KrishiRathTrackingErrorExitListener(KrishiRathTrackingCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void onClick(View v) {
        saveCallback.itemListener.adapter.board.activity.finishAffinity();
    }
}
