package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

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
 * Fragment for the post-a-truck form. It loads weight options, truck types and KYC status from the
 * server, and checks every field before posting.
 */
public class PostATruck extends Fragment {

    /**
     * Static, so one field is shared by all instances of this fragment and can be reached without
     * a reference to one.
     */
    public static EditText date;

    public static String DateText = "";

    MaterialAutoCompleteTextView pickupLocation, destinationCityView;
    MaterialEditText stateCode, ownerName, ownerContact, driverName, mobileNumber;
    Spinner weightSpinner, truckTypeSpinner;
    TextView titleText, kycLinkView, truckTypeErrorText, dayErrorText;
    static TextView dateErrorText;
    ProgressDialog progressDialog;
    RadioGroup dateOptionGroup;
    LinearLayout containerLayout;
    CheckBox day1CheckBox, day2CheckBox, day3CheckBox, day4CheckBox, day5CheckBox, day6CheckBox, day7CheckBox;

    /**
     * A value of 0 in destinationCityId, pickupCityStatus or selectedWeightId means nothing chosen
     * yet.
     */
    int dateMode = 0, pickupCityStatus = 0, destinationCityId = 0, selectedWeightId = 0, pendingIndex = 0;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Null until the first successful weight response; the truck type lists below stay null until
     * their first successful response too.
     */
    ArrayList<String> weightNames = null;
    ArrayList<String> weightIdStrings = null;
    ArrayList<String> truckTypeList = null;
    ArrayList<String> truckTypeIdStrings = null;
    JsonArray extraDataArray = new JsonArray();
    /**
     * The date is checked by default; days are checked only once isDaysRequired is set.
     */
    boolean isDateRequired = true, isDaysRequired = false;
    /**
     * Must be set before any request completes or attemptTruckPost runs, since toasts, dialogs and
     * finishAffinity all use it.
     */
    Activity activity = null;

    static {
        // Runs when the class is first initialised. If the library cannot be found,
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("native-lib");
    }


    /**
     * Loads truck types for the given weight and fills the truck type spinner. Only an HTTP 200
     * body is parsed. Other codes and transport failures show a blocking dialog, where OK retries
     * and Cancel closes every activity in the task.
     */
    private void BindTruckTypeDataByWeightId(int weightId) {
        String loginId = Config.prefManager.getLoginId();
        String milliSec = Config.prefManager.getLastLoginTime();
        JsonObject postObject = new RequestResponseDataUtil().truckTypesByWeightId(loginId, milliSec, weightId);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByWeightId, postObject);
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
                                // Fresh lists replace any left from an earlier response. Names and
                                // ids stay index-aligned, so spinner position i maps to the id at
                                // i.
                                truckTypeList = new ArrayList<>();
                                truckTypeIdStrings = new ArrayList<>();

                                // The array arrives as a JSON string under "TruckType" and is
                                // parsed a second time here.
                                JSONArray dataArray = new JSONArray(result.getString("TruckType"));

                                // Placeholder at index 0 with id "0"; attemptTruckPost treats
                                // position 0 as no selection.
                                truckTypeList.add("Select");
                                truckTypeIdStrings.add("0");

