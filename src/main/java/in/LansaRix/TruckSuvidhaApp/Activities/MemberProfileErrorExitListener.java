/*
 * Exit handler for a tracking error dialog. finishAffinity closes the notification activity and
 * the activities of the same affinity below it.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class MemberProfileErrorExitListener implements View.OnClickListener {

    final MemberProfileCallback callback;

    MemberProfileErrorExitListener(MemberProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.clickListener.adapter.activity.finishAffinity();
    }
}
