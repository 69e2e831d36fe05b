package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

    // Sending Connect Request
    class NearByCustomerFragment$DirectoryAdapter$2$1$1 implements View.OnClickListener {
        final NearByCustomerFragment$DirectoryAdapter$2$1 owner;
        final Dialog dialog;

        NearByCustomerFragment$DirectoryAdapter$2$1$1(NearByCustomerFragment$DirectoryAdapter$2$1 parent, Dialog dialog) {
            this.owner=parent;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View v) {
            // Retry: queues a new connection request with its own progress dialog, then closes
            // this error dialog. The old dialog stays open until the call is queued.
            owner.listener.SendConnectionRequestMethod();
            dialog.dismiss();
        }
    }
