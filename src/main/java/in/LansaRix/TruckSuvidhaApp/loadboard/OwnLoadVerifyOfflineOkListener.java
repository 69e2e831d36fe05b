package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK handler for a LoadCardClickListener dialog. It dismisses the dialog first, then reruns verifiedLoginMethod.
 */
class OwnLoadVerifyOfflineOkListener implements View.OnClickListener {
    final LoadCardClickListener cardClick;
    final Dialog dialog;

    OwnLoadVerifyOfflineOkListener(LoadCardClickListener listener, Dialog dialog) {
        cardClick = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        cardClick.verifiedLoginMethod();
    }
}
