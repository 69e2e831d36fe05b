/*
 * Runs a packers-and-movers sign-up form: it loads choice lists from the server, checks some
 * fields against the server as they are typed, validates everything on submit and posts the
 * registration. onCreateView binds the views, requests the service types and the states, and wires
 * listeners so that picking a state loads its districts, a district its cities, and a city its
 * areas, each into parallel name and id lists with a placeholder at index 0. Typing a valid mobile
 * number or PAN starts an existence check, and the referral button checks the code. Every request
 * is built by RequestResponseDataUtil, sent through ApiClient, decrypted on return, and answered
 * on failure by a retry-or-quit dialog. The calls share one progressDialog field, the selected ids
 * and the lists, so each step relies on the one before it having filled them.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.MaterialMultiAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.RegisterFormActivity;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the form's state between the asynchronous callbacks. activity is taken in onCreateView and
 * context in onAttach, and every network method and listener reads these fields rather than
 * getting them passed in.
 */
public class PackersAndMoversRegister extends Fragment {
    /**
     * Holds "latitude,longitude" text written by getLocation and sent with the mobile-number
     * check. The registration request does not read it; it reads RegisterFormActivity's own
     * GPSLocation.
     */
    public static String GPSLocation="";
    Spinner stateSpinner;
    Spinner citySpinner;
    Spinner districtSpinner;
    Spinner areaSpinner;
    TextView stateError;
    TextView districtError;
    TextView cityError;
    TextView areaError;
    Button createAccountButton;
    GPSTracker gpsTracker;
    /**
     * Shared by every call that shows a wait dialog: each call builds a new one in this field, and
     * its callbacks dismiss whatever the field holds when the reply arrives.
     * BindPackersAndMoversType shows none and leaves this field alone.
     */
    ProgressDialog progressDialog;
    /**
     * Stays 0 until a shift type is picked from the suggestions. Submit treats 0 or less, or an
     * emptied field, as "not chosen".
     */
    int shiftTypeIndex = 0;
    /**
     * Dotted IPv4 text that getLocation builds from the Wi-Fi connection info. It is sent only
     * with the mobile-number existence check.
     */
    static String ipAddress = "";
    Context context;
    CheckBox termsCheckBox;
    TextView termsError;

    /**
     * Server ids of the service types currently named in companyTypeInput. The item-click listener
     * adds them and the text watcher removes them, and at submit the list's toString is sent, so
     * ids "2" and "5" go out as "[2, 5]". An empty list fails validation.
     */
    ArrayList<String> selectedCompanyTypeIds = new ArrayList<>();
    MaterialEditText firstName, lastName, companyName,address1,address2, mobileNumber,panNumber,referralCode;
    MaterialMultiAutoCompleteTextView shiftTypeInput,companyTypeInput;
    Button applyReferralButton;
    TextView shiftingTypeError,termsText;
    /**
     * Stays 0 until the server accepts a referral code, then holds the returned ReferId. The
     * registration sends it as text, so "0" means no referral was applied.
     */
    int referId=0;
    Activity activity = null;
    /**
     * Each holds the server id of the current spinner choice, or "0" when the placeholder is
     * picked. The spinner listeners reset every level below a reset level to "0", so an area id is
     * never left paired with a different city. Only selectedAreaId is sent at registration.
     */
    String selectedStateId = "0";
    String selectedDistrictId = "0";
    String selectedCityId = "0";
    String selectedAreaId = "0";
    /**
     * Parallel lists: the spinner shows the names, and a spinner position indexes both lists, so
     * index i of the names must always match index i of the ids. Each Bind method replaces both
     * lists together, with the placeholder at index 0 and the id "0".
     */
    ArrayList<String> stateNames = new ArrayList<String>();
    ArrayList<String> stateIds = new ArrayList<String>();
    ArrayList<String> districtNames = new ArrayList<String>();
    ArrayList<String> districtIds = new ArrayList<String>();
    ArrayList<String> cityNames = new ArrayList<String>();
    ArrayList<String> cityIds = new ArrayList<String>();
    ArrayList<String> areaNames = new ArrayList<String>();
    ArrayList<String> areaIds = new ArrayList<String>();
    /**
     * Suggestion names and matching ids for the service-type field, built like the location lists
     * with "Select" and "0" at index 0. A picked name is mapped back to its id through indexOf on
     * the names.
     */
    ArrayList<String> companyTypeNames = new ArrayList<String>();
    ArrayList<String> companyTypeIds = new ArrayList<String>();
    /**
     * Shift types already picked into shiftTypeInput, used only to refuse the same pick twice. The
     * field's text watcher trims it down to the names still present in the text.
     */
    ArrayList<String> shiftTypeNames = new ArrayList<String>();


    static {
        // Runs once when the class is first initialised, before any instance is created. If the
        // native library cannot be loaded, an UnsatisfiedLinkError is thrown and the fragment
        // cannot be created at all.
        System.loadLibrary("native-lib");
    }



