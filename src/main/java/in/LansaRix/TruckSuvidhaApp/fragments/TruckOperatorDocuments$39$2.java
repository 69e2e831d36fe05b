package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TruckOperatorDocuments$39$2 implements View.OnClickListener {
    final TruckOperatorDocuments$39 this$1;

    TruckOperatorDocuments$39$2(TruckOperatorDocuments$39 callback) {
        this$1 = callback;
    }

    /**
     * Cancel closes this activity and every activity below it in the task.
     */
    public void onClick(View v) {
        this.this$1.this$0.finishAffinity();
    }
}
