/*
 * Handles the result of the device-details save request sent by LoginActivity. On an HTTP 200
 * reply it decrypts the body; when the reply is valid and saved, it stores the returned DeviceId
 * in the shared preference manager, and when it is not valid, it shows the server's message. A
 * transport failure or any other status code opens a dialog that cannot be dismissed. Its OK
 * button repeats the save with the same fifteen values, and its cancel button closes the app's
 * task. The values are kept in fields so the retry listeners can hand them back to
 * saveDeviceDetail unchanged.
 */
package in.LansaRix.TruckSuvidhaApp;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**Callback listener of Device details save API
 */
class DeviceDetailsCallback implements Callback<JsonObject> {
    final LoginActivity activity;
    /**
     * value12 is the only int. The retry listeners pass value1 to value15 positionally to
     * saveDeviceDetail, so this order must match that method's parameter order.
     */
    final String value1,value2,value3,value4,value5,value6,value7,value8,value9,value10,value11,value13,value14,value15;final int value12;
    DeviceDetailsCallback(LoginActivity activity, String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, int value12, String value13, String value14, String value15) {
        this.activity=activity;this.value1=value1;this.value2=value2;this.value3=value3;this.value4=value4;this.value5=value5;this.value6=value6;
        this.value7=value7;this.value8=value8;this.value9=value9;this.value10=value10;this.value11=value11;this.value12=value12;this.value13=value13;
        this.value14=value14;this.value15=value15;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView description=dialog.findViewById(R.id.dialog_info);
        TextView header=dialog.findViewById(R.id.header);
        header.setText(activity.getString(R.string.error));
        description.setText(activity.getString(R.string.error_msg));
        Button ok=dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new FailureRetryListener(this,dialog));
        Button cancel=dialog.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new FailureExitListener(this));
        // Both flags are false, so neither the back button nor a tap outside closes the dialog,
        // and the user must choose retry or exit.
        dialog.setCanceledOnTouchOutside(false);dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Read before the status check, but used only in the 200 branch; Retrofit gives a null
        // body for unsuccessful responses.
        JsonObject result=response.body();
        // Only exactly 200 counts as success. Any other code, including another 2xx such as 201,
        // falls to the error dialog, whose header reads like "Not Found - 404".
        if(response.code()==200){
            try {
                final JSONObject jsonObject= new RequestResponseDataUtil().decryptResponse(result);
                boolean status = jsonObject.getBoolean("IsValid");
                if(status){
                    boolean state=jsonObject.getBoolean("IsSaved");
                    // DeviceId is stored only when IsValid and IsSaved are both true. IsSaved
                    // false leaves the stored id unchanged without any message.
                    if(state){
                        int Device_ID = jsonObject.getInt("DeviceId");
                        Config.prefManager.setDeviceId(Device_ID);
                    }
                }else {
                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A missing key or a wrong type in the decrypted reply lands here and is only
                // printed. No dialog or toast appears, and the stored DeviceId is left unchanged.
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView description=dialog.findViewById(R.id.dialog_info);
            TextView header=dialog.findViewById(R.id.header);
            header.setText(response.message() + " - " + response.code());
            description.setText(activity.getString(R.string.error_msg));
            Button ok=dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new ResponseRetryListener(this,dialog));
            Button cancel=dialog.findViewById(R.id.dialog_cancel);
            cancel.setOnClickListener(new ResponseExitListener(this));
            dialog.setCanceledOnTouchOutside(false);dialog.setCancelable(false);
            dialog.show();
        }
    }
}
