/*
 * Runs the registration screen for a FASTag vendor. It loads location lists and channel partner
 * lists from the server, collects personal, address, agent and bank details, validates them and
 * sends one registration request. Each state, district or city pick calls the server for the next
 * level, and the callback fills that level's spinner; billing and shipping addresses run separate
 * chains that share the state list. The agent type decides the mode: type 1 asks for a channel
 * partner id and bank details for each selected partner, and type 2 asks for a master channel
 * partner, a master agent and an agent id for each partner. The per-partner fields are built at
 * runtime after the multi-select dialog closes and are read back by index at submit. Typing a new
 * valid mobile number reads the device location and IP, then asks the server whether the number is
 * already registered.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import in.LansaRix.TruckSuvidhaApp.Activities.PrivacyPolicyActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.TermsOfServicesActivity;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.PlacePicker.PlacesPickerRequest;
import in.LansaRix.TruckSuvidhaApp.model.MultiSelectDialog;
import in.LansaRix.TruckSuvidhaApp.model.MultiSelectModel;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends FragmentActivity so that getSupportFragmentManager is available when the partner
 * multi-select dialog is shown.
 */
public class FastagVendorRegister extends FragmentActivity {

    /**
     * Fixed form fields from the layout. Their text is read directly when the request is built, so
     * whatever is on screen at submit time is what gets sent.
     */
    MaterialEditText firstNameField, lastNameField, mobileNoField, address1Field, address2Field,
            shippingAddress1Field, shippingAddress2Field, companyNameField;
    CheckBox termsCheckBox, sameAddressCheckBox;
    Button createAccountButton;
    ProgressDialog progressDialog;
    /**
     * Each error label starts hidden and is shown by attemptCustomerRegistration when its check
     * fails. A later valid pick in the matching spinner hides it again.
     */
    TextView termsErrorText, termsText, fastagChannelText, fastagChannelErrorText,
            agentTypeErrorText, masterChannelPartnerErrorText, masterAgentNameErrorText;
    /**
     * parentLayout holds the per-partner rows built at runtime. It is emptied whenever the agent
     * type changes or a new partner selection is submitted.
     */
    LinearLayout parentLayout, masterChannelPartnerLayout, masterAgentLayout;
    ImageButton backButton;
    /**
     * These spinners are instance fields, so they refer to this screen's own views.
     */
    Spinner stateSpinner, citySpinner, districtSpinner, areaSpinner, shippingStateSpinner, shippingDistrictSpinner, shippingCitySpinner, shippingAreaSpinner;
    /**
     * These error labels are public instance fields. They hold this screen's views and are
     * shown or hidden by the validation and the spinner listeners.
     */
    public TextView StateError, DistrictError, CityError, AreaError, ShippingStateError,
            ShippingDistrictError, ShippingCityError, ShippingAreaError;
    Spinner agentTypeSpinner;
    SearchableSpinner masterChannelPartnerSpinner, masterAgentNameSpinner;
    /**
     * Holds 1 or 2 after a pick in the agent type spinner, and 0 until then. Submit validation,
     * dynamic row building and request building all branch on it. Because it is static, it keeps
     * its value across instances of this screen.
     */
    private static int AgentType;
    MaterialEditText channelPartnerIdField, currentAgentIdField, currentBankNameField, currentBranchNameField, currentAccountNumberField, currentIfscField, currentBeneficiaryField;
    Spinner currentAccountTypeSpinner;
    /**
     * Set by getLocation as "latitude,longitude" text and sent by checkMobileNumberExist. Being
     * static, it is shared by every instance of the class.
     */
    public static String GPSLocation = "";
    GPSTracker gpsTracker;
    /**
     * Dotted IPv4 text filled by getLocation and sent with the mobile number check.
     */
    static String ipAddress = "";
    private final int PLACE_PICKER_REQUEST = 11;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        // The super call lets FragmentActivity pass the result on to any fragments that started
        // the request.
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes read the same "Address", "Lat" and "Lon" extras. pickLocation uses
        // 21. The values are kept in fields and sent with the registration. A picker left with
        // Back returns no data and changes nothing.
        if (requestCode == 21 && resultCode == RESULT_OK) {
            String address = data.getStringExtra("Address");
            String lat = data.getStringExtra("Lat");
            String lon = data.getStringExtra("Lon");
            farmLocationField.setText(address);
            pickedAddress = address;
            pickedLatitude = lat;
            pickedLongitude = lon;
        } else if (requestCode == 2) {
            farmLocationField.setText(data.getStringExtra("Address"));
            pickedAddress = data.getStringExtra("Address");
            pickedLatitude = data.getStringExtra("Lat");
            pickedLongitude = data.getStringExtra("Lon");
        }
    }

    /**
     * Stays null until BindChannelPartnerData has loaded the partner list, so a tap on the channel
     * label before then does nothing.
     */
    MultiSelectDialog multiSelectDialog;
    /**
     * Holds the server's ReferId once a referral code is accepted, and stays 0 until then.
     * fastagVendorRegistration sends it as text.
     */
    int referId = 0;
    EditText farmLocationField;
    /**
     * Filled only by onActivityResult from the place picker. All three go into the registration
     * request, and they stay null if no place was picked.
     */
    String pickedAddress, pickedLatitude, pickedLongitude;
    /**
     * Ids of the partners picked in the multi-select dialog, in dialog order. Row i of the
     * generated fields belongs to the id at index i, so this list and the field lists must stay in
     * step.
     */
    ArrayList<Integer> selectedPartnerIds = new ArrayList<>();
    /**
     * Every partner returned by the server, given to the multi-select dialog as its choices.
     * BindChannelPartnerData appends to it.
     */
    ArrayList<MultiSelectModel> partnerModels = new ArrayList<>();

    static {
        // Loads the native library once, when the class is first initialised and before any
        // instance exists. If the library cannot be found, class initialisation fails with
        // UnsatisfiedLinkError and the screen never opens.
        System.loadLibrary("native-lib");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.fastag_vendor_registration_layout);

        // Creates the shared preference manager on demand, so the prefill at the mobile field and
        // the device id read during registration never find it null.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        createAccountButton = findViewById(R.id.createAccount);

        address1Field = findViewById(R.id.Caddress1);
        address2Field = findViewById(R.id.Caddress2);

        createAccountButton = findViewById(R.id.createAccount);

        stateSpinner = findViewById(R.id.CspinnerState);
        districtSpinner = findViewById(R.id.CspinnerDistrict);
        citySpinner = findViewById(R.id.CspinnerCity);
        areaSpinner = findViewById(R.id.CspinnerArea);

        StateError = findViewById(R.id.cStateError);
        DistrictError = findViewById(R.id.cDistrictError);
        CityError = findViewById(R.id.cCityError);
        AreaError = findViewById(R.id.cAreaError);

        backButton = findViewById(R.id.btnImage);
        // The header back button just closes this screen, and nothing typed so far is saved.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //---------------------shipping address--------------------------
        sameAddressCheckBox = findViewById(R.id.chkSameAddress);
        shippingAddress1Field = findViewById(R.id.shippingAddressLine1);
        shippingAddress2Field = findViewById(R.id.shippingAddressLine2);
        shippingStateSpinner = findViewById(R.id.shippingStateSpinner);
        shippingDistrictSpinner = findViewById(R.id.shippingDistrictSpinner);
        shippingCitySpinner = findViewById(R.id.shippingCitySpinner);
        shippingAreaSpinner = findViewById(R.id.shippingAreaSpinner);

        ShippingStateError = findViewById(R.id.shippingStateError);
        ShippingDistrictError = findViewById(R.id.shippingDistrictError);
        ShippingCityError = findViewById(R.id.shippingCityError);
        ShippingAreaError = findViewById(R.id.shippingAreaError);

        // Unchecking does nothing, so copied shipping values stay until the user edits them.
        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shippingAddress1Field.setText(address1Field.getText().toString());
                    shippingAddress2Field.setText(address2Field.getText().toString());

                    // Copies only the state pick, and only when a billing state is chosen. The
                    // shipping state listener then loads districts, and each shipping setter
                    // reselects the billing id at its level while the box stays ticked, so the
                    // whole chain is mirrored one request at a time.
                    if (!stateId.equals("0")) {
                        shippingStateSpinner.setSelection(stateIds.indexOf(stateId));
                    }

                }
            }
        });
