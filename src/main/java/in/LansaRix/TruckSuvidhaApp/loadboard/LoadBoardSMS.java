/*
 * Runs a form screen where a user sends an SMS about a load post, giving a driver's name and
 * mobile number and a vehicle number in three parts. onCreate binds the views and hides the send
 * button when the load's login id matches the signed-in user's login id. A send tap runs
 * attemptSendMS, which checks every field and then either calls sendSMSAgainstLoadPost or shows an
 * offline dialog. That method builds the request from the form and the stored login data and posts
 * it asynchronously. It then reacts to the decrypted reply flags with a toast, closing the screen,
 * logging out, or a retry dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadBoardSMS extends Activity {

    static {
        // Loads the native library once, when the class is first initialized and before any
        // instance of the screen exists.
        System.loadLibrary("native-lib");
    }

    public ProgressBar progressBar;
    /**
     * Sent in the request as true when the driver radio button is not chosen;
     * sendSMSAgainstLoadPost recomputes it from the button just before building the request.
     */
    boolean notDriver;
    Button cancelButton,sendButton;
    RadioButton driverRadioButton;
    MaterialEditText driverName,driverNumber;
    /**
     * The vehicle number is entered in three parts, validated separately and sent as separate
     * request values.
     */
    MaterialEditText vehicleStateCode,vehicleRtoCode,vehicleNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_view_send_sms);

        // Config.prefManager is a shared static, so it is created only if no earlier screen has
        // already set it; getLoginId and getLastLoginTime below depend on it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        progressBar = findViewById(R.id.progress_bar);
        driverName = findViewById(R.id.Driver);
        driverNumber = findViewById(R.id.driverNumner);

        vehicleStateCode = findViewById(R.id.v1);
        vehicleRtoCode = findViewById(R.id.v2);
        vehicleNumber = findViewById(R.id.v3);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        driverRadioButton = findViewById(R.id.isDriver);
        final RadioButton nonDriver = findViewById(R.id.notADriver);

        sendButton = findViewById(R.id.loadViewSend);
        cancelButton = findViewById(R.id.LoadViewCancel);

        notDriver = !driverRadioButton.isSelected();

        // Both this extra and LoadPostId are expected from the launching intent; a missing
        // LoadPostLoginId would make the comparison below throw.
        String productLoginId = getIntent().getStringExtra("LoadPostLoginId");

        // The poster of the load cannot send an SMS against it
        if (productLoginId.matches(Config.prefManager.getLoginId())) {
            sendButton.setVisibility(View.GONE);
        }

        sendButton.setOnClickListener(v -> attemptSendMS());

        cancelButton.setOnClickListener(v -> finish());
    }

    /**
     * Validates every field before any network work, so the request never goes out with a blank or
     * malformed value.
     */
    private void attemptSendMS(){

        // Reset errors.
        driverNumber.setError(null);
        driverName.setError(null);

        vehicleStateCode.setError(null);
        vehicleRtoCode.setError(null);
        vehicleNumber.setError(null);

        // Every check runs, even after an earlier one fails, so all bad fields show their errors
        // at once; focusView ends on the last failing field in check order. For example, with a
        // bad mobile number and a bad state code, the state code field gets focus.
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(driverNumber.getText().toString())) {
            driverNumber.setError(getText(R.string.provide_mobile_no));
            focusView = driverNumber;
            cancel = true;
        } else if (!driverNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
            driverNumber.setError(getText(R.string.invalid_mobile_no));
            focusView = driverNumber;
            cancel = true;
        }

        // The empty test trims, so a name of only spaces counts as missing; the pattern then
        // allows 2 to 20 letters, spaces or apostrophes, so "O'Neil" passes and "A" fails.
        if(TextUtils.isEmpty(driverName.getText().toString().trim())){
            driverName.setError(getText(R.string.provide_driver_name));
            focusView = driverName;
            cancel = true;
        } else if(!driverName.getText().toString().matches("^[a-zA-Z ']{2,20}")){
            driverName.setError(getText(R.string.invalid_driver_name));
            focusView = driverName;
            cancel = true;
        }

        if(TextUtils.isEmpty(vehicleNumber.getText().toString().trim())){
            vehicleNumber.setError(getText(R.string.required));
            focusView = vehicleNumber;
            cancel = true;
        } else if(!vehicleNumber.getText().toString().matches("^[A-Za-z]{0,2}[0-9]{4,4}")){
            vehicleNumber.setError(getText(R.string.invalid));
            focusView = vehicleNumber;
            cancel = true;
        }

        if(TextUtils.isEmpty(vehicleRtoCode.getText().toString().trim())){
            vehicleRtoCode.setError(getText(R.string.required));
            focusView = vehicleRtoCode;
            cancel = true;
        } else if(!vehicleRtoCode.getText().toString().matches("^[a-zA-Z0-9]{2,2}")){
            vehicleRtoCode.setError(getText(R.string.invalid));
            focusView = vehicleRtoCode;
            cancel = true;
        }

        if(TextUtils.isEmpty(vehicleStateCode.getText().toString().trim())){
            vehicleStateCode.setError(getText(R.string.required));
            focusView = vehicleStateCode;
            cancel = true;
        } else if(!vehicleStateCode.getText().toString().matches("[a-zA-Z]{2,2}")){
            vehicleStateCode.setError(getText(R.string.invalid));
            focusView = vehicleStateCode;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt api call and focus a
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The request is sent only when the connectivity check passes; otherwise a dialog
            // explains the problem instead.
            if(Config.checkInternetConnectionAndInternetAccess(this)) {
                sendSMSAgainstLoadPost();
            }else{

                final Dialog dialog = new Dialog(LoadBoardSMS.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView tv = dialog.findViewById(R.id.header);
                tv.setText("Internet Error!");
                text.setText("No internet connection available. Please make sure your device is connected to internet.");
                //dialog button
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);

                        finish();
                    }
                });
                Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
                cancelBtn.setVisibility(View.GONE);

                // The dialog cannot be closed by an outside touch or the back key, so the OK
                // button is the only way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Reads all values at the moment of sending, so a retry from the error dialogs sends whatever
     * the form holds then.
     */
    private void sendSMSAgainstLoadPost(){
        String loginId = Config.prefManager.getLoginId();
        String timeStamp = Config.prefManager.getLastLoginTime();
        String postId = getIntent().getStringExtra("LoadPostId");
        String driverName = this.driverName.getText().toString().trim();

        String stateCode = vehicleStateCode.getText().toString().trim();
        String rtoCode = vehicleRtoCode.getText().toString().trim();
        String vehicleNumber = this.vehicleNumber.getText().toString().trim();

        String driverNumber = this.driverNumber.getText().toString().trim();

        // Read the user's current choice rather than the state at creation
        notDriver = !driverRadioButton.isChecked();

        // The utility turns the plain values into the JSON request body; the reply is decoded by
        // the same utility's decryptResponse.
        RequestResponseDataUtil requestResponseData = new RequestResponseDataUtil();

        JsonObject jsonObject = requestResponseData.sendSMSAgainstLoadPost (loginId,
                timeStamp,
                postId,
                driverName,
                stateCode,
                rtoCode,
                vehicleNumber,
                notDriver,
                driverNumber);

        // enqueue runs the call off the main thread, and its callbacks return on the main thread,
        // which is why they can show dialogs and toasts directly.
        Call<JsonObject> caller = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SendSmsAgainstLoadPost,jsonObject);
        caller.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(LoadBoardSMS.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView tv = dialog.findViewById(R.id.header);
                tv.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                //dialog button
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a new request with fresh form values; the dialog is then
                        // dismissed, and the new call's result is handled by a new callback.
                        sendSMSAgainstLoadPost();
                        dialog.dismiss();
                    }
                });
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Read before the status check, but used only in the 200 branch.
                JsonObject jsonObject = response.body();

                if(response.code()==200){

                    try {
                        RequestResponseDataUtil requestResponseData = new RequestResponseDataUtil();
                        // A body that cannot be decrypted, or a missing flag key (getBoolean
                        // throws), falls to the catch block and shows a generic error toast.
                        JSONObject responseJsonObject = requestResponseData.decryptResponse(jsonObject);

                        // The flags are checked in order. If IsValid is false, the server message
                        // is shown and the form stays open. If IsAuthorisedUser is false, the user
                        // is logged out and the task is closed. IsSend decides between finishing
                        // and staying for edits.
                        if(responseJsonObject.getBoolean("IsValid")){
                            if(responseJsonObject.getBoolean("IsAuthorisedUser")){
                                if(responseJsonObject.getBoolean("IsSend")){
                                    Toast.makeText(LoadBoardSMS.this, responseJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    Toast.makeText(LoadBoardSMS.this, responseJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // The session is cleared before finishAffinity closes the task's
                                // activities, so the user must sign in again.
                                Config.logout(LoadBoardSMS.this);
                                Toast.makeText(LoadBoardSMS.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }else{
                            Toast.makeText(LoadBoardSMS.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LoadBoardSMS.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                }else {

                    // For any status other than 200, the header shows the HTTP reason and code,
                    // for example "Not Found - 404", with the same retry and cancel choices as a
                    // network failure.
                    final Dialog dialog = new Dialog(LoadBoardSMS.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView tv = dialog.findViewById(R.id.header);
                    tv.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));
                    //dialog button
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendSMSAgainstLoadPost();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }
}
