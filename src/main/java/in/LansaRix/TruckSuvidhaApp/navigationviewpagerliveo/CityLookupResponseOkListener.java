/*
 * Ok handler for the city-lookup non-200 dialog: it passes the callback's stored city and district
 * names to the owner's BindCurrentCityAndDistrict, then dismisses the dialog it was given.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.View;

class CityLookupResponseOkListener implements View.OnClickListener {
    final CityLookupCallback callback;
    final Dialog dialog;

    CityLookupResponseOkListener(CityLookupCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.owner.BindCurrentCityAndDistrict(this.callback.cityName, this.callback.districtName);
        dialog.dismiss();
    }
}
