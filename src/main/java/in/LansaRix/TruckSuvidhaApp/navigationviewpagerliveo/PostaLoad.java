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

/**
 * The lint suppression covers the static View fields and the static activity below; they are
 * shared across every instance of this fragment.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment
{

    public static String DateText = "";
    static TextView statusLabel;
    public static EditText PartLoadDate;
    public static String PartLoadDateText = "";
    public static EditText date;
    private static Activity activity;

    TextView sourceLabel;
    TextView destinationLabel;
    Spinner loadTypeSpinner;
    TextView materialLabel;
    Button freightButton;
    TextView weightLabel;
    TextView freightLabel;
    MaterialAutoCompleteTextView sourceCity;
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
    int materialId;
    AddExpectedFreight addExpectedFreight;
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
    ArrayList<Integer> itemIds;
    ArrayList<String> itemNames;
    TextView checkErrorLabel;
    LinearLayout bottomLayout;
    LinearLayout checkboxLayout;
    MaterialEditText partLoadSourcePincode;
    MaterialEditText destinationPincode;
    public Button plSubmit;
    MaterialAutoCompleteTextView partLoadSourceCity;
    MaterialAutoCompleteTextView partLoadDestinationCity;
    Spinner partLoadMaterialSpinner;
    Spinner fullLoadMaterialSpinner;
    Spinner partLoadWeightSpinner;
    Spinner weightSpinner;
    int pickUpTypeId;
    Spinner vehicleTypeSpinner;
    int selectedPartLoadMaterialId;
    Spinner bodyTypeSpinner;
    MaterialEditText partLoadMaterialRemark;
    TextView partLoadSourceLabel;
    Spinner unitSpinner;
    TextView partLoadDestinationLabel;
    int selectedUnitId;
    TextView partLoadDateLabel;
    boolean dateEnabled = true;
    ArrayList<String> fullLoadMaterialTypes = new ArrayList<>();
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<Integer> materialIcons = new ArrayList<>();
    ArrayList<String> truckTypes = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> truckSizes = new ArrayList<>();
    ArrayList<String> truckSizeIds = new ArrayList<>();
    ArrayList<Integer> partLoadMaterialIcons = new ArrayList<>();
    ArrayList<String> partLoadMaterialTypes = new ArrayList<>();
    ArrayList<String> partLoadMaterialIds = new ArrayList<>();
    ArrayList<String> weights = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();
    ArrayList<String> units = new ArrayList<>();
    ArrayList<String> unitIds = new ArrayList<>();
    int cityId = 0;
    int destinationCityId = 0;
    int partLoadSourceCityId = 0;
    int partLoadDestinationCityId = 0;
    int truckTypeId = 0;
    int truckSizeId = 0;
    int weightId = 0;
    int unitId = 0;
    /**
     * -1 lies outside every list index, so it means no choice has been made yet.
     */
    int selectedFullLoadIndex = -1;
    int selectedPartLoadIndex = -1;
    JsonArray selectedTrucks = new JsonArray();
    boolean firstLoad = true;
    boolean isPartLoad = false;
    boolean sourcePinCodeError = false;
    boolean pinCodeError = false;


    static
    {
        // Runs once, when the class is first loaded, before any instance exists. The native
        // library must be packaged for this ABI or loading the class fails.
        System.loadLibrary("native-lib");
        // Starts as null. Every network callback below uses it for toasts, dialogs and
        // finishAffinity, so it must be set before any request completes.
        activity = null;
    }



    /**
     * Sends the geocoded city and district names to the server and fills sourceCity and cityId
     * from the ids it returns. An id of "0" means the server does not know that name.
     */
    private void BindCurrentCityAndDistrict(String CityName, String DistrictName) {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject obj = new RequestResponseDataUtil().currentCityAndDistrict(loginId, lastLoginTime, CityName, DistrictName);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.CityDistrictIdByCityDistrictName, obj);

        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject resObj = response.body();
                // Only exactly 200 is treated as success; any other code, including other 2xx
                // codes, opens the retry dialog.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resObj);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                String currentCityID = jsonObject.getString("CityId");
                                String currentDistrictID = jsonObject.getString("DistrictId");

                                // Prefer the city; fall back to the district when no city id is known
                                if (!currentCityID.matches("0") && !currentDistrictID.matches("0")) {
                                    // matches() tests the whole string as a regex, so only the
                                    // exact text "0" counts as unknown; "00" would be parsed as an
                                    // id.
                                    cityId = Integer.parseInt(currentCityID);
                                    sourceCity.setText(CityName);
                                } else if (!currentCityID.matches("0")) {
                                    cityId = Integer.parseInt(currentCityID);
                                    sourceCity.setText(CityName);
                                } else {
                                    // With both ids "0", cityId and the text field keep their
                                    // earlier values and nothing is shown to the user.
                                    if (currentDistrictID.matches("0")) {
                                        return;
                                    } else {
                                        // cityId then holds a district id. For example, CityId "0"
                                        // and DistrictId "45" give cityId = 45 and show the
                                        // district name.
                                        cityId = Integer.parseInt(currentDistrictID);
                                        sourceCity.setText(DistrictName);
                                    }
                                }

                            } else {
                                // The user is no longer authorised: clear the login, show the
                                // server message while the activity is still alive, then close
                                // every activity in the task.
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
                    // Shows the HTTP reason phrase and code, for example "Not Found - 404".
                    header.setText(response.message() + " - " + response.code());
                    output.setText(getString(R.string.error_msg));

                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    // Retrying reissues the same request with the same names. Each failure adds
                    // another dialog and another request, with no limit.
                    dialogButton.setOnClickListener(v -> {
                        BindCurrentCityAndDistrict(CityName, DistrictName);
                        dialog.dismiss();
                    });

                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    // Cancel closes the whole task, not just this screen.
                    dialogCancel.setOnClickListener(v -> activity.finishAffinity());

                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog can't be dismissed by Back or an outside touch, so the user must
                    // choose between retry and quit.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // The request never reached a response (no network, timeout, parse failure), so
                // there is no code to show and a generic header is used.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView output = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                output.setText(getString(R.string.error_msg));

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
     * answer in pinCodeError.
     */
    private void BindDestinationPincodeData(String PinCode) {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject obj = new RequestResponseDataUtil().bindPinCode(loginId, lastLoginTime, PinCode);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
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
                                // below then only logs it, and pinCodeError keeps its previous
                                // value.
                                boolean IsPinCodeExist = jsonObject.getBoolean("IsPincodeExist");
                                if (!IsPinCodeExist) {
                                    // The flag stays true until a later check of some pincode
                                    // succeeds. Invalid or unauthorised responses leave it as it
                                    // was.
                                    pinCodeError = true;
                                    destinationPincode.setError(getText(R.string.pincode_not_exist));
                                    destinationPincode.setErrorColor(Color.parseColor("#CC0000"));
                                    destinationPincode.requestFocus();
                                } else {
                                    pinCodeError = false;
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
                        e.printStackTrace();
                    }
                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView output = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    output.setText(getString(R.string.error_msg));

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
                header.setText(getString(R.string.error));
                output.setText(getString(R.string.error_msg));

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
     * Loads the full-load material list and rebuilds the three parallel lists behind the material
     * spinner.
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
                                // New lists replace the old ones instead of being appended to, so
                                // a retry or repeat call does not duplicate entries.
                                fullLoadMaterialTypes = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                materialIcons = new ArrayList<>();

                                JSONArray result = new JSONArray(jsonObject.getString("Result"));

                                // Index 0 is a placeholder with id "0" and the generic icon. It
                                // keeps position i in fullLoadMaterialTypes, materialIds and
                                // materialIcons pointing at the same material, and lets id "0"
                                // mean nothing selected.
                                fullLoadMaterialTypes.add("Select Material");
                                materialIds.add("0");
                                materialIcons.add(R.drawable.materials);

                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject json = result.getJSONObject(i);
                                    fullLoadMaterialTypes.add(json.getString("Name"));

                                    // Matching is by substring, case-sensitive, and the first
                                    // match wins. "Cement Bags" gets the cement icon, "cement"
                                    // gets the generic one, and a name containing both "Cement"
                                    // and "Container" gets the cement icon.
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

                                    // Each of the three lists gets exactly one entry per result
                                    // item. A missing "Id" throws after the name and icon were
                                    // added, which leaves the lists unequal in length.
                                    materialIds.add(json.getString("Id"));
                                }

                                // The spinner is refreshed only after the whole array has parsed.
                                // On a JSONException it keeps showing the earlier data, while the
                                // fields may hold a partial set.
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
                    output.setText(getString(R.string.error_msg));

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
                header.setText(getString(R.string.error));
                output.setText(getString(R.string.error_msg));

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


}
