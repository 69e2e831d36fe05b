/*
 * Handles the OK button of a contact internet error dialog. It dismisses the dialog first, then
 * calls saveLoadPostTrackingMethod on the stored contact click listener. The dialog is passed in
 * so the listener can close it.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class ContactInternetErrorOkListener implements View.OnClickListener {

    final LoadBoardContactClickListener contactClick;
    final Dialog dialog;

    ContactInternetErrorOkListener(LoadBoardContactClickListener contactClick, Dialog dialog) {
        this.contactClick = contactClick;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        contactClick.saveLoadPostTrackingMethod();
    }
}
