package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK handler for a $4 dialog. It dismisses the dialog first, then reruns verifiedLoginMethod.
 */
class LoadBoard$LoadBoardAdapter$4$1 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$4 this$2;
    final Dialog dialog;

    LoadBoard$LoadBoardAdapter$4$1(LoadBoard$LoadBoardAdapter$4 listener, Dialog dialog) {
        this$2 = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this$2.verifiedLoginMethod();
    }
}
