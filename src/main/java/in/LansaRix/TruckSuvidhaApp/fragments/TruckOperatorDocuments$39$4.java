package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TruckOperatorDocuments$39$4 implements View.OnClickListener {
    final TruckOperatorDocuments$39 this$1;

    TruckOperatorDocuments$39$4(TruckOperatorDocuments$39 callback) {
        this$1 = callback;
    }

    /**
     * Cancel after a transport failure exits the whole task.
     */
    public void onClick(View v) {
        this.this$1.this$0.finishAffinity();
    }
}
