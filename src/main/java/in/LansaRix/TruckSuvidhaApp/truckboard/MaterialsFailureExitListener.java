/*
 * Cancel on the dialog MaterialsByTruckTypeCallback shows when the call fails or its reply cannot
 * be read: finishAffinity closes the truck board activity and those beneath it in its task.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.view.View;

class MaterialsFailureExitListener implements View.OnClickListener {
    final MaterialsByTruckTypeCallback callback;

    MaterialsFailureExitListener(MaterialsByTruckTypeCallback callback) {
        this.callback = callback;
    }

    //Dialog finish button
    @Override
    public void onClick(View view) {
        this.callback.activity.finishAffinity();
    }
}
