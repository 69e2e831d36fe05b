/*
 * Handles the reply to the materials request that TruckBoardSMS makes for one truck type, keeping
 * that type id so every retry repeats the same request. A good reply replaces the activity's
 * materialNames2 and materialIds2 lists, then calls setMaterialSpinner; an unauthorised one logs
 * out and closes the task; an invalid one only toasts its Message. A non-200 code and a failed or
 * unreadable call each open a dialog whose OK reruns MaterialByTruckTypeId and whose Cancel closes
 * the task.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Dialog;
import android.view.Window;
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

class MaterialsByTruckTypeCallback implements Callback<JsonObject> {
    final TruckBoardSMS activity;
    final int truckTypeId;

    MaterialsByTruckTypeCallback(TruckBoardSMS activity, int truckTypeId) {
        this.activity = activity;
        this.truckTypeId = truckTypeId;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable th) {

        // Also reached from onResponse when the reply cannot be parsed, so both cases share this
        // dialog; it ignores Back and outside touches, leaving its two buttons as the only way
        // out.
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView textView = dialog.findViewById(R.id.dialog_info);
        ((TextView) dialog.findViewById(R.id.header)).setText(this.activity.getString(R.string.error));
        textView.setText(this.activity.getString(R.string.error_msg));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new MaterialsFailureRetryListener(this, dialog));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new MaterialsFailureExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        // The body is read before the check but decrypted only for a 200 reply.
        if (response.code() == 200) {
            try {
                JSONObject decryptResponse = new RequestResponseDataUtil().decryptResponse(body);
                if (decryptResponse.getBoolean("IsValid")) {
                    if (decryptResponse.getBoolean("IsAuthorisedUser")) {
                        // New lists are assigned before parsing, so an exception inside the loop
                        // leaves them partly filled and skips setMaterialSpinner; the failure
                        // dialog shows instead.
                        this.activity.materialNames2 = new ArrayList<>();
                        this.activity.materialIds2 = new ArrayList<>();

                        JSONArray jSONArray = new JSONArray(decryptResponse.getString("Materials"));
                        // Index 0 holds a placeholder with id "0", so server entry i lands at
                        // index i + 1 in both lists; two materials give lists of three.
                        this.activity.materialNames2.add("Select Material");
                        this.activity.materialIds2.add("0");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            this.activity.materialNames2.add(jSONObject.getString("Name"));
                            this.activity.materialIds2.add(jSONObject.getString("Id"));
                        }
                        // Called only once both lists are complete and of equal length.
                        this.activity.setMaterialSpinner();

                    } else {
                        Config.logout(this.activity);
                        Toast.makeText(this.activity, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        this.activity.finishAffinity();
                    }
                    // Returns so that the toast below is shown only for an invalid reply.
                    return;
                }
                Toast.makeText(this.activity, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(call, e);
            }
        } else {

            final Dialog dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView = dialog.findViewById(R.id.dialog_info);
            ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            textView.setText(this.activity.getString(R.string.error_msg));
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new MaterialsErrorRetryListener(this, dialog));
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new MaterialsErrorExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }
}
