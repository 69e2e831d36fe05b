/*
 * Shows a form for sending a load offer by SMS against an existing truck post, identified by the
 * intent's TruckPostId, ScheduleType and Status extras. On start it asks the server to validate
 * the post and fill the from city, destinations and date, while the weight list loads in parallel.
 * The post's reply then requests the truck type list, whose preselected type in turn requests that
 * type's materials. The user picks a destination city from a local list, a weight and a material;
 * attemptLoadPost checks these and saveLoadPostSMSAgainstTruckPost sends them. The requests
 * handled here decrypt a JSON reply, check IsValid and IsAuthorisedUser the same way, and on HTTP
 * errors or failures show a modal dialog offering retry or finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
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
 * Reads its extras from getIntent() on each request, so the same TruckPostId, ScheduleType and
 * Status go to both the validation and the save call.
 */
public class TruckBoardSMS extends Activity {

    Button postButton;
    Button clearButton;
    EditText fromCityInput;
    EditText contactEditText;
    /**
     * Holds the truck type id: first TruckTypeId from the truck post reply, then whatever the
     * truck type spinner selects; setTruckTypeSpinner preselects by it when non-zero.
     */
    int loadCount;
    /**
     * Material id sent with the save; set by the material spinner on every selection and used by
     * setMaterialSpinner to reselect after the list reloads.
     */
    int materialId;
    /**
     * Weight id sent with the save; starts as the truck post reply's WeightId and is overwritten
     * when the user picks a weight, which attemptLoadPost requires.
     */
    int priority;
    /**
     * Id of the destination picked from the suggestions; 0 means nothing picked yet, which
     * attemptLoadPost rejects.
     */
    int cityId;
    String truckBoardDate;
    /**
     * Shared by truckBoardSendSMS and saveLoadPostSMSAgainstTruckPost; each call replaces it, and
     * the callbacks dismiss whatever dialog the field holds when the reply arrives.
     */
    ProgressDialog progressDialog;

    TextView destinationsText;
    TextView truckTypeErrorView;
    TextView weightErrorView;
    TextView materialErrorView;
    static {
        // Runs once when the class loads, before onCreate; if the library can't be found the JVM
        // throws UnsatisfiedLinkError and the activity can't be created.
        System.loadLibrary("native-lib");
    }
    MaterialAutoCompleteTextView cityAutoComplete;
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<Integer> materialIds = new ArrayList<>();
    /**
     * Parallel to cityIds: the name at index i belongs to the id at cityIds index i; both are
     * filled once by jsonCityData.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    Spinner truckTypeSpinner;
    Spinner materialSpinner;
    ArrayList<String> truckTypeNames = new ArrayList<>();
    /**
     * Kept as strings and index-aligned with truckTypeNames, with the placeholder id "0" at index
     * 0, so a spinner position maps straight to its id.
     */
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> materialNames2 = new ArrayList<>();
    /**
     * Index-aligned with materialNames2; the material spinner maps its position to an id through
     * it.
     */
    ArrayList<String> materialIds2 = new ArrayList<>();
    Spinner weightSpinner;
    ArrayList<String> weightNames = new ArrayList<>();
    /**
     * Index-aligned with weightNames, with placeholder "0" at index 0.
     */
    ArrayList<String> weightIds = new ArrayList<>();

    /**
     * Set from the truck post reply's DestinationId; the save request sends the typed city and
     * cityId instead.
     */
    String destinationId;
    ArrayList<Integer> cityIds = new ArrayList<>();

