/*
 * Exit button of the dialog for a non-200 pin code reply; finishAffinity closes the current
 * activity and those below it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

    class NearByPinCodeErrorExitListener implements View.OnClickListener {
        final NearByPinCodeCheckCallback listener;

        NearByPinCodeErrorExitListener(NearByPinCodeCheckCallback parent) {
            this.listener=parent;
        }
        @Override
        public void onClick(View v) {
            listener.filter.fragment.activity.finishAffinity();
        }
    }
