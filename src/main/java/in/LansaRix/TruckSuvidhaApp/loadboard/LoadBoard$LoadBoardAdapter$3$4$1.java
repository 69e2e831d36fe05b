package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the tracking error dialog (a reply other than 200) resends the tracking request, then
 * dismisses the dialog.
 */
class LoadBoard$LoadBoardAdapter$3$4$1 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$3$4 this$3;
    final Dialog dialog;

    LoadBoard$LoadBoardAdapter$3$4$1(LoadBoard$LoadBoardAdapter$3$4 callback, Dialog dialog) {
        this$3 = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this$3.this$2.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
