/*
 * Handles the reply to a self-verification request and records success in the shared preferences.
 * Each callback first dismisses the owner's progressDialog. A 200 reply is decrypted: a valid,
 * authorised reply shows the Message and sets the self-verified flag through Config.prefManager,
 * an unauthorised one logs out and closes the task, and an invalid one only shows the Message.
 * Network failures and non-200 statuses open blocking dialogs whose OK reruns
 * selfVerificationMethod with the stored key, type and value, and whose cancel closes the task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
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

class SelfVerificationCallback implements Callback<JsonObject> {
    final VerificationPending owner;
    final String verifyKey;
    final String verifyType;
    final String verifyValue;

    /**
     * Arguments are stored as key, type, value and passed back to selfVerificationMethod in that
     * order on retry.
     */
    SelfVerificationCallback(VerificationPending verificationPending, String str, String str2, String str3) {
        this.owner = verificationPending;
        this.verifyKey = str;
        this.verifyType = str2;
        this.verifyValue = str3;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable th) {
        this.owner.progressDialog.dismiss();
        Dialog dialog = new Dialog(this.owner);
        // 1 is Window.FEATURE_NO_TITLE, and it must come before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
        ((TextView) dialog.findViewById(R.id.header)).setText(this.owner.getString(R.string.error));
        textView.setText(this.owner.getString(R.string.error_msg));
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new SelfVerificationFailureOkListener(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new SelfVerificationFailureExitListener(this));
        // Touches outside the dialog and the back key are both ignored, so the user must pick
        // retry or exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        this.owner.progressDialog.dismiss();
        JsonObject jsonObject = response.body();
        if (response.code() == 200) {
            try {
                JSONObject decryptResponse = new RequestResponseDataUtil().decryptResponse(jsonObject);
                if (decryptResponse.getBoolean("IsValid")) {
                    if (decryptResponse.getBoolean("IsAuthorisedUser")) {
                        Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        // The flag is set only on a valid, authorised reply; an invalid reply
                        // leaves it unchanged.
                        Config.prefManager.setIsSelfVerified(Boolean.valueOf(true));
                    } else {
                        Config.logout(this.owner);
                        Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        this.owner.finishAffinity();
                    }
                } else {
                    Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                }
                // Every 200 path returns here, so only non-200 statuses reach the error dialog
                // below.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        Dialog dialog = new Dialog(this.owner);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
        ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
        textView.setText(this.owner.getString(R.string.error_msg));
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new SelfVerificationRetryOkListener(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new SelfVerificationExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
