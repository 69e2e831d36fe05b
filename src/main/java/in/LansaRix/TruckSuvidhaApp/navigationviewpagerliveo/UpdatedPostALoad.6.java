package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;
import android.app.Activity;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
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

public class UpdatedPostALoad extends Fragment {


    /**
     * Static so the static picker fragments below can write to them. They must point at live views
     * before either picker is shown, because onDateSet dereferences them without a null check.
     */
    public static EditText date;
    public static EditText PartLoadDate;
    public static String PartLoadDateText = "";
    public static String DateText = "";
    /**
     * Shared by both picker fragments, so choosing either date hides the same error label.
     */
    static TextView dateError;


    Button submitButton, cancelButton;
    TextView materialError;
    MaterialEditText freightAmountInput;
    Spinner fullLoadMaterialSpinner, fullLoadTruckTypeSpinner;

    AddExpectedFreight freightDialog;
    ProgressDialog progressDialog;

    /**
     * -1 means nothing chosen. attemptSaveQuot rejects any negative value here and in
     * paymentModeIndex.
     */
    int selectedMaterialPosition = -1;
    int paymentModeIndex = -1;
    int fullLoadTruckId = 0;
    int loadId;

    Activity activity = null;


    RadioGroup loadTypeGroup, bodyTypeRadioGroup;
    ArrayList<String> itemList = new ArrayList<>();


    /**
     * Popup that collects the expected freight. It assigns its views to the outer fragment's
     * fields, so those fields are only usable after this dialog's onCreate has run.
     */
    private class AddExpectedFreight extends Dialog {
        int sourceCityId;
        boolean finishOnSave = false;

        public AddExpectedFreight(Context context, int sourceCityId) {
            super(context);
            this.sourceCityId = sourceCityId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_expected_freight_popup);

            freightAmountInput = findViewById(R.id.freight);
            fullLoadMaterialSpinner = findViewById(R.id.spinnerUnit);
            fullLoadTruckTypeSpinner = findViewById(R.id.spinnerPaymentMode);
            submitButton = findViewById(R.id.buttonSubmit);
            cancelButton = findViewById(R.id.buttonCancel);

            fullLoadMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedMaterialPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            fullLoadTruckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Shifted down by one, so the first entry becomes -1 and fails validation. For
                    // example, position 3 is sent as payment mode 2.
                    paymentModeIndex = position - 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear any flag left by an earlier cancel whose save did not finish,
                    // otherwise the typed amount would be sent as empty.
                    finishOnSave = false;
                    attemptSaveQuot();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For truck ids other than 1 or 2, cancel skips saving and opens the
                    // nearby-transporter screen directly.
                    if (getOuter().fullLoadTruckId != 1 && getOuter().fullLoadTruckId != 2) {
                        dismiss();
                        Intent intent = new Intent(activity, NearByTransporterAfterLoadPost.class);
                        intent.putExtra("SourceCityId", sourceCityId);
                        startActivity(intent);
                    } else {
                        // Save without an amount and close the dialog afterwards
                        finishOnSave = true;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            SaveExpectedFreightMethod();
                        } else {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);

                            header.setText("Internet Error!");

