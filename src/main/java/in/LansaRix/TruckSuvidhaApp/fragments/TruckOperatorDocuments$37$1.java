package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorDocuments$37$1 implements View.OnClickListener {
    final TruckOperatorDocuments$37 this$1;
    final Dialog val$dialog;

    TruckOperatorDocuments$37$1(TruckOperatorDocuments$37 callback, Dialog dialog) {
        this$1 = callback;
        val$dialog = dialog;
    }

    public void onClick(View v) {
        // The dialog is dismissed before the activity is recreated and finished, so it does not
        // outlive the window it belongs to.
        this.val$dialog.dismiss();
        this.this$1.this$0.recreate();
        this.this$1.this$0.overridePendingTransition(17432576, 17432577);
        this.this$1.this$0.finish();
    }
}
