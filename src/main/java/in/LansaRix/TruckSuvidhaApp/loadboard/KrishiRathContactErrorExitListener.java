/*
 * Exit button of the HTTP-error dialog from KrishiRathContactCallback.onResponse: closes every
 * activity in the app's task through finishAffinity instead of retrying.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class KrishiRathContactErrorExitListener implements View.OnClickListener {
    final KrishiRathContactCallback callback;

    KrishiRathContactErrorExitListener(KrishiRathContactCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.board.activity.finishAffinity();
    }
}
