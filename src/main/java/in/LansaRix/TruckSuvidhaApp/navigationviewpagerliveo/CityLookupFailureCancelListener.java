/*
 * Cancel handler for the city-lookup network-failure dialog: finishAffinity ends the owner's
 * activity and those below it with the same affinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.view.View;

class CityLookupFailureCancelListener implements View.OnClickListener {
    final CityLookupCallback callback;

    CityLookupFailureCancelListener(CityLookupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.activity.finishAffinity();
    }
}
