package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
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
 * The activity and several date views are static so code outside a single instance can reach them;
 * the lint warning about leaking them is suppressed on purpose.
 */
@SuppressLint("StaticFieldLeak")
public class PostaLoad extends Fragment {

    private static Activity activity;

    /**
     * Both date strings use the "M d yyyy" pattern (month, day, year, no zero padding). That is
     * the form sent to the server, not the "d/M/yyyy" form shown in the date fields.
     */
    public static String DateText="";
    public static String PartLoadDateText="";

    public static EditText date;
    MaterialEditText dropPincode, destinationPinCodeInput;

    public static EditText PartLoadDate;


    static TextView dateError;

    RadioGroup fullLoadRadioGroup;
    RadioGroup loadTypeGroup;

    LinearLayout fullLoadLayout;
    LinearLayout partLoadLayout;
    LinearLayout bottomLayout;
    LinearLayout detailsLayout;
    LinearLayout containerLayout;

    MaterialAutoCompleteTextView cityAutoComplete;

    MaterialAutoCompleteTextView dropCity;

    MaterialAutoCompleteTextView destinationCity;

    MaterialAutoCompleteTextView destinationCityEdit;

    ImageView addImagesView;

    TextView imageText;

    TextView checkErrorLabel;

    CheckBox materialCheckBox1;
    CheckBox materialCheckBox2;
    CheckBox materialCheckBox3;
    CheckBox materialCheckBox4;

    CheckBox fridayCheck;
    CheckBox friCheckBox;
    CheckBox sundayCheck;

    ProgressDialog progressDialog;
    /**
     * Chooses the submit path: true posts a full load, false posts a part load. It stays in step
     * with the load type radio group.
     */
    boolean fullLoadMode = true;

    public Button plSubmit;

    Spinner axleSpinner, vehicleSpinner, partLoadWeightSpinner, cargoSpinner, loadTypeSpinner, materialTypeSpinner, partLoadMaterialSpinner;

    ArrayList<String> loadOptions = new ArrayList<>();

    ArrayList<String> cityNames;
    ArrayList<Integer> itemIds;
    ArrayList<String> destinationNames = new ArrayList<>();
    int cityId = 0;
    int destinationCityId = 0;
    int dropCityValid = 0;
    int dropId = 0;
    /**
     * 0, 1 and 2 match the first, second and third buttons of fullLoadRadioGroup. Only 0 keeps the
     * date field visible.
     */
    int loadMode = 0;
    int materialId = 0;
    int loadWeightId = 0;
    int pickUpTypeId;
    int selectedUnitIndex;
    int cargoTypeId;
    MaterialEditText partLoadMaterialRemark;
    int packageTypeId;
    JsonArray attachments = new JsonArray();

    int loadPostId2;

    boolean dateEnabled = true;
    boolean partLoadEnabled = false;


    /**
     * Opens the documents screen for member roles 2, 6, 4 and 5. Any other role opens nothing. It
     * always returns false, so the touched view still gets the event.
     */
    private boolean onDocumentsTouch(View v, MotionEvent event) {
        int memberRoleId = Config.prefManager.getMemberRoleId();
        Intent i;
        if (memberRoleId == 2) i = new Intent(activity,TransporterDocuments.class);
        else if (memberRoleId == 6) i = new Intent(activity, TruckOperatorDocuments.class);
        else if(memberRoleId == 4) i = new Intent(activity, CustomerDocuments.class);
        else if (memberRoleId == 5) i = new Intent(activity, PackersAndMoversDocuments.class);
        else return false;
        startActivity(i);
        return false;
    }

