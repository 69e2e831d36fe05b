/*
 * Handles the asynchronous Retrofit result of a truck-type lookup for a PostRegisterTruck screen.
 * On HTTP 200 the body is decrypted and checked for validity and authorisation. A valid,
 * authorised result refills the screen's parallel name and id lists and asks it to rebuild its
 * spinner. A transport failure or a non-200 code shows a dialog that cannot be cancelled. Its
 * Retry button reruns BindTruckTypeData with the stored position, and its Exit button finishes the
 * activity's affinity stack. The callback itself is handed to each listener so they can reach the
 * screen and the position.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TruckTypeCallback implements Callback<JsonObject> {
    final PostRegisterTruck truck;
    /**
     * Not read here; it is only passed back to BindTruckTypeData when the user chooses Retry.
     */
    final int position;

    TruckTypeCallback(PostRegisterTruck truck, int position) {
        this.truck = truck;
        this.position = position;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Reached when no HTTP response arrived, for example on a network error; t is not
        // inspected, so every such failure shows the same generic message.
        Dialog errorDialog = new Dialog(truck);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.dialog_demo);

        // Dialog Texts
        TextView dialogDetail = errorDialog.findViewById(R.id.dialog_info);
        TextView dialogHeading = errorDialog.findViewById(R.id.header);
        dialogHeading.setText(truck.getString(R.string.error));
        dialogDetail.setText(truck.getString(R.string.error_msg));

        // Ok button
        Button btnYes = errorDialog.findViewById(R.id.dialog_ok);
        btnYes.setOnClickListener(new RetryAfterErrorListener(this, errorDialog));

        // Cancel button
        Button btnNo = errorDialog.findViewById(R.id.dialog_cancel);
        btnNo.setOnClickListener(new ExitAfterErrorListener(this));
        // Together these block outside taps and the back key, so the dialog closes only through
        // Retry, which dismisses it, or Exit.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject loggedUserDetail = response.body();
        int statusCode = response.code();

        // Only 200 counts as success; another 2xx code such as 204 goes to the error-dialog
        // branch.
        if(statusCode == 200){
            try {
                RequestResponseDataUtil jsonObj =  new RequestResponseDataUtil();
                // The body arrives encrypted; decryptResponse gives the plain JSON whose IsValid,
                // IsAuthorisedUser, Message and Result fields are read below.
                JSONObject responseObj = jsonObj.decryptResponse(loggedUserDetail);
                if(responseObj.getBoolean("IsValid"))
                {
                    if(responseObj.getBoolean("IsAuthorisedUser"))
                    {
                        // New lists are built on each success, so a retried load replaces the
                        // entries instead of appending to them; the two lists stay index-aligned.
                        truck.truckTypeNames  = new ArrayList<>();
                        truck.truckTypeIds = new ArrayList<>();
                        // Result holds the array as a string, so it is parsed again here.
                        JSONArray truckTypeDetails = new JSONArray(responseObj.getString("Result"));
                        // Index 0 is a placeholder with id "0". For example, a Result of two types
                        // gives lists of size 3, with the real types at indices 1 and 2.
                        truck.truckTypeNames.add("Select Truck Type");
                        truck.truckTypeIds.add("0");
                        for ( int i = 0; i < truckTypeDetails.length(); i++)
                        {
                            JSONObject truckTypeObj = truckTypeDetails.getJSONObject(i);
                            truck.truckTypeNames.add(truckTypeObj.getString("Name"));
                            truck.truckTypeIds.add(truckTypeObj.getString("Id"));
                        }
                        truck.setTruckTypeSpinner();
                    }
                    else
                    {
                        // A valid but unauthorised reply logs the user out, shows the server's
                        // message, then closes the activity stack.
                        Config.logout(truck);
                        Toast.makeText(truck, responseObj.getString("Message"), Toast.LENGTH_LONG).show();
                        truck.finishAffinity();
                    }
                }
                else
                {
                    // For an invalid reply only the server message is shown; the lists and the
                    // spinner are not touched.
                    Toast.makeText(truck, responseObj.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Parsing errors are only logged; the user sees no message or dialog.
                e.printStackTrace();
            }
        }else{
            Dialog errorDialog = new Dialog(truck);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);

            // Dialog Texts
            TextView dialogDetail = errorDialog.findViewById(R.id.dialog_info);
            TextView dialogHeading = errorDialog.findViewById(R.id.header);
            // The heading shows the HTTP reason and code, for example "Not Found - 404".
            dialogHeading.setText(response.message()+" - "+response.code());
            dialogDetail.setText(truck.getString(R.string.error_msg));

            // Ok button
            Button btnYes = errorDialog.findViewById(R.id.dialog_ok);
            btnYes.setOnClickListener(new RetryOnClickListener(this, errorDialog));

            // Cancel button
            Button btnNo = errorDialog.findViewById(R.id.dialog_cancel);
            btnNo.setOnClickListener(new ExitOnClickListener(this));
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }
}
