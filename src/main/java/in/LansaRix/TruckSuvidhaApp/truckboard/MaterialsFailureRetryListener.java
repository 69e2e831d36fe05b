/*
 * OK on the failed-call dialog of MaterialsByTruckTypeCallback: requests materials for the same
 * truck type again through the activity, then dismisses; each press starts one new request.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Dialog;
import android.view.View;

class MaterialsFailureRetryListener implements View.OnClickListener {
    final MaterialsByTruckTypeCallback callback;
    final Dialog dialog;

    MaterialsFailureRetryListener(MaterialsByTruckTypeCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    //Dialog Ok button
    @Override
    public void onClick(View view) {
        this.callback.activity.MaterialByTruckTypeId(this.callback.truckTypeId);
        this.dialog.dismiss();
    }
}
