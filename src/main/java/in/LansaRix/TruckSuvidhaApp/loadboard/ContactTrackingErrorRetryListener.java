package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the tracking error dialog (a reply other than 200) resends the tracking request, then
 * dismisses the dialog.
 */
class ContactTrackingErrorRetryListener implements View.OnClickListener {
    final ContactTrackingCallback callback;
    final Dialog dialog;

    ContactTrackingErrorRetryListener(ContactTrackingCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.contactClick.saveLoadPostTrackingMethod();
        dialog.dismiss();
    }
}
