/*
 * Shows one member's profile, taken from the server, and lets the user edit three sections of it:
 * basic details, tax numbers, and an address picked through cascading state, district, city and
 * area spinners. onCreateView binds every view and wires the listeners. It then starts a KYC
 * status check and a profile load, and the profile callback fills the read-only text views and
 * remembers the saved location ids. Each section's edit button copies the shown text into edit
 * fields. Its save button validates them, posts them, and on success reloads the profile so the
 * text views show what the server stored. Every response is decrypted by RequestResponseDataUtil
 * and then gated on IsValid and authorisation flags, and HTTP or network failures open blocking
 * dialogs that offer retry or exit.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each editable section follows one pattern: a read-only layout with an edit button, and a hidden
 * edit layout with save and cancel buttons. Edit, cancel and a successful save swap which half is
 * visible. The text views double as the source for the edit fields, so whatever the last profile
 * load wrote into them is what the user starts editing. Placeholder text in a text view is never
 * copied across.
 */
public class TransporterTruckOpratorProfile extends Fragment {
    /**
     * These views receive server values in transporterProfileByLoginIdMethod. Any value that is
     * missing, empty or the text "null" is replaced by the literal "Not Available", and the edit
     * handlers test for that exact text before copying.
     */
    TextView transportNameText, companyNameText, firstNameText, lastNameText, emailText, gstNoText, emailStatusText, noOfTrucksText;
    /**
     * Edit fields for the basic section. saveTransporterGeneralInfo validates them and
     * saveTransporterGeneralInformationMethod trims and sends them. Error marks set on them are
     * cleared at the start of each validation pass, except for emailEdit, lastNameEdit and
     * noOfTrucksEdit.
     */
    MaterialEditText transportNameEdit, firstNameEdit, lastNameEdit, emailEdit, gstNoEdit, noOfTrucksEdit;
    /**
     * basicInfoLayout and basicInfoEditLayout are shown one at a time. verifyEmailLayout is the
     * tap target that asks the server to send a verification mail, and it acts only while the
     * email is unverified.
     */
    LinearLayout basicInfoLayout, basicInfoEditLayout, verifyEmailLayout;
    Button editBasicInfoButton, saveBasicInfoButton, cancelBasicInfoButton;
    /**
     * Display and edit views for the PAN and TIN/CIN numbers. Display text is upper-cased when
     * filled from the profile, and again when copied into the edit fields.
     */
    TextView panNoText, tinCinNoText;
    MaterialEditText panNoEdit, tinCinNoEdit;
    LinearLayout transportInfoLayout, transportInfoEditLayout;
    Button editTransportInfoButton, saveTransportInfoButton, cancelTransportInfoButton;
    /**
     * Address display views. Only address1Text and address2Text feed edit fields. Country is
     * forced to a fixed value, state to area come from spinners, and pincode has no edit field
     * here.
     */
    TextView address1Text, address2Text, pincodeText, countryText, stateText, districtText, cityText, areaText;
    MaterialEditText addressLine1Edit, addressLine2Edit, countryEdit;
    /**
     * These are instance fields, set by onCreateView to this fragment's own views.
     */
    public TextView StateError, DistrictError, CityError, AreaError;
    /**
     * Instance fields like the error views above, set by onCreateView.
     */
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    /**
     * Address section buttons. The edit button is hidden at start for verified members, so they
     * can't open the address editor from this screen.
     */
    Button editAddressButton, saveAddressButton, cancelAddressButton;
    LinearLayout addressInfoLayout, addressInfoEditLayout;
    /**
     * One field holds the progress dialog for every request. Each request method creates a new
     * dialog and stores it here before sending, and each callback dismisses whatever dialog the
     * field holds when the callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * Background strip whose color is chosen once in onCreateView from the verified flag, role id
     * and truck-operator flag saved in prefs.
     */
    RelativeLayout unverifiedLayout;
    /**
     * Link to the documents screen. bindCheckKYCComplete decides whether it is visible, and its
     * touch handler picks the target screen by role id.
     */
    TextView kycLinkText;
    boolean transportEditing;
    /**
     * Truck-operator flag as reported by the last profile load. It stays false until that load
     * succeeds, and its value is sent with the transport-info save. onCreateView's local of the
     * same name is read from prefs instead, and only colors the strip.
     */
    boolean isTruckOperator = false;
    /**
     * Ids of the chosen location at each level, kept as text. "0" means nothing chosen, matching
     * the id stored beside each list's placeholder entry. The profile load overwrites all four
     * with the saved ids so the spinners can preselect them. Each spinner listener resets the
     * levels below it to "0" when its placeholder is picked.
     */
    String selectedStateId = "0", selectedDistrictId = "0", selectedCityId = "0", selectedAreaId = "0";
    /**
     * Each names list and its ids list are index-aligned and rebuilt together, with the
     * placeholder at index 0 and id "0". A spinner position therefore indexes straight into the
     * ids list, so position 3 in the state spinner means stateIds.get(3).
     */
    ArrayList<String> stateNames = new ArrayList<>(), stateIds = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>(), districtIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>(), cityIds = new ArrayList<>();
    ArrayList<String> areaNames = new ArrayList<>(), areaIds = new ArrayList<>();
    static {
        // Loads the native library named native-lib once, when the class is first initialized. If
        // the library can't be found, class initialization fails with UnsatisfiedLinkError and the
        // fragment can't be created.
        System.loadLibrary("native-lib");
    }

    /**
     * Host activity captured in onCreateView. Every callback, dialog, toast and intent in this
     * class uses it as its context, and it is also the target of finishAffinity on exit paths.
     */
    Activity activity = null;

