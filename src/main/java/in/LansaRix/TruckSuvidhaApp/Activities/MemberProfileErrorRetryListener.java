package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class MemberProfileErrorRetryListener implements View.OnClickListener {

    final MemberProfileCallback this$3;
    final Dialog dialog;

    MemberProfileErrorRetryListener(MemberProfileCallback callback, Dialog dialog) {
        this.this$3 = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Retry the tracking request
        this$3.this$2.NearByTransporterTracking();
        dialog.dismiss();
    }
}
