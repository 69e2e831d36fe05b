package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

/**
 * Exit button of the HTTP-error dialog; finishAffinity closes the board's activity and those below
 * it in the same task.
 */
class KrishiRathLoadBoard$ContactCallback$ResponseExitListener implements View.OnClickListener {
    final KrishiRathLoadBoard$ContactCallback callback;

    KrishiRathLoadBoard$ContactCallback$ResponseExitListener(KrishiRathLoadBoard$ContactCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.board.activity.finishAffinity();
    }
}
