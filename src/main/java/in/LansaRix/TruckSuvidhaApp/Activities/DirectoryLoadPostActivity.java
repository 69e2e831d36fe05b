/*
 * Collects a load posting (pickup and drop city, material, weight, truck type, truck count and
 * date) and sends it to the directory endpoint. onCreate wires the form, fills the city
 * suggestions from bundled data, and starts a chain of fetches: materials first, then weights once
 * materials arrive. Truck types are fetched only when both a material and a weight are chosen. The
 * submit button runs attemptLoadPost, which validates the form and then calls
 * AddLoadPostOnDirectoryMethod. Every request decrypts its reply, checks the IsValid and
 * authorisation flags, logs out when not authorised, and offers a retry dialog on HTTP or network
 * failure.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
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
import android.graphics.Color;
import android.text.TextUtils;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//DirectoryLoadPost Page Class
@SuppressLint("StaticFieldLeak")
public class DirectoryLoadPostActivity extends Activity {

    //<editor-fold defaultstate="collapsed" desc="Global Declarations">
    //Declaring the variables
    MaterialAutoCompleteTextView loadCityInput, destinationCityView;
    /**
     * Static so the static DatePickerFragment can write the chosen date into it. It shows the date
     * as day/month/year.
     */
    public static EditText date;
    Spinner materialSpinner, weightSpinner, truckTypeSpinner, truckCountSpinner;
    /**
     * Static for the same reason as date, so the picker fragment can hide it after a pick.
     */
    static TextView dateErrorText;
    /**
     * The date in "M d yyyy" form that is sent to the server, kept apart from the day/month/year
     * text shown in date. For example, day 5 of month 3 is sent as "3 5 <year>" and shown as
     * "5/3/<year>".
     */
    public static String DateText="";
    /**
     * Ids parsed from the selected spinner rows. 0 is the value while nothing has been chosen, and
     * 0 stops the truck-type fetch from running.
     */
    int materialId,truckTypeId, selectedWeightId;
    ImageButton backButton;
    /**
     * loadCityInvalid and destinationCityId hold the city ids picked from the suggestions, and 0
     * means no suggestion was picked. quantityCount is sent as the booking truck count.
     */
    int loadCityInvalid=0,destinationCityId=0,quantityCount=0;
    /**
     * Error labels under the spinners. attemptLoadPost shows them, and each spinner's selection
     * listener hides its own label again.
     */
    TextView materialError, weightError, truckTypeError, trucksErrorView;
    public Button plSubmit;
    //ArrayLists for storing the city,weight,material&truck names or Ids
    ArrayList<Integer> cityIds;
    /**
     * Read as a pair with cityIds: the name at index i belongs to the id at the same index.
     */
    ArrayList<String> cityNames;
    /**
     * Index 0 of each names list is a "Select …" placeholder whose id is "0", so spinner position
     * i always maps to ids.get(i). The weight and truck type lists below follow the same layout.
     */
    ArrayList<String> materialNames = new ArrayList<>(), materialIds = new ArrayList<>();
    ArrayList<String> weightNames = new ArrayList<>(), weightIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>(), truckTypeIds = new ArrayList<>();
    /**
     * Sent as bookingDetails in the post request.
     */
    JsonArray requestData=new JsonArray();
    /**
     * Set from LoadPostId when the server reports the post as saved, just before the activity
     * finishes.
     */
    int loadPostId;

    /**
     * Created per submit in AddLoadPostOnDirectoryMethod and dismissed in both the success and
     * failure callbacks.
     */
    ProgressDialog progressDialog;
    //</editor-fold>

    static {
        // Runs once when the class is first loaded. If the library is missing from the APK, this
        // throws UnsatisfiedLinkError before any activity code runs.
        System.loadLibrary("native-lib");
    }


    //<editor-fold defaultstate="collapsed" desc="AddLoadPostOnDirectory">
    //Function with Api call to Add Load Post on Directory
    private void AddLoadPostOnDirectoryMethod() {
        //Calling the progresss dialog to load
        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the form cannot be changed or resubmitted while the request is in
        // flight. Both callbacks dismiss it before doing anything else.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        //Getting the values from the respective variables

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String loadCity = loadCityInput.getText().toString();
        // This local shadows the field of the same name and carries the picked pickup city id as
        // text. A value of "0" cannot reach here, because attemptLoadPost blocks it.
        String loadCityInvalid = Integer.toString(this.loadCityInvalid);
        String dropCity = destinationCityView.getText().toString();
        String dropCityId = Integer.toString(destinationCityId);
        String materialId = Integer.toString(this.materialId);
        String TruckTypeId = Integer.toString(truckTypeId);
        // The "M d yyyy" string is sent, not the day/month/year text shown in the date field.
        String date = DateText;
        String totalWeight = String.valueOf(selectedWeightId);
        // Sent as the raw label of the chosen entry from R.array.nooftrucks. That spinner has no
        // placeholder, so some entry is always selected.
        String trucks = truckCountSpinner.getSelectedItem().toString();
        // Taken from a static value in ConfigForAPIURL rather than from this screen's input.
        String leadId = ConfigForAPIURL.requestById;
        String bookingTruckCount = String.valueOf(quantityCount);
        JsonArray bookingDetails=this.requestData;

        String postingLoginId = Config.prefManager.getLoginId();
        // Comes from the launching Intent. getStringExtra returns null when the extra was not
        // supplied.
        String transporterLoginId = getIntent().getStringExtra("TransporterLoginId");
        String tskCode = Config.prefManager.getFullName();
        // A fixed "4" is sent as userId.
        String userId = "4";

        // Arguments are positional and must stay in the parameter order of addLoadPostOnDirectory.
        // The literal null and false values fill the slots this screen does not supply.
        JsonObject object = new RequestResponseDataUtil().addLoadPostOnDirectory(loginId, lastLoginTime, null, loadCity, loadCityInvalid, dropCity, dropCityId, materialId,
                TruckTypeId, date, totalWeight, trucks, leadId, bookingTruckCount, bookingDetails,false, null, null, null,
                null, null, postingLoginId, transporterLoginId, tskCode, userId);
        //Creating an object for our interface
        CallApiInterface apiInterface;
        apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, so the callbacks may touch views
        // directly.
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPostOnDirectory, object);
        call.enqueue(new Callback<JsonObject>() {
            //Handling the response of the api
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Guarded because the retry path creates a new dialog and this callback may run
                // after the activity's window is gone.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Retrofit returns a null body for non-2xx replies, so this value is only used
                // inside the 200 branch.
                JsonObject responseMessage = response.body();
                //If the api call is responsed then check the response code is equal to 200 or not
                if (response.code() == 200) {
                    try {
                        //Decrypting the json body response to a JSONObject
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(responseMessage);
                        //Checking whether the response containes values valid or not
                        if (object.getBoolean("IsValid")) {
                            // A reply that fails the owner check logs the session out.
                            // finishAffinity then closes every activity of this task, not just
                            // this screen.
                            if(!object.getBoolean("IsAuthorisedOwner")) {
                                //If the owner is not authorised then log the user out
                                Config.logout(DirectoryLoadPostActivity.this);
                                Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            } else {
                                //If the user is authorised then check whether the load post was saved
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    // Only a saved post closes the form with finish(). When
                                    // IsSaved is false, the form stays open with the server's
                                    // message so the user can adjust and resubmit.
                                    if (object.getBoolean("IsSaved")) {
                                        //Storing the loadpostId from the response
                                        loadPostId = object.getInt("LoadPostId");
                                        Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // An unauthorised user here only sees a toast. The bind
                                    // methods below log out in the same case.
                                    Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed payload is only printed. The progress dialog
                        // is already gone, so the form stays open with no message.
                        e.printStackTrace();
                    }
                } else {
                    //If the response code is not 200 then show the error with a retry option
                    Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                    // The header shows the HTTP reason and status, for example "Internal Server
                    // Error - 500". OK reruns the whole method, re-reading the current field
                    // values, and Cancel closes the task.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    String requestheader = response.message()+" - "+response.code();
                    header.setText(requestheader);
                    text.setText(getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(v -> {
                        AddLoadPostOnDirectoryMethod();
                        dialog.dismiss();
                    });

                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            //If the api is failed to excecute then show the alert to user with try again option
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached for transport errors such as no connection or a timeout, and for
                // exceptions while building the request or reading the reply. It offers the same
                // retry and close choices, with a generic header.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(v -> {
                    AddLoadPostOnDirectoryMethod();
                    dialog.dismiss();
                });

                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    //</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="BindMaterialData">
    //Function for binding the data into the material dropsown
    private void BindMaterialData() {
        //Setting values to the respective properties
        String LoginId = Config.prefManager.getLoginId();
        // First link of the startup chain: the weight fetch is started only from this method's
        // success path, so weights never load if materials fail.
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject object = new RequestResponseDataUtil().bindMaterial(LoginId,LastLoginTime,false);
        CallApiInterface apiInterface;
        apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        //Sending the request to fetch the list of materials
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.Materials,object);
        call.enqueue(new Callback<JsonObject>() {
            //If the api call is successful then creating the spinner to load the data
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseMessage = response.body();
                //Checking whether the status code of the response is valid or not
                if (response.code() == 200) {
                    try {
                        //Decrypting the response body to a JSONObject for the further excecution
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(responseMessage);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                //ArrayList For storing the values of material
                                materialNames = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                //Converting the result to JsonArray and Binding the data into the respective spinner
                                JSONArray res = new JSONArray(object.getString("Result"));
                                // The placeholder is added first so spinner positions and id
                                // indexes line up. For example, a Result with two materials A and
                                // B gives names [Select Material, A, B] and ids ["0", idA, idB].
                                materialNames.add("Select Material");
                                materialIds.add("0");
                                for (int i = 0; i < res.length(); i++) {
                                    JSONObject material = res.getJSONObject(i);
                                    materialNames.add(material.getString("Name"));
                                    materialIds.add(material.getString("Id"));
                                }
                                //Setting the values to the spinner
                                setMaterialSpinner();
                                // The connectivity check repeats before the second request. The
                                // offline dialog hides Cancel, so its only way out is retrying the
                                // weight fetch.
                                if (Config.checkInternetConnectionAndInternetAccess(DirectoryLoadPostActivity.this)) {
                                    BindWeightData();
                                } else {
                                    Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                                    TextView header = (TextView) dialog.findViewById(R.id.header);
                                    header.setText(getString(R.string.internet_error));
                                    text.setText(getString(R.string.internet_error_msg));
                                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                    dialogOk.setOnClickListener(v -> {
                                        dialog.dismiss();
                                        BindWeightData();
                                    });

                                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                                    dialogCancel.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            } else {
                                // An unauthorised user is logged out and the whole task is closed.
                                Config.logout(DirectoryLoadPostActivity.this);
                                Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (!isFinishing()) {
                    //If the response code is not 200 then show the error with a retry option
                    Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    String requestheader = response.message()+" - "+response.code();
                    header.setText(requestheader);
                    text.setText(getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMaterialData();
                            dialog.dismiss();
                        }
                    });

                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call,@NonNull Throwable t) {
                // The dialog is always built, but it is only shown while the activity is not
                // finishing.
                Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindMaterialData();
                        dialog.dismiss();
                    }
                });

                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                if (!isFinishing())
                    dialog.show();
            }
        });
    }

    /**
     * Replaces the truck-type list with the types allowed for the given material and weight pair.
     * It is called from the material and weight listeners only when both ids are non-zero.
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
                // Status, body and decrypted object are read into locals once and checked in the
                // same order as the other bind methods.
                int statuscode = response.code();
                JsonObject response1 = response.body();
                JSONObject jsonObj;
                if(statuscode == 200){
                    try {
                        jsonObj=new RequestResponseDataUtil().decryptResponse(response1);
                        if(jsonObj.getBoolean("IsValid")) {
                            if(jsonObj.getBoolean("IsAuthorisedUser")){
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();

                                // Unlike the material and weight replies, the list arrives under
                                // the key "TruckTypes" as a JSON-encoded string.
                                JSONArray truckTypes = new JSONArray(jsonObj.getString("TruckTypes"));

                                // The placeholder at index 0 keeps truckTypeIds.get(position)
                                // valid in the truck-type listener.
                                truckTypeNames.add("Select Truck Type");
                                truckTypeIds.add("0");

                                for (int i=0;i<truckTypes.length();i++){
                                    JSONObject Object = truckTypes.getJSONObject(i);
                                    truckTypeNames.add(Object.getString("Name"));
                                    truckTypeIds.add(Object.getString("Id"));
                                }

                                // A new adapter resets the truck-type selection to the
                                // placeholder, so a previously chosen type must be picked again.
                                setTruckTypeSpinner();
                            }else {
                                // An unauthorised user is logged out and the whole task is closed.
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
                else if (!isFinishing()) {
                    final Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    info.setText(getString(R.string.error_msg));
                    Button dialog_ok_btn = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok_btn.setOnClickListener(view -> {
                        // The retry reads the current fields, not the original matid and weightid
                        // arguments, so it requests the latest material and weight pair even if
                        // the selection changed meanwhile.
                        BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                        dialog.dismiss();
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
                    // The same retry as the HTTP error path, using the current field ids.
                    BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                    dialog.dismiss();
                });
                Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_btn.setOnClickListener(view -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                if (!isFinishing())
                    dialog.show();

            }
        });
    }

    /**
     * Second link of the startup chain, started after materials load. Its reply replaces the
     * weight list and adapter.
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

                                // The Result string is parsed into an array, the same way as for
                                // materials.
                                JSONArray weights = new JSONArray(jsonObj.getString("Result"));
                                // The placeholder keeps weightIds aligned with spinner positions,
                                // so the weight listener can parse weightIds.get(i).
                                weightNames.add("Select Weight");
                                weightIds.add("0");

                                for (int i=0;i<weights.length();i++){
                                    JSONObject weightObject = weights.getJSONObject(i);
                                    weightNames.add(weightObject.getString("Name"));
                                    weightIds.add(weightObject.getString("Id"));
                                }
                                setWeightSpinner();
                            }else {
                                // An unauthorised user is logged out and the whole task is closed.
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
                else if (!isFinishing()) {
                    // Shown only while the activity is alive. OK reruns only the weight fetch, not
                    // the material fetch before it.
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
                // Network failure offers the same weight-only retry.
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
                if (!isFinishing())
                    dialog.show();

            }
        });
    }
    /**
     * Checks every field and marks each problem, so all errors show at once rather than one per
     * tap. Each failing check overwrites focusView, so focus lands on the last failure in code
     * order; load city is checked last and wins. For example, with the material and the load city
     * both missing, focus goes to the load city.
     */
    private void attemptLoadPost(){
        // Only the two city fields keep their error state on the view itself, so they are cleared
        // here. The spinner error labels are hidden by their own selection listeners.
        loadCityInput.setError(null);
        destinationCityView.setError(null);

        boolean cancel =false;
        View focusView=null;

        if (TextUtils.isEmpty(date.getText().toString())){
            dateErrorText.setVisibility(View.VISIBLE);
            dateErrorText.setText(R.string.provide_date);
            dateErrorText.setTextSize(12);
            focusView =date;
            cancel = true;
        }else if(!TextUtils.isEmpty(date.getText().toString())){
            dateErrorText.setVisibility(View.GONE);
        }

        // Position 0 is the placeholder row, so it counts as no weight chosen.
        if(weightSpinner.getSelectedItemPosition()==0){
            weightError.setVisibility(View.VISIBLE);
            weightError.setText(R.string.provide_weight);
            weightError.setTextSize(12);
            focusView=weightSpinner;
            cancel=true;
        }

        // Uses <= 0 because the material and weight listeners can set this spinner's adapter to
        // null, which leaves its selected position at -1 (AdapterView.INVALID_POSITION).
        if(truckTypeSpinner.getSelectedItemPosition()<=0){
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

        // Separates an empty field from typed text that was never picked from the suggestions. The
        // second case still has id 0 and is reported as an invalid city.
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

        // focusView is non-null here, because every branch that sets cancel also sets focusView.
        if(cancel){
            focusView.requestFocus();
        } else {
            // Offline, the dialog's only button reruns the full validation rather than posting
            // directly, so later edits are checked again.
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
                    attemptLoadPost();
                });
                Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel_btn.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        }
    }

    /**
     * Dismisses the given confirmation dialog first, then sends the post using the current field
     * values.
     */
    private void onLoadPostConfirmed(Dialog dlgFinal, View v) {
        dlgFinal.dismiss();
        AddLoadPostOnDirectoryMethod();


    }

    /**
     * Each bind replaces the names list with a new ArrayList, so a new adapter is built around the
     * new list instead of notifying the old one.
     */
    private void setMaterialSpinner() {

        ArrayAdapter<String> materialArray = new ArrayAdapter<String>(
                this, R.layout.custom_spinner, materialNames);
        materialSpinner.setAdapter(materialArray);
    }

    /**
     * Same approach as the material spinner, with the truck-type names.
     */
    private void setTruckTypeSpinner() {

        ArrayAdapter<String> materialArray = new ArrayAdapter<String>(
                this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(materialArray);
    }

    /**
     * Same approach as the material spinner, with the weight names.
     */
    private void setWeightSpinner() {

        ArrayAdapter<String> materialArray = new ArrayAdapter<String>(
                this, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(materialArray);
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_load_post_activity);


        // Every request method reads the login id and last login time from this shared static, so
        // it must exist before BindMaterialData is called below.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(v -> finish());

        TextView textView = findViewById(R.id.animatedTextView);
        textView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate1));
        textView.setSelected(true);
        // Must run before the city adapter below is built, because the adapter wraps cityNames.
        jsonCityData();
        materialSpinner = findViewById(R.id.materialTypespinner);
        truckTypeSpinner = findViewById(R.id.truckTypessSpinner);


        ProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView weekDaysError = findViewById(R.id.loadPostWeekDaysError);

        date = findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        // The form defaults to today. The same instant is formatted twice: as day/month/year for
        // display and as "M d yyyy" into DateText for the request.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
        String strDate = simpleDateFormat.format(calendar.getTime());
        date.setText(strDate);

        SimpleDateFormat simpleDateText = new SimpleDateFormat("M d yyyy");
        DateText = simpleDateText.format(calendar.getTime());
        materialError = findViewById(R.id.loadPostMaterailError);
        truckTypeError = findViewById(R.id.loadPostTruckTypeError);
        weightError = findViewById(R.id.loadPostWeightError);

        trucksErrorView = findViewById(R.id.loadPostTrucksError);
        dateErrorText = findViewById(R.id.loadPostDateError);

        loadCityInput = findViewById(R.id.postaloadSourceCity);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first character.
        loadCityInput.setThreshold(0);
        // Both city fields share this one adapter over cityNames, so the ids they resolve come
        // from the same cityIds list.
        ArrayAdapter<String> cityName = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, cityNames);
        loadCityInput.setAdapter(cityName);
        // The id is found by looking the chosen name up in cityNames, so cityNames and cityIds
        // must stay index-aligned. indexOf returns the first match, so duplicate names all resolve
        // to the first id. The id is set only when a suggestion is tapped, and editing the text
        // resets it to 0.
        loadCityInput.setOnItemClickListener((adapterView, view, position, l) -> loadCityInvalid = cityIds.get(cityNames.indexOf(adapterView.getItemAtPosition(position))));
        Config.onTextChange(loadCityInput, () -> loadCityInvalid = 0);
        destinationCityView = findViewById(R.id.postaloadDestinationCity);
        destinationCityView.setThreshold(0);
        destinationCityView.setAdapter(cityName);
        destinationCityView.setOnItemClickListener((adapterView, view, position, l) -> destinationCityId = cityIds.get(cityNames.indexOf(adapterView.getItemAtPosition(position))));
        Config.onTextChange(destinationCityView, () -> destinationCityId = 0);

        truckCountSpinner = findViewById(R.id.PLTruckes);
        final ArrayAdapter<String> truckCount = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks));
        truckCountSpinner.setAdapter(truckCount);

        truckCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                trucksErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        plSubmit = (Button) findViewById(R.id.PSubmit);
        // Hides the soft keyboard before validating, so the error marks and the focused field are
        // not covered.
        plSubmit.setOnClickListener(v -> {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            attemptLoadPost();
        });

        // The picker opens only on ACTION_UP, so one tap opens it once instead of once per down or
        // move event. Returning false lets the EditText handle the touch as usual.
        date.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDate();
            }
            dateErrorText.setVisibility(View.GONE);
            return false;
        });

        //Bind Material Spinner Data
        if (Config.checkInternetConnectionAndInternetAccess(DirectoryLoadPostActivity.this))
            BindMaterialData();
        else {
            // Offline at start: the dialog's only button retries the material fetch, which then
            // continues into weights.
            Dialog dialog_internet = new Dialog(DirectoryLoadPostActivity.this);
            dialog_internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_internet.setContentView(R.layout.dialog_demo);
            final TextView dialog_txt = dialog_internet.findViewById(R.id.dialog_info);
            TextView title_text = dialog_internet.findViewById(R.id.header);
            title_text.setText(getString(R.string.internet_error));
            dialog_txt.setText(getString(R.string.internet_error_msg));
            Button provide = dialog_internet.findViewById(R.id.dialog_ok);
            provide.setOnClickListener(v -> {
                dialog_internet.dismiss();
                BindMaterialData();
            });
            Button cancel_buton = dialog_internet.findViewById(R.id.dialog_cancel);
            cancel_buton.setVisibility(View.GONE);
            dialog_internet.setCanceledOnTouchOutside(false);
            dialog_internet.setCancelable(false);
            dialog_internet.show();

        }

        // Attaching listeners after BindMaterialData has been enqueued is safe, because its
        // callback is delivered on the main thread and cannot run until onCreate returns.
        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only real rows (i > 0) parse an id. The truck-type fetch waits until a weight
                // has also been chosen.
                if (i > 0) {
                    DirectoryLoadPostActivity.this.materialError.setVisibility(View.GONE);
                    materialId = Integer.parseInt(materialIds.get(i));
                    if (selectedWeightId != 0 && materialId != 0) {

                        if (Config.checkInternetConnectionAndInternetAccess(DirectoryLoadPostActivity.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                        } else {
                            final Dialog dialog_internet = new Dialog(DirectoryLoadPostActivity.this);
                            dialog_internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_internet.setContentView(R.layout.dialog_demo);
                            final TextView dialog_txt = dialog_internet.findViewById(R.id.dialog_info);
                            final TextView title_text = dialog_internet.findViewById(R.id.header);
                            title_text.setText(getString(R.string.internet_error));
                            dialog_txt.setText(getString(R.string.internet_error_msg));

                            final Button provide = dialog_internet.findViewById(R.id.dialog_ok);
                            provide.setOnClickListener(v1 -> {
                                dialog_internet.dismiss();
                                BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                            });
                            final Button cancel_buton = dialog_internet.findViewById(R.id.dialog_cancel);
                            cancel_buton.setVisibility(View.GONE);
                            dialog_internet.setCanceledOnTouchOutside(false);
                            dialog_internet.setCancelable(false);
                            dialog_internet.show();

                        }
                    }
                } else {
                    // Returning to the placeholder removes the truck types, which leaves that
                    // spinner at position -1 for attemptLoadPost to flag.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Found after the material request starts, but before its response can arrive for the same
        // main-thread reason, so BindWeightData's reply always finds this spinner set.
        weightSpinner = findViewById(R.id.PLWeight);
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    DirectoryLoadPostActivity.this.weightError.setVisibility(View.GONE);
                    // Choosing a weight before a material keeps the weight id and shows a toast.
                    // Picking a material later then triggers the truck-type fetch from the
                    // material listener.
                    selectedWeightId = Integer.parseInt(weightIds.get(i));
                    if (selectedWeightId != 0 && materialId != 0) {

                        if (Config.checkInternetConnectionAndInternetAccess(DirectoryLoadPostActivity.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                        } else {
                            final Dialog dialog_internet = new Dialog(DirectoryLoadPostActivity.this);
                            dialog_internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_internet.setContentView(R.layout.dialog_demo);
                            final TextView dialog_txt = dialog_internet.findViewById(R.id.dialog_info);
                            final TextView title_text = dialog_internet.findViewById(R.id.header);
                            title_text.setText(getString(R.string.internet_error));
                            dialog_txt.setText(getString(R.string.internet_error_msg));

                            final Button provide = dialog_internet.findViewById(R.id.dialog_ok);
                            provide.setOnClickListener(v1 -> {
                                dialog_internet.dismiss();
                                BindTruckTypeDataByMaterialAndWeight(materialId, selectedWeightId);
                            });
                            final Button cancel_buton = dialog_internet.findViewById(R.id.dialog_cancel);
                            cancel_buton.setVisibility(View.GONE);
                            dialog_internet.setCanceledOnTouchOutside(false);
                            dialog_internet.setCancelable(false);
                            dialog_internet.show();

                        }
                    } else {
                        Toast.makeText(DirectoryLoadPostActivity.this, "Please Select Material First", Toast.LENGTH_SHORT).show();
                    }

                } else if (i == 0) {
                    // Resetting the weight removes the truck-type list, the same way as resetting
                    // the material.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so only real rows set truckTypeId.
                if (i > 0) {
                    DirectoryLoadPostActivity.this.truckTypeError.setVisibility(View.GONE);
                    truckTypeId = Integer.parseInt(truckTypeIds.get(i));

                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Uses the framework DialogFragment and fragment manager, matching the
     * android.app.DialogFragment base of DatePickerFragment.
     */
    public void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Static nested, so the framework can recreate it without an enclosing activity instance. It
     * reaches the form only through the static date, DateText and dateErrorText fields.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            int year, month, day;
            // This one Calendar first supplies today's values for the initial selection, and is
            // then shifted to compute the upper bound.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker datePicker = dpd.getDatePicker();

            // The lower bound is the current moment, so past days cannot be picked.
            datePicker.setMinDate(c.getTimeInMillis());

            // Adding 29 days makes 30 selectable days counting today. For example, opened on day 1
            // of a 31-day month, the last allowed day is day 30.
            c.add(Calendar.DAY_OF_MONTH, 29);
            datePicker.setMaxDate(c.getTimeInMillis());

            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            Calendar mycal = Calendar.getInstance();


            mycal.setTimeInMillis(0);
            mycal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = mycal.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // A successful pick clears any "provide date" error left by attemptLoadPost.
            dateErrorText.setVisibility(View.GONE);
            // The picker's month is 0-based, hence the +1. The view is first given the "M d yyyy"
            // form, copied into DateText, and then rewritten as day/month/year for display. For
            // example, day 7 with picker month 2 gives DateText "3 7 <year>" and the view
            // "7/3/<year>".
            date.setText((month + 1) + " " + day + " " + year);
            DirectoryLoadPostActivity.DateText = date.getText().toString();
            date.setText(day + "/" + (month + 1) + "/" + year);


        }

    }
    //</editor-fold>


}
