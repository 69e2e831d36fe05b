/*
 * Click handler that calls finishAffinity on its upload callback's activity, closing that activity
 * and those beneath it with the same affinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TruckOperatorExitAppListener implements View.OnClickListener {
    final TruckOperatorUploadDocumentCallback callback;

    TruckOperatorExitAppListener(TruckOperatorUploadDocumentCallback callback) {
        this.callback = callback;
    }

    public void onClick(View v) {
        this.callback.activity.finishAffinity();
    }
}
