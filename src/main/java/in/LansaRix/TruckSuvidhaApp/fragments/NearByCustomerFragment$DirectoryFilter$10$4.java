package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

    class NearByCustomerFragment$DirectoryFilter$10$4 implements View.OnClickListener {
        final NearByCustomerFragment$DirectoryFilter$10 listener;

        NearByCustomerFragment$DirectoryFilter$10$4(NearByCustomerFragment$DirectoryFilter$10 parent) {
            this.listener=parent;
        }
        @Override
        public void onClick(View v) {
            // Quits from the failure dialog by finishing this activity and the rest of its task.
            listener.filter.fragment.activity.finishAffinity();

        }
    }
