package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for posting a load in one of two modes: full load (firstLoad true) or part load. Id
 * fields hold 0 until the user picks a value, and 0 is read as "nothing chosen" throughout.
 */
public class UpdatedPostALoad extends Fragment{

    /**
     * Static, so these fields are shared by every instance of this fragment and outlive any single
     * view.
     */
    public static EditText date;
    public static EditText PartLoadDate;
    public Button plSubmit;
    /**
     * Chooses the submit path: true sends attemptLoadPost, false sends attemptPartLoadPost. Only
     * the mode radio group changes it.
     */
    boolean firstLoad = true;
    boolean dateEnabled = true;
    /**
     * True only while the third schedule option (week days) is selected.
     */
    boolean dayRequired = false;
    Activity activity = null;
    View rootView;
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();
    ArrayList<String> itemList = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> partLoadMaterialIds = new ArrayList<>();
    ArrayList<String> partLoadWeightIds = new ArrayList<>();
    ArrayList<String> partLoadPickupIds = new ArrayList<>();
    ArrayList<Integer> cityIds;
    ArrayList<String> bodyTypeNames;
    TextView destinationLabel;
    TextView dayError;
    LinearLayout partLoadLayout,dateLayout,dimensionLayout;
    LinearLayout truckTypeListLayout,freightLayout;
    MaterialEditText dropPincode,destinationPincodeInput;
    MaterialAutoCompleteTextView fullLoadFromCityAutoComplete,partLoadFromCityAutoComplete,
            destinationCityInput,destinationPincodeInput2;
    Spinner partLoadMaterialSpinner,destinationStateSpinner,truckTypeSpinner;
    /**
     * Holds the date as month, day and year separated by spaces, unlike the slash form shown in
     * the date fields.
     */
    public static String DateText= "";
    public static String PartLoadDateText= "";
    MaterialEditText partLoadQuantityInput;
    Spinner partLoadLoadTypeSpinner,materialSpinner,weightSpinner;
    TextView materialLabel;
    TextView materialError,amountLabel;
    TextView truckTypeError,freightSummaryText;
    TextView weightError;
    static TextView dateError;
    TextView partLoadPickupError;
    Button addExpectedFreightButton;
    ImageView addImagesView;
    LinearLayout partLoadContainer;
    AddExpectedFreight expectedFreight;
    CheckBox dayCheckBox1,dayCheckBox2,dayCheckBox3,dayCheckBox4,dayCheckBox5,dayCheckBox6,dayCheckBox7;
    RecyclerView.LayoutManager truckTypeLayoutManager,bodyTypeLayoutManager;
    private RecyclerView mRVFishPrice,nRVFishPrice;
    Spinner fullLoadCapacitySpinner,noOfTrucksSpinner;
    RadioGroup loadTypeGroup,bodyTypeRadioGroup;
    TextView freightAmountLabel;
    ProgressDialog progressDialog;
    /**
     * Zero means no city, schedule or selection has been picked yet. The mode switch resets these
     * back to zero.
     */
    int fromCityId=0,destinationCityId=0,partLoadFromCityId=0,partLoadDestinationCityId=0,dateTypeIndex=0;
    int materialId = 0,weightId = 0,truckTypeId=0, partLoadMaterialId, partLoadTypeId,partLoadCapacity;
    TextView distanceText ;
    String currentCity;
    String currentDistrict;
    Geocoder geocoder;
    GPSTracker gpsTracker;
    double latitude, longitude;
    List<Address> addressList;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.updated_post_a_load, container, false);

        activity = getActivity();
        if(activity!=null) activity.setTitle(R.string.post_a_load);

        // The shared PrefManager is created lazily, so the role lookup in the link handler below
        // has one to read.
        if(Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        TextView txt = rootView.findViewById(R.id.animatedTextView);
        txt.setSelected(true);

        truckTypeListLayout = rootView.findViewById(R.id.truckTypeListLL);

        freightSummaryText = rootView.findViewById(R.id.truckTypeText);

        truckTypeLayoutManager = new LinearLayoutManager(getActivity());
        bodyTypeLayoutManager = new LinearLayoutManager(getActivity());

        mRVFishPrice = rootView.findViewById(R.id.body_type_list);
        nRVFishPrice = rootView.findViewById(R.id.truck_type_list);

        distanceText = rootView.findViewById(R.id.kyc_link);
        distanceText.setSelected(true);

        // kyc link code
        distanceText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v , MotionEvent event){
                // opens the documents screen that matches the member role
                switch (Config.prefManager.getMemberRoleId()){

                    case 2:
                        startActivity(new Intent(activity,  TransporterDocuments.class));
                        break;

                    case 6:
                        startActivity(new Intent(activity,  TruckOperatorDocuments.class));
                        break;

                    case 4:
                        startActivity(new Intent(activity,  CustomerDocuments.class));
                        break;

                    case 5:
                        startActivity(new Intent(activity,  PackersAndMoversDocuments.class));
                        break;

                }
                return false;
            }
        });

        //check if user is kyc complete
        boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
        // Offline, a dialog with a single button is shown. It cannot be cancelled, and its cancel
        // button is hidden, so OK is the only way out. OK retries the call without checking
        // connectivity again. The same pattern repeats for each network call below.
        if(hasInternet){
            bindCheckKYCComplete();
        }
        else{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);

            dialogHeader.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    bindCheckKYCComplete();
                }
            });

            final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            dialogCancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }

        // Must run before the city adapters further down are built. They use bodyTypeNames and
        // cityIds, which are declared without a value.
        jsonCityData();

        partLoadMaterialSpinner = rootView.findViewById(R.id.partLoadMaterialType);
        destinationStateSpinner = rootView.findViewById(R.id.partLoadPickupType);
        destinationLabel = rootView.findViewById(R.id.partLoadMaterialError);
        partLoadPickupError = rootView.findViewById(R.id.partLoadPickupTypeError);
        materialLabel = rootView.findViewById(R.id.partLoadWeightError);
        partLoadQuantityInput = rootView.findViewById(R.id.partLoadMaterialRemark);
        partLoadLoadTypeSpinner = rootView.findViewById(R.id.partLoadWeight);

        materialSpinner = rootView.findViewById(R.id.materialTypespinner);
        truckTypeSpinner = rootView.findViewById(R.id.truckTypessSpinner);
        ProgressBar dialogProgressBar = rootView.findViewById(R.id.progress_bar);
        dayError = rootView.findViewById(R.id.loadPostWeekDaysError);
        date = rootView.findViewById(R.id.date);
        PartLoadDate = rootView.findViewById(R.id.partLoadDate);
        final Calendar cal = Calendar.getInstance();
        // The visible date is day/month/year without zero padding. The parallel text field uses
        // month, day and year separated by spaces.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
        String now = simpleDateFormat.format(cal.getTime());
        date.setText(now);
        PartLoadDate.setText(now);
        SimpleDateFormat sd = new SimpleDateFormat("M d yyyy");
        DateText = sd.format(cal.getTime());
        PartLoadDateText = sd.format(cal.getTime());
        weightSpinner = rootView.findViewById(R.id.partLoadRequirment);
        dayCheckBox1 = rootView.findViewById(R.id.chSun);
        dayCheckBox2 = rootView.findViewById(R.id.chMon);
        dayCheckBox3 = rootView.findViewById(R.id.chTue);
        dayCheckBox4 = rootView.findViewById(R.id.chWed);
        dayCheckBox5 = rootView.findViewById(R.id.chThu);
        dayCheckBox6 = rootView.findViewById(R.id.chFri);
        dayCheckBox7 = rootView.findViewById(R.id.chSat);

        partLoadLayout = rootView.findViewById(R.id.weekDaysLL);
        // The week-day row stays hidden until the third schedule option is chosen.
        partLoadLayout.setVisibility(View.GONE);
        freightLayout = rootView.findViewById(R.id.partLoadLL);
        dateLayout = rootView.findViewById(R.id.fullLoadLL);

        // Despite its name, this group switches between full load (index 0) and part load (index
        // 1). Each branch clears the other mode's inputs and ids, so a submit never carries values
        // left over from the mode that was just hidden.
        bodyTypeRadioGroup = rootView.findViewById(R.id.rgLoadType);
        bodyTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = bodyTypeRadioGroup.findViewById(checkedId);
                // The index depends on the radio buttons being direct children in layout order. An
                // id that is not a child gives -1, which matches no case.
                int idx = bodyTypeRadioGroup.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        dateLayout.setVisibility(View.VISIBLE);
                        freightLayout.setVisibility(View.GONE);
                        firstLoad = true;

                        // These views are assigned further down in onCreateView. The callback only
                        // fires on a later change, after they exist.
                        partLoadFromCityAutoComplete.setText("");
                        partLoadFromCityId = 0;

                        destinationPincodeInput2.setText("");
                        partLoadDestinationCityId = 0;

                        dropPincode.setText("");
                        destinationPincodeInput.setText("");

                        partLoadMaterialSpinner.setSelection(0);
                        partLoadMaterialId = 0;

                        final Calendar cal = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");

                        String now = simpleDateFormat.format(cal.getTime());
                        PartLoadDate.setText(now);
                        SimpleDateFormat sd = new SimpleDateFormat("M d yyyy");
                        // Resets both date text fields to today in the space-separated form.
                        PartLoadDateText = DateText = sd.format(cal.getTime());
                        partLoadQuantityInput.setText("");
                        partLoadQuantityInput.setVisibility(View.GONE);

                        partLoadLoadTypeSpinner.setSelection(0);

                        destinationStateSpinner.setSelection(0);
                        partLoadCapacity = 0;
                        break;
                    case 1:
                        dateLayout.setVisibility(View.GONE);
                        freightLayout.setVisibility(View.VISIBLE);
                        firstLoad = false;

                        fullLoadFromCityAutoComplete.setText("");
                        fromCityId = 0;

                        destinationCityInput.setText("");
                        destinationCityId = 0;

                        materialId = 0;
                        weightId = 0;

                        noOfTrucksSpinner.setSelection(0);
                        materialSpinner.setSelection(0);
                        fullLoadCapacitySpinner.setSelection(0);
                        break;
                }
            }
        });

        loadTypeGroup = rootView.findViewById(R.id.radioGroup);
        // Schedule choice: 0 is a single date, 1 is no date, 2 is selected week days.
        loadTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = loadTypeGroup.findViewById(checkedId);
                int idx = loadTypeGroup.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        date.setVisibility(View.VISIBLE);
                        partLoadLayout.setVisibility(View.GONE);
                        dateTypeIndex = 0;
                        dateEnabled = true;
                        break;
                    case 1:
                        date.setVisibility(View.GONE);
                        partLoadLayout.setVisibility(View.GONE);
                        dateError.setVisibility(View.GONE);
                        dateTypeIndex= 1;
                        dateEnabled = false;
                        break;
                    // Returns early so the day checkboxes and dayRequired stay set for the
                    // week-day schedule.
                    case 2:
                        date.setVisibility(View.GONE);
                        partLoadLayout.setVisibility(View.VISIBLE);
                        dateError.setVisibility(View.GONE);
                        dateTypeIndex= 2;
                        dateEnabled = false;
                        dayRequired = true;
                        return;
                    // An unknown index changes nothing.
                    default:
                        return;
                }
                // Reached only from cases 0 and 1. Leaving the week-day schedule unchecks every
                // day, so hidden days are never submitted.
                dayRequired = false;
                dayCheckBox1.setChecked(false);
                dayCheckBox2.setChecked(false);
                dayCheckBox3.setChecked(false);
                dayCheckBox4.setChecked(false);
                dayCheckBox5.setChecked(false);
                dayCheckBox6.setChecked(false);
                dayCheckBox7.setChecked(false);
            }
        });


        // Checking any day hides the "no day" error. Unchecking never shows it again, so the error
        // is only raised outside these listeners.
        dayCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        materialError = rootView.findViewById(R.id.loadPostMaterailError);
        truckTypeError = rootView.findViewById(R.id.loadPostTruckTypeError);
        weightError = rootView.findViewById(R.id.loadPostWeightError);
        amountLabel = rootView.findViewById(R.id.loadPostTrucksError);
        // dateError is static and assigned here. The listeners above that use it run only after
        // this point.
        dateError = rootView.findViewById(R.id.loadPostDateError);

        dropPincode = rootView.findViewById(R.id.sourcePinCode);
        // Named drop, but this field is the source PIN code.
        dropPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup starts whenever an edit leaves exactly six characters. Replacing one
                // digit in a full code triggers it again.
                if (s.length() == 6) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        BindSourcePincodeData(dropPincode.getText().toString());
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Reads the field at the moment OK is tapped, so it uses any text
                                // typed while the dialog was open.
                                BindSourcePincodeData(dropPincode.getText().toString());
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        destinationPincodeInput = rootView.findViewById(R.id.destinationPincode);
        destinationPincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        BindDestinationPincodeData(destinationPincodeInput.getText().toString());
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindDestinationPincodeData(destinationPincodeInput.getText().toString());
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        partLoadFromCityAutoComplete = rootView.findViewById(R.id.partLoadSourceCity);
        // Values below 1 act as 1, so suggestions appear after the first typed character.
        partLoadFromCityAutoComplete.setThreshold(0);
        // This adapter is shared by the part-load source and destination fields.
        ArrayAdapter<String> adapterCity = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, bodyTypeNames);
        partLoadFromCityAutoComplete.setAdapter(adapterCity);
        partLoadFromCityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is in the filtered list, so the name is mapped back to its
                // index in the full list. bodyTypeNames and cityIds must stay parallel. A
                // duplicate name resolves to its first occurrence. The id changes only when a
                // suggestion is picked, not when text is typed.
                partLoadFromCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
            }
        });

        destinationPincodeInput2 = rootView.findViewById(R.id.partLoadDestinationCity);
        destinationPincodeInput2.setThreshold(0);
        destinationPincodeInput2.setAdapter(adapterCity);

        destinationPincodeInput2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                partLoadDestinationCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
            }
        });

        //city auto complete
        fullLoadFromCityAutoComplete = rootView.findViewById(R.id.postaloadSourceCity);
        fullLoadFromCityAutoComplete.setThreshold(0);
        // A second adapter, shared by the full-load source and destination fields.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, bodyTypeNames);
        fullLoadFromCityAutoComplete.setAdapter(adapter);
        fullLoadFromCityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
                // After the source is chosen, focus moves straight to the destination field.
                destinationCityInput.requestFocus();
            }
        });

        //city auto complete
        destinationCityInput = rootView.findViewById(R.id.postaloadDestinationCity);
        destinationCityInput.setThreshold(0);
        destinationCityInput.setAdapter(adapter);
        destinationCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                destinationCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
            }
        });


        fullLoadCapacitySpinner = rootView.findViewById(R.id.PLWeight);
        fullLoadCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                weightError.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        noOfTrucksSpinner = rootView.findViewById(R.id.PLTruckes);
        // The truck-count choices come from the nooftrucks string array.
        ArrayAdapter<String> adapterTrucks = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.nooftrucks));
        noOfTrucksSpinner.setAdapter(adapterTrucks);
        noOfTrucksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                amountLabel.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        addExpectedFreightButton = rootView.findViewById(R.id.specialButton);
        freightAmountLabel = rootView.findViewById(R.id.imageText);
        addImagesView = rootView.findViewById(R.id.addImages);
        partLoadContainer = rootView.findViewById(R.id.image_container);
        dimensionLayout = rootView.findViewById(R.id.dimensionLL);
        // Reveals the freight and image section. Nothing in this fragment hides it again.
        addExpectedFreightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                freightAmountLabel.setVisibility(View.VISIBLE);
                addImagesView.setVisibility(View.VISIBLE);
                partLoadContainer.setVisibility(View.VISIBLE);
                dimensionLayout.setVisibility(View.VISIBLE);

            }
        });

        plSubmit = rootView.findViewById(R.id.PSubmit);
        plSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before dispatch so repeated taps cannot start a second post while one
                // is running.
                plSubmit.setEnabled(false);

                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // The mode group decides which validation and post path runs.
                if (firstLoad)
                    attemptLoadPost();
                else {
                    attemptPartLoadPost();
                }
            }
        });

        date.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v , MotionEvent event){
                // The picker opens only on ACTION_UP, so one tap gives one picker. Any touch event
                // hides the date error, and returning false keeps the field's own touch handling.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    UpdatedPostALoad.this.setDate();
                }
                dateError.setVisibility(View.GONE);
                return false;
            }
        });

        PartLoadDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v , MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    setPartLoadDate();
                }
                dateError.setVisibility(View.GONE);
                return false;
            }
        });

        BodyTypeSpinner();
        //set Material Spinner Data

        hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
        if(hasInternet){
            BindMaterialData();
        }
        else{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);

            dialogHeader.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindMaterialData();
                }
            });

            final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            dialogCancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }

        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // materialIds is indexed by spinner position and must match the spinner entries
                // one to one. A non-numeric entry makes parseInt throw NumberFormatException.
                materialId = Integer.parseInt(materialIds.get(position));
                materialError.setVisibility(View.GONE);

                // Truck types are fetched only once both a material and a weight are chosen. If
                // either is 0, the truck type list is cleared.
                if (!(materialId == 0 || weightId == 0)) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                } else {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This listener replaces the one set on the same spinner earlier. A spinner keeps only the
        // last listener.
        fullLoadCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // weightIds must be parallel to the capacity spinner entries, as materialIds is to
                // the material spinner.
                weightId = Integer.parseInt(weightIds.get(position));
                weightError.setVisibility(View.GONE);

                if (!(materialId == 0 || weightId == 0)) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                } else {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                truckTypeError.setVisibility(View.GONE);

                // Position 0 is the placeholder entry and maps to id 0 without reading
                // truckTypeIds.
                if (position == 0)
                    truckTypeId = 0;
                else
                    truckTypeId = Integer.parseInt(truckTypeIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        destinationStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // partLoadPickupIds must be parallel to this spinner's entries. Position 0 clears
                // the part-load material list instead of fetching it.
                partLoadCapacity = Integer.parseInt(partLoadPickupIds.get(position));

                partLoadPickupError.setVisibility(View.GONE);

                if(position == 0)
                    partLoadMaterialSpinner.setAdapter(null);
                else {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        UpdatedPostALoad.this.BindPartLoadMaterial();
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UpdatedPostALoad.this.BindPartLoadMaterial();
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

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

        partLoadMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                destinationLabel.setVisibility(View.GONE);

                // partLoadMaterialIds is indexed by spinner position and must match the entries of
                // whichever adapter is loaded.
                partLoadMaterialId = Integer.parseInt(partLoadMaterialIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        partLoadLoadTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                materialLabel.setVisibility(View.GONE);
                // partLoadWeightIds must be parallel to this spinner's entries.
                partLoadTypeId = Integer.parseInt(partLoadWeightIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //get current city name based on Latitude and longitude
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        gpsTracker = new GPSTracker(getActivity());
        // Without a location, latitude and longitude keep their field default of 0.0 and are still
        // passed to the geocoder.
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        }
        try {
            // Only the first address is requested and used.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
            // If the geocoder returns nothing or throws, currentCity and currentDistrict stay null
            // and are passed on as null.
            if (addressList != null && !addressList.isEmpty()) {
                addressList.get(0).getAddressLine(0);
                currentCity = addressList.get(0).getLocality();
                currentDistrict = addressList.get(0).getSubAdminArea();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(hasInternet){
            BindCurrentCityAndDistrict(currentCity, currentDistrict);
        }
        else{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);

            dialogHeader.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Reads the fields when OK is tapped. They are not looked up again.
                    BindCurrentCityAndDistrict(currentCity, currentDistrict);
                }
            });

            final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            dialogCancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }
        return rootView;
    }
}
