/*
 * Handles the reply to a request for truck types for one weight. A valid, authorised reply
 * rebuilds the vehicle's parallel name and id lists, with a placeholder first, and hands them to
 * the spinner setter. A network failure or a non-200 status shows a dialog that cannot be
 * dismissed except by its buttons: OK asks again through BindTruckTypeDataByWeightId with the same
 * weight id, and Cancel closes the task's activities. An unauthorised reply logs out and ends the
 * activity stack, while an invalid one only shows the server message.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ManageAddVehicleCallback implements Callback<JsonObject> {
    /**
     * Owner of the lists and spinner this callback fills, and the route to the host fragment and
     * its activity for dialogs and toasts.
     */
    final ManageTruck.ManageAddVehicle vehicle;
    /**
     * Kept so that both retry buttons reissue the lookup for the same weight.
     */
    final int weightId;

    ManageAddVehicleCallback(ManageTruck.ManageAddVehicle vehicle, int weightId) {
        this.vehicle = vehicle;
        this.weightId = weightId;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // onFailure runs when no HTTP response arrived, so the header uses the generic error
        // string rather than a status code.
        final Dialog dialog = new Dialog(vehicle.manageTruck.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView info = dialog.findViewById(R.id.dialog_info);
        TextView Header = dialog.findViewById(R.id.header);
        Header.setText(vehicle.manageTruck.getString(R.string.error));
        info.setText(vehicle.manageTruck.getString(R.string.error_msg));
        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
        // retry loading the truck types, then close the dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vehicle.BindTruckTypeDataByWeightId(weightId);
                dialog.dismiss();
            }
        });
        Button dialogCancle = dialog.findViewById(R.id.dialog_cancel);
        // close the app
        dialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vehicle.manageTruck.activity.finishAffinity();
            }
        });

        // Both setters together leave the two buttons as the only way out, so the user must either
        // retry or exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        JsonObject jsonObject1 = response.body();
        int statusCode = response.code();

        // Only status 200 is parsed; any other code goes to the retry dialog, whose header shows
        // the HTTP message and code, for example "Not Found - 404".
        if (statusCode == 200) {
            try {
                RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                JSONObject jsonObject = requestResponseDataUtil.decryptResponse(jsonObject1);

                // A missing or non-boolean IsValid or IsAuthorisedUser throws JSONException, which
                // the catch only prints, so nothing is shown to the user.
                if (jsonObject.getBoolean("IsValid")) {
                    if (jsonObject.getBoolean("IsAuthorisedUser")) {

                        // New lists replace the old ones, so loading a different weight does not
                        // append to earlier entries; if TruckType parsing then throws, the lists
                        // stay partly filled and the spinner is not refreshed.
                        vehicle.truckTypeNames = new ArrayList<>();
                        vehicle.truckTypeIds = new ArrayList<>();

                        // TruckType arrives as a string that holds a JSON array, so it is read as
                        // a string and parsed a second time.
                        String truckTypeString = jsonObject.getString("TruckType");
                        JSONArray jsonArray = new JSONArray(truckTypeString);

                        // The placeholder at index 0 with id "0" keeps the two lists aligned by
                        // index; three server types, for example, give four entries in each list.
                        vehicle.truckTypeNames.add("Select Truck Type");
                        vehicle.truckTypeIds.add("0");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            vehicle.truckTypeNames.add(jsonObject2.getString("Name"));
                            vehicle.truckTypeIds.add(jsonObject2.getString("Id"));
                        }

                        vehicle.setDataOnFullLoadTruckTypeSpinner();
                    } else {
                        // The logout happens first, then the toast with the server message, and
                        // finishAffinity closes this activity and those below it in the task.
                        Config.logout(vehicle.manageTruck.activity);
                        Toast.makeText(vehicle.manageTruck.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        vehicle.manageTruck.activity.finishAffinity();
                    }
                } else {
                    Toast.makeText(vehicle.manageTruck.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(vehicle.manageTruck.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView info = dialog.findViewById(R.id.dialog_info);
            TextView mError = dialog.findViewById(R.id.header);
            mError.setText(response.message() + " - " + response.code());
            info.setText(vehicle.manageTruck.getString(R.string.error_msg));
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            // retry loading the truck types, then close the dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vehicle.BindTruckTypeDataByWeightId(weightId);
                    dialog.dismiss();
                }
            });
            Button dialogCancle = dialog.findViewById(R.id.dialog_cancel);
            // close the app
            dialogCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vehicle.manageTruck.activity.finishAffinity();
                }
            });

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
