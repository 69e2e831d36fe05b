/*
 * Retry button of the no-internet dialog: it dismisses the dialog first, then sends the connection
 * request directly without checking connectivity again, so a failed call reaches the callback's
 * failure dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    // Sending Connect Request
    class NearByConnectRequestInternetRetryListener implements View.OnClickListener {
        final NearByConnectRequestClickListener listener;
        final Dialog dialog;

        NearByConnectRequestInternetRetryListener(NearByConnectRequestClickListener listener, Dialog dialog) {
            this.listener=listener;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            listener.SendConnectionRequestMethod();
        }
    }