    /**
     * Branches on the child index of the checked button, not its view id, so reordering the
     * buttons in the layout changes which branch runs. Each branch clears the other mode's inputs
     * and ids so stale values are not posted.
     */
    private void onLoadTypeChanged(RadioGroup radioGroup, int i) {
        View radioButton = loadTypeGroup.findViewById(i);
        int index = loadTypeGroup.indexOfChild(radioButton);
        switch (index) {
            case 0:
                // full Load

                fullLoadLayout.setVisibility(View.VISIBLE);
                partLoadLayout.setVisibility(View.GONE);
                fullLoadMode = true;

                dropCity.setText("");
                dropCityValid = 0;

                destinationCityEdit.setText("");
                dropId = 0;

                dropPincode.setText("");
                destinationPinCodeInput.setText("");

                partLoadMaterialSpinner.setSelection(0);
                packageTypeId = 0;

                Calendar cal = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                String formattedDate = sdf.format(cal.getTime());

                // Resets the part load date to today: "d/M/yyyy" for display and "M d yyyy" for
                // the request. Both DateText and PartLoadDateText get today's value here.
                PartLoadDate.setText(formattedDate);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateSdf = new SimpleDateFormat("M d yyyy");
                String week = dateSdf.format(cal.getTime());
                PartLoadDateText = DateText = week;

                partLoadMaterialRemark.setText("");
                partLoadMaterialRemark.setVisibility(View.GONE);

                partLoadWeightSpinner.setSelection(0);

                cargoSpinner.setSelection(0);
                pickUpTypeId = 0;

                break;
            case 1:
                // part Load

                fullLoadLayout.setVisibility(View.GONE);
                partLoadLayout.setVisibility(View.VISIBLE);
                fullLoadMode = false;

                cityAutoComplete.setText("");
                cityId = 0;

                destinationCity.setText("");
                destinationCityId = 0;

                materialId = 0;
                loadWeightId = 0;

                vehicleSpinner.setSelection(0);

                materialTypeSpinner.setSelection(0);
                axleSpinner.setSelection(0);

                break;
        }
    }

    /**
     * Index 2 (container) returns early, so the seven checkboxes keep their state and
     * partLoadEnabled becomes true. Indexes 0 and 1 fall through, set partLoadEnabled to false and
     * clear every checkbox. An unknown index changes nothing.
     */
    private void onLoadModeChanged(RadioGroup radioGroup, int i) {
        View radioButton = fullLoadRadioGroup.findViewById(i);
        int index = fullLoadRadioGroup.indexOfChild(radioButton);
        switch (index) {
            case 0:
                containerLayout.setVisibility(View.GONE);
                date.setVisibility(View.VISIBLE);
                loadMode = 0;
                dateEnabled = true;
                break;
            case 1:
                containerLayout.setVisibility(View.GONE);
                date.setVisibility(View.GONE);
                dateError.setVisibility(View.GONE);
                loadMode = 1;
                dateEnabled = false;
                break;
            case 2:
                // container options stay as they are
                containerLayout.setVisibility(View.VISIBLE);
                date.setVisibility(View.GONE);
                dateError.setVisibility(View.GONE);
                loadMode = 2;
                dateEnabled = false;
                partLoadEnabled = true;
                return;
            default:
                return;
        }
        partLoadEnabled = false;

        materialCheckBox1.setChecked(false);
        materialCheckBox2.setChecked(false);
        materialCheckBox3.setChecked(false);
        materialCheckBox4.setChecked(false);
        fridayCheck.setChecked(false);
        friCheckBox.setChecked(false);
        sundayCheck.setChecked(false);
    }

    /**
     * All seven checkbox handlers only hide imageText when a box is checked. Unchecking never
     * shows it again.
     */
    private void onCheckChanged1(CompoundButton compoundButton, boolean b) {
        if (b) imageText.setVisibility(View.GONE);
    }

    private void onCheckChanged2(CompoundButton compoundButton, boolean b) {
        if (b) imageText.setVisibility(View.GONE);
    }

    private void onCheckChanged3(CompoundButton compoundButton, boolean b) {
        if (b) imageText.setVisibility(View.GONE);
    }

