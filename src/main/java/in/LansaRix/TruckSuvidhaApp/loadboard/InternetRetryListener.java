/*
 * Retry button of the no-internet dialog. Unlike the other retry listeners, it dismisses its
 * dialog before sending the request again, and it does not recheck connectivity.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class InternetRetryListener implements View.OnClickListener {
    final Dialog dialog;
    final ProfileVerifyClickListener verifyListener;

    InternetRetryListener(ProfileVerifyClickListener profileVerifyClickListener, Dialog dialog) {
        this.verifyListener=profileVerifyClickListener;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        verifyListener.verifiedLoginMethod();
    }
}
