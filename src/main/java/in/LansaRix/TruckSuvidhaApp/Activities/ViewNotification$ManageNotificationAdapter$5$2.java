package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class ViewNotification$ManageNotificationAdapter$5$2 implements View.OnClickListener {

    final ViewNotification$ManageNotificationAdapter$5 this$2;

    ViewNotification$ManageNotificationAdapter$5$2(ViewNotification$ManageNotificationAdapter$5 listener) {
        this.this$2 = listener;
    }

    @Override
    public void onClick(View view) {
        this$2.this$1.activity.finishAffinity();
    }
}
