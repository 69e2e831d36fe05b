package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the contact button's first no-internet dialog: closes it and sends the tracking request
 * without checking the connection again.
 */
class LoadBoard$LoadBoardAdapter$3$1 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$3 this$2;
    final Dialog dialog;

    LoadBoard$LoadBoardAdapter$3$1(LoadBoard$LoadBoardAdapter$3 listener, Dialog dialog) {
        this$2 = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this$2.saveLoadPostTrackingMethod();
    }
}
