package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the non-200 dialog. It resends the message with the same name and number, then
 * closes the dialog.
 */
class ViewDetailManageTruck$15$1 implements View.OnClickListener {
    private final ViewDetailManageTruck$15 outer;
    private final Dialog val$dialog;

    ViewDetailManageTruck$15$1(ViewDetailManageTruck$15 this$1, Dialog d) {
        this.outer = this$1;
        this.val$dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.outer.activity.SendMessageToSelectedUser(this.outer.userName, this.outer.userNumber);
        this.val$dialog.dismiss();
    }
}
