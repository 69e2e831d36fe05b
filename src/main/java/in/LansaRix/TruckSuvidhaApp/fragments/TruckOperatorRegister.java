/*
 * Drives a truck-operator sign-up form inside a fragment. Four chained spinners load state,
 * district, city and area lists from the server, fields are checked as they are typed or left, and
 * a submit button validates everything before posting. Every server call follows one shape: show a
 * blocking progress dialog, enqueue a Retrofit request built by RequestResponseDataUtil, decrypt
 * the JSON reply, then update views or offer retry or exit. Selections pass downward through
 * shared id fields, so each lower list is requested only after its parent id is set. Mobile and
 * PAN numbers are checked for duplicates when complete, and a referral code is verified on demand.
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment holding the whole form. State lives in instance fields except GPSLocation and
 * ipAddress, which are static and so shared by every instance of this class. Requests are
 * asynchronous and their callbacks write back into these fields and views, so onCreateView must
 * bind the views before any request can start. Loading this class also runs the static block that
 * loads the native library; if it cannot be found, class initialization fails with
 * UnsatisfiedLinkError before any instance exists.
 */
public class TruckOperatorRegister extends Fragment {

    /**
     * These views are instance fields and point at the views of this fragment's onCreateView.
     * They are assigned there before any listener or validation can use them.
     */
    public TextView StateError;
    public TextView DistrictError;
    public TextView CityError;
    public TextView AreaError;

    /**
     * Chained location pickers. Each spinner's listener loads the next spinner's list, and
     * position 0 in each list is a placeholder row that stands for no choice.
     */
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    /**
     * Static, so the latest latitude,longitude text written by getLocation outlives any one
     * instance. It is sent with the mobile-number check; the registration request reads
     * RegisterFormActivity.GPSLocation instead.
     */
    public static String GPSLocation = "";
    /**
     * Dotted address text taken from the Wi-Fi connection by getLocation and sent with the
     * mobile-number check alongside GPSLocation.
     */
    static String ipAddress = "";
    static {
        //load the native library
        System.loadLibrary("native-lib");
    }
    /**
     * Submit button; its click listener runs attemptTransporterRegistration, which is the only
     * path to truckOperatorRegistration besides that method's own retry dialogs.
     */
    Button createAccountButton;
    /**
     * Form inputs, read with getText().toString() at validation or send time. The values posted
     * are whatever the fields hold when truckOperatorRegistration runs, trimmed there, so a retry
     * resends the current text rather than the text seen at the first submit.
     */
    MaterialEditText transporterName, firstName, lastName, mobileNo, numberOfTrucks, address1, address2, panNo, referralCode;
    CheckBox termsCheckBox;
    /**
     * Error label under the terms checkbox; attemptTransporterRegistration shows it while the box
     * is unticked at submit and hides it otherwise.
     */
    TextView checkBoxError;
    /**
     * Becomes disabled with the label Applied after the server accepts a referral code, which also
     * locks the code field.
     */
    Button applyReferralButton;
    GPSTracker gpsTracker;
    /**
     * Shared by every request method. Each method replaces it with a new dialog before enqueuing,
     * and each callback dismisses whichever dialog the field refers to at the moment the callback
     * runs.
     */
    ProgressDialog progressDialog;
    /**
     * Sent as IsTruckOperator with every registration. Never changed in this class;
     * TransporterRegister sets it false.
     */
    boolean isNewRegistration = true;
    /**
     * Id returned by a successful referral check; it stays 0 when no code is applied and is sent
     * as decimal text with the registration.
     */
    int referId = 0;
    TextView termsTextView;
    /**
     * Host activity captured in onCreateView. Every dialog, toast, adapter and connectivity check
     * in this class uses it as its context, so none of them may run before onCreateView.
     */
    Activity activity = null;

    /**
     * Ids of the current selections as the server's strings; "0" means nothing chosen. Returning a
     * spinner to its placeholder sets its own id and every lower id back to "0".
     */
    String stateId = "0", districtId = "0", cityId = "0", areaId = "0";

    /**
     * Parallel lists: index i of a names list is the label at spinner position i, and index i of
     * the matching ids list is its id. After each load, index 0 holds the placeholder label with
     * id "0", so a listener's position can be used directly as an index. Example: a state reply
     * listing two states gives stateNames [Select State, first, second], and choosing position 2
     * stores stateIds.get(2).
     */
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();
    ArrayList<String> areaNames = new ArrayList<>();
    ArrayList<String> areaIds = new ArrayList<>();

    /**
     * Fragments keep a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView.
     */
    public TruckOperatorRegister() {
        // Required empty public constructor
    }

