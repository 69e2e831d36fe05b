package in.LansaRix.TruckSuvidhaApp;

import android.view.View;

/**
 * This class is used to exit the App in case of a request failure
 */
class FailureExitListener implements View.OnClickListener {
    final DeviceDetailsCallback callback;

    FailureExitListener(DeviceDetailsCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onClick(View view) {
        // Finishes this activity and every activity below it in the same task.
        callback.activity.finishAffinity();
    }
}
