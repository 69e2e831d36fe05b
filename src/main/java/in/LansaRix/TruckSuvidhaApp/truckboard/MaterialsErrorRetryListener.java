/*
 * OK on the non-200 dialog of MaterialsByTruckTypeCallback: asks the truck board activity to
 * request materials for the same truck type again, then dismisses this dialog; each press starts a
 * new request.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Dialog;
import android.view.View;

class MaterialsErrorRetryListener implements View.OnClickListener {
    final MaterialsByTruckTypeCallback callback;
    final Dialog dialog;


    //Dialog Ok button
    MaterialsErrorRetryListener(MaterialsByTruckTypeCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.MaterialByTruckTypeId(this.callback.truckTypeId);
        this.dialog.dismiss();
    }
}
