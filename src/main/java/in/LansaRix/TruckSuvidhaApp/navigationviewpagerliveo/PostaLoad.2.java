package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonObject;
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
 * The lint warning is suppressed because the Activity is kept in a static field that outlives any
 * one fragment instance.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment {
    /**
     * Every callback below uses this shared Activity for dialogs, toasts, logout and
     * finishAffinity(), so it must be set before any request is sent.
     */
    private static Activity activity;
    /**
     * Parallel to loadOptions: materialNames.get(i) is shown and loadOptions.get(i) is its id.
     * Index 0 is always the "Select" / "0" placeholder.
     */
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> loadOptions = new ArrayList<>();

    /**
     * Parallel to durationIds and filled from the weights response. Index 0 is the "Select" / "0"
     * placeholder.
     */
    ArrayList<String> durationNames = new ArrayList<>();
    ArrayList<String> durationIds = new ArrayList<>();

    /**
     * Parallel to destinationNames, which holds the pickup type ids. For a response
     * [{"Id":"3","Name":"Door"}] the lists become ["Select","Door"] and ["0","3"].
     */
    ArrayList<String> partLoadPickupTypes = new ArrayList<>();
    ArrayList<String> destinationNames = new ArrayList<>();

    ArrayList<String> fullLoadWeightTypes = new ArrayList<>();


    /**
     * Sent with the material request, so it must hold the chosen pickup type before
     * BindPartLoadMaterial() runs.
     */
    int pickUpTypeId;
    ProgressDialog progressDialog;
    RadioGroup loadTypeGroup;
    CheckBox partLoadCheckBox;

    /**
     * Loads the pickup types, rebuilds the two parallel lists and refreshes the spinner. On an
     * HTTP error or a failed call, a blocking dialog offers a retry or an exit.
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
                // Only HTTP 200 is decrypted. Any other code goes to the retry dialog, including
                // other 2xx codes.
                if (status == 200){
                    try {
                        JSONObject _DecryptedResponse = new RequestResponseDataUtil().decryptResponse(_Response);
                        // The body is checked at two levels. If IsValid is false, only the server
                        // message is shown and the lists stay as they were.
                        if (_DecryptedResponse.getBoolean("IsValid")) {
                            // If the session is rejected, the user is logged out, the message is
                            // shown and every activity in the task is closed.
                            if(_DecryptedResponse.getBoolean("IsAuthorisedUser")){
                                // Fresh lists are used so that a retry or a repeat call never
                                // appends a second "Select" or duplicate entries.
                                partLoadPickupTypes = new ArrayList<>();
                                destinationNames = new ArrayList<>();
                                // "PickUp" is read as a string and parsed as a second step into an
                                // array.
                                JSONArray _PickUpType = new JSONArray(_DecryptedResponse.getString("PickUp"));
                                partLoadPickupTypes.add("Select");
                                // The placeholder id "0" keeps both lists the same length as the
                                // spinner entries, so position i maps to id i.
                                destinationNames.add("0");
                                for(int i = 0; i < _PickUpType.length(); i++) {
                                    JSONObject obj = _PickUpType.getJSONObject(i);
                                    partLoadPickupTypes.add(obj.getString("Name"));
                                    destinationNames.add(obj.getString("Id"));
                                }
                                // The spinner is refreshed only after both lists are complete.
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
                    // The header shows the HTTP status, for example "Not Found - 404". The body
                    // text is the generic error message.
                    Dialog _Dialog = new Dialog(activity);
                    _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    _Dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                    TextView dialog_header  = _Dialog.findViewById(R.id.header);
                    dialog_header.setText(response.message()+" - "+response.code());
                    dialog_info.setText(getString(R.string.error_msg));

                    Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                    // OK sends the same request again and closes this dialog. There is no limit on
                    // the number of retries.
                    _Button.setOnClickListener(v -> {
                        BindPickUpData();
                        _Dialog.dismiss();
                    });
                    Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                    // Cancel exits the whole task rather than only this screen.
                    _cancel.setOnClickListener(v -> activity.finishAffinity());

                    // Back and outside touches are blocked, so the user has to choose between
                    // retry and exit.
                    _Dialog.setCanceledOnTouchOutside(false);
                    _Dialog.setCancelable(false);
                    _Dialog.show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrived at all, so only the generic error header
                // is shown. The retry and exit choices are the same as above.
                Dialog _Dialog = new Dialog(activity);
                _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _Dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info  = _Dialog.findViewById(R.id.dialog_info);
                TextView dialog_header  = _Dialog.findViewById(R.id.header);

                dialog_header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));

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
     * Loads the materials for pickUpTypeId into materialNames / loadOptions and refreshes the
     * material spinner. It follows the same status, validity and session rules as
     * BindPickUpData().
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
                        // The raw body is decrypted before any field is read.
                        JSONObject _DecryptedResponse = new RequestResponseDataUtil().decryptResponse(_Response);

                        if (_DecryptedResponse.getBoolean("IsValid")) {
                            if(_DecryptedResponse.getBoolean("IsAuthorisedUser")){
                                // Replaced rather than appended to, so calling this again after
                                // the pickup type changes leaves only the new type's materials.
                                materialNames = new ArrayList<>();
                                loadOptions = new ArrayList<>();
                                // The materials come from the "TruckType" field as a string, which
                                // is parsed into an array.
                                JSONArray _JsonTruckTypes = new JSONArray(_DecryptedResponse.getString("TruckType"));
                                materialNames.add("Select");
                                loadOptions.add("0");
                                for(int i = 0; i < _JsonTruckTypes.length(); i++) {
                                    JSONObject obj = _JsonTruckTypes.getJSONObject(i);
                                    materialNames.add(obj.getString("Name"));
                                    loadOptions.add(obj.getString("Id"));
                                }
                                // Called only after both lists are filled in the same order.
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
                    dialog_info.setText(getString(R.string.error_msg));

                    Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                    _Button.setOnClickListener(v -> {
                        // The retry reads the current pickUpTypeId, which may have changed since
                        // the first request.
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

                dialog_header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));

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
     * Loads the weight options into durationNames / durationIds and refreshes the weight spinner.
     * It follows the same status, validity and session rules as the other loaders.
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
                                // The options come from the "Result" field as a string, which is
                                // parsed into an array.
                                JSONArray _Result = new JSONArray(_DecryptedResponse.getString("Result"));
                                durationNames.add("Select");
                                // The placeholder id "0" lines up with "Select" at index 0.
                                durationIds.add("0");
                                for(int i = 0; i < _Result.length(); i++) {
                                    JSONObject obj = _Result.getJSONObject(i);
                                    durationNames.add(obj.getString("Name"));
                                    durationIds.add(obj.getString("Id"));
                                }
                                // The spinner is refreshed only after a complete parse. A
                                // JSONException skips this step.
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
                    dialog_info.setText(getString(R.string.error_msg));

                    Button _Button = _Dialog.findViewById(R.id.dialog_ok);
                    _Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries the weight request. The dialog is dismissed after the new
                            // call has been queued.
                            BindPartLoadWeightData();
                            _Dialog.dismiss();
                        }
                    });
                    Button _cancel = _Dialog.findViewById(R.id.dialog_cancel);
                    _cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Exits the whole task, as in the other loaders.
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

                dialog_header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));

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

}
