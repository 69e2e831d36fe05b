package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.view.View;

class TruckBoardSMS$14$4 implements View.OnClickListener {
    final TruckBoardSMS$14 this$1;

    TruckBoardSMS$14$4(TruckBoardSMS$14 this$1) {
        this.this$1 = this$1;
    }

    //Dialog finish button
    @Override
    public void onClick(View view) {
        this.this$1.this$0.finishAffinity();
    }
}
