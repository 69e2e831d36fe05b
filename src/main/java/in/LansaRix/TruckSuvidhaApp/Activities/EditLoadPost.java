/*
 * Lets a user change an existing load post and then send its expected freight. onCreate fills the
 * form from intent extras and the bundled city list, then starts a chain of server calls: the
 * material list first, the weight list from the material response, and the truck types whenever
 * both a material id and a weight id are nonzero. The save button runs attemptLoadPost, which
 * validates the form and then calls EditLoadPostMethod. A successful save stores the returned load
 * id and opens the AddExpectedFreight dialog, whose SaveExpectedFreight call sends that id with
 * the dialog's chosen indexes. Form state lives in instance fields shared by the listeners,
 * callbacks and the inner dialog, while the date text and date views are static so the static
 * picker fragment can write to them.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.text.ParseException;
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

/**
 * Screen for editing a posted load. Its lookup lists (materials, then weights, then truck types)
 * are fetched from the server in sequence, and each list fills a spinner whose first entry is a
 * placeholder. It holds the form state that the inner freight dialog fills in and then posts with
 * the load id, mode and chosen indexes.
 */
public class EditLoadPost extends Activity {
    /**
     * DateText is static, so it is shared by every instance of this screen. It holds the
     * space-separated date, while the date field shows the slash-separated one, and is sent
     * unchanged as the load date. These fields are static so that the static DatePickerFragment
     * can reach them. date and dateErrorView must be assigned before setDate is called, or
     * onDateSet will throw.
     */
    public static String DateText = "";
    /**
     * Shown by attemptLoadPost when a date is required and missing, and hidden again on any touch
     * of the date field or when a date is picked.
     */
    static TextView dateErrorView;
    public static EditText date;
    /**
     * Filled together by jsonCityData before the adapters are built, so index i of cityIds is the
     * id of the name at index i of cityNames.
     */
    ArrayList<Integer> cityIds;
    ArrayList<String> cityNames;
    /**
     * Raw ScheduleDate extra; when present and not the text "null" it must contain a T, because
     * everything from the last T onward is cut off before parsing.
     */
    String scheduleDate;
    ProgressDialog progressDialog;
    ImageButton backButton;
    Spinner materialSpinner, truckTypeSpinner, weightSpinner,truckCountSpinner;
    TextView headerLabel, truckTypeErrorText, truckTypeLabel,expectedFreightLabel;
    MaterialAutoCompleteTextView fromCityField, destinationCityView;
    /**
     * Seeded from the intent, then overwritten by the material, weight and truck type spinners,
     * and sent unchanged in the save request; loadStatus carries the weight id from the WeightId
     * extra and from weightIds.
     */
    int materialId;
    int loadStatus;
    int truckTypeId;
    public Button plSubmit;
    AddExpectedFreight expectedFreightDialog;
    MaterialEditText freightField;
    Spinner pickupSpinner, dropSpinner;
    Button dateButton, addFreightButton;
    /**
     * Zero until the save response's LoadPostId is read; SaveExpectedFreight sends this value, so
     * the freight dialog is opened only after it is set.
     */
    int loadId;
    /**
     * Zero means no city is picked; attemptLoadPost rejects a non-empty city field whose id is
     * still 0.
     */
    int fromCityId = 0;
    int toCityId = 0;
    /**
     * From the ScheduleType extra; 0 makes a date required in attemptLoadPost, and 1 or 2 lets the
     * freight dialog's second button send freight instead of closing the screen.
     */
    int mode = 0;

    /**
     * Sent as-is in the save request; nothing here adds items, so the request carries an empty
     * array.
     */
    JsonArray freightItems = new JsonArray();

    /**
     * Both start at -1 so attemptSaveQuot rejects them until the dialog's spinners report a
     * selection.
     */
    int materialSelection = -1;
    int paymentModeIndex = -1;
    /**
     * Each pair is index-aligned, with the placeholder at index 0 and id "0"; ids stay strings so
     * indexOf(String.valueOf(id)) can find the row to preselect.
     */
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<String> weightNames = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();

    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();

