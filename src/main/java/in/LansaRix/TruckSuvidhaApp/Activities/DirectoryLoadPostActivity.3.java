package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * date and dateErrorText are static so the static DatePickerFragment can write to them. They point
 * at the views of the most recently created activity.
 */
@SuppressLint("StaticFieldLeak")
public class DirectoryLoadPostActivity extends Activity {

    public static EditText date;
    static TextView dateErrorText;
    public static String DateText = "";
    public Button plSubmit;
    TextView materialError;
    TextView truckTypeError;
    TextView weightError;
    TextView trucksErrorView;
    ArrayList<String> cityNames;
    ArrayList<Integer> cityIds;
    ImageButton backButton;
    MaterialAutoCompleteTextView loadCityInput;
    MaterialAutoCompleteTextView destinationCityView;
    /**
     * 0 means no city has been picked from the suggestions yet.
     */
    int loadCityInvalid = 0;
    int destinationCityId = 0;

    Spinner truckCountSpinner;
    ArrayList<String> materialNames = new ArrayList<String>();
    ArrayList<String> materialIds = new ArrayList<String>();
    ArrayList<String> weightNames = new ArrayList<String>();
    ArrayList<String> weightIds = new ArrayList<String>();
    ArrayList<String> truckTypeNames = new ArrayList<String>();
    ArrayList<String> truckTypeIds = new ArrayList<String>();
    /**
     * 0 means nothing has been selected yet. Truck types are fetched only once both materialId and
     * selectedWeightId are non-zero.
     */
    int materialId, truckTypeId, selectedWeightId;
    Spinner materialSpinner, truckTypeSpinner, weightSpinner;

    private void onLoadPostConfirmed(Dialog dlgFinal, View v) {
        // The confirmation dialog is dismissed before posting starts.
        dlgFinal.dismiss();
        AddLoadPostOnDirectoryMethod();


    }

    /**
     * Call this after materialNames is filled. Entry 0 is treated as a placeholder by the
     * selection listener.
     */
    private void setMaterialSpinner() {

        ArrayAdapter<String> materialArray = new ArrayAdapter<String>(
                this, R.layout.custom_spinner, materialNames);
        materialSpinner.setAdapter(materialArray);
    }

    private void setTruckTypeSpinner() {

        ArrayAdapter<String> materialArray = new ArrayAdapter<String>(
                this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(materialArray);
    }

    private void setWeightSpinner() {

        ArrayAdapter<String> materialArray = new ArrayAdapter<String>(
                this, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(materialArray);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_load_post_activity);


        // A single PrefManager is shared through Config and created only when none exists yet.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(v -> finish());

        TextView textView = findViewById(R.id.animatedTextView);
        textView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate1));
        textView.setSelected(true);
        // This must run before the city adapter is built below, because that adapter is created
        // from cityNames.
        jsonCityData();
        materialSpinner = findViewById(R.id.materialTypespinner);
        truckTypeSpinner = findViewById(R.id.truckTypessSpinner);


        ProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView weekDaysError = findViewById(R.id.loadPostWeekDaysError);

        date = findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
        String strDate = simpleDateFormat.format(calendar.getTime());
        date.setText(strDate);

        // DateText starts in the same "M d yyyy" form that onDateSet writes, so it has one format
        // whether or not the user opens the picker. The visible field uses "d/M/yyyy", matching
        // what onDateSet displays.
        SimpleDateFormat simpleDateText = new SimpleDateFormat("M d yyyy");
        DateText = simpleDateText.format(calendar.getTime());
        materialError = findViewById(R.id.loadPostMaterailError);
        truckTypeError = findViewById(R.id.loadPostTruckTypeError);
        weightError = findViewById(R.id.loadPostWeightError);

        trucksErrorView = findViewById(R.id.loadPostTrucksError);
        dateErrorText = findViewById(R.id.loadPostDateError);

