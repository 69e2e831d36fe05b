package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TransporterDocuments$39$4 implements View.OnClickListener {
    final TransporterDocuments$39 this$1;

    TransporterDocuments$39$4(TransporterDocuments$39 transporterDocuments$39) {
        this.this$1 = transporterDocuments$39;
    }

    /**
     * Cancel on the network-failure dialog finishes this activity and every activity below it in
     * the task.
     */
    public void onClick(View v) {
        this.this$1.fragment.finishAffinity();
    }
}
