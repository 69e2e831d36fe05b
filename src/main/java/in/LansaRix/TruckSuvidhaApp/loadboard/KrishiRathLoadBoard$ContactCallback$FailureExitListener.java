package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

/**
 * Exit button of the network-failure dialog; finishAffinity closes the board's activity and those
 * below it in the task.
 */
class KrishiRathLoadBoard$ContactCallback$FailureExitListener implements View.OnClickListener {
    final KrishiRathLoadBoard$ContactCallback callback;

    KrishiRathLoadBoard$ContactCallback$FailureExitListener(KrishiRathLoadBoard$ContactCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.board.activity.finishAffinity();
    }
}
