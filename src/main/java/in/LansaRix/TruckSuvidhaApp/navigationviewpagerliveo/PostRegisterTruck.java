package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for posting a truck. It fills the truck-type and weight spinners from the server and
 * checks the form before postATruckMethod runs. Requests go out through ApiClient, and replies
 * come back on Retrofit callbacks.
 */
public class PostRegisterTruck extends Activity {
    /**
     * Static, so one field, text and error view are shared by every instance of this activity and
     * outlive any single instance.
     */
    public static EditText date;
    public static String DateText = "";
    static TextView dateError;
    static {
        // Runs once when the class is first loaded, before any instance exists. If "native-lib"
        // cannot be found, loading the class fails with UnsatisfiedLinkError and the screen never
        // opens.
        System.loadLibrary("native-lib");
    }

    ImageButton actionButton;
    int lastSelectedIndex = 0;
    MaterialAutoCompleteTextView fromLocation, destinationCity2;
    int truckTypeId;
    int capacityId = 0;
    int selectedDestinationCityId = 0;
    LinearLayout container;
    MaterialEditText ownerName, driverName, mobileNumber, driverName2, mobileNumber2;
    ArrayList<Integer> cityIds = new ArrayList<Integer>();
    ArrayList<String> cityNames = new ArrayList<>();

    String destinationCity, destinationCityId;
    ProgressDialog progressDialog;
    int materialTypeId;
    Spinner weightSpinner, truckTypeSpinner;
    TextView labelView, truckTypeError;
    boolean daysRequired = false;
    TextView weekDaysErrorView;
    ArrayList<String> materialTypeNames = new ArrayList<String>();
    ArrayList<String> weightIds = new ArrayList<String>();
    ArrayList<String> truckTypeNames = new ArrayList<String>();
    ArrayList<String> truckTypeIds = new ArrayList<String>();
    String pendingTruckType, pendingWeight;
    CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour, checkBoxFive, checkBoxSix, checkBoxSeven;
    JsonArray selectedDays = new JsonArray();
    RadioGroup dayRadioGroup;
    boolean dateRequired = true;

