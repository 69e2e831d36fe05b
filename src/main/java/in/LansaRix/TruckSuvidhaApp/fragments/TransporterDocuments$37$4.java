package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDocuments$37$4 implements View.OnClickListener {
    final TransporterDocuments$37 this$1;
    final Dialog val$dialog;

    TransporterDocuments$37$4(TransporterDocuments$37 transporterDocuments$37, Dialog dialog) {
        this.this$1 = transporterDocuments$37;
        this.val$dialog = dialog;
    }

    /**
     * Ok on the network-failure dialog resends the same upload. If that fails too, this dialog
     * appears again.
     */
    public void onClick(View v) {
        this.this$1.fragment.uploadDocument(this.this$1.docNumber, this.this$1.docId, this.this$1.imageUrl, this.this$1.imgName);
        this.val$dialog.dismiss();
    }
}
