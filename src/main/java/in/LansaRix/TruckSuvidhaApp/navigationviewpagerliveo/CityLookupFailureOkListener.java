/*
 * Ok handler for the city-lookup network-failure dialog: it passes the callback's stored city and
 * district names to the owner's BindCurrentCityAndDistrict, then dismisses the dialog it was
 * given.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.View;

class CityLookupFailureOkListener implements View.OnClickListener {
    final CityLookupCallback callback;
    final Dialog dialog;

    CityLookupFailureOkListener(CityLookupCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.BindCurrentCityAndDistrict(this.callback.cityName, this.callback.districtName);
        dialog.dismiss();
    }
}
