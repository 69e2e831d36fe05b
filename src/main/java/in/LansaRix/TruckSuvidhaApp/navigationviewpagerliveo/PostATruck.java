/*
 * Runs a form for posting an available truck: three short coded fields, a driver name and mobile
 * number, pickup and destination cities from a bundled list, a weight and a truck type from server
 * lists, and a schedule given as one date, no date, or a set of weekdays. onCreateView binds the
 * views and starts the KYC-status and weight requests, and the weight spinner fetches truck types
 * for each chosen weight. Submit runs attemptTruckPost, which checks every field and then lets
 * postATruckMethod send the values held in the fragment's fields. Each of the four requests sends
 * the login id and last login time, decrypts the reply, and checks IsValid then IsAuthorisedUser.
 * On an HTTP error or a failed call, each shows a blocking dialog that offers a retry or finishing
 * the activity stack.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.DateFormat;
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

/**
 * Form state lives in fields. The listeners installed in onCreateView write the chosen city,
 * weight and truck-type ids and the date mode, and attemptTruckPost and postATruckMethod read them
 * back on submit.
 */
public class PostATruck extends Fragment {

    /**
     * Static so the static DatePickerFragment can write the picked date into it. Being static, it
     * is shared by every instance of this fragment and holds the view of whichever instance ran
     * onCreateView last. It shows the date as d/M/yyyy.
     */
    public static EditText date;

    /**
     * Date in the M d yyyy form that postATruckMethod sends, kept beside the displayed text in
     * date; onCreateView, onDateSet and a successful save always set both together. Example: the
     * fifth day of the third month gives 3 5 and the year here, and 5/3 and the year on screen.
     */
    public static String DateText = "";

    /**
     * Autocomplete views over cityNames; picking a suggestion stores its id in pickupCityStatus or
     * destinationCityId.
     */
    MaterialAutoCompleteTextView pickupLocation, destinationCityView;
    /**
     * Checked in attemptTruckPost by whole-string patterns: stateCode takes two letters or spaces,
     * ownerName exactly two digits, and ownerContact up to two letters then four digits.
     * driverName takes two to twenty letters, spaces or apostrophes, and mobileNumber ten digits
     * starting with 6 to 9.
     */
    MaterialEditText stateCode, ownerName, ownerContact, driverName, mobileNumber;
    Spinner weightSpinner, truckTypeSpinner;
    TextView titleText, kycLinkView, truckTypeErrorText, dayErrorText;
    /**
     * Static like date so DatePickerFragment.onDateSet can hide it once a date is picked.
     */
    static TextView dateErrorText;
    ProgressDialog progressDialog;
    RadioGroup dateOptionGroup;
    LinearLayout containerLayout;
    CheckBox chSun, chMon, chTue, chWed, chThu, chFri, chSat;

    /**
     * dateMode is 0, 1 or 2, following the radio index chosen in onCreateView, and is sent as is.
     * pickupCityStatus and destinationCityId hold city ids from cityIds, with 0 meaning no
     * suggestion picked. selectedWeightId and pendingIndex hold the ids parsed from
     * weightIdStrings and truckTypeIdStrings for the spinner choices.
     */
    int dateMode = 0, pickupCityStatus = 0, destinationCityId = 0, selectedWeightId = 0, pendingIndex = 0;
    /**
     * Filled together by jsonCityData; the same index in both lists gives a city's name and id.
     */
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Null until the weights request succeeds. After that, index 0 is the Select placeholder and
     * each later index matches the id string at the same index in weightIdStrings.
     */
    ArrayList<String> weightNames = null;
    ArrayList<String> weightIdStrings = null;
    /**
     * Rebuilt by each truck-type response, with the same placeholder-at-0 layout as the weight
     * lists.
     */
    ArrayList<String> truckTypeList = null;
    ArrayList<String> truckTypeIdStrings = null;
    /**
     * Weekday codes sent with the post; refilled on every submit attempt and filled only in mode
     * 2.
     */
    JsonArray extraDataArray = new JsonArray();
    /**
     * Select which schedule check attemptTruckPost runs; the radio listener sets them. Mode 0
     * needs a date, mode 2 needs at least one weekday, and mode 1 needs neither.
     */
    boolean isDateRequired = true, isDaysRequired = false;
    /**
     * Host activity captured in onCreateView; every request callback and dialog uses it for
     * context, toasts and finishAffinity.
     */
    Activity activity = null;

