package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for editing a load post. It holds the form state that the inner freight dialog fills in
 * and then posts with the load id, mode and chosen indexes.
 */
public class EditLoadPost extends Activity  {
    TextView headerLabel;
    MaterialEditText  freightField;
    MaterialAutoCompleteTextView fromCityField;
    Spinner pickupSpinner;
    Spinner dropSpinner;
    Spinner materialSpinner;

    Button dateButton, addFreightButton;
    /**
     * materialSelection and paymentModeIndex start at -1, so the dialog will not submit until each
     * spinner has reported a selection.
     */
    int  mode = 0, materialSelection = -1,paymentModeIndex = -1;
    int loadId,loadStatus;


    ProgressDialog progressDialog;

    /**
     * These fields are static so that the static DatePickerFragment can reach them. date and
     * dateErrorView must be assigned before setDate is called, or onDateSet will throw.
     */
    public static EditText date;
    public static String DateText = "";
    static TextView dateErrorView;
    /**
     * Shows the date picker through the framework fragment manager, which matches the
     * android.app.DialogFragment used here.
     */
    public void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Date picker that fills the shared static date field. It is static so the framework can
     * recreate it without an outer instance.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(
                Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog picker = new DatePickerDialog(getActivity(),
                    5, this, year, month, day);
            DatePicker datePicker = picker.getDatePicker();
            // Allowed range is today through today plus 29 days: 30 selectable days, both ends
            // included. The minimum is read before c is moved forward.
            datePicker.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 29);
            datePicker.setMaxDate(c.getTimeInMillis());
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            // Format the date using style medium and US locale
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            dateErrorView.setVisibility(View.GONE);

            // DatePicker months are zero-based, hence month + 1. For month index 2 and day 5,
            // DateText starts "3 5 " and the field then shows "5/3/" followed by the year.
            String date2 = month + 1 + " " + day + " " + year;
            date.setText(date2);

            // DateText must be read before the next setText. The field keeps the day-first text,
            // while DateText keeps the month-first, space-separated form.
            DateText = date.getText().toString();