    static {
        // Runs once, when the class is first initialized, before any instance exists; if the
        // library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_load_post);
        // Created only when absent so one PrefManager is shared; it must exist before the Bind
        // methods read the login id and last login time.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        TextView textView = findViewById(R.id.animatedTextView);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.translate1);
        textView.startAnimation(animation1);
        textView.setSelected(true);
        // Must run before arrayAdapter is built, because the adapter is given the cityNames list
        // that this call creates and fills.
        jsonCityData();
        // back button closes the screen
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(view -> finish());
        // These extras must be numeric strings, since Integer.parseInt throws
        // NumberFormatException on null or on other text; ScheduleType is read as an int and
        // defaults to 0.
        materialId = Integer.parseInt(getIntent().getStringExtra("MaterialId"));
        loadStatus = Integer.parseInt(getIntent().getStringExtra("WeightId"));
        truckTypeId = Integer.parseInt(getIntent().getStringExtra("TruckTypeId"));
        mode = getIntent().getIntExtra("ScheduleType",0);
        materialSpinner = findViewById(R.id.materialTypespinner);
        truckTypeSpinner = findViewById(R.id.truckTypessSpinner);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView weekDaysError = findViewById(R.id.loadPostWeekDaysError);
        date = findViewById(R.id.date);
        // Cleared because the field is static, so a value left by an earlier instance of this
        // screen would otherwise pass the date check.
        DateText = "";
        scheduleDate = getIntent().getStringExtra("ScheduleDate");

        // Show the scheduled date, or today's date if it has already passed
        if(scheduleDate != null && !scheduleDate.isEmpty() && !scheduleDate.equals("null")) {
            // A value shaped like yyyy-MM-ddThh:mm:ss is cut at the last T to yyyy-MM-dd, then
            // reformatted into the zero-padded space form MM dd yyyy.
            DateText= scheduleDate.substring(0, scheduleDate.lastIndexOf("T"));
            SimpleDateFormat postFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat postFormat6 = new SimpleDateFormat("MM dd yyyy");
            Date parsedate0 = null;
            try {
                parsedate0 = postFormat.parse(DateText);
                DateText = postFormat6.format(parsedate0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Parsing back gives midnight of the scheduled day, so a schedule for today already
            // counts as passed, except exactly at midnight, and takes the first branch, which
            // shows today anyway.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM dd yyyy");
            Date parseDate = null;
            try {
                parseDate = simpleDateFormat.parse(DateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date c = new Date();
            // Both parses above must succeed, because parseDate stays null otherwise and is used
            // directly in this comparison.
            if (c.after(parseDate)) {
                Calendar currentDate = Calendar.getInstance();
                // The field gets the unpadded d/M/yyyy form and DateText the unpadded M d yyyy
                // form, the same shapes onDateSet produces from the picker.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("d/M/yyyy");
                String currentDateStr = formatter.format(currentDate.getTime());
                date.setText(currentDateStr);
                SimpleDateFormat postFormat2 = new SimpleDateFormat("M d yyyy");
                DateText = postFormat2.format(currentDate.getTime());
            } else {
                // For a future schedule DateText keeps its zero-padded MM dd yyyy form, and the
                // field shows dd/MM/yyyy.
                SimpleDateFormat postFormat1 = new SimpleDateFormat("MM dd yyyy");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                Date parseDate1;
                try {
                    parseDate1 = postFormat1.parse(DateText);
                    @SuppressLint("SimpleDateFormat") String convertDate = simpleDateFormat1.format(parseDate1);
                    date.setText(convertDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // Mapping by view id: headerLabel shows the material error, truckTypeLabel the weight
        // error, and expectedFreightLabel the trucks error.
        headerLabel = findViewById(R.id.loadPostMaterailError);
        truckTypeErrorText = findViewById(R.id.loadPostTruckTypeError);
        truckTypeLabel = findViewById(R.id.loadPostWeightError);
        expectedFreightLabel = findViewById(R.id.loadPostTrucksError);
        dateErrorView = findViewById(R.id.loadPostDateError);
        fromCityField = findViewById(R.id.postaloadSourceCity);
        // The text is set before the text-change listener is attached, so this initial text does
        // not reset fromCityId to 0; the same order is kept for the destination field.
        fromCityField.setText(getIntent().getStringExtra("FromCity"));
        // This id comes from the post being edited and stays in use until the text is changed.
        fromCityId = Integer.parseInt(getIntent().getStringExtra("FromCityId"));
        //Setting the number of characters after which suggestions are to be displayed
        fromCityField.setThreshold(0);
        //Setting the adapter to the AutoCompleteTextView
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, cityNames);
        fromCityField.setAdapter(arrayAdapter);

        // cityNames and cityIds are parallel lists, and indexOf returns the first match. If two
        // cities share a name, both map to the first id. Any text change resets the id to 0, so
        // typed text without a pick fails the city check.
        fromCityField.setOnItemClickListener((adapterView, view, i, l) -> {
            String seletedCity = (String) adapterView.getItemAtPosition(i);
            int a = cityNames.indexOf(seletedCity);
            fromCityId = cityIds.get(a);
        });
        Config.onTextChange(fromCityField, () -> fromCityId = 0);
        destinationCityView = findViewById(R.id.postaloadDestinationCity);
        destinationCityView.setText(getIntent().getStringExtra("DestinationCity"));
        // Same rule as FromCityId: the extra must be a numeric string, and the id stays valid
        // until the destination text changes.
        toCityId = Integer.parseInt(getIntent().getStringExtra("ToCityId"));

        //Setting the number of characters after which suggestions are to be displayed
        destinationCityView.setThreshold(0);
        //Setting the adapter to the AutoCompleteTextView
        destinationCityView.setAdapter(arrayAdapter);
        destinationCityView.setOnItemClickListener((adapterView, view, i, l) -> {
            String seletedCity = (String) adapterView.getItemAtPosition(i);
            int a = cityNames.indexOf(seletedCity);
            toCityId = cityIds.get(a);
        });
        Config.onTextChange(destinationCityView, () -> toCityId = 0);

        weightSpinner = findViewById(R.id.PLWeight);
        truckCountSpinner = findViewById(R.id.PLTruckes);
        // The NoOfTruckes extra must equal one of the nooftrucks strings exactly for its row to be
        // preselected.
        ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks));
        truckCountSpinner.setAdapter(adapter2);
        truckCountSpinner.setSelection(adapter2.getPosition(getIntent().getStringExtra("NoOfTruckes")));
        truckCountSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parentView,
                            View selectedItemView,
                            int position,
                            long id) {
                        // Any selection hides the trucks error, including position 0.
                        expectedFreightLabel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
        plSubmit = findViewById(R.id.PSubmit);
        // Hides the soft keyboard before validation so the error views and focused field are not
        // covered.
        plSubmit.setOnClickListener(view -> {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getApplicationWindowToken(), 0);
            attemptLoadPost();
        });
        // The picker opens only on ACTION_UP, so one tap opens one picker rather than one per
        // touch event; returning false lets the field still handle the touch.
        date.setOnTouchListener((v,event)->{
            if(event.getAction()== MotionEvent.ACTION_UP){
                setDate();
            }
            dateErrorView.setVisibility(View.GONE);
            return false;
        });
        // Only the material list is requested here; the weight list is requested from the material
        // response, so weights load only after materials succeed.
        if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
            BindMaterialData();
        } else {
            final Dialog dialog1 = new Dialog(EditLoadPost.this);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_demo);
            TextView mConnectivity = dialog1.findViewById(R.id.dialog_info);
            TextView mHeader = dialog1.findViewById(R.id.header);
            mHeader.setText("Internet Error!");
            mConnectivity.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button button = dialog1.findViewById(R.id.dialog_ok);
            // The OK button recreates and finishes the screen, and with no cancel button and no
            // outside or back cancel, OK is the only way out of this dialog.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button button2 = dialog1.findViewById(R.id.dialog_cancel);
            button2.setVisibility(View.GONE);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setCancelable(false);
            dialog1.show();
        }
        // Because setMaterialSpinner preselects the post's material, this listener also fires
        // after the list loads, and with the WeightId extra already in loadStatus it requests
        // truck types before the weight list has arrived.
        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    headerLabel.setVisibility(View.GONE);
                    materialId = Integer.parseInt(materialIds.get(position));
                    // Truck types depend on both ids, so a request goes out only when neither is
                    // 0.
                    if (loadStatus != 0 && materialId != 0) {
                        if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, loadStatus);
                        } else {
                            final Dialog dialog1 = new Dialog(EditLoadPost.this);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.dialog_demo);
                            TextView mConnectivity = dialog1.findViewById(R.id.dialog_info);
                            TextView mHeader = dialog1.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            mConnectivity.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button button = dialog1.findViewById(R.id.dialog_ok);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button button2 = dialog1.findViewById(R.id.dialog_cancel);
                            button2.setVisibility(View.GONE);
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.setCancelable(false);
                            dialog1.show();
                        }
                    }
                } else {
                    // Clearing the adapter leaves the spinner empty, so its selected position
                    // becomes -1, which attemptLoadPost treats as a missing truck type.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Preselection by setWeightSpinner fires this listener too, which can request truck types
        // a second time; each response replaces the truck type list and the last one to arrive is
        // shown.
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {
                if (position > 0) {
                    truckTypeLabel.setVisibility(View.GONE);
                    loadStatus = Integer.parseInt(weightIds.get(position));
                    // Since materialId starts from the MaterialId extra, the toast appears only
                    // when that id is 0 and no material has been chosen yet.
                    if (loadStatus != 0 && materialId != 0) {
                        if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, loadStatus);
                        } else {
                            final Dialog dialog1 = new Dialog(EditLoadPost.this);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.dialog_demo);
                            TextView mConnectivity = dialog1.findViewById(R.id.dialog_info);
                            TextView mHeader = dialog1.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            mConnectivity.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button button = dialog1.findViewById(R.id.dialog_ok);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button button2 = dialog1.findViewById(R.id.dialog_cancel);
                            button2.setVisibility(View.GONE);
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.setCancelable(false);
                            dialog1.show();
                        }
                    } else {
                        Toast.makeText(EditLoadPost.this, "Please Select Material First", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 0) {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Position 0 leaves truckTypeId unchanged, but the position check in attemptLoadPost still
        // blocks saving in that case.
        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {
                if (position > 0) {
                    truckTypeErrorText.setVisibility(View.GONE);
                    truckTypeId = Integer.parseInt(truckTypeIds.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Fills cityNames and cityIds, index-aligned, from the city list bundled with the app
     * (res/raw/cities.json: [{"Id": 1, "Name": "Mumbai"}, ...]).
     */
    private void jsonCityData() {
        // New lists are made on every call, so a repeated call cannot append duplicates to earlier
        // contents.
        cityNames = new ArrayList<>();
        cityIds = new ArrayList<>();
        Config.cityData(getResources(), cityNames, cityIds);
    }

    /**
     * Builds a new adapter on the list from the latest response, since the response replaces
     * materialNames rather than clearing it, and then preselects the row whose stored id string
     * equals materialId.
     */
    private void setMaterialSpinner() {
        ArrayAdapter<String> just = new ArrayAdapter<String>(this, R.layout.custom_spinner, materialNames);
        materialSpinner.setAdapter(just);
        if (materialId != 0)
            materialSpinner.setSelection(materialIds.indexOf(String.valueOf(materialId)));
    }

    /**
     * Same pattern for truck types: a fresh adapter over the latest list, then preselection of
     * truckTypeId when it is nonzero.
     */
    private void setTruckTypeSpinner() {
        ArrayAdapter<String> just = new ArrayAdapter<String>(this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(just);
        if (truckTypeId != 0)
            truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(truckTypeId)));
    }

    /**
     * Same pattern for weights; the id in loadStatus must be in weightIds for its row to be
     * chosen.
     */
    private void setWeightSpinner() {
        ArrayAdapter<String> just = new ArrayAdapter<String>(this, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(just);
        if (loadStatus != 0)
            weightSpinner.setSelection(weightIds.indexOf(String.valueOf(loadStatus)));
    }

    /**
     * Sends the login id and last login time to the materials endpoint and decrypts the reply. On
     * success it fills the material lists, sets the spinner and, if online, chains to
     * BindWeightData. An HTTP error or a transport failure shows a dialog whose OK repeats this
     * call and whose cancel ends the whole task.
     */
    private void BindMaterialData() {

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject loginRequestViewModel = new RequestResponseDataUtil().bindMaterial(loginId, lastLoginTime, false);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Materials, loginRequestViewModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(EditLoadPost.this.getString(R.string.error));
                text.setText(EditLoadPost.this.getString(R.string.error_msg));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindMaterialData();
                        dialog.dismiss();
                    }
                });
                Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditLoadPost.this.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is used only in the 200 branch; for other status codes the code and
                // message are shown instead.
                JsonObject result = response.body();
                if (response.code() == 200) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(result);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // Fresh lists are created with the placeholder first, so
                                // materialIds.get(position) in the listener lines up with the rows
                                // of the new adapter.
                                materialNames = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                // Result holds the array as a JSON string that is parsed again;
                                // every element needs Name and Id, or a JSONException stops the
                                // loop, leaves the spinner as it was and is only printed.
                                JSONArray array = new JSONArray(jsonObject.getString("Result"));
                                materialNames.add("Select Material");
                                materialIds.add("0");
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject jsonObject1 = array.getJSONObject(index);
                                    materialNames.add(jsonObject1.getString("Name"));
                                    materialIds.add(jsonObject1.getString("Id"));
                                }
                                setMaterialSpinner();
                                if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this))
                                    BindWeightData();
                                else {
                                    final Dialog dialog = new Dialog(EditLoadPost.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                                    TextView header = (TextView) dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    text.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                                    cancelButton.setVisibility(View.GONE);

                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            } else {
                                // An unauthorised user is logged out, shown the server message,
                                // and finishAffinity closes this screen together with the
                                // activities below it in the same task.
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }

                        } else {
                            // IsValid false only shows the server message; the spinner keeps
                            // whatever it had before.
                            Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    // The header combines the HTTP status message and code, for example Not Found
                    // - 404.
                    header.setText(response.message() + " - " + response.code());
                    text.setText(EditLoadPost.this.getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMaterialData();
                            dialog.dismiss();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditLoadPost.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
    }


    /**
     * The parameters shadow the fields of the same names, but the retry buttons pass the fields,
     * so a retry uses the material and weight selected at the moment it is pressed.
     */
    private void BindTruckTypeDataByMaterialAndWeight(int materialId, int weightId) {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject loginRequestViewModel = new RequestResponseDataUtil().truckTypesByMaterialAndWeightId(loginId, lastLoginTime, materialId, weightId);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByMaterialIdAndWeightId, loginRequestViewModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindTruckTypeDataByMaterialAndWeight(EditLoadPost.this.materialId, EditLoadPost.this.loadStatus);
                        dialog.dismiss();
                    }
                });
                Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditLoadPost.this.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result = response.body();
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(result);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                truckTypeNames = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                // Truck types come under the TruckTypes key rather than Result,
                                // again as a JSON string parsed a second time.
                                JSONArray array = new JSONArray(jsonObject.getString("TruckTypes"));
                                truckTypeNames.add("Select Truck Type");
                                truckTypeIds.add("0");
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject jsonObject1 = array.getJSONObject(index);
                                    truckTypeNames.add(jsonObject1.getString("Name"));
                                    truckTypeIds.add(jsonObject1.getString("Id"));
                                }
                                // Preselects the post's truck type if its id is among the types
                                // allowed for the current material and weight.
                                setTruckTypeSpinner();
                            } else {
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);

                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeDataByMaterialAndWeight(EditLoadPost.this.materialId, EditLoadPost.this.loadStatus);
                            dialog.dismiss();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditLoadPost.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }

    /**
     * Last step of the load chain: it requests the weight list, fills weightNames and weightIds
     * with the placeholder first, and sets the spinner, whose preselection can start another truck
     * type request.
     */
    private void BindWeightData()
    {
        String loginId= Config.prefManager.getLoginId();
        String timeStamp=Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil responseDataUtil=new RequestResponseDataUtil();
        JsonObject data=responseDataUtil.bindWeight(loginId,timeStamp,false);
        Call<JsonObject> call= ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Weights,data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject object=new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid=object.getBoolean("IsValid");
                        if(isValid) {
                            boolean isAuthorised;
                            isAuthorised=object.getBoolean("IsAuthorisedUser");
                            if(isAuthorised)
                            {
                                weightNames=new ArrayList<>();
                                weightIds=new ArrayList<>();
                                // Each element must carry Name and Id; a missing key raises
                                // JSONException, which is only printed.
                                JSONArray array=new JSONArray(object.getString("Result"));
                                weightNames.add("Select Weight");
                                weightIds.add("0");
                                for(int i=0;i<array.length();i++)
                                {
                                    JSONObject data=array.getJSONObject(i);
                                    String po=data.getString("Name");
                                    weightNames.add(po);
                                    weightIds.add(data.getString("Id"));
                                }
                                setWeightSpinner();
                            }
                            else
                            {
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else
                        {
                            Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // The dialog is not declared final but is never reassigned, so the button
                    // listeners can capture it.
                    Dialog dialog=new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                    TextView header=dialog.findViewById(R.id.header);
                    header.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(getString(R.string.error_msg));
                    Button btnOk=dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindWeightData();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                Dialog dialog=new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                TextView header=dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));
                Button btnOk=dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindWeightData();
                        dialog.dismiss();
                    }
                });
                Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Builds the save request from the current form state and posts it to the AddLoadPost endpoint
     * behind a non-cancellable progress dialog. The post id comes from the int extra LoadPostId,
     * defaulting to 0, unlike the string extras read in onCreate. DateText is sent in whichever
     * form onCreate or the picker last left it, zero-padded or not.
     */
    private void EditLoadPostMethod()
    {
        progressDialog=new ProgressDialog(EditLoadPost.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId= Config.prefManager.getLoginId();
        String timeStamp=Config.prefManager.getLastLoginTime();
        String loadPostId= String.valueOf(getIntent().getIntExtra("LoadPostId",0));
        String fromCity=fromCityField.getText().toString();
        String toCity=destinationCityView.getText().toString();
        String requestById= ConfigForAPIURL.requestById;
        // Reads the shown row's text, so the truck count spinner must have a selection here; its
        // adapter is set in onCreate from the nooftrucks array.
        String noOfTrucks= truckCountSpinner.getSelectedItem().toString();
        RequestResponseDataUtil responseDataUtil=new RequestResponseDataUtil();
        JsonObject data=responseDataUtil.addLoadPost(loginId,timeStamp,loadPostId,fromCity, Integer.toString(fromCityId),
                toCity, Integer.toString(toCityId), Integer.toString(materialId),
                Integer.toString(truckTypeId),DateText,loadStatus,noOfTrucks,requestById,
                mode,freightItems,false,-1,null,null,null,
                null);
        Call<JsonObject> call= ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost,data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The progress dialog is dismissed first in both callbacks so it never stays above
                // the result toast or the retry dialog.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                JsonObject result=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject object=new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid=object.getBoolean("IsValid");
                        if(isValid) {
                            boolean isAuthorised;
                            isAuthorised=object.getBoolean("IsAuthorisedUser");
                            if(isAuthorised)
                            {
                                boolean isSaved=object.getBoolean("IsSaved");
                                if(isSaved)
                                {
                                    // The id returned by the server, not the intent extra, is kept
                                    // for SaveExpectedFreight, and only then is the freight dialog
                                    // opened.
                                    loadId=object.getInt("LoadPostId");
                                    Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_SHORT).show();
                                    freightDetails();
                                }
                                else
                                {
                                    Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                                }

                            }
                            else
                            {
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else
                        {
                            Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Dialog dialog=new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                    TextView header=dialog.findViewById(R.id.header);
                    header.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(getString(R.string.error_msg));
                    Button btnOk=dialog.findViewById(R.id.dialog_ok);
                    // A retry rebuilds the request from the current field values and shows a new
                    // progress dialog.
                    btnOk.setOnClickListener(view -> {
                        EditLoadPostMethod();
                        dialog.dismiss();
                    });
                    Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(view -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Dialog dialog=new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                TextView header=dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));
                Button btnOk=dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(view -> {
                    EditLoadPostMethod();
                    dialog.dismiss();
                });
                Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(view -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Each failing check shows its error and overwrites focusView, so the last failing check wins:
     * if the weight and the source city both fail, focus lands on fromCityField. The checks run
     * from date up to the source city, and nothing is sent while any check fails.
     */
    private void attemptLoadPost() {

        // Reset errors.
        fromCityField.setError(null);
        destinationCityView.setError(null);


        View focusView = null;
        boolean cancel = false;

        // The date is required only when mode is 0; other modes may save with an empty DateText.
        if (mode == 0 && TextUtils.isEmpty(DateText)) {
            dateErrorView.setVisibility(View.VISIBLE);
            dateErrorView.setText(R.string.provide_date);
            focusView = date;
            cancel = true;
        }

        // Weight and material compare with 0, while truck type uses <= 0 because a cleared truck
        // type adapter reports position -1.
        if (weightSpinner.getSelectedItemPosition()==0) {
            truckTypeLabel.setVisibility(View.VISIBLE);
            truckTypeLabel.setText(R.string.provide_weight);
            truckTypeLabel.setTextSize(12);
            focusView = weightSpinner;
            cancel = true;
        }

        if (truckTypeSpinner.getSelectedItemPosition()<=0) {
            truckTypeErrorText.setVisibility(View.VISIBLE);
            truckTypeErrorText.setText(R.string.provide_truck_type);
            truckTypeErrorText.setTextSize(12);
            focusView = truckTypeSpinner;
            cancel = true;
        }

        if (materialSpinner.getSelectedItemPosition()==0) {
            headerLabel.setVisibility(View.VISIBLE);
            headerLabel.setText(R.string.provide_material);
            headerLabel.setTextSize(12);
            focusView = materialSpinner;
            cancel = true;
        }

        // An empty field and a typed but unpicked city get different messages; the id is checked
        // only when text is present.
        if (TextUtils.isEmpty(destinationCityView.getText().toString())) {
            destinationCityView.setError(getText(R.string.provide_loaction));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel = true;
        }
        else if (toCityId==0) {
            destinationCityView.setError(getText(R.string.invalid_city));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel = true;
        }

        if (TextUtils.isEmpty(fromCityField.getText().toString())) {
            fromCityField.setError(getText(R.string.provide_loaction));
            fromCityField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = fromCityField;
            cancel = true;
        }
        else if (fromCityId==0) {
                fromCityField.setError(getText(R.string.invalid_city));
                fromCityField.setErrorColor(Color.parseColor("#CC0000"));
                focusView = fromCityField;
                cancel = true;
        }





        // focusView is always set whenever cancel is true, since every check that sets cancel also
        // sets focusView.
        if (cancel) {
            // There was an error; do not send the post and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Send the edited load post when the internet is reachable.

            if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                // Connectivity is checked once here; while offline the dialog only offers
                // restarting the screen.
                EditLoadPostMethod();
            } else {
                Dialog dialog=new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                TextView header=dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk=dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        finish();

                    }
                });
                Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

        }
    }


    /**
     * Opens the freight dialog after a successful save and widens it to the screen width.
     */
    private void freightDetails()
    {
        expectedFreightDialog = new AddExpectedFreight(EditLoadPost.this);
        expectedFreightDialog.setTitle("Forgot Password");
        expectedFreightDialog.show();

        // Copying the window's current attributes first means only the width and height are
        // changed when they are written back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = expectedFreightDialog.getWindow();
        //noinspection ConstantConditions
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Shows the picker through the framework fragment manager; its result arrives in
     * DatePickerFragment.onDateSet, which writes the static date fields.
     */
    public void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Static nested class, so it holds no reference to the screen and reaches the form only
     * through the static fields date, dateErrorView and DateText.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(
                Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog picker = new DatePickerDialog(getActivity(),
                    5, this, year, month, day);
            DatePicker datePicker = picker.getDatePicker();
            // The picker allows today through 29 days later, thirty selectable days, counted from
            // the time the dialog is created.
            datePicker.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 29);
            datePicker.setMaxDate(c.getTimeInMillis());
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            // Format the date using style medium and US locale
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            dateErrorView.setVisibility(View.GONE);

            // The picker's month is zero-based, so picking day 5 with month index 2 builds 3 5
            // yyyy, unpadded, matching the M d yyyy form used in onCreate.
            String date2 = month + 1 + " " + day + " " + year;
            date.setText(date2);

            // DateText is read from the field between the two setText calls, so it stores the
            // space form; swapping the order would store the slash form instead.
            DateText = date.getText().toString();

            // The field then shows the same day as 5/3/yyyy, the unpadded d/M/yyyy form.
            String date1 = day + "/" + (month + 1) + "/" + year;
            date.setText(date1);
        }
    }

    /**
     * Inner dialog that writes the outer screen's fields, so its views and selections stay
     * reachable from SaveExpectedFreight and the outer progressDialog is reused. It is created by
     * freightDetails only after loadId has been set from the save response.
     */
    private class AddExpectedFreight extends Dialog  {

        public AddExpectedFreight(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_expected_freight_popup);

            // Mapping by view id: pickupSpinner is the unit spinner, dropSpinner the payment mode
            // spinner, dateButton the submit button and addFreightButton the cancel button.
            freightField=findViewById(R.id.freight);
            pickupSpinner =  findViewById(R.id.spinnerUnit);
            dropSpinner =  findViewById(R.id.spinnerPaymentMode);
            dateButton = (Button) findViewById(R.id.buttonSubmit);
            addFreightButton = (Button) findViewById(R.id.buttonCancel);

            pickupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // Stores the raw position, so position 0 is accepted as a unit choice.
                    materialSelection=position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            dropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // Shifts by one so position 0 maps to -1 and fails validation; position 2 maps
                    // to 1, which is sent as the payment mode.
                    paymentModeIndex=position-1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            dateButton.setOnClickListener(view -> attemptSaveQuot());
            addFreightButton.setOnClickListener(view -> {

                // In mode 1 or 2 this button sends freight without running attemptSaveQuot; in
                // other modes it closes the dialog and the screen, and the already saved post
                // stays as it is.
                if (mode == 1||mode == 2) {
                    if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                        SaveExpectedFreight();
                    } else {
                        final Dialog dialog = new Dialog(EditLoadPost.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogMessage = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);
                        dialogHeader.setText(getString(R.string.internet_error));
                        dialogMessage.setText(getString(R.string.internet_error_msg));
                        Button okayButton = dialog.findViewById(R.id.dialog_ok);
                        // Pressing OK calls SaveExpectedFreight without checking again; if the
                        // network is still down, onFailure shows its own retry dialog.
                        okayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                SaveExpectedFreight();
                            }
                        });
                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        cancelButton.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else {
                    this.dismiss();
                    EditLoadPost.this.finish();
                }
            });

        }

        /**
         * Checks the freight text, the unit index and the payment mode index, marks each failing
         * one, and focuses the last failing field; only when all pass does it send, online or
         * through the offline dialog.
         */
        private void attemptSaveQuot() {
            // Reset errors.
            freightField.setError(null);

            boolean cancel = false;
            View focusView = null;

            // Check for a freight value.
            if (TextUtils.isEmpty(freightField.getText().toString())) {
                freightField.setError(getText(R.string.freight_required));
                focusView = freightField;
                cancel = true;
            }

            if (materialSelection<0) {

                // The error is set on the spinner's shown row, cast to TextView, because a Spinner
                // has no setError of its own.
                TextView errorText = (TextView)pickupSpinner.getSelectedView();
                errorText.setError(getText(R.string.unit_required));
                focusView = pickupSpinner;
                cancel = true;
            }

            if (paymentModeIndex < 0) {
                TextView errorText = (TextView)dropSpinner.getSelectedView();
                errorText.setError(getText(R.string.payment_mode_required));
                focusView = dropSpinner;
                cancel = true;
            }

            if (cancel) {
                // There was an error; focus the last form field with an error.
                focusView.requestFocus();
            } else {
                if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                    SaveExpectedFreight();
                } else {
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(getString(R.string.internet_error));
                    dialogMessage.setText(getString(R.string.internet_error_msg));
                    Button okayButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SaveExpectedFreight();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        /**
         * Sends the expected freight for the load just saved and, on success, closes the dialog
         * and the screen. It replaces the outer progressDialog reference with a new dialog so the
         * callbacks dismiss this one.
         */
        private void SaveExpectedFreight() {

            progressDialog =new ProgressDialog(EditLoadPost.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

           // The freight field's trimmed text is sent in the remarks argument of
           // saveExpectedFreight.
           String loginId = Config.prefManager.getLoginId(),

                    lastLoginTime = Config.prefManager.getLastLoginTime(),
                   remarks = freightField.getText().toString().trim(),
                   enquiryFor = ConfigForAPIURL.requestById;
           // These locals shadow outer fields: the unit index goes in as materialId and the
           // payment index as paymentMode, both copied at call time.
           int loadId = EditLoadPost.this.loadId,
                   materialId = materialSelection,
                   paymentMode = paymentModeIndex,
                   mode2 = mode;

           JsonObject postObj=new RequestResponseDataUtil().saveExpectedFreight(loginId,lastLoginTime,loadId,remarks,materialId,paymentMode,mode2,enquiryFor,"false",false,-1,null);
            // Sets FileByteArray to an empty array on the built request object after
            // saveExpectedFreight returns it.
            postObj.add("FileByteArray",new JsonArray());

            Call<JsonObject> call2 = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight,postObj);
            call2.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject responseObject =response.body();
                    if(response.code()==200) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                            if (jsonObject.getBoolean("IsValid")) {
                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    // IsSaved
                                    if (jsonObject.getBoolean("IsSaved")) {
                                        Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                        // Success closes the dialog first and then the screen,
                                        // returning to the previous activity.
                                        AddExpectedFreight.this.dismiss();
                                        EditLoadPost.this.finish();
                                    } else
                                        Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                } else {
                                    Config.logout(EditLoadPost.this);
                                    Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    EditLoadPost.this.finishAffinity();
                                }
                            } else {
                                Toast.makeText(EditLoadPost.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        final Dialog dialog1 = new Dialog(EditLoadPost.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.dialog_demo);
                        TextView dialogMessage = (TextView) dialog1.findViewById(R.id.dialog_info);
                        TextView dialogHeader = (TextView) dialog1.findViewById(R.id.header);
                        dialogHeader.setText(response.message()+" - "+response.code());
                        dialogMessage.setText(getString(R.string.error_msg));
                        Button okayButton = (Button) dialog1.findViewById(R.id.dialog_ok);
                        okayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry runs on the dialog instance, repeating
                                // SaveExpectedFreight with the current field values and a new
                                // progress dialog.
                                AddExpectedFreight.this.SaveExpectedFreight();
                                dialog1.dismiss();
                            }
                        });
                        Button cancelButton = (Button) dialog1.findViewById(R.id.dialog_cancel);
                        cancelButton.setOnClickListener(v -> EditLoadPost.this.finishAffinity());
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.setCancelable(false);
                        dialog1.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    final Dialog dialog = new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(getString(R.string.error));
                    dialogMessage.setText(getString(R.string.error_msg));
                    Button okayButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaveExpectedFreight();
                            dialog.dismiss();
                        }
                    });
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(v -> EditLoadPost.this.finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }
}
