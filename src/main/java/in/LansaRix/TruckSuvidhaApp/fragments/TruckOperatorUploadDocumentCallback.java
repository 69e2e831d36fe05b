/*
 * Handles the server's reply to a truck operator's document upload started by
 * TruckOperatorDocuments, closing the activity's progress dialog first in both paths. A 200 reply
 * is decrypted through RequestResponseDataUtil and read for IsValid, IsAuthorisedUser and Message.
 * An unauthorised user is logged out and the task finished. An authorised one gets the document
 * list reloaded when online, or a no-internet dialog when not. A non-200 reply or a transport
 * failure shows a dialog that only its buttons close: OK resends the upload with the four stored
 * arguments, and Cancel hands off to an exit listener.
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

class TruckOperatorUploadDocumentCallback implements Callback<JsonObject> {
    /**
     * The activity whose progress dialog, document reload and uploadDocument this callback and its
     * retry listeners use.
     */
    final TruckOperatorDocuments activity;
    /**
     * The four upload arguments are kept unchanged so a retry listener can pass them back to
     * uploadDocument in the order type, number, path, file.
     */
    final String documentFile;
    final String documentNumber;
    final String documentPath;
    final String documentType;

    TruckOperatorUploadDocumentCallback(TruckOperatorDocuments documents, String documentType, String documentNumber, String documentPath, String documentFile) {
        activity = documents;
        this.documentType = documentType;
        this.documentNumber = documentNumber;
        this.documentPath = documentPath;
        this.documentFile = documentFile;
    }

    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        JsonObject responsebodyObj = response.body();
        // Only a 200 reply is decrypted; any other status, even another success code, goes to the
        // error dialog in the else branch.
        if (response.code() == 200) {
            try {
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responsebodyObj);
                // An IsValid of false skips both branches and only shows the server's Message,
                // with no reload.
                if (jsonObject.getBoolean("IsValid")) {
                    if (!jsonObject.getBoolean("IsAuthorisedUser")) {
                        Config.logout(activity);
                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        // The return keeps the second Message toast below from showing after the
                        // logout.
                        activity.finishAffinity();
                        return;
                    } else if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        activity.getAllDocumentByLoginId();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new TruckOperatorRestartActivityListener(this, dialog));
                        // Hiding Cancel and turning off back and outside taps leaves OK as the
                        // only way out of this dialog.
                        dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    // This toast shows after both the reload branch and the offline branch.
                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // A decrypt failure or a missing key is logged, and the user sees the error message.
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            Dialog dialog2 = new Dialog(activity);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_demo);
            TextView dialog_info2 = dialog2.findViewById(R.id.dialog_info);
            ((TextView) dialog2.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            dialog_info2.setText(activity.getString(R.string.error_msg));
            // OK resends the same upload through this callback's fields, and Cancel goes to
            // TruckOperatorExitAppListener.
            dialog2.findViewById(R.id.dialog_ok).setOnClickListener(new TruckOperatorUploadRetryListener(this, dialog2));
            dialog2.findViewById(R.id.dialog_cancel).setOnClickListener(new TruckOperatorExitAppListener(this));
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setCancelable(false);
            dialog2.show();
        }
    }

    /**
     * No reply arrived, so the header is the generic error string, and the buttons use the OnError
     * retry and exit pair.
     */
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(activity.getString(R.string.error_msg));
        ((TextView) dialog.findViewById(R.id.header)).setText(activity.getString(R.string.error));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new TruckOperatorUploadRetryOnErrorListener(this, dialog));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new TruckOperatorExitAppOnErrorListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
