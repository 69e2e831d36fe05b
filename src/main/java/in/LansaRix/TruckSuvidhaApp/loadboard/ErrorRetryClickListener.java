/*
 * Retry button of the non-200 error dialog. It sends the profile check again through
 * verifiedLoginMethod and then dismisses the dialog it belongs to.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final Dialog dialog;
    final ProfileVerifyCallback callback;

    ErrorRetryClickListener(ProfileVerifyCallback callback, Dialog dialog) {
        this.callback=callback;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        callback.verifyListener.verifiedLoginMethod();
        dialog.dismiss();
    }
}
