package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
 * Screen for editing a posted load. Its lookup lists (materials, then weights, then truck types)
 * are fetched from the server in sequence, and each list fills a spinner whose first entry is a
 * placeholder.
 */
public class EditLoadPost extends Activity {
    public static String DateText = "";
    static TextView dateErrorView;
    public static EditText date;
    ArrayList<Integer> cityIds;
    ArrayList<String> cityNames;
    String scheduleDate;
    ProgressDialog progressDialog;
    ImageButton backButton;
    Spinner materialSpinner, truckTypeSpinner, weightSpinner,truckCountSpinner;
    TextView headerLabel, truckTypeErrorText, truckTypeLabel,expectedFreightLabel;
    MaterialAutoCompleteTextView fromCityField, destinationCityView;
    int materialId;
    int loadStatus;
    int truckTypeId;
    public Button plSubmit;
    AddExpectedFreight expectedFreightDialog;
    MaterialEditText freightField;
    Spinner pickupSpinner, dropSpinner;
    Button dateButton, addFreightButton;
    int loadId;
    int fromCityId = 0;
    int toCityId = 0;
    int mode = 0;

    JsonArray freightItems = new JsonArray();

    int materialSelection = -1;
    int paymentModeIndex = -1;
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<String> weightNames = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();

    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();

    static {
        // The native library loads once when the class is first initialised, before any instance
        // exists. If it cannot be found, an UnsatisfiedLinkError is thrown and the screen never
        // opens.
        System.loadLibrary("native-lib");
    }

    /**
     * Requests the material list with the stored login id and last login time, fills materialNames
     * and materialIds, and then moves on to weights. Every failure path shows a blocking dialog
     * that either retries this call or closes the app.
     */
    private void BindMaterialData() {

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject loginRequestViewModel = new RequestResponseDataUtil().bindMaterial(loginId, lastLoginTime, false);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Materials, loginRequestViewModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failure (no response at all): offer to resend the same material
                // request or close the app.
                final Dialog dialog = new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(EditLoadPost.this.getString(R.string.error));
                text.setText(EditLoadPost.this.getString(R.string.error_msg));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindMaterialData();
                        dialog.dismiss();
                    }
                });
                Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes every activity in this task, not just this screen.
                        EditLoadPost.this.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                // Neither back nor an outside touch closes the dialog, so the user must pick retry
                // or exit and the screen is never left without its material list.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result = response.body();
                // Only exactly 200 counts as success. Any other status, including other 2xx codes,
                // shows the retry dialog.
                if (response.code() == 200) {

                    JSONObject jsonObject = null;
                    try {
                        // Fields are read only from the decoded object, never from the raw body. A
                        // missing key throws JSONException, which is only printed, so the spinner
                        // stays as it was.
                        jsonObject = new RequestResponseDataUtil().decryptResponse(result);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // Fresh lists are built on every successful response, so a retry
                                // or repeated call never appends a second copy of the items.
                                materialNames = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                JSONArray array = new JSONArray(jsonObject.getString("Result"));
                                // Index 0 is a "Select ..." placeholder with id "0", so spinner
                                // position i maps to materialIds.get(i) and id 0 means nothing has
                                // been chosen yet. Both lists must stay the same length.
                                materialNames.add("Select Material");
                                materialIds.add("0");
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject jsonObject1 = array.getJSONObject(index);
                                    materialNames.add(jsonObject1.getString("Name"));
                                    materialIds.add(jsonObject1.getString("Id"));
                                }
                                setMaterialSpinner();
                                // Weights are requested only after materials have loaded and the
                                // material spinner is set. The lookups run one after another, so a
                                // failure here stops the chain before BindWeightData().
                                if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this))
                                    BindWeightData();
                                else {
                                    final Dialog dialog = new Dialog(EditLoadPost.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                                    TextView header = (TextView) dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    text.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // OK restarts this screen so the whole load sequence
                                            // runs again from materials once the connection is
                                            // back.
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                                    // No cancel on this dialog: restarting is the only way out.
                                    cancelButton.setVisibility(View.GONE);

                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            } else {
                                // A valid reply for a user the server no longer authorises ends
                                // the session and closes the task. The message is read before the
                                // activity finishes.
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }

                        } else {
                            // IsValid false only shows the server message. Nothing is rebuilt and
                            // the weight request is not made.
                            Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    // Header shows the HTTP reason and status, for example "Not Found - 404".
                    header.setText(response.message() + " - " + response.code());
                    text.setText(EditLoadPost.this.getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMaterialData();
                            dialog.dismiss();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditLoadPost.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
    }


    /**
     * Requests the truck types allowed for the given material and weight ids and refills the truck
     * type spinner. An unauthorised user is logged out, an invalid reply only shows its message,
     * and network or HTTP errors show a retry-or-exit dialog.
     */
    private void BindTruckTypeDataByMaterialAndWeight(int materialId, int weightId) {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject loginRequestViewModel = new RequestResponseDataUtil().truckTypesByMaterialAndWeightId(loginId, lastLoginTime, materialId, weightId);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByMaterialIdAndWeightId, loginRequestViewModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry passes the current field values, not this method's arguments,
                        // so it uses whatever those fields hold when OK is pressed.
                        BindTruckTypeDataByMaterialAndWeight(EditLoadPost.this.materialId, EditLoadPost.this.loadStatus);
                        dialog.dismiss();
                    }
                });
                Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditLoadPost.this.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result = response.body();
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(result);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // New lists rather than appending, so changing material or weight
                                // replaces the previous truck types instead of mixing them.
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                JSONArray array = new JSONArray(jsonObject.getString("TruckTypes"));
                                // Same placeholder rule as materials: position 0 carries id "0",
                                // and names and ids stay index-aligned for setTruckTypeSpinner().
                                truckTypeNames.add("Select Truck Type");
                                truckTypeIds.add("0");
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject jsonObject1 = array.getJSONObject(index);
                                    truckTypeNames.add(jsonObject1.getString("Name"));
                                    truckTypeIds.add(jsonObject1.getString("Id"));
                                }
                                setTruckTypeSpinner();
                            } else {
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeDataByMaterialAndWeight(EditLoadPost.this.materialId, EditLoadPost.this.loadStatus);
                            dialog.dismiss();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditLoadPost.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }
}
