/*
 * Click handler that ends the task by calling finishAffinity on the activity held by its upload
 * callback; it does nothing else.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TruckOperatorExitAppOnErrorListener implements View.OnClickListener {
    final TruckOperatorUploadDocumentCallback callback;

    TruckOperatorExitAppOnErrorListener(TruckOperatorUploadDocumentCallback callback) {
        this.callback = callback;
    }

    public void onClick(View v) {
        this.callback.activity.finishAffinity();
    }
}
