/*
 * Closes the load board screen when the exit button is pressed on the dialog shown after a network
 * failure or an unreadable response.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class FailureExitClickListener implements View.OnClickListener {
    final ProfileVerifyCallback callback;

    FailureExitClickListener(ProfileVerifyCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        callback.verifyListener.adapter.profileLoadBoard.activity.finishAffinity();
    }
}
