/*
 * Reports the outcome of a Retrofit call back on the ViewDetailManageTruck screen. Both callbacks
 * first close the activity's progress dialog. onResponse then decrypts a 200 body through
 * RequestResponseDataUtil and acts on its IsValid, IsAuthorisedUser and IsSaved flags. A transport
 * failure or a non-200 code opens the dialog_demo error dialog, whose two button listeners receive
 * this callback and, with it, the activity and the stored user name and number.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SendMessageCallback implements Callback<JsonObject> {
    final String userNumber;
    final String userName;
    final ViewDetailManageTruck activity;

    SendMessageCallback(ViewDetailManageTruck activity, String userName, String userNumber) {
        this.activity = activity;
        this.userName = userName;
        this.userNumber = userNumber;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // The isShowing check means dismiss runs only while the progress dialog is still open.
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        Dialog d = new Dialog(this.activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_demo);
        TextView tv = d.findViewById(R.id.dialog_info);
        ((TextView) d.findViewById(R.id.header)).setText(this.activity.getString(R.string.error));
        tv.setText(this.activity.getString(R.string.error_msg));
        d.findViewById(R.id.dialog_ok).setOnClickListener(new SendMessageFailureRetryListener(this, d));
        d.findViewById(R.id.dialog_cancel).setOnClickListener(new SendMessageFailureExitListener(this));
        // Outside touches and the back key are both ignored, so the dialog closes only through its
        // two button listeners.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        JsonObject jsonObject = response.body();
        // Only status 200 reaches decryption; any other code, even another 2xx, goes to the error
        // dialog below, whose header reads for example "Not Found - 404".
        if (response.code() == 200) {
            try {
                JSONObject jObject = new RequestResponseDataUtil().decryptResponse(jsonObject);
                // The flags are read in this order. IsValid false gives a long toast of Message.
                // IsAuthorisedUser false logs out and closes the task. IsSaved true toasts and
                // closes this screen, and false toasts and stays. A missing flag makes getBoolean
                // throw JSONException.
                if (jObject.getBoolean("IsValid")) {
                    if (jObject.getBoolean("IsAuthorisedUser")) {
                        if (jObject.getBoolean("IsSaved")) {
                            Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            this.activity.finish();
                            return;
                        }
                        Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        // Logout runs first, then the toast, and finishAffinity then closes this
                        // activity and those below it in the same task.
                        Config.logout(this.activity);
                        Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this.activity.finishAffinity();
                        return;
                    }
                } else {
                    Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog d = new Dialog(this.activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_demo);
            TextView tv = d.findViewById(R.id.dialog_info);
            ((TextView) d.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            tv.setText(this.activity.getString(R.string.error_msg));
            d.findViewById(R.id.dialog_ok).setOnClickListener(new SendMessageErrorRetryListener(this, d));
            d.findViewById(R.id.dialog_cancel).setOnClickListener(new SendMessageErrorExitListener(this));
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }
    }
}
