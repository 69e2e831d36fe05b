/*
 * On click, finishes the activity reached through callback.cardClick.adapter.loadBoard, together
 * with the activities below it in its task that share its affinity.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class LoadCardVerifyFailureExitListener implements View.OnClickListener {
    final LoadCardVerifyCallback callback;

    LoadCardVerifyFailureExitListener(LoadCardVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.cardClick.adapter.loadBoard.activity.finishAffinity();
    }
}