            String date1 = day + "/" + (month + 1) + "/" + year;
            date.setText(date1);
        }
    }

    /**
     * Popup that collects the expected freight, a unit and a payment mode, storing the choices in
     * the outer activity's fields.
     */
    private class AddExpectedFreight extends Dialog  {

        public AddExpectedFreight(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_expected_freight_popup);

            freightField=findViewById(R.id.freight);
            pickupSpinner =  findViewById(R.id.spinnerUnit);
            dropSpinner =  findViewById(R.id.spinnerPaymentMode);
            // The field names do not follow the layout ids. dateButton is the layout's submit
            // button and runs validation. addFreightButton is its cancel button.
            dateButton = (Button) findViewById(R.id.buttonSubmit);
            addFreightButton = (Button) findViewById(R.id.buttonCancel);

            pickupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // Every position, including 0, counts as a valid unit choice.
                    materialSelection=position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            dropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // Position 0 maps to -1, which attemptSaveQuot rejects. The first payment-mode
                    // entry therefore cannot be submitted.
                    paymentModeIndex=position-1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            dateButton.setOnClickListener(view -> attemptSaveQuot());
            addFreightButton.setOnClickListener(view -> {

                // In mode 1 or 2 this button saves straight away, without the checks in
                // attemptSaveQuot. In any other mode it closes the popup and the activity.
                if (mode == 1||mode == 2) {
                    if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                        SaveExpectedFreight();
                    } else {
                        final Dialog dialog = new Dialog(EditLoadPost.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogMessage = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);
                        dialogHeader.setText(getString(R.string.internet_error));
                        dialogMessage.setText(getString(R.string.internet_error_msg));
                        Button okayButton = dialog.findViewById(R.id.dialog_ok);
                        okayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The offline dialog cannot be dismissed any other way. OK always
                                // tries the save, whether or not the connection has come back.
                                SaveExpectedFreight();
                            }
                        });
                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        cancelButton.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else {
                    this.dismiss();
                    EditLoadPost.this.finish();
                }
            });

        }

        /**
         * Runs every check so each failing field shows its error at once. Focus goes to the last
         * failing field.
         */
        private void attemptSaveQuot() {
            // Reset errors.
            freightField.setError(null);

            boolean cancel = false;
            View focusView = null;

            // Check for a freight value.
            if (TextUtils.isEmpty(freightField.getText().toString())) {
                freightField.setError(getText(R.string.freight_required));
                focusView = freightField;
                cancel = true;
            }

            if (materialSelection<0) {

                // The spinner's selected view must be a TextView for the error to be shown on it.
                TextView errorText = (TextView)pickupSpinner.getSelectedView();
                errorText.setError(getText(R.string.unit_required));
                focusView = pickupSpinner;
                cancel = true;
            }

            if (paymentModeIndex < 0) {
                TextView errorText = (TextView)dropSpinner.getSelectedView();
                errorText.setError(getText(R.string.payment_mode_required));
                focusView = dropSpinner;
                cancel = true;
            }

            if (cancel) {
                // There was an error; focus the last form field with an error.
                focusView.requestFocus();
            } else {
                if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                    SaveExpectedFreight();
                } else {
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(getString(R.string.internet_error));
                    dialogMessage.setText(getString(R.string.internet_error_msg));
                    Button okayButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SaveExpectedFreight();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        private void SaveExpectedFreight() {

            // Not cancelable, so the form stays blocked until one of the callbacks dismisses it.
            // Each retry creates a new dialog in this field.
            progressDialog =new ProgressDialog(EditLoadPost.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

           String loginId = Config.prefManager.getLoginId(),

                    lastLoginTime = Config.prefManager.getLastLoginTime(),
                   remarks = freightField.getText().toString().trim(),
                   enquiryFor = ConfigForAPIURL.requestById;
           // Values are copied here at call time. Changes made to the form while the request is in
           // flight do not affect this request.
           int loadId = EditLoadPost.this.loadId,
                   materialId = materialSelection,
                   paymentMode = paymentModeIndex,
                   mode2 = mode;

           JsonObject postObj=new RequestResponseDataUtil().saveExpectedFreight(loginId,lastLoginTime,loadId,remarks,materialId,paymentMode,mode2,enquiryFor,"false",false,-1,null);
            // The request carries an empty file array, so no file bytes are sent with it.
            postObj.add("FileByteArray",new JsonArray());

            Call<JsonObject> call2 = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight,postObj);
            call2.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject responseObject =response.body();
                    // Only HTTP 200 is treated as a server reply. Any other code goes to the
                    // retry/quit dialog below.
                    if(response.code()==200) {
                        JSONObject jsonObject;
                        try {
                            // The body is decrypted before its flags are read. IsValid,
                            // IsAuthorisedUser and IsSaved are checked in that order.
                            jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                            if (jsonObject.getBoolean("IsValid")) {
                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    // IsSaved
                                    if (jsonObject.getBoolean("IsSaved")) {
                                        Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                        // Only a confirmed save closes both the popup and the
                                        // activity. Otherwise the form stays open with the
                                        // server's message.
                                        AddExpectedFreight.this.dismiss();
                                        EditLoadPost.this.finish();
                                    } else
                                        Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                } else {
                                    // The session is treated as no longer authorised: log out and
                                    // close every activity in the task.
                                    Config.logout(EditLoadPost.this);
                                    Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    EditLoadPost.this.finishAffinity();
                                }
                            } else {
                                Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A missing flag or malformed JSON is only logged. The progress dialog
                            // is already gone and the form stays as it was.
                            e.printStackTrace();
                        }
                    }else{
                        final Dialog dialog1 = new Dialog(EditLoadPost.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.dialog_demo);
                        TextView dialogMessage = (TextView) dialog1.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) dialog1.findViewById(R.id.header);
                        // The header shows the HTTP reason and code. OK sends a fresh request, and
                        // Cancel closes the whole task.
                        dialogHeader.setText(response.message()+" - "+response.code());
                        dialogMessage.setText(getString(R.string.error_msg));
                        Button okayButton = (Button) dialog1.findViewById(R.id.dialog_ok);
                        okayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AddExpectedFreight.this.SaveExpectedFreight();
                                dialog1.dismiss();
                            }
                        });
                        Button cancelButton = (Button) dialog1.findViewById(R.id.dialog_cancel);
                        cancelButton.setOnClickListener(v -> EditLoadPost.this.finishAffinity());
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.setCancelable(false);
                        dialog1.show();
                    }
                }

                // Called when no HTTP response arrived at all. It offers the same retry or quit
                // choice as a non-200 reply.
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(getString(R.string.error));
                    dialogMessage.setText(getString(R.string.error_msg));
                    Button okayButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaveExpectedFreight();
                            dialog.dismiss();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(v -> EditLoadPost.this.finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

}
