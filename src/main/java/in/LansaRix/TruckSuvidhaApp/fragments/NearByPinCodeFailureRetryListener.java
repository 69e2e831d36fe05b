/*
 * Retry button of the dialog shown when the pin code call fails: it repeats checkPinCodeValidOrNot
 * with the same stored pin code, then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    class NearByPinCodeFailureRetryListener implements View.OnClickListener {
        final NearByPinCodeCheckCallback listener;
        final Dialog dialog;

        NearByPinCodeFailureRetryListener(NearByPinCodeCheckCallback parent, Dialog dialog) {
            this.listener=parent;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View v) {
            listener.filter.checkPinCodeValidOrNot(listener.pinCode);
            dialog.dismiss();
        }
    }
