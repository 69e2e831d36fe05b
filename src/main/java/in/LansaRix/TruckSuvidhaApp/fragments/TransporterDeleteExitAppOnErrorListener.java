/*
 * Click handler that calls finishAffinity on its callback's fragment field, closing that activity
 * and those below it sharing its affinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TransporterDeleteExitAppOnErrorListener implements View.OnClickListener {
    final TransporterDeleteDocumentCallback callback;

    TransporterDeleteExitAppOnErrorListener(TransporterDeleteDocumentCallback callback) {
        this.callback = callback;
    }

    public void onClick(View v) {
        this.callback.fragment.finishAffinity();
    }
}
