package in.LansaRix.TruckSuvidhaApp;

import android.view.View;

/**
 * This class is used to exit the App in case of a response error
 */
class ResponseExitListener implements View.OnClickListener {
    final DeviceDetailsCallback callback;

    ResponseExitListener(DeviceDetailsCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onClick(View view) {
        // Finishes this activity and every activity below it in the same task.
        callback.activity.finishAffinity();
    }
}
