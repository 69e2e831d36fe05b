package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that builds the post-a-load form: full-load and part-load sections, pincode and city
 * lookups, and current-location prefill. The activity, the two date fields and the date error
 * label are static, so each onCreateView overwrites them and they outlive this instance; the lint
 * suppression covers that.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment {

    /**
     * Both fields show the date as d/M/yyyy with no leading zeros, and DateText and
     * PartLoadDateText hold the same day as "M d yyyy". The field text and the matching text value
     * must be changed together.
     */
    public static EditText date,PartLoadDate;
    private static Activity activity;
    public static String DateText = "";
    public static String PartLoadDateText = "";
    static TextView loadPostDateError;
    TextView imageText,freightLabel,destinationLabel,partLoadPickupTypeError,partLoadWeightError,amountLabel;
    RadioGroup loadTypeGroup,fullLoadRadioGroup;
    LinearLayout fullLoadLayout,partLoadLayout,containerLayout,detailsLayout,bottomLayout;
    CheckBox materialCheckBox1,materialCheckBox2,friCheckBox ,materialCheckBox3, satCheckBox,materialCheckBox4,fridayCheck;
    Spinner loadTypeSpinner,partLoadMaterialSpinner,cargoSpinner,partLoadWeightSpinner;
    ProgressDialog progressDialog;
    TextView loadPostMaterialError,loadPostWeightError,dateLabel,checkErrorLabel;
    public Button plSubmit;
    Spinner materialTypeSpinner,vehicleSpinner,truckTypeSpinner,axleSpinner;
    ArrayList<String> cityNames;
    MaterialAutoCompleteTextView cityAutoComplete, destinationCity,dropCity,destinationCityEdit;
    ArrayList<String> materialIds =new ArrayList<>();
    ArrayList<String> fullLoadWeightTypes =new ArrayList<>();
    ArrayList<String> weightIds =new ArrayList<>();
    ArrayList<String> truckTypeIds =new ArrayList<>();
    ArrayList<String> loadOptions =new ArrayList<>();
    ArrayList<String> durationIds =new ArrayList<>();
    ArrayList<String> destinationNames =new ArrayList<>();
    /**
     * Zero means nothing chosen yet. Truck types are only fetched once both materialId and
     * loadWeightId are non-zero.
     */
    int materialId=0,loadWeightId=0,selectedPartLoadMaterialId,pickupTypeId=0;
    MaterialEditText dropPincode;
    /**
     * Both flags are reset to false whenever a six-digit pincode is sent online.
     */
    boolean dropPincodeRequired=false, destinationPinCodeRetry=false;
    MaterialEditText destinationPinCodeInput,partLoadMaterialRemark;
    int pickUpTypeId,cargoTypeId;
    GPSTracker gpsTracker;
    double latitude;
    Button cancelButton;
    ImageView addImagesView;



    double longitude;
    Geocoder geocoder;
    List<Address> addresses;
    String cityName;
    String district;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View layout = inflater.inflate(R.layout.postaload,container,false);

        // This must be set before any dialog, adapter or connectivity check below, because they
        // all read the static activity. Only the title call guards against null.
        PostaLoad.activity = getActivity();
        if (PostaLoad.activity != null) {
            PostaLoad.activity.setTitle(R.string.post_a_load);
        }
        // PrefManager is shared through Config and only created when none exists yet, so an
        // existing instance is never replaced here.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(PostaLoad.activity);

        TextView animatedTextView = layout.findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);
        amountLabel = layout.findViewById(R.id.kyc_link);
        amountLabel.setSelected(true);
        // The lambdas below route events through this alias to the instance handlers.
        PostaLoad load = this;
        amountLabel.setOnTouchListener((view, event) -> load.onKycLinkTouch(view, event));

        // When offline, a dialog is shown that cannot be cancelled, and OK is its only exit. OK
        // retries the KYC check once without checking connectivity again.
        boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            bindCheckKYCComplete();
        } else {
            final Dialog kycErrorDialog = new Dialog(PostaLoad.activity);
            kycErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            kycErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = kycErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = kycErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = kycErrorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kycErrorDialog.dismiss();
                    bindCheckKYCComplete();
                }
            });

            Button cancel_button = kycErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            kycErrorDialog.setCanceledOnTouchOutside(false);
            kycErrorDialog.setCancelable(false);
            kycErrorDialog.show();
        }
        // This must run before the city adapters further down are built, since they are created
        // over cityNames.
        jsonCityData();
        partLoadMaterialSpinner = (Spinner) layout.findViewById(R.id.partLoadMaterialType);
        partLoadPickupTypeError = (TextView) layout.findViewById(R.id.partLoadPickupTypeError);
        cargoSpinner = (Spinner) layout.findViewById(R.id.partLoadPickupType);
        freightLabel = (TextView) layout.findViewById(R.id.partLoadMaterialError);
        partLoadWeightError = (TextView) layout.findViewById(R.id.partLoadWeightError);
        partLoadMaterialRemark = (MaterialEditText) layout.findViewById(R.id.partLoadMaterialRemark);
        partLoadWeightSpinner = (Spinner) layout.findViewById(R.id.partLoadWeight);
        materialTypeSpinner = (Spinner) layout.findViewById(R.id.materialTypespinner);
        truckTypeSpinner = (Spinner) layout.findViewById(R.id.truckTypessSpinner);
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);

        checkErrorLabel = (TextView) layout.findViewById(R.id.loadPostWeekDaysError);

        date = (EditText) layout.findViewById(R.id.date);
        PartLoadDate = (EditText) layout.findViewById(R.id.partLoadDate);
        // Every date value below comes from this one Calendar reading, so the visible fields and
        // the stored texts always show the same day.
        Calendar c = Calendar.getInstance();
        // SimpleDateFormat with no locale argument uses the device default locale.
        SimpleDateFormat df = new SimpleDateFormat("d/M/yyyy");
        String formattedDate = df.format(c.getTime());

        SimpleDateFormat loadDateDisplay = new SimpleDateFormat("M d yyyy");
        DateText = loadDateDisplay.format(c.getTime());


        date.setText(formattedDate);
        PartLoadDate.setText(formattedDate);

        PartLoadDateText = loadDateDisplay.format(c.getTime());



        loadTypeSpinner = (Spinner) layout.findViewById(R.id.partLoadRequirment);

        // The field names do not match the layout ids one to one. fridayCheck is bound to chThu
        // and routes to onThursdayChecked, and friCheckBox is the chFri box.
        materialCheckBox1 = (CheckBox) layout.findViewById(R.id.chSun);
        materialCheckBox2 = (CheckBox) layout.findViewById(R.id.chMon);
        materialCheckBox3 = (CheckBox) layout.findViewById(R.id.chTue);
        materialCheckBox4 = (CheckBox) layout.findViewById(R.id.chWed);
        fridayCheck = (CheckBox) layout.findViewById(R.id.chThu);
        friCheckBox = (CheckBox) layout.findViewById(R.id.chFri);
        satCheckBox = (CheckBox) layout.findViewById(R.id.chSat);



        containerLayout = (LinearLayout) layout.findViewById(R.id.weekDaysLL);
        // The week-day row starts hidden whatever load type is selected first.
        containerLayout.setVisibility(View.GONE);

        partLoadLayout = (LinearLayout) layout.findViewById(R.id.partLoadLL);
        fullLoadLayout = (LinearLayout) layout.findViewById(R.id.fullLoadLL);

        fullLoadRadioGroup = (RadioGroup) layout.findViewById(R.id.rgLoadType);
        fullLoadRadioGroup.setOnCheckedChangeListener(
                (group, checkedId) -> load.onLoadTypeChanged(group, checkedId));

        loadTypeGroup =(RadioGroup) layout.findViewById(R.id.radioGroup);
        loadTypeGroup.setOnCheckedChangeListener(
                (group, checkedId) -> load.onRadioGroupCheckedChanged(group, checkedId));

        materialCheckBox1.setOnCheckedChangeListener((buttonView, isChecked) -> load.onSundayChecked(buttonView, isChecked));
        materialCheckBox2.setOnCheckedChangeListener((buttonView, isChecked) -> load.onMondayChecked(buttonView, isChecked));

        materialCheckBox3.setOnCheckedChangeListener((buttonView, isChecked) -> load.onTuesdayChecked(buttonView, isChecked));
        materialCheckBox4.setOnCheckedChangeListener((buttonView, isChecked) -> load.onWednesdayChecked(buttonView, isChecked));
        fridayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> load.onThursdayChecked(buttonView, isChecked));
        friCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> load.onFridayChecked(buttonView, isChecked));
        satCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> load.onSaturdayChecked(buttonView, isChecked));


        loadPostMaterialError = (TextView) layout.findViewById(R.id.loadPostMaterailError);
        destinationLabel = (TextView) layout.findViewById(R.id.loadPostTruckTypeError);
        loadPostWeightError = (TextView) layout.findViewById(R.id.loadPostWeightError);
        dateLabel = (TextView) layout.findViewById(R.id.loadPostTrucksError);
        loadPostDateError = (TextView) layout.findViewById(R.id.loadPostDateError);

        dropPincode = layout.findViewById(R.id.sourcePinCode);
        dropPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires only when the length is exactly 6. Typing past six or deleting
                // does not trigger it, and it fires again each time the length returns to 6.
                if (s.length() == 6) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        dropPincodeRequired=false;
                        BindSourcePincodeData(dropPincode.getText().toString());
                    } else {

                        final Dialog cityErrorDialog = new Dialog(PostaLoad.activity);
                        cityErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        cityErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = cityErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = cityErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = cityErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cityErrorDialog.dismiss();
                                // The retry reads the field's current text, which may have been
                                // edited while the dialog was open.
                                BindSourcePincodeData(dropPincode.getText().toString());
                            }
                        });
                        Button cancel_button = cityErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        cityErrorDialog.setCanceledOnTouchOutside(false);
                        cityErrorDialog.setCancelable(false);
                        cityErrorDialog.show();
                    }



                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        destinationPinCodeInput = layout.findViewById(R.id.destinationPincode);
        destinationPinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the source pincode: the lookup fires only when the length is
                // exactly 6.
                if (s.length() == 6) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        destinationPinCodeRetry=false;
                        BindDestinationPincodeData(destinationPinCodeInput.getText().toString());
                    } else {

                        final Dialog cityErrorDialog = new Dialog(PostaLoad.activity);
                        cityErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        cityErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = cityErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = cityErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = cityErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(view -> {
                                cityErrorDialog.dismiss();
                                BindDestinationPincodeData(destinationPinCodeInput.getText().toString());
                            });
                        Button cancel_button = cityErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        cityErrorDialog.setCanceledOnTouchOutside(false);
                        cityErrorDialog.setCancelable(false);
                        cityErrorDialog.show();
                    }



                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dropCity = layout.findViewById(R.id.partLoadSourceCity);
        // AutoCompleteTextView applies a threshold of 1 for any value of 0 or less, so suggestions
        // start after the first character.
        dropCity.setThreshold(0);
        // One adapter instance is shared by the part-load source and destination fields. The
        // full-load pair gets its own adapter over the same cityNames list.
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(PostaLoad.activity, android.R.layout.simple_expandable_list_item_1,
                cityNames);
        dropCity.setAdapter(cityAdapter);
        dropCity.setOnItemClickListener(
                (parent, view, position, id) -> load.onPartLoadSourceCityClick(parent, view, position, id));


        destinationCityEdit = layout.findViewById(R.id.partLoadDestinationCity);
        destinationCityEdit.setThreshold(0);

        destinationCityEdit.setAdapter(cityAdapter);
        destinationCityEdit.setOnItemClickListener(
                (parent, view, position, id) -> load.onPartLoadDestinationCityClick(parent, view, position, id));


        cityAutoComplete = layout.findViewById(R.id.postaloadSourceCity);
        cityAutoComplete.setThreshold(0);
        ArrayAdapter<String> cityAdapter_ = new ArrayAdapter<>(PostaLoad.activity, android.R.layout.simple_expandable_list_item_1,
                cityNames);
        cityAutoComplete.setAdapter(cityAdapter_);
        cityAutoComplete.setOnItemClickListener(
                (parent, view, position, id) -> load.onSourceCityClick(parent, view, position, id));


        destinationCity = layout.findViewById(R.id.postaloadDestinationCity);
        destinationCity.setThreshold(0);
        destinationCity.setAdapter(cityAdapter_);
        destinationCity.setOnItemClickListener(
                (parent, view, position, id) -> load.onDestinationCityClick(parent, view, position, id));

        axleSpinner = (Spinner) layout.findViewById(R.id.PLWeight);
        // A Spinner holds only one OnItemSelectedListener, so this listener is replaced when
        // axleSpinner gets its listener further down. That later listener also hides the weight
        // error.
        axleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                loadPostWeightError.setVisibility(View.GONE);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        vehicleSpinner = (Spinner) layout.findViewById(R.id.PLTruckes);
        // The choice of truck counts comes from a fixed string array resource, not from the
        // server.
        ArrayAdapter<String> trucksNoAdapter = new ArrayAdapter<>(PostaLoad.activity, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks));
        vehicleSpinner.setAdapter(trucksNoAdapter);
        vehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                dateLabel.setVisibility(View.GONE);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });


        cancelButton= (Button) layout.findViewById(R.id.specialButton);
        imageText= (TextView) layout.findViewById(R.id.imageText);
        addImagesView= (ImageView) layout.findViewById(R.id.addImages);
        bottomLayout= (LinearLayout) layout.findViewById(R.id.image_container);
        detailsLayout= (LinearLayout) layout.findViewById(R.id.dimensionLL);

        cancelButton.setOnClickListener(
                (view) -> load.onSpecialButtonClick(view));



        plSubmit = (Button) layout.findViewById(R.id.PSubmit);
        plSubmit.setOnClickListener(view -> load.onSubmitClick(view));
        date.setOnTouchListener((view, event) -> load.onDateTouch(view, event));
        PartLoadDate.setOnTouchListener((view, event) -> load.onPartLoadDateTouch(view, event));

        // Connectivity is checked again before each fetch, so each fetch can fail on its own. When
        // offline, several retry dialogs can open one after another.
        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindMaterialData();
        } else {
            final Dialog materialErrorDialog = new Dialog(PostaLoad.activity);
            materialErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            materialErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = materialErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = materialErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = materialErrorDialog.findViewById(R.id.dialog_ok);
            // This retry goes through onMaterialRetryClick, which receives the dialog so it can
            // close it.
            ok_button.setOnClickListener(view -> load.onMaterialRetryClick(materialErrorDialog, view));
            Button cancel_button = materialErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            materialErrorDialog.setCanceledOnTouchOutside(false);
            materialErrorDialog.setCancelable(false);
            materialErrorDialog.show();
        }



        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindWeightData();
        } else {
            final Dialog axleErrorDialog = new Dialog(PostaLoad.activity);
            axleErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            axleErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = axleErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = axleErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = axleErrorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(view -> load.onWeightRetryClick(axleErrorDialog, view));
            Button cancel_button = axleErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            axleErrorDialog.setCanceledOnTouchOutside(false);
            axleErrorDialog.setCancelable(false);
            axleErrorDialog.show();
        }

        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindPickUpData();
        } else {
            final Dialog axleErrorDialog = new Dialog(PostaLoad.activity);
            axleErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            axleErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = axleErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = axleErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = axleErrorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(view -> load.onPickUpRetryClick(axleErrorDialog, view));
            Button cancel_button = axleErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            axleErrorDialog.setCanceledOnTouchOutside(false);
            axleErrorDialog.setCancelable(false);
            axleErrorDialog.show();
        }

        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindPartLoadWeightData();
        } else {
            final Dialog errorDialog = new Dialog(PostaLoad.activity);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);

            TextView message = errorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = errorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = errorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(view -> load.onPartLoadWeightRetryClick(errorDialog, view));
            Button cancel_button = errorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }

        materialTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // materialIds runs in step with the spinner items, so the position indexes
                // straight into it. Each id must be a numeric string, or parseInt throws
                // NumberFormatException.
                materialId=Integer.parseInt(materialIds.get(position));

                loadPostMaterialError.setVisibility(View.GONE);
                // When either choice is still zero, the truck-type spinner is cleared so it cannot
                // keep types that belong to an earlier material or weight.
                if(materialId!=0&&loadWeightId!=0) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        BindTruckTypeDataByMaterialAndWeight();
                    } else {
                        final Dialog truckErrorDialog = new Dialog(PostaLoad.activity);
                        truckErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        truckErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = truckErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = truckErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = truckErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(view -> {
                                truckErrorDialog.dismiss();
                                // The retry fetches without checking connectivity again, using
                                // whatever materialId and loadWeightId hold when OK is pressed.
                                BindTruckTypeDataByMaterialAndWeight();

                            });
                        Button cancel_button = truckErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        truckErrorDialog.setCanceledOnTouchOutside(false);
                        truckErrorDialog.setCancelable(false);
                        truckErrorDialog.show();
                    }
                }
                else
                {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        axleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // weightIds runs in step with the axle spinner items and must hold numeric
                // strings.
                loadWeightId=Integer.parseInt(weightIds.get(position));

                loadPostWeightError.setVisibility(View.GONE);
                if(materialId!=0&&loadWeightId!=0) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        BindTruckTypeDataByMaterialAndWeight();
                    } else {
                        final Dialog truckErrorDialog = new Dialog(PostaLoad.activity);
                        truckErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        truckErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = truckErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = truckErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = truckErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                truckErrorDialog.dismiss();
                                BindTruckTypeDataByMaterialAndWeight();

                            }
                        });
                        Button cancel_button = truckErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        truckErrorDialog.setCanceledOnTouchOutside(false);
                        truckErrorDialog.setCancelable(false);
                        truckErrorDialog.show();
                    }
                }
                else
                {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                destinationLabel.setVisibility(View.GONE);
                // Position 0 is treated as the no-choice entry and stores 0. Other positions parse
                // the matching truckTypeIds entry.
                if(position!=0)
                pickupTypeId=Integer.parseInt(truckTypeIds.get(position));
                else
                    pickupTypeId=position;
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        cargoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                // The id is parsed for every position, including 0, so destinationNames needs a
                // numeric entry at index 0 as well. Part-load materials are only fetched for a
                // non-zero position, and position 0 clears the material spinner.
                pickUpTypeId=Integer.parseInt(destinationNames.get(position));
                partLoadPickupTypeError.setVisibility(View.GONE);
                if(position!=0) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        BindPartLoadMaterial();
                    } else {
                        final Dialog axleErrorDialog = new Dialog(PostaLoad.activity);
                        axleErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        axleErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = axleErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = axleErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = axleErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                axleErrorDialog.dismiss();
                                BindPartLoadMaterial();
                            }
                        });
                        Button cancel_button = axleErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        axleErrorDialog.setCanceledOnTouchOutside(false);
                        axleErrorDialog.setCancelable(false);
                        axleErrorDialog.show();
                    }
                }
                else
                    {
                        partLoadMaterialSpinner.setAdapter(null);
                    }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        partLoadMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                freightLabel.setVisibility(View.GONE);
                // loadOptions runs in step with the part-load material items and must hold numeric
                // strings.
                selectedPartLoadMaterialId=Integer.parseInt(loadOptions.get(position));

            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        partLoadWeightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                partLoadWeightError.setVisibility(View.GONE);
                // durationIds runs in step with the part-load weight items, and its value goes
                // into cargoTypeId.
                cargoTypeId =Integer.parseInt(durationIds.get(position));

            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });
        ///////////////////////////////////////////// Location
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // The location is only read once, when the view is created.
        gpsTracker = new GPSTracker(getActivity());

        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            // A latitude and longitude that are both 0 are treated as having no fix, and then no
            // geocoding or city lookup is done.
            if (latitude != 0 && longitude != 0) {
                try {
                    // Geocoder.getFromLocation blocks the calling thread until it returns, and
                    // asks for at most one address here.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    // The geocoder may find no address for the current position
                    if (addresses != null && !addresses.isEmpty()) {
                        addresses.get(0).getAddressLine(0);
                        cityName = addresses.get(0).getLocality();
                        district = addresses.get(0).getSubAdminArea();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If geocoding threw or found no address, cityName and district keep their earlier
                // values, which are null on the first run, and are still sent to the lookup.
                isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                if (isConnected) {
                    BindCurrentCityAndDistrict(cityName,district);
                } else {
                    final Dialog cityErrorDialog = new Dialog(PostaLoad.activity);
                    cityErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cityErrorDialog.setContentView(R.layout.dialog_demo);

                    TextView message = cityErrorDialog.findViewById(R.id.dialog_info);
                    TextView title_textView = cityErrorDialog.findViewById(R.id.header);
                    title_textView.setText(getString(R.string.internet_error));
                    message.setText(getString(R.string.internet_error_msg));

                    Button ok_button = cityErrorDialog.findViewById(R.id.dialog_ok);
                    ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cityErrorDialog.dismiss();
                            // The retry sends the cityName and district held when OK is pressed,
                            // without checking connectivity again.
                            BindCurrentCityAndDistrict(cityName,district);
                        }
                    });
                    Button cancel_button = cityErrorDialog.findViewById(R.id.dialog_cancel);
                    cancel_button.setVisibility(View.GONE);
                    cityErrorDialog.setCanceledOnTouchOutside(false);
                    cityErrorDialog.setCancelable(false);
                    cityErrorDialog.show();
                }

            }
        }

        return layout;
    }

}
