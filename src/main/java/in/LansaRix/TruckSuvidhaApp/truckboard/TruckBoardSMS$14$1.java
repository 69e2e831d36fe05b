package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Dialog;
import android.view.View;

class TruckBoardSMS$14$1 implements View.OnClickListener {
    final TruckBoardSMS$14 this$1;
    final Dialog val$dialog;


    //Dialog Ok button
    TruckBoardSMS$14$1(TruckBoardSMS$14 truckBoardSMS14, Dialog dialog) {
        this.this$1 = truckBoardSMS14;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.this$1.this$0.MaterialByTruckTypeId(this.this$1.val$truckTypeId);
        this.val$dialog.dismiss();
    }
}
