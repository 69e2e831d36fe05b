/*
 * Shows a packers-and-movers member's profile in three sections, basic, company and address, each
 * of which swaps a read-only view for an edit form with Save and Cancel. onCreateView binds the
 * views and starts the KYC check, the service-type load and the profile fetch. The profile reply
 * fills the read-only texts and stores the state, district, city and area ids. Opening the address
 * form loads states, each real spinner pick loads the next level, and the stored ids preselect
 * rows down the chain. Each save validates its form, posts it, and on success returns to view mode
 * and fetches the profile again.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.MaterialMultiAutoCompleteTextView;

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
 * A fragment whose views are looked up once in onCreateView and kept in fields. The click
 * listeners and Retrofit callbacks defined later update them through those fields after the
 * inflating call has returned. No saved-instance state is kept, so the profile is requested again
 * each time the view is created.
 */
public class PackersAndMoversProfile extends Fragment {

    RelativeLayout unverifiedLayout;
    /**
     * Read once from PrefManager in onCreateView. It picks the banner color, hides the address
     * edit button when true, and locks PAN and GST fields that already hold a value. The KYC check
     * reply never writes this field, so it keeps the stored value for the life of the view.
     */
    boolean isVerified;
    /**
     * Set visible or gone by bindCheckKYCComplete from the server's IsVerified flag and the member
     * role id. Tapping it opens a documents screen chosen by that role id.
     */
    TextView kycLinkText;

    /**
     * Shared by every method that shows a wait spinner. Each of them stores a new dialog here, and
     * its callback dismisses whatever dialog the field holds when the reply arrives, which is the
     * newest one if requests overlap.
     */
    ProgressDialog progressDialog;
    /**
     * Header texts filled from the profile reply: the joined full name and the UserName value.
     */
    TextView fullNameText, profileMobileText;
    /**
     * Profile picture, loaded by Glide in onCreateView from the image path kept in PrefManager.
     */
    private RoundedImageView imageViewRound;

    Button basicInfoEditButton, basicInfoSaveButton, basicInfoCancelButton;
    LinearLayout basicInfoLayout, basicInfoEditLayout;
    /**
     * Read-only values of the basic section. When the server sends no value they hold the text
     * "Not Available", which the edit button checks before copying a value into the matching edit
     * field. emailContentText is the hint shown beside an unverified email.
     */
    TextView companyNameText, firstNameText, lastNameText, mobileNoText, emailText, emailContentText;
    /**
     * Tapping this layout requests a verification email, but only while emailVerified is false.
     */
    LinearLayout verifyEmailLayout;
    /**
     * Set from the profile's IsEmailVerified flag. It stays false until the first profile reply
     * arrives, so a tap before then still sends a verification request.
     */
    boolean emailVerified = false;

    MaterialEditText companyNameEdit, firstNameEdit, lastNameEdit, mobileNoEdit, emailEdit;
    /**
     * Service type suggestions come from the server through BindPackersAndMoversType. Shift type
     * suggestions come from a string-array resource and accept several comma-separated picks.
     */
    MaterialMultiAutoCompleteTextView serviceTypeEdit, shiftTypeEdit;

    Button companyInfoEditButton, companyInfoSaveButton, companyInfoCancelButton;
    LinearLayout companyInfoLayout, companyInfoEditLayout;
    /**
     * Read-only company values. They are upper-cased when filled from the profile and show "Not
     * Available" when the server sends nothing.
     */
    TextView panNoText, tinCinNoText, gstNoText;
    MaterialEditText panNoEdit, tinCinNoEdit, gstNoEdit;

    Button addInfoEditButton, addressInfoSaveButton, addressInfoCancelButton;
    LinearLayout addressInfoLayout, addressInfoEditLayout;
    /**
     * Read-only address values from the profile, each showing the placeholder text when the server
     * sends an empty or "null" value.
     */
    TextView address1Text, address2Text, pincodeText, stateText, districtText, cityText, areaText;
    /**
     * countryEdit is filled with India and disabled whenever the address form opens, and its text
     * is not part of the address save request.
     */
    MaterialEditText addressLine1Edit, addressLine2Edit, countryEdit;
    /**
     * These spinners are instance fields, set by onCreateView to this fragment's own views.
     */
    Spinner stateSpinner, citySpinner, districtSpinner, areaSpinner;
    /**
     * These labels are public instance fields like the spinners. The address check shows a label when
     * its spinner sits on the placeholder, and that spinner's listener hides it again once a real
     * entry is picked.
     */
    public TextView StateError, CityError, DistrictError, AreaError;

    /**
     * Ids of the chosen state, district, city and area, kept as strings, with "0" meaning none.
     * The profile reply fills them with the stored ids, the spinner listeners overwrite them on a
     * real pick, and the set*Spinner methods use them to preselect a row. Of the four, only areaId
     * is sent by the address save.
     */
    String stateId = "0", districtId = "0", cityId = "0", areaId = "0";
    /**
     * Each names list runs parallel to its ids list. Index 0 holds the placeholder name with id
     * "0", and index i+1 holds the i-th entry of the server's array. A spinner position therefore
     * indexes straight into the ids list: position 3 gives the id of the third server entry.
     */
    ArrayList<String> stateNames = new ArrayList<>(), stateIds = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>(), districtIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>(), cityIds = new ArrayList<>();
    ArrayList<String> areaNames = new ArrayList<>(), areaIds = new ArrayList<>();

    /**
     * Host activity captured in onCreateView. Dialogs, toasts, Glide and the callbacks use it as
     * their context, and the error paths call finishAffinity on it.
     */
    Activity activity = null;

