/*
 * Click handler that ends the app's task by calling finishAffinity on the fragment field of its
 * upload callback, nothing else.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TransporterExitAppOnErrorListener implements View.OnClickListener {
    final TransporterUploadDocumentCallback callback;

    TransporterExitAppOnErrorListener(TransporterUploadDocumentCallback callback) {
        this.callback = callback;
    }

    public void onClick(View v) {
        this.callback.fragment.finishAffinity();
    }
}
