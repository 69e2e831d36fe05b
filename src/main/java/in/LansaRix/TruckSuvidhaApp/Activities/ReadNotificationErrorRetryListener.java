package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class ReadNotificationErrorRetryListener implements View.OnClickListener {

    final ReadNotificationCallback this$2;
    final Dialog dialog;

    ReadNotificationErrorRetryListener(ReadNotificationCallback listener, Dialog dialog) {
        this.this$2 = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Retry marking the notification as read
        this$2.this$1.readNotificationMethod(this$2.notificationId);
        dialog.dismiss();
    }
}
