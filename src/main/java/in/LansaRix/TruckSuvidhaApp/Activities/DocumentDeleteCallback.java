/*
 * Handles the server's reply to a document-delete request made from VerificationPending, and
 * offers retry or exit when that request fails. Both callbacks first dismiss the owner's
 * progressDialog, so the owner must have shown it before sending the request. A 200 reply is
 * decrypted, and its IsValid and IsAuthorisedUser flags decide between rebuilding the screen,
 * logging out, or only showing the server's Message. A network failure or a non-200 status opens a
 * blocking dialog: its OK button reruns deleteDocumentById with the same docIndex, and its cancel
 * button closes the whole task.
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DocumentDeleteCallback implements Callback<JsonObject> {
    /**
     * Passed back unchanged to deleteDocumentById whenever the user retries from either error
     * dialog.
     */
    final int docIndex;
    /**
     * Activity that sent the request; it supplies progressDialog, the strings, and the retry and
     * exit actions.
     */
    final VerificationPending owner;

    DocumentDeleteCallback(VerificationPending verificationPending, int i) {
        this.owner = verificationPending;
        this.docIndex = i;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable th) {
        this.owner.progressDialog.dismiss();
        Dialog dialog = new Dialog(this.owner);
        // 1 is Window.FEATURE_NO_TITLE, and Android requires this call before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
        ((TextView) dialog.findViewById(R.id.header)).setText(this.owner.getString(R.string.error));
        textView.setText(this.owner.getString(R.string.error_msg));
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new DocumentDeleteFailureOkListener(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new DocumentDeleteFailureExitListener(this));
        // Neither an outside touch nor the back key closes it, so the user must choose retry or
        // exit.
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
                // If the decrypted reply lacks IsValid, IsAuthorisedUser or Message, org.json
                // throws JSONException, which the catch below only prints.
                if (decryptResponse.getBoolean("IsValid")) {
                    if (decryptResponse.getBoolean("IsAuthorisedUser")) {
                        Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        // recreate rebuilds the activity, which runs its setup again after a
                        // successful delete.
                        this.owner.recreate();
                    } else {
                        // The server rejected the session: Config.logout clears the login state,
                        // the Message is shown, and finishAffinity closes every activity in the
                        // task.
                        Config.logout(this.owner);
                        Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        this.owner.finishAffinity();
                    }
                } else {
                    Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Dialog dialog = new Dialog(this.owner);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
            ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            textView.setText(this.owner.getString(R.string.error_msg));
            ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new DocumentDeleteRetryOkListener(this, dialog));
            ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new DocumentDeleteExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