    /**
     * Fetches truck types and fills truckTypeSpinner. Only an id of 0 rebuilds the lists and the
     * adapter. Any other id still replaces truckTypeNames and truckTypeIds with new empty lists,
     * but the spinner keeps its old adapter. Both retry buttons call this again with the same id.
     */
    final void BindTruckTypeData(final int id) {
        String loginid = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject object = requestResponseDataUtil.bindTruckType(loginid, lastLogin);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // body() is only used inside the 200 branch. Other codes go to the error dialog
                // and never read it.
                JsonObject responseJson = response.body();
                final int code = response.code();
                if (code == 200) {
                    try {
                        // The body is passed through decryptResponse before any field is read. A
                        // missing "IsValid", "IsAuthorisedUser" or list key throws JSONException.
                        // That is caught below and only logged, so the user sees no message.
                        JSONObject jsonObjectChild = new RequestResponseDataUtil().decryptResponse(responseJson);

                        boolean valid = jsonObjectChild.getBoolean("IsValid");
                        if (valid == true) {
                            boolean validUser = jsonObjectChild.getBoolean("IsAuthorisedUser");
                            if (validUser == true) {
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObjectChild.getString("TruckTypes"));
                                // Both lists get a hint at index 0 (id "0"), so spinner position i
                                // always matches truckTypeIds.get(i). attemptTruckPost relies on
                                // this when it treats position 0 as nothing chosen.
                                if (id == 0) {
                                    truckTypeNames.add("Select Truck Type");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        truckTypeNames.add(jsonObject1.getString("Name"));
                                        truckTypeIds.add(jsonObject1.getString("Id"));
                                    }
                                    // The first entry is a hint and cannot be picked
                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getParent(),
                                            R.layout.layout_spinner_item, truckTypeNames) {
                                        @Override
                                        public boolean isEnabled(int position) {
                                            if (position == 0) {
                                                return false;
                                            }
                                            return true;
                                        }

                                        @Override
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) view;
                                            if (position == 0) {
                                                tv.setTextColor(Color.GRAY);
                                            } else {
                                                tv.setTextColor(Color.BLACK);
                                            }
                                            return view;
                                        }
                                    };
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_item);
                                    truckTypeSpinner.setAdapter(spinnerArrayAdapter);
                                    // Saved choices are applied in this order: pendingTruckType,
                                    // then the intent's truckTypeId, then pendingWeight. A later
                                    // step overrides an earlier one on the same spinner.
                                    if (pendingTruckType != null) {
                                        for (int i = 0; i < truckTypeSpinner.getAdapter().getCount(); i++) {
                                            // Matches on the shown name, ignoring case. The first
                                            // match wins, so the hint row can match too.
                                            if (truckTypeSpinner.getAdapter().getItem(i).toString().equalsIgnoreCase(pendingTruckType)) {
                                                truckTypeSpinner.setSelection(i);
                                                break;
                                            }
                                        }


                                    }
                                    // Reads the "from" extra from the launching intent, which must
                                    // carry it. The ids below are only used when it equals
                                    // "truckListPage", ignoring case.
                                    if (getIntent().getStringExtra("from").equalsIgnoreCase("truckListPage")) {
                                        if (getIntent().getIntExtra("truckTypeId", 0) > 0) {
                                            truckTypeId = getIntent().getIntExtra("truckTypeId", 0);
                                            // No break here, so if the id appears more than once
                                            // the last match is selected. Every id string must
                                            // parse as an int, or parseInt throws.
                                            for (int i = 0; i < truckTypeIds.size(); i++) {
                                                if (truckTypeId == Integer.parseInt(truckTypeIds.get(i))) {
                                                    truckTypeSpinner.setSelection(i);
                                                }
                                            }
                                        }
                                        if (getIntent().getIntExtra("weightId", 0) > 0) {
                                            capacityId = getIntent().getIntExtra("weightId", 0);
                                            // weightIds is filled only by WeightDataByTruckTypeId.
                                            // Until that response has arrived, the list is the
                                            // empty default and indexOf returns -1.
                                            weightSpinner.setSelection(weightIds.indexOf(String.valueOf(capacityId)));
                                        }

                                    }
                                    if (pendingWeight != null) {
                                        for (int i = 0; i < weightSpinner.getAdapter().getCount(); i++) {
                                            if (weightSpinner.getAdapter().getItem(i).toString().equalsIgnoreCase(pendingWeight)) {
                                                weightSpinner.setSelection(i);
                                                break;
                                            }
                                        }


                                    }


                                }
                            } else {
                                // An unauthorised user is logged out. The server message is shown,
                                // and finishAffinity closes every activity of this task, not just
                                // this one.
                                Config.logout(PostRegisterTruck.this);
                                Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }


                        } else {
                            // A reply that is not valid for an authorised user only shows the
                            // server message. The spinners keep whatever they held before.
                            Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 status opens a dialog that can only be closed with its buttons.
                    // OK starts a fresh request and Cancel closes the whole task.
                    final Dialog dialog = new Dialog(PostRegisterTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap on OK enqueues a new call, and its result arrives on a
                            // later callback.
                            BindTruckTypeData(id);
                            dialog.dismiss();
                        }
                    });
                    Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Fires when the request never got a response, for example no network. It offers
                // the same retry and close choices as the non-200 path.
                final Dialog dialog = new Dialog(PostRegisterTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindTruckTypeData(id);
                        dialog.dismiss();
                    }
                });
                Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }
        });
    }

    /**
     * Fetches the weights for the current truckTypeId and rebuilds materialTypeNames and
     * weightIds. The id is read when the request is built. A retry reads it again, so it sends
     * whatever truckTypeId holds at the time of the tap.
     */
    private void WeightDataByTruckTypeId() {
        String loginid = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject object = requestResponseDataUtil.weightsByTruckTypeId(loginid, lastLogin, truckTypeId);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.WeightsByTruckTypeId, object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responseJson = response.body();
                final int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject jsonObjectChild = new RequestResponseDataUtil().decryptResponse(responseJson);
                        boolean valid = jsonObjectChild.getBoolean("IsValid");
                        if (valid == true) {
                            boolean validUser = jsonObjectChild.getBoolean("IsAuthorisedUser");
                            if (validUser == true) {
                                // materialTypeNames holds the weight names shown to the user.
                                // weightIds holds their ids at the same positions, with a "Select
                                // Weight"/"0" hint at index 0.
                                materialTypeNames = new ArrayList<>();
                                weightIds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObjectChild.getString("Weights"));
                                materialTypeNames.add("Select Weight");
                                weightIds.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    materialTypeNames.add(jsonObject1.getString("Name"));
                                    weightIds.add(jsonObject1.getString("Id"));
                                }
                                // Called only after both lists are complete, so it never sees them
                                // half filled.
                                setDataOnFullLoadMaterialTypeSpinner();


                            } else {
                                Config.logout(PostRegisterTruck.this);
                                Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }


                        } else {
                            Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(PostRegisterTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeightDataByTruckTypeId();
                            dialog.dismiss();
                        }
                    });
                    Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(PostRegisterTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeightDataByTruckTypeId();
                        dialog.dismiss();
                    }
                });
                Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }
        });
    }

    /**
     * Checks every field before posting. Each failing check sets cancel and replaces focusView, so
     * the last failing check in this method gets focus. A failing weekday check always takes focus
     * over the fields above it.
     */
    private void attemptTruckPost() {
        // Reset errors.
        fromLocation.setError(null);
        destinationCity2.setError(null);
        ownerName.setError(null);
        driverName.setError(null);
        mobileNumber.setError(null);
        driverName2.setError(null);
        mobileNumber2.setError(null);
        date.setError(null);

        // Every branch that sets cancel also sets focusView, so focusView is never null when it is
        // used below.
        boolean cancel = false;
        View focusView = null;
        // Position 0 is the hint row in both spinners, so position 0 means nothing was chosen.
        if (weightSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = weightSpinner;
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(R.string.provide_weight);
            labelView.setTextSize(12);
        }
        if (truckTypeSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = truckTypeSpinner;
            truckTypeError.setVisibility(View.VISIBLE);
            truckTypeError.setText(R.string.provide_truck_type);
            truckTypeError.setTextSize(12);
        }
        // When dateRequired is false, the date is not checked and dateError is left as it is.
        if (dateRequired) {
            if (TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.VISIBLE);
                cancel = true;
                focusView = date;
                dateError.setText(R.string.provide_date);
                dateError.setTextSize(12);
            } else if (!TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.GONE);

            }
        }
        if (TextUtils.isEmpty(destinationCity2.getText().toString())) {
            destinationCity2.setError(getText(R.string.provide_loaction));
            destinationCity2.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;
            focusView = destinationCity2;
        } else {
            // Non-empty text still fails while selectedDestinationCityId is 0. Typing a city name
            // alone is not enough; an id must also be set.
            if (selectedDestinationCityId == 0) {
                destinationCity2.setError(getText(R.string.invalid_city));
                destinationCity2.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = destinationCity2;
            }
        }
        if (TextUtils.isEmpty(fromLocation.getText().toString())) {
            fromLocation.setError(getText(R.string.provide_loaction));
            fromLocation.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;
            focusView = fromLocation;
        } else {
            if (capacityId == 0) {
                fromLocation.setError(getText(R.string.invalid_city));
                fromLocation.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = fromLocation;
            }
        }
        if (TextUtils.isEmpty(mobileNumber2.getText().toString())) {
            mobileNumber2.setError(getText(R.string.provide_mobile_no));
            cancel = true;
            focusView = mobileNumber2;
            mobileNumber2.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // matches() must cover the whole string: ten digits starting with 6 to 9. For example,
            // "9876543210" passes, while "5876543210" and "987654321" fail.
            if (!mobileNumber2.getText().toString().matches("^[6-9][0-9]{9}")) {
                mobileNumber2.setError(getText(R.string.mobile_no_characters));
                cancel = true;
                focusView = mobileNumber2;
                mobileNumber2.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(driverName2.getText().toString())) {
            driverName2.setError(getText(R.string.provide_driver_name));
            cancel = true;
            focusView = driverName2;
            driverName2.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // Allows 2 to 20 letters, spaces or apostrophes. For example, "Ab" passes, while "A"
            // and "Ab1" fail.
            if (!driverName2.getText().toString().matches("^[a-zA-Z ']{2,20}")) {
                driverName2.setError(getText(R.string.invalid_driver_name));
                cancel = true;
                focusView = driverName2;
                driverName2.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
            mobileNumber.setError(getText(R.string.required));
            cancel = true;
            focusView = mobileNumber;
            mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // Allows up to two letters followed by exactly four digits. For example, "1234" and
            // "AB1234" pass, while "ABC1234" and "AB123" fail.
            if (!mobileNumber.getText().toString().matches("^[A-Za-z]{0,2}[0-9]{4,4}")) {
                mobileNumber.setError(getText(R.string.invalid));
                cancel = true;
                focusView = mobileNumber;
                mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(driverName.getText().toString())) {
            driverName.setError(getText(R.string.required));
            cancel = true;
            focusView = driverName;
            driverName.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // Letters and digits only, with no spaces. An empty value never gets this far.
            if (!driverName.getText().toString().matches("^[a-zA-Z0-9]*$")) {
                driverName.setError(getText(R.string.invalid));
                cancel = true;
                focusView = driverName;
                driverName.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(ownerName.getText().toString())) {
            ownerName.setError(getText(R.string.required));
            cancel = true;
            focusView = ownerName;
            ownerName.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // Letters and spaces only. For example, "Ram Lal" passes and "Ram2" fails.
            if (!ownerName.getText().toString().matches("[a-zA-Z ]*$")) {
                ownerName.setError(getText(R.string.invalid));
                cancel = true;
                focusView = ownerName;
                ownerName.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (daysRequired) {
            if (!checkBoxOne.isChecked() && !checkBoxTwo.isChecked() && !checkBoxThree.isChecked() && !checkBoxFour.isChecked() && !checkBoxFive.isChecked() && !checkBoxSix.isChecked() && !checkBoxSeven.isChecked()) {
                weekDaysErrorView.setVisibility(View.VISIBLE);
                weekDaysErrorView.setText(R.string.provide_least_one_day);
                cancel = true;
                focusView = weekDaysErrorView;
            } else {
                // Checkboxes one to seven add "1" to "7" to selectedDays, in that order. This
                // happens even when an earlier check has already failed.
                if (checkBoxOne.isChecked()) {
                    selectedDays.add("1");
                }
                if (checkBoxTwo.isChecked()) {
                    selectedDays.add("2");
                }
                if (checkBoxThree.isChecked()) {
                    selectedDays.add("3");
                }
                if (checkBoxFour.isChecked()) {
                    selectedDays.add("4");
                }
                if (checkBoxFive.isChecked()) {
                    selectedDays.add("5");
                }
                if (checkBoxSix.isChecked()) {
                    selectedDays.add("6");
                }
                if (checkBoxSeven.isChecked()) {
                    selectedDays.add("7");
                }

            }

        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Connectivity is checked only after every field has passed.
            boolean isInternetAvailable = Config.checkInternetConnectionAndInternetAccess(PostRegisterTruck.this);

            if (isInternetAvailable) {
                postATruckMethod();
            } else {
                // The offline dialog has no cancel button. OK still calls postATruckMethod without
                // checking the connection again.
                final Dialog dialog = new Dialog(PostRegisterTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                message.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        postATruckMethod();
                    }
                });
                Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogBtn_cancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();

            }
        }

    }

}
