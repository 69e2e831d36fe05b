/*
 * Lists transporters from a directory endpoint for a visitor who need not be logged in, ten rows
 * per request, shown in a RecyclerView backed by the static directoryItems list. Two request
 * builders share one response path. BindDirectoryData sends the device's geocoded locality, admin
 * area and postal code. BindFilterDirectoryData sends the state, district and city ids, pin code
 * and transport name, with the location fields blank. Scrolling, pull-to-refresh and the filter
 * dialog's search all choose between them with the same no-filter test, and the filter dialog
 * loads states, then districts, then cities into the static ids those requests read.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.LoginActivity;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so that the swipe layout, which onCreate registers this activity
 * with, calls onRefresh when the user pulls down on the list.
 */
public class NearByTransporterWithoutLogin extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The list view. The response handlers set its adapter and layout manager each time they
     * append a row, and the scroll listener reads its child count to decide when to request the
     * next page.
     */
    private RecyclerView mRVList;
    /**
     * Rebuilt over directoryItems for every appended row, so it stays null until the first row of
     * a response has been kept. The code that calls notifyDataSetChanged on it first checks that
     * directoryItems is not empty.
     */
    private DirectoryAdapter mAdapter;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     * Results for any other code skip the switch and go straight to the superclass.
     */
    private static final int PERMISSIONS_REQUEST_FINE_LOCATION = 101;
    Button searchButton, clearButton;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    /**
     * Refreshed from the list and the layout manager on every scroll event and compared to find
     * the end of the list. previousItemCount is set to the list size right after a page is
     * requested.
     */
    int visibleCount, totalItemCount, firstVisiblePosition, previousItemCount;
    /**
     * Static, so every instance of this screen and every adapter built over it share one list, and
     * it outlives the activity. That is why onCreate posts a clear, and why the handlers clear it
     * before a fresh first page.
     */
    static List<LoadClassItem> directoryItems = new ArrayList<>();
    /**
     * Row offset sent with each directory request. Search, clear and refresh set it back to 0, and
     * the scroll listener adds 10 per page, giving 0, 10, 20 and so on.
     */
    int pageOffset = 0;
    /**
     * True once a page response has been handled and the next page may be requested. The scroll
     * listener sets it false as soon as it asks for a page, so further scrolling cannot send a
     * second page request before a response handler sets it true again.
     */
    boolean isLoading = false;
    FloatingActionButton filterButton;
    /**
     * Holds the most recent filter dialog. Each tap on the filter button replaces it with a new
     * one, whose onCreate rebinds the shared spinner and button fields.
     */
    DirectoryFilter filterDialog;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    ImageButton backButton;
    /**
     * pinCode starts null and transportName starts empty. Both count as no filter when null, empty
     * or the text "null". The filter dialog's search button writes them from its fields, and its
     * clear button puts back these starting values.
     */
    String pinCode = null, transportName = "";
    Geocoder geocoder;
    /**
     * Holds at most one entry, because every getFromLocation call in this class asks for a single
     * address.
     */
    List<Address> addresses;
    GPSTracker gpsTracker;
    /**
     * 0 on both means no fix yet. getLocation skips geocoding while either coordinate is 0.0, but
     * the filter dialog's clear button geocodes whatever the tracker returns.
     */
    double latitude = 0, longitude = 0;
    /**
     * Filled from the first geocoded address and sent only by BindDirectoryData. They stay empty
     * until a fix has been geocoded, and keep their last values when geocoding throws or finds no
     * address.
     */
    String postalCode = "", locality = "", subLocality = "", adminArea = "";
    /**
     * Public static, so they outlive the activity. onCreate sets them to 0 both inline and in the
     * posted runnable. 0 is the no-selection value that the no-filter test checks and that the
     * spinners' placeholder rows carry.
     */
    public static int cityId, StateId, DistrictId;
    Spinner stateSpinner, districtSpinner, citySpinner;
    /**
     * Parallel lists: index i of stateNames is what the spinner shows, and index i of stateIds is
     * its id. BindStateData replaces both, putting "Select" with id "0" at index 0.
     */
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    /**
     * Same layout as the state lists, with "Select District" and "0" at index 0. BindDistrictData
     * replaces them each time a state is chosen.
     */
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    /**
     * Same layout again for cities, with "Select City" and "0" at index 0. BindCityData refills
     * them each time a district is chosen.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();
    /**
     * The runnable posted in onCreate and every reset start this list again. The response
     * handlers add to it.
     */
    ArrayList<String> loginIds = new ArrayList<>();

    static {
        // Runs once, when the class is first initialized and before any instance exists. If the
        // library can't be found, System.loadLibrary throws UnsatisfiedLinkError from this
        // initializer and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the screen, starts a location read or asks for the permission, and registers the
     * filter, refresh and scroll handlers. It then sends the first unfiltered directory request
     * when online. The permission prompt answers later, so when it is shown this first request
     * carries the empty location strings; refreshes after a grant send the location that
     * getLocation stores.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.near_by_transporter_without_login);

        // PrefManager
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // From API 23 the fine location permission is granted at run time. When it is missing,
        // getLocation waits for onRequestPermissionsResult. Otherwise, including on older releases
        // where it was granted at install, it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Requesting the permission
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_FINE_LOCATION);
        } else {
            getLocation();
        }

        // Kept in a field because the scroll listener reads the item count and first visible
        // position from it, and the response handlers attach this same instance to the list each
        // time they set an adapter.
        layoutManager = new LinearLayoutManager(this);
        TextView animatedTextView = findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);
        pageOffset = 0;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTitle = (TextView) findViewById(R.id.count);
        LinearLayout linearLayout = findViewById(R.id.an);
        TextView mTitleCount = (TextView) findViewById(R.id.noCount);
        mRVList = (RecyclerView) findViewById(R.id.loadboardListView);

        filterButton = findViewById(R.id.fab_filter);
        // Each tap builds a new DirectoryFilter. Its onCreate reloads the states, refills the
        // fields from pinCode and transportName, and restores any state, district and city chosen
        // earlier.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog = new DirectoryFilter(NearByTransporterWithoutLogin.this);
                filterDialog.setTitle("Forgot Password");//dialog title
                filterDialog.show();

                // The shown dialog's current window attributes are copied so that every other
                // attribute survives, and only width and height are replaced below. This is done
                // after show(), once the dialog's window exists with its own attributes.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = filterDialog.getWindow();
                lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh calls this activity's onRefresh, which reloads the first page with the
        // current filter.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Reset inline as well as in the posted runnable, so that the request sent a few lines
        // below already has no filter, rather than ids left in the statics by an earlier instance.
        cityId = 0;
        StateId = 0;
        DistrictId = 0;
        // This is posted rather than run inline, so it runs on the UI thread after the view is
        // laid out. directoryItems is static and outlives this instance, so a reopened or
        // recreated screen would otherwise start with the last instance's rows. loginIds, which
        // the response handlers add to, starts again here too.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {

                        cityId = 0;
                        StateId = 0;
                        DistrictId = 0;

                        swipeRefreshLayout.setRefreshing(false);
                        directoryItems.clear();
                        loginIds = new ArrayList<>();
                    }
                }
        );

        // Only the first page is requested here. When the connectivity check fails, a blocking
        // dialog appears instead, and its OK button recreates the activity, which runs this check
        // again.
        if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
            BindDirectoryData();
        } else {
            // The dialog can't be closed by back or by an outside touch, and its cancel button is
            // hidden, so OK is the only way out of it.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView mHeader = (TextView) dialog.findViewById(R.id.header);
            mHeader.setText("Internet Error!");
            message.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
            Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    NearByTransporterWithoutLogin.this.recreate();
                    NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            noBtn.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * add scroll listener while user reach in bottom load more will call
         */
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleCount = mRVList.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                if (isLoading) {
                    // The end is reached once the rows scrolled past are at least as many as the
                    // rows not on screen. Example: 10 rows with 6 on screen and the first visible
                    // at position 4 gives 10 - 6 = 4 <= 4, so the next page is requested.
                    if ((totalItemCount - visibleCount) <= (firstVisiblePosition)) {

                        // Advanced before the connectivity check. After a first page at offset 0,
                        // the next request asks from offset 10. When offline, the dialog's
                        // recreate starts a new instance, which begins again at offset 0.
                        pageOffset = pageOffset + 10;

                        // This is the same "no filter" test used in onRefresh and search.
                        // pinCode and transportName count as unset when they are null, empty or
                        // the text "null".
                        if (cityId == 0 && DistrictId == 0 && StateId == 0 && (pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) && (transportName == null || transportName.isEmpty() || transportName.equals("null"))) {
                            // With no filter set, the location-based request continues the paging;
                            // otherwise the filtered request does. Each later page therefore uses
                            // the same query as the first page it follows.
                            if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                                BindDirectoryData();
                            } else {
                                // Same blocking no-internet dialog as in onCreate. Its OK button
                                // rebuilds the activity, so paging starts over rather than
                                // retrying this page.
                                final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                                TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                                mHeader.setText("Internet Error!");
                                message.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                                Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                                yesBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        NearByTransporterWithoutLogin.this.recreate();
                                        NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                noBtn.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        } else {
                            if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                                // The filtered request reads the current ids, pin code and name,
                                // so paging continues the query that the last search set up.
                                BindFilterDirectoryData();
                            } else {
                                final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                                TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                                mHeader.setText("Internet Error!");
                                message.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                                Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                                yesBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        NearByTransporterWithoutLogin.this.recreate();
                                        NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                noBtn.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }

                        // Set just after the request is queued, not when it answers. Setting
                        // isLoading false blocks further page requests until a response handler
                        // sets it true again.
                        previousItemCount = directoryItems.size();
                        isLoading = false;
                    }
                }
            }
        });

    }

    /**
     * Pull-to-refresh. Reads the location again if the permission is granted, drops the rows
     * shown, and requests the first page again. It uses the same no-filter test as paging, so a
     * refresh keeps the current filter.
     */
    @Override
    public void onRefresh() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
        if (cityId == 0 && DistrictId == 0 && StateId == 0 && (pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) && (transportName == null || transportName.isEmpty() || transportName.equals("null"))) {
            // Reset only when rows exist, since the notify call needs the adapter that is set when
            // a row is appended. Clearing the recycled view pool drops cached row views that
            // belonged to the removed rows.
            if (directoryItems.size() != 0) {
                pageOffset = 0;
                directoryItems.clear();
                loginIds = new ArrayList<>();
                mRVList.getRecycledViewPool().clear();
                //now notify the adpter
                mAdapter.notifyDataSetChanged();
            }
            if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                BindDirectoryData();
            } else {
                // Offline during a refresh gives the same blocking dialog. The refresh spinner
                // stays on because no callback runs to stop it.
                final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                mHeader.setText("Internet Error!");
                message.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        NearByTransporterWithoutLogin.this.recreate();
                        NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });
                noBtn.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            // Same reset before the filtered first page. loginIds starts again too, because the
            // response handlers append to it for every row they keep.
            if (directoryItems.size() != 0) {
                pageOffset = 0;
                directoryItems.clear();
                loginIds = new ArrayList<>();
                mRVList.getRecycledViewPool().clear();
                //now notify the adpter
                mAdapter.notifyDataSetChanged();
            }
            if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                BindFilterDirectoryData();
            } else {
                final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                mHeader.setText("Internet Error!");
                message.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        NearByTransporterWithoutLogin.this.recreate();
                        NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });
                noBtn.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Handles only this screen's location request. On a grant it reads the location now. On a
     * denial, or an interrupted request where grantResults is empty, it shows a toast, and the
     * requests keep sending the empty location strings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    Toast.makeText(this, getString(R.string.location_permission_not_granted), Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads a fix from GPSTracker and, when both coordinates are non-zero, reverse-geocodes it
     * with the device locale into the fields BindDirectoryData sends. Nothing is returned, and the
     * fields keep their earlier values when there is no fix or no address. They also keep them
     * when the geocoder throws IOException, which it does when the network is unavailable.
     */
    private void getLocation() {
        geocoder = new Geocoder(this, Locale.getDefault());
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            if (latitude != 0.0 && longitude != 0.0) {
                try {
                    // Asks for one address. An empty result leaves all four location fields
                    // untouched.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses.size() > 0) {
                        locality = addresses.get(0).getLocality();
                        subLocality = addresses.get(0).getLocality();
                        adminArea = addresses.get(0).getAdminArea();
                        postalCode = addresses.get(0).getPostalCode();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the location-based directory request for the page at pageOffset and appends the rows
     * it returns to directoryItems. A modal progress dialog covers the call until onResponse or
     * onFailure dismisses it and stops the refresh spinner. Retrofit delivers these callbacks on
     * Android's main thread, so they can change views directly.
     */
    private void BindDirectoryData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil objClass = new RequestResponseDataUtil();
        // Arguments by position: three nulls, the transport name, two empty strings, the geocoded
        // locality, sub-locality and admin area, the pin code, the geocoded postal code, then the
        // state, district and city ids, the offset, 10 and false. The 10 matches the step the
        // scroll listener adds to pageOffset.
        JsonObject requestObject = objClass.directoryData(null, null, null, transportName, "", "", locality,
                subLocality, adminArea, pinCode, postalCode, StateId, DistrictId, cityId, pageOffset, 10, false);
        // Posts the body to the DirectoryData path. enqueue runs the call off the main thread and
        // reports back through the callback below.
        Call<JsonObject> callogin = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DirectoryData, requestObject);
        callogin.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The refresh spinner stops whether or not the response turns out to be usable.
                // isShowing guards the dismiss in case the dialog is already closed.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retrofit gives a null body for responses outside 2xx, so the body is only used
                // further when the code is exactly 200. Any other code, including other 2xx codes,
                // goes to the error dialog.
                JsonObject data = response.body();
                int success = response.code();
                if (success == 200) {
                    try {
                        RequestResponseDataUtil obj = new RequestResponseDataUtil();
                        // decryptResponse turns the body into the JSONObject whose flags and
                        // arrays are read below. A missing key makes a getter throw JSONException,
                        // which is caught and only printed. Rows appended before the throw stay,
                        // and isLoading stays false, so scrolling no longer pages until a refresh
                        // or search.
                        JSONObject object = obj.decryptResponse(data);
                        // Three nested checks. IsValid false shows the server's Message.
                        // IsAuthorisedOwner false logs out, shows Message and closes the task.
                        // IsAuthorisedUser false shows Message. Rows are read only when all three
                        // are true.
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedOwner")) {
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    // JSON Array
                                    JSONArray directories = new JSONArray(object.getString("SearchDirectories"));
                                    for (int i = 0; i < directories.length(); i++) {
                                        JSONObject obj1 = directories.getJSONObject(i);
                                        Log.d("Quotation", obj1.toString());
                                        String loginId = Config.prefManager.getLoginId();
                                        // Skips rows whose LoginId matches the stored login id, so
                                        // the user's own entry is not listed. matches treats the
                                        // stored id as a regular expression over the whole string;
                                        // for a purely numeric id that is an exact comparison, so
                                        // 12 matches 12 but not 123.
                                        if (!obj1.getString("LoginId").matches(loginId)) {
                                            LoadClassItem item = new LoadClassItem();
                                            item.Id = obj1.getString("Id");
                                            // LoginId is read twice: as an int for the item and as
                                            // a string for loginIds. getInt also accepts a numeric
                                            // string, and throws JSONException when the value is
                                            // not a number.
                                            item.LoginId = obj1.getInt("LoginId");
                                            loginIds.add(obj1.getString("LoginId"));
                                            item.CompanyName = obj1.getString("CompanyName");
                                            item.FullName = obj1.getString("FullName");
                                            item.FullAddress = obj1.getString("FullAddress");
                                            item.MobileNo = obj1.getString("MobileNo");
                                            item.Email = obj1.getString("Email");
                                            item.Image = obj1.getString("Image");
                                            item.AverageRating = obj1.getString("AverageRating");
                                            item.TotalCreditPoint = obj1.getString("TotalCreditPoint");
                                            item.IsMobileVerified = obj1.getBoolean("IsMobileVerified");
                                            item.IsEmailVerified = obj1.getBoolean("IsEmailVerified");
                                            item.IsSelfVerified = obj1.getBoolean("IsSelfVerified");
                                            item.IsSender = obj1.getBoolean("IsSender");
                                            // The server keys are StringSenderLoginId and
                                            // StringReciverLoginId, spelled as written. The
                                            // adapter reads these two fields to decide whether the
                                            // preference button shows.
                                            item.SenderLoginId = obj1.getString("StringSenderLoginId");
                                            item.ReceiverLoginId = obj1.getString("StringReciverLoginId");
                                            directoryItems.add(item);
                                            // A new adapter is built and attached for each kept
                                            // row. Each one wraps the same static list, so the
                                            // last one set shows every row, including those from
                                            // earlier pages.
                                            mAdapter = new DirectoryAdapter(NearByTransporterWithoutLogin.this, directoryItems);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(layoutManager);
                                        }
                                    }
                                    // Reopens paging only after the rows are in. A page with no
                                    // rows, or only the user's own row, also reopens it, so the
                                    // next scroll asks for the following offset.
                                    isLoading = true;
                                    // After the adapter swaps, this moves the list to position
                                    // pageOffset - 1, the last row of the previous page; with
                                    // pageOffset 10 that is position 9, the tenth row. On the
                                    // first page it passes -1.
                                    mRVList.scrollToPosition(pageOffset - 1);
                                } else {
                                    Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised owner ends the session. Config.logout runs
                                // first, then the message is shown, and finishAffinity closes this
                                // activity and those below it in the task.
                                Config.logout(NearByTransporterWithoutLogin.this);
                                Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A status other than 200 shows the reason phrase and the code, for example
                    // "Not Found - 404". OK resends the request with the current offset and
                    // filters, and cancel closes the task's activities.
                    final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                    mHeader.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                    Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NearByTransporterWithoutLogin.this.BindDirectoryData();
                            dialog.dismiss();
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // A network or conversion failure shows a generic error. Its OK button sends the
                // location-based request again with the offset the scroll listener already
                // advanced, so the same page is asked for again.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                mHeader.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NearByTransporterWithoutLogin.this.BindDirectoryData();
                        dialog.dismiss();
                    }
                });
                noBtn.setOnClickListener(new View.OnClickListener() {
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
     * Same request and response handling as BindDirectoryData, but narrowed by the filter.
     * Locality, sub-locality, admin area and postal code are sent empty, so only the transport
     * name, pin code and the state, district and city ids select rows. Its retry buttons call this
     * method again, so a failed page is retried with the filtered query.
     */
    private void BindFilterDirectoryData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil objClass = new RequestResponseDataUtil();
        // Compared with the location request, positions 7 to 9 and 11 carry empty strings instead
        // of geocoded values. The offset and the 10 are sent as before.
        JsonObject requestObject = objClass.directoryData(null, null, null, transportName, "", "", "", "", "", pinCode, "", StateId, DistrictId, cityId, pageOffset, 10, false);
        Call<JsonObject> callogin = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DirectoryData, requestObject);
        callogin.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject data = response.body();
                int success = response.code();
                if (success == 200) {
                    try {
                        RequestResponseDataUtil obj = new RequestResponseDataUtil();
                        JSONObject object = obj.decryptResponse(data);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedOwner")) {
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    // JSON Array
                                    JSONArray directories = new JSONArray(object.getString("SearchDirectories"));
                                    for (int i = 0; i < directories.length(); i++) {
                                        JSONObject obj1 = directories.getJSONObject(i);
                                        Log.d("Quotation", obj1.toString());
                                        String loginId = Config.prefManager.getLoginId();
                                        if (!obj1.getString("LoginId").matches(loginId)) {
                                            LoadClassItem item = new LoadClassItem();
                                            item.Id = obj1.getString("Id");
                                            item.LoginId = obj1.getInt("LoginId");
                                            loginIds.add(obj1.getString("LoginId"));
                                            item.CompanyName = obj1.getString("CompanyName");
                                            item.FullName = obj1.getString("FullName");
                                            item.FullAddress = obj1.getString("FullAddress");
                                            item.MobileNo = obj1.getString("MobileNo");
                                            item.Email = obj1.getString("Email");
                                            item.Image = obj1.getString("Image");
                                            item.AverageRating = obj1.getString("AverageRating");
                                            item.TotalCreditPoint = obj1.getString("TotalCreditPoint");
                                            item.IsMobileVerified = obj1.getBoolean("IsMobileVerified");
                                            item.IsEmailVerified = obj1.getBoolean("IsEmailVerified");
                                            item.IsSelfVerified = obj1.getBoolean("IsSelfVerified");
                                            item.IsSender = obj1.getBoolean("IsSender");
                                            item.SenderLoginId = obj1.getString("StringSenderLoginId");
                                            item.ReceiverLoginId = obj1.getString("StringReciverLoginId");
                                            directoryItems.add(item);
                                            // As in the location request, a new adapter over the
                                            // static list is set for each kept row.
                                            mAdapter = new DirectoryAdapter(NearByTransporterWithoutLogin.this, directoryItems);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(layoutManager);
                                        }
                                    }
                                    isLoading = true;
                                    // Returns the list to position pageOffset - 1 after the
                                    // adapter swap, for example position 19 when the third page,
                                    // at offset 20, arrives.
                                    mRVList.scrollToPosition(pageOffset - 1);
                                } else {
                                    Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Same logout path as the unfiltered request: the session ends
                                // before the message, and the task closes after it.
                                Config.logout(NearByTransporterWithoutLogin.this);
                                Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                    mHeader.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                    Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK resends the filtered request, not the location-based one, keeping
                            // the current pageOffset.
                            NearByTransporterWithoutLogin.this.BindFilterDirectoryData();
                            dialog.dismiss();
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                mHeader.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The failure retry also keeps the filtered query and the current
                        // pageOffset.
                        NearByTransporterWithoutLogin.this.BindFilterDirectoryData();
                        dialog.dismiss();
                    }
                });
                noBtn.setOnClickListener(new View.OnClickListener() {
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

    // this is the verify profile alert box ....
    private class VerifyProfilePopup extends Dialog {

        /**
         * Texts passed to the constructor and applied in onCreate, once the popup's layout exists.
         */
        String header, message, buttonText;
        TextView headerView, messageView;
        Button submitButton, cancelButton;

        /**
         * Only stores the texts. The views can't be filled until onCreate inflates the layout,
         * which Dialog runs on the first show().
         */
        public VerifyProfilePopup(Context context, String header, String txtMessage, String buttonText) {
            super(context);
            this.header = header;
            this.message = txtMessage;
            this.buttonText = buttonText;
        }

        /**
         * Inflates verify_profile_popup and fills the header, message and button text. The submit
         * button opens VerificationPending, and both buttons hide the keyboard before dismissing
         * the popup.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.verify_profile_popup);
            headerView = (TextView) findViewById(R.id.header);
            headerView.setText(header);
            messageView = (TextView) findViewById(R.id.txtMessage);
            messageView.setText(message);
            submitButton = (Button) findViewById(R.id.btnSave);
            submitButton.setText(buttonText);
            cancelButton = (Button) findViewById(R.id.quotCancel);
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent(NearByTransporterWithoutLogin.this, VerificationPending.class);
                    startActivity(in);
                    //hide the virtual keybord which appearing on the screen
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // With flags 0 the keyboard is hidden whether it was opened implicitly or
                    // explicitly. The token comes from the tapped button's window.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //hide the virtual keybord which appearing on the screen
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });
        }
    }

    /**
     * The filter dialog. It writes the outer screen's filter fields directly and keeps the
     * spinners in outer fields, so the most recently created dialog owns them. The states are
     * fetched again each time it is created.
     */
    private class DirectoryFilter extends Dialog {
        /**
         * Input fields for the transport name and pin code. They are filled from the outer fields
         * when the dialog opens and read back when search is tapped.
         */
        MaterialEditText transportNameField;
        MaterialEditText pinCodeField;

        /**
         * Only passes the context on. All setup happens in onCreate, which Dialog runs the first
         * time it is shown.
         */
        public DirectoryFilter(Context context) {
            super(context);
        }

        /**
         * Inflates the filter layout and points the outer spinner, button and progress fields at
         * this dialog's views. It restores the current pin code and name, wires search and clear,
         * loads the states, and sets the spinner listeners. The states response restores any
         * chosen ids through setStateSpinner.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // As in the activity, the no-title feature must be requested before the layout is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.directory_filter);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            citySpinner = (Spinner) findViewById(R.id.citySpinner);
            pinCodeField = (MaterialEditText) findViewById(R.id.pinCode);
            transportNameField = (MaterialEditText) findViewById(R.id.transportName);
            // The code here only ever gives transportName strings, while pinCode is null at start
            // and after clear, so only pinCode needs the check before it is copied.
            transportNameField.setText(transportName);
            if (pinCode != null) {
                pinCodeField.setText(pinCode);
            }
            searchButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The typed texts replace the filters even when empty. An empty pin code and
                    // name with no ids chosen selects the unfiltered request below.
                    pinCode = pinCodeField.getText().toString();
                    transportName = transportNameField.getText().toString();
                    pageOffset = 0;
                    // As in paging and refresh, this test also counts transportName, so a
                    // transport name alone sends the filtered request, which has blank location
                    // fields.
                    if (cityId == 0 && DistrictId == 0 && StateId == 0 && (pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) && (transportName == null || transportName.isEmpty() || transportName.equals("null"))) {

                        // Rows are cleared before the first page of the new query. pageOffset was
                        // already set to 0 above, whether or not rows existed.
                        if (directoryItems.size() != 0) {
                            directoryItems.clear();
                            loginIds = new ArrayList<>();
                            mRVList.getRecycledViewPool().clear();
                            //now notify the adpter
                            mAdapter.notifyDataSetChanged();
                        }
                        if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                            BindDirectoryData();
                            // The dialog closes right after the request is queued, and the
                            // response fills the list behind it.
                            DirectoryFilter.this.dismiss();
                        } else {
                            final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            message.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                            Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                            yesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    NearByTransporterWithoutLogin.this.recreate();
                                    NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            noBtn.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                            // The filter dialog closes even when offline, leaving only the
                            // no-internet dialog on screen.
                            DirectoryFilter.this.dismiss();
                        }
                    } else {
                        if (directoryItems.size() != 0) {
                            directoryItems.clear();
                            loginIds = new ArrayList<>();
                            mRVList.getRecycledViewPool().clear();
                            //now notify the adpter
                            mAdapter.notifyDataSetChanged();
                        }
                        if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                            BindFilterDirectoryData();
                            DirectoryFilter.this.dismiss();
                        } else {
                            // The filtered branch has the same offline handling; the chosen
                            // filters stay in the fields because only a recreate, not this dialog,
                            // clears them.
                            final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            message.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                            Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                            yesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    NearByTransporterWithoutLogin.this.recreate();
                                    NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            noBtn.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                            DirectoryFilter.this.dismiss();
                        }
                    }

                }
            });
            // Resets every filter, reads a fresh location with an English-locale geocoder, and
            // reloads the first unfiltered page. Unlike getLocation, it geocodes the coordinates
            // even when they are 0.0.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    geocoder = new Geocoder(NearByTransporterWithoutLogin.this, Locale.ENGLISH);
                    gpsTracker = new GPSTracker(NearByTransporterWithoutLogin.this);
                    if (gpsTracker.canGetLocation()) {
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                        try {
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                            if (addresses.size() > 0) {
                                locality = addresses.get(0).getLocality();
                                subLocality = addresses.get(0).getLocality();
                                adminArea = addresses.get(0).getAdminArea();
                                postalCode = addresses.get(0).getPostalCode();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Setting the ids to 0 directly leaves the spinners as they are. The dialog is
                    // dismissed below, and the next one rebuilds its spinners from these reset
                    // values.
                    StateId = 0;
                    DistrictId = 0;
                    cityId = 0;
                    pageOffset = 0;
                    // pinCode goes back to null, its starting value, and the name field is emptied
                    // to match transportName.
                    pinCode = null;
                    transportName = "";
                    transportNameField.setText("");

                    if (directoryItems.size() != 0) {
                        directoryItems.clear();
                        loginIds = new ArrayList<>();
                        mRVList.getRecycledViewPool().clear();
                        //now notify the adpter
                        mAdapter.notifyDataSetChanged();
                    }
                    // With every filter cleared, only the location-based request can apply, so no
                    // no-filter test is needed here.
                    if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                        BindDirectoryData();
                    } else {
                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                        mHeader.setText("Internet Error!");
                        message.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                NearByTransporterWithoutLogin.this.recreate();
                                NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        });
                        noBtn.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    // Dismissed whether or not the request was sent.
                    DirectoryFilter.this.dismiss();
                }
            });

            // States load every time the dialog is created. This is also how a chosen state comes
            // back, through setStateSpinner.
            if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                BindStateData();
            } else {
                final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                mHeader.setText("Internet Error!");
                message.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        NearByTransporterWithoutLogin.this.recreate();
                        NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });
                noBtn.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            // Position 0 is the placeholder. Any other position reads the id at the same index in
            // stateIds and fetches that state's districts. Picking the placeholder clears the
            // state and everything below it, and removes the district and city lists.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // Example: with stateIds ["0", "5", "9"] and position 2 selected, StateId
                        // becomes 9. Integer.parseInt throws NumberFormatException if the server's
                        // id is not a whole number.
                        StateId = Integer.parseInt(stateIds.get(i));
                        if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                            BindDistrictData();
                        } else {
                            final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            message.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                            Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                            yesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    NearByTransporterWithoutLogin.this.recreate();
                                    NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            noBtn.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else if (i == 0) {
                        StateId = 0;
                        DistrictId = 0;
                        cityId = 0;
                        // A null adapter empties the lower spinners, so no district or city from
                        // the previous state stays selectable.
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Same pattern one level down. A real district sets DistrictId and fetches its cities.
            // The placeholder clears the district and city and removes the city list, leaving
            // StateId as it is.
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // The index lines up with districtNames, because both lists were filled in
                        // the same loop after the same placeholder.
                        DistrictId = Integer.parseInt(districtIds.get(i));
                        if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterWithoutLogin.this)) {
                            BindCityData();
                        } else {
                            final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            message.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                            Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                            yesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    NearByTransporterWithoutLogin.this.recreate();
                                    NearByTransporterWithoutLogin.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            noBtn.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else if (i == 0) {
                        DistrictId = 0;
                        cityId = 0;
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The last level. Only cityId changes and no request is sent; the value is read when
            // search is tapped.
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        cityId = Integer.parseInt(cityIds.get(i));
                    } else if (i == 0) {
                        cityId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

        /**
         * Fetches every state with a request that has no body. It refills the parallel name and id
         * lists, placeholder first, and hands them to setStateSpinner. Unlike the district and
         * city lookups, it reads States without checking IsValid.
         */
        private void BindStateData() {
            progressDialog = new ProgressDialog(NearByTransporterWithoutLogin.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            Call<JsonObject> callogin = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States);
            callogin.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject data = response.body();
                    int success = response.code();
                    if (success == 200) {
                        try {
                            RequestResponseDataUtil obj = new RequestResponseDataUtil();
                            JSONObject object = obj.decryptResponse(data);
                            // The lists are replaced rather than cleared, so a spinner still
                            // showing the old adapter keeps its old list until setStateSpinner
                            // sets the new one.
                            stateNames = new ArrayList<>();
                            stateIds = new ArrayList<>();
                            // JSON Array
                            JSONArray states = new JSONArray(object.getString("States"));
                            // The placeholder at index 0, with id 0, is what the state listener
                            // treats as no selection.
                            stateNames.add("Select");
                            stateIds.add("0");
                            for (int i = 0; i < states.length(); i++) {
                                JSONObject obj1 = states.getJSONObject(i);
                                stateNames.add(obj1.getString("Name"));
                                stateIds.add(obj1.getString("Id"));
                            }
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                        mHeader.setText(response.message() + " - " + response.code());
                        message.setText(getString(R.string.error_msg));
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK requests the states again with the same progress and error
                                // handling. Cancel closes every activity in the task.
                                BindStateData();
                                dialog.dismiss();
                            }
                        });
                        noBtn.setOnClickListener(new View.OnClickListener() {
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
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                    mHeader.setText(getString(R.string.error));
                    message.setText(getString(R.string.error_msg));
                    Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                    Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {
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
         * Posts the chosen StateId and, when IsValid is true, refills the district lists with
         * "Select District" first and hands them to setDistrictSpinner. Otherwise it shows the
         * server's Message as a short toast, and the lists and spinner keep their previous
         * contents.
         */
        private void BindDistrictData() {
            progressDialog = new ProgressDialog(NearByTransporterWithoutLogin.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            RequestResponseDataUtil objClass = new RequestResponseDataUtil();
            // StateId is read when the body is built, so picking another state later does not
            // change a request already sent.
            JsonObject requestObject = objClass.getDistrict(StateId);
            Call<JsonObject> callogin = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, requestObject);
            callogin.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject data = response.body();
                    int success = response.code();
                    if (success == 200) {
                        try {
                            RequestResponseDataUtil obj = new RequestResponseDataUtil();
                            JSONObject object = obj.decryptResponse(data);
                            if (object.getBoolean("IsValid")) {
                                districtNames = new ArrayList<>();
                                districtIds = new ArrayList<>();
                                // JSON Array
                                JSONArray districts = new JSONArray(object.getString("Districts"));
                                districtNames.add("Select District");
                                districtIds.add("0");
                                for (int i = 0; i < districts.length(); i++) {
                                    JSONObject obj1 = districts.getJSONObject(i);
                                    districtNames.add(obj1.getString("Name"));
                                    districtIds.add(obj1.getString("Id"));
                                }
                                setDistrictSpinner();
                            } else {
                                Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A status other than 200 shows the reason phrase and the code. OK posts
                        // the same StateId again.
                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                        mHeader.setText(response.message() + " - " + response.code());
                        message.setText(getString(R.string.error_msg));
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindDistrictData();
                                dialog.dismiss();
                            }
                        });
                        noBtn.setOnClickListener(new View.OnClickListener() {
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
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                    mHeader.setText(getString(R.string.error));
                    message.setText(getString(R.string.error_msg));
                    Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                    Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {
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
         * Same shape as BindDistrictData, keyed by DistrictId, filling the city lists with "Select
         * City" first and handing them to setCitySpinner.
         */
        private void BindCityData() {
            progressDialog = new ProgressDialog(NearByTransporterWithoutLogin.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            RequestResponseDataUtil objClass = new RequestResponseDataUtil();
            // DistrictId is read when the body is built, so the request matches the district
            // chosen just before.
            JsonObject requestObject = objClass.getCity(DistrictId);
            Call<JsonObject> callogin = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, requestObject);
            callogin.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject data = response.body();
                    int success = response.code();
                    if (success == 200) {
                        try {
                            RequestResponseDataUtil obj = new RequestResponseDataUtil();
                            JSONObject object = obj.decryptResponse(data);
                            if (object.getBoolean("IsValid")) {
                                cityNames = new ArrayList<>();
                                cityIds = new ArrayList<>();
                                // JSON Array
                                JSONArray cities = new JSONArray(object.getString("Cities"));
                                cityNames.add("Select City");
                                cityIds.add("0");
                                for (int i = 0; i < cities.length(); i++) {
                                    JSONObject obj1 = cities.getJSONObject(i);
                                    cityNames.add(obj1.getString("Name"));
                                    cityIds.add(obj1.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(NearByTransporterWithoutLogin.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A status other than 200 shows the reason phrase and the code. OK asks
                        // again for the cities of the same DistrictId.
                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                        mHeader.setText(response.message() + " - " + response.code());
                        message.setText(getString(R.string.error_msg));
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindCityData();
                                dialog.dismiss();
                            }
                        });
                        noBtn.setOnClickListener(new View.OnClickListener() {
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
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView mHeader = (TextView) dialog.findViewById(R.id.header);
                    mHeader.setText(getString(R.string.error));
                    message.setText(getString(R.string.error_msg));
                    Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                    Button noBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {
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
         * Sets a new adapter and, when a state was chosen before, selects it again by its id. When
         * the spinner reports that selection, the state listener fetches districts, whose setter
         * reselects DistrictId and fetches cities, so reopening the dialog rebuilds the whole
         * chain. Example: StateId 9 with stateIds ["0", "5", "9"] selects position 2.
         */
        private void setStateSpinner() {
            ArrayAdapter adapter = new ArrayAdapter(NearByTransporterWithoutLogin.this, R.layout.custom_spinner, stateNames);
            stateSpinner.setAdapter(adapter);
            if (StateId != 0) {
                // String.valueOf turns the int back into the string form the id list stores.
                // indexOf returns -1 when the id is not in the list.
                stateSpinner.setSelection(stateIds.indexOf(String.valueOf(StateId)));
            }
        }

        /**
         * Reselects the remembered district once a state's districts arrive, which in turn leads
         * to the city request.
         */
        private void setDistrictSpinner() {
            ArrayAdapter adapter = new ArrayAdapter(NearByTransporterWithoutLogin.this, R.layout.custom_spinner, districtNames);
            districtSpinner.setAdapter(adapter);
            if (DistrictId != 0) {
                districtSpinner.setSelection(districtIds.indexOf(String.valueOf(DistrictId)));
            }
        }

        /**
         * Reselects the remembered city. No further request follows, because the city listener
         * only sets cityId.
         */
        private void setCitySpinner() {
            ArrayAdapter adapter = new ArrayAdapter(NearByTransporterWithoutLogin.this, R.layout.custom_spinner, cityNames);
            citySpinner.setAdapter(adapter);
            if (cityId != 0) {
                citySpinner.setSelection(cityIds.indexOf(String.valueOf(cityId)));
            }
        }

    }

    //this is the list view data handler class or adapter class.
    private class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used to inflate the row layout in onCreateViewHolder.
         */
        private final Context context;
        /**
         * Starts as an empty list and is replaced in the constructor. The screen passes the static
         * directoryItems, so the adapter reads the same list the handlers append to.
         */
        List<LoadClassItem> items = Collections.emptyList();
        private final LayoutInflater inflater;

        //create constructor of the class
        public DirectoryAdapter(Context ctx, List<LoadClassItem> items) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            this.items = items;
        }

        /**
         * Fills one row from items at position and wires its buttons. Each visibility is set in
         * both directions because holders are reused for other rows, and a view left unset would
         * keep the state of the row it last showed.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            MyHolder myHolder = (MyHolder) viewHolder;

            myHolder.companyName.setText(items.get(position).CompanyName);
            myHolder.fullName.setText(items.get(position).FullName);
            myHolder.fullAddress.setText(items.get(position).FullAddress);
            // Glide ties the load to this activity's lifecycle, and loads the image at
            // ConfigForAPIURL.Images into the rounded image view.
            Glide.with(NearByTransporterWithoutLogin.this)
                    .load(ConfigForAPIURL.Images)
                    .into(myHolder.profileImage);

            // Call, card, SMS and preference taps follow one rule. When the stored login flag is
            // false, a login prompt appears; its OK opens LoginActivity and finishes every
            // activity in the task. When the flag is true, these listeners do nothing.
            myHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()){

                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(NearByTransporterWithoutLogin.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        // The prompt ignores outside touches but, unlike the error dialogs, is not
                        // made uncancelable, so back still closes it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    }
                }
            });

            // INVISIBLE, unlike GONE, keeps the badge's space in the row layout.
            if (items.get(position).IsSelfVerified) {
                myHolder.verifyImage.setVisibility(View.VISIBLE);
            } else {
                myHolder.verifyImage.setVisibility(View.INVISIBLE);
            }

            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()){

                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(NearByTransporterWithoutLogin.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    }
                }
            });

            myHolder.smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()){

                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(NearByTransporterWithoutLogin.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    }
                }
            });

            // Shows the preference button only for sender rows. When SenderLoginId is set, it
            // alone decides: the button shows unless Config.containsLoginId returns true for it
            // and the row's LoginId. Only when SenderLoginId is unset (null, empty or "null") is
            // ReceiverLoginId checked the same way. With both unset, for example "null" and "",
            // the button shows.
            if (items.get(position).IsSender) {
                boolean isPreffere = false;
                if (items.get(position).SenderLoginId == null || items.get(position).SenderLoginId.isEmpty() || items.get(position).SenderLoginId.equals("null")) {
                    if (items.get(position).ReceiverLoginId == null || items.get(position).ReceiverLoginId.isEmpty() || items.get(position).ReceiverLoginId.equals("null")) {
                        isPreffere = true;
                    } else {

                        isPreffere = !Config.containsLoginId(items.get(position).ReceiverLoginId, items.get(position).LoginId);
                    }
                } else {
                    isPreffere = !Config.containsLoginId(items.get(position).SenderLoginId, items.get(position).LoginId);
                }

                if (isPreffere) {
                    myHolder.prefButton.setVisibility(View.VISIBLE);
                } else {
                    // GONE removes the button's space, unlike the verify badge's INVISIBLE.
                    myHolder.prefButton.setVisibility(View.GONE);
                }
            } else {
                myHolder.prefButton.setVisibility(View.GONE);
            }

            myHolder.prefButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()){

                        final Dialog dialog = new Dialog(NearByTransporterWithoutLogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        TextView message = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button yesBtn = (Button) dialog.findViewById(R.id.dialog_ok);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(NearByTransporterWithoutLogin.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list on each call.
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params, while RecyclerView adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.show_directory, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        /**
         * Looks up the row's views once per holder, so binding only sets values and listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView companyName, fullName, fullAddress;
            ImageView verifyImage;
            RoundedImageView profileImage;
            RelativeLayout card;
            Button callButton, smsButton, prefButton;

            public MyHolder(View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.profileImageView);
                companyName = itemView.findViewById(R.id.companyName);
                fullName = itemView.findViewById(R.id.fullName);
                fullAddress = itemView.findViewById(R.id.fullAddress);
                callButton = itemView.findViewById(R.id.btnCallNow);
                Button submitQuotationButton = itemView.findViewById(R.id.btnViewDetail);
                smsButton = itemView.findViewById(R.id.btnSendSMS);
                prefButton = itemView.findViewById(R.id.btnPrefTransporter);
                verifyImage = itemView.findViewById(R.id.imgVerify);
                card = itemView.findViewById(R.id.card);
            }
        }
    }
}
