/*
 * Exit handler for a KrishiRathTrackingCallback dialog: a click finishes every activity in the
 * board's task, reached through the item listener, adapter and board.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class KrishiRathTrackingFailureExitListener implements View.OnClickListener {
    final KrishiRathTrackingCallback saveCallback;

    KrishiRathTrackingFailureExitListener(KrishiRathTrackingCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void onClick(View v) {
        saveCallback.itemListener.adapter.board.activity.finishAffinity();
    }
}
