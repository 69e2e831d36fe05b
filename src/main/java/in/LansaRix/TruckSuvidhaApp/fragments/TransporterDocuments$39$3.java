package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDocuments$39$3 implements View.OnClickListener {
    final TransporterDocuments$39 this$1;
    final Dialog val$dialog;

    TransporterDocuments$39$3(TransporterDocuments$39 transporterDocuments$39, Dialog dialog) {
        this.this$1 = transporterDocuments$39;
        this.val$dialog = dialog;
    }

    /**
     * Ok on the network-failure dialog repeats the delete for the same id, then dismisses the
     * dialog.
     */
    public void onClick(View v) {
        this.this$1.fragment.deleteDocumentById(this.this$1.val$id);
        this.val$dialog.dismiss();
    }
}
