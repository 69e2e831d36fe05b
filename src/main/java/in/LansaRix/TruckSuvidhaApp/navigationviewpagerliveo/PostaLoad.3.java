package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonObject;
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
 * Lint's static-field-leak check is silenced here; every callback in this class shows toasts,
 * dialogs and logout through this shared activity.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment {
    /**
     * The network callbacks dereference this field, so it must hold a live activity whenever a
     * response or failure arrives.
     */
    private static Activity activity;
    CheckBox checkBox;
    ProgressDialog progressDialog;
    MaterialEditText dropPincode;

    /**
     * These lists are used in pairs by index (names with ids, and for trucks names with ids and
     * icons). Any change to one must keep the others the same length.
     */
    ArrayList<String> fullLoadWeightTypes = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();
    ArrayList<String> districtNameList = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<Integer> truckIcons = new ArrayList<>();
    ArrayList<String> loadOptions = new ArrayList<>();
    ArrayList<String> destinationNames = new ArrayList<>();

    int materialId = 0;
    int loadWeightId = 0;
    boolean dropPincodeRequired = false;



    /**
     * Asks the server whether the pin code exists and sets dropPincodeRequired from the answer.
     * The result arrives asynchronously, so the flag is stale until the callback runs.
     */
    private void BindSourcePincodeData(final String pinCode) {
        String uid = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject = new RequestResponseDataUtil().bindPinCode(uid, loginTime, pinCode);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsPinCodeExistforPartLoad, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // With Retrofit the body is null for non-2xx codes, so it is used only inside the
                // 200 branch.
                JsonObject responseJsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject outputObject = new RequestResponseDataUtil().decryptResponse(responseJsonObject);

                        if (outputObject.getBoolean("IsValid")) {
                            if (outputObject.getBoolean("IsAuthorisedUser")) {
                                if (outputObject.getBoolean("IsPincodeExist")) {
                                    // The flag is updated only on a valid, authorised reply. On
                                    // any other outcome it keeps its previous value.
                                    dropPincodeRequired = false;
                                } else {
                                    dropPincodeRequired = true;
                                    // When the pincode is unknown the error is shown on the drop
                                    // field and focus moves there, so the user sees it at once.
                                    dropPincode.setError(getText(R.string.pincode_not_exist));
                                    dropPincode.setErrorColor(Color.parseColor("#CC0000"));
                                    dropPincode.requestFocus();
                                }
                            } else {
                                // An unauthorised reply ends the session. The toast uses the
                                // server's message, and finishAffinity closes every activity in
                                // this task.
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
                    // For a non-200 reply the header shows the HTTP message and code, for example
                    // "Not Found - 404".
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));
                    Button yes = (Button) dialog.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(v -> {
                        // Retry sends a new request with the same pin code and freshly read login
                        // data. No retry limit exists, so the dialog can reappear each time.
                        BindSourcePincodeData(pinCode);
                        dialog.dismiss();
                    });
                    Button no = (Button) dialog.findViewById(R.id.dialog_cancel);
                    // Cancel closes the whole task rather than just the dialog.
                    no.setOnClickListener(v -> activity.finishAffinity());
                    // Back and outside touches are both disabled, so the dialog closes only
                    // through Retry or Cancel.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Runs when no HTTP response was obtained, such as a network error, so a generic
                // header is shown in place of a status code.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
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
     * Loads truck types allowed for the current material and weight ids into the full-load truck
     * type spinner.
     */
    private void BindTruckTypeDataByMaterialAndWeight() {
        String uid = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();

        // Reads materialId and loadWeightId at call time, so they must already hold the chosen
        // ids. Each is 0 until set.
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
                                // The lists are replaced with new instances rather than cleared,
                                // and the spinner setup below reads these fields only after all
                                // three are rebuilt.
                                districtNameList = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                truckIcons = new ArrayList<>();
                                // TruckTypes arrives as a JSON string and is parsed again into an
                                // array. A non-array value throws and falls to the catch below.
                                JSONArray resultArray = new JSONArray(outputObject.getString("TruckTypes"));
                                // Position 0 is a placeholder in all three lists so they stay
                                // index-aligned with the spinner. With two truck types from the
                                // server, each list holds 3 entries and position 1 is the first
                                // server entry.
                                districtNameList.add("Select Truck Type");
                                // The placeholder id "0" marks the unselected position and matches
                                // the default of 0 in the id fields.
                                truckTypeIds.add("0");
                                truckIcons.add(R.drawable.canter_jumbo);
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object = resultArray.getJSONObject(i);
                                    districtNameList.add(object.getString("Name"));
                                    truckTypeIds.add(object.getString("Id"));
                                    truckIcons.add(R.drawable.canter_jumbo);
                                }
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
                    text.setText(getString(R.string.error_msg));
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
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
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
     * Loads the weight options into the full-load weight spinner, each weight name paired with its
     * id.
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
                                // Weights come under the "Result" key, unlike the truck call,
                                // which uses "TruckTypes".
                                JSONArray resultArray = new JSONArray(outputObject.getString("Result"));
                                // Same placeholder scheme as the truck list: "Select" with id "0"
                                // at index 0, so server weight i sits at index i + 1 in both
                                // lists.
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
                    text.setText(getString(R.string.error_msg));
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
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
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

}
