package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the HTTP-error dialog after the tracking save: sends the tracking request again,
 * then dismisses the dialog.
 */
class KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback$ResponseOkListener implements View.OnClickListener {
    final KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback saveCallback;
    final Dialog dialog;

    KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback$ResponseOkListener(KrishiRathLoadBoard$LoadBoardAdapter$ItemClickListener$SaveCallback saveCallback, Dialog dialog) {
        this.saveCallback = saveCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        saveCallback.itemListener.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
