/*
 * Click handler that restarts the screen: it dismisses its dialog, asks the callback's fragment to
 * recreate, sets the platform fade-in and fade-out transition, then calls finish on it, in that
 * order.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterRestartActivityListener implements View.OnClickListener {
    final TransporterUploadDocumentCallback callback;
    final Dialog dialog;

    TransporterRestartActivityListener(TransporterUploadDocumentCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.callback.fragment.recreate();
        this.callback.fragment.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.callback.fragment.finish();
    }
}
