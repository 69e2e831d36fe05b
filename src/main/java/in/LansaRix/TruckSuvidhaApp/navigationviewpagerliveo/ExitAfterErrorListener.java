/*
 * Exit button handler for the dialog TruckTypeCallback shows on a failed request; finishes the
 * activity and its affinity stack.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.view.View;

class ExitAfterErrorListener implements View.OnClickListener {
    final TruckTypeCallback callback;

    ExitAfterErrorListener(TruckTypeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.truck.finishAffinity();
    }
}
