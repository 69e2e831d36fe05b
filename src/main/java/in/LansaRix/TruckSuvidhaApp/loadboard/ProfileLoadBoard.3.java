package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * Fragment that lists loads and filters them through LoadBoardFilter. Filter values live in these
 * fields rather than in the dialog, so they survive the dialog being dismissed and are shown again
 * the next time it opens.
 */
public class ProfileLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRVFishPrice;
    private ProfileLoadBoardAdapter mAdapter;
    View rootView;
    TextView countText;
    List<LoadClassItem> loadItems = new ArrayList<>();

    int materialFilter = 0;
    /**
     * Holds the selected truck type id, not a page count. 0 means no truck type filter.
     */
    int totalPages = 0;
    FloatingActionButton addButton;
    int fromCityFilter = 0;
    MaterialAutoCompleteTextView sourceCityInput;
    MaterialAutoCompleteTextView destinationCityInput;
    Spinner materialSpinner, truckTypeSpinner, materialSpinner2, noOfTrucksSpinner;
    Button searchButton, clearButton;
    /**
     * Static so the static DatePickerFragment can write the chosen date without a reference to
     * this fragment. Only one filter field exists at a time.
     */
    public static EditText date;
    public static String DateText = "";
    ProgressBar progressBar;

    int destinationCityId = 0;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();

    int pageIndex = 0;
    Activity activity = null;
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> materialIdList = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    String savedDate;

    /**
     * Inner (non-static) dialog so its listeners can read and write the fragment's filter fields
     * and list.
     */
    private class LoadBoardFilter extends Dialog {

        public LoadBoardFilter(Context context) {
            super(context);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.my_load_board_filter);



            progressBar = findViewById(R.id.progress_bar);

            sourceCityInput = findViewById(R.id.sourceCity);
            sourceCityInput.setThreshold(0);
            ArrayAdapter<String> adaptercity = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, cityNames);
            sourceCityInput.setAdapter(adaptercity);
            sourceCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    // The position refers to the filtered suggestion list, not to cityNames. The
                    // name is looked up in the full list to find the matching entry in cityIds, so
                    // cityNames and cityIds must stay in the same order. With duplicate names, the
                    // first match wins.
                    int selectedIndex = cityNames.indexOf(parent.getItemAtPosition(position));
                    fromCityFilter = cityIds.get(selectedIndex);
                }
            });


            destinationCityInput = findViewById(R.id.destinationCity);
            destinationCityInput.setThreshold(0);
            destinationCityInput.setAdapter(adaptercity);
            destinationCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    int selectedIndex = cityNames.indexOf(parent.getItemAtPosition(position));
                    destinationCityId = cityIds.get(selectedIndex);
                }
            });

            materialSpinner = findViewById(R.id.materialTypeSpinner);
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            materialSpinner2 = findViewById(R.id.statusSpinner);

            // Restores the status chosen at the last search. It is 0 after a clear.
            materialSpinner2.setSelection(statusPosition);

            date = findViewById(R.id.date);
            noOfTrucksSpinner = findViewById(R.id.noOfTrucksSpinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks));
            noOfTrucksSpinner.setAdapter(adapter);
            noOfTrucksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    noOfTrucksPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Text is restored without its id. fromCityFilter and destinationCityId keep their
            // earlier values, so attemptLoadPost accepts the restored text.
            if (savedSourceCity != null && !savedSourceCity.isEmpty() && !savedSourceCity.equals("null") && !savedSourceCity.equals("")) {
                sourceCityInput.setText(savedSourceCity);
            }
            if (savedDestinationCity != null && !savedDestinationCity.isEmpty() && !savedDestinationCity.equals("null") && !savedDestinationCity.equals("")) {
                destinationCityInput.setText(savedDestinationCity);
            }

            // Shows savedDate, the value from the last search. This only happens while DateText is
            // non-empty, so a clear (which blanks DateText) stops the old date from coming back.
            if (DateText != null && !DateText.isEmpty() && !DateText.equals("null") && !DateText.equals("")) {
                date.setText(savedDate);
            }



            date.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the picker once per tap. Returning false lets the EditText still
                    // handle the touch itself.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }
            });

            searchButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    savedSourceCity = sourceCityInput.getText().toString();
                    savedDestinationCity = destinationCityInput.getText().toString();
                    savedDate = date.getText().toString();
                    // A new search starts again from the first page. The old rows are dropped so
                    // the first page replaces them instead of being appended.
                    pageIndex = 0;
                    statusPosition = materialSpinner2.getSelectedItemPosition();

                    if(loadItems.size() != 0)
                    {
                        loadItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();

                    }
                    attemptLoadPost();
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {
                // Resets every filter and fetches an unfiltered list. Unlike search, it skips city
                // validation.
                @Override
                public void onClick(View view) {


                    sourceCityInput.setText("");
                    destinationCityInput.setText("");
                    fromCityFilter = 0;
                    destinationCityId = 0;
                    materialFilter = 0;
                    totalPages = 0;
                    DateText = "";
                    statusPosition = 0;
                    savedSourceCity = "";
                    savedDestinationCity = "";
                    materialSpinner.setSelection(0);
                    truckTypeSpinner.setSelection(0);
                    DateText = "";
                    pageIndex = 0;

                    if(loadItems.size() != 0)
                    {
                        loadItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();

                    }
                    boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                    if (checkConnection) {
                        BindLoadBoardData();
                    } else {
                        final Dialog dialogInternet = new Dialog(activity);
                        dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogInternet.setContentView(R.layout.dialog_demo);
                        TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                        TextView title1 = dialogInternet.findViewById(R.id.header);
                        title1.setText("Internet Error!");
                        body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                        yes1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogInternet.dismiss();
                                BindLoadBoardData();

                            }
                        });
                        Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                        no.setVisibility(View.GONE);

                        dialogInternet.setCanceledOnTouchOutside(false);
                        dialogInternet.setCancelable(false);
                        dialogInternet.show();
                    }
                    // Runs even when the offline dialog is shown. That dialog then belongs to the
                    // activity and retries on its own.
                    dismiss();
                }
            });


            // A single connectivity check gates both the material and truck type requests. When
            // offline, two retry dialogs are stacked, and each retries only its own request.
            boolean checkConnectionMaterial = Config.checkInternetConnectionAndInternetAccess(activity);
            if (checkConnectionMaterial) {
                BindMaterialData();
            } else {
                final Dialog dialogInternet = new Dialog(activity);
                dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogInternet.setContentView(R.layout.dialog_demo);
                TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                TextView title1 = dialogInternet.findViewById(R.id.header);
                title1.setText("Internet Error!");
                body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                yes1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInternet.dismiss();
                        BindMaterialData();

                    }
                });
                Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                no.setVisibility(View.GONE);

                dialogInternet.setCanceledOnTouchOutside(false);
                dialogInternet.setCancelable(false);
                dialogInternet.show();
            }


            if (checkConnectionMaterial) {
                BindTruckTypeData();
            } else {
                final Dialog dialogInternet = new Dialog(activity);
                dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogInternet.setContentView(R.layout.dialog_demo);
                TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                TextView title1 = dialogInternet.findViewById(R.id.header);
                title1.setText("Internet Error!");
                body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                yes1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInternet.dismiss();
                        BindTruckTypeData();

                    }
                });
                Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                no.setVisibility(View.GONE);

                dialogInternet.setCanceledOnTouchOutside(false);
                dialogInternet.setCancelable(false);
                dialogInternet.show();
            }

            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder with id "0", so it is skipped. Picking it
                    // leaves totalPages unchanged, and only the clear button resets it.
                    if (position > 0) {
                        totalPages = Integer.parseInt(truckTypeIds.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same placeholder rule as the truck type spinner. materialIdList index 0 is
                    // not a real material.
                    if (position > 0) {
                        materialFilter = Integer.parseInt(materialIdList.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        /**
         * Loads truck types for the spinner. Names and ids are built as parallel lists with the
         * placeholder at index 0, so spinner positions match ids.
         */
        private void BindTruckTypeData() {
            String loginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
            JsonObject jsonObject = responseDataUtil.bindTruckType(loginId, lastLoginTime);
            CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> apiCall = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject);

            apiCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject jsonResponse = response.body();
                    JSONObject responseData;
                    if (response.code() == 200) {
                        try {
                            // The body is decrypted before any field is read. A JSONException from
                            // this or later parsing is only printed, and the spinner keeps its
                            // previous adapter.
                            responseData = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                            if (responseData.getBoolean("IsValid")) {
                                // An unauthorised user is logged out and the whole task is closed.
                                // An invalid response with an authorised user only shows the
                                // server message.
                                if (responseData.getBoolean("IsAuthorisedUser")) {
                                    // Fresh lists are created instead of clearing the old ones, so
                                    // a retry never appends duplicates to what the spinner already
                                    // shows.
                                    truckTypeNames = new ArrayList<>();
                                    truckTypeIds = new ArrayList<>();
                                    // "Result" is read as a string and then parsed as an array.
                                    JSONArray truckTypeArray = new JSONArray(responseData.getString("Result"));
                                    truckTypeNames.add("Select Truck Type");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < truckTypeArray.length(); i++) {
                                        JSONObject temp = truckTypeArray.getJSONObject(i);
                                        truckTypeNames.add(temp.getString("Name"));
                                        truckTypeIds.add(temp.getString("Id"));
                                    }

                                    setTruckTypeSpinner();

                                } else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                Toast.makeText(activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any status other than 200 shows a dialog that cannot be dismissed. OK
                        // retries the request and Cancel closes the whole task.
                        final Dialog dialogError = new Dialog(activity);
                        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogError.setContentView(R.layout.dialog_demo);
                        TextView body = dialogError.findViewById(R.id.dialog_info);
                        TextView title = dialogError.findViewById(R.id.header);
                        title.setText(response.message() + " - " + response.code());
                        body.setText(getString(R.string.error_msg));

                        Button yes = dialogError.findViewById(R.id.dialog_ok);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindTruckTypeData();
                                dialogError.dismiss();

                            }
                        });
                        Button no = dialogError.findViewById(R.id.dialog_cancel);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();

                            }
                        });

                        dialogError.setCanceledOnTouchOutside(false);
                        dialogError.setCancelable(false);
                        dialogError.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network failure uses the same retry or exit choice as a non-200 response.
                    final Dialog dialogError = new Dialog(activity);
                    dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogError.setContentView(R.layout.dialog_demo);
                    TextView body = dialogError.findViewById(R.id.dialog_info);
                    TextView title = dialogError.findViewById(R.id.header);
                    title.setText(getString(R.string.error));
                    body.setText(getString(R.string.error_msg));

                    Button yes = dialogError.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialogError.dismiss();

                        }
                    });
                    Button no = dialogError.findViewById(R.id.dialog_cancel);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();

                        }
                    });

                    dialogError.setCanceledOnTouchOutside(false);
                    dialogError.setCancelable(false);
                    dialogError.show();
                }
            });

        }

        /**
         * Validates the city fields, then fetches the list. Typed text that was never picked from
         * the suggestions leaves the id at 0 and is rejected. Empty text means no filter.
         */
        private void attemptLoadPost() {

            sourceCityInput.setError(null);
            destinationCityInput.setError(null);

            boolean cancel = false;
            View focusView = null;

            if (!TextUtils.isEmpty(destinationCityInput.getText().toString()) && destinationCityId == 0) {
                destinationCityInput.setError("Invalid city.");
                focusView = destinationCityInput;
                cancel = true;

            }
            // Source is checked last, so when both cities are invalid the focus goes to the source
            // field.
            if (!TextUtils.isEmpty(sourceCityInput.getText().toString()) && fromCityFilter == 0) {
                sourceCityInput.setError("Invalid city.");
                focusView = sourceCityInput;
                cancel = true;
            }

            if (cancel) {

                // The dialog stays open so the user can correct the city.
                focusView.requestFocus();
            } else {
                boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);

                        if (checkConnection) {
                            BindLoadBoardData();
                        } else {
                            final Dialog dialogInternet = new Dialog(activity);
                            dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogInternet.setContentView(R.layout.dialog_demo);
                            TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                            TextView title1 = dialogInternet.findViewById(R.id.header);
                            title1.setText("Internet Error!");
                            body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                            Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                            yes1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogInternet.dismiss();
                                    BindLoadBoardData();

                                }
                            });
                            Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                            no.setVisibility(View.GONE);

                            dialogInternet.setCanceledOnTouchOutside(false);
                            dialogInternet.setCancelable(false);
                            dialogInternet.show();
                        }

                // Closes the filter once the fetch starts, or once the offline dialog has taken
                // over.
                dismiss();
            }
        }

        private void setMaterialSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, materialNames);
            materialSpinner.setAdapter(adapter);
            // Reselects the previously chosen material after the list is rebuilt, matched by id
            // rather than by position.
            if (materialFilter != 0) {
                materialSpinner.setSelection(materialIdList.indexOf(String.valueOf(materialFilter)));
            }
        }

        private void setTruckTypeSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(adapter);
            // Reselects the previously chosen truck type by id, because positions can change when
            // the list is reloaded.
            if (totalPages != 0) {
                truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(totalPages)));
            }
        }

    }

    int noOfTrucksPosition;
    int statusPosition = 0;
    String savedSourceCity, savedDestinationCity;
    /**
     * Date picker for the filter. It writes straight into the static date field and DateText.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), 5, this, year, month, day);
            DatePicker dp = dialog.getDatePicker();
            // The latest selectable day is today plus 29 days, so a pick made on the 1st can go up
            // to the 30th. No minimum date is set.
            c.add(Calendar.DAY_OF_MONTH, 29);
            dp.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);
            // DatePicker months start at 0, hence the +1. For month 2 and day 5, DateText gets "3
            // 5 <year>" and the field then shows "3/5/<year>". DateText must be read before the
            // second setText, because it needs the space-separated form.
            date.setText((month + 1) + " " + day + " " + year);
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + day + "/" + year);
        }

    }

}
