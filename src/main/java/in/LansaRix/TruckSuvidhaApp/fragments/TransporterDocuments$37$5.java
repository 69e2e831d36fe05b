package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TransporterDocuments$37$5 implements View.OnClickListener {
    final TransporterDocuments$37 this$1;

    TransporterDocuments$37$5(TransporterDocuments$37 transporterDocuments$37) {
        this.this$1 = transporterDocuments$37;
    }

    /**
     * Cancel on the network-failure dialog finishes this activity and every activity below it in
     * the task.
     */
    public void onClick(View v) {
        this.this$1.fragment.finishAffinity();
    }
}
