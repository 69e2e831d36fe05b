package in.LansaRix.TruckSuvidhaApp.Activities;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditTruckPost extends Activity {
    TextView weightError;

    TextView truckTypeError;

    TextView dateLabel;

    int scheduleMode = 0;

    ProgressDialog progressDialog;

    boolean dateRequired = true;

    boolean daysRequired = false;

    MaterialEditText ownerNameField;

    MaterialEditText mobileInput;

    MaterialEditText vehicleNumberField;

    MaterialEditText driverNameField;

    MaterialEditText amountInput;

    MaterialAutoCompleteTextView locationField;

    MaterialAutoCompleteTextView destinationCityField;

    Spinner truckTypeSpinner;

    Spinner weightSpinner;

    RadioGroup radioGroup;

    public static EditText date;

    static TextView dateError;

    CheckBox dayCheckBox1;

    CheckBox dayCheckBox2;

    CheckBox dayCheckBox3;

    CheckBox dayCheckBox4;

    CheckBox dayCheckBox5;

    CheckBox dayCheckBox6;

    CheckBox dayCheckBox7;

    int selectedWeightId;
    int selectedTruckTypeIndex;

    public static String DateText = "";
    JsonArray requestItemsArray = new JsonArray();

    int fromCityId = 0;
    int destinationCityId = 0;

    /**
     * This validates the form and only then sends it. The field errors are cleared first so that
     * earlier messages do not remain on fields that are now valid.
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
        // focusView is overwritten by every failing check, so the last failing check decides which
        // view gets focus. The order below therefore sets the priority: an empty day selection
        // wins over ownerNameField, which wins over mobileInput, and so on back to the spinners.
        View focusView = null;
        // Position 0 of each spinner counts as "nothing chosen".
        if (weightSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = weightSpinner;
            weightError.setVisibility(View.VISIBLE);
            weightError.setText(R.string.provide_weight);
            weightError.setTextSize(12);
        }
        if (truckTypeSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = truckTypeSpinner;
            truckTypeError.setVisibility(View.VISIBLE);
            truckTypeError.setText(R.string.provide_truck_type);
            truckTypeError.setTextSize(12);
        }
        // The date is only checked when dateRequired is set. The days block below is likewise
        // gated by daysRequired.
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
        if (daysRequired) {
            if (!dayCheckBox1.isChecked() && !dayCheckBox2.isChecked() && !dayCheckBox3.isChecked() && !dayCheckBox4.isChecked() && !dayCheckBox5.isChecked() && !dayCheckBox6.isChecked() && !dayCheckBox7.isChecked()) {
                cancel = true;
                focusView = dateLabel;
                dateLabel.setVisibility(View.VISIBLE);
                dateLabel.setText(R.string.provide_least_one_day);
            } else {
                // Each checked box adds its day number as a string, "1" to "7" in checkbox order.
                // Ticking boxes 2 and 5 appends ["2","5"]. The list is only filled when at least
                // one box is checked.
                if (dayCheckBox1.isChecked()) {
                    requestItemsArray.add("1");
                }
                if (dayCheckBox2.isChecked()) {
                    requestItemsArray.add("2");
                }
                if (dayCheckBox3.isChecked()) {
                    requestItemsArray.add("3");
                }
                if (dayCheckBox4.isChecked()) {
                    requestItemsArray.add("4");
                }
                if (dayCheckBox5.isChecked()) {
                    requestItemsArray.add("5");
                }
                if (dayCheckBox6.isChecked()) {
                    requestItemsArray.add("6");
                }
                if (dayCheckBox7.isChecked()) {
                    requestItemsArray.add("7");
                }
            }
        }
        // Nothing is sent while any check failed. Every error stays visible and focus goes to the
        // field chosen above.
        if (cancel) {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        } else {
            // When no connection is detected, a dialog opens that has only its dialog_ok button
            // visible. That button still calls EditTruckPostMethod after dismissing.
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
     * This builds the add-truck-post request from the current field values and session data, then
     * sends it asynchronously. A progress dialog that cannot be cancelled blocks the screen until
     * a response or failure comes back.
     */
    private void EditTruckPostMethod() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String str_ownerName = ownerNameField.getText().toString().trim();
        String str_driverNo = mobileInput.getText().toString().trim();
        String str_vehicleNo = vehicleNumberField.getText().toString().trim();
        String str_mobileNo = amountInput.getText().toString().trim();
        String str_driverName = driverNameField.getText().toString().trim();
        String str_fromCity = locationField.getText().toString().trim();
        // The city ids are set apart from the typed text. The checks above reject a non-empty city
        // whose id is still 0, so a typed city must also have an id.
        String str_fromCityID = String.valueOf(fromCityId);
        String str_toCity = destinationCityField.getText().toString().trim();
        String str_toCityID = String.valueOf(destinationCityId);
        String str_truckType = String.valueOf(selectedTruckTypeIndex);
        // The date sent is the static DateText, not the text of the date field. The field is only
        // checked for emptiness above.
        String str_date = DateText;
        String str_weight = String.valueOf(selectedWeightId);
        String str_memberRoleId = String.valueOf(Config.prefManager.getMemberRoleId());
        String str_RequestById = ConfigForAPIURL.requestById;
        String str_ScheduleMode = String.valueOf(scheduleMode);
        // With no "TruckPostId" extra this falls back to 0, and that value is sent as the edit
        // mode.
        String str_editTruckPostMode = String.valueOf(getIntent().getIntExtra("TruckPostId", 0));
        JsonObject Truckpostdata = new RequestResponseDataUtil().addTruckPost
                (loginId, lastLoginTime, str_ownerName, str_driverNo, str_vehicleNo, str_mobileNo, str_driverName, str_fromCity,
                        str_fromCityID, str_toCity, str_toCityID, str_truckType, str_date, str_weight, str_memberRoleId, str_RequestById, str_ScheduleMode, requestItemsArray, str_editTruckPostMode, null);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddTruckPost, Truckpostdata);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The dialog is dismissed before the status is checked, so it closes on every
                // outcome.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectForResponse = response.body();
                // A non-200 reply lands here. The body is read first but only used for 200.
                if (response.code() == 200) {
                    try {
                        // The body is decrypted before its flags are read. A missing key throws
                        // JSONException, which is only printed. The progress dialog is already
                        // gone by then, so the screen stays open with no message.
                        JSONObject jsonReuslt = new RequestResponseDataUtil().decryptResponse(jsonObjectForResponse);
                        if (jsonReuslt.getBoolean("IsValid")) {
                            // The checks run in order: IsValid, then IsAuthorisedUser, then
                            // IsSaved. Only a saved post closes this screen. The other outcomes
                            // show the server's Message.
                            if (jsonReuslt.getBoolean("IsAuthorisedUser")) {
                                if (jsonReuslt.getBoolean("IsSaved")) {
                                    Toast.makeText(EditTruckPost.this, jsonReuslt.getString("Message"), Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(EditTruckPost.this, jsonReuslt.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised user is logged out and every activity in the
                                // task is closed, not just this one.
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
                    // This dialog cannot be dismissed by touch or back. The user must either
                    // retry, which builds a new progress dialog and request, or close the app's
                    // task.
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A network failure gets the same retry-or-exit choice as a non-200 reply, but
                // with a generic header.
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

}
