package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the non-200 dialog. It finishes this activity and those below it with the same
 * affinity.
 */
class SendMessageErrorExitListener implements View.OnClickListener {
    private final SendMessageCallback callback;

    SendMessageErrorExitListener(SendMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.finishAffinity();
    }
}
