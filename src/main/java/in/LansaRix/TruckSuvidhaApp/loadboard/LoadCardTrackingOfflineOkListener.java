package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog first, then resends the tracking request through the LoadCardClickListener.
 */
class LoadCardTrackingOfflineOkListener implements View.OnClickListener {
    final LoadCardClickListener cardClick;
    final Dialog dialog;

    LoadCardTrackingOfflineOkListener(LoadCardClickListener listener, Dialog dialog) {
        cardClick = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        cardClick.saveLoadPostTrackingMethod();
    }
}