    static {
        // Runs once when the class is first initialised. If the library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }


    /**
     * Fetches the truck types for one weight and puts them in truckTypeSpinner. The weight spinner
     * listener calls it whenever a real weight is chosen. Its own retry buttons call it again with
     * the current selectedWeightId, so a retry after the user changes weight asks for the new
     * weight.
     */
    private void BindTruckTypeDataByWeightId(int weightId) {
        String loginId = Config.prefManager.getLoginId();
        String milliSec = Config.prefManager.getLastLoginTime();
        // RequestResponseDataUtil builds the request body from the stored session values and the
        // weight id.
        JsonObject postObject = new RequestResponseDataUtil().truckTypesByWeightId(loginId, milliSec, weightId);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByWeightId, postObject);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject obj = response.body();
                int sc = response.code();
                // Only status 200 is parsed; any other status goes to the error dialog below. The
                // body is decrypted into an org.json object before any key is read.
                if (sc == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(obj);
                        if (result.getBoolean("IsValid")) {
                            if (result.getBoolean("IsAuthorisedUser")) {
                                // Fresh lists replace those from an earlier weight, so types from
                                // a previous choice do not linger.
                                truckTypeList = new ArrayList<>();
                                truckTypeIdStrings = new ArrayList<>();

                                JSONArray dataArray = new JSONArray(result.getString("TruckType"));

                                // The placeholder at index 0 with id 0 keeps spinner positions
                                // equal to list indexes, and the truck-type listener and
                                // attemptTruckPost both treat position 0 as no choice. Example:
                                // server items A with id 7 and B with id 9 become positions 1 and
                                // 2, which map to ids 7 and 9.
                                truckTypeList.add("Select");
                                truckTypeIdStrings.add("0");

                                for (int t = 0; t < dataArray.length(); t++) {
                                    JSONObject itemObject = dataArray.getJSONObject(t);
                                    truckTypeList.add(itemObject.getString("Name"));
                                    truckTypeIdStrings.add(itemObject.getString("Id"));
                                }
                                setDataOnFullLoadTruckTypeSpinner();
                            } else {
                                // The server reports the session as not authorised, so
                                // Config.logout is called and the server's message is shown.
                                // finishAffinity then closes this activity and those below it in
                                // the task that share its affinity.
                                Config.logout(activity);
                                Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // With IsValid false, only the server's message is shown, and the
                            // spinner keeps whatever it had.
                            Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A missing key or a malformed reply ends here: the trace is printed and
                        // the screen stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status opens a dialog with the status text and code in its header,
                    // offering a retry or closing the activity stack.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                    // The header reads the reason phrase, then the code, for example Not Found -
                    // 404.
                    tv1.setText(response.message() + " - " + response.code());
                    // The text comes through the activity, as the fragment may be detached by now.
                    tv.setText(activity.getString(R.string.error_msg));

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry sends the same request again; if it fails again, a new dialog
                            // opens in turn.
                            BindTruckTypeDataByWeightId(selectedWeightId);
                            dialog.dismiss();
                        }
                    });

                    Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btnCan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });

                    // Neither back nor an outside touch closes it, so the user must choose retry
                    // or cancel.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure, or an error turning the reply into a JsonObject, lands here.
                // The dialog matches the status-error one except for its generic header.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                tv1.setText(activity.getString(R.string.error));
                tv.setText(activity.getString(R.string.error_msg));

                Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindTruckTypeDataByWeightId(selectedWeightId);
                        dialog.dismiss();
                    }
                });

                Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
                btnCan.setOnClickListener(new View.OnClickListener() {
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
     * Loads the weight list into weightSpinner. It is called once from onCreateView and again from
     * its own retry buttons. The response handling mirrors BindTruckTypeDataByWeightId, except
     * that the items come from the Result key.
     */
    private void BindWeightData() {
        String loginId = Config.prefManager.getLoginId();
        String milliSec = Config.prefManager.getLastLoginTime();
        JsonObject postObject = new RequestResponseDataUtil().bindWeight(loginId, milliSec, false);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.Weights, postObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject obj = response.body();
                int sc = response.code();
                if (sc == 200) {
                    try {

                        JSONObject result = new RequestResponseDataUtil().decryptResponse(obj);
                        if (result.getBoolean("IsValid")) {
                            if (result.getBoolean("IsAuthorisedUser")) {
                                weightNames = new ArrayList<>();
                                weightIdStrings = new ArrayList<>();

                                JSONArray dataArray = new JSONArray(result.getString("Result"));

                                weightNames.add("Select");
                                weightIdStrings.add("0");

                                for (int t = 0; t < dataArray.length(); t++) {
                                    JSONObject itemObject = dataArray.getJSONObject(t);
                                    weightNames.add(itemObject.getString("Name"));
                                    weightIdStrings.add(itemObject.getString("Id"));
                                }
                                // Setting the adapter first gives the weight spinner real choices;
                                // until then it has no adapter.
                                setDataOnFullLoadWeightTypeSpinner();
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                    tv1.setText(response.message() + " - " + response.code());
                    tv.setText(activity.getString(R.string.error_msg));

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindWeightData();
                            dialog.dismiss();
                        }
                    });

                    Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btnCan.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                tv1.setText(activity.getString(R.string.error));
                tv.setText(activity.getString(R.string.error_msg));

                Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindWeightData();
                        dialog.dismiss();
                    }
                });

                Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
                btnCan.setOnClickListener(new View.OnClickListener() {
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
     * Asks the server whether KYC is verified and shows kycLinkView only when it is not and the
     * member role is not 8. It is called from onCreateView and from its own retry buttons. The
     * callback touches only kycLinkView, which onCreateView sets before making this call.
     */
    private void bindCheckKYCComplete() {

        String loginId = Config.prefManager.getLoginId();
        String milliSec = Config.prefManager.getLastLoginTime();
        JsonObject postObject = new RequestResponseDataUtil().isKYCVerified(loginId, milliSec);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, postObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject objt = response.body();
                int sc = response.code();
                if (sc == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(objt);
                        if (result.getBoolean("IsValid")) {
                            if (result.getBoolean("IsAuthorisedUser")) {
                                // Verified members never see the link.
                                if (result.getBoolean("IsVerified")) {
                                    kycLinkView.setVisibility(View.GONE);
                                } else {
                                    // Role 8 never sees the KYC link
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycLinkView.setVisibility(View.VISIBLE);
                                    } else {
                                        kycLinkView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                    tv1.setText(response.message() + " - " + response.code());
                    tv.setText(activity.getString(R.string.error_msg));

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });

                    Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btnCan.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                tv1.setText(activity.getString(R.string.error));
                tv.setText(activity.getString(R.string.error_msg));

                Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });

                Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
                btnCan.setOnClickListener(new View.OnClickListener() {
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
     * Validates the whole form, marks every failing field, and posts only when all checks pass.
     * Each check sets focusView and cancel without returning, so all errors show at once instead
     * of stopping at the first.
     */
    private void attemptTruckPost() {
        // Reset errors.
        pickupLocation.setError(null);
        destinationCityView.setError(null);
        stateCode.setError(null);
        ownerName.setError(null);
        ownerContact.setError(null);
        driverName.setError(null);
        mobileNumber.setError(null);
        date.setError(null);

        boolean cancel = false;
        View focusView = null;

        // Position 0 is the Select placeholder added in BindWeightData. The error shows in
        // titleText, which the weight listener hides again on any selection.
        if (weightSpinner.getSelectedItemPosition() == 0) {
            focusView = weightSpinner;
            cancel = true;
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.provide_weight);
            titleText.setTextSize(12);
        }
        // Uses <= 0 because the weight listener clears this spinner's adapter when the weight goes
        // back to Select, and a spinner with no adapter reports position -1.
        if (truckTypeSpinner.getSelectedItemPosition() <= 0) {
            focusView = truckTypeSpinner;
            cancel = true;
            truckTypeErrorText.setVisibility(View.VISIBLE);
            truckTypeErrorText.setText(R.string.provide_truck_type);
            truckTypeErrorText.setTextSize(12);
        }
        // Only mode 0 checks the date; modes 1 and 2 hide the date field and its error.
        if (isDateRequired) {
            if (TextUtils.isEmpty(date.getText().toString())) {
                focusView = date;
                cancel = true;
                dateErrorText.setVisibility(View.VISIBLE);
                dateErrorText.setText(R.string.provide_date);
                dateErrorText.setTextSize(12);
            } else if (!TextUtils.isEmpty(date.getText().toString())) {
                dateErrorText.setVisibility(View.GONE);
            }
        }

        // Text alone is not enough: destinationCityId stays 0 unless a suggestion was picked, so a
        // hand-typed city gets the invalid-city error.
        if (TextUtils.isEmpty(destinationCityView.getText().toString())) {
            destinationCityView.setError(getText(R.string.provide_loaction_destination));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel = true;
        } else if (destinationCityId == 0) {
            destinationCityView.setError(getText(R.string.invalid_city));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel = true;
        }

        // The same rule applies to pickup, with the picked id held in pickupCityStatus.
        if (TextUtils.isEmpty(pickupLocation.getText().toString())) {
            pickupLocation.setError(getText(R.string.provide_loaction));
            pickupLocation.setErrorColor(Color.parseColor("#CC0000"));
            focusView = pickupLocation;
            cancel = true;
        } else if (pickupCityStatus == 0) {
            pickupLocation.setError(getText(R.string.invalid_city));
            pickupLocation.setErrorColor(Color.parseColor("#CC0000"));
            focusView = pickupLocation;
            cancel = true;
        }

        if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
            mobileNumber.setError(getText(R.string.provide_mobile_no));
            mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
            focusView = mobileNumber;
            cancel = true;
        } else {
            // matches() needs the whole string to fit the pattern. 9876543210 passes, 5876543210
            // fails on its first digit, and an eleven-digit number fails on length.
            if (!mobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                mobileNumber.setError(getText(R.string.mobile_no_characters));
                mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
                focusView = mobileNumber;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(driverName.getText().toString().trim())) {
            driverName.setError(getText(R.string.provide_driver_name));
            driverName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = driverName;
            cancel = true;
        } else {
            // Examples: ab passes, a fails as too short, and r2 fails on the digit.
            if (!driverName.getText().toString().matches("^[a-zA-Z ']{2,20}")) {
                driverName.setError(getText(R.string.invalid_driver_name));
                driverName.setErrorColor(Color.parseColor("#CC0000"));
                focusView = driverName;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(ownerContact.getText().toString())) {
            ownerContact.setError(getText(R.string.required));
            ownerContact.setErrorColor(Color.parseColor("#CC0000"));
            focusView = ownerContact;
            cancel = true;
        } else {
            // The pattern takes up to two letters, then exactly four digits. AB1234, A1234 and
            // 1234 pass, while ABC1234 and AB123 fail.
            if (!ownerContact.getText().toString().matches("^[A-Za-z]{0,2}[0-9]{4,4}")) {
                ownerContact.setError(getText(R.string.invalid));
                ownerContact.setErrorColor(Color.parseColor("#CC0000"));
                focusView = ownerContact;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(ownerName.getText().toString())) {
            ownerName.setError(getText(R.string.required));
            ownerName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = ownerName;
            cancel = true;
        } else {
            // Exactly two digits: 07 passes, while 7 and 007 fail.
            if (!ownerName.getText().toString().matches("^[0-9]{2,2}")) {
                ownerName.setError(getText(R.string.invalid));
                ownerName.setErrorColor(Color.parseColor("#CC0000"));
                focusView = ownerName;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(stateCode.getText().toString())) {
            stateCode.setError(getText(R.string.required));
            stateCode.setErrorColor(Color.parseColor("#CC0000"));
            focusView = stateCode;
            cancel = true;
        } else {
            // Exactly two characters, each a letter or space: AB passes, while A1 and ABC fail.
            if (!stateCode.getText().toString().matches("[a-zA-Z ]{2,2}")) {
                stateCode.setError(getText(R.string.invalid));
                stateCode.setErrorColor(Color.parseColor("#CC0000"));
                focusView = stateCode;
                cancel = true;
            }
        }

        extraDataArray = new JsonArray();
        if (isDaysRequired) {
            // Mode 2 only: if no box is checked, dayErrorText shows and the post is blocked.
            if (!chSun.isChecked() && !chMon.isChecked() &&
                    !chTue.isChecked() && !chWed.isChecked() &&
                    !chThu.isChecked() && !chFri.isChecked() &&
                    !chSat.isChecked()) {
                focusView = dayErrorText;
                cancel = true;
                dayErrorText.setVisibility(View.VISIBLE);
                dayErrorText.setText(R.string.provide_least_one_day);
            } else {
                // Checked boxes add the strings "1" to "7" in checkbox order to extraDataArray,
                // which each attempt starts empty.
                if (chSun.isChecked()) extraDataArray.add("1");
                if (chMon.isChecked()) extraDataArray.add("2");
                if (chTue.isChecked()) extraDataArray.add("3");
                if (chWed.isChecked()) extraDataArray.add("4");
                if (chThu.isChecked()) extraDataArray.add("5");
                if (chFri.isChecked()) extraDataArray.add("6");
                if (chSat.isChecked()) extraDataArray.add("7");
            }
        }

        // The checks run from weight to stateCode, the reverse of the path the text watchers move
        // focus along (stateCode, ownerName, ownerContact, driverName, then mobileNumber to
        // pickupLocation to destination). So the focused field is the earliest failing one on that
        // path, and a missing weekday outranks all because its check comes last.
        if (cancel) {
            // There was an error; focus the last form field found with an error.
            focusView.requestFocus();
        } else {
            // Connectivity is checked once more before sending; when offline, a dialog with only
            // an OK button appears.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                postATruckMethod();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                tv1.setText("Internet Error!");
                tv.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // OK dismisses the dialog and sends at once without checking the
                        // connection again; if the device is still offline, the request's
                        // onFailure dialog follows.
                        postATruckMethod();
                    }
                });

                Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
                btnCan.setVisibility(View.GONE);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach( context );
    }
    /**
     * Sends the validated form. Every value is read from the views and fields at call time, so
     * retries from the error dialogs send whatever the form holds then, not what it held at
     * submit.
     */
    private void postATruckMethod() {
        // A non-cancelable progress dialog; both callbacks dismiss it first thing.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String UserID = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String stateCode1 = stateCode.getText().toString().trim();
        String ownerName1 = ownerName.getText().toString().trim();
        String ownerContact1 = ownerContact.getText().toString().trim();
        String mobileNumber1 = mobileNumber.getText().toString().trim();
        String driverName1 = driverName.getText().toString().trim();
        String pickupCityName = pickupLocation.getText().toString().trim();
        // Ids are sent as decimal strings; for example, city id 12 becomes "12".
        String pickupCityStatus1 = Integer.toString(pickupCityStatus);
        String destinationCityName = destinationCityView.getText().toString().trim();
        String destinationCityId1 = Integer.toString(destinationCityId);
        String pendingIndex1 = Integer.toString(pendingIndex);
        // DateText is sent in every mode, holding today or the last picked date even when mode 1
        // or 2 hides the date field.
        String dateText = DateText;
        String selectedWeightId1 = String.valueOf(selectedWeightId);
        int roleId = Config.prefManager.getMemberRoleId();
        String requestedByMemberId = ConfigForAPIURL.requestById;
        String dateMode1 = String.valueOf(dateMode);
        // kgs and truckCat are sent as null.
        String kgs = null;
        String truckCat = null;
        // extraDataArray is passed as the last attemptTruckPost built it: weekday codes in mode 2,
        // empty otherwise.
        JsonObject jsonObject = new RequestResponseDataUtil().addTruckPost(UserID, LastLoginTime,
                stateCode1, ownerName1, ownerContact1, mobileNumber1, driverName1, pickupCityName,
                pickupCityStatus1, destinationCityName, destinationCityId1, pendingIndex1, dateText, selectedWeightId1, String.valueOf( roleId ), requestedByMemberId, dateMode1, extraDataArray, kgs, truckCat);
        ApiClient.getApiClient().create( CallApiInterface.class).SendRequestJsonWithBody( ConfigForAPIURL.AddTruckPost, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse( jsonResponse);
                        if (object.getBoolean( "IsValid" )) {
                            if (object.getBoolean( "IsAuthorisedUser" )) {
                                // Once the post is saved, the form returns to its starting state
                                // and the server message is shown. The date-option radio group and
                                // dateMode keep their values, so the next post starts in the same
                                // mode.
                                if (object.getBoolean( "IsSaved" )) {
                                    pickupLocation.setText( "" );
                                    destinationCityView.setText( "" );
                                    // The date resets to today in both forms, matching
                                    // onCreateView.
                                    Calendar cal = Calendar.getInstance();
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
                                    String formatDate = sdf1.format(cal.getTime());
                                    date.setText( formatDate );
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M d yyyy");
                                    DateText = simpleDateFormat.format(cal.getTime());
                                    // When the weight position changes back to 0, the weight
                                    // listener runs and clears the truck-type adapter.
                                    truckTypeSpinner.setSelection( 0 );
                                    weightSpinner.setSelection( 0 );
                                    ownerName.setText( "" );
                                    ownerContact.setText( "" );
                                    stateCode.setText( "" );
                                    driverName.setText( "" );
                                    mobileNumber.setText( "" );
                                    // Cleared so the next post needs fresh picks from the
                                    // suggestion lists.
                                    pickupCityStatus = 0;
                                    destinationCityId = 0;
                                    chSun.setChecked( false );
                                    chMon.setChecked( false );
                                    chTue.setChecked( false );
                                    chWed.setChecked( false );
                                    chThu.setChecked( false );
                                    chFri.setChecked( false );
                                    chSat.setChecked( false );
                                    Toast.makeText(activity, object.getString( "Message" ), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText( activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                    // If the post is not saved, only the message is shown and the
                                    // form is kept for editing. The current time in milliseconds
                                    // is stored through setLastLoadPostDate.
                                    Date currentDate = new Date();
                                    Config.prefManager.setLastLoadPostDate(currentDate.getTime());
                                }
                            } else {
                                Config.logout( activity );
                                Toast.makeText( activity, object.getString( "Message" ), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else{
                            Toast.makeText( activity, object.getString( "Message" ), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog( activity );
                    dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                    dialog.setContentView( R.layout.dialog_demo );
                    TextView info = (TextView) dialog.findViewById( R.id.dialog_info );
                    final TextView heading = (TextView) dialog.findViewById( R.id.header );
                    heading.setText( response.message() + " - " + response.code() );
                    info.setText( activity.getString( R.string.error_msg ) );
                    Button dialogButton = (Button) dialog.findViewById( R.id.dialog_ok );
                    dialogButton.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry sends the form's current contents again.
                            postATruckMethod();
                            dialog.dismiss();
                        }
                    } );
                    Button dialogCancel = (Button) dialog.findViewById( R.id.dialog_cancel );
                    dialogCancel.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside( false );
                    dialog.setCancelable( false );
                    dialog.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                dialog.setContentView( R.layout.dialog_demo );
                TextView info = (TextView) dialog.findViewById( R.id.dialog_info );
                final TextView heading = (TextView) dialog.findViewById( R.id.header );
                heading.setText( activity.getString( R.string.error ) );
                info.setText( activity.getString( R.string.error_msg ) );
                Button dialogButton = (Button) dialog.findViewById( R.id.dialog_ok );
                dialogButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postATruckMethod();
                        dialog.dismiss();
                    }
                } );
                Button dialogCancel = (Button) dialog.findViewById( R.id.dialog_cancel );
                dialogCancel.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside( false );
                dialog.setCancelable( false );
                dialog.show();
            }
        });
    }
    /**
     * Rebinds truckTypeSpinner to the newly built list; a new adapter starts the selection again
     * at position 0.
     */
    private void setDataOnFullLoadTruckTypeSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, truckTypeList);
        truckTypeSpinner.setAdapter(adapter);
    }
    /**
     * The same for weightSpinner with the weight names.
     */
    private void setDataOnFullLoadWeightTypeSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(adapter);

    }

    /**
     * Inflates the form, wires every listener, and starts the KYC and weight requests. Request
     * callbacks and user events both run on the main thread only after this method returns, so
     * every view they touch is already bound by then.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.postatruck, container, false);
        // Captured first, because prefManager, every dialog and both requests below need it.
        activity = getActivity();
        activity.setTitle(R.string.post_a_truck);
        // Config.prefManager may be null here, and it must exist before any request reads the
        // login id.
        if (Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }

        TextView marqueTextView = v.findViewById(R.id.animatedTextView);
        // A TextView runs its marquee only while selected, hence setSelected(true).
        marqueTextView.setSelected(true);

        kycLinkView = v.findViewById(R.id.kyc_link);
        kycLinkView.setSelected(true);
        // Touching the link opens the document screen for the member's role. Roles 2, 6, 4 and 5
        // each map to their own activity, and any other role opens nothing. Returning false lets
        // the view go on handling the touch.
        kycLinkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int memberRoleId = Config.prefManager.getMemberRoleId();
                if(memberRoleId == 2){
                    startActivity(new Intent(activity, TransporterDocuments.class));
                }else if(memberRoleId == 6){
                    startActivity(new Intent(activity, TruckOperatorDocuments.class));
                }else if(memberRoleId == 4){
                    startActivity(new Intent(activity, CustomerDocuments.class));
                }else if (memberRoleId == 5){
                    startActivity(new Intent(activity, PackersAndMoversDocuments.class));
                }
                return false;
            }
        });



        //Check for internet connectivity
        if (Config.checkInternetConnectionAndInternetAccess(activity)){

            // The KYC check runs only when online; OK in the offline dialog retries without
            // checking the connection again.
            bindCheckKYCComplete();
        }else{
            final Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_demo);
            TextView dialogTextView = (TextView)d.findViewById(R.id.dialog_info);

            ((TextView)d.findViewById(R.id.header)).setText("Internet Error!");
            dialogTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            ((Button)d.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    bindCheckKYCComplete();
                }
            });
            ((Button)d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }

        // Must run before the city adapter below is built on cityNames.
        jsonCityData();

        date = (EditText) v.findViewById(R.id.date);
        // Starts the date field at today; see DateText for the two formats.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat displaySdf = new SimpleDateFormat("d/M/yyyy");
        String displayDate = displaySdf.format(calendar.getTime());
        date.setText(displayDate);

        SimpleDateFormat sdf = new SimpleDateFormat("M d yyyy");
        DateText = sdf.format(calendar.getTime());

        dayErrorText = (TextView) v.findViewById(R.id.truckPostWeekDaysError);

        containerLayout = v.findViewById(R.id.weekDaysLL);

        chSun = (CheckBox) v.findViewById(R.id.chSun);
        chMon = (CheckBox) v.findViewById(R.id.chMon);
        chTue = (CheckBox) v.findViewById(R.id.chTue);
        chWed = (CheckBox) v.findViewById(R.id.chWed);
        chThu = (CheckBox) v.findViewById(R.id.chThu);
        chFri = (CheckBox) v.findViewById(R.id.chFri);
        chSat = (CheckBox) v.findViewById(R.id.chSat);
        // The weekday boxes start hidden, matching the default mode 0 with isDaysRequired false.
        containerLayout.setVisibility(View.GONE);

        dateOptionGroup = v.findViewById(R.id.radioGroup);
        // Maps the checked button's position in the group to dateMode, shows the matching inputs,
        // and sets the two flags that attemptTruckPost reads.
        dateOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkedRadioButton = dateOptionGroup.findViewById(checkedId);
                // This is the position among the group's direct children, so inserting another
                // child view before the buttons would shift every case.
                int selectedButtonIndex = dateOptionGroup.indexOfChild(checkedRadioButton);
                switch (selectedButtonIndex){
                    // In mode 0, the weekday boxes are hidden and unchecked so that no stale days
                    // remain.
                    case 0:
                        date.setVisibility(View.VISIBLE);
                        containerLayout.setVisibility(View.GONE);
                        dateMode = 0;
                        isDateRequired = true;
                        isDaysRequired = false;
                        chSun.setChecked(false);
                        chMon.setChecked(false);
                        chTue.setChecked(false);
                        chWed.setChecked(false);
                        chThu.setChecked(false);
                        chFri.setChecked(false);
                        chSat.setChecked(false);

                        break;
                    // Mode 1 shows neither input and clears the weekday boxes; the date error is
                    // hidden as it no longer applies.
                    case 1:
                        date.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.GONE);
                        dateErrorText.setVisibility(View.GONE);
                        dateMode = 1;
                        isDateRequired = false;
                        isDaysRequired = false;
                        chSun.setChecked(false);
                        chMon.setChecked(false);
                        chTue.setChecked(false);
                        chWed.setChecked(false);
                        chThu.setChecked(false);
                        chFri.setChecked(false);
                        chSat.setChecked(false);
                        break;
                    // In mode 2, the boxes are shown and keep any earlier ticks.
                    case 2:
                        date.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.VISIBLE);
                        dateErrorText.setVisibility(View.GONE);
                        dateMode = 2;
                        isDateRequired = false;
                        isDaysRequired = true;
                        break;
                    default:
                        break;
                }
            }
        });

        // Any tick hides the weekday error; unticking does not show it again before the next
        // submit.
        chSun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chMon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chTue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chWed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chThu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chFri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        chSat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) dayErrorText .setVisibility(View.GONE);
            }
        });

        // Bound after the listeners above, which is enough because none of them runs before
        // onCreateView returns.
        dateErrorText = (TextView) v.findViewById(R.id.truckPostDateError);
        truckTypeErrorText = (TextView) v.findViewById(R.id.truckPostTruckType);
        titleText = (TextView) v.findViewById(R.id.truckPostWeight);

        stateCode = (MaterialEditText) v.findViewById(R.id.STATE);
        ownerName = (MaterialEditText) v.findViewById(R.id.VNO);
        ownerContact = (MaterialEditText) v.findViewById(R.id.NO);

        // These watchers move focus forward once a field holds a complete value. ownerName and
        // ownerContact move it back when emptied, giving the typing path stateCode, ownerName,
        // ownerContact, driverName.
        stateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing A, then B, gives AB, which matches, so focus moves to ownerName.
                if(stateCode.getText().toString().matches("[a-zA-Z ]{2,2}") ){
                    ownerName.requestFocus();
                }
            }
        });

        ownerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two digits move focus on; emptying the field sends focus back to stateCode.
                if(ownerName.getText().toString().matches("^[0-9]{2,2}")){

                    ownerContact.requestFocus();
                }else if(ownerName.getText().toString().trim().length() == 0){
                    stateCode.requestFocus();
                }
            }
        });

        ownerContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is tested here. Because the letters are optional, four digits
                // alone already match and move focus to driverName.
                if(ownerContact.getText().toString().trim().matches("^[A-Za-z]{0,2}[0-9]{4,4}")){
                    driverName.requestFocus();
                }else if(ownerContact.getText().toString().trim().length() == 0){
                    ownerName.requestFocus();
                }
            }
        });



        driverName = (MaterialEditText) v.findViewById(R.id.Driver);
        mobileNumber = (MaterialEditText) v.findViewById(R.id.MNO);
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ten valid digits move focus to the pickup city. driverName has no watcher, so
                // focus never leaves it on its own.
                if(mobileNumber.getText().toString().matches("^[6-9][0-9]{9}")){

                    pickupLocation.requestFocus();
                }
            }
        });
        weightSpinner = (Spinner) v.findViewById(R.id.PTWeight);
        Button TSubmit = (Button) v.findViewById(R.id.TSubmit);
        // Hides the soft keyboard, then runs validation.
        TSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

            attemptTruckPost();

            }
        });

        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        truckTypeSpinner = (Spinner) v.findViewById(R.id.truckTypespinner);

        pickupLocation = (MaterialAutoCompleteTextView) v.findViewById(R.id.postatruckSourceCity);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear from
        // the first typed character.
        pickupLocation.setThreshold(0);
        // One adapter over cityNames serves both city views.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_expandable_list_item_1, cityNames);
        pickupLocation.setAdapter(adapter);

        pickupLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The clicked item comes from the filtered suggestions, whose positions differ
                // from cityNames, so the id is found by looking the name up in cityNames. With
                // duplicate names, the first match's id is used. Example: if the third suggestion
                // is the name at index 40, cityIds.get(40) is stored.
                pickupCityStatus = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(index)));

                destinationCityView.requestFocus();
            }
        });
        // The callback passed here sets the pickup id back to 0 when Config.onTextChange runs it.
        // attemptTruckPost then rejects the city until a suggestion is picked again.
        Config.onTextChange(pickupLocation, () -> pickupCityStatus = 0);

        destinationCityView = (MaterialAutoCompleteTextView) v.findViewById(R.id.postatruckDestinationCity);
        destinationCityView.setThreshold(0);
        destinationCityView.setAdapter(adapter);

        destinationCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Same name lookup as for pickup; afterwards the soft keyboard is hidden.
                destinationCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(index)));
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });
        // Same reset to 0 for the destination id as for pickup.
        Config.onTextChange(destinationCityView, () -> destinationCityId = 0);

        // On release, the date picker opens; returning false lets the EditText handle the touch as
        // well.
        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                return false;
            }
        });

        //Binding weight dropdown data
        //Check for internet connectivity
        if (Config.checkInternetConnectionAndInternetAccess(activity)){

            // The weight list loads only when online; until it arrives, weightSpinner has no
            // adapter.
            BindWeightData();
        }else{
            final Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_demo);
            TextView dialogTextView = (TextView)d.findViewById(R.id.dialog_info);

            ((TextView)d.findViewById(R.id.header)).setText("Internet Error!");
            dialogTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            ((Button)d.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    BindWeightData();
                }
            });
            ((Button)d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }

        // Any selection hides the weight error. A real weight stores its id and fetches the
        // matching truck types, while the placeholder clears the truck-type spinner.
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                titleText.setVisibility(View.GONE);


                if(position > 0){
                    // Because of the placeholder at 0, the position indexes weightIdStrings
                    // directly; for example, position 2 reads the id string of the second server
                    // item.
                    selectedWeightId = Integer.parseInt(weightIdStrings.get(position));

                    //Binding truck type data according to weight selection
                    //Check for internet connectivity
                    if (Config.checkInternetConnectionAndInternetAccess(activity)){
                        BindTruckTypeDataByWeightId(selectedWeightId);
                    }else{
                        final Dialog d = new Dialog(activity);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_demo);
                        TextView dialogTextView = (TextView)d.findViewById(R.id.dialog_info);

                        ((TextView)d.findViewById(R.id.header)).setText("Internet Error!");
                        dialogTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        ((Button)d.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                                BindTruckTypeDataByWeightId(selectedWeightId);
                            }
                        });
                        ((Button)d.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                        d.setCanceledOnTouchOutside(false);
                        d.setCancelable(false);
                        d.show();
                    }
                }else{
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Any selection hides the truck-type error. Only real types update pendingIndex, which
        // keeps its previous value when the placeholder is chosen.
        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                truckTypeErrorText.setVisibility(View.GONE);
                if(position > 0){
                    pendingIndex = Integer.parseInt(truckTypeIdStrings.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return v;
    }

    /**
     * Fills cityNames and cityIds, index-aligned, from the city list bundled with the app
     * (res/raw/cities.json: [{"Id": 1, "Name": "Mumbai"}, ...]).
     */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames, cityIds);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows DatePickerFragment through the framework fragment manager, because it extends
     * android.app.DialogFragment rather than the androidx Fragment this class extends.
     */
    public void setDate() {
        DialogFragment df = new PostATruck.DatePickerFragment();
        df.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Public and static with the implicit no-argument constructor, so the framework can recreate
     * it. It passes its result back only through the static date, DateText and dateErrorText of
     * PostATruck.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Today is where the picker opens and is also the earliest date allowed.
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);

            DatePicker datePicker = datePickerDialog.getDatePicker();

            datePicker.setMinDate(c.getTimeInMillis());

            // Calendar.add rolls over month and year ends. With today as the minimum, this allows
            // 30 days in all, today included. Example: from the 20th of a 31-day month, the last
            // choice is the 18th of the next month.
            c.add(Calendar.DATE, 29);

            datePicker.setMaxDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        /**
         * Receives the picked date. The picker's month is zero-based, hence month+1 in both
         * strings.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // The M d yyyy text is written to date only to be read back into DateText, then
            // replaced by the d/M/yyyy display text. Example: year Y, month 2 and day 5 give
            // DateText 3 5 Y and the display 5/3/Y.
            date.setText((month+1) + " " + day + " " + year);
            DateText = (String) date.getText().toString();
            date.setText(day + "/" + (month+1) + "/" + year);
            // A picked date satisfies the mode 0 date check, so its error is hidden.
            dateErrorText.setVisibility(View.GONE);
        }
    }
}
