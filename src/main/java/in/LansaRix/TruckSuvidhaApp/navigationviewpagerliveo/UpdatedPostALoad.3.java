package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
 * Load-posting screen with a full-load form and a part-load form. Both forms submit through
 * AddLoadPost and share the same response handling: a check on "IsValid", then "IsAuthorisedUser",
 * then "IsSaved".
 */
public class UpdatedPostALoad extends Fragment {

    int partLoadPostId, loadId;
    CheckBox dayCheckBox1, dayCheckBox2, dayCheckBox3, dayCheckBox4, dayCheckBox5, dayCheckBox6, dayCheckBox7;
    RadioGroup loadTypeGroup;
    int partLoadCapacityPosition;
    MaterialAutoCompleteTextView fullLoadFromCityAutoComplete, partLoadFromCityAutoComplete;
    MaterialEditText dropPincode, partLoadQuantityInput;
    public static EditText date, PartLoadDate;
    Spinner materialSpinner, truckTypeSpinner, partLoadLoadTypeSpinner, weightSpinner, partLoadMaterialSpinner, partLoadBodyTypeSpinner, fullLoadCapacitySpinner;

    /**
     * These are static, so every instance of this fragment shares one value. They hold the
     * request-format date ("M d yyyy"), not the displayed one.
     */
    public static String DateText = "", PartLoadDateText = "";

    ArrayList<String> materialList = new ArrayList<>();
    ArrayList<String> itemList = new ArrayList<>();
    ArrayList<String> partLoadMaterialList = new ArrayList<>();

    AddExpectedFreight addExpectedFreight;

    MaterialAutoCompleteTextView destinationCityInput, destinationPincodeInput2;

    MaterialEditText destinationPincodeInput;
    int fromCityId = 0, destinationCityId = 0, partLoadFromCityId = 0,
            partLoadBodyTypeIndex = 0, partLoadTypeId, fullLoadTruckId = 0, partLoadMaterialId, materialId = 0, weightId = 0, truckTypeId = 0, partLoadCapacity;
    /**
     * This is sent with both kinds of post. It is replaced with an empty array only after a
     * successful full-load save.
     */
    JsonArray freightDetailsArray = new JsonArray();

    ProgressDialog progress;

    /**
     * This must be assigned before any posting or spinner method runs. Every progress dialog,
     * toast, error dialog and adapter here is built on it.
     */
    Activity activity = null;

