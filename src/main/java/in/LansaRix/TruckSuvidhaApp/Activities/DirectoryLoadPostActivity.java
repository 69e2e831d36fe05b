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

//DirectoryLoadPost Page Class
@SuppressLint("StaticFieldLeak")
public class DirectoryLoadPostActivity extends Activity {

    //<editor-fold defaultstate="collapsed" desc="Global Declarations">
    //Declaring the variables
    MaterialAutoCompleteTextView loadCityInput, destinationCityView;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static EditText date;
    Spinner materialSpinner, weightSpinner, truckTypeSpinner, truckCountSpinner;
    static TextView dateErrorText;
    /**
     * This starts empty and is sent unchanged as the date in the save request if nothing assigns
     * it.
     */
    public static String DateText="";
    int materialId,truckTypeId, selectedWeightId;
    ImageButton backButton;
    /**
     * These int fields default to 0, and 0 is what gets sent when nothing was chosen.
     */
    int loadCityInvalid=0,destinationCityId=0,quantityCount=0;
    TextView materialError, weightError, truckTypeError, trucksErrorView;
    public Button plSubmit;
    //ArrayLists for storing the city,weight,material&truck names or Ids
    ArrayList<Integer> cityIds;
    ArrayList<String> cityNames;
    /**
     * Each names list is index-aligned with its ids list, so names.get(i) pairs with ids.get(i).
     */
    ArrayList<String> materialNames = new ArrayList<>(), materialIds = new ArrayList<>();
    ArrayList<String> weightNames = new ArrayList<>(), weightIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>(), truckTypeIds = new ArrayList<>();
    /**
     * This is sent as bookingDetails in the save request and is an empty array unless filled.
     */
    JsonArray requestData=new JsonArray();
    int loadPostId;

    ProgressDialog progressDialog;
    //</editor-fold>

    static {
        // The native library is loaded once, when this class is first initialised. If it cannot be
        // found, the class fails to load with an UnsatisfiedLinkError before any activity code
        // runs.
        System.loadLibrary("native-lib");
    }


