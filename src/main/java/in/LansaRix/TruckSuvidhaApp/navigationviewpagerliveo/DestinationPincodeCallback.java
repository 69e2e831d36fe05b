/*
 * Handles the server reply to a destination pincode check for UpdatedPostALoad. On an HTTP 200
 * reply the body is decrypted, and for a valid reply from an authorised user, IsPincodeExist sets
 * the owner's dateEnabled2 flag and, when the pincode is unknown, marks destinationPincodeInput
 * with an error. Network failures, JSON errors and non-200 codes all end in a modal dialog. Its Ok
 * listener passes the stored pincode back to BindDestinationPincodeData, and its Cancel listener
 * calls finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Dialog;
import android.graphics.Color;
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

class DestinationPincodeCallback implements Callback<JsonObject> {
    final UpdatedPostALoad owner;
    /**
     * The pincode that was checked, kept so the Ok listeners can pass it back unchanged.
     */
    final String pincode;

    DestinationPincodeCallback(UpdatedPostALoad owner, String pincode) {
        this.owner = owner;
        this.pincode = pincode;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Also called directly from the JSONException catch below, so a bad 200 body gets the same
        // dialog as a network failure.
        final Dialog dialog = new Dialog(this.owner.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
        TextView header = dialog.findViewById(R.id.header);
        header.setText(this.owner.getString(R.string.error));
        dialog_info.setText(this.owner.getString(R.string.error_msg));
        Button dialog_yes = dialog.findViewById(R.id.dialog_ok);
        Button dialog_no = dialog.findViewById(R.id.dialog_cancel);

        final DestinationPincodeFailureOkListener okListener = new DestinationPincodeFailureOkListener(this, dialog);
        dialog_yes.setOnClickListener(okListener);

        final DestinationPincodeFailureCancelListener cancelListener = new DestinationPincodeFailureCancelListener(this);
        dialog_no.setOnClickListener(cancelListener);
        // With both flags off, the dialog can only be closed by its Ok or Cancel button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject jsonObject = response.body();
        // Only exactly 200 is parsed; any other code, such as 204 or 503, goes to the dialog whose
        // header carries the code.
        if (response.code() == 200) {
            try {
                // JSONException from decryption or from a missing or mistyped key is printed and
                // shows the same error dialog as onFailure, whose Ok checks the pincode again.
                JSONObject jo = new RequestResponseDataUtil().decryptResponse(jsonObject);
                if (jo.getBoolean("IsValid")) {
                    if (jo.getBoolean("IsAuthorisedUser")) {
                        boolean IsPincodeExist = jo.getBoolean("IsPincodeExist");
                        // If IsPincodeExist is false, dateEnabled2 becomes true, the field shows
                        // pincode_not_exist in red and takes focus. If it is true, dateEnabled2
                        // becomes false and the field is not touched.
                        if (!IsPincodeExist) {
                            this.owner.dateEnabled2 = true;
                            this.owner.destinationPincodeInput.setError(this.owner.getText(R.string.pincode_not_exist));
                            // "#CC0000" is parsed to an opaque dark red.
                            this.owner.destinationPincodeInput.setErrorColor(Color.parseColor("#CC0000"));
                            this.owner.destinationPincodeInput.requestFocus();
                        } else {
                            this.owner.dateEnabled2 = false;
                        }
                    } else {
                        // For an unauthorised user, Config.logout runs first, then the server's
                        // Message is toasted, then finishAffinity closes the owner's activity and
                        // those below it with the same affinity.
                        Config.logout(this.owner.activity);
                        Toast.makeText(
                                this.owner.activity,
                                jo.getString("Message"),
                                Toast.LENGTH_LONG
                        ).show();
                        this.owner.activity.finishAffinity();
                    }
                } else {
                    // If IsValid is false, only the server's Message is shown; dateEnabled2 and
                    // the field keep their values.
                    Toast.makeText(
                            this.owner.activity,
                            jo.getString("Message"),
                            Toast.LENGTH_LONG
                    ).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(call, e);
            }
        } else {
            final Dialog dialog = new Dialog(this.owner.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            // The header shows the HTTP reason and code, for example "Internal Server Error -
            // 500".
            header.setText(response.message() + " - " + response.code());
            dialog_info.setText(this.owner.getString(R.string.error_msg));

            Button dialog_yes = dialog.findViewById(R.id.dialog_ok);
            Button dialog_no = dialog.findViewById(R.id.dialog_cancel);

            final DestinationPincodeResponseOkListener okListener = new DestinationPincodeResponseOkListener(this, dialog);
            dialog_yes.setOnClickListener(okListener);

            final DestinationPincodeResponseCancelListener cancelListener = new DestinationPincodeResponseCancelListener(this);
            dialog_no.setOnClickListener(cancelListener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
