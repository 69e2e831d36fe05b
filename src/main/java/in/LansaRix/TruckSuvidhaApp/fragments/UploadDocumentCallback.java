/*
 * Handles the server reply to a document upload from the CustomerDocuments screen and keeps the
 * upload inputs so a retry can send the same file again. Both callbacks first close the screen's
 * shared progress dialog. A non-200 reply or a transport failure opens a modal dialog with retry
 * and exit buttons. A 200 reply is decrypted: when IsValid and IsAuthorisedUser are both true, the
 * document list is fetched again if the device is online, or a no-internet dialog offers to
 * restart the screen. An unauthorised user is logged out and the activities finished, and an
 * invalid reply only shows the server message.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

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

class UploadDocumentCallback implements Callback<JsonObject> {
    final CustomerDocuments activity;
    /**
     * These four values are stored so UploadRetryListener and UploadRetryOnErrorListener can call
     * uploadDocument again with the same arguments.
     */
    final String documentNumber;
    final String documentType;
    final String fileName;
    final String filePath;

    /**
     * Parameters come in the order type, number, name, path, which differs from the field order
     * above. Callers must pass documentType before documentNumber.
     */
    UploadDocumentCallback(CustomerDocuments customerDocuments, String documentType, String documentNumber, String fileName, String filePath) {
        this.activity = customerDocuments;
        this.documentType = documentType;
        this.documentNumber = documentNumber;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The progress dialog belongs to the activity and may already be closed, so it is
        // dismissed only while showing.
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        JsonObject jsonObject = response.body();
        // Only status 200 counts as success, so a 201 or 204 also reaches this dialog. The header
        // shows the reason and code, e.g. "Bad Request - 400".
        if (response.code() != 200) {
            Dialog error = new Dialog(this.activity);
            error.requestWindowFeature(1);
            error.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = (TextView) error.findViewById(R.id.dialog_info);
            ((TextView) error.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            dialogInfo.setText(this.activity.getString(R.string.error_msg));
            ((Button) error.findViewById(R.id.dialog_ok)).setOnClickListener(new UploadRetryListener(this, error));
            ((Button) error.findViewById(R.id.dialog_cancel)).setOnClickListener(new ExitAppListener(this));
            // With both outside taps and back disabled, the user must choose retry or exit.
            error.setCanceledOnTouchOutside(false);
            error.setCancelable(false);
            error.show();
        } else {
            try {
                JSONObject decrypted = new RequestResponseDataUtil().decryptResponse(jsonObject);
                // Each flag is read with getBoolean, so a missing key or a failed decryption
                // throws and lands in the catch below.
                if (decrypted.getBoolean("IsValid")) {
                    if (decrypted.getBoolean("IsAuthorisedUser")) {
                        Dialog internetError;
                        // Connectivity is checked again before the list reload. When offline, the
                        // reload is skipped and the restart dialog is shown instead.
                        if (Config.checkInternetConnectionAndInternetAccess(this.activity)) {
                            this.activity.getAllDocumentByLoginId();
                        } else {
                            internetError = new Dialog(this.activity);
                            internetError.requestWindowFeature(1);
                            internetError.setContentView(R.layout.dialog_demo);
                            TextView txtLoginData = (TextView) internetError.findViewById(R.id.dialog_info);
                            ((TextView) internetError.findViewById(R.id.header)).setText("Internet Error!");
                            txtLoginData.setText("No internet connection available. Please make sure your device is connected to internet.");
                            ((Button) internetError.findViewById(R.id.dialog_ok)).setOnClickListener(new RestartActivityListener(this, internetError));
                            // Only the OK button stays visible, so restarting the activity is the
                            // only way out of this dialog.
                            internetError.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
                            internetError.setCanceledOnTouchOutside(false);
                            internetError.setCancelable(false);
                            internetError.show();
                        }
                        // The message shows in both the online and offline branches. The return
                        // then keeps the invalid-reply toast below from showing as well.
                        Toast.makeText(this.activity, decrypted.getString("Message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Reached when IsValid is true and IsAuthorisedUser is false. The session is
                    // cleared before finishAffinity closes the activities.
                    Config.logout(this.activity);
                    Toast.makeText(this.activity, decrypted.getString("Message"), Toast.LENGTH_LONG).show();
                    this.activity.finishAffinity();
                    return;
                }
                // Reached when IsValid is false. Only the server message is shown and the list is
                // not reloaded.
                Toast.makeText(this.activity, decrypted.getString("Message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Errors are printed and a generic message is shown. The document list is
                // reloaded when online so it reflects the actual upload outcome.
                e.printStackTrace();
                Toast.makeText(this.activity, this.activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                if (Config.checkInternetConnectionAndInternetAccess(this.activity)) {
                    this.activity.getAllDocumentByLoginId();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // A failure carries no HTTP status, so the header uses the generic error string. Retry and
        // exit use the OnError listener variants.
        Dialog error = new Dialog(this.activity);
        error.requestWindowFeature(1);
        error.setContentView(R.layout.dialog_demo);
        TextView dialogInfo = (TextView) error.findViewById(R.id.dialog_info);
        ((TextView) error.findViewById(R.id.header)).setText(this.activity.getString(R.string.error));
        dialogInfo.setText(this.activity.getString(R.string.error_msg));
        ((Button) error.findViewById(R.id.dialog_ok)).setOnClickListener(new UploadRetryOnErrorListener(this, error));
        ((Button) error.findViewById(R.id.dialog_cancel)).setOnClickListener(new ExitAppOnErrorListener(this));
        error.setCanceledOnTouchOutside(false);
        error.setCancelable(false);
        error.show();
    }
}
