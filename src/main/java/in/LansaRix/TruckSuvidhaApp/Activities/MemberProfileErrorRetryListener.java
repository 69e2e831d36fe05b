/*
 * Retry handler for a tracking error dialog. It sends the tracking request again through the
 * stored click listener, which uses the same row position.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;

class MemberProfileErrorRetryListener implements View.OnClickListener {

    final MemberProfileCallback callback;
    final Dialog dialog;

    MemberProfileErrorRetryListener(MemberProfileCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Retry the tracking request
        callback.clickListener.NearByTransporterTracking();
        // The new request has already shown its own spinner when this dialog closes.
        dialog.dismiss();
    }
}
