/*
 * Shows the contact details of a load post passed in through the launching intent, records on the
 * server that the post was viewed, and lets the user send an SMS to the poster or dial the poster.
 * Each of the three request methods shows a blocking progress dialog and sends one JSON body
 * through Retrofit to its own endpoint. Each then decrypts the reply and branches on its boolean
 * flags: it may take the next step, toast the server Message, or log out and close the task.
 * onCreate binds the views, wires Send SMS and Call Now, and then fires the view-tracking request
 * at once. The methods share the progressDialog field and the static Config.isApiCall flag, which
 * guards the on-open and Send SMS requests and is cleared in those requests' callbacks. HTTP or
 * transport failures open a dialog that cannot be dismissed; its OK reruns the same request and
 * its Cancel closes the task.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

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

/**
 * Reads the extras FullName, UserName, Email, CompanyName, FromCity, PostingLoginId, PostingId and
 * optionally ScheduledType. Only postingLoginId and postingId are kept in fields, because the
 * request methods and the SMS screen need them after onCreate returns.
 */
public class LoadBoardViewContactInfo extends Activity {

    ImageButton backButton;
    /**
     * postingLoginId and postingId come from the intent. loginId is the signed-in user's id from
     * preferences and is compared with postingLoginId to decide whether the contact buttons are
     * shown.
     */
    String postingLoginId,loginId,postingId;
    TextView customerNameView,mobileNoView,companyView,locationView,emailView;
    Button sendSmsButton,callNowButton;
    /**
     * Every request method replaces this field with a new dialog. Callbacks dismiss whichever
     * dialog the field holds when they run, so when requests overlap it refers to the newest one.
     */
    ProgressDialog progressDialog;

    static {
        // Runs once when the class is initialised, before any instance exists. If the library
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class fails to
        // load.
        System.loadLibrary("native-lib");
    }

