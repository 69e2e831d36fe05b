/*
 * Handles the server reply to a request that deletes one customer document and reports the outcome
 * on the CustomerDocuments screen. Both callbacks first close the screen's shared progress dialog.
 * A non-200 reply or a transport failure opens a modal dialog. Its OK button re-sends the delete
 * for the same document id, and its cancel button calls finishAffinity. A 200 reply is decrypted,
 * and its IsValid and IsAuthorisedUser flags choose between recreating the screen, logging out, or
 * only showing the server message.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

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

class DeleteDocumentCallback implements Callback<JsonObject> {
    final CustomerDocuments activity;
    /**
     * The retry listeners read this id, so a retry targets the same document as the first request.
     */
    final int documentId;

    DeleteDocumentCallback(CustomerDocuments customerDocuments, int documentId) {
        this.activity = customerDocuments;
        this.documentId = documentId;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The progress dialog belongs to the activity and may already be closed, so it is
        // dismissed only while showing.
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        JsonObject jsonObject = response.body();
        // Only status 200 counts as success, so other 2xx codes also reach this dialog. The header
        // shows the reason and code, e.g. "Not Found - 404".
        if (response.code() != 200) {
            Dialog error = new Dialog(this.activity);
            error.requestWindowFeature(1);
            error.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = (TextView) error.findViewById(R.id.dialog_info);
            ((TextView) error.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            dialogInfo.setText(this.activity.getString(R.string.error_msg));
            ((Button) error.findViewById(R.id.dialog_ok)).setOnClickListener(new DeleteRetryListener(this, error));
            ((Button) error.findViewById(R.id.dialog_cancel)).setOnClickListener(new DeleteExitAppListener(this));
            // With both outside taps and back disabled, the user must choose retry or exit.
            error.setCanceledOnTouchOutside(false);
            error.setCancelable(false);
            error.show();
        } else {
            try {
                JSONObject decrypted = new RequestResponseDataUtil().decryptResponse(jsonObject);
                // Each flag is read with getBoolean, so a missing key throws and lands in the
                // catch below.
                if (decrypted.getBoolean("IsValid")) {
                    if (decrypted.getBoolean("IsAuthorisedUser")) {
                        Toast.makeText(this.activity, decrypted.getString("Message"), Toast.LENGTH_LONG).show();
                        // The server accepted the delete, so recreate rebuilds the activity to
                        // redraw the screen.
                        this.activity.recreate();
                    } else {
                        // Reached when IsValid is true but IsAuthorisedUser is false. The session
                        // is cleared before the activities are finished.
                        Config.logout(this.activity);
                        Toast.makeText(this.activity, decrypted.getString("Message"), Toast.LENGTH_LONG).show();
                        this.activity.finishAffinity();
                    }
                } else {
                    // Reached when IsValid is false. Only the message is shown and the screen
                    // stays as it is.
                    Toast.makeText(this.activity, decrypted.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Missing keys or a failed decryption end here with a generic error message.
                e.printStackTrace();
                Toast.makeText(this.activity, this.activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // A failure carries no HTTP status, so the header uses the generic error string instead of
        // a code. The buttons use the OnError listener variants.
        Dialog error = new Dialog(this.activity);
        error.requestWindowFeature(1);
        error.setContentView(R.layout.dialog_demo);
        TextView dialogInfo = (TextView) error.findViewById(R.id.dialog_info);
        ((TextView) error.findViewById(R.id.header)).setText(this.activity.getString(R.string.error));
        ((Button) error.findViewById(R.id.dialog_ok)).setOnClickListener(new DeleteRetryOnErrorListener(this, error));
        ((Button) error.findViewById(R.id.dialog_cancel)).setOnClickListener(new DeleteExitAppOnErrorListener(this));
        dialogInfo.setText(this.activity.getString(R.string.error_msg));
        error.setCanceledOnTouchOutside(false);
        error.setCancelable(false);
        error.show();
    }
}
