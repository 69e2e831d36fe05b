package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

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
 * Screen for posting a load to the directory: weight and truck type lists come from the server,
 * then the form is validated before submitting. The annotation silences lint's warning about the
 * static view fields below.
 */
@SuppressLint("StaticFieldLeak")
public class DirectoryLoadPostActivity extends Activity {

    Spinner weightSpinner;
    Spinner truckTypeSpinner;
    Spinner materialSpinner;
    MaterialAutoCompleteTextView destinationCityView;
    public static EditText date;
    static TextView dateErrorText;
    TextView weightError;
    TextView truckTypeError;
    TextView materialError;
    MaterialAutoCompleteTextView loadCityInput;
    /**
     * Zero means the load city text has not been matched to a known city; attemptLoadPost rejects
     * non-empty text while this is still 0.
     */
    int loadCityInvalid = 0;
    int selectedWeightId;
    int materialId;
    /**
     * Zero means no destination city was picked, so typed text alone fails validation as an
     * invalid city.
     */
    int destinationCityId = 0;

    /**
     * Parallel lists: the name at index i belongs to the id at index i. Index 0 is a placeholder
     * with id "0".
     */
    ArrayList<String> weightNames = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();

    /**
     * Same layout as the weight lists. Spinner position 0 is the placeholder, which
     * attemptLoadPost treats as nothing selected.
     */
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();