    /**
     * Records a request for the poster's number against this load post. When the server approves,
     * it opens the dialer with the number the server returns in UserName, not the number shown
     * from the intent. It is reached from Call Now and from its own retry dialogs.
     */
    private void addLoadPostMobileNumberTracking() {

        progressDialog = new ProgressDialog(LoadBoardViewContactInfo.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // Only the login, tracking kind, load post id and scheduled type vary here; the remaining
        // id arguments are always passed as null and -1.
        int TrackingFor = Config.mobileNoTrackingFor("LoadPost");
        String LoadPostId = postingId;
        // Defaults to 0 when the launching intent carries no ScheduledType extra.
        int ScheduledType = getIntent().getIntExtra("ScheduledType", 0);

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.mobileNumberByDifferentIds(LoginId, LastLoginTime, TrackingFor, null, null, LoadPostId, ScheduledType, -1, -1);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> userProfileCall = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.MobileNoByDiffrentIds, jsonObject);
        // enqueue returns at once and the request runs in the background. Retrofit on Android
        // delivers the callbacks on the main thread, which is why they can touch dialogs and
        // toasts directly.
        userProfileCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The isShowing check skips dismiss when the dialog is already gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is used only in the 200 branch. For other status codes Retrofit leaves
                // body() null, and the error dialog below is shown instead.
                JsonObject res = response.body();
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        // getBoolean and getString throw JSONException when a key is missing or
                        // has the wrong type. That exception is caught below, so the user sees
                        // only the already-dismissed progress dialog and no message.
                        jsonObject = new RequestResponseDataUtil().decryptResponse(res);
                        Toast toast;
                        // The flags are checked in order: IsValid, IsAuthorisedOwner,
                        // IsAuthorisedUser, IsActive. For example, valid, owner and user true with
                        // IsActive false gives a Message toast and no dial. Only all four true
                        // reaches the dialer.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedOwner")) {
                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    if (jsonObject.getBoolean("IsActive")) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // but does not place the call. The return skips the shared
                                        // toast.show, since toast is never assigned on this path.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + jsonObject.getString("UserName")));
                                        startActivity(intent);
                                        return;
                                    } else {
                                        toast = Toast.makeText(LoadBoardViewContactInfo.this, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    }
                                } else {
                                    toast = Toast.makeText(LoadBoardViewContactInfo.this, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                }
                            } else {
                                // A failed owner check ends the session. The toast is shown here
                                // because the return below skips the shared show, and
                                // finishAffinity closes this activity together with those below it
                                // in the task.
                                Config.logout(LoadBoardViewContactInfo.this);
                                Toast.makeText(LoadBoardViewContactInfo.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                                return;
                            }
                        } else {
                            toast = Toast.makeText(LoadBoardViewContactInfo.this, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                        }
                        // Every branch that does not return assigns toast exactly once, so it is
                        // definitely assigned when it is shown here.
                        toast.show();
                    } catch (JSONException e) {
                        // JSON errors are only printed to the log.
                        e.printStackTrace();
                    }
                } else {
                    // For a non-200 status the header shows the status text and code, for example
                    // "Not Found - 404", above the generic error_msg text.
                    final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView body = (TextView) dialog.findViewById(R.id.header);
                    body.setText(response.message() + " - " + response.code());
                    String ERROR_MESSAGE = getString(R.string.error_msg);
                    dialog_info.setText(ERROR_MESSAGE);
                    Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry re-enters the whole method, so a new progress dialog and a new
                            // Call are created. A Retrofit Call that has already run cannot be
                            // enqueued again.
                            addLoadPostMobileNumberTracking();
                            dialog.dismiss();
                        }
                    });
                    Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel closes the whole task, not just this screen.
                            finishAffinity();
                        }
                    });
                    // With back and outside taps disabled, the user must choose either retry or
                    // cancel.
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

                final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView body = (TextView) dialog.findViewById(R.id.header);
                body.setText(getString(R.string.error));
                String ERROR_MESSAGE = getString(R.string.error_msg);
                dialog_info.setText(ERROR_MESSAGE);
                Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addLoadPostMobileNumberTracking();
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

    /**
     * Records that the given login viewed the given post. onCreate calls it with the current
     * user's login id, the posting id and page request 2. A saved reply shows nothing at all. The
     * parameters are captured by the retry listeners, so a retry sends exactly the same values.
     */
    final void saveLoadBoardData(String requestedLoginId, String requestedPostId, int pageRequest) {
        progressDialog = new ProgressDialog(LoadBoardViewContactInfo.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String requestById = ConfigForAPIURL.requestById;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // pageRequest travels as text, so 2 is sent as "2", together with the fixed requestById
        // value from ConfigForAPIURL.
        JsonObject jsonObject = requestResponseDataUtil.addTransporterTracking(requestedLoginId, lastLoginTime, requestedPostId, String.valueOf(pageRequest), requestById);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> userProfileCall = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.AddTransporterTracking, jsonObject);
        userProfileCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // This clears the in-flight flag that onCreate set before calling, so that Send
                // SMS, which is blocked while it is true, works again. onFailure clears it too.
                Config.isApiCall = false;
                JsonObject jsonObject1 = response.body();
                if (response.code() == 200) {
                    JSONObject jsonObject2 = null;
                    try {
                        jsonObject2 = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                        Toast toast;
                        // IsValid false gives a long Message toast. IsAuthorisedUser false logs
                        // out and closes the task. IsSaved false gives a short Message toast.
                        // IsSaved true returns silently.
                        if (jsonObject2.getBoolean("IsValid")) {
                            if (jsonObject2.getBoolean("IsAuthorisedUser")) {
                                if (jsonObject2.getBoolean("IsSaved")) {
                                    return;
                                }
                                else {
                                    toast = Toast.makeText(LoadBoardViewContactInfo.this, jsonObject2.getString("Message"), Toast.LENGTH_SHORT);
                                }
                            } else {
                                // The logout path shows its own toast because it returns before
                                // the shared toast.show.
                                Config.logout(LoadBoardViewContactInfo.this);
                                Toast.makeText(LoadBoardViewContactInfo.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                                return;
                            }
                        } else {
                            toast = Toast.makeText(LoadBoardViewContactInfo.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG);
                        }
                        toast.show();

                    } catch (JSONException e) {
                        // A reply missing a flag or Message ends here with only a log entry.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView body = (TextView) dialog.findViewById(R.id.header);
                    // The header gets the HTTP status text and code, as in the number request.
                    body.setText(response.message() + " - " + response.code());
                    String ERROR_MESSAGE = getString(R.string.error_msg);
                    dialog_info.setText(ERROR_MESSAGE);
                    Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retries with the same captured login id, post id and page request.
                            saveLoadBoardData(requestedLoginId, requestedPostId, pageRequest);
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
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The flag is cleared on transport failure as well, so Send SMS is not left
                // blocked.
                Config.isApiCall = false;
                final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView body = (TextView) dialog.findViewById(R.id.header);
                body.setText(getString(R.string.error));
                String ERROR_MESSAGE = getString(R.string.error_msg);
                dialog_info.setText(ERROR_MESSAGE);
                Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The OK retry calls the method directly without going through the
                        // isApiCall guard.
                        saveLoadBoardData(requestedLoginId, requestedPostId, pageRequest);
                        dialog.dismiss();
                    }
                });
                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel ends the task, as in the other error dialogs.
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Records an SMS request for this load post and, once the server reports it saved, opens
     * LoadBoardSMS for the post. It runs from the Send SMS button, which is guarded by isApiCall,
     * or from its own retry dialogs.
     */
    private void saveLoadPostTrackingMethod() {

        progressDialog = new ProgressDialog(LoadBoardViewContactInfo.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // This local loginId shadows the field but reads the same preference value.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String LoadPostId = postingId;
        // Every request from this screen sends MessageId 6 with null as the fourth argument.
        int MessageId = 6;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.saveLoadPostTracking(loginId, lastLoginTime, LoadPostId, null, MessageId);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> userProfileCall = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostTracking, jsonObject);
        userProfileCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared before branching, so the Send SMS button responds again after the SMS
                // screen opens or an error appears.
                Config.isApiCall = false;
                JsonObject jsonObject1 = response.body();
                if (response.code() == 200) {
                    JSONObject jsonObject2 = null;
                    try {
                        jsonObject2 = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                        Toast toast;
                        if (jsonObject2.getBoolean("IsValid")) {
                            if (jsonObject2.getBoolean("IsAuthorisedUser")) {
                                if (jsonObject2.getBoolean("IsSaved")) {
                                    // The SMS screen receives the post id and the poster's login
                                    // id under the keys LoadPostId and LoadPostLoginId. This
                                    // activity is not finished, so back returns here.
                                    Intent intent = new Intent(LoadBoardViewContactInfo.this, LoadBoardSMS.class);
                                    intent.putExtra("LoadPostId",postingId);
                                    intent.putExtra("LoadPostLoginId",postingLoginId);
                                    startActivity(intent);
                                    return;
                                } else {
                                    toast = Toast.makeText(LoadBoardViewContactInfo.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG);
                                }
                            } else {
                                // When the server rejects the user, the session is logged out and
                                // all activities in the task are closed.
                                Config.logout(LoadBoardViewContactInfo.this);
                                Toast.makeText(LoadBoardViewContactInfo.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                                return;
                            }
                        } else {
                            toast = Toast.makeText(LoadBoardViewContactInfo.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG);
                        }
                        // This is reached for an invalid reply or for IsSaved false; both show the
                        // server Message.
                        toast.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView body = (TextView) dialog.findViewById(R.id.header);
                    // For a non-200 reply, the header reads as the status text followed by the
                    // code.
                    body.setText(response.message() + " - " + response.code());
                    String ERROR_MESSAGE = getString(R.string.error_msg);
                    dialog_info.setText(ERROR_MESSAGE);
                    Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The retry calls the method directly; the isApiCall guard on the
                            // button is not consulted here.
                            saveLoadPostTrackingMethod();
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
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared on transport failure, so a later tap on Send SMS is accepted.
                Config.isApiCall = false;
                final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView body = (TextView) dialog.findViewById(R.id.header);
                body.setText(getString(R.string.error));
                String ERROR_MESSAGE = getString(R.string.error_msg);
                dialog_info.setText(ERROR_MESSAGE);
                Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying creates a new progress dialog and a new request.
                        saveLoadPostTrackingMethod();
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

    /**
     * The order matters here: the shared PrefManager must exist before any login id is read, and
     * the views must be bound before the intent data is shown. After that the listeners are
     * attached and the view-tracking request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_view_contact_info);

        // Created here when absent, because the login id check below and every request method read
        // Config.prefManager.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(view -> finish());


        customerNameView = findViewById(R.id.customerName);
        mobileNoView = findViewById(R.id.mobileNo);
        emailView = findViewById(R.id.emailId);
        companyView = findViewById(R.id.company);
        locationView = findViewById(R.id.location);
        sendSmsButton = findViewById(R.id.SendSMS);
        callNowButton = findViewById(R.id.btnCallNow);

        Intent intent = getIntent();
        String customerName = intent.getStringExtra("FullName");
        String contactNumber = intent.getStringExtra("UserName");
        // The extra is blanked when it is null, empty or the literal text "null". For example,
        // "null" is shown as an empty field.
        if(intent.getStringExtra("Email") != null && !intent.getStringExtra("Email").isEmpty() && !intent.getStringExtra("Email").equals("null")){

            emailView.setText(intent.getStringExtra("Email"));
        }
        else{

            emailView.setText("");
        }
        String company = intent.getStringExtra("CompanyName");
        String location = intent.getStringExtra("FromCity");
        postingLoginId = intent.getStringExtra("PostingLoginId");
        postingId = intent.getStringExtra("PostingId");

        customerNameView.setText(customerName);
        mobileNoView.setText(contactNumber);
        // Uses the same null, empty or "null" rule, but shows "Not Available" instead of a blank.
        if(company != null && !company.isEmpty() && !company.equals("null")) {

            companyView.setText(company);
        }
        else{

            companyView.setText("Not Available");
        }
        locationView.setText(location);

        loginId = Config.prefManager.getLoginId();
        // String.matches treats postingLoginId as a regular expression that must match the whole
        // login id, so for plain numeric ids, for example "123" against "123", it acts as
        // equality. A match means the post is the user's own, so both buttons are hidden. Both ids
        // must be non-null, or matches throws NullPointerException.
        if(loginId.matches(postingLoginId)){

            sendSmsButton.setVisibility(View.GONE);
            callNowButton.setVisibility(View.GONE);
        }
        else{

            sendSmsButton.setVisibility(View.VISIBLE);
            callNowButton.setVisibility(View.VISIBLE);
        }
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored silently while another guarded request is pending. The flag is
                // set before the connectivity check so that two quick taps cannot both start a
                // request.
                if(!Config.isApiCall){
                    Config.isApiCall = true;
                    if (Config.checkInternetConnectionAndInternetAccess(LoadBoardViewContactInfo.this)) {
                        saveLoadPostTrackingMethod();
                    } else {
                        // This offline dialog has no cancel button. OK dismisses it and sends the
                        // request without checking connectivity again, and the flag stays true
                        // until that request's callbacks clear it.
                        final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView body = (TextView) dialog.findViewById(R.id.header);
                        body.setText("Internet Error!");
                        String ERROR_MESSAGE = "No internet connection available. Please make sure your device is connected to internet.";
                        dialog_info.setText(ERROR_MESSAGE);
                        Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                saveLoadPostTrackingMethod();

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
        });

        callNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call Now goes straight to the connectivity check, without the isApiCall guard
                // that Send SMS uses.
                if (Config.checkInternetConnectionAndInternetAccess(LoadBoardViewContactInfo.this)) {
                    addLoadPostMobileNumberTracking();
                } else {
                    final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView body = (TextView) dialog.findViewById(R.id.header);
                    body.setText("Internet Error!");
                    String ERROR_MESSAGE = "No internet connection available. Please make sure your device is connected to internet.";
                    dialog_info.setText(ERROR_MESSAGE);
                    Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the other offline dialogs, OK does not retry the number
                            // request here. It calls recreate and finish on this screen, so the
                            // user must tap Call Now again.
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
        });

        // Runs once for each onCreate. If another guarded request holds the flag, no view is
        // recorded for this visit.
        if(!Config.isApiCall){
            Config.isApiCall = true;
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                saveLoadBoardData(loginId, postingId, 2);
            } else {
                // This offline dialog offers only OK, which retries the view tracking.
                final Dialog dialog = new Dialog(LoadBoardViewContactInfo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView body = (TextView) dialog.findViewById(R.id.header);
                body.setText("Internet Error!");
                String ERROR_MESSAGE = "No internet connection available. Please make sure your device is connected to internet.";
                dialog_info.setText(ERROR_MESSAGE);
                Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Retries with the same login id, post id and page request. Connectivity
                        // is not checked again, and the flag stays true until the callbacks clear
                        // it.
                        saveLoadBoardData(loginId, postingId, 2);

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
}
