package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the contact button's first no-internet dialog: closes it and sends the tracking request
 * without checking the connection again.
 */
class ContactTrackingOfflineOkListener implements View.OnClickListener {
    final LoadBoardContactButtonListener contactClick;
    final Dialog dialog;

    ContactTrackingOfflineOkListener(LoadBoardContactButtonListener listener, Dialog dialog) {
        contactClick = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        contactClick.saveLoadPostTrackingMethod();
    }
}
