package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK button on the tracking-save failure dialog. It retries the save once more and then closes
 * this dialog.
 */
class LoadBoard$LoadBoardAdapter$4$5$3 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$4$5 this$1;
    final Dialog val$dialog;

    LoadBoard$LoadBoardAdapter$4$5$3(LoadBoard$LoadBoardAdapter$4$5 callback, Dialog dialog) {
        this.this$1 = callback;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        LoadBoard$LoadBoardAdapter$4$5 callback = this.this$1;
        callback.this$0.saveLoadPostTrackingMethod();
        this.val$dialog.dismiss();
    }
}
