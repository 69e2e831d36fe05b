package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorDocuments$37$4 implements View.OnClickListener {
    final TruckOperatorDocuments$37 this$1;
    final Dialog val$dialog;

    TruckOperatorDocuments$37$4(TruckOperatorDocuments$37 callback, Dialog dialog) {
        this$1 = callback;
        val$dialog = dialog;
    }

    /**
     * Retry after a transport failure resends the same four upload values held by the callback,
     * then closes the dialog.
     */
    public void onClick(View v) {
        this.this$1.this$0.uploadDocument(this.this$1.val$documentType, this.this$1.val$documentNumber, this.this$1.val$documentPath, this.this$1.val$documentFile);
        this.val$dialog.dismiss();
    }
}