    /**
     * Set from IsEmailVerified on each profile load. The verify-email tap does nothing while this
     * is true. Before the first successful load it is false, so a tap then sends a verification
     * request.
     */
    boolean isEmailVerified = false;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.transporter_profile, container, false);
        activity = getActivity();
        // Config.prefManager is a shared static. It is created here only when absent, because
        // every later step reads role, login and image data from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        transportNameText = fragmentView.findViewById(R.id.transport_name_textview);
        // Title and label depend on role id 2 combined with the truck-operator flag. For any other
        // role id, both keep the defaults from the layout and resources.
        int roleId = Config.prefManager.getMemberRoleId();
        boolean IsTruckOperator = Config.prefManager.getIsTruckOperator();
        if (roleId == 2 && !IsTruckOperator) {
            activity.setTitle(getText(R.string.transporter_profile));
            transportNameText.setText(getString(R.string.transport_name));
        } else if (roleId == 2 && IsTruckOperator) {
            activity.setTitle(getText(R.string.truck_operator_profile));
            transportNameText.setText(getString(R.string.truck_owner));
        }

        kycLinkText = fragmentView.findViewById(R.id.kyc_link);
        kycLinkText.setSelected(true);
        // A touch listener is used here instead of a click listener. The check that follows makes
        // only the finger-up event act, so one tap opens one screen.
        kycLinkText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Down and move events return false straight away, so the view still gets its
                // normal touch handling.
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                Intent intent;
                int roleId = Config.prefManager.getMemberRoleId();
                // Role ids 2, 6, 4 and 5 each open their own documents screen. Any other role id
                // falls through and opens nothing.
                if (roleId == 2) {
                    intent = new Intent(activity, TransporterDocuments.class);
                    startActivity(intent);
                } else if (roleId == 6) {
                    intent = new Intent(activity, TruckOperatorDocuments.class);
                    startActivity(intent);
                } else if (roleId == 4) {
                    intent = new Intent(activity, CustomerDocuments.class);
                    startActivity(intent);
                } else if (roleId == 5) {
                    intent = new Intent(activity, PackersAndMoversDocuments.class);
                    startActivity(intent);
                }
                // Returns false even after starting a screen, so the event is never marked as
                // consumed here.
                return false;
            }
        });

        // The KYC check runs only when Config reports a working connection. Otherwise a blocking
        // dialog appears whose single button tries the check again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            bindCheckKYCComplete();
        } else {
            // Offline dialog: it has no title bar, its cancel button is hidden, and it ignores
            // back presses and outside taps. The user must press OK, which dismisses the dialog
            // and sends the request without checking connectivity again.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView dialog_title = dialog.findViewById(R.id.header);
            dialog_title.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btn_no = dialog.findViewById(R.id.dialog_ok);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    bindCheckKYCComplete();
                }
            });
            Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
            btn_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        noOfTrucksText = (TextView) fragmentView.findViewById(R.id.noOfTrucksText);
        noOfTrucksEdit = (MaterialEditText) fragmentView.findViewById(R.id.noOfTrucks);
        unverifiedLayout = (RelativeLayout) fragmentView.findViewById(R.id.unverifiedLayout);
        int memberRoleId = Config.prefManager.getMemberRoleId();
        boolean isVerified = Config.prefManager.getIsVerified();
        boolean isTruckOperator = Config.prefManager.getIsTruckOperator();
        // Chooses one of three background colors. Unverified members get the same color whatever
        // their role. Verified role 2 members get a color that depends on the truck-operator flag.
        // Verified role 6 members share the truck-operator color. A verified member with any other
        // role id leaves the background as the layout defines it.
        if (isVerified) {
            if (memberRoleId == 2) {
                if (!isTruckOperator) {
                    unverifiedLayout.setBackgroundColor(Color.parseColor("#3498db"));
                } else {
                    unverifiedLayout.setBackgroundColor(Color.parseColor("#9E906E"));
                }
            } else if (memberRoleId == 6) {
                unverifiedLayout.setBackgroundColor(Color.parseColor("#9E906E"));
            }
        } else {
            unverifiedLayout.setBackgroundColor(Color.parseColor("#ff766c"));
        }

        ProgressBar progressBar = fragmentView.findViewById(R.id.progress_bar);
        fullNameText = fragmentView.findViewById(R.id.profileFullName);
        imageViewRound = fragmentView.findViewById(R.id.profileImageView);
        String imageURL = Config.prefManager.getImageURL();
        // A stored URL counts as absent when it is null, empty or the text "null", and then the
        // default image at ConfigForAPIURL.Images is loaded. Otherwise the stored value is
        // appended to serverPath as is, so prefs must hold a path relative to it.
        if (imageURL == null || imageURL.isEmpty() || imageURL.equals("null")) {
            Glide.with(activity)
                    .load(ConfigForAPIURL.Images)
                    .into(imageViewRound);
        } else {
            Glide.with(activity)
                    .load(ConfigForAPIURL.serverPath + imageURL)
                    .into(imageViewRound);
        }

        companyNameText = (TextView) fragmentView.findViewById(R.id.transportName);
        transportNameEdit = (MaterialEditText) fragmentView.findViewById(R.id.transportNameEdit);
        firstNameText = (TextView) fragmentView.findViewById(R.id.firstName);
        firstNameEdit = (MaterialEditText) fragmentView.findViewById(R.id.firstNameEdit);
        lastNameText = (TextView) fragmentView.findViewById(R.id.lastName);
        lastNameEdit = (MaterialEditText) fragmentView.findViewById(R.id.lastNameEdit);

        emailText = (TextView) fragmentView.findViewById(R.id.emailId);
        emailStatusText = (TextView) fragmentView.findViewById(R.id.emailIdContent);
        verifyEmailLayout = (LinearLayout) fragmentView.findViewById(R.id.verifyEmail);
        // Tapping the verify area sends a verification request only while isEmailVerified is
        // false. Once a profile load reports the email as verified, the tap is ignored.
        verifyEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmailVerified) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        CheckEmailVerification();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView dialog_title = dialog.findViewById(R.id.header);
                        dialog_title.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btn_no = dialog.findViewById(R.id.dialog_ok);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                CheckEmailVerification();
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
        });
        emailEdit = (MaterialEditText) fragmentView.findViewById(R.id.emailIdEdit);
        basicInfoEditLayout = (LinearLayout) fragmentView.findViewById(R.id.basicInfoEdit);
        // The edit half starts hidden. The matching edit button reveals it, and cancel or a
        // successful save hides it again.
        basicInfoEditLayout.setVisibility(View.GONE);
        basicInfoLayout = (LinearLayout) fragmentView.findViewById(R.id.basicInfo);
        editBasicInfoButton = fragmentView.findViewById(R.id.btnBasicInfoEdit);
        saveBasicInfoButton = fragmentView.findViewById(R.id.btnBasicInfoSave);
        cancelBasicInfoButton = fragmentView.findViewById(R.id.btnBasicInfoCancel);
        // Opens the basic editor and seeds it from the text views. A text view holding "Not
        // Available" leaves its edit field with its previous content, except the truck count,
        // whose field is cleared. matches here compares whole strings, and the placeholder has no
        // regex characters, so it behaves as an equality test.
        editBasicInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basicInfoLayout.setVisibility(View.GONE);
                editBasicInfoButton.setVisibility(View.GONE);
                basicInfoEditLayout.setVisibility(View.VISIBLE);
                saveBasicInfoButton.setVisibility(View.VISIBLE);
                cancelBasicInfoButton.setVisibility(View.VISIBLE);
                if (!companyNameText.getText().toString().matches("Not Available")) {
                    transportNameEdit.setText(companyNameText.getText().toString());
                }
                if (!firstNameText.getText().toString().matches("Not Available")) {
                    firstNameEdit.setText(firstNameText.getText().toString());
                }
                if (!lastNameText.getText().toString().matches("Not Available")) {
                    lastNameEdit.setText(lastNameText.getText().toString());
                }
                if (!emailText.getText().toString().matches("Not Available")) {
                    emailEdit.setText(emailText.getText().toString());
                }
                if (!noOfTrucksText.getText().toString().matches("Not Available")) {
                    noOfTrucksEdit.setText(noOfTrucksText.getText().toString());
                } else {
                    noOfTrucksEdit.setText("");
                }
            }
        });
        // Save only validates and maybe sends. The editor stays open until the server reports
        // IsSaved, so a validation or server error leaves the user's input in place.
        saveBasicInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTransporterGeneralInfo();
            }
        });
        // Cancel only swaps visibility back and leaves the edit fields' contents as they are. The
        // next edit tap overwrites them from the text views, except where a text view holds the
        // placeholder.
        cancelBasicInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basicInfoLayout.setVisibility(View.VISIBLE);
                editBasicInfoButton.setVisibility(View.VISIBLE);
                basicInfoEditLayout.setVisibility(View.GONE);
                saveBasicInfoButton.setVisibility(View.GONE);
                cancelBasicInfoButton.setVisibility(View.GONE);
            }
        });
        panNoText = (TextView) fragmentView.findViewById(R.id.panNo);
        tinCinNoText = (TextView) fragmentView.findViewById(R.id.TIN_CIN_No);
        gstNoText = (TextView) fragmentView.findViewById(R.id.GST_No);
        panNoEdit = (MaterialEditText) fragmentView.findViewById(R.id.panNoEdit);
        tinCinNoEdit = (MaterialEditText) fragmentView.findViewById(R.id.TIN_CIN_NoEdit);
        gstNoEdit = (MaterialEditText) fragmentView.findViewById(R.id.GSTNoEdit);
        transportInfoEditLayout = (LinearLayout) fragmentView.findViewById(R.id.transportInfoEdit);
        transportInfoEditLayout.setVisibility(View.GONE);
        transportInfoLayout = (LinearLayout) fragmentView.findViewById(R.id.transportInfo);
        editTransportInfoButton = fragmentView.findViewById(R.id.btnTransportInfoEdit);
        saveTransportInfoButton = fragmentView.findViewById(R.id.btnTransportInfoSave);
        cancelTransportInfoButton = fragmentView.findViewById(R.id.btnTransportInfoCancel);
        editTransportInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tax-number editor. PAN, TIN/CIN and GST are copied upper-cased when
                // present. The text color is forced to black on PAN and GST because those fields
                // may be disabled just below.
                transportEditing = true;
                transportInfoLayout.setVisibility(View.GONE);
                editTransportInfoButton.setVisibility(View.GONE);
                transportInfoEditLayout.setVisibility(View.VISIBLE);
                saveTransportInfoButton.setVisibility(View.VISIBLE);
                cancelTransportInfoButton.setVisibility(View.VISIBLE);
                if (!panNoText.getText().toString().matches("Not Available")) {
                    panNoEdit.setText(panNoText.getText().toString().toUpperCase());
                    panNoEdit.setTextColor(Color.parseColor("#000000"));
                }
                if (!tinCinNoText.getText().toString().matches("Not Available")) {
                    tinCinNoEdit.setText(tinCinNoText.getText().toString().toUpperCase());
                }
                if (!gstNoText.getText().toString().matches("Not Available")) {
                    gstNoEdit.setText(gstNoText.getText().toString().toUpperCase());
                    gstNoEdit.setTextColor(Color.parseColor("#000000"));
                }
                // PAN and GST stay editable unless the member was verified when the fragment was
                // created and the field already holds a value. For a verified member with PAN
                // "ABCDE1234F" and no GST, PAN is locked and GST is open. An unverified member can
                // edit both.
                panNoEdit.setEnabled(!isVerified || TextUtils.isEmpty(panNoEdit.getText().toString()));
                gstNoEdit.setEnabled(!isVerified || TextUtils.isEmpty(gstNoEdit.getText().toString()));
            }
        });
        saveTransportInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTransporterTransportInfo();
            }
        });
        cancelTransportInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transportInfoLayout.setVisibility(View.VISIBLE);
                editTransportInfoButton.setVisibility(View.VISIBLE);
                transportInfoEditLayout.setVisibility(View.GONE);
                saveTransportInfoButton.setVisibility(View.GONE);
                cancelTransportInfoButton.setVisibility(View.GONE);
            }
        });

        address1Text = (TextView) fragmentView.findViewById(R.id.address1);
        address2Text = (TextView) fragmentView.findViewById(R.id.address2);
        pincodeText = (TextView) fragmentView.findViewById(R.id.pincode);
        countryText = (TextView) fragmentView.findViewById(R.id.country);
        stateText = (TextView) fragmentView.findViewById(R.id.state);
        districtText = (TextView) fragmentView.findViewById(R.id.district);
        cityText = (TextView) fragmentView.findViewById(R.id.city);
        areaText = (TextView) fragmentView.findViewById(R.id.area);
        addressLine1Edit = (MaterialEditText) fragmentView.findViewById(R.id.addressLine1Edit);
        addressLine2Edit = (MaterialEditText) fragmentView.findViewById(R.id.addressLine2Edit);
        countryEdit = (MaterialEditText) fragmentView.findViewById(R.id.countryEdit);
        stateSpinner = (Spinner) fragmentView.findViewById(R.id.stateEdit);
        StateError = fragmentView.findViewById(R.id.stateError);
        districtSpinner = (Spinner) fragmentView.findViewById(R.id.districtEdit);
        DistrictError = fragmentView.findViewById(R.id.districtError);
        citySpinner = (Spinner) fragmentView.findViewById(R.id.cityEdit);
        CityError = fragmentView.findViewById(R.id.cityError);
        areaSpinner = (Spinner) fragmentView.findViewById(R.id.areaEdit);
        AreaError = fragmentView.findViewById(R.id.areaError);
        addressInfoEditLayout = (LinearLayout) fragmentView.findViewById(R.id.addressInfoEditLayout);
        addressInfoEditLayout.setVisibility(View.GONE);
        addressInfoLayout = (LinearLayout) fragmentView.findViewById(R.id.addressInfoLayout);
        editAddressButton = fragmentView.findViewById(R.id.btnAddInfoEdit);
        saveAddressButton = fragmentView.findViewById(R.id.btnAddressInfoSave);
        cancelAddressButton = fragmentView.findViewById(R.id.btnAddressInfoCancel);
        // Verified members never see the address edit button, so the address spinners and save
        // path are reachable only for unverified members.
        if (isVerified) {
            editAddressButton.setVisibility(View.GONE);
        } else {
            editAddressButton.setVisibility(View.VISIBLE);
        }
        editAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressInfoLayout.setVisibility(View.GONE);
                editAddressButton.setVisibility(View.GONE);
                addressInfoEditLayout.setVisibility(View.VISIBLE);
                saveAddressButton.setVisibility(View.VISIBLE);
                cancelAddressButton.setVisibility(View.VISIBLE);
                // Country is fixed and not editable. It is shown for context and is not sent with
                // the address save.
                countryEdit.setText("India");
                countryEdit.setTextColor(Color.parseColor("#000000"));
                countryEdit.setEnabled(false);
                // Opening the editor always reloads the state list. Its arrival starts the
                // preselection chain: setStateSpinner picks the saved state, that selection loads
                // districts, and so on down to area, using the ids saved by the last profile load.
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    BindStateData();
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText("Internet Error!");
                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            BindStateData();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                // Address lines are copied only when the text views hold real values. Otherwise
                // the edit fields keep what they had.
                if (!address1Text.getText().toString().matches("Not Available")) {
                    addressLine1Edit.setText(address1Text.getText().toString());
                }
                if (!address2Text.getText().toString().matches("Not Available")) {
                    addressLine2Edit.setText(address2Text.getText().toString());
                }
            }
        });
        // Position 0 is the "Select State" placeholder. A real choice stores its id and loads its
        // districts. Choosing the placeholder resets the district, city and area ids to "0" and
        // removes the lower spinners' adapters, so stale lists can't be submitted.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    StateError.setVisibility(View.GONE);
                    // The district, city and area ids are left alone here. That lets a freshly
                    // loaded district list preselect the saved district during the chain that
                    // starts from setStateSpinner. After the user switches to another state, the
                    // old district id usually isn't in the new list.
                    selectedStateId = stateIds.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindDistrictData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView dialog_title = dialog.findViewById(R.id.header);
                        dialog_title.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btn_no = dialog.findViewById(R.id.dialog_ok);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindDistrictData();
                            }
                        });
                        Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (i == 0) {
                    selectedDistrictId = "0";
                    selectedCityId = "0";
                    selectedAreaId = "0";
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Same pattern one level down: a real district loads its cities, and the placeholder
        // clears city and area, both ids and adapters.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    DistrictError.setVisibility(View.GONE);
                    selectedDistrictId = districtIds.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindCityData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView dialog_title = dialog.findViewById(R.id.header);
                        dialog_title.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btn_no = dialog.findViewById(R.id.dialog_ok);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindCityData();
                            }
                        });
                        Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (i == 0) {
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
        // A real city loads its areas. The placeholder clears only the area id and the area
        // spinner.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    CityError.setVisibility(View.GONE);
                    selectedCityId = cityIds.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindAreaData();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView dialog_title = dialog.findViewById(R.id.header);
                        dialog_title.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btn_no = dialog.findViewById(R.id.dialog_ok);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindAreaData();
                            }
                        });
                        Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                        btn_cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (i == 0) {
                    selectedAreaId = "0";
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Area is the last level, so a selection only records its id. Picking the placeholder
        // leaves selectedAreaId as it was. The save check reads the spinner position directly, so
        // it still rejects that state.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    AreaError.setVisibility(View.GONE);
                    selectedAreaId = areaIds.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        saveAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTransporterAddressInfo();
            }
        });
        cancelAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressInfoLayout.setVisibility(View.VISIBLE);
                editAddressButton.setVisibility(View.VISIBLE);
                addressInfoEditLayout.setVisibility(View.GONE);
                saveAddressButton.setVisibility(View.GONE);
                cancelAddressButton.setVisibility(View.GONE);
            }
        });



        // The profile load is the last step, so the callback always finds every text view above
        // already bound.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            transporterProfileByLoginIdMethod();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView dialog_title = dialog.findViewById(R.id.header);
            dialog_title.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btn_no = dialog.findViewById(R.id.dialog_ok);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    transporterProfileByLoginIdMethod();
                }
            });
            Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
            btn_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        return fragmentView;
    }
    /**
     * Asks the server to send a verification mail for the logged-in member, identified by login id
     * and last login time from prefs. Every outcome is shown only as a toast or dialog.
     * isEmailVerified and the email colors change only when a later profile load reports
     * otherwise.
     */
    private void CheckEmailVerification() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject requestObject = new RequestResponseDataUtil().emailVerification(loginId, lastLoginTime);
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.EmailVerification, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result = response.body();
                int status = response.code();
                // Only status 200 is treated as success, so any other code, including other 2xx
                // codes, opens the error dialog. response.body() is read only on this branch.
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        // Checks run in order: IsValid false shows the server Message,
                        // IsAuthorisedUser false logs out and closes every activity in the task,
                        // and otherwise IsSend decides nothing beyond the toast text. Both of its
                        // branches show Message the same way.
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                boolean IsSend = jsonObject.getBoolean("IsSend");
                                if (IsSend) {
                                    Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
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
                    // HTTP error dialog. Its title is the response message and code joined by " -
                    // ", so a 500 with message "Internal Server Error" reads "Internal Server
                    // Error - 500". OK repeats the same request and then dismisses. Cancel ends
                    // the task with finishAffinity. Back presses and outside taps are ignored.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckEmailVerification();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport-level failure, such as no route to the server or a timeout, shows the
                // generic error strings. Its buttons behave as in the HTTP error dialog: retry, or
                // leave the app.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckEmailVerification();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Asks whether the member's KYC is verified and sets only the link's visibility. No progress
     * dialog is shown, so this check runs while the rest of the screen is used.
     */
    private void bindCheckKYCComplete() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject requestObject = new RequestResponseDataUtil().isKYCVerified(loginId, lastLoginTime);
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // The link shows only when the server says not verified and the
                                // role id is not 8. A verified member, or role 8, hides it. If
                                // this request fails or the JSON can't be read, the link keeps the
                                // visibility from the layout.
                                boolean IsVerified = jsonObject.getBoolean("IsVerified");
                                if (!IsVerified) {
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycLinkText.setVisibility(View.VISIBLE);
                                    } else {
                                        kycLinkText.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycLinkText.setVisibility(View.GONE);
                                }
                            } else {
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Loads every state. This is the only list request with no body, and its response is read
     * without the IsValid check the other list requests make.
     */
    private void BindStateData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Each callback first dismisses the progress dialog, so it closes on success, HTTP
                // error and network failure alike before anything else is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        // The lists are replaced rather than cleared, so an adapter still bound to
                        // the old lists keeps its data until setStateSpinner binds a new adapter.
                        stateNames = new ArrayList<>();
                        stateIds = new ArrayList<>();
                        // The field is read with getString and then parsed. This works whether the
                        // server sends a JSON array, because getString returns its text form, or a
                        // string holding one.
                        String states = jsonObject.getString("States");
                        JSONArray jsonArray = new JSONArray(states);
                        // The placeholder at index 0 with id "0" keeps names and ids aligned with
                        // spinner positions. The listeners' i > 0 tests and the save check's
                        // position tests rely on it.
                        stateNames.add("Select State");
                        stateIds.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject stateJsonObject = jsonArray.getJSONObject(i);
                            stateNames.add(stateJsonObject.getString("Name"));
                            stateIds.add(stateJsonObject.getString("Id"));
                        }
                        // The adapter is replaced only after both lists are complete. If parsing
                        // throws partway, the spinner keeps its old adapter while the fields
                        // already point at the partly filled new lists.
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindStateData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Loads the districts of the chosen state. It runs from the state listener, or from the
     * offline dialog's OK, after selectedStateId holds the id picked from stateIds.
     */
    private void BindDistrictData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The state id must be integer text. parseInt throws NumberFormatException on anything
        // else, and nothing in this method catches it. Ids stored from the state list are whatever
        // the server sent as Id.
        JsonObject requestObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(selectedStateId));
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        // Unlike the state load, a false IsValid here shows the server Message and
                        // leaves the district spinner as it was.
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {

                            districtNames = new ArrayList<>();
                            districtIds = new ArrayList<>();
                            String districts = jsonObject.getString("Districts");
                            JSONArray jsonArray = new JSONArray(districts);
                            districtNames.add("Select District");
                            districtIds.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject stateJsonObject = jsonArray.getJSONObject(i);
                                districtNames.add(stateJsonObject.getString("Name"));
                                districtIds.add(stateJsonObject.getString("Id"));
                            }
                            setDistrictSpinner();
                        } else {
                            Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindDistrictData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Loads the cities of selectedDistrictId, following the same flow as the district load:
     * progress dialog, decrypt, IsValid gate, rebuild the lists with a placeholder, and bind.
     */
    private void BindCityData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // selectedDistrictId is parsed as an int, so it must hold an integer id taken from
        // districtIds.
        JsonObject requestObject = new RequestResponseDataUtil().getCity(Integer.parseInt(selectedDistrictId));
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            cityNames = new ArrayList<>();
                            cityIds = new ArrayList<>();
                            String cities = jsonObject.getString("Cities");
                            JSONArray jsonArray = new JSONArray(cities);
                            cityNames.add("Select City");
                            cityIds.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject stateJsonObject = jsonArray.getJSONObject(i);
                                cityNames.add(stateJsonObject.getString("Name"));
                                cityIds.add(stateJsonObject.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindCityData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Loads the areas of selectedCityId. The result fills the last spinner, whose selection
     * supplies the only location id the address save sends.
     */
    private void BindAreaData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        JsonObject requestObject = new RequestResponseDataUtil().getArea(Integer.parseInt(selectedCityId));
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            areaNames = new ArrayList<>();
                            areaIds = new ArrayList<>();
                            // Areas arrive under the key AreaList, not a plural like the other
                            // levels. A different key here would throw JSONException and leave the
                            // area spinner unchanged.
                            String areas = jsonObject.getString("AreaList");
                            JSONArray jsonArray = new JSONArray(areas);
                            areaNames.add("Select Area");
                            areaIds.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject stateJsonObject = jsonArray.getJSONObject(i);
                                areaNames.add(stateJsonObject.getString("Name"));
                                areaIds.add(stateJsonObject.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindAreaData();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindAreaData();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
    private void saveTransporterAddressInfo() {
        // Reset errors.
        addressLine1Edit.setError(null);
        boolean cancel = false;
        View focusView = null;
        // The state check is an exact test for the placeholder at position 0. A state spinner with
        // no adapter reports a negative position, which matches neither branch here.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(R.string.select_state);
            StateError.setTextSize(12);
            focusView = stateSpinner;
            cancel = true;
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }

        // The lower levels use <= 0, so a spinner whose adapter was removed by an upper-level
        // reset, and which therefore reports no selection, counts as unselected too.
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

        // Empty text gets the provide-address message. Otherwise the trimmed length must be at
        // least 2, so " a " (one letter) fails and so does "   ", which is not empty but trims to
        // nothing.
        if (TextUtils.isEmpty(addressLine1Edit.getText().toString())) {
            addressLine1Edit.setError(getText(R.string.provide_address));
            addressLine1Edit.setErrorColor(Color.parseColor("#CC0000"));
            focusView = addressLine1Edit;
            cancel = true;
        } else if (addressLine1Edit.getText().toString().trim().length() < 2) {
            addressLine1Edit.setError("Address line 1 must have 2 to 40 alphabet characters.");
            addressLine1Edit.setErrorColor(Color.parseColor("#CC0000"));
            focusView = addressLine1Edit;
            cancel = true;
        }
        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets it. Only when all checks pass is a request sent, after a connectivity check.
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                saveTransporterAddressInformationMethod();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveTransporterAddressInformationMethod();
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
    /**
     * Sends both address lines and the chosen area id. State, district and city ids are not sent.
     * The login id from prefs fills three parameters: the member, the editor and the owner.
     */
    private void saveTransporterAddressInformationMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String loginByLoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String addressLine1 = addressLine1Edit.getText().toString().trim();
        String addressLine2 = addressLine2Edit.getText().toString().trim();
        String areaId = selectedAreaId;
        String RequestById = ConfigForAPIURL.requestById;
        String LoginIdOwner = Config.prefManager.getLoginId();
        JsonObject requestObject = new RequestResponseDataUtil().saveTransporterAddressInformation(loginId, loginByLoginId, lastLoginTime, addressLine1, addressLine2, areaId, RequestById, LoginIdOwner);
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveTransporterAddressInformation, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            // Authorisation is checked in two steps. IsAuthorisedOwner false logs
                            // out and ends the task, while IsAuthorisedUser false only shows the
                            // Message toast and leaves the editor open.
                            boolean IsAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                            if (IsAuthorisedOwner) {
                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                    // On IsSaved the editor closes before the reload, so the next
                                    // profile response fills the read-only views the user now
                                    // sees. IsSaved false keeps the editor and its input.
                                    if (IsSaved) {
                                        addressInfoLayout.setVisibility(View.VISIBLE);
                                        editAddressButton.setVisibility(View.VISIBLE);
                                        addressInfoEditLayout.setVisibility(View.GONE);
                                        saveAddressButton.setVisibility(View.GONE);
                                        cancelAddressButton.setVisibility(View.GONE);
                                        Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
                                        toast.show();
                                        // The reload refreshes the text views and the saved
                                        // location ids, so reopening the editor preselects the
                                        // newly saved area chain.
                                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                            transporterProfileByLoginIdMethod();
                                        } else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                            TextView dialog_title = dialog.findViewById(R.id.header);
                                            dialog_title.setText("Internet Error!");
                                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button btn_no = dialog.findViewById(R.id.dialog_ok);
                                            btn_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    transporterProfileByLoginIdMethod();
                                                }
                                            });
                                            Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                                            btn_cancel.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    } else {
                                        Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            } else {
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveTransporterAddressInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveTransporterAddressInformationMethod();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Validates the basic editor. Checks run email, truck count, last name, first name, transport
     * name, and the last failing one gets focus, so a bad transport name always takes focus over
     * earlier errors. The error marks on emailEdit, lastNameEdit and noOfTrucksEdit are not reset
     * here.
     */
    private void saveTransporterGeneralInfo() {
        // Reset errors.
        transportNameEdit.setError(null);
        firstNameEdit.setError(null);
        addressLine1Edit.setError(null);
        String Email = emailEdit.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (!TextUtils.isEmpty(Email) && !emailEdit.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            emailEdit.setError(getText(R.string.invalid_email));
            focusView = emailEdit;
            cancel = true;
        }

        // Empty text is allowed. The limit is inclusive, so 9900000 passes and 9900001 is
        // rejected. Text that is not 1 to 7 digits is rejected before parseInt reads it.
        if (!TextUtils.isEmpty(noOfTrucksEdit.getText().toString()) && (!noOfTrucksEdit.getText().toString().matches("\\d{1,7}") || Integer.parseInt(noOfTrucksEdit.getText().toString()) > 9900000)) {
            noOfTrucksEdit.setError("No. of trucks can not exceed more then 9900000.");
            focusView = noOfTrucksEdit;
            cancel = true;
        }

        // Last name is optional. When present it must be 1 to 20 letters, spaces or apostrophes,
        // so "De Souza" passes and "Ann2" fails.
        if (!TextUtils.isEmpty(lastNameEdit.getText().toString()) && !lastNameEdit.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            lastNameEdit.setError(getText(R.string.last_name_alphabet));
            focusView = lastNameEdit;
            cancel = true;
        }

        // First name is required and uses the same 1 to 20 character rule as last name. Over 20
        // characters gets the alphabet message, not a length message.
        if (TextUtils.isEmpty(firstNameEdit.getText().toString())) {
            firstNameEdit.setError(getText(R.string.provide_first_name));
            focusView = firstNameEdit;
            cancel = true;
        } else if (!firstNameEdit.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            firstNameEdit.setError(getText(R.string.first_name_alphabet));
            focusView = firstNameEdit;
            cancel = true;
        }
        // Transport name is required and must be 5 to 100 characters of letters, digits, spaces,
        // apostrophe, dot or ampersand. "A & B Co." (9 characters) passes, and "ABC" fails for
        // length.
        if (TextUtils.isEmpty(transportNameEdit.getText().toString())) {
            transportNameEdit.setError(getText(R.string.provide_transport_name));
            focusView = transportNameEdit;
            cancel = true;
        } else if (!transportNameEdit.getText().toString().matches("^[a-zA-Z0-9 '.&]{5,100}")) {
            transportNameEdit.setError(getText(R.string.transport_name_characters));
            focusView = transportNameEdit;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                saveTransporterGeneralInformationMethod();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveTransporterGeneralInformationMethod();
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
    /**
     * Sends the basic details. The phone number comes from prefs, not from the form, so this
     * screen can't change it. The truck count is sent as trimmed text, which may be empty.
     */
    private void saveTransporterGeneralInformationMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String loginByLoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String transporterName = transportNameEdit.getText().toString().trim();
        String firstName = firstNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();
        String phoneNo = Config.prefManager.getMobileNumber();
        String email = emailEdit.getText().toString().trim();
        // Validation accepted only empty text or 1 to 7 digits. With no surrounding spaces,
        // trimming doesn't change which of those was accepted.
        String noOfTrucks = noOfTrucksEdit.getText().toString().trim();
        String RequestById = ConfigForAPIURL.requestById;
        String LoginIdOwner = Config.prefManager.getLoginId();
        JsonObject requestObject = new RequestResponseDataUtil().saveTransporterGeneralInformation(loginId, loginByLoginId, lastLoginTime, transporterName, firstName, lastName, phoneNo, email, noOfTrucks, RequestById, LoginIdOwner);
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveTransporterGeneralInformation, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                            if (IsAuthorisedOwner) {
                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                    // On IsSaved the editor closes and the reload starts before
                                    // the Message toast is shown, unlike the other two save paths,
                                    // which toast first.
                                    if (IsSaved) {
                                        basicInfoLayout.setVisibility(View.VISIBLE);
                                        editBasicInfoButton.setVisibility(View.VISIBLE);
                                        basicInfoEditLayout.setVisibility(View.GONE);
                                        saveBasicInfoButton.setVisibility(View.GONE);
                                        cancelBasicInfoButton.setVisibility(View.GONE);
                                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                            transporterProfileByLoginIdMethod();
                                        } else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                            TextView dialog_title = dialog.findViewById(R.id.header);
                                            dialog_title.setText("Internet Error!");
                                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button btn_no = dialog.findViewById(R.id.dialog_ok);
                                            btn_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    transporterProfileByLoginIdMethod();
                                                }
                                            });
                                            Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                                            btn_cancel.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                        Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    } else {
                                        Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            } else {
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveTransporterGeneralInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveTransporterGeneralInformationMethod();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Validates the tax numbers: GST first, then PAN, then TIN/CIN. The last failing check gets
     * focus, so an invalid TIN/CIN takes focus over an invalid PAN. All three error marks are
     * cleared first.
     */
    private void saveTransporterTransportInfo() {
        // Reset errors.
        panNoEdit.setError(null);
        tinCinNoEdit.setError(null);
        gstNoEdit.setError(null);
        boolean cancel = false;
        View focusView = null;
        // GST is optional. When present it must be exactly 15 characters: 2 digits, 5 letters, 4
        // digits, 1 letter, 1 letter or digit, then "z" or "Z", then 1 letter or digit.
        // "22ABCDE1234F1Z5" has that shape.
        if (!(gstNoEdit.getText().toString().matches("[0-9]{2}[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}[a-zA-Z0-9]{1}[zZ]{1}[a-zA-Z0-9]{1}")) && gstNoEdit.getText().toString().length() != 0) {
            gstNoEdit.setError("Invalid GST Number.");
            focusView = gstNoEdit;
            cancel = true;
        }
        // PAN is required and must be exactly 5 letters, 4 digits and 1 letter, in either case.
        // Because the text is not trimmed before matching, "abcde1234f" passes but "ABCDE1234F "
        // with a trailing space fails.
        if (TextUtils.isEmpty(panNoEdit.getText().toString())) {
            panNoEdit.setError(getText(R.string.provide_pan_no));
            focusView = panNoEdit;
            cancel = true;
        } else if (!(panNoEdit.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}"))) {
            panNoEdit.setError(getText(R.string.invalid_pan_no));
            focusView = panNoEdit;
            cancel = true;
        }
        // TIN/CIN is optional. It accepts either a 21-character form or a digits-only form. The
        // 21-character form is L or U, 5 digits, 2 letters, 4 digits, 3 letters
        // and 6 digits. The digits-only form is 11 digits starting 00 to 35, or 10 digits starting
        // 1 to 9.
        if (!(tinCinNoEdit.getText().toString().matches("^([LU]{1})([0-9]{5})([A-Za-z]{2})([0-9]{4})([A-Za-z]{3})([0-9]{6})$|^(3[0-5]|[012][0-9]|[1-9])\\d{9}$")) && tinCinNoEdit.getText().toString().length() != 0) {
            tinCinNoEdit.setError("Invalid TIN/CIN Number");
            focusView = tinCinNoEdit;
            cancel = true;
        }
        // Nothing is sent while any check fails. Otherwise the send goes through the usual
        // connectivity check and offline dialog.
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                saveTransporterTransportInformationMethod();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveTransporterTransportInformationMethod();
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
    /**
     * Sends PAN, TIN/CIN and GST as trimmed and typed, so lower-case input is stored as entered.
     * The next profile load shows it upper-cased. The truck-owner flag comes from the last profile
     * load.
     */
    private void saveTransporterTransportInformationMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String loginByLoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String panNo = panNoEdit.getText().toString().trim();
        String tinCinNo = tinCinNoEdit.getText().toString().trim();
        String gSTNo = gstNoEdit.getText().toString().trim();
        // The field is false until a profile load succeeds. Saving before that sends false
        // whatever prefs hold.
        boolean isTruckOwner = isTruckOperator;
        String RequestById = ConfigForAPIURL.requestById;
        String LoginIdOwner = Config.prefManager.getLoginId();
        JsonObject requestObject = new RequestResponseDataUtil().saveTransporterTransportInformation(loginId, loginByLoginId, lastLoginTime, panNo, tinCinNo, gSTNo, isTruckOwner, RequestById, LoginIdOwner);
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveTransporterTransportInformation, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                            // Same gate as the other saves: IsAuthorisedOwner false logs out and
                            // ends the task, and IsAuthorisedUser false or IsSaved false only
                            // shows the Message toast.
                            if (IsAuthorisedOwner) {
                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                    if (IsSaved) {
                                        transportInfoLayout.setVisibility(View.VISIBLE);
                                        editTransportInfoButton.setVisibility(View.VISIBLE);
                                        transportInfoEditLayout.setVisibility(View.GONE);
                                        saveTransportInfoButton.setVisibility(View.GONE);
                                        cancelTransportInfoButton.setVisibility(View.GONE);
                                        Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
                                        toast.show();
                                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                            transporterProfileByLoginIdMethod();
                                        } else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                            TextView dialog_title = dialog.findViewById(R.id.header);
                                            dialog_title.setText("Internet Error!");
                                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button btn_no = dialog.findViewById(R.id.dialog_ok);
                                            btn_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    transporterProfileByLoginIdMethod();
                                                }
                                            });
                                            Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                                            btn_cancel.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    } else {
                                        Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            } else {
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveTransporterTransportInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveTransporterTransportInformationMethod();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Loads the profile and writes every read-only view, plus fullNameText, prefs' full name,
     * isTruckOperator, isEmailVerified and the four location ids. It runs at start and after each
     * successful save. A JSONException on a missing key stops the fill partway, leaving the views
     * and fields set before it updated and the rest unchanged.
     */
    private void transporterProfileByLoginIdMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject requestObject = new RequestResponseDataUtil().transporterProfileByLoginId(loginId, lastLoginTime);
        Call<JsonObject> callback = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TransporterProfileByLoginId, requestObject);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject result = response.body();
                int status = response.code();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(result);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // The details arrive as a string that is parsed again as its own
                                // JSON object. Each key below is read with getString, which throws
                                // when the key is absent.
                                String dTransporterModel = jsonObject.getString("TransporterBasicDetails");
                                JSONObject transporterJson = new JSONObject(dTransporterModel);
                                // A JSON null reaches getString as the text "null", hence the
                                // third test. With FirstName "Ravi" and LastName null, the view
                                // shows "Ravi " with a trailing space.
                                String fullName = transporterJson.getString("FirstName") + " " + ((transporterJson.getString("LastName") != null && !transporterJson.getString("LastName").isEmpty() && !transporterJson.getString("LastName").equals("null")) ? transporterJson.getString("LastName") : "");
                                fullNameText.setText(fullName);
                                // The copy stored in prefs uses the same filter, without the
                                // trailing space.
                                fullName = transporterJson.getString("FirstName") + ((transporterJson.getString("LastName") != null && !transporterJson.getString("LastName").isEmpty() && !transporterJson.getString("LastName").equals("null")) ? (" " + transporterJson.getString("LastName")) : "");
                                Config.prefManager.setFullName(fullName);
                                // getBoolean throws JSONException if the key is missing or isn't a
                                // boolean. In that case every view after this point keeps its old
                                // text.
                                isTruckOperator = transporterJson.getBoolean("IsTruckOperator");
                                // Every optional value goes through the same three-part test: not
                                // null, not empty and not the text "null". A failing value shows
                                // "Not Available", which the edit handlers later refuse to copy.
                                if (transporterJson.getString("CompanyName") != null && !transporterJson.getString("CompanyName").isEmpty() && !transporterJson.getString("CompanyName").equals("null")) {
                                    companyNameText.setText(transporterJson.getString("CompanyName"));
                                } else {
                                    companyNameText.setText("Not Available");
                                }
                                // FirstName is shown as is, without the placeholder test, so a
                                // null first name would show as the text "null".
                                firstNameText.setText(transporterJson.getString("FirstName"));
                                if (transporterJson.getString("LastName") != null && !transporterJson.getString("LastName").isEmpty() && !transporterJson.getString("LastName").equals("null")) {
                                    lastNameText.setText(transporterJson.getString("LastName"));
                                } else {
                                    lastNameText.setText("Not Available");
                                }
                                if (transporterJson.getString("PANNo") != null && !transporterJson.getString("PANNo").isEmpty() && !transporterJson.getString("PANNo").equals("null")) {
                                    panNoText.setText(transporterJson.getString("PANNo").toUpperCase());
                                } else {
                                    panNoText.setText("Not Available");
                                }
                                if (transporterJson.getString("TinNo") != null && !transporterJson.getString("TinNo").isEmpty() && !transporterJson.getString("TinNo").equals("null")) {
                                    tinCinNoText.setText(transporterJson.getString("TinNo").toUpperCase());
                                } else {
                                    tinCinNoText.setText("Not Available");
                                }
                                if (transporterJson.getString("GSTNo") != null && !transporterJson.getString("GSTNo").isEmpty() && !transporterJson.getString("GSTNo").equals("null")) {
                                    gstNoText.setText(transporterJson.getString("GSTNo").toUpperCase());
                                } else {
                                    gstNoText.setText("Not Available");
                                }
                                if (transporterJson.getString("NoOfTrucks") != null && !transporterJson.getString("NoOfTrucks").isEmpty() && !transporterJson.getString("NoOfTrucks").equals("null")) {
                                    noOfTrucksText.setText(transporterJson.getString("NoOfTrucks"));
                                } else {
                                    noOfTrucksText.setText("Not Available");
                                }
                                // The verified flag drives both the email text color and whether
                                // the status view shows. If the email itself is absent, "Not
                                // Available" shows and the status view is hidden whatever the flag
                                // says.
                                isEmailVerified = transporterJson.getBoolean("IsEmailVerified");
                                if (transporterJson.getString("Email") != null && !transporterJson.getString("Email").isEmpty() && !transporterJson.getString("Email").equals("null")) {
                                    if (isEmailVerified) {
                                        emailText.setText(transporterJson.getString("Email"));
                                        emailText.setTextColor(activity.getResources().getColor(R.color.green_dark));
                                        emailStatusText.setVisibility(View.GONE);
                                    } else {
                                        emailText.setText(transporterJson.getString("Email"));
                                        emailText.setTextColor(activity.getResources().getColor(R.color.red_dark));
                                        emailStatusText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emailText.setText("Not Available");
                                    emailStatusText.setVisibility(View.GONE);
                                }
                                if (transporterJson.getString("AddressLine1") != null && !transporterJson.getString("AddressLine1").isEmpty() && !transporterJson.getString("AddressLine1").equals("null")) {
                                    address1Text.setText(transporterJson.getString("AddressLine1"));
                                } else {
                                    address1Text.setText("Not Available");
                                }
                                if (transporterJson.getString("AddressLine2") != null && !transporterJson.getString("AddressLine2").isEmpty() && !transporterJson.getString("AddressLine2").equals("null")) {
                                    address2Text.setText(transporterJson.getString("AddressLine2"));
                                } else {
                                    address2Text.setText("Not Available");
                                }

                                if (transporterJson.getString("PinCode") != null && !transporterJson.getString("PinCode").isEmpty() && !transporterJson.getString("PinCode").equals("null")) {
                                    pincodeText.setText(transporterJson.getString("PinCode"));
                                } else {
                                    pincodeText.setText("Not Available");
                                }

                                if (transporterJson.getString("State") != null && !transporterJson.getString("State").isEmpty() && !transporterJson.getString("State").equals("null")) {
                                    stateText.setText(transporterJson.getString("State"));
                                } else {
                                    stateText.setText("Not Available");
                                }
                                // The saved ids are stored as text exactly as received, including
                                // "null" if the server sends null. The spinner helpers preselect
                                // with them when the address editor later loads its lists.
                                selectedStateId = transporterJson.getString("StateId");
                                selectedDistrictId = transporterJson.getString("DistrictId");
                                selectedCityId = transporterJson.getString("CityId");
                                selectedAreaId = transporterJson.getString("AreaId");

                                if (transporterJson.getString("District") != null && !transporterJson.getString("District").isEmpty() && !transporterJson.getString("District").equals("null")) {
                                    districtText.setText(transporterJson.getString("District"));
                                } else {
                                    districtText.setText("Not Available");
                                }
                                if (transporterJson.getString("City") != null && !transporterJson.getString("City").isEmpty() && !transporterJson.getString("City").equals("null")) {
                                    cityText.setText(transporterJson.getString("City"));
                                } else {
                                    cityText.setText("Not Available");
                                }
                                if (transporterJson.getString("Area") != null && !transporterJson.getString("Area").isEmpty() && !transporterJson.getString("Area").equals("null")) {
                                    areaText.setText(transporterJson.getString("Area"));
                                } else {
                                    areaText.setText("Not Available");
                                }
                            } else {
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
                    TextView dialog_title = dialog.findViewById(R.id.header);
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button btn_no = dialog.findViewById(R.id.dialog_ok);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            transporterProfileByLoginIdMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button btn_no = dialog.findViewById(R.id.dialog_ok);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        transporterProfileByLoginIdMethod();
                        dialog.dismiss();
                    }
                });
                Button btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Binds the state names to the spinner and, if a state id is remembered, selects its position.
     * That selection fires the state listener and so loads districts, which begins the
     * preselection chain. If the id is not in stateIds, indexOf returns -1 and that is passed to
     * setSelection.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, stateNames);
        stateSpinner.setAdapter(adapter);
        // The null and "0" tests skip preselection when nothing is remembered, leaving the spinner
        // on its placeholder.
        if (selectedStateId != null && !selectedStateId.equals("0"))
            stateSpinner.setSelection(stateIds.indexOf(selectedStateId));
    }
    /**
     * Same binding and preselection for districts. A found district fires its listener, which
     * loads cities, so the chain continues only while each remembered id is in the list just
     * loaded.
     */
    private void setDistrictSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, districtNames);
        districtSpinner.setAdapter(adapter);
        if (selectedDistrictId != null && !selectedDistrictId.equals("0"))
            districtSpinner.setSelection(districtIds.indexOf(selectedDistrictId));
    }
    /**
     * Binds cities and preselects the remembered city, which in turn loads areas through the city
     * listener.
     */
    private void setCitySpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, cityNames);
        citySpinner.setAdapter(adapter);
        if (selectedCityId != null && !selectedCityId.equals("0"))
            citySpinner.setSelection(cityIds.indexOf(selectedCityId));
    }
    /**
     * Last link of the chain. Preselecting the remembered area sets selectedAreaId again from
     * areaIds and hides the area error.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, areaNames);
        areaSpinner.setAdapter(adapter);
        if (selectedAreaId != null && !selectedAreaId.equals("0"))
            areaSpinner.setSelection(areaIds.indexOf(selectedAreaId));
    }

    /**
     * Round avatar view bound in onCreateView. Glide loads the member's image into it once, at
     * creation.
     */
    private RoundedImageView imageViewRound;
    /**
     * Header name view bound in onCreateView. Each profile load overwrites it with the first and
     * last name joined by a space.
     */
    TextView fullNameText;
}
