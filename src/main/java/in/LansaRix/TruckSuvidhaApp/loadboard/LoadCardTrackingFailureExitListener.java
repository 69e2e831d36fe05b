/*
 * Exit handler for a LoadCardTrackingCallback dialog: a click finishes every activity in the load
 * board's task through the card listener's adapter.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class LoadCardTrackingFailureExitListener implements View.OnClickListener {
    final LoadCardTrackingCallback callback;

    LoadCardTrackingFailureExitListener(LoadCardTrackingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.cardClick.adapter.loadBoard.activity.finishAffinity();
    }
}
