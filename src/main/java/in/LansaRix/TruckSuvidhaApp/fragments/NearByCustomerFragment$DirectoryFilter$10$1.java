package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    class NearByCustomerFragment$DirectoryFilter$10$1 implements View.OnClickListener {
        final NearByCustomerFragment$DirectoryFilter$10 listener;
        final Dialog dialog;

        NearByCustomerFragment$DirectoryFilter$10$1(NearByCustomerFragment$DirectoryFilter$10 parent, Dialog dialog) {
            this.listener=parent;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View v) {
            // Retry runs the pin code check again with the pin captured when the first request was
            // made, then closes the dialog.
            listener.filter.checkPinCodeValidOrNot(listener.pinCode);
            dialog.dismiss();
        }
    }
