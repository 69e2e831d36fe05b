/*
 * Closes the load board screen when the exit button is pressed on the error dialog that
 * ProfileVerifyCallback shows for a non-200 response.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class ErrorExitClickListener implements View.OnClickListener {
    final ProfileVerifyCallback callback;

    ErrorExitClickListener(ProfileVerifyCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        callback.verifyListener.adapter.profileLoadBoard.activity.finishAffinity();
    }
}
