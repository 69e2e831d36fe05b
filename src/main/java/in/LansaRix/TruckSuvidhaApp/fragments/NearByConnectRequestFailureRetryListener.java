/*
 * Retry button of the dialog shown when the connection request call fails: it reaches the click
 * listener through the callback, resends the same request, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    // Sending Connect Request
    class NearByConnectRequestFailureRetryListener implements View.OnClickListener{
        final NearByConnectRequestCallback owner;
        final Dialog dialog;

        NearByConnectRequestFailureRetryListener(NearByConnectRequestCallback parent, Dialog dialog) {
            this.owner=parent;
            this.dialog=dialog;
        }

        @Override
        public void onClick(View v) {
            owner.listener.SendConnectionRequestMethod();
            dialog.dismiss();
        }
    }
