/*
 * Retry button of the dialog for a non-200 pin code reply: it reruns the filter's check with the
 * pin code kept in the callback, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    class NearByPinCodeErrorRetryListener implements View.OnClickListener {
        final NearByPinCodeCheckCallback listener;
        final Dialog dialog;

        NearByPinCodeErrorRetryListener(NearByPinCodeCheckCallback parent, Dialog dialog) {
            this.listener=parent;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View v) {
            listener.filter.checkPinCodeValidOrNot(listener.pinCode);
            dialog.dismiss();
        }
    }
