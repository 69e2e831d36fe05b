/*
 * Exit button handler for the dialog shown on a non-200 truck-type response; finishes the activity
 * and its affinity stack.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.view.View;

class ExitOnClickListener implements View.OnClickListener {
    final TruckTypeCallback callback;

    ExitOnClickListener(TruckTypeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.truck.finishAffinity();
    }
}
