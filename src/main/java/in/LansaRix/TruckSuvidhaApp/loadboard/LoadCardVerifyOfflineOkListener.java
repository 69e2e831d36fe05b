/*
 * Handles OK on the offline dialog for load-card verification, holding the card listener directly
 * rather than a callback.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

class LoadCardVerifyOfflineOkListener implements View.OnClickListener {
    final LoadCardClickListener cardClick;
    final Dialog dialog;

    LoadCardVerifyOfflineOkListener(LoadCardClickListener listener, Dialog dialog) {
        cardClick = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the retry listeners, this one closes the dialog before calling
        // verifiedLoginMethod.
        dialog.dismiss();
        cardClick.verifiedLoginMethod();
    }
}
