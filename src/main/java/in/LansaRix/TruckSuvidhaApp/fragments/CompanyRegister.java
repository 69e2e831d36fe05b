/*
 * Runs a customer sign-up form inside a fragment. It checks name, mobile, PAN and address fields
 * on the device, fills four linked location spinners (state, district, city, area) from server
 * lookups, checks the mobile number, PAN and referral code with the server, and then posts the
 * whole form. onCreateView wires every listener and starts the state lookup; choosing a state
 * loads districts, a district loads cities, and a city loads areas, each level kept in parallel
 * name and id lists whose index 0 is a placeholder. Every server call is an enqueued Retrofit
 * request whose callback decrypts the body through RequestResponseDataUtil and then reads flags
 * such as IsValid. HTTP and network failures show a blocking dialog that either retries the same
 * method or calls finishAffinity, and a saved registration updates PrefManager flags and finishes
 * the host activity.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
 * Takes no arguments; its state is held in the fields below. The list and selected-id fields
 * outlive onDestroyView, while the view fields are looked up again each time onCreateView runs.
 */
public class CompanyRegister extends Fragment {
    Button createAccountButton;
    /**
     * Each input is validated in two places: its own focus or text listener set up in
     * onCreateView, and attemptCustomerRegistration. Both use the same patterns, so a change to
     * one rule has to be made in both places.
     */
    MaterialEditText firstNameField, lastNameField, mobileNumberField, addressLine1Field, panNumberField, addressLine2Field, referralCodeField;
    Button applyReferralButton;
    /**
     * The agreement box must be ticked before attemptCustomerRegistration sends anything.
     * checkBoxErrorView holds the message shown when it is not ticked.
     */
    CheckBox agreeCheckBox;
    TextView termsTextView, checkBoxErrorView;
    /**
     * These spinners and error views are instance fields, set by onCreateView to this fragment's
     * own views.
     */
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    /**
     * Public error labels, one under each spinner. attemptCustomerRegistration shows one when its
     * spinner has no real choice. The spinner's own listener hides it again once a position of 1
     * or more is picked.
     */
    public TextView StateError, DistrictError, CityError, AreaError;
    /**
     * Set in onCreateView and used as the Context for every dialog, toast, adapter and PrefManager
     * call. Network callbacks read it when the response arrives, not when the request starts.
     */
    Activity activity = null;
    /**
     * Selected ids are kept as strings, and "0" means no choice, which matches the id at index 0
     * of each id list. Picking the placeholder at one level resets that level and every level
     * below it to "0". BindDistrictData, BindCityData and BindAreaData parse these with
     * Integer.parseInt, so they must hold decimal integers.
     */
    String selectedStateId = "0";
    String selectedDistrictId = "0";
    String selectedCityId = "0";
    String selectedAreaId = "0";
    /**
     * Parallel lists: the names feed a spinner adapter and ids[i] is the server id for names[i].
     * Each Bind method puts the placeholder first, for example "Select State" with id "0", so a
     * spinner position maps straight to an id. Example: a reply with two states gives three
     * entries, and choosing position 2 reads stateIds.get(2).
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
     * Holds one progress dialog at a time. Each request method creates a new one and stores it
     * here. Callbacks read the field when they run, so they dismiss whichever dialog was created
     * most recently.
     */
    ProgressDialog progressDialog;
    GPSTracker gpsTracker;
    /**
     * Public and static, so every instance shares it and other classes can read it. getLocation
     * writes "latitude,longitude" here and checkMobileNumberExist sends it.
     */
    public static String GPSLocation = "";
    /**
     * Static dotted IPv4 text for the current Wi-Fi connection. getLocation writes it and
     * checkMobileNumberExist sends it.
     */
    static String ipAddress = "";
    /**
     * Server id of an accepted referral. It stays 0 until checkReferCodeExist accepts a code, and
     * customerRegistration sends it as a string, so "0" is sent when no code was applied.
     */
    int referId = 0;