    /**
     * Asks the server whether the typed PAN is already registered. The panNumber text watcher
     * calls it each time the field holds a well-formed PAN. The existence flag is only read after
     * IsValid and IsSaved are both true. A taken PAN clears the field and shows a toast, and a
     * free PAN changes nothing.
     */
    private void CheckPanNumberData(){

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The PAN is trimmed here, but the watcher that calls this method tests the untrimmed
        // text, so only text with no spaces reaches this point.
        String panNo =panNumber.getText().toString().trim();
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonEncryptData = util.checkPANNoExist(null, panNo);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CheckPANNoExist, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Guards against dismissing a dialog that is no longer showing; the field may also
                // hold a newer dialog if another call started in the meantime.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // response.body() is only used inside the 200 branch; for other codes Retrofit
                // leaves the body null, and the status line is shown instead.
                JsonObject jsonString = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {

                    try {
                        JSONObject jsonObject;
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        // The reply arrives encrypted inside a JsonObject, and decryptResponse
                        // turns it into an org.json object. Every key read after this throws
                        // JSONException if the key is missing.
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        Toast toast;
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isSaved = jsonObject.getBoolean("IsSaved");
                            if (isSaved) {
                                boolean isAuthorizedUser = jsonObject.getBoolean("IsExistPANNo");
                                // Clearing the field fires the panNumber text watcher again, but
                                // empty text fails the PAN pattern, so no second check is sent.
                                if (isAuthorizedUser) {
                                    panNumber.setText("");
                                    toast = Toast.makeText(activity, "Pan Number already exist, please try another.", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            } else {
                                toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {
                            toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                            toast.show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 shows a dialog titled with the HTTP reason and
                    // code, for example "Internal Server Error - 500". OK runs the same check
                    // again, and Cancel closes every activity in the task through finishAffinity.
                    final Dialog dialogs = new Dialog(activity);
                    dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogs.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                    TextView header = dialogs.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialogs.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The retry starts before this dialog is dismissed, so the new wait
                            // dialog already exists when this one closes.
                            CheckPanNumberData();
                            dialogs.dismiss();
                        }
                    });
                    Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    // The dialog cannot be closed by Back or by an outside tap, so the user has to
                    // choose either to retry or to quit.
                    dialogs.setCanceledOnTouchOutside(false);
                    dialogs.setCancelable(false);
                    dialogs.show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final Dialog dialogs = new Dialog(activity);
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                TextView header = dialogs.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialogs.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckPanNumberData();
                        dialogs.dismiss();
                    }
                });
                Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogs.setCanceledOnTouchOutside(false);
                dialogs.setCancelable(false);
                dialogs.show();
            }
        });

    }

    /**
     * Checks every field on submit and shows all the errors at once instead of stopping at the
     * first. Each failing check overwrites focusView, so focus lands on the failing field checked
     * last: if the PAN and the company name both fail, the company name gets focus. The request is
     * sent only when no check failed.
     */
    private void attemptPackersAndMoversRegistration() {
        // Reset errors.
        companyName.setError(null);
        firstName.setError(null);
        lastName.setError(null);
        mobileNumber.setError(null);
        address1.setError(null);
        panNumber.setError(null);
        shiftTypeInput.setError(null);
        companyTypeInput.setError(null);
        panNumber.setError(null);

        boolean cancel = false;
        View focusView = null;

        // The terms error TextView is shown or hidden on every submit, so ticking the box and
        // submitting again clears the message.
        if (!termsCheckBox.isChecked()) {
            termsError.setVisibility(View.VISIBLE);
            termsError.setText(R.string.agree_to_condition);
            termsError.setTextSize(12);
            focusView = termsCheckBox;
            cancel = true;
        }else{
            termsError.setVisibility(View.GONE);
        }

        // An empty PAN gets the "provide" message; only non-empty text reaches the format check.
        if (TextUtils.isEmpty(panNumber.getText().toString())) {
            panNumber.setError(getText(R.string.provide_pan_no));
            panNumber.setErrorColor(Color.parseColor("#CC0000"));
            focusView = panNumber;
            cancel = true;
        }else if (!panNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
            panNumber.setError(getText(R.string.invalid_pan_no));
            panNumber.setErrorColor(Color.parseColor("#CC0000"));
            focusView = panNumber;
            cancel = true;
        }



        // Tests the id list, not the text, so typed words that were never picked from the
        // suggestions count as no choice.
        if(selectedCompanyTypeIds.size()==0) {
            companyTypeInput.setError(getText(R.string.provide_p_m_service_type));
            companyTypeInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = companyTypeInput;
            cancel = true;
        }

        // The index alone would pass after any past pick, so an emptied field is caught by the
        // text test.
        if (shiftTypeIndex <=0 || shiftTypeInput.getText().toString().trim().isEmpty()) {
            shiftTypeInput.setError(getText(R.string.provide_p_m_shifting_type));
            shiftTypeInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = shiftTypeInput;
            cancel = true;
        }

        // Position 0 is the placeholder entry, so it means "not chosen". A spinner whose adapter
        // was cleared reports -1, which the district, city and area checks treat as not chosen.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            stateError.setVisibility(View.VISIBLE);
            stateError.setText(R.string.select_state);
            stateError.setTextSize(12);
            focusView = stateSpinner;
            cancel = true;
        }else if (stateSpinner.getSelectedItemPosition() > 0) {

            stateError.setVisibility(View.GONE);
        }
        // A district spinner whose adapter was cleared by a state reset reports position -1, and
        // the <= 0 test treats that the same as the placeholder.
        if (districtSpinner.getSelectedItemPosition() <= 0) {

            districtError.setVisibility(View.VISIBLE);
            districtError.setText(R.string.select_district);
            districtError.setTextSize(12);
            focusView = districtSpinner;
            cancel = true;
        }else if (districtSpinner.getSelectedItemPosition() > 0) {
            districtError.setVisibility(View.GONE);
        }
        if (citySpinner.getSelectedItemPosition() <= 0) {
            cityError.setVisibility(View.VISIBLE);
            cityError.setText(R.string.select_city);
            cityError.setTextSize(12);
            focusView = citySpinner;
            cancel = true;
        }else if (citySpinner.getSelectedItemPosition() > 0) {
            cityError.setVisibility(View.GONE);
        }

        if (areaSpinner.getSelectedItemPosition() <= 0) {

            areaError.setVisibility(View.VISIBLE);
            areaError.setText(R.string.select_area);
            areaError.setTextSize(12);
            focusView = areaSpinner;
            cancel = true;
        }else if (areaSpinner.getSelectedItemPosition() > 0) {
            areaError.setVisibility(View.GONE);
        }

        // The address gets one message when empty and another when shorter than two characters
        // after trimming. For example " a " trims to "a", which has length 1 and fails.
        if (TextUtils.isEmpty(address1.getText().toString())) {
            address1.setError(getText(R.string.provide_address));
            address1.setErrorColor(Color.parseColor("#CC0000"));
            focusView = address1;
            cancel = true;
        }
        else if(address1.getText().toString().trim().length() < 2){
            address1.setError("Address line 1 must have 2 to 40 alphabet characters.");
            address1.setErrorColor(Color.parseColor("#CC0000"));
            focusView = address1;
            cancel = true;
        }

        if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
            mobileNumber.setError(getText(R.string.provide_mobile_no));
            mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
            focusView = mobileNumber;
            cancel = true;
        }
        else if (!mobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
            mobileNumber.setError(getText(R.string.mobile_no_characters));
            mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
            focusView = mobileNumber;
            cancel = true;
        }




        // The last name is optional: the pattern is only enforced when the field is not empty. It
        // allows 1 to 20 letters, spaces or apostrophes, so "O'Neil" passes and "Smith2" fails.
        if (!lastName.getText().toString().matches("^[a-zA-Z ']{1,20}") && !TextUtils.isEmpty(lastName.getText().toString())) {
            lastName.setError(getText(R.string.last_name_alphabet));
            lastName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = lastName;
            cancel = true;
        }
        // The first name is required and uses the same 1-to-20 character pattern of letters,
        // spaces and apostrophes as the last name.
        if (TextUtils.isEmpty(firstName.getText().toString())) {
            firstName.setError(getText(R.string.provide_first_name));
            firstName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = firstName;
            cancel = true;
        } else if (!firstName.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            firstName.setError(getText(R.string.first_name_alphabet));
            firstName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = firstName;
            cancel = true;
        }

        if (TextUtils.isEmpty(companyName.getText().toString())) {
            companyName.setError(getText(R.string.provide_company_name));
            companyName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = companyName;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so focusView is never null here.
        if (cancel) {
            focusView.requestFocus();
        }
        else if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            packersAndMoversRegistration();
        } else {
            final Dialog dialogs = new Dialog(activity);
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
            TextView header = dialogs.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = dialogs.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogs.dismiss();
                    packersAndMoversRegistration();
                }
            });
            Button cancelButton = dialogs.findViewById(R.id.dialog_cancel);
            cancelButton.setVisibility(View.GONE);
            dialogs.setCanceledOnTouchOutside(false);
            dialogs.setCancelable(false);
            dialogs.show();
        }

    }



    /**
     * Asks the server whether the typed mobile number is already a user name. It is reached
     * through getLocation, which first sets GPSLocation and ipAddress for this request. A taken
     * number clears the field. A free number is saved as the new mobile number in PrefManager, and
     * the mobile text watcher and checkReferCodeExist both read that saved number.
     */
    private void checkMobileNumberExist() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Declared final but only used outside the callback, when the request is built; the
        // success branch reads the field's text from the pref value it stores, not from the view.
        final String newMobileNo = mobileNumber.getText().toString().trim();
        String requestType= ConfigForAPIURL.requestById;
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonEncryptData = util.checkUserNameExist(null, newMobileNo, GPSLocation, ipAddress, requestType);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CheckUserNameExist, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonString = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {

                    try {
                        JSONObject jsonObject;
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        Toast toast;
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isSaved = jsonObject.getBoolean("IsSaved");
                            if (isSaved) {
                                boolean isExistUserName = jsonObject.getBoolean("IsExistUserName");
                                // Clearing the field fires the mobile text watcher, and empty text
                                // fails its pattern, so this does not start another check.
                                if (isExistUserName) {
                                    mobileNumber.setText("");
                                    toast = Toast.makeText(activity, "Mobile Number already exist, please try another.", Toast.LENGTH_LONG);
                                    toast.show();
                                } else {
                                    // Saving the number stops the text watcher from checking it
                                    // again, because the watcher skips a number equal to the saved
                                    // one. checkReferCodeExist also sends this saved value.
                                    Config.prefManager.setNewMobileNumber(newMobileNo);
                                }
                            } else {
                                toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
                            toast.show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final Dialog dialogs = new Dialog(activity);
                    dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogs.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                    TextView header = dialogs.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialogs.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            checkMobileNumberExist();
                            dialogs.dismiss();
                        }
                    });
                    Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogs.setCanceledOnTouchOutside(false);
                    dialogs.setCancelable(false);
                    dialogs.show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final Dialog dialogs = new Dialog(activity);
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                TextView header = dialogs.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialogs.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkMobileNumberExist();
                        dialogs.dismiss();
                    }
                });
                Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogs.setCanceledOnTouchOutside(false);
                dialogs.setCancelable(false);
                dialogs.show();
            }
        });

    }

    /**
     * Collects the device's Wi-Fi IP and GPS position into the static fields, then runs the
     * mobile-number check, or shows an offline dialog whose only button runs the check anyway. The
     * mobile text watcher calls it whenever a new valid number is typed.
     */
    private void getLocation() {

        // create class object
        gpsTracker = new GPSTracker(activity);

        // The application context is used for the Wi-Fi service, so the WifiManager is not tied to
        // the activity's lifetime.
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        GPSLocation = gpsTracker.getLatitude()+","+gpsTracker.getLongitude();
        if(GPSLocation == null || GPSLocation.isEmpty() || GPSLocation.equals("null")){
            return;
        }
        // Connectivity is tested here, so checkMobileNumberExist itself sends without testing.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            checkMobileNumberExist();
        } else {
            final Dialog dialogs = new Dialog(activity);
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
            TextView header = dialogs.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = dialogs.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogs.dismiss();
                    checkMobileNumberExist();
                }
            });
            Button cancel = dialogs.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);
            dialogs.setCanceledOnTouchOutside(false);
            dialogs.setCancelable(false);
            dialogs.show();
        }

    }

    /**
     * Sends the referral code together with the mobile number saved in PrefManager. When IsRefer
     * is true it keeps ReferId and locks the field and the button, so the applied code cannot be
     * changed. When IsRefer is false it shows the server message and clears the code so that
     * another code can be entered.
     */
    private void checkReferCodeExist() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final String referCode = referralCode.getText().toString().trim();
        // This is the number that checkMobileNumberExist saved, not the field's current text, so a
        // code applied before a new number has been confirmed is sent with whatever number
        // PrefManager held.
        String mobileNo= Config.prefManager.getNewMobileNumber();
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonEncryptData = util.referCodeExist(referCode, mobileNo);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.ReferCodeExist, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonString = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {

                    try {
                        JSONObject jsonObject;
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        Toast toast;
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isRefer = jsonObject.getBoolean("IsRefer");
                            if (isRefer) {
                                // getInt throws JSONException when ReferId is missing, and in that
                                // case the field and button stay enabled because the lines after
                                // this are skipped.
                                referId= jsonObject.getInt("ReferId");

                                // Disabled views keep their text, so the applied code stays
                                // visible. The color is set back to black so the text does not
                                // look greyed out.
                                referralCode.setEnabled(false);
                                applyReferralButton.setText("Applied");
                                applyReferralButton.setEnabled(false);
                                referralCode.setTextColor(Color.parseColor("#000000"));
                                toast = Toast.makeText(activity, "Referral code apply successfully", Toast.LENGTH_SHORT);
                                toast.show();

                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                referralCode.setText("");
                            }
                        } else {
                            toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                            toast.show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialogs = new Dialog(activity);
                    dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogs.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                    TextView header = dialogs.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialogs.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            checkReferCodeExist();
                            dialogs.dismiss();
                        }
                    });
                    Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogs.setCanceledOnTouchOutside(false);
                    dialogs.setCancelable(false);
                    dialogs.show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final Dialog dialogs = new Dialog(activity);
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                TextView header = dialogs.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialogs.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkReferCodeExist();
                        dialogs.dismiss();
                    }
                });
                Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogs.setCanceledOnTouchOutside(false);
                dialogs.setCancelable(false);
                dialogs.show();
            }
        });

    }

    /**
     * Reads every field again, builds the encrypted registration request and posts it. On IsValid
     * and IsSaved it updates two PrefManager flags, shows the server message and finishes the host
     * activity. Any other reply shows the server message and leaves the form as it is, and the
     * error dialogs let the user resend with the same views.
     */
    private void packersAndMoversRegistration(){
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The comma tokenizer leaves text like "A, B, ". Replacing ", " with "," gives "A,B,", and
        // the next line cuts the last character to give "A,B".
        String finalShiftType = shiftTypeInput.getText().toString().replaceAll(", ", ",");
        // Drop the trailing separator left by the comma tokenizer.
        String shiftType = finalShiftType.substring(0, finalShiftType.length() - 1);
        // The device id is read from PrefManager and sent as text next to the form fields.
        int deviceId= Config.prefManager.getDeviceId();
        final String newPCompanyName = companyName.getText().toString().trim();
        final String newPFirstName = firstName.getText().toString().trim();
        final String newPLastName = lastName.getText().toString().trim();
        final String newPMobileNo = mobileNumber.getText().toString().trim();
        final String newPAddress1 = address1.getText().toString().trim();
        final String newPAddress2 = address2.getText().toString().trim();
        final String newPanNumber = panNumber.getText().toString().trim();
        final String newAreaId = selectedAreaId;
        // ArrayList.toString gives a bracketed, comma-and-space joined form, so ids "2" and "5"
        // are sent as "[2, 5]".
        final String newCompanyTypeIds = selectedCompanyTypeIds.toString();
        // These locals hide the fields of the same names, so the request carries
        // RegisterFormActivity's location and IP rather than the values getLocation stored here.
        final String GPSLocation= RegisterFormActivity.GPSLocation;
        final String ipAddress= RegisterFormActivity.IPAddress;
        // The same request-type constant is used by the mobile-number check.
        String requestType= ConfigForAPIURL.requestById;
        // referId is still 0 when no code was applied, so "0" is sent in that case.
        String referIdString= String.valueOf(referId);
        String deviceIdString = String.valueOf(deviceId);
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonEncryptData = util.addPackersAndMovers(newPCompanyName, newPFirstName, newPLastName,newPMobileNo, newPAddress1, newPAddress2,newPanNumber,newAreaId,shiftType,
                newCompanyTypeIds,GPSLocation,ipAddress,requestType,referIdString,deviceIdString);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddPackersAndMover, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonString = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {

                    try {
                        JSONObject jsonObject;
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);

                        // Message is read before the flags, so a reply without it throws into the
                        // catch and shows nothing, even if the save succeeded.
                        String msg = jsonObject.getString("Message");
                        Toast toast;
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isSaved = jsonObject.getBoolean("IsSaved");
                            if (isSaved) {
                                // getIsRegister is the flag onCreateView reads to decide whether
                                // to prefill the mobile number, and it is set false here once the
                                // save succeeds.
                                Config.prefManager.setIsRegister(false);
                                Config.prefManager.setHasRegisterIn(true);
                                // Rewrites joined words in the server message for display, for
                                // example "mobileemail" becomes "mobile/email" and "smsmail"
                                // becomes "sms/mail".
                                msg = msg.replace("mobileemail", "mobile/email");
                                msg = msg.replace("smsmail", "sms/mail");
                                Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();

                                // The toast is created first with the activity context and stays
                                // on screen after the activity finishes.
                                activity.finish();



                            } else {
                                toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {
                            toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
                            toast.show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialogs = new Dialog(activity);
                    dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogs.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                    TextView header = dialogs.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialogs.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The retry reads the views again, so any edit made while the dialog
                            // was open would be included; the dialog blocks input, so the same
                            // values are sent.
                            packersAndMoversRegistration();
                            dialogs.dismiss();
                        }
                    });
                    Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogs.setCanceledOnTouchOutside(false);
                    dialogs.setCancelable(false);
                    dialogs.show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final Dialog dialogs = new Dialog(activity);
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialogs.findViewById(R.id.dialog_info);
                TextView header = dialogs.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialogs.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        packersAndMoversRegistration();
                        dialogs.dismiss();
                    }
                });
                Button cancel = dialogs.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogs.setCanceledOnTouchOutside(false);
                dialogs.setCancelable(false);
                dialogs.show();
            }
        });


    }

    /**
     * Loads the state list with a request that has no body and fills stateNames and stateIds from
     * the States array, with the placeholder first. Unlike the district, city and area loads, it
     * does not check IsValid before reading the array.
     */
    private void BindStateData() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonString = response.body();
                int statusCode = response.code();
                JSONObject jsonObject;
                JSONArray arrayVehicleType;
                if (statusCode == 200) {

                    try {
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        // New list objects are assigned instead of clearing the old ones, and
                        // setStateSpinner then binds an adapter over the new lists, so the adapter
                        // and the id lookup always read the same pair.
                        stateNames = new ArrayList<String>();
                        stateIds = new ArrayList<String>();
                        // Android's JSONObject.getString returns the text of any value, so this
                        // parses correctly whether States holds a real array or a string that
                        // contains one.
                        arrayVehicleType = new JSONArray(jsonObject.getString("States"));
                        stateNames.add("Select State");
                        stateIds.add("0");
                        for (int i = 0; i < arrayVehicleType.length(); i++) {
                            JSONObject recordObject = arrayVehicleType.getJSONObject(i);
                            stateNames.add(recordObject.getString("Name"));
                            stateIds.add(recordObject.getString("Id"));
                        }

                        // Binding a new adapter makes the spinner select position 0, and the state
                        // listener then resets every lower id to "0" and clears the lower
                        // spinners.
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BindStateData();
                        dialog.dismiss();
                    }
                });
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Loads the districts of selectedStateId. The state listener sets that id from stateIds just
     * before calling, so Integer.parseInt sees a server id; non-numeric text would throw
     * NumberFormatException here, before any request is sent.
     */
    private void BindDistrictData() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonEncryptData = util.getDistrict(Integer.parseInt(selectedStateId));
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonString = response.body();
                int statusCode = response.code();
                JSONObject jsonObject;
                JSONArray arrayVehicleType;
                if (statusCode == 200) {

                    try {
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        // When IsValid is false, the server message is shown and the old district
                        // list and adapter stay as they were.
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            districtNames = new ArrayList<String>();
                            districtIds = new ArrayList<String>();
                            arrayVehicleType = new JSONArray(jsonObject.getString("Districts"));
                            districtNames.add("Select District");
                            districtIds.add("0");
                            for (int i = 0; i < arrayVehicleType.length(); i++) {
                                JSONObject recordObject = arrayVehicleType.getJSONObject(i);
                                districtNames.add(recordObject.getString("Name"));
                                districtIds.add(recordObject.getString("Id"));
                            }

                            // Binding a fresh adapter resets the district spinner to its
                            // placeholder, which clears the city and area levels through the
                            // district listener.
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BindDistrictData();
                        dialog.dismiss();
                    }
                });
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }


    /**
     * Loads the cities of selectedDistrictId, set by the district listener, in the same way as the
     * districts. The reply's Cities array becomes cityNames and cityIds with the "Select City"
     * placeholder first.
     */
    private void BindCityData() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonEncryptData = util.getCity(Integer.parseInt(selectedDistrictId));
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonString = response.body();
                int statusCode = response.code();
                JSONObject jsonObject;
                JSONArray arrayVehicleType;
                if (statusCode == 200) {

                    try {
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            cityNames = new ArrayList<String>();
                            cityIds = new ArrayList<String>();
                            arrayVehicleType = new JSONArray(jsonObject.getString("Cities"));
                            cityNames.add("Select City");
                            cityIds.add("0");
                            for (int i = 0; i < arrayVehicleType.length(); i++) {
                                JSONObject recordObject = arrayVehicleType.getJSONObject(i);
                                cityNames.add(recordObject.getString("Name"));
                                cityIds.add(recordObject.getString("Id"));
                            }

                            // The new adapter starts at the placeholder, and the city listener
                            // then resets selectedAreaId and clears the area spinner.
                            setCitySpinner();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BindCityData();
                        dialog.dismiss();
                    }
                });
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Loads the areas of selectedCityId, set by the city listener, from the reply's AreaList
     * array. The area level is the last one, and its listener only records the chosen id.
     */
    private void BindAreaData() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonEncryptData = util.getArea(Integer.parseInt(selectedCityId));
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonString = response.body();
                int statusCode = response.code();
                JSONObject jsonObject;
                JSONArray arrayVehicleType;
                if (statusCode == 200) {

                    try {
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            areaNames = new ArrayList<String>();
                            areaIds = new ArrayList<String>();
                            arrayVehicleType = new JSONArray(jsonObject.getString("AreaList"));
                            areaNames.add("Select Area");
                            areaIds.add("0");
                            for (int i = 0; i < arrayVehicleType.length(); i++) {
                                JSONObject recordObject = arrayVehicleType.getJSONObject(i);
                                areaNames.add(recordObject.getString("Name"));
                                areaIds.add(recordObject.getString("Id"));
                            }

                            // The placeholder is selected on binding, so selectedAreaId becomes
                            // "0" until an area is picked.
                            setAreaSpinner();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            BindAreaData();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindAreaData();
                        dialog.dismiss();
                    }
                });
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Loads the service types offered as suggestions in companyTypeInput. No wait dialog is shown
     * for this call. A reply with IsAuthorisedUser false logs out through Config.logout, shows the
     * message and closes the whole task.
     */
    private void BindPackersAndMoversType() {

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // Both arguments are null for this request; the endpoint takes no form values.
        JsonObject jsonEncryptData = util.packersAndMoverTypes(null,null);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.PackersAndMoverTypes, jsonEncryptData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonString = response.body();
                int statusCode = response.code();
                JSONObject jsonObject;
                JSONArray arrayCompanyTypes;
                if (statusCode == 200) {

                    try {
                        RequestResponseDataUtil decryptedResponse = new RequestResponseDataUtil();
                        jsonObject = decryptedResponse.decryptResponse(jsonString);
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser= jsonObject.getBoolean("IsAuthorisedUser");
                            if(isAuthorisedUser) {
                                companyTypeNames = new ArrayList<String>();
                                companyTypeIds = new ArrayList<String>();
                                arrayCompanyTypes = new JSONArray(jsonObject.getString("PackersAndMoversTypeList"));
                                // The "Select" placeholder is kept at index 0 so that names and
                                // ids stay aligned in the same way as the spinner lists.
                                companyTypeNames.add("Select");
                                companyTypeIds.add("0");
                                for (int i = 0; i < arrayCompanyTypes.length(); i++) {
                                    JSONObject recordObject = arrayCompanyTypes.getJSONObject(i);
                                    companyTypeNames.add(recordObject.getString("Name"));
                                    companyTypeIds.add(recordObject.getString("Id"));
                                }
                                setDataAdapter();
                            }else {
                                // The logout runs before finishAffinity, so the stored session is
                                // already cleared when the task closes.
                                Config.logout(activity);
                                Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                toast.show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                            toast.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindPackersAndMoversType();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindPackersAndMoversType();
                        dialog.dismiss();
                    }
                });
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Keeps the context given by the framework; the duplicate-pick toast of the service-type field
     * uses it. onDetach sets it back to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    /**
     * Builds the form: it inflates the layout, makes sure PrefManager exists, binds every view,
     * starts the service-type and state loads, and attaches the validation, suggestion,
     * spinner-cascade, submit, referral and terms-link listeners. Network work only starts from
     * here and from the listeners it sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.packersandmoversregistration, container, false);
        // Every later listener and network callback uses this activity reference, so it must be
        // set before any of them can run.
        activity = getActivity();
        createAccountButton = rootView.findViewById(R.id.createAccount);

        // The PrefManager is static and shared, and it is created here only if no other screen
        // created it first, because the lines below read from it at once.
        if(Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }
        companyName = rootView.findViewById(R.id.P_Com_Name);
        firstName = rootView.findViewById(R.id.pfirst_name);
        // Checks the first name when the field loses focus, using the same rules as the submit
        // check, but without stopping anything; it only marks the field.
        firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(firstName.getText().toString())) {
                        firstName.setError(getString(R.string.provide_first_name));
                    } else if (!TextUtils.isEmpty(firstName.getText().toString())) {
                        if(!firstName.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
                            firstName.setError(getString(R.string.first_name_alphabet));
                        }
                    }
                }
            }
        });
        lastName = rootView.findViewById(R.id.plast_name);
        lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(lastName.getText().toString())) {
                        // On losing focus a non-empty last name is trimmed and checked for 2 to 20
                        // letters, apostrophes, dots or whitespace, so "J." passes here. An empty
                        // last name is not marked.
                        if(!lastName.getText().toString().trim().matches("^[a-zA-Z\'.\\s]{2,20}")){
                            lastName.setError(getString(R.string.last_name_alphabet));
                        }
                    }
                }
            }
        });
        mobileNumber = rootView.findViewById(R.id.pmobile_no);
        // When PrefManager says a registration is under way, the saved mobile number is prefilled.
        // The text watcher is added further down, so this prefill does not start a server check.
        if(Config.prefManager.getIsRegister()){
            mobileNumber.setText(Config.prefManager.getNewMobileNumber());
        }

        address1 = rootView.findViewById(R.id.paddress1);
        address2 = rootView.findViewById(R.id.paddress2);
        panNumber = rootView.findViewById(R.id.ppan_no);
        shiftingTypeError = rootView.findViewById(R.id.shiftingTypeError);
        shiftTypeInput = rootView.findViewById(R.id.pshift_type);
        companyTypeInput = rootView.findViewById(R.id.pcompany_type);

        // The service types are requested first; when offline, the dialog's only button tries the
        // load anyway.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindPackersAndMoversType();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    BindPackersAndMoversType();

                }
            });
            Button cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first typed character.
        companyTypeInput.setThreshold(0);
        // After each pick the CommaTokenizer appends ", ", which is why the text watcher splits on
        // commas and why the submit path trims them.
        companyTypeInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        companyTypeInput.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picked item is a name, and it is mapped to its id through its
                        // position in companyTypeNames; with two equal names, indexOf always
                        // returns the first one.
                        String selectedContactId = parent.getItemAtPosition(position).toString();
                        int index=companyTypeNames.indexOf(selectedContactId);
                        String selectedId=companyTypeIds.get(index);
                        // On a duplicate pick, everything from the last occurrence of the name
                        // onward is cut away, so "A, B, A, " becomes "A, B, " and the second copy
                        // disappears.
                        if(!selectedCompanyTypeIds.contains(selectedId)) {
                            selectedCompanyTypeIds.add(selectedId);
                        } else {
                            String str = companyTypeInput.getText().toString();
                            String newStr = str.substring(0, str.lastIndexOf(selectedContactId));
                            companyTypeInput.setText(newStr);
                            companyTypeInput.setSelection(companyTypeInput.getText().length());
                            // The toast uses the context from onAttach, not the activity field.
                            Toast.makeText(context, "Same Value Not Added" , Toast.LENGTH_SHORT).show();

                        }

                    }
                }
        );

        companyTypeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText of the duplicate branch above, so
                // the id list always follows the visible text.
                if(companyTypeInput.getText().toString().length()==0){

                    // A fully empty field clears the chosen ids.
                    selectedCompanyTypeIds.clear();
                } else {
                    // A type deleted from the field by hand drops its id, so it is neither sent
                    // nor refused as a duplicate when picked again.
                    List<String> names = Arrays.asList(s.toString().split("\\s*,\\s*"));
                    // The split pattern eats spaces around each comma, and Java drops trailing
                    // empty parts, so "A, B, " gives ["A", "B"]. Any id whose name is missing from
                    // that list is removed.
                    selectedCompanyTypeIds.removeIf(id -> !names.contains(companyTypeNames.get(companyTypeIds.indexOf(id))));
                }
            }
        });
        // Unlike the service types, the shift types come from a string array resource, so they
        // need no network call.
        String[] myResArray = getResources().getStringArray(R.array.PackersAndMoversShiftType);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, myResArray);
        shiftTypeInput.setAdapter(adapter);
        shiftTypeInput.setThreshold(0);
        shiftTypeInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        shiftTypeInput.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        shiftingTypeError.setVisibility(View.GONE);
                        // The picked value is the shift type's name; the list holds names only and
                        // no ids are involved.
                        String selectedShiftTypeId = parent.getItemAtPosition(position).toString();
                        // Any pick sets this to at least 1, and it is never set back to 0, so
                        // the submit check also looks at the field's text.
                        shiftTypeIndex = position+1;
                        // Duplicates are handled like the service types: a repeated name is cut
                        // from its last occurrence to the end of the text, with a toast.
                        if(!shiftTypeNames.contains(selectedShiftTypeId)) {
                            shiftTypeNames.add(selectedShiftTypeId);
                        } else {
                            String str = shiftTypeInput.getText().toString();
                            String newStr = str.substring(0, str.lastIndexOf(selectedShiftTypeId));
                            shiftTypeInput.setText(newStr);
                            shiftTypeInput.setSelection(shiftTypeInput.getText().length());
                            Toast.makeText(activity, "Same Value Not Added" , Toast.LENGTH_SHORT).show();

                        }

                    }
                }
        );
        // A shift type deleted from the field by hand is forgotten, so picking it again is no
        // duplicate.
        Config.onTextChange(shiftTypeInput, () -> shiftTypeNames.retainAll(Arrays.asList(shiftTypeInput.getText().toString().split("\\s*,\\s*"))));


        // The four spinners stay empty until their lists arrive: states from the load started
        // below, and the others from the cascade listeners.
        stateSpinner = (Spinner) rootView.findViewById(R.id.pspinnerState);

        districtSpinner = (Spinner) rootView.findViewById(R.id.pspinnerDistrict);

        citySpinner = (Spinner) rootView.findViewById(R.id.pspinnerCity);

        areaSpinner = (Spinner) rootView.findViewById(R.id.pspinnerArea);

        ProgressBar loadingProgressBar = rootView.findViewById(R.id.progress_bar);

        // Spinners cannot show setError, so each one has its own TextView for errors that the
        // submit check and the listeners show or hide.
        stateError = rootView.findViewById(R.id.pStateError);
        districtError = rootView.findViewById(R.id.pDistrictError);
        cityError   = rootView.findViewById(R.id.pCityError);
        areaError = rootView.findViewById(R.id.pAreaError);


        termsCheckBox =  rootView.findViewById(R.id.pcheckBox);
        termsError = rootView.findViewById(R.id.pCheckBoxError);

        // Starts the existence check once the text is a valid mobile number that differs from the
        // saved one. The saved number is used as the pattern, so for a plain digit string the test
        // is equality: with "9876543210" saved, typing it again starts nothing.
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ( mobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                    if(!Config.prefManager.getNewMobileNumber().matches(mobileNumber.getText().toString())){
                        if( mobileNumber.getText().toString().length() == 10){
                            getLocation();
                        }
                    }

                }

            }
        });

        // Only marks the field when it loses focus; the submit check repeats these tests.
        mobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
                        mobileNumber.setError(getString(R.string.provide_mobile_no));
                    }
                    else if (!mobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                        mobileNumber.setError(getString(R.string.invalid_mobile_no));
                    }
                }
            }
        });

        // Each edit that leaves a well-formed PAN sends a check, so typing the tenth character
        // starts the request. Editing a valid PAN into another valid PAN sends one more.
        panNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-case letters also match, so "abcde1234f" is checked as it was typed.
                if (panNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        CheckPanNumberData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                CheckPanNumberData();

                            }
                        });
                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

            }
        });

        // An empty field and a badly formed PAN get different messages on losing focus; a valid
        // PAN gets no mark.
        panNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(panNumber.getText().toString())) {
                        panNumber.setError(getString(R.string.provide_pan_no));
                    } else {
                        if (!panNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                            panNumber.setError(getString(R.string.invalid_pan_no));
                        }

                    }
                }
            }
        });

        // The states load runs after all the view references are set, because its callback fills
        // stateSpinner.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindStateData();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    BindStateData();

                }
            });
            Button cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Drives the cascade. A real state stores its id and loads its districts, while the
        // placeholder resets every lower id to "0" and removes the lower adapters. The placeholder
        // is also selected when the adapter is first bound.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    stateError.setVisibility(View.GONE);
                    // The position indexes stateIds directly, which relies on the names and ids
                    // having been built in the same order.
                    selectedStateId = stateIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindDistrictData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindDistrictData();

                            }
                        });
                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    selectedStateId = "0";
                    selectedDistrictId = "0";
                    selectedCityId = "0";
                    selectedAreaId = "0";
                    // With no adapter, each lower spinner reports position -1, which the submit
                    // check treats as not chosen.
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same cascade one level down: a real district loads its cities, and the placeholder
        // resets the city and area ids and adapters.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    districtError.setVisibility(View.GONE);
                    selectedDistrictId = districtIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindCityData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindCityData();

                            }
                        });
                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    selectedDistrictId = "0";
                    selectedCityId = "0";
                    selectedAreaId = "0";
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        // A real city loads its areas, and the placeholder clears the area level only.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    cityError.setVisibility(View.GONE);
                    selectedCityId = cityIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindAreaData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindAreaData();

                            }
                        });
                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    selectedCityId = "0";
                    selectedAreaId = "0";
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The last level starts no request; it only stores the id that the registration sends.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    areaError.setVisibility(View.GONE);
                    selectedAreaId = areaIds.get(position);

                } else if (position == 0) {
                    selectedAreaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The submit button only runs validation; packersAndMoversRegistration is reached only
        // through attemptPackersAndMoversRegistration.
        createAccountButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptPackersAndMoversRegistration();
            }
        });

        referralCode = rootView.findViewById(R.id.referralCode);
        applyReferralButton = rootView.findViewById(R.id.btnApplyReferral);
        // A referral code must be non-empty and at least 8 characters after trimming before it is
        // sent: "AB12" gets the field error, while "AB12CD34" goes to the server. After a code is
        // applied, the button is disabled by checkReferCodeExist.
        applyReferralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text and the literal text "null" both count as no code and give a toast.
                if (referralCode.getText().toString() != null && !referralCode.getText().toString().isEmpty() && !referralCode.getText().toString().equals("null")) {
                    if(referralCode.getText().toString().trim().length() < 8){
                        referralCode.setError("Please enter 8 characters.");
                        referralCode.setErrorColor(Color.parseColor("#CC0000"));
                    }else {
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            checkReferCodeExist();
                        } else {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button ok = dialog.findViewById(R.id.dialog_ok);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    checkReferCodeExist();

                                }
                            });
                            Button cancel = dialog.findViewById(R.id.dialog_cancel);
                            cancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }else
                    Toast.makeText(activity, "Please insert Referral Code.", Toast.LENGTH_SHORT).show();
            }
        });


        // Clickable terms of service and privacy policy links in the agreement text
        termsText = rootView.findViewById(R.id.chkTxt);
        // The spans are set on a copy of the label's text, and the label's text is replaced with
        // that copy further down.
        SpannableString spanString = new SpannableString(this.termsText.getText().toString());
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/TermsAndConditions.aspx"));
                startActivity(browserIntent);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/PrivacyPolicy.aspx"));
                startActivity(browserIntent);
            }
        };
        String span1Txt;
        String span2Txt;
        // The marker words are chosen by the label's language: the English words when both are
        // present, otherwise the markers on the other branch. Each span starts at the last
        // occurrence of its marker and runs for the length of a string resource, so span_text1 and
        // span_text2 must match the linked words; a missing marker gives -1 and setSpan throws.
        if(this.termsText.getText().toString().contains("Terms of service")&&this.termsText.getText().toString().contains("Privacy Policy")){
            span1Txt= getString(R.string.span_text1);
            span2Txt= getString(R.string.span_text2);
            spanString.setSpan(clickableSpanTerms, this.termsText.getText().toString().lastIndexOf("Terms"), this.termsText.getText().toString().lastIndexOf("Terms") + span1Txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(clickableSpanPrivacy, this.termsText.getText().toString().lastIndexOf("Privacy"), this.termsText.getText().toString().lastIndexOf("Privacy") + span2Txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            span1Txt= getString(R.string.span_text1);
            span2Txt= getString(R.string.span_text2);
            spanString.setSpan(clickableSpanTerms, this.termsText.getText().toString().lastIndexOf("सेवा"), this.termsText.getText().toString().lastIndexOf("सेवा") + span1Txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(clickableSpanPrivacy, this.termsText.getText().toString().lastIndexOf("गोपनीयता"), this.termsText.getText().toString().lastIndexOf("गोपनीयता") + span2Txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        this.termsText.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would not open.
        this.termsText.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    /**
     * The context is dropped when the fragment detaches; the activity field is not cleared here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }


    /**
     * Each setter wraps the current list in a new adapter with the custom spinner row. Binding it
     * resets the spinner to position 0, which fires that spinner's listener.
     */
    private void setStateSpinner() {
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.custom_spinner, stateNames);
        stateSpinner.setAdapter(adapter);
    }

    private void setCitySpinner() {
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.custom_spinner, cityNames);
        citySpinner.setAdapter(adapter);
    }

    private void setDistrictSpinner() {
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.custom_spinner, districtNames);
        districtSpinner.setAdapter(adapter);
    }

    private void setAreaSpinner() {
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.custom_spinner, areaNames);
        areaSpinner.setAdapter(adapter);
    }

    /**
     * The service-type names, including the "Select" placeholder, become the suggestions of
     * companyTypeInput; the ids stay in companyTypeIds at the same positions.
     */
    private void setDataAdapter() {
        ArrayAdapter adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_expandable_list_item_1, companyTypeNames);
        companyTypeInput.setAdapter(adapter);
    }



}
