package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Activity for posting a registered truck: reads the intent extras, wires the
// form views and their listeners, and offers a date picker.
public class PostRegisterTruck extends Activity {

    /**
     * date, DateText and dateError are static so the static DatePickerFragment can reach them
     * without an activity reference. They are shared by every instance of this activity, and the
     * last onCreate to run owns them.
     */
    public static EditText date;
    public static String DateText = "";
    static TextView dateError;
    TextView weekDaysErrorView;
    ImageButton backButton;
    String sourceCity, sourceCityId,
            destinationCity, destinationCityId;

    int weightId, truckTypeId, lastSelectedIndex = 0;

    RadioGroup dayRadioGroup;

    LinearLayout container;
    TextView truckTypeError, labelView;
    CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour, checkBoxFive, checkBoxSix, checkBoxSeven;

    ProgressDialog progressDialog;

    MaterialEditText ownerName, driverName, mobileNumber, driverName2, mobileNumber2;
    Spinner weightSpinner, truckTypeSpinner;

    MaterialAutoCompleteTextView fromLocation, destinationCity2;
    int capacityId = 0;
    int selectedDestinationCityId = 0;
    ArrayList<Integer> cityIds = new ArrayList<Integer>();
    ArrayList<String> cityNames = new ArrayList<String>();
    boolean dateRequired = true, daysRequired = false;
    ArrayList<String> weightIds = new ArrayList<String>();
    ArrayList<String> truckTypeIds = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_register_truck);
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(PostRegisterTruck.this);
        }
        backButton = (ImageButton) findViewById(R.DialogViewIds.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jsonCityData();

        sourceCity = getIntent().getStringExtra("SourceCity");
        sourceCityId = getIntent().getStringExtra("SourceCityId");
        destinationCity = getIntent().getStringExtra("DestinationCity");
        destinationCityId = getIntent().getStringExtra("DestinationCityId");
        // The weightId and truckTypeId extras must hold integer text. A missing or non-numeric
        // extra makes Integer.parseInt throw, and onCreate fails.
        weightId = Integer.parseInt(getIntent().getStringExtra("weightId"));
        truckTypeId = Integer.parseInt(getIntent().getStringExtra("truckTypeId"));

        date = (EditText) findViewById(com.google.firebase.icing.R.id_2.date);
        Calendar c = Calendar.getInstance();

        // The field shows the date as d/M/yyyy, while DateText keeps it as "M d yyyy". For day 5
        // of the third month, the field reads "5/3/" plus the year and DateText reads "3 5 " plus
        // the year. onDateSet writes the same two shapes.
        SimpleDateFormat myFormat1 = new SimpleDateFormat("d/M/yyyy");
        String s1 = myFormat1.format(c.getTime());
        date.setText(s1);

        SimpleDateFormat myFormat2 = new SimpleDateFormat("M d yyyy");
        DateText = myFormat2.format(c.getTime());

        weekDaysErrorView = findViewById(R.DialogViewIds.truckPostWeekDaysError);
        container = findViewById(R.DialogViewIds.weekDaysLL);
        checkBoxOne = findViewById(R.DialogViewIds.chSun);
        checkBoxTwo = findViewById(R.DialogViewIds.chMon);
        checkBoxThree = findViewById(R.DialogViewIds.chTue);
        checkBoxFour = findViewById(R.DialogViewIds.chWed);
        checkBoxFive = findViewById(R.DialogViewIds.chThu);
        checkBoxSix = findViewById(R.DialogViewIds.chFri);
        checkBoxSeven = findViewById(R.DialogViewIds.chSat);
        container.setVisibility(View.GONE);

        dayRadioGroup = (RadioGroup) findViewById(R.DialogViewIds.radioGroup);
        dayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The branch is chosen by the button's position among the group's children, not by
                // its id. Reordering the radio buttons in the layout changes which mode each one
                // selects.
                View radioButton = dayRadioGroup.findViewById(checkedId);
                int index = dayRadioGroup.indexOfChild(radioButton);
                switch (index) {
                    case 0: // first
                        date.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                        lastSelectedIndex = 0;
                        dateRequired = true;
                        daysRequired = false;
                        // Leaving date mode or the second mode clears every weekday tick, so no
                        // days from a previous choice carry over. The weekday mode (case 2) keeps
                        // the current ticks.
                        checkBoxOne.setChecked(false);
                        checkBoxTwo.setChecked(false);
                        checkBoxThree.setChecked(false);
                        checkBoxFour.setChecked(false);
                        checkBoxFive.setChecked(false);
                        checkBoxSix.setChecked(false);
                        checkBoxSeven.setChecked(false);
                        break;
                    case 1: // second
                        date.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        // dateError is assigned further down in onCreate. This runs safely only
                        // because the listener fires after onCreate has finished.
                        dateError.setVisibility(View.GONE);
                        lastSelectedIndex = 1;
                        dateRequired = false;
                        daysRequired = false;
                        checkBoxOne.setChecked(false);
                        checkBoxTwo.setChecked(false);
                        checkBoxThree.setChecked(false);
                        checkBoxFour.setChecked(false);
                        checkBoxFive.setChecked(false);
                        checkBoxSix.setChecked(false);
                        checkBoxSeven.setChecked(false);
                        break;
                    case 2: // third
                        date.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        dateError.setVisibility(View.GONE);
                        lastSelectedIndex = 2;
                        dateRequired = false;
                        daysRequired = true;
                        break;
                }
            }
        });
        checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxSix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxSeven.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });

        dateError = (TextView) findViewById(R.DialogViewIds.truckPostDateError);
        truckTypeError = (TextView) findViewById(R.DialogViewIds.truckPostTruckType);
        labelView = (TextView) findViewById(R.DialogViewIds.truckPostWeight);

        ownerName = (MaterialEditText) findViewById(R.DialogViewIds.STATE);
        driverName = (MaterialEditText) findViewById(R.DialogViewIds.VNO);
        mobileNumber = (MaterialEditText) findViewById(R.DialogViewIds.NO);

        // vehicleNo is split into characters 0-1, 2-3 and 4 onward, so it must be at least 4
        // characters long or substring throws. For example, "XY12ZZ9999" gives "XY", "12" and
        // "ZZ9999".
        ownerName.setText(getIntent().getStringExtra("vehicleNo").substring(0, 2));
        ownerName.setTextColor(Color.BLACK);
        ownerName.setEnabled(false);
        driverName.setText(getIntent().getStringExtra("vehicleNo").substring(2, 4));
        driverName.setTextColor(Color.BLACK);
        driverName.setEnabled(false);
        mobileNumber.setText(getIntent().getStringExtra("vehicleNo").substring(4));
        mobileNumber.setTextColor(Color.BLACK);
        mobileNumber.setEnabled(false);

        driverName2 = (MaterialEditText) findViewById(R.DialogViewIds.Driver);
        driverName2.setText(getIntent().getStringExtra("driverName"));
        driverName2.setTextColor(Color.BLACK);
        driverName2.setEnabled(false);

        mobileNumber2 = (MaterialEditText) findViewById(R.DialogViewIds.MNO);
        mobileNumber2.setText(getIntent().getStringExtra("number"));
        mobileNumber2.setTextColor(Color.BLACK);
        mobileNumber2.setEnabled(false);

        weightSpinner = (Spinner) findViewById(R.DialogViewIds.PTWeight);
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button TSubmit = (Button) findViewById(R.DialogViewIds.TSubmit);

        // Implement Click Listener for TSubmit Button

        TSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before attemptTruckPost runs, so any error views it shows
                // are not covered.
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                attemptTruckPost();
            }
        });

        ProgressBar progress_bar = (ProgressBar) findViewById(R.DialogViewIds.progress_bar);

        truckTypeSpinner = (Spinner) findViewById(R.DialogViewIds.truckTypespinner);
        fromLocation = findViewById(R.DialogViewIds.postatruckSourceCity);

        // The literal string "null" is treated like an absent city, because an extra can carry
        // that text. When a city is shown, sourceCityId must parse as an integer.
        if (sourceCity != null && !sourceCity.isEmpty() && !sourceCity.equals("null")) {
            fromLocation.setText(sourceCity);
            capacityId = Integer.parseInt(sourceCityId);
        }

        // AutoCompleteTextView applies a threshold of 1 for values of 0 or less, so suggestions
        // appear after the first typed character.
        fromLocation.setThreshold(0);

        // One adapter over cityNames serves both the source and destination fields.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, cityNames);

        fromLocation.setAdapter(stringArrayAdapter);

        fromLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position refers to the adapter's filtered list, so it cannot index cityIds
                // directly. Instead, the clicked name is looked up in cityNames, and its index is
                // used in cityIds. This relies on cityNames and cityIds being parallel. If two
                // cities share a name, both resolve to the id of the first.
                capacityId = cityIds.get(cityNames.indexOf(arg0.getItemAtPosition(position)));
            }
        });

        /*Similarly inflating next AutoCompleteTextView view  field*/

        destinationCity2 = findViewById(R.DialogViewIds.postatruckDestinationCity);
        // The same "null"-text rule applies here. When a destination is shown, destinationCityId
        // must parse as an integer.
        if (destinationCity != null && !destinationCity.isEmpty() && !destinationCity.equals("null")) {
            destinationCity2.setText(destinationCity);
            selectedDestinationCityId = Integer.parseInt(destinationCityId);
        }
        destinationCity2.setThreshold(0);
        destinationCity2.setAdapter(stringArrayAdapter);

        destinationCity2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectedDestinationCityId = cityIds.get(cityNames.indexOf(arg0.getItemAtPosition(position)));
            }
        });

        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only on ACTION_UP, so one tap opens one dialog. Returning false
                // lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                return false;
            }
        });

        if (Config.checkInternetConnectionAndInternetAccess(PostRegisterTruck.this)) {
            WeightDataByTruckTypeId();
        } else {
            // Without a connection, a dialog that cannot be dismissed blocks the screen. Its OK
            // button calls WeightDataByTruckTypeId again without checking connectivity first.
            final Dialog errorDialog = new Dialog(PostRegisterTruck.this);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);
            TextView text = (TextView) errorDialog.findViewById(R.DialogViewIds.dialog_info);
            TextView header = (TextView) errorDialog.findViewById(R.DialogViewIds.header);
            header.setText("Internet Error!");
            text.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button errorButton = (Button) errorDialog.findViewById(R.DialogViewIds.dialog_ok);
            errorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                    WeightDataByTruckTypeId();
                }
            });
            Button cancelButton = (Button) errorDialog.findViewById(R.DialogViewIds.dialog_cancel);
            cancelButton.setVisibility(View.GONE);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }

        /* This is an event listener for the weightID spinner
         * When user selects a valid weightID, the truck types
         * of that weight are bound: [BindTruckTypeData(int)]
         */

        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the "nothing chosen" entry. weightIds must line up with
                // the spinner's items, so that weightIds.get(position) is the id of the shown
                // entry.
                if (position > 0) {
                    labelView.setVisibility(View.GONE);
                    weightId = Integer.parseInt(weightIds.get(position));
                    if (Config.checkInternetConnectionAndInternetAccess(PostRegisterTruck.this)) {
                        BindTruckTypeData(weightId);
                    } else {
                        // Offline, the same blocking dialog is shown. OK retries BindTruckTypeData
                        // with the weightId already stored from this selection.
                        final Dialog errorDialog = new Dialog(PostRegisterTruck.this);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.dialog_demo);
                        TextView text = (TextView) errorDialog.findViewById(R.DialogViewIds.dialog_info);
                        TextView header = (TextView) errorDialog.findViewById(R.DialogViewIds.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button errorButton = (Button) errorDialog.findViewById(R.DialogViewIds.dialog_ok);
                        errorButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                                BindTruckTypeData(weightId);
                            }
                        });
                        Button cancelButton = (Button) errorDialog.findViewById(R.DialogViewIds.dialog_cancel);
                        cancelButton.setVisibility(View.GONE);
                        errorDialog.setCanceledOnTouchOutside(false);
                        errorDialog.setCancelable(false);
                        errorDialog.show();
                    }

                } else if (position == 0) {
                    // Going back to the placeholder weight removes the truck type list, so no
                    // truck type from another weight stays selectable.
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
                // As with weight, position 0 is skipped. truckTypeIds must be parallel to the
                // spinner's items.
                if (position > 0) {
                    truckTypeError.setVisibility(View.GONE);
                    truckTypeId = Integer.parseInt(truckTypeIds.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //-------------- Date Picker Code code Starts here ----------//

    public void setDate() {
        // The fragment has no link to this instance. It writes into the static date field, so it
        // affects whichever activity last set that field.
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dp = new DatePickerDialog(getActivity(),
                    DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);

            final DatePicker datePicker = dp.getDatePicker();

            // Only today and the next six days can be picked
            datePicker.setMinDate(c.getTimeInMillis());
            // The window is today plus six more days, seven selectable days in all.
            c.add(Calendar.DAY_OF_MONTH, 6);
            datePicker.setMaxDate(c.getTimeInMillis());

            return dp;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            Calendar mycal = Calendar.getInstance();
            // Calendar.set leaves MILLISECOND untouched. Resetting to 0 first makes chosenDate
            // fall exactly on midnight.
            mycal.setTimeInMillis(0);
            mycal.set(year, month, dayOfMonth, 0, 0, 0);
            Date chosenDate = mycal.getTime();
            // Medium date format for the US locale
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM,
                    Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // month is zero-based, hence the + 1. The order matters: DateText is read while the
            // field holds "M d yyyy", and only then does the field switch to d/M/yyyy for display.
            // For day 9 of the twelfth month (month 11), DateText gets "12 9 " plus the year and
            // the field shows "9/12/" plus the year.
            date.setText(month + 1 + " " + dayOfMonth + " " + year);
            DateText = date.getText().toString();
            date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
            // A chosen date clears any earlier "date required" error.
            dateError.setVisibility(View.GONE);
        }
    }

//-------------- Date Picker Code ends here ----------//

}
