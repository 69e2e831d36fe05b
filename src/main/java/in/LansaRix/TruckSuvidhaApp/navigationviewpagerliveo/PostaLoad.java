/*
 * A fragment screen where a user posts a freight load, either as a full truck load or as a part
 * load, picked with a radio group that swaps two layouts. onCreateView binds the views, then
 * starts asynchronous Retrofit requests that fill the material, weight, pick-up type and part-load
 * weight spinners, checks the KYC state, and geocodes the device position to preset the source
 * city. Picking a material and a weight, or a pick-up type, starts further requests for truck
 * types or part-load materials. On submit, the validator for the current mode checks the form and
 * sends an AddLoadPost request; a saved full load opens an expected-freight dialog and then a
 * nearby-transporter screen, and a saved part load opens a part-load freight screen. Each server
 * request decrypts its reply, honours the IsValid and IsAuthorisedUser flags, and on an HTTP error
 * or failure shows a non-cancelable dialog that retries or calls finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.view.View;
import android.text.TextUtils;
import android.view.WindowManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import androidx.annotation.RequiresApi;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.widget.ArrayAdapter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import java.io.IOException;
import java.util.Locale;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.widget.DatePicker;
import in.LansaRix.TruckSuvidhaApp.Activities.NearByTransporterAfterLoadPost;
import in.LansaRix.TruckSuvidhaApp.Activities.SpecialCasePostLoad;
import java.text.DateFormat;

/**
 * Form state lives in instance fields shared by the view listeners, the Retrofit callbacks and the
 * inner freight dialog. Each id picked from a spinner or city list is kept as an int next to its
 * view, and 0 means nothing valid has been chosen. The lint suppression covers the static View and
 * Activity fields below, which the static date-picker fragments need because they have no
 * enclosing instance.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment
{

    /**
     * Full-load date as sent in the request, in "M d yyyy" form with no leading zeros. It is set
     * to today in onCreateView and after a saved full load, and to the picked day by
     * DatePickerFragment.onDateSet. It is static so that static fragment can write it.
     */
    public static String DateText = "";
    /**
     * Static because both static picker fragments hide it after a date is set; the touch handlers
     * of both date fields also hide it, so the part-load date shares this full-load error label.
     */
    static TextView loadPostDateError;
    /**
     * Part-load date field. It shows the "d/M/yyyy" form while PartLoadDateText keeps the "M d
     * yyyy" form that partPostALoadMethod sends; PartLoadFragment writes both.
     */
    public static EditText PartLoadDate;
    /**
     * Part-load request date, "M d yyyy". Reset to today in onCreateView, when switching to full
     * load and after a saved part load.
     */
    public static String PartLoadDateText = "";
    /**
     * Full-load date field, visible only for the first full-load option; static so
     * DatePickerFragment can set its text.
     */
    public static EditText date;
    /**
     * Host activity, stored at the start of onCreateView. Every request callback, retry dialog,
     * toast and both static picker fragments read it, so none of them can run before onCreateView
     * has set it.
     */
    private static Activity activity;

    TextView sourceLabel;
    TextView destinationLabel;
    Spinner loadTypeSpinner;
    TextView materialLabel;
    Button freightButton;
    TextView weightLabel;
    TextView freightLabel;
    MaterialAutoCompleteTextView cityAutoComplete;
    ImageView locationIcon;
    MaterialAutoCompleteTextView destinationCity;
    LinearLayout fullLoadLayout;
    LinearLayout partLoadLayout;
    GPSTracker gpsTracker;
    double latitude;
    double longitude;
    Geocoder geocoder;
    CheckBox openTruckCheck;
    List<Address> addresses;
    CheckBox containerCheck;
    String cityName;
    CheckBox trailerCheck;
    String district;
    CheckBox tankerCheck;
    TextView locationLabel;
    CheckBox tipperCheck;
    CheckBox lcvCheck;
    CheckBox otherTruckCheck;
    /**
     * Full-load material id, read from materialIds at the spinner position; 0 is the placeholder.
     * The truck-type request runs only when this and loadWeightId are both non-zero.
     */
    int materialId = 0;
    /**
     * The dialog opened by freightDetails after a saved full load; a new one is made for each
     * saved post.
     */
    AddExpectedFreight expectedFreightDialog;
    /**
     * Freight amount box inside AddExpectedFreight. It is bound in that dialog's onCreate, so it
     * is null until the first freight dialog has been shown.
     */
    MaterialEditText freightInput;
    Spinner truckTypeSpinner;
    Spinner truckSizeSpinner;
    RadioGroup loadTypeGroup;
    Button fullLoadButton;
    RadioGroup paymentTypeGroup;
    Button partLoadButton;
    LinearLayout detailsLayout;
    ProgressDialog progressDialog;
    int selectedTruckTypeId;
    int selectedTruckSizeId;
    /**
     * City ids from jsonCityData, index-aligned with cityNames. The four city item-click handlers
     * read the id at the index of the clicked name in cityNames.
     */
    ArrayList<Integer> itemIds;
    ArrayList<String> itemNames;
    TextView checkErrorLabel;
    LinearLayout bottomLayout;
    LinearLayout checkboxLayout;
    MaterialEditText partLoadSourcePincode;
    MaterialEditText destinationPinCodeInput;
    public Button plSubmit;
    MaterialAutoCompleteTextView partLoadSourceCity;
    MaterialAutoCompleteTextView partLoadDestinationCity;
    Spinner partLoadMaterialSpinner;
    Spinner fullLoadMaterialSpinner;
    Spinner partLoadWeightSpinner;
    Spinner weightSpinner;
    /**
     * Part-load pick-up type id from the cargoSpinner selection, 0 for the placeholder.
     * BindPartLoadMaterial sends it to get materials, and partPostALoadMethod posts it.
     */
    int pickUpTypeId;
    Spinner vehicleTypeSpinner;
    /**
     * Part-load material id from loadOptions at the partLoadMaterialSpinner position;
     * partPostALoadMethod sends it as text.
     */
    int selectedPartLoadMaterialId;
    Spinner bodyTypeSpinner;
    MaterialEditText partLoadMaterialRemark;
    TextView partLoadSourceLabel;
    Spinner unitSpinner;
    TextView partLoadDestinationLabel;
    int selectedUnitId;
    TextView partLoadDateLabel;
    /**
     * True only for the first full-load option; attemptLoadPost demands a date only while it is
     * set.
     */
    boolean dateEnabled = true;
    /**
     * Full-load material names for materialTypeSpinner, paired with materialIds on the next line.
     * BindMaterialData fills both with a placeholder at index 0, so a spinner position indexes
     * both lists.
     */
    ArrayList<String> fullLoadMaterialTypes = new ArrayList<>();
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<Integer> materialIcons = new ArrayList<>();
    ArrayList<String> truckTypes = new ArrayList<>();
    /**
     * Truck-type ids paired with districtNameList; truckTypeSpinner's listener reads the selected
     * one into pickupTypeId.
     */
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> truckSizes = new ArrayList<>();
    ArrayList<String> truckSizeIds = new ArrayList<>();
    ArrayList<Integer> partLoadMaterialIcons = new ArrayList<>();
    ArrayList<String> partLoadMaterialTypes = new ArrayList<>();
    ArrayList<String> partLoadMaterialIds = new ArrayList<>();
    ArrayList<String> weights = new ArrayList<>();
    /**
     * Full-load weight ids paired with fullLoadWeightTypes; the axleSpinner listener reads the
     * selected one into loadWeightId.
     */
    ArrayList<String> weightIds = new ArrayList<>();
    ArrayList<String> units = new ArrayList<>();
    ArrayList<String> unitIds = new ArrayList<>();
    /**
     * Full-load source city id. It is set by a dropdown pick or by BindCurrentCityAndDistrict from
     * the device position, and zeroed on switching to part load and after a saved post. A
     * non-empty source field with id 0 fails validation as an invalid city.
     */
    int cityId = 0;
    /**
     * Full-load destination city id, set only by onDestinationCityClick and zeroed by the
     * text-change callback, the mode switch and a saved post.
     */
    int destinationCityId = 0;
    int partLoadSourceCityId = 0;
    int partLoadDestinationCityId = 0;
    int truckTypeId = 0;
    int truckSizeId = 0;
    int weightId = 0;
    int unitId = 0;
    int selectedFullLoadIndex = -1;
    int selectedPartLoadIndex = -1;
    JsonArray selectedTrucks = new JsonArray();
    /**
     * Picks which validator onSubmitClick runs; onLoadTypeChanged keeps it in step with
     * loadTypeGroup.
     */
    boolean fullLoadMode = true;
    boolean isPartLoad = false;
    boolean sourcePinCodeError = false;
    /**
     * True after the server reports the destination pincode as not served for part loads;
     * attemptPartLoadPost then rejects a six-character destination pincode.
     */
    boolean destinationPinCodeRetry = false;


    /**
     * Runs once when the class is first initialised, before any instance exists.
     */
    static
    {
        // System.loadLibrary throws UnsatisfiedLinkError when the library cannot be found, which
        // fails class initialisation and so the fragment itself.
        System.loadLibrary("native-lib");
        // A placeholder value; onCreateView assigns the real host before any request starts.
        activity = null;
    }



    /**
     * Sends the geocoded city and district names to the server and fills cityAutoComplete and cityId
     * from the ids it returns. An id of "0" means the server does not know that name.
     */
    private void BindCurrentCityAndDistrict(String CityName, String DistrictName) {
        // Each request in this class sends the stored login id and last login time inside a body
        // built by RequestResponseDataUtil, and reads the reply through decryptResponse.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject obj = new RequestResponseDataUtil().currentCityAndDistrict(loginId, lastLoginTime, CityName, DistrictName);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        // enqueue runs the call in the background and Retrofit on Android delivers both callbacks
        // on the main thread, so the handlers can update views and show dialogs directly.
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.CityDistrictIdByCityDistrictName, obj);

        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject resObj = response.body();
                // Only a 200 reply is parsed; any other code, including other 2xx codes, goes to
                // the retry dialog. Retrofit leaves body() null for unsuccessful codes, so the
                // body is read only on this path.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resObj);
                        // IsValid false only shows the server's Message. IsAuthorisedUser false
                        // logs out through Config.logout, shows Message and closes the activity
                        // and those below it in the task with finishAffinity.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                String currentCityID = jsonObject.getString("CityId");
                                String currentDistrictID = jsonObject.getString("DistrictId");

                                // Prefer the city; fall back to the district when no city id is known
                                if (!currentCityID.matches("0") && !currentDistrictID.matches("0")) {
                                    // Here and in the next branch the city id wins whenever CityId
                                    // is not "0", whatever DistrictId holds. String.matches is a
                                    // whole-string regex match, so only the exact text "0" means
                                    // an unknown id.
                                    cityId = Integer.parseInt(currentCityID);
                                    cityAutoComplete.setText(CityName);
                                } else if (!currentCityID.matches("0")) {
                                    cityId = Integer.parseInt(currentCityID);
                                    cityAutoComplete.setText(CityName);
                                } else {
                                    if (currentDistrictID.matches("0")) {
                                        // Neither id is known: cityId and the source field keep
                                        // what they held, such as an earlier manual pick.
                                        return;
                                    } else {
                                        // District fallback, e.g. CityId "0" and DistrictId "57":
                                        // cityId becomes 57 and the source field shows
                                        // DistrictName rather than CityName.
                                        cityId = Integer.parseInt(currentDistrictID);
                                        cityAutoComplete.setText(DistrictName);
                                    }
                                }

                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A JSONException, such as a missing key or a value of the wrong type, is
                        // only logged; the form keeps its previous state and no message is shown.
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: a dialog with the HTTP message and code in its header, such
                    // as "Not Found - 404". OK re-sends the same names; Cancel calls
                    // finishAffinity.
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView output = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    output.setText(activity.getString(R.string.error_msg));

                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        BindCurrentCityAndDistrict(CityName, DistrictName);
                        dialog.dismiss();
                    });

                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(v -> activity.finishAffinity());

                    // Outside taps and the back key cannot close the dialog, so the user has to
                    // choose between retrying and closing.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // No HTTP reply at all, for example a network error or an exception while reading
                // the reply: the same dialog with the generic error header.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView output = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                output.setText(activity.getString(R.string.error_msg));

                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    BindCurrentCityAndDistrict(CityName, DistrictName);
                    dialog.dismiss();
                });

                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(v -> activity.finishAffinity());

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Asks the server whether the destination pincode is served for part loads, and records the
     * answer in destinationPinCodeRetry.
     */
    private void BindDestinationPincodeData(String PinCode) {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject obj = new RequestResponseDataUtil().bindPinCode(loginId, lastLoginTime, PinCode);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        // Same endpoint as BindSourcePincodeData; the two differ only in which field and flag they
        // update.
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.IsPinCodeExistforPartLoad, obj);

        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject resObj = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resObj);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // getBoolean throws JSONException if the key is absent. The catch
                                // below then only logs it, and destinationPinCodeRetry keeps its previous
                                // value.
                                boolean IsPinCodeExist = jsonObject.getBoolean("IsPincodeExist");
                                // Not served: the flag is set, the error is shown on the field and
                                // focus moves there. attemptPartLoadPost raises invalid_pincode
                                // from the flag at submit time.
                                if (!IsPinCodeExist) {
                                    destinationPinCodeRetry = true;
                                    destinationPinCodeInput.setError(activity.getText(R.string.pincode_not_exist));
                                    destinationPinCodeInput.setErrorColor(Color.parseColor("#CC0000"));
                                    destinationPinCodeInput.requestFocus();
                                } else {
                                    destinationPinCodeRetry = false;
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // IsValid false leaves destinationPinCodeRetry as the watcher set it,
                            // false.
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView output = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    output.setText(activity.getString(R.string.error_msg));

                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        BindDestinationPincodeData(PinCode);
                        dialog.dismiss();
                    });

                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(v -> activity.finishAffinity());

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView output = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                output.setText(activity.getString(R.string.error_msg));

                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    BindDestinationPincodeData(PinCode);
                    dialog.dismiss();
                });

                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(v -> activity.finishAffinity());

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Loads the full-load material list and hands it to materialTypeSpinner. It is called from
     * onCreateView, from its offline dialog and from its own retry dialogs.
     */
    private void BindMaterialData() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject obj = new RequestResponseDataUtil().bindMaterial(loginId, lastLoginTime, false);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.Materials, obj);

        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject resObj = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resObj);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // New lists replace the old ones instead of being cleared, so a
                                // retry never appends to earlier entries. The spinner listener
                                // reads materialIds, so the ids are replaced together with the
                                // adapter.
                                fullLoadMaterialTypes = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                materialIcons = new ArrayList<>();

                                // Result holds a JSON array as a string, so it is parsed a second
                                // time.
                                JSONArray result = new JSONArray(jsonObject.getString("Result"));

                                // Index 0 is a placeholder with id "0". Server entry i lands at
                                // index i + 1 in each of the three lists, so a spinner position
                                // indexes them all directly.
                                fullLoadMaterialTypes.add("Select Material");
                                materialIds.add("0");
                                materialIcons.add(R.drawable.materials);

                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject json = result.getJSONObject(i);
                                    fullLoadMaterialTypes.add(json.getString("Name"));

                                    // The icon comes from a substring test on the name, first
                                    // match wins: a name holding both "Cement" and "Container"
                                    // gets the cement icon. A name matching none gets the generic
                                    // drawable, which keeps materialIcons the same length as the
                                    // names.
                                    if (json.getString("Name").contains("Auto Parts")) {
                                        materialIcons.add(R.drawable.auto_parts);
                                    } else if (json.getString("Name").contains("Cement")) {
                                        materialIcons.add(R.drawable.cement);
                                    } else if (json.getString("Name").contains("Chemicals")) {
                                        materialIcons.add(R.drawable.chemicals);
                                    } else if (json.getString("Name").contains("Coal And Ash")) {
                                        materialIcons.add(R.drawable.coal_and_ash);
                                    } else if (json.getString("Name").contains("Container")) {
                                        materialIcons.add(R.drawable.container);
                                    } else {
                                        materialIcons.add(R.drawable.materials);
                                    }

                                    materialIds.add(json.getString("Id"));
                                }

                                // The adapter is set only after all three lists are complete, so
                                // every position the listener can report has an id.
                                setDataOnFullLoadMaterialTypeSpinner();
                            } else {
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
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView output = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    output.setText(activity.getString(R.string.error_msg));

                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        BindMaterialData();
                        dialog.dismiss();
                    });

                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(v -> activity.finishAffinity());

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView output = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                output.setText(activity.getString(R.string.error_msg));

                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    BindMaterialData();
                    dialog.dismiss();
                });

                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(v -> activity.finishAffinity());

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> loadOptions = new ArrayList<>();

    ArrayList<String> durationNames = new ArrayList<>();
    ArrayList<String> durationIds = new ArrayList<>();

    ArrayList<String> partLoadPickupTypes = new ArrayList<>();
    ArrayList<String> destinationNames = new ArrayList<>();

    ArrayList<String> fullLoadWeightTypes = new ArrayList<>();
    CheckBox partLoadCheckBox;

    /**
     * Fetches the part-load pick-up types into cargoSpinner; names go to partLoadPickupTypes and
     * ids to destinationNames, index-aligned.
     */
    private void BindPickUpData() {
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject _RequestData = requestResponseDataUtil.bindPickUpType(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime());
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.PicUpType, _RequestData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject _Response = response.body();
                int status = response.code();
                if (status == 200){
                    try {
                        JSONObject _DecryptedResponse = new RequestResponseDataUtil().decryptResponse(_Response);
                        if (_DecryptedResponse.getBoolean("IsValid")) {
                            if(_DecryptedResponse.getBoolean("IsAuthorisedUser")){
                                partLoadPickupTypes = new ArrayList<>();
                                destinationNames = new ArrayList<>();
                                // The array arrives under "PickUp" as a JSON string.
                                JSONArray _PickUpType = new JSONArray(_DecryptedResponse.getString("PickUp"));
                                // Placeholder "Select" with id "0"; cargoSpinner's listener treats
                                // position 0 as no choice and clears the material spinner.
                                partLoadPickupTypes.add("Select");
                                destinationNames.add("0");
                                for(int i = 0; i < _PickUpType.length(); i++) {
                                    JSONObject obj = _PickUpType.getJSONObject(i);
                                    partLoadPickupTypes.add(obj.getString("Name"));
                                    destinationNames.add(obj.getString("Id"));
                                }
                                setDataOnPartLoadPickupTypeSpinner();
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, _DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, _DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Dialog _Dialog = new Dialog(activity);
                    _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    _Dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header  = _Dialog.findViewById(R.id.header);
                    dialog_header.setText(response.message()+" - "+response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));

                    Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                    _Button.setOnClickListener(v -> {
                        BindPickUpData();
                        _Dialog.dismiss();
                    });
                    Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                    _cancel.setOnClickListener(v -> activity.finishAffinity());

                    _Dialog.setCanceledOnTouchOutside(false);
                    _Dialog.setCancelable(false);
                    _Dialog.show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Dialog _Dialog = new Dialog(activity);
                _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _Dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                TextView dialog_header  = _Dialog.findViewById(R.id.header);

                dialog_header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));

                Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                _Button.setOnClickListener(v -> {
                    BindPickUpData();
                    _Dialog.dismiss();
                });
                Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                _cancel.setOnClickListener(v -> activity.finishAffinity());

                _Dialog.setCanceledOnTouchOutside(false);
                _Dialog.setCancelable(false);
                _Dialog.show();
            }
        });
    }

    /**
     * Fetches the part-load materials for the chosen pick-up type. cargoSpinner's listener calls
     * it only for a position other than 0, so pickUpTypeId is not the placeholder id here.
     */
    private void BindPartLoadMaterial() {
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject _RequestData = requestResponseDataUtil.bindPartLoadMaterial(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), pickUpTypeId);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.BindMaterialByPickUpType, _RequestData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject _Response = response.body();
                int status = response.code();
                if (status == 200){
                    try {
                        JSONObject _DecryptedResponse = new RequestResponseDataUtil().decryptResponse(_Response);

                        if (_DecryptedResponse.getBoolean("IsValid")) {
                            if(_DecryptedResponse.getBoolean("IsAuthorisedUser")){
                                materialNames = new ArrayList<>();
                                loadOptions = new ArrayList<>();
                                // The material list is read from the "TruckType" key; names go to
                                // materialNames and ids to loadOptions behind a "Select"
                                // placeholder with id "0".
                                JSONArray _JsonTruckTypes = new JSONArray(_DecryptedResponse.getString("TruckType"));
                                materialNames.add("Select");
                                loadOptions.add("0");
                                for(int i = 0; i < _JsonTruckTypes.length(); i++) {
                                    JSONObject obj = _JsonTruckTypes.getJSONObject(i);
                                    materialNames.add(obj.getString("Name"));
                                    loadOptions.add(obj.getString("Id"));
                                }
                                // Setting the adapter resets partLoadMaterialSpinner to its first
                                // entry, the placeholder.
                                setDataOnPartLoadMaterialSpinner();
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, _DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, _DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Dialog _Dialog = new Dialog(activity);
                    _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    _Dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header  = _Dialog.findViewById(R.id.header);

                    dialog_header.setText(response.message()+" - "+response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));

                    Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                    _Button.setOnClickListener(v -> {
                        BindPartLoadMaterial();
                        _Dialog.dismiss();
                    });
                    Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                    _cancel.setOnClickListener(v -> activity.finishAffinity());

                    _Dialog.setCanceledOnTouchOutside(false);
                    _Dialog.setCancelable(false);
                    _Dialog.show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Dialog _Dialog = new Dialog(activity);
                _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _Dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                TextView dialog_header  = _Dialog.findViewById(R.id.header);

                dialog_header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));

                Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                _Button.setOnClickListener(v -> {
                    BindPartLoadMaterial();
                    _Dialog.dismiss();
                });
                Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                _cancel.setOnClickListener(v -> activity.finishAffinity());

                _Dialog.setCanceledOnTouchOutside(false);
                _Dialog.setCancelable(false);
                _Dialog.show();
            }
        });
    }

    /**
     * Fetches part-load weights from the Weights endpoint with the flag true, where BindWeightData
     * sends false. It fills durationNames and durationIds for partLoadWeightSpinner, whose
     * listener stores the chosen id in cargoTypeId.
     */
    private void BindPartLoadWeightData() {
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject _RequestData = requestResponseDataUtil.bindWeight(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), true);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Weights, _RequestData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject _Response = response.body();
                int status = response.code();
                if (status == 200){
                    try {
                        JSONObject _DecryptedResponse = new RequestResponseDataUtil().decryptResponse(_Response);
                        if (_DecryptedResponse.getBoolean("IsValid")) {
                            if(_DecryptedResponse.getBoolean("IsAuthorisedUser")){
                                durationNames = new ArrayList<>();
                                durationIds = new ArrayList<>();
                                // Result is a JSON array held as a string; entries follow the
                                // "Select" placeholder, which has id "0".
                                JSONArray _Result = new JSONArray(_DecryptedResponse.getString("Result"));
                                durationNames.add("Select");
                                durationIds.add("0");
                                for(int i = 0; i < _Result.length(); i++) {
                                    JSONObject obj = _Result.getJSONObject(i);
                                    durationNames.add(obj.getString("Name"));
                                    durationIds.add(obj.getString("Id"));
                                }
                                // The spinner adapter is replaced after both lists are complete.
                                setDataOnPartLoadWeightSpinner();
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, _DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, _DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Dialog _Dialog = new Dialog(activity);
                    _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    _Dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header  = _Dialog.findViewById(R.id.header);

                    dialog_header.setText(response.message()+" - "+response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));

                    Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                    _Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindPartLoadWeightData();
                            _Dialog.dismiss();
                        }
                    });
                    Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                    _cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });

                    _Dialog.setCanceledOnTouchOutside(false);
                    _Dialog.setCancelable(false);
                    _Dialog.show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Dialog _Dialog = new Dialog(activity);
                _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _Dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                TextView dialog_header  = _Dialog.findViewById(R.id.header);

                dialog_header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));

                Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                _Button.setOnClickListener(v -> {
                    BindPartLoadWeightData();
                    _Dialog.dismiss();
                });
                Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                _cancel.setOnClickListener(v -> activity.finishAffinity());

                _Dialog.setCanceledOnTouchOutside(false);
                _Dialog.setCancelable(false);
                _Dialog.show();
            }
        });
    }
    CheckBox checkBox;
    /**
     * Part-load pincode field bound to R.id.sourcePinCode; its watcher calls BindSourcePincodeData
     * once the text is six characters long.
     */
    MaterialEditText dropPincode;
    /**
     * Truck-type names for truckTypeSpinner, filled in step with truckTypeIds and truckIcons by
     * BindTruckTypeDataByMaterialAndWeight.
     */
    ArrayList<String> districtNameList = new ArrayList<>();
    ArrayList<Integer> truckIcons = new ArrayList<>();
    /**
     * Full-load weight id from weightIds at the axleSpinner position; 0 for the placeholder.
     */
    int loadWeightId = 0;
    /**
     * True after the server reports the dropPincode value as not served; attemptPartLoadPost then
     * rejects a six-character value in that field.
     */
    boolean dropPincodeRequired = false;



    /**
     * Checks the dropPincode value against the IsPinCodeExistforPartLoad endpoint and records a
     * refusal in dropPincodeRequired.
     */
    private void BindSourcePincodeData(final String pinCode) {
        String uid = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject = new RequestResponseDataUtil().bindPinCode(uid, loginTime, pinCode);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsPinCodeExistforPartLoad, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseJsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject outputObject = new RequestResponseDataUtil().decryptResponse(responseJsonObject);

                        if (outputObject.getBoolean("IsValid")) {
                            if (outputObject.getBoolean("IsAuthorisedUser")) {
                                // A missing IsPincodeExist key throws before either branch runs,
                                // so the flag stays as the watcher set it, false.
                                if (outputObject.getBoolean("IsPincodeExist")) {
                                    dropPincodeRequired = false;
                                } else {
                                    // Not served: the flag is set, the error shown on the field
                                    // and focus moved there; submit later raises invalid_pincode
                                    // from the flag.
                                    dropPincodeRequired = true;
                                    dropPincode.setError(activity.getText(R.string.pincode_not_exist));
                                    dropPincode.setErrorColor(Color.parseColor("#CC0000"));
                                    dropPincode.requestFocus();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, outputObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, outputObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(activity.getString(R.string.error_msg));
                    Button yes = (Button) dialog.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(v -> {
                        BindSourcePincodeData(pinCode);
                        dialog.dismiss();
                    });
                    Button no = (Button) dialog.findViewById(R.id.dialog_cancel);
                    no.setOnClickListener(v -> activity.finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                text.setText(activity.getString(R.string.error_msg));
                Button yes = (Button) dialog.findViewById(R.id.dialog_ok);
                yes.setOnClickListener(v -> {
                    BindSourcePincodeData(pinCode);
                    dialog.dismiss();
                });
                Button no = (Button) dialog.findViewById(R.id.dialog_cancel);
                no.setOnClickListener(v -> activity.finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Requests the truck types allowed for the current materialId and loadWeightId. The material
     * and weight listeners call it only when both ids are non-zero, and clear truckTypeSpinner
     * otherwise.
     */
    private void BindTruckTypeDataByMaterialAndWeight() {
        String uid = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject = new RequestResponseDataUtil().truckTypesByMaterialAndWeightId(uid, loginTime, materialId, loadWeightId);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByMaterialIdAndWeightId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseJsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject outputObject = new RequestResponseDataUtil().decryptResponse(responseJsonObject);
                        if (outputObject.getBoolean("IsValid")) {
                            if (outputObject.getBoolean("IsAuthorisedUser")) {
                                districtNameList = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                truckIcons = new ArrayList<>();
                                // The list arrives under "TruckTypes" as a JSON string, after a
                                // "Select Truck Type" placeholder with id "0".
                                JSONArray resultArray = new JSONArray(outputObject.getString("TruckTypes"));
                                districtNameList.add("Select Truck Type");
                                truckTypeIds.add("0");
                                // The placeholder and every entry get the same drawable, so
                                // truckIcons always matches districtNameList in length.
                                truckIcons.add(R.drawable.canter_jumbo);
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object = resultArray.getJSONObject(i);
                                    districtNameList.add(object.getString("Name"));
                                    truckTypeIds.add(object.getString("Id"));
                                    truckIcons.add(R.drawable.canter_jumbo);
                                }
                                // Setting the adapter resets truckTypeSpinner to the placeholder,
                                // which its listener turns into pickupTypeId 0.
                                setDataOnFullLoadTruckTypeSpinner();
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, outputObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, outputObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(activity.getString(R.string.error_msg));
                    Button yes = (Button) dialog.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(v -> {
                        BindTruckTypeDataByMaterialAndWeight();
                        dialog.dismiss();
                    });
                    Button no = (Button) dialog.findViewById(R.id.dialog_cancel);
                    no.setOnClickListener(v -> activity.finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                text.setText(activity.getString(R.string.error_msg));
                Button yes = (Button) dialog.findViewById(R.id.dialog_ok);
                yes.setOnClickListener(v -> {
                    BindTruckTypeDataByMaterialAndWeight();
                    dialog.dismiss();
                });
                Button no = (Button) dialog.findViewById(R.id.dialog_cancel);
                no.setOnClickListener(v -> activity.finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Loads full-load weights for axleSpinner into fullLoadWeightTypes and weightIds; the
     * axleSpinner listener turns the chosen position into loadWeightId.
     */
    private void BindWeightData() {
        String uid = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject = new RequestResponseDataUtil().bindWeight(uid, loginTime, false);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Weights, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseJsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject outputObject = new RequestResponseDataUtil().decryptResponse(responseJsonObject);
                        if (outputObject.getBoolean("IsValid")) {
                            if (outputObject.getBoolean("IsAuthorisedUser")) {
                                fullLoadWeightTypes = new ArrayList<>();
                                weightIds = new ArrayList<>();
                                // Result is a JSON array held as a string; entries follow a
                                // "Select" placeholder whose id is "0".
                                JSONArray resultArray = new JSONArray(outputObject.getString("Result"));
                                fullLoadWeightTypes.add("Select");
                                weightIds.add("0");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object = resultArray.getJSONObject(i);
                                    fullLoadWeightTypes.add(object.getString("Name"));
                                    weightIds.add(object.getString("Id"));
                                }
                                setDataOnFullLoadWeightTypeSpinner();
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, outputObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, outputObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(activity.getString(R.string.error_msg));
                    Button yes = (Button) dialog.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(v -> {
                        BindWeightData();
                        dialog.dismiss();
                    });
                    Button no = (Button) dialog.findViewById(R.id.dialog_cancel);
                    no.setOnClickListener(v -> activity.finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                text.setText(activity.getString(R.string.error_msg));
                Button yes = (Button) dialog.findViewById(R.id.dialog_ok);
                yes.setOnClickListener(v -> {
                    BindWeightData();
                    dialog.dismiss();
                });
                Button no = (Button) dialog.findViewById(R.id.dialog_cancel);
                no.setOnClickListener(v -> activity.finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    /**
     * Part-load pick-up type spinner, R.id.partLoadPickupType.
     */
    Spinner cargoSpinner;
    Spinner materialTypeSpinner;
    /**
     * Full-load weight spinner, R.id.PLWeight.
     */
    Spinner axleSpinner;
    /**
     * Part-load destination city field; its id is kept in dropId.
     */
    MaterialAutoCompleteTextView destinationCityEdit;
    /**
     * Part-load source city field, R.id.partLoadSourceCity; its id is kept in dropCityValid.
     */
    MaterialAutoCompleteTextView dropCity;

    TextView partLoadWeightError;
    TextView partLoadPickupTypeError;
    TextView loadPostMaterialError;
    TextView loadPostWeightError;
    /**
     * The KYC link view, R.id.kyc_link. bindCheckKYCComplete shows or hides it, and a touch opens
     * the documents screen for the member role.
     */
    TextView amountLabel;
    /**
     * The seven week-day boxes, bound in order to chSun through chSat: materialCheckBox1 to
     * materialCheckBox4 hold Sunday to Wednesday, fridayCheck holds Thursday, friCheckBox Friday
     * and satCheckBox Saturday. attemptLoadPost sends them as codes "1" to "7".
     */
    CheckBox materialCheckBox1;
    CheckBox materialCheckBox2;
    CheckBox materialCheckBox3;
    CheckBox materialCheckBox4;
    CheckBox fridayCheck;
    CheckBox friCheckBox;
    CheckBox satCheckBox;
    /**
     * Id of the part-load source city in dropCity; 0 until an item is picked from the dropdown,
     * and zeroed by that field's change callback.
     */
    int dropCityValid = 0;
    /**
     * Id of the part-load destination city in destinationCityEdit; 0 until a dropdown pick.
     */
    int dropId = 0;
    /**
     * Holds the week-day codes "1" to "7" as JSON strings; both post methods send it as is.
     */
    JsonArray  attachments = new JsonArray();
    /**
     * True only while the container option, index 2 of fullLoadRadioGroup, is chosen;
     * attemptLoadPost then requires at least one week day.
     */
    boolean daysRequired = false;

    /**
     * Validates the full-load form and sends it through postALoadMethod. Every check runs, so all
     * failing fields show their errors at once, and focusView ends on the last failure in the
     * order weight, date, truck type, material, destination, source, week days. E.g. with no
     * weight and an unknown source city, both errors show and the source field gets focus.
     */
    private void attemptLoadPost()
    {
        // Reset errors.
        plSubmit.setEnabled( true );
        // Only the two city fields have their errors cleared here; the spinner and date error
        // labels are hidden by their own listeners when the user changes them.
        cityAutoComplete.setError( null );
        destinationCity.setError( null );

        View focusView = null;
        boolean cancel = false;

        // Position 0 is the "Select" placeholder from BindWeightData.
        if (axleSpinner.getSelectedItemPosition() == 0)
        {
            loadPostWeightError.setVisibility( View.VISIBLE );
            loadPostWeightError.setText( R.string.provide_weight );
            loadPostWeightError.setTextSize( 12 );
            focusView = axleSpinner;
            cancel=true;
        }

        if (dateEnabled)
        {
            // Only the first full-load option needs a date; options 1 and 2 hide the field and
            // still send DateText with its last value.
            if (TextUtils.isEmpty( date.getText().toString() ))
            {
                loadPostDateError.setVisibility( View.VISIBLE );
                loadPostDateError.setText( R.string.provide_date );
                loadPostDateError.setTextSize( 12 );
                focusView = date;
                cancel=true;
            }
            else if (!TextUtils.isEmpty( date.getText().toString() ))
            {
                loadPostDateError.setVisibility( View.GONE );
            }
        }
        // "<= 0" also catches -1, the position a spinner reports with no adapter. The material and
        // weight listeners set a null adapter while either id is 0, so the truck type fails here
        // until both are chosen.
        if (truckTypeSpinner.getSelectedItemPosition() <= 0)
        {
            destinationLabel.setVisibility( View.VISIBLE );
            destinationLabel.setText( R.string.provide_truck_type );
            destinationLabel.setTextSize( 12 );
            focusView = truckTypeSpinner;
            cancel=true;
        }

        if (materialTypeSpinner.getSelectedItemPosition() == 0)
        {
            loadPostMaterialError.setVisibility( View.VISIBLE );
            loadPostMaterialError.setText( R.string.provide_material );
            loadPostMaterialError.setTextSize( 12 );
            focusView = materialTypeSpinner;
            cancel=true;
        }

        // Text without an id means a name was typed rather than picked from the list;
        // destinationCityId is set only by onDestinationCityClick.
        if (TextUtils.isEmpty( destinationCity.getText().toString() ))
        {
            destinationCity.setError( getText( R.string.provide_loaction ) );
            destinationCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCity;
            cancel=true;
        }
        else if (destinationCityId == 0)
        {
            destinationCity.setError( getText( R.string.invalid_city ) );
            destinationCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCity;
            cancel=true;
        }

        // cityId may come from a dropdown pick or from the geocoded position through
        // BindCurrentCityAndDistrict.
        if (TextUtils.isEmpty( cityAutoComplete.getText().toString() ))
        {
            cityAutoComplete.setError( getText( R.string.provide_loaction ) );
            cityAutoComplete.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = cityAutoComplete;
            cancel=true;
        }
        else if (cityId == 0)
        {
            cityAutoComplete.setError( getText( R.string.invalid_city ) );
            cityAutoComplete.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = cityAutoComplete;
            cancel=true;
        }
        if (daysRequired)
        {
            // At least one of the seven boxes must be ticked; ticking any box hides the error
            // through its change handler.
            if (!materialCheckBox1.isChecked() && !materialCheckBox2.isChecked() && !materialCheckBox3.isChecked() && !materialCheckBox4.isChecked() && !fridayCheck.isChecked() && !friCheckBox.isChecked() && !satCheckBox.isChecked())
            {
                checkErrorLabel.setVisibility( View.VISIBLE );
                checkErrorLabel.setText( getText( R.string.provide_least_one_day ) );
                focusView = checkErrorLabel;
                cancel=true;
            }
            else
            {

                // Day codes are added in a fixed order, "1" to "7", one per checked box; for
                // example, checking the second and fifth boxes appends "2" then "5". This runs
                // even when a field above has already failed; onSubmitClick starts each attempt
                // with an empty attachments.
                if(materialCheckBox1.isChecked())
                {
                    attachments.add( "1" );
                }
                if(materialCheckBox2.isChecked())
                {
                    attachments.add( "2" );
                }
                if(materialCheckBox3.isChecked())
                {
                    attachments.add( "3" );
                }
                if(materialCheckBox4.isChecked())
                {
                    attachments.add( "4" );
                }
                if(fridayCheck.isChecked())
                {
                    attachments.add( "5" );
                }
                if(friCheckBox.isChecked())
                {
                    attachments.add( "6" );
                }
                if(satCheckBox.isChecked())
                {
                    attachments.add( "7" );
                }

            }
        }

        // Each failing branch sets focusView together with cancel, so focusView is not null when
        // cancel is true.
        if (cancel)
        {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        } else {
            // The connectivity check is repeated at submit because the form may have been filled
            // while the device was online and sent after it went offline.
            if(Config.checkInternetConnectionAndInternetAccess(activity))
            {
                postALoadMethod();
            }
            else
            {
                // Offline: OK dismisses and posts without checking connectivity again; a request
                // that then fails reaches onFailure's retry dialog. The cancel button is hidden,
                // so posting is the only way out.
                final Dialog alertDialog = new Dialog( activity );
                alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                alertDialog.setContentView( R.layout.dialog_demo );

                TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                TextView header = (TextView) alertDialog.findViewById( R.id.header );
                header.setText( getString(R.string.internet_error) );

                mMsg.setText( getString(R.string.internet_error_msg) );

                Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                okBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        alertDialog.dismiss();
                        postALoadMethod();
                    }
                } );

                Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                cancelBtn.setVisibility(View.GONE);

                alertDialog.setCanceledOnTouchOutside( false );
                alertDialog.setCancelable( false );
                alertDialog.show();
            }

        }
    }

    /**
     * Validates the part-load form and sends it through partPostALoadMethod. As in attemptLoadPost
     * every check runs, and the last failure takes focus in the order weight, material, pick-up
     * type, destination pincode, destination city, source pincode, source city.
     */
    private void attemptPartLoadPost()
    {

        // Reset errors.
        plSubmit.setEnabled( true );
        // Clears errors on the two full-load city fields, hidden in this mode; the part-load
        // fields get fresh errors below when they fail.
        cityAutoComplete.setError( null );
        destinationCity.setError( null );

        View focusView = null;
        boolean cancel = false;


        // Position 0 is the placeholder from BindPartLoadWeightData.
        if (partLoadWeightSpinner.getSelectedItemPosition() == 0)
        {
            partLoadWeightError.setVisibility( View.VISIBLE );
            partLoadWeightError.setText( R.string.provide_weight );
            partLoadWeightError.setTextSize( 12 );
            focusView = partLoadWeightSpinner;
            cancel=true;
        }

        // "<= 0" covers the null adapter set while the pick-up type is at its placeholder, when
        // the spinner reports -1.
        if (partLoadMaterialSpinner.getSelectedItemPosition() <= 0)
        {
            freightLabel.setVisibility( View.VISIBLE );
            freightLabel.setText( R.string.provide_material );
            freightLabel.setTextSize( 12 );
            focusView = partLoadMaterialSpinner;
            cancel=true;
        }


        // Position 0 of cargoSpinner is the "Select" placeholder from BindPickUpData.
        if (cargoSpinner.getSelectedItemPosition() == 0)
        {
            partLoadPickupTypeError.setVisibility( View.VISIBLE );
            partLoadPickupTypeError.setText( R.string.provide_pickup_type );
            partLoadPickupTypeError.setTextSize( 12 );
            focusView = cargoSpinner;
            cancel=true;
        }

        // Only a six-character value whose last lookup was refused fails here; an empty or shorter
        // field passes this check. E.g. "123456" refused by the server sets
        // destinationPinCodeRetry, and submit then shows invalid_pincode.
        if (!TextUtils.isEmpty( destinationPinCodeInput.getText().toString() ) && destinationPinCodeInput.getText().length() == 6 && destinationPinCodeRetry)
        {
            destinationPinCodeInput.setError( getText( R.string.invalid_pincode ) );
            destinationPinCodeInput.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationPinCodeInput;
            cancel=true;
        }

        // Typed text without a dropdown pick leaves dropId at 0 and fails as an invalid city.
        if (TextUtils.isEmpty( destinationCityEdit.getText().toString() ))
        {
            destinationCityEdit.setError( getText( R.string.provide_loaction ) );
            destinationCityEdit.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCityEdit;
            cancel=true;
        }
        else if (dropId == 0)
        {
            destinationCityEdit.setError( getText( R.string.invalid_city ) );
            destinationCityEdit.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCityEdit;
            cancel=true;
        }

        // Same rule as the destination pincode, using the flag set by BindSourcePincodeData.
        if (!TextUtils.isEmpty( dropPincode.getText().toString() ) && dropPincode.getText().length() == 6 && dropPincodeRequired)
        {
            dropPincode.setError( getText( R.string.invalid_pincode ) );
            dropPincode.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = dropPincode;
            cancel=true;
        }

        // A non-empty source field with dropCityValid 0 was typed rather than picked and fails as
        // an invalid city.
        if (TextUtils.isEmpty( dropCity.getText().toString() ))
        {
            dropCity.setError( getText( R.string.provide_loaction ) );
            dropCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = dropCity;
            cancel=true;
        }
        else if (dropCityValid == 0)
        {
            dropCity.setError( getText( R.string.invalid_city ) );
            dropCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = dropCity;
            cancel=true;
        }

        if (cancel)
        {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        }
        else
        {
            // As in attemptLoadPost, the offline dialog's OK posts without checking connectivity
            // again, and its cancel button is hidden.
            if(Config.checkInternetConnectionAndInternetAccess(activity))
            {

                partPostALoadMethod();
            }
            else
            {
                final Dialog alertDialog = new Dialog( activity );
                alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                alertDialog.setContentView( R.layout.dialog_demo );

                TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                TextView header = (TextView) alertDialog.findViewById( R.id.header );
                header.setText( getString(R.string.internet_error) );

                mMsg.setText( getString(R.string.internet_error_msg) );

                Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                okBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        alertDialog.dismiss();
                        partPostALoadMethod();
                    }
                } );

                Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                cancelBtn.setVisibility(View.GONE);

                alertDialog.setCanceledOnTouchOutside( false );
                alertDialog.setCancelable( false );
                alertDialog.show();
            }
        }
    }

    /**
     * Opens the expected-freight dialog for the load just saved. q is the source city id that
     * postALoadMethod kept before clearing cityId; the dialog passes it on as the SourceCityId
     * extra.
     */
    private void freightDetails(int q)
    {
        expectedFreightDialog = new AddExpectedFreight(activity,q);
        expectedFreightDialog.setTitle("Forgot Password");
        // show() comes first because the dialog's onCreate runs during it, so the window holds
        // real attributes to copy; only the width and height are then replaced.
        expectedFreightDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = expectedFreightDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Asks the IsKYCVerified endpoint and toggles amountLabel, the KYC link. Verified hides it;
     * unverified shows it unless the member role id is 8. E.g. an unverified user with role 2 sees
     * the link, one with role 8 does not.
     */
    private void bindCheckKYCComplete(){
        String id = Config.prefManager.getLoginId();
        String token = Config.prefManager.getLastLoginTime();
        JsonObject data = new RequestResponseDataUtil().isKYCVerified(id,token);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, data);

        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t)
            {
                final Dialog alertDialog = new Dialog(activity);
                alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                alertDialog.setContentView( R.layout.dialog_demo );

                TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                TextView header = (TextView) alertDialog.findViewById( R.id.header );
                header.setText( activity.getString(R.string.error));

                mMsg.setText( activity.getString(R.string.error_msg ) );

                Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                okBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        bindCheckKYCComplete();
                        alertDialog.dismiss();
                    }
                });

                Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                cancelBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });

                alertDialog.setCanceledOnTouchOutside( false );
                alertDialog.setCancelable( false );
                alertDialog.show();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
            {
                JsonObject responseData = response.body();
                    if (response.code() == 200)
                    {
                        try
                        {
                            JSONObject jsonObject =new RequestResponseDataUtil().decryptResponse(responseData);
                            boolean isValid = jsonObject.getBoolean("IsValid");
                            if (isValid)
                            {
                                boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (isAuthorisedUser)
                                {
                                    // A missing IsVerified key throws JSONException, which is only
                                    // logged, and the link keeps its layout visibility.
                                    boolean isVerified = jsonObject.getBoolean("IsVerified");
                                    if (isVerified)
                                    {
                                        amountLabel.setVisibility( View.GONE );
                                    }
                                    else
                                    {
                                        // The role id comes from the stored preferences, not from
                                        // this reply.
                                        if(Config.prefManager.getMemberRoleId()!=8)
                                        {
                                            amountLabel.setVisibility( View.VISIBLE );
                                        }
                                        else
                                        {
                                            amountLabel.setVisibility( View.GONE );
                                        }
                                    }
                                }
                                else
                                {
                                    Config.logout(activity);
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            }
                            else
                            {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        final Dialog alertDialog = new Dialog(activity);
                        alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                        alertDialog.setContentView( R.layout.dialog_demo );

                        TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                        TextView header = (TextView) alertDialog.findViewById( R.id.header );
                        header.setText( response.message()+" - "+response.code());

                        mMsg.setText( activity.getString(R.string.error_msg ) );

                        Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                        okBtn.setOnClickListener( new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                bindCheckKYCComplete();
                                alertDialog.dismiss();
                            }
                        });

                        Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                        cancelBtn.setOnClickListener( new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();
                            }
                        });

                        alertDialog.setCanceledOnTouchOutside( false );
                        alertDialog.setCancelable( false );
                        alertDialog.show();
                    }
            }
        });
    }

    RadioGroup fullLoadRadioGroup;
    LinearLayout containerLayout;

    ImageView addImagesView;

    TextView imageText;

    Spinner vehicleSpinner;

    /**
     * Full city name list from jsonCityData; the autocomplete adapters are built over it and the
     * click handlers search it by name.
     */
    ArrayList<String> cityNames;
    /**
     * Full-load option index, 0, 1 or 2, set by onRadioGroupCheckedChanged. It goes into the load
     * post and the expected-freight body, and decides what AddExpectedFreight's second button
     * does.
     */
    int loadMode = 0;
    int selectedUnitIndex;
    /**
     * Part-load weight id from durationIds at the partLoadWeightSpinner position;
     * partPostALoadMethod sends it.
     */
    int cargoTypeId;

    /**
     * Id returned for a saved part load, passed to PartLoadExpectedFright as PartLoadPostingId.
     */
    int loadPostId2;


    /**
     * Picks the documents screen from the stored member role: 2, 6, 4 and 5 each map to one
     * documents activity, and any other role opens nothing. It returns false in every case, so the
     * touch is not consumed and the view's own handling still runs.
     */
    private boolean onKycLinkTouch(View v, MotionEvent event) {
        int memberRoleId = Config.prefManager.getMemberRoleId();
        Intent i;
        if (memberRoleId == 2) i = new Intent(activity,TransporterDocuments.class);
        else if (memberRoleId == 6) i = new Intent(activity, TruckOperatorDocuments.class);
        else if(memberRoleId == 4) i = new Intent(activity, CustomerDocuments.class);
        else if (memberRoleId == 5) i = new Intent(activity, PackersAndMoversDocuments.class);
        else return false;
        startActivity(i);
        return false;
    }

    private void onLoadTypeChanged(RadioGroup radioGroup, int i) {
        // checkedId is a view id, so the position of that radio button among the group's children
        // gives the mode: 0 full load, 1 part load. When the group is cleared, checkedId is -1,
        // findViewById returns null, indexOfChild gives -1 and no case runs.
        View radioButton = loadTypeGroup.findViewById(i);
        int index = loadTypeGroup.indexOfChild(radioButton);
        switch (index) {
            case 0:
                // full Load

                fullLoadLayout.setVisibility(View.VISIBLE);
                partLoadLayout.setVisibility(View.GONE);
                fullLoadMode = true;

                // Switching to full load clears each part-load input together with its id, so a
                // later switch back starts empty; the full-load fields keep their values.
                dropCity.setText("");
                dropCityValid = 0;

                destinationCityEdit.setText("");
                dropId = 0;

                dropPincode.setText("");
                destinationPinCodeInput.setText("");

                partLoadMaterialSpinner.setSelection(0);
                selectedPartLoadMaterialId = 0;

                Calendar cal = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                String formattedDate = sdf.format(cal.getTime());

                // Resets the part load date to today: "d/M/yyyy" for display and "M d yyyy" for
                // the request. The full load date and DateText keep the user's choice.
                PartLoadDate.setText(formattedDate);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateSdf = new SimpleDateFormat("M d yyyy");
                String week = dateSdf.format(cal.getTime());
                PartLoadDateText = week;

                partLoadMaterialRemark.setText("");
                partLoadMaterialRemark.setVisibility(View.GONE);

                partLoadWeightSpinner.setSelection(0);

                // The pick-up type goes back to its placeholder and pickUpTypeId is zeroed with
                // it.
                cargoSpinner.setSelection(0);
                pickUpTypeId = 0;

                break;
            case 1:
                // part Load

                fullLoadLayout.setVisibility(View.GONE);
                partLoadLayout.setVisibility(View.VISIBLE);
                fullLoadMode = false;

                // Switching to part load clears the full-load cities, their ids and spinners; the
                // full-load date and week-day boxes are left as they were.
                cityAutoComplete.setText("");
                cityId = 0;

                destinationCity.setText("");
                destinationCityId = 0;

                // Both ids are zeroed directly as well as through the spinners, so the truck-type
                // request stays blocked until new picks arrive.
                materialId = 0;
                loadWeightId = 0;

                vehicleSpinner.setSelection(0);

                materialTypeSpinner.setSelection(0);
                axleSpinner.setSelection(0);

                break;
        }
    }

    /**
     * Index 2 (container) returns early, so the seven checkboxes keep their state and
     * daysRequired becomes true. Indexes 0 and 1 fall through, set daysRequired to false and
     * clear every checkbox. An unknown index changes nothing.
     */
    private void onRadioGroupCheckedChanged(RadioGroup radioGroup, int i) {
        // Same index lookup as onLoadTypeChanged: the option is the checked button's position
        // among the group's children.
        View radioButton = fullLoadRadioGroup.findViewById(i);
        int index = fullLoadRadioGroup.indexOfChild(radioButton);
        switch (index) {
            case 0:
                containerLayout.setVisibility(View.GONE);
                date.setVisibility(View.VISIBLE);
                // loadMode carries the option index into both the load post and the
                // expected-freight body.
                loadMode = 0;
                dateEnabled = true;
                break;
            case 1:
                containerLayout.setVisibility(View.GONE);
                date.setVisibility(View.GONE);
                loadPostDateError.setVisibility(View.GONE);
                loadMode = 1;
                dateEnabled = false;
                break;
            case 2:
                // container options stay as they are
                containerLayout.setVisibility(View.VISIBLE);
                date.setVisibility(View.GONE);
                loadPostDateError.setVisibility(View.GONE);
                loadMode = 2;
                dateEnabled = false;
                daysRequired = true;
                return;
            default:
                return;
        }
        daysRequired = false;

        materialCheckBox1.setChecked(false);
        materialCheckBox2.setChecked(false);
        materialCheckBox3.setChecked(false);
        materialCheckBox4.setChecked(false);
        fridayCheck.setChecked(false);
        friCheckBox.setChecked(false);
        satCheckBox.setChecked(false);
    }

    /**
     * All seven checkbox handlers only hide the week-day error (checkErrorLabel) when a box is
     * checked. Unchecking never shows it again.
     */
    private void onSundayChecked(CompoundButton compoundButton, boolean b) {
        // Each of the seven handlers is attached to one week-day box in onCreateView.
        if (b) checkErrorLabel.setVisibility(View.GONE);
    }

    private void onMondayChecked(CompoundButton compoundButton, boolean b) {
        if (b) checkErrorLabel.setVisibility(View.GONE);
    }

    private void onTuesdayChecked(CompoundButton compoundButton, boolean b) {
        if (b) checkErrorLabel.setVisibility(View.GONE);
    }

    private void onWednesdayChecked(CompoundButton compoundButton, boolean b) {
        if (b) checkErrorLabel.setVisibility(View.GONE);
    }

    private void onThursdayChecked(CompoundButton compoundButton, boolean b) {
        if (b) checkErrorLabel.setVisibility(View.GONE);
    }

    private void onFridayChecked(CompoundButton compoundButton, boolean b) {
        if (b) checkErrorLabel.setVisibility(View.GONE);
    }

    private void onSaturdayChecked(CompoundButton compoundButton, boolean b) {
        if (b) checkErrorLabel.setVisibility(View.GONE);
    }

    private void onPartLoadSourceCityClick(AdapterView adapterView, View view, int i, long l) {
        // The dropdown adapter filters its list, so position i counts within the filtered matches;
        // the clicked name is looked up in the full cityNames to reach its itemIds entry. E.g. a
        // prefix that leaves a single match gives i = 0, but indexOf returns that city's full-list
        // index. A name listed twice maps to its first id.
        dropCityValid = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
    }

    private void onPartLoadDestinationCityClick(AdapterView adapterView, View view, int i, long l) {
        dropId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
    }

    private void onSourceCityClick(AdapterView adapterView, View view, int i, long l) {
        // Same name-to-id lookup as the part-load handlers; focus then moves on to the destination
        // field.
        cityId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
        destinationCity.requestFocus();
    }

    private void onDestinationCityClick(AdapterView adapterView, View view, int i, long l) {
        destinationCityId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
    }

    private void onSpecialButtonClick(View v) {
        // Reveals the dimension section, the add-images icon, the image container and its label;
        // nothing in this class hides them again.
        detailsLayout.setVisibility(View.VISIBLE);
        addImagesView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        imageText.setVisibility(View.VISIBLE);
    }

    private void onSubmitClick(View v) {
        // Both validators start by enabling the button again, so it stays enabled whether
        // validation fails or the post is sent.
        plSubmit.setEnabled(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the clicked button.
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        attachments = new JsonArray();
        // fullLoadMode, kept in step with the load-type radio group, picks the validator.
        if (fullLoadMode) attemptLoadPost();
        else attemptPartLoadPost();
    }

    private boolean onDateTouch(View v, MotionEvent event) {
        // The picker opens only on ACTION_UP, so one tap opens one dialog; the error label is
        // hidden on every touch event. Returning false leaves the event to the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP) setDate();
        loadPostDateError.setVisibility(View.GONE);
        return false;
    }

    private boolean onPartLoadDateTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) setPartLoadDate();
        // The part-load date hides the same full-load error label, loadPostDateError.
        loadPostDateError.setVisibility(View.GONE);
        return false;
    }

    private void onMaterialRetryClick(Dialog dialog, View v) {
        // Used by the offline dialogs in onCreateView: dismiss first, then retry; a retry that
        // fails again shows its own dialog.
        dialog.dismiss();
        BindMaterialData();
    }
    private void onWeightRetryClick(Dialog dialog, View v) {
        dialog.dismiss();
        BindWeightData();
    }
    private void onPickUpRetryClick(Dialog dialog, View v) {
        dialog.dismiss();
        BindPickUpData();
    }
    private void onPartLoadWeightRetryClick(Dialog dialog, View v) {
        dialog.dismiss();
        BindPartLoadWeightData();
    }



    private void partPostALoadMethod() {
        // A non-cancelable progress dialog stays up until a callback dismisses it. Retry buttons
        // call this method again, rebuilding the body from the fields' current values.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String pickUpLocation = dropCity.getText().toString();
        // isNearBy carries the source city id, dropCityValid; it is sent as text like dropId and
        // the material id.
        int isNearBy = dropCityValid;
        String dropCityStr = destinationCityEdit.getText().toString();
        String remarks = null;
        String quantity = null;
        String requestId = ConfigForAPIURL.requestById;
        int vehicleId = -1;
        String pickPin = dropPincode.getText().toString();
        String dropPin = destinationPinCodeInput.getText().toString();
        String description = partLoadMaterialRemark.getText().toString();
        boolean isPartLoad = true;
        // The load requirement is sent as the spinner position, not as an id from a list.
        int loadType = loadTypeSpinner.getSelectedItemPosition();
        String materialicon = null;

        // Positions line up with postALoadMethod's call: cargoTypeId takes loadWeightId's slot,
        // vehicleId -1 takes loadMode's, true marks a part load, and the last five slots, null or
        // -1 there, carry the load type position, both pincodes, the pick-up type id and the
        // remark.
        JsonObject requestObject = new RequestResponseDataUtil().addLoadPost(loginId, lastLoginTime, materialicon,
                pickUpLocation, Integer.toString(isNearBy), dropCityStr, Integer.toString(dropId), Integer.toString(selectedPartLoadMaterialId),
                quantity, PartLoadDateText, cargoTypeId, remarks, requestId, vehicleId, attachments, isPartLoad, loadType,
                pickPin, dropPin, Integer.toString(pickUpTypeId), description);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, requestObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog goes first in both callbacks so it never covers the message,
                // the next screen or a retry dialog.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                JsonObject responseObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject obj = new RequestResponseDataUtil().decryptResponse(responseObject);
                        boolean isValid = obj.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorized = obj.getBoolean("IsAuthorisedUser");
                            if (isAuthorized) {
                                boolean isSuccess = obj.getBoolean("IsSaved");
                                if (isSuccess) {

                                    // After a successful save, the part load inputs return to
                                    // defaults and the date goes back to today. cargoTypeId,
                                    // selectedPartLoadMaterialId and pickUpTypeId are left unchanged.
                                    dropCity.setText("");
                                    // After a save the part-load form goes back to empty, the date
                                    // to today and every spinner to its placeholder, so a second
                                    // post starts clean.
                                    dropPincode.setText("");
                                    destinationCityEdit.setText("");
                                    destinationPinCodeInput.setText("");
                                    Calendar cal = Calendar.getInstance();
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                                    String formattedDate = sdf.format(cal.getTime());
                                    PartLoadDate.setText(formattedDate);
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat dateSdf = new SimpleDateFormat("M d yyyy");
                                    String week = dateSdf.format(cal.getTime());
                                    PartLoadDateText = week;
                                    partLoadMaterialSpinner.setSelection(0);
                                    selectedUnitIndex = 0;
                                    vehicleSpinner.setSelection(0);
                                    dropCityValid = 0;
                                    dropId = 0;
                                    partLoadMaterialRemark.setText("");
                                    partLoadWeightSpinner.setSelection(0);
                                    // LoadPostId is read before the next screen starts so it can
                                    // go into the intent. A missing key throws, skipping
                                    // navigation, toast and time stamp, while the fields above are
                                    // already reset.
                                    loadPostId2 = obj.getInt("LoadPostId");
                                    loadTypeSpinner.setSelection(0);


                                    // PartLoadExpectedFright receives the new post's id as the
                                    // PartLoadPostingId extra.
                                    Intent i = new Intent(activity, PartLoadExpectedFright.class);
                                    i.putExtra("PartLoadPostingId",loadPostId2);
                                    startActivity(i);

                                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();

                                    // Stores the current time in milliseconds as the last load
                                    // post time.
                                    Date date = new Date();
                                    Config.prefManager.setLastLoadPostDate(date.getTime());
                                } else {
                                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView title = dialog.findViewById(R.id.dialog_info);
                    TextView head = dialog.findViewById(R.id.header);
                    head.setText(response.message() + " - " + response.code());
                    title.setText(activity.getString(R.string.error_msg));
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(v -> {
                        partPostALoadMethod();
                        dialog.dismiss();

                    });
                    cancel.setOnClickListener(v -> {
                        activity.finishAffinity();

                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView title = dialog.findViewById(R.id.dialog_info);
                TextView head = dialog.findViewById(R.id.header);
                head.setText(activity.getString(R.string.error));
                title.setText(activity.getString(R.string.error_msg));
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(v -> {
                    partPostALoadMethod();
                    dialog.dismiss();
                });
                cancel.setOnClickListener(v -> {
                    activity.finishAffinity();
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    int loadPostId;
    int pickupTypeId = 0;

    private void postALoadMethod() {
        // Sends the full-load form to AddLoadPost behind a non-cancelable progress dialog; on
        // IsSaved it resets the form, keeps the source city id and opens the expected-freight
        // dialog with it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String senderCity = cityAutoComplete.getText().toString();
        String consigneeCity = destinationCity.getText().toString();
        String originPoint = null;
        String requestById = ConfigForAPIURL.requestById;
        // vehicleNo is the displayed text of the chosen entry from R.array.nooftrucks, not a
        // position or an id.
        String vehicleNo = vehicleSpinner.getSelectedItem().toString();
        RequestResponseDataUtil reqUtil = new RequestResponseDataUtil();
        // pickupTypeId holds the truck type id from truckTypeSpinner; attachments carries the
        // week-day codes, empty unless the container option added them.
        JsonObject request = reqUtil.addLoadPost(loginId, lastLoginTime, originPoint, senderCity, Integer.toString(cityId),
                consigneeCity, Integer.toString(destinationCityId), Integer.toString(materialId), Integer.toString(pickupTypeId),
                DateText, loadWeightId, vehicleNo, requestById, loadMode, attachments, false, -1,
                null, null, null, null);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                info.setText(activity.getString(R.string.error_msg));
                Button dialogBtn = dialog.findViewById(R.id.dialog_ok);
                dialogBtn.setOnClickListener(v -> {
                    postALoadMethod();
                    dialog.dismiss();
                });
                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(v -> {
                    activity.finishAffinity();
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @SuppressLint("SetTextI18n")
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismissed first so the freight dialog or a retry dialog is not hidden behind it.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                JsonObject model = response.body();

                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil rrUtil = new RequestResponseDataUtil();
                        JSONObject res = rrUtil.decryptResponse(model);

                        boolean isValid = res.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorizedUser = res.getBoolean("IsAuthorisedUser");
                            if (!isAuthorizedUser) {
                                Config.logout(activity);
                                Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            } else {
                                boolean isSaved = res.getBoolean("IsSaved");
                                if (isSaved) {
                                    cityAutoComplete.setText("");
                                    destinationCity.setText("");
                                    // The form's date returns to today in both forms: "d/M/yyyy"
                                    // for the field and "M d yyyy" in DateText.
                                    Calendar calenderInstance = Calendar.getInstance();
                                    String getCurrentDateTime = new SimpleDateFormat("d/M/yyyy").format(calenderInstance.getTime());
                                    DateText = new SimpleDateFormat("M d yyyy").format(calenderInstance.getTime());
                                    date.setText(getCurrentDateTime);
                                    materialTypeSpinner.setSelection(0);
                                    truckTypeSpinner.setSelection(0);
                                    axleSpinner.setSelection(0);
                                    vehicleSpinner.setSelection(0);
                                    // tempCityId keeps the source id before cityId is zeroed, e.g.
                                    // 12 survives into freightDetails(12) and on to the
                                    // SourceCityId extra.
                                    int tempCityId = cityId;
                                    cityId = 0;
                                    destinationCityId = 0;
                                    attachments = new JsonArray();
                                    // loadPostId is what SaveExpectedFreightMethod later sends
                                    // with the freight, so it must be set before freightDetails
                                    // opens the dialog.
                                    loadPostId = res.getInt("LoadPostId");
                                    materialCheckBox1.setChecked(false);
                                    materialCheckBox2.setChecked(false);
                                    materialCheckBox3.setChecked(false);
                                    materialCheckBox4.setChecked(false);
                                    fridayCheck.setChecked(false);
                                    friCheckBox.setChecked(false);
                                    satCheckBox.setChecked(false);
                                    // The week-day boxes are cleared before the dialog opens;
                                    // their change handlers only act on checking, so clearing
                                    // shows no error.
                                    freightDetails(tempCityId);
                                    Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                                    Date date = new Date();
                                    Config.prefManager.setLastLoadPostDate(date.getTime());
                                } else {
                                    Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    info.setText(activity.getString(R.string.error_msg));
                    Button dialogBtn = dialog.findViewById(R.id.dialog_ok);
                    dialogBtn.setOnClickListener(v -> {
                        postALoadMethod();
                        dialog.dismiss();
                    });
                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(v -> {
                        activity.finishAffinity();
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }

    private void setDataOnFullLoadMaterialTypeSpinner() {
        // The adapter is built only while the fragment is attached (getActivity not null);
        // otherwise the lists are filled but the spinner keeps its old adapter.
        if (getActivity() != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, fullLoadMaterialTypes);
            materialTypeSpinner.setAdapter(adapter);
        }
    }
    private void setDataOnFullLoadTruckTypeSpinner() {
        // Replacing the adapter selects the first entry, the placeholder, so an earlier truck-type
        // choice is dropped.
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtNameList);
        truckTypeSpinner.setAdapter(adapter);
    }

    private void setDataOnFullLoadWeightTypeSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, fullLoadWeightTypes);
        axleSpinner.setAdapter(adapter);
    }

    private void setDataOnPartLoadMaterialSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, materialNames);
        partLoadMaterialSpinner.setAdapter(adapter);
    }
    private void setDataOnPartLoadPickupTypeSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, partLoadPickupTypes);
        cargoSpinner.setAdapter(adapter);
    }

    private void setDataOnPartLoadWeightSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, durationNames);
        partLoadWeightSpinner.setAdapter(adapter);
    }

    private void setPartLoadDate() {
        // A framework DialogFragment shown through the activity's framework fragment manager; it
        // writes the static part-load date fields.
        PartLoadFragment pLoad = new PartLoadFragment();
        pLoad.show(activity.getFragmentManager(), "Date Picker");
    }
    TextView dateLabel;
    Button cancelButton;

    /**
     * Fills cityNames and itemIds, in step, from the city list shipped with the app
     * (res/raw/cities.json, [{"Id":1,"Name":"Mumbai"}, ...]).
     */
    private void jsonCityData() {
        // New lists each time, so calling it again never duplicates cities; the two lists stay
        // index-aligned for the click handlers.
        cityNames = new ArrayList<>();
        itemIds = new ArrayList<>();
        Config.cityData(getResources(), cityNames, itemIds);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View layout = inflater.inflate(R.layout.postaload,container,false);

        // The static activity must be set first; each helper, callback and picker that runs later
        // reads it.
        PostaLoad.activity = getActivity();
        if (PostaLoad.activity != null) {
            PostaLoad.activity.setTitle(R.string.post_a_load);
        }
        // The preference manager is created here when none exists yet; every request reads the
        // login id and login time from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(PostaLoad.activity);

        TextView animatedTextView = layout.findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);
        amountLabel = layout.findViewById(R.id.kyc_link);
        amountLabel.setSelected(true);
        PostaLoad load = this;
        // load is this fragment; each listener below forwards to one of its private handler
        // methods.
        amountLabel.setOnTouchListener((view, event) -> load.onKycLinkTouch(view, event));

        // The KYC check runs only when online; otherwise a dialog whose OK retries the check
        // without testing connectivity again.
        boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            bindCheckKYCComplete();
        } else {
            final Dialog kycErrorDialog = new Dialog(PostaLoad.activity);
            kycErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            kycErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = kycErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = kycErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = kycErrorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kycErrorDialog.dismiss();
                    bindCheckKYCComplete();
                }
            });

            Button cancel_button = kycErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            kycErrorDialog.setCanceledOnTouchOutside(false);
            kycErrorDialog.setCancelable(false);
            kycErrorDialog.show();
        }
        // The city lists must exist before the dropdown adapters below are built over cityNames.
        jsonCityData();
        partLoadMaterialSpinner = (Spinner) layout.findViewById(R.id.partLoadMaterialType);
        partLoadPickupTypeError = (TextView) layout.findViewById(R.id.partLoadPickupTypeError);
        cargoSpinner = (Spinner) layout.findViewById(R.id.partLoadPickupType);
        freightLabel = (TextView) layout.findViewById(R.id.partLoadMaterialError);
        partLoadWeightError = (TextView) layout.findViewById(R.id.partLoadWeightError);
        partLoadMaterialRemark = (MaterialEditText) layout.findViewById(R.id.partLoadMaterialRemark);
        partLoadWeightSpinner = (Spinner) layout.findViewById(R.id.partLoadWeight);
        materialTypeSpinner = (Spinner) layout.findViewById(R.id.materialTypespinner);
        truckTypeSpinner = (Spinner) layout.findViewById(R.id.truckTypessSpinner);
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);

        checkErrorLabel = (TextView) layout.findViewById(R.id.loadPostWeekDaysError);

        date = (EditText) layout.findViewById(R.id.date);
        PartLoadDate = (EditText) layout.findViewById(R.id.partLoadDate);
        // Both date fields start at today, shown as "d/M/yyyy" and sent as "M d yyyy".
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("d/M/yyyy");
        String formattedDate = df.format(c.getTime());

        SimpleDateFormat loadDateDisplay = new SimpleDateFormat("M d yyyy");
        DateText = loadDateDisplay.format(c.getTime());


        date.setText(formattedDate);
        PartLoadDate.setText(formattedDate);

        PartLoadDateText = loadDateDisplay.format(c.getTime());



        loadTypeSpinner = (Spinner) layout.findViewById(R.id.partLoadRequirment);

        // Bound in week order, Sunday to Saturday; attemptLoadPost sends them as codes "1" to "7"
        // in this order.
        materialCheckBox1 = (CheckBox) layout.findViewById(R.id.chSun);
        materialCheckBox2 = (CheckBox) layout.findViewById(R.id.chMon);
        materialCheckBox3 = (CheckBox) layout.findViewById(R.id.chTue);
        materialCheckBox4 = (CheckBox) layout.findViewById(R.id.chWed);
        fridayCheck = (CheckBox) layout.findViewById(R.id.chThu);
        friCheckBox = (CheckBox) layout.findViewById(R.id.chFri);
        satCheckBox = (CheckBox) layout.findViewById(R.id.chSat);



        containerLayout = (LinearLayout) layout.findViewById(R.id.weekDaysLL);
        // The week-day section stays hidden until the container option is chosen.
        containerLayout.setVisibility(View.GONE);

        partLoadLayout = (LinearLayout) layout.findViewById(R.id.partLoadLL);
        fullLoadLayout = (LinearLayout) layout.findViewById(R.id.fullLoadLL);

        loadTypeGroup = (RadioGroup) layout.findViewById(R.id.rgLoadType);
        // Switching mode swaps the two layouts and clears the other mode's inputs.
        loadTypeGroup.setOnCheckedChangeListener(
                (group, checkedId) -> load.onLoadTypeChanged(group, checkedId));

        fullLoadRadioGroup =(RadioGroup) layout.findViewById(R.id.radioGroup);
        fullLoadRadioGroup.setOnCheckedChangeListener(
                (group, checkedId) -> load.onRadioGroupCheckedChanged(group, checkedId));

        materialCheckBox1.setOnCheckedChangeListener((buttonView, isChecked) -> load.onSundayChecked(buttonView, isChecked));
        materialCheckBox2.setOnCheckedChangeListener((buttonView, isChecked) -> load.onMondayChecked(buttonView, isChecked));

        materialCheckBox3.setOnCheckedChangeListener((buttonView, isChecked) -> load.onTuesdayChecked(buttonView, isChecked));
        materialCheckBox4.setOnCheckedChangeListener((buttonView, isChecked) -> load.onWednesdayChecked(buttonView, isChecked));
        fridayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> load.onThursdayChecked(buttonView, isChecked));
        friCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> load.onFridayChecked(buttonView, isChecked));
        satCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> load.onSaturdayChecked(buttonView, isChecked));


        loadPostMaterialError = (TextView) layout.findViewById(R.id.loadPostMaterailError);
        destinationLabel = (TextView) layout.findViewById(R.id.loadPostTruckTypeError);
        loadPostWeightError = (TextView) layout.findViewById(R.id.loadPostWeightError);
        dateLabel = (TextView) layout.findViewById(R.id.loadPostTrucksError);
        loadPostDateError = (TextView) layout.findViewById(R.id.loadPostDateError);

        dropPincode = layout.findViewById(R.id.sourcePinCode);
        dropPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked after each edit: a lookup starts whenever the text becomes six
                // characters long, e.g. on the sixth digit of "123456", and again after any later
                // edit that leaves six.
                if (s.length() == 6) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        // The flag is cleared before the request, so an earlier refusal does not
                        // linger while the new code is checked.
                        dropPincodeRequired=false;
                        BindSourcePincodeData(dropPincode.getText().toString());
                    } else {

                        // Offline: OK dismisses and looks up whatever the field holds at that
                        // moment; the cancel button is hidden.
                        final Dialog cityErrorDialog = new Dialog(PostaLoad.activity);
                        cityErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        cityErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = cityErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = cityErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = cityErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cityErrorDialog.dismiss();
                                BindSourcePincodeData(dropPincode.getText().toString());
                            }
                        });
                        Button cancel_button = cityErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        cityErrorDialog.setCanceledOnTouchOutside(false);
                        cityErrorDialog.setCancelable(false);
                        cityErrorDialog.show();
                    }



                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        destinationPinCodeInput = layout.findViewById(R.id.destinationPincode);
        destinationPinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        // Same steps as the other pincode watcher, on destinationPinCodeRetry and
                        // BindDestinationPincodeData.
                        destinationPinCodeRetry=false;
                        BindDestinationPincodeData(destinationPinCodeInput.getText().toString());
                    } else {

                        final Dialog cityErrorDialog = new Dialog(PostaLoad.activity);
                        cityErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        cityErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = cityErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = cityErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = cityErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(view -> {
                                cityErrorDialog.dismiss();
                                BindDestinationPincodeData(destinationPinCodeInput.getText().toString());
                            });
                        Button cancel_button = cityErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        cityErrorDialog.setCanceledOnTouchOutside(false);
                        cityErrorDialog.setCancelable(false);
                        cityErrorDialog.show();
                    }



                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dropCity = layout.findViewById(R.id.partLoadSourceCity);
        // AutoCompleteTextView treats a threshold of 0 as 1, so the dropdown appears from the
        // first typed character.
        dropCity.setThreshold(0);
        // The two part-load city fields share this adapter and the two full-load fields share
        // another, each filtering over cityNames.
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(PostaLoad.activity, android.R.layout.simple_expandable_list_item_1,
                cityNames);
        dropCity.setAdapter(cityAdapter);
        dropCity.setOnItemClickListener(
                (parent, view, position, id) -> load.onPartLoadSourceCityClick(parent, view, position, id));
        // The callback given here zeroes dropCityValid; attemptPartLoadPost treats a non-empty
        // field with id 0 as an invalid city.
        Config.onTextChange(dropCity, () -> dropCityValid = 0);


        destinationCityEdit = layout.findViewById(R.id.partLoadDestinationCity);
        destinationCityEdit.setThreshold(0);

        destinationCityEdit.setAdapter(cityAdapter);
        destinationCityEdit.setOnItemClickListener(
                (parent, view, position, id) -> load.onPartLoadDestinationCityClick(parent, view, position, id));
        // Zeroing dropId here makes typed text fail validation until a dropdown pick sets the id
        // again.
        Config.onTextChange(destinationCityEdit, () -> dropId = 0);


        cityAutoComplete = layout.findViewById(R.id.postaloadSourceCity);
        cityAutoComplete.setThreshold(0);
        ArrayAdapter<String> cityAdapter_ = new ArrayAdapter<>(PostaLoad.activity, android.R.layout.simple_expandable_list_item_1,
                cityNames);
        cityAutoComplete.setAdapter(cityAdapter_);
        cityAutoComplete.setOnItemClickListener(
                (parent, view, position, id) -> load.onSourceCityClick(parent, view, position, id));


        destinationCity = layout.findViewById(R.id.postaloadDestinationCity);
        destinationCity.setThreshold(0);
        destinationCity.setAdapter(cityAdapter_);
        destinationCity.setOnItemClickListener(
                (parent, view, position, id) -> load.onDestinationCityClick(parent, view, position, id));
        // Zeroing destinationCityId here makes typed text fail validation until a dropdown pick
        // sets it again.
        Config.onTextChange(destinationCity, () -> destinationCityId = 0);

        axleSpinner = (Spinner) layout.findViewById(R.id.PLWeight);
        axleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                loadPostWeightError.setVisibility(View.GONE);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        vehicleSpinner = (Spinner) layout.findViewById(R.id.PLTruckes);
        // Truck counts come from the R.array.nooftrucks resource; the selected text is sent as
        // vehicleNo.
        ArrayAdapter<String> trucksNoAdapter = new ArrayAdapter<>(PostaLoad.activity, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks));
        vehicleSpinner.setAdapter(trucksNoAdapter);
        vehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                dateLabel.setVisibility(View.GONE);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });


        cancelButton= (Button) layout.findViewById(R.id.specialButton);
        imageText= (TextView) layout.findViewById(R.id.imageText);
        addImagesView= (ImageView) layout.findViewById(R.id.addImages);
        // The add-images icon opens SpecialCasePostLoad.
        addImagesView.setOnClickListener(view -> startActivity(new Intent(PostaLoad.activity, SpecialCasePostLoad.class)));
        bottomLayout= (LinearLayout) layout.findViewById(R.id.image_container);
        detailsLayout= (LinearLayout) layout.findViewById(R.id.dimensionLL);

        // The special button only reveals the dimension and image sections.
        cancelButton.setOnClickListener(
                (view) -> load.onSpecialButtonClick(view));



        plSubmit = (Button) layout.findViewById(R.id.PSubmit);
        // Submit runs onSubmitClick; both date fields open their pickers on touch.
        plSubmit.setOnClickListener(view -> load.onSubmitClick(view));
        date.setOnTouchListener((view, event) -> load.onDateTouch(view, event));
        PartLoadDate.setOnTouchListener((view, event) -> load.onPartLoadDateTouch(view, event));

        // Each of the four startup loads checks connectivity on its own and gets its own offline
        // dialog, so up to four dialogs can stack. The requests are independent and their replies
        // may arrive in any order.
        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindMaterialData();
        } else {
            final Dialog materialErrorDialog = new Dialog(PostaLoad.activity);
            materialErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            materialErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = materialErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = materialErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = materialErrorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(view -> load.onMaterialRetryClick(materialErrorDialog, view));
            Button cancel_button = materialErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            materialErrorDialog.setCanceledOnTouchOutside(false);
            materialErrorDialog.setCancelable(false);
            materialErrorDialog.show();
        }



        // Full-load weights for axleSpinner.
        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindWeightData();
        } else {
            final Dialog axleErrorDialog = new Dialog(PostaLoad.activity);
            axleErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            axleErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = axleErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = axleErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = axleErrorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(view -> load.onWeightRetryClick(axleErrorDialog, view));
            Button cancel_button = axleErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            axleErrorDialog.setCanceledOnTouchOutside(false);
            axleErrorDialog.setCancelable(false);
            axleErrorDialog.show();
        }

        // Part-load pick-up types for cargoSpinner.
        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindPickUpData();
        } else {
            final Dialog axleErrorDialog = new Dialog(PostaLoad.activity);
            axleErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            axleErrorDialog.setContentView(R.layout.dialog_demo);

            TextView message = axleErrorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = axleErrorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = axleErrorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(view -> load.onPickUpRetryClick(axleErrorDialog, view));
            Button cancel_button = axleErrorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            axleErrorDialog.setCanceledOnTouchOutside(false);
            axleErrorDialog.setCancelable(false);
            axleErrorDialog.show();
        }

        // Part-load weights for partLoadWeightSpinner.
        isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
        if (isConnected) {
            BindPartLoadWeightData();
        } else {
            final Dialog errorDialog = new Dialog(PostaLoad.activity);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);

            TextView message = errorDialog.findViewById(R.id.dialog_info);
            TextView title_textView = errorDialog.findViewById(R.id.header);
            title_textView.setText(getString(R.string.internet_error));
            message.setText(getString(R.string.internet_error_msg));

            Button ok_button = errorDialog.findViewById(R.id.dialog_ok);
            ok_button.setOnClickListener(view -> load.onPartLoadWeightRetryClick(errorDialog, view));
            Button cancel_button = errorDialog.findViewById(R.id.dialog_cancel);
            cancel_button.setVisibility(View.GONE);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }

        materialTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // The position indexes materialIds directly, the placeholder giving 0.
                materialId=Integer.parseInt(materialIds.get(position));

                loadPostMaterialError.setVisibility(View.GONE);
                // The truck-type request runs only with both ids set: material id 3 with the
                // weight still at its placeholder clears truckTypeSpinner, and a later weight pick
                // fires the request from the weight listener.
                if(materialId!=0&&loadWeightId!=0) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        BindTruckTypeDataByMaterialAndWeight();
                    } else {
                        final Dialog truckErrorDialog = new Dialog(PostaLoad.activity);
                        truckErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        truckErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = truckErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = truckErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = truckErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(view -> {
                                truckErrorDialog.dismiss();
                                BindTruckTypeDataByMaterialAndWeight();

                            });
                        Button cancel_button = truckErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        truckErrorDialog.setCanceledOnTouchOutside(false);
                        truckErrorDialog.setCancelable(false);
                        truckErrorDialog.show();
                    }
                }
                else
                {
                    // A null adapter makes the spinner report -1, which attemptLoadPost rejects
                    // with its "<= 0" check.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        axleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // loadWeightId comes from weightIds at the same position; the rest mirrors the
                // material listener.
                loadWeightId=Integer.parseInt(weightIds.get(position));

                loadPostWeightError.setVisibility(View.GONE);
                if(materialId!=0&&loadWeightId!=0) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        BindTruckTypeDataByMaterialAndWeight();
                    } else {
                        final Dialog truckErrorDialog = new Dialog(PostaLoad.activity);
                        truckErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        truckErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = truckErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = truckErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = truckErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                truckErrorDialog.dismiss();
                                BindTruckTypeDataByMaterialAndWeight();

                            }
                        });
                        Button cancel_button = truckErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        truckErrorDialog.setCanceledOnTouchOutside(false);
                        truckErrorDialog.setCancelable(false);
                        truckErrorDialog.show();
                    }
                }
                else
                {
                    // As in the material listener, a missing material or weight clears the truck
                    // types.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                destinationLabel.setVisibility(View.GONE);
                // Position 0 stores 0 without reading the list; any other position stores the
                // truck type id in pickupTypeId, which postALoadMethod sends.
                if(position!=0)
                pickupTypeId=Integer.parseInt(truckTypeIds.get(position));
                else
                    pickupTypeId=position;
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        cargoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                // The id is stored first so that BindPartLoadMaterial sends the new value.
                pickUpTypeId=Integer.parseInt(destinationNames.get(position));
                partLoadPickupTypeError.setVisibility(View.GONE);
                // Position 0 clears the material spinner instead of requesting; its "<= 0" check
                // then fails the part-load material.
                if(position!=0) {
                    boolean isConnected = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                    if (isConnected) {
                        BindPartLoadMaterial();
                    } else {
                        final Dialog axleErrorDialog = new Dialog(PostaLoad.activity);
                        axleErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        axleErrorDialog.setContentView(R.layout.dialog_demo);

                        TextView message = axleErrorDialog.findViewById(R.id.dialog_info);
                        TextView title_textView = axleErrorDialog.findViewById(R.id.header);
                        title_textView.setText(getString(R.string.internet_error));
                        message.setText(getString(R.string.internet_error_msg));

                        Button ok_button = axleErrorDialog.findViewById(R.id.dialog_ok);
                        ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                axleErrorDialog.dismiss();
                                BindPartLoadMaterial();
                            }
                        });
                        Button cancel_button = axleErrorDialog.findViewById(R.id.dialog_cancel);
                        cancel_button.setVisibility(View.GONE);
                        axleErrorDialog.setCanceledOnTouchOutside(false);
                        axleErrorDialog.setCancelable(false);
                        axleErrorDialog.show();
                    }
                }
                else
                    {
                        partLoadMaterialSpinner.setAdapter(null);
                    }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        partLoadMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                freightLabel.setVisibility(View.GONE);
                // The position indexes loadOptions, so the placeholder gives material id 0.
                selectedPartLoadMaterialId=Integer.parseInt(loadOptions.get(position));

            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });

        partLoadWeightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                partLoadWeightError.setVisibility(View.GONE);
                // The chosen part-load weight id is kept in cargoTypeId, which partPostALoadMethod
                // sends.
                cargoTypeId =Integer.parseInt(durationIds.get(position));

            }

            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });
        ///////////////////////////////////////////// Location
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // Both use getActivity(), the same host stored in the static activity field.
        gpsTracker = new GPSTracker(getActivity());

        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            // A reading with latitude or longitude exactly 0 counts as no fix and skips the
            // lookup.
            if (latitude != 0 && longitude != 0) {
                // The geocoder blocks until it answers, so it runs on a thread of its own, and the
                // lookup that follows runs back on the main thread.
                new Thread(() -> {
                    try {
                        // Asks for at most one address.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);

                        // The geocoder may find no address for the current position
                        if (addresses != null && !addresses.isEmpty()) {
                            addresses.get(0).getAddressLine(0);
                            // Locality becomes the city name and sub-admin area the district; both
                            // stay null when no address was found, and BindCurrentCityAndDistrict
                            // is still called with them.
                            cityName = addresses.get(0).getLocality();
                            district = addresses.get(0).getSubAdminArea();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    activity.runOnUiThread(() -> {
                        boolean online = Config.checkInternetConnectionAndInternetAccess(PostaLoad.activity);
                        if (online) {
                            // The city lookup needs the network, so it gets its own offline
                            // dialog, whose OK retries with the same names.
                            BindCurrentCityAndDistrict(cityName,district);
                        } else {
                            final Dialog cityErrorDialog = new Dialog(PostaLoad.activity);
                            cityErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            cityErrorDialog.setContentView(R.layout.dialog_demo);

                            TextView message = cityErrorDialog.findViewById(R.id.dialog_info);
                            TextView title_textView = cityErrorDialog.findViewById(R.id.header);
                            title_textView.setText(activity.getString(R.string.internet_error));
                            message.setText(activity.getString(R.string.internet_error_msg));

                            Button ok_button = cityErrorDialog.findViewById(R.id.dialog_ok);
                            ok_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cityErrorDialog.dismiss();
                                    BindCurrentCityAndDistrict(cityName,district);
                                }
                            });
                            Button cancel_button = cityErrorDialog.findViewById(R.id.dialog_cancel);
                            cancel_button.setVisibility(View.GONE);
                            cityErrorDialog.setCanceledOnTouchOutside(false);
                            cityErrorDialog.setCancelable(false);
                            cityErrorDialog.show();
                        }

                    });
                }).start();
            }
        }

        return layout;
    }

    Spinner paymentModeSpinner, stateSpinner;
    Button saveButton, addButton;

    int districtPosition = -1;
    int cityPosition = -1;

    public void setDate() {
        // A framework DialogFragment shown through the activity's framework fragment manager; it
        // writes the static full-load date fields.
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Dialog shown after a saved full load. It writes the freight input, both spinners and their
     * positions into fields of the enclosing fragment, and reads loadPostId and loadMode from it.
     * cityPosition and districtPosition are not reset when a new dialog opens, so they start from
     * the last values set.
     */
    private class AddExpectedFreight extends Dialog {
        /**
         * Source city id of the saved load, forwarded as the SourceCityId extra to
         * NearByTransporterAfterLoadPost.
         */
        int sourceCityId;
        /**
         * Set by the second button for options 1 and 2: the amount is sent as an empty string and
         * the success toast is skipped.
         */
        boolean skipMessage = false;

        public AddExpectedFreight(@NonNull Context context, int sourceCityId) {
            super(context);
            this.sourceCityId = sourceCityId;
        }

        /**
         * Sends the freight for loadPostId to SaveExpectedFreight behind a non-cancelable progress
         * dialog; retries call it again with the current field values.
         */
        private void SaveExpectedFreightMethod() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            String loginUserId = Config.prefManager.getLoginId(), lastUpdateTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // cityPosition is stateSpinner's raw position and districtPosition is
            // paymentModeSpinner's position minus one.
            JsonObject requestBodyJson = requestResponseDataUtil.saveExpectedFreight(loginUserId, lastUpdateTime, loadPostId, skipMessage ? "" : freightInput.getText().toString(), cityPosition, districtPosition, loadMode, ConfigForAPIURL.requestById, "false", false, -1, null);
            // An empty FileByteArray array is added after the body is built.
            requestBodyJson.add("FileByteArray", new JsonArray());

            Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight, requestBodyJson);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject rs = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject object = new RequestResponseDataUtil().decryptResponse(rs);

                            if (object.getBoolean("IsValid")) {
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    if (object.getBoolean("IsSaved")) {
                                        // A skipped save resets the flag so a later save shows its
                                        // message again.
                                        if (skipMessage)
                                            skipMessage = false;
                                        else
                                            Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        dismiss();
                                        // On IsSaved the dialog closes and the nearby-transporter
                                        // screen opens with the source city id.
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
                        info.setText(activity.getString(R.string.error_msg));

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
                    ((TextView) d.findViewById(R.id.header)).setText(activity.getString(R.string.error));
                    info.setText(activity.getString(R.string.error_msg));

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
         * Checks before saving: the freight must be non-blank and not all zeros, a unit position
         * must exist and the payment mode must not be the first entry. As in the form validators
         * every check runs and the last failure takes focus.
         */
        private void attemptSaveQuot() {
            freightInput.setError(null);
            View focusView = null;
            boolean cancel = false;

            if (TextUtils.isEmpty(freightInput.getText().toString().trim())) {
                freightInput.setError(getText(R.string.freight_required));
                focusView = freightInput;
                cancel = true;
            } else if (freightInput.getText().toString().matches("[+-]?0*")) {
                freightInput.setError("Invalid Freight.");
                focusView = freightInput;
                cancel = true;
            }

            // cityPosition stays -1 only until stateSpinner reports a selection; the error is set
            // on the spinner's selected TextView.
            if (cityPosition < 0) {
                TextView errorText = (TextView) stateSpinner.getSelectedView();
                errorText.setError(getText(R.string.unit_required));
                focusView = stateSpinner;
                cancel = true;
            }
            // paymentModeSpinner position 0 gives -1 and fails here; position 2 gives 1 and
            // passes.
            if (districtPosition < 0) {
                TextView errorText = (TextView) paymentModeSpinner.getSelectedView();
                errorText.setError(getText(R.string.payment_mode_required));
                focusView = paymentModeSpinner;
                cancel = true;
            }

            // Online: save at once. Offline: a dialog whose OK saves without checking connectivity
            // again.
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
                    // The raw position, 0 upward, is both the validation input and the value sent.
                    cityPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Shifted by one so the first entry becomes -1, which attemptSaveQuot rejects.
                    districtPosition = position - 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The save button clears skipMessage so a save after a skipped one shows its toast and
            // sends the typed amount.
            saveButton.setOnClickListener(view -> {
                skipMessage = false;
                attemptSaveQuot();
            });

            addButton.setOnClickListener(view -> {
                // For options 1 and 2 the second button saves with no amount and no validation
                // (skipMessage true); for option 0 it only closes the dialog and opens the
                // nearby-transporter screen, and nothing is saved.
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
                    // Option 0: no request is sent; the nearby-transporter screen gets the same
                    // source city id.
                    dismiss();
                    Intent intent = new Intent(activity, NearByTransporterAfterLoadPost.class);
                    intent.putExtra("SourceCityId", sourceCityId);

                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Date picker for the part-load date. It is static, so it reaches the form only through the
     * static fields and the static activity, which onCreateView must already have set.
     */
    public static class PartLoadFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker dp = datePickerDialog.getDatePicker();
            // The minimum is the current moment, so earlier days cannot be chosen.
            dp.setMinDate(c.getTimeInMillis());       //set current date
            // The maximum is 90 days after today, so today through today plus 90 are selectable.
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
            // A pick clears the date error shared with the full-load date.
            loadPostDateError.setVisibility(View.GONE);
            // The picker month is zero-based, hence month + 1. The field first holds the request
            // form "M d yyyy", e.g. "3 5 y" for day 5 of month index 2.
            PartLoadDate.setText(month + 1 + " " + day + " " + year);
            // The request form is copied out before the field is overwritten.
            PartLoadDateText = PartLoadDate.getText().toString();
            PartLoadDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Date picker for the full-load date; static, so it writes the form through the static date,
     * DateText and loadPostDateError.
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
            // Same lower bound as PartLoadFragment: the current moment.
            dp.setMinDate(c.getTimeInMillis());       //set current date
            // The full load allows 29 days ahead, fewer than the 90 of a part load.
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
            loadPostDateError.setVisibility(View.GONE);
            // Same two-step text as PartLoadFragment: the request form first, e.g. "3 5 y" for day
            // 5 of month index 2, copied into DateText.
            date.setText(month + 1 + " " + day + " " + year);
            // The field then shows the display form, "5/3/y" in the same example.
            DateText = date.getText().toString();
            date.setText(day + "/" + (month + 1) + "/" + year);
        }
    }


}
