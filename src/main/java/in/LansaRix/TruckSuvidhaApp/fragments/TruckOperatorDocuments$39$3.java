package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TruckOperatorDocuments$39$3 implements View.OnClickListener {
    final TruckOperatorDocuments$39 this$1;
    final Dialog val$dialog;

    TruckOperatorDocuments$39$3(TruckOperatorDocuments$39 callback, Dialog dialog) {
        this$1 = callback;
        val$dialog = dialog;
    }

    /**
     * Retry after a transport failure deletes the same id again, then closes the dialog.
     */
    public void onClick(View v) {
        this.this$1.this$0.deleteDocumentById(this.this$1.val$id);
        this.val$dialog.dismiss();
    }
}
