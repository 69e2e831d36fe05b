package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class MemberProfileDialogListener implements View.OnClickListener {

    final MemberProfileClickListener this$2;
    final Dialog dialog;

    MemberProfileDialogListener(MemberProfileClickListener listener, Dialog dialog) {
        this.this$2 = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Reload the screen once the user acknowledges the connection error
        this$2.this$1.activity.recreate();
        this$2.this$1.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this$2.this$1.activity.finish();
    }
}
