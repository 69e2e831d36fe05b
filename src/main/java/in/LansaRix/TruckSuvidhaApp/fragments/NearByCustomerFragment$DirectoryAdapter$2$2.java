package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    // Sending Connect Request
    class NearByCustomerFragment$DirectoryAdapter$2$2 implements View.OnClickListener {
        final NearByCustomerFragment$DirectoryAdapter$2 listener;
        final Dialog dialog;

        NearByCustomerFragment$DirectoryAdapter$2$2(NearByCustomerFragment$DirectoryAdapter$2 ob1, Dialog ob2) {
            this.listener=ob1;
            this.dialog=ob2;
        }
        @Override
        public void onClick(View v) {
            // Closes the no-internet dialog and sends straight away. The retry does not check
            // connectivity again.
            dialog.dismiss();
            listener.SendConnectionRequestMethod();
        }
    }
