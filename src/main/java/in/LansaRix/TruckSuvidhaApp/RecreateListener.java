/*
 * Closes the dialog, then recreates the owner's activity with a fade transition and finishes it.
 * No constructor sets owner or dialog, so both must be assigned before a click.
 */
package in.LansaRix.TruckSuvidhaApp;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog and recreates the activity
 */
class RecreateListener implements View.OnClickListener {
    LoginRecreateHandler owner;
    Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.activity.recreate();
        owner.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        owner.activity.finish();
    }
}
