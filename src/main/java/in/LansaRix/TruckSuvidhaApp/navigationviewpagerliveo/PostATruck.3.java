package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PostATruck extends Fragment {
    /**
     * These are static so the static DatePickerFragment can write to them. Only the views of the
     * most recently created PostATruck are reached this way.
     */
    public static EditText date;
    public static String DateText = "";
    static TextView dateErrorText;
    Spinner weightSpinner;
    Spinner truckTypeSpinner;
    MaterialEditText mobileNumber, ownerName, ownerContact, driverName, stateCode;
    CheckBox chSun, chMon, chTue, chWed, chThu, chFri, chSat;
    TextView kycLinkView, dayErrorText, truckTypeErrorText, titleText;

    MaterialAutoCompleteTextView pickupLocation, destinationCityView;

    ProgressDialog progressDialog;
    /**
     * pickupCityStatus and destinationCityId hold the city ids picked from the suggestions,
     * selectedWeightId holds the weight id, and pendingIndex holds the truck type id. 0 means
     * nothing has been picked yet.
     */
    int dateMode = 0, pickupCityStatus=0, destinationCityId=0, selectedWeightId = 0, pendingIndex = 0;//0-> Date, 1-> neither date nor days, 2-> Days
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> weightIdStrings = null;
    ArrayList<String> truckTypeIdStrings = null;
    RadioGroup dateOptionGroup;
    LinearLayout containerLayout;

    boolean isDateRequired = true, isDaysRequired = false;
    Activity activity = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.postatruck, container, false);
        activity = getActivity();
        activity.setTitle(R.string.post_a_truck);
        // The shared PrefManager must exist before the KYC link reads the member role.
        if (Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }

        TextView marqueTextView = v.findViewById(R.id.animatedTextView);
        marqueTextView.setSelected(true);

        kycLinkView = v.findViewById(R.id.kyc_link);
        kycLinkView.setSelected(true);
        kycLinkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only roles 2, 6, 4 and 5 open a document screen. Any other role does nothing.
                // Returning false lets the view go on handling the touch.
                int memberRoleId = Config.prefManager.getMemberRoleId();
                if(memberRoleId == 2){
                    startActivity(new Intent(activity, TransporterDocuments.class));
                }else if(memberRoleId == 6){
                    startActivity(new Intent(activity, TruckOperatorDocuments.class));
                }else if(memberRoleId == 4){
                    startActivity(new Intent(activity, CustomerDocuments.class));
                }else if (memberRoleId == 5){
                    startActivity(new Intent(activity, PackersAndMoversDocuments.class));
                }
                return false;
            }
        });



        //Check for internet connectivity
        if (Config.checkInternetConnectionAndInternetAccess(activity)){

            bindCheckKYCComplete();
        }else{
            // This dialog has no cancel button and cannot be dismissed. OK retries the load
            // without checking the connection again.
            final Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_demo);
            TextView dialogTextView = (TextView)d.findViewById(R.id.dialog_info);

            ((TextView)d.findViewById(R.id.header)).setText("Internet Error!");
            dialogTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            ((Button)d.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    bindCheckKYCComplete();
                }
            });
            ((Button)d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }

        jsonCityData();

        date = (EditText) v.findViewById(com.google.firebase.icing.R.id.date);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat displaySdf = new SimpleDateFormat("d/M/yyyy");
        String displayDate = displaySdf.format(calendar.getTime());
        date.setText(displayDate);

        // This seeds DateText in the same "M d yyyy" form that onDateSet writes, so a post made
        // without opening the picker still carries today's date.
        SimpleDateFormat sdf = new SimpleDateFormat("M d yyyy");
        DateText = sdf.format(calendar.getTime());

        dayErrorText = (TextView) v.findViewById(R.id.truckPostWeekDaysError);

        containerLayout = v.findViewById(R.id.weekDaysLL);

        chSun = (CheckBox) v.findViewById(R.id.chSun);
        chMon = (CheckBox) v.findViewById(R.id.chMon);
        chTue = (CheckBox) v.findViewById(R.id.chTue);
        chWed = (CheckBox) v.findViewById(R.id.chWed);
        chThu = (CheckBox) v.findViewById(R.id.chThu);
        chFri = (CheckBox) v.findViewById(R.id.chFri);
        chSat = (CheckBox) v.findViewById(R.id.chSat);
        // The weekday row starts hidden to match the default date mode 0.
        containerLayout.setVisibility(View.GONE);

        dateOptionGroup = v.findViewById(R.id.radioGroup);
        dateOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkedRadioButton = dateOptionGroup.findViewById(checkedId);
                // The mode comes from the child's position inside the group, not from its id. The
                // buttons must stay in the order date, neither, days.
                int selectedButtonIndex = dateOptionGroup.indexOfChild(checkedRadioButton);
                switch (selectedButtonIndex){
                    case 0:
                        date.setVisibility(View.VISIBLE);
                        containerLayout.setVisibility(View.GONE);
                        dateMode = 0;
                        isDateRequired = true;
                        isDaysRequired = false;
                        // Leaving days mode clears every weekday box, so days ticked earlier are
                        // not kept. Case 2 leaves the date text as it is.
                        chSun.setChecked(false);
                        chMon.setChecked(false);
                        chTue.setChecked(false);
                        chWed.setChecked(false);
                        chThu.setChecked(false);
                        chFri.setChecked(false);
                        chSat.setChecked(false);

                        break;
                    case 1:
                        date.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.GONE);
                        // dateErrorText is assigned further down in onCreateView. This relies on
                        // the listener running only on user changes after setup has finished.
                        dateErrorText.setVisibility(View.GONE);
                        dateMode = 1;
                        isDateRequired = false;
                        isDaysRequired = false;
                        chSun.setChecked(false);
                        chMon.setChecked(false);
                        chTue.setChecked(false);
                        chWed.setChecked(false);
                        chThu.setChecked(false);
                        chFri.setChecked(false);
                        chSat.setChecked(false);
                        break;
                    case 2:
                        date.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.VISIBLE);
                        dateErrorText.setVisibility(View.GONE);
                        dateMode = 2;
                        isDateRequired = false;
                        isDaysRequired = true;
                        break;
                    default:
                        break;
                }
            }
        });

        chSun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chMon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chTue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chWed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chThu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chFri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chSat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        dateErrorText = (TextView) v.findViewById(R.id.truckPostDateError);
        truckTypeErrorText = (TextView) v.findViewById(R.id.truckPostTruckType);
        titleText = (TextView) v.findViewById(R.id.truckPostWeight);

        stateCode = (MaterialEditText) v.findViewById(R.id.STATE);
        ownerName = (MaterialEditText) v.findViewById(R.id.VNO);
        ownerContact = (MaterialEditText) v.findViewById(R.id.NO);

        stateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly two letters or spaces complete the state part, so focus moves on to the
                // next plate field.
                if(stateCode.getText().toString().matches("[a-zA-Z ]{2,2}") ){
                    ownerName.requestFocus();
                }
            }
        });

        ownerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly two digits move focus forward. An emptied field moves focus back, so
                // deleting flows across the plate fields.
                if(ownerName.getText().toString().matches("^[0-9]{2,2}")){

                    ownerContact.requestFocus();
                }else if(ownerName.getText().toString().trim().length() == 0){
                    stateCode.requestFocus();
                }
            }
        });

        ownerContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Up to two letters followed by exactly four digits complete the plate. driverName
                // is assigned further down, but this only runs on a later edit.
                if(ownerContact.getText().toString().trim().matches("^[A-Za-z]{0,2}[0-9]{4,4}")){
                    driverName.requestFocus();
                }else if(ownerContact.getText().toString().trim().length() == 0){
                    ownerName.requestFocus();
                }
            }
        });



        driverName = (MaterialEditText) v.findViewById(R.id.Driver);
        mobileNumber = (MaterialEditText) v.findViewById(R.id.MNO);
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This accepts a 10-digit number whose first digit is 6 to 9. Anything else keeps
                // focus here.
                if(mobileNumber.getText().toString().matches("^[6-9][0-9]{9}")){

                    pickupLocation.requestFocus();
                }
            }
        });
        weightSpinner = (Spinner) v.findViewById(R.id.PTWeight);
        Button TSubmit = (Button) v.findViewById(R.id.TSubmit);
        TSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keyboard is hidden before attemptTruckPost runs.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

            attemptTruckPost();

            }
        });

        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        truckTypeSpinner = (Spinner) v.findViewById(R.id.truckTypespinner);

        pickupLocation = (MaterialAutoCompleteTextView) v.findViewById(R.id.postatruckSourceCity);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first character.
        pickupLocation.setThreshold(0);
        // One adapter over the cityNames list is shared by the pickup and destination fields.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_expandable_list_item_1, cityNames);
        pickupLocation.setAdapter(adapter);

        pickupLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The clicked position belongs to the filtered list, not to cityNames, so the text
                // is looked up by name. cityIds and cityNames must stay index-aligned, and a
                // repeated name always resolves to its first entry.
                pickupCityStatus = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(index)));

                destinationCityView.requestFocus();
            }
        });

        destinationCityView = (MaterialAutoCompleteTextView) v.findViewById(R.id.postatruckDestinationCity);
        destinationCityView.setThreshold(0);
        destinationCityView.setAdapter(adapter);

        destinationCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                destinationCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(index)));
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only on ACTION_UP. Returning false leaves the normal EditText
                // touch handling in place.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                return false;
            }
        });

        //Binding weight dropdown data
        //Check for internet connectivity
        if (Config.checkInternetConnectionAndInternetAccess(activity)){

            BindWeightData();
        }else{
            final Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_demo);
            TextView dialogTextView = (TextView)d.findViewById(R.id.dialog_info);

            ((TextView)d.findViewById(R.id.header)).setText("Internet Error!");
            dialogTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            ((Button)d.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    BindWeightData();
                }
            });
            ((Button)d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }

        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                titleText.setVisibility(View.GONE);


                // Position 0 is a placeholder row. weightIdStrings must be index-aligned with the
                // spinner entries, and parseInt throws if an entry is not numeric.
                if(position > 0){
                    selectedWeightId = Integer.parseInt(weightIdStrings.get(position));

                    //Binding truck type data according to weight selection
                    //Check for internet connectivity
                    if (Config.checkInternetConnectionAndInternetAccess(activity)){
                        BindTruckTypeDataByWeightId(selectedWeightId);
                    }else{
                        // The retry uses selectedWeightId as it stands when OK is pressed.
                        final Dialog d = new Dialog(activity);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_demo);
                        TextView dialogTextView = (TextView)d.findViewById(R.id.dialog_info);

                        ((TextView)d.findViewById(R.id.header)).setText("Internet Error!");
                        dialogTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        ((Button)d.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                                BindTruckTypeDataByWeightId(selectedWeightId);
                            }
                        });
                        ((Button)d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                        d.setCanceledOnTouchOutside(false);
                        d.setCancelable(false);
                        d.show();
                    }
                }else{
                    // Going back to the placeholder removes the truck type list, so a truck type
                    // from the old weight cannot be shown.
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
                truckTypeErrorText.setVisibility(View.GONE);
                if(position > 0){
                    // Position 0 leaves the previously chosen id in place.
                    pendingIndex = Integer.parseInt(truckTypeIdStrings.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setDate() {
        // The picker is a static nested DialogFragment, so the system can recreate it. It is shown
        // through the framework fragment manager, not the support one.
        DialogFragment df = new PostATruck.DatePickerFragment();
        df.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);

            DatePicker datePicker = datePickerDialog.getDatePicker();

            // The picker allows today through today plus 29 days, a 30-day window. The lower bound
            // carries the current time of day.
            datePicker.setMinDate(c.getTimeInMillis());

            c.add(Calendar.DATE, 29);

            datePicker.setMaxDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            // Zeroing the millis first and then setting the fields gives local midnight on the
            // chosen day, with no leftover milliseconds.
            cal.set(year, month, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // DateText is read from the field while it still holds the "month day year" form, so
            // the display text must be written only afterwards. The month is zero-based, so day 5
            // with month index 2 gives DateText "3 5 <year>" and the display "5/3/<year>".
            date.setText((month+1) + " " + day + " " + year);
            DateText = (String) date.getText().toString();
            date.setText(day + "/" + (month+1) + "/" + year);
            dateErrorText.setVisibility(View.GONE);
        }
    }
}
