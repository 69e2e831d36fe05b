/*
 * Lets the user whose login is stored post a registered truck for hire. onCreate fills the form
 * from the launching intent: it splits vehicleNo into three locked fields, prefills the driver,
 * mobile and cities, and starts loading. The loading is chained: WeightDataByTruckTypeId fills the
 * weight spinner, the weight spinner's listener calls BindTruckTypeData for the chosen weight, and
 * the truck type listener records truckTypeId. A radio group picks one of three schedule modes (a
 * date, none, or week days), and the mode decides what attemptTruckPost checks before
 * postATruckMethod sends the post. All three server calls follow one pattern: a Message toast when
 * IsValid is false, a logout when IsAuthorisedUser is false, and a retry dialog on a non-200 code
 * or a failed call.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostRegisterTruck extends Activity {
    /**
     * These three fields are static so that the static nested DatePickerFragment, which holds no
     * reference to this activity, can write the picked date into them. onCreate reassigns date and
     * dateError, so they point at the views of the instance created most recently.
     */
    public static EditText date;
    /**
     * This is the date sent to the server, in month, day, year order separated by spaces, while
     * the date field shows day/month/year. onCreate sets both to today, and onDateSet updates them
     * together.
     */
    public static String DateText = "";
    static TextView dateError;
    static {
        // This runs once, when the class is first initialised. If the native library cannot be
        // found, loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    ImageButton backButton;
    /**
     * Only the radio group listener in onCreate sets this. It starts at 0, which matches
     * dateRequired true and daysRequired false, the state of the date mode.
     */
    int lastSelectedIndex = 0;
    MaterialAutoCompleteTextView fromLocation, destinationCity2;
    /**
     * It is parsed from the intent in onCreate, replaced when a truck type above position 0 is
     * picked, and sent both in the weights request and in the post.
     */
    int truckTypeId;
    /**
     * This is the id of the source city in fromLocation. It is set from the sourceCityId extra or
     * from a picked suggestion; 0 means none was picked, which attemptTruckPost reports as
     * invalid_city.
     */
    int capacityId = 0;
    /**
     * This plays the same role for destinationCity2. It is set from the DestinationCityId extra or
     * a picked suggestion, and 0 fails the destination check.
     */
    int selectedDestinationCityId = 0;
    LinearLayout container;
    MaterialEditText ownerName, driverName, mobileNumber, driverName2, mobileNumber2;
    /**
     * cityIds and cityNames are index-aligned: the id of cityNames.get(i) is cityIds.get(i).
     * jsonCityData fills them before the shared suggestion adapter is built over cityNames.
     */
    ArrayList<Integer> cityIds = new ArrayList<Integer>();
    ArrayList<String> cityNames = new ArrayList<>();

    String sourceCity, sourceCityId, destinationCity, destinationCityId;
    ProgressDialog progressDialog;
    int weightId;
    Spinner weightSpinner, truckTypeSpinner;
    TextView labelView, truckTypeError;
    boolean daysRequired = false;
    TextView weekDaysErrorView;
    /**
     * materialTypeNames and weightIds are index-aligned: spinner position i shows
     * materialTypeNames.get(i) and has the id weightIds.get(i). Position 0 is the "Select Weight"
     * hint with id "0". Each load replaces both lists instead of clearing them.
     */
    ArrayList<String> materialTypeNames = new ArrayList<String>();
    ArrayList<String> weightIds = new ArrayList<String>();
    /**
     * truckTypeNames and truckTypeIds are aligned the same way, with the "Select Truck Type" hint
     * and id "0" at position 0 once BindTruckTypeData has run for a non-zero id.
     */
    ArrayList<String> truckTypeNames = new ArrayList<String>();
    ArrayList<String> truckTypeIds = new ArrayList<String>();
    /**
     * These are display names to select once the matching list is loaded, compared ignoring case.
     * While they are null, no selection is made by name.
     */
    String pendingTruckType, pendingWeight;
    CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour, checkBoxFive, checkBoxSix, checkBoxSeven;
    /**
     * This holds the week day numbers "1" to "7" chosen in the week-day mode. Each
     * attemptTruckPost call rebuilds it, and it is passed to addTruckPost.
     */
    JsonArray selectedDays = new JsonArray();
    RadioGroup dayRadioGroup;
    /**
     * dateRequired and daysRequired tell attemptTruckPost which schedule input to check. The radio
     * listener sets them together, so at most one of them is true.
     */
    boolean dateRequired = true;

    /**
     * Fetches truck types and fills truckTypeSpinner once a weight id is chosen (id is not 0).
     * Both retry buttons call this again with the same id.
     */
    final void BindTruckTypeData(final int id) {
        // Each of the three request bodies in this class carries the stored login id and last
        // login time.
        String loginid = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject object = requestResponseDataUtil.bindTruckType(loginid, lastLogin);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, object);
        // Retrofit's enqueue runs the call off the main thread and delivers onResponse or
        // onFailure back on the Android main thread, so the callbacks can touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responseJson = response.body();
                // Only a 200 code is parsed. Any other code leaves the body unread and shows the
                // retry dialog further down.
                final int code = response.code();
                if (code == 200) {
                    try {
                        // The body is passed through decryptResponse before any field is read. A
                        // missing "IsValid", "IsAuthorisedUser" or list key throws JSONException.
                        // That is caught below, logged, and reported with a short error message.
                        JSONObject jsonObjectChild = new RequestResponseDataUtil().decryptResponse(responseJson);

                        boolean valid = jsonObjectChild.getBoolean("IsValid");
                        if (valid == true) {
                            boolean validUser = jsonObjectChild.getBoolean("IsAuthorisedUser");
                            if (validUser == true) {
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                // The TruckTypes value is read as text and parsed again as a JSON
                                // array, and every element must have Name and Id. A JSON array
                                // holding N entries gives spinner lists of N + 1 items, counting
                                // the hint.
                                JSONArray jsonArray = new JSONArray(jsonObjectChild.getString("TruckTypes"));
                                // With id 0 the new lists stay empty and the spinner keeps
                                // whatever adapter it had.
                                if (id != 0) {
                                    truckTypeNames.add("Select Truck Type");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        truckTypeNames.add(jsonObject1.getString("Name"));
                                        truckTypeIds.add(jsonObject1.getString("Id"));
                                    }
                                    // The first entry is a hint and cannot be picked
                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(PostRegisterTruck.this,
                                            R.layout.layout_spinner_item, truckTypeNames) {
                                        @Override
                                        public boolean isEnabled(int position) {
                                            if (position == 0) {
                                                return false;
                                            }
                                            return true;
                                        }

                                        // Greying position 0 gives the disabled hint row a
                                        // different look from the real entries, which are drawn
                                        // black.
                                        @Override
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) view;
                                            if (position == 0) {
                                                tv.setTextColor(Color.GRAY);
                                            } else {
                                                tv.setTextColor(Color.BLACK);
                                            }
                                            return view;
                                        }
                                    };
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_item);
                                    truckTypeSpinner.setAdapter(spinnerArrayAdapter);
                                    // This selects the first entry whose text equals
                                    // pendingTruckType ignoring case. With no match the selection
                                    // stays where it was.
                                    if (pendingTruckType != null) {
                                        for (int i = 0; i < truckTypeSpinner.getAdapter().getCount(); i++) {
                                            if (truckTypeSpinner.getAdapter().getItem(i).toString().equalsIgnoreCase(pendingTruckType)) {
                                                truckTypeSpinner.setSelection(i);
                                                break;
                                            }
                                        }


                                    }
                                    // Reads the "from" extra from the launching intent. The ids
                                    // below (String extras) are only used when it equals
                                    // "truckListPage", ignoring case.
                                    if ("truckListPage".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
                                        // parseInt throws NumberFormatException on a null or
                                        // non-numeric extra, and the JSONException catch does not
                                        // handle that. This branch therefore needs numeric
                                        // truckTypeId and weightId extras.
                                        if (Integer.parseInt(getIntent().getStringExtra("truckTypeId")) > 0) {
                                            truckTypeId = Integer.parseInt(getIntent().getStringExtra("truckTypeId"));
                                            // There is no break here: every position whose id
                                            // equals truckTypeId is selected in turn, so the last
                                            // match wins. With no match the spinner keeps its
                                            // selection.
                                            for (int i = 0; i < truckTypeIds.size(); i++) {
                                                if (truckTypeId == Integer.parseInt(truckTypeIds.get(i))) {
                                                    truckTypeSpinner.setSelection(i);
                                                }
                                            }
                                        }
                                        // getSelectedItemPosition is 0 for the hint and negative
                                        // when nothing is selected, so the intent's weight is
                                        // applied only when no real weight is chosen. A changed
                                        // selection reaches the weight listener in onCreate, which
                                        // calls this method again for that weight.
                                        if (weightSpinner.getSelectedItemPosition() <= 0 && Integer.parseInt(getIntent().getStringExtra("weightId")) > 0) {
                                            weightId = Integer.parseInt(getIntent().getStringExtra("weightId"));
                                            weightSpinner.setSelection(weightIds.indexOf(String.valueOf(weightId)));
                                        }

                                    }
                                    // This matches by weight name ignoring case, like the truck
                                    // type block above, and stops at the first hit.
                                    if (pendingWeight != null) {
                                        for (int i = 0; i < weightSpinner.getAdapter().getCount(); i++) {
                                            if (weightSpinner.getAdapter().getItem(i).toString().equalsIgnoreCase(pendingWeight)) {
                                                weightSpinner.setSelection(i);
                                                break;
                                            }
                                        }


                                    }


                                }
                            } else {
                                // When IsAuthorisedUser is false, the user is logged out and shown
                                // the server message. finishAffinity then closes this activity and
                                // those below it in the task that share its affinity.
                                Config.logout(PostRegisterTruck.this);
                                Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }


                        } else {
                            // When IsValid is false, only the server message is shown, and the
                            // spinner keeps its current content.
                            Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply ends here with the generic error text. The spinner may
                        // already have been given a new adapter if the failure came after
                        // setAdapter.
                        Toast.makeText(PostRegisterTruck.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-200 code shows a dialog that touch and back cannot dismiss. OK retries
                    // with the same id and Cancel closes the task's activities. The header shows
                    // the status text and code, for example "Not Found - 404".
                    final Dialog dialog = new Dialog(PostRegisterTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData(id);
                            dialog.dismiss();
                        }
                    });
                    Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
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
                // onFailure means no usable HTTP response, for example no connection or a timeout.
                // It shows the same dialog as above but with the generic error header.
                final Dialog dialog = new Dialog(PostRegisterTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindTruckTypeData(id);
                        dialog.dismiss();
                    }
                });
                Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Requests the weights for the current truckTypeId and fills weightSpinner through
     * setDataOnFullLoadMaterialTypeSpinner, which also reselects weightId. onCreate calls it, and
     * so do its own retry buttons. Unlike BindTruckTypeData, a JSONException here is only printed
     * and no message reaches the user.
     */
    private void WeightDataByTruckTypeId() {
        String loginid = Config.prefManager.getLoginId();
        String lastLogin = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject object = requestResponseDataUtil.weightsByTruckTypeId(loginid, lastLogin, truckTypeId);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.WeightsByTruckTypeId, object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responseJson = response.body();
                final int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject jsonObjectChild = new RequestResponseDataUtil().decryptResponse(responseJson);
                        boolean valid = jsonObjectChild.getBoolean("IsValid");
                        if (valid == true) {
                            boolean validUser = jsonObjectChild.getBoolean("IsAuthorisedUser");
                            if (validUser == true) {
                                materialTypeNames = new ArrayList<>();
                                weightIds = new ArrayList<>();
                                // As with TruckTypes, the Weights value is read as text and parsed
                                // as a JSON array whose elements need Name and Id.
                                JSONArray jsonArray = new JSONArray(jsonObjectChild.getString("Weights"));
                                // The hint goes in first so that spinner positions line up with
                                // weightIds and position 0 means no weight chosen.
                                materialTypeNames.add("Select Weight");
                                weightIds.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    materialTypeNames.add(jsonObject1.getString("Name"));
                                    weightIds.add(jsonObject1.getString("Id"));
                                }
                                // Setting the adapter and selecting weightId reaches the weight
                                // listener in onCreate, which then calls BindTruckTypeData. That
                                // is how the truck types get loaded on first open.
                                setDataOnFullLoadMaterialTypeSpinner();


                            } else {
                                Config.logout(PostRegisterTruck.this);
                                Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }


                        } else {
                            Toast.makeText(PostRegisterTruck.this, jsonObjectChild.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // Only the stack trace is printed. The weight spinner keeps its previous
                        // adapter, empty on first load, and no message is shown.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(PostRegisterTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    // As in BindTruckTypeData, OK retries the same request and Cancel closes the
                    // task's activities.
                    header.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeightDataByTruckTypeId();
                            dialog.dismiss();
                        }
                    });
                    Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(PostRegisterTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeightDataByTruckTypeId();
                        dialog.dismiss();
                    }
                });
                Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Validates the whole form and posts the truck only if every check passes. Each failing check
     * sets cancel and overwrites focusView, so focus goes to the last failing field in check
     * order: weight, truck type, date, destination, source, mobileNumber2, driverName2,
     * mobileNumber, driverName, ownerName, then week days. Spinner, date and week-day errors
     * appear in separate TextViews; the text fields use their own error line in a fixed red.
     */
    private void attemptTruckPost() {
        // Reset errors.
        fromLocation.setError(null);
        // Errors from the last attempt are cleared first, so only current failures show.
        destinationCity2.setError(null);
        ownerName.setError(null);
        driverName.setError(null);
        mobileNumber.setError(null);
        driverName2.setError(null);
        mobileNumber2.setError(null);
        date.setError(null);

        boolean cancel = false;
        View focusView = null;
        // Position 0 is the hint row, so it counts as no weight chosen. The truck type check below
        // works the same way.
        if (weightSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = weightSpinner;
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(R.string.provide_weight);
            labelView.setTextSize(12);
        }
        if (truckTypeSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = truckTypeSpinner;
            truckTypeError.setVisibility(View.VISIBLE);
            truckTypeError.setText(R.string.provide_truck_type);
            truckTypeError.setTextSize(12);
        }
        // The date is checked only in date mode. There an empty field fails and a filled one hides
        // the date error; the other modes skip the date entirely.
        if (dateRequired) {
            if (TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.VISIBLE);
                cancel = true;
                focusView = date;
                dateError.setText(R.string.provide_date);
                dateError.setTextSize(12);
            } else if (!TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.GONE);

            }
        }
        if (TextUtils.isEmpty(destinationCity2.getText().toString())) {
            destinationCity2.setError(getText(R.string.provide_loaction));
            destinationCity2.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;
            focusView = destinationCity2;
        } else {
            // Text with id 0 was typed rather than picked from the suggestions, so it is rejected
            // as invalid_city. The source field below is checked the same way through capacityId.
            if (selectedDestinationCityId == 0) {
                destinationCity2.setError(getText(R.string.invalid_city));
                destinationCity2.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = destinationCity2;
            }
        }
        if (TextUtils.isEmpty(fromLocation.getText().toString())) {
            fromLocation.setError(getText(R.string.provide_loaction));
            fromLocation.setErrorColor(Color.parseColor("#CC0000"));
            cancel = true;
            focusView = fromLocation;
        } else {
            if (capacityId == 0) {
                fromLocation.setError(getText(R.string.invalid_city));
                fromLocation.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = fromLocation;
            }
        }
        if (TextUtils.isEmpty(mobileNumber2.getText().toString())) {
            mobileNumber2.setError(getText(R.string.provide_mobile_no));
            cancel = true;
            focusView = mobileNumber2;
            mobileNumber2.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // matches needs the whole text to fit: ten digits with the first one from 6 to 9.
            // 9876543210 passes, while 5876543210 and 987654321 fail.
            if (!mobileNumber2.getText().toString().matches("^[6-9][0-9]{9}")) {
                mobileNumber2.setError(getText(R.string.mobile_no_characters));
                cancel = true;
                focusView = mobileNumber2;
                mobileNumber2.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(driverName2.getText().toString())) {
            driverName2.setError(getText(R.string.provide_driver_name));
            cancel = true;
            focusView = driverName2;
            driverName2.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // This allows two to twenty letters, spaces or apostrophes. A one-character entry or
            // any entry with a digit fails.
            if (!driverName2.getText().toString().matches("^[a-zA-Z ']{2,20}")) {
                driverName2.setError(getText(R.string.invalid_driver_name));
                cancel = true;
                focusView = driverName2;
                driverName2.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
            mobileNumber.setError(getText(R.string.required));
            cancel = true;
            focusView = mobileNumber;
            mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // This needs zero to two letters followed by exactly four digits. AB1234 and 1234
            // pass; ABC1234 and AB123 fail.
            if (!mobileNumber.getText().toString().matches("^[A-Za-z]{0,2}[0-9]{4,4}")) {
                mobileNumber.setError(getText(R.string.invalid));
                cancel = true;
                focusView = mobileNumber;
                mobileNumber.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(driverName.getText().toString())) {
            driverName.setError(getText(R.string.required));
            cancel = true;
            focusView = driverName;
            driverName.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // Only letters and digits are allowed, of any length. The empty case was already
            // caught above, so the * does not let an empty value through.
            if (!driverName.getText().toString().matches("^[a-zA-Z0-9]*$")) {
                driverName.setError(getText(R.string.invalid));
                cancel = true;
                focusView = driverName;
                driverName.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        if (TextUtils.isEmpty(ownerName.getText().toString())) {
            ownerName.setError(getText(R.string.required));
            cancel = true;
            focusView = ownerName;
            ownerName.setErrorColor(Color.parseColor("#CC0000"));
        } else {
            // Only letters and spaces are allowed. Even without a leading ^, matches requires the
            // whole text to fit, so "MH1" fails.
            if (!ownerName.getText().toString().matches("[a-zA-Z ]*$")) {
                ownerName.setError(getText(R.string.invalid));
                cancel = true;
                focusView = ownerName;
                ownerName.setErrorColor(Color.parseColor("#CC0000"));
            }
        }
        // The array is rebuilt on every attempt so that a resubmit does not append the same days
        // twice.
        selectedDays = new JsonArray();
        if (daysRequired) {
            // This applies only in week-day mode: if no box is checked, the error text shows and
            // submission stops.
            if (!checkBoxOne.isChecked() && !checkBoxTwo.isChecked() && !checkBoxThree.isChecked() && !checkBoxFour.isChecked() && !checkBoxFive.isChecked() && !checkBoxSix.isChecked() && !checkBoxSeven.isChecked()) {
                weekDaysErrorView.setVisibility(View.VISIBLE);
                weekDaysErrorView.setText(R.string.provide_least_one_day);
                cancel = true;
                focusView = weekDaysErrorView;
            } else {
                // Day numbers follow box order: checkBoxOne (bound to chSun) gives "1", through
                // checkBoxSeven (chSat) giving "7". With the Sunday and Wednesday boxes checked,
                // selectedDays becomes ["1","4"].
                if (checkBoxOne.isChecked()) {
                    selectedDays.add("1");
                }
                if (checkBoxTwo.isChecked()) {
                    selectedDays.add("2");
                }
                if (checkBoxThree.isChecked()) {
                    selectedDays.add("3");
                }
                if (checkBoxFour.isChecked()) {
                    selectedDays.add("4");
                }
                if (checkBoxFive.isChecked()) {
                    selectedDays.add("5");
                }
                if (checkBoxSix.isChecked()) {
                    selectedDays.add("6");
                }
                if (checkBoxSeven.isChecked()) {
                    selectedDays.add("7");
                }

            }

        }

        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets focusView.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The post is sent only after a connectivity check; without a connection the dialog
            // below appears.
            boolean isInternetAvailable = Config.checkInternetConnectionAndInternetAccess(PostRegisterTruck.this);

            if (isInternetAvailable) {
                postATruckMethod();
            } else {
                // OK dismisses the dialog and posts without checking the connection again. Cancel
                // is hidden, so OK is the only way out of this dialog.
                final Dialog dialog = new Dialog(PostRegisterTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                message.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogBtn_okay = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogBtn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        postATruckMethod();
                    }
                });
                Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogBtn_cancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();

            }
        }

    }

    /**
     * Puts truckTypeNames into truckTypeSpinner with the plain custom_spinner layout, which has no
     * disabled hint row. When truckTypeId is set, it selects the position of that id's string in
     * truckTypeIds, relying on index alignment. For truckTypeId 7 and truckTypeIds ["0","3","7"],
     * position 2 is selected.
     */
    final void setTruckTypeSpinner(){
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(adapter);
        if (truckTypeId!=0){
            int positionSelected;
            positionSelected = truckTypeIds.indexOf(String.valueOf(truckTypeId));
            truckTypeSpinner.setSelection(positionSelected);
        }
    }

    /**
     * Does the same for weights: it sets a plain adapter over materialTypeNames and, if weightId
     * is non-zero, selects its aligned position. For weightId 5 and weightIds ["0","2","5"],
     * position 2 is chosen.
     */
    private void setDataOnFullLoadMaterialTypeSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, materialTypeNames);
        weightSpinner.setAdapter(adapter);
        if (weightId != 0) {
            int positionSelected;
            positionSelected = weightIds.indexOf(String.valueOf(weightId));
            weightSpinner.setSelection(positionSelected);
        }
    }

    /**
     * Builds the AddTruckPost request from the current field values and handles the reply. The
     * date sent is DateText, not the visible date field. The cities, weight and truck type go out
     * as ids taken from capacityId, selectedDestinationCityId, weightId and truckTypeId; the city
     * text is sent alongside its id. Retry buttons call this method again, so the request is
     * rebuilt from whatever the fields hold at that moment.
     */
    private void postATruckMethod() {

        // The progress dialog cannot be cancelled, which keeps the form blocked while the request
        // is in flight. Both callbacks dismiss it first.
        progressDialog = new ProgressDialog(PostRegisterTruck.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseUtil = new RequestResponseDataUtil();

        String memberId = Config.prefManager.getLoginId();
        String lastLoginDate = Config.prefManager.getLastLoginTime();
        String ownerNameEdtText = ownerName.getText().toString().trim();
        String driverNameEdtText = driverName.getText().toString().trim();
        String mobileNumberEdtText = mobileNumber.getText().toString().trim();
        String mobileNumberDriverEdtText = mobileNumber2.getText().toString().trim();
        String driverNameEdtText2 = driverName2.getText().toString().trim();
        String placeEdtText = fromLocation.getText().toString().trim();

        // capacityId, the source city id, is sent here as a string. A value of 0 cannot reach this
        // point, because attemptTruckPost rejects it.
        String carTypeId = Integer.toString(capacityId);
        String destinationEdtTextCity = destinationCity2.getText().toString().trim();
        String selectedDestinationCityId1 = Integer.toString(selectedDestinationCityId);
        String truckTypeId1 = Integer.toString(truckTypeId);
        // This local name shadows the static date field, so the success path below uses
        // PostRegisterTruck.date to reach the EditText.
        String date = DateText;
        String materialId = String.valueOf(weightId);


        int roleId = Config.prefManager.getMemberRoleId();
        String requestId = ConfigForAPIURL.requestById;
        // The schedule mode (0 date, 1 neither, 2 week days) goes out as ScheduledType, after the
        // weight id, so the two must not be swapped.
        String scheduledType=String.valueOf(lastSelectedIndex);
        // getStringExtra returns null when the launching intent has no truckId, and that null is
        // passed on as it is.
        String intentTruckId = getIntent().getStringExtra("truckId");




        // Arguments are matched to addTruckPost's parameters by position only. Neighbouring String
        // values can therefore be swapped without any compile error.
        JsonObject jsonObject = requestResponseUtil.addTruckPost(memberId, lastLoginDate, ownerNameEdtText, driverNameEdtText,
                mobileNumberEdtText, mobileNumberDriverEdtText, driverNameEdtText2, placeEdtText, carTypeId,
                destinationEdtTextCity, selectedDestinationCityId1, truckTypeId1, date,
                materialId, roleId+"", requestId, scheduledType, selectedDays, null,
                intentTruckId);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        final Call<JsonObject> call1 = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddTruckPost, jsonObject);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // isShowing guards against dismissing a dialog that is already gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject serverResponse = response.body();
                // The body is decrypted only for a 200 code; other codes go to the retry dialog.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject data = responseDataUtil.decryptResponse(serverResponse);
                        Boolean isValid = data.getBoolean("IsValid");
                        if (isValid) {

                            if (data.getBoolean("IsAuthorisedUser")) {
                                Boolean isSaved = data.getBoolean("IsSaved");
                                // When IsSaved is true, the form is reset to its starting state
                                // (today's date, hint positions, empty text, ids 0, no days) and
                                // finish() then closes the screen. The toast is queued before
                                // finish() and still shows after the screen closes.
                                if (isSaved) {
                                    fromLocation.setText("");
                                    destinationCity2.setText("");
                                    final Calendar c = Calendar.getInstance();
                                    // These are the same two formats as in onCreate. For the 7th
                                    // of March the field shows 7/3/ followed by the year, while
                                    // DateText holds 3 7 followed by the year.
                                    SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                                    String strDate = sdf.format(c.getTime());
                                    PostRegisterTruck.date.setText(strDate);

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
                                    finish();
                                } else {
                                    // When IsSaved is false, only the message is shown, and the
                                    // form keeps what the user entered so it can be corrected and
                                    // sent again.
                                    Toast.makeText(PostRegisterTruck.this, data.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // An unauthorised user is logged out and every activity below in
                                // the task with the same affinity is closed, matching the other
                                // two calls.
                                Config.logout(PostRegisterTruck.this);
                                Toast.makeText(PostRegisterTruck.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(PostRegisterTruck.this, data.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PostRegisterTruck.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // OK sends a freshly built request, which shows a new progress dialog; Cancel
                    // closes the task's activities.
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
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The progress dialog is dismissed before the retry dialog, so the two never
                // stack.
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


    /**
     * Builds the form. It restores prefManager if needed, loads the city names, reads the intent
     * extras, sets today's date, wires the schedule radio group and week-day boxes, locks the
     * vehicle and driver fields, sets up the city suggestions and starts loading weights. The
     * intent must carry weightId and truckTypeId as numeric strings and a vehicleNo of at least
     * four characters, or parseInt and substring throw.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_register_truck);
        // prefManager is a shared static. It is created here if nothing has set it yet, before any
        // request reads the login id.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(PostRegisterTruck.this);
        }
        backButton = (ImageButton) findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This runs before the adapter further down is built over cityNames, so the suggestions
        // start filled.
        jsonCityData();

        sourceCity = getIntent().getStringExtra("SourceCity");
        sourceCityId = getIntent().getStringExtra("SourceCityId");
        destinationCity = getIntent().getStringExtra("DestinationCity");
        destinationCityId = getIntent().getStringExtra("DestinationCityId");
        weightId = Integer.parseInt(getIntent().getStringExtra("weightId"));
        truckTypeId = Integer.parseInt(getIntent().getStringExtra("truckTypeId"));

        date = (EditText) findViewById(R.id.date);
        Calendar c = Calendar.getInstance();

        // Today's date is shown as day/month/year without zero padding. For the 7th of March that
        // is 7/3/ followed by the year, while DateText, set below, becomes 3 7 followed by the
        // year.
        SimpleDateFormat myFormat1 = new SimpleDateFormat("d/M/yyyy");
        String s1 = myFormat1.format(c.getTime());
        date.setText(s1);

        SimpleDateFormat myFormat2 = new SimpleDateFormat("M d yyyy");
        DateText = myFormat2.format(c.getTime());

        weekDaysErrorView = findViewById(R.id.truckPostWeekDaysError);
        container = findViewById(R.id.weekDaysLL);
        checkBoxOne = findViewById(R.id.chSun);
        checkBoxTwo = findViewById(R.id.chMon);
        checkBoxThree = findViewById(R.id.chTue);
        checkBoxFour = findViewById(R.id.chWed);
        checkBoxFive = findViewById(R.id.chThu);
        checkBoxSix = findViewById(R.id.chFri);
        checkBoxSeven = findViewById(R.id.chSat);
        // The week-day boxes start hidden, which matches the initial date mode.
        container.setVisibility(View.GONE);

        dayRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        dayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // index is the checked button's position among the group's children. The case
                // numbers below therefore depend on the order of the buttons in the layout.
                View radioButton = dayRadioGroup.findViewById(checkedId);
                int index = dayRadioGroup.indexOfChild(radioButton);
                switch (index) {
                    // Date mode shows the date field, and hides and unchecks the week-day boxes,
                    // so no stale days are sent later.
                    case 0: // first
                        date.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                        lastSelectedIndex = 0;
                        dateRequired = true;
                        daysRequired = false;
                        checkBoxOne.setChecked(false);
                        checkBoxTwo.setChecked(false);
                        checkBoxThree.setChecked(false);
                        checkBoxFour.setChecked(false);
                        checkBoxFive.setChecked(false);
                        checkBoxSix.setChecked(false);
                        checkBoxSeven.setChecked(false);
                        break;
                    case 1: // second
                        // This mode needs no schedule input: the date and boxes are hidden, the
                        // date error is hidden, and all boxes are unchecked.
                        date.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        dateError.setVisibility(View.GONE);
                        lastSelectedIndex = 1;
                        dateRequired = false;
                        daysRequired = false;
                        checkBoxOne.setChecked(false);
                        checkBoxTwo.setChecked(false);
                        checkBoxThree.setChecked(false);
                        checkBoxFour.setChecked(false);
                        checkBoxFive.setChecked(false);
                        checkBoxSix.setChecked(false);
                        checkBoxSeven.setChecked(false);
                        break;
                    case 2: // third
                        // Week-day mode shows the boxes but leaves their checked state alone.
                        // Unchecking them is left to the other two modes.
                        date.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        dateError.setVisibility(View.GONE);
                        lastSelectedIndex = 2;
                        dateRequired = false;
                        daysRequired = true;
                        break;
                }
            }
        });
        // Checking any box hides the "at least one day" error right away. Unchecking does not
        // bring it back; only attemptTruckPost does.
        checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxSix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });
        checkBoxSeven.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekDaysErrorView.setVisibility(View.GONE);
                }
            }
        });

        // The radio listener above uses dateError, which is only assigned here. This works because
        // the listener runs on later checks, not when it is set.
        dateError = (TextView) findViewById(R.id.truckPostDateError);
        truckTypeError = (TextView) findViewById(R.id.truckPostTruckType);
        labelView = (TextView) findViewById(R.id.truckPostWeight);

        ownerName = (MaterialEditText) findViewById(R.id.STATE);
        driverName = (MaterialEditText) findViewById(R.id.VNO);
        mobileNumber = (MaterialEditText) findViewById(R.id.NO);

        // vehicleNo is split at fixed places: "MH12AB1234" gives "MH", "12" and "AB1234". The
        // three fields are locked, but attemptTruckPost still checks them against its patterns.
        ownerName.setText(getIntent().getStringExtra("vehicleNo").substring(0, 2));
        ownerName.setTextColor(Color.BLACK);
        ownerName.setEnabled(false);
        driverName.setText(getIntent().getStringExtra("vehicleNo").substring(2, 4));
        driverName.setTextColor(Color.BLACK);
        driverName.setEnabled(false);
        mobileNumber.setText(getIntent().getStringExtra("vehicleNo").substring(4));
        mobileNumber.setTextColor(Color.BLACK);
        mobileNumber.setEnabled(false);

        driverName2 = (MaterialEditText) findViewById(R.id.Driver);
        // The driver's name and number come straight from the intent and are locked. A null extra
        // leaves the field empty, which then fails validation.
        driverName2.setText(getIntent().getStringExtra("driverName"));
        driverName2.setTextColor(Color.BLACK);
        driverName2.setEnabled(false);

        mobileNumber2 = (MaterialEditText) findViewById(R.id.MNO);
        mobileNumber2.setText(getIntent().getStringExtra("number"));
        mobileNumber2.setTextColor(Color.BLACK);
        mobileNumber2.setEnabled(false);

        weightSpinner = (Spinner) findViewById(R.id.PTWeight);
        // A Spinner keeps only one item-selected listener, so the listener set later in onCreate
        // replaces this one.
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button TSubmit = (Button) findViewById(R.id.TSubmit);

        // Implement Click Listener for TSubmit Button

        TSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is closed before validation runs.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                attemptTruckPost();
            }
        });

        ProgressBar progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        truckTypeSpinner = (Spinner) findViewById(R.id.truckTypespinner);
        fromLocation = findViewById(R.id.postatruckSourceCity);

        // The literal text "null" is treated like a missing value, as are null and empty. When a
        // name is present, sourceCityId must parse as an int.
        if (sourceCity != null && !sourceCity.isEmpty() && !sourceCity.equals("null")) {
            fromLocation.setText(sourceCity);
            capacityId = Integer.parseInt(sourceCityId);
        }

        fromLocation.setThreshold(0);

        // A single adapter over cityNames serves both the source and destination fields.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, cityNames);

        fromLocation.setAdapter(stringArrayAdapter);

        fromLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes the filtered dropdown, not cityNames, so the chosen name is
                // looked up in the full list to find its aligned id. With cityNames [A, B, C] and
                // cityIds [10, 20, 30], picking C as the only match gives position 0; indexOf then
                // gives 2 and the id 30. Typing without picking leaves the id unchanged.
                capacityId = cityIds.get(cityNames.indexOf(arg0.getItemAtPosition(position)));
            }
        });

        /*Similarly inflating next AutoCompleteTextView view  field*/

        destinationCity2 = findViewById(R.id.postatruckDestinationCity);
        // The destination is prefilled the same way as the source; DestinationCityId must parse
        // when DestinationCity is present.
        if (destinationCity != null && !destinationCity.isEmpty() && !destinationCity.equals("null")) {
            destinationCity2.setText(destinationCity);
            selectedDestinationCityId = Integer.parseInt(destinationCityId);
        }
        destinationCity2.setThreshold(0);
        destinationCity2.setAdapter(stringArrayAdapter);

        destinationCity2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // This is the same filtered-to-full lookup as for fromLocation, but it stores the
                // id in selectedDestinationCityId.
                selectedDestinationCityId = cityIds.get(cityNames.indexOf(arg0.getItemAtPosition(position)));
            }
        });

        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens when the finger lifts. Returning false lets the EditText handle
                // the touch as well.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                return false;
            }
        });

        // The first load is chained from here: weights, then, through the weight listener, truck
        // types.
        if (Config.checkInternetConnectionAndInternetAccess(PostRegisterTruck.this)) {
            WeightDataByTruckTypeId();
        } else {
            // OK retries the weights request without checking the connection again. Cancel is
            // hidden, so the dialog can only be closed through OK.
            final Dialog errorDialog = new Dialog(PostRegisterTruck.this);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);
            TextView text = (TextView) errorDialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) errorDialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            text.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button errorButton = (Button) errorDialog.findViewById(R.id.dialog_ok);
            errorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                    WeightDataByTruckTypeId();
                }
            });
            Button cancelButton = (Button) errorDialog.findViewById(R.id.dialog_cancel);
            cancelButton.setVisibility(View.GONE);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }

        /* This is an event listener for the weightID spinner
         * When user selects a valid weightID, the truck types
         * of that weight are bound: [BindTruckTypeData(int)]
         */

        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position above 0 stores the weight id aligned with that position and loads the
                // truck types for it. Position 0, which a Spinner also reports once after an
                // adapter is set, removes the truck type adapter so no truck type shows without a
                // weight.
                if (position > 0) {
                    labelView.setVisibility(View.GONE);
                    weightId = Integer.parseInt(weightIds.get(position));
                    if (Config.checkInternetConnectionAndInternetAccess(PostRegisterTruck.this)) {
                        BindTruckTypeData(weightId);
                    } else {
                        final Dialog errorDialog = new Dialog(PostRegisterTruck.this);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.dialog_demo);
                        TextView text = (TextView) errorDialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) errorDialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button errorButton = (Button) errorDialog.findViewById(R.id.dialog_ok);
                        errorButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                                // The retry uses the weightId stored just above, so a later change
                                // of selection before OK is pressed is what gets loaded.
                                BindTruckTypeData(weightId);
                            }
                        });
                        Button cancelButton = (Button) errorDialog.findViewById(R.id.dialog_cancel);
                        cancelButton.setVisibility(View.GONE);
                        errorDialog.setCanceledOnTouchOutside(false);
                        errorDialog.setCancelable(false);
                        errorDialog.show();
                    }

                } else if (position == 0) {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint and leaves truckTypeId as it was. Higher positions read
                // the id aligned with truckTypeNames.
                if (position > 0) {
                    truckTypeError.setVisibility(View.GONE);
                    truckTypeId = Integer.parseInt(truckTypeIds.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills cityNames and cityIds, index-aligned, from the city list bundled with the app
     * (res/raw/cities.json: [{"Id": 1, "Name": "Mumbai"}, ...]).
     */
    private void jsonCityData() {
        // Both lists are passed in to be filled, so the shared adapter over cityNames sees the
        // entries without being rebuilt.
        Config.cityData(getResources(), cityNames, cityIds);
    }

    //-------------- Date Picker Code code Starts here ----------//

    public void setDate() {
        // Each call shows a new DatePickerFragment. The fragment writes its result into the static
        // date fields, not back through this activity.
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * The picker opens on today. With today being the 10th, the 10th through the 16th can be
         * chosen; the lower limit is the current instant, not midnight.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dp = new DatePickerDialog(getActivity(),
                    DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);

            final DatePicker datePicker = dp.getDatePicker();

            // Only today and the next six days can be picked
            datePicker.setMinDate(c.getTimeInMillis());
            // The same Calendar is moved forward only after the minimum has been read from it, so
            // one object gives both limits.
            c.add(Calendar.DAY_OF_MONTH, 6);
            datePicker.setMaxDate(c.getTimeInMillis());

            return dp;
        }

        /**
         * DatePicker months run from 0 to 11, hence month + 1. The EditText first receives the
         * server form "month day year", which is copied into DateText, and is then overwritten
         * with the visible "day/month/year". For month 2 (March) and day 7, DateText becomes 3 7
         * followed by the year and the field shows 7/3/ followed by the year, unpadded like
         * onCreate's formats.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            Calendar mycal = Calendar.getInstance();
            mycal.setTimeInMillis(0);
            mycal.set(year, month, dayOfMonth, 0, 0, 0);
            Date chosenDate = mycal.getTime();
            // Medium date format for the US locale
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM,
                    Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            date.setText(month + 1 + " " + dayOfMonth + " " + year);
            DateText = date.getText().toString();
            date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
            // Picking a date also clears any "provide date" error left by an earlier attempt.
            dateError.setVisibility(View.GONE);
        }
    }

//-------------- Date Picker Code ends here ----------//

}
