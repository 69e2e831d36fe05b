package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class ReadNotificationExitListener implements View.OnClickListener {

    final ReadNotificationCallback this$2;

    ReadNotificationExitListener(ReadNotificationCallback listener) {
        this.this$2 = listener;
    }

    @Override
    public void onClick(View view) {
        this$2.this$1.activity.finishAffinity();
    }
}
