package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
 * Screen that collects weight, material and city, and sends them through
 * saveLoadPostSMSAgainstTruckPost. Its truck type, weight and material lists are loaded from the
 * server.
 */
public class TruckBoardSMS extends Activity {

    Button postButton;
    Button clearButton;
    EditText fromCityInput;
    EditText contactEditText;
    int loadCount;
    int materialId;
    int priority;
    int cityId;
    String truckBoardDate;
    ProgressDialog progressDialog;

    TextView destinationsText;
    TextView truckTypeErrorView;
    TextView weightErrorView;
    TextView materialErrorView;
    static {
        // Runs once when the class is loaded, before any instance exists. If the library is
        // missing, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    MaterialAutoCompleteTextView cityAutoComplete;
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<Integer> materialIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    Spinner truckTypeSpinner;
    Spinner materialSpinner;
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> materialNames2 = new ArrayList<>();
    ArrayList<String> materialIds2 = new ArrayList<>();
    Spinner weightSpinner;
    ArrayList<String> weightNames = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();

    private void BindTruckTypeData() {
        // Every request carries the stored login id and last login time, which the server uses to
        // decide IsAuthorisedUser.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindTruckType(loginId, lastLoginTime);
        CallApiInterface service = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = service.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            // Retrofit on Android delivers these callbacks on the main thread, so views and
            // dialogs can be touched directly.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives a null body for non-2xx codes, so the body is only read inside
                // the 200 branch.
                JsonObject jsonObject = response.body();
                // Only 200 counts as success. Any other code shows the retry dialog with the HTTP
                // message and code.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        // getBoolean and getString throw JSONException when a key is missing. The
                        // catch below only logs it, and the spinner keeps its previous items.
                        boolean IsValid = jsonObject1.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // New lists are built on every reply, so a retry never stacks
                                // duplicate rows. The spinner has to be handed the new lists
                                // afterwards.
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                JSONArray resultArray = new JSONArray(jsonObject1.getString("Result"));
                                // The placeholder at index 0 keeps names and ids in step, so
                                // spinner position i maps to truckTypeIds.get(i).
                                truckTypeNames.add("Select Truck Type");
                                truckTypeIds.add("0");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object1 = resultArray.getJSONObject(i);
                                    truckTypeNames.add(object1.getString("Name"));
                                    truckTypeIds.add(object1.getString("Id"));
                                }
                                setTruckTypeSpinner();
                            } else {
                                Config.logout(TruckBoardSMS.this);
                                Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: a modal dialog that neither an outside touch nor back can
                    // close. OK repeats the whole request and cancel closes the task.
                    final Dialog d = new Dialog(TruckBoardSMS.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                    TextView header = (TextView) d.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    Button yes = (Button) d.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each retry builds a fresh request, reading the login values from
                            // preferences again.
                            BindTruckTypeData();
                            d.dismiss();
                        }
                    });
                    Button cancel = (Button) d.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);
                    d.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure has no HTTP code, so the generic error title is used. The
                // choices match the non-200 dialog.
                final Dialog d = new Dialog(TruckBoardSMS.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                TextView header = (TextView) d.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                Button yes = (Button) d.findViewById(R.id.dialog_ok);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindTruckTypeData();
                        d.dismiss();
                    }
                });
                Button cancel = (Button) d.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.show();
            }
        });
    }

    private void BindWeightData() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // Same request and reply flow as the truck type load, but for the weight list.
        JsonObject jsonObject = new RequestResponseDataUtil().bindWeight(loginId, lastLoginTime, false);
        CallApiInterface service = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = service.SendRequestJsonWithBody(ConfigForAPIURL.Weights, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        boolean IsValid = jsonObject1.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                weightNames = new ArrayList<>();
                                weightIds = new ArrayList<>();
                                JSONArray resultArray = new JSONArray(jsonObject1.getString("Result"));
                                // "Select" with id "0" is the row that attemptLoadPost rejects at
                                // position 0.
                                weightNames.add("Select");
                                weightIds.add("0");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object1 = resultArray.getJSONObject(i);
                                    weightNames.add(object1.getString("Name"));
                                    weightIds.add(object1.getString("Id"));
                                }
                                setweightSpinner();
                            } else {
                                Config.logout(TruckBoardSMS.this);
                                Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog d = new Dialog(TruckBoardSMS.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                    TextView header = (TextView) d.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    Button yes = (Button) d.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindWeightData();
                            d.dismiss();
                        }
                    });
                    Button cancel = (Button) d.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);
                    d.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog d = new Dialog(TruckBoardSMS.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                TextView header = (TextView) d.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                Button yes = (Button) d.findViewById(R.id.dialog_ok);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindWeightData();
                        d.dismiss();
                    }
                });
                Button cancel = (Button) d.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.show();
            }
        });
    }

    /**
     * The parameter is final so the retry handlers below can capture it and repeat the call for
     * the same truck type.
     */
    final void MaterialByTruckTypeId(final int truckTypeId) {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().materialsByTruckTypeId(loginId, lastLoginTime, truckTypeId);
        CallApiInterface service = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = service.SendRequestJsonWithBody(ConfigForAPIURL.MaterialsByTruckTypeId, jsonObject);

        // Fills the material list for the chosen truck type; retries with the same id on error
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        boolean IsValid = jsonObject1.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                materialNames = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                JSONArray resultArray = new JSONArray(jsonObject1.getString("Result"));
                                materialNames.add("Select");
                                // Material ids are kept as Integer, unlike the String ids of truck
                                // types and weights. 0 marks the placeholder.
                                materialIds.add(0);
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object1 = resultArray.getJSONObject(i);
                                    materialNames.add(object1.getString("Name"));
                                    materialIds.add(object1.getInt("Id"));
                                }
                                // Setting a new adapter puts the material spinner back at position
                                // 0, so every truck type reload clears the earlier material
                                // choice.
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(TruckBoardSMS.this,
                                        android.R.layout.simple_spinner_dropdown_item, materialNames);
                                materialSpinner.setAdapter(adapter);
                            } else {
                                Config.logout(TruckBoardSMS.this);
                                Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog d = new Dialog(TruckBoardSMS.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                    TextView header = (TextView) d.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    Button yes = (Button) d.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry reuses the captured truckTypeId, so it reloads materials
                            // for the type that failed and not for the current selection.
                            MaterialByTruckTypeId(truckTypeId);
                            d.dismiss();
                        }
                    });
                    Button cancel = (Button) d.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);
                    d.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog d = new Dialog(TruckBoardSMS.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                TextView header = (TextView) d.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                Button yes = (Button) d.findViewById(R.id.dialog_ok);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialByTruckTypeId(truckTypeId);
                        d.dismiss();
                    }
                });
                Button cancel = (Button) d.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.show();
            }
        });
    }

    private void attemptLoadPost() {
        // Clears any city error from an earlier attempt so that only current failures are shown.
        cityAutoComplete.setError(null);
        boolean cancel = false;
        View focusView = null;
        // Same rule for weight: position 0 holds the "Select" row with id "0".
        if (weightSpinner.getSelectedItemPosition() == 0) {
            weightErrorView.setVisibility(View.VISIBLE);
            weightErrorView.setText(R.string.provide_weight);
            cancel = true;
            focusView = weightSpinner;
        }
        // Position 0 is the "Select" placeholder added ahead of the server rows, so it means no
        // material was chosen.
        if (materialSpinner.getSelectedItemPosition() == 0) {
            materialErrorView.setVisibility(View.VISIBLE);
            materialErrorView.setText(R.string.provide_material);
            cancel = true;
            focusView = materialSpinner;
        }
        // Checked last, so when several fields fail, focus lands on the city field. Only a blank
        // field is rejected here; any text passes.
        if (TextUtils.isEmpty(cityAutoComplete.getText().toString()) || Integer.toString(cityId) == null) {
            cityAutoComplete.setError(getText(R.string.invalid_city));
            cancel = true;
            focusView = cityAutoComplete;
        }
        // focusView is never null here, because each failing check sets it together with cancel.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Two checks run in turn: isConnected first, then the helper that also tests internet
            // access. The post is sent at once only when both pass.
            if (isConnected()) {
                if (Config.checkInternetConnectionAndInternetAccess(TruckBoardSMS.this)) {
                    saveLoadPostSMSAgainstTruckPost();
                } else {
                    final Dialog d = new Dialog(TruckBoardSMS.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                    TextView header = (TextView) d.findViewById(R.id.header);
                    // Reached when the device reports a network but the access check fails.
                    header.setText("Internet Error!");
                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button yes = (Button) d.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK sends the post without checking the connection again. With the
                            // cancel button gone and the dialog not cancelable, this is the only
                            // way out.
                            d.dismiss();
                            saveLoadPostSMSAgainstTruckPost();
                        }
                    });
                    Button cancelButton = (Button) d.findViewById(R.id.dialog_cancel);
                    cancelButton.setVisibility(View.GONE);
                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);
                    d.show();
                }
            } else if (!isFinishing()) {
                final Dialog d = new Dialog(TruckBoardSMS.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_demo);
                TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                TextView header = (TextView) d.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                Button yes = (Button) d.findViewById(R.id.dialog_ok);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        // recreate rebuilds the whole activity rather than retrying the send.
                        recreate();
                    }
                });
                Button cancelButton = (Button) d.findViewById(R.id.dialog_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                // This dialog leaves setCancelable at its default, unlike the others, so the back
                // key can still close it.
                d.setCanceledOnTouchOutside(false);
                d.show();
            }
        }
    }
}
