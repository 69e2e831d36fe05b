/*
 * Handles the server reply to a request whose retry buttons resend uploadDocument with the stored
 * key, type, name and path, and reloads the owner's document list on success. Every outcome first
 * dismisses the owner's progressDialog. A 200 reply is decrypted; when IsValid and
 * IsAuthorisedUser are both true, getAllDocumentByLoginId runs if the device is online, and
 * otherwise a no-internet dialog offers only a retry of that reload. An unauthorised user is
 * logged out and the task is closed. Network failures and non-200 statuses open blocking dialogs:
 * OK uploads again and cancel closes the task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;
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

class DocumentFetchCallback implements Callback<JsonObject> {
    final VerificationPending owner;
    final String docKey;
    final String docName;
    final String docPath;
    final String docType;

    /**
     * Arguments arrive as key, type, name, path, and the retry listeners pass them to
     * uploadDocument in that same order.
     */
    DocumentFetchCallback(VerificationPending verificationPending, String str, String str2, String str3, String str4) {
        this.owner = verificationPending;
        this.docKey = str;
        this.docType = str2;
        this.docName = str3;
        this.docPath = str4;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable th) {
        this.owner.progressDialog.dismiss();
        Dialog dialog = new Dialog(this.owner);
        // 1 is Window.FEATURE_NO_TITLE, requested before setContentView as Android requires.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
        ((TextView) dialog.findViewById(R.id.header)).setText(this.owner.getString(R.string.error));
        textView.setText(this.owner.getString(R.string.error_msg));
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new DocumentUploadFailureOkListener(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new DocumentFetchFailureExitListener(this));
        // The dialog cannot be dismissed by touch or the back key, so only its two buttons end it.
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
                // str is reused for both flag names, and makeText holds the Message toast so that
                // one show() below serves both the authorised branch and the invalid branch.
                String str = "IsValid";
                Toast makeText;
                if (decryptResponse.getBoolean(str)) {
                    str = "IsAuthorisedUser";
                    if (decryptResponse.getBoolean(str)) {
                        // Connectivity is checked before reloading; when offline, the reload waits
                        // for the dialog's OK button.
                        if (Config.checkInternetConnectionAndInternetAccess(this.owner)) {
                            this.owner.getAllDocumentByLoginId();
                        } else {
                            Dialog dialog = new Dialog(this.owner);
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                            ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                            textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                            ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new DocumentFetchRetryOkListener(this, dialog));
                            // Only OK stays visible, so the offline dialog can be left only by
                            // retrying the reload.
                            dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        // This line runs on both the online and the offline path, so the Message
                        // toast also appears while the no-internet dialog is showing.
                        makeText = Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG);
                    } else {
                        Config.logout(this.owner);
                        Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        this.owner.finishAffinity();
                        // The return skips the shared makeText.show(): this branch has already
                        // shown its toast and never assigns makeText.
                        return;
                    }
                } else {
                    makeText = Toast.makeText(this.owner, decryptResponse.getString("Message"), Toast.LENGTH_LONG);
                }
                makeText.show();
            } catch (Exception e) {
                // Any exception, including a missing key in the decrypted reply, is only printed,
                // and the user sees no toast or dialog.
                e.printStackTrace();
            }
        } else {
            Dialog dialog2 = new Dialog(this.owner);
            dialog2.requestWindowFeature(1);
            dialog2.setContentView(R.layout.dialog_demo);
            TextView textView2 = (TextView) dialog2.findViewById(R.id.dialog_info);
            ((TextView) dialog2.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            textView2.setText(this.owner.getString(R.string.error_msg));
            ((Button) dialog2.findViewById(R.id.dialog_ok)).setOnClickListener(new DocumentUploadRetryOkListener(this, dialog2));
            ((Button) dialog2.findViewById(R.id.dialog_cancel)).setOnClickListener(new DocumentFetchExitListener(this));
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setCancelable(false);
            dialog2.show();
        }
    }
}
