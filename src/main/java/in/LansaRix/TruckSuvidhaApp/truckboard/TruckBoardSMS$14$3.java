package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Dialog;
import android.view.View;

class TruckBoardSMS$14$3 implements View.OnClickListener {
    final TruckBoardSMS$14 this$1;
    final Dialog val$dialog;

    TruckBoardSMS$14$3(TruckBoardSMS$14 truckBoardSMS14, Dialog dialog) {
        this.this$1 = truckBoardSMS14;
        this.val$dialog = dialog;
    }

    //Dialog Ok button
    @Override
    public void onClick(View view) {
        this.this$1.this$0.MaterialByTruckTypeId(this.this$1.val$truckTypeId);
        this.val$dialog.dismiss();
    }
}
