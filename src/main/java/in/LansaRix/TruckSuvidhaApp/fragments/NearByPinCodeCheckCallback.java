/*
 * Handles the server's verdict on a pin code entered in the nearby directory filter. The callback
 * keeps the filter, for its fragment, activity, progress dialog and pinCodeField. It also keeps
 * the pin code it was checking, so the retry listeners can repeat checkPinCodeValidOrNot with the
 * same value. A 200 reply is decrypted and checked flag by flag. Other statuses and failed calls
 * open a non-cancelable dialog offering retry or exit.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    class NearByPinCodeCheckCallback implements Callback<JsonObject> {
        final NearByCustomerFragment.DirectoryFilter filter;
        /**
         * Kept unchanged so both retry listeners resend exactly this value.
         */
        final String pinCode;

        NearByPinCodeCheckCallback(NearByCustomerFragment.DirectoryFilter filter, String pinCode) {
            this.filter=filter;
            this.pinCode=pinCode;
        }
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismissed before any parsing so it closes on every path, including a
                // JSONException.
                if (filter.fragment.progressDialog.isShowing()) filter.fragment.progressDialog.dismiss();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject mainJsonObject = new RequestResponseDataUtil().decryptResponse(response.body());
                        // Flags are checked in the order IsValidData, IsAuthorisedUser, IsValid.
                        // Only an invalid pin code changes the field; a valid one leaves the
                        // screen as it is. For example, IsValidData and IsAuthorisedUser true with
                        // IsValid false sets the server's Message as pinCodeField's error.
                        if(mainJsonObject.getBoolean("IsValidData")) {
                            if (mainJsonObject.getBoolean("IsAuthorisedUser")) {
                                if (!mainJsonObject.getBoolean("IsValid")) {
                                    filter.pinCodeField.setError(mainJsonObject.getString("Message"));
                                }
                            } else {
                                // An unauthorised user is logged out, shown Message, and taken out
                                // of the app's task with finishAffinity.
                                Config.logout(filter.fragment.activity);
                                Toast.makeText(filter.fragment.activity, mainJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                filter.fragment.activity.finishAffinity();
                            }
                        }
                        else {
                            // IsValidData false
                            Toast.makeText(filter.fragment.activity, mainJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key is only logged, and the user gets no feedback.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(filter.fragment.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = dialog.findViewById(R.id.header);
                    // The header joins the reason and status, e.g. Internal Server Error - 500.
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(filter.fragment.getString(R.string.error_msg));
                    Button can = dialog.findViewById(R.id.dialog_ok);
                    // The dialog_ok button retries with the stored pin code, and dialog_cancel
                    // exits.
                    can.setOnClickListener(new NearByPinCodeErrorRetryListener(this, dialog));
                    Button ok = dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new NearByPinCodeErrorExitListener(this));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
                if (filter.fragment.progressDialog.isShowing()) filter.fragment.progressDialog.dismiss();
                final Dialog dialog = new Dialog(filter.fragment.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);
                // A failed call has no status, so a generic error header is shown instead.
                dialogHeader.setText(filter.fragment.getString(R.string.error));
                dialogInfo.setText(filter.fragment.getString(R.string.error_msg));
                Button can = dialog.findViewById(R.id.dialog_ok);
                can.setOnClickListener(new NearByPinCodeFailureRetryListener(this, dialog));
                Button ok = dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new NearByPinCodeFailureExitListener(this));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

        }
    }