    /**
     * Posts the part-load form. On a saved response it clears the part-load fields, resets the
     * date to today and opens PartLoadExpectedFright with the returned post id. Otherwise it shows
     * the server message or a retry dialog.
     */
    private void partPostALoadMethod() {

        progress = new ProgressDialog(activity);
        progress.setCancelable(false);
        progress.setMessage("Please Wait");
        progress.show();

        String loginId = Config.prefManager.getLoginId();
        String UniqueKey = Config.prefManager.getLastLoginTime();
        String loadPostId = null;
        String FromCity = partLoadFromCityAutoComplete.getText().toString();
        String fromCityId = Integer.toString(partLoadFromCityId);
        String ToCity = destinationPincodeInput2.getText().toString();
        String toCityId = Integer.toString(partLoadBodyTypeIndex);
        String materialId = Integer.toString(partLoadMaterialId);
        String noOfTyre = null;
        String FromDate = PartLoadDateText;
        int loadType = partLoadTypeId;
        String person = null;
        String ExpectedRate = ConfigForAPIURL.requestById;
        int IsPartload = -1;
        String dropPincodes = dropPincode.getText().toString();
        String pickUpPincode = destinationPincodeInput.getText().toString();
        String weight = Integer.toString(partLoadCapacity);
        String loadQty = partLoadQuantityInput.getText().toString();
        // This is the zero-based spinner position. The full-load request passes -1 in the same
        // argument.
        int truckBodyType = partLoadBodyTypeSpinner.getSelectedItemPosition();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        // The boolean argument is true here and false in the full-load call. Both requests go to
        // the same AddLoadPost endpoint.
        JsonObject addLoadPostPara = requestResponseDataUtil.addLoadPost(loginId, UniqueKey, loadPostId, FromCity, fromCityId, ToCity, toCityId,
                materialId, noOfTyre, FromDate, loadType, person, ExpectedRate, IsPartload, freightDetailsArray, true, truckBodyType, dropPincodes, pickUpPincode, weight, loadQty);

        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, addLoadPostPara).enqueue(new Callback<JsonObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog can't be cancelled by the user, so every callback path dismisses it
                // first. Otherwise a later exception or the error dialog would leave the spinner
                // blocking the screen.
                if (progress.isShowing())
                    progress.dismiss();

                JsonObject res = response.body();

                // Only 200 counts as success. Any other code, including other 2xx codes, shows the
                // retry dialog with the HTTP message and code in its header.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = responseDataUtil.decryptResponse(res);
                        // getBoolean throws if "IsValid" is absent. The catch below only logs, so
                        // that case ends silently with no toast.
                        boolean IsUser = jsonObject.getBoolean("IsValid");


                        if (IsUser) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");

                            if (!IsAuthorisedUser) {
                                // Logout runs before the toast and finishAffinity, and the toast
                                // uses the host activity as its context. After this branch no
                                // screen of the task stays open.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            } else {
                                boolean IsVerified = jsonObject.getBoolean("IsSaved");

                                if (IsVerified) {
                                    partLoadFromCityAutoComplete.setText("");
                                    dropPincode.setText("");
                                    destinationPincodeInput2.setText("");
                                    destinationPincodeInput.setText("");
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
                                    String date = format.format(calendar.getTime());
                                    PartLoadDate.setText(date);
                                    // Both date strings come from the same Calendar instant, so
                                    // they always agree. The field shows day-first with slashes
                                    // ("d/M/yyyy"); the request text is month-first with spaces
                                    // ("M d yyyy"). Day 5 of month 3 shows as 5/3/… but is sent as
                                    // 3 5 ….
                                    PartLoadDateText = new SimpleDateFormat("M d yyyy").format(calendar.getTime());
                                    partLoadMaterialSpinner.setSelection(0);
                                    partLoadCapacityPosition = 0;
                                    fullLoadCapacitySpinner.setSelection(0);
                                    partLoadFromCityId = 0;
                                    partLoadBodyTypeIndex = 0;
                                    partLoadQuantityInput.setText("");
                                    partLoadLoadTypeSpinner.setSelection(0);
                                    // This getInt runs after the form has already been cleared. If
                                    // the response has no "LoadPostId", a JSONException goes to
                                    // the catch, which only logs it, so the user sees an empty
                                    // form and the next screen never opens.
                                    partLoadPostId = jsonObject.getInt("LoadPostId");
                                    partLoadBodyTypeSpinner.setSelection(0);

                                    // The id from the response travels under the
                                    // "PartLoadPostingId" key, so the receiving screen must read
                                    // that exact key.
                                    Intent i = new Intent(activity, PartLoadExpectedFright.class);
                                    i.putExtra("PartLoadPostingId", partLoadPostId);
                                    startActivity(i);

                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                    Date date1 = new Date();
                                    // This is stored as epoch milliseconds, only after the server
                                    // reports the post as saved.
                                    Config.prefManager.setLastLoadPostDate(date1.getTime());
                                } else {
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }


                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                    TextView header = dialog.<TextView>findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    contentText.setText(getString(R.string.error_msg));

                    final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A retry rebuilds the request from whatever the form holds now and
                            // opens a new progress dialog, so edits made after the failure are
                            // what get sent.
                            partPostALoadMethod();
                            dialog.dismiss();

                        }
                    });

                    final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finishAffinity closes every activity in the task, not just the host.
                            activity.finishAffinity();
                        }
                    });

                    // Together these force the user to choose Retry or Cancel. Back and outside
                    // taps don't close the dialog.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progress.isShowing())
                    progress.dismiss();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                TextView header = dialog.<TextView>findViewById(R.id.header);
                header.setText(getString(R.string.error));
                contentText.setText(getString(R.string.error_msg));

                final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        partPostALoadMethod();
                        dialog.dismiss();

                    }
                });

                final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });


    }

    /**
     * Posts the full-load form. On a saved response it clears the full-load fields and day
     * checkboxes, resets the date and the freight array, and records the returned id in loadId
     * before calling freightDetails.
     */
    private void postALoadMethod() {

        progress = new ProgressDialog(activity);
        progress.setCancelable(false);
        progress.setMessage("Please Wait");
        progress.show();

        String loginId = Config.prefManager.getLoginId();
        String UniqueKey = Config.prefManager.getLastLoginTime();
        String loadPostId = null;
        String FromCity = fullLoadFromCityAutoComplete.getText().toString();
        String fromCityId = Integer.toString(this.fromCityId);
        String ToCity = destinationCityInput.getText().toString();
        String toCityId = Integer.toString(this.destinationCityId);
        String materialId = Integer.toString(this.materialId);
        String noOfTyre = Integer.toString(this.truckTypeId);
        String FromDate = DateText;
        int loadType = weightId;
        // getSelectedItem returns null when the spinner has no items, so this line needs the
        // capacity spinner to hold at least one entry.
        String person = fullLoadCapacitySpinner.getSelectedItem().toString();
        String ExpectedRate = ConfigForAPIURL.requestById;
        String dropPincodes = null;
        String pickUpPincode = null;
        int truckBodyType = -1;
        String weight = null;
        String loadQty = null;

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        JsonObject addLoadPostPara = requestResponseDataUtil.addLoadPost(loginId, UniqueKey, loadPostId, FromCity, fromCityId, ToCity, toCityId,
                materialId, noOfTyre, FromDate, loadType, person, ExpectedRate, fullLoadTruckId, freightDetailsArray, false, truckBodyType, dropPincodes, pickUpPincode, weight, loadQty);

        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, addLoadPostPara).enqueue(new Callback<JsonObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progress.isShowing())
                    progress.dismiss();

                JsonObject res = response.body();

                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = responseDataUtil.decryptResponse(res);
                        boolean IsUser = jsonObject.getBoolean("IsValid");


                        if (IsUser) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");

                            if (!IsAuthorisedUser) {
                                // An unauthorised user is logged out and the task is closed. None
                                // of the form fields are reset in this branch.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            } else {
                                boolean IsVerified = jsonObject.getBoolean("IsSaved");

                                if (IsVerified) {
                                    fullLoadFromCityAutoComplete.setText("");
                                    destinationCityInput.setText("");
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
                                    String date1 = format.format(calendar.getTime());
                                    date.setText(date1);
                                    // This is the same pairing as the part-load reset: the visible
                                    // field is day-first with slashes and DateText is month-first
                                    // with spaces. Both are reset to today after a save.
                                    DateText = new SimpleDateFormat("M d yyyy").format(calendar.getTime());
                                    materialSpinner.setSelection(0);
                                    truckTypeSpinner.setSelection(0);
                                    // The capacity spinner is reset to its first entry here as
                                    // well. The next full-load post reads its text as "person".
                                    weightSpinner.setSelection(0);
                                    fullLoadCapacitySpinner.setSelection(0);
                                    // keep the from-city id for the freight details before it is reset
                                    int freightId = UpdatedPostALoad.this.fromCityId;
                                    UpdatedPostALoad.this.fromCityId = 0;
                                    destinationCityId = 0;
                                    // Only a successful full-load save replaces this array. A
                                    // part-load save leaves it as it is, so the next request of
                                    // either kind still carries its entries.
                                    freightDetailsArray = new JsonArray();
                                    loadId = jsonObject.getInt("LoadPostId");
                                    dayCheckBox1.setChecked(false);
                                    dayCheckBox2.setChecked(false);
                                    dayCheckBox3.setChecked(false);
                                    dayCheckBox4.setChecked(false);
                                    dayCheckBox5.setChecked(false);
                                    dayCheckBox6.setChecked(false);
                                    dayCheckBox7.setChecked(false);
                                    // freightDetails gets the from-city id captured before the
                                    // reset, because the field it came from is already 0 at this
                                    // point.
                                    freightDetails(freightId);

                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    Date date = new Date();
                                    Config.prefManager.setLastLoadPostDate(date.getTime());
                                } else {
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }


                        } else {
                            // "IsValid" false shows the server message and leaves the form filled,
                            // so the user can correct it and post again.
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                    TextView header = dialog.<TextView>findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    contentText.setText(getString(R.string.error_msg));

                    final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            postALoadMethod();
                            dialog.dismiss();

                        }
                    });

                    final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progress.isShowing())
                    progress.dismiss();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                TextView header = dialog.<TextView>findViewById(R.id.header);
                header.setText(getString(R.string.error));
                contentText.setText(getString(R.string.error_msg));

                final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        postALoadMethod();
                        dialog.dismiss();

                    }
                });

                final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });


    }

    private void setDataOnFullLoadMaterialTypeSpinner() {
        // Setting the adapter is skipped while the fragment is not attached to an activity.
        if (getActivity() != null) {
            ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(activity, R.layout.custom_spinner, materialList);
            materialSpinner.setAdapter(dataAdapter5);
        }
    }

    private void setDataOnFullLoadTruckTypeSpinner() {
        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(activity, R.layout.custom_spinner, itemList);
        truckTypeSpinner.setAdapter(dataAdapter4);
    }

    private void setDataOnPartLoadMaterialSpinner() {
        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(activity, R.layout.custom_spinner, partLoadMaterialList);
        partLoadMaterialSpinner.setAdapter(dataAdapter6);
    }

    private void setPartLoadDate() {

        DialogFragment newFragment = new PartLoadFragment();
        // PartLoadFragment is an android.app.DialogFragment, so it needs the framework fragment
        // manager and not the androidx one this fragment would normally use.
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

}
