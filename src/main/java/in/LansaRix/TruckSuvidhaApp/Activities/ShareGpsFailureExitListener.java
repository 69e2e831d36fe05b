package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the failure dialog. It finishes this and lower activities of the same affinity.
 */
class ShareGpsFailureExitListener implements View.OnClickListener {
    private final ShareGpsCallback callback;

    ShareGpsFailureExitListener(ShareGpsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.checkedListener.switchTouchListener.activity.finishAffinity();
    }
}