    /**
     * Inflates the layout, then binds each section in turn: banner and KYC link, header image,
     * basic info with service and shift types, company info, and the address form with its four
     * chained spinners. Up to three requests start on the way, and the root is returned before any
     * reply is handled, since Retrofit delivers callbacks on the main thread after this method
     * ends.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.packers_and_movers_profile, container, false);

        activity = getActivity();
        // The title is set only when an activity is attached.
        if (activity != null)
            activity.setTitle(R.string.Packers_and_Movers_profile);
        // PrefManager is shared through a static Config field. It is created here on first use so
        // that the reads below have an instance.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        unverifiedLayout = rootView.findViewById(R.id.unverifiedLayout);
        isVerified = Config.prefManager.getIsVerified();
        // The banner color depends only on the stored verification flag: one color when
        // unverified, another when verified.
        if (!isVerified) {
            unverifiedLayout.setBackgroundColor(Color.parseColor("#ff766c"));
        } else {
            unverifiedLayout.setBackgroundColor(Color.parseColor("#9b59b6"));
        }

        kycLinkText = rootView.findViewById(R.id.kyc_link);

        kycLinkText.setSelected(true);
        kycLinkText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event acts, so one tap opens one screen instead of one screen
                // per down, move and up event.
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // The role id stored in PrefManager picks the documents screen. The ids 2, 6, 4
                // and 5 each open a different activity, and any other id opens nothing.
                if (Config.prefManager.getMemberRoleId() == 2)
                    startActivity(new Intent(activity, TransporterDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 6)
                    startActivity(new Intent(activity, TruckOperatorDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 4)
                    startActivity(new Intent(activity, CustomerDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 5)
                    startActivity(new Intent(activity, PackersAndMoversDocuments.class));

                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still sees every event.
                return false;
            }
        });
        // The KYC check starts once kycLinkText is bound, because that link is the only view its
        // reply touches. When there is no connection, the dialog below waits for OK before it
        // runs.
        if (Config.checkInternetConnectionAndInternetAccess(activity))
            bindCheckKYCComplete();
        else {
            // No-internet dialog, used in the same form throughout this class. It has no title,
            // hides Cancel, and cannot be cancelled by the back key or an outside touch, so OK is
            // the only way out.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            final TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btnOk = dialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // OK makes the request without checking the connection again. If the device is
                    // still offline, the request's own onFailure opens the error dialog.
                    bindCheckKYCComplete();
                }
            });
            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
            btnCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

        }

        ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);

        fullNameText = rootView.findViewById(R.id.profileFullName);
        profileMobileText = rootView.findViewById(R.id.profileMobileNo);
        imageViewRound = rootView.findViewById(R.id.profileImageView);
        String imageURL = Config.prefManager.getImageURL();
        RequestBuilder<Drawable> requestBuilder;
        // A null, empty or literal "null" image path falls back to ConfigForAPIURL.Images. Any
        // other value is treated as relative and joined to serverPath: a path "img/a.jpg" loads
        // serverPath followed by "img/a.jpg".
        if (imageURL == null || imageURL.isEmpty() || imageURL.equals("null")) {
            requestBuilder = Glide.with(activity).load(ConfigForAPIURL.Images);
        } else
            requestBuilder = Glide.with(activity).load(ConfigForAPIURL.serverPath + imageURL);
        requestBuilder.into(imageViewRound);

        companyNameText = rootView.findViewById(R.id.companyName);
        companyNameEdit = rootView.findViewById(R.id.companyNameEdit);
        firstNameText = rootView.findViewById(R.id.firstName);
        firstNameEdit = rootView.findViewById(R.id.firstNameEdit);
        lastNameText = rootView.findViewById(R.id.lastName);
        lastNameEdit = rootView.findViewById(R.id.lastNameEdit);
        mobileNoText = rootView.findViewById(R.id.mobileNo);
        mobileNoEdit = rootView.findViewById(R.id.mobileNoEdit);
        emailText = rootView.findViewById(R.id.emailId);
        emailContentText = rootView.findViewById(R.id.emailIdContent);
        verifyEmailLayout = rootView.findViewById(R.id.verifyEmail);
        // The tap does nothing once the profile has reported a verified email. Before that it
        // sends a verification request, going through the no-internet dialog when offline.
        verifyEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!emailVerified) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        CheckEmailVerification();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        final TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btnOk = dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                CheckEmailVerification();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        });
        emailEdit = rootView.findViewById(R.id.emailIdEdit);
        basicInfoEditLayout = rootView.findViewById(R.id.basicInfoEdit);

        TextView serviceTypeTitle = rootView.findViewById(R.id.serviceType);
        serviceTypeEdit = rootView.findViewById(R.id.serviceTypeEdit);
        // Service types are requested once here. When the app starts with no connection, the KYC,
        // service-type and profile checks each open their own dialog, so three stacked dialogs
        // appear.
        if (Config.checkInternetConnectionAndInternetAccess(activity))
            BindPackersAndMoversType();
        else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            final TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btnOk = dialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindPackersAndMoversType();
                }
            });
            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
            btnCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // At this point serviceTypeNames is still the empty list from its field initializer, so
        // this first adapter offers no suggestions until BindPackersAndMoversType replaces it.
        ArrayAdapter<String> serviceTypeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1,
                serviceTypeNames);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // one typed character.
        serviceTypeEdit.setThreshold(0);
        serviceTypeEdit.setAdapter(serviceTypeAdapter);
        serviceTypeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

            }
        });

        TextView shiftTypeTitle = rootView.findViewById(R.id.shiftType);
        shiftTypeEdit = rootView.findViewById(R.id.shiftTypeEdit);
        // Shift types come from a fixed string-array resource rather than from the server.
        String[] shiftType = getResources().getStringArray(R.array.PackersAndMoversShiftType);
        final ArrayAdapter<String> shiftTypeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, shiftType);
        shiftTypeEdit.setAdapter(shiftTypeAdapter);
        shiftTypeEdit.setThreshold(0);
        // CommaTokenizer lets the field hold several picks. Each chosen entry replaces only the
        // text after the last comma and is followed by ", ", so picking A and then B yields "A, B,
        // ".
        shiftTypeEdit.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        shiftTypeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {}
        });
        // Each section starts in view mode, and only its edit button shows the edit layout.
        basicInfoEditLayout.setVisibility(View.GONE);

        basicInfoLayout = rootView.findViewById(R.id.basicInfo);
        basicInfoEditButton = rootView.findViewById(R.id.btnBasicInfoEdit);
        basicInfoSaveButton = rootView.findViewById(R.id.btnBasicInfoSave);
        basicInfoCancelButton = rootView.findViewById(R.id.btnBasicInfoCancel);

        // Switches the basic section to edit mode: it hides the values and the edit button, shows
        // the form with Save and Cancel, then copies the current values into the form.
        basicInfoEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basicInfoLayout.setVisibility(View.GONE);
                basicInfoEditButton.setVisibility(View.GONE);
                basicInfoEditLayout.setVisibility(View.VISIBLE);
                basicInfoSaveButton.setVisibility(View.VISIBLE);
                basicInfoCancelButton.setVisibility(View.VISIBLE);

                // String.matches tests the whole text as a regex. "Not Available" has no regex
                // metacharacters, so this acts as an exact compare that skips the placeholder and
                // leaves the edit field as it was.
                if (!companyNameText.getText().toString().matches("Not Available")) {
                    companyNameEdit.setText(companyNameText.getText().toString());
                }

                if (!firstNameText.getText().toString().matches("Not Available")) {
                    firstNameEdit.setText(firstNameText.getText().toString());
                }

                if (!lastNameText.getText().toString().matches("Not Available")) {
                    lastNameEdit.setText(lastNameText.getText().toString());
                }

                // A mobile number already on file is copied in but disabled, with black text so it
                // stays readable. The save request does not read this field and takes the number
                // from PrefManager instead.
                if (!mobileNoText.getText().toString().matches("Not Available")) {
                    mobileNoEdit.setText(mobileNoText.getText().toString());
                    mobileNoEdit.setEnabled(false);
                    mobileNoEdit.setTextColor(Color.parseColor("#000000"));
                }

                if (!emailText.getText().toString().matches("Not Available")) {
                    emailEdit.setText(emailText.getText().toString());
                }
            }
        });

        // Save validates first, and the network call happens only when every check passes.
        basicInfoSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePackersAndMoversGeneralInfo();
            }
        });

        // Cancel restores view mode without clearing the form. Typed text stays until the next
        // Edit tap overwrites the fields whose values are not placeholders.
        basicInfoCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basicInfoLayout.setVisibility(View.VISIBLE);
                basicInfoEditButton.setVisibility(View.VISIBLE);
                basicInfoEditLayout.setVisibility(View.GONE);
                basicInfoSaveButton.setVisibility(View.GONE);
                basicInfoCancelButton.setVisibility(View.GONE);
            }
        });

        panNoText = rootView.findViewById(R.id.panNo);
        panNoEdit = rootView.findViewById(R.id.panNoEdit);

        tinCinNoText = rootView.findViewById(R.id.TIN_CIN_No);
        gstNoText = rootView.findViewById(R.id.GSTNo);
        tinCinNoEdit = rootView.findViewById(R.id.TIN_CIN_NoEdit);
        gstNoEdit = rootView.findViewById(R.id.GSTNoEdit);
        companyInfoLayout = rootView.findViewById(R.id.companyInfo);
        companyInfoEditLayout = rootView.findViewById(R.id.companyInfoEdit);
        companyInfoEditLayout.setVisibility(View.GONE);
        companyInfoEditButton = rootView.findViewById(R.id.btnCompanyInfoEdit);
        companyInfoSaveButton = rootView.findViewById(R.id.btnCompanyInfoSave);
        companyInfoCancelButton = rootView.findViewById(R.id.btnCompanyInfoCancel);

        // Same view-to-edit swap as the basic section, copying PAN, TIN/CIN and GST in upper case.
        companyInfoEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyInfoLayout.setVisibility(View.GONE);
                companyInfoEditButton.setVisibility(View.GONE);
                companyInfoEditLayout.setVisibility(View.VISIBLE);
                companyInfoSaveButton.setVisibility(View.VISIBLE);
                companyInfoCancelButton.setVisibility(View.VISIBLE);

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

                // PAN and GST stay editable unless the member is verified and the field already
                // has a value. A verified member with a PAN on file and no GST gets a locked PAN
                // field and an open GST field, while an unverified member can edit both.
                panNoEdit.setEnabled(!isVerified || TextUtils.isEmpty(panNoEdit.getText().toString()));
                gstNoEdit.setEnabled(!isVerified || TextUtils.isEmpty(gstNoEdit.getText().toString()));
            }
        });

        companyInfoSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePackersAndMoversCompanyInfo();
            }
        });

        // Cancel only toggles visibility back, and any typed text stays in the form.
        companyInfoCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyInfoLayout.setVisibility(View.VISIBLE);
                companyInfoEditButton.setVisibility(View.VISIBLE);
                companyInfoEditLayout.setVisibility(View.GONE);
                companyInfoSaveButton.setVisibility(View.GONE);
                companyInfoCancelButton.setVisibility(View.GONE);
            }
        });

        address1Text = rootView.findViewById(R.id.address1);
        address2Text = rootView.findViewById(R.id.address2);
        pincodeText = rootView.findViewById(R.id.pincode);
        TextView countryText = rootView.findViewById(R.id.country);
        stateText = rootView.findViewById(R.id.state);
        districtText = rootView.findViewById(R.id.district);
        cityText = rootView.findViewById(R.id.city);
        areaText = rootView.findViewById(R.id.area);
        addressLine1Edit = rootView.findViewById(R.id.addressLine1Edit);
        addressLine2Edit = rootView.findViewById(R.id.addressLine2Edit);
        countryEdit = rootView.findViewById(R.id.countryEdit);
        stateSpinner = rootView.findViewById(R.id.stateEdit);
        StateError = rootView.findViewById(R.id.stateError);
        districtSpinner = rootView.findViewById(R.id.districtEdit);
        DistrictError = rootView.findViewById(R.id.districtError);
        citySpinner = rootView.findViewById(R.id.cityEdit);
        CityError = rootView.findViewById(R.id.cityError);
        areaSpinner = rootView.findViewById(R.id.areaEdit);
        AreaError = rootView.findViewById(R.id.areaError);
        addressInfoEditLayout = rootView.findViewById(R.id.addressInfoEditLayout);
        addressInfoEditLayout.setVisibility(View.GONE);

        addressInfoLayout = rootView.findViewById(R.id.addressInfoLayout);
        addInfoEditButton = rootView.findViewById(R.id.btnAddInfoEdit);
        addressInfoSaveButton = rootView.findViewById(R.id.btnAddressInfoSave);
        addressInfoCancelButton = rootView.findViewById(R.id.btnAddressInfoCancel);

        // The address edit button is hidden for verified members, so they cannot open the address
        // form from this screen.
        if (isVerified)
            addInfoEditButton.setVisibility(View.GONE);
        else
            addInfoEditButton.setVisibility(View.VISIBLE);

        addInfoEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInfoLayout.setVisibility(View.GONE);
                addInfoEditButton.setVisibility(View.GONE);
                addressInfoEditLayout.setVisibility(View.VISIBLE);
                addressInfoSaveButton.setVisibility(View.VISIBLE);
                addressInfoCancelButton.setVisibility(View.VISIBLE);

                // Country is fixed: it is filled with India and disabled each time the form opens.
                countryEdit.setText("India");
                countryEdit.setTextColor(Color.parseColor("#000000"));
                countryEdit.setEnabled(false);

                // States are fetched on every open of the form. The reply's setStateSpinner
                // preselects the stored stateId, which starts the district, city and area loads in
                // turn.
                if (Config.checkInternetConnectionAndInternetAccess(activity))
                    BindStateData();
                else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText("Internet Error!");
                    dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            BindStateData();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                // Address lines are copied over unless they hold the placeholder. The spinners get
                // their selections from the stored ids instead.
                if (!address1Text.getText().toString().matches("Not Available")) {
                    addressLine1Edit.setText(address1Text.getText().toString());
                }

                if (!address2Text.getText().toString().matches("Not Available")) {
                    addressLine2Edit.setText(address2Text.getText().toString());
                }
            }
        });

        // The state listener drives the cascade. A real pick (position above 0) hides the state
        // error, records the id and loads districts. Picking the placeholder resets the lower ids
        // to "0" and detaches their adapters, so no stale district, city or area stays selected.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    StateError.setVisibility(View.GONE);
                    // The position indexes the parallel ids list, so position 2 gives
                    // stateIds.get(2), the second state in the server's list.
                    stateId = stateIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        BindDistrictData();
                    else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        final TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btnOk = dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindDistrictData();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();

                    }
                } else if (position == 0) {
                    districtId = "0";
                    cityId = "0";
                    areaId = "0";
                    // With a null adapter a spinner reports position -1, which the district, city
                    // and area checks in the address save treat as missing.
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same pattern one level down. A real district pick loads cities, and the placeholder
        // clears the city and area ids and lists.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    DistrictError.setVisibility(View.GONE);
                    districtId = districtIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        BindCityData();
                    else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        final TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btnOk = dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindCityData();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    cityId = "0";
                    areaId = "0";
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A real city pick loads areas, and the placeholder clears only the area id and list.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    CityError.setVisibility(View.GONE);
                    cityId = cityIds.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        BindAreaData();
                    else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        final TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btnOk = dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindAreaData();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    areaId = "0";
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The last level. A real pick records areaId and hides the area error. Picking the
        // placeholder leaves areaId unchanged, and the address check catches position 0 instead.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    areaId = areaIds.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addressInfoSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePackersAndMoversAddressInfo();
            }
        });

        // Cancel restores view mode and keeps the spinner lists and ids as they are.
        addressInfoCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInfoLayout.setVisibility(View.VISIBLE);
                addInfoEditButton.setVisibility(View.VISIBLE);
                addressInfoEditLayout.setVisibility(View.GONE);
                addressInfoSaveButton.setVisibility(View.GONE);
                addressInfoCancelButton.setVisibility(View.GONE);
            }
        });

        // The profile fetch comes last, after all the views its reply fills have been bound.
        if (Config.checkInternetConnectionAndInternetAccess(activity))
            packersMoversProfileByLoginIdMethod();
        else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            final TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btnOk = dialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    packersMoversProfileByLoginIdMethod();
                }
            });
            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
            btnCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        return rootView;
    }

    /**
     * Asks the server whether the member's KYC is complete, and shows the KYC link only when it is
     * not and the role id is not 8. A not-authorised reply logs out and closes the task, and a
     * non-200 code or a network failure opens a retry dialog.
     */
    private void bindCheckKYCComplete() {
        String lastLoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // The request body is built by RequestResponseDataUtil from the login id and last login
        // time in PrefManager, the same pair the other member requests send.
        JsonObject jsonObject = new RequestResponseDataUtil().isKYCVerified(lastLoginId, lastLoginTime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Read before the status check, but only the 200 branch uses it, since Retrofit
                // gives a null body for codes outside 2xx.
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        // decryptResponse turns the Gson reply into an org.json object whose flags
                        // are read next. A missing key throws JSONException, which is only
                        // printed, so the link keeps its current visibility.
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // This local flag shadows the isVerified field, so the reply
                                // changes only the link, not the banner or the edit locks.
                                boolean isVerified = responseObject.getBoolean("IsVerified");
                                if (!isVerified) {
                                    // Unverified members see the link unless their role id is 8.
                                    if (Config.prefManager.getMemberRoleId() != 8)
                                        kycLinkText.setVisibility(View.VISIBLE);
                                    else
                                        kycLinkText.setVisibility(View.GONE);
                                } else
                                    kycLinkText.setVisibility(View.GONE);
                            } else {
                                // Not authorised: Config.logout runs first, the server's message
                                // is toasted, then finishAffinity closes this activity and the
                                // ones below it in the task that share its affinity.
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // IsValid false only shows the server's message, and the link keeps
                            // its layout visibility.
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Error dialog for an HTTP status other than 200. Here Cancel stays visible
                    // and closes the activity stack, while OK repeats the request.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    // The header joins the status message and code, for example "Not Found - 404".
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry queues a fresh call and then dismisses this dialog. A
                            // failing retry opens a new dialog of the same kind, so retries can
                            // repeat with no limit.
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                // Network failure, meaning no reply at all. It opens the same two-button dialog
                // with a generic error header.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Fetches the profile and fills the header, the read-only views of all three sections,
     * PrefManager's full name and the four address ids. It runs at start and again after each
     * successful save, so view mode shows what the server stored.
     */
    private void packersMoversProfileByLoginIdMethod() {
        // A fresh wait dialog replaces any earlier one in the shared field. The user cannot
        // dismiss it, and it is closed in both callbacks.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String lastLoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject objects = new RequestResponseDataUtil().packersAndMoversProfileByLoginId(lastLoginId, lastLoginTime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.PackersMoversProfileByLoginId, objects).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The wait dialog is dismissed first, so every later branch, error dialogs
                // included, appears without it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // The member data comes as a JSON string under PackersAndMover and
                                // is parsed a second time.
                                JSONObject jsonObject = new JSONObject(responseObject.getString("PackersAndMover"));
                                // A last name that is empty or the text "null" is left out. For
                                // FirstName "Ab" and LastName "null", the header shows "Ab " with
                                // a trailing space and the stored name is "Ab". With LastName
                                // "Cd", both read "Ab Cd".
                                fullNameText.setText(jsonObject.getString("FirstName") + " " + (jsonObject.getString("LastName") != null && !jsonObject.getString("LastName").isEmpty()
                                        && !jsonObject.getString("LastName").equals("null") ? jsonObject.getString("LastName") : ""));
                                profileMobileText.setText(jsonObject.getString("UserName"));
                                String fullName = jsonObject.getString("FirstName") + ((jsonObject.getString("LastName") != null && !jsonObject.getString("LastName").isEmpty() && !jsonObject.getString("LastName").equals("null")) ? (" " + jsonObject.getString("LastName")) : "");
                                // Written on each successful profile load, so PrefManager holds
                                // the name as the server last returned it.
                                Config.prefManager.setFullName(fullName);

                                // The optional fields follow one rule. Android's org.json
                                // getString turns a JSON null into the text "null", so a value
                                // that is empty or "null" shows as "Not Available", the exact text
                                // the edit buttons skip when copying.
                                if (jsonObject.getString("CompanyName") != null && !jsonObject.getString("CompanyName").isEmpty()
                                        && !jsonObject.getString("CompanyName").equals("null")) {
                                    companyNameText.setText(jsonObject.getString("CompanyName"));
                                } else {
                                    companyNameText.setText("Not Available");
                                }

                                // FirstName and UserName are shown as given, without the
                                // placeholder check.
                                firstNameText.setText(jsonObject.getString("FirstName"));

                                if (jsonObject.getString("LastName") != null && !jsonObject.getString("LastName").isEmpty()
                                        && !jsonObject.getString("LastName").equals("null")) {
                                    lastNameText.setText(jsonObject.getString("LastName"));
                                } else {
                                    lastNameText.setText("Not Available");
                                }

                                mobileNoText.setText(jsonObject.getString("UserName"));

                                if (jsonObject.getString("PANNo") != null && !jsonObject.getString("PANNo").isEmpty()
                                        && !jsonObject.getString("PANNo").equals("null")) {
                                    // PAN, TIN and GST are upper-cased here, and the edit button
                                    // upper-cases them again when copying.
                                    panNoText.setText(jsonObject.getString("PANNo").toUpperCase());
                                } else {
                                    panNoText.setText("Not Available");
                                }

                                if (jsonObject.getString("TinNo") != null && !jsonObject.getString("TinNo").isEmpty()
                                        && !jsonObject.getString("TinNo").equals("null")) {
                                    tinCinNoText.setText(jsonObject.getString("TinNo").toUpperCase());
                                } else {
                                    tinCinNoText.setText("Not Available");
                                }

                                if (jsonObject.getString("GSTNo") != null && !jsonObject.getString("GSTNo").isEmpty()
                                        && !jsonObject.getString("GSTNo").equals("null")) {
                                    gstNoText.setText(jsonObject.getString("GSTNo").toUpperCase());
                                } else {
                                    gstNoText.setText("Not Available");
                                }

                                // Read before the email branch, so the text color and the hint
                                // depend on it. The same field also gates the verify tap.
                                emailVerified = jsonObject.getBoolean("IsEmailVerified");

                                // Three cases. An unverified address shows in red_dark with the
                                // verify hint visible, a verified one in green_dark with the hint
                                // hidden, and a missing one shows the placeholder with the hint
                                // hidden.
                                if (jsonObject.getString("Email") != null && !jsonObject.getString("Email").isEmpty()
                                        && !jsonObject.getString("Email").equals("null") && !emailVerified) {
                                    emailText.setText(jsonObject.getString("Email"));
                                    emailText.setTextColor(activity.getResources().getColor(R.color.red_dark));
                                    emailContentText.setVisibility(View.VISIBLE);
                                } else if (jsonObject.getString("Email") != null && !jsonObject.getString("Email").isEmpty()
                                        && !jsonObject.getString("Email").equals("null") && emailVerified) {
                                    emailText.setText(jsonObject.getString("Email"));
                                    emailText.setTextColor(activity.getResources().getColor(R.color.green_dark));
                                    emailContentText.setVisibility(View.GONE);
                                } else {
                                    emailText.setText("Not Available");
                                    emailContentText.setVisibility(View.GONE);
                                }

                                if (jsonObject.getString("AddressLine1") != null && !jsonObject.getString("AddressLine1").isEmpty()
                                        && !jsonObject.getString("AddressLine1").equals("null")) {
                                    address1Text.setText(jsonObject.getString("AddressLine1"));
                                } else {
                                    address1Text.setText("Not Available");
                                }

                                if (jsonObject.getString("AddressLine2") != null && !jsonObject.getString("AddressLine2").isEmpty()
                                        && !jsonObject.getString("AddressLine2").equals("null")) {
                                    address2Text.setText(jsonObject.getString("AddressLine2"));
                                } else {
                                    address2Text.setText("Not Available");
                                }

                                if (jsonObject.getString("PinCode") != null && !jsonObject.getString("PinCode").isEmpty()
                                        && !jsonObject.getString("PinCode").equals("null")) {
                                    pincodeText.setText(jsonObject.getString("PinCode"));
                                } else {
                                    pincodeText.setText("Not Available");
                                }

                                if (jsonObject.getString("State") != null && !jsonObject.getString("State").isEmpty()
                                        && !jsonObject.getString("State").equals("null")) {
                                    stateText.setText(jsonObject.getString("State"));
                                } else {
                                    stateText.setText("Not Available");
                                }

                                if (jsonObject.getString("District") != null && !jsonObject.getString("District").isEmpty()
                                        && !jsonObject.getString("District").equals("null")) {
                                    districtText.setText(jsonObject.getString("District"));
                                } else {
                                    districtText.setText("Not Available");
                                }

                                if (jsonObject.getString("City") != null && !jsonObject.getString("City").isEmpty()
                                        && !jsonObject.getString("City").equals("null")) {
                                    cityText.setText(jsonObject.getString("City"));
                                } else {
                                    cityText.setText("Not Available");
                                }

                                if (jsonObject.getString("Area") != null && !jsonObject.getString("Area").isEmpty()
                                        && !jsonObject.getString("Area").equals("null")) {
                                    areaText.setText(jsonObject.getString("Area"));
                                } else {
                                    areaText.setText("Not Available");
                                }

                                // The stored ids are copied as strings, and the next opening of
                                // the address form uses them to preselect each spinner level.
                                stateId = jsonObject.getString("StateId");
                                districtId = jsonObject.getString("DistrictId");
                                cityId = jsonObject.getString("CityId");
                                areaId = jsonObject.getString("AreaId");
                            } else {
                                // Not authorised: logout, toast and finishAffinity, the same
                                // sequence as in the KYC check.
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A JSONException stops the fill at the first bad key. Views set before it
                        // keep their new values, and later ones keep their old values.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry reruns the whole fetch, including a new wait dialog.
                            packersMoversProfileByLoginIdMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        packersMoversProfileByLoginIdMethod();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Asks the server to send a verification email and toasts the server's message whether IsSend
     * is true or false. The status and failure handling match the other requests.
     */
    private void CheckEmailVerification() {
        String lastLoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().emailVerification(lastLoginId, lastLoginTime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.EmailVerification, jsonObject).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                boolean IsSend = responseObject.getBoolean("IsSend");
                                if (IsSend) {
                                    Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckEmailVerification();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckEmailVerification();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Loads the service-type list into serviceTypeNames and serviceTypeIds, then rebinds the
     * suggestion adapter to the new names.
     */
    private void BindPackersAndMoversType() {
        String lastLoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().packersAndMoverTypes(lastLoginId, lastLoginTime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.PackersAndMoverTypes, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // New lists are made on each call, so a repeat call does not
                                // append to the old ones.
                                serviceTypeNames = new ArrayList<>();
                                serviceTypeIds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(responseObject.getString("PackersAndMoversTypeList"));
                                // The placeholder "Select" with id "0" comes first, which keeps
                                // names and ids aligned in the same way as the address lists.
                                serviceTypeNames.add("Select");
                                serviceTypeIds.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    serviceTypeNames.add(jsonObject.getString("Name"));
                                    serviceTypeIds.add(jsonObject.getString("Id"));
                                }
                                // The field's suggestions follow the new list.
                                serviceTypeEdit.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1, serviceTypeNames));
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindPackersAndMoversType();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindPackersAndMoversType();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Checks the basic form and saves only when every check passes. Later checks overwrite
     * focusView, so focus lands on the last failing field in check order, and company name is
     * checked last. With a bad email and a four-letter company name, both show errors but company
     * name gets focus.
     */
    private void savePackersAndMoversGeneralInfo() {
        companyNameEdit.setError(null);
        firstNameEdit.setError(null);
        mobileNoEdit.setError(null);

        View focusView = null;
        boolean cancel = false;

        if (!TextUtils.isEmpty(emailEdit.getText().toString()) && !emailEdit.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            emailEdit.setError(getText(R.string.invalid_email));
            focusView = emailEdit;
            cancel = true;
        }

        // Last name is optional. When given, the whole text must be 1 to 20 letters, spaces or
        // apostrophes, so "ab c" passes and "ab1" fails.
        if (!TextUtils.isEmpty(lastNameEdit.getText().toString()) && !lastNameEdit.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            lastNameEdit.setError(getText(R.string.last_name_alphabet));
            focusView = lastNameEdit;
            cancel = true;
        }

        // First name is required and follows the same 1-to-20 character rule as last name.
        if (TextUtils.isEmpty(firstNameEdit.getText().toString())) {
            firstNameEdit.setError(getText(R.string.provide_first_name));
            focusView = firstNameEdit;
            cancel = true;
        } else if (!firstNameEdit.getText().toString().matches("^[a-zA-Z ']{1,20}")) {
            firstNameEdit.setError(getText(R.string.first_name_alphabet));
            focusView = firstNameEdit;
            cancel = true;
        }

        // Company name has no empty check of its own, but the pattern needs 5 to 100 letters,
        // digits, spaces, apostrophes, dots or ampersands, so an empty field fails as well. "A &
        // B", at 5 characters, passes, and "ABCD" fails.
        if (!companyNameEdit.getText().toString().matches("^[a-zA-Z0-9 '.&]{5,100}")) {
            companyNameEdit.setError(getText(R.string.company_name_character));
            focusView = companyNameEdit;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't save and focus the form field with an error.
            focusView.requestFocus();
        } else {
            // With a connection the save goes out at once. Otherwise OK on the no-internet dialog
            // sends it.
            if (Config.checkInternetConnectionAndInternetAccess(activity))
                savePackersMoversGeneralInformationMethod();
            else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        savePackersMoversGeneralInformationMethod();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Checks the company form: GST and TIN/CIN are optional and PAN is required. Focus ends on the
     * last failing field in the order GST, PAN, TIN/CIN.
     */
    private void savePackersAndMoversCompanyInfo() {
        panNoEdit.setError(null);
        tinCinNoEdit.setError(null);
        gstNoEdit.setError(null);

        View focusView = null;
        boolean cancel = false;

        // GST is optional. When given, it must be exactly 15 characters: 2 digits, 5 letters, 4
        // digits, 1 letter, 1 letter or digit, 'Z' and 1 letter or digit. For example,
        // "22ABCDE1234F1Z5" passes.
        if (!gstNoEdit.getText().toString().matches("[0-9]{2}[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}[a-zA-Z0-9]{1}[zZ]{1}[a-zA-Z0-9]{1}") && gstNoEdit.getText().toString().length() != 0) {
            gstNoEdit.setError("Invalid GST Number.");
            focusView = gstNoEdit;
            cancel = true;
        }

        // PAN must be exactly 5 letters, 4 digits and 1 letter, in either case, so "abcde1234f"
        // and "ABCDE1234F" both pass while "ABCD1234F" fails.
        if (TextUtils.isEmpty(panNoEdit.getText().toString())) {
            panNoEdit.setError(getText(R.string.provide_pan_no));
            focusView = panNoEdit;
            cancel = true;
        } else if (!panNoEdit.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
            panNoEdit.setError(getText(R.string.invalid_pan_no));
            focusView = panNoEdit;
            cancel = true;
        }

        // TIN/CIN is optional. When given, the whole value must be 11 to 21 letters or digits.
        if (!tinCinNoEdit.getText().toString().matches("^[a-zA-Z0-9]{11,21}$") && tinCinNoEdit.getText().toString().length() != 0) {
            tinCinNoEdit.setError("Invalid TIN/CIN Number");
            focusView = tinCinNoEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't save and focus the form field with an error.
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(activity))
                savePackersMoversCompanyInformationMethod();
            else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        savePackersMoversCompanyInformationMethod();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    private void savePackersAndMoversAddressInfo() {
        addressLine1Edit.setError(null);

        View focusView = null;
        boolean cancel = false;

        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(R.string.select_state);
            // setTextSize takes scaled pixels as a float, and the long 12L widens to 12f.
            StateError.setTextSize(12L);
            focusView = stateSpinner;
            cancel = true;
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }
        // The district, city and area checks use <= 0, which also catches -1, the position a
        // spinner reports with no adapter, as after a state reset.
        if (districtSpinner.getSelectedItemPosition() <= 0) {
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(R.string.select_district);
            DistrictError.setTextSize(12L);
            focusView = districtSpinner;
            cancel = true;
        } else if (districtSpinner.getSelectedItemPosition() > 0) {
            DistrictError.setVisibility(View.GONE);
        }
        if (citySpinner.getSelectedItemPosition() <= 0) {
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(R.string.select_city);
            CityError.setTextSize(12L);
            focusView = citySpinner;
            cancel = true;
        } else if (citySpinner.getSelectedItemPosition() > 0) {
            CityError.setVisibility(View.GONE);
        }
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(R.string.select_area);
            AreaError.setTextSize(12L);
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }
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
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Only after every address check passes is the save sent, directly or through the
            // no-internet dialog.
            if (Config.checkInternetConnectionAndInternetAccess(activity))
                savePackersMoversAddressInformationMethod();
            else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        savePackersMoversAddressInformationMethod();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Service type names and ids, parallel lists that hold "Select" and "0" at index 0 once
     * loaded. The names list starts empty so that the first adapter in onCreateView has a list to
     * wrap.
     */
    ArrayList<String> serviceTypeNames = new ArrayList<>(), serviceTypeIds = new ArrayList<>();

    /**
     * Loads all states. Unlike the other list requests, it sends no body and reads "States"
     * without checking IsValid or authorisation, then fills the spinner through setStateSpinner.
     */
    private void BindStateData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        // The lists are rebuilt from scratch on each form open, with "Select
                        // State" and "0" at index 0.
                        stateNames = new ArrayList<>();
                        stateIds = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("States"));
                        stateNames.add("Select State");
                        stateIds.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            stateNames.add(jObject.getString("Name"));
                            stateIds.add(jObject.getString("Id"));
                        }
                        // setStateSpinner runs only after a full parse, so a JSONException leaves
                        // the spinner as it was.
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindStateData();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Binds stateNames to the state spinner. When a stored stateId exists, its row is selected,
     * which makes the state listener load that state's districts; with stateId "0" the placeholder
     * stays.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, stateNames);
        stateSpinner.setAdapter(dataAdapter);
        if (stateId != null && !stateId.equals("0")) {
            // indexOf finds the row by the id's text, so stateIds ["0", "12", "7"] with stateId
            // "7" gives row 2.
            int indexOfState = stateIds.indexOf(stateId);
            stateSpinner.setSelection(indexOfState);
        }
    }

    /**
     * Loads the districts of stateId. An IsValid false reply only shows a short toast, and this
     * list has no authorisation check.
     */
    private void BindDistrictData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The id is kept as a string in the field and parsed to an int for the request body.
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(stateId));
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            // Rebuilt lists with "Select District" and "0" at index 0, keeping
                            // positions aligned with ids.
                            districtNames = new ArrayList<>();
                            districtIds = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseObject.getString("Districts"));
                            districtNames.add("Select District");
                            districtIds.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                districtNames.add(jObject.getString("Name"));
                                districtIds.add(jObject.getString("Id"));
                            }
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindDistrictData();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Binds districtNames and preselects districtId in the same way as the state spinner, which in
     * turn triggers the city load.
     */
    private void setDistrictSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, districtNames);
        districtSpinner.setAdapter(dataAdapter);
        if (districtId != null && !districtId.equals("0")) {
            int indexOfDistrict = districtIds.indexOf(districtId);
            districtSpinner.setSelection(indexOfDistrict);
        }
    }

    /**
     * Loads the cities of districtId, following the same flow as the district load but reading
     * "Cities".
     */
    private void BindCityData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(districtId));
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            cityNames = new ArrayList<>();
                            cityIds = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseObject.getString("Cities"));
                            cityNames.add("Select City");
                            cityIds.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                cityNames.add(jObject.getString("Name"));
                                cityIds.add(jObject.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindCityData();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Binds cityNames and preselects cityId, which lets the city listener start the area load.
     */
    private void setCitySpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, cityNames);
        citySpinner.setAdapter(dataAdapter);
        if (cityId != null && !cityId.equals("0")) {
            int indexOfCity = cityIds.indexOf(cityId);
            citySpinner.setSelection(indexOfCity);
        }
    }

    /**
     * Loads the areas of cityId, which come under the key "AreaList".
     */
    private void BindAreaData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(cityId));
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            areaNames = new ArrayList<>();
                            areaIds = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseObject.getString("AreaList"));
                            areaNames.add("Select Area");
                            areaIds.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                areaNames.add(jObject.getString("Name"));
                                areaIds.add(jObject.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindAreaData();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindAreaData();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Binds areaNames and preselects areaId. The area listener then stores that id again and hides
     * the area error, which ends the cascade.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, areaNames);
        areaSpinner.setAdapter(dataAdapter);
        if (areaId != null && !areaId.equals("0")) {
            int indexOfArea = areaIds.indexOf(areaId);
            areaSpinner.setSelection(indexOfArea);
        }
    }

    /**
     * Posts the basic form. The login id fills three request values (last login id, user id and
     * requester id), and ConfigForAPIURL.requestById goes in the requestBy slot.
     */
    private void savePackersMoversGeneralInformationMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String lastLoginId = Config.prefManager.getLoginId();
        String userId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String companyName = companyNameEdit.getText().toString().trim();
        String firstName = firstNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();
        // The mobile number comes from PrefManager, not from the disabled edit field.
        String mobileNo = Config.prefManager.getMobileNumber();
        String email = emailEdit.getText().toString().trim();
        String requestBy = ConfigForAPIURL.requestById;
        String requestById = Config.prefManager.getLoginId();
        JsonObject jsonObject = new RequestResponseDataUtil().savePackersMoversGeneralInformation(lastLoginId, userId, lastLoginTime, companyName,
                firstName, lastName, mobileNo, email, requestBy, requestById);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SavePackersMoversGeneralInformation, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            // Save replies carry an extra IsAuthorisedOwner flag, checked before
                            // IsAuthorisedUser. Only a false owner flag logs out; a false user
                            // flag only toasts the message and leaves the form open.
                            boolean IsAuthorisedOwner = responseObject.getBoolean("IsAuthorisedOwner");
                            if (IsAuthorisedOwner) {
                                boolean IsAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    boolean IsSaved = responseObject.getBoolean("IsSaved");
                                    if (IsSaved) {
                                        // On success the section returns to view mode and the
                                        // profile is fetched again, so the view texts show the
                                        // saved values.
                                        basicInfoLayout.setVisibility(View.VISIBLE);
                                        basicInfoEditButton.setVisibility(View.VISIBLE);
                                        basicInfoEditLayout.setVisibility(View.GONE);
                                        basicInfoSaveButton.setVisibility(View.GONE);
                                        basicInfoCancelButton.setVisibility(View.GONE);
                                        if (Config.checkInternetConnectionAndInternetAccess(activity))
                                            packersMoversProfileByLoginIdMethod();
                                        else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                                            final TextView header = dialog.findViewById(R.id.header);
                                            header.setText("Internet Error!");
                                            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                            btnOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    packersMoversProfileByLoginIdMethod();
                                                }
                                            });
                                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                            btnCancel.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();


                                        }
                                        // The success message is toasted after the refetch is
                                        // queued or its offline dialog is shown.
                                        Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry rebuilds the request from the form as it is at that moment,
                            // since the method reads the fields again.
                            savePackersMoversGeneralInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePackersMoversGeneralInformationMethod();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Posts the trimmed PAN, TIN/CIN and GST text exactly as typed, without upper-casing. The
     * login id fills the login, user and last-requester slots.
     */
    private void savePackersMoversCompanyInformationMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String lastLoginId = Config.prefManager.getLoginId();
        String userId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String companyPan = panNoEdit.getText().toString().trim();
        String tinNo = tinCinNoEdit.getText().toString().trim();
        String gstNo = gstNoEdit.getText().toString().trim();
        String requestById = ConfigForAPIURL.requestById;
        String lastRequestById = Config.prefManager.getLoginId();
        JsonObject jsonObject = new RequestResponseDataUtil().savePackersMoversCompanyInformation(lastLoginId, userId, lastLoginTime, companyPan,
                tinNo, gstNo, requestById, lastRequestById);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SavePackersMoversCompanyInformation, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedOwner = responseObject.getBoolean("IsAuthorisedOwner");
                            if (IsAuthorisedOwner) {
                                boolean IsAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    boolean IsSaved = responseObject.getBoolean("IsSaved");
                                    if (IsSaved) {
                                        companyInfoLayout.setVisibility(View.VISIBLE);
                                        companyInfoEditButton.setVisibility(View.VISIBLE);
                                        companyInfoEditLayout.setVisibility(View.GONE);
                                        companyInfoSaveButton.setVisibility(View.GONE);
                                        companyInfoCancelButton.setVisibility(View.GONE);
                                        // Here the message is toasted before the refetch, the
                                        // reverse of the basic save.
                                        Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                        if (Config.checkInternetConnectionAndInternetAccess(activity))
                                            packersMoversProfileByLoginIdMethod();
                                        else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                                            final TextView header = dialog.findViewById(R.id.header);
                                            header.setText("Internet Error!");
                                            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                            btnOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    packersMoversProfileByLoginIdMethod();
                                                }
                                            });
                                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                            btnCancel.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    } else {
                                        Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            savePackersMoversCompanyInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePackersMoversCompanyInformationMethod();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Posts the address form. Of the location, only areaId is sent, and the state, district and
     * city ids are not part of the request.
     */
    private void savePackersMoversAddressInformationMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String lastLoginId = Config.prefManager.getLoginId();
        String userId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String address1 = addressLine1Edit.getText().toString().trim();
        String address2 = addressLine2Edit.getText().toString().trim();
        // areaId holds either the stored id from the profile or the last real pick in the area
        // spinner.
        String area = areaId;
        String requestBy = ConfigForAPIURL.requestById;
        String requestById = Config.prefManager.getLoginId();
        JsonObject jsonObject = new RequestResponseDataUtil().savePackersMoversAddressInformation(lastLoginId, userId, lastLoginTime, address1,
                address2, area, requestBy, requestById);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SavePackersMoversAddressInformation, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject resObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(resObject);
                        boolean IsValid = responseObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedOwner = responseObject.getBoolean("IsAuthorisedOwner");
                            if (IsAuthorisedOwner) {
                                boolean IsAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    boolean IsSaved = responseObject.getBoolean("IsSaved");
                                    if (IsSaved) {
                                        // On success the address section returns to view mode, and
                                        // the refetch refreshes the address texts and the stored
                                        // ids.
                                        addressInfoLayout.setVisibility(View.VISIBLE);
                                        addInfoEditButton.setVisibility(View.VISIBLE);
                                        addressInfoEditLayout.setVisibility(View.GONE);
                                        addressInfoSaveButton.setVisibility(View.GONE);
                                        addressInfoCancelButton.setVisibility(View.GONE);
                                        Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                        if (Config.checkInternetConnectionAndInternetAccess(activity))
                                            packersMoversProfileByLoginIdMethod();
                                        else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                                            final TextView header = dialog.findViewById(R.id.header);
                                            header.setText("Internet Error!");
                                            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                            btnOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    packersMoversProfileByLoginIdMethod();
                                                }
                                            });
                                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                            btnCancel.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    } else {
                                        Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            savePackersMoversAddressInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));

                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePackersMoversAddressInformationMethod();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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

    static {
        // Runs once, when the class is first initialised, and loads the native library named
        // "native-lib". If it cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
        // class initialisation fails.
        System.loadLibrary("native-lib");
    }
}