    //<editor-fold defaultstate="collapsed" desc="AddLoadPostOnDirectory">
    //Function with Api call to Add Load Post on Directory
    private void AddLoadPostOnDirectoryMethod() {
        //Calling the progresss dialog to load
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        //Getting the values from the respective variables

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String loadCity = loadCityInput.getText().toString();
        // These locals shadow the int fields of the same name, so this. is needed to read the
        // field values. An unset field is sent as "0".
        String loadCityInvalid = Integer.toString(this.loadCityInvalid);
        String dropCity = destinationCityView.getText().toString();
        String dropCityId = Integer.toString(destinationCityId);
        String materialId = Integer.toString(this.materialId);
        String TruckTypeId = Integer.toString(truckTypeId);
        String date = DateText;
        // The value sent as totalWeight is the selected weight id, not a weight amount.
        String totalWeight = String.valueOf(selectedWeightId);
        // getSelectedItem() returns null when the spinner has no adapter or no selection, so
        // truckCountSpinner must be populated before this method runs.
        String trucks = truckCountSpinner.getSelectedItem().toString();
        String leadId = ConfigForAPIURL.requestById;
        String bookingTruckCount = String.valueOf(quantityCount);
        JsonArray bookingDetails=this.requestData;

        // This is read from the same preference as loginId, so both fields carry the same value.
        String postingLoginId = Config.prefManager.getLoginId();
        // getStringExtra returns null when the starting intent did not carry this extra, and that
        // null is passed on as is.
        String transporterLoginId = getIntent().getStringExtra("TransporterLoginId");
        String tskCode = Config.prefManager.getFullName();
        String userId = "4";

        // Arguments are positional and most are Strings, so swapping two of them still compiles.
        // The order, including the false and null slots, must match the parameter list of
        // addLoadPostOnDirectory.
        JsonObject object = new RequestResponseDataUtil().addLoadPostOnDirectory(loginId, lastLoginTime, null, loadCity, loadCityInvalid, dropCity, dropCityId, materialId,
                TruckTypeId, date, totalWeight, trucks, leadId, bookingTruckCount, bookingDetails,false, null, null, null,
                null, null, postingLoginId, transporterLoginId, tskCode, userId);
        //Creating an object for our interface
        CallApiInterface apiInterface;
        apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPostOnDirectory, object);
        // enqueue runs the request off the main thread. On Android, Retrofit delivers both
        // callbacks on the main thread, so touching views and dialogs there is allowed.
        call.enqueue(new Callback<JsonObject>() {
            //Handling the response of the api
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The body is only read inside the 200 branch. For other codes it can be null.
                JsonObject responseMessage = response.body();
                //If the api call is responsed then check the response code is equal to 200 or not
                if (response.code() == 200) {
                    // Only JSONException is caught. A missing key in the decrypted object just
                    // prints a stack trace, with the progress dialog already dismissed and no
                    // message shown to the user.
                    try {
                        //Decrypting the json body response to a JSONObject
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(responseMessage);
                        //Checking whether the response containes values valid or not
                        if (object.getBoolean("IsValid")) {
                            // An unauthorised owner logs out and finishAffinity closes every
                            // activity in the task. An unauthorised user below only gets a toast
                            // and stays on this screen.
                            if(!object.getBoolean("IsAuthorisedOwner")) {
                                //If the owner is not authorised then log the user out
                                Config.logout(DirectoryLoadPostActivity.this);
                                Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            } else {
                                //If the user is authorised then check whether the load post was saved
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    if (object.getBoolean("IsSaved")) {
                                        //Storing the loadpostId from the response
                                        loadPostId = object.getInt("LoadPostId");
                                        Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(DirectoryLoadPostActivity.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //If the response code is not 200 then show the error with a retry option
                    Dialog dialog = new Dialog(DirectoryLoadPostActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    // This combines the HTTP reason phrase and code, e.g. "Internal Server Error -
                    // 500".
                    String requestheader = response.message()+" - "+response.code();
                    header.setText(requestheader);
                    text.setText(getString(R.string.error_msg));
                    Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(v -> {
                        // A retry rebuilds the request from the current field values and replaces
                        // progressDialog with a new one.
                        AddLoadPostOnDirectoryMethod();
                        dialog.dismiss();
                    });

                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    // Cancel closes the whole task, not just this screen.
                    dialogCancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by back or an outside touch, so the user must
                    // pick retry or cancel.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            //If the api is failed to excecute then show the alert to user with try again option
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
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
                            // Unlike the save call, here an unauthorised user is logged out rather
                            // than only shown a toast.
                            if (object.getBoolean("IsAuthorisedUser")) {
                                //ArrayList For storing the values of material
                                materialNames = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                //Converting the result to JsonArray and Binding the data into the respective spinner
                                JSONArray res = new JSONArray(object.getString("Result"));
                                // The placeholder at index 0 pairs with id "0", which keeps names
                                // and ids index-aligned. The first material in Result lands at
                                // position 1 in both lists.
                                materialNames.add("Select Material");
                                materialIds.add("0");
                                for (int i = 0; i < res.length(); i++) {
                                    JSONObject material = res.getJSONObject(i);
                                    materialNames.add(material.getString("Name"));
                                    materialIds.add(material.getString("Id"));
                                }
                                //Setting the values to the spinner
                                setMaterialSpinner();
                                // Weights are requested only after materials load successfully, so
                                // the two calls always run in sequence.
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
                                        // OK calls BindWeightData without checking connectivity
                                        // again.
                                        dialog.dismiss();
                                        BindWeightData();
                                    });

                                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                                    // With cancel hidden, the only way out of this dialog is to
                                    // continue to the weight request.
                                    dialogCancel.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            } else {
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
                } else {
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
                dialog.show();
            }
        });
    }
    //</editor-fold>


}
