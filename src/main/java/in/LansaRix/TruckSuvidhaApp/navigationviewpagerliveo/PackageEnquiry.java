/*
 * Activity that collects a sales enquiry and posts it to the server. onCreate fills name, phone
 * and email from the stored profile and locks name and phone. The button runs attemptEnquiryMail,
 * which validates all four fields and checks connectivity, then calls packageEnquiry.
 * packageEnquiry sends an asynchronous Retrofit request, and its callbacks either toast the
 * server's message or show an error dialog with retry. The progressDialog field and the four input
 * fields are shared between onCreate, the validator and the network callbacks.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class PackageEnquiry extends Activity {
    /**
     * Replaced with a new instance on every packageEnquiry call, so the callbacks dismiss the
     * dialog from the most recent attempt.
     */
    ProgressDialog progressDialog;
    ImageButton closeButton;
    Button enquiryButton;

    /**
     * Assigned only in onCreate; attemptEnquiryMail and packageEnquiry read them, so neither may
     * run before onCreate has finished.
     */
    private MaterialEditText name, email, phoneNo, message;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_enquiry);

        // Creates the shared preference helper if no other screen has done so yet; the
        // getFullName, getEmail and getMobileNumber reads below would fail on a null prefManager.
        if (Config.prefManager==null) {
            Config.prefManager = new PrefManager(this);
        }

        closeButton=(ImageButton)findViewById(R.id.btnImage);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


        name = findViewById(R.id.nameEnquiry);
        email =  findViewById(R.id.emailEnquiry);
        phoneNo =  findViewById(R.id.phoneEnquiry);
        message =findViewById(R.id.messageEnquiry);





        final ProgressBar progressBar =  findViewById(R.id.progress_bar);


        String full_name = Config.prefManager.getFullName();

        String email1 = Config.prefManager.getEmail();
        String phone_number = Config.prefManager.getMobileNumber();
        name.setText(full_name);
        phoneNo.setText(phone_number);
        email.setText(email1);
        // Name and phone are fixed to the stored profile values. An empty stored value leaves a
        // disabled empty field, which validation then reports.
        name.setEnabled(false);
        name.setTextColor(Color.BLACK);
        phoneNo.setEnabled(false);
        phoneNo.setTextColor(Color.BLACK);

        // Email stays editable only when the profile has none, so the user can type one in;
        // otherwise it is locked like name and phone.
        if (!email.getText().toString().isEmpty()){
            email.setEnabled(false);
            email.setTextColor(Color.BLACK);
        }else {
            email.setEnabled(true);
        }





        enquiryButton = findViewById(R.id.buttonEnquiry);

        enquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptEnquiryMail();
            }
        });

    }


    private void attemptEnquiryMail() {

        // Clears errors from any earlier attempt so only the current failures are shown.
        name.setError(null);
        email.setError(null);
        phoneNo.setError(null);
        message.setError(null);

        boolean cancel = false;
        View focusView = null;
        // The checks are independent ifs, so every failing field gets its own error. focusView
        // ends on the last failure in the order name, phone, email, message. Example: empty phone
        // and empty message mark both, and focus goes to message.
        if (TextUtils.isEmpty(name.getText().toString())) {
            name.setError(getString(R.string.provide_first_name));
            focusView = name;
            cancel = true;
        }if (TextUtils.isEmpty(phoneNo.getText().toString())) {
            phoneNo.setError(getString(R.string.provide_mobile_no));
            focusView = phoneNo;
            cancel = true;
        }else if (!(phoneNo.getText().toString().matches("^[6-9][0-9]{9}"))) {
            phoneNo.setError(getString(R.string.mobile_no_characters));
            focusView = phoneNo;
            cancel = true;
        } if (TextUtils.isEmpty(email.getText().toString())) {
            email.setError(getString(R.string.provide_email));
            focusView = email;
            cancel = true;
        }else if (!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)+")) {
            email.setError(getString(R.string.invalid_email));
            focusView = email;
            cancel = true;
        } if (TextUtils.isEmpty(message.getText().toString())) {
            message.setError(getString(R.string.write_your_messge));
            focusView = message;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();

        }else {
            if (Config.checkInternetConnectionAndInternetAccess(PackageEnquiry.this)) {
                packageEnquiry();
            } else {
                // No connection: a dialog that cannot be dismissed by back or an outside touch.
                // Cancel is hidden, so OK is the only exit; it dismisses the dialog, recreates the
                // screen with a fade, then finishes.
                final Dialog dialog = new Dialog(PackageEnquiry.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });


                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);

                dialog_cancel.setVisibility(View.GONE);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Sends the enquiry. It can be re-entered from the retry buttons below, and each run shows a
     * fresh blocking progress dialog and re-reads the current field text.
     */
    private void packageEnquiry() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String full_name = name.getText().toString().trim();
        String phone_number = phoneNo.getText().toString().trim();
        String email_id = email.getText().toString().trim();
        String messages = message.getText().toString().trim();

        String requestById = ConfigForAPIURL.requestById;

        // The category values "11" and "Sales Query" are fixed for every enquiry sent from this
        // screen. requestById comes from the shared ConfigForAPIURL setting.
        JsonObject saveInquiryJsonRequestObject = new RequestResponseDataUtil().saveInquiry(full_name, phone_number, email_id,"11","Sales Query", messages, requestById);

        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> saveInquriyResponceCall = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.SaveInquiry, saveInquiryJsonRequestObject);
        // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, which lets them touch views and dialogs directly.
        saveInquriyResponceCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Guarded so that dismissing a dialog that is no longer showing is skipped.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Read before the status check but used only in the 200 branch; a non-2xx response
                // has no parsed body.
                JsonObject saveInquiryJsonResponseObject = response.body();
                // Only exactly 200 counts as success. Any other code, for example 500, shows a
                // dialog whose header joins the HTTP reason and code, such as "Internal Server
                // Error - 500".
                if (response.code() == 200) {
                    try {
                        // Turns the Gson body into an org.json object so the boolean and string
                        // keys below can be read with getBoolean and getString.
                        JSONObject saveInquiryResponseObj = new RequestResponseDataUtil().decryptResponse(saveInquiryJsonResponseObject);

                        // Only IsValid plus IsSaved closes the screen. Otherwise the server
                        // Message is toasted and the form stays open for editing. A missing key
                        // makes getBoolean throw, which is logged and a generic error is
                        // toasted.
                        if (saveInquiryResponseObj.getBoolean("IsValid")) {
                            if(saveInquiryResponseObj.getBoolean("IsSaved")) {
                                Toast.makeText(PackageEnquiry.this, saveInquiryResponseObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(PackageEnquiry.this, saveInquiryResponseObj.getString("Message"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(PackageEnquiry.this, saveInquiryResponseObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PackageEnquiry.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Server returned a non-200 status: a non-cancelable dialog offering retry or
                    // exit.
                    final Dialog dialog = new Dialog(PackageEnquiry.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));

                    Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts a new request with the field values as they are now, then
                            // closes this dialog; the new progress dialog has already been shown
                            // by then.
                            packageEnquiry();
                            dialog.dismiss();
                        }
                    });

                    Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finishes this activity and every activity below it in the same task.
                            finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP response is available, for example a network or body
                // conversion error. It offers the same retry and exit choices as the non-200 case,
                // but under a generic error header.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(PackageEnquiry.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));

                Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        packageEnquiry();
                        dialog.dismiss();
                    }
                });

                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    static {
        System.loadLibrary("native-lib");
    }
}
