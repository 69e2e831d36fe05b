/*
 * Click handler that calls finishAffinity on its upload callback's fragment field, closing that
 * activity and those under it with its affinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TransporterExitAppListener implements View.OnClickListener {
    final TransporterUploadDocumentCallback callback;

    TransporterExitAppListener(TransporterUploadDocumentCallback callback) {
        this.callback = callback;
    }

    public void onClick(View v) {
        this.callback.fragment.finishAffinity();
    }
}
