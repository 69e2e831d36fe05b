/*
 * Exit button of the dialog shown for a non-200 reply to a connection request; finishAffinity
 * closes the current activity and those below it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

    // Close the Activity and all associated activity
    class NearByConnectRequestErrorExitListener implements View.OnClickListener {
        final NearByConnectRequestCallback owner;

        NearByConnectRequestErrorExitListener(NearByConnectRequestCallback parent) {
            this.owner=parent;
        }

        @Override
        public void onClick(View v) {
            owner.listener.adapter.fragment.activity.finishAffinity();
        }
    }
