/*
 * Runs a two-step sign-in screen. A typed mobile number is first checked with the server, and only
 * when the server reports it as known does a password field appear and the button switch from
 * submit to login. The login path validates input, reads a GPS fix and Wi-Fi address into static
 * fields, and posts the credentials. It then copies the returned profile into Config.prefManager,
 * uploads queued local rows, and opens NavigationDrawer, or an email picker when the profile has
 * no email. Unknown numbers go to RegisterFormActivity, and every number check also posts device
 * details gathered after the phone-state permission is granted. The userExists flag, the shared
 * progressDialog and several static view fields tie listeners, callbacks and dialogs together.
 */
package in.LansaRix.TruckSuvidhaApp;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.database.MyDatabase;
import in.LansaRix.TruckSuvidhaApp.utils.DeviceUtil;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity
{
    /**
     * Static, so one value is shared by every LoginActivity instance. onCreate assigns it, the
     * user-name watcher and updateTexts relabel it, and onDestroy clears it only while it still
     * holds this instance's button.
     */
    static Button loginButton;
    /**
     * Holds "latitude,longitude" as built by getLocation, for example 12.5 and 77.25 give
     * "12.5,77.25". It stays empty until a login attempt reaches getLocation, and both
     * checkMobileNumber and checkLoginUser send whatever value it has at that moment.
     */
    public static String GPSLocation = "";
    /**
     * Preference file name and key under which the chosen language code is kept; loadLocale reads
     * the key and saveLocale writes it.
     */
    private static final String Locale_KeyValue = "Saved Locale";
    private static final String Locale_Preference = "Locale Preference";
    /**
     * editor and sharedPreferences are static and reassigned in each onCreate, so saveLocale
     * writes through the editor of the most recently created instance.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences sharedPreferences;
    private static Locale myLocale;
    String appVersionName;
    String manufacturer;
    String platformSerialNumber;
    /**
     * One dialog field is shared by checkMobileNumber, checkLoginUser, updateUserEmail and the
     * forgot-password request. Each start replaces it, and each callback dismisses whatever the
     * field holds when the reply arrives.
     */
    ProgressDialog progressDialog;
    /**
     * The static views here are looked up in onCreate and read by listeners and callbacks;
     * onDestroy nulls each one only when it still refers to this instance's view.
     */
    static LinearLayout passwordLayout;
    public static TextInputEditText userName;
    public static TextInputEditText mPasswordView;
    TextView userErrorView;
    TextView passwordErrorView;
    TextView wishMessageView;
    TextView forgotPasswordView;
    TextView registerView;
    /**
     * Request code for the location prompt raised by checkLocationPermission;
     * onRequestPermissionsResult only matches PERMISSIONS_REQUEST_PHONE_STATE.
     */
    private static final int PERMISSIONS_REQUEST_FINE_LOCATION = 101;
    /**
     * Built once by gpsOn; because it is non-null afterwards, later gpsOn calls skip the whole
     * settings check.
     */
    private GoogleApiClient googleApiClient;
    GPSTracker gpsTracker;
    /**
     * Wi-Fi address written by getLocation and sent with both the number check and the login
     * request; it is empty until a login attempt reaches getLocation.
     */
    static String ipAddress = "";
    private static final String TAG = "Refreshed token:";
    ForgotPasswordDialog forgotPasswordDialog;
    /**
     * The device-detail fields are filled together by getDeviceDetails. They stay null, and
     * appVersionCode stays 0, until the phone-state permission is granted, and each number check
     * passes them to saveDeviceDetail as they stand.
     */
    String ram;
    String screenResolution;
    String totalInternalStorage;
    String osVersion;
    String apiLevel;
    String network;
    String spareDetailOne;
    String spareDetailTwo;
    String spareDetailThree;
    String imei;
    String networkState;
    int appVersionCode;
    /**
     * Request code for the phone-state prompt; onRequestPermissionsResult matches on it to retry
     * getDeviceDetails or explain the denial.
     */
    private static final int PERMISSIONS_REQUEST_PHONE_STATE = 102;
    public ProgressBar progressBar;
    /**
     * Email-shaped account names collected at the end of onCreate, without duplicates.
     * SelectEmailPopup uses this same list as its adapter data and appends "Other" to it once.
     */
    ArrayList<String> emailAddresses;
    SelectEmailPopup selectEmailPopup;
    /**
     * The address the email popup submits: the tapped list entry, or the typed text when "Other"
     * is chosen.
     */
    String selectedEmail;
    LinearLayout whatsappLayout;
    LinearLayout callLayout;
    /**
     * True only after the server confirms the typed number exists. It decides whether the button
     * runs a number check or a login, and any edit to the number field resets it to false.
     */
    boolean userExists = false;
    /**
     * Set by the call layout's click just before onCall, which dials only while this is true and
     * then clears it.
     */
    boolean callPending = false;

    static {
        // Runs once when the class is loaded, before any instance exists; System.loadLibrary
        // throws UnsatisfiedLinkError here if the native library cannot be found.
        System.loadLibrary("native-lib");
    }

    /**
     * @param requestCode     The request code passed in
     *                        {@link #requestPermissions(String[], int)}.
     * @param permissions     The requested permissions. Never null.
     * @param grantResults    The grant results for the corresponding permissions
     *                        which is either {@link PackageManager#PERMISSION_GRANTED}
     *                        or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        // Only the phone-state request is handled. Results for any other request code, including
        // the location one, pass through with no action.
        if (requestCode == PERMISSIONS_REQUEST_PHONE_STATE){
            // An empty grantResults array, which the platform returns when the prompt is
            // interrupted, is treated like a denial. A grant re-enters getDeviceDetails, which now
            // finds the permission and reads the details.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getDeviceDetails();
            } else {
                // On denial a dialog that cannot be cancelled by back or an outside touch is
                // shown, so its OK button is the only way out.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission_require);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a denial, shouldShowRequestPermissionRationale is true when the
                        // system may still prompt, so getDeviceDetails asks again. When it is
                        // false and the permission is still missing, the user has chosen not to be
                        // asked, so the app's settings page opens under request code 111 and
                        // onActivityResult retries getDeviceDetails on return.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                                || ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                                == PackageManager.PERMISSION_GRANTED) {
                            getDeviceDetails();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 111);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * On Android 6.0 and later, asks for fine location when it is not yet granted. Otherwise,
     * including on older versions where install-time grants apply, it goes straight to gpsOn.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_FINE_LOCATION);
        } else {
            gpsOn();
        }
    }

    /**
     * Either starts the phone-state prompt, whose answer arrives later in
     * onRequestPermissionsResult, or reads every device field from DeviceUtil when access is
     * already granted. The prompt path returns at once, so the fields are still unset when this
     * call returns.
     */
    private void getDeviceDetails() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_PHONE_STATE);
        } else {
            DeviceUtil deviceUtil = new DeviceUtil();
            deviceUtil.setContext(this);

            // RAM is read only on API 16 and later and storage only on API 18 and later; older
            // versions store the string "0" instead.
            ram = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? deviceUtil.getRAM() : "0";
            screenResolution = deviceUtil.getScreenResolution();
            totalInternalStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? deviceUtil.getTotalInternalStorage() : "0";
            osVersion = deviceUtil.getOSVersion();
            apiLevel = deviceUtil.getAPILevel();
            network = deviceUtil.getNetwork();
            // The three spare fields are always null here; saveDeviceDetail receives them in its
            // imeiNo, simNo and phone parameters.
            spareDetailOne = null;
            spareDetailTwo = null;
            spareDetailThree = null;
            imei = deviceUtil.getIMEI();
            networkState = deviceUtil.getNetworkState();
            appVersionCode = DeviceUtil.getAppVersionCode();
            appVersionName = DeviceUtil.getAppVersionName();
            manufacturer = deviceUtil.getManufacturer();
            platformSerialNumber = deviceUtil.getPlatformSerialNumber();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout_new);
        // Config.prefManager is a static shared across the app. It is created here only if no
        // earlier screen created it, and every later call in this class reads or writes through
        // it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        callLayout = (LinearLayout) findViewById(R.id.callNo);
        // The call layout marks callPending before calling onCall, which opens the dialer and
        // clears the flag.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPending = true;
                onCall();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Device details are gathered only when the stored device id is 0. Otherwise the device
        // fields keep their defaults, null and 0, for this instance.
        if (Config.prefManager.getDeviceId() == 0) {
            getDeviceDetails();
        }

        whatsappLayout = (LinearLayout) findViewById(R.id.whatsappNo);
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the messaging package checked first and otherwise falls back to the
                // business variant. That fallback starts nothing when its package cannot handle
                // the link either.
                if (whatsAppInstalledOrNot("com.whatsapp")) {
                    sendMessageToWhatsAppContact("+911234567890");
                } else {
                    sendMessageToWhatsAppBusinessContact("+911234567890");
                }
            }
        });
        // Language storage is opened before loadLocale runs further down, since setLocale and
        // saveLocale use these statics.
        sharedPreferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        LinearLayout or = (LinearLayout) findViewById(R.id.or);
        passwordLayout = (LinearLayout) findViewById(R.id.passwordLl);
        wishMessageView = (TextView) findViewById(R.id.wish_message);
        // Greets by the device's local hour: 0 to 11 gives morning, 12 to 15 afternoon and 16 to
        // 23 evening. So 15:59 still says afternoon and 16:00 says evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 12) {
            wishMessageView.setText(R.string.good_morning);
        } else if (hour >= 12 && hour < 16) {
            wishMessageView.setText(R.string.good_afternoon);
        } else if (hour >= 16 && hour < 24) {
            wishMessageView.setText(R.string.good_evening);
        }

        // With no active network at launch, a dialog appears, unless the activity is already
        // finishing. OK starts a fresh LoginActivity, then finishAffinity closes this activity and
        // those below it in the task. Cancel only closes them, leaving the app.
        if (!isConnected() && !isFinishing()) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
            Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
            dialog_header.setText(getString(R.string.error));
            dialog_info.setText(getString(R.string.error_msg));
            dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(LoginActivity.this, LoginActivity.class);
                    startActivity(in);
                    LoginActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    dialog.dismiss();
                    finishAffinity();
                }
            });
            Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
            dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAffinity();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        emailAddresses = new ArrayList<>();
        userErrorView = (TextView) findViewById(R.id.userError);
        passwordErrorView = (TextView) findViewById(R.id.passwordError);

        // Tapping the logo hands the site address to whatever app handles ACTION_VIEW for it.
        findViewById(R.id.tslogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/"));
                startActivity(urlIntent);

            }
        });
        // Hides the soft keyboard for the view holding focus. When no view has focus yet,
        // getCurrentFocus returns null and nothing happens.
        closeKeyboard();

        forgotPasswordView = (TextView) findViewById(R.id.forgotPassword);
        // The forgot-password link stays hidden until checkMobileNumber confirms the number
        // exists.
        forgotPasswordView.setVisibility(View.INVISIBLE);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ForgotPasswordDialog is built on every tap and kept in
                // forgotPasswordDialog, which onSaveInstanceState checks.
                forgotPasswordDialog = new ForgotPasswordDialog(LoginActivity.this);
                forgotPasswordDialog.setTitle("Forgot Password");
                forgotPasswordDialog.show();
            }
        });

        registerView = (TextView) findViewById(R.id.register);
        // Starts hidden; unknown numbers reach RegisterFormActivity through checkMobileNumber,
        // which stores the number before opening it.
        registerView.setVisibility(View.INVISIBLE);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, RegisterFormActivity.class);
                startActivity(i);
            }
        });
        userName = (TextInputEditText) findViewById(R.id.userName);
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. String.matches needs the whole text to match ten digits
                // whose first digit is 6 to 9, so "9123456789" passes while "5123456789" and
                // "912345678" fail. Each time the text becomes a valid number, the screen returns
                // to its first step and a fresh number check and device-detail upload start.
                if (userName.getText().toString().matches("^[6-9][0-9]{9}")) {
                    userErrorView.setVisibility(View.GONE);
                    userErrorView.setText("");
                    passwordErrorView.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.INVISIBLE);
                    forgotPasswordView.setVisibility(View.INVISIBLE);
                    loginButton.setText(String.valueOf(getText(R.string.submit)));
                    // Reset before the request so a previously confirmed number cannot be logged
                    // into after the text changed; checkMobileNumber sets it back to true on a
                    // positive reply.
                    userExists = false;
                    if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                        checkMobileNumber();
                        saveDeviceDetail(ram, screenResolution, totalInternalStorage, osVersion, apiLevel,
                                network, spareDetailOne, spareDetailTwo, spareDetailThree, imei, networkState,
                                appVersionCode, appVersionName, manufacturer, platformSerialNumber);
                    } else {
                        // Without connectivity, a dialog that cannot be cancelled offers only OK,
                        // which dismisses it, recreates the activity and finishes this instance.
                        final Dialog dialog = new Dialog(LoginActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                        Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialog_header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialog_cancel_button.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (!userName.getText().toString().matches("^[6-9][0-9]{9}")) {
                    // Any non-matching text, including a partly typed number, returns the screen
                    // to its first step: password hidden, button reading submit and userExists
                    // false.
                    passwordLayout.setVisibility(View.INVISIBLE);
                    passwordErrorView.setVisibility(View.GONE);
                    forgotPasswordView.setVisibility(View.INVISIBLE);
                    loginButton.setText(String.valueOf(getText(R.string.submit)));
                    userExists = false;
                }
            }
        });

        mPasswordView = (TextInputEditText) findViewById(R.id.password);
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a password clears the password error only while the number field holds a
                // valid number.
                if (userName.getText().toString().matches("^[6-9][0-9]{9}")) {
                    passwordErrorView.setVisibility(View.GONE);
                    passwordErrorView.setText("");
                }
            }
        });

        // Hidden from the start so no password can be entered before a number is confirmed.
        passwordLayout.setVisibility(View.INVISIBLE);

        // Found after the watchers are attached but before userName.setText at the end of
        // onCreate. That setText is the first point where the watcher can run and touch this
        // button.
        loginButton = (Button) findViewById(R.id.login);
        loginButton.setText(getString(R.string.submit));

        // Applies any saved language. This must follow the lookups of loginButton and
        // forgotPasswordView because updateTexts writes to both.
        loadLocale();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard using the tapped view's window token before acting on
                // the click.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

                // The click follows userExists. True runs attemptLogin. False with text present
                // re-validates the number and repeats the number check. False with empty text only
                // shows the missing-number error.
                if (userExists) {
                    attemptLogin();
                } else if (!userExists && !userName.getText().toString().isEmpty()) {
                    if (!userName.getText().toString().matches("^[6-9][0-9]{9}")) {
                        userErrorView.setVisibility(View.VISIBLE);
                        userErrorView.setText(R.string.provide_mobile_no);
                    } else if (userExists) {
                        if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                            checkLoginUser();
                        } else {
                            final Dialog dialog = new Dialog(LoginActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                            Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                            dialog_header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                            dialog_cancel_button.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else if (!userExists) {
                        // Pressing submit with a valid but unconfirmed number repeats
                        // checkMobileNumber and saveDeviceDetail, the same pair the text watcher
                        // starts.
                        if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                            checkMobileNumber();
                            saveDeviceDetail(ram, screenResolution, totalInternalStorage, osVersion, apiLevel,
                                    network, spareDetailOne, spareDetailTwo, spareDetailThree, imei, networkState,
                                    appVersionCode, appVersionName, manufacturer, platformSerialNumber);
                        } else {
                            final Dialog dialog = new Dialog(LoginActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                            Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                            dialog_header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                            dialog_cancel_button.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        recreate();
                    }
                } else {
                    // Clears any built-in EditText errors; messages for this screen appear in the
                    // separate userErrorView label instead.
                    userName.setError(null);
                    mPasswordView.setError(null);
                    if (TextUtils.isEmpty(userName.getText().toString())) {
                        userErrorView.setVisibility(View.VISIBLE);
                        userErrorView.setText(R.string.provide_mobile_no);
                    }
                }
            }
        });

        // Collects account names that look like email addresses, skipping repeats, as the choices
        // for SelectEmailPopup. The list is built once per onCreate and not refreshed afterwards.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                if (!emailAddresses.contains(account.name)) {
                    emailAddresses.add(account.name);
                }
            }
        }

        // Prefills the last saved user id. Because the watcher is already attached, a saved valid
        // number starts checkMobileNumber and saveDeviceDetail as soon as the screen opens. The
        // confirmed reply then also prefills the saved password.
        userName.setText(Config.prefManager.getUserId());
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view there is
     * nothing to hide.
     */
    public void closeKeyboard() {
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * Validates both fields, then logs in through getLocation when the number is confirmed, or
     * repeats the number check when it is not. Errors go to the label views, and the last failing
     * check decides where focus lands.
     */
    public void attemptLogin()
    {
        userName.setError(null);
        mPasswordView.setError(null);

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(userName.getText().toString())) {
            userErrorView.setVisibility(View.VISIBLE);
            userErrorView.setText(R.string.provide_mobile_no);
            focusView = userName;
            cancel = true;
        } else if (!userName.getText().toString().matches("^[6-9][0-9]{9}")) {
            userErrorView.setVisibility(View.VISIBLE);
            userErrorView.setText(R.string.invalid_mobile_no);
            focusView = userName;
            cancel = true;
        }

        // Checked after the number, so it overwrites focusView. When both fields fail, both labels
        // show and focus goes to the password field.
        if (TextUtils.isEmpty(mPasswordView.getText().toString())) {
            passwordErrorView.setVisibility(View.VISIBLE);
            passwordErrorView.setText(R.string.provide_password);
            cancel = true;
            focusView = mPasswordView;
        }

        // cancel becomes true only together with an assignment to focusView, so requestFocus
        // always has a target.
        if (cancel) {
            focusView.requestFocus();
        } else if (userExists) {
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                // getLocation reads the GPS fix and Wi-Fi address first and only then calls
                // checkLoginUser, so the login request carries the current location.
                getLocation();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_header.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_button.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } else if (!userExists) {
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                checkMobileNumber();
                saveDeviceDetail(ram, screenResolution, totalInternalStorage, osVersion, apiLevel,
                        network, spareDetailOne, spareDetailTwo, spareDetailThree, imei, networkState,
                        appVersionCode, appVersionName, manufacturer, platformSerialNumber);
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_header.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_button.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            recreate();
        }


    }

    /**
     * Posts the typed number to CheckUserNameExist. On a positive reply it reveals the password
     * step; unknown numbers are sent to registration. A progress dialog that cannot be cancelled
     * covers the wait, and every reply path dismisses it first.
     */
    private void checkMobileNumber()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The first argument of checkUserNameExist is always null from this method; only the
        // trimmed number field is sent as the number.
        String mobileNo2 = null;
        String mobileNo = userName.getText().toString().trim();

        JsonObject jsonObject;
        String RequestedBy = ConfigForAPIURL.requestById;
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // GPSLocation and ipAddress are static and may still be empty here, since only getLocation
        // fills them during a login attempt.
        jsonObject = util.checkUserNameExist(mobileNo2, mobileNo, GPSLocation, ipAddress, RequestedBy);
        Call<JsonObject> call = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.CheckUserNameExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The isShowing check leaves an already dismissed dialog alone before the reply is
                // processed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is read before the status check but is only decrypted on HTTP 200;
                // other codes use just the status line.
                JsonObject body = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(body);
                        // Three nested flags decide the outcome. IsValid and IsSaved must both be
                        // true before IsExistUserName is read. A false at either of the first two
                        // shows the server's Message as a toast and leaves the screen unchanged.
                        if (responseObject.getBoolean("IsValid")) {
                            if (responseObject.getBoolean("IsSaved")) {
                                if (responseObject.getBoolean("IsExistUserName")) {
                                    passwordLayout.setVisibility(View.VISIBLE);
                                    forgotPasswordView.setVisibility(View.VISIBLE);
                                    userExists = true;
                                    loginButton.setText(getString(R.string.login));
                                    // The stored password is filled in only when the confirmed
                                    // number equals the saved user id, so any other number starts
                                    // with an empty password.
                                    if (userName.getText().toString().equals(Config.prefManager.getUserId())) {
                                        mPasswordView.setText(Config.prefManager.getPassword());
                                    } else {
                                        mPasswordView.setText("");
                                    }
                                } else {
                                    // For an unknown number, the number is saved as the one to
                                    // register and the register flag is set before
                                    // RegisterFormActivity opens. This activity is not finished,
                                    // so back returns here.
                                    Config.prefManager.setNewMobileNumber(userName.getText().toString());
                                    Config.prefManager.setIsRegister(true);
                                    Intent intent = new Intent(LoginActivity.this, RegisterFormActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A reply missing an expected key, or one that cannot be decoded, ends
                        // here with only a stack trace. The progress dialog is already gone and
                        // the screen stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(LoginActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                    Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                    // For any status other than 200, the header shows the reason phrase and code,
                    // such as "Not Found - 404". OK repeats checkMobileNumber with the current
                    // field text and Cancel closes the task.
                    dialog_header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkMobileNumber();
                            dialog.dismiss();
                        }
                    });

                    Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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

            // Reached when no HTTP response arrives or the body cannot be converted. It offers the
            // same retry-or-quit choice as a bad status, with a generic header.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkMobileNumber();
                        dialog.dismiss();
                    }
                });

                Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Posts number and password to AuthorisedUser. On success it copies the returned profile into
     * Config.prefManager, uploads queued rows, and opens the main screen or the email picker. It
     * runs from getLocation or a retry button, after GPSLocation and ipAddress have been set.
     */
    private void checkLoginUser()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String mobileNo, password;

        JsonObject jsonObject;
        mobileNo = userName.getText().toString().trim();
        // Both values are trimmed for the request, but setPassword later stores the untrimmed
        // field text.
        password = mPasswordView.getText().toString().trim();
        String RequestedBy = ConfigForAPIURL.requestById;
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        jsonObject = util.authorisedUser(mobileNo, password, GPSLocation, ipAddress, RequestedBy);
        Call<JsonObject> call = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AuthorisedUser, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject body = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(body);
                        if (responseObject.getBoolean("IsValid")) {
                            // AuthorizedUser arrives as a JSON string inside the decrypted object
                            // and is parsed a second time to read the profile fields.
                            JSONObject login = new JSONObject(responseObject.getString("AuthorizedUser"));
                            if (login.getBoolean("IsAuthorised")) {
                                // The ApiSecret value is stored through setLastLoginTime;
                                // saveDataFromMobile and updateUserEmail read it back with
                                // getLastLoginTime and send it as the secret.
                                Config.prefManager.setLastLoginTime(login.getString("ApiSecret"));
                                // Every key read from here on must be present with the right type.
                                // A missing one throws JSONException: stores already made are
                                // kept, while the remaining stores and the navigation are skipped,
                                // leaving only a stack trace.
                                Config.prefManager.setLoginId(login.getString("UId"));
                                Config.prefManager.setMemberRoleId(login.getInt("MemberRoleId"));
                                Config.prefManager.setUserId(userName.getText().toString());
                                Config.prefManager.setPassword(mPasswordView.getText().toString());
                                Config.prefManager.setUnReadCount(login.getString("UnReadCount"));
                                Config.prefManager.setLatestAppVersion(login.getInt("LastMobileAppVersion"));
                                Config.prefManager.setFullName(login.getString("FullName"));
                                Config.prefManager.setEmail(login.getString("Email"));
                                Config.prefManager.setIsOrderManagement(login.getBoolean("IsOrderManagement"));
                                Config.prefManager.setMobileNumber(login.getString("UserName"));
                                Config.prefManager.setIsVerified(login.getBoolean("IsVerified"));
                                Config.prefManager.setPackageStatus(login.getBoolean("PackageStatus"));
                                Config.prefManager.setIsFirstLoginByApp(login.getBoolean("IsFirstLoginByApp"));
                                Config.prefManager.setIsTruckOperator(login.getBoolean("IsTruckOperator"));
                                Config.prefManager.setIsSelfVerified(login.getBoolean("IsSetOfficeLocation"));
                                Config.prefManager.setOfficeCoordinates(login.getString("OfficeCoordinates"));
                                Config.prefManager.setIsEmailVerified(login.getBoolean("IsEmailVerified"));
                                Config.prefManager.setIsPopUp(Boolean.TRUE);
                                // Both usage counters grow by one on each successful login; for
                                // example, a stored 4 becomes 5.
                                int count = Config.prefManager.getUseCount();
                                Config.prefManager.setUseCount(count + 1);
                                int count1 = Config.prefManager.getPackageUseCount();
                                Config.prefManager.setPackageUseCount(count1 + 1);
                                // Runs after setLoginId and setLastLoginTime above, because
                                // saveDataFromMobile reads both from Config.prefManager to build
                                // its request.
                                saveDataFromMobile();
                                String imageUrl = login.getString("Image");
                                // org.json returns the text "null" for a JSON null, so that string
                                // is treated like an empty value. A path such as "~/Images/p.png"
                                // has its last tilde at index 0, and the cut starting two
                                // characters later keeps "Images/p.png".
                                if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals("null")) {
                                    String image = imageUrl.substring(imageUrl.lastIndexOf("~") + 2);
                                    Config.prefManager.setImageURL(image);
                                } else {
                                    Config.prefManager.setImageURL(null);
                                }
                                String email = login.getString("Email");
                                // With no email on the profile, the picker is offered only if the
                                // device has email-shaped accounts. Otherwise the user goes
                                // straight to NavigationDrawer with a reminder toast.
                                if (email.isEmpty() || email.equals("null")) {
                                    if (!emailAddresses.isEmpty()) {
                                        selectEmailPopup = new SelectEmailPopup(LoginActivity.this);
                                        selectEmailPopup.setTitle("Email Popup");
                                        selectEmailPopup.setCanceledOnTouchOutside(false);
                                        selectEmailPopup.show();
                                        // The popup's window is widened to full width and sized to
                                        // its content height, using attributes copied from the
                                        // window after show().
                                        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
                                        Params.copyFrom(selectEmailPopup.getWindow().getAttributes());
                                        Params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        Params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        selectEmailPopup.getWindow().setAttributes((WindowManager.LayoutParams) Params);

                                    } else {
                                        Intent intent = new Intent(LoginActivity.this, NavigationDrawer.class);
                                        intent.putExtra("IsEmailVerified", login.getBoolean("IsEmailVerified"));
                                        intent.putExtra("ID", userName.getText().toString());
                                        // The logged-in flag is written before leaving, and finish
                                        // removes this screen so back from NavigationDrawer does
                                        // not return to login.
                                        Config.prefManager.setHasLoginTrue(true);
                                        startActivity(intent);
                                        finish();
                                        Toast.makeText(LoginActivity.this, "Please update your Email Id.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, NavigationDrawer.class);
                                    intent.putExtra("IsEmailVerified", login.getBoolean("IsEmailVerified"));
                                    intent.putExtra("ID", userName.getText().toString());
                                    Config.prefManager.setHasLoginTrue(true);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // IsValid true but IsAuthorised false shows the nested Message as
                                // a toast and keeps the user on the password step.
                                Toast.makeText(LoginActivity.this, login.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // When IsValid is false, the server's message appears in a dialog. Its
                            // OK clears the password for another try and its Cancel closes the
                            // task. This dialog can still be dismissed with back.
                            final Dialog dialog;
                            Button dialog_ok_button, dialog_cancel_button;
                            TextView dialog_info;
                            dialog = new Dialog(LoginActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            dialog_info.setText(responseObject.getString("Message"));
                            dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                            dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPasswordView.setText("");
                                    dialog.dismiss();
                                }
                            });

                            dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                            dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Same retry-or-quit dialog as in checkMobileNumber, but OK re-sends the login
                    // with the current field values.
                    final Dialog dialog = new Dialog(LoginActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                    Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkLoginUser();
                            dialog.dismiss();
                        }
                    });

                    Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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

            // A network failure offers the same retry, which re-reads both fields, or closes the
            // task.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkLoginUser();
                        dialog.dismiss();
                    }
                });

                Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Builds a client with the location API and asks Play services whether the device settings
     * meet a high-accuracy request with a 30000 ms interval and a 5000 ms fastest interval. The
     * reply arrives asynchronously in the callback below.
     */
    private void gpsOn() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    final Status status = result.getStatus();
                    // Only one outcome triggers an action. When the user can fix the settings, the
                    // system dialog starts under request code 1000, whose answer goes to
                    // onActivityResult. Unchangeable settings and a success status both end with
                    // no action.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // A failure to send the resolution intent is swallowed, leaving
                                // location settings as they were.
                                status.startResolutionForResult(LoginActivity.this, 1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
            // The field then holds a second, unconnected client built for the App Indexing API;
            // being non-null, it makes later gpsOn calls skip everything above.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        }
    }

    /**
     * Returns false when there is no active network or it is not connected; it checks only the
     * local network state.
     */
    private boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the location-settings dialog from gpsOn: acceptance calls gpsOn
        // again, and any other result shows a toast and closes this screen. Request code 111 is
        // the settings page opened after a phone-state denial; on return getDeviceDetails checks
        // the permission again.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        gpsOn();
                        break;
                    default:
                        Toast.makeText(LoginActivity.this, "Please turn on GPS.", Toast.LENGTH_LONG).show();
                        finish();
                }
                break;
        }
        if (requestCode == 111) {
            getDeviceDetails();
        }
    }

    /**
     * Gathers the Wi-Fi address and a GPS fix, then continues the flow that userExists selects:
     * login for a confirmed number, or a number check for an unconfirmed one. When GPSTracker
     * reports no location source, it only shows the tracker's settings prompt and sends nothing.
     */
    private void getLocation() {

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        gpsTracker = new GPSTracker(this);
        WifiManager wifiManager = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE));
        ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            GPSLocation = Double.toString(latitude) + "," + Double.toString(longitude);

            // userExists picks the branch. True sends the login; false repeats the number check
            // together with the device-detail upload.
            if (GPSLocation != null && !GPSLocation.isEmpty() && !GPSLocation.equals("null") && userExists) {
                if (Config.checkInternetConnectionAndInternetAccess(this)) {
                    checkLoginUser();
                } else {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                    Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_header.setText("Internet Error!");
                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                    dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });

                    Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_button.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else if (GPSLocation != null && !GPSLocation.isEmpty() && !GPSLocation.equals("null") && !userExists) {
                if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                    checkMobileNumber();
                    saveDeviceDetail(ram, screenResolution, totalInternalStorage, osVersion, apiLevel,
                            network, spareDetailOne, spareDetailTwo, spareDetailThree, imei, networkState,
                            appVersionCode, appVersionName, manufacturer, platformSerialNumber);
                } else {
                    final Dialog dialog = new Dialog(LoginActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                    Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_header.setText("Internet Error!");
                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                    dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });

                    Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_button.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                recreate();
            }
        } else {
            // Location services are off: the member is asked to turn them on.
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Posts the trimmed number and the device details to SaveDeviceDetails. DeviceDetailsCallback
     * handles the reply and receives every argument, including networkState, which the request
     * body built here leaves out.
     */
    final void saveDeviceDetail(String ram, String screenResolution, String totalInternalStorage, String osVersion, String apiLevel,
                                String network, String imeiNo, String simNo, String phone, String imei, String networkState,
                                int appVersionCode, String appVersionName, String manufacturer, String platformSerialNumber) {
        String mobileNo = userName.getText().toString().trim();

        JsonObject jsonObject;
        String RequestedBy = ConfigForAPIURL.requestById;
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        jsonObject = util.saveDeviceDetails(mobileNo, ram, screenResolution, totalInternalStorage, osVersion, apiLevel,
                network, imeiNo, simNo, phone, imei, String.valueOf(appVersionCode), appVersionName, manufacturer, platformSerialNumber, RequestedBy);
        Call<JsonObject> call = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.SaveDeviceDetails, jsonObject);
        call.enqueue(new DeviceDetailsCallback(this, ram, screenResolution, totalInternalStorage, osVersion, apiLevel,
                network, imeiNo, simNo, phone, imei, networkState, appVersionCode, appVersionName, manufacturer, platformSerialNumber));
    }

    /**
     * Records this login with the app's version code in the uninstall-tracking table, then sends
     * every row the table holds. The rows are cleared once the server has saved them, so a row
     * whose send failed goes out with the next login.
     */
    final void saveDataFromMobile() {
        // Kept final so the callback can delete the sent rows through the same helper.
        final MyDatabase myDatabase = new MyDatabase(this);
        // getLoginId must hold a numeric string, as stored from UId at login, because
        // Integer.parseInt throws NumberFormatException otherwise and nothing here catches it.
        myDatabase.insertLocationData(Integer.parseInt(Config.prefManager.getLoginId()), DeviceUtil.getAppVersionCode());
        // The request carries the login id, the secret saved under setLastLoginTime, and every row
        // the table holds after the insert above.
        JsonObject jsonObject = new RequestResponseDataUtil().saveDataFromMobile(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), myDatabase.getLocationData());
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.SaveDataFromMobile, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.code() == 200) {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(response.body());
                        // Rows are deleted only when all three flags are true. Any other reply, a
                        // bad status or a network failure keeps them for the next login.
                        if (data.getBoolean("IsValid") && data.getBoolean("IsAuthorisedUser") && data.getBoolean("IsSaved")) {
                            myDatabase.deleteLocationData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Dialog listing the device's email addresses plus "Other" for a typed address. A submitted
     * choice goes to updateUserEmail, which then leaves for NavigationDrawer.
     */
    private class SelectEmailPopup extends Dialog {
        ListView emailListView;
        Button submitButton;
        MaterialEditText emailEditText;

        public SelectEmailPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.select_email_popup);
            submitButton = (Button) findViewById(R.id.buttonSubmit);
            emailEditText = (MaterialEditText) findViewById(R.id.etEmailId);
            emailListView = (ListView) findViewById(R.id.email_address_view);
            // emailAddresses is also the adapter's data, so "Other" is appended to the shared
            // list; the contains check keeps it to one entry when the popup is created again.
            if (!emailAddresses.contains("Other")) {
                emailAddresses.add("Other");
            }
            emailListView.setAdapter(new ArrayAdapter(LoginActivity.this,
                    R.layout.simple_list_item_single_choice, emailAddresses));
            emailListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            emailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every visible row is reset to black before the tapped row is coloured, so
                    // only one entry looks selected at a time.
                    setItemNormal();
                    setItemSelected(view);
                    selectedEmail = (String) emailListView.getItemAtPosition(position);
                    // matches with the literal pattern "Other" is true only for exactly that text.
                    // Picking it reveals the typed-address field; any other pick hides the field
                    // again.
                    if (selectedEmail.matches("Other")) {
                        emailEditText.setVisibility(View.VISIBLE);
                    } else {
                        emailEditText.setVisibility(View.GONE);
                    }
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dia;
                    Button dialog_ok_button;
                    // A listed address is sent when one is picked and the typed field is hidden.
                    // When the field is shown, its text is validated and sent instead. With
                    // nothing picked and the field hidden, the tap does nothing.
                    if (selectedEmail != null && !selectedEmail.isEmpty() && !selectedEmail.equals("null")
                            && emailEditText.getVisibility() == View.GONE) {
                        if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                            updateUserEmail();
                        } else {
                            dia = new Dialog(LoginActivity.this);
                            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dia.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = (TextView) dia.findViewById(R.id.dialog_info);
                            TextView dialog_header = (TextView) dia.findViewById(R.id.header);
                            dialog_ok_button = (Button) dia.findViewById(R.id.dialog_ok);
                            dialog_header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialog_cancel_button = (Button) dia.findViewById(R.id.dialog_cancel);
                            dialog_cancel_button.setVisibility(View.GONE);
                            dia.setCanceledOnTouchOutside(false);
                            dia.setCancelable(false);
                            dia.show();
                        }
                    } else if (emailEditText.getVisibility() == View.VISIBLE) {
                        boolean cancel = false;
                        // Empty or whitespace-only text, and text failing Patterns.EMAIL_ADDRESS,
                        // put an error on the field and send nothing.
                        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
                            emailEditText.setError("Please provide Email Address.");
                            cancel = true;
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
                            emailEditText.setError("Please provide valid Email Address.");
                            cancel = true;
                        }

                        if (!cancel) {
                            selectedEmail = emailEditText.getText().toString();
                            if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                                updateUserEmail();
                            } else {
                                dia = new Dialog(LoginActivity.this);
                                dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dia.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = (TextView) dia.findViewById(R.id.dialog_info);
                                TextView dialog_header = (TextView) dia.findViewById(R.id.header);
                                dialog_ok_button = (Button) dia.findViewById(R.id.dialog_ok);
                                dialog_header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dia.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                Button dialog_cancel_button = (Button) dia.findViewById(R.id.dialog_cancel);
                                dialog_cancel_button.setVisibility(View.GONE);
                                dia.setCanceledOnTouchOutside(false);
                                dia.setCancelable(false);
                                dia.show();
                            }
                        }
                    }
                }
            });
        }

        /**
         * getChildCount covers only the rows currently on screen, so only those are set back to
         * black.
         */
        public void setItemNormal() {
            for (int i = 0; i < emailListView.getChildCount(); i++) {
                CheckedTextView t = (CheckedTextView) emailListView.getChildAt(i).findViewById(android.R.id.text1);
                t.setTextColor(Color.BLACK);
            }
        }

        /**
         * Colours the tapped row's text view with a fixed highlight colour.
         */
        public void setItemSelected(View v) {
            CheckedTextView t1 = (CheckedTextView) v.findViewById(android.R.id.text1);
            t1.setTextColor(Color.parseColor("#FFE64F08"));

        }

    }

    /**
     * Sends selectedEmail with the login id and the stored secret to UpdateEmail. Both IsUpdated
     * outcomes continue to NavigationDrawer with the server message, while an unauthorised reply
     * logs out and closes the task.
     */
    private void updateUserEmail() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String  loginId,ApiSecret,email;
        loginId=Config.prefManager.getLoginId();
        ApiSecret=Config.prefManager.getLastLoginTime();
        email=selectedEmail;

        JsonObject jsonObject;
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        jsonObject = util.updateEmail(loginId, ApiSecret, email);
        Call<JsonObject> call = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.UpdateEmail, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject body = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(body);
                        // When IsValid is false only a toast appears and the popup stays open, so
                        // another address can be submitted.
                        if (responseObject.getBoolean("IsValid")) {
                            if (responseObject.getBoolean("IsAuthorisedUser")) {
                                if (responseObject.getBoolean("IsUpdated")) {
                                    Intent intent = new Intent(LoginActivity.this, NavigationDrawer.class);
                                    intent.putExtra("ID", userName.getText().toString());
                                    Config.prefManager.setHasLoginTrue(true);
                                    startActivity(intent);
                                    finish();
                                    Toast.makeText(LoginActivity.this, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, NavigationDrawer.class);
                                    intent.putExtra("ID", userName.getText().toString());
                                    Config.prefManager.setHasLoginTrue(true);
                                    startActivity(intent);
                                    finish();
                                    Toast.makeText(LoginActivity.this, responseObject.getString("Message"), Toast.LENGTH_LONG).show();

                                }
                            } else {
                                // IsAuthorisedUser false means the server did not accept the login
                                // id and secret: Config.logout runs, the message is shown, and
                                // finishAffinity closes this activity and those below it.
                                Config.logout(LoginActivity.this);
                                Toast.makeText(LoginActivity.this, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                LoginActivity.this.finishAffinity();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(LoginActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                    Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateUserEmail();
                            dialog.dismiss();
                        }
                    });

                    Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                dialog_header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserEmail();
                        dialog.dismiss();
                    }
                });

                Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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

    /**
     * commit writes synchronously, so the choice is stored when this returns.
     */
    private void saveLocale(String lang) {
        editor.putString(Locale_KeyValue, lang);
        editor.commit();

    }

    /**
     * Reads the saved language code; when no language is saved, setLocale returns without changing
     * anything.
     */
    private void loadLocale() {
        String language = sharedPreferences.getString(Locale_KeyValue, "");
        setLocale(language);
    }

    /**
     * Sets the process default locale and this context's resource configuration to the given
     * language, saves it again, and refreshes the two texts updateTexts covers. Views already
     * showing other strings keep their text until they are inflated again.
     */
    private void setLocale(String lang) {
        if (lang.equalsIgnoreCase("")) {
            return;
        }
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    /**
     * Only these two views are refreshed after a language change; the button gets the submit label
     * whatever userExists holds.
     */
    private void updateTexts() {
        loginButton.setText(getString(R.string.submit));
        forgotPasswordView.setText(R.string.forgot_password);
    }

    /**
     * Dialog that takes a registered mobile number or email address and posts it to
     * SendForgotPassword. Its own attemptLogin method only validates this dialog's field and does
     * not call the activity's login method.
     */
    private class ForgotPasswordDialog extends Dialog {
        MaterialEditText emailField;
        Button submitButton;
        public ProgressBar progressBar;
        Context context;

        public ForgotPasswordDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.forgot_password_layout);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            emailField = (MaterialEditText) findViewById(R.id.forget);
            submitButton = (Button) findViewById(R.id.buttonSubmit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptLogin();
                }
            });

        }

        private void attemptLogin() {
            emailField.setError(null);

            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(emailField.getText().toString())) {
                emailField.setError(getContext().getText(R.string.provide_mobile_no));
                focusView = emailField;
                cancel = true;
            } else if (!emailField.getText().toString().matches("^[6-9][0-9]{9}")) {
                if (!emailField.getText().toString().matches("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+")) {
                    emailField.setError(getContext().getText(R.string.invalid_mobile_no));
                    focusView = emailField;
                    cancel = true;
                }
            }


            if (cancel) {
                focusView.requestFocus();
            } else {
                // Offline, the dialog's OK calls forgotPasswordMethod directly, without checking
                // connectivity again.
                if (Config.checkInternetConnectionAndInternetAccess(context)) {
                    forgotPasswordMethod();
                } else {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                    Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_header.setText("Internet Error!");
                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                    dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            forgotPasswordMethod();
                        }
                    });

                    Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_button.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        /**
         * Uses the activity's shared progressDialog field and posts the field text untrimmed. It
         * dismisses this dialog only when IsSend is true and shows the server message either way.
         */
        private void forgotPasswordMethod() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            JsonObject jsonObject;
            String email = emailField.getText().toString();
            RequestResponseDataUtil util = new RequestResponseDataUtil();
            jsonObject = util.sendForgetPassword(email);
            Call<JsonObject> call = ApiClient.getApiClient()
                    .create(CallApiInterface.class)
                    .SendRequestJsonWithBody(ConfigForAPIURL.SendForgotPassword, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JsonObject body = response.body();
                    // A status other than 200 shows the status line; OK retries with the current
                    // field text, and Cancel closes the task.
                    if (response.code() == 200) {
                        try {
                            JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(body);
                            if (responseObject.getBoolean("IsValid")) {
                                if (responseObject.getBoolean("IsSend")) {
                                    dismiss();
                                }
                                Toast.makeText(context, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(LoginActivity.this, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                        Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialog_header.setText(response.message() + " - " + response.code());
                        dialog_info.setText(context.getString(R.string.error_msg));
                        dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                forgotPasswordMethod();
                                dialog.dismiss();
                            }
                        });

                        Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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

                // A network failure offers a retry, which re-reads the field text, or closing the
                // task.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header = (TextView) dialog.findViewById(R.id.header);
                    Button dialog_ok_button = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialog_header.setText(getString(R.string.error));
                    dialog_info.setText(getString(R.string.error_msg));
                    dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            forgotPasswordMethod();
                            dialog.dismiss();
                        }
                    });

                    Button dialog_cancel_button = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is stored only while the forgot-password dialog is showing; otherwise the
        // bundle gets nothing extra.
        if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
            final boolean closeActivity = true;
            outState.putBoolean("dialog", closeActivity);
        }
    }

    @Override
    protected void onDestroy() {
        // Each static view field is cleared only when it still refers to this instance's view. If
        // another LoginActivity has already stored its own views there, the comparison fails and
        // those references are kept.
        if (passwordLayout == findViewById(R.id.passwordLl)) {
            passwordLayout = null;
        }
        if (userName == findViewById(R.id.userName)) {
            userName = null;
        }
        if (mPasswordView == findViewById(R.id.password)) {
            mPasswordView = null;
        }
        if (loginButton == findViewById(R.id.login)) {
            loginButton = null;
        }
        super.onDestroy();
    }

    //for whatsapp
    private void sendMessageToWhatsAppContact(String contactNo) {
        // Opens a chat link for contactNo with empty prefilled text, restricted to the first
        // messaging package. When resolveActivity returns null, no installed app handles it and
        // nothing starts; encoding or launch errors are only printed.
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            String text = "";
            String url = "https://api.whatsapp.com/send?phone=" + contactNo + "&text=" + URLEncoder.encode(text, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed or not
     * visible to this app, and that case returns false.
     */
    private boolean whatsAppInstalledOrNot(String uri) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    //for whatsapp business
    private void sendMessageToWhatsAppBusinessContact(String contactNo) {
        // Same link as the method above, addressed to the business package instead, with the same
        // silent no-op when nothing can handle it.
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            String text = "";
            String url = "https://api.whatsapp.com/send?phone=" + contactNo + "&text=" + URLEncoder.encode(text, "UTF-8");
            i.setPackage("com.whatsapp.w4b");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * and the user places the call. Clearing callPending means another dial needs another tap on
     * the call layout.
     */
    private void onCall() {
        if (callPending) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:+919876543210"));
            startActivity(callIntent);
            callPending = false;
        }
    }
}
