package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditTruckPost extends Activity {
    /**
     * Static so that DatePickerFragment can write it. It holds the schedule date as month, day and
     * year separated by spaces, which is separate from the slashed text shown in the date field.
     */
    public static String DateText = "";
    static TextView dateError;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    public static EditText date;
    TextView dateLabel;
    String postId;
    ImageButton imageButton;
    RadioGroup radioGroup;
    LinearLayout containerLayout;
    TextView truckTypeError;
    MaterialAutoCompleteTextView locationField, destinationCityField;
    MaterialEditText ownerNameField, mobileInput, vehicleNumberField, driverNameField, amountInput;
    Spinner truckTypeSpinner, weightSpinner;
    CheckBox chSun, chMon, chTue, chWed, chThu, chFri, chSat;
    /**
     * selectedTruckTypeIndex holds a truck type id from typeListId, not a spinner position.
     */
    int selectedWeightId, selectedTruckTypeIndex;
    /**
     * Mirrors the checked radio option: 0, 1 or 2.
     */
    int scheduleMode = 0;
    int fromCityId = 0, destinationCityId = 0;
    boolean dateRequired = true, daysRequired = false;

    TextView weightError;
    ArrayList<String> weightsList = new ArrayList<>();
    ArrayList<String> weightsListId = new ArrayList<>();
    ArrayList<String> typeList = new ArrayList<>();
    ArrayList<String> typeListId = new ArrayList<>();

    private void setTruckTypeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner, typeList);
        truckTypeSpinner.setAdapter(adapter);
        // The id is matched as a string in the parallel id list, and the resulting position is
        // selected in the name list.
        if (selectedTruckTypeIndex != 0) {
            truckTypeSpinner.setSelection(typeListId.indexOf(String.valueOf(selectedTruckTypeIndex)));
        }
    }

    private void setWeightSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner, weightsList);
        weightSpinner.setAdapter(adapter);
        if (selectedWeightId != 0) {
            weightSpinner.setSelection(weightsListId.indexOf(String.valueOf(selectedWeightId)));
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_truck_post);

        // Creates the shared preference manager only when no earlier screen has done so, so an
        // existing instance is reused.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        TextView tv = findViewById(R.id_2.animatedTextView);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.translate1);
        tv.startAnimation(a);
        tv.setSelected(true);

        jsonCityData();

        imageButton = findViewById(R.id_2.btnImage);
        imageButton.setOnClickListener(v -> finish());

        // The WeightId and TruckTypeId extras must be numeric strings; parseInt throws on null or
        // other text. A value of 0 means no preselection in the spinners.
        selectedWeightId = Integer.parseInt(getIntent().getStringExtra("WeightId"));
        selectedTruckTypeIndex = Integer.parseInt(getIntent().getStringExtra("TruckTypeId"));
        date = findViewById(R.id_2.date);
        // ScheduleDate arrives as a timestamp with a "T" separator, such as "yyyy-MM-ddThh:mm:ss".
        // Only the part before the last "T" is kept, and it is reformatted to "MM dd yyyy".
        postId = getIntent().getStringExtra("ScheduleDate");

        if (postId != null) {
            if (!postId.isEmpty() && !postId.equals("null")) {
                DateText = postId.substring(0, postId.lastIndexOf("T"));

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat outputFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    DateText = outputFormat.format(inputFormat.parse(DateText));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDate = new SimpleDateFormat("MM dd yyyy");
                Date datep = null;
                try {
                    datep = simpleDate.parse(DateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date currentDate = new Date();
                // A stored date that is already past is replaced with today, because the picker
                // never allows earlier days.
                if (currentDate.after(datep)) {
                    final Calendar c = Calendar.getInstance();
                    // Today is shown as "d/M/yyyy" and stored in DateText as "M d yyyy", without
                    // leading zeros. These are the same forms that onDateSet writes.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
                    String formatedDate = dateFormat.format(c.getTime());
                    EditTruckPost.date.setText(formatedDate);

                    SimpleDateFormat simpleDate1 = new SimpleDateFormat("M d yyyy");
                    DateText = simpleDate1.format(c.getTime());
                } else {
                    SimpleDateFormat oldFormat = new SimpleDateFormat("MM dd yyyy");
                    // A future date keeps its zero-padded form. It is shown as "dd/MM/yyyy", while
                    // DateText stays "MM dd yyyy".
                    SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date date = oldFormat.parse(DateText);
                        EditTruckPost.date.setText(newFormat.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        dateLabel = findViewById(R.id_2.truckPostWeekDaysError);
        containerLayout = findViewById(R.id_2.weekDaysLL);
        chSun = findViewById(R.id_2.chSun);
        chMon = findViewById(R.id_2.chMon);
        chTue = findViewById(R.id_2.chTue);
        chWed = findViewById(R.id_2.chWed);
        chThu = findViewById(R.id_2.chThu);
        chFri = findViewById(R.id_2.chFri);
        chSat = findViewById(R.id_2.chSat);

        // Week-day checkboxes stay hidden until the third schedule option is picked.
        containerLayout.setVisibility(View.GONE);

        radioGroup = findViewById(R.id_2.radioGroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The option is identified by its position among the group's children, so reordering
            // the radio buttons in the layout changes scheduleMode. Option 0 needs a date, option
            // 1 needs neither a date nor week days, and option 2 needs week days.
            View radioButton = radioGroup.findViewById(checkedId);
            int index = radioGroup.indexOfChild(radioButton);

            switch (index) {
                case 0 -> {
                    date.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.GONE);
                    scheduleMode = 0;
                    dateRequired = true;
                }
                case 1 -> {
                    date.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.GONE);
                    dateError.setVisibility(View.GONE);
                    scheduleMode = 1;
                    dateRequired = false;
                }
                case 2 -> {
                    date.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.VISIBLE);
                    dateError.setVisibility(View.GONE);
                    scheduleMode = 2;
                    dateRequired = false;
                    daysRequired = true;
                }
            }
            // Week days are only kept for the third option
            if (index == 0 || index == 1) {
                daysRequired = false;
                chSun.setChecked(false);
                chMon.setChecked(false);
                chTue.setChecked(false);
                chWed.setChecked(false);
                chThu.setChecked(false);
                chFri.setChecked(false);
                chSat.setChecked(false);
            }
        });

        // Checking any day hides the week-day error. Unchecking never shows it again.
        chSun.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLabel.setVisibility(View.GONE);
            }
        });

        chMon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLabel.setVisibility(View.GONE);
            }
        });

        chTue.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLabel.setVisibility(View.GONE);
            }
        });

        chWed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLabel.setVisibility(View.GONE);
            }
        });

        chThu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLabel.setVisibility(View.GONE);
            }
        });

        chFri.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLabel.setVisibility(View.GONE);
            }
        });

        chSat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLabel.setVisibility(View.GONE);
            }
        });


        dateError = findViewById(R.id_2.truckPostDateError);
        truckTypeError = findViewById(R.id_2.truckPostTruckType);
        weightError = findViewById(R.id_2.truckPostWeight);
        ownerNameField = findViewById(R.id_2.STATE);
        // VehicleNo is split into three fields: the first two characters, the next two, and the
        // rest. For example, "AB12XY3456" becomes "AB", "12" and "XY3456". Values shorter than
        // four characters throw.
        ownerNameField.setText(getIntent().getStringExtra("VehicleNo").substring(0, 2));
        mobileInput = findViewById(R.id_2.VNO);
        mobileInput.setText(getIntent().getStringExtra("VehicleNo").substring(2, 4));
        vehicleNumberField = findViewById(R.id_2.NO);
        vehicleNumberField.setText(getIntent().getStringExtra("VehicleNo").substring(4));
        driverNameField = findViewById(R.id_2.Driver);
        driverNameField.setText(getIntent().getStringExtra("ContactName"));
        amountInput = findViewById(R.id_2.MNO);
        amountInput.setText(getIntent().getStringExtra("ContactNo"));
        weightSpinner = findViewById(R.id_2.PTWeight);

        Button submit = findViewById(R.id_2.TSubmit);
        submit.setOnClickListener(v -> {
            // Hides the keyboard before attempting the post.
            InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            attemptTruckPost();
        });

        ProgressBar progressBar = findViewById(R.id_2.progress_bar);

        truckTypeSpinner = findViewById(R.id_2.truckTypespinner);

        locationField = findViewById(R.id_2.postatruckSourceCity);
        locationField.setText(getIntent().getStringExtra("FromCity"));
        // The city ids start from the extras, so a city left untouched keeps its original id.
        fromCityId = Integer.parseInt(getIntent().getStringExtra("FromCityId"));
        // AutoCompleteTextView treats a threshold of 0 or less as 1.
        locationField.setThreshold(0);
        ArrayAdapter<String> atFromCity = new ArrayAdapter<>(this,
                android.R.layout.simple_expandable_list_item_1, cityNames);
        locationField.setAdapter(atFromCity);
        locationField.setOnItemClickListener((adapterView, view, i, l) -> {
            String selection = (String) adapterView.getItemAtPosition(i);
            // The adapter position refers to the filtered list, not to cityNames, so the id is
            // found by name. cityNames and cityIds must stay parallel. A duplicate name resolves
            // to the first matching id.
            int pos = cityNames.indexOf(selection);
            fromCityId = cityIds.get(pos);
        });

        destinationCityField = findViewById(R.id_2.postatruckDestinationCity);
        destinationCityField.setText(getIntent().getStringExtra("ToCity"));
        destinationCityId = Integer.parseInt(getIntent().getStringExtra("ToCityId"));
        destinationCityField.setThreshold(0);
        // Both city fields share one adapter over the same city list.
        destinationCityField.setAdapter(atFromCity);
        destinationCityField.setOnItemClickListener((adapterView, view, i, l) -> {
            String selection = (String) adapterView.getItemAtPosition(i);
            int pos = cityNames.indexOf(selection);
            destinationCityId = cityIds.get(pos);
        });

        // The picker opens on finger lift. Returning false lets the EditText still handle the
        // touch.
        date.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDate();
            }
            return false;
        });

        // When offline, a non-cancellable dialog is shown. Its only button dismisses the dialog
        // and calls BindWeightData directly.
        if (Config.checkInternetConnectionAndInternetAccess(EditTruckPost.this))
            BindWeightData();//Calling WeightBind Api
        else {
            final Dialog dialog = new Dialog(EditTruckPost.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = dialog.findViewById(R.id_2.dialog_info);
            TextView header = dialog.findViewById(R.id_2.header);
            header.setText(getString(R.string.internet_error));
            dialogInfo.setText(getString(R.string.internet_error_msg));
            Button dialog_ok = dialog.findViewById(R.id_2.dialog_ok);
            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    BindWeightData();
                }
            });
            Button dialog_cancel = dialog.findViewById(R.id_2.dialog_cancel);
            dialog_cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder entry. weightsListId must line up with weightsList
                // so that a position maps to its id.
                if (position > 0) {
                    weightError.setVisibility(View.GONE);
                    selectedWeightId = Integer.parseInt(weightsListId.get(position));

                    if (Config.checkInternetConnectionAndInternetAccess(EditTruckPost.this))
                        BindTruckTypeDataByWeightId(selectedWeightId);
                    else {
                        final Dialog dialog = new Dialog(EditTruckPost.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = dialog.findViewById(R.id_2.dialog_info);
                        TextView header = dialog.findViewById(R.id_2.header);
                        header.setText(getString(R.string.internet_error));
                        dialogInfo.setText(getString(R.string.internet_error_msg));
                        Button dialog_ok = dialog.findViewById(R.id_2.dialog_ok);
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindTruckTypeDataByWeightId(selectedWeightId);
                            }
                        });
                        Button dialog_cancel = dialog.findViewById(R.id_2.dialog_cancel);
                        dialog_cancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    // Choosing the placeholder weight clears the truck types, since they are
                    // loaded per weight.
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
                if (position > 0) {
                    truckTypeError.setVisibility(View.GONE);
                    // This stores the type id, not the spinner position.
                    selectedTruckTypeIndex = Integer.parseInt(typeListId.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setDate() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Declared static so the framework can recreate the fragment. For that reason it reaches the
     * activity only through the static fields date, DateText and dateError.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            // The selectable range is today through 29 days later, 30 days inclusive.
            datePicker.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 29);
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            // Zeroing the time first clears the milliseconds, so chosenDate is exactly midnight.
            calendar.setTimeInMillis(0);
            calendar.set(year, month, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            // DatePicker months are zero-based, hence the +1. The field is briefly set to "M d
            // yyyy" so that DateText receives that form, then the field is reset to the "d/M/yyyy"
            // display form.
            date.setText((month + 1) + " " + day + " " + year);
            DateText = date.getText().toString();
            date.setText(day + "/" + (month + 1) + "/" + year);
            dateError.setVisibility(View.GONE);
        }
    }
}