    /**
     * Reloads the truck types for a material and weight pair. Each success rebuilds the lists and
     * the spinner. An unauthorised user is logged out and the whole task is closed.
     */
    private void BindTruckTypeDataByMaterialAndWeight(int matid, int weightid){
        String userid = Config.prefManager.getLoginId();
        String authkey = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject= new RequestResponseDataUtil().truckTypesByMaterialAndWeightId(userid, authkey, matid,weightid);
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByMaterialIdAndWeightId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                int statuscode = response.code();
                JsonObject response1 = response.body();
                JSONObject jsonObj;
                if(statuscode == 200){
                    try {
                        jsonObj=new RequestResponseDataUtil().decryptResponse(response1);
                        if(jsonObj.getBoolean("IsValid")) {
                            if(jsonObj.getBoolean("IsAuthorisedUser")){
                                // New lists are made instead of adding to the old ones, so
                                // repeated loads never stack duplicate entries.
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();

                                JSONArray truckTypes = new JSONArray(jsonObj.getString("TruckTypes"));

                                // The placeholder goes in first so server items start at position
                                // 1 and names stay aligned with ids.
                                truckTypeNames.add("Select Truck Type");
                                truckTypeIds.add("0");

                                for (int i=0;i<truckTypes.length();i++){
                                    JSONObject Object = truckTypes.getJSONObject(i);
                                    truckTypeNames.add(Object.getString("Name"));
                                    truckTypeIds.add(Object.getString("Id"));
                                }

                                setTruckTypeSpinner();
                            }else {
                                Config.logout(DirectoryLoadPostActivity.this);
                                Toast.makeText(DirectoryLoadPostActivity.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                // finishAffinity closes every activity of this task below this one
                                // too, not just this screen.
                                finishAffinity();
                            }
                        }
                        else {
                            Toast.makeText(DirectoryLoadPostActivity.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        // A malformed body is only logged. The spinner keeps whatever it showed
                        // before, and no retry is offered.
                        e1.printStackTrace();
                    }
                }
                else {
                    // A non-200 status shows the HTTP message and code with a retry button.
                    final Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    info.setText(getString(R.string.error_msg));
                    Button dialog_ok_btn = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok_btn.setOnClickListener(view -> {
                        // The retry reads the materialId and selectedWeightId fields when clicked,
                        // not the matid and weightid passed to this call. A selection changed in
                        // between is what gets requested.
                        BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                        dialog.dismiss();
                    });
                    Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_btn.setOnClickListener(view -> finishAffinity());
                    // With both cancel paths turned off, the user can only retry or leave the app.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrived at all. It shows a generic error header
                // with the same retry and exit choices.
                final Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                Button dialog_ok_btn = dialog.findViewById(R.id.dialog_ok);
                dialog_ok_btn.setOnClickListener(view -> {
                    BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                    dialog.dismiss();
                });
                Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_btn.setOnClickListener(view -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }

    /**
     * Loads the weight list. The JSON layout matches the truck type call, except the array is read
     * from "Result" instead of "TruckTypes".
     */
    private void BindWeightData() {
        String userid = Config.prefManager.getLoginId();
        String authkey = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject= new RequestResponseDataUtil().bindWeight(userid, authkey,false);
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.Weights, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                int statuscode = response.code();
                JsonObject response1 = response.body();
                JSONObject jsonObj;
                if(statuscode == 200){
                    try {
                        jsonObj=new RequestResponseDataUtil().decryptResponse(response1);
                        if(jsonObj.getBoolean("IsValid")) {
                            if(jsonObj.getBoolean("IsAuthorisedUser")){
                                weightNames = new ArrayList<>();
                                weightIds = new ArrayList<>();

                                // The array arrives as a string inside the decrypted object, so it
                                // is parsed a second time.
                                JSONArray weights = new JSONArray(jsonObj.getString("Result"));
                                weightNames.add("Select Weight");
                                weightIds.add("0");

                                for (int i=0;i<weights.length();i++){
                                    JSONObject weightObject = weights.getJSONObject(i);
                                    weightNames.add(weightObject.getString("Name"));
                                    weightIds.add(weightObject.getString("Id"));
                                }
                                setWeightSpinner();
                            }else {
                                Config.logout(DirectoryLoadPostActivity.this);
                                Toast.makeText(DirectoryLoadPostActivity.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else {
                            Toast.makeText(DirectoryLoadPostActivity.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                else {
                    final Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    info.setText(getString(R.string.error_msg));
                    Button dialog_ok_btn = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindWeightData();
                            dialog.dismiss();
                        }
                    });
                    Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel_btn.setOnClickListener(view -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                Button dialog_ok_btn = dialog.findViewById(R.id.dialog_ok);
                dialog_ok_btn.setOnClickListener(view -> {
                    BindWeightData();
                    dialog.dismiss();
                });
                Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_btn.setOnClickListener(view -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }
    /**
     * Validates every field before submitting. Every failing field gets its error shown, not just
     * the first one. Focus goes to the last failing check in code order, so the load city wins
     * over the destination, and the destination wins over the spinners and date.
     */
    private void attemptLoadPost(){
        // Old text errors on the city fields are cleared so only the current problems show.
        loadCityInput.setError(null);
        destinationCityView.setError(null);

        boolean cancel =false;
        View focusView=null;

        // The date field is static, so this reads whichever view was last assigned to it.
        if (TextUtils.isEmpty(date.getText().toString())){
            dateErrorText.setVisibility(View.VISIBLE);
            dateErrorText.setText(R.string.provide_date);
            dateErrorText.setTextSize(12);
            focusView =date;
            cancel = true;
        }else if(!TextUtils.isEmpty(date.getText().toString())){
            dateErrorText.setVisibility(View.GONE);
        }

        if(weightSpinner.getSelectedItemPosition()==0){
            weightError.setVisibility(View.VISIBLE);
            weightError.setText(R.string.provide_weight);
            weightError.setTextSize(12);
            focusView=weightSpinner;
            cancel=true;
        }

        if(truckTypeSpinner.getSelectedItemPosition()==0){
            truckTypeError.setVisibility(View.VISIBLE);
            truckTypeError.setText(R.string.provide_truck_type);
            truckTypeError.setTextSize(12);
            focusView=truckTypeSpinner;
            cancel=true;
        }

        if(materialSpinner.getSelectedItemPosition()==0){
            materialError.setVisibility(View.VISIBLE);
            materialError.setText(R.string.provide_material);
            materialError.setTextSize(12);
            focusView=materialSpinner;
            cancel=true;
        }

        if (TextUtils.isEmpty(destinationCityView.getText().toString())) {
            destinationCityView.setError(getText(R.string.provide_loaction));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel =true;
        } else if (destinationCityId == 0) {
            destinationCityView.setError(getText(R.string.invalid_city));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel =true;
        }

        if (TextUtils.isEmpty(loadCityInput.getText().toString())) {
            loadCityInput.setError(getText(R.string.provide_loaction));
            loadCityInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = loadCityInput;
            cancel =true;
        } else if (loadCityInvalid == 0) {
            loadCityInput.setError(getText(R.string.invalid_city));
            loadCityInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = loadCityInput;
            cancel =true;
        }

        // focusView is always set whenever cancel is true, because every branch that sets cancel
        // also sets focusView.
        if(cancel){
            focusView.requestFocus();
        } else {
            // The post is only sent when the connectivity check passes. Otherwise the user can
            // only retry.
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                AddLoadPostOnDirectoryMethod();
            }else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.internet_error));
                info.setText(getString(R.string.internet_error_msg));
                Button dialog_ok_btn = dialog.findViewById(R.id.dialog_ok);
                dialog_ok_btn.setOnClickListener(view -> {
                    dialog.dismiss();
                    // Retrying runs the full validation again, so edits made while offline are
                    // checked again before submitting.
                    attemptLoadPost();
                });
                Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                // The cancel button is hidden, so OK is the only way out of this dialog.
                dialog_cancel_btn.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        }
    }
}
