package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK handler for a $4$5 dialog. It resends the tracking request through the LoadCardClickListener, then
 * dismisses.
 */
class LoadBoard$LoadBoardAdapter$4$5$1 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$4$5 this$3;
    final Dialog dialog;

    LoadBoard$LoadBoardAdapter$4$5$1(LoadBoard$LoadBoardAdapter$4$5 callback, Dialog dialog) {
        this$3 = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this$3.this$0.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
