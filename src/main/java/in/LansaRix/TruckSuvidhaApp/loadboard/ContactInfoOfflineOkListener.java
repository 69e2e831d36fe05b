package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the contact button's second no-internet dialog: closes it and asks for the contact
 * information without checking the connection again.
 */
class ContactInfoOfflineOkListener implements View.OnClickListener {
    final LoadBoardContactButtonListener contactClick;
    final Dialog dialog;

    ContactInfoOfflineOkListener(LoadBoardContactButtonListener listener, Dialog dialog) {
        contactClick = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        contactClick.viewContactInformation();
    }
}
