/*
 * Handles the server reply after a transporter document upload and, on success, reloads the
 * document list through the host's getAllDocumentByLoginId. It follows the same shape as the
 * delete callback in this package. It dismisses the shared progressDialog, sends failures and
 * non-200 statuses to a modal retry-or-exit dialog, then decrypts a 200 body and branches on
 * IsValid and IsAuthorisedUser. The upload's inputs stay in fields of the callback, and each
 * dialog listener is given this callback.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;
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

class TransporterUploadDocumentCallback implements Callback<JsonObject> {
    /**
     * Host screen, used as Context for dialogs and toasts, and the owner of progressDialog and the
     * reload method.
     */
    final TransporterDocuments fragment;
    /**
     * The constructor takes docNumber before docId, the reverse of the field order, so callers
     * must pass the arguments in that order.
     */
    final String docId;
    final String docNumber;
    final String imageUrl;
    final String imgName;

    TransporterUploadDocumentCallback(TransporterDocuments transporterDocuments, String docNumber, String docId, String imageUrl, String imgName) {
        this.fragment = transporterDocuments;
        this.docNumber = docNumber;
        this.docId = docId;
        this.imageUrl = imageUrl;
        this.imgName = imgName;
    }

    /**
     * Runs when no HTTP response was obtained, so the header falls back to the generic error
     * string.
     */
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(this.fragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView dialog_title = dialog.findViewById(R.id.dialog_info);
        ((TextView) dialog.findViewById(R.id.header)).setText(this.fragment.getString(R.string.error));
        dialog_title.setText(this.fragment.getString(R.string.error_msg));
        // OK and Cancel get different listener classes from the ones used in the non-200 branch
        // below.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new TransporterUploadRetryOnErrorListener(this, dialog));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new TransporterExitAppOnErrorListener(this));
        // Neither a back press nor an outside touch closes it, so the user must pick one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        JsonObject responses = response.body();
        // Only status 200 is decrypted, and every other code goes to the error dialog with the
        // status in its header.
        if (response.code() == 200) {
            try {
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responses);
                if (jsonObject.getBoolean("IsValid")) {
                    if (jsonObject.getBoolean("IsAuthorisedUser")) {
                        // Connectivity is checked again before the follow-up fetch, and without
                        // access the reload is skipped and a dialog is shown instead.
                        if (Config.checkInternetConnectionAndInternetAccess(this.fragment)) {
                            this.fragment.getAllDocumentByLoginId();
                        } else {
                            Dialog dialog = new Dialog(this.fragment);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            ((TextView) dialog.findViewById(R.id.dialog_info)).setText("No internet connection available. Please make sure your device is connected to internet.");
                            ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new TransporterRestartActivityListener(this, dialog));
                            // Cancel is hidden, so OK with its restart listener is the only way
                            // out of this dialog.
                            dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        // Runs after either branch above, so the server Message appears whether or
                        // not the list was reloaded.
                        Toast.makeText(this.fragment, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    } else {
                        // Session rejected, so logout runs first, then the toast, then
                        // finishAffinity closes the host and the activities beneath it that share
                        // its affinity.
                        Config.logout(this.fragment);
                        Toast.makeText(this.fragment, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this.fragment.finishAffinity();
                    }
                } else {
                    // IsValid is false, so the Message is shown and no reload is attempted.
                    Toast.makeText(this.fragment, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A decryption failure or a missing JSON key ends here and is only printed, so no
                // toast appears.
                e.printStackTrace();
            }
        } else {
            Dialog errorDialog = new Dialog(this.fragment);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);
            ((TextView) errorDialog.findViewById(R.id.dialog_info)).setText(this.fragment.getString(R.string.error_msg));
            ((TextView) errorDialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            errorDialog.findViewById(R.id.dialog_ok).setOnClickListener(new TransporterUploadRetryListener(this, errorDialog));
            errorDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new TransporterExitAppListener(this));
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }
}
