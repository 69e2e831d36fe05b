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
 * Callback for one document upload. It keeps the four upload arguments so both retry buttons can
 * resend exactly the same request.
 */
class TruckOperatorDocuments$37 implements Callback<JsonObject> {
    final TruckOperatorDocuments this$0;
    final String val$documentFile;
    final String val$documentNumber;
    final String val$documentPath;
    final String val$documentType;

    TruckOperatorDocuments$37(TruckOperatorDocuments documents, String documentType, String documentNumber, String documentPath, String documentFile) {
        this$0 = documents;
        val$documentType = documentType;
        val$documentNumber = documentNumber;
        val$documentPath = documentPath;
        val$documentFile = documentFile;
    }

    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The progress dialog is closed on every outcome before any other UI is shown.
        if (this$0.progressDialog.isShowing()) {
            this$0.progressDialog.dismiss();
        }
        JsonObject responsebodyObj = response.body();
        // Only a 200 body is decrypted. Any other code shows a blocking dialog offering retry or
        // exit.
        if (response.code() == 200) {
            try {
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responsebodyObj);
                // IsValid false shows Message only. IsAuthorisedUser false logs the user out and
                // closes the task. Otherwise the list is reloaded and Message is shown.
                if (jsonObject.getBoolean("IsValid")) {
                    if (!jsonObject.getBoolean("IsAuthorisedUser")) {
                        Config.logout(this$0);
                        Toast.makeText(this$0, jsonObject.getString("Message"), 1).show();
                        this$0.finishAffinity();
                        return;
                    } else if (Config.checkInternetConnectionAndInternetAccess(this$0)) {
                        this$0.getAllDocumentByLoginId();
                    } else {
                        final Dialog dialog = new Dialog(this$0);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new TruckOperatorDocuments$37$1(this, dialog));
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(8);
                        dialog.setCanceledOnTouchOutside(false);
                        // Neither back nor an outside touch closes it, so one of its buttons must
                        // be used.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    Toast.makeText(this$0, jsonObject.getString("Message"), 1).show();
                    return;
                }
                Toast.makeText(this$0, jsonObject.getString("Message"), 1).show();
            } catch (Exception e) {
                // A decrypt failure or a missing key is logged, and the user sees the error message.
                e.printStackTrace();
                Toast.makeText(this$0, this$0.getString(R.string.error_msg), 1).show();
            }
        } else {
            Dialog dialog2 = new Dialog(this$0);
            dialog2.requestWindowFeature(1);
            dialog2.setContentView(R.layout.dialog_demo);
            TextView dialog_info2 = (TextView) dialog2.findViewById(R.id.dialog_info);
            ((TextView) dialog2.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            dialog_info2.setText(this$0.getString(R.string.error_msg));
            ((Button) dialog2.findViewById(R.id.dialog_ok)).setOnClickListener(new TruckOperatorDocuments$37$2(this, dialog2));
            ((Button) dialog2.findViewById(R.id.dialog_cancel)).setOnClickListener(new TruckOperatorDocuments$37$3(this));
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setCancelable(false);
            dialog2.show();
        }
    }

    /**
     * On a transport failure, a blocking dialog offers to retry the same upload or exit the task.
     */
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this$0.progressDialog.isShowing()) {
            this$0.progressDialog.dismiss();
        }
        final Dialog dialog = new Dialog(this$0);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(this$0.getString(R.string.error_msg));
        ((TextView) dialog.findViewById(R.id.header)).setText(this$0.getString(R.string.error));
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new TruckOperatorDocuments$37$4(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new TruckOperatorDocuments$37$5(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
