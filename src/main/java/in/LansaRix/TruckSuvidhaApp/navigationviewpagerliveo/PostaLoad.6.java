package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * activity, date and DateText are static, so they are shared by all instances of this fragment and
 * outlive any single one.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment {
    ArrayList<String> fullLoadMaterialTypes = new ArrayList<>();
    ArrayList<String> fullLoadWeightTypes = new ArrayList<>();
    ArrayList<String> districtNameList = new ArrayList<>();
    Spinner materialTypeSpinner, truckTypeSpinner, axleSpinner, vehicleSpinner;
    CheckBox fridayCheck, friCheckBox, extraCheckBox;
    int loadPostId;
    ProgressDialog progressDialog;
    public static EditText date;
    public static String DateText = "";
    MaterialAutoCompleteTextView cityAutoComplete, destinationCity;
    int cityId = 0, destinationCityId = 0;
    int loadMode = 0, materialId = 0, loadWeightId = 0, pickupTypeId = 0;
    private static Activity activity;
    CheckBox materialCheckBox1, materialCheckBox2, materialCheckBox3, materialCheckBox4;
    JsonArray attachments = new JsonArray();
    Spinner cargoSpinner;
    Spinner partLoadMaterialSpinner;
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> loadOptions = new ArrayList<>();
    Spinner partLoadWeightSpinner;
    ArrayList<String> durationNames = new ArrayList<>();
    ArrayList<String> partLoadPickupTypes = new ArrayList<>();

    /**
     * Builds the load-post request from the current form state and sends it asynchronously. The
     * progress dialog cannot be cancelled; it is dismissed by whichever callback runs.
     */
    private void postALoadMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String senderCity = cityAutoComplete.getText().toString();
        String consigneeCity = destinationCity.getText().toString();
        String originPoint = null;
        String requestById = ConfigForAPIURL.requestById;
        // The vehicle spinner must have a selection, or getSelectedItem() returns null here.
        String vehicleNo = vehicleSpinner.getSelectedItem().toString();
        RequestResponseDataUtil reqUtil = new RequestResponseDataUtil();
        // Ids are sent as decimal strings, so a city never picked goes as "0". loadWeightId and
        // loadMode go as ints.
        JsonObject request = reqUtil.addLoadPost(loginId, lastLoginTime, originPoint, senderCity, Integer.toString(cityId),
                consigneeCity, Integer.toString(destinationCityId), Integer.toString(materialId), Integer.toString(pickupTypeId),
                DateText, loadWeightId, vehicleNo, requestById, loadMode, attachments, false, -1,
                null, null, null, null);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Dismiss the progress dialog first so it does not stay under the error dialog.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                Button dialogBtn = dialog.findViewById(R.id.dialog_ok);
                // Retry calls postALoadMethod again. It reads the form fields as they are now and
                // shows a new progress dialog.
                dialogBtn.setOnClickListener(v -> {
                    postALoadMethod();
                    dialog.dismiss();
                });
                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(v -> {
                    // Cancel closes every activity in this task, not just this screen.
                    activity.finishAffinity();
                });

                // With both flags off, the dialog can only be closed through its two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @SuppressLint("SetTextI18n")
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismiss for every response code before branching.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                JsonObject model = response.body();

                // Only 200 is decrypted. Any other code, including other 2xx codes, goes to the
                // retry dialog with the HTTP message and code in its header.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil rrUtil = new RequestResponseDataUtil();
                        JSONObject res = rrUtil.decryptResponse(model);

                        // Flags are read in order: IsValid, then IsAuthorisedUser, then IsSaved. A
                        // missing key throws JSONException. That lands in the catch with only a
                        // stack trace, and the progress dialog is already gone.
                        boolean isValid = res.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorizedUser = res.getBoolean("IsAuthorisedUser");
                            // Log out before finishing so the session is cleared. The toast is
                            // built from the activity before it finishes.
                            if (!isAuthorizedUser) {
                                Config.logout(activity);
                                Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            } else {
                                boolean isSaved = res.getBoolean("IsSaved");
                                if (isSaved) {
                                    cityAutoComplete.setText("");
                                    destinationCity.setText("");
                                    Calendar calenderInstance = Calendar.getInstance();
                                    String getCurrentDateTime = new SimpleDateFormat("d/M/yyyy").format(calenderInstance.getTime());
                                    // The field shows d/M/yyyy, but DateText, which goes into the
                                    // request, uses "M d yyyy" with no zero padding. Day 5 of
                                    // month 3 shows as 5/3/yyyy and is sent as 3 5 yyyy.
                                    DateText = new SimpleDateFormat("M d yyyy").format(calenderInstance.getTime());
                                    date.setText(getCurrentDateTime);
                                    materialTypeSpinner.setSelection(0);
                                    truckTypeSpinner.setSelection(0);
                                    axleSpinner.setSelection(0);
                                    vehicleSpinner.setSelection(0);
                                    // Keep the posted origin city before cityId is reset, so
                                    // freightDetails gets that city rather than 0.
                                    int tempCityId = cityId;
                                    cityId = 0;
                                    destinationCityId = 0;
                                    // Use a new array so the next post starts with no attachments
                                    // carried over.
                                    attachments = new JsonArray();
                                    loadPostId = res.getInt("LoadPostId");
                                    materialCheckBox1.setChecked(false);
                                    materialCheckBox2.setChecked(false);
                                    materialCheckBox3.setChecked(false);
                                    materialCheckBox4.setChecked(false);
                                    fridayCheck.setChecked(false);
                                    friCheckBox.setChecked(false);
                                    extraCheckBox.setChecked(false);
                                    freightDetails(tempCityId);
                                    Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                                    Date date = new Date();
                                    // Store the post time in epoch milliseconds, but only after
                                    // the server reports the load was saved.
                                    Config.prefManager.setLastLoadPostDate(date.getTime());
                                } else {
                                    Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    info.setText(getString(R.string.error_msg));
                    Button dialogBtn = dialog.findViewById(R.id.dialog_ok);
                    dialogBtn.setOnClickListener(v -> {
                        postALoadMethod();
                        dialog.dismiss();
                    });
                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(v -> {
                        activity.finishAffinity();
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }

    private void setDataOnFullLoadMaterialTypeSpinner() {
        // The adapter is set only while the fragment is attached to an activity.
        if (getActivity() != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, fullLoadMaterialTypes);
            materialTypeSpinner.setAdapter(adapter);
        }
    }
    private void setDataOnFullLoadTruckTypeSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtNameList);
        truckTypeSpinner.setAdapter(adapter);
    }

    private void setDataOnFullLoadWeightTypeSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, fullLoadWeightTypes);
        axleSpinner.setAdapter(adapter);
    }

    private void setDataOnPartLoadMaterialSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, materialNames);
        partLoadMaterialSpinner.setAdapter(adapter);
    }
    private void setDataOnPartLoadPickupTypeSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, partLoadPickupTypes);
        cargoSpinner.setAdapter(adapter);
    }

    private void setDataOnPartLoadWeightSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, durationNames);
        partLoadWeightSpinner.setAdapter(adapter);
    }

    private void setPartLoadDate() {
        PartLoadFragment pLoad = new PartLoadFragment();
        pLoad.show(activity.getFragmentManager(), "Date Picker");
    }

}
