package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class KrishiRathLoadBoardActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter, list and RecyclerView are static and shared across instances. Search and Clear
     * both empty loadItems in place rather than replacing it.
     */
    private static LoadBoardAdapter mAdapter;
    private static RecyclerView mRVFishPrice;
    static List<LoadClassItem> loadItems = new ArrayList<>();

    /**
     * These are static so that the static DatePickerFragment, which has no reference to the
     * activity instance, can write the date field and DateText.
     */
    static Spinner stateSpinner, districtSpinner, citySpinner;
    public static EditText date;
    public static int StateId;
    public static int DistrictId;
    public static int cityId;
    public static String DateText = "";

    ArrayList<String> cityNames;
    ArrayList<String> stateIds;
    ArrayList<String> districtIds;
    ArrayList<String> cityIds;
    ArrayList<String> materialIds;
    ArrayList<String> truckTypeIds;
    TextView textView;

    MaterialAutoCompleteTextView fromCity, destinationCity;
    Spinner materialSpinner, truckTypeSpinner;
    Button searchButton, clearButton;
    ProgressBar progressBar;
    String selectedDate, sourceCityName, destinationCityName;
    int materialId = 0, truckTypeId = 0, selectedDistrictId = 0, destinationCityId = 0;
    int pageNumber = 0;

    /**
     * The id and name lists start empty and non-null. The spinner listeners look them up by
     * position, so each list must stay aligned with its spinner's rows.
     */
    public KrishiRathLoadBoardActivity() {
        cityNames = new ArrayList<String>();
        materialIds = new ArrayList<String>();
        truckTypeIds = new ArrayList<String>();
        stateIds = new ArrayList<String>();
        districtIds = new ArrayList<String>();
        cityIds = new ArrayList<String>();
    }

    /**
     * This filter dialog keeps no state of its own. Every view and selection is stored in fields
     * of the enclosing activity, so the values are still there when the dialog is opened again.
     */
    @SuppressLint("ClickableViewAccessibility")
    private class LoadBoardFilter extends Dialog {
        public LoadBoardFilter() {
            super(KrishiRathLoadBoardActivity.this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.load_board_filter);

            progressBar = findViewById(R.id.progress_bar);
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);
            fromCity = findViewById(R.id.sourceCity);
            // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions start
            // after the first typed character.
            fromCity.setThreshold(0);
            // Both city fields share this one adapter over cityNames, so they always offer the
            // same list.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(KrishiRathLoadBoardActivity.this,
                    android.R.layout.simple_expandable_list_item_1, cityNames);
            fromCity.setAdapter(adapter);
            fromCity.setOnItemClickListener((parent, arg1, position, id) -> onSourceCitySelected(parent, arg1, position, id));

            destinationCity = findViewById(R.id.destinationCity);
            destinationCity.setThreshold(0);
            destinationCity.setAdapter(adapter);
            destinationCity.setOnItemClickListener((parent, arg1, position, id) ->
                    onDestinationCitySelected(parent, arg1, position, id));

            materialSpinner = findViewById(R.id.materialTypeSpinner);
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            date = findViewById(R.id.date);

            // This restores the source text of the previous search. It skips null, empty and the
            // literal text "null".
            if (sourceCityName != null && !sourceCityName.isEmpty() && !sourceCityName.equals("null") && !sourceCityName.equals("")) {
                fromCity.setText(sourceCityName);
            }

            if (destinationCityName != null && !destinationCityName.isEmpty() &&
                    !destinationCityName.equals("null") && !destinationCityName.equals("")) {
                destinationCity.setText(destinationCityName);
            }

            // The gate reads DateText but fills the field from selectedDate. After Clear, DateText
            // is empty, so the field stays blank even though selectedDate still holds the last
            // searched value.
            if (DateText != null && !DateText.isEmpty() &&
                    !DateText.equals("null") && !DateText.equals("")) {
                date.setText(selectedDate);
            }

            date.setOnTouchListener((v, event) -> onDateTouch(v, event));

            // States load only when a connection is confirmed. Otherwise a dialog is shown whose
            // OK button goes through onInternetRetry.
            if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this)) {
                BindStateData();
            } else {
                final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);

                dialogHeader.setText(getString(R.string.internet_error));
                textView.setText(getString(R.string.internet_error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(v -> onInternetRetry(dialog, v));

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);

                // The dialog can't be dismissed by touching outside or pressing back, so OK is the
                // only way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }

            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {

                    // Row 0 of every spinner is the placeholder, and each id list is indexed by
                    // spinner position, so row 0's entry is never parsed. A non-numeric id at any
                    // other row makes Integer.parseInt throw.
                    if (position > 0) {
                        StateId = Integer.parseInt(stateIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                            BindDistrictData();
                        else {
                            final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView textView = dialog.findViewById(R.id.dialog_info);
                            TextView dialogHeader = dialog.findViewById(R.id.header);

                            dialogHeader.setText(getString(R.string.internet_error));
                            textView.setText(getString(R.string.internet_error_msg));
                            Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                            // The retry binds districts without checking the connection again.
                            dialogButton.setOnClickListener(new View.OnClickListener() {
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
                        // Going back to the state placeholder also drops the district and city ids
                        // and adapters, so no lower-level choice outlives its state.
                        StateId = 0;
                        DistrictId = 0;
                        cityId = 0;
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                    if (position > 0) {
                        DistrictId = Integer.parseInt(districtIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                            BindCityData();
                        else {
                            final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView textView = dialog.findViewById(R.id.dialog_info);
                            TextView dialogHeader = dialog.findViewById(R.id.header);

                            dialogHeader.setText(getString(R.string.internet_error));
                            textView.setText(getString(R.string.internet_error_msg));
                            Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                            // The retry binds cities without checking the connection again.
                            dialogButton.setOnClickListener(v -> {
                                dialog.dismiss();
                                BindCityData();
                            });

                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);

                            dialog.show();
                        }
                    } else if (position == 0) {
                        // Going back to the district placeholder drops the city id and adapter,
                        // but StateId is kept.
                        DistrictId = 0;
                        cityId = 0;
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View agr1, int position, long arg3) {
                    // cityId is 0 at the placeholder row and otherwise the id at the same index in
                    // cityIds.
                    if (position > 0) {
                        cityId = Integer.parseInt(cityIds.get(position));
                    } else if (position == 0) {
                        cityId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            searchButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sourceCityName = fromCity.getText().toString();
                    destinationCityName = destinationCity.getText().toString();
                    selectedDate = date.getText().toString();
                    // A new search always starts again from page 0.
                    pageNumber = 0;

                    // Clearing the recycled view pool before notifying keeps cached holders from
                    // the previous results from being reused for the new ones.
                    if (loadItems.size() != 0) {
                        loadItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    attemptLoadPost();
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fromCity.setText("");
                    destinationCity.setText("");

                    // Every filter id goes back to 0 here, because the material and truck type
                    // listeners never reset their ids when the placeholder row is chosen. StateId,
                    // DistrictId and cityId are static, so this reset is visible to every reader.
                    destinationCityId = StateId = DistrictId = cityId = selectedDistrictId = materialId
                            = truckTypeId = 0;
                    DateText = "";

                    sourceCityName = destinationCityName = "";
                    materialSpinner.setSelection(0);
                    truckTypeSpinner.setSelection(0);
                    DateText = "";

                    pageNumber = 0;

                    if (loadItems.size() != 0) {
                        loadItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // Clear immediately reloads the unfiltered board rather than waiting for a new
                    // search.
                    if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this)) {
                        BindKrishiRathLoadBoard();
                    } else {
                        final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        textView.setText("No internet connection available. " +
                                "Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Offline, OK restarts the whole activity with a fade instead of
                                // retrying a single call.
                                recreate();
                                KrishiRathLoadBoardActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                    // This runs whether or not the device is online. The offline dialog belongs to
                    // the activity, so it stays on screen after this filter closes.
                    dismiss();
                }
            });

            // Materials load independently of the state list, so either one can fail on its own.
            if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                BindMaterialData();
            else {
                final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);

                dialogHeader.setText("Internet Error!");
                textView.setText("No internet connection available. " +
                        "Please make sure your device is connected to internet.");
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        recreate();
                        KrishiRathLoadBoardActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }

            materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // materialId likewise keeps its last value at position 0. That position only
                    // empties the truck type spinner.
                    if (position > 0) {
                        materialId = Integer.parseInt(materialIds.get(position));
                    } else if (position == 0) {
                        truckTypeSpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // At the placeholder row truckTypeId keeps its previous value; only Clear sets
                    // it to 0.
                    if (position > 0)
                        truckTypeId = Integer.parseInt(truckTypeIds.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * This fragment writes into the static date field, so it must only be shown while the filter
     * dialog has assigned that field. Otherwise date is null.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, yy, mm, dd);
            // Only today and the next 29 days can be picked
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMinDate(calendar.getTimeInMillis());
            // The picker opens at the current time, so the range runs from now to 29 days ahead.
            // For example, when opened on day 1, the last day that can be picked is day 30.
            calendar.add(Calendar.DAY_OF_MONTH, 29);
            datePicker.setMaxDate(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            calendar.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);

            // DateText keeps the space-separated form, the field shows the slash-separated one
            date.setText((month + 1) + " " + day + " " + year);
            // DatePicker months are zero-based, hence the +1. For example, month index 2 and day 5
            // give DateText "3 5 <year>" and then the field shows "3/5/<year>".
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + day + "/" + year);

        }
    }
}
