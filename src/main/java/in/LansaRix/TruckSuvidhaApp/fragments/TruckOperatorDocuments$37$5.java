package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TruckOperatorDocuments$37$5 implements View.OnClickListener {
    final TruckOperatorDocuments$37 this$1;

    TruckOperatorDocuments$37$5(TruckOperatorDocuments$37 callback) {
        this$1 = callback;
    }

    /**
     * Cancel after a transport failure exits the whole task instead of returning to the screen.
     */
    public void onClick(View v) {
        this.this$1.this$0.finishAffinity();
    }
}
