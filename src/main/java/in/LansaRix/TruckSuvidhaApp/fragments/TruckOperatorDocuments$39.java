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

/**
 * Callback for deleting one document. It holds the id so that retry can resend the same delete.
 */
class TruckOperatorDocuments$39 implements Callback<JsonObject> {
    final TruckOperatorDocuments this$0;
    final int val$id;

    TruckOperatorDocuments$39(TruckOperatorDocuments documents, int id) {
        this$0 = documents;
        val$id = id;
    }

    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this$0.progressDialog.isShowing()) {
            this$0.progressDialog.dismiss();
        }
        JsonObject responsebodyObj = response.body();
        // A non-200 body is not decrypted. The header shows the HTTP message and code, e.g. "Not
        // Found - 404".
        if (response.code() != 200) {
            Dialog dialog = new Dialog(this$0);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            dialog_info.setText(this$0.getString(R.string.error_msg));
            ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new TruckOperatorDocuments$39$1(this, dialog));
            ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new TruckOperatorDocuments$39$2(this));
            dialog.setCanceledOnTouchOutside(false);
            // The dialog can only be closed through its buttons.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            try {
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responsebodyObj);
                // A valid, authorised reply shows Message and recreates the activity. An
                // unauthorised reply logs out and closes the task.
                if (!jsonObject.getBoolean("IsValid")) {
                    Toast.makeText(this$0, jsonObject.getString("Message"), 1).show();
                } else if (jsonObject.getBoolean("IsAuthorisedUser")) {
                    Toast.makeText(this$0, jsonObject.getString("Message"), 1).show();
                    this$0.recreate();
                } else {
                    Config.logout(this$0);
                    Toast.makeText(this$0, jsonObject.getString("Message"), 1).show();
                    this$0.finishAffinity();
                }
            } catch (Exception e) {
                // A decrypt failure or a missing key shows the error message and reloads the list.
                e.printStackTrace();
                Toast.makeText(this$0, this$0.getString(R.string.error_msg), 1).show();
                this$0.recreate();
            }
        }
    }

    /**
     * A network failure gets the same blocking retry-or-exit dialog as a non-200 reply.
     */
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this$0.progressDialog.isShowing()) {
            this$0.progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(this$0);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(this$0.getString(R.string.error_msg));
        ((TextView) dialog.findViewById(R.id.header)).setText(this$0.getString(R.string.error));
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new TruckOperatorDocuments$39$3(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new TruckOperatorDocuments$39$4(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
