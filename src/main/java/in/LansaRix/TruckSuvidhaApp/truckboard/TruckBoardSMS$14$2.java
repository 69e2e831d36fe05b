package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.view.View;

class TruckBoardSMS$14$2 implements View.OnClickListener {
    final TruckBoardSMS$14 this$1;

    TruckBoardSMS$14$2(TruckBoardSMS$14 truckBoardSMS14) {
        this.this$1 = truckBoardSMS14;
    }

    //Dialog finish button
    @Override
    public void onClick(View view) {
        this.this$1.this$0.finishAffinity();
    }
}
