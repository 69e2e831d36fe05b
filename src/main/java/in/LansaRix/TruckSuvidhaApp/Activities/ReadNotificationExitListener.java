/*
 * Exit handler for both read-status error dialogs. It closes the activity and the same-affinity
 * activities below it.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class ReadNotificationExitListener implements View.OnClickListener {

    final ReadNotificationCallback callback;

    ReadNotificationExitListener(ReadNotificationCallback listener) {
        this.callback = listener;
    }

    @Override
    public void onClick(View view) {
        callback.adapter.activity.finishAffinity();
    }
}
