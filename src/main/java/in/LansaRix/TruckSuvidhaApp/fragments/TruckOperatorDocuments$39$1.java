package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorDocuments$39$1 implements View.OnClickListener {
    final TruckOperatorDocuments$39 this$1;
    final Dialog val$dialog;

    TruckOperatorDocuments$39$1(TruckOperatorDocuments$39 callback, Dialog dialog) {
        this$1 = callback;
        val$dialog = dialog;
    }

    /**
     * Retry repeats the delete for the same id, then closes the dialog.
     */
    public void onClick(View v) {
        this.this$1.this$0.deleteDocumentById(this.this$1.val$id);
        this.val$dialog.dismiss();
    }
}