        loadCityInput = findViewById(R.id.postaloadSourceCity);
        // Suggestions start from the first typed character; the widget treats thresholds below 1
        // as 1.
        loadCityInput.setThreshold(0);
        ArrayAdapter<String> cityName = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, cityNames);
        loadCityInput.setAdapter(cityName);
        // The id is found by looking the chosen name up in cityNames, so cityNames and cityIds
        // must stay index-aligned. indexOf returns the first match, so duplicate names all resolve
        // to the first id. The id changes only when a suggestion is tapped; typing alone keeps the
        // last picked id, or 0.
        loadCityInput.setOnItemClickListener((adapterView, view, position, l) -> loadCityInvalid = cityIds.get(cityNames.indexOf(adapterView.getItemAtPosition(position))));
        destinationCityView = findViewById(R.id.postaloadDestinationCity);
        destinationCityView.setThreshold(0);
        destinationCityView.setAdapter(cityName);
        destinationCityView.setOnItemClickListener((adapterView, view, position, l) -> destinationCityId = cityIds.get(cityNames.indexOf(adapterView.getItemAtPosition(position))));

        truckCountSpinner = findViewById(R.id.PLTruckes);
        final ArrayAdapter<String> truckCount = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks));
        truckCountSpinner.setAdapter(truckCount);

        truckCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                trucksErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        plSubmit = (Button) findViewById(R.id.PSubmit);
        plSubmit.setOnClickListener(v -> {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden before validation, so any error views or dialogs that follow
            // are not covered by it.
            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            attemptLoadPost();
        });

        date.setOnTouchListener((v, event) -> {
            // The picker opens only on ACTION_UP, so one tap opens one dialog. Returning false
            // lets the EditText still handle the touch itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDate();
            }
            dateErrorText.setVisibility(View.GONE);
            return false;
        });

        //Bind Material Spinner Data
        if (Config.checkInternetConnectionAndInternetAccess(DirectoryLoadPostActivity.this))
            BindMaterialData();
        else {
            // This offline dialog can only be closed with OK, which attempts to load the materials
            // anyway.
            Dialog dialog_internet = new Dialog(DirectoryLoadPostActivity.this);
            dialog_internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_internet.setContentView(R.layout.dialog_demo);
            final TextView dialog_txt = dialog_internet.findViewById(R.id.dialog_info);
            TextView title_text = dialog_internet.findViewById(R.id.header);
            title_text.setText(getString(R.string.internet_error));
            dialog_txt.setText(getString(R.string.internet_error_msg));
            Button provide = dialog_internet.findViewById(R.id.dialog_ok);
            provide.setOnClickListener(v -> {
                dialog_internet.dismiss();
                BindMaterialData();
            });
            Button cancel_buton = dialog_internet.findViewById(R.id.dialog_cancel);
            cancel_buton.setVisibility(View.GONE);
            dialog_internet.setCanceledOnTouchOutside(false);
            dialog_internet.setCancelable(false);
            dialog_internet.show();

        }

        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the placeholder entry and is skipped. For other positions,
                // materialIds must be index-aligned with the spinner's entries.
                if (i > 0) {
                    DirectoryLoadPostActivity.this.materialError.setVisibility(View.GONE);
                    materialId = Integer.parseInt(materialIds.get(i));
                    if (selectedWeightId != 0 && materialId != 0) {

                        if (Config.checkInternetConnectionAndInternetAccess(DirectoryLoadPostActivity.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                        } else {
                            // The dialog cannot be dismissed by touching outside it or pressing
                            // back. OK retries with the ids current at the time of the tap,
                            // without checking connectivity again.
                            final Dialog dialog_internet = new Dialog(DirectoryLoadPostActivity.this);
                            dialog_internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_internet.setContentView(R.layout.dialog_demo);
                            final TextView dialog_txt = dialog_internet.findViewById(R.id.dialog_info);
                            final TextView title_text = dialog_internet.findViewById(R.id.header);
                            title_text.setText(getString(R.string.internet_error));
                            dialog_txt.setText(getString(R.string.internet_error_msg));

                            final Button provide = dialog_internet.findViewById(R.id.dialog_ok);
                            provide.setOnClickListener(v1 -> {
                                dialog_internet.dismiss();
                                BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                            });
                            final Button cancel_buton = dialog_internet.findViewById(R.id.dialog_cancel);
                            cancel_buton.setVisibility(View.GONE);
                            dialog_internet.setCanceledOnTouchOutside(false);
                            dialog_internet.setCancelable(false);
                            dialog_internet.show();

                        }
                    }
                } else {
                    // Going back to the placeholder removes the truck type list until a valid
                    // material and weight are selected again.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        weightSpinner = findViewById(R.id.PLWeight);
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    DirectoryLoadPostActivity.this.weightError.setVisibility(View.GONE);
                    // As with materials, position 0 is the placeholder and weightIds must be
                    // index-aligned with the names.
                    selectedWeightId = Integer.parseInt(weightIds.get(i));
                    if (selectedWeightId != 0 && materialId != 0) {

                        if (Config.checkInternetConnectionAndInternetAccess(DirectoryLoadPostActivity.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                        } else {
                            final Dialog dialog_internet = new Dialog(DirectoryLoadPostActivity.this);
                            dialog_internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_internet.setContentView(R.layout.dialog_demo);
                            final TextView dialog_txt = dialog_internet.findViewById(R.id.dialog_info);
                            final TextView title_text = dialog_internet.findViewById(R.id.header);
                            title_text.setText(getString(R.string.internet_error));
                            dialog_txt.setText(getString(R.string.internet_error_msg));

                            final Button provide = dialog_internet.findViewById(R.id.dialog_ok);
                            provide.setOnClickListener(v1 -> {
                                dialog_internet.dismiss();
                                BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                            });
                            final Button cancel_buton = dialog_internet.findViewById(R.id.dialog_cancel);
                            cancel_buton.setVisibility(View.GONE);
                            dialog_internet.setCanceledOnTouchOutside(false);
                            dialog_internet.setCancelable(false);
                            dialog_internet.show();

                        }
                    } else {
                        // This is reached when a weight is chosen while materialId is still 0.
                        Toast.makeText(DirectoryLoadPostActivity.this, "Please Select Material First", Toast.LENGTH_SHORT).show();
                    }

                } else if (i == 0) {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    DirectoryLoadPostActivity.this.truckTypeError.setVisibility(View.GONE);
                    truckTypeId = Integer.parseInt(truckTypeIds.get(i));

                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    public void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        // getFragmentManager is used because DatePickerFragment extends
        // android.app.DialogFragment, not the support version.
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            int year, month, day;
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker datePicker = dpd.getDatePicker();

            // The earliest selectable day is today, taken from the same Calendar used for the
            // initial selection.
            datePicker.setMinDate(c.getTimeInMillis());

            // Adding 29 days makes the range today plus 29 more, so 30 selectable days in all.
            c.add(Calendar.DAY_OF_MONTH, 29);
            datePicker.setMaxDate(c.getTimeInMillis());

            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            Calendar mycal = Calendar.getInstance();


            // Setting the fields below leaves milliseconds untouched, so clearing to 0 first keeps
            // stray milliseconds from the current time out of the result.
            mycal.setTimeInMillis(0);
            mycal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = mycal.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            dateErrorText.setVisibility(View.GONE);
            // The month from the picker is zero-based, hence the +1. The field is first filled in
            // "M d yyyy" form so DateText can copy it, then overwritten for display in "d/M/yyyy".
            // For example, day 5 of month index 2 gives DateText "3 5 <year>" while the field
            // shows "5/3/<year>".
            date.setText((month + 1) + " " + day + " " + year);
            DirectoryLoadPostActivity.DateText = date.getText().toString();
            date.setText(day + "/" + (month + 1) + "/" + year);


        }

    }
}
