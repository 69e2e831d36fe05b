/*
 * Exit button of the dialog shown when the pin code call fails outright; it closes this activity
 * and the ones beneath it through finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

    class NearByPinCodeFailureExitListener implements View.OnClickListener {
        final NearByPinCodeCheckCallback listener;

        NearByPinCodeFailureExitListener(NearByPinCodeCheckCallback parent) {
            this.listener=parent;
        }
        @Override
        public void onClick(View v) {
            listener.filter.fragment.activity.finishAffinity();

        }
    }