    /**
     * Validates the whole form on submit and starts registration only when every check passes.
     * Checks run from the terms checkbox up to the transporter name, and each failure overwrites
     * focusView, so the failing check that runs last gets focus. Example: with an invalid PAN and
     * an empty first name, both errors show but first name takes focus because it is checked
     * later. Error labels of spinners are hidden again once a real choice is found.
     */
    private void attemptTransporterRegistration() {

        // Reset errors.
        transporterName.setError(null);
        firstName.setError(null);
        lastName.setError(null);
        mobileNo.setError(null);

        address1.setError(null);

        panNo.setError(null);

        // cancel turns true on any failure, and every branch that sets it also sets focusView, so
        // focusView is never null when the focus request below runs.
        boolean cancel = false;
        View focusView = null;

        // Check for a checkbox, if user checked checkbox.
        if (!termsCheckBox.isChecked()) {
            checkBoxError.setVisibility(View.VISIBLE);
            // The checkbox has its own text label for the error message; its size is set to 12
            // here to match the spinner error labels below.
            checkBoxError.setText(R.string.agree_to_condition);
            checkBoxError.setTextSize(12);
            focusView = termsCheckBox;
            cancel = true;
        } else {
            checkBoxError.setVisibility(View.GONE);
        }

        // PAN must be exactly five letters, four digits and one letter, in either case, because
        // matches needs the whole text to fit. ABCDE1234F passes; ABCD12345F is non-empty but
        // fails the pattern, so it gets the invalid message rather than the provide message.
        if (TextUtils.isEmpty(panNo.getText().toString())) {
            panNo.setError(getText(R.string.provide_pan_no));
            panNo.setErrorColor(Color.parseColor("#CC0000"));
            focusView = panNo;
            cancel = true;
        }else if (!(panNo.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}"))) {
            panNo.setError(getText( R.string.invalid_pan_no));
            panNo.setErrorColor(Color.parseColor("#CC0000"));
            focusView = panNo;
            cancel = true;
        }

        // The state check tests for position 0, the placeholder row; a position above 0 hides a
        // label left visible by an earlier failed submit.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(R.string.select_state);
            StateError.setTextSize(12);
            focusView = stateSpinner;
            cancel = true;
        }else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }

        // Testing <= 0 also catches -1, which a Spinner reports when it has no adapter or no
        // items, as happens after a parent spinner is reset and this spinner's adapter is set to
        // null.
        if (districtSpinner.getSelectedItemPosition() <= 0) {
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(R.string.select_district);
            DistrictError.setTextSize(12);
            focusView = districtSpinner;
            cancel = true;
        }else if (districtSpinner.getSelectedItemPosition() > 0) {
            DistrictError.setVisibility(View.GONE);
        }

        // Same rule as the district check; the city adapter is removed whenever state or district
        // goes back to its placeholder, which leaves position -1 here.
        if (citySpinner.getSelectedItemPosition() <= 0) {
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(R.string.select_city);
            CityError.setTextSize(12);
            focusView = citySpinner;
            cancel = true;
        }else if (citySpinner.getSelectedItemPosition() > 0) {
            CityError.setVisibility(View.GONE);
        }

        // The area listener is the only place that sets areaId, the value actually sent, so a
        // position above 0 here means areaId holds the id of the chosen area.
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(R.string.select_area);
            AreaError.setTextSize(12);
            focusView = areaSpinner;
            cancel = true;
        }else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }

        // Empty text gets the provide-address message; otherwise the trimmed text needs at least 2
        // characters, so " a " trims to "a" and fails while "ab" passes. Only this lower bound is
        // tested here.
        if (TextUtils.isEmpty(address1.getText().toString())) {
            address1.setError(getText(R.string.provide_address));
            address1.setErrorColor(Color.parseColor("#CC0000"));
            focusView = address1;
            cancel = true;
        }else if (!(address1.getText().toString().trim().length() >= 2)) {
            address1.setError("Address line 1 must have 2 to 40 alphabet characters.");
            address1.setErrorColor(Color.parseColor("#CC0000"));
            focusView = address1;
            cancel = true;
        }

        // The truck count is optional: a blank field skips the check. Other text is parsed as an
        // int and rejected above 9,900,000, so 9900000 passes and 9900001 fails.
        if (!TextUtils.isEmpty(numberOfTrucks.getText().toString()) && Integer.parseInt(numberOfTrucks.getText().toString()) > 9_900_000) {
            numberOfTrucks.setError("No. of trucks can not exceed more then 9900000.");
            focusView = numberOfTrucks;
            cancel = true;
        }

        // Mobile must be exactly ten digits starting with 6 to 9, because matches tests the whole
        // text. 9876543210 passes; 5876543210 and the nine-digit 987654321 both get the characters
        // message.
        if (TextUtils.isEmpty(mobileNo.getText().toString())) {
            mobileNo.setError(getText(R.string.provide_mobile_no));
            mobileNo.setErrorColor(Color.parseColor("#CC0000"));
            focusView = mobileNo;
            cancel = true;
        } else if (!mobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
            mobileNo.setError(getText(R.string.mobile_no_characters));
            mobileNo.setErrorColor(Color.parseColor("#CC0000"));
            focusView = mobileNo;
            cancel = true;
        }

        // Last name is optional: only non-empty text is tested, against 1 to 20 letters, spaces or
        // apostrophes, so "D'Souza" passes and "Kumar2" fails.
        if (!lastName.getText().toString().matches("^[a-zA-Z ']{1,20}") && !TextUtils.isEmpty(lastName.getText().toString())) {
            lastName.setError(getText(R.string.last_name_alphabet));
            lastName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = lastName;
            cancel = true;
        }

        // First name is required: empty text gets the provide message, and other text must be 1 to
        // 20 letters, spaces or apostrophes, so "Ravi" passes and "Ravi2" fails.
        if (TextUtils.isEmpty(firstName.getText().toString())) {
            firstName.setError(getText(R.string.provide_first_name));
            firstName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = firstName;
            cancel = true;
        } else if (!(firstName.getText().toString().matches("^[a-zA-Z ']{1,20}"))) {
            firstName.setError(getText( R.string.first_name_alphabet));
            firstName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = firstName;
            cancel = true;
        }

        // Transporter name needs 2 to 100 letters, digits, spaces, apostrophes, dots or
        // ampersands; "A&B Transport" passes and a single character fails. Being the last check, a
        // failure here always takes focus.
        if (TextUtils.isEmpty(transporterName.getText().toString())) {
            transporterName.setError(getText(R.string.provide_transport_name));
            transporterName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = transporterName;
            cancel = true;
        } else if (!(transporterName.getText().toString().matches("^[a-zA-Z0-9 '.&]{2,100}"))) {
            transporterName.setError(getText( R.string.transport_name_characters));
            transporterName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = transporterName;
            cancel = true;
        }

        // On any failure nothing is sent; focus moves to the field left in focusView and the error
        // messages stay shown.
        if (cancel) {
            // There was an error; don't attempt registration and focus the first
            // form field with an error.
            focusView.requestFocus();
        }else{
            // With a connection, registration starts at once. Without one, the dialog below has
            // only an OK button, and OK calls truckOperatorRegistration without checking the
            // connection again, so a request made while still offline ends in that method's
            // failure dialog.
            if(Config.checkInternetConnectionAndInternetAccess(activity)){
                truckOperatorRegistration();
            } else {
                final Dialog internetConDialog = new Dialog(activity);
                internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                internetConDialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
                dialogHeader.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        internetConDialog.dismiss();
                        truckOperatorRegistration();
                    }
                });
                Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setVisibility(View.GONE);
                // Back presses and outside taps cannot close this dialog, so OK is the only way
                // out of it.
                internetConDialog.setCanceledOnTouchOutside(false);
                internetConDialog.setCancelable(false);
                internetConDialog.show();
            }
        }
    }

    /****** fetching data for the state spinner ********/
    private void BindStateData() {
        // Loads the state list with a request that has no body and fills the state spinner.
        // onCreateView starts it, and the retry buttons of its own error dialogs start it again.
        // The progress dialog cannot be cancelled, so the user waits until one of the callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        // A new service proxy is created from the shared ApiClient for each call;
        // SendRequestJsonWithoutBody takes only the endpoint constant.
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States);
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, which is why these callbacks can change views, dialogs and fields directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is only used once the code is exactly 200, so other success codes such
                // as 204 also lead to the error dialog below.
                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JsonObject result = jsonObject;
                        // decryptResponse turns the reply into a JSONObject in which States is
                        // read as a string and then parsed again as a JSONArray.
                        JSONObject extractJSONObject = new RequestResponseDataUtil().decryptResponse(result);
                        // extracting json array from response string
                        stateNames = new ArrayList<String>();
                        stateIds = new ArrayList<String>();
                        JSONArray stateArray = new JSONArray(extractJSONObject.getString("States"));
                        stateNames.add("Select State");
                        stateIds.add("0");
                        for (int i = 0; i < stateArray.length(); i++) {
                            JSONObject ObjArea = stateArray.getJSONObject(i);
                            stateNames.add(ObjArea.getString("Name"));
                            stateIds.add(ObjArea.getString("Id"));
                        }
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error is passed to this callback's own onFailure, so a malformed
                        // reply gets the same retry-or-exit dialog as a lost connection.
                        onFailure(call, e);
                    }
                } else {
                    // Any code other than 200 shows a dialog headed with the status message and
                    // code, such as "message - 500". OK repeats the whole load; Cancel calls
                    // finishAffinity, which finishes this activity and every activity below it in
                    // the same task.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry creates a new request and progress dialog before this
                            // dialog is dismissed.
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
            // Reached when no HTTP response arrives, the body cannot be converted or the state
            // list cannot be read. The dialog
            // offers the same retry or exit choice as a non-200 code.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindStateData();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    /****** set data in the state spinner ********/
    private void setStateSpinner() {
        // A new adapter is built on every load because the name list is replaced rather than
        // changed in place; each row uses the custom_spinner layout.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, stateNames);
        stateSpinner.setAdapter(spinnerAdapter);
    }

    /****** fetching data for the district spinner ********/
    private void BindDistrictData() {
        // Loads the districts of stateId and fills the district spinner. The state listener sets
        // stateId before calling this, and the id text is parsed as an int for the request body.
        // Unlike the state load, the reply carries IsValid.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        // getDistrict builds the request body from the numeric state id; the district endpoint is
        // then posted with it.
        JsonObject returnData = new RequestResponseDataUtil().getDistrict(Integer.parseInt(stateId));
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId,returnData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JsonObject result = jsonObject;
                        JSONObject extractJSONObject = new RequestResponseDataUtil().decryptResponse(result);
                        // When IsValid is false, the server's Message is shown as a toast and the
                        // previous district list and adapter stay in place.
                        boolean isValid = extractJSONObject.getBoolean("IsValid");
                        if (isValid) {
                            // extracting json array from response string
                            districtNames = new ArrayList<String>();
                            districtIds = new ArrayList<String>();
                            JSONArray districtArray = new JSONArray(extractJSONObject.getString("Districts"));
                            districtNames.add("Select District");
                            districtIds.add("0");
                            for (int i = 0; i < districtArray.length(); i++) {
                                JSONObject ObjArea = districtArray.getJSONObject(i);
                                districtNames.add(ObjArea.getString("Name"));
                                districtIds.add(ObjArea.getString("Id"));
                            }
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(activity, extractJSONObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A JSON error here is only logged: no dialog or toast appears, and the
                        // spinner keeps its previous list.
                        e.printStackTrace();
                    }
                } else {
                    // Same retry-or-exit dialog as the state load, but OK repeats the district
                    // request with whatever stateId holds when it is pressed.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindDistrictData();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    /****** set data in the district spinner ********/
    private void setDistrictSpinner() {
        // Rebuilds the district adapter over the newly replaced districtNames list.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, districtNames);
        districtSpinner.setAdapter(spinnerAdapter);
    }

    /****** fetching data for the city spinner ********/
    private void BindCityData() {
        // Same flow as the district load one level lower: keyed by districtId, which the district
        // listener sets before calling, and the list is read from the Cities key.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        JsonObject returnData = new RequestResponseDataUtil().getCity(Integer.parseInt(districtId));
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId,returnData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JsonObject result = jsonObject;
                        JSONObject extractJSONObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid = extractJSONObject.getBoolean("IsValid");
                        if (isValid) {
                            // extracting json array from response string
                            cityNames = new ArrayList<String>();
                            cityIds = new ArrayList<String>();
                            // Cities arrive as a string under the Cities key and are parsed again
                            // into an array, as with States and Districts.
                            JSONArray cityArray = new JSONArray(extractJSONObject.getString("Cities"));
                            cityNames.add("Select City");
                            cityIds.add("0");
                            for (int i = 0; i < cityArray.length(); i++) {
                                JSONObject ObjArea = cityArray.getJSONObject(i);
                                cityNames.add(ObjArea.getString("Name"));
                                cityIds.add(ObjArea.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(activity, extractJSONObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindCityData();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    /****** set data in the city spinner ********/
    private void setCitySpinner() {
        // Rebuilds the city adapter over the newly replaced cityNames list.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, cityNames);
        citySpinner.setAdapter(spinnerAdapter);
    }

    /****** fetching data for the area spinner ********/
    private void BindAreaData() {
        // Loads the areas of cityId; choosing an area needs no further request, so this is the
        // last load in the chain.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        JsonObject returnData = new RequestResponseDataUtil().getArea(Integer.parseInt(cityId));
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId,returnData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JsonObject result = jsonObject;
                        JSONObject extractJSONObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid = extractJSONObject.getBoolean("IsValid");
                        if (isValid) {
                            // extracting json array from response string
                            areaNames = new ArrayList<String>();
                            areaIds = new ArrayList<String>();
                            // The area list is read from the AreaList key, not a key named like
                            // the others; a missing key throws JSONException and is only logged.
                            JSONArray areaArray = new JSONArray(extractJSONObject.getString("AreaList"));
                            areaNames.add("Select Area");
                            areaIds.add("0");
                            for (int i = 0; i < areaArray.length(); i++) {
                                JSONObject ObjArea = areaArray.getJSONObject(i);
                                areaNames.add(ObjArea.getString("Name"));
                                areaIds.add(ObjArea.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(activity, extractJSONObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindAreaData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindAreaData();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    /****** set data in the area spinner ********/
    private void setAreaSpinner() {
        // Rebuilds the area adapter over the newly replaced areaNames list.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, areaNames);
        areaSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Asks the server whether the typed mobile number is already used, sending it with the static
     * GPSLocation and ipAddress that getLocation fills just before calling. A free number is
     * stored in preferences as the new mobile number, which stops the text watcher from checking
     * that number again. A taken number clears the field; the clear re-runs the watcher, but empty
     * text fails its pattern, so no new request starts.
     */
    private void checkMobileNumberExist() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        String mobileNumber = mobileNo.getText().toString().trim();
        String requestID= ConfigForAPIURL.requestById;
        // The first argument is passed as null and the number goes in the second slot; the request
        // id comes from ConfigForAPIURL.
        JsonObject returnData = new RequestResponseDataUtil().checkUserNameExist(null, mobileNumber, GPSLocation, ipAddress, requestID);
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CheckUserNameExist,returnData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JSONObject jsonresponse = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValid = jsonresponse.getBoolean("IsValid");
                        if (isValid) {
                            // Three flags are read in turn: IsValid, then IsSaved, then
                            // IsExistUserName. A false at either of the first two shows the
                            // server's Message instead of a result.
                            boolean isSaved = jsonresponse.getBoolean("IsSaved");
                            if(isSaved) {
                                boolean isExistUserName = jsonresponse.getBoolean("IsExistUserName");
                                if(!isExistUserName){
                                    // Storing the free number here is what the mobile text watcher
                                    // compares against, so retyping the same number does not send
                                    // another request.
                                    Config.prefManager.setNewMobileNumber(mobileNumber);
                                } else {
                                    // Clearing the field also leaves submit validation to report a
                                    // missing mobile number if the user does not type another.
                                    mobileNo.setText("");
                                    Toast.makeText(activity, "Mobile Number already exist, please try another.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activity, jsonresponse.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, jsonresponse.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkMobileNumberExist();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkMobileNumberExist();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /*check refer code exist*/
    private void checkReferCodeExist() {
        // Verifies the referral code together with the current mobile number. On success it stores
        // ReferId, disables the code field and the button, relabels the button Applied and turns
        // the code text black. A code the server does not accept is cleared, and the button stays
        // enabled so another code can be tried.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        String referCode = referralCode.getText().toString().trim();
        String mobileNumber = mobileNo.getText().toString().trim();
        // referCodeExist builds the body from both trimmed texts; the apply button only calls this
        // after the mobile number has passed its pattern.
        JsonObject returnData = new RequestResponseDataUtil().referCodeExist(referCode, mobileNumber);
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.ReferCodeExist,returnData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JsonObject result = jsonObject;
                        JSONObject jsonresponse = new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid = jsonresponse.getBoolean("IsValid");
                        if (isValid) {
                            boolean isRefer = jsonresponse.getBoolean("IsRefer");
                            if(isRefer){

                                // getInt throws JSONException when ReferId is missing or cannot be
                                // read as an int; the catch below then only logs it, and referId
                                // keeps its previous value.
                                referId = jsonresponse.getInt("ReferId");

                                referralCode.setEnabled(false);
                                applyReferralButton.setText("Applied");
                                applyReferralButton.setEnabled(false);
                                referralCode.setTextColor(Color.parseColor("#000000"));
                                Toast.makeText(activity, "Referral code apply successfully", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(activity, jsonresponse.getString("Message"), Toast.LENGTH_SHORT).show();
                                // Clearing the code lets the apply button's empty-text branch
                                // catch a second press without a new entry.
                                referralCode.setText("");
                            }
                        } else {
                            Toast.makeText(activity, jsonresponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkReferCodeExist();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkReferCodeExist();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Only passes to the superclass. The activity field is set later, in onCreateView, so nothing
     * here may rely on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /*********** get device location ***********/
    private void getLocation() {
        // Reads the Wi-Fi address and the tracker's latitude and longitude into the static fields,
        // then starts the mobile-number check, asking first for a connection as other requests do.
        // It is called from the mobile text watcher, so the location is read fresh each time a new
        // valid number is completed.
        gpsTracker = new GPSTracker(activity);
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // formatIpAddress turns the int from WifiInfo into dotted text; a device that is not on
        // Wi-Fi reports 0, giving 0.0.0.0.
        ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        GPSLocation = gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();
        if (GPSLocation != null && !GPSLocation.isEmpty() && !GPSLocation.equals("null")) {
            // Without a connection, the OK button of the dialog below sends the check anyway
            // without testing the connection again.
            if(Config.checkInternetConnectionAndInternetAccess(activity)){
                checkMobileNumberExist();
            } else {
                final Dialog internetConDialog = new Dialog(activity);
                internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                internetConDialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
                dialogHeader.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        internetConDialog.dismiss();
                        checkMobileNumberExist();
                    }
                });
                Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setVisibility(View.GONE);
                internetConDialog.setCanceledOnTouchOutside(false);
                internetConDialog.setCancelable(false);
                internetConDialog.show();
            }
        }
    }

    /**
     * Checks whether the PAN is already registered; the PAN text watcher calls it when the text
     * fits the full pattern. Only IsExistPANNo true has a visible effect: the field is cleared and
     * a toast shown. The clear re-runs the watcher, whose pattern fails on empty text, so it does
     * not repeat. A free PAN shows nothing.
     */
    private void CheckPanNumberData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        String panNumber = panNo.getText().toString().trim();
        // The first argument is passed as null and the trimmed PAN goes in the second slot.
        JsonObject returnData = new RequestResponseDataUtil().checkPANNoExist(null, panNumber);
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CheckPANNoExist,returnData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JsonObject result = jsonObject;
                        JSONObject jsonresponse = new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid = jsonresponse.getBoolean("IsValid");
                        if (isValid) {
                            boolean isSaved = jsonresponse.getBoolean("IsSaved");
                            if(isSaved) {
                                boolean isExistPANNo = jsonresponse.getBoolean("IsExistPANNo");
                                if(isExistPANNo){
                                    // After clearing, submit validation reports the PAN as missing
                                    // until the user enters another.
                                    panNo.setText("");
                                    Toast.makeText(activity, "Pan Number already exist, please try another.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activity, jsonresponse.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, jsonresponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckPanNumberData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckPanNumberData();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Sends the registration once validation has passed. Field values are trimmed and read at call
     * time, so a retry from the error dialog sends whatever the fields hold then. GPS and IP come
     * from RegisterFormActivity's static fields, not this class's. Both builders receive the same
     * arguments, and the result goes to the AddTransporter endpoint either way; with
     * isNewRegistration true, addTruckOperator builds the body.
     */
    private void truckOperatorRegistration() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        // The device id comes from the shared preferences and is sent as decimal text, like
        // referId.
        int deviceID = Config.prefManager.getDeviceId();
        String trasporterNameTxt = transporterName.getText().toString().trim();
        String firstNameTxt = firstName.getText().toString().trim();
        String lastNameTxt = lastName.getText().toString().trim();
        String mobileNoTxt = mobileNo.getText().toString().trim();
        String address1Txt = address1.getText().toString().trim();
        String address2Txt = address2.getText().toString().trim();
        String panNoTxt = panNo.getText().toString().trim();
        String areaID = areaId;
        // These static values belong to RegisterFormActivity; this method does not read
        // GPSLocation or ipAddress of this class.
        String GPSLoc = RegisterFormActivity.GPSLocation;
        String IPAddress = RegisterFormActivity.IPAddress;
        String requestId = ConfigForAPIURL.requestById;
        String referId_ = String.valueOf(referId);
        String deviceIDstr = String.valueOf(deviceID);
        String noOfTrucksTxt = numberOfTrucks.getText().toString().trim();
        boolean isNewRegistration_ = isNewRegistration;
        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // TransporterRegister clears the flag and posts the same fields through addTransporter.
        JsonObject returnData = isNewRegistration_ ? util.addTruckOperator(trasporterNameTxt,firstNameTxt,lastNameTxt,mobileNoTxt,address1Txt,address2Txt,panNoTxt,areaID,
                GPSLoc, IPAddress, requestId, referId_, deviceIDstr, noOfTrucksTxt, isNewRegistration_)
                : util.addTransporter(trasporterNameTxt,firstNameTxt,lastNameTxt,mobileNoTxt,address1Txt,address2Txt,panNoTxt,areaID,
                GPSLoc, IPAddress, requestId, referId_, deviceIDstr, noOfTrucksTxt, isNewRegistration_);
        Call<JsonObject> call = ApiClient.getApiClient().<CallApiInterface>create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddTransporter,returnData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject jsonObject = response.body();
                int code = response.code();
                if(code == 200) {
                    try {
                        JsonObject result = jsonObject;
                        JSONObject jsonresponse = new RequestResponseDataUtil().decryptResponse(result);
                        // Message is read before IsValid so every branch can show it; if the key
                        // is missing, getString throws and no toast appears.
                        String message = jsonresponse.getString("Message");
                        boolean isValid = jsonresponse.getBoolean("IsValid");
                        if (isValid){
                            boolean isSaved = jsonresponse.getBoolean("IsSaved");
                            if(isSaved){
                                // A saved registration updates two preference flags, replaces two
                                // run-together words in the server's message for display, and
                                // finishes the host activity. Example: "sent to your mobileemail
                                // by smsmail" becomes "sent to your mobile/email by sms/mail".
                                Config.prefManager.setIsRegister(false);
                                Config.prefManager.setHasRegisterIn(true);
                                message = message.replace("mobileemail", "mobile/email");
                                message = message.replace("smsmail", "sms/mail");
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                activity.finish();
                            } else {
                                // A reply that is valid but not saved only shows the message; the
                                // form stays filled so the user can correct it and submit again.
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    // Same retry-or-exit dialog as the other requests; OK resends the
                    // registration, rebuilding the body from the current fields.
                    dialogHeader.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            truckOperatorRegistration();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // hide progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        truckOperatorRegistration();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Inflates the form, binds every view field, starts the state load and wires all listeners.
     * Order matters: activity and prefManager are set before anything needs a context or
     * preferences, and the state spinner is bound before BindStateData, whose callback fills it.
     * The mobile text watcher is added after the pre-fill, and the referral and terms views are
     * bound last because only their own listeners use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.truck_operator_registration, container, false);
        FragmentActivity fragmentActivity = getActivity();
        activity = fragmentActivity;

        // Config.prefManager is a shared static created here only when no other screen has made
        // it; getIsRegister below and the mobile text watcher both need it.
        if(Config.prefManager == null) {
            Config.prefManager = new PrefManager(fragmentActivity);
        }
        createAccountButton = (Button) view.findViewById(R.id.createAccount);
        stateSpinner = (Spinner) view.findViewById(R.id.tspinnerState);
        districtSpinner = (Spinner) view.findViewById(R.id.tspinnerDistrict);
        citySpinner = (Spinner) view.findViewById(R.id.tspinnerCity);
        areaSpinner = (Spinner) view.findViewById(R.id.tspinnerArea);
        ProgressBar stateProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Spinner error labels are bound here; attemptTransporterRegistration shows them and each
        // spinner's listener hides its own label when a real item is chosen.
        StateError = (TextView) view.findViewById(R.id.stateError);
        DistrictError = (TextView) view.findViewById(R.id.districtError);
        CityError = (TextView) view.findViewById(R.id.cityError);
        AreaError = (TextView) view.findViewById(R.id.areaError);

        transporterName = (MaterialEditText) view.findViewById(R.id.transporter_name);
        firstName = (MaterialEditText) view.findViewById(R.id.tfirst_name);
        lastName = (MaterialEditText) view.findViewById(R.id.tlast_name);
        lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On leaving the field, non-empty text is trimmed and must be 2 to 20 letters,
                // apostrophes, dots or whitespace, so "Jr." passes and "J" fails. An empty last
                // name gets no error.
                if (!b && !TextUtils.isEmpty(lastName.getText().toString()) && !lastName.getText().toString().trim().matches("^[a-zA-Z'.\\s]{2,20}")) {
                    lastName.setError(getString(R.string.last_name_alphabet));
                }
            }
        });
        mobileNo = (MaterialEditText) view.findViewById(R.id.tmobile_no);

        numberOfTrucks = (MaterialEditText) view.findViewById(R.id.noOfTrucks);

        // When the register flag is set in preferences, the stored mobile number is filled in.
        // This runs before the mobile text watcher is added, so the pre-fill does not start a
        // duplicate check.
        if(Config.prefManager.getIsRegister()){
            mobileNo.setText(Config.prefManager.getNewMobileNumber());
        }

        address1 = (MaterialEditText) view.findViewById(R.id.taddress1);
        address2 = (MaterialEditText) view.findViewById(R.id.taddress2);
        panNo = (MaterialEditText) view.findViewById(R.id.tpanNo);
        termsCheckBox = (CheckBox) view.findViewById(R.id.tcheckBox);
        checkBoxError = (TextView) view.findViewById(R.id.checkBoxError);

        // The state list is the root of the chain; until it loads, none of the lower spinners can
        // be filled.
        if(Config.checkInternetConnectionAndInternetAccess(activity)){
            BindStateData();
        } else {
            final Dialog internetConDialog = new Dialog(activity);
            internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            internetConDialog.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
            dialogHeader.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
            dialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    internetConDialog.dismiss();
                    BindStateData();
                }
            });
            Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
            dialogCancel.setVisibility(View.GONE);
            internetConDialog.setCanceledOnTouchOutside(false);
            internetConDialog.setCancelable(false);
            internetConDialog.show();
        }

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                //This method will auto trigger when you change the selection of the spinner
                if (position > 0) {
                    StateError.setVisibility(View.GONE);
                    stateId = stateIds.get(position);
                    if(Config.checkInternetConnectionAndInternetAccess(activity)){
                        BindDistrictData();
                    } else {
                        // Same offline dialog as elsewhere; OK loads districts without testing the
                        // connection again.
                        final Dialog internetConDialog = new Dialog(activity);
                        internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        internetConDialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                internetConDialog.dismiss();
                                BindDistrictData();
                            }
                        });
                        Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);
                        internetConDialog.setCanceledOnTouchOutside(false);
                        internetConDialog.setCancelable(false);
                        internetConDialog.show();
                    }
                } else if (position == 0) {
                    stateId = "0";
                    districtId = "0";
                    cityId = "0";
                    areaId = "0";
                    // Removing the adapters empties the lower spinners, so their positions become
                    // -1 and submit validation reports each of them.
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                //This method will auto trigger when you change the selection of the spinner
                if (position > 0) {
                    DistrictError.setVisibility(View.GONE);
                    districtId = districtIds.get(position);
                    if(Config.checkInternetConnectionAndInternetAccess(activity)){
                        BindCityData();
                    } else {
                        final Dialog internetConDialog = new Dialog(activity);
                        internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        internetConDialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                internetConDialog.dismiss();
                                BindCityData();
                            }
                        });
                        Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);
                        internetConDialog.setCanceledOnTouchOutside(false);
                        internetConDialog.setCancelable(false);
                        internetConDialog.show();
                    }
                } else if (position == 0) {
                    districtId = "0";
                    cityId = "0";
                    areaId = "0";
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                //This method will auto trigger when you change the selection of the spinner
                if (position > 0) {
                    CityError.setVisibility(View.GONE);
                    cityId = cityIds.get(position);
                    if(Config.checkInternetConnectionAndInternetAccess(activity)){
                        BindAreaData();
                    } else {
                        final Dialog internetConDialog = new Dialog(activity);
                        internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        internetConDialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                internetConDialog.dismiss();
                                BindAreaData();
                            }
                        });
                        Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);
                        internetConDialog.setCanceledOnTouchOutside(false);
                        internetConDialog.setCancelable(false);
                        internetConDialog.show();
                    }
                } else if (position == 0) {
                    cityId = "0";
                    areaId = "0";
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                //This method will auto trigger when you change the selection of the spinner
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    areaId = areaIds.get(position);
                } else if (position == 0) {
                    areaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        mobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs the duplicate check only for a valid ten-digit number that differs from the
                // one already stored as free. The stored number is tested with matches using the
                // typed digits as the pattern; for digits-only text that is an exact equality
                // test. Example: with 9876543210 stored, typing 9876543210 skips the check, while
                // 9876543211 calls getLocation and sends the request.
                if(mobileNo.getText().toString().matches("^[6-9][0-9]{9}") && !Config.prefManager.getNewMobileNumber().matches(mobileNo.getText().toString()) && mobileNo.getText().toString().length() == 10){
                    getLocation();
                }
            }
        });

        mobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On leaving the field, empty and invalid numbers get different messages; nothing
                // is sent from here.
                if(!b){
                    if (TextUtils.isEmpty(mobileNo.getText().toString())) {
                        mobileNo.setError(getString(R.string.provide_mobile_no));
                    } else if (!mobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                        mobileNo.setError(getString(R.string.invalid_mobile_no));
                    }
                }
            }
        });

        panNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves a complete PAN, such as ABCDE1234F, starts a server check;
                // edits that leave partial text do nothing. Typing a PAN character by character
                // therefore sends the check when the tenth character completes the pattern.
                if(panNo.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")){
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        CheckPanNumberData();
                    } else {
                        final Dialog internetConDialog = new Dialog(activity);
                        internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        internetConDialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                internetConDialog.dismiss();
                                CheckPanNumberData();
                            }
                        });
                        Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);
                        internetConDialog.setCanceledOnTouchOutside(false);
                        internetConDialog.setCancelable(false);
                        internetConDialog.show();
                    }
                }
            }
        });

        panNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On leaving the field, empty text gets the provide message and other text failing
                // the pattern gets the invalid message, as on submit.
                if(!b){
                    if (TextUtils.isEmpty(panNo.getText().toString())) {
                        panNo.setError(getString(R.string.provide_pan_no));
                    } else if (!(panNo.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}"))) {
                        panNo.setError(getString(R.string.invalid_pan_no));
                    }
                }
            }
        });

        firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    // The pattern needs at least one character, so empty text on leaving the field
                    // gets the alphabet message rather than the provide message used on submit.
                    if (!(firstName.getText().toString().matches("^[a-zA-Z ']{1,20}"))) {
                        firstName.setError(getString(R.string.first_name_alphabet));
                    }
                }
            }
        });

        transporterName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    // On leaving the field, text that is not 2 to 100 allowed characters gets the
                    // same message as on submit.
                    if (!(transporterName.getText().toString().matches("^[a-zA-Z0-9 '.&]{2,100}"))) {
                        transporterName.setError(getString(R.string.transport_name_characters));
                    }
                }
            }
        });

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and sending start from this single click handler.
                attemptTransporterRegistration();
            }
        });

        /************* Refer code ******************/
        referralCode = (MaterialEditText) view.findViewById(R.id.referralCode);
        // The referral flow has no effect on submit validation; an unapplied code is never sent,
        // only the referId that a successful check stores.
        applyReferralButton = (Button) view.findViewById(R.id.btnApplyReferral);
        applyReferralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code must be non-empty, not the literal text "null", and at least 8
                // characters after trimming, so a 7-character code gets the 8-character error. A
                // valid mobile number is also needed because the check sends it with the code.
                if (referralCode.getText().toString() != null && !referralCode.getText().toString().isEmpty() && !referralCode.getText().toString().equals("null")) {
                    if (!(referralCode.getText().toString().trim().length() >= 8)) {
                        referralCode.setError("Please enter 8 characters.");
                        referralCode.setErrorColor(Color.parseColor("#CC0000"));
                    } else {
                        if (TextUtils.isEmpty(mobileNo.getText().toString().trim())) {
                            // Empty and invalid mobile numbers get different messages; both fall
                            // through to the red colour and focus request after this chain.
                            mobileNo.setError("Please provide a Mobile No.");
                        } else if (!mobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                            mobileNo.setError(getString(R.string.invalid_mobile_no));
                        } else {
                            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                checkReferCodeExist();
                            } else {
                                final Dialog internetConDialog = new Dialog(activity);
                                internetConDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                internetConDialog.setContentView(R.layout.dialog_demo);
                                TextView dialogInfo = (TextView) internetConDialog.findViewById(R.id.dialog_info);
                                TextView dialogHeader = (TextView) internetConDialog.findViewById(R.id.header);
                                dialogHeader.setText("Internet Error!");
                                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialogOk = (Button) internetConDialog.findViewById(R.id.dialog_ok);
                                dialogOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        internetConDialog.dismiss();
                                        checkReferCodeExist();
                                    }
                                });
                                Button dialogCancel = (Button) internetConDialog.findViewById(R.id.dialog_cancel);
                                dialogCancel.setVisibility(View.GONE);
                                internetConDialog.setCanceledOnTouchOutside(false);
                                internetConDialog.setCancelable(false);
                                internetConDialog.show();
                            }
                            // A valid mobile number ends here after starting the check. The two
                            // steps after this chain only run when the mobile number was empty or
                            // invalid, colouring its error red and moving focus to it.
                            return;
                        }
                        mobileNo.setErrorColor(Color.parseColor("#CC0000"));
                        mobileNo.requestFocus();
                    }
                } else {
                    Toast.makeText(activity, "Please insert Referral Code.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*************Refer code end *****************/

        /**************** TERMS CONDITIONS *****************/
        termsTextView = (TextView) view.findViewById(R.id.chkTxt);
        // The span text is copied from the current label. Each clickable range starts at the last
        // occurrence of a marker word and runs for the length of a string resource, so the
        // resources must match the label's wording. Example: with a 16-character span_text1, the
        // first span covers the 16 characters from the last "Terms".
        SpannableString ss = new SpannableString(termsTextView.getText().toString());
        // Both spans open their page with ACTION_VIEW, so the system picks an app such as a
        // browser to show it.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transport-portal.example/TermsAndConditions.aspx"));
                startActivity(i);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transport-portal.example/PrivacyPolicy.aspx"));
                startActivity(i);
            }
        };
        // The English label is recognised by both phrases; otherwise the Devanagari marker words
        // are searched for instead, with the same resource lengths setting where each span ends.
        if (termsTextView.getText().toString().contains("Terms of service") && termsTextView.getText().toString().contains("Privacy Policy")) {
            String span1 = getString(R.string.span_text1);
            String span2 = getString(R.string.span_text2);

            ss.setSpan(clickableSpan, termsTextView.getText().toString().lastIndexOf("Terms"), termsTextView.getText().toString().lastIndexOf("Terms") + span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan2, termsTextView.getText().toString().lastIndexOf("Privacy"), termsTextView.getText().toString().lastIndexOf("Privacy") + span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets taps on the ClickableSpan ranges reach their onClick
            // methods.
            termsTextView.setText(ss);
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            String span1 = getString(R.string.span_text1);
            String span2 = getString(R.string.span_text2);

            ss.setSpan(clickableSpan, termsTextView.getText().toString().lastIndexOf("सेवा"), termsTextView.getText().toString().lastIndexOf("सेवा") + span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan2, termsTextView.getText().toString().lastIndexOf("गोपनीयता"), termsTextView.getText().toString().lastIndexOf("गोपनीयता") + span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsTextView.setText(ss);
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        /******************** TERMS CONDITIONS *********************/

        return view;
    }

    /**
     * Only delegates to the superclass; no field of this fragment is reset here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
