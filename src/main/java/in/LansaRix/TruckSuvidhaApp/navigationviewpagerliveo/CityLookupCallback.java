/*
 * Handles the server reply to a city lookup for an UpdatedPostALoad screen, keeping the city and
 * district names that were looked up. On an HTTP 200 reply it decrypts the body and, if the reply
 * is valid and the user authorised, sets the owner's fromCityId and the text of its from-city
 * field. A network failure or any other status code shows a modal error dialog. That dialog's Ok
 * listener passes the same names back to BindCurrentCityAndDistrict, and its Cancel listener calls
 * finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CityLookupCallback implements Callback<JsonObject> {
    /**
     * This callback writes to the owner's fields and uses its activity for dialogs and toasts; the
     * four listeners reach it through this field.
     */
    final UpdatedPostALoad owner;
    /**
     * Shown in the from-city field on success, and handed back unchanged when Ok is pressed on an
     * error dialog.
     */
    final String cityName;
    final String districtName;

    CityLookupCallback(UpdatedPostALoad owner, String cityName, String districtName) {
        this.owner = owner;
        this.cityName = cityName;
        this.districtName = districtName;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        final Dialog dialog = new Dialog(this.owner.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
        TextView header = dialog.findViewById(R.id.header);
        header.setText(this.owner.getString(R.string.error));
        dialog_info.setText(this.owner.getString(R.string.error_msg));
        Button dialog_yes = dialog.findViewById(R.id.dialog_ok);
        Button dialog_no = dialog.findViewById(R.id.dialog_cancel);

        // Each listener keeps this callback so it can read owner and the names; Ok also holds the
        // dialog so it can dismiss it.
        final CityLookupFailureOkListener okListener = new CityLookupFailureOkListener(this, dialog);
        dialog_yes.setOnClickListener(okListener);

        final CityLookupFailureCancelListener cancelListener = new CityLookupFailureCancelListener(this);
        dialog_no.setOnClickListener(cancelListener);
        // Both flags are off, so Back and outside taps do nothing; the user must press Ok or
        // Cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject jsonObject = response.body();
        // Only exactly 200 counts as success; 201 or 500 both go to the else branch, whose header
        // shows the code.
        if (response.code() == 200) {
            try {
                // A JSONException from decryption or from a missing key is only printed, and
                // fromCityId and the field stay as they were.
                JSONObject jo = new RequestResponseDataUtil().decryptResponse(jsonObject);
                if (jo.getBoolean("IsValid")) {
                    if (jo.getBoolean("IsAuthorisedUser")) {
                        // matches("0") is a whole-string regex, so only the exact text "0" means
                        // none. CityId "12" with DistrictId "5" sets 12 and shows cityName. CityId
                        // "0" with DistrictId "5" sets 5 and shows districtName. If both are "0",
                        // nothing changes.
                        String city = jo.getString("CityId");
                        String district = jo.getString("DistrictId");
                        // Prefer the city id; fall back to the district id when no city was found
                        if (!city.matches("0") && !district.matches("0")) {
                            this.owner.fromCityId = Integer.parseInt(city);
                            this.owner.fullLoadFromCityAutoComplete.setText(this.cityName);
                        } else {
                            if (!city.matches("0")) {
                                this.owner.fromCityId = Integer.parseInt(city);
                                this.owner.fullLoadFromCityAutoComplete.setText(this.cityName);
                            } else {
                                if (!district.matches("0")) {
                                    this.owner.fromCityId = Integer.parseInt(district);
                                    this.owner.fullLoadFromCityAutoComplete.setText(this.districtName);
                                }
                            }
                        }
                    } else {
                        // For an unauthorised user, Config.logout runs first, then the server's
                        // Message is toasted, then the owner's activity and those below it with
                        // the same affinity are finished.
                        Config.logout(this.owner.activity);
                        Toast.makeText(
                                this.owner.activity,
                                jo.getString("Message"),
                                Toast.LENGTH_LONG
                        ).show();
                        this.owner.activity.finishAffinity();
                    }
                } else {
                    // If IsValid is false, only the server's Message is shown and the form is left
                    // alone.
                    Toast.makeText(
                            this.owner.activity,
                            jo.getString("Message"),
                            Toast.LENGTH_LONG
                    ).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(this.owner.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            // The header shows the HTTP reason and code, for example "Not Found - 404".
            header.setText(response.message() + " - " + response.code());
            dialog_info.setText(this.owner.getString(R.string.error_msg));

            Button dialog_yes = dialog.findViewById(R.id.dialog_ok);
            Button dialog_no = dialog.findViewById(R.id.dialog_cancel);

            final CityLookupResponseOkListener okListener = new CityLookupResponseOkListener(this, dialog);
            dialog_yes.setOnClickListener(okListener);

            final CityLookupResponseCancelListener cancelListener = new CityLookupResponseCancelListener(this);
            dialog_no.setOnClickListener(cancelListener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