                            info.setText("No internet connection available. Please make sure your device is connected to internet.");

                            Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    SaveExpectedFreightMethod();
                                }
                            });
                            Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);


                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }

                }
            });
        }

        private void attemptSaveQuot() {

            // Reset errors.
            freightAmountInput.setError(null);
            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(freightAmountInput.getText().toString().trim())) {
                freightAmountInput.setError(getText(R.string.freight_required));
                focusView = freightAmountInput;
                cancel = true;
            } else if (Integer.parseInt(freightAmountInput.getText().toString()) == 0) {
                freightAmountInput.setError("Invalid Freight.");
                focusView = freightAmountInput;
                cancel = true;
            }
            // Every check runs, so all errors show at once. Focus ends on the last failing field,
            // which is payment mode when several fail.
            if (selectedMaterialPosition < 0) {
                ((TextView) fullLoadMaterialSpinner.getSelectedView()).setError(getText(R.string.unit_required));
                focusView = fullLoadMaterialSpinner;
                cancel = true;
            }
            if (paymentModeIndex < 0) {
                ((TextView) fullLoadTruckTypeSpinner.getSelectedView()).setError(getText(R.string.payment_mode_required));
                focusView = fullLoadTruckTypeSpinner;
                cancel = true;
            }

            if (cancel) {
                focusView.requestFocus();
            } else {

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    SaveExpectedFreightMethod();
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);

                    header.setText("Internet Error!");

                    info.setText("No internet connection available. Please make sure your device is connected to internet.");

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SaveExpectedFreightMethod();
                        }
                    });
                    Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setVisibility(View.GONE);


                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }
        }

        /**
         * Sends the expected freight for this load. Only the fields read at call time are sent, so
         * a retry picks up whatever the user has changed since.
         */
        private void SaveExpectedFreightMethod() {
            // A new progress dialog replaces the field on every call, including retries.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            final String loginId = Config.prefManager.getLoginId();
            final String lastLogintime = Config.prefManager.getLastLoginTime();
            final int loadId = UpdatedPostALoad.this.loadId;
            // The cancel path sends an empty amount instead of the typed text.
            final String amount = finishOnSave ? "" : freightAmountInput.getText().toString();
            // Sent as the raw spinner position, unlike the payment mode, which is shifted by one.
            final int unitId = selectedMaterialPosition;
            final int paymentModeId = paymentModeIndex;
            final int truckId = fullLoadTruckId;
            final String apiUrl = ConfigForAPIURL.requestById;
            final String isIndividualCall = "false";


            JsonObject object = new RequestResponseDataUtil().saveExpectedFreight(loginId, lastLogintime, loadId, amount, unitId, paymentModeId,
                    truckId, apiUrl, isIndividualCall, false, -1, null);
            // Send an empty file array
            object.add("FileByteArray", new JsonArray());

            CallApiInterface apiService =
                    ApiClient.getApiClient().create(CallApiInterface.class);

            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight, object);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed before any branch runs, so every outcome below starts with the
                    // spinner gone.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JsonObject object = response.body();
                    int statusCode = response.code();
                    // Only a 200 response is decrypted. Any other code shows the HTTP message and
                    // code in the header, for example "Not Found - 404".
                    if (statusCode == 200) {
                        try {
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(object);
                            // Checked in order: valid request, then authorised user, then saved.
                            // Each failure shows the server's Message.
                            if (jsonObject.getBoolean("IsValid")) {
                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    if (jsonObject.getBoolean("IsSaved")) {
                                        // On success the popup closes either way. The toast
                                        // appears only for the submit path, and the flag is reset
                                        // so the next save sends the amount.
                                        if (finishOnSave) {
                                            finishOnSave = false;
                                            dismiss();
                                        } else {
                                            Toast.makeText(getOuter().activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            dismiss();

                                        }
                                        Intent intent = new Intent(activity, NearByTransporterAfterLoadPost.class);
                                        intent.putExtra("SourceCityId", sourceCityId);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // An unauthorised user is logged out, and finishAffinity
                                    // closes every activity in this task.
                                    Config.logout(activity);
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }


                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);

                        header.setText(response.message() + " - " + response.code());

                        info.setText(getString(R.string.error_msg));

                        Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry resends with the current state, keeping finishOnSave as it
                                // was.
                                SaveExpectedFreightMethod();
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling after a server error closes the whole task.
                                activity.finishAffinity();
                            }
                        });

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Network failures get the same retry-or-close choice as non-200 responses.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);

                    header.setText(getString(R.string.error));

                    info.setText(getString(R.string.error_msg));

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaveExpectedFreightMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });

        }

        /**
         * Explicit handle to the enclosing fragment, used where the inner-class scope would be
         * ambiguous.
         */
        final UpdatedPostALoad getOuter() {
            return UpdatedPostALoad.this;
        }
    }

    /**
     * Picker for the full-load date. It writes its result into the static date, DateText and
     * dateError fields.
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
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker dp = dialog.getDatePicker();
            // Today is the earliest date offered. Together with the 29 days added below, this
            // gives a 30-day window that counts today.
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 29);
            dp.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            // set() below leaves milliseconds untouched. Zeroing first keeps leftover milliseconds
            // from the current time out of the result.
            c.setTimeInMillis(0);
            // The picker's month is zero-based. It is made one-based for display, so March arrives
            // as 2 and is shown as 3.
            month += 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            dateError.setVisibility(View.GONE);
            // DateText is read from the field between the two setText calls. It keeps the "month
            // day year" form, for example "3 7" and the year, while the field ends up showing
            // "7/3" and the year.
            date.setText(month + " " + day + " " + year);
            DateText = date.getText().toString();

            date.setText(day + "/" + month + "/" + year);
        }
    }

    /**
     * Picker for the part-load date. It writes into PartLoadDate and PartLoadDateText but hides
     * the same shared dateError.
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
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker dp = dialog.getDatePicker();
            // Window runs from today to 90 days ahead, 91 selectable days counting today.
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 90);
            dp.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            // One-based month for display, as in DatePickerFragment.
            month += 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            dateError.setVisibility(View.GONE);
            // PartLoadDateText takes the "month day year" form before the field is rewritten as
            // day/month/year.
            PartLoadDate.setText(month + " " + day + " " + year);
            PartLoadDateText = PartLoadDate.getText().toString();

            PartLoadDate.setText(day + "/" + month + "/" + year);
        }
    }

}
