/*
 * Click handler that calls finishAffinity on its delete callback's activity, closing that activity
 * and those below it in the task sharing its affinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TruckOperatorDeleteExitAppListener implements View.OnClickListener {
    final TruckOperatorDeleteDocumentCallback callback;

    TruckOperatorDeleteExitAppListener(TruckOperatorDeleteDocumentCallback callback) {
        this.callback = callback;
    }

    public void onClick(View v) {
        this.callback.activity.finishAffinity();
    }
}
