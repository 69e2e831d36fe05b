/*
 * Click handler that restarts the screen: it dismisses its dialog first, then asks the callback's
 * activity to recreate, sets the platform fade-in and fade-out transition, and finally calls
 * finish on that activity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorRestartActivityListener implements View.OnClickListener {
    final TruckOperatorUploadDocumentCallback callback;
    final Dialog dialog;

    TruckOperatorRestartActivityListener(TruckOperatorUploadDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.callback.activity.recreate();
        this.callback.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.callback.activity.finish();
    }
}
