package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    // Sending Connect Request
    class NearByCustomerFragment$DirectoryAdapter$2$1$3 implements View.OnClickListener{
        final NearByCustomerFragment$DirectoryAdapter$2$1 owner;
        final Dialog dialog;

        NearByCustomerFragment$DirectoryAdapter$2$1$3(NearByCustomerFragment$DirectoryAdapter$2$1 parent, Dialog dialog) {
            this.owner=parent;
            this.dialog=dialog;
        }

        @Override
        public void onClick(View v) {
            // Retry after a network failure: queues the same connection request again, then closes
            // this dialog. The new progress dialog is already showing.
            owner.listener.SendConnectionRequestMethod();
            dialog.dismiss();
        }
    }
