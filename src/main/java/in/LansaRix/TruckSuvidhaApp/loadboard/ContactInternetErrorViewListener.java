/*
 * Handles the view button of a contact internet error dialog. It dismisses the dialog, then calls
 * viewContactInformation again on the stored contact click listener, which the constructor
 * received along with the dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class ContactInternetErrorViewListener implements View.OnClickListener {

    final LoadBoardContactClickListener contactClick;
    final Dialog dialog;

    ContactInternetErrorViewListener(LoadBoardContactClickListener contactClick, Dialog dialog) {
        this.contactClick = contactClick;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        contactClick.viewContactInformation();
    }
}
