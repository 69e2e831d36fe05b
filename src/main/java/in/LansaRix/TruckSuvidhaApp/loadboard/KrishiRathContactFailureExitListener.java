/*
 * Exit button of the transport-failure dialog from KrishiRathContactCallback.onFailure: closes
 * every activity in the app's task through finishAffinity instead of retrying.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class KrishiRathContactFailureExitListener implements View.OnClickListener {
    final KrishiRathContactCallback callback;

    KrishiRathContactFailureExitListener(KrishiRathContactCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.board.activity.finishAffinity();
    }
}
