package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDocuments$37$1 implements View.OnClickListener {
    final TransporterDocuments$37 this$1;
    final Dialog val$dialog;

    TransporterDocuments$37$1(TransporterDocuments$37 transporterDocuments$37, Dialog dialog) {
        this.this$1 = transporterDocuments$37;
        this.val$dialog = dialog;
    }

    /**
     * Ok handler of the no-internet dialog: dismisses it, then recreates and finishes the host
     * activity.
     */
    public void onClick(View v) {
        this.val$dialog.dismiss();
        this.this$1.fragment.recreate();
        this.this$1.fragment.overridePendingTransition(17432576, 17432577);
        this.this$1.fragment.finish();
    }
}
