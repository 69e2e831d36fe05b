package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the non-200 dialog. It finishes this and lower same-affinity activities.
 */
class TruckContactErrorExitListener implements View.OnClickListener {
    private final TruckContactCallback callback;

    TruckContactErrorExitListener(TruckContactCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.finishAffinity();
    }
}
