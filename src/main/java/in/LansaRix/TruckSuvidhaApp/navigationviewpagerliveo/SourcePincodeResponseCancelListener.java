/*
 * Cancel handler for the pincode non-200 dialog: finishAffinity ends the owner's activity and
 * those below it with the same affinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.view.View;

class SourcePincodeResponseCancelListener implements View.OnClickListener {
    final SourcePincodeCallback callback;
    SourcePincodeResponseCancelListener(SourcePincodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.activity.finishAffinity();
    }
}