    private void onCheckChanged4(CompoundButton compoundButton, boolean b) {
        if (b) imageText.setVisibility(View.GONE);
    }

    private void onCheckChanged5(CompoundButton compoundButton, boolean b) {
        if (b) imageText.setVisibility(View.GONE);
    }

    private void onCheckChanged6(CompoundButton compoundButton, boolean b) {
        if (b) imageText.setVisibility(View.GONE);
    }

    private void onCheckChanged7(CompoundButton compoundButton, boolean b) {
        if (b) imageText.setVisibility(View.GONE);
    }

    /**
     * itemIds must stay parallel to cityNames. The chosen text is looked up by name, so a
     * duplicate name resolves to its first id. A name missing from cityNames gives index -1, and
     * get() throws.
     */
    private void onDropCitySelected(AdapterView adapterView, View view, int i, long l) {
        dropCityValid = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
    }

    private void onDropIdSelected(AdapterView adapterView, View view, int i, long l) {
        dropId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
    }

    private void onDestinationCitySelected(AdapterView adapterView, View view, int i, long l) {
        // Moves focus to the destination field once the origin city is chosen.
        cityId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
        destinationCity.requestFocus();
    }

    private void onDestinationIdSelected(AdapterView adapterView, View view, int i, long l) {
        destinationCityId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(i)));
    }

    private void onImageViewsShown(View v) {
        detailsLayout.setVisibility(View.VISIBLE);
        addImagesView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        checkErrorLabel.setVisibility(View.VISIBLE);
    }

    /**
     * The button is disabled before posting so repeated taps cannot send the same load twice. The
     * keyboard is hidden before any dialog appears.
     */
    private void onSubmitClicked(View v) {
        plSubmit.setEnabled(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        if (fullLoadMode) attemptLoadPost();
        else attemptPartLoadPost();
    }

    /**
     * The date picker opens only on ACTION_UP, but the date error is hidden on every touch action.
     * Returning false lets the EditText still handle the event.
     */
    private boolean onDateTouched(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) setDate();
        dateError.setVisibility(View.GONE);
        return false;
    }

    private boolean onPartLoadDateTouched(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) setPartLoadDate();
        dateError.setVisibility(View.GONE);
        return false;
    }

    /**
     * Each dialog OK handler dismisses the dialog first and then binds the selected data to the
     * form.
     */
    private void onMaterialDialogOk(Dialog dialog, View v) {
        dialog.dismiss();
        BindMaterialData();
    }
    private void onWeightDialogOk(Dialog dialog, View v) {
        dialog.dismiss();
        BindWeightData();
    }
    private void onPickUpDialogOk(Dialog dialog, View v) {
        dialog.dismiss();
        BindPickUpData();
    }
    private void onPartLoadWeightDialogOk(Dialog dialog, View v) {
        dialog.dismiss();
        BindPartLoadWeightData();
    }



    /**
     * Builds and sends a part load post from the current form values. The progress dialog cannot
     * be cancelled, so the user waits for a response or a failure.
     */
    private void partPostALoadMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String pickUpLocation = dropCity.getText().toString();
        int isNearBy = dropCityValid;
        String dropCityStr = destinationCityEdit.getText().toString();
        String remarks = null;
        String quantity = null;
        String requestId = ConfigForAPIURL.requestById;
        // Part load posts send no vehicle: -1. Remarks, quantity and material icon go as null.
        int vehicleId = -1;
        String pickPin = dropPincode.getText().toString();
        String dropPin = destinationPinCodeInput.getText().toString();
        String description = partLoadMaterialRemark.getText().toString();
        boolean isPartLoad = true;
        // The spinner position itself is sent as the load type, so reordering the spinner items
        // changes the posted value.
        int loadType = loadTypeSpinner.getSelectedItemPosition();
        String materialicon = null;

        // addLoadPost takes its arguments by position, and several are strings built from ints.
        // Keep this order exactly.
        JsonObject requestObject = new RequestResponseDataUtil().addLoadPost(loginId, lastLoginTime, materialicon,
                pickUpLocation, Integer.toString(isNearBy), dropCityStr, Integer.toString(dropId), Integer.toString(packageTypeId),
                quantity, PartLoadDateText, cargoTypeId, remarks, requestId, vehicleId, attachments, isPartLoad, loadType,
                pickPin, dropPin, Integer.toString(pickUpTypeId), description);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, requestObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                JsonObject responseObject = response.body();
                int code = response.code();
                // Only HTTP 200 bodies are decrypted. The flags are then checked in order:
                // IsValid, then IsAuthorisedUser, then IsSaved. Every outcome shows the server's
                // Message.
                if (code == 200) {
                    try {
                        JSONObject obj = new RequestResponseDataUtil().decryptResponse(responseObject);
                        boolean isValid = obj.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorized = obj.getBoolean("IsAuthorisedUser");
                            if (isAuthorized) {
                                boolean isSuccess = obj.getBoolean("IsSaved");
                                if (isSuccess) {

                                    // After a successful save, the part load inputs return to
                                    // defaults and the date goes back to today. cargoTypeId,
                                    // packageTypeId and pickUpTypeId are left unchanged.
                                    dropCity.setText("");
                                    dropPincode.setText("");
                                    destinationCityEdit.setText("");
                                    destinationPinCodeInput.setText("");
                                    Calendar cal = Calendar.getInstance();
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                                    String formattedDate = sdf.format(cal.getTime());
                                    PartLoadDate.setText(formattedDate);
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat dateSdf = new SimpleDateFormat("M d yyyy");
                                    String week = dateSdf.format(cal.getTime());
                                    PartLoadDateText = week;
                                    partLoadMaterialSpinner.setSelection(0);
                                    selectedUnitIndex = 0;
                                    vehicleSpinner.setSelection(0);
                                    dropCityValid = 0;
                                    dropId = 0;
                                    partLoadMaterialRemark.setText("");
                                    partLoadWeightSpinner.setSelection(0);
                                    // The id is read before navigating because the next screen
                                    // needs it under the key "PartLoadPostingId".
                                    loadPostId2 = obj.getInt("LoadPostId");
                                    loadTypeSpinner.setSelection(0);


                                    Intent i = new Intent(activity, PartLoadExpectedFright.class);
                                    i.putExtra("PartLoadPostingId",loadPostId2);
                                    startActivity(i);

                                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();

                                    // Stores the time of this post in epoch milliseconds.
                                    Date date = new Date();
                                    Config.prefManager.setLastLoadPostDate(date.getTime());
                                } else {
                                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A user the server no longer authorises is logged out, and every
                                // activity in the task is finished.
                                Config.logout(activity);
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 shows a blocking dialog with the HTTP message and
                    // code. OK retries, Cancel closes the task's activities, and the dialog cannot
                    // be dismissed any other way.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView title = dialog.findViewById(R.id.dialog_info);
                    TextView head = dialog.findViewById(R.id.header);
                    head.setText(response.message() + " - " + response.code());
                    title.setText(getString(R.string.error_msg));
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    // The retry rebuilds the request from the fields as they are now, and it opens
                    // a fresh progress dialog.
                    ok.setOnClickListener(v -> {
                        partPostALoadMethod();
                        dialog.dismiss();

                    });
                    cancel.setOnClickListener(v -> {
                        activity.finishAffinity();

                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On a network or parsing failure, the same retry-or-quit dialog appears, with a
                // generic header and no status code.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView title = dialog.findViewById(R.id.dialog_info);
                TextView head = dialog.findViewById(R.id.header);
                head.setText(getString(R.string.error));
                title.setText(getString(R.string.error_msg));
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(v -> {
                    partPostALoadMethod();
                    dialog.dismiss();
                });
                cancel.setOnClickListener(v -> {
                    activity.finishAffinity();
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
}
