package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

    // Close the Activity and all associated activity
    class NearByCustomerFragment$DirectoryAdapter$2$1$2 implements View.OnClickListener {
        final NearByCustomerFragment$DirectoryAdapter$2$1 owner;

        NearByCustomerFragment$DirectoryAdapter$2$1$2(NearByCustomerFragment$DirectoryAdapter$2$1 parent) {
            this.owner=parent;
        }

        @Override
        public void onClick(View v) {
            // Quits from the error dialog by finishing this activity and the activities below it
            // in its task, not just the dialog.
            owner.listener.adapter.fragment.activity.finishAffinity();
        }
    }
