/*
 * Exit button of the dialog shown when the connection request call fails outright; finishAffinity
 * closes this activity and the ones beneath it in the task.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

    // Close the Activity and all associated activity
    class NearByConnectRequestFailureExitListener implements View.OnClickListener{
        final NearByConnectRequestCallback owner;

        NearByConnectRequestFailureExitListener(NearByConnectRequestCallback parent) {
            this.owner=parent;
        }
        @Override
        public void onClick(View v) {
            owner.listener.adapter.fragment.activity.finishAffinity();
        }
    }
