package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the tracking network-failure dialog: resends the tracking request, then
 * dismisses the dialog.
 */
class KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback$FailureOkListener implements View.OnClickListener {

    final KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback saveCallback;
    final Dialog dialog;

    KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback$FailureOkListener(KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback saveCallback, Dialog dialog) {
        this.saveCallback = saveCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        saveCallback.itemListener.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
