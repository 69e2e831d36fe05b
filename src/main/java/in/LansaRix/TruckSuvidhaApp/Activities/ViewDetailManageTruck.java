/*
 * Shows one truck's details and map position and lets the owner share its live location, delete,
 * edit, post, call about and add documents for that truck. onCreate wires the buttons and asks for
 * the map. onMapReady then requests the truck details, and that reply fills the ids, flags and
 * marker that setDataOnUI and every later action read. Each server call builds its body with
 * RequestResponseDataUtil and sends it through SendRequestJsonWithBody. On HTTP 200 the reply is
 * checked through IsValid and authorisation flags; other codes and transport failures open an
 * error dialog whose cancel button calls finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.polyak.iconswitch.IconSwitch;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.AddTruckDocuments;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostRegisterTruck;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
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
import retrofit2.Retrofit;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can hand the map back to
 * onMapReady. Loading of the truck data starts from that callback, not from onCreate. Every action
 * that reads the truck's ids or flags therefore depends on the map having become ready first.
 */
public class ViewDetailManageTruck extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Taken from the TruckId extra in onCreate and sent with every request about this truck. The
     * nested edit dialog does not read this field; it keeps its own truckId, copied from
     * preferences.
     */
    String truckId;
    /**
     * Taken from the VehicleNo extra. It is used for the share popup text, the number dialog
     * label, the shared message and the extras passed to the documents and post screens.
     */
    String vehicleNo;
    /**
     * Server ids kept as the strings found in TruckData. They stay null until getTruckDetailMethod
     * succeeds. The edit path runs Integer.parseInt on them, so opening the editor before the
     * details arrive throws, and that listener's catch shows the error toast.
     */
    String truckTypeId;
    String weightId;
    /**
     * Copied from TruckData by getTruckDetailMethod and false until then. setDataOnUI uses them to
     * decide which buttons show. The switch touch handler branches on blocked, gpsDetails and
     * gpsInstalled. The call dialog's edit path stores gpsInstalled in preferences for the edit
     * dialog.
     */
    boolean gpsInstalled, gpsDetails, blocked, verified, shareGpsLocation;
    /**
     * weightNames and weightIds are parallel lists: index i of one names the entry whose id is
     * index i of the other. Index 0 holds a placeholder whose id is "0". BindWeightData swaps in
     * new lists together, and the weight spinner listener reads the id at the selected index.
     */
    ArrayList<String> weightNames = new ArrayList<String>();
    ArrayList<String> weightIds = new ArrayList<String>();
    /**
     * Parallel lists for truck types, built by BindTruckTypeData in the same way as the weight
     * lists, with the placeholder at index 0.
     */
    ArrayList<String> truckTypeNames = new ArrayList<String>();
    ArrayList<String> truckTypeIds = new ArrayList<String>();
    /**
     * Ids picked in the edit dialog's spinners. Each stays 0 until a position above the
     * placeholder is chosen, and it keeps its last value if the placeholder is chosen again later.
     * BindAddTruckData sends both as strings.
     */
    int selectedWeightId = 0, selectedTruckTypeId = 0;
    /**
     * Assigned in onMapReady before the truck details are requested. The marker code that runs
     * from that reply therefore finds it set.
     */
    GoogleMap map;
    EditTruckPopupPage editTruckPopup;
    LatLng latLng;
    /**
     * A single options object that serves every marker. setDataOnMap and setDataOnMapNew overwrite
     * its position and icon just before each addMarker call.
     */
    MarkerOptions markerOptions = new MarkerOptions();
    /**
     * Shared by all requests. Each request replaces this field with a new non-cancelable dialog,
     * and its callbacks dismiss the dialog the field holds at the moment they run.
     */
    ProgressDialog progressDialog;
    TextView gpsInstalledView, availabilityView, driverNameView, truckTypeView, weightView, headerTitle;
    ImageButton shareLocationButton, callNowButton, editButton, deleteButton, documentsButton, postTruckButton, backButton;
    IconSwitch shareGpsSwitch;
    Spinner weightSpinner, truckTypeSpinner;
    /**
     * Static so the static DatePickerDialogFragment, which holds no reference to this activity,
     * can write the picked time into it. Each SendMessagePopupPage.onCreate points it at that
     * popup's own input.
     */
    static EditText dateTimeInput;
    ProgressBar pBar;
    /**
     * Written by the time picker. selectedEndTime goes to the server as the share end, and
     * shareValidTill is the readable form placed in the shared message. Being static, both outlive
     * the popup and the activity, so a new popup starts with an earlier pick still stored here.
     */
    static String selectedEndTime = null, shareValidTill = null;
    SendMessagePopupPage sendMessagePopup;
    RelativeLayout cardLayout;
    /**
     * Read by ShareGpsCheckedListener: the screen's root (where its replies show as snackbars),
     * the bookings count its reply refreshes, the member it reports for and what sends the truck's
     * GPS share to the server while the share service runs.
     */
    View mainViewLayoutManageTruckViewDetail;
    TextView bookingsNums;
    String userId;
    SessionManager sessionManager = new SessionManager();

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * The lint suppression matches the raw touch listener set on the share switch below, which
     * reacts to touch events instead of a click listener.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_manage_truck);

        // The preference manager is created here only when no earlier screen has set it. Nearly
        // every method below reads the login id and last login time from it, so it must exist
        // before any listener can fire.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);
        cardLayout = findViewById(R.id.card);
        mainViewLayoutManageTruckViewDetail = findViewById(R.id.mainViewLayoutManageTruckViewDetail);
        userId = Config.prefManager.getLoginId();
        headerTitle = findViewById(R.id.header_title);
        // The title comes straight from the VehicleNo extra, so it is shown before any server
        // reply arrives.
        headerTitle.setText(getIntent().getStringExtra("VehicleNo"));
        driverNameView = findViewById(R.id.name);
        truckTypeView = findViewById(R.id.truckType);
        weightView = findViewById(R.id.weight);
        gpsInstalledView = findViewById(R.id.gpsInstalled);
        availabilityView = findViewById(R.id.availability);
        editButton = findViewById(R.id.edit);
        postTruckButton = findViewById(R.id.post_truck);
        deleteButton = findViewById(R.id.delete);
        documentsButton = findViewById(R.id.documents);
        callNowButton = findViewById(R.id.btnCallNow);
        shareLocationButton = findViewById(R.id.shareLocation);
        shareGpsSwitch = findViewById(R.id.icon_switch);
        backButton = findViewById(R.id.btnImage);

        // Both extras are read once here, and the listeners below use these fields.
        // getTruckDetailMethod reads TruckId from the intent again for its own request.
        truckId = getIntent().getStringExtra("TruckId");
        vehicleNo = getIntent().getStringExtra("VehicleNo");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The share state is changed through the server rather than flipped locally. On a touch
        // the handler reads the switch's current side and sends the state for the other side, and
        // the reply then sets the side the switch ends on. LEFT means not shared. The method
        // returns false, so the switch still receives the touch; the reply or error path then sets
        // its final side.
        shareGpsSwitch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts work. The MOVE and UP events of the same tap pass
                // straight through, so a single tap sends at most one request.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // LEFT and not blocked is the turn-on path. Example: with gpsDetails and
                    // gpsInstalled both true and a connection, shareLocation below is true and
                    // goes to the server as the string "true".
                    if (shareGpsSwitch.getChecked() == IconSwitch.Checked.LEFT && !blocked) {
                        // The request is sent only when both GPS flags are true. Otherwise the
                        // else branch resets the switch to LEFT, hides the share button and opens
                        // the end-time popup, the same popup the share button opens.
                        if (gpsDetails && gpsInstalled) {
                            if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {
                                // The progress dialog cannot be cancelled, which blocks other taps
                                // until one of the callbacks dismisses it.
                                progressDialog = new ProgressDialog(ViewDetailManageTruck.this);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.show();
                                String LoginId = Config.prefManager.getLoginId();
                                String lastLoginTime = Config.prefManager.getLastLoginTime();
                                // On this path the value is always true, because the enclosing
                                // test already required the switch to be LEFT.
                                boolean shareLocation = shareGpsSwitch.getChecked() == IconSwitch.Checked.LEFT ? true : false;

                                Retrofit retrofit = ApiClient.getApiClient();
                                CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
                                String RequestById = ConfigForAPIURL.requestById;
                                // The fifth argument is null, and the last one carries the on/off
                                // state as text. SendMessageToSelectedUser calls the same builder
                                // with the picked end time in that last slot instead.
                                JsonObject jsonObject = new RequestResponseDataUtil().shareLocationTracking(LoginId, lastLoginTime,
                                        vehicleNo, truckId, null, RequestById, String.valueOf(shareLocation));
                                Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.ShareLocationTracking, jsonObject);
                                call.enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        // Retrofit on Android runs these callbacks on the main
                                        // thread, so the views and dialogs below can be touched
                                        // directly.
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // For a non-200 reply the body is null. It is only handed
                                        // to decryptResponse inside the 200 branch.
                                        JsonObject responseBodyObject = response.body();
                                        try {

                                            if (response.code() == 200) {

                                                // decryptResponse turns the Gson body into an
                                                // org.json object. An exception there or in the
                                                // getters below jumps to the catch, which resets the
                                                // switch to LEFT.
                                                final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                                                // The checks run in a fixed order: IsValid, then
                                                // IsAuthorisedUser, then IsSaved. Only IsSaved true
                                                // leaves the switch RIGHT with the share button
                                                // visible; every other outcome of this request ends
                                                // LEFT with the button hidden.
                                                if (responseBody.getBoolean("IsValid")) {
                                                    if (responseBody.getBoolean("IsAuthorisedUser")) {
                                                        Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                                        if (responseBody.getBoolean("IsSaved")) {
                                                            shareGpsSwitch.setChecked(IconSwitch.Checked.RIGHT);
                                                            shareLocationButton.setVisibility(View.VISIBLE);
                                                        } else {
                                                            shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                                            shareLocationButton.setVisibility(View.GONE);
                                                        }

                                                    } else {
                                                        // When the user is not authorised, Config.logout is
                                                        // called and finishAffinity then finishes this
                                                        // activity together with the activities below it in
                                                        // the task that share its affinity.
                                                        Config.logout(ViewDetailManageTruck.this);
                                                        Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                                        finishAffinity();
                                                    }
                                                } else {
                                                    // IsValid false undoes the attempt and shows the
                                                    // server's Message as a toast.
                                                    shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                                    shareLocationButton.setVisibility(View.GONE);
                                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                // A non-200 reply resets the switch and opens the
                                                // error dialog, whose header shows the HTTP reason
                                                // and code, for example "Internal Server Error -
                                                // 500".
                                                shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                                shareLocationButton.setVisibility(View.GONE);
                                                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_demo);
                                                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                                final TextView headerTextView = dialog.findViewById(R.id.header);
                                                Button okButton = dialog.findViewById(R.id.dialog_ok);
                                                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                                headerTextView.setText(response.message() + " - " + response.code());
                                                infoTextView.setText(getString(R.string.error_msg));
                                                okButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                // In these error dialogs, cancel leaves the app's
                                                // task through finishAffinity, while OK only closes
                                                // the dialog. Back and outside touches are disabled,
                                                // so one of the two buttons must be pressed.
                                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finishAffinity();
                                                    }
                                                });
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(false);
                                                dialog.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                            shareLocationButton.setVisibility(View.GONE);
                                            final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                            final TextView headerTextView = dialog.findViewById(R.id.header);
                                            Button okButton = dialog.findViewById(R.id.dialog_ok);
                                            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                            headerTextView.setText(getString(R.string.error));
                                            infoTextView.setText(getString(R.string.error_msg));
                                            okButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            cancelButton.setOnClickListener(new View.OnClickListener() {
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

                                        shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                        shareLocationButton.setVisibility(View.GONE);

                                        final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                        final TextView headerTextView = dialog.findViewById(R.id.header);
                                        Button okButton = dialog.findViewById(R.id.dialog_ok);
                                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                        headerTextView.setText(getString(R.string.error));
                                        infoTextView.setText(getString(R.string.error_msg));
                                        okButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        cancelButton.setOnClickListener(new View.OnClickListener() {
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
                            } else {
                                // Without a connection no request is sent, and this notice offers
                                // only OK, which closes it.
                                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                final TextView headerTextView = dialog.findViewById(R.id.header);
                                Button okButton = dialog.findViewById(R.id.dialog_ok);
                                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                headerTextView.setText(getString(R.string.internet_error));
                                infoTextView.setText(getString(R.string.no_internet_connection));
                                cancelButton.setVisibility(View.GONE);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        } else {
                            // Turning sharing on without GPS details goes through the end-time
                            // popup instead of this server toggle.
                            shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                            shareLocationButton.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                openPopup(truckId, vehicleNo);
                            else
                                openPopup(truckId, vehicleNo);
                        }
                    } else {
                        // Reached when the switch is RIGHT or the truck is blocked. A blocked
                        // truck sends no request, and the switch is set to RIGHT.
                        if (blocked)
                            shareGpsSwitch.setChecked(IconSwitch.Checked.RIGHT);
                        else {
                            // Switch RIGHT and truck not blocked is the turn-off path. Here
                            // shareLocation evaluates to false and is sent as "false".
                            progressDialog = new ProgressDialog(ViewDetailManageTruck.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.show();
                            String LoginId = Config.prefManager.getLoginId();
                            String lastLoginTime = Config.prefManager.getLastLoginTime();
                            boolean shareLocation = shareGpsSwitch.getChecked() == IconSwitch.Checked.LEFT ? true : false;
                            Retrofit retrofit = ApiClient.getApiClient();
                            CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
                            String RequestById = ConfigForAPIURL.requestById;
                            JsonObject jsonObject = new RequestResponseDataUtil().shareLocationTracking(LoginId, lastLoginTime,
                                    vehicleNo, truckId, null, RequestById, String.valueOf(shareLocation));
                            Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.ShareLocationTracking, jsonObject);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    JsonObject responseBodyObject = response.body();
                                    try {
                                        if (response.code() == 200) {

                                            final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                                            if (responseBody.getBoolean("IsValid")) {
                                                if (responseBody.getBoolean("IsAuthorisedUser")) {
                                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                                                    // The side is decided the same way as on the turn-on
                                                    // path: IsSaved true sets RIGHT and shows the share
                                                    // button, and false sets LEFT and hides it.
                                                    if (responseBody.getBoolean("IsSaved")) {
                                                        shareGpsSwitch.setChecked(IconSwitch.Checked.RIGHT);
                                                        shareLocationButton.setVisibility(View.VISIBLE);
                                                    } else {
                                                        shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                                        shareLocationButton.setVisibility(View.GONE);
                                                    }

                                                } else {
                                                    Config.logout(ViewDetailManageTruck.this);
                                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                                    finishAffinity();
                                                }
                                            } else {
                                                shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                                shareLocationButton.setVisibility(View.GONE);

                                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } else {

                                            // A non-200 reply on the turn-off path also ends with
                                            // the switch LEFT and the share button hidden.
                                            shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                            shareLocationButton.setVisibility(View.GONE);

                                            final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);
                                            final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                            final TextView headerTextView = dialog.findViewById(R.id.header);
                                            Button okButton = dialog.findViewById(R.id.dialog_ok);
                                            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                            headerTextView.setText(response.message() + " - " + response.code());
                                            infoTextView.setText(getString(R.string.error_msg));
                                            okButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finishAffinity();
                                                }
                                            });
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    } catch (Exception e) {
                                        // A failure while reading the reply resets the switch just
                                        // as the other error paths do.
                                        e.printStackTrace();
                                        shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                        shareLocationButton.setVisibility(View.GONE);

                                        final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                        final TextView headerTextView = dialog.findViewById(R.id.header);
                                        Button okButton = dialog.findViewById(R.id.dialog_ok);
                                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                        headerTextView.setText(getString(R.string.error));
                                        infoTextView.setText(getString(R.string.error_msg));
                                        okButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        cancelButton.setOnClickListener(new View.OnClickListener() {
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
                                    // A transport failure on the turn-off path likewise ends with
                                    // the switch LEFT.
                                    shareGpsSwitch.setChecked(IconSwitch.Checked.LEFT);
                                    shareLocationButton.setVisibility(View.GONE);

                                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                    final TextView headerTextView = dialog.findViewById(R.id.header);
                                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                    headerTextView.setText(getString(R.string.error));
                                    infoTextView.setText(getString(R.string.error_msg));
                                    okButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    cancelButton.setOnClickListener(new View.OnClickListener() {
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
                }
                return false;
            }
        });
        // getMapAsync returns immediately. onMapReady runs later on the main thread, and that is
        // where the truck details are fetched.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(ViewDetailManageTruck.this);

        // The long press shows a hint. Returning false leaves it unconsumed, so lifting the finger
        // afterwards also runs the click listener below and opens the delete dialog.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(ViewDetailManageTruck.this, R.string.delete_this_truck, Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        // Delete goes through a confirmation dialog. Its OK button checks the connection and calls
        // deleteTruckMethod, and its cancel button only closes it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String FullName = Config.prefManager.getFullName();
                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_contact_person_dialog);
                dialog.getWindow().setTitleColor(Color.parseColor("#00468c"));
                TextView header = dialog.findViewById(R.id.title);
                header.setText("Delete Truck");
                TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                infoTextView.setText(getText(R.string.are_you_sure) + " this Truck ?");
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                okButton.setOnClickListener(new View.OnClickListener() {
                    // Sends DeleteTruck for truckId. When IsDeleted is true the confirmation
                    // dialog is cancelled and the activity finishes. The error dialogs' OK calls
                    // this method again, so each retry builds a fresh request and progress dialog.
                    private void deleteTruckMethod() {

                        progressDialog = new ProgressDialog(ViewDetailManageTruck.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.show();
                        String LoginId = Config.prefManager.getLoginId();
                        String lastLoginTime = Config.prefManager.getLastLoginTime();

                        Retrofit retrofit = ApiClient.getApiClient();
                        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
                        JsonObject jsonObject = new RequestResponseDataUtil().deleteTruck(LoginId, lastLoginTime, truckId);
                        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DeleteTruck, jsonObject);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                JsonObject responseBodyObject = response.body();
                                // Only a 200 reply is decoded. Any other code goes to the retry
                                // dialog at the end of this method.
                                if (response.code() == 200) {
                                    try {
                                        final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                                        if (responseBody.getBoolean("IsValid")) {
                                            if (responseBody.getBoolean("IsAuthorisedUser")) {
                                                // IsDeleted false keeps the screen and the
                                                // confirmation dialog open and shows the server's
                                                // Message.
                                                if (responseBody.getBoolean("IsDeleted")) {

                                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                                    // closes the delete confirmation dialog
                                                    dialog.cancel();
                                                    finish();

                                                } else {
                                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Config.logout(ViewDetailManageTruck.this);
                                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                                finishAffinity();
                                            }

                                        } else {
                                            Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                                        }
                                    } catch (JSONException e) {
                                        // Only JSONException is caught in this callback. A parse
                                        // error shows the generic error text as a toast.
                                        e.printStackTrace();
                                        Toast.makeText(ViewDetailManageTruck.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Here the OK button retries the delete rather than only
                                    // closing the dialog.
                                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                    final TextView headerTextView = dialog.findViewById(R.id.header);
                                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                    headerTextView.setText(response.message() + " - " + response.code());
                                    infoTextView.setText(getString(R.string.error_msg));
                                    okButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteTruckMethod();
                                            dialog.dismiss();
                                        }
                                    });
                                    cancelButton.setOnClickListener(new View.OnClickListener() {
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

                                // A transport failure offers the same retry through OK, or
                                // finishAffinity through cancel.
                                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                final TextView headerTextView = dialog.findViewById(R.id.header);
                                Button okButton = dialog.findViewById(R.id.dialog_ok);
                                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                headerTextView.setText(getString(R.string.error));
                                infoTextView.setText(getString(R.string.error_msg));
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteTruckMethod();
                                        dialog.dismiss();
                                    }
                                });
                                cancelButton.setOnClickListener(new View.OnClickListener() {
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

                    @Override
                    public void onClick(View v) {
                        // This is the confirmation OK. With a connection the delete request goes
                        // out while the confirmation dialog stays open until the reply arrives.
                        if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {
                            deleteTruckMethod();
                        } else {
                            // Offline, no request is sent and the confirmation dialog remains open
                            // behind this notice.
                            final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                            final TextView headerTextView = dialog.findViewById(R.id.header);
                            Button okButton = dialog.findViewById(R.id.dialog_ok);
                            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            headerTextView.setText("Internet Error!");
                            infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                            cancelButton.setVisibility(View.GONE);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ViewDetailManageTruck.this.recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Returning true consumes the long press, so unlike the delete button no click follows the
        // hint.
        documentsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(ViewDetailManageTruck.this, R.string.add_this_truck_documents, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Opens AddTruckDocuments and passes the vehicle number and truck id under the capitalised
        // keys VehicleNo and TruckId.
        documentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewDetailManageTruck.this, AddTruckDocuments.class);
                intent.putExtra("VehicleNo", vehicleNo);
                intent.putExtra("TruckId", truckId);
                startActivity(intent);

            }
        });
        // Opens the end-time popup directly. The button is visible only when setDataOnUI or a
        // saved toggle made it so.
        shareLocationButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                openPopup(truckId, vehicleNo);
            }
        });
        postTruckButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(ViewDetailManageTruck.this, R.string.post_this_truck, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // Posting first looks up the driver's number through truckDriverNoByTruckId. The offline
        // notice's OK calls that method straight away without checking the connection again.
        postTruckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {
                    truckDriverNoByTruckId();
                } else {
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText("Internet Error!");
                    infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    cancelButton.setVisibility(View.GONE);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            truckDriverNoByTruckId();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
        // Call now fetches the contact number with callNow true, and the number dialog then offers
        // the call.
        callNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {
                    truckContactNoByTruckId(true);
                } else {
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText("Internet Error!");
                    infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    cancelButton.setVisibility(View.GONE);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ViewDetailManageTruck.this.recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
        callNowButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(ViewDetailManageTruck.this, R.string.set_truck_route, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        editButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(ViewDetailManageTruck.this, R.string.edit_truck_post, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // Edit fetches the contact number with callNow false. The edit dialog itself opens from
        // the number dialog's second button, not from here.
        editButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {
                    truckContactNoByTruckId(false);
                } else {
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText("Internet Error!");
                    infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    cancelButton.setVisibility(View.GONE);
                    // This OK retries the lookup directly without checking the connection again.
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            truckContactNoByTruckId(false);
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
     * Opens the end-time popup for the given truck, then widens it. The window's current
     * attributes are copied, the width is set to MATCH_PARENT and the height to WRAP_CONTENT, and
     * the result is written back.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void openPopup(String truckId, String vehicleNo) {
        sendMessagePopup = new ViewDetailManageTruck.SendMessagePopupPage(
                this, truckId, vehicleNo);
        sendMessagePopup.setTitle("Forgot Password");
        sendMessagePopup.show();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(sendMessagePopup.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sendMessagePopup.getWindow().setAttributes(params);

    }

    /**
     * The MissingPermission suppression is paired with the runtime check below:
     * setMyLocationEnabled runs only when at least one of the two location permissions is held.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // If neither location permission is granted, the my-location layer stays off. The truck
        // details are requested either way.
        boolean locationGranted = true;
        // Below API 23 permissions are granted at install, so locationGranted stays true there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationGranted = false;
            }
        }

        // Example: fine location denied but coarse granted makes the combined test false, so
        // locationGranted stays true and the location layer is switched on.
        if (locationGranted)
            map.setMyLocationEnabled(true);


        // Details are requested only after map has been assigned above, because the reply draws a
        // marker on it.
        if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {
            getTruckDetailMethod();
        } else {
            final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
            final TextView headerTextView = dialog.findViewById(R.id.header);
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
            headerTextView.setText("Internet Error!");
            infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            cancelButton.setVisibility(View.GONE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ViewDetailManageTruck.this.recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * Dialog in which the user picks when a location share ends. As a non-static inner class, its
     * calls to getFragmentManager, SendMessageToSelectedUser, overridePendingTransition and finish
     * resolve to the enclosing activity.
     */
    private class SendMessagePopupPage extends Dialog {
        String truckId, vehicleNo;
        Button updateButton,cancelButton;
        TextView vehicleNoView,dateTimeErrorView;

        /**
         * Stores the truck and vehicle number that the update button sends and that the message
         * text shows.
         */
        public SendMessagePopupPage(Context activity, String truckID, String VehicleNo) {
            super(activity);
            this.truckId = truckID;
            this.vehicleNo = VehicleNo;
        }

        /**
         * Shows the date picker through the activity's framework fragment manager, which matches
         * the android.app DialogFragment base class of DatePickerDialogFragment.
         */
        private void setDate() {
            DialogFragment newFragment = new DatePickerDialogFragment();
            newFragment.show(getFragmentManager(), "Date Picker");
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.send_message_popup);
            vehicleNoView=findViewById(R.id.vehicleNo);
            vehicleNoView.setText("You are going to share live location of Vehicle No "+vehicleNo+".");
            dateTimeErrorView=findViewById(R.id.dateTimeError);
            dateTimeInput = findViewById(R.id.date_time);
            dateTimeInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The picker opens on ACTION_UP, once per tap. Returning false lets the
                    // EditText handle the touch itself. Any earlier error message is hidden first.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dateTimeErrorView.setVisibility(View.GONE);
                        setDate();
                    }
                    return false;
                }
            });
            updateButton=findViewById(R.id.update);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both tests are needed. selectedEndTime is static and may still hold a pick
                    // from an earlier popup, while this popup's input starts empty, so the text
                    // check blocks sending until a time is picked in this popup.
                    if (selectedEndTime == null || dateTimeInput.getText().toString().trim().length()<=0) {
                        dateTimeErrorView.setVisibility(View.VISIBLE);
                        dateTimeErrorView.setText("Please select share location end time.");
                    } else {
                        // With a connection the share request is sent. Either way the popup is
                        // dismissed afterwards.
                        if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {
                            SendMessageToSelectedUser(truckId, vehicleNo);
                        } else {
                            final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                            final TextView headerTextView = dialog.findViewById(R.id.header);
                            Button okButton = dialog.findViewById(R.id.dialog_ok);
                            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            headerTextView.setText("Internet Error!");
                            infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                            cancelButton.setVisibility(View.GONE);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ViewDetailManageTruck.this.recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dismiss();
                    }
                }
            });

            // Cancel only closes the popup; any picked time stays in the static fields.
            cancelButton=findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


    /**
     * Builds a plain-text message with the user's full name, shareValidTill, the vehicle number
     * and the share URL, then lets the user pick the sending app through a chooser. shareValidTill
     * must already be set by the time picker, or the text reads "null".
     */
    private void shareMessage(String vehicleNo,String shareUrl){

        String mSub="Dear Sir,";
        String mMsg=mSub+"\n"+Config.prefManager.getFullName()+" shared live location which is valid till "+shareValidTill+". You can track "+vehicleNo+" by visiting\n"+ Uri.parse(shareUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mMsg);
        startActivity(Intent.createChooser(intent, "Share"));
    }


    /**
     * Sends ShareLocationTracking with selectedEndTime as the last argument. When the reply's
     * IsSaved is true, a share dialog appears whose OK passes the reply's ShareUrl to
     * shareMessage. Other outcomes show the server's Message or an error dialog.
     */
    final void SendMessageToSelectedUser(String truckId, String vehicleNo) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String LoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        Retrofit retrofit = ApiClient.getApiClient();
        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
        String RequestById = ConfigForAPIURL.requestById;
        JsonObject jsonObject = new RequestResponseDataUtil().shareLocationTracking(LoginId, lastLoginTime,
              vehicleNo,truckId, null, RequestById,selectedEndTime);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.ShareLocationTracking, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject responseBodyObject = response.body();
                try {

                    if (response.code() == 200) {

                        final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                        if (responseBody.getBoolean("IsValid")) {
                            if (responseBody.getBoolean("IsAuthorisedUser")) {

                                if (responseBody.getBoolean("IsSaved")) {

                                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.share_location_dialog);
                                    dialog.getWindow().setTitleColor(Color.parseColor("#00468c"));
                                    TextView header = dialog.findViewById(R.id.header);
                                    header.setText("Share");
                                    TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                    // The server's Message comes first, followed by a prompt to
                                    // tap OK.
                                    infoTextView.setText(responseBody.getString("Message") + "\n Click on ok to share.");
                                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                    // If ShareUrl is missing, getString throws before
                                    // dialog.cancel, so the dialog stays open and only a stack
                                    // trace is printed.
                                    okButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                shareMessage(vehicleNo, responseBody.getString("ShareUrl"));
                                                dialog.cancel();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    cancelButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();

                                } else {
                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                                }

                            } else {
                                // A reply with IsAuthorisedUser false logs the user out and leaves
                                // the task.
                                Config.logout(ViewDetailManageTruck.this);
                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {

                            // IsValid false shows the server's Message in a dialog with only an OK
                            // button.
                            final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                            final TextView headerTextView = dialog.findViewById(R.id.header);
                            Button okButton = dialog.findViewById(R.id.dialog_ok);
                            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            headerTextView.setText("Error");
                            infoTextView.setText(responseBody.getString("Message"));
                            cancelButton.setVisibility(View.GONE);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();

                        }
                    } else {
                        // Unlike the detail and contact lookups, this error dialog's OK only
                        // closes the dialog and does not resend.
                        final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                        final TextView headerTextView = dialog.findViewById(R.id.header);
                        Button okButton = dialog.findViewById(R.id.dialog_ok);
                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        headerTextView.setText(response.message() + " - " + response.code());
                        infoTextView.setText(getString(R.string.error_msg));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply ends here with the generic error dialog.
                    e.printStackTrace();
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText(getString(R.string.error));
                    infoTextView.setText(getString(R.string.error_msg));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                final TextView headerTextView = dialog.findViewById(R.id.header);
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                headerTextView.setText(getString(R.string.error));
                infoTextView.setText(getString(R.string.error_msg));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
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
     * Dialog for editing the truck. Its fields truckTypeId, weightId, truckId and gpsInstalled
     * shadow the activity's fields of the same names. Inside this class they hold the values read
     * from preferences in onCreate, and the two ids are ints rather than the activity's strings.
     * truckContactNoByTruckId writes those preferences just before calling show().
     */
    class EditTruckPopupPage extends Dialog {
        int truckTypeId, weightId;
        String truckId;
        /**
         * Set by the GPS spinner listener and sent by BindAddTruckData. The spinner's positions 1
         * and 2 stand for installed and not installed.
         */
        boolean gpsInstalled=false;
        Button submitButton;
        Spinner gpsSpinner;
        MaterialEditText nameInput, numberInput,
                vehiclePart1Input, vehiclePart2Input, vehiclePart3Input;

        public EditTruckPopupPage(Context activity) {
            super(activity);
        }


        /**
         * Collects the trimmed inputs and sends them to the AddTruck endpoint together with the
         * truckId read from preferences. The weight and type ids come from the activity's selected
         * ids, not from this dialog's int fields.
         */
        private void BindAddTruckData() {
            progressDialog = new ProgressDialog(ViewDetailManageTruck.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            String LoginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            Retrofit retrofit = ApiClient.getApiClient();
            CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
            String vp1 = vehiclePart1Input.getText().toString().trim();
            String vp2 = vehiclePart2Input.getText().toString().trim();
            String vp3 = vehiclePart3Input.getText().toString().trim();
            String driverName = nameInput.getText().toString().trim();
            String mobileNo = numberInput.getText().toString().trim();
            String weight = String.valueOf(selectedWeightId);
            String truckType = String.valueOf(selectedTruckTypeId);
            String RequestById = ConfigForAPIURL.requestById;
            // Argument order matters: three plate parts, then driver name, mobile, GPS flag,
            // weight id, truck type id, truck id and requester id.
            JsonObject jsonObject = new RequestResponseDataUtil().addTruck(LoginId, lastLoginTime,
                    vp1, vp2, vp3, driverName, mobileNo, gpsInstalled,
                    weight, truckType, truckId, RequestById);
            Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.AddTruck, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject responseBodyObject = response.body();
                    if (response.code() == 200) {
                        try {

                            final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                            if (responseBody.getBoolean("IsValid")) {
                                if (responseBody.getBoolean("IsAuthorisedUser")) {

                                    // IsSaved true finishes the activity and dismisses this
                                    // dialog. IsSaved false leaves both open with the server's
                                    // Message shown.
                                    if (responseBody.getBoolean("IsSaved")) {
                                        Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"),
                                                Toast.LENGTH_SHORT).show();
                                        finish();
                                        dismiss();
                                    } else
                                        Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_SHORT).show();

                                } else {
                                    Config.logout(ViewDetailManageTruck.this);
                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }

                            } else {
                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // A JSONException here is only printed, and the dialog stays as it
                            // was.
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                        final TextView headerTextView = dialog.findViewById(R.id.header);
                        Button okButton = dialog.findViewById(R.id.dialog_ok);
                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        headerTextView.setText(response.message() + " - " + response.code());
                        infoTextView.setText(getString(R.string.error_msg));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK resends the same form values, which are read again from the
                                // inputs.
                                BindAddTruckData();
                                dialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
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
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText(getString(R.string.error));
                    infoTextView.setText(getString(R.string.error_msg));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindAddTruckData();
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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
         * Fetches the truck type list without a progress dialog and rebuilds both parallel lists.
         * Example: a Result of one entry with Id "3" gives names [placeholder, its Name] and ids
         * ["0", "3"]. setTruckTypeSpinner then binds and preselects.
         */
        private void BindTruckTypeData() {

            final String LoginId = Config.prefManager.getLoginId();
            final String lastLoginTime = Config.prefManager.getLastLoginTime();
            Retrofit retrofit = ApiClient.getApiClient();
            CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
            JsonObject jsonObject = new RequestResponseDataUtil().bindTruckType(LoginId, lastLoginTime);
            Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject responseBodyObject = response.body();
                    if (response.code() == 200) {
                        try {

                            final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                            if (responseBody.getBoolean("IsValid")) {
                                if (responseBody.getBoolean("IsAuthorisedUser")) {
                                    // Fresh lists are assigned rather than cleared. An adapter
                                    // built from an earlier call keeps its own list until
                                    // setTruckTypeSpinner replaces the adapter.
                                    truckTypeNames = new ArrayList<String>();
                                    truckTypeIds = new ArrayList<String>();
                                    // Result arrives as a string that itself holds a JSON array,
                                    // so it is parsed a second time.
                                    JSONArray result = new JSONArray(responseBody.getString("Result"));
                                    truckTypeNames.add("Select TruckType");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jo = result.getJSONObject(i);
                                        truckTypeNames.add(jo.getString("Name"));
                                        truckTypeIds.add(jo.getString("Id"));
                                    }

                                    setTruckTypeSpinner();

                                } else {
                                    Config.logout(ViewDetailManageTruck.this);
                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }

                            } else {
                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                        final TextView headerTextView = dialog.findViewById(R.id.header);
                        Button okButton = dialog.findViewById(R.id.dialog_ok);
                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        headerTextView.setText(response.message() + " - " + response.code());
                        infoTextView.setText(getString(R.string.error_msg));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK retries the type list request directly.
                                BindTruckTypeData();
                                dialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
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
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText(getString(R.string.error));
                    infoTextView.setText(getString(R.string.error_msg));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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
         * Same flow as BindTruckTypeData, for weights. The third argument of bindWeight is false,
         * and setWeightSpinner runs once the lists are filled.
         */
        private void BindWeightData() {
            final String LoginId = Config.prefManager.getLoginId();
            final String lastLoginTime = Config.prefManager.getLastLoginTime();
            Retrofit retrofit = ApiClient.getApiClient();
            CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
            JsonObject jsonObject = new RequestResponseDataUtil().bindWeight(LoginId, lastLoginTime, false);
            Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.Weights, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject responseBodyObject = response.body();
                    if (response.code() == 200) {
                        try {

                            final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                            if (responseBody.getBoolean("IsValid")) {
                                if (responseBody.getBoolean("IsAuthorisedUser")) {
                                    weightNames = new ArrayList<String>();
                                    weightIds = new ArrayList<String>();
                                    JSONArray result = new JSONArray(responseBody.getString("Result"));
                                    weightNames.add("Select Weight");
                                    weightIds.add("0");
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jo = result.getJSONObject(i);
                                        weightNames.add(jo.getString("Name"));
                                        weightIds.add(jo.getString("Id"));
                                    }

                                    setWeightSpinner();

                                } else {
                                    Config.logout(ViewDetailManageTruck.this);
                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }

                            } else {
                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                        final TextView headerTextView = dialog.findViewById(R.id.header);
                        Button okButton = dialog.findViewById(R.id.dialog_ok);
                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        headerTextView.setText(response.message() + " - " + response.code());
                        infoTextView.setText(getString(R.string.error_msg));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK retries the weight request directly.
                                BindWeightData();
                                dialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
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
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText(getString(R.string.error));
                    infoTextView.setText(getString(R.string.error_msg));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindWeightData();
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.expandable_edit_truck);

            String contactName = Config.prefManager.getContactName();
            String contactNumber = Config.prefManager.getContactNumber();
            String vehicleNumber = Config.prefManager.getVehicleNumber();
            truckTypeId = Config.prefManager.getTruckTypeId();
            weightId = Config.prefManager.getWeightId();
            boolean gpsStatus = Config.prefManager.getGpsStatus();
            truckId = Config.prefManager.getTruckId();

            pBar = findViewById(R.id.progress_bar);
            nameInput = findViewById(R.id.name);
            numberInput = findViewById(R.id.number);
            vehiclePart1Input = findViewById(R.id.vP1);
            vehiclePart2Input = findViewById(R.id.vP2);
            vehiclePart3Input = findViewById(R.id.vP3);
            // The three plate parts move focus on their own: a full part 1 jumps to part 2, a full
            // part 2 jumps to part 3, and an emptied part steps back one field. Because these
            // watchers are added before the prefill below, the prefill itself triggers the jumps.
            vehiclePart1Input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // matches needs the whole text to fit, so exactly two letters or spaces move
                    // focus. For example "AB" moves on, while "A" or "AB1" does not.
                    if (vehiclePart1Input.getText().toString().matches("[a-zA-Z ]{2,2}")) {
                        vehiclePart2Input.requestFocus();
                    }
                }
            });
            vehiclePart2Input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Exactly two digits move focus forward, for example "12". An empty or blank
                    // field sends focus back to part 1.
                    if (vehiclePart2Input.getText().toString().matches("^[0-9]{2,2}"))
                        vehiclePart3Input.requestFocus();
                    else if (vehiclePart2Input.getText().toString().trim().length() == 0)
                        vehiclePart1Input.requestFocus();
                }
            });
            vehiclePart3Input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing part 3 sends focus back to part 2.
                    if (vehiclePart3Input.getText().toString().trim().length() == 0)
                        vehiclePart2Input.requestFocus();

                }
            });
            // Position 0 is left for the unselected prompt that editTruck rejects. A true GPS
            // status preselects 1, and false preselects 2.
            gpsSpinner = findViewById(R.id.gpsInstalled);
            if (gpsStatus)
                gpsSpinner.setSelection(1);
            else
                gpsSpinner.setSelection(2);
            gpsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 leaves gpsInstalled unchanged.
                    if (position == 1)
                        gpsInstalled = true;
                    else if (position == 2)
                        gpsInstalled = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            submitButton = findViewById(R.id.buttonSubmit);
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            weightSpinner = findViewById(R.id.PTWeight);

            nameInput.setText(contactName);
            numberInput.setText(contactNumber);

            // The stored vehicle number must have at least four characters, or substring throws.
            // Example: "AB12CD3456" fills "AB", "12" and "CD3456". Through the watchers, focus
            // ends on part 3.
            vehiclePart1Input.setText(vehicleNumber.substring(0, 2));
            vehiclePart2Input.setText(vehicleNumber.substring(2, 4));
            vehiclePart3Input.setText(vehicleNumber.substring(4));

            // Submit only runs validation. The request is sent from editTruck when every check
            // passes.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editTruck();
                }
            });
            // Index 0 is the placeholder and is ignored, so selectedWeightId keeps its earlier
            // value. Example: index 2 parses weightIds.get(2) into the selected id.
            weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0)
                        selectedWeightId = Integer.parseInt(weightIds.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Same rule for truck types: index 0 is skipped, and any other index parses the id
            // stored at that position.
            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0)
                        selectedTruckTypeId = Integer.parseInt(truckTypeIds.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Both lists are requested one after the other. Each reply fills its own spinner
            // independently, in whichever order the replies arrive.
            if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this))
                BindWeightData();
            else {
                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                final TextView headerTextView = dialog.findViewById(R.id.header);
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                headerTextView.setText("Internet Error!");
                infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                cancelButton.setVisibility(View.GONE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ViewDetailManageTruck.this.recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
            if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this))
                BindTruckTypeData();
            else {
                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                final TextView headerTextView = dialog.findViewById(R.id.header);
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                headerTextView.setText("Internet Error!");
                infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                cancelButton.setVisibility(View.GONE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ViewDetailManageTruck.this.recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

        }

        /**
         * Each failing check marks its field and overwrites focusView, so the last failing check
         * in this order receives focus. Example: with a bad mobile number and an empty plate part
         * 3, the mobile check runs later, so focus lands on the number input. Nothing is sent
         * while any check fails.
         */
        private void editTruck() {
            View focusView = null;
            boolean cancel = false;
            if (truckTypeSpinner.getSelectedItemPosition() == 0) {
                // A spinner error is shown on its selected view, cast to TextView, whose text is
                // replaced by the message.
                TextView errorText = (TextView) truckTypeSpinner.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(R.string.provide_truck_type);
                focusView = truckTypeSpinner;
                cancel = true;
            }
            if (weightSpinner.getSelectedItemPosition() == 0) {
                TextView errorText = (TextView) weightSpinner.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(R.string.provide_weight);
                focusView = weightSpinner;
                cancel = true;
            }
            if (gpsSpinner.getSelectedItemPosition() == 0) {
                TextView errorText = (TextView) gpsSpinner.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText("Select GPS status.");
                focusView = gpsSpinner;
                cancel = true;
            }
            if (TextUtils.isEmpty(vehiclePart3Input.getText().toString().trim())) {
                vehiclePart3Input.setError(getText(R.string.required));
                vehiclePart3Input.setErrorColor(Color.parseColor("#CC0000"));
                focusView = vehiclePart3Input;
                cancel = true;
            } else if (!vehiclePart3Input.getText().toString().trim().matches("^[A-Za-z]{0,2}[0-9]{4,4}")) {
                vehiclePart3Input.setError(getText(R.string.invalid));
                vehiclePart3Input.setErrorColor(Color.parseColor("#CC0000"));
                focusView = vehiclePart3Input;
                cancel = true;
            }
            if (TextUtils.isEmpty(vehiclePart2Input.getText().toString().trim())) {
                vehiclePart2Input.setError(getText(R.string.required));
                vehiclePart2Input.setErrorColor(Color.parseColor("#CC0000"));
                focusView = vehiclePart2Input;
                cancel = true;
            } else if (!vehiclePart2Input.getText().toString().trim().matches("^[0-9]{2,2}")) {
                vehiclePart2Input.setError(getText(R.string.invalid));
                vehiclePart2Input.setErrorColor(Color.parseColor("#CC0000"));
                focusView = vehiclePart2Input;
                cancel = true;
            }
            if (TextUtils.isEmpty(vehiclePart1Input.getText().toString().trim())) {
                vehiclePart1Input.setError(getText(R.string.required));
                vehiclePart1Input.setErrorColor(Color.parseColor("#CC0000"));
                focusView = vehiclePart1Input;
                cancel = true;
            } else if (!vehiclePart1Input.getText().toString().trim().matches("[a-zA-Z]{2,2}")) {
                vehiclePart1Input.setError(getText(R.string.invalid));
                vehiclePart1Input.setErrorColor(Color.parseColor("#CC0000"));
                focusView = vehiclePart1Input;
                cancel = true;
            }
            if (TextUtils.isEmpty(numberInput.getText().toString())) {
                numberInput.setError(getString(R.string.provide_mobile_no));
                focusView = numberInput;
                cancel = true;
            } else if (!numberInput.getText().toString().matches("^[6-9][0-9]{9}")) {
                numberInput.setError(getString(R.string.mobile_no_characters));
                focusView = numberInput;
                cancel = true;
            }
            if (TextUtils.isEmpty(nameInput.getText().toString())) {
                nameInput.setError(getString(R.string.provide_first_name));
                focusView = nameInput;
                cancel = true;
            } else if (!nameInput.getText().toString().matches("^[a-zA-Z ']{2,20}")) {
                nameInput.setError(getString(R.string.first_name_alphabet));
                focusView = nameInput;
                cancel = true;
            }

            if (cancel) {
                focusView.requestFocus();
            } else {
                // Valid input is sent only with a connection. Offline, the notice appears and
                // nothing is saved.
                if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this))
                    BindAddTruckData();
                else {
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText("Internet Error!");
                    infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    cancelButton.setVisibility(View.GONE);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ViewDetailManageTruck.this.recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        /**
         * Binds the type names and preselects the stored id by its string form. Example:
         * truckTypeId 3 selects the index of "3" in truckTypeIds. An id of 0 leaves the
         * placeholder selected.
         */
        private void setTruckTypeSpinner() {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    ViewDetailManageTruck.this, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(spinnerArrayAdapter);
            if (truckTypeId != 0) {
                truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(truckTypeId)));
            }
        }

        /**
         * Same binding and preselection for weights, using weightId against weightIds.
         */
        private void setWeightSpinner() {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    ViewDetailManageTruck.this, R.layout.custom_spinner, weightNames);
            weightSpinner.setAdapter(spinnerArrayAdapter);
            if (weightId != 0) {
                weightSpinner.setSelection(weightIds.indexOf(String.valueOf(weightId)));
            }
        }
    }

    /**
     * Fetches the truck's contact number and shows it in a dialog with two buttons: call, and
     * edit. callNow only changes the tracking label sent and the dialog's caption, so both buttons
     * are offered in either case.
     */
    final void truckContactNoByTruckId(final boolean callNow) {
        progressDialog = new ProgressDialog(ViewDetailManageTruck.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        final String LoginId = Config.prefManager.getLoginId();
        final String lastLoginTime = Config.prefManager.getLastLoginTime();
        Retrofit retrofit = ApiClient.getApiClient();
        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
        // The tracking value is chosen from the callNow flag. Only truckId is given among the ids;
        // the other id slots are null and the three numeric slots are -1.
        JsonObject jsonObject = new RequestResponseDataUtil().mobileNumberByDifferentIds(LoginId, lastLoginTime,
                Config.mobileNoTrackingFor(callNow ? "TruckCallNow" : "TruckEdit"),
                null, truckId, null,-1,-1,-1);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.MobileNoByDiffrentIds, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject responseBodyObject = response.body();
                try {

                    if (response.code() == 200) {

                        final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                        if (responseBody.getBoolean("IsValid")) {
                            // Here IsAuthorisedOwner false logs the user out, while
                            // IsAuthorisedUser false only shows the server's Message.
                            if (responseBody.getBoolean("IsAuthorisedOwner")) {
                                if (responseBody.getBoolean("IsAuthorisedUser")) {
                                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.call_number_dialog);
                                    dialog.getWindow().setTitleColor(Color.parseColor("#00468c"));

                                    TextView vehicleNoView = dialog.findViewById(R.id.vehicleNo);
                                    TextView numberView = dialog.findViewById(R.id.contactNumber);
                                    vehicleNoView.setText(callNow ? "Truck Call Now Number(" + vehicleNo + ")." : "Truck post/edit reference Number(" + vehicleNo + ").");
                                    // UserName from the reply is displayed as the contact number
                                    // and is also the number that is dialled.
                                    numberView.setText(responseBody.getString("UserName"));

                                    Button callNowButton = dialog.findViewById(R.id.dialog_ok);
                                    Button editButton = dialog.findViewById(R.id.dialog_cancel);

                                    callNowButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // With CALL_PHONE granted, ACTION_CALL dials at once.
                                            // Otherwise this tap only asks for the permission with
                                            // request code 1 and records "Call" in
                                            // Config.locationPermissionFor, so dialling happens on
                                            // a later tap.
                                            if ((ContextCompat.checkSelfPermission(ViewDetailManageTruck.this,
                                                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + responseBody.getString("UserName")));
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ActivityCompat.requestPermissions(ViewDetailManageTruck.this,
                                                        new String[]{Manifest.permission.CALL_PHONE},
                                                        1);
                                                Config.locationPermissionFor = "Call";
                                            }
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    editButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {

                                                if (Config.checkInternetConnectionAndInternetAccess(ViewDetailManageTruck.this)) {

                                                    // The editor opens only on KitKat and above; on
                                                    // older versions this button does nothing when
                                                    // online.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                        editTruckPopup = (new EditTruckPopupPage(ViewDetailManageTruck.this));
                                                        // The preferences are written before show(), because
                                                        // EditTruckPopupPage.onCreate reads them during
                                                        // show(). If the details never loaded, parseInt
                                                        // receives null and throws, and the catch below
                                                        // shows a toast and closes this dialog.
                                                        Config.prefManager.setContactName(driverNameView.getText().toString());
                                                        Config.prefManager.setContactNumber(responseBody.getString("UserName"));
                                                        Config.prefManager.setTruckId(truckId);
                                                        Config.prefManager.setVehicleNumber(vehicleNo);
                                                        Config.prefManager.setTruckTypeId(Integer.parseInt(truckTypeId));
                                                        Config.prefManager.setWeightId(Integer.parseInt(weightId));
                                                        Config.prefManager.setGpsStatus(gpsInstalled);
                                                        editTruckPopup.show();
                                                        editTruckPopup.setTitle("Edit Truck");
                                                        dialog.dismiss();
                                                        // As with the end-time popup, the window is widened
                                                        // after show() by copying its attributes and writing
                                                        // them back.
                                                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                                        params.copyFrom(editTruckPopup.getWindow().getAttributes());
                                                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        editTruckPopup.getWindow().setAttributes(params);
                                                    }
                                                } else {
                                                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(R.layout.dialog_demo);
                                                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                                                    final TextView headerTextView = dialog.findViewById(R.id.header);
                                                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                                                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                                    headerTextView.setText("Internet Error!");
                                                    infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                                                    cancelButton.setVisibility(View.GONE);
                                                    okButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            ViewDetailManageTruck.this.recreate();
                                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                            finish();
                                                        }
                                                    });
                                                    dialog.setCanceledOnTouchOutside(false);
                                                    dialog.setCancelable(false);
                                                    dialog.show();
                                                }
                                            } catch (Exception e) {
                                                // Any failure on the edit path closes the number
                                                // dialog and shows the generic error toast.
                                                Toast.makeText(ViewDetailManageTruck.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }
                                        }
                                    });


                                    dialog.show();

                                } else {
                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                Config.logout(ViewDetailManageTruck.this);
                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                        final TextView headerTextView = dialog.findViewById(R.id.header);
                        Button okButton = dialog.findViewById(R.id.dialog_ok);
                        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        headerTextView.setText(response.message() + " - " + response.code());
                        infoTextView.setText(getString(R.string.error_msg));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK re-runs the lookup with the same callNow value.
                                truckContactNoByTruckId(callNow);
                                dialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText(getString(R.string.error));
                    infoTextView.setText(getString(R.string.error_msg));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            truckContactNoByTruckId(callNow);
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                final TextView headerTextView = dialog.findViewById(R.id.header);
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                headerTextView.setText(getString(R.string.error));
                infoTextView.setText(getString(R.string.error_msg));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        truckContactNoByTruckId(callNow);
                        dialog.dismiss();

                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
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
     * Looks up the driver's number and, when the account is active and the member role id is not
     * 4, opens PostRegisterTruck prefilled with this truck's data. Role id 4 gets a not-authorised
     * toast instead.
     */
    private void truckDriverNoByTruckId() {
        progressDialog = new ProgressDialog(ViewDetailManageTruck.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final String LoginId = Config.prefManager.getLoginId();
        final String lastLoginTime = Config.prefManager.getLastLoginTime();
        Retrofit retrofit = ApiClient.getApiClient();
        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
        JsonObject jsonObject = new RequestResponseDataUtil().mobileNumberByDifferentIds(LoginId, lastLoginTime,
                Config.mobileNoTrackingFor("TruckDriverMobileNo"), null, truckId, null,-1,-1,-1);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.MobileNoByDiffrentIds, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject responseBodyObject = response.body();
                if (response.code() == 200) {
                    try {

                        final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                        if (responseBody.getBoolean("IsValid")) {
                            if (responseBody.getBoolean("IsAuthorisedOwner")) {
                                if (responseBody.getBoolean("IsAuthorisedUser")) {
                                    // IsActive false shows the server's Message and does not open
                                    // the post screen.
                                    boolean isActive = responseBody.getBoolean("IsActive");
                                    if (isActive) {
                                        if (Config.prefManager.getMemberRoleId() != 4) {
                                            // The post screen uses lower-case extra keys, unlike
                                            // the documents screen. The weight and truck type ids
                                            // are passed on as the strings from TruckData.
                                            Intent intent = new Intent(ViewDetailManageTruck.this, PostRegisterTruck.class);
                                            intent.putExtra("vehicleNo", vehicleNo);
                                            intent.putExtra("driverName", driverNameView.getText().toString());
                                            intent.putExtra("number", responseBody.getString("UserName"));
                                            intent.putExtra("weightId", weightId);
                                            intent.putExtra("truckTypeId", truckTypeId);
                                            intent.putExtra("truckId", truckId);

                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(ViewDetailManageTruck.this, R.string.you_are_not_autorised, Toast.LENGTH_SHORT).show();
                                        }
                                    } else
                                        Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"),
                                                Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                                }

                            } else {
                                // Here too, IsAuthorisedOwner false is the case that logs out, and
                                // IsAuthorisedUser false only toasts.
                                Config.logout(ViewDetailManageTruck.this);
                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // A JSONException is only printed; no message is shown.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText(response.message() + " - " + response.code());
                    infoTextView.setText(getString(R.string.error_msg));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK retries the driver lookup directly.
                            truckDriverNoByTruckId();
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                final TextView headerTextView = dialog.findViewById(R.id.header);
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                headerTextView.setText(getString(R.string.error));
                infoTextView.setText(getString(R.string.error_msg));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        truckDriverNoByTruckId();
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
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
     * Loads this truck's details and fills the screen. On success it sets the text views, the ids
     * and all five flags, places a marker, then calls setDataOnUI. Error dialogs offer a retry of
     * this same method.
     */
    private void getTruckDetailMethod() {
        progressDialog = new ProgressDialog(ViewDetailManageTruck.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final String LoginId = Config.prefManager.getLoginId();
        final String lastLoginTime = Config.prefManager.getLastLoginTime();
        // This local reads the TruckId extra again and shadows the field; it holds the same value
        // onCreate stored.
        final String truckId = getIntent().getStringExtra("TruckId");
        Retrofit retrofit = ApiClient.getApiClient();
        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
        JsonObject jsonObject = new RequestResponseDataUtil().truckDetailsByTruckId(LoginId, lastLoginTime, truckId);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckDetailsByTruckId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject responseBodyObject = response.body();
                if (response.code() == 200) {
                    try {
                        final JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseBodyObject);
                        if (responseBody.getBoolean("IsValid")) {
                            if (responseBody.getBoolean("IsAuthorisedUser")) {
                                // TruckData is a JSON string nested inside the reply, so it is
                                // parsed a second time before its fields can be read.
                                final JSONObject tData = new JSONObject(responseBody.getString("TruckData"));
                                driverNameView.setText(tData.getString("ContactName"));
                                truckTypeView.setText(tData.getString("TruckTypeName"));
                                truckTypeId = tData.getString("TruckTypeId");
                                weightView.setText(tData.getString("WeightValue"));
                                weightId = tData.getString("WeightId");
                                shareGpsLocation = tData.getBoolean("IsShareGpsLocation");
                                gpsDetails = tData.getBoolean("IsGPSDetails");
                                blocked = tData.getBoolean("IsBlocked");
                                verified = tData.getBoolean("IsVerified");
                                gpsInstalled = tData.getBoolean("IsGpsInstalled");
                                // Availability comes only from this flag and is shown as text.
                                if (tData.getBoolean("Isavailable")) {
                                    availabilityView.setText("Available");
                                } else
                                    availabilityView.setText("Not Available");

                                // VehicleNumber is another nested JSON string. It holds the GPS
                                // validity flag, the coordinates as strings and a Message.
                                final JSONObject vNo = new JSONObject(responseBody.getString("VehicleNumber"));
                                boolean isGpsDataValid = vNo.getBoolean("IsGPSDataValid");

                                // Valid GPS data places the marker at the reported point. Example:
                                // Latitude "12.5" and Longitude "77.25" are parsed to doubles and
                                // passed to setDataOnMap.
                                if (isGpsDataValid) {
                                    double lat = Double.parseDouble(vNo.getString("Latitude"));
                                    double lng = Double.parseDouble(vNo.getString("Longitude"));
                                    setDataOnMap(lat, lng);
                                } else {
                                    Toast.makeText(ViewDetailManageTruck.this, vNo.getString("Message"), Toast.LENGTH_SHORT).show();
                                    // Without valid GPS data the server's Message is toasted and a
                                    // fixed coordinate is shown instead.
                                    double lat = 26.8467;
                                    double lng = 80.9462;
                                    setDataOnMapNew(lat, lng);
                                }
                                // This runs after every flag above is assigned, because
                                // setDataOnUI reads them all.
                                setDataOnUI();

                            } else {
                                Config.logout(ViewDetailManageTruck.this);
                                Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false only toasts, and the screen keeps its layout defaults.
                            Toast.makeText(ViewDetailManageTruck.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A parse failure is logged and reported in a toast. The screen keeps its
                        // layout defaults, and the switch handler sees every flag as false.
                        e.printStackTrace();
                        Toast.makeText(ViewDetailManageTruck.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    final TextView headerTextView = dialog.findViewById(R.id.header);
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    headerTextView.setText(response.message() + " - " + response.code());
                    infoTextView.setText(getString(R.string.error_msg));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK retries the details request directly.
                            getTruckDetailMethod();
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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
                final Dialog dialog = new Dialog(ViewDetailManageTruck.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                final TextView headerTextView = dialog.findViewById(R.id.header);
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                headerTextView.setText(getString(R.string.error));
                infoTextView.setText(getString(R.string.error_msg));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTruckDetailMethod();
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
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
     * Turns the flags into visible state: the switch side, the card colour, which action buttons
     * show, the share button and the GPS text. A blocked truck hides post, delete and edit.
     * Otherwise verified shows post and hides delete, unverified does the reverse, and edit always
     * shows.
     */
    private void setDataOnUI() {


        // The switch side reflects the server's share state, with RIGHT meaning shared.
        shareGpsSwitch.setChecked(shareGpsLocation ? IconSwitch.Checked.RIGHT : IconSwitch.Checked.LEFT);

        if (blocked) {
            // A blocked truck gets a tinted card background, and the unblocked branch restores
            // white.
            cardLayout.setBackgroundColor(Color.parseColor("#E6B0AA"));

            boolean install = verified ? false : true;
            postTruckButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            cardLayout.setBackgroundColor(Color.parseColor("#ffffffff"));

            if (verified) {
                postTruckButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            } else {
                postTruckButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            }
            editButton.setVisibility(View.VISIBLE);
        }
        // The share button needs all three flags. Example: shared and installed but with
        // gpsDetails false keeps the button hidden.
        if (shareGpsLocation && gpsInstalled && gpsDetails) {
            shareLocationButton.setVisibility(View.VISIBLE);
        } else {
            shareLocationButton.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the switch's space in the layout when GPS is not installed, whereas GONE
        // would remove it.
        if (gpsInstalled) {
            shareGpsSwitch.setVisibility(View.VISIBLE);
            gpsInstalledView.setText("Installed");
        } else {
            shareGpsSwitch.setVisibility(View.INVISIBLE);
            gpsInstalledView.setText("Not Installed");
        }

    }

    /**
     * Places the marker at the given point and animates the camera to zoom 13. An exception from
     * MapsInitializer is printed and drawing still goes ahead.
     */
    private void setDataOnMap(double lat, double lng) {
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        latLng = new LatLng(lat, lng);
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
        // addMarker adds a new marker each time it is called. Nothing here clears markers placed
        // earlier.
        map.addMarker(markerOptions);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(13).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /**
     * Same as setDataOnMap, used for the fallback point. Its moveCamera call then sets the same
     * target and zoom immediately instead of waiting for the animation.
     */
    private void setDataOnMapNew(double lat, double lng) {
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        latLng = new LatLng(lat, lng);
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
        map.addMarker(markerOptions);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(13).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

    }


    /**
     * Static and public so the framework can re-create it through its default constructor. It
     * therefore reaches the popup's input and the picked values only through the activity's static
     * fields.
     */
    public static class DatePickerDialogFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The date picker opens on today's date.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                    android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            // Earlier days cannot be picked, because today is set as the minimum date.
            dpd.getDatePicker().setMinDate(c.getTimeInMillis());
            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            //converts time selected in date picker to java.util.Date object
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            final Date datePortion = calendar.getTime();
            //string representation of selected date
            final String dateString = DateFormat.getDateInstance(
                    DateFormat.MEDIUM, Locale.US).format(datePortion);
            // The current hour and minute seed the time picker and are also passed to setMin.
            Calendar cal_2 = Calendar.getInstance();
            int hours = cal_2.get(Calendar.HOUR_OF_DAY);
            int mins = cal_2.get(Calendar.MINUTE);
            //start the time picker dialog
            RangeTimePickerDialog RTPD = new RangeTimePickerDialog(getActivity(),
                    android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            //collect all picked time values together by concatenating them with blank spaces
                            dateTimeInput.setText((month + 1) + " " + day + " " + year + " " + hourOfDay + ":" + minute);
                            // shareValidTill is the day-first form with " hrs" appended, for
                            // example "5/3/year 14:7 hrs", used only by shareMessage.
                            shareValidTill = day + "/" + (month + 1) + "/" + year + " " + hourOfDay + ":" + minute+" hrs";

                            selectedEndTime = dateTimeInput.getText().toString();
                            dateTimeInput.setText("Date " + day + "/" + (month + 1) + "/" + year + " Time " + hourOfDay + ":" + minute);
                        }
                    }, hours, mins, true);
            RTPD.setTitle("Select Time");
            RTPD.setMin(hours, mins);
            // The time picker opens only after a date is chosen, so both values are set together
            // or not at all.
            RTPD.show();

        }
    }

    /**
     * Keeps the truck's GPS shared at the server while the share service runs, by sending the
     * share state again for the member and truck.
     */
    class SessionManager {
        void sendGpsLocToServer(String userId, String truckId) {
            JsonObject jsonObject = new RequestResponseDataUtil().gpsLocationShare(userId, Config.prefManager.getLastLoginTime(),
                    truckId, true, ConfigForAPIURL.requestById);
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.GPSLocationShare, jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }
}
