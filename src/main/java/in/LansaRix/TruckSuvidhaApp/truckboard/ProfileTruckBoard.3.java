package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Truck board list screen. Filter choices are held in fields so they persist between openings of
 * the filter dialog.
 */
public class ProfileTruckBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These are static because the static DatePickerFragment has no reference to this fragment and
     * writes to them directly.
     */
    public static String DateText = "";
    public static EditText date;
    View rootView;
    ProgressBar progressBar;
    LinearLayout containerLayout;
    FloatingActionButton addButton;
    MaterialAutoCompleteTextView sourceCityInput;
    MaterialAutoCompleteTextView destinationCityInput;
    private ProfileTruckBoardAdapter mAdapter;
    private RecyclerView mRVFishPrice;
    Spinner truckTypeSpinner;
    Spinner statusSpinner;
    Button applyButton;
    Button clearButton;
    String fromCityFilter;
    String savedSourceCity;
    String savedDestinationCity;
    List<LoadClassItem> boardItems = new ArrayList<>();
    int pageIndex = 0;
    int currentPage = 0;
    int destinationCityId = 0;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    int selectedStatusIndex = 0;
    int listOffset = 0;
    Activity activity = null;
    ArrayList<String> fromCityNames = new ArrayList<>();
    ArrayList<String> toCityNames = new ArrayList<>();

    /**
     * Date picker whose result is written to the static date field and DateText.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog =  new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker picker = dialog.getDatePicker();
            // Limits picking to at most seven days ahead. No minimum is set, so past dates remain
            // selectable.
            c.add(Calendar.DAY_OF_MONTH, 7);
            picker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            // The month arrives zero-based, hence +1. DateText keeps the space-separated form, for
            // example "1 5 ..." for a January 5th pick, while the field ends up showing "1/5/...".
            date.setText((month + 1) + " " + day + " " + year);
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + day + "/" + year);
        }
    }

    // Dialog for filtering the truck board by city, truck type, status and date.
    private class LoadBoardFilter extends Dialog {
        public LoadBoardFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.profile_truck_board_filter);
            progressBar = findViewById(R.id.progress_bar);

            sourceCityInput = findViewById(R.id.sourceCity);
            sourceCityInput.setThreshold(0);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_expandable_list_item_1, cityNames);
            sourceCityInput.setAdapter(adapter);
            sourceCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the picked text back to its id through the shared name list. cityIds
                    // and cityNames must stay index-aligned and hold the same names, or indexOf
                    // returns -1 and the get fails.
                    currentPage = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });

            destinationCityInput = findViewById(R.id.destinationCity);
            destinationCityInput.setThreshold(0);
            // Both city fields share one adapter over cityNames.
            destinationCityInput.setAdapter(adapter);
            destinationCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same lookup as the source field. destinationCityId stays 0 until a name is
                    // picked from the list, and the validation relies on that.
                    destinationCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });

            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);

            statusSpinner = findViewById(R.id.statusSpinner);
            // Restores the status chosen at the last apply, because the dialog rebuilds its views
            // each time it is created.
            statusSpinner.setSelection(selectedStatusIndex);

            date = findViewById(com.google.firebase.icing.R.id.date);
            date.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the picker only on finger lift. Returning false lets the EditText
                    // still process the touch.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }

            });

            // Saved text can be null, empty or the literal "null", and all three are treated as
            // "nothing to restore".
            if(savedSourceCity != null && !savedSourceCity.isEmpty() && !(savedSourceCity.equals("null")) &&
                    !(savedSourceCity.equals(""))){
                sourceCityInput.setText(savedSourceCity);
            }

            if(savedDestinationCity != null && !savedDestinationCity.isEmpty() && !(savedDestinationCity.equals("null")) && !(savedDestinationCity.equals(""))){
                destinationCityInput.setText(savedDestinationCity);
            }

            if(DateText != null && !DateText.isEmpty() && !(DateText.equals("null")) && !(DateText.equals(""))){
                // DateText only gates this. The restored text is fromCityFilter, which was
                // captured from the date field at the last apply.
                date.setText(fromCityFilter);
            }

            applyButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Apply starts again from offset 0 and stores the inputs in fragment fields so
                    // a reopened dialog can show them again.
                    listOffset = 0;
                    savedSourceCity = sourceCityInput.getText().toString();
                    savedDestinationCity = destinationCityInput.getText().toString();
                    selectedStatusIndex = statusSpinner.getSelectedItemPosition();
                    fromCityFilter = date.getText().toString();
                    if(boardItems.size() != 0){
                        boardItems.clear();
                        // Drops cached view holders so rows from the previous result are not
                        // reused after the list is emptied.
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    attemptLoadPost();
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear returns every filter field to the zero or empty value the fields start
                    // with, before reloading.
                    sourceCityInput.setText("");
                    destinationCityInput.setText("");
                    currentPage = 0;
                    destinationCityId = 0;
                    pageIndex = 0;
                    selectedStatusIndex = 0;
                    DateText = "";
                    date.setText("");
                    listOffset = 0;
                    savedSourceCity = "";
                    savedDestinationCity = "";
                    truckTypeSpinner.setSelection(0);
                    DateText = "";
                    if(boardItems.size() != 0){
                        boardItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if(Config.checkInternetConnectionAndInternetAccess(activity)){
                        GetTruckBoardData();
                    }
                    else{
                        Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView heading = dialog.findViewById(R.id.header);
                        heading.setText("Internet Error!");
                        txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                GetTruckBoardData();
                            }
                        });
                        Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                        // With cancel hidden and outside touches ignored, OK is the only way out,
                        // and it always retries the load.
                        dialogCancelButton.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    // Runs right after the offline dialog is shown. That dialog is separate, so it
                    // stays up after this one closes.
                    dismiss();
                }
            });

            // Truck types are fetched each time the filter dialog is created.
            if(Config.checkInternetConnectionAndInternetAccess(activity)){
                BindTruckTypeData();
            }
            else{
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView heading = dialog.findViewById(R.id.header);
                heading.setText("Internet Error!");
                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BindTruckTypeData();
                    }
                });
                Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancelButton.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(position > 0){
                        // Position 0 is the "Select Truck Type" placeholder. Choosing it leaves
                        // pageIndex at its previous value rather than resetting it.
                        pageIndex = Integer.parseInt(toCityNames.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        private void setTruckTypeSpinner(){
            ArrayAdapter<String> dataAdapterFrom = new ArrayAdapter<>(activity, R.layout.custom_spinner, fromCityNames);
            truckTypeSpinner.setAdapter(dataAdapterFrom);

            if(pageIndex != 0){
                // Restores the earlier truck type by looking up its id. The adapter must be set
                // first so the index is valid.
                int indexOfId = toCityNames.indexOf(String.valueOf(pageIndex));
                truckTypeSpinner.setSelection(indexOfId);
            }
        }

        private void BindTruckTypeData(){
            RequestResponseDataUtil postObj = new RequestResponseDataUtil();
            // The request is built from the stored login id and last login time.
            JsonObject object = postObj.bindTruckType(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime());
            CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, object);
            call.enqueue(new Callback<JsonObject>(){
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView heading = dialog.findViewById(R.id.header);
                    heading.setText(getString(R.string.error));
                    txt.setText(getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry sends the same request again. Cancel ends every activity in
                            // the task through finishAffinity.
                            BindTruckTypeData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject resp = response.body();
                    int code = response.code();
                    // Only 200 is parsed. Any other status shows its message and code with a retry
                    // option.
                    if (code == 200) {
                        try {
                            RequestResponseDataUtil obj = new RequestResponseDataUtil();
                            JSONObject finalResp = obj.decryptResponse(resp);
                            // IsValid false only shows the server message. IsAuthorisedUser false
                            // logs out and closes the task.
                            if (finalResp.getBoolean("IsValid")) {
                                if (finalResp.getBoolean("IsAuthorisedUser")) {
                                    // Fresh lists replace the old ones, so repeated loads do not
                                    // append duplicates.
                                    fromCityNames = new ArrayList<>();
                                    toCityNames = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(finalResp.getString("Result"));
                                    // Both lists get an entry at index 0, so spinner position n
                                    // maps to the id at toCityNames index n.
                                    fromCityNames.add("Select Truck Type");
                                    toCityNames.add("0");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                                        String name = jsonobject.getString("Name");
                                        String id = jsonobject.getString("Id");
                                        fromCityNames.add(name);
                                        toCityNames.add(id);
                                    }
                                    setTruckTypeSpinner();
                                } else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, finalResp.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                Toast.makeText(activity, finalResp.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, so the spinner keeps whatever
                            // adapter it had before.
                            e.printStackTrace();
                        }
                    } else {
                        Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView heading = dialog.findViewById(R.id.header);
                        heading.setText(response.message() + " - " + response.code());
                        txt.setText(getString(R.string.error_msg));
                        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindTruckTypeData();
                                dialog.dismiss();
                            }
                        });
                        Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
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
            });
        }

        private void attemptLoadPost() {
            // Reset errors.
            sourceCityInput.setError(null);
            destinationCityInput.setError(null);

            boolean cancelLogin = false;
            View focusView = null;

            // Check Destination City
            if (!TextUtils.isEmpty(destinationCityInput.getText().toString()) && destinationCityId == 0) {
                destinationCityInput.setError("Destination city is required.");
                focusView = destinationCityInput;
                cancelLogin = true;
            }

            // Check Source City
            if (!TextUtils.isEmpty(sourceCityInput.getText().toString()) && currentPage == 0) {
                sourceCityInput.setError("Source city is required.");
                focusView = sourceCityInput;
                cancelLogin = true;
            }

            if (cancelLogin) {
                focusView.requestFocus();
            } else {

                if(Config.checkInternetConnectionAndInternetAccess(activity)){
                    GetTruckBoardData();
                }
                else{
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView heading = dialog.findViewById(R.id.header);
                    heading.setText("Internet Error!");
                    txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            GetTruckBoardData();
                        }
                    });
                    Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                // The dialog closes only when validation passes, so field errors stay visible for
                // correction.
                dismiss();
            }
        }
    }
}
