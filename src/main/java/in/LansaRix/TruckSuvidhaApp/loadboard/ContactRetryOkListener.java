/*
 * Handles the OK button of a dialog owned by a ContactRetryClickListener. It calls
 * saveLoadPostTrackingMethod on its contact click, then dismisses that dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class ContactRetryOkListener implements View.OnClickListener {

    final ContactRetryClickListener retry;
    final Dialog dialog;

    ContactRetryOkListener(ContactRetryClickListener retry, Dialog dialog) {
        this.retry = retry;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        retry.contactClick.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
