/*
 * OK handler for the no-connection dialog that LoadDetailClickListener can raise while marking a
 * notification read: it dismisses the dialog, then recreates the adapter's activity with a fade
 * and finishes it.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class LoadDetailReadDialogListener implements View.OnClickListener {

    final LoadDetailClickListener clickListener;
    final Dialog dialog;

    LoadDetailReadDialogListener(LoadDetailClickListener listener, Dialog dialog) {
        this.clickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Reload the screen once the user acknowledges the connection error
        clickListener.adapter.activity.recreate();
        clickListener.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        clickListener.adapter.activity.finish();
    }
}