    /**
     * Binds the views, loads the city list, wires listeners, then starts two independent requests:
     * the truck post validation and the weight list. Their replies can arrive in either order,
     * since they touch different fields and spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_board_sms);
        // The requests below read the login id and last login time from Config.prefManager, so it
        // must exist before any of them is built.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        fromCityInput = findViewById(R.id.fromCity);
        destinationsText = findViewById(R.id.destinations);
        contactEditText = findViewById(R.id.scheduleDate);
        truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
        truckTypeErrorView = findViewById(R.id.truckTypeError);
        weightSpinner = findViewById(R.id.weightSpinner);
        weightErrorView = findViewById(R.id.weightError);
        materialSpinner = findViewById(R.id.materialTypeSpinner);
        materialErrorView = findViewById(R.id.materialError);
        cityAutoComplete = findViewById(R.id.destinationCity);
        postButton = findViewById(R.id.btnPostLoad);
        clearButton = findViewById(R.id.btnCancel);

        // The destination is picked from the city list bundled with the app (res/raw/cities.json).
        jsonCityData();
        // Suggestions appear after one typed character.
        cityAutoComplete.setThreshold(1);
        cityAutoComplete.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, cityNames));
        cityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position refers to the filtered suggestion list, not cityNames, so the
                // chosen name is looked up again in the full list. Example: typing two letters may
                // show two entries; tapping the second gives position 1, indexOf finds that name
                // at its own index in cityNames, and the id there goes into cityId. With duplicate
                // names indexOf returns the first, so its id wins.
                cityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
            }
        });

        // A truck type loads its materials; the truck post's own type is selected once the list
        // arrives (setTruckTypeSpinner).
        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Truck Type" placeholder, so it neither changes
                // loadCount nor requests materials. A selection made in code by
                // setTruckTypeSpinner also arrives here.
                if (position > 0) {
                    loadCount = Integer.parseInt(truckTypeIds.get(position));
                    MaterialByTruckTypeId(loadCount);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // weightIds holds strings, so the id is parsed; the error shown by
                    // attemptLoadPost hides once a real weight is picked.
                    priority = Integer.parseInt(weightIds.get(position));
                    weightErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other spinners this assigns before the position check, so selecting
                // the placeholder at index 0 also overwrites materialId with the id stored there.
                materialId = Integer.parseInt(materialIds2.get(position));
                if (position > 0) {
                    materialErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first; only a form that passes reaches the network.
                attemptLoadPost();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                finish();
            }
        });

        // The truck post's details come first; they start the truck type list.
        truckBoardSendSMS();
        // Weights don't depend on the truck post, so their request goes out right away rather than
        // after the post reply.
        BindWeightData();
    }

    /**
     * Hands cityNames and cityIds to Config.cityData to be filled; onCreate calls it before
     * creating the autocomplete adapter so the adapter sees the filled list.
     */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames, cityIds);
    }

    /**
     * Requests the truck type list. It starts only from the truck post reply (or its own retries),
     * after loadCount holds the post's TruckTypeId, so setTruckTypeSpinner can preselect that
     * type.
     */
    private void BindTruckTypeData() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindTruckType(loginId, lastLoginTime);
        CallApiInterface service = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = service.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // Only HTTP 200 is decrypted; any other code goes to the retry dialog below.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        boolean IsValid = jsonObject1.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // Fresh lists replace the old ones, so a retry never appends to an
                                // earlier result.
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                // Result is a string holding a JSON array, so it is parsed a
                                // second time. Example: Result '[{"Id":"5","Name":"A"}]' gives
                                // names ["Select Truck Type", "A"] and ids ["0", "5"].
                                JSONArray resultArray = new JSONArray(jsonObject1.getString("Result"));
                                truckTypeNames.add("Select Truck Type");
                                truckTypeIds.add("0");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object1 = resultArray.getJSONObject(i);
                                    truckTypeNames.add(object1.getString("Name"));
                                    truckTypeIds.add(object1.getString("Id"));
                                }
                                // Must follow the loop: the adapter and the preselection read the
                                // completed lists.
                                setTruckTypeSpinner();
                            } else {
                                // A valid reply for an unauthorised user ends the session: logout,
                                // show the server's message, and finishAffinity closes this
                                // activity together with those below it in the task.
                                Config.logout(TruckBoardSMS.this);
                                Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // Invalid reply: the message is shown and the spinner keeps its
                            // previous adapter, or none on the first load.
                            Toast.makeText(TruckBoardSMS.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; no dialog or toast appears.
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 replies get a modal dialog headed with the HTTP message and code,
                    // such as "Not Found - 404"; OK repeats the same request and Cancel calls
                    // finishAffinity.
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
                    // Neither outside touches nor Back can dismiss it, so the user must choose one
                    // of the two buttons.
                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);
                    d.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors or a body that couldn't be converted land here; the header is
                // generic because there is no status code, but the retry and exit choices are the
                // same.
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

    /**
     * Loads the weight list; its reply handling and retry dialogs follow BindTruckTypeData step
     * for step.
     */
    private void BindWeightData() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindWeight(loginId, lastLoginTime, false);
        CallApiInterface service = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = service.SendRequestJsonWithBody(ConfigForAPIURL.Weights, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // Same sequence as BindTruckTypeData: decrypt, then IsValid, then
                // IsAuthorisedUser.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        boolean IsValid = jsonObject1.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // Rebuilt from scratch with "Select" and id "0" at index 0,
                                // keeping names and ids aligned.
                                weightNames = new ArrayList<>();
                                weightIds = new ArrayList<>();
                                JSONArray resultArray = new JSONArray(jsonObject1.getString("Result"));
                                weightNames.add("Select");
                                weightIds.add("0");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject object1 = resultArray.getJSONObject(i);
                                    weightNames.add(object1.getString("Name"));
                                    weightIds.add(object1.getString("Id"));
                                }
                                // Only sets the adapter; the post's WeightId stored in priority is
                                // not shown as selected, and attemptLoadPost rejects position 0,
                                // so priority is replaced by a user choice before any save.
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
                    // OK re-runs BindWeightData, which reads prefManager again, so the retry uses
                    // current login values.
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
     * The reply handler (MaterialsByTruckTypeCallback) keeps the truck type id so that its retry
     * repeats the call for the same truck type.
     */
    final void MaterialByTruckTypeId(final int truckTypeId) {
        // Session values are read on every call, so a retry uses the current login id and last
        // login time.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().materialsByTruckTypeId(loginId, lastLoginTime, truckTypeId);
        CallApiInterface service = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = service.SendRequestJsonWithBody(ConfigForAPIURL.MaterialsByTruckTypeId, jsonObject);

        // Fills the material list for the chosen truck type; retries with the same id on error
        call.enqueue(new MaterialsByTruckTypeCallback(this, truckTypeId));
    }

    /**
     * Validates weight, material and destination city, marking every failing field at once, then
     * checks connectivity before saving.
     */
    private void attemptLoadPost() {
        // Clears the previous city error so a now-valid city isn't still flagged; the spinner
        // error views are hidden by their listeners instead.
        cityAutoComplete.setError(null);
        boolean cancel = false;
        View focusView = null;
        // Testing <= 0 rather than == 0 also catches INVALID_POSITION (-1), which a spinner
        // reports while it has no adapter, for example before its list request has returned.
        if (weightSpinner.getSelectedItemPosition() <= 0) {
            weightErrorView.setVisibility(View.VISIBLE);
            weightErrorView.setText(R.string.provide_weight);
            cancel = true;
            focusView = weightSpinner;
        }
        // The truck type is not checked: the save takes truck types from the intent's Status
        // extra, and the spinner only decides which materials load.
        if (materialSpinner.getSelectedItemPosition() <= 0) {
            materialErrorView.setVisibility(View.VISIBLE);
            materialErrorView.setText(R.string.provide_material);
            cancel = true;
            focusView = materialSpinner;
        }
        // Checked last, so when several fields fail, focus lands on the city field. A blank field
        // or a city not picked from the list is rejected.
        int typedCityIndex = cityNames.indexOf(cityAutoComplete.getText().toString());
        // Example: the user picks a suggestion, setting cityId, then edits the text to another
        // listed name; indexOf finds that name, its id differs from cityId, and the field is
        // rejected. Text that matches no name exactly, case included, gives -1 and is rejected
        // before cityIds.get runs. The Integer from cityIds is unboxed for the != against an int,
        // so ids compare by value.
        if (TextUtils.isEmpty(cityAutoComplete.getText().toString()) || cityId == 0
                || typedCityIndex < 0 || cityIds.get(typedCityIndex) != cityId) {
            cityAutoComplete.setError(getText(R.string.invalid_city));
            cancel = true;
            focusView = cityAutoComplete;
        }
        // focusView is non-null here, since cancel is only set together with it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Two checks: isConnected asks only whether a network is active, then
            // Config.checkInternetConnectionAndInternetAccess is consulted before saving.
            if (isConnected()) {
                if (Config.checkInternetConnectionAndInternetAccess(TruckBoardSMS.this)) {
                    saveLoadPostSMSAgainstTruckPost();
                } else {
                    // A network but no confirmed access: the dialog has only OK, which dismisses
                    // it and sends the save anyway without checking again.
                    final Dialog d = new Dialog(TruckBoardSMS.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = (TextView) d.findViewById(R.id.dialog_info);
                    TextView header = (TextView) d.findViewById(R.id.header);
                    header.setText("Internet Error!");
                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button yes = (Button) d.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // Reached only when no network is active and the activity is not finishing. OK
                // recreates the activity, which reruns onCreate and its requests; Cancel calls
                // finishAffinity. setCancelable is not called here, so Back can still dismiss this
                // dialog.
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
                d.setCanceledOnTouchOutside(false);
                d.show();
            }
        }
    }

    /**
     * True only when there is an active network and it reports connected; getActiveNetworkInfo
     * returns null when no default network exists.
     */
    private boolean isConnected() {
        Context context = this;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    private void saveLoadPostSMSAgainstTruckPost() {
        // The non-cancelable progress dialog covers the form, so it can't be submitted again while
        // this request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String mobileNo = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
        String truckPostID = getIntent().getStringExtra("TruckPostId");
        // The destination goes out twice: as the trimmed text the user sees and as cityId, which
        // attemptLoadPost has matched to that text.
        String destinationIds = cityAutoComplete.getText().toString().trim();
        // Same extras as the validation request; ScheduleType defaults to 0 when absent and is
        // sent as weightID.
        int weightID = getIntent().getIntExtra("ScheduleType", 0);
        String selectedTrucktypes = getIntent().getStringExtra("Status");

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Numeric ids travel as strings, except weightID.
        JsonObject enc_json = requestResponseDataUtil.saveLoadPostOnSmsAgainstTruckPost(mobileNo, lastLogin, truckPostID, destinationIds, String.valueOf(cityId), String.valueOf(materialId), String.valueOf(priority), weightID, selectedTrucktypes);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        final Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostOnSmsAgainstTruckPost, enc_json);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first so every branch below, including the exception path, leaves the
                // screen usable.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject result = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject object = requestResponseDataUtil.decryptResponse(result);
                        // Flags are checked outer to inner: IsValid, IsAuthorisedUser, then
                        // IsSaved; getBoolean throws if a key is missing, which lands in the catch
                        // below.
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                // IsSaved decides whether the screen closes: success shows the
                                // message and finishes; otherwise a short toast leaves the form
                                // open for changes.
                                if (object.getBoolean("IsSaved")) {
                                    Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Config.logout(TruckBoardSMS.this);
                                Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Catches any exception, not just JSON errors, so a missing flag or
                        // message is only logged and the form stays open.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(TruckBoardSMS.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(getString(R.string.error_msg));

                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The retry rebuilds the request from the current form and shows a new
                            // progress dialog before this one closes.
                            saveLoadPostSMSAgainstTruckPost();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Same dialog as for an HTTP error but with a generic header, since there is no
                // status code.
                final Dialog dialog = new Dialog(TruckBoardSMS.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));

                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        saveLoadPostSMSAgainstTruckPost();
                        dialog.dismiss();
                    }
                });

                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }


    /**
     * Shows materialNames2 and, when materialId is already set, reselects that id so a reload
     * keeps the user's choice. The selection fires the material listener, which sets materialId
     * again from materialIds2.
     */
    final void setMaterialSpinner() {
        ArrayAdapter<String> aa0 = new ArrayAdapter<String>(this, R.layout.custom_spinner, materialNames2);
        materialSpinner.setAdapter(aa0);
        if (materialId != 0)
            materialSpinner.setSelection(materialIds2.indexOf(String.valueOf(materialId)));
    }




    /**
     * Runs only after BindTruckTypeData fills the lists. With loadCount 5 and ids ["0","3","5"] it
     * selects position 2, whose listener then requests materials for type 5; the match needs the
     * server's Id to be exactly "5". With loadCount 0 the placeholder stays and no materials are
     * requested.
     */
    private void setTruckTypeSpinner() {
        ArrayAdapter<String> aa0 = new ArrayAdapter<String>(this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(aa0);
        if (loadCount != 0)
            truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(loadCount)));

    }

    /**
     * No preselection, so the placeholder stays until the user picks a weight.
     */
    private void setweightSpinner() {
        ArrayAdapter<String> aa0 = new ArrayAdapter<String>(this, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(aa0);

    }



    // Validates the truck post on the server and fills the form from its reply.
    private void truckBoardSendSMS() {
        // Created before the request and dismissed in both callbacks; the form stays covered until
        // the post reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String mobileNo = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
        // getStringExtra returns null for an absent extra, so TruckPostId or Status may go out as
        // null; ScheduleType then defaults to 0.
        String truckPostID = getIntent().getStringExtra("TruckPostId");
        int weightID = getIntent().getIntExtra("ScheduleType", 0);
        String selectedTrucktypes = getIntent().getStringExtra("Status");

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject enc_json = requestResponseDataUtil.smsOnTruckPostViewValidation(mobileNo, lastLogin, truckPostID, weightID, selectedTrucktypes);
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        final Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.SmsOnTruckPostViewValidation, enc_json);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Cleared on reply and on failure alike, before any parsing.
                Config.isApiCall = false;
                JsonObject result = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject object = requestResponseDataUtil.decryptResponse(result);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                // A third flag after IsValid and IsAuthorisedUser; when false only
                                // the message is shown and the truck type list is never requested,
                                // so the truck type and material spinners stay empty.
                                if (object.getBoolean("IsAuthorised")) {
                                    fromCityInput.setText(object.getString("FromCity"));
                                    destinationsText.setText(object.getString("Destinations"));
                                    // The reply's Date goes into the view with id scheduleDate.
                                    contactEditText.setText(object.getString("Date"));
                                    destinationId = object.getString("DestinationId");
                                    priority = object.getInt("WeightId");
                                    // Set before BindTruckTypeData so the truck type list, when it
                                    // arrives, preselects this type; priority likewise holds
                                    // WeightId until a weight is picked.
                                    loadCount = object.getInt("TruckTypeId");
                                    // If access can't be confirmed, a dialog with only OK appears,
                                    // and OK requests the truck types anyway.
                                    boolean connected = Config.checkInternetConnectionAndInternetAccess(TruckBoardSMS.this);
                                    if (connected) {

                                        BindTruckTypeData();
                                    } else {
                                        final Dialog dialog2 = new Dialog(TruckBoardSMS.this);
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setContentView(R.layout.dialog_demo);
                                        TextView dialogInfo = dialog2.findViewById(R.id.dialog_info);
                                        TextView dialogHeader = dialog2.findViewById(R.id.header);
                                        dialogHeader.setText("Internet Error!");
                                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                                        Button ok = dialog2.findViewById(R.id.dialog_ok);
                                        ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog2.dismiss();
                                                BindTruckTypeData();
                                            }
                                        });

                                        Button cancel = dialog2.findViewById(R.id.dialog_cancel);
                                        cancel.setVisibility(View.GONE);

                                        dialog2.setCanceledOnTouchOutside(false);
                                        dialog2.setCancelable(false);
                                        dialog2.show();
                                    }
                                } else {
                                    Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(TruckBoardSMS.this);
                                Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception, such as a missing key, is only logged; fields already
                        // filled before it keep their values.
                        e.printStackTrace();
                    }
                } else {
                    // OK reruns the whole validation, with a new progress dialog, and on success
                    // requests truck types again; Cancel calls finishAffinity.
                    final Dialog dialog = new Dialog(TruckBoardSMS.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(getString(R.string.error_msg));

                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            truckBoardSendSMS();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Config.isApiCall = false;

                // Failure dialog: OK reruns truckBoardSendSMS and Cancel calls finishAffinity; it
                // is non-cancelable, so one of the two must be chosen.
                final Dialog dialog = new Dialog(TruckBoardSMS.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));

                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        truckBoardSendSMS();
                        dialog.dismiss();
                    }
                });

                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
}
