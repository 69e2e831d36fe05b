package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the failure dialog. It finishes this and lower same-affinity activities.
 */
class TruckContactFailureExitListener implements View.OnClickListener {
    private final TruckContactCallback callback;

    TruckContactFailureExitListener(TruckContactCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.finishAffinity();
    }
}