                                for (int t = 0; t < dataArray.length(); t++) {
                                    JSONObject itemObject = dataArray.getJSONObject(t);
                                    truckTypeList.add(itemObject.getString("Name"));
                                    truckTypeIdStrings.add(itemObject.getString("Id"));
                                }
                                setDataOnFullLoadTruckTypeSpinner();
                            } else {
                                // Not authorised: the session is cleared, the server message is
                                // shown, and finishAffinity closes every activity in this task.
                                Config.logout(activity);
                                Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // Invalid request: only the server message is shown, and the spinner
                            // keeps its earlier data.
                            Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A malformed response is only logged; the user sees nothing and the
                        // spinner is unchanged.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                    // The header shows the HTTP reason and code, e.g. "Not Found - 404".
                    tv1.setText(response.message() + " - " + response.code());
                    // getString needs the fragment attached to its host, so a reply arriving after
                    // detach throws here.
                    tv.setText(getString(R.string.error_msg));

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries with selectedWeightId as it is at click time, not the
                            // weightId this call was made with.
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

                    // Neither outside taps nor back dismiss the dialog, so the user must retry or
                    // leave.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No response arrived at all, so there is no HTTP code and a generic header is
                // used.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView tv = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView tv1 = (TextView) dialog.findViewById(R.id.header);
                tv1.setText(getString(R.string.error));
                tv.setText(getString(R.string.error_msg));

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
     * Loads weight options and fills the weight spinner. Response handling and retry dialogs match
     * BindTruckTypeDataByWeightId.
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

                                // Unlike truck types, the list is read from "Result", again as a
                                // JSON string that is parsed twice.
                                JSONArray dataArray = new JSONArray(result.getString("Result"));

                                // Index 0 placeholder "Select" with id "0", which attemptTruckPost
                                // treats as no weight chosen.
                                weightNames.add("Select");
                                weightIdStrings.add("0");

                                for (int t = 0; t < dataArray.length(); t++) {
                                    JSONObject itemObject = dataArray.getJSONObject(t);
                                    weightNames.add(itemObject.getString("Name"));
                                    weightIdStrings.add(itemObject.getString("Id"));
                                }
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
                    tv.setText(getString(R.string.error_msg));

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
                tv1.setText(getString(R.string.error));
                tv.setText(getString(R.string.error_msg));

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
     * Shows or hides the KYC link from the server's IsVerified flag. Retry, logout and error
     * handling match the other requests.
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
                                // A verified account hides the link whatever the role.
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
                    tv.setText(getString(R.string.error_msg));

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
                tv1.setText(getString(R.string.error));
                tv.setText(getString(R.string.error_msg));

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
     * Checks the form, shows an error on each invalid field, and posts the truck only when every
     * check passes.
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

        // Each failing check below overwrites focusView. The field that gets focus is therefore
        // the failing one checked last in this sequence, and reordering the checks changes where
        // the user lands. No check stops the others, so every invalid field shows its error at
        // once.
        boolean cancel = false;
        View focusView = null;

        // Position 0 is the "Select" placeholder that BindWeightData puts at index 0 with id "0",
        // so it means no weight was chosen.
        if (weightSpinner.getSelectedItemPosition() == 0) {
            focusView = weightSpinner;
            cancel = true;
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.provide_weight);
            titleText.setTextSize(12);
        }
        // Same placeholder rule: index 0 of the truck type list is "Select" with id "0".
        if (truckTypeSpinner.getSelectedItemPosition() == 0) {
            focusView = truckTypeSpinner;
            cancel = true;
            truckTypeErrorText.setVisibility(View.VISIBLE);
            truckTypeErrorText.setText(R.string.provide_truck_type);
            truckTypeErrorText.setTextSize(12);
        }
        // The date is checked only while isDateRequired is true; otherwise dateErrorText keeps its
        // current state.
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
            // matches() tests the whole string, so the ^ anchor adds nothing. Input must be
            // exactly 10 digits starting with 6 to 9: "9876543210" passes, while "5876543210" and
            // "98765432101" fail.
            if (!mobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                mobileNumber.setError(getText(R.string.mobile_no_characters));
                mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
                focusView = mobileNumber;
                cancel = true;
            }
        }

        // Emptiness is judged on trimmed text, so a name made only of spaces is reported as
        // missing rather than invalid.
        if (TextUtils.isEmpty(driverName.getText().toString().trim())) {
            driverName.setError(getText(R.string.provide_driver_name));
            driverName.setErrorColor(Color.parseColor("#CC0000"));
            focusView = driverName;
            cancel = true;
        } else {
            // The pattern runs on the untrimmed text and allows 2 to 20 letters, spaces and
            // apostrophes, with surrounding spaces counting toward the 20. "O'Neil" passes; "A"
            // and "Ravi2" fail.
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
            // Accepts up to two letters followed by exactly four digits. "AB1234", "A1234" and
            // "1234" pass; "ABC1234" and "AB123" fail.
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
            // Accepts exactly two digits. "07" passes; "7" and "123" fail.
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
            // Accepts exactly two characters, each a letter or a space. "AB" passes, and so do two
            // spaces, because the empty check above does not trim.
            if (!stateCode.getText().toString().matches("[a-zA-Z ]{2,2}")) {
                stateCode.setError(getText(R.string.invalid));
                stateCode.setErrorColor(Color.parseColor("#CC0000"));
                focusView = stateCode;
                cancel = true;
            }
        }

        // Day checkboxes are checked only when isDaysRequired is true, and then at least one must
        // be ticked.
        if (isDaysRequired) {
            if (!day1CheckBox.isChecked() && !day2CheckBox.isChecked() &&
                    !day3CheckBox.isChecked() && !day4CheckBox.isChecked() &&
                    !day5CheckBox.isChecked() && !day6CheckBox.isChecked() &&
                    !day7CheckBox.isChecked()) {
                focusView = dayErrorText;
                cancel = true;
                dayErrorText.setVisibility(View.VISIBLE);
                dayErrorText.setText(R.string.provide_least_one_day);
            } else {
                // Checked boxes add the strings "1" to "7" in checkbox order. They are appended to
                // extraDataArray, which this method never empties first.
                if (day1CheckBox.isChecked()) extraDataArray.add("1");
                if (day2CheckBox.isChecked()) extraDataArray.add("2");
                if (day3CheckBox.isChecked()) extraDataArray.add("3");
                if (day4CheckBox.isChecked()) extraDataArray.add("4");
                if (day5CheckBox.isChecked()) extraDataArray.add("5");
                if (day6CheckBox.isChecked()) extraDataArray.add("6");
                if (day7CheckBox.isChecked()) extraDataArray.add("7");
            }
        }

        if (cancel) {
            // There was an error; focus the last form field found with an error.
            focusView.requestFocus();
        } else {
            // Posting happens only when every check passed; connectivity is tested first.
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

                // Cancel is hidden, and back and outside taps are ignored, so OK is the only way
                // out. OK calls postATruckMethod without checking connectivity again.
                Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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

}
