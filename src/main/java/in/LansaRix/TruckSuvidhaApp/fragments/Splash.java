/*
 * Runs the app's launch screen: it makes sure the shared Config.prefManager exists, then sends the
 * user to truck tracking, a language picker, the main drawer or login, depending on stored flags.
 * For a stored user it re-authenticates with the server, copies the returned profile fields into
 * Config.prefManager and opens NavigationDrawer. When that fails, a dialog offers re-login, retry
 * or exit. A separate location path goes from a permission request to a location-settings check
 * and then to a GPSTracker lookup, resuming through onRequestPermissionsResult and
 * onActivityResult. Config.prefManager is the state most steps read and write, so onCreate creates
 * it before anything else uses it.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Activities.TrackingTruckActivity;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.LoginActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.NetworkChangeReceiver;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends AppCompatActivity {

    /**
     * Shared by checkPreviousLoginUser and its Retrofit callbacks. Each call replaces it with a
     * new dialog, and the callbacks dismiss whichever dialog the field holds when they run.
     */
    ProgressDialog progressDialog;
    public ProgressBar progressBar;
    /**
     * Built by gpsOn. Once it is non-null, later gpsOn calls return without starting another
     * settings check.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Passed to requestPermissions in checkLocationPermission and matched in
     * onRequestPermissionsResult to recognise the fine-location answer.
     */
    private static final int PERMISSIONS_REQUEST_FINE_LOCATION = 101;
    GPSTracker gpsTracker;
    SelectLanguagePopup languagePopup;
    /**
     * Static, so the last locale set by either setLocale or the popup's changeLocale is shared by
     * every Splash instance.
     */
    private static Locale myLocale;
    /**
     * Both flags are read from preferences in onCreate and choose its branch. Inside the login
     * callback, a Boolean local named isFirstTimeUser hides this field.
     */
    boolean hasLogin = false, isFirstTimeUser = false;
    /**
     * The field has the same name as the receiver class. In the new expression in onCreate the
     * name resolves to the class, and elsewhere it means this field.
     */
    private BroadcastReceiver NetworkChangeReceiver = null;
    static {
        // Loads the native library named "native-lib" when the class is first initialised. If
        // loading fails, an UnsatisfiedLinkError is thrown before any Splash instance exists.
        System.loadLibrary("native-lib");
    }
    /**
     * Below API 23, permissions are granted at install time, so the method goes straight to gpsOn.
     * On 23 and above it either asks for fine location, with the answer arriving in
     * onRequestPermissionsResult, or continues to gpsOn when the permission is already held.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int fineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_FINE_LOCATION);
            } else {
                gpsOn();
            }
        } else {
            gpsOn();
        }
    }
    /**
     * Re-authenticates the stored user without blocking the UI. It shows a progress dialog that
     * cannot be cancelled, enqueues the request through Retrofit, and leaves the choice of the
     * next screen to onResponse or onFailure. The retry buttons call it again, and each call opens
     * a fresh progress dialog.
     */
    private void checkPreviousLoginUser() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String userName = Config.prefManager.getUserId();
        String password = Config.prefManager.getPassword();
        String loginId = ConfigForAPIURL.requestById;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The body is built by RequestResponseDataUtil.authorisedUser from the stored user id and
        // password, fixed coordinate and address strings, and ConfigForAPIURL.requestById.
        JsonObject authorizedUserBody = requestResponseDataUtil.authorisedUser(userName, password, "0.0, 0.0", "0.0.0.0", loginId);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AuthorisedUser, authorizedUserBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first so that it never stays on top of the result dialog or the next
                // screen, whichever branch follows.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseEncrypted = response.body();
                int statusCode = response.code();
                // Only HTTP 200 is treated as a server answer and decrypted. Any other code, for
                // example 500, goes to the retry dialog below, whose header reads like "Internal
                // Server Error - 500".
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultDecrypted = requestResponseDataUtil.decryptResponse(responseEncrypted);
                        // Two flags gate success: IsValid on the decrypted result, and
                        // IsAuthorised inside the AuthorizedUser string, which is parsed as a
                        // second JSON object. If either flag is false, the server's Message text
                        // is shown in a dialog with re-login and finish buttons.
                        boolean isValid = resultDecrypted.getBoolean("IsValid");
                        final Dialog dialog_info;
                        if (isValid) {
                            JSONObject jsonObject = new JSONObject(resultDecrypted.getString("AuthorizedUser"));
                            boolean isAuthorized = jsonObject.getBoolean("IsAuthorised");
                            if (isAuthorized) {
                                // Each getString, getBoolean or getInt here throws JSONException
                                // when its key is missing. The catch below only prints the trace,
                                // so prefs written before that key stay saved, no navigation
                                // happens, and the progress dialog is already gone.
                                String dateAndTime = jsonObject.getString("ApiSecret");
                                Config.prefManager.setLastLoginTime(dateAndTime);
                                String id = jsonObject.getString("UId");
                                Config.prefManager.setLoginId(id);
                                int memRole = Integer.valueOf(jsonObject.getInt("MemberRoleId"));
                                Config.prefManager.setMemberRoleId(memRole);
                                String unReadCount = jsonObject.getString("UnReadCount");
                                Config.prefManager.setUnReadCount(unReadCount);
                                int mobileAppVersion = jsonObject.getInt("LastMobileAppVersion");
                                Config.prefManager.setLatestAppVersion(mobileAppVersion);
                                String fullName = jsonObject.getString("FullName");
                                Config.prefManager.setFullName(fullName);
                                String emailAddress = jsonObject.getString("Email");
                                Config.prefManager.setEmail(emailAddress);
                                Boolean isOrderManagement = jsonObject.getBoolean("IsOrderManagement");
                                Config.prefManager.setIsOrderManagement(isOrderManagement);
                                String loginName = jsonObject.getString("UserName");
                                Config.prefManager.setMobileNumber(loginName);
                                Boolean isVerified = jsonObject.getBoolean("IsVerified");
                                Config.prefManager.setIsVerified(isVerified);
                                Boolean isPackageActive = jsonObject.getBoolean("PackageStatus");
                                Config.prefManager.setPackageStatus(isPackageActive);
                                Boolean isFirstTimeUser = jsonObject.getBoolean("IsFirstLoginByApp");
                                Config.prefManager.setIsFirstLoginByApp(isFirstTimeUser);
                                Boolean IsTruckOperator = jsonObject.getBoolean("IsTruckOperator");
                                Config.prefManager.setIsTruckOperator(IsTruckOperator);
                                Boolean isSelfVerified = jsonObject.getBoolean("IsSetOfficeLocation");
                                Config.prefManager.setIsSelfVerified(isSelfVerified);
                                String officeLocation = jsonObject.getString("OfficeCoordinates");
                                Config.prefManager.setOfficeCoordinates(officeLocation);
                                Boolean isEmailVerified = jsonObject.getBoolean("IsEmailVerified");
                                Config.prefManager.setIsEmailVerified(isEmailVerified);
                                Config.prefManager.setIsPopUp(true);

                                String imageData = jsonObject.getString("Image");
                                // JSONObject.getString returns the text "null" for a JSON null, so
                                // that text is handled the same way as an empty value.
                                if (imageData != null && !imageData.isEmpty() && !imageData.equals("null")) {
                                    // Keeps what follows the last "~" plus one more character. For
                                    // "~/Images/p.jpg", "~" is at index 0, so substring(2) gives
                                    // "Images/p.jpg". With no "~", lastIndexOf returns -1 and only
                                    // the first character is dropped.
                                    String imgURl = imageData.substring(imageData.lastIndexOf("~") + 2);
                                    Config.prefManager.setImageURL(imgURl);
                                } else {
                                    Config.prefManager.setImageURL(null);
                                }
                                // Both counters go up by one per successful re-authentication, so
                                // a stored use count of 4 becomes 5.
                                int loginCount = Config.prefManager.getUseCount();
                                Config.prefManager.setUseCount(loginCount + 1);
                                Config.prefManager.setUnReadCount(jsonObject.getString("UnReadCount"));
                                int packageCount = Config.prefManager.getPackageUseCount();
                                Config.prefManager.setPackageUseCount(packageCount + 1);
                                // NavigationDrawer gets the launching intent's Id, LoginId and
                                // notificationType, each defaulting to 0 when absent, so values
                                // this screen was started with are passed on to the drawer.
                                if (getIntent().getIntExtra("notificationType", 0) != 0) {
                                    Intent intent = new Intent(Splash.this, NavigationDrawer.class);
                                    intent.putExtra("Id", getIntent().getIntExtra("Id", 0));
                                    intent.putExtra("LoginId", getIntent().getIntExtra("LoginId", 0));
                                    intent.putExtra("notificationType", getIntent().getIntExtra("notificationType", 0));
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Splash.this, NavigationDrawer.class);
                                    intent.putExtra("Id", getIntent().getIntExtra("Id", 0));
                                    intent.putExtra("LoginId", getIntent().getIntExtra("LoginId", 0));
                                    intent.putExtra("notificationType", getIntent().getIntExtra("notificationType", 0));
                                    startActivity(intent);
                                }
                                // The return stops this path from reaching dialog_info.show()
                                // below. dialog_info is assigned only in the failure branches, and
                                // Java's definite-assignment rule needs this path to end here.
                                finish();
                                return;
                            } else {
                                dialog_info = new Dialog(Splash.this);
                                dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog_info.setContentView(R.layout.dialog_demo);
                                TextView logintext = (TextView) dialog_info.findViewById(R.id.dialog_info);
                                logintext.setText(resultDecrypted.getString("Message"));
                                Button changeScreen = (Button) dialog_info.findViewById(R.id.dialog_ok);
                                changeScreen.setText(Splash.this.getString(R.string.enter_again));
                                changeScreen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Reads the login id saved by an earlier session and
                                        // unsubscribes from the Firebase Messaging topic of that
                                        // name before LoginActivity opens. Setting the first-time
                                        // flag to false makes the next launch show the language
                                        // popup in onCreate.
                                        String lname = Config.prefManager.getLoginId();
                                        Config.prefManager.setIsFirstTimeUser(false);
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(lname);
                                        Intent intent = new Intent(Splash.this, LoginActivity.class);
                                        startActivity(intent);
                                        dialog_info.dismiss();
                                        finish();
                                    }
                                });
                                Button cancel = (Button) dialog_info.findViewById(R.id.dialog_cancel);
                                cancel.setText(Splash.this.getString(R.string.finish));
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closes only this activity, unlike the finishAffinity
                                        // used by the error dialogs below.
                                        finish();
                                    }
                                });
                                dialog_info.setCanceledOnTouchOutside(false);
                            }

                        } else {
                            // Same dialog as the unauthorised case, shown here because IsValid is
                            // false. OK leads to login and Cancel closes the screen.
                            dialog_info = new Dialog(Splash.this);
                            dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_info.setContentView(R.layout.dialog_demo);
                            TextView logintext = (TextView) dialog_info.findViewById(R.id.dialog_info);
                            logintext.setText(resultDecrypted.getString("Message"));
                            Button changeScreen = (Button) dialog_info.findViewById(R.id.dialog_ok);
                            changeScreen.setText(Splash.this.getString(R.string.enter_again));
                            changeScreen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String lname = Config.prefManager.getLoginId();
                                    Config.prefManager.setIsFirstTimeUser(false);
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(lname);
                                    Intent intent = new Intent(Splash.this, LoginActivity.class);
                                    startActivity(intent);
                                    dialog_info.dismiss();
                                    finish();
                                }
                            });
                            Button cancel = (Button) dialog_info.findViewById(R.id.dialog_cancel);
                            cancel.setText(Splash.this.getString(R.string.finish));
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            dialog_info.setCanceledOnTouchOutside(false);

                        }
                        // Runs only after one of the two failure branches, both of which assign
                        // dialog_info.
                        dialog_info.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached for any status other than 200. response.body() is not read on this
                    // path.
                    final Dialog errorDialog = new Dialog(Splash.this);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) errorDialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) errorDialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(Splash.this.getString(R.string.error_msg));
                    Button okButton = (Button) errorDialog.findViewById(R.id.dialog_ok);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry runs the whole request again before dismissing this dialog, so
                            // a new progress dialog appears first.
                            checkPreviousLoginUser();
                            errorDialog.dismiss();
                        }
                    });
                    Button cancelButton = (Button) errorDialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finishAffinity closes this activity and the activities below it in
                            // the same task.
                            finishAffinity();
                        }
                    });
                    errorDialog.setCanceledOnTouchOutside(false);
                    // Back presses and outside taps are both blocked, so the user has to choose
                    // retry or exit.
                    errorDialog.setCancelable(false);
                    errorDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog errorDialog = new Dialog(Splash.this);
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) errorDialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) errorDialog.findViewById(R.id.header);
                header.setText(Splash.this.getString(R.string.error));
                text.setText(Splash.this.getString(R.string.error_msg));
                Button okButton = (Button) errorDialog.findViewById(R.id.dialog_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPreviousLoginUser();
                        errorDialog.dismiss();
                    }
                });
                Button cancelButton = (Button) errorDialog.findViewById(R.id.dialog_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.setCancelable(false);
                errorDialog.show();
            }
        });
    }
    /**
     * Reached after gpsOn's settings check passes. When GPSTracker reports that a location can be
     * obtained, it runs the same credential check as onCreate. Otherwise it does nothing further.
     */
    private void getLocation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        gpsTracker = new GPSTracker(Splash.this);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        if (gpsTracker.canGetLocation()) {

            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            String latt = Double.toString(latitude);
            String longg = Double.toString(longitude);
            String locationCoordinates = latt + "," + longg;
            String userName = Config.prefManager.getUserId();
            String password = Config.prefManager.getPassword();
            // Credentials count as missing when they are null, empty or the literal text "null",
            // so a stored password of "null" sends the user to LoginActivity.
            if (userName == null || userName.isEmpty() || userName.equals("null") || password == null || password.isEmpty() || password.equals("null")) {
                Intent intent = new Intent(Splash.this, LoginActivity.class);
                startActivity(intent);
            } else {
                // Config.checkInternetConnectionAndInternetAccess decides between a live
                // re-authentication and the offline dialog below.
                Boolean checkInternet = Config.checkInternetConnectionAndInternetAccess(this);
                if (checkInternet) {
                    checkPreviousLoginUser();
                } else {
                    final Dialog dialog_info = new Dialog(this);
                    dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_info.setContentView(R.layout.dialog_demo);
                    TextView logintext = (TextView) dialog_info.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog_info.findViewById(R.id.header);
                    header.setText("Internet Error!");
                    logintext.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button dialogButton = (Button) dialog_info.findViewById(R.id.dialog_ok);
                    // Cancel is hidden, so OK is the only exit: it dismisses the dialog and
                    // recreates the activity, which runs the launch flow again.
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_info.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    Button cancelButton = (Button) dialog_info.findViewById(R.id.dialog_cancel);
                    cancelButton.setVisibility(View.GONE);
                    dialog_info.setCanceledOnTouchOutside(false);
                    dialog_info.setCancelable(false);
                    dialog_info.show();
                }
            }
        }
    }

    // Function to request the location after user give permission
    private void gpsOn() {
        // Guards against running the settings check twice. The field is set within this block, so
        // only the first call does any work.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            googleApiClient.connect();

            // Asks for high accuracy with updates every 30000 ms and no faster than every 5000 ms.
            // These values only shape the settings check below.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(TimeUnit.SECONDS.toMillis(30));
            locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(5));

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Keeps the system prompt available whenever the location settings need a change.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    final Status status = result.getStatus();
                    // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE both continue to getLocation.
                    // RESOLUTION_REQUIRED opens the system prompt under request code 1000, which
                    // onActivityResult handles. Any other code leaves the screen waiting.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            getLocation();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                // If the prompt cannot be sent, the exception is dropped and no
                                // further step is taken.
                                status.startResolutionForResult(Splash.this, 1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1000):
                if (resultCode == RESULT_OK) {
                    recreate();
                } else {
                    Toast.makeText(Splash.this, "Please turn on GPS.", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case (111):
                checkLocationPermission();
                break;
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null, and also when a network exists but is not connected.
     */
    private boolean isConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();

    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout is set and Config.prefManager exists before any branch
        // below reads preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        MultiDex.install(this);
        // Created only if no earlier screen has set it, so every later prefManager call in this
        // class finds a store.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(Splash.this);
        }
        // preparing network change
        NetworkChangeReceiver = new NetworkChangeReceiver();
        // Listens for connectivity-change broadcasts while this screen lives. The lifecycle
        // overrides below remove the receiver again.
        registerReceiver(NetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        isFirstTimeUser = Config.prefManager.getIsFirstTimeUser();

        // A pending share-location login takes priority. The flag is cleared before
        // TrackingTruckActivity starts, so the next launch takes the normal path.
        boolean shareLocationLogin = Config.prefManager.getIsShareLocationLogin();
        if (shareLocationLogin) {
            Config.prefManager.setIsShareLocationLogin(false);
            Intent intent = new Intent(Splash.this, TrackingTruckActivity.class);
            // Id is forwarded as a CharSequence extra, not as the int read elsewhere in this
            // class.
            intent.putExtra("Id", getIntent().getCharSequenceExtra("Id"));
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else if (!isFirstTimeUser) {
            languagePopup = new SelectLanguagePopup(this);
            languagePopup.setTitle("Forgot Password");
            languagePopup.setCancelable(false);
            languagePopup.show();
            // The window size is changed after show(), once the dialog's window exists, so the
            // popup spans the screen width and fits its content height.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = languagePopup.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Applies any saved language right away, while the popup waits for a new choice.
            loadLocale();
        } else {
            // Runs before the connectivity check, so the contact insert is attempted even offline.
            saveContact();
            // Without a connection only loadLocale below runs, and the splash screen stays as it
            // is.
            if (isConnected()) {
                hasLogin = Config.prefManager.getHasLoginTrue();
                if (!hasLogin) {
                    // Holds the splash for 2000 ms on a background thread. Navigation sits in
                    // finally, so NavigationDrawer still opens if the sleep is interrupted.
                    Thread th = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                Intent intent = new Intent(Splash.this, NavigationDrawer.class);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        }
                    };
                    th.start();
                } else {
                    String userName = Config.prefManager.getUserId();
                    String password = Config.prefManager.getPassword();
                    // Same missing-credential rule as getLocation: null, empty or literal "null"
                    // sends the user to LoginActivity.
                    if (userName == null || userName.isEmpty() || userName.equals("null") || password == null || password.isEmpty() || password.equals("null")) {
                        Intent intent = new Intent(Splash.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Boolean checkInternet = Config.checkInternetConnectionAndInternetAccess(this);
                        if (checkInternet) {
                            checkPreviousLoginUser();
                        } else {
                            final Dialog dialog_info = new Dialog(this);
                            dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_info.setContentView(R.layout.dialog_demo);
                            TextView logintext = (TextView) dialog_info.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog_info.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            logintext.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButton = (Button) dialog_info.findViewById(R.id.dialog_ok);
                            // Unlike the dialog in getLocation, OK here retries the request
                            // directly instead of recreating the activity.
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_info.dismiss();
                                    checkPreviousLoginUser();
                                }
                            });
                            Button cancelButton = (Button) dialog_info.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);
                            dialog_info.setCanceledOnTouchOutside(false);
                            dialog_info.setCancelable(false);
                            dialog_info.show();
                        }
                    }
                }
            }
            // Runs after every branch of this else block, so the stored language is applied
            // however navigation started.
            loadLocale();
        }

    }

    /**
     * Language picker dialog. Because it is an inner class, its calls to startActivity, finish,
     * getString and getBaseContext resolve to the enclosing Splash, since Dialog declares none of
     * them.
     */
    private class SelectLanguagePopup extends Dialog {
        Button okButton;
        RadioGroup radioGroup;
        RadioButton selectedRadioButton;
        /**
         * Holds the id of the last checked radio button and is refreshed on every OK press.
         */
        int checkedId = 0;
        Context context;

        public SelectLanguagePopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window feature has to be requested before setContentView adds content, or
            // Android rejects the request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.select_language_popup);
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            okButton = (Button) findViewById(R.id.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selected radio button from radioGroup
                    checkedId = radioGroup.getCheckedRadioButtonId();
                    // getCheckedRadioButtonId returns -1 when nothing is checked, so this test
                    // catches the empty selection and keeps the popup open.
                    if (checkedId <= 0) {
                        Toast.makeText(getOuterSplash(), "Kindly select a language.", Toast.LENGTH_SHORT).show();
                    } else {
                        // find the radiobutton by returned id
                        selectedRadioButton = findViewById(checkedId);
                        // String.matches treats the resource string as a regular expression that
                        // must match the whole label. A label matching neither language leaves the
                        // popup open with no change.
                        if (selectedRadioButton.getText().toString().matches(getString(R.string.lang_eng))) {
                            changeLocale("en");
                        } else if (selectedRadioButton.getText().toString().matches(getString(R.string.lang_hn))) {
                            changeLocale("hi");
                        }
                    }
                }
            });

        }

        /**
         * Same steps as Splash.setLocale, and then it leaves for LoginActivity. An empty code
         * returns before anything is saved or changed.
         */
        private void changeLocale(String lang) {
            if (lang.equalsIgnoreCase("")) return;
            myLocale = new Locale(lang);
            saveLocale(lang);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            // Updates the activity's base resources so that strings loaded from now on use the
            // chosen language, for example "hi" after the Hindi button.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // The Intent uses the context stored at construction, which onCreate passes as the
            // Splash activity.
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        private void saveLocale(String lang) {
            Config.prefManager.setLocalLanguage(lang);
        }

        /** Returns the enclosing Splash activity. */
        final Splash getOuterSplash() {
            return Splash.this;
        }
    }

    /**
     * Reads the stored language code and applies it through setLocale, which also writes the same
     * code back.
     */
    private void loadLocale() {
        String language = Config.prefManager.getLocalLanguage();
        setLocale(language);
    }

    private void saveLocale(String lang) {
        Config.prefManager.setLocalLanguage(lang);
    }

    /**
     * An empty code returns early, so nothing is saved and the default locale stays. Otherwise the
     * code becomes the JVM default locale and the base context's resource configuration.
     */
    private void setLocale(String lang) {
        if (lang.equalsIgnoreCase("")) return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        // Each of onPause, onStop and onDestroy tries to unregister. The empty catch absorbs the
        // exception thrown when an earlier callback has already removed the receiver.
        try {
            if (NetworkChangeReceiver != null) unregisterReceiver(NetworkChangeReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        try {
            if (NetworkChangeReceiver != null) unregisterReceiver(NetworkChangeReceiver);
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        try {
            if (NetworkChangeReceiver != null) unregisterReceiver(NetworkChangeReceiver);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the fine-location request code is handled. Granting continues to gpsOn, and a
        // denial opens a dialog whose OK button decides how to ask again.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_FINE_LOCATION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    gpsOn();
                } else {

                    final Dialog dialog_info = new Dialog(this);
                    dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_info.setContentView(R.layout.dialog_permission_require);
                    TextView logintext = (TextView) dialog_info.findViewById(R.id.dialog_info);
                    Button dialogButton = (Button) dialog_info.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If a rationale may be shown, the denial was not permanent, and if
                            // the permission is now granted the request just passes. Either case
                            // re-runs checkLocationPermission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION) || ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                checkLocationPermission();
                            } else {

                                // Otherwise the denial is treated as permanent, so the app-details
                                // settings page opens under code 111, and onActivityResult
                                // re-checks the permission when the user returns.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 111);
                                dialog_info.dismiss();
                            }
                        }
                    });
                    dialog_info.setCanceledOnTouchOutside(false);
                    dialog_info.setCancelable(false);
                    dialog_info.show();


                }
                break;
        }
    }
    /**
     * Adds a device contact named "Transport Desk" with a home phone number in one batch. It runs
     * only on API 23 and above with WRITE_CONTACTS already granted, and once: a saved batch is
     * noted in this screen's preferences, so later launches add no copies.
     */
    public void saveContact(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && !getPreferences(MODE_PRIVATE).getBoolean("ContactSaved", false)) {

            // Three inserts are batched so the raw contact and its rows are written in one
            // applyBatch call.
            ContentResolver cr = getContentResolver();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // A null account type and name give a raw contact that belongs to no sync account.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            // Back reference 0 fills RAW_CONTACT_ID with the id produced by the first insert in
            // this batch, so the name row attaches to the new raw contact.
            operations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            "Transport Desk").build());
            // Uses the same back reference to attach a phone row of type TYPE_HOME to that raw
            // contact.
            operations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            "+910000000000")
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            Integer.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME))
                    .build());

            try {
                // The ContactSaved flag is written only after applyBatch returns. If either
                // exception is thrown, the flag stays false and the next qualifying launch tries
                // again.
                cr.applyBatch(ContactsContract.AUTHORITY, operations);
                getPreferences(MODE_PRIVATE).edit().putBoolean("ContactSaved", true).apply();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }
}
