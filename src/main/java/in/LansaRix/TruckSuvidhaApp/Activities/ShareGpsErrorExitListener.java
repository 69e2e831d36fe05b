package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the non-200 dialog. It finishes this and lower activities of the same affinity.
 */
class ShareGpsErrorExitListener implements View.OnClickListener {
    private final ShareGpsCallback callback;

    ShareGpsErrorExitListener(ShareGpsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.checkedListener.switchTouchListener.activity.finishAffinity();
    }
}
