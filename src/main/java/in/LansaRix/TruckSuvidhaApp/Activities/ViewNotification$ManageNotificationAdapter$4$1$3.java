package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class ViewNotification$ManageNotificationAdapter$4$1$3 implements View.OnClickListener {

    final ViewNotification$ManageNotificationAdapter$4$1 this$3;
    final Dialog dialog;

    ViewNotification$ManageNotificationAdapter$4$1$3(ViewNotification$ManageNotificationAdapter$4$1 callback, Dialog dialog) {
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
