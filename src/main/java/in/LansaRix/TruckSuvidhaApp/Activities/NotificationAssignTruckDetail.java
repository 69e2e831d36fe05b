/*
 * Collects a driver's name, mobile number and a three-part vehicle number for a load post named in
 * the launching intent, validates them, and posts them to the send-SMS-against-load-post endpoint.
 * onCreate binds the views, adds watchers that move focus across the vehicle-number parts, and
 * wires Send to attemptSendMS and Cancel to finish. attemptSendMS validates every field and checks
 * connectivity before calling SendSMSAgainstLoadPost. That method builds the request through
 * RequestResponseDataUtil, sends it asynchronously with Retrofit, then decrypts the reply and
 * branches on its flags. Login details come from the shared Config.prefManager, which onCreate
 * creates if it is still null.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAssignTruckDetail extends Activity {

    public ProgressBar progressBar;
    MaterialEditText driverNameField;
    MaterialEditText vehicleStateCode;
    MaterialEditText vehicleRtoCode;
    MaterialEditText vehicleSerialCode;
    MaterialEditText driverNumberField;
    RadioButton driverRadio;
    Button sendButton;
    Button cancelButton;
    /**
     * Recomputed from the radio just before each request, so it holds the value of the latest send
     * and stays false until the first one.
     */
    boolean notDriver;
    /**
     * Replaced on every send, retries included, and the callbacks read this field rather than a
     * captured copy, so they dismiss the dialog made by the latest call.
     */
    ProgressDialog progressDialog;

    static {
        // Runs once when the class is initialised, before any instance exists; if the library
        // cannot be found, class loading fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_assign_truck_detail);

        // The preference manager is a shared static that later calls read for the login id and
        // login time, so it must exist before any send.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        progressBar = findViewById(R.id.progress_bar);
        driverNameField = findViewById(R.id.Driver);

        driverNumberField = findViewById(R.id.driverNumner);

        vehicleStateCode = findViewById(R.id.v1);
        vehicleRtoCode = findViewById(R.id.v2);
        vehicleSerialCode = findViewById(R.id.v3);

        vehicleStateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Two characters from letters or space, e.g. "MH", move focus on to the RTO part;
                // the whole text must match, so a third character does not move focus.
                if (vehicleStateCode.getText().toString().matches("[a-zA-Z ]{2,2}")) {
                    vehicleRtoCode.requestFocus();
                }

            }
        });
        vehicleRtoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly two digits, e.g. "04", move focus on to the serial part; letters such as
                // "AB" do not, although validation accepts them.
                if (vehicleRtoCode.getText().toString().matches("^[0-9]{2,2}")) {
                    vehicleSerialCode.requestFocus();
                }

            }
        });


        // Only driverRadio is read later; its checked state decides the driver flag in
        // SendSMSAgainstLoadPost.
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        driverRadio = findViewById(R.id.isDriver);
        RadioButton notDriverRadio = findViewById(R.id.notADriver);
        sendButton = findViewById(R.id.loadViewSend);
        cancelButton = findViewById(R.id.LoadViewCancel);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSendMS();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Shows a non-cancelable progress dialog, sends the form with the session details, and on
     * reply either closes this screen, logs the user out, or shows a message. Both error dialogs
     * offer a retry that calls this method again.
     */
    private void SendSMSAgainstLoadPost()  {
        progressDialog = new ProgressDialog(NotificationAssignTruckDetail.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The radio as the user left it; this value is sent as the driver flag.
        notDriver = !driverRadio.isChecked();
        // The login id fills three argument slots. The two intent extras are passed as read, so a
        // missing extra goes into the request as null.
        JsonObject jsonObject = new RequestResponseDataUtil().sendSmsAgainstLoadPostDirectory(
                Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(),
                Config.prefManager.getLoginId(),
                getIntent().getStringExtra("LoadPostId"),
                driverNameField.getText().toString().trim(),
                vehicleStateCode.getText().toString().trim(),
                vehicleRtoCode.getText().toString().trim(),
                vehicleSerialCode.getText().toString().trim(),
                notDriver, 5,
                driverNumberField.getText().toString().trim(),
                getIntent().getStringExtra("TransporterLoginId"),
                Config.prefManager.getLoginId()
        );

        // The call is enqueued off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so toasts and dialogs are created directly in them.
        ApiClient.getApiClient().create(CallApiInterface.class).
                SendRequestJsonWithBody(ConfigForAPIURL.SendSmsAgainstLoadPostDirectory, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The body is used only in the 200 branch; for other codes Retrofit leaves it
                // null.
                JsonObject jsonObject = response.body();

                if(response.code() == 200) {
                    JSONObject jsonObject1 = null;
                    try {
                        // Any flag or message missing from the decrypted object makes the getters
                        // below throw JSONException, which lands in the catch.
                        jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        Toast toast = null;
                        // Flags are checked in order: not valid gives a long toast; unauthorised
                        // owner logs out; unauthorised user gives a long toast; sent closes the
                        // screen; not sent gives a short toast and stays here.
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedOwner")) {
                                if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                    if (jsonObject1.getBoolean("IsSend")) {
                                        Toast.makeText(NotificationAssignTruckDetail.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                                        finish();
                                        return;
                                    } else {
                                        toast = Toast.makeText(NotificationAssignTruckDetail.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    toast = Toast.makeText(NotificationAssignTruckDetail.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG);
                                }
                            } else {
                                // Clears the session, then finishAffinity closes this activity and
                                // those below it in the same task.
                                Config.logout(NotificationAssignTruckDetail.this);
                                Toast.makeText(NotificationAssignTruckDetail.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                                return;
                            }
                        } else {
                            toast = Toast.makeText(NotificationAssignTruckDetail.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG);
                        }
                        // Reached only from the three branches that assign toast, so it is
                        // non-null here.
                        toast.show();

                    } catch (JSONException e) {
                        // The error is only printed; the progress dialog was already dismissed, so
                        // the form stays on screen with no message.
                        e.printStackTrace();
                    }
                }else{
                    // Any status other than 200, e.g. 500, shows its reason and code in the
                    // header, such as "Internal Server Error - 500".
                    final Dialog dialog = new Dialog(NotificationAssignTruckDetail.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message()+" - "+response.code());
                    textView.setText(getString(R.string.error_msg));

                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry re-reads every field, so edits made since the first send
                            // would be used; it is not re-validated by attemptSendMS.
                            SendSMSAgainstLoadPost();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling leaves this activity and those below it in the task
                            // rather than returning to the form.
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The api did not respond.
                final Dialog dialog = new Dialog(NotificationAssignTruckDetail.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                // No status code exists on a transport failure, so the header shows a generic
                // error string instead.
                header.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));

                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same retry path as the HTTP error dialog: a new progress dialog and
                        // request are made before this one closes.
                        SendSMSAgainstLoadPost();
                        dialog.dismiss();
                    }
                });
                Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /***
     * Check the driver details and validate them.
     */
    private void attemptSendMS() {

        // Reset errors.
        vehicleStateCode.setError(null);
        vehicleRtoCode.setError(null);
        vehicleSerialCode.setError(null);
        driverNameField.setError(null);
        driverNumberField.setError(null);

        // Every check runs even after one fails, so all invalid fields show their error at once;
        // cancel records whether any failed.
        boolean cancel = false;
        View focusView = null;
        // Check for a valid mobile number.
        if (TextUtils.isEmpty(driverNumberField.getText().toString())) {
            driverNumberField.setError(getText(R.string.provide_mobile_no));
            focusView = driverNumberField;
            cancel = true;
        } else if (!driverNumberField.getText().toString().matches("^[6-9][0-9]{9}")) {
            driverNumberField.setError(getText(R.string.invalid_mobile_no));
            focusView = driverNumberField;
            cancel = true;
        }

        // Check for driver name.
        if (TextUtils.isEmpty(driverNameField.getText().toString().trim())) {
            driverNameField.setError(getText(R.string.provide_driver_name));
            focusView = driverNameField;
            cancel = true;
        } else if (!driverNameField.getText().toString().matches("^[a-zA-Z ']{2,20}")) {
            driverNameField.setError(getText(R.string.invalid_driver_name));
            focusView = driverNameField;
            cancel = true;
        }


        if (TextUtils.isEmpty(vehicleSerialCode.getText().toString().trim())) {
            vehicleSerialCode.setError(getText(R.string.required));
            focusView = vehicleSerialCode;
            cancel = true;
        } else if (!vehicleSerialCode.getText().toString().matches("^[A-Za-z]{0,2}[0-9]{4,4}")) {
            vehicleSerialCode.setError(getText(R.string.invalid));
            focusView = vehicleSerialCode;
            cancel = true;
        }

        if (TextUtils.isEmpty(vehicleRtoCode.getText().toString().trim())) {
            vehicleRtoCode.setError(getText(R.string.required));
            focusView = vehicleRtoCode;
            cancel = true;
        } else if (!vehicleRtoCode.getText().toString().matches("^[a-zA-Z0-9]{2,2}")) {
            vehicleRtoCode.setError(getText(R.string.invalid));
            focusView = vehicleRtoCode;
            cancel = true;
        }


        if (TextUtils.isEmpty(vehicleStateCode.getText().toString().trim())) {
            vehicleStateCode.setError(getText(R.string.required));
            focusView = vehicleStateCode;
            cancel = true;
        } else if (!vehicleStateCode.getText().toString().matches("[a-zA-Z]{2,2}")) {
            vehicleStateCode.setError(getText(R.string.invalid));
            focusView = vehicleStateCode;
            cancel = true;
        }

        // Checks run from mobile number to state code and each failure overwrites focusView, so
        // the last failing one gets focus: a bad name plus a bad state code focuses the state
        // code. focusView is set whenever cancel is true.
        if (cancel) {
            // There was an error; focus the field with an error.
            focusView.requestFocus();
        } else if(!Config.checkInternetConnectionAndInternetAccess(NotificationAssignTruckDetail.this)){

            // Shown only after validation passes but the connectivity check fails; no request is
            // sent in this case.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            textView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // OK dismisses the dialog, calls recreate with a fade transition and then
                    // calls finish.
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
            // With cancel hidden and the dialog not cancelable, OK is the only way to close it.
            dialogCancelButton.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // write data to the server.
            SendSMSAgainstLoadPost();
        }
    }
}
