/*
 * Handles the Retrofit reply to a document-delete request made from TruckOperatorDocuments, and
 * uses that activity as the context for every dialog and toast and as the owner of the
 * progressDialog it dismisses. Each callback first closes the progress dialog. It then either
 * shows a blocking error dialog whose two buttons get listeners built from this callback, or
 * decrypts the body and branches on its flags. The documentId is kept on this object, which is
 * passed to each button listener.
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

class TruckOperatorDeleteDocumentCallback implements Callback<JsonObject> {
    final TruckOperatorDocuments activity;
    final int documentId;

    TruckOperatorDeleteDocumentCallback(TruckOperatorDocuments documents, int documentId) {
        activity = documents;
        this.documentId = documentId;
    }

    /**
     * Any status other than 200 takes the dialog path. The body is read before that check but used
     * only on the 200 path.
     */
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        JsonObject responsebodyObj = response.body();
        if (response.code() != 200) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            dialog_info.setText(activity.getString(R.string.error_msg));
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new TruckOperatorDeleteRetryListener(this, dialog));
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new TruckOperatorDeleteExitAppListener(this));
            // With both cancel flags false, a touch outside or the back key cannot close the
            // dialog, so the two buttons are the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            try {
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responsebodyObj);
                // IsValid is checked first, so IsAuthorisedUser is read only for a valid reply. A
                // valid, authorised reply shows the message and recreates the activity. A valid
                // but unauthorised reply logs out, shows the message and finishes this activity
                // and those below it with the same affinity.
                if (!jsonObject.getBoolean("IsValid")) {
                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                } else if (jsonObject.getBoolean("IsAuthorisedUser")) {
                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    activity.recreate();
                } else {
                    Config.logout(activity);
                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    activity.finishAffinity();
                }
            } catch (Exception e) {
                // A decrypt failure or a missing key shows the error message and reloads the list.
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                activity.recreate();
            }
        }
    }

    /**
     * A transport failure gets the same locked dialog as a non-200 reply, but with a fixed error
     * header instead of the HTTP message and code, and with its own listener classes.
     */
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(activity.getString(R.string.error_msg));
        ((TextView) dialog.findViewById(R.id.header)).setText(activity.getString(R.string.error));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new TruckOperatorDeleteRetryOnErrorListener(this, dialog));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new TruckOperatorDeleteExitAppOnErrorListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
