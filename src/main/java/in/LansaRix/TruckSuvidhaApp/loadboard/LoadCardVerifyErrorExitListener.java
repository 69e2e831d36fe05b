/*
 * Cancel on the card check's non-200 dialog finishes every activity in the load board's task,
 * reached through the callback's card listener and adapter.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class LoadCardVerifyErrorExitListener implements View.OnClickListener {
    final LoadCardVerifyCallback callback;

    LoadCardVerifyErrorExitListener(LoadCardVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.cardClick.adapter.loadBoard.activity.finishAffinity();
    }
}
