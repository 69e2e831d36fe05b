/*
 * Handles the server's reply to a pin code check made by DirectoryFragment.DirectoryFilter. The
 * filter and pin code are kept so that an error dialog's retry button can call
 * filter.checkPinCodeValidOrNot with the same pin code. A 200 reply is decrypted, and its flags
 * decide between marking the pin code field with an error, logging the user out, or showing the
 * server message. Other codes and transport failures open a non-cancellable dialog that offers a
 * retry or closes the task.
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 class PinCodeCheckCallback implements Callback<JsonObject> {
    final DirectoryFragment.DirectoryFilter filter;
    final String pinCode;

    PinCodeCheckCallback(DirectoryFragment.DirectoryFilter filter, String pinCode) {
        this.filter = filter;
        this.pinCode = pinCode;
    }

    /**
     * No HTTP status exists on failure, so the header shows the generic error string. Retry
     * reissues the check before dismissing this dialog.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

        final Dialog dialog = new Dialog(filter.fragment.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView text = dialog.findViewById(R.id.dialog_info);
        TextView header = dialog.findViewById(R.id.header);
        header.setText(filter.fragment.getString(R.string.error));
        text.setText(filter.fragment.getString(R.string.error_msg));
        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
        Button dialogButton_Close = dialog.findViewById(R.id.dialog_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter.checkPinCodeValidOrNot(pinCode);
                dialog.dismiss();
            }
        });
        dialogButton_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter.fragment.activity.finishAffinity();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The body is read before the status check but is used only when the code is 200.
        JsonObject jsonObject = response.body();
        if (response.code() == 200) {
            try {
                JSONObject jsonObject_decryptJSON = new RequestResponseDataUtil().decryptResponse(jsonObject);
                // IsValidData is checked first, then IsAuthorisedUser, then IsValid. A missing key
                // throws JSONException, which is only printed.
                if (jsonObject_decryptJSON.getBoolean("IsValidData")) {
                    if (jsonObject_decryptJSON.getBoolean("IsAuthorisedUser")) {
                        // Only an invalid pin code produces feedback, as an error on pinCodeInput;
                        // for a valid one nothing here changes the field.
                        if (!jsonObject_decryptJSON.getBoolean("IsValid")) {
                            filter.pinCodeInput.setError(jsonObject_decryptJSON.getString("Message"));
                        }
                    } else {
                        // An unauthorised user is logged out via Config.logout and shown the
                        // server message, then every activity in the task is finished.
                        Config.logout(filter.fragment.activity);
                        Toast.makeText(filter.fragment.activity, jsonObject_decryptJSON.getString("Message"), Toast.LENGTH_LONG).show();
                        filter.fragment.activity.finishAffinity();
                    }
                } else {
                    Toast.makeText(filter.fragment.activity, jsonObject_decryptJSON.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(filter.fragment.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView text = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            // The header combines the HTTP reason and code, for example "Internal Server Error -
            // 500".
            String s = response.message() + " - " + response.code();
            header.setText(s);
            text.setText(filter.fragment.getString(R.string.error_msg));
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            Button dialogButton_Close = dialog.findViewById(R.id.dialog_cancel);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter.checkPinCodeValidOrNot(pinCode);
                    dialog.dismiss();
                }
            });
            dialogButton_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter.fragment.activity.finishAffinity();
                }
            });
            // Back presses and outside touches are ignored, so the user must either retry or close
            // the task.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
