package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that loads a truck post's details from the server and then posts a load against it. Both
 * calls read the post id, schedule type and status from the launching intent, so they run only
 * with those extras present.
 */
public class TruckBoardSMS extends Activity{

    EditText fromCityInput, contactEditText;
    Spinner truckTypeSpinner, weightSpinner;
    Button postButton;

    int cityId;
    int priority;
    int loadCount;

    ProgressDialog progressDialog;


    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> weightNames = new ArrayList<>();

    Spinner materialSpinner;
    ArrayList<String> materialNames2 = new ArrayList<>();
    ArrayList<String> materialIds2 = new ArrayList<>();
    int materialId;
    MaterialAutoCompleteTextView cityAutoComplete;
    TextView destinationsText;
    String destinationId;

    /**
     * Returns false when the device has no active network. It checks only the link, not whether
     * the server can be reached.
     */
    private boolean isConnected() {
        Context context = this;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    private void saveLoadPostSMSAgainstTruckPost() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String mobileNo = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
        String truckPostID = getIntent().getStringExtra("TruckPostId");
        // The trimmed text of the city field is sent as the destination value. cityId and
        // materialId go as strings and are "0" until set.
        String destinationIds = cityAutoComplete.getText().toString().trim();
        // ScheduleType becomes 0 when the extra is absent.
        int weightID = getIntent().getIntExtra("ScheduleType", 0);
        String selectedTrucktypes = getIntent().getStringExtra("Status");

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject enc_json = requestResponseDataUtil.saveLoadPostOnSmsAgainstTruckPost(mobileNo, lastLogin, truckPostID, destinationIds, String.valueOf(cityId), String.valueOf(materialId), String.valueOf(priority), weightID, selectedTrucktypes);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        final Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostOnSmsAgainstTruckPost, enc_json);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed before anything else, so every outcome,
                // including an exception below, leaves no spinner behind.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject result = response.body();
                // Only 200 counts as success. Any other code, including other 2xx, shows the retry
                // dialog with the HTTP reason and code, and the body is never read.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject object = requestResponseDataUtil.decryptResponse(result);
                        // Flags are checked in order: IsValid, then IsAuthorisedUser, then
                        // IsSaved. Only a saved post closes this screen. A failed save leaves the
                        // form open so the user can edit and send again.
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                if (object.getBoolean("IsSaved")) {
                                    Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A user the server no longer authorises is logged out before the
                                // task is closed. finishAffinity() then ends every activity in
                                // this task, not just this one.
                                Config.logout(TruckBoardSMS.this);
                                Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TruckBoardSMS.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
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

                            // Retry runs the whole request again: a new progress dialog, intent
                            // extras read again, and field values taken as they are now. The old
                            // dialog is dismissed after the new call is queued.
                            saveLoadPostSMSAgainstTruckPost();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Cancel closes the whole task rather than just going back one screen.
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by back or an outside touch, so the user has
                    // to choose either retry or leave.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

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


    final void setMaterialSpinner() {
        ArrayAdapter<String> aa0 = new ArrayAdapter<String>(this, R.layout.custom_spinner, materialNames2);
        materialSpinner.setAdapter(aa0);
        // Zero means no choice has been made, so the default first item stays selected. Otherwise
        // the item is found by the id's string form, for example 12 becomes "12". This relies on
        // materialIds2 being in the same order as materialNames2.
        if (materialId != 0)
            materialSpinner.setSelection(materialIds2.indexOf(String.valueOf(materialId)));
    }




    private void setTruckTypeSpinner() {
        ArrayAdapter<String> aa0 = new ArrayAdapter<String>(this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(aa0);
        // truckTypeIds and truckTypeNames are parallel, so index i in one names the same truck
        // type as index i in the other. loadCount 0 leaves the first entry selected.
        if (loadCount != 0)
            truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(loadCount)));

    }

    private void setweightSpinner() {
        ArrayAdapter<String> aa0 = new ArrayAdapter<String>(this, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(aa0);

    }



    // Validates the truck post on the server and fills the form from its reply.
    private void truckBoardSendSMS() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String mobileNo = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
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
                // The flag is cleared in both the response and the failure callbacks, so it resets
                // whatever the outcome.
                Config.isApiCall = false;
                JsonObject result = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject object = requestResponseDataUtil.decryptResponse(result);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                if (object.getBoolean("IsAuthorised")) {
                                    fromCityInput.setText(object.getString("FromCity"));
                                    destinationsText.setText(object.getString("Destinations"));
                                    contactEditText.setText(object.getString("Date"));
                                    destinationId = object.getString("DestinationId");
                                    // The server's WeightId is stored in priority and its
                                    // TruckTypeId in loadCount. The save request sends priority
                                    // back, and setTruckTypeSpinner selects by loadCount.
                                    priority = object.getInt("WeightId");
                                    loadCount = object.getInt("TruckTypeId");
                                    // The truck types load only after the details are filled in,
                                    // so loadCount is already set when that data is bound.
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

                                        // OK binds the truck types without checking the connection
                                        // again. It is the only button, because cancel is hidden.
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
