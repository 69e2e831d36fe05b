package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

class MemberProfileErrorExitListener implements View.OnClickListener {

    final MemberProfileCallback this$3;

    MemberProfileErrorExitListener(MemberProfileCallback callback) {
        this.this$3 = callback;
    }

    @Override
    public void onClick(View view) {
        this$3.this$2.this$1.activity.finishAffinity();
    }
}
