package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Activities.NearByTransporterAfterLoadPost;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lint warning is suppressed because static fields hold an Activity and views.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment {

    Spinner paymentModeSpinner, stateSpinner;
    Button saveButton, addButton;
    MaterialEditText freightInput;
    ProgressDialog progressDialog;
    CheckBox partLoadCheckBox;

    /**
     * -1 means no selection yet, and both values are checked against 0 before saving.
     */
    int districtPosition = -1;
    int cityPosition = -1;
    RadioGroup fullLoadRadioGroup, loadTypeGroup;
    /**
     * Only loadMode gets an explicit 0 here. Modes 1 and 2 change what the second button does.
     */
    int loadPostId, loadMode = 0;

    /**
     * These static fields are shared by every instance and are written by the static picker
     * fragments below.
     */
    public static EditText PartLoadDate;
    public static String PartLoadDateText = "";
    public static EditText date;
    public static String DateText = "";
    static TextView dateError;
    /**
     * Static so the nested static fragments can reach it. It must be set before any dialog or
     * picker here is shown.
     */
    private static Activity activity;
    ArrayList<String> fullLoadWeightTypes = new ArrayList<>(), loadOptions = new ArrayList<>(), destinationNames = new ArrayList<>();

    public void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Dialog asking for the expected freight of the load post held in loadPostId. A successful
     * save, or a skip where allowed, opens the nearby transporter screen for sourceCityId.
     */
    private class AddExpectedFreight extends Dialog {
        int sourceCityId;
        /**
         * When set, the save sends no freight and suppresses the success toast.
         */
        boolean skipMessage = false;

        public AddExpectedFreight(@NonNull Context context, int sourceCityId) {
            super(context);
            this.sourceCityId = sourceCityId;
        }

        private void SaveExpectedFreightMethod() {
            // Each call replaces the shared progress dialog, so a retry shows a new one.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            String loginUserId = Config.prefManager.getLoginId(), lastUpdateTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // When skipMessage is set, the freight is sent as an empty string in place of the
            // typed value. The two spinner positions and loadMode are still sent as they stand.
            JsonObject requestBodyJson = requestResponseDataUtil.saveExpectedFreight(loginUserId, lastUpdateTime, loadPostId, skipMessage ? "" : freightInput.getText().toString(), cityPosition, districtPosition, loadMode, ConfigForAPIURL.requestById, "false", false, -1, null);
            // The request always carries an empty FileByteArray, since no file is attached from
            // this dialog.
            requestBodyJson.add("FileByteArray", new JsonArray());

            Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight, requestBodyJson);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject rs = response.body();
                    // Only a 200 response is decrypted. Any other code shows a retry dialog whose
                    // OK repeats the whole request, and whose cancel closes every activity in the
                    // task.
                    if (response.code() == 200) {
                        try {
                            JSONObject object = new RequestResponseDataUtil().decryptResponse(rs);

                            if (object.getBoolean("IsValid")) {
                                // A valid but unauthorised reply logs the user out before the task
                                // is closed.
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    if (object.getBoolean("IsSaved")) {
                                        // A save started from the second button shows no toast and
                                        // clears the flag, so a later save from the submit button
                                        // shows the server message again.
                                        if (skipMessage)
                                            skipMessage = false;
                                        else
                                            Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        dismiss();
                                        Intent intent = new Intent(activity, NearByTransporterAfterLoadPost.class);
                                        intent.putExtra("SourceCityId", sourceCityId);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();

                                    }
                                } else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dialog d = new Dialog(activity);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_demo);
                        TextView info = d.findViewById(R.id.dialog_info);
                        ((TextView) d.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                        info.setText(getString(R.string.error_msg));

                        (d.findViewById(R.id.dialog_ok)).setOnClickListener(v -> {
                            SaveExpectedFreightMethod();
                            d.dismiss();
                        });
                        (d.findViewById(R.id.dialog_cancel)).setOnClickListener(v -> activity.finishAffinity());
                        d.setCanceledOnTouchOutside(false);
                        d.setCancelable(false);
                        d.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    Dialog d = new Dialog(activity);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_demo);
                    TextView info = d.findViewById(R.id.dialog_info);
                    ((TextView) d.findViewById(R.id.header)).setText(getString(R.string.error));
                    info.setText(getString(R.string.error_msg));

                    (d.findViewById(R.id.dialog_ok)).setOnClickListener(v -> {
                        SaveExpectedFreightMethod();
                        d.dismiss();
                    });
                    (d.findViewById(R.id.dialog_cancel)).setOnClickListener(v -> activity.finishAffinity());
                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);
                    d.show();
                }
            });
        }

        /**
         * Validates the freight and both spinners, then saves only if the connectivity check
         * passes. Otherwise it shows a dialog whose only button retries the save.
         */
        private void attemptSaveQuot() {
            freightInput.setError(null);
            View focusView = null;
            boolean cancel = false;

            if (TextUtils.isEmpty(freightInput.getText().toString().trim())) {
                freightInput.setError(getText(R.string.freight_required));
                focusView = freightInput;
                cancel = true;
            } else if (Integer.parseInt(freightInput.getText().toString()) == 0) {
                freightInput.setError("Invalid Freight.");
                focusView = freightInput;
                cancel = true;
            }

            // The checks do not stop at the first failure, so every invalid field gets its error.
            // Focus goes to the last failing one, with payment mode over unit over freight.
            if (cityPosition < 0) {
                TextView errorText = (TextView) stateSpinner.getSelectedView();
                errorText.setError(getText(R.string.unit_required));
                focusView = stateSpinner;
                cancel = true;
            }
            if (districtPosition < 0) {
                TextView errorText = (TextView) paymentModeSpinner.getSelectedView();
                errorText.setError(getText(R.string.payment_mode_required));
                focusView = paymentModeSpinner;
                cancel = true;
            }

            // When cancel is true, at least one branch above has set focusView, so it is not null
            // here.
            if (cancel)
                focusView.requestFocus();

            else if (Config.checkInternetConnectionAndInternetAccess(activity))
                SaveExpectedFreightMethod();
            else {
                final Dialog d = new Dialog(activity);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_demo);
                TextView info = d.findViewById(R.id.dialog_info);
                ((TextView) d.findViewById(R.id.header)).setText(getString(R.string.internet_error));
                info.setText(getString(R.string.internet_error_msg));

                ((Button) d.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry does not check connectivity again. It just sends the request.
                        d.dismiss();
                        SaveExpectedFreightMethod();
                    }
                });
                (d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.show();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_expected_freight_popup);

            freightInput = findViewById(R.id.freight);
            stateSpinner = findViewById(R.id.spinnerUnit);

            paymentModeSpinner = findViewById(R.id.spinnerPaymentMode);
            saveButton = findViewById(R.id.buttonSubmit);
            addButton = findViewById(R.id.buttonCancel);


            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The unit position is stored without an offset, so any selection, including
                    // position 0, passes the check in attemptSaveQuot. Only the initial -1 fails.
                    cityPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The payment mode list is offset by one: position 0 becomes -1, which
                    // attemptSaveQuot treats as nothing chosen, and position 3 becomes 2. Changing
                    // the list's first entry changes which value is sent.
                    districtPosition = position - 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            saveButton.setOnClickListener(view -> {
                skipMessage = false;
                attemptSaveQuot();
            });

            addButton.setOnClickListener(view -> {
                // Only load modes 1 and 2 post the freight with no value before leaving. Any other
                // mode, including the initial 0, goes straight to the nearby transporter screen
                // without a request.
                if (loadMode == 1 || loadMode == 2) {
                    skipMessage = true;
                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        SaveExpectedFreightMethod();
                    else {
                        Dialog d = new Dialog(activity);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_demo);
                        TextView info = d.findViewById(R.id.dialog_info);
                        ((TextView) d.findViewById(R.id.header)).setText(getString(R.string.internet_error));
                        info.setText(getString(R.string.internet_error_msg));

                        ((Button) d.findViewById(R.id.dialog_ok)).setOnClickListener(v -> {
                            d.dismiss();
                            SaveExpectedFreightMethod();
                        });
                        (d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                        d.setCanceledOnTouchOutside(false);
                        d.setCancelable(false);
                        d.show();
                    }
                } else {
                    dismiss();
                    Intent intent = new Intent(activity, NearByTransporterAfterLoadPost.class);
                    intent.putExtra("SourceCityId", sourceCityId);

                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Date picker for the part load date, limited to today through 90 days ahead. The result goes
     * into PartLoadDate and PartLoadDateText.
     */
    public static class PartLoadFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker dp = datePickerDialog.getDatePicker();
            // The minimum is the current instant, so today stays selectable and earlier days do
            // not. The maximum is 90 days after that instant.
            dp.setMinDate(c.getTimeInMillis());       //set current date
            c.add(Calendar.DAY_OF_MONTH, 90);
            dp.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);
            // Picking any date hides the shared date error label.
            dateError.setVisibility(View.GONE);
            // The field first gets the month-first text, which is copied into the static string,
            // and the visible text is then replaced with the day-first form. For example, month
            // index 2 and day 5 store "3 5 " plus the year, and the field shows "5/3/" plus the
            // year.
            PartLoadDate.setText(month + 1 + " " + day + " " + year);
            PartLoadDateText = PartLoadDate.getText().toString();
            PartLoadDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Date picker for the main date, limited to today through 29 days ahead. The result goes into
     * date and DateText.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker dp = datePickerDialog.getDatePicker();
            // This picker allows today through 29 days ahead, a shorter window than the part load
            // picker.
            dp.setMinDate(c.getTimeInMillis());       //set current date
            c.add(Calendar.DAY_OF_MONTH, 29);
            dp.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);
            dateError.setVisibility(View.GONE);
            // Same two-step write as the part load picker. DateText keeps "month day year" with a
            // one-based month, and the field shows "day/month/year".
            date.setText(month + 1 + " " + day + " " + year);
            DateText = date.getText().toString();
            date.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

}
