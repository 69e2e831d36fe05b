package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

/**
 * Cancel handler for a LoadCardTrackingCallback dialog that finishes every activity in this task.
 */
class LoadCardTrackingErrorExitListener implements View.OnClickListener {
    final LoadCardTrackingCallback callback;

    LoadCardTrackingErrorExitListener(LoadCardTrackingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.cardClick.adapter.loadBoard.activity.finishAffinity();
    }
}
