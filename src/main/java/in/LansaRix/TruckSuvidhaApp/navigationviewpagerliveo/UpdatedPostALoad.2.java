package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatedPostALoad extends Fragment {
    ProgressDialog progressDialog;
    public static EditText date;
    static TextView dateError;
    private RecyclerView mRVFishPrice, nRVFishPrice;
    private BodyTypeAdapter bodyTypeAdapter;
    Spinner destinationStateSpinner, weightSpinner, materialSpinner, truckTypeSpinner, partLoadLoadTypeSpinner, partLoadMaterialSpinner;
    TextView truckTypeError, weightError, materialError;
    TextView partLoadPickupError, dayError, distanceText, materialLabel, destinationLabel;
    CheckBox dayCheckBox1, dayCheckBox2, dayCheckBox3, dayCheckBox4, dayCheckBox5, dayCheckBox6, dayCheckBox7;
    RadioGroup loadTypeGroup;
    public Button plSubmit;
    MaterialAutoCompleteTextView fullLoadFromCityAutoComplete, destinationCityInput, destinationPincodeInput2, partLoadFromCityAutoComplete;
    MaterialEditText destinationPincodeInput, dropPincode;
    RecyclerView.LayoutManager bodyTypeLayoutManager;
    private TruckTypeAdapters truckTypeAdapters;
    RecyclerView.LayoutManager truckTypeLayoutManager;
    int fromCityId = 0, destinationCityId = 0, partLoadFromCityId = 0;
    int partLoadBodyTypeIndex = 0;
    JsonArray freightDetailsArray = new JsonArray();
    boolean dateEnabled = true, dayRequired = false, freightEnabled = false, dateEnabled2 = false;
    Activity activity = null;
    List<LoadClassItem> bodyTypeItems = new ArrayList<>();
    List<LoadClassItem> partLoadItems = new ArrayList<>();
    AddExpectedFreight expectedFreightDialog;

    /**
     * Fills the horizontal body-type list with four fixed entries. Each call appends four more
     * items to bodyTypeItems.
     */
    private void BodyTypeSpinner() {
        LoadClassItem item1 = new LoadClassItem();
        item1.BodyTypeName = "Open Body";
        bodyTypeItems.add(item1);

        LoadClassItem item2 = new LoadClassItem();
        item2.BodyTypeName = "Container";
        bodyTypeItems.add(item2);

        LoadClassItem item3 = new LoadClassItem();
        item3.BodyTypeName = "Trailer Dala";
        bodyTypeItems.add(item3);

        LoadClassItem item4 = new LoadClassItem();
        item4.BodyTypeName = "Flat Bed";
        bodyTypeItems.add(item4);

        bodyTypeLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRVFishPrice.setLayoutManager(bodyTypeLayoutManager);

        bodyTypeAdapter = new BodyTypeAdapter(getActivity(), bodyTypeItems);
        mRVFishPrice.setAdapter(bodyTypeAdapter);
    }

    /**
     * Fills the horizontal truck-type list with six fixed axle types and their weight labels. The
     * adapter sees them in this order, and each call appends six more items to partLoadItems.
     */
    private void TruckTypeSpinner() {
        LoadClassItem item1 = new LoadClassItem();
        item1.TruckTypeName = "2 Axle";
        item1.Weight = "> 7.5 MT";
        partLoadItems.add(item1);

        LoadClassItem item2 = new LoadClassItem();
        item2.TruckTypeName = "3 Axle";
        item2.Weight = "> 16 MT";
        partLoadItems.add(item2);

        LoadClassItem item3 = new LoadClassItem();
        item3.TruckTypeName = "4 Axle";
        item3.Weight = "> 21 MT";
        partLoadItems.add(item3);

        LoadClassItem item4 = new LoadClassItem();
        item4.TruckTypeName = "5 Axle";
        item4.Weight = "> 28 MT";
        partLoadItems.add(item4);

        LoadClassItem item5 = new LoadClassItem();
        item5.TruckTypeName = "6 Axle";
        item5.Weight = "> 35 MT";
        partLoadItems.add(item5);

        LoadClassItem item6 = new LoadClassItem();
        item6.TruckTypeName = "7 Axle";
        item6.Weight = "< 35 MT";
        partLoadItems.add(item6);

        truckTypeLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        nRVFishPrice.setLayoutManager(truckTypeLayoutManager);

        truckTypeAdapters = new TruckTypeAdapters(getActivity(), partLoadItems);
        nRVFishPrice.setAdapter(truckTypeAdapters);
    }

    /**
     * Validates the full-load form and posts it only when every check passes. Each failing check
     * overwrites focusView, so the field checked last takes focus; the from-city checks come last,
     * so they win over everything above them.
     */
    private void attemptLoadPost() {
        // The submit button is set enabled on every attempt, whether or not validation passes.
        plSubmit.setEnabled(true);
        // Reset errors.
        View focusView = null;
        boolean cancel = false;
        fullLoadFromCityAutoComplete.setError(null);
        destinationCityInput.setError(null);

        // Position 0 of each spinner counts as nothing chosen, so real choices must start at index
        // 1.
        if (weightSpinner.getSelectedItemPosition() == 0) {
            weightError.setVisibility(View.VISIBLE);
            String errorWeight = getString(R.string.provide_weight);
            weightError.setText(errorWeight);
            weightError.setTextSize(12);
            focusView = weightSpinner;
            cancel = true;
        }
        // The date is only required while dateEnabled is set. Otherwise the field and its error
        // label are not touched here.
        if (dateEnabled) {
            if (TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.VISIBLE);
                String errorDate = getString(R.string.provide_date);
                dateError.setText(errorDate);
                dateError.setTextSize(12);
                focusView = date;
                cancel = true;
            } else if (!TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.GONE);
            }
        }
        if (truckTypeSpinner.getSelectedItemPosition() == 0) {
            truckTypeError.setVisibility(View.VISIBLE);
            String errorTruckType = getString(R.string.provide_truck_type);
            truckTypeError.setText(errorTruckType);
            truckTypeError.setTextSize(12);
            focusView = truckTypeSpinner;
            cancel = true;
        }
        if (materialSpinner.getSelectedItemPosition() == 0) {
            materialError.setVisibility(View.VISIBLE);
            String errorTruckType = getString(R.string.provide_material);
            materialError.setText(errorTruckType);
            materialError.setTextSize(12);
            focusView = materialSpinner;
            cancel = true;
        }
        if (TextUtils.isEmpty(destinationCityInput.getText().toString())) {
            destinationCityInput.setError(getText(R.string.provide_loaction));
            destinationCityInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityInput;
            cancel = true;
        } else if (destinationCityId == 0) {
            destinationCityInput.setError(getText(R.string.invalid_city));
            destinationCityInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityInput;
            cancel = true;
        }
        if (TextUtils.isEmpty(fullLoadFromCityAutoComplete.getText().toString())) {
            fullLoadFromCityAutoComplete.setError(getText(R.string.provide_loaction));
            fullLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = fullLoadFromCityAutoComplete;
            cancel = true;
        } else if (fromCityId == 0) {
            fullLoadFromCityAutoComplete.setError(getText(R.string.invalid_city));
            fullLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = fullLoadFromCityAutoComplete;
            cancel = true;
        }
        // Day checkboxes are only checked when dayRequired is set, and at least one of the seven
        // must be ticked.
        if (dayRequired) {
            if (!dayCheckBox1.isChecked() && !dayCheckBox2.isChecked() && !dayCheckBox3.isChecked() &&
                    !dayCheckBox4.isChecked() && !dayCheckBox5.isChecked() && !dayCheckBox6.isChecked() &&
                    !dayCheckBox7.isChecked()) {
                dayError.setVisibility(View.VISIBLE);
                dayError.setText(getText(R.string.provide_least_one_day));
                focusView = dayError;
                cancel = true;
            } else {
                // Checked days go into freightDetailsArray as the strings "1" to "7", in checkbox
                // order. For example, ticking boxes 2 and 5 adds "2" then "5".
                if (dayCheckBox1.isChecked()) {
                    freightDetailsArray.add("1");
                }
                if (dayCheckBox2.isChecked()) {
                    freightDetailsArray.add("2");
                }
                if (dayCheckBox3.isChecked()) {
                    freightDetailsArray.add("3");
                }
                if (dayCheckBox4.isChecked()) {
                    freightDetailsArray.add("4");
                }
                if (dayCheckBox5.isChecked()) {
                    freightDetailsArray.add("5");
                }
                if (dayCheckBox6.isChecked()) {
                    freightDetailsArray.add("6");
                }
                if (dayCheckBox7.isChecked()) {
                    freightDetailsArray.add("7");
                }
            }
        }
        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();
        } else {
            // An offline check does not stop the post. The dialog below has no cancel button and
            // cannot be dismissed by touch or back, so OK is the only way out and it still calls
            // postALoadMethod.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                postALoadMethod();
            } else {
                // Dialogs here are built on the activity field, so it must be non-null before any
                // submit or network callback runs.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOK = dialog.findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        postALoadMethod();
                    }
                });
                (dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Validates the part-load form with the same focus rule: the last failing check, the part-load
     * from-city, gets focus. Errors for the load type and material spinners are written into
     * materialLabel and destinationLabel.
     */
    private void attemptPartLoadPost() {
        plSubmit.setEnabled(true);
        // Reset errors.
        View focusView = null;
        boolean cancel = false;
        fullLoadFromCityAutoComplete.setError(null);
        destinationCityInput.setError(null);

        if (partLoadLoadTypeSpinner.getSelectedItemPosition() == 0) {
            materialLabel.setVisibility(View.VISIBLE);
            materialLabel.setText(R.string.provide_weight);
            materialLabel.setTextSize(12);
            focusView = partLoadLoadTypeSpinner;
            cancel = true;
        }
        if (partLoadMaterialSpinner.getSelectedItemPosition() == 0) {
            destinationLabel.setVisibility(View.VISIBLE);
            destinationLabel.setText(R.string.provide_material);
            destinationLabel.setTextSize(12);
            focusView = partLoadMaterialSpinner;
            cancel = true;
        }

        if (destinationStateSpinner.getSelectedItemPosition() == 0) {
            partLoadPickupError.setVisibility(View.VISIBLE);
            partLoadPickupError.setText(R.string.provide_pickup_type);
            partLoadPickupError.setTextSize(12);
            focusView = destinationStateSpinner;
            cancel = true;
        }
        // This pincode is optional. It is only checked when filled in, and it must have exactly 6
        // characters unless dateEnabled2 is set.
        if (!TextUtils.isEmpty(destinationPincodeInput.getText().toString())) {
            if (destinationPincodeInput.getText().length() != 6 && !dateEnabled2) {
                destinationPincodeInput.setError(getText(R.string.invalid_pincode));
                destinationPincodeInput.setErrorColor(Color.parseColor("#CC0000"));
                focusView = destinationPincodeInput;
                cancel = true;
            }
        }
        if (TextUtils.isEmpty(destinationPincodeInput2.getText().toString())) {
            destinationPincodeInput2.setError(getText(R.string.provide_loaction));
            destinationPincodeInput2.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationPincodeInput2;
            cancel = true;
        } else if (partLoadBodyTypeIndex == 0) {
            destinationPincodeInput2.setError(getText(R.string.invalid_city));
            destinationPincodeInput2.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationPincodeInput2;
            cancel = true;
        }

        // Same optional 6-character rule as above, waived while freightEnabled is set.
        if (!TextUtils.isEmpty(dropPincode.getText().toString())) {
            if (dropPincode.getText().length() != 6 && !freightEnabled) {
                dropPincode.setError(getText(R.string.invalid_pincode));
                dropPincode.setErrorColor(Color.parseColor("#CC0000"));
                focusView = dropPincode;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(partLoadFromCityAutoComplete.getText().toString())) {
            partLoadFromCityAutoComplete.setError(getText(R.string.provide_loaction));
            partLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = partLoadFromCityAutoComplete;
            cancel = true;
        } else if (partLoadFromCityId == 0) {
            partLoadFromCityAutoComplete.setError(getText(R.string.invalid_city));
            partLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = partLoadFromCityAutoComplete;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();
        } else {
            // As in the full-load path, the offline dialog's only button goes ahead with
            // partPostALoadMethod.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                partPostALoadMethod();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOK = dialog.findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        partPostALoadMethod();
                    }
                });
                (dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Asks the server whether the logged-in member's KYC is verified and shows distanceText only
     * for an authorised, unverified member whose role id is not 8. On failure the user can only
     * retry or close the whole task.
     */
    private void bindCheckKYCComplete() {
        String memberId = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().isKYCVerified(memberId, loginTime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText(getString(R.string.error));
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(getString(R.string.error_msg));
                Button btnOK = dialog.findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry calls this method again, which sends a fresh request with a new
                        // callback. There is no limit on the number of retries.
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                (dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // finishAffinity closes this activity and every activity below it in the
                        // same task.
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is only read inside the 200 branch. For other codes the dialog uses
                // response.message() and the status code instead.
                JsonObject resp = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resp);
                        // The decrypted reply must carry IsValid, IsAuthorisedUser and IsVerified
                        // as booleans. A missing or non-boolean key throws JSONException, which is
                        // only printed, so distanceText keeps its current visibility.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                if (!jsonObject.getBoolean("IsVerified")) {
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        distanceText.setVisibility(View.VISIBLE);
                                    } else {
                                        distanceText.setVisibility(View.GONE);
                                    }
                                } else {
                                    distanceText.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised member is logged out and the task is closed,
                                // with the server's Message shown as a toast.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // IsValid false only shows the server's Message. The screen stays open
                            // and distanceText is left unchanged.
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 status shows the same retry-or-exit dialog as a transport
                    // failure, with the status text and code in the header.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(getString(R.string.error_msg));
                    Button btnOK = dialog.findViewById(R.id.dialog_ok);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    (dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void freightDetails(int rateType) {
        expectedFreightDialog = new AddExpectedFreight(activity, rateType);
        expectedFreightDialog.setTitle("Forgot Password");
        expectedFreightDialog.show();
        // The window attributes are copied, changed and applied after show(), so the full width
        // and content height replace the window's current size.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        Window window = expectedFreightDialog.getWindow();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }
}
