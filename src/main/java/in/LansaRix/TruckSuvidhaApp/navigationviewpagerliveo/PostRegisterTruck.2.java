package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostRegisterTruck extends Activity {

    MaterialEditText mobileNumber,driverName,ownerName,driverName2,mobileNumber2;
    MaterialAutoCompleteTextView fromLocation,destinationCity2;
    Spinner truckTypeSpinner, weightSpinner;
    TextView labelView;
    CheckBox checkBoxOne, checkBoxTwo , checkBoxThree, checkBoxFour, checkBoxFive, checkBoxSix, checkBoxSeven;
    ProgressDialog progressDialog;

    int lastSelectedIndex = 0;
    int truckTypeId;
    int materialTypeId;
    int capacityId = 0;
    int selectedDestinationCityId = 0;

    ArrayList<String>materialTypeNames = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();

    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    /**
     * Static so the date picker and the response callback can reach them without a reference to
     * this activity.
     */
    public static EditText date;
    public static String DateText="";


    final void setTruckTypeSpinner(){
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(adapter);
        // A zero id means nothing was chosen before. Otherwise the position is found by the id's
        // string form in truckTypeIds, which must share indexes with truckTypeNames.
        if (truckTypeId!=0){
            int positionSelected;
            positionSelected = truckTypeIds.indexOf(String.valueOf(truckTypeId));
            truckTypeSpinner.setSelection(positionSelected);
        }
    }

    private void setDataOnFullLoadMaterialTypeSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, materialTypeNames);
        weightSpinner.setAdapter(adapter);
        // Same rule as the truck type spinner: weightIds must share indexes with
        // materialTypeNames.
        if (materialTypeId != 0) {
            int positionSelected;
            positionSelected = weightIds.indexOf(String.valueOf(materialTypeId));
            weightSpinner.setSelection(positionSelected);
        }
    }

    /**
     * Collects the form and the stored login data, posts it, and handles the server's reply.
     */
    private void postATruckMethod() {

        // Not cancelable, so the user cannot back out while the request is pending.
        progressDialog = new ProgressDialog(PostRegisterTruck.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // An empty city array is always sent from this screen.
        JsonArray jsoncityArray = new JsonArray();
        RequestResponseDataUtil requestResponseUtil = new RequestResponseDataUtil();

        String memberId = Config.prefManager.getLoginId();
        String lastLoginDate = Config.prefManager.getLastLoginTime();
        String ownerNameEdtText = ownerName.getText().toString().trim();
        String driverNameEdtText = driverName.getText().toString().trim();
        String mobileNumberEdtText = mobileNumber.getText().toString().trim();
        String mobileNumberDriverEdtText = mobileNumber2.getText().toString().trim();
        String driverNameEdtText2 = driverName2.getText().toString().trim();
        String placeEdtText = fromLocation.getText().toString().trim();

        String carTypeId = Integer.toString(capacityId);
        String destinationEdtTextCity = destinationCity2.getText().toString().trim();
        String selectedDestinationCityId1 = Integer.toString(selectedDestinationCityId);
        String truckTypeId1 = Integer.toString(truckTypeId);
        // The date is read from the static DateText rather than the visible date field. Whatever
        // sets the field must also set DateText.
        String date = DateText;
        String materialId = String.valueOf(materialTypeId);


        int roleId = Config.prefManager.getMemberRoleId();
        String requestId = ConfigForAPIURL.requestById;
        // The weight value sent is the last selected index, not an id. The material id is sent
        // separately, so the two must not be swapped.
        String weightId=String.valueOf(lastSelectedIndex);
        // getStringExtra gives null when the launching intent carries no truckId.
        String intentTruckId = getIntent().getStringExtra("truckId");




        JsonObject jsonObject = requestResponseUtil.addTruckPost(memberId, lastLoginDate, ownerNameEdtText, driverNameEdtText,
                mobileNumberEdtText, mobileNumberDriverEdtText, driverNameEdtText2, placeEdtText, carTypeId,
                destinationEdtTextCity, selectedDestinationCityId1, truckTypeId1, date,
                materialId, roleId+"", requestId, weightId, jsoncityArray, null,
                intentTruckId);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        final Call<JsonObject> call1 = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddTruckPost, jsonObject);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismiss the progress dialog before any branch, because each path below may show
                // a dialog, finish the screen, or start a retry that creates a new one.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject serverResponse = response.body();
                // Only HTTP 200 is decrypted and parsed. Any other code shows the server message
                // and code with a retry option.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        // The body must be decrypted before IsValid, IsAuthorisedUser, IsSaved and
                        // Message can be read.
                        JSONObject data = responseDataUtil.decryptResponse(serverResponse);
                        Boolean isValid = data.getBoolean("IsValid");
                        if (isValid) {

                            if (data.getBoolean("IsAuthorisedUser")) {
                                Boolean isSaved = data.getBoolean("IsSaved");
                                if (isSaved) {
                                    fromLocation.setText("");
                                    destinationCity2.setText("");
                                    final Calendar c = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                                    String strDate = sdf.format(c.getTime());
                                    PostRegisterTruck.date.setText(strDate);

                                    // The posted date string uses "M d yyyy" while the visible
                                    // field uses "d/M/yyyy", so day 7 of month 11 shows as
                                    // "7/11/yyyy" but is stored as "11 7 yyyy". Keep both formats
                                    // in step with what the server and the field expect.
                                    sdf = new SimpleDateFormat("M d yyyy");
                                    DateText = sdf.format(c.getTime());
                                    truckTypeSpinner.setSelection(0);
                                    weightSpinner.setSelection(0);
                                    driverName.setText("");
                                    mobileNumber.setText("");
                                    ownerName.setText("");
                                    driverName2.setText("");
                                    mobileNumber2.setText("");
                                    capacityId = 0;
                                    selectedDestinationCityId = 0;
                                    checkBoxOne.setChecked(false);
                                    checkBoxTwo.setChecked(false);
                                    checkBoxThree.setChecked(false);
                                    checkBoxFour.setChecked(false);
                                    checkBoxFive.setChecked(false);
                                    checkBoxSix.setChecked(false);
                                    checkBoxSeven.setChecked(false);
                                    Toast.makeText(PostRegisterTruck.this, data.getString("Message"), Toast.LENGTH_LONG).show();
                                    // The form is cleared before finishing, so the static date and
                                    // DateText already hold today's values for the next time this
                                    // screen is used.
                                    finish();
                                } else {
                                    Toast.makeText(PostRegisterTruck.this, data.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // An unauthorised user is logged out first and then the whole task
                                // is closed, so no screen from the old session stays on the back
                                // stack.
                                Config.logout(PostRegisterTruck.this);
                                Toast.makeText(PostRegisterTruck.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(PostRegisterTruck.this, data.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(PostRegisterTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    header.setText(response.message() + " - " + response.code());
                    textInfo.setText(getString(R.string.error_msg));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reruns the whole post, rereading every field and replacing
                            // progressDialog with a fresh instance.
                            postATruckMethod();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes every activity in the task, not just this screen. The
                            // dialog cannot be dismissed any other way.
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(PostRegisterTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                header.setText(getString(R.string.error));
                textInfo.setText(getString(R.string.error_msg));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postATruckMethod();
                        dialog.dismiss();
                    }
                });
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
