/*
 * Exit handler for a tracking failure dialog. It closes the notification activity and the lower
 * activities of the same affinity.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class MemberProfileFailureExitListener implements View.OnClickListener {

    final MemberProfileCallback callback;

    MemberProfileFailureExitListener(MemberProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.clickListener.adapter.activity.finishAffinity();
    }
}
