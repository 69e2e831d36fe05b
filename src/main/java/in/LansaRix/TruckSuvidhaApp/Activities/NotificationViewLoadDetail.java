/*
 * Shows one load post, named by the "LoadPostId" intent extra, fetched from the server when the
 * screen opens. onCreate binds the views, shows or hides Assign Truck from the stored member role
 * and wires the buttons. If the device is online it then calls BindLoadViewDetailMethod, which
 * sends an asynchronous request; its callback decrypts the reply, fills the views and stores the
 * poster's number and the login id in fields. The Call Now and Assign Truck buttons read those
 * fields, so they carry real values only after a successful response. Network and HTTP failures
 * show a blocking dialog whose OK repeats the whole request.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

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

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationViewLoadDetail extends Activity {
    static {
        System.loadLibrary("native-lib");
    }
    ImageButton backButton;
    Button assignTruckButton;
    Button callNowButton;
    TextView customerName;
    TextView emailId;
    TextView fromCity;
    TextView toCity;
    TextView weight;
    TextView truckType;
    TextView material;
    TextView noOfTrucks;
    TextView scheduleDate;
    TextView status;
    /**
     * Shown from the start of a request until either callback runs; each retry creates a new one.
     */
    ProgressDialog progressDialog;
    /**
     * Filled from the "PostedByNumber" field of a successful response and dialled by Call Now;
     * stays null until then.
     */
    String postedByNumber;
    /**
     * Role id read from preferences in onCreate; the value 4 hides Assign Truck both at startup
     * and when an open load arrives.
     */
    int memberRoleId=0;
    /**
     * Set to the current login id only once a load has been shown, and passed on to the
     * assign-truck screen.
     */
    String transporterLoginId;

    /**
     * Builds the request from the stored login id, last login time and the intent's load id, then
     * enqueues it; the retry dialogs may call this again, each time with a fresh progress dialog.
     */
    private void BindLoadViewDetailMethod() {
        this.progressDialog = new ProgressDialog(this);
        // The back key can't dismiss the progress dialog; only the callbacks close it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        // Read at request time, so a retry uses whatever login the preferences hold at that
        // moment.
        final String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // Null if the launching intent had no LoadPostId extra; it goes into the request as is.
        final String loadPostId = this.getIntent().getStringExtra("LoadPostId");
        final JsonObject jsonObjectForRequest = new RequestResponseDataUtil().loadPostById(loginId, lastLoginTime, loadPostId);
        CallApiInterface cai = ApiClient.getApiClient().create(CallApiInterface.class);
        // A second util instance, final so the anonymous callback can use it to decrypt the reply.
        final RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Posts the JSON body to the LoadPostById endpoint; enqueue later delivers exactly one of
        // onFailure or onResponse, so this method returns at once.
        retrofit2.Call<JsonObject> request = cai.SendRequestJsonWithBody(ConfigForAPIURL.LoadPostById, jsonObjectForRequest);
        request.enqueue(new Callback<JsonObject>() {
            // Runs when no HTTP response arrives at all. The dialog below can't be closed by touch
            // or back, so the user must pick OK to retry or Cancel to exit.
            public void onFailure(Call<JsonObject> call, Throwable ex) {
                if (NotificationViewLoadDetail.this.progressDialog.isShowing()) {
                    NotificationViewLoadDetail.this.progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(NotificationViewLoadDetail.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView txt_msg = dialog.findViewById(R.id.dialog_info);
                TextView title = dialog.findViewById(R.id.header);
                title.setText(NotificationViewLoadDetail.this.getString(R.string.error));
                txt_msg.setText(NotificationViewLoadDetail.this.getString(R.string.error_msg));
                Button btn_ok = dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Starts the new request before closing this dialog; the new progress
                        // dialog then covers the screen.
                        NotificationViewLoadDetail.this.BindLoadViewDetailMethod();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Closes this activity and the ones below it with the same affinity, not
                        // just this screen.
                        NotificationViewLoadDetail.this.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            // Every HTTP response arrives here; only code 200 is parsed, and any other code gets
            // the retry dialog.
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (NotificationViewLoadDetail.this.progressDialog.isShowing()) {
                    NotificationViewLoadDetail.this.progressDialog.dismiss();
                }

                JsonObject res = response.body();
                if (response.code() == 200) {
                    // A 200 with no body is treated as the post no longer being available: a toast
                    // is shown, then the screen closes.
                    if (res == null) {
                        Toast.makeText(NotificationViewLoadDetail.this, "This Is Not Available Right Now", Toast.LENGTH_SHORT).show();
                        NotificationViewLoadDetail.this.finish();
                        return;
                    }

                    try {
                        // decryptResponse turns the body into a JSONObject. IsValid is checked
                        // first, then IsAuthorisedUser. A missing key or bad JSON throws
                        // JSONException, which is caught below and leaves the views as they were.
                        JSONObject jo = requestResponseDataUtil.decryptResponse(res);
                        if (jo.getBoolean("IsValid")) {
                            if (jo.getBoolean("IsAuthorisedUser")) {
                                // LoadPost arrives as a JSON string nested inside the reply, so it
                                // is parsed a second time.
                                JSONObject loadpost = new JSONObject(jo.getString("LoadPost"));
                                NotificationViewLoadDetail.this.fromCity.setText(loadpost.getString("FromCity"));
                                // Empty text and the literal text "null" both count as no email,
                                // so "Not Available" is shown.
                                if (loadpost.getString("Email")!=null && !loadpost.getString("Email").isEmpty() && !loadpost.getString("Email").equals("null")) {
                                    emailId.setText(loadpost.getString("Email"));
                                } else {
                                    emailId.setText("Not Available");
                                }
                                // This is the only place the field is set, so Assign Truck passes
                                // null if it is pressed before a load is shown.
                                transporterLoginId = loginId;
                                NotificationViewLoadDetail.this.toCity.setText(loadpost.getString("DestinationNames"));
                                NotificationViewLoadDetail.this.weight.setText(loadpost.getString("WeightValue"));
                                NotificationViewLoadDetail.this.truckType.setText(loadpost.getString("TruckType"));
                                NotificationViewLoadDetail.this.material.setText(loadpost.getString("Material"));
                                NotificationViewLoadDetail.this.noOfTrucks.setText(loadpost.getString("NoOfTrucks"));
                                NotificationViewLoadDetail.this.customerName.setText(loadpost.getString("PostedByName"));
                                postedByNumber=loadpost.getString("PostedByNumber");
                                // Drops a midnight time suffix so "yyyy-MM-ddT00:00:00" becomes
                                // "yyyy-MM-dd" for the parser; with any other time the suffix
                                // stays and parse reads only the leading date part.
                                String date = loadpost.getString("Date").replace("T00:00:00", "");
                                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                                Date d = null;
                                try {
                                    d = sd.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Reprints the date as day, short month name and four-digit year,
                                // using the default locale.
                                SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
                                scheduleDate.setText(fmt.format(d));

                                // Status 0 is an open load, 1 fulfilled and 2 cancelled. Only an
                                // open load can show Assign Truck, and then only when the role
                                // isn't 4. Any other status leaves the status text and the button
                                // as they were.
                                if(loadpost.getInt("Status") == 0){
                                    status.setText("Open");
                                    if(memberRoleId!=4){
                                        assignTruckButton.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        assignTruckButton.setVisibility(View.GONE);
                                    }
                                }else if (loadpost.getInt("Status") == 1){
                                    status.setText("Fulfill");
                                    assignTruckButton.setVisibility(View.GONE);
                                }else if (loadpost.getInt("Status") == 2){
                                    status.setText("Cancel");
                                    assignTruckButton.setVisibility(View.GONE);
                                }
                            } else {
                                // The server says the session is no longer authorised, so the
                                // local login is cleared, the server's message is shown and the
                                // whole task is closed.
                                Config.logout(NotificationViewLoadDetail.this);
                                Toast.makeText(NotificationViewLoadDetail.this, jo.getString("Message"), Toast.LENGTH_LONG).show();
                                NotificationViewLoadDetail.this.finishAffinity();
                            }
                        } else {
                            // For an invalid reply only the server's message is shown; the screen
                            // stays open with its fields empty.
                            Toast.makeText(NotificationViewLoadDetail.this, jo.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged; the user sees no message, and the progress
                        // dialog is already gone.
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 replies get the same retry-or-exit dialog as network failures.
                    final Dialog dialog = new Dialog(NotificationViewLoadDetail.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView txt_msg = dialog.findViewById(R.id.dialog_info);
                    TextView title = dialog.findViewById(R.id.header);
                    // The header names the HTTP status, e.g. "Not Found - 404".
                    title.setText(response.message() + " - " + response.code());
                    txt_msg.setText(NotificationViewLoadDetail.this.getString(R.string.error_msg));
                    Button btn_ok = dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            NotificationViewLoadDetail.this.BindLoadViewDetailMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            NotificationViewLoadDetail.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
    }


    /**
     * Views must be bound and the role read before BindLoadViewDetailMethod runs, because its
     * callback writes into these fields.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.notification_view_load_detail);
        // Config.prefManager is a shared static; it is created here if still null, because the
        // role and login details are read from it below.
        if(Config.prefManager ==null){
            Config.prefManager = new PrefManager(NotificationViewLoadDetail.this);
        }
        this.backButton = this.findViewById(R.id.btnImage);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NotificationViewLoadDetail.this.finish();
            }
        });
        this.customerName=this.findViewById(R.id.customerName);
        this.emailId=this.findViewById(R.id.emailId);
        this.fromCity=this.findViewById(R.id.fromCity);
        this.toCity=this.findViewById(R.id.toCity);
        this.truckType=this.findViewById(R.id.truckType);
        this.weight=this.findViewById(R.id.weight);
        this.material=this.findViewById(R.id.material);
        this.noOfTrucks=this.findViewById(R.id.noOfTrucks);
        this.scheduleDate=this.findViewById(R.id.scheduleDate);
        this.status=this.findViewById(R.id.status);
        this.assignTruckButton = this.findViewById(R.id.btnAssignTruck);
        // Sets the initial visibility from the role alone; the response may hide the button again
        // when the load isn't open.
        this.memberRoleId= Config.prefManager.getMemberRoleId();
        if(memberRoleId==4){
            assignTruckButton.setVisibility(View.GONE);
        }else {
            assignTruckButton.setVisibility(View.VISIBLE);
        }
        assignTruckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the assign-truck screen with the login id saved by the last successful
                // load and the same load id this screen was started with.
                Intent i = new Intent(NotificationViewLoadDetail.this, NotificationAssignTruckDetail.class);
                i.putExtra("TransporterLoginId", transporterLoginId);
                i.putExtra("LoadPostId", getIntent().getStringExtra("LoadPostId"));
                startActivity(i);
            }
        });
        this.callNowButton = this.findViewById(R.id.btnCallNow);
        this.callNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialler and the user still places the call, so no
                // call permission is needed; the stored number is prefixed with "+91".
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:+91"+postedByNumber));
                startActivity(callIntent);
            }
        });

        // The load is fetched only when the device is online; otherwise a dialog with no Cancel
        // option is shown.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            this.BindLoadViewDetailMethod();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView txt_msg = dialog.findViewById(R.id.dialog_info);
            TextView title = dialog.findViewById(R.id.header);
            title.setText("Internet Error!");
            txt_msg.setText("No internet connection available. Please make sure your device is connected to internet.");
            // The dialog can't be closed by touch or back and Cancel is hidden, so OK is the only
            // way out: it dismisses the dialog, recreates the screen with a fade and finishes this
            // instance.
            Button btn_ok = dialog.findViewById(R.id.dialog_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    NotificationViewLoadDetail.this.recreate();
                    NotificationViewLoadDetail.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    NotificationViewLoadDetail.this.finish();
                }
            });
            Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
            btn_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
