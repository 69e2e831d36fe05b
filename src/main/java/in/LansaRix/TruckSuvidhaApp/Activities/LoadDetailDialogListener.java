/*
 * OK-button handler that dismisses its given dialog, then recreates and finishes the listener's
 * activity with a fade transition.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class LoadDetailDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final LoadDetailClickListener clickListener;

    LoadDetailDialogListener(LoadDetailClickListener listener, Dialog dialog) {
        clickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        clickListener.adapter.activity.recreate();
        clickListener.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        clickListener.adapter.activity.finish();
    }
}
