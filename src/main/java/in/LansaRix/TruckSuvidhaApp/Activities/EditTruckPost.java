package in.LansaRix.TruckSuvidhaApp.Activities;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for editing a truck post. The weight and truck-type spinners are filled from the server,
 * and each request is built from the stored login id and last login time.
 */
public class EditTruckPost extends Activity {
    public static String DateText = "";
    static TextView dateError;
    public static EditText date;
    TextView dateLabel;
    String postId;
    ProgressDialog progressDialog;
    ImageButton dateBtn;
    RadioGroup radioGroup;
    LinearLayout linearLayout;
    TextView weightError;
    TextView truckTypeError;
    MaterialAutoCompleteTextView sourcelocationEditText;
    MaterialAutoCompleteTextView destinationCityEditText;
    MaterialEditText ownerNameTxt;
    MaterialEditText driverNameTxt;
    MaterialEditText amountTxt;
    MaterialEditText vehicleNoTxt;
    MaterialEditText phoneNumberTxt;
    Spinner weightSpinner;
    Spinner truckTypeSpinner;
    CheckBox day1;
    CheckBox day2;
    CheckBox day3;
    CheckBox day4;
    CheckBox day5;
    CheckBox day6;
    CheckBox day7;
    int selectedWeightId;
    int selectedTruckTypeId;
    int recurringType = 0;
    int fromCity = 0;
    int toCity = 0;
    ArrayList<Integer> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    JsonArray jsonArray = new JsonArray();
    boolean isFirstTime = true;
    boolean isLoaded = false;
    ArrayList<String> weightNames = new ArrayList<>();
    ArrayList<String> weightId = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeId = new ArrayList<>();

    static {
        // Runs once, when the class is first loaded and before any instance exists. If the library
        // is missing, that class load fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Loads the truck types for the given weight and rebuilds the truck-type spinner. Retries from
     * the error dialog send the current selectedWeightId field, not this argument.
     */
    private void BindTruckTypeDataByWeightId(int weightId) {
        String loginId = Config.prefManager.getLoginId();
        String DateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().truckTypesByWeightId(loginId, DateTime, weightId);

        Call<JsonObject> call2 = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByWeightId, jsonObject);
        call2.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject mainJsonObject = response.body();
                int statusCode = response.code();
                // Only a 200 response is decrypted. Any other code falls through to the retry
                // dialog.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(mainJsonObject);
                        // IsValid is checked before IsAuthorisedUser. An invalid request only
                        // shows the server message and keeps the user on this screen.
                        boolean isValid = jsonObjectResponse.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = jsonObjectResponse.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                // New lists are assigned instead of clearing the old ones. A
                                // failed or invalid response therefore leaves the previous truck
                                // types in place.
                                truckTypeNames = new ArrayList<>();
                                truckTypeId = new ArrayList<>();
                                // This endpoint returns its list under "TruckType", while the
                                // weights endpoint uses "Result".
                                JSONArray jsonArray = new JSONArray(jsonObjectResponse.getString("TruckType"));

                                // The placeholder at index 0 with id "0" keeps names and ids
                                // index-aligned with spinner positions. If the server returns 3
                                // types, both lists hold 4 entries, and position 2 maps to the
                                // second server entry.
                                truckTypeNames.add("Select Truck Type");
                                truckTypeId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    truckTypeNames.add(jsonObject1.getString("Name"));
                                    truckTypeId.add(jsonObject1.getString("Id"));
                                }

                                setTruckTypeSpinner();
                            } else {


                                // A user the server does not authorise is logged out, and
                                // finishAffinity closes every activity in this task, not just this
                                // screen.
                                Config.logout(EditTruckPost.this);
                                Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();

                                finishAffinity();
                            }

                        } else {
                            Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged. No dialog appears and the spinner
                        // keeps its earlier contents.
                        e.printStackTrace();
                    }

                } else {
                    // An HTTP error shows a dialog titled with the status text and code. It cannot
                    // be dismissed by touch or back, so the user must either retry or leave the
                    // task.
                    final Dialog dialog = new Dialog(EditTruckPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView dialog_title = dialog.findViewById(R.id.header);

                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));

                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(v -> {
                        // The retry starts a new request before this dialog closes. A repeated
                        // failure opens a fresh dialog.
                        BindTruckTypeDataByWeightId(selectedWeightId);
                        dialog.dismiss();
                    });
                    Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);

                    dialog_cancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A network or conversion failure shows the same retry dialog, but with a generic
                // title because there is no HTTP status.
                final Dialog dialog = new Dialog(EditTruckPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));


                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(v -> {
                    BindTruckTypeDataByWeightId(selectedWeightId);
                    dialog.dismiss();
                });
                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }


    /**
     * Loads the weight list and rebuilds the weight spinner. It follows the same validity,
     * authorisation and retry rules as the truck-type request.
     */
    private void BindWeightData() {
        String loginId = Config.prefManager.getLoginId();
        String DateTime = Config.prefManager.getLastLoginTime();
        // The third argument is passed as false here.
        JsonObject jsonObject = new RequestResponseDataUtil().bindWeight(loginId, DateTime, false);

        Call<JsonObject> call2 = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.Weights, jsonObject);
        call2.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject mainJsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(mainJsonObject);
                        boolean isValid = jsonObjectResponse.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = jsonObjectResponse.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                weightNames = new ArrayList<>();
                                weightId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObjectResponse.getString("Result"));

                                // Index 0 is the "Select Weight" placeholder with id "0". Real
                                // weights start at index 1, so the spinner position can index
                                // weightId directly.
                                weightNames.add("Select Weight");
                                weightId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    weightNames.add(jsonObject1.getString("Name"));
                                    weightId.add(jsonObject1.getString("Id"));
                                }
                                setWeightSpinner();
                            } else {

                                // Logging out before finishAffinity clears the session before the
                                // task's activities are closed.
                                Config.logout(EditTruckPost.this);
                                Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(EditTruckPost.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are swallowed, so the weight spinner stays as it was.
                        e.printStackTrace();
                    }

                } else {
                    // Non-200 responses offer a retry of the whole weight request. Cancel closes
                    // the task.
                    final Dialog dialog = new Dialog(EditTruckPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView dialog_title = dialog.findViewById(R.id.header);

                    dialog_title.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));


                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(v -> {
                        BindWeightData();
                        dialog.dismiss();
                    });
                    Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();


                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A transport failure offers the same retry, with a generic error title.
                final Dialog dialog = new Dialog(EditTruckPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView dialog_title = dialog.findViewById(R.id.header);
                dialog_title.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));

                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(v -> {
                    BindWeightData();
                    dialog.dismiss();
                });
                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }

}
