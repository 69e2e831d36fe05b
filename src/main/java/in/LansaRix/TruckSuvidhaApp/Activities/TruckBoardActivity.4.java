package in.LansaRix.TruckSuvidhaApp.Activities;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TruckBoardActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * These fields are static, so their values are shared by all instances of the activity and
     * survive its recreation within the same process.
     */
    public static int StateId, DistrictId, SourceCityId;
    public static String DateText = "";
    static Spinner stateSpinner;
    static Spinner districtSpinner;
    static Spinner citySpinner;
    public static EditText date;
    ProgressBar progressBar;
    MaterialAutoCompleteTextView sourceCity;
    MaterialAutoCompleteTextView destinationCity;


    List<LoadClassItem> truckItems = new ArrayList<>();
    private RecyclerView mRVFishPrice;
    private TruckBoardAdapter mAdapter;
    Spinner truckTypeSpinner;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames2 = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    ArrayList<String> cityCodes = new ArrayList<>();
    Button filterButton;
    Button clearButton;
    String selectedDate;
    int pageNumber = 0;
    int loadedCount = 0;
    String selectedDistrictName;
    int destinationCityId = 0;
    String destinationCityName;

    /**
     * This is the filter dialog for the board. It loads states, districts, cities and truck types,
     * and writes the chosen values into the activity's fields.
     */
    private class LoadBoardFilter extends Dialog {

        LoadBoardFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.truck_board_filter);

            // These views are stored in fields of the activity, so they stay null until this
            // dialog's onCreate has run.
            progressBar = findViewById(R.id.progress_bar);
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);
            sourceCity = findViewById(R.id.sourceCity);
            // Android treats a threshold below 1 as 1, so suggestions appear after the first typed
            // character.
            sourceCity.setThreshold(0);
            // One adapter over cityNames2 backs both the source and the destination field.
            ArrayAdapter adapter = new ArrayAdapter(TruckBoardActivity.this, android.R.layout.simple_expandable_list_item_1, cityNames2);
            sourceCity.setAdapter(adapter);
            sourceCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list may be filtered while typing, so the position is not used directly.
                    // The chosen name is looked up in cityNames2, and the ID is taken from the
                    // same index of cityIds. Both lists must stay parallel, and with duplicate
                    // names the first match wins.
                    SourceCityId = cityIds.get(cityNames2.indexOf(parent.getItemAtPosition(position)));

                }
            });

            destinationCity = findViewById(R.id.destinationCity);
            destinationCity.setThreshold(0);
            destinationCity.setAdapter(adapter);
            destinationCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    destinationCityId = cityIds.get(cityNames2.indexOf(parent.getItemAtPosition(position)));

                }
            });
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            date = findViewById(com.google.firebase.icing.R.id.date);
            date.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger-up event opens the picker, so one tap opens one dialog.
                    // Returning false still lets the field take the touch as usual.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }
            });

            // Without network access the state list is not loaded. The error dialog cannot be
            // cancelled or closed by an outside touch, so its OK button, which restarts the
            // activity with a fade, is the only way out.
            if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                BindStateData();
            } else {
                final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                netdialog2.setContentView(R.layout.dialog_demo);

                TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                header1.setText("Internet Error!");
                dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netdialog2.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                dialogcButton.setVisibility(View.GONE);
                netdialog2.setCanceledOnTouchOutside(false);
                netdialog2.setCancelable(false);
                netdialog2.show();
            }
            // A spinner reports its initial selection once an adapter is set, so this handler also
            // runs with position 0 and resets the dependent IDs.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the placeholder row, and stateIds is indexed by spinner
                    // position. A non-numeric ID at the chosen position makes parseInt throw
                    // NumberFormatException.
                    if (position > 0) {
                        StateId = Integer.parseInt(stateIds.get(position));

                        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                            BindDistrictData();
                        } else {
                            final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                            netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            netdialog2.setContentView(R.layout.dialog_demo);

                            TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                            TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                            header1.setText("Internet Error!");
                            dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                            Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netdialog2.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                            dialogcButton.setVisibility(View.GONE);
                            netdialog2.setCanceledOnTouchOutside(false);
                            netdialog2.setCancelable(false);
                            netdialog2.show();
                        }
                    } else if (position == 0) {
                        // Going back to the placeholder clears the district and city below it, so
                        // no district or city stays selected under a cleared state.
                        StateId = 0;
                        DistrictId = 0;
                        SourceCityId = 0;
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // This is the same cascade one level down: districtIds is indexed by spinner
                    // position, and a district change reloads the cities.
                    if (position > 0) {
                        DistrictId = Integer.parseInt(districtIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                            BindCityData();
                        } else {
                            final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                            netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            netdialog2.setContentView(R.layout.dialog_demo);

                            TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                            TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                            header1.setText("Internet Error!");
                            dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                            Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netdialog2.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                            dialogcButton.setVisibility(View.GONE);
                            netdialog2.setCanceledOnTouchOutside(false);
                            netdialog2.setCancelable(false);
                            netdialog2.show();
                        }
                    } else if (position == 0) {
                        DistrictId = 0;
                        SourceCityId = 0;
                        citySpinner.setAdapter(null);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // cityCodes is indexed by spinner position, with position 0 as the
                    // placeholder.
                    if (position > 0)
                        SourceCityId = Integer.parseInt(cityCodes.get(position));

                    else if (position == 0) {
                        SourceCityId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // A stored name that is null, empty or the literal text "null" counts as no value.
            if (!(selectedDistrictName == null || selectedDistrictName.isEmpty() || selectedDistrictName.equals("null") || selectedDistrictName.equals(""))) {
                sourceCity.setText(selectedDistrictName);
            }
            if (!(destinationCityName == null || destinationCityName.isEmpty() || destinationCityName.equals("null") || destinationCityName.equals(""))) {
                destinationCity.setText(destinationCityName);
            }
            // DateText only signals that a date was picked. The text put back into the field is
            // the slash form kept in selectedDate.
            if (!(DateText == null || DateText.isEmpty() || DateText.equals("null") || DateText.equals(""))) {
                date.setText(selectedDate);
            }
            filterButton = (Button) findViewById(R.id.btnSearch);
            clearButton = (Button) findViewById(R.id.btnClear);

            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving the typed values lets the dialog show them again when it is reopened.
                    selectedDistrictName = sourceCity.getText().toString();
                    destinationCityName = destinationCity.getText().toString();
                    selectedDate = date.getText().toString();
                    // Results restart from the first load. The recycled view pool is cleared along
                    // with the list, so no view bound to an old item is reused.
                    loadedCount = 0;
                    if (truckItems.size() != 0) {
                        truckItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    attemptLoadPost();
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear resets every filter, including the static IDs and the truck type, and
                    // then reloads the unfiltered board.
                    sourceCity.setText("");
                    destinationCity.setText("");
                    SourceCityId = 0;
                    StateId = 0;
                    DistrictId = 0;
                    destinationCityId = 0;
                    pageNumber = 0;
                    DateText = "";
                    date.setText("");
                    selectedDistrictName = "";
                    destinationCityName = "";
                    truckTypeSpinner.setSelection(0);
                    loadedCount = 0;
                    DateText = "";
                    if (truckItems.size() != 0) {
                        truckItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                            BindTruckBoardData();
                        } else {
                            final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                            netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            netdialog2.setContentView(R.layout.dialog_demo);

                            TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                            TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                            header1.setText("Internet Error!");
                            dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                            Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netdialog2.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                            dialogcButton.setVisibility(View.GONE);
                            netdialog2.setCanceledOnTouchOutside(false);
                            netdialog2.setCancelable(false);
                            netdialog2.show();
                        }

                    // The dialog closes whether or not the reload could start.
                    dismiss();
                }

            });



            if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                BindTruckTypeData();
            } else {
                final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                netdialog2.setContentView(R.layout.dialog_demo);

                TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                header1.setText("Internet Error!");
                dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netdialog2.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                dialogcButton.setVisibility(View.GONE);
                netdialog2.setCanceledOnTouchOutside(false);
                netdialog2.setCancelable(false);
                netdialog2.show();
            }

            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // pageNumber holds the selected truck type ID, parsed from truckTypeIds at
                        // the same position. Picking the placeholder at position 0 keeps the
                        // previous value; only the clear button sets it back to 0.
                        pageNumber = Integer.parseInt(truckTypeIds.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * Reopening the dialog restores the previous truck type by finding pageNumber, as a
         * string, in truckTypeIds. truckTypeNames and truckTypeIds must stay in the same order.
         */
        private void setTruckTypeSpinner() {
            ArrayAdapter adapter = new ArrayAdapter(TruckBoardActivity.this, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(adapter);
            if (pageNumber != 0)
                truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(pageNumber)));
        }
    }

    /**
     * This fragment is static and has no outer instance, so it writes to the static date field and
     * to DateText. The filter dialog must already have assigned date before a date is set.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // The earliest date that can be picked is now and the latest is seven days later, so
            // picking on day 10 allows days 10 through 17.
            datePicker.setMinDate(c.getTimeInMillis());

            // Allow picking up to 7 days ahead
            c.add(Calendar.DATE, 7);
            datePicker.setMaxDate(c.getTimeInMillis());

            c.add(Calendar.DATE, -1);
            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String dt_medium_us = df_medium_us.format(chosenDate);
            // DateText keeps the space-separated form; the field then shows M/D/Y
            date.setText(month + 1 + " " + day + " " + year);
            // DateText must be read here, between the two setText calls, so that it keeps the
            // space-separated form and not the slash form shown afterwards.
            DateText = date.getText().toString();
            date.setText(month + 1 + "/" + day + "/" + year);

        }
    }


}
