package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the HTTP error dialog reruns verifiedLoginMethod, then dismisses. Each press starts a new
 * request.
 */
class LoadBoard$LoadBoardAdapter$4$4$1 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$4$4 this$3;
    final Dialog dialog;

    LoadBoard$LoadBoardAdapter$4$4$1(LoadBoard$LoadBoardAdapter$4$4 callback, Dialog dialog) {
        this$3 = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this$3.this$2.verifiedLoginMethod();
        dialog.dismiss();
    }
}
