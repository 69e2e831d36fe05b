/*
 * Retry button of the dialog shown for a non-200 connection reply: it resends through the
 * originating click listener, then dismisses its dialog, while a new progress dialog covers the
 * wait.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    // Sending Connect Request
    class NearByConnectRequestErrorRetryListener implements View.OnClickListener {
        final NearByConnectRequestCallback owner;
        final Dialog dialog;

        NearByConnectRequestErrorRetryListener(NearByConnectRequestCallback parent, Dialog dialog) {
            this.owner=parent;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View v) {
            owner.listener.SendConnectionRequestMethod();
            dialog.dismiss();
        }
    }
