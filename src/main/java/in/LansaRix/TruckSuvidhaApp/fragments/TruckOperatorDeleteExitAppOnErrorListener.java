/*
 * Cancel handler for the dialog that TruckOperatorDeleteDocumentCallback.onFailure shows; it
 * reaches the activity only through that callback.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TruckOperatorDeleteExitAppOnErrorListener implements View.OnClickListener {
    /**
     * Held only to reach its activity field.
     */
    final TruckOperatorDeleteDocumentCallback callback;

    TruckOperatorDeleteExitAppOnErrorListener(TruckOperatorDeleteDocumentCallback callback) {
        this.callback = callback;
    }

    /**
     * Cancel after a transport failure exits the whole task.
     */
    public void onClick(View v) {
        this.callback.activity.finishAffinity();
    }
}