//    End shipping address------------------------
        parentLayout = findViewById(R.id.parentLayout);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        fastagChannelText = findViewById(R.id.fastag_channel_spinner);
        fastagChannelErrorText = findViewById(R.id.fastag_channel_spinner_error);

        LinearLayout agentTypeLL = findViewById(R.id.agentTypeLL);
        masterChannelPartnerLayout = findViewById(R.id.masterChannelPartnerLL);
        masterAgentLayout = findViewById(R.id.masterAgentNameLL);
        agentTypeSpinner = findViewById(R.id.agent_type_spinner);
        masterChannelPartnerSpinner = findViewById(R.id.master_channel_partner_spinner);
        masterChannelPartnerSpinner.setTitle("Select Master Channel Partner");
        masterAgentNameSpinner = findViewById(R.id.master_agent_name_spinner);
        masterAgentNameSpinner.setTitle("Select Master Agent Name");
        agentTypeErrorText = findViewById(R.id.agent_type_spinner_error);
        masterChannelPartnerErrorText = findViewById(R.id.master_channel_partner_spinner_error);
        masterAgentNameErrorText = findViewById(R.id.master_agent_name_spinner_error);
        channelPartnerIdField = findViewById(R.id.channelPartnerId);
        // Position 0 is the placeholder and changes nothing, so AgentType keeps its previous
        // value. Positions 1 and 2 switch the form between the bank details mode and the master
        // agent mode.
        agentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    AgentType = 1;
                    masterChannelPartnerLayout.setVisibility(View.GONE);
                    masterChannelPartnerSpinner.setVisibility(View.GONE);
                    masterAgentLayout.setVisibility(View.GONE);
                    masterAgentNameSpinner.setVisibility(View.GONE);
                    channelPartnerIdField.setVisibility(View.VISIBLE);

                    // Switching modes drops the partner selection and its rows, because the two
                    // modes build different fields with different ids. The dialog is rebuilt from
                    // the cleared selection.
                    fastagChannelText.setText("Select");
                    selectedPartnerIds.clear();
                    setFastagChannelPartnerSpinner();
                    parentLayout.removeAllViews();
                } else if (position == 2) {
                    AgentType = 2;
                    masterChannelPartnerLayout.setVisibility(View.VISIBLE);
                    masterChannelPartnerSpinner.setVisibility(View.VISIBLE);
                    masterAgentLayout.setVisibility(View.VISIBLE);
                    masterAgentNameSpinner.setVisibility(View.VISIBLE);
                    channelPartnerIdField.setVisibility(View.GONE);

                    fastagChannelText.setText("Select");
                    selectedPartnerIds.clear();
                    setFastagChannelPartnerSpinner();
                    parentLayout.removeAllViews();

                    // Master channel partners are only needed in mode 2, so they are fetched here
                    // rather than in onCreate.
                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindMasterChannelPartnerList();
                    } else {
                        // Blocking offline dialog: it cannot be dismissed by touch or Back, and
                        // its cancel button is hidden, so OK is the only way out.
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK recreates the activity and then finishes it, with a fade
                                // transition. The same dialog appears at every offline check
                                // below.
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mobileNoField = findViewById(R.id.CmobileNo);
        lastNameField = findViewById(R.id.ClastName);
        firstNameField = findViewById(R.id.CfirstName);

        // Checks only when focus leaves and the field is not empty, because the last name is
        // optional. The trimmed text must be 2 to 20 letters, apostrophes, dots or whitespace.
        lastNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(lastNameField.getText().toString())) {
                    if (!lastNameField.getText().toString().trim().matches("^[a-zA-Z'.\\s]{2,20}")) {
                        lastNameField.setError(getString(R.string.last_name_alphabet));
                    }
                }
            }
        });

        // When focus leaves, an empty first name gets the "provide" error and anything else must
        // be 2 to 20 letters, apostrophes, dots or whitespace after trimming. For example "J."
        // passes this check.
        firstNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
                        if (!firstNameField.getText().toString().trim().matches("^[a-zA-Z'.\\s]{2,20}")) {
                            firstNameField.setError(getString(R.string.first_name_alphabet));
                            firstNameField.setErrorColor(Color.parseColor("#CC0000"));
                        }
                    } else {
                        firstNameField.setError(getString(R.string.provide_first_name));
                        firstNameField.setErrorColor(Color.parseColor("#CC0000"));
                    }

                }
            }
        });

        companyNameField = findViewById(R.id.company_name);
        // Only emptiness is checked on blur; the length rule is applied at submit.
        companyNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(companyNameField.getText().toString())) {
                        companyNameField.setError(getString(R.string.provide_company_name));
                    }

                }
            }
        });

        // The pattern needs exactly 10 digits starting with 6 to 9, because matches() tests the
        // whole string. "9876543210" passes, while "5876543210" and "987654321" fail.
        mobileNoField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mobileNoField.getText().toString())) {
                        if (!mobileNoField.getText().toString().matches("^[6-9][0-9]{9}")) {
                            mobileNoField.setError(getString(R.string.invalid_mobile_no));
                        }
                    } else {
                        mobileNoField.setError(getString(R.string.provide_mobile_no));
                    }
                }
            }
        });

        // The prefill happens before the text watcher is added below, so restoring the stored
        // number does not start another server check.
        if (Config.prefManager.getIsRegister()) {
            mobileNoField.setText(Config.prefManager.getNewMobileNumber());
        }

        termsCheckBox = findViewById(R.id.CcheckBox);
        termsErrorText = findViewById(R.id.cCheckBoxError);
        // Only afterTextChanged does any work. It runs after each edit, including setText calls
        // from code.
        mobileNoField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mobileNoField.getText().toString().matches("^[6-9][0-9]{9}")) {
                    // The typed text is all digits once it passes the pattern above, so using it
                    // as a regex is the same as an equality test. The check therefore runs only
                    // when the number differs from the one stored by checkMobileNumberExist.
                    if (!Config.prefManager.getNewMobileNumber().matches(mobileNoField.getText().toString())) {
                        if (mobileNoField.getText().toString().length() == 10) {
                            getLocation();
                        }
                    }
                }
            }
        });

        // States are fetched once at start. Their callback also starts the partner list request,
        // so both lists depend on this first call.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindStateData();
        } else {
            final Dialog dialog = new Dialog(FastagVendorRegister.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView = dialog.findViewById(R.id.dialog_info);
            TextView headerText = dialog.findViewById(R.id.header);
            headerText.setText("Internet Error!");
            textView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FastagVendorRegister.this.recreate();
                    FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    FastagVendorRegister.this.finish();
                }
            });
            Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
            btnDialogCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Setting an adapter makes the spinner report position 0, which lands in the reset branch
        // below. A real pick loads districts for the chosen state.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    StateError.setVisibility(View.GONE);
                    // Names and ids are parallel lists with the placeholder at index 0. With names
                    // ["Select","A","B"] and ids ["0","7","9"], picking position 2 sets stateId to
                    // "9".
                    stateId = stateIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindDistrictData();
                    } else {
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                } else if (position == 0) {
                    stateId = "0";
                    districtId = "0";
                    cityId = "0";
                    areaId = "0";

                    // With no adapter, getSelectedItemPosition returns -1, which the submit checks
                    // catch with their "<= 0" tests.
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Mirrors the billing state listener for the shipping chain, using the shipping ids and
        // error labels.
        shippingStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    ShippingStateError.setVisibility(View.GONE);
                    // Looks up in stateIds because the shipping state spinner shares the billing
                    // state adapter, so positions match that list.
                    shippingStateId = stateIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindShippingDistrictData();
                    } else {
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    shippingStateId = "0";
                    shippingDistrictId = "0";
                    shippingCityId = "0";
                    shippingAreaId = "0";

                    shippingDistrictSpinner.setAdapter(null);
                    shippingCitySpinner.setAdapter(null);
                    shippingAreaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real pick stores the district id and loads its cities; the placeholder clears city and
        // area.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    DistrictError.setVisibility(View.GONE);
                    districtId = districtIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindCityData();
                    } else {
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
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
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shipping twin of the district listener. It reads shippingDistrictIds, which
        // BindShippingDistrictData fills.
        shippingDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    ShippingDistrictError.setVisibility(View.GONE);
                    shippingDistrictId = shippingDistrictIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindShippingCityData();
                    } else {
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    shippingDistrictId = "0";
                    shippingCityId = "0";
                    shippingAreaId = "0";

                    shippingCitySpinner.setAdapter(null);
                    shippingAreaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real pick stores the city id and loads its areas; the placeholder clears only the
        // area.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    CityError.setVisibility(View.GONE);
                    cityId = cityIds.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindAreaData();
                    } else {
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    cityId = "0";
                    areaId = "0";

                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shipping twin of the city listener, loading shipping areas for the chosen city.
        shippingCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    ShippingCityError.setVisibility(View.GONE);
                    shippingCityId = shippingCityIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindShippingAreaData();
                    } else {
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    shippingCityId = "0";
                    shippingAreaId = "0";

                    shippingAreaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Last level of the billing chain, so no request is made. The area id is the one sent as
        // the partner's area.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    areaId = areaIds.get(position);
                } else if (position == 0) {
                    areaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Last level of the shipping chain; shippingAreaId is sent as the shipping area.
        shippingAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    ShippingAreaError.setVisibility(View.GONE);
                    shippingAreaId = shippingAreaIds.get(position);
                } else if (position == 0) {
                    shippingAreaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only visible in mode 2. A real pick loads that partner's agents.
        masterChannelPartnerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    masterChannelPartnerErrorText.setVisibility(View.GONE);
                    masterChannelPartnerId = masterChannelPartnerIds.get(position);
                    // The agent list is about to be replaced, so any earlier agent pick no longer
                    // applies.
                    masterAgentId = "0";

                    if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                        BindMasterAgentName();
                    } else {
                        final Dialog dialog = new Dialog(FastagVendorRegister.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView headerText = dialog.findViewById(R.id.header);
                        headerText.setText("Internet Error!");
                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FastagVendorRegister.this.recreate();
                                FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                FastagVendorRegister.this.finish();
                            }
                        });
                        Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnDialogCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else {
                    // Covers position 0: the agent spinner is emptied and the agent id reset, so
                    // no agent from another partner is sent.
                    masterAgentNameSpinner.setAdapter(null);
                    masterAgentId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only positive positions are handled, so moving back to the placeholder leaves
        // masterAgentId as it was.
        masterAgentNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    masterAgentNameErrorText.setVisibility(View.GONE);
                    masterAgentId = masterAgentIds.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hides the error first so the label looks clean while the dialog is open. Before the
        // partner list loads there is no dialog to show.
        fastagChannelText.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                fastagChannelErrorText.setVisibility(View.GONE);
                if (multiSelectDialog != null) {
                    multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
                }
            }
        });


        // All validation and sending start from attemptCustomerRegistration.
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptCustomerRegistration();
            }
        });

        referralCodeField = findViewById(R.id.referralCode);
        applyReferralButton = findViewById(R.id.btnApplyReferral);
        // A referral code is checked only on this button, apart from the main submit, and it needs
        // a valid mobile number because the server check takes both.
        applyReferralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rejects empty text and the literal text "null" before any length check.
                if (referralCodeField.getText().toString() != null && !referralCodeField.getText().toString().isEmpty() && !referralCodeField.getText().toString().equals("null")) {
                    // Length is counted after trimming, so "AB12CD " counts as 6 and is rejected.
                    if (referralCodeField.getText().toString().trim().length() < 8) {
                        referralCodeField.setError("Please enter 8 characters.");
                        referralCodeField.setErrorColor(Color.parseColor("#CC0000"));
                    } else {
                        if (!TextUtils.isEmpty(mobileNoField.getText().toString().trim())) {
                            if (mobileNoField.getText().toString().matches("^[6-9][0-9]{9}")) {
                                if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                                    checkReferCodeExist();
                                } else {
                                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView textView = dialog.findViewById(R.id.dialog_info);
                                    TextView headerText = dialog.findViewById(R.id.header);
                                    headerText.setText("Internet Error!");
                                    textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            FastagVendorRegister.this.recreate();
                                            FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            FastagVendorRegister.this.finish();
                                        }
                                    });
                                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                                    btnDialogCancel.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                                // Returns after starting the check or showing the offline dialog,
                                // so the mobile error lines below run only when the mobile number
                                // is missing or invalid.
                                return;
                            }
                            // Reached when the mobile number is present but fails the pattern; the
                            // missing case is handled in the else branch.
                            mobileNoField.setError(getString(R.string.invalid_mobile_no));
                        } else {
                            mobileNoField.setError("Please provide a Mobile No.");
                        }
                        mobileNoField.setErrorColor(Color.parseColor("#CC0000"));
                        mobileNoField.requestFocus();
                    }
                } else {
                    Toast.makeText(FastagVendorRegister.this, "Please insert Referral Code.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Turns two phrases inside the consent text into links, one opening the terms screen and
        // one opening the privacy screen.
        termsText = findViewById(R.id.chkTxt);
        SpannableString spannableString = new SpannableString(termsText.getText().toString());


        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(FastagVendorRegister.this, TermsOfServicesActivity.class);
                startActivity(i);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(FastagVendorRegister.this, PrivacyPolicyActivity.class);
                startActivity(i);
            }
        };
        // The branch depends on which language the string resource resolved to. English text is
        // found by its English words, and any other text by the two marker words below.
        if (termsText.getText().toString().contains("Terms of service") && termsText.getText().toString().contains("Privacy Policy")) {
            String spanText1 = getString(R.string.span_text1);
            String spanText2 = getString(R.string.span_text2);
            // Each span starts at the last occurrence of its marker and runs for the length of the
            // matching span_text resource. If "Terms" starts at 20 and span_text1 has 16
            // characters, the link covers characters 20 to 35.
            spannableString.setSpan(clickableSpan, termsText.getText().toString().lastIndexOf("Terms"), termsText.getText().toString().lastIndexOf("Terms") + spanText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan2, termsText.getText().toString().lastIndexOf("Privacy"), termsText.getText().toString().lastIndexOf("Privacy") + spanText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String spanText1 = getString(R.string.span_text1);
            String spanText2 = getString(R.string.span_text2);
            spannableString.setSpan(clickableSpan, termsText.getText().toString().lastIndexOf("सेवा"), termsText.getText().toString().lastIndexOf("सेवा") + spanText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan2, termsText.getText().toString().lastIndexOf("गोपनीयता"), termsText.getText().toString().lastIndexOf("गोपनीयता") + spanText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        termsText.setText(spannableString);
        // Without LinkMovementMethod the spans are drawn but taps on them do nothing.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        farmLocationField = findViewById(R.id.setFarmLocation);
        // The field opens the place picker on finger lift instead of taking typed text.
        farmLocationField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();
                }
                // Returning false lets the EditText handle the same touch as usual, so focus and
                // the cursor still behave normally.
                return false;
            }
        });
    }

    /**
     * Uses request code 21, the code onActivityResult checks first.
     */
    public void pickLocation() {
        startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
    }

    /**
     * Runs every check, shows all errors at once and sends the registration only if none failed.
     * Each failing check overwrites focusView, so the last failure in code order gets focus: with
     * both the mobile and the first name wrong, the first name field is focused; with no partner
     * picked, the partner label wins over everything else.
     */
    private void attemptCustomerRegistration() {
        boolean cancel = false;
        View focusView = null;

        // Clears earlier errors on the fixed fields so only current problems remain visible.
        firstNameField.setError(null);
        mobileNoField.setError(null);
        address1Field.setError(null);
        companyNameField.setError(null);

        // The terms box must be ticked before anything is sent.
        if (!termsCheckBox.isChecked()) {
            termsErrorText.setVisibility(View.VISIBLE);
            termsErrorText.setText(R.string.agree_to_condition);
            termsErrorText.setTextSize(12);
            cancel = true;
            focusView = termsCheckBox;
        } else {
            termsErrorText.setVisibility(View.GONE);
        }

        // Position 0 is the placeholder, so a missing agent type blocks submit.
        if (agentTypeSpinner.getSelectedItemPosition() == 0) {
            agentTypeErrorText.setVisibility(View.VISIBLE);
            agentTypeErrorText.setText("Please Select Agent Type");
            agentTypeErrorText.setTextSize(12);
            cancel = true;
            focusView = agentTypeSpinner;
        } else if (agentTypeSpinner.getSelectedItemPosition() > 0) {
            agentTypeErrorText.setVisibility(View.GONE);
        }

        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(R.string.select_state);
            StateError.setTextSize(12);
            cancel = true;
            focusView = stateSpinner;
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }

        // The "<= 0" test also catches -1, which a spinner reports after its adapter was set to
        // null by a parent reset.
        if (districtSpinner.getSelectedItemPosition() <= 0) {
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(R.string.select_district);
            DistrictError.setTextSize(12);
            cancel = true;
            focusView = districtSpinner;
        } else if (districtSpinner.getSelectedItemPosition() > 0) {
            DistrictError.setVisibility(View.GONE);
        }

        if (citySpinner.getSelectedItemPosition() <= 0) {
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(R.string.select_city);
            CityError.setTextSize(12);
            cancel = true;
            focusView = citySpinner;
        } else if (citySpinner.getSelectedItemPosition() > 0) {
            CityError.setVisibility(View.GONE);
        }

        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(R.string.select_area);
            AreaError.setTextSize(12);
            cancel = true;
            focusView = areaSpinner;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }

        // Mode 1 requires the channel partner id and six bank values for each selected partner.
        if (AgentType == 1) {
            if (TextUtils.isEmpty(channelPartnerIdField.getText().toString())) {
                channelPartnerIdField.setError("Please Provide Channel Partner Id.");
                channelPartnerIdField.setErrorColor(Color.parseColor("#CC0000"));
                focusView = channelPartnerIdField;
                cancel = true;
            }

            agentsJson = new JsonArray();
            for (int i = 0; i < selectedPartnerIds.size(); i++) {
                JsonObject jsonObject = new JsonObject();

                jsonObject.addProperty("BankId", selectedPartnerIds.get(i));

                // Row ids are 10 * row + offset, built by string concatenation. Row 2's IFSC field
                // (offset 4) is "24", id 24; row 0's bank name is "00", id 0. They are unique
                // while offsets stay below 10.
                currentBankNameField = findViewById(Integer.parseInt("" + i + bankNameOffset));
                if (TextUtils.isEmpty(currentBankNameField.getText().toString())) {
                    currentBankNameField.setError("Please Provide Bank Name.");
                    currentBankNameField.setErrorColor(Color.parseColor("#CC0000"));
                    focusView = currentBankNameField;
                    cancel = true;
                } else {
                    jsonObject.addProperty("BankName", currentBankNameField.getText().toString());
                }

                currentBranchNameField = findViewById(Integer.parseInt("" + i + branchNameOffset));
                if (TextUtils.isEmpty(currentBranchNameField.getText().toString())) {
                    currentBranchNameField.setError("Please Provide Branch Name.");
                    currentBranchNameField.setErrorColor(Color.parseColor("#CC0000"));
                    focusView = currentBranchNameField;
                    cancel = true;
                } else {
                    jsonObject.addProperty("BranchName", currentBranchNameField.getText().toString());
                }

                currentAccountNumberField = findViewById(Integer.parseInt("" + i + accountNumberOffset));
                if (TextUtils.isEmpty(currentAccountNumberField.getText().toString())) {
                    currentAccountNumberField.setError("Please Provide Account Number.");
                    currentAccountNumberField.setErrorColor(Color.parseColor("#CC0000"));
                    focusView = currentAccountNumberField;
                    cancel = true;
                } else {
                    jsonObject.addProperty("AccountNumber", currentAccountNumberField.getText().toString());
                }

                currentAccountTypeSpinner = findViewById(Integer.parseInt("" + i + accountTypeOffset));
                // The placeholder row means no account type was chosen. The error is set on the
                // selected view, cast to TextView, and its text is turned red.
                if (currentAccountTypeSpinner.getSelectedItemPosition() == 0) {
                    TextView selectedTextView = (TextView) currentAccountTypeSpinner.getSelectedView();
                    selectedTextView.setError("Please Select Account Type.");
                    selectedTextView.setTextColor(Color.parseColor("#CC0000"));
                    focusView = currentAccountTypeSpinner;
                    cancel = true;
                } else {
                    // The value sent is the spinner position: 1 for Savings and 2 for Current,
                    // matching the array built in DynamicLayoutDesign.
                    jsonObject.addProperty("AccountType", currentAccountTypeSpinner.getSelectedItemPosition());
                }

                currentIfscField = findViewById(Integer.parseInt("" + i + ifscOffset));
                if (TextUtils.isEmpty(currentIfscField.getText().toString())) {
                    currentIfscField.setError("Please Provide IFSC Code.");
                    currentIfscField.setErrorColor(Color.parseColor("#CC0000"));
                    focusView = currentIfscField;
                    cancel = true;
                } else {
                    jsonObject.addProperty("IFSCCode", currentIfscField.getText().toString());
                }

                currentBeneficiaryField = findViewById(Integer.parseInt("" + i + beneficiaryOffset));
                if (TextUtils.isEmpty(currentBeneficiaryField.getText().toString())) {
                    currentBeneficiaryField.setError("Please Provide Beneficiary Name.");
                    currentBeneficiaryField.setErrorColor(Color.parseColor("#CC0000"));
                    focusView = currentBeneficiaryField;
                    cancel = true;
                } else {
                    jsonObject.addProperty("BeneficiaryName", currentBeneficiaryField.getText().toString());
                }

                agentsJson.add(jsonObject);
            }
        } else if (AgentType == 2) {
            // Mode 2 requires a master channel partner. The master agent pick is not checked here.
            if (masterChannelPartnerSpinner.getSelectedItemPosition() == 0) {
                masterChannelPartnerErrorText.setVisibility(View.VISIBLE);
                masterChannelPartnerErrorText.setText("Please Select Master Channel Partner Name");
                masterChannelPartnerErrorText.setTextSize(12);
                cancel = true;
                focusView = masterChannelPartnerSpinner;
            } else if (masterChannelPartnerSpinner.getSelectedItemPosition() > 0) {
                masterChannelPartnerErrorText.setVisibility(View.GONE);
            }

            agentsJson = new JsonArray();
            for (int i = 0; i < selectedPartnerIds.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("BankId", selectedPartnerIds.get(i));

                // Agent id fields use offset 6, so row 1's field has id 16.
                currentAgentIdField = findViewById(Integer.parseInt("" + i + agentIdOffset));
                if (TextUtils.isEmpty(currentAgentIdField.getText().toString())) {
                    currentAgentIdField.setError("Please Provide Agent Id.");
                    currentAgentIdField.setErrorColor(Color.parseColor("#CC0000"));
                    focusView = currentAgentIdField;
                    cancel = true;
                } else {
                    jsonObject.addProperty("AgentId", currentAgentIdField.getText().toString());
                }

                agentsJson.add(jsonObject);
            }
        }

        if (TextUtils.isEmpty(address1Field.getText().toString())) {
            address1Field.setError(getText(R.string.provide_address));
            address1Field.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = address1Field;
        } else if (!(address1Field.getText().toString().trim().length() >= 2)) {
            address1Field.setError("Address line 1 must have 2 to 20 alphabet characters.");
            address1Field.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = address1Field;
        }

        if (TextUtils.isEmpty(companyNameField.getText().toString())) {
            companyNameField.setError(getText(R.string.provide_company_name));
            companyNameField.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = companyNameField;
        } else if (!(companyNameField.getText().toString().trim().length() >= 2)) {
            companyNameField.setError("Comapany name must have 2 to 50 alphabet characters.");
            companyNameField.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = companyNameField;
        }

        // Same 10-digit pattern as the blur check, starting with 6 to 9.
        if (TextUtils.isEmpty(mobileNoField.getText().toString())) {
            mobileNoField.setError(getText(R.string.provide_mobile_no));
            mobileNoField.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = mobileNoField;
        } else if (!mobileNoField.getText().toString().matches("^[6-9][0-9]{9}")) {
            mobileNoField.setError(getText(R.string.mobile_no_characters));
            mobileNoField.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = mobileNoField;
        }

        // The last name is optional: an empty value passes. Non-empty text must be 1 to 20
        // letters, spaces or apostrophes, so "O'Neil" passes and "St. John" fails on the dot.
        if (!lastNameField.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            if (!TextUtils.isEmpty(lastNameField.getText().toString())) {
                lastNameField.setError(getText(R.string.last_name_alphabet));
                lastNameField.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = lastNameField;
            }
        }

        // The first name is required and follows the same 1 to 20 letter, space and apostrophe
        // rule as the last name.
        if (TextUtils.isEmpty(firstNameField.getText().toString())) {
            firstNameField.setError(getText(R.string.provide_first_name));
            firstNameField.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = firstNameField;
        } else if (!firstNameField.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            firstNameField.setError(getText(R.string.first_name_alphabet));
            firstNameField.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;

            focusView = firstNameField;
        }
        // At least one partner must be picked in both modes, since every row of bank or agent
        // details is tied to a partner.
        if (selectedPartnerIds.size() == 0) {
            fastagChannelErrorText.setVisibility(View.VISIBLE);
            fastagChannelErrorText.setText("Please select Fastag Channel Partner");
            cancel = true;
            focusView = fastagChannelText;
        } else {
            fastagChannelErrorText.setVisibility(View.GONE);
        }

        // Any failed check only moves focus; nothing is sent.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Rebuilds the array from the stored field lists by index, replacing the one built
            // during validation.
            if (AgentType == 1) {
                agentsJson = new JsonArray();
                for (int i = 0; i < selectedPartnerIds.size(); i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("BankId", selectedPartnerIds.get(i));
                    // Index i reads row i of every list and partner id i, which holds because
                    // DynamicLayoutDesign adds one view to each list per partner in the same loop.
                    jsonObject.addProperty("BankName", bankNameFields.get(i).getText().toString());
                    jsonObject.addProperty("BranchName", branchNameFields.get(i).getText().toString());
                    jsonObject.addProperty("AccountNumber", accountNumberFields.get(i).getText().toString());
                    jsonObject.addProperty("AccountType", accountTypeSpinners.get(i).getSelectedItemPosition());
                    jsonObject.addProperty("IFSCCode", ifscFields.get(i).getText().toString());
                    jsonObject.addProperty("BeneficiaryName", beneficiaryFields.get(i).getText().toString());
                    agentsJson.add(jsonObject);
                }
                if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                    fastagVendorRegistration();
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText("Internet Error!");
                    textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            FastagVendorRegister.this.recreate();
                            FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            FastagVendorRegister.this.finish();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else if (AgentType == 2) {
                // Mode 2 sends only the partner id and the agent id for each row.
                agentsJson = new JsonArray();
                for (int i = 0; i < selectedPartnerIds.size(); i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("BankId", selectedPartnerIds.get(i));
                    jsonObject.addProperty("AgentId", agentIdFields.get(i).getText().toString());
                    agentsJson.add(jsonObject);
                }
                if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                    fastagVendorRegistration();
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText("Internet Error!");
                    textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            FastagVendorRegister.this.recreate();
                            FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            FastagVendorRegister.this.finish();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Name lists shown by the spinners. Index 0 holds a placeholder and every other index matches
     * the same index in the id lists below.
     */
    ArrayList<String> stateNames = new ArrayList<>(), districtNames = new ArrayList<>(), cityNames = new ArrayList<>(), areaNames = new ArrayList<>(), shippingStateNames = new ArrayList<>(), shippingDistrictNames = new ArrayList<>(), shippingCityNames = new ArrayList<>(), shippingAreaNames = new ArrayList<>();
    /**
     * Server ids as text, in step with the name lists, so a spinner position maps straight to an
     * id.
     */
    ArrayList<String> stateIds = new ArrayList<>(), districtIds = new ArrayList<>(), cityIds = new ArrayList<>(), areaIds = new ArrayList<>(), shippingStateIds = new ArrayList<>(), shippingDistrictIds = new ArrayList<>(), shippingCityIds = new ArrayList<>(), shippingAreaIds = new ArrayList<>();
    /**
     * Parallel name and id lists for the master channel partner and master agent spinners, with
     * the same placeholder at index 0.
     */
    ArrayList<String> masterChannelPartnerNames = new ArrayList<>(), masterChannelPartnerIds = new ArrayList<>(), masterAgentNames = new ArrayList<>(), masterAgentIds = new ArrayList<>();

    /**
     * The ids currently picked, as text. "0" marks no pick, and each Bind call parses its parent
     * id with Integer.parseInt.
     */
    String stateId = "0", districtId = "0", cityId = "0", areaId = "0", shippingAreaId = "0", shippingDistrictId = "0", shippingCityId = "0", shippingStateId = "0";
    /**
     * Both are sent with the registration and stay "0" outside mode 2.
     */
    String masterChannelPartnerId = "0", masterAgentId = "0";

    /**
     * Fetches the state list, fills the billing and shipping state lists, starts the partner list
     * request and then sets the state adapter.
     */
    private void BindStateData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithoutBody(ConfigForAPIURL.States).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before any branch, so it closes on success, bad status
                // or parse failure alike.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                // Only a 200 response is parsed; any other status gets a retry or quit dialog with
                // the status text and code.
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);

                        // New list objects replace the old ones, so a retry does not stack a
                        // second copy of the states in the billing list.
                        stateNames = new ArrayList<>();
                        stateIds = new ArrayList<>();
                        JSONArray array = new JSONArray(obj.getString("States"));
                        stateNames.add("Select");
                        stateIds.add("0");
                        // The shipping state lists are filled in step with the billing ones, but
                        // the shipping spinner reads the shared billing adapter.
                        shippingStateNames.add("Select");
                        shippingStateIds.add("0");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            stateNames.add(jsonObject1.getString("Name"));
                            stateIds.add(jsonObject1.getString("Id"));
                            shippingStateNames.add(jsonObject1.getString("Name"));
                            shippingStateIds.add(jsonObject1.getString("Id"));
                        }
                        // The partner request is chained here, so it starts only after states load
                        // successfully.
                        if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                            BindChannelPartnerData();
                        } else {
                            final Dialog dialog = new Dialog(FastagVendorRegister.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView textView = dialog.findViewById(R.id.dialog_info);
                            TextView headerText = dialog.findViewById(R.id.header);
                            headerText.setText("Internet Error!");
                            textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    FastagVendorRegister.this.recreate();
                                    FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    FastagVendorRegister.this.finish();
                                }
                            });
                            Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnDialogCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        // Setting the adapter fires the state listener at position 0, which resets
                        // all lower ids.
                        setStateSpinner();
                    } catch (JSONException e) {
                        // A parse error is only logged. The dialog is already gone and the
                        // spinners keep their previous content.
                        e.printStackTrace();
                    }
                } else {
                    // Error dialog for a non-200 status. It cannot be dismissed by touch or Back,
                    // so the user must retry or quit.
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries the same request, which shows a new progress dialog.
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finishAffinity closes this screen together with the screens below it
                            // in the task that share its affinity.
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
                // A network failure gives the same retry or quit choice as a bad status, with a
                // generic header.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindStateData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * One adapter serves both state spinners, so their positions and the stateIds list line up.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner,
                stateNames);
        stateSpinner.setAdapter(stateAdapter);
        shippingStateSpinner.setAdapter(stateAdapter);
    }

    /**
     * Loads districts for stateId and shows them in the billing district spinner. It is only
     * called after a positive state pick, so stateId is not "0" here.
     */
    private void BindDistrictData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // stateId must be numeric text, since it is parsed before the request is built.
        JsonObject jsonObject1 = requestResponseDataUtil.getDistrict(Integer.parseInt(stateId));
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        // IsValid false shows the server message as a toast, and the district
                        // spinner keeps what it had.
                        if (obj.getBoolean("IsValid")) {
                            districtNames = new ArrayList<>();
                            districtIds = new ArrayList<>();
                            JSONArray array = new JSONArray(obj.getString("Districts"));
                            districtNames.add("Select");
                            districtIds.add("0");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                districtNames.add(jsonObject1.getString("Name"));
                                districtIds.add(jsonObject1.getString("Id"));
                            }

                            // The lists are fully rebuilt before the adapter is set, so positions
                            // and ids match.
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindDistrictData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Sets the new list and then selects the row whose id equals districtId, if one was set.
     */
    private void setDistrictSpinner() {
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, districtNames);
        districtSpinner.setAdapter(districtAdapter);
        // Reselecting fires the district listener, which loads cities again for that district.
        if (districtId != null && !districtId.equals("0")) {
            districtSpinner.setSelection(districtIds.indexOf(districtId));
        }
    }

    /**
     * Loads cities for districtId into the billing city spinner, following the same pattern as
     * districts.
     */
    private void BindCityData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject1 = requestResponseDataUtil.getCity(Integer.parseInt(districtId));
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            cityNames = new ArrayList<>();
                            cityIds = new ArrayList<>();
                            JSONArray array = new JSONArray(obj.getString("Cities"));
                            cityNames.add("Select");
                            cityIds.add("0");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                cityNames.add(jsonObject1.getString("Name"));
                                cityIds.add(jsonObject1.getString("Id"));
                            }

                            setCitySpinner();
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindCityData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Sets the city list and reselects cityId when it is set, which in turn reloads areas.
     */
    private void setCitySpinner() {
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, cityNames);
        citySpinner.setAdapter(cityAdapter);
        if (cityId != null && !cityId.equals("0")) {
            citySpinner.setSelection(cityIds.indexOf(cityId));
        }
    }

    /**
     * Loads areas for cityId. The response key is "AreaList" and the placeholder text is "Select
     * Area".
     */
    private void BindAreaData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject1 = requestResponseDataUtil.getArea(Integer.parseInt(cityId));
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            areaNames = new ArrayList<>();
                            areaIds = new ArrayList<>();
                            JSONArray array = new JSONArray(obj.getString("AreaList"));
                            // The placeholder keeps index 0, so area position p maps to
                            // areaIds.get(p) like the other levels.
                            areaNames.add("Select Area");
                            areaIds.add("0");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                areaNames.add(jsonObject1.getString("Name"));
                                areaIds.add(jsonObject1.getString("Id"));
                            }

                            setAreaSpinner();
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindAreaData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindAreaData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Sets the area list and reselects areaId if it was set.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, areaNames);
        areaSpinner.setAdapter(areaAdapter);
        if (areaId != null && !areaId.equals("0")) {
            areaSpinner.setSelection(areaIds.indexOf(areaId));
        }
    }

    /**
     * Shipping twin of BindDistrictData, keyed by shippingStateId and filling the shipping
     * district lists.
     */
    private void BindShippingDistrictData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // shippingStateId is numeric text taken from stateIds by the shipping state listener.
        JsonObject jsonObject1 = requestResponseDataUtil.getDistrict(Integer.parseInt(shippingStateId));
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            shippingDistrictNames = new ArrayList<>();
                            shippingDistrictIds = new ArrayList<>();
                            JSONArray array = new JSONArray(obj.getString("Districts"));
                            shippingDistrictNames.add("Select");
                            shippingDistrictIds.add("0");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                shippingDistrictNames.add(jsonObject1.getString("Name"));
                                shippingDistrictIds.add(jsonObject1.getString("Id"));
                            }

                            setShippingDistrictSpinner();
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindShippingDistrictData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindShippingDistrictData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * After the adapter is set, the billing district is copied across, but only while the
     * same-address box is ticked.
     */
    private void setShippingDistrictSpinner() {
        ArrayAdapter<String> shippingDistrictAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, shippingDistrictNames);
        shippingDistrictSpinner.setAdapter(shippingDistrictAdapter);
        // Trace: billing district id "15" sits at index 3 of shippingDistrictIds, so index 3 is
        // selected; the shipping district listener then loads cities, and setShippingCitySpinner
        // copies cityId the same way.
        if (districtId != null && !districtId.equals("0") && sameAddressCheckBox.isChecked()) {
            shippingDistrictSpinner.setSelection(shippingDistrictIds.indexOf(districtId));
        }
    }

    /**
     * Copies the billing city into the shipping city spinner while the same-address box is ticked,
     * which then loads shipping areas.
     */
    private void setShippingCitySpinner() {
        ArrayAdapter<String> shippingCityAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, shippingCityNames);
        shippingCitySpinner.setAdapter(shippingCityAdapter);
        if (cityId != null && !cityId.equals("0") && sameAddressCheckBox.isChecked()) {
            shippingCitySpinner.setSelection(shippingCityIds.indexOf(cityId));
        }
    }

    /**
     * Shipping twin of BindCityData, keyed by shippingDistrictId.
     */
    private void BindShippingCityData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject1 = requestResponseDataUtil.getCity(Integer.parseInt(shippingDistrictId));
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            shippingCityNames = new ArrayList<>();
                            shippingCityIds = new ArrayList<>();
                            JSONArray array = new JSONArray(obj.getString("Cities"));
                            shippingCityNames.add("Select");
                            shippingCityIds.add("0");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                shippingCityNames.add(jsonObject1.getString("Name"));
                                shippingCityIds.add(jsonObject1.getString("Id"));
                            }

                            setShippingCitySpinner();
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindShippingCityData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindShippingCityData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Copies the billing area when the box is ticked, which finishes the mirrored chain.
     */
    private void setShippingAreaSpinner() {
        ArrayAdapter<String> shippingAreaAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, shippingAreaNames);
        shippingAreaSpinner.setAdapter(shippingAreaAdapter);
        if (areaId != null && !areaId.equals("0") && sameAddressCheckBox.isChecked()) {
            shippingAreaSpinner.setSelection(shippingAreaIds.indexOf(areaId));
        }
    }

    /**
     * Shipping twin of BindAreaData, keyed by shippingCityId.
     */
    private void BindShippingAreaData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject1 = requestResponseDataUtil.getArea(Integer.parseInt(shippingCityId));
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            shippingAreaNames = new ArrayList<>();
                            shippingAreaIds = new ArrayList<>();
                            JSONArray array = new JSONArray(obj.getString("AreaList"));
                            shippingAreaNames.add("Select Area");
                            shippingAreaIds.add("0");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                shippingAreaNames.add(jsonObject1.getString("Name"));
                                shippingAreaIds.add(jsonObject1.getString("Id"));
                            }

                            setShippingAreaSpinner();
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindShippingAreaData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindShippingAreaData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Loads the master channel partner list for mode 2 and sets it on the searchable spinner.
     */
    private void BindMasterChannelPartnerList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The two null arguments are passed through as they are to the request builder.
        JsonObject jsonObject1 = requestResponseDataUtil.masterVendorChannelPartnerList(null, null);
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.MasterVendorChannelPartnerList, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            // A valid response from a user the server does not accept logs out and
                            // closes the screens of this task instead of showing a list.
                            if (obj.getBoolean("IsAuthorisedUser")) {
                                masterChannelPartnerNames = new ArrayList<>();
                                masterChannelPartnerIds = new ArrayList<>();
                                JSONArray array = new JSONArray(obj.getString("CPList"));
                                masterChannelPartnerNames.add("Select");
                                masterChannelPartnerIds.add("0");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    masterChannelPartnerNames.add(jsonObject1.getString("Name"));
                                    masterChannelPartnerIds.add(jsonObject1.getString("Id"));
                                }

                                setOnDataMasterChannelPartner();
                            } else {
                                // Logout happens before the toast and finishAffinity, so the
                                // stored session is cleared even though the screen closes right
                                // after.
                                Config.logout(FastagVendorRegister.this);
                                Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMasterChannelPartnerList();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindMasterChannelPartnerList();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Setting the adapter fires the listener at position 0, which clears the agent spinner and
     * agent id.
     */
    private void setOnDataMasterChannelPartner() {
        ArrayAdapter<String> masterChannelPartnerAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, masterChannelPartnerNames);
        masterChannelPartnerSpinner.setAdapter(masterChannelPartnerAdapter);
    }

    /**
     * Loads the agents under the chosen master channel partner.
     */
    private void BindMasterAgentName() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // masterChannelPartnerId is the id the partner listener just stored.
        JsonObject jsonObject1 = requestResponseDataUtil.masterVendorAgentList(null, null, masterChannelPartnerId);
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.MasterVendorAgentList, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            // The owner flag is checked before the user flag. An unaccepted owner
                            // logs out and closes the screens; an unaccepted user only sees the
                            // message.
                            if (!obj.getBoolean("IsAuthorisedOwner")) {
                                Config.logout(FastagVendorRegister.this);
                                Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            } else if (obj.getBoolean("IsAuthorisedUser")) {
                                masterAgentNames = new ArrayList<>();
                                masterAgentIds = new ArrayList<>();
                                JSONArray array = new JSONArray(obj.getString("AgentList"));
                                masterAgentNames.add("Select");
                                masterAgentIds.add("0");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    masterAgentNames.add(jsonObject1.getString("Name"));
                                    masterAgentIds.add(jsonObject1.getString("Id"));
                                }

                                setOnDataMasterAgentName();
                            } else {
                                // An unaccepted user keeps the old agent list and gets the server
                                // message.
                                Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMasterAgentName();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindMasterAgentName();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Setting the adapter fires the agent listener at position 0, which changes nothing.
     */
    private void setOnDataMasterAgentName() {
        ArrayAdapter<String> masterAgentAdapter = new ArrayAdapter<>(FastagVendorRegister.this, R.layout.custom_spinner, masterAgentNames);
        masterAgentNameSpinner.setAdapter(masterAgentAdapter);
    }

    /**
     * Loads the partner choices for the multi-select dialog. Unlike the other loaders it shows no
     * progress dialog.
     */
    private void BindChannelPartnerData() {
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Started only from the BindStateData callback, so the partner list appears after the
        // states.
        JsonObject jsonObject1 = requestResponseDataUtil.fastagPartnerName(null, null);
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.FastagPartnerName, jsonObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            if (obj.getBoolean("IsAuthorisedUser")) {
                                // Each entry supplies an Id and a Name.
                                JSONArray array = new JSONArray(obj.getString("FastagPartnerName"));

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    // Each Id must parse as an int, because the multi-select model
                                    // keys partners by int and selectedPartnerIds holds those
                                    // ints.
                                    partnerModels.add(new MultiSelectModel(Integer.parseInt(jsonObject1.getString("Id")), jsonObject1.getString("Name")));
                                }

                                // Builds the dialog only now, which is why the label's click
                                // handler checks for null.
                                setFastagChannelPartnerSpinner();
                            } else {
                                Config.logout(FastagVendorRegister.this);
                                Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(FastagVendorRegister.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindChannelPartnerData();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                // With no progress dialog to close, a failure goes straight to the retry or quit
                // dialog.
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindChannelPartnerData();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * referralCodeField and applyReferralButton are disabled once a code is accepted, so the
     * applied referId cannot change.
     */
    MaterialEditText referralCodeField;
    Button applyReferralButton;
    /**
     * Generated views in row order, one entry per selected partner. attemptCustomerRegistration
     * reads them by index when it builds the request.
     */
    List<Spinner> accountTypeSpinners = new ArrayList<>();
    List<MaterialEditText> agentIdFields = new ArrayList<>();
    List<MaterialEditText> bankNameFields = new ArrayList<>();
    List<MaterialEditText> branchNameFields = new ArrayList<>();
    List<MaterialEditText> accountNumberFields = new ArrayList<>();
    List<MaterialEditText> ifscFields = new ArrayList<>();
    List<MaterialEditText> beneficiaryFields = new ArrayList<>();
    /**
     * Per-field offsets for the generated ids (10 * row + offset). Bank fields use 0 to 5 and the
     * agent id uses 6, so ids differ between fields and between rows.
     */
    int bankNameOffset = 0, branchNameOffset = 1, accountNumberOffset = 2, accountTypeOffset = 3, ifscOffset = 4, beneficiaryOffset = 5, agentIdOffset = 6;

    private void setFastagChannelPartnerSpinner() {
        // Passes a minimum of 0 and a maximum of partnerModels.size(), so the limit follows
        // however many partners were loaded when the dialog was built.
        multiSelectDialog = new MultiSelectDialog()
                .title("Fastag Channel Partner") //setting title for dialog
                .titleSize(20)
                .positiveText("Done")
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(partnerModels.size())
                .preSelectIDsList(selectedPartnerIds) //List of ids that you need to be selected
                .multiSelectList(partnerModels) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    // The dialog callback is marked for Lollipop because it can call
                    // DynamicLayoutDesign, which uses getDrawable.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // A fresh list replaces the selection every time the dialog is submitted,
                        // so a resubmit never keeps stale ids.
                        selectedPartnerIds = new ArrayList<>();
                        fastagChannelText.setText("Select");

                        for (int i = 0; i < selectedIds.size(); i++) {
                            selectedPartnerIds.add(selectedIds.get(i));
                            // With nothing selected the loop never runs and the label stays
                            // "Select".
                            fastagChannelText.setText(dataString);

                        }

                        // Rows are built for the current mode only. With AgentType still 0, no
                        // rows are built, and the user must pick a mode and then the partners
                        // again.
                        if (AgentType == 2) {
                            DynamicGenerateEditText(selectedNames);
                        } else if (AgentType == 1) {
                            DynamicLayoutDesign(selectedNames);
                        }
                    }

                    // Cancelling keeps the previous selection and rows.
                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * The per-partner array sent with the registration. It is rebuilt at each submit attempt.
     */
    JsonArray agentsJson = new JsonArray();

    /**
     * Builds six views per selected partner, in this order: bank name, branch, account number,
     * account type, IFSC and beneficiary. Each view is registered both by id and in its list.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void DynamicLayoutDesign(final ArrayList<String> fastagChannelPartners) {
        parentLayout.removeAllViews();
        // drop the fields of any earlier selection
        accountTypeSpinners.clear();
        bankNameFields.clear();
        branchNameFields.clear();
        accountNumberFields.clear();
        ifscFields.clear();
        beneficiaryFields.clear();

        // Shared by the text fields: full width with 10 pixels above and below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(0, 10, 0, 10);

        // The account type spinner also gets 10 pixels at the sides.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.setMargins(10, 10, 10, 10);


        // The loop index is also the row number used in the ids and list positions, so row i
        // matches selectedPartnerIds.get(i).
        for (int i = 0; i < fastagChannelPartners.size(); i++) {
            currentAccountTypeSpinner = new Spinner(this);
            currentBankNameField = new MaterialEditText(this);
            currentBranchNameField = new MaterialEditText(this);
            currentAccountNumberField = new MaterialEditText(this);
            currentIfscField = new MaterialEditText(this);
            currentBeneficiaryField = new MaterialEditText(this);

            // Views go into the lists before they get ids, and the order across lists stays the
            // same for each row.
            accountTypeSpinners.add(currentAccountTypeSpinner);
            bankNameFields.add(currentBankNameField);
            branchNameFields.add(currentBranchNameField);
            accountNumberFields.add(currentAccountNumberField);
            ifscFields.add(currentIfscField);
            beneficiaryFields.add(currentBeneficiaryField);

            currentBankNameField.setHint("Bank Name *");
            currentBankNameField.setLayoutParams(params);
            currentBankNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            currentBankNameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // For row 3 the bank name id is "30", id 30.
            currentBankNameField.setId(Integer.parseInt("" + i + bankNameOffset));
            // Every generated text field is capped at 20 characters.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(20);
            currentBankNameField.setFilters(filterArray);
            parentLayout.addView(currentBankNameField);

            currentBranchNameField.setHint(fastagChannelPartners.get(i) + " Branch Name *");
            currentBranchNameField.setLayoutParams(params);
            currentBranchNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            currentBranchNameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            currentBranchNameField.setId(Integer.parseInt("" + i + branchNameOffset));
            InputFilter[] filterArray1 = new InputFilter[1];
            filterArray1[0] = new InputFilter.LengthFilter(20);
            currentBranchNameField.setFilters(filterArray1);
            parentLayout.addView(currentBranchNameField);

            currentAccountNumberField.setHint(fastagChannelPartners.get(i) + " Account Number *");
            currentAccountNumberField.setLayoutParams(params);
            currentAccountNumberField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            currentAccountNumberField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            currentAccountNumberField.setId(Integer.parseInt("" + i + accountNumberOffset));
            InputFilter[] filterArray2 = new InputFilter[1];
            filterArray2[0] = new InputFilter.LengthFilter(20);
            currentAccountNumberField.setFilters(filterArray2);
            parentLayout.addView(currentAccountNumberField);

            // getDrawable(int) on Context requires Lollipop, which is why this method carries that
            // annotation.
            currentAccountTypeSpinner.setBackground(getDrawable(R.drawable.spinner_bg));
            currentAccountTypeSpinner.setLayoutParams(params1);
            // Position 0 is the placeholder rejected at submit; 1 and 2 are sent as the
            // AccountType value.
            String[] dataForSpinner = {"Select Account Type", "Savings", "Current"};
            final ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, dataForSpinner);
            currentAccountTypeSpinner.setAdapter(accountTypeAdapter);

            // Offset 3, so row 0's account type spinner gets id 3.
            currentAccountTypeSpinner.setId(Integer.parseInt("" + i + accountTypeOffset));
            parentLayout.addView(currentAccountTypeSpinner);

            currentIfscField.setHint(fastagChannelPartners.get(i) + " IFSC Code *");
            currentIfscField.setLayoutParams(params);
            currentIfscField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            currentIfscField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            currentIfscField.setId(Integer.parseInt("" + i + ifscOffset));
            InputFilter[] filterArray3 = new InputFilter[1];
            filterArray3[0] = new InputFilter.LengthFilter(20);
            currentIfscField.setFilters(filterArray3);
            parentLayout.addView(currentIfscField);

            currentBeneficiaryField.setHint(fastagChannelPartners.get(i) + " Beneficiary Name *");
            currentBeneficiaryField.setLayoutParams(params);
            currentBeneficiaryField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            currentBeneficiaryField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            currentBeneficiaryField.setId(Integer.parseInt("" + i + beneficiaryOffset));
            InputFilter[] filterArray4 = new InputFilter[1];
            filterArray4[0] = new InputFilter.LengthFilter(20);
            currentBeneficiaryField.setFilters(filterArray4);
            parentLayout.addView(currentBeneficiaryField);
        }
    }

    /**
     * Builds one agent id field per selected partner for mode 2, using the same row and id scheme
     * as the bank rows.
     */
    private void DynamicGenerateEditText(final ArrayList<String> fastagChannelPartners) {
        parentLayout.removeAllViews();
        // drop the fields of any earlier selection
        agentIdFields.clear();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(0, 10, 0, 10);


        for (int i = 0; i < fastagChannelPartners.size(); i++) {
            currentAgentIdField = new MaterialEditText(this);
            agentIdFields.add(currentAgentIdField);

            currentAgentIdField.setHint(fastagChannelPartners.get(i) + " Agent Id *");
            currentAgentIdField.setLayoutParams(params);
            currentAgentIdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            currentAgentIdField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Row i's agent id field has id 10 * i + 6, so row 0 gets 6 and row 1 gets 16.
            currentAgentIdField.setId(Integer.parseInt("" + i + agentIdOffset));

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(20);
            currentAgentIdField.setFilters(filterArray);

            parentLayout.addView(currentAgentIdField);
        }
    }

    /**
     * Asks the server whether the referral code is valid for this mobile number. A retry from the
     * error dialog reads both fields again.
     */
    private void checkReferCodeExist() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The code is trimmed and the mobile number is sent as typed; the button handler already
        // checked both.
        String ReferralCode = referralCodeField.getText().toString().trim();
        String mob_no = mobileNoField.getText().toString();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        JsonObject jsonObject = requestResponseDataUtil.referCodeExist(ReferralCode, mob_no);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.ReferCodeExist, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject obj = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = requestResponseDataUtil.decryptResponse(obj);
                        if (jsonObject1.getBoolean("IsValid")) {
                            // Only IsRefer true applies the code. Any other valid answer clears
                            // the field and shows the server message.
                            if (jsonObject1.getBoolean("IsRefer")) {
                                // referId keeps this value and is sent with the registration.
                                referId = jsonObject1.getInt("ReferId");
                                // The field and button lock so the applied code cannot be edited
                                // or resent.
                                referralCodeField.setEnabled(false);
                                applyReferralButton.setText("Applied");
                                applyReferralButton.setEnabled(false);
                                referralCodeField.setTextColor(Color.parseColor("#000000"));
                                Toast.makeText(FastagVendorRegister.this, "Referral code apply successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FastagVendorRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                                // Clearing the field makes the next press fail the empty check
                                // until a new code is typed.
                                referralCodeField.setText("");
                            }
                        } else {
                            Toast.makeText(FastagVendorRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException j) {
                        j.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkReferCodeExist();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkReferCodeExist();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Asks the server whether the typed mobile number already has an account, sending the location
     * and IP read by getLocation.
     */
    private void checkMobileNumberExist() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final String new_mob_no = mobileNoField.getText().toString().trim();
        // No account id exists yet during registration, so none is sent.
        String id = null;
        String requested_by = ConfigForAPIURL.requestById;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        // GPSLocation and ipAddress come from the getLocation call that started this check.
        JsonObject jsonObject = requestResponseDataUtil.checkUserNameExist(id, new_mob_no, GPSLocation, ipAddress, requested_by);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CheckUserNameExist, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject obj = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = requestResponseDataUtil.decryptResponse(obj);
                        if (jsonObject1.getBoolean("IsValid")) {
                            // Only a saved response from a valid check decides anything; otherwise
                            // the server message is shown.
                            if (jsonObject1.getBoolean("IsSaved")) {
                                if (!jsonObject1.getBoolean("IsExistUserName")) {
                                    // Storing the number stops the text watcher from checking it
                                    // again while it stays unchanged.
                                    Config.prefManager.setNewMobileNumber(new_mob_no);
                                } else {
                                    // Clearing the field fires the watcher, but empty text fails
                                    // the pattern, so no new check starts.
                                    mobileNoField.setText("");
                                    Toast.makeText(FastagVendorRegister.this, "Mobile Number already exist, please try another.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(FastagVendorRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(FastagVendorRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException j) {
                        j.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkMobileNumberExist();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkMobileNumberExist();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Reads every field, builds the request with agentsJson and sends it. On success it updates
     * the registration flags and closes the screen.
     */
    private void fastagVendorRegistration() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        int deviceID = Config.prefManager.getDeviceId();
        String first_name = firstNameField.getText().toString().trim();
        String last_name = lastNameField.getText().toString().trim();
        String mob_no = mobileNoField.getText().toString().trim();
        String address1 = address1Field.getText().toString().trim();
        String address2 = address2Field.getText().toString().trim();
        // Billing area id picked in the area spinner, "0" if none.
        String partnerAreaId = areaId;
        final String requested_by = ConfigForAPIURL.requestById;
        final String deviceId = String.valueOf(deviceID);
        // This screen always sends false for prepaid.
        final boolean isPrepaid = false;
        // "0" when no referral code was applied.
        String referralId = String.valueOf(referId);
        String shippingAddress1 = shippingAddress1Field.getText().toString().trim();
        String shippingAddress2 = shippingAddress2Field.getText().toString().trim();
        String shippingArea = shippingAreaId;
        final String masterAgent = masterAgentId;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        String masterChannelPartner = masterChannelPartnerId;
        String companyName = companyNameField.getText().toString().trim();
        String channelPartnerId = channelPartnerIdField.getText().toString().trim();

        // The literal 10 and the picked place values are passed through as they stand; the picked
        // values are null if no place was chosen.
        JsonObject loRegJson = requestResponseDataUtil.addVendor(first_name, last_name, mob_no,
                address1, address2, companyName, partnerAreaId, masterAgent, masterChannelPartner, channelPartnerId, 10, pickedAddress, pickedLatitude, pickedLongitude, agentsJson,
                requested_by, deviceId, isPrepaid, referralId, shippingAddress1, shippingAddress2, shippingArea);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddVendor, loRegJson).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject obj = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(obj);
                        String message = jsonObject.getString("Message");
                        // A valid but unsaved answer, like an invalid one, shows the server
                        // message and keeps the screen open so the user can correct and resend.
                        if (jsonObject.getBoolean("IsValid")) {
                            boolean saved = jsonObject.getBoolean("IsSaved");
                            if (saved) {
                                // The two replacements insert a slash into run-together words in
                                // the server message before it is shown.
                                String finalMessage = message.replace("mobileemail", "mobile/email").replace("smsmail", "sms/mail");
                                // Clears the in-progress flag and marks registration as done, so
                                // the next visit does not prefill the mobile number.
                                Config.prefManager.setIsRegister(false);
                                Config.prefManager.setHasRegisterIn(true);
                                Toast.makeText(FastagVendorRegister.this, finalMessage, Toast.LENGTH_LONG).show();
                                // finish only closes this screen, unlike the error dialog's
                                // cancel, which closes the task's screens.
                                finish();

                            } else {
                                Toast.makeText(FastagVendorRegister.this, message, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(FastagVendorRegister.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(FastagVendorRegister.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView headerText = dialog.findViewById(R.id.header);
                    headerText.setText(response.message() + " - " + code);
                    textView.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry reads the fields again but reuses the agentsJson from the
                            // last submit.
                            fastagVendorRegistration();
                            dialog.dismiss();
                        }
                    });
                    Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fastagVendorRegistration();
                        dialog.dismiss();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Reads the device location and IP into the static fields, then starts the mobile number check
     * if the device is online.
     */
    private void getLocation() {
        gpsTracker = new GPSTracker(FastagVendorRegister.this);
        // The Wi-Fi manager comes from the application context, and the connection's IP is given
        // as an int.
        int ip = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        ipAddress = Formatter.formatIpAddress(ip);
        // Built as "latitude,longitude" from whatever the tracker reports at this moment.
        GPSLocation = "" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();
        if (GPSLocation != null && !GPSLocation.isEmpty() && !GPSLocation.equals("null")) {
            // Offline shows the blocking dialog and skips the check, so the number is not stored
            // and the next edit checks again.
            if (Config.checkInternetConnectionAndInternetAccess(FastagVendorRegister.this)) {
                checkMobileNumberExist();
            } else {
                final Dialog dialog = new Dialog(FastagVendorRegister.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView headerText = dialog.findViewById(R.id.header);
                headerText.setText("Internet Error!");
                textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        FastagVendorRegister.this.recreate();
                        FastagVendorRegister.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        FastagVendorRegister.this.finish();
                    }
                });
                Button btnDialogCancel = dialog.findViewById(R.id.dialog_cancel);
                btnDialogCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

        }
    }
}
