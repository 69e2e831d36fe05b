package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class ViewNotification$ManageNotificationAdapter$4$1$2 implements View.OnClickListener {

    final ViewNotification$ManageNotificationAdapter$4$1 this$3;

    ViewNotification$ManageNotificationAdapter$4$1$2(ViewNotification$ManageNotificationAdapter$4$1 callback) {
        this.this$3 = callback;
    }

    @Override
    public void onClick(View view) {
        this$3.this$2.this$1.activity.finishAffinity();
    }
}
