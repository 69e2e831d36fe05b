/*
 * Handles the server's reply to a request to delete one transporter document. Both paths first
 * dismiss the host's shared progressDialog, checking isShowing so an already closed dialog is left
 * alone. A transport failure or a non-200 status opens a modal error dialog whose OK and Cancel
 * buttons get listener objects built from this callback. A 200 reply is decrypted, and its IsValid
 * and IsAuthorisedUser flags choose between rebuilding the host, logging out, or only showing the
 * server's message.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.Window;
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

/**
 * Callback for deleting one document. It keeps documentId so that either error dialog can repeat
 * the delete.
 */
class TransporterDeleteDocumentCallback implements Callback<JsonObject> {
    /**
     * Host screen: it is the Context for dialogs, toasts and strings, and it owns progressDialog.
     */
    final TransporterDocuments fragment;
    final int documentId;

    TransporterDeleteDocumentCallback(TransporterDocuments transporterDocuments, int documentId) {
        this.fragment = transporterDocuments;
        this.documentId = documentId;
    }

    /**
     * Runs when no HTTP response was obtained, such as a network error or timeout, so the header
     * uses the generic error string because there is no status code.
     */
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        Dialog errorDialog = new Dialog(this.fragment);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.dialog_demo);
        ((TextView) errorDialog.findViewById(R.id.dialog_info)).setText(this.fragment.getString(R.string.error_msg));
        ((TextView) errorDialog.findViewById(R.id.header)).setText(this.fragment.getString(R.string.error));
        errorDialog.findViewById(R.id.dialog_ok).setOnClickListener(new TransporterDeleteRetryOnErrorListener(this, errorDialog));
        errorDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new TransporterDeleteExitAppOnErrorListener(this));
        // Both flags are cleared so the dialog can close only through one of its two buttons.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        JsonObject responses = response.body();
        // Only status 200 is decrypted, and any other code, including other 2xx codes, goes to the
        // error dialog below.
        if (response.code() == 200) {
            try {
                // decryptResponse turns the encrypted body into a JSONObject, and a missing key
                // below throws JSONException, which is caught at the end.
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responses);
                if (jsonObject.getBoolean("IsValid")) {
                    // Valid and authorised, so it shows the server Message and then calls
                    // recreate() on the host.
                    if (jsonObject.getBoolean("IsAuthorisedUser")) {
                        Toast.makeText(this.fragment, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this.fragment.recreate();
                    } else {
                        // Session rejected, so logout runs before the toast, and finishAffinity
                        // closes the host and the activities beneath it that share its affinity.
                        Config.logout(this.fragment);
                        Toast.makeText(this.fragment, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this.fragment.finishAffinity();
                    }
                } else {
                    // IsValid is false, so only the Message is shown and the host is neither
                    // rebuilt nor closed.
                    Toast.makeText(this.fragment, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Decryption or JSON errors are only printed, so the user gets no toast in that
                // case.
                e.printStackTrace();
            }
        } else {
            Dialog errorDialog = new Dialog(this.fragment);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);
            ((TextView) errorDialog.findViewById(R.id.dialog_info)).setText(this.fragment.getString(R.string.error_msg));
            ((TextView) errorDialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            // These listener classes differ from the ones in onFailure, and the retry one also
            // receives the dialog.
            errorDialog.findViewById(R.id.dialog_ok).setOnClickListener(new TransporterDeleteRetryListener(this, errorDialog));
            errorDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new TransporterDeleteExitAppListener(this));
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }
}
