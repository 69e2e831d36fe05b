/*
 * Lets the user edit an existing truck post: the form is prefilled from the launching intent's
 * extras, the weight and truck-type choices are loaded from the server, and the edited values are
 * checked and posted back. Loading is chained. onCreate calls BindWeightData, whose reply fills
 * the weight spinner; picking a weight calls BindTruckTypeDataByWeightId, whose reply fills the
 * truck-type spinner and reselects the stored type. The submit button runs attemptTruckPost, which
 * calls EditTruckPostMethod only when every check passes. Each reply with code 200 is decrypted by
 * RequestResponseDataUtil and checked for IsValid and IsAuthorisedUser; an unauthorised reply logs
 * the user out and closes the task's activities.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditTruckPost extends Activity {
    /**
     * Date sent with the post, as month, day and year separated by spaces. It is static so the
     * static DatePickerFragment can write it. Because it is static, its value outlives this
     * activity instance, and onCreate overwrites it only when the ScheduleDate extra holds a date.
     * onDateSet writes it without zero padding, while onCreate may leave it zero-padded.
     */
    public static String DateText = "";
    /**
     * Static for the same reason as DateText: DatePickerFragment hides this error label after a
     * date is picked.
     */
    static TextView dateError;
    /**
     * Static so DatePickerFragment can write the displayed date; attemptTruckPost tests this
     * field's text, not DateText.
     */
    public static EditText date;
    TextView dateLabel;
    /**
     * Holds the raw ScheduleDate extra, which onCreate turns into the initial date.
     */
    String postId;
    ProgressDialog progressDialog;
    ImageButton imageButton;
    RadioGroup radioGroup;
    LinearLayout containerLayout;
    TextView weightError;
    TextView truckTypeError;
    MaterialAutoCompleteTextView locationField;
    MaterialAutoCompleteTextView destinationCityField;
    MaterialEditText ownerNameField;
    MaterialEditText driverNameField;
    MaterialEditText amountInput;
    MaterialEditText vehicleNumberField;
    MaterialEditText mobileInput;
    Spinner weightSpinner;
    Spinner truckTypeSpinner;
    CheckBox chSun;
    CheckBox chMon;
    CheckBox chTue;
    CheckBox chWed;
    CheckBox chThu;
    CheckBox chFri;
    CheckBox chSat;
    /**
     * Holds a weight Id from weightsListId, not a spinner position. It starts from the WeightId
     * extra so setWeightSpinner can preselect it, and it changes whenever a real weight is picked.
     */
    int selectedWeightId;
    /**
     * Holds a truck-type Id taken from typeListId, not a spinner position, despite the name. It
     * starts from the TruckTypeId extra so setTruckTypeSpinner can reselect it once the types
     * arrive.
     */
    int selectedTruckTypeIndex;
    /**
     * Equals the checked radio button's child index (0, 1 or 2) and is sent as the schedule mode.
     */
    int scheduleMode = 0;
    /**
     * 0 means no city has been picked from the suggestion list, and attemptTruckPost rejects that
     * as an invalid city.
     */
    int fromCityId = 0;
    int destinationCityId = 0;
    /**
     * The initial values match schedule mode 0: a date is required and no weekdays are.
     */
    boolean dateRequired = true, daysRequired = false;
    /**
     * Parallel lists: the id at index i belongs to the name at index i. Both autocomplete fields
     * map a picked name back to its id through this alignment.
     */
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Weekday codes for schedule mode 2, "1" for Sunday up to "7" for Saturday. attemptTruckPost
     * rebuilds it on each submit.
     */
    JsonArray requestItemsArray = new JsonArray();
    boolean isFirstTime = true;
    boolean isLoaded = false;
    /**
     * Parallel name and Id lists for the weight spinner. Index 0 is always the placeholder with id
     * "0".
     */
    ArrayList<String> weightsList = new ArrayList<>();
    ArrayList<String> weightsListId = new ArrayList<>();
    /**
     * Parallel name and Id lists for the truck-type spinner, with the same placeholder at index 0.
     */
    ArrayList<String> typeList = new ArrayList<>();
    ArrayList<String> typeListId = new ArrayList<>();

    static {
        // Runs once, when the class is first initialised and before any instance is created.
        System.loadLibrary("native-lib");
    }

    /**
     * Requests the truck types for weightId, sending the stored login id and last login time. A
     * valid, authorised reply rebuilds both type lists and shows them through setTruckTypeSpinner.
     * An HTTP error or a network failure opens a blocking dialog. Its OK button retries with the
     * current selectedWeightId, which may differ from the weightId first passed in. Its Cancel
     * button calls finishAffinity.
     */
    private void BindTruckTypeDataByWeightId(int weightId) {
        String loginId = Config.prefManager.getLoginId();
        String DateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().truckTypesByWeightId(loginId, DateTime, weightId);

        Call<JsonObject> call2 = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByWeightId, jsonObject);
        // enqueue returns at once. Retrofit on Android runs these callbacks on the main thread, so
        // they can touch views directly.
        call2.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // body() is null for unsuccessful codes, so it is only used inside the 200 branch.
                JsonObject mainJsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        // getBoolean and getString throw JSONException when a key is missing. The
                        // catch below only prints it, so the spinner keeps whatever it showed
                        // before.
                        JSONObject jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(mainJsonObject);
                        boolean isValid = jsonObjectResponse.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = jsonObjectResponse.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                // New lists are made rather than cleared, because
                                // setTruckTypeSpinner builds a new adapter on whichever lists
                                // these fields then hold.
                                typeList = new ArrayList<>();
                                typeListId = new ArrayList<>();
                                // TruckType arrives as a string that itself contains a JSON array,
                                // so it is parsed a second time.
                                JSONArray jsonArray = new JSONArray(jsonObjectResponse.getString("TruckType"));

                                // The placeholder at index 0 keeps spinner positions equal to
                                // typeListId indexes. It also lets attemptTruckPost treat position
                                // 0 as "nothing chosen".
                                typeList.add("Select Truck Type");
                                typeListId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    typeList.add(jsonObject1.getString("Name"));
                                    typeListId.add(jsonObject1.getString("Id"));
                                }

                                setTruckTypeSpinner();
                            } else {


                                // finishAffinity closes this activity and the ones below it in the
                                // same task, so the user cannot go back into screens that need a
                                // login.
                                Config.logout(EditTruckPost.this);
                                Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();

                                finishAffinity();
                            }

                        } else {
                            // An invalid reply only shows the server message and leaves the
                            // truck-type spinner as it was.
                            Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any non-200 status opens a dialog titled with the status text and code, for
                    // example "Not Found - 404".
                    final Dialog dialog = new Dialog(EditTruckPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView dialog_title = dialog.findViewById(R.id.header);

                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));

                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(v -> {
                        // Retries with the field, so a weight picked in the meantime is the one
                        // requested.
                        BindTruckTypeDataByWeightId(selectedWeightId);
                        dialog.dismiss();
                    });
                    Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);

                    dialog_cancel.setOnClickListener(v -> finishAffinity());
                    // Touches outside the dialog and the back key cannot close it, so the user
                    // must either retry or leave.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A network failure or an unreadable reply ends here. It shows the same
                // retry/leave dialog with a generic title, because there is no status code to
                // show.
                final Dialog dialog = new Dialog(EditTruckPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));


                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(v -> {
                    BindTruckTypeDataByWeightId(selectedWeightId);
                    dialog.dismiss();
                });
                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }


    /**
     * Loads the full weight list and fills the weight spinner through setWeightSpinner. Error
     * handling follows BindTruckTypeDataByWeightId, and a retry calls this method again from the
     * start. The false passed to bindWeight is forwarded to RequestResponseDataUtil unchanged.
     */
    private void BindWeightData() {
        String loginId = Config.prefManager.getLoginId();
        String DateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindWeight(loginId, DateTime, false);

        Call<JsonObject> call2 = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.Weights, jsonObject);
        call2.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject mainJsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(mainJsonObject);
                        boolean isValid = jsonObjectResponse.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = jsonObjectResponse.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                weightsList = new ArrayList<>();
                                weightsListId = new ArrayList<>();
                                // The weights come in the Result key, as a string holding a JSON
                                // array.
                                JSONArray jsonArray = new JSONArray(jsonObjectResponse.getString("Result"));

                                // Index 0 is the "Select Weight" placeholder with id "0". Real
                                // weights start at index 1, so the spinner position can index
                                // weightsListId directly.
                                weightsList.add("Select Weight");
                                weightsListId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    weightsList.add(jsonObject1.getString("Name"));
                                    weightsListId.add(jsonObject1.getString("Id"));
                                }
                                // setWeightSpinner reselects the stored weight. The weight
                                // listener set in onCreate reacts to that selection by loading the
                                // matching truck types.
                                setWeightSpinner();
                            } else {

                                // An unauthorised user is logged out, shown the server message,
                                // and the task's activities are closed.
                                Config.logout(EditTruckPost.this);
                                Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final Dialog dialog = new Dialog(EditTruckPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView dialog_title = dialog.findViewById(R.id.header);

                    // The title shows the status text and code, for example "Internal Server Error
                    // - 500".
                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));


                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(v -> {
                        BindWeightData();
                        dialog.dismiss();
                    });
                    Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();


                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(EditTruckPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));

                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(v -> {
                    BindWeightData();
                    dialog.dismiss();
                });
                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }

    /**
     * Checks every input, marks each one that fails, and sends the post only when none fail. Each
     * failing check overwrites focusView, so focus goes to the failing check that comes last in
     * code order. That order is weight, truck type, date, destination, source, amountInput, driver
     * name, vehicleNumberField, mobileInput, ownerNameField, then weekdays. The weight,
     * truck-type, date and weekday error labels are not reset here; the selection listeners hide
     * them.
     */
    private void attemptTruckPost() {
        // Reset errors.
        locationField.setError(null);
        destinationCityField.setError(null);
        ownerNameField.setError(null);
        mobileInput.setError(null);
        vehicleNumberField.setError(null);
        driverNameField.setError(null);
        amountInput.setError(null);
        date.setError(null);

        boolean cancel = false;
        View focusView = null;
        // Position 0 is the "Select Weight" placeholder.
        if (weightSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = weightSpinner;
            weightError.setVisibility(View.VISIBLE);
            weightError.setText(R.string.provide_weight);
            weightError.setTextSize(12);
        }
        // Uses <= 0 rather than == 0. Picking the weight placeholder removes the truck-type
        // adapter, and the spinner then reports INVALID_POSITION (-1), which must also block the
        // submit.
        if (truckTypeSpinner.getSelectedItemPosition() <= 0) {
            cancel = true;
            focusView = truckTypeSpinner;
            truckTypeError.setVisibility(View.VISIBLE);
            truckTypeError.setText(R.string.provide_truck_type);
            truckTypeError.setTextSize(12);
        }
        // Checked only in schedule mode 0. It tests the visible date text, which onCreate or the
        // date picker fills.
        if (dateRequired) {
            if (TextUtils.isEmpty(date.getText().toString())) {
                cancel = true;
                focusView = date;
                dateError.setVisibility(View.VISIBLE);
                dateError.setText(R.string.provide_date);
                dateError.setTextSize(12);
            } else if (!TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.GONE);
            }
        }
        // There are two failure cases. Empty text gets "provide location", while typed text that
        // was never picked from the suggestions (so the id is still 0) gets "invalid city".
        if (TextUtils.isEmpty(destinationCityField.getText().toString())) {
            destinationCityField.setError(getText(R.string.provide_loaction_destination));
            cancel=true;
            focusView =destinationCityField;
            destinationCityField.setErrorColor(Color.parseColor("#CC0000"));
        }else if(destinationCityId==0){
            destinationCityField.setError(getText(R.string.invalid_city));
            cancel=true;
            focusView =destinationCityField;
            destinationCityField.setErrorColor(Color.parseColor("#CC0000"));

        }
        if (TextUtils.isEmpty(locationField.getText().toString())) {
            locationField.setError(getText(R.string.provide_loaction));
            cancel=true;
            focusView = locationField;
            locationField.setErrorColor(Color.parseColor("#CC0000"));
        }else if(fromCityId==0){
            locationField.setError(getText(R.string.invalid_city));
            cancel=true;
            focusView = locationField;
            locationField.setErrorColor(Color.parseColor("#CC0000"));

        }
       // matches() must cover the whole string, so this needs exactly ten digits, the first from 6
       // to 9. Nine digits fail, and so does a value starting with 5.
       if (TextUtils.isEmpty(amountInput.getText().toString())) {
            amountInput.setError(getText(R.string.provide_mobile_no));
            cancel=true;
            focusView = amountInput;
            amountInput.setErrorColor(Color.parseColor("#CC0000"));
        }else if(!amountInput.getText().toString().matches("^[6-9][0-9]{9}")){
            amountInput.setError(getText(R.string.mobile_no_characters));
            cancel=true;
            focusView = amountInput;
            amountInput.setErrorColor(Color.parseColor("#CC0000"));

        }

        // Letters, spaces and apostrophes only, from 2 to 20 characters. A single letter fails,
        // and so does a name containing a digit.
        if (TextUtils.isEmpty(driverNameField.getText().toString())) {
            driverNameField.setError(getText(R.string.provide_driver_name));
            cancel=true;
            focusView = driverNameField;
            driverNameField.setErrorColor(Color.parseColor("#CC0000"));
        }else if(!driverNameField.getText().toString().matches("^[a-zA-Z ']{2,20}")){
            driverNameField.setError(getText(R.string.invalid_driver_name));
            cancel=true;
            focusView = driverNameField;
            driverNameField.setErrorColor(Color.parseColor("#CC0000"));

        }

        // Zero to two letters followed by exactly four digits. "AB1234", "A1234" and "1234" pass;
        // "ABC1234" and "AB123" fail.
        if (TextUtils.isEmpty(vehicleNumberField.getText().toString())) {
            vehicleNumberField.setError(getText(R.string.required));
            cancel=true;
            focusView = vehicleNumberField;
            vehicleNumberField.setErrorColor(Color.parseColor("#CC0000"));
        }else if(!vehicleNumberField.getText().toString().matches("^[A-Za-z]{0,2}[0-9]{4,4}")){
            vehicleNumberField.setError(getText(R.string.invalid));
            cancel=true;
            focusView = vehicleNumberField;
            vehicleNumberField.setErrorColor(Color.parseColor("#CC0000"));

        }
        // Letters and digits of any length. Together with the empty check above, at least one
        // character is needed.
        if (TextUtils.isEmpty(mobileInput.getText().toString())) {
            mobileInput.setError(getText(R.string.required));
            cancel=true;
            focusView = mobileInput;
            mobileInput.setErrorColor(Color.parseColor("#CC0000"));
        }else if(!mobileInput.getText().toString().matches("^[a-zA-Z0-9]*$")){
            mobileInput.setError(getText(R.string.invalid));
            cancel=true;
            focusView = mobileInput;
            mobileInput.setErrorColor(Color.parseColor("#CC0000"));

        }
        // Letters and spaces only. The missing ^ makes no difference, because matches() always
        // tests the whole string.
        if (TextUtils.isEmpty(ownerNameField.getText().toString())) {
            ownerNameField.setError(getText(R.string.required));
            cancel=true;
            focusView = ownerNameField;
            ownerNameField.setErrorColor(Color.parseColor("#CC0000"));
        }else if(!ownerNameField.getText().toString().matches("[a-zA-Z ]*$")){
            ownerNameField.setError(getText(R.string.invalid));
            cancel=true;
            focusView = ownerNameField;
            ownerNameField.setErrorColor(Color.parseColor("#CC0000"));

        }
        // Reset on every attempt, so weekdays from an earlier attempt are never sent. It stays
        // empty unless schedule mode 2 is active.
        requestItemsArray = new JsonArray();
        // Mode 2 needs at least one checked day. Days are added in week order, so checking Monday
        // and Friday yields ["2", "6"].
        if (daysRequired) {
            if (!chSun.isChecked() && !chMon.isChecked() && !chTue.isChecked() && !chWed.isChecked() && !chThu.isChecked() && !chFri.isChecked() && !chSat.isChecked()) {
                cancel = true;
                // The focus target for a missing weekday is the weekday error label itself.
                focusView = dateLabel;
                dateLabel.setVisibility(View.VISIBLE);
                dateLabel.setText(R.string.provide_least_one_day);
            } else {
                if (chSun.isChecked()) {
                    requestItemsArray.add("1");
                }
                if (chMon.isChecked()) {
                    requestItemsArray.add("2");
                }
                if (chTue.isChecked()) {
                    requestItemsArray.add("3");
                }
                if (chWed.isChecked()) {
                    requestItemsArray.add("4");
                }
                if (chThu.isChecked()) {
                    requestItemsArray.add("5");
                }
                if (chFri.isChecked()) {
                    requestItemsArray.add("6");
                }
                if (chSat.isChecked()) {
                    requestItemsArray.add("7");
                }
            }
        }
        // Every branch that sets cancel also sets focusView, so focusView is never null here.
        if (cancel) {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        } else {
            // Connectivity is checked only when every field has passed.
            if (Config.checkInternetConnectionAndInternetAccess(EditTruckPost.this)) {
                EditTruckPostMethod();
            } else {
                Dialog dialog = new Dialog(EditTruckPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.internet_error));
                dialogMsg.setText(getString(R.string.internet_error_msg));
                // cancelDialogBtn is the layout's dialog_ok button. It dismisses the dialog and
                // sends the post without checking connectivity again. The other button is hidden,
                // so retrying is the only way out of the dialog.
                Button cancelDialogBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                cancelDialogBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EditTruckPostMethod();
                    }
                });
                Button okDialogBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                okDialogBtn.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

        }

    }

    /**
     * Sends the edited post to the AddTruckPost endpoint and handles the reply. It shows a
     * non-cancelable progress dialog, which each callback dismisses before doing anything else.
     * Only an IsSaved reply finishes the screen. Any other valid reply shows its message and
     * leaves the form open, so it can be changed and submitted again. A retry from the error
     * dialog calls this method again, which creates a new progress dialog and reads every field
     * afresh.
     */
    private void EditTruckPostMethod() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // onCreate splits the VehicleNo extra across ownerNameField, mobileInput and
        // vehicleNumberField. Those three values go into the owner-name, driver-number and
        // vehicle-number arguments. amountInput, which was prefilled from ContactNo, goes into the
        // mobile-number argument.
        String str_ownerName = ownerNameField.getText().toString().trim();
        String str_driverNo = mobileInput.getText().toString().trim();
        String str_vehicleNo = vehicleNumberField.getText().toString().trim();
        String str_mobileNo = amountInput.getText().toString().trim();
        String str_driverName = driverNameField.getText().toString().trim();
        String str_fromCity = locationField.getText().toString().trim();
        String str_fromCityID = String.valueOf(fromCityId);
        String str_toCity = destinationCityField.getText().toString().trim();
        String str_toCityID = String.valueOf(destinationCityId);
        // The truck-type Id, not a spinner position; see selectedTruckTypeIndex.
        String str_truckType = String.valueOf(selectedTruckTypeIndex);
        // DateText is sent in every schedule mode.
        String str_date = DateText;
        String str_weight = String.valueOf(selectedWeightId);
        String str_memberRoleId = String.valueOf(Config.prefManager.getMemberRoleId());
        String str_RequestById = ConfigForAPIURL.requestById;
        String str_ScheduleMode = String.valueOf(scheduleMode);
        // Read as an int extra, unlike the string extras read in onCreate, and 0 when the extra is
        // absent.
        String str_editTruckPostMode = String.valueOf(getIntent().getIntExtra("TruckPostId", 0));
        JsonObject Truckpostdata = new RequestResponseDataUtil().addTruckPost
                (loginId, lastLoginTime, str_ownerName, str_driverNo, str_vehicleNo, str_mobileNo, str_driverName, str_fromCity,
                        str_fromCityID, str_toCity, str_toCityID, str_truckType, str_date, str_weight, str_memberRoleId, str_RequestById, str_ScheduleMode, requestItemsArray, str_editTruckPostMode, null);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddTruckPost, Truckpostdata);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The progress dialog is dismissed first, so it never stays over a toast or an
                // error dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectForResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonReuslt = new RequestResponseDataUtil().decryptResponse(jsonObjectForResponse);
                        if (jsonReuslt.getBoolean("IsValid")) {
                            if (jsonReuslt.getBoolean("IsAuthorisedUser")) {
                                // IsSaved is checked only for a valid, authorised reply; both
                                // outcomes show the server message.
                                if (jsonReuslt.getBoolean("IsSaved")) {
                                    Toast.makeText(EditTruckPost.this, jsonReuslt.getString("Message"), Toast.LENGTH_LONG).show();
                                    // finish() closes only this activity and returns to the
                                    // previous screen.
                                    finish();
                                } else {
                                    Toast.makeText(EditTruckPost.this, jsonReuslt.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(EditTruckPost.this);
                                Toast.makeText(EditTruckPost.this, jsonReuslt.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(EditTruckPost.this, jsonReuslt.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status offers a retry or finishAffinity. The button variable names
                    // are swapped relative to the layout ids they hold.
                    Dialog dialog = new Dialog(EditTruckPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogMsg.setText(getString(R.string.error_msg));
                    Button cancelDialogBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                    cancelDialogBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditTruckPostMethod();
                            dialog.dismiss();
                        }
                    });
                    Button okDialogBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                    okDialogBtn.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A network failure also dismisses the progress dialog first, then offers the same
                // choices with a generic title.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Dialog dialog = new Dialog(EditTruckPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.error));
                dialogMsg.setText(getString(R.string.error_msg));
                Button cancelDialogBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                cancelDialogBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditTruckPostMethod();
                        dialog.dismiss();
                    }
                });
                Button okDialogBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                okDialogBtn.setOnClickListener(new View.OnClickListener() {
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
     * Builds a new adapter on the current typeList and reselects the stored type Id. Its index in
     * typeListId equals the spinner position because the two lists are aligned. A stored Id that
     * is not in the list makes indexOf return -1.
     */
    private void setTruckTypeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner, typeList);
        truckTypeSpinner.setAdapter(adapter);
        if (selectedTruckTypeIndex != 0) {
            truckTypeSpinner.setSelection(typeListId.indexOf(String.valueOf(selectedTruckTypeIndex)));
        }
    }

    /**
     * Like setTruckTypeSpinner, but for weights. Selecting the stored weight here is what starts
     * the truck-type request through the weight listener.
     */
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

        // Config.prefManager is shared static state. It is created here if it is still null,
        // because every request below reads the login id and time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        TextView tv = findViewById(R.id.animatedTextView);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.translate1);
        tv.startAnimation(a);
        // setSelected(true) is what lets a TextView with marquee ellipsizing scroll.
        tv.setSelected(true);

        // Fills cityNames and cityIds before the adapters below are built on the same list
        // objects.
        jsonCityData();

        imageButton = findViewById(R.id.btnImage);
        imageButton.setOnClickListener(v -> finish());

        // Both extras must be numeric strings. Integer.parseInt throws NumberFormatException for
        // null or non-numeric text.
        selectedWeightId = Integer.parseInt(getIntent().getStringExtra("WeightId"));
        selectedTruckTypeIndex = Integer.parseInt(getIntent().getStringExtra("TruckTypeId"));
        date = findViewById(R.id.date);
        postId = getIntent().getStringExtra("ScheduleDate");

        // Skipped when the extra is absent, empty or the literal text "null". The date field then
        // stays empty, and DateText keeps its previous value.
        if (postId != null) {
            if (!postId.isEmpty() && !postId.equals("null")) {
                // Keeps only the part before the last "T", so a value of the form
                // yyyy-MM-ddThh:mm:ss is reduced to yyyy-MM-dd.
                DateText = postId.substring(0, postId.lastIndexOf("T"));

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat outputFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    // Turns yyyy-MM-dd into "MM dd yyyy", the space-separated form DateText is
                    // sent in.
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
                // The parsed date is midnight of that day, so a stored date of today also counts
                // as past. The result is still today, but it is shown as "d/M/yyyy" and DateText
                // becomes the unpadded "M d yyyy".
                if (currentDate.after(datep)) {
                    final Calendar c = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
                    String formatedDate = dateFormat.format(c.getTime());
                    EditTruckPost.date.setText(formatedDate);

                    SimpleDateFormat simpleDate1 = new SimpleDateFormat("M d yyyy");
                    DateText = simpleDate1.format(c.getTime());
                } else {
                    // A future date is shown zero-padded as "dd/MM/yyyy", and DateText keeps the
                    // padded "MM dd yyyy" form set above.
                    SimpleDateFormat oldFormat = new SimpleDateFormat("MM dd yyyy");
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

        dateLabel = findViewById(R.id.truckPostWeekDaysError);
        containerLayout = findViewById(R.id.weekDaysLL);
        chSun = findViewById(R.id.chSun);
        chMon = findViewById(R.id.chMon);
        chTue = findViewById(R.id.chTue);
        chWed = findViewById(R.id.chWed);
        chThu = findViewById(R.id.chThu);
        chFri = findViewById(R.id.chFri);
        chSat = findViewById(R.id.chSat);

        // Hidden at start to match the initial schedule mode 0.
        containerLayout.setVisibility(View.GONE);

        radioGroup = findViewById(R.id.radioGroup);
        // The mode is the checked button's position among the group's children, so reordering the
        // buttons in the layout changes which mode each one selects.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View radioButton = radioGroup.findViewById(checkedId);
            int index = radioGroup.indexOfChild(radioButton);

            switch (index) {
                // Mode 0: a single date is shown and required.
                case 0 -> {
                    date.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.GONE);
                    scheduleMode = 0;
                    dateRequired = true;
                }
                // Mode 1: neither a date nor weekdays are asked for, so any date error on screen
                // is hidden.
                case 1 -> {
                    date.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.GONE);
                    dateError.setVisibility(View.GONE);
                    scheduleMode = 1;
                    dateRequired = false;
                }
                // Mode 2: the weekday row replaces the date, and at least one day becomes
                // required.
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

        // Checking any day hides the "pick at least one day" label. Unchecking never shows it
        // again; only attemptTruckPost does that.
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


        // dateError is static, so this lookup also sets the label that DatePickerFragment hides.
        dateError = findViewById(R.id.truckPostDateError);
        truckTypeError = findViewById(R.id.truckPostTruckType);
        weightError = findViewById(R.id.truckPostWeight);
        ownerNameField = findViewById(R.id.STATE);
        // The VehicleNo extra is split by position. For "AB12CD3456" this gives "AB", then "12" in
        // mobileInput, then "CD3456" in vehicleNumberField. The extra must have at least four
        // characters, or substring throws.
        ownerNameField.setText(getIntent().getStringExtra("VehicleNo").substring(0, 2));
        mobileInput = findViewById(R.id.VNO);
        mobileInput.setText(getIntent().getStringExtra("VehicleNo").substring(2, 4));
        vehicleNumberField = findViewById(R.id.NO);
        vehicleNumberField.setText(getIntent().getStringExtra("VehicleNo").substring(4));
        driverNameField = findViewById(R.id.Driver);
        // Prefilled from ContactName; checked against the driver-name pattern on submit.
        driverNameField.setText(getIntent().getStringExtra("ContactName"));
        amountInput = findViewById(R.id.MNO);
        // Prefilled from ContactNo; checked against the ten-digit pattern on submit.
        amountInput.setText(getIntent().getStringExtra("ContactNo"));
        weightSpinner = findViewById(R.id.PTWeight);

        Button submit = findViewById(R.id.TSubmit);
        // Hides the keyboard before checking, so error markers and focus changes are not covered
        // by it.
        submit.setOnClickListener(v -> {
            InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            attemptTruckPost();
        });

        ProgressBar progressBar = findViewById(R.id.progress_bar);

        truckTypeSpinner = findViewById(R.id.truckTypespinner);

        locationField = findViewById(R.id.postatruckSourceCity);
        // The prefilled city name and its id come from the FromCity and FromCityId extras; the id
        // must parse as an int.
        locationField.setText(getIntent().getStringExtra("FromCity"));
        fromCityId = Integer.parseInt(getIntent().getStringExtra("FromCityId"));
        // A threshold of 0 sets the smallest typing threshold for showing suggestions.
        locationField.setThreshold(0);
        ArrayAdapter<String> atFromCity = new ArrayAdapter<>(this,
                android.R.layout.simple_expandable_list_item_1, cityNames);
        locationField.setAdapter(atFromCity);
        // Maps the picked name back to its id. With duplicate names, indexOf takes the first
        // match.
        locationField.setOnItemClickListener((adapterView, view, i, l) -> {
            String selection = (String) adapterView.getItemAtPosition(i);
            int pos = cityNames.indexOf(selection);
            fromCityId = cityIds.get(pos);
        });
        // The callback zeroes fromCityId. It is registered only after the prefilled text and id
        // are set.
        Config.onTextChange(locationField, () -> fromCityId = 0);

        destinationCityField = findViewById(R.id.postatruckDestinationCity);
        destinationCityField.setText(getIntent().getStringExtra("ToCity"));
        destinationCityId = Integer.parseInt(getIntent().getStringExtra("ToCityId"));
        destinationCityField.setThreshold(0);
        // Both city fields share one adapter over the same cityNames list.
        destinationCityField.setAdapter(atFromCity);
        destinationCityField.setOnItemClickListener((adapterView, view, i, l) -> {
            String selection = (String) adapterView.getItemAtPosition(i);
            int pos = cityNames.indexOf(selection);
            destinationCityId = cityIds.get(pos);
        });
        // Zeroes destinationCityId in the same way; registered after the ToCity prefill.
        Config.onTextChange(destinationCityField, () -> destinationCityId = 0);

        // A finished tap (ACTION_UP) opens the date picker. Returning false lets the field handle
        // the touch normally as well.
        date.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDate();
            }
            return false;
        });

        // The weight list is loaded only when connected. Otherwise a dialog's only button
        // dismisses it and calls BindWeightData without checking again.
        if (Config.checkInternetConnectionAndInternetAccess(EditTruckPost.this))
            BindWeightData();//Calling WeightBind Api
        else {
            final Dialog dialog = new Dialog(EditTruckPost.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText(getString(R.string.internet_error));
            dialogInfo.setText(getString(R.string.internet_error_msg));
            Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    BindWeightData();
                }
            });
            Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
            dialog_cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        // A real weight stores its Id and loads the matching truck types. The placeholder removes
        // the truck-type adapter, so types from an earlier weight cannot stay selectable.
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    weightError.setVisibility(View.GONE);
                    selectedWeightId = Integer.parseInt(weightsListId.get(position));

                    // Same connectivity handling as for the weight load: the offline dialog's only
                    // button retries the request directly.
                    if (Config.checkInternetConnectionAndInternetAccess(EditTruckPost.this))
                        BindTruckTypeDataByWeightId(selectedWeightId);
                    else {
                        final Dialog dialog = new Dialog(EditTruckPost.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(getString(R.string.internet_error));
                        dialogInfo.setText(getString(R.string.internet_error_msg));
                        Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindTruckTypeDataByWeightId(selectedWeightId);
                            }
                        });
                        Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                        dialog_cancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (position == 0) {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only real types update selectedTruckTypeIndex. Choosing the placeholder keeps the old
        // Id, but attemptTruckPost still blocks the submit at position 0.
        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    truckTypeError.setVisibility(View.GONE);
                    selectedTruckTypeIndex = Integer.parseInt(typeListId.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills cityNames and cityIds, index-aligned, from the city list bundled with the app
     * (res/raw/cities.json: [{"Id": 1, "Name": "Mumbai"}, ...]).
     */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames, cityIds);
    }

    /**
     * Shows DatePickerFragment through the platform fragment manager; the picked date reaches the
     * form through the static fields.
     */
    public void setDate() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * A static nested class has no reference to the activity, so it reads and writes only the
     * static date, dateError and DateText.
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
            // The earliest selectable date is the current moment, so past days cannot be picked.
            datePicker.setMinDate(c.getTimeInMillis());
            // The same Calendar is moved 29 days ahead for the latest date, leaving 30 selectable
            // days including today.
            c.add(Calendar.DATE, 29);
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            // month is zero-based, so it is shifted by one. Picking day 7 of March in year Y
            // stores "3 7 Y" in DateText, then the field is changed to show "7/3/Y".
            date.setText((month + 1) + " " + day + " " + year);
            DateText = date.getText().toString();
            date.setText(day + "/" + (month + 1) + "/" + year);
            // A date has now been chosen, so any "provide date" error is hidden.
            dateError.setVisibility(View.GONE);
        }
    }
}
