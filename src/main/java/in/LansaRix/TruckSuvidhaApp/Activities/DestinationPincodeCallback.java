/*
 * Handles the Retrofit reply to a source pincode lookup for LoadPostActivity, and records the
 * result in the activity's sourcePincodeInvalid flag and in the error state of the source pincode
 * field. A 200 reply is decrypted by RequestResponseDataUtil and read as three nested booleans.
 * Any other status, or a call that fails outright, opens a modal dialog. In that dialog, OK calls
 * BindSourcePincodeData again with the same pincode, and cancel closes the app's task stack. Each
 * listener receives this callback object, so it can reach the activity and the pincode held here.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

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

/**
 * Holds the screen and pincode for the dialog listeners; it is created per lookup, so a retry
 * builds a fresh callback for the same value.
 */
class DestinationPincodeCallback implements Callback<JsonObject> {
    final LoadPostActivity activity;
    /**
     * The pincode that was looked up, kept so a retry repeats the same value instead of rereading
     * the field.
     */
    final String pincode;

    DestinationPincodeCallback(LoadPostActivity activity_in, String pincode_in){
        activity = activity_in;
        pincode = pincode_in;
    }

    /**
     * No response arrived at all. The fixed error dialog cannot be dismissed by back or by an
     * outside tap, so the user must pick retry or exit.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Dialog dialogNetwork = new Dialog(activity);
        dialogNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetwork.setContentView(R.layout.dialog_demo);
        TextView recdPinCodeMsg = dialogNetwork.findViewById(R.id.dialog_info);
        TextView heading = dialogNetwork.findViewById(R.id.header);
        heading.setText(activity.getString(R.string.error));
        recdPinCodeMsg.setText(activity.getString(R.string.error_msg));
        Button dialogButtonYes = dialogNetwork.findViewById(R.id.dialog_ok);
        dialogButtonYes.setOnClickListener(new DestinationPincodeFailureOkListener(this, dialogNetwork));
        Button dialogButtonNo = dialogNetwork.findViewById(R.id.dialog_cancel);
        dialogButtonNo.setOnClickListener(new DestinationPincodeFailureCancelListener(this));
        dialogNetwork.setCanceledOnTouchOutside(false);
        dialogNetwork.setCancelable(false);
        dialogNetwork.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject object1 = response.body();
        // Only status 200 is decrypted; the body fetched above is used only in this branch.
        if(response.code() == 200) {
            try {
                RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                JSONObject jsonObject = requestResponseDataUtil.decryptResponse(object1);
                // If IsValid is false, the server's Message is toasted and the flag keeps its
                // previous value. If IsAuthorisedUser is false, the user is logged out, the
                // message is toasted and finishAffinity closes this activity and those below it in
                // the task. A JSONException, such as a missing key, is only printed and also
                // leaves the flag unchanged.
                if (jsonObject.getBoolean("IsValid")) {
                    if (jsonObject.getBoolean("IsAuthorisedUser")) {
                        // For an unknown pincode the flag is set true, a red error is shown on the
                        // field and focus moves there so the user can correct it.
                        if (!jsonObject.getBoolean("IsPincodeExist")) {
                            activity.destinationPincodeInvalid = true;
                            activity.destinationPinCodeField.setError(activity.getText(R.string.pincode_not_exist));
                            activity.destinationPinCodeField.setErrorColor(Color.parseColor("#CC0000"));
                            activity.destinationPinCodeField.requestFocus();
                        } else {
                            activity.destinationPincodeInvalid = false;
                        }
                    } else {
                        Config.logout(activity);
                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        activity.finishAffinity();
                    }
                } else {
                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            // For any other status the header shows the reason phrase and code, for example a 500
            // with reason "Internal Server Error" shows "Internal Server Error - 500". The buttons
            // behave as in onFailure.
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView error = dialog.findViewById(R.id.dialog_info);
            TextView errorMsg = dialog.findViewById(R.id.header);
            errorMsg.setText(response.message()+" - "+response.code());
            error.setText(activity.getString(R.string.error_msg));
            Button dialogButtonYes = dialog.findViewById(R.id.dialog_ok);
            dialogButtonYes.setOnClickListener(new DestinationPincodeDialogOkListener(this, dialog));
            Button dialogButtonNo = dialog.findViewById(R.id.dialog_cancel);
            dialogButtonNo.setOnClickListener(new DestinationPincodeDialogCancelListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
