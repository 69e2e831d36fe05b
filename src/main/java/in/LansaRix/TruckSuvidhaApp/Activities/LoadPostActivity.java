/*
 * onCreate wires the form and, only when online, starts three requests: materials and weights into
 * their spinners, and a from city taken from the current location. Every request goes through
 * send, which dismisses the progress dialog, screens the reply's IsValid and IsAuthorisedUser
 * flags and offers a retry that re-runs the same step; only postALoadMethod shows that progress
 * dialog. Each spinner's names sit beside a parallel id list whose index 0 is "0" for "Select", so
 * a selected position indexes its id directly. City ids are set only by picking a suggestion or by
 * the location lookup, and attemptLoadPost treats a city id of 0 as unpicked.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posting a load without login (the guest home's "post load" tile): from and to city with their
 * pin codes, material, weight, truck type, number of trucks and date, sent with AddLoadPost. The
 * pin codes are checked with IsValidPinCode as soon as six digits are typed (SourcePincodeCallback,
 * DestinationPincodeCallback set the *Invalid flags and the field errors); the from city is filled
 * from the current location (CityDistrictIdByCityDistrictName).
 */
public class LoadPostActivity extends Activity {

    static {
        // Loads the native library native-lib once, when the class is initialised; if the library
        // cannot be found, class loading fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    MaterialEditText sourcePinCodeField, destinationPinCodeField;
    /**
     * Each flag is cleared when a new check for its field starts. attemptLoadPost reads it only
     * while the field holds exactly six characters, so a result left from an older code is ignored
     * once the text has another length.
     */
    boolean sourcePincodeInvalid = false, destinationPincodeInvalid = false;
    MaterialAutoCompleteTextView fromCityField, toCityField;
    Spinner materialSpinner, weightSpinner, truckTypeSpinner, trucksSpinner;
    TextView materialError, weightError, truckTypeError, dateError;
    EditText date;
    /** The date as sent ("M d yyyy"); the field shows "d/M/yyyy". */
    String DateText;
    /**
     * The three id lists hold server ids as strings, index for index with their spinners' entries.
     * bindSpinnerData refills them in place, so these same list objects stay in use for the life
     * of the screen.
     */
    ArrayList<String> cityNames, materialIds = new ArrayList<>(), weightIds = new ArrayList<>(), truckTypeIds = new ArrayList<>();
    ArrayList<Integer> cityIds;
    /**
     * 0 means not chosen: the truck type fetch waits for a non-zero materialId and weightId, and
     * attemptLoadPost rejects a city id of 0.
     */
    int fromCityId = 0, toCityId = 0, materialId = 0, weightId = 0;
    /**
     * Created only by postALoadMethod; send dismisses it after any reply or failure if it is
     * showing.
     */
    ProgressDialog progressDialog;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_post_activity);
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);
        findViewById(R.id.btnImage).setOnClickListener(v -> finish());

        // The city lists must exist before the adapter below is built on cityNames; both city
        // fields share that one adapter.
        jsonCityData();
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, cityNames);
        fromCityField = findViewById(R.id.postaloadSourceCity);
        // AutoCompleteTextView treats a threshold of 0 as 1, so suggestions start at the first
        // typed character.
        fromCityField.setThreshold(0);
        fromCityField.setAdapter(cityAdapter);
        // The clicked position counts within the filtered suggestions, so the name is looked up in
        // the full cityNames to find the matching cityIds entry. The first suggestion after typing
        // a prefix can sit far down the full list. With duplicate names, indexOf takes the first
        // match.
        fromCityField.setOnItemClickListener((parent, view, position, id) -> fromCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position))));
        // The action given to Config.onTextChange sets fromCityId back to 0, so text not taken
        // from a suggestion or the location lookup carries no city id.
        Config.onTextChange(fromCityField, () -> fromCityId = 0);
        toCityField = findViewById(R.id.postaloadDestinationCity);
        toCityField.setThreshold(0);
        toCityField.setAdapter(cityAdapter);
        toCityField.setOnItemClickListener((parent, view, position, id) -> toCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position))));
        Config.onTextChange(toCityField, () -> toCityId = 0);

        sourcePinCodeField = findViewById(R.id.sourcePinCode);
        // true marks the from pin code and false the destination one; each watcher sends its own
        // IsValidPinCode check.
        sourcePinCodeField.addTextChangedListener(new PinCodeWatcher(true));
        destinationPinCodeField = findViewById(R.id.destinationPincode);
        destinationPinCodeField.addTextChangedListener(new PinCodeWatcher(false));

        materialError = findViewById(R.id.loadPostMaterailError);
        weightError = findViewById(R.id.loadPostWeightError);
        truckTypeError = findViewById(R.id.loadPostTruckTypeError);
        dateError = findViewById(R.id.loadPostDateError);
        materialSpinner = findViewById(R.id.materialTypespinner);
        weightSpinner = findViewById(R.id.PLWeight);
        truckTypeSpinner = findViewById(R.id.truckTypessSpinner);
        trucksSpinner = findViewById(R.id.PLTruckes);
        // The truck count choices are fixed in resources, and the selected text is sent as is in
        // the load post.
        trucksSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks)));
        // One listener serves both spinners and tells them apart by the parent view.
        AdapterView.OnItemSelectedListener materialOrWeight = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent == materialSpinner) {
                    // Position 0 is the "Select" row, whose id is "0", so choosing it resets
                    // materialId and the truck types below are cleared.
                    materialId = Integer.parseInt(materialIds.get(position));
                    materialError.setVisibility(View.GONE);
                } else {
                    weightId = Integer.parseInt(weightIds.get(position));
                    weightError.setVisibility(View.GONE);
                }
                // Truck types are fetched once both a material and a weight are chosen.
                if (materialId != 0 && weightId != 0)
                    bindSpinnerData(ConfigForAPIURL.TruckTypesByMaterialIdAndWeightId, new RequestResponseDataUtil().truckTypesByMaterialAndWeightId(
                            Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), materialId, weightId), "TruckTypes", truckTypeIds, truckTypeSpinner);
                else
                    truckTypeSpinner.setAdapter(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        materialSpinner.setOnItemSelectedListener(materialOrWeight);
        weightSpinner.setOnItemSelectedListener(materialOrWeight);

        date = findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        // Both forms start at today, so a post made without opening the picker is dated today.
        date.setText(new SimpleDateFormat("d/M/yyyy").format(calendar.getTime()));
        DateText = new SimpleDateFormat("M d yyyy").format(calendar.getTime());
        // The picker opens only on ACTION_UP, once per tap, and returning false lets the field
        // still handle the touch itself.
        date.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP)
                setDate();
            dateError.setVisibility(View.GONE);
            return false;
        });
        findViewById(R.id.PSubmit).setOnClickListener(v -> attemptLoadPost());

        // When offline at start, none of the lists load, and the dialog's only button recreates
        // the activity to try again.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindMaterialData();
            bindSpinnerData(ConfigForAPIURL.Weights, new RequestResponseDataUtil().bindWeight(Config.prefManager.getLoginId(),
                    Config.prefManager.getLastLoginTime(), false), "Result", weightIds, weightSpinner);
            BindCurrentLocation();
        } else {
            showDialog(getString(R.string.internet_error), getString(R.string.internet_error_msg), this::recreate, false);
        }
    }

    /** Checks a pin code as soon as six digits are typed. */
    private class PinCodeWatcher implements TextWatcher {
        final boolean source;

        PinCodeWatcher(boolean source) {
            this.source = source;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A check is sent whenever an edit leaves exactly six characters, including a pasted
            // code or one digit replaced in a full code; shorter text sends nothing.
            if (s.length() == 6) {
                if (source)
                    BindSourcePincodeData(s.toString());
                else
                    BindDestinationPincodeData(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    void BindSourcePincodeData(String pinCode) {
        // The flag is cleared before the request, so the field does not count as invalid while its
        // check is pending.
        sourcePincodeInvalid = false;
        JsonObject request = new RequestResponseDataUtil().isValidPinCode(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), pinCode);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsValidPinCode, request)
                .enqueue(new SourcePincodeCallback(this, pinCode));
    }

    void BindDestinationPincodeData(String pinCode) {
        // Same as the source check, for the destination field and its flag.
        destinationPincodeInvalid = false;
        JsonObject request = new RequestResponseDataUtil().isValidPinCode(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), pinCode);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsValidPinCode, request)
                .enqueue(new DestinationPincodeCallback(this, pinCode));
    }

    /**
     * Fills cityNames and cityIds, in step, from the city list shipped with the app
     * (res/raw/cities.json, [{"Id":1,"Name":"Mumbai"}, ...]).
     */
    private void jsonCityData() {
        cityNames = new ArrayList<>();
        cityIds = new ArrayList<>();
        Config.cityData(getResources(), cityNames, cityIds);
    }

    private void BindMaterialData() {
        bindSpinnerData(ConfigForAPIURL.Materials, new RequestResponseDataUtil().bindMaterial(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), false), "Result", materialIds, materialSpinner);
    }

    /**
     * Fills the from city from the current location: the geocoded city and district go to
     * CityDistrictIdByCityDistrictName, and a known city id (else district id) is taken.
     */
    private void BindCurrentLocation() {
        GPSTracker gpsTracker = new GPSTracker(this);
        // A latitude or longitude of exactly 0 is treated as no fix, and the from city is left
        // empty.
        if (!gpsTracker.canGetLocation() || gpsTracker.getLatitude() == 0 || gpsTracker.getLongitude() == 0)
            return;
        // The geocoder blocks until it answers, so it runs on a thread of its own.
        new Thread(() -> {
            try {
                // Asks for at most one address; an IOException is only printed, leaving the from
                // city empty.
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
                // The result is handed back to the UI thread because it sets the from city field
                // and starts a request.
                if (addresses != null && !addresses.isEmpty())
                    runOnUiThread(() -> BindCurrentCityAndDistrict(addresses.get(0).getLocality(), addresses.get(0).getSubAdminArea()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void BindCurrentCityAndDistrict(String cityName, String districtName) {
        JsonObject request = new RequestResponseDataUtil().currentCityAndDistrict(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), cityName, districtName);
        // The retry action repeats the lookup with the same names.
        send(ConfigForAPIURL.CityDistrictIdByCityDistrictName, request, () -> BindCurrentCityAndDistrict(cityName, districtName), reply -> {
            // A CityId of "0" means no city matched, so the district is tried next; when both are
            // "0" the field is left as it is. The text is set before the id, so if setting the
            // text resets fromCityId through the text-change action, the looked-up id is what
            // remains.
            if (!reply.getString("CityId").equals("0")) {
                fromCityField.setText(cityName);
                fromCityId = Integer.parseInt(reply.getString("CityId"));
            } else if (!reply.getString("DistrictId").equals("0")) {
                fromCityField.setText(districtName);
                fromCityId = Integer.parseInt(reply.getString("DistrictId"));
            }
        });
    }

    /**
     * Loads one list into a spinner: the names after a "Select" entry, and the ids in step in ids,
     * with "0" for "Select".
     */
    private void bindSpinnerData(String url, JsonObject request, String key, ArrayList<String> ids, Spinner spinner) {
        // The retry action re-sends the same request object into the same list and spinner.
        send(url, request, () -> bindSpinnerData(url, request, key, ids, spinner), reply -> {
            ArrayList<String> names = new ArrayList<>();
            names.add("Select");
            // The id list is cleared and refilled in place because the selection listener and
            // postALoadMethod read these very lists.
            ids.clear();
            ids.add("0");
            // The value under key is a string holding JSON array text, so it is parsed a second
            // time. Example: {"Result":"[{\"Id\":4,\"Name\":\"Steel\"}]"} gives names
            // ["Select","Steel"] and ids ["0","4"].
            JSONArray result = new JSONArray(reply.getString(key));
            for (int i = 0; i < result.length(); i++) {
                names.add(result.getJSONObject(i).getString("Name"));
                ids.add(result.getJSONObject(i).getString("Id"));
            }
            // A new adapter starts at position 0, the "Select" row.
            spinner.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spinner, names));
        });
    }

    /**
     * The checks run from the bottom of the form upward, so focusView ends on the topmost field
     * that failed. Every error is shown, but only that field takes focus.
     */
    private void attemptLoadPost() {
        fromCityField.setError(null);
        toCityField.setError(null);
        View focusView = null;
        boolean cancel = false;

        if (TextUtils.isEmpty(date.getText().toString())) {
            dateError.setVisibility(View.VISIBLE);
            dateError.setText(R.string.provide_date);
            focusView = date;
            cancel = true;
        }
        // <= 0 rejects both the "Select" row and -1, the position a spinner without an adapter
        // reports.
        if (truckTypeSpinner.getSelectedItemPosition() <= 0) {
            truckTypeError.setVisibility(View.VISIBLE);
            truckTypeError.setText(R.string.provide_truck_type);
            focusView = truckTypeSpinner;
            cancel = true;
        }
        if (weightSpinner.getSelectedItemPosition() <= 0) {
            weightError.setVisibility(View.VISIBLE);
            weightError.setText(R.string.provide_weight);
            focusView = weightSpinner;
            cancel = true;
        }
        if (materialSpinner.getSelectedItemPosition() <= 0) {
            materialError.setVisibility(View.VISIBLE);
            materialError.setText(R.string.provide_material);
            focusView = materialSpinner;
            cancel = true;
        }
        // A six-digit pin code that the server did not know blocks the post.
        if (destinationPinCodeField.getText().length() == 6 && destinationPincodeInvalid) {
            destinationPinCodeField.setError(getText(R.string.invalid_pincode));
            destinationPinCodeField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationPinCodeField;
            cancel = true;
        }
        // Empty text gets the provide-location message; text without a picked suggestion (toCityId
        // 0) gets the invalid-city message.
        if (TextUtils.isEmpty(toCityField.getText().toString()) || toCityId == 0) {
            toCityField.setError(getText(TextUtils.isEmpty(toCityField.getText().toString()) ? R.string.provide_loaction : R.string.invalid_city));
            toCityField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = toCityField;
            cancel = true;
        }
        if (sourcePinCodeField.getText().length() == 6 && sourcePincodeInvalid) {
            sourcePinCodeField.setError(getText(R.string.invalid_pincode));
            sourcePinCodeField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = sourcePinCodeField;
            cancel = true;
        }
        if (TextUtils.isEmpty(fromCityField.getText().toString()) || fromCityId == 0) {
            fromCityField.setError(getText(TextUtils.isEmpty(fromCityField.getText().toString()) ? R.string.provide_loaction : R.string.invalid_city));
            fromCityField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = fromCityField;
            cancel = true;
        }

        // When offline, the dialog's OK calls postALoadMethod directly, without checking the
        // connection again.
        if (cancel)
            focusView.requestFocus();
        else if (Config.checkInternetConnectionAndInternetAccess(this))
            postALoadMethod();
        else
            showDialog(getString(R.string.internet_error), getString(R.string.internet_error_msg), this::postALoadMethod, false);
    }

    private void postALoadMethod() {
        // The dialog cannot be cancelled; send dismisses it when the reply or failure arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The truck type id is taken from truckTypeIds at the spinner's selected position, which
        // attemptLoadPost has required to be above 0.
        JsonObject request = new RequestResponseDataUtil().addLoadPost(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), null,
                fromCityField.getText().toString(), Integer.toString(fromCityId), toCityField.getText().toString(), Integer.toString(toCityId),
                Integer.toString(materialId), truckTypeIds.get(truckTypeSpinner.getSelectedItemPosition()), DateText, weightId,
                trucksSpinner.getSelectedItem().toString(), ConfigForAPIURL.requestById, 0, new JsonArray(), false, -1,
                sourcePinCodeField.getText().toString(), destinationPinCodeField.getText().toString(), null, null);
        // A retry rebuilds the request from the fields as they are at that moment. On a valid
        // reply, the server's Message is shown, and the screen closes only when IsSaved is true;
        // otherwise the form stays open for edits.
        send(ConfigForAPIURL.AddLoadPost, request, this::postALoadMethod, reply -> {
            Toast.makeText(this, reply.getString("Message"), Toast.LENGTH_LONG).show();
            if (reply.getBoolean("IsSaved"))
                finish();
        });
    }

    /** Date picker for the load date: today to 29 days ahead. */
    private void setDate() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, (view, year, month, day) -> {
            // The picker's month is 0-based, hence the +1: choosing day 9 in the picker's month 0
            // gives DateText "1 9 " plus the year, and the field "9/1/" plus the year.
            DateText = (month + 1) + " " + day + " " + year;
            date.setText(day + "/" + (month + 1) + "/" + year);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Both limits come from the current time. c is moved 29 days ahead only after the picker
        // has taken its starting date from it.
        picker.getDatePicker().setMinDate(c.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, 29);
        picker.getDatePicker().setMaxDate(c.getTimeInMillis());
        picker.show();
    }

    /**
     * Lets a handler read the reply with JSONObject getters that throw; send catches the
     * JSONException.
     */
    private interface ReplyHandler {
        void handle(JSONObject reply) throws JSONException;
    }

    /**
     * Sends a request and hands a valid, authorised reply to the handler. IsValid false shows the
     * server's Message; IsAuthorisedUser false logs out and closes the task; HTTP and network
     * errors show the retry/exit dialog.
     */
    private void send(String url, JsonObject request, Runnable retry, ReplyHandler handler) {
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(url, request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The progress dialog is dismissed on every outcome, whichever request is
                // answering.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Any status other than 200 shows the status line, with a retry and a cancel that
                // closes the task.
                if (response.code() != 200) {
                    showDialog(response.message() + " - " + response.code(), getString(R.string.error_msg), retry, true);
                    return;
                }
                try {
                    // A missing IsValid, IsAuthorisedUser or handler key throws a JSONException,
                    // which is only printed, so nothing more happens on screen.
                    JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                    if (!reply.getBoolean("IsValid")) {
                        Toast.makeText(LoadPostActivity.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
                    } else if (!reply.getBoolean("IsAuthorisedUser")) {
                        Config.logout(LoadPostActivity.this);
                        Toast.makeText(LoadPostActivity.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        finishAffinity();
                    } else {
                        handler.handle(reply);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Network failures also offer retry and cancel.
                showDialog(getString(R.string.error), getString(R.string.error_msg), retry, true);
            }
        });
    }

    /** The error dialog: OK retries; Cancel, shown for server errors, closes the task. */
    private void showDialog(String header, String message, Runnable retry, boolean withCancel) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(message);
        // OK dismisses first and then runs the retry, which may open a new dialog of its own.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            retry.run();
        });
        Button cancel = dialog.findViewById(R.id.dialog_cancel);
        // withCancel is true for server and network errors and false for the no-connection
        // dialogs, which keep only OK.
        if (withCancel)
            cancel.setOnClickListener(v -> finishAffinity());
        else
            cancel.setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
