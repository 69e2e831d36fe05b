package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the failure dialog. It finishes this activity and lower activities of the same
 * affinity.
 */
class SendMessageFailureExitListener implements View.OnClickListener {
    private final SendMessageCallback callback;

    SendMessageFailureExitListener(SendMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.finishAffinity();
    }
}