    // Loads the app's native library when the class is initialised.
    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
        // class fails to initialise.
        System.loadLibrary("native-lib");
    }

    /**
     * Adds nothing to the base class. The host activity is read in onCreateView instead.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the spinner and error-label references when the view is torn down, so the fragment
     * does not keep views from a destroyed layout. The other view fields such as the text inputs
     * and buttons are left as they are.
     */
    @Override
    public void onDestroyView() {
        View root = getView();
        // The identity test clears the fields only when stateSpinner still points at the state
        // spinner inside this fragment's current root. If getView() is already null, nothing is
        // cleared.
        if (root != null && stateSpinner == root.findViewById(R.id.CspinnerState)) {
            stateSpinner = null;
            districtSpinner = null;
            citySpinner = null;
            areaSpinner = null;
            StateError = null;
            DistrictError = null;
            CityError = null;
            AreaError = null;
        }
        super.onDestroyView();
    }

    /**
     * Inflates the form, finds every view, attaches validators and watchers, starts the state
     * lookup (or shows the offline dialog), wires the spinner chain and the two buttons, and makes
     * the terms text clickable. Order matters: the mobile field is prefilled before its text
     * watcher is added, so the prefill does not start the server check.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_registration, container, false);
        activity = getActivity();

        // Config.prefManager is a static shared across the app. It is created here only when
        // nothing has set it yet, using the host activity as its context.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        createAccountButton = (Button) view.findViewById(R.id.createAccount);
        stateSpinner = (Spinner) view.findViewById(R.id.CspinnerState);
        districtSpinner = (Spinner) view.findViewById(R.id.CspinnerDistrict);
        citySpinner = (Spinner) view.findViewById(R.id.CspinnerCity);
        areaSpinner = (Spinner) view.findViewById(R.id.CspinnerArea);
        ProgressBar pgBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        StateError = (TextView) view.findViewById(R.id.cStateError);
        DistrictError = (TextView) view.findViewById(R.id.cDistrictError);
        CityError = (TextView) view.findViewById(R.id.cCityError);
        AreaError = (TextView) view.findViewById(R.id.cAreaError);

        firstNameField = (MaterialEditText) view.findViewById(R.id.CfirstName);
        // Validates only when focus leaves the field (b is false). Empty text gets the
        // required-name error. Otherwise the whole text must be 1 to 20 letters, spaces or
        // apostrophes, because String.matches tests the full string: "O'Neil" passes, while
        // "Anne-Marie" and "Jo2" fail.
        firstNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (TextUtils.isEmpty(firstNameField.getText().toString())) {
                        firstNameField.setError(getString(R.string.provide_first_name));
                    } else if (!firstNameField.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
                        firstNameField.setError(getString(R.string.first_name_alphabet));
                    }
                }
            }
        });
        lastNameField = (MaterialEditText) view.findViewById(R.id.ClastName);
        // The last name is optional. Empty text gets no error, and non-empty text must fit the
        // same 1 to 20 letters, spaces and apostrophes pattern as the first name.
        lastNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!TextUtils.isEmpty(lastNameField.getText().toString())) {
                        if (!lastNameField.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
                            lastNameField.setError(getString(R.string.last_name_alphabet));
                        }
                    }
                }
            }
        });
        mobileNumberField = (MaterialEditText) view.findViewById(R.id.CmobileNo);
        // When PrefManager reports a pending registration, the mobile number stored earlier is put
        // back into the field. The watcher below does not exist yet, so this setText does not fire
        // it.
        if (Config.prefManager.getIsRegister()) {
            mobileNumberField.setText(Config.prefManager.getNewMobileNumber());
        }
        addressLine1Field = (MaterialEditText) view.findViewById(R.id.Caddress1);
        addressLine2Field = (MaterialEditText) view.findViewById(R.id.Caddress2);
        panNumberField = (MaterialEditText) view.findViewById(R.id.CpanNo);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.CcheckBox);
        checkBoxErrorView = (TextView) view.findViewById(R.id.cCheckBoxError);

        mobileNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // After each edit, a complete number (ten digits, the first 6 to 9, e.g. 9876543210)
            // leads to getLocation and, from there, the server check. The stored number is used as
            // the pattern; for ten plain digits that is an exact comparison. So a number that
            // checkMobileNumberExist has already accepted and stored is not sent again.
            @Override
            public void afterTextChanged(Editable s) {
                if (mobileNumberField.getText().toString().matches("^[6-9][0-9]{9}")) {
                    if (!Config.prefManager.getNewMobileNumber().matches(mobileNumberField.getText().toString())) {
                        if (mobileNumberField.getText().toString().length() == 10) {
                            getLocation();
                        }
                    }
                }
            }
        });
        // Checked when focus leaves the field. Empty text gets the required error. Text such as
        // "5876543210" (first digit 5) or "98765" (too short) fails the ten-digit pattern and gets
        // the invalid-number error.
        mobileNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (TextUtils.isEmpty(mobileNumberField.getText().toString())) {
                        mobileNumberField.setError(getString(R.string.provide_mobile_no));
                    } else if (!mobileNumberField.getText().toString().matches("^[6-9][0-9]{9}")) {
                        mobileNumberField.setError(getString(R.string.invalid_mobile_no));
                    }
                }
            }
        });

        panNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A PAN made of five letters, four digits and one letter, in either case (e.g.
            // ABCDE1234F), is sent to CheckPanNumberData at once. Offline, a dialog with only an
            // OK button appears. OK calls CheckPanNumberData without testing the connection again,
            // so a device that is still offline ends in that method's failure dialog.
            @Override
            public void afterTextChanged(Editable s) {
                if (panNumberField.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        CheckPanNumberData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                CheckPanNumberData();
                            }
                        });
                        Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        });
        // Same PAN pattern, checked on focus loss. Empty text gets the required error, and shorter
        // input such as ABCDE123 gets the invalid error.
        panNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (TextUtils.isEmpty(panNumberField.getText().toString())) {
                        panNumberField.setError(getString(R.string.provide_pan_no));
                    } else if (!panNumberField.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                        panNumberField.setError(getString(R.string.invalid_pan_no));
                    }
                }
            }
        });

        // The state list is requested as soon as the view is built. Offline, the same call waits
        // until OK is tapped in a dialog that cannot be cancelled or dismissed by touching
        // outside.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindStateData();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
            dialogHeader.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindStateData();
                }
            });
            Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            btn_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // One step of the location chain. A real state (position 1 or more) hides its error, reads
        // the id at the same index and loads that state's districts.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    StateError.setVisibility(View.GONE);
                    // Depends on stateIds being the list the current adapter was built from.
                    // BindStateData replaces stateIds and stateNames together just before
                    // setStateSpinner runs.
                    selectedStateId = stateIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindDistrictData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindDistrictData();
                            }
                        });
                        Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    // Choosing the placeholder resets all four ids to "0" and removes the adapters
                    // of the three lower spinners. Their getSelectedItemPosition then returns -1
                    // (AdapterView.INVALID_POSITION), which attemptCustomerRegistration treats as
                    // no choice.
                    selectedStateId = "0";
                    selectedDistrictId = "0";
                    selectedCityId = "0";
                    selectedAreaId = "0";
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern one level down: a real district loads its cities, and the placeholder
        // resets the district, city and area ids and empties the city and area spinners.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    DistrictError.setVisibility(View.GONE);
                    selectedDistrictId = districtIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindCityData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindCityData();
                            }
                        });
                        Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setVisibility(View.GONE);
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
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real city loads its areas, and the placeholder resets the city and area ids and
        // empties only the area spinner.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    CityError.setVisibility(View.GONE);
                    selectedCityId = cityIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindAreaData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindAreaData();
                            }
                        });
                        Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setVisibility(View.GONE);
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
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The last level loads nothing. It only records the area id that customerRegistration
        // sends, or "0" for the placeholder.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    selectedAreaId = areaIds.get(position);
                } else if (position == 0) {
                    selectedAreaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // All validation and the final send happen in attemptCustomerRegistration.
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptCustomerRegistration();
            }
        });

        referralCodeField = (MaterialEditText) view.findViewById(R.id.referralCode);
        applyReferralButton = (Button) view.findViewById(R.id.btnApplyReferral);
        // The referral code must be non-empty, must not be the literal text "null", and must have
        // at least 8 characters after trimming; "AB12CD3" has 7 and gets the length error. Online,
        // the code goes straight to checkReferCodeExist. Offline, the mobile number is checked
        // first, because checkReferCodeExist sends it with the code.
        applyReferralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (referralCodeField.getText().toString() != null && !referralCodeField.getText().toString().isEmpty() && !referralCodeField.getText().toString().equals("null")) {
                    if (referralCodeField.getText().toString().trim().length() < 8) {
                        referralCodeField.setError("Please enter 8 characters.");
                        referralCodeField.setErrorColor(Color.parseColor("#CC0000"));
                    } else {
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            checkReferCodeExist();
                        } else {
                            // Offline branch: an empty or badly formed number gets an error, the
                            // red error colour and focus. A valid number shows the no-cancel
                            // dialog, whose OK calls checkReferCodeExist without testing the
                            // connection again.
                            if (TextUtils.isEmpty(mobileNumberField.getText().toString().trim())) {
                                mobileNumberField.setError("Please provide a Mobile No.");
                            } else if (!mobileNumberField.getText().toString().matches("^[6-9][0-9]{9}")) {
                                mobileNumberField.setError(getString(R.string.invalid_mobile_no));
                            } else {
                                final Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                                dialogHeader.setText("Internet Error!");
                                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        checkReferCodeExist();
                                    }
                                });
                                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                                btn_cancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                                // Returning here skips the colour and focus steps below. Those
                                // apply only to the two mobile-number errors just set.
                                return;
                            }
                            mobileNumberField.setErrorColor(Color.parseColor("#CC0000"));
                            mobileNumberField.requestFocus();
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please insert Referral Code.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Makes two phrases in the agreement text clickable, each opening a web page through an
        // ACTION_VIEW intent. The spans are built on a copy of the current text and set back on
        // the view afterwards.
        termsTextView = (TextView) view.findViewById(R.id.chkTxt);
        SpannableString ss = new SpannableString(termsTextView.getText().toString());
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/TermsAndConditions.aspx"));
                startActivity(browserIntent);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/PrivacyPolicy.aspx"));
                startActivity(browserIntent);
            }
        };
        // The English keywords are used when both English phrases are present, and the Devanagari
        // words otherwise. Each span starts at the last occurrence of its keyword and is as long
        // as the span_text1 or span_text2 string resource. Those resources must match the wording
        // in the layout text; a missing keyword makes lastIndexOf return -1, and setSpan rejects a
        // negative start.
        if (termsTextView.getText().toString().contains("Terms of service") && termsTextView.getText().toString().contains("Privacy Policy")) {
            String word1 = getString(R.string.span_text1);
            String word2 = getString(R.string.span_text2);
            ss.setSpan(clickableSpan1, termsTextView.getText().toString().lastIndexOf("Terms"), termsTextView.getText().toString().lastIndexOf("Terms") + word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan2, termsTextView.getText().toString().lastIndexOf("Privacy"), termsTextView.getText().toString().lastIndexOf("Privacy") + word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String word1 = getString(R.string.span_text1);
            String word2 = getString(R.string.span_text2);
            ss.setSpan(clickableSpan1, termsTextView.getText().toString().lastIndexOf("सेवा"), termsTextView.getText().toString().lastIndexOf("सेवा") + word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan2, termsTextView.getText().toString().lastIndexOf("गोपनीयता"), termsTextView.getText().toString().lastIndexOf("गोपनीयता") + word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        termsTextView.setText(ss);
        // LinkMovementMethod passes taps on to the ClickableSpans; without it the text is shown
        // but clicking it does nothing.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * Requests every state, with no request body. On HTTP 200 the body is decrypted, the lists are
     * rebuilt with the placeholder first, and the state spinner gets a new adapter. This response
     * is not checked for IsValid. A JSONException shows the generic error toast. Any other status,
     * or a network failure, shows a blocking dialog: OK calls this method again and cancel calls
     * finishAffinity.
     */
    private void BindStateData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before any branch runs, so neither success nor error leaves the
                // progress dialog on screen.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // New list objects are created rather than cleared, so the adapter made in
                        // setStateSpinner wraps fresh lists. An older adapter keeps its old list
                        // until the spinner replaces it.
                        stateNames = new ArrayList<>();
                        stateIds = new ArrayList<>();
                        // The States value is a string that holds a JSON array and is parsed
                        // separately. Every entry needs Name and Id; a missing key makes getString
                        // throw, and the catch shows the error toast without touching the spinner.
                        JSONArray resultArray = new JSONArray(result.getString("States"));
                        stateNames.add("Select State");
                        stateIds.add("0");
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject finalObject = resultArray.getJSONObject(i);
                            stateNames.add(finalObject.getString("Name"));
                            stateIds.add(finalObject.getString("Id"));
                        }
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Non-200 status: the header shows the HTTP reason and code, for example "Not
                    // Found - 404". The dialog cannot be cancelled or closed by touching outside,
                    // so one of its two buttons must be used.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));

                    Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry starts before this dialog is dismissed; the new request
                            // stores its own progress dialog in the shared field.
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finishAffinity finishes this activity and the activities below it in
                            // the current task that share its affinity.
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // No response at all, for example a connection or timeout error. A generic header
            // replaces the status text used for HTTP errors, and the buttons work as in the
            // status-error dialog.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindStateData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Same flow as BindStateData, for the districts of selectedStateId, with two differences. The
     * decrypted reply must have IsValid true; otherwise its Message is toasted and the district
     * spinner keeps its current adapter. A JSONException is only logged, with no toast.
     */
    private void BindDistrictData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The state listener calls this only for positions above 0. Integer.parseInt throws
        // NumberFormatException if selectedStateId is not a decimal integer.
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(selectedStateId));
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValid = result.getBoolean("IsValid");
                        // A rejected lookup leaves districtNames and districtIds as they were, so
                        // the old ids stay matched with the old adapter.
                        if (!isValid) {
                            Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            districtNames = new ArrayList<>();
                            districtIds = new ArrayList<>();
                            // Districts arrive as a string holding a JSON array, just like States.
                            JSONArray resultArray = new JSONArray(result.getString("Districts"));
                            districtNames.add("Select District");
                            districtIds.add("0");
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject finalObject = resultArray.getJSONObject(i);
                                districtNames.add(finalObject.getString("Name"));
                                districtIds.add(finalObject.getString("Id"));
                            }
                            setDistrictSpinner();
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
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));

                    Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindDistrictData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Same flow as BindDistrictData, for the cities of selectedDistrictId. The array is read from
     * the Cities field.
     */
    private void BindCityData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(selectedDistrictId));
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValid = result.getBoolean("IsValid");
                        if (!isValid) {
                            Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            cityNames = new ArrayList<>();
                            cityIds = new ArrayList<>();
                            // Rebuilt only after IsValid is true, so the city adapter and cityIds
                            // always change together.
                            JSONArray resultArray = new JSONArray(result.getString("Cities"));
                            cityNames.add("Select City");
                            cityIds.add("0");
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject finalObject = resultArray.getJSONObject(i);
                                cityNames.add(finalObject.getString("Name"));
                                cityIds.add(finalObject.getString("Id"));
                            }
                            setCitySpinner();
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
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));

                    Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindCityData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Same flow for the areas of selectedCityId. The array sits under AreaList.
     */
    private void BindAreaData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(selectedCityId));
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValid = result.getBoolean("IsValid");
                        if (!isValid) {
                            Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            areaNames = new ArrayList<>();
                            areaIds = new ArrayList<>();
                            // The area lists feed the last spinner. The id chosen from them is the
                            // only location value customerRegistration sends.
                            JSONArray resultArray = new JSONArray(result.getString("AreaList"));
                            areaNames.add("Select Area");
                            areaIds.add("0");
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject finalObject = resultArray.getJSONObject(i);
                                areaNames.add(finalObject.getString("Name"));
                                areaIds.add(finalObject.getString("Id"));
                            }
                            setAreaSpinner();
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
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));

                    Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindAreaData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindAreaData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Wraps the current list in a new ArrayAdapter with the custom_spinner row layout. Setting it
     * replaces every item the spinner showed before.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateNames);
        // attaching data adapter to spinner
        stateSpinner.setAdapter(dataAdapter);
    }

    /**
     * Runs only after districtNames has been rebuilt with its placeholder first.
     */
    private void setDistrictSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtNames);
        // attaching data adapter to spinner
        districtSpinner.setAdapter(dataAdapter);
    }

    private void setCitySpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityNames);
        // attaching data adapter to spinner
        citySpinner.setAdapter(dataAdapter);
    }

    private void setAreaSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, areaNames);
        // attaching data adapter to spinner
        areaSpinner.setAdapter(dataAdapter);
    }

    /**
     * Checks the form from the bottom field up, so focusView ends on the highest field that
     * failed. Example: with an invalid PAN and an empty mobile number, the mobile check runs
     * later, so the mobile field gets focus. Every check runs even after one fails, so all errors
     * are shown together. Only when nothing fails is the connection tested and
     * customerRegistration called.
     */
    private void attemptCustomerRegistration() {
        // Reset errors.
        firstNameField.setError(null);
        mobileNumberField.setError(null);
        addressLine1Field.setError(null);
        panNumberField.setError(null);

        boolean cancel = false;
        View focusView = null;

        // The agreement box is required. Its message goes into a separate TextView at text size
        // 12, which is hidden again once the box is ticked.
        if (!agreeCheckBox.isChecked()) {
            checkBoxErrorView.setVisibility(View.VISIBLE);
            checkBoxErrorView.setText(R.string.agree_to_condition);
            checkBoxErrorView.setTextSize(12);
            focusView = agreeCheckBox;
            cancel = true;
        } else {
            checkBoxErrorView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(panNumberField.getText().toString())) {
            panNumberField.setError(getText(R.string.provide_pan_no));
            panNumberField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = panNumberField;
            cancel = true;
        } else if (!panNumberField.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
            panNumberField.setError(getText(R.string.invalid_pan_no));
            panNumberField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = panNumberField;
            cancel = true;
        }

        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(R.string.select_state);
            StateError.setTextSize(12);
            focusView = stateSpinner;
            cancel = true;
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }
        // The lower levels use <= 0 so that a spinner with no adapter, which returns -1, also
        // counts as no choice. This happens after a higher level is reset to its placeholder.
        if (districtSpinner.getSelectedItemPosition() <= 0) {
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(R.string.select_district);
            DistrictError.setTextSize(12);
            focusView = districtSpinner;
            cancel = true;
        } else if (districtSpinner.getSelectedItemPosition() > 0) {
            DistrictError.setVisibility(View.GONE);
        }
        if (citySpinner.getSelectedItemPosition() <= 0) {
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(R.string.select_city);
            CityError.setTextSize(12);
            focusView = citySpinner;
            cancel = true;
        } else if (citySpinner.getSelectedItemPosition() > 0) {
            CityError.setVisibility(View.GONE);
        }
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(R.string.select_area);
            AreaError.setTextSize(12);
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(addressLine1Field.getText().toString())) {
            addressLine1Field.setError(getText(R.string.provide_address));
            addressLine1Field.setErrorColor(Color.parseColor("#CC0000"));
            focusView = addressLine1Field;
            cancel = true;
        } else if (addressLine1Field.getText().toString().trim().length() < 2) {
            addressLine1Field.setError("Address line 1 must have 2 to 40 alphabet characters.");
            addressLine1Field.setErrorColor(Color.parseColor("#CC0000"));
            focusView = addressLine1Field;
            cancel = true;
        }
        // Same ten-digit rule as the focus listener, but an invalid number gets the
        // mobile_no_characters message.
        if (TextUtils.isEmpty(mobileNumberField.getText().toString())) {
            mobileNumberField.setError(getText(R.string.provide_mobile_no));
            mobileNumberField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = mobileNumberField;
            cancel = true;
        } else if (!mobileNumberField.getText().toString().matches("^[6-9][0-9]{9}")) {
            mobileNumberField.setError(getText(R.string.mobile_no_characters));
            mobileNumberField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = mobileNumberField;
            cancel = true;
        }
        // Optional last name: only a non-empty value that fails the name pattern counts as an
        // error.
        if (!lastNameField.getText().toString().matches("^[a-zA-Z ']{1,20}") && !TextUtils.isEmpty(lastNameField.getText().toString())) {
            lastNameField.setError(getText(R.string.last_name_alphabet));
            lastNameField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = lastNameField;
            cancel = true;
        }
        // Checked last, so a failing first name always ends up with the focus.
        if (TextUtils.isEmpty(firstNameField.getText().toString())) {
            firstNameField.setError(getText(R.string.provide_first_name));
            firstNameField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = firstNameField;
            cancel = true;
        } else if (!firstNameField.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            firstNameField.setError(getText(R.string.first_name_alphabet));
            firstNameField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = firstNameField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The connection is tested only after every local check passes. Offline, OK in the
            // dialog calls customerRegistration without testing again.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                customerRegistration();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        customerRegistration();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Gathers the trimmed field values, the chosen area id, the referral id and the stored device
     * id, builds the body with addConsumer and posts it. On a saved result the host activity
     * finishes. A rejection toasts the server Message and leaves the form filled in.
     */
    private void customerRegistration() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The device id comes from PrefManager as an int and is sent as a string, like referId.
        int deviceId = Config.prefManager.getDeviceId();
        String FirstName = firstNameField.getText().toString().trim();
        String LastName = lastNameField.getText().toString().trim();
        String MobileNo = mobileNumberField.getText().toString().trim();
        String Line1 = addressLine1Field.getText().toString().trim();
        String Line2 = addressLine2Field.getText().toString().trim();
        String PANNo = panNumberField.getText().toString().trim();
        // Only the area id goes into the body; the state, district and city ids are not sent.
        String area = selectedAreaId;
        // GPS and IP are read from RegisterFormActivity's static fields, not from the GPSLocation
        // and ipAddress values that getLocation stores in this class.
        String gps = RegisterFormActivity.GPSLocation;
        String ip = RegisterFormActivity.IPAddress;
        String request = ConfigForAPIURL.requestById;

        // Ints are sent as strings: a referId of 0 becomes "0".
        String referID = String.valueOf(referId);
        String deveID = String.valueOf(deviceId);

        JsonObject jsonObject = new RequestResponseDataUtil().addConsumer(FirstName, LastName, MobileNo, Line1, Line2, PANNo, area, gps, ip, request, referID, deveID);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddCustomer, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Any JSONException from the response is logged and a generic error message is
                // shown. The progress dialog is already gone and the form stays as filled.
                try {
                    JsonObject jsonObject = response.body();
                    // Unlike the lookup callbacks, reading and decrypting the body happen inside
                    // the try, so any JSONException from them reaches the catch below.
                    if (response.code() == 200) {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        String message = result.getString("Message").toString();
                        boolean isValid = result.getBoolean("IsValid");
                        if (!isValid) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        } else {
                            // IsSaved is read only when IsValid is true, and both must be true
                            // before anything is stored. A missing flag throws JSONException,
                            // handled by the catch.
                            boolean isSaved = result.getBoolean("IsSaved");
                            if (!isSaved) {
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            } else {
                                // The pending flag is cleared and the registered flag set before
                                // finishing. A later onCreateView therefore no longer fills the
                                // mobile field from the stored number.
                                Config.prefManager.setIsRegister(false);
                                Config.prefManager.setHasRegisterIn(true);
                                // Two server tokens are rewritten for display: "Sent by smsmail to
                                // your mobileemail" becomes "Sent by sms/mail to your
                                // mobile/email".
                                String str = message.replace("mobileemail", "mobile/email");
                                final String str1 = str.replace("smsmail", "sms/mail");
                                Toast.makeText(activity, str1, Toast.LENGTH_LONG).show();
                                // Finishes the host activity, which takes this fragment with it.
                                activity.finish();
                            }
                        }
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                        dialogHeader.setText(response.message() + " - " + response.code());
                        dialogInfo.setText(activity.getString(R.string.error_msg));

                        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A retry rebuilds the body from the current field values and
                                // shows a new progress dialog.
                                customerRegistration();
                                dialog.dismiss();
                            }
                        });
                        Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customerRegistration();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Asks the server whether the typed PAN is already in use, passing null as the first argument
     * of checkPANNoExist. The flags are read in order: IsValid, then IsSaved, then IsExistPANNo;
     * if either of the first two is false, the server Message is shown. JSON errors are only
     * logged. HTTP and network failures show the usual retry-or-finish dialog.
     */
    private void CheckPanNumberData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String panNumber = panNumberField.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().checkPANNoExist(null, panNumber);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CheckPANNoExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValid = result.getBoolean("IsValid");
                        if (!isValid) {
                            Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_LONG).show();
                        } else {
                            boolean isSaved = result.getBoolean("IsSaved");
                            if (!isSaved) {
                                Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_LONG).show();
                            } else {
                                // Read only after both earlier flags are true. When it is false,
                                // nothing is shown and the typed PAN stays.
                                boolean IsExistPANNo = result.getBoolean("IsExistPANNo");
                                if (IsExistPANNo) {
                                    // Clearing the field fires the PAN watcher with empty text.
                                    // That text fails the pattern, so no new check is sent.
                                    panNumberField.setText("");
                                    Toast.makeText(activity, "Pan Number already exist, please try another.", Toast.LENGTH_LONG).show();
                                }
                            }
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
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));

                    Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckPanNumberData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckPanNumberData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Records the Wi-Fi IP and the current GPSTracker latitude and longitude in the static fields,
     * then runs the mobile-number check. If the device is offline, it shows the dialog whose OK
     * runs the check without testing the connection again.
     */
    private void getLocation() {
        gpsTracker = new GPSTracker(activity);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getIpAddress returns the address packed into an int; Formatter.formatIpAddress turns it
        // into dotted IPv4 text.
        ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        // Latitude comes first and longitude second, joined by a comma, for example "12.97,77.59".
        GPSLocation = gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();
        if (GPSLocation == null || GPSLocation.isEmpty() || GPSLocation.equals("null")) {
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                checkMobileNumberExist();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        checkMobileNumberExist();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }
    /**
     * Sends the typed number with GPSLocation, ipAddress and ConfigForAPIURL.requestById, passing
     * null as the first argument of checkUserNameExist. The flags are read in order IsValid,
     * IsSaved, IsExistUserName; if either of the first two is false, the server Message is
     * toasted. JSON errors are only logged.
     */
    private void checkMobileNumberExist() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The trimmed mobile number is sent as the user name to check.
        String consumerName = mobileNumberField.getText().toString().trim();
        String request = ConfigForAPIURL.requestById;
        JsonObject jsonObject = new RequestResponseDataUtil().checkUserNameExist(null, consumerName, GPSLocation, ipAddress, request);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CheckUserNameExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
        try {
            JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
            boolean isValid = result.getBoolean("IsValid");
            if (!isValid) {
                Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_SHORT).show();
            } else {
                boolean isSaved = result.getBoolean("IsSaved");
                if (!isSaved) {
                    Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_SHORT).show();
                } else {
                    boolean IsExistUserName = result.getBoolean("IsExistUserName");
                    if (IsExistUserName) {
                        // A number already in use is cleared. The watcher then sees empty text,
                        // which fails the pattern, so no new check starts.
                        mobileNumberField.setText("");
                        Toast.makeText(activity, "Mobile Number already exist, please try another.", Toast.LENGTH_LONG).show();
                    } else {
                        // A free number is stored in PrefManager. The mobile watcher compares
                        // later edits against it, so the same number is not checked twice.
                        // onCreateView also puts it back into the field while a registration is
                        // pending.
                        Config.prefManager.setNewMobileNumber(consumerName);
                    }
                }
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
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));

                    Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkMobileNumberExist();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkMobileNumberExist();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Sends the trimmed referral code with the trimmed mobile number. IsValid false toasts the
     * Message. IsRefer false toasts the Message and clears the code so it can be typed again.
     * IsRefer true stores ReferId for customerRegistration, disables the field and the button, and
     * labels the button Applied.
     */
    private void checkReferCodeExist() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String consumerName = referralCodeField.getText().toString().trim();
        String mobileNumber = mobileNumberField.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().referCodeExist(consumerName, mobileNumber);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.ReferCodeExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValid = result.getBoolean("IsValid");
                        if (!isValid) {
                            Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_LONG).show();
                        } else {
                            boolean IsRefer = result.getBoolean("IsRefer");
                            if (!IsRefer) {
                                Toast.makeText(activity, result.getString("Message").toString(), Toast.LENGTH_SHORT).show();
                                referralCodeField.setText("");
                            } else {
                                // getInt throws JSONException if ReferId is missing or is not a
                                // number. Because this runs before the field and button are
                                // disabled, the catch leaves referId unchanged and the code still
                                // editable.
                                referId = result.getInt("ReferId");
                                referralCodeField.setEnabled(false);
                                applyReferralButton.setText("Applied");
                                applyReferralButton.setEnabled(false);
                                referralCodeField.setTextColor(Color.parseColor("#000000"));
                                Toast.makeText(activity, "Referral code apply successfully", Toast.LENGTH_SHORT).show();
                            }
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
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));

                    Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkReferCodeExist();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkReferCodeExist();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
}
