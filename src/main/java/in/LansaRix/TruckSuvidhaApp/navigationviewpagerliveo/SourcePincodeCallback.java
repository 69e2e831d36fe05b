/*
 * Handles the server reply to a pincode check for UpdatedPostALoad, writing its result to the
 * owner's freightEnabled flag and dropPincode field. On an HTTP 200 reply the body is decrypted,
 * and for a valid reply from an authorised user, IsPincodeExist decides the flag and whether
 * dropPincode shows an error. A network failure or non-200 code shows a modal dialog. Its Ok
 * listener passes the stored pincode to BindSourcePincodeData, and its Cancel listener calls
 * finishAffinity. A JSON error only shows a toast.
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

class SourcePincodeCallback implements Callback<JsonObject> {
    final UpdatedPostALoad owner;
    /**
     * The pincode that was checked, kept so the Ok listeners can pass it back unchanged.
     */
    final String pincode;

    SourcePincodeCallback(UpdatedPostALoad owner, String pincode) {
        this.owner = owner;
        this.pincode = pincode;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Reached only from Retrofit on a transport failure; the Throwable is neither shown nor
        // logged.
        final Dialog dialog = new Dialog(this.owner.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
        TextView header = dialog.findViewById(R.id.header);
        header.setText(this.owner.getString(R.string.error));
        dialog_info.setText(this.owner.getString(R.string.error_msg));
        Button dialog_yes = dialog.findViewById(R.id.dialog_ok);
        Button dialog_no = dialog.findViewById(R.id.dialog_cancel);

        final SourcePincodeFailureOkListener okListener = new SourcePincodeFailureOkListener(this, dialog);
        dialog_yes.setOnClickListener(okListener);

        final SourcePincodeFailureCancelListener cancelListener = new SourcePincodeFailureCancelListener(this);
        dialog_no.setOnClickListener(cancelListener);
        // With both flags off, Back and outside taps are ignored, so one of the two buttons must
        // be pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject jsonObject = response.body();
        // Only exactly 200 is parsed; any other code, such as 401 or 502, goes to the dialog below
        // with the code in its header.
        if (response.code() == 200) {
            try {
                // A JSONException from decryption, or from a missing or non-boolean key, is
                // printed and the error message is shown. The form is left as it was.
                JSONObject jo = new RequestResponseDataUtil().decryptResponse(jsonObject);
                if (jo.getBoolean("IsValid")) {
                    if (jo.getBoolean("IsAuthorisedUser")) {
                        boolean IsPincodeExist = jo.getBoolean("IsPincodeExist");
                        // If IsPincodeExist is false, freightEnabled becomes true and dropPincode
                        // shows pincode_not_exist in red and takes focus. If it is true,
                        // freightEnabled becomes false and the field is not touched.
                        if (!IsPincodeExist) {
                            this.owner.freightEnabled = true;
                            this.owner.dropPincode.setError(this.owner.getText(R.string.pincode_not_exist));
                            // "#CC0000" is parsed to an opaque dark red.
                            this.owner.dropPincode.setErrorColor(Color.parseColor("#CC0000"));
                            this.owner.dropPincode.requestFocus();
                        } else {
                            this.owner.freightEnabled = false;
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
                    // If IsValid is false, only the server's Message is shown; freightEnabled and
                    // dropPincode keep their values.
                    Toast.makeText(
                            this.owner.activity,
                            jo.getString("Message"),
                            Toast.LENGTH_LONG
                    ).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the network-failure path, no dialog is shown here, so the user gets no Ok
                // button to send the pincode again.
                Toast.makeText(
                        this.owner.activity,
                        this.owner.getString(R.string.error_msg),
                        Toast.LENGTH_LONG
                ).show();
            }
        } else {
            final Dialog dialog = new Dialog(this.owner.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            // The header shows the HTTP reason and code, for example "Bad Gateway - 502".
            header.setText(response.message() + " - " + response.code());
            dialog_info.setText(this.owner.getString(R.string.error_msg));

            Button dialog_yes = dialog.findViewById(R.id.dialog_ok);
            Button dialog_no = dialog.findViewById(R.id.dialog_cancel);

            final SourcePincodeResponseOkListener okListener = new SourcePincodeResponseOkListener(this, dialog);
            dialog_yes.setOnClickListener(okListener);

            final SourcePincodeResponseCancelListener cancelListener = new SourcePincodeResponseCancelListener(this);
            dialog_no.setOnClickListener(cancelListener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
