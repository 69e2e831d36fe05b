package in.LansaRix.TruckSuvidhaApp.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Activities.VerificationPending;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists transporters near the user or matching a filter, 10 rows per page, with swipe-to-refresh.
 * The rows and the filter ids are static, so they are shared by every instance.
 */
public class DirectoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The RecyclerView that shows loadItems. The scroll listener added in onCreateView drives
     * paging from it, and the clear paths empty its recycled view pool so that row views bound to
     * old rows are not reused.
     */
    private RecyclerView mRVList;
    /**
     * Assigned only inside the two response parsers, where a new DirectoryAdapter over the shared
     * loadItems list is set each time a row is added. The clear paths call notifyDataSetChanged on
     * it only after checking that loadItems has rows, which keeps that call paired with an adapter
     * that has been assigned.
     */
    private DirectoryAdapter mAdapter;
    /**
     * Request code passed to requestPermissions in onCreateView. onRequestPermissionsResult acts
     * only on results that carry this value, and runs getLocation when the first result is a
     * grant.
     */
    private static final int PERMISSIONS_REQUEST_FINE_LOCATION = 101;
    /**
     * Static, so the rows outlive any one fragment instance and any one view. The parsers only
     * ever append to it, and refresh plus the filter dialog's Search and Clear empty it before
     * asking for a new first page.
     */
    static List<LoadClassItem> loadItems = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    View rootView;
    /**
     * One field shared by every request that shows a blocking spinner. Each such request replaces
     * it with a new dialog, and the callbacks dismiss whatever dialog the field holds at the
     * moment they run.
     */
    ProgressDialog progressDialog;
    TextView noCountText, kycLinkText;
    /**
     * Set in onAttach and cleared in onDetach. getLocation and the filter dialog's Clear button
     * hand it to GPSTracker.
     */
    Context context;
    FloatingActionButton filterFab;
    /**
     * Replaced by a new DirectoryFilter on every tap of filterFab, so each opening builds fresh
     * inputs prefilled from pinCode and transportName and fetches the state list again.
     */
    DirectoryFilter filterDialog;
    Button searchButton,clearButton;
    ProgressBar progressBar;
    /**
     * Row offset sent with each list request. It is 0 for the first page, and the scroll listener
     * adds 10 before each further request, so the third page is asked for with 20. Search, Clear
     * and a refresh that empties a non-empty list set it back to 0.
     */
    int pageOffset = 0;
    /**
     * Created once per view in onCreateView and attached to mRVList by the parsers. The scroll
     * listener reads the item count and the first visible position from it.
     */
    LinearLayoutManager layoutManager;
    /**
     * Working values for the scroll listener's end-of-list test. listSize is set to the row count
     * at the moment the next page is requested.
     */
    int listSize, childCount, itemCount, firstVisiblePosition;
    /**
     * True only between a parsed full page of 10 rows and the next scroll-triggered page request.
     */
    boolean canLoadMore = false;
    /**
     * Filled by setStateSpinner, setDistrictSpinner and setCitySpinner. The district and city
     * spinners lose their adapter when a higher level goes back to its first entry.
     */
    Spinner stateSpinner,citySpinner, districtSpinner;
    /**
     * The chosen state, district and city ids, where 0 means no choice. They are public and
     * static, so every instance shares them. onCreateView and Clear reset them to 0. Any nonzero
     * value sends the paging, refresh and Search requests down the filter path.
     */
    public static int StateId,cityId, DistrictId;
    /**
     * Text filters taken from the dialog. pinCode starts null and Clear sets it back to null,
     * while transportName starts as the empty string. The filter test treats null, empty and the
     * text "null" the same, so any of these counts as no filter.
     */
    String pinCode = null, transportName = "";
    Geocoder geocoder;
    List<Address> addresses;
    GPSTracker gpsTracker;
    /**
     * Last coordinates read from GPSTracker, starting at 0.0. getLocation skips geocoding while
     * either one of them is exactly 0.0.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Address parts from the last successful reverse geocode. They stay empty until a lookup
     * succeeds, and they keep their old values when a later lookup finds nothing or throws. Only
     * BindDirectoryData sends them; the filter request sends empty strings in their place.
     */
    String postalCode = "",locality = "",cityName = "",adminArea = "";
    /**
     * The LoginId of each listed row, in list order. onCreateView's posted runnable and a clear
     * start it again (a first page that comes back before that runnable runs is kept here too).
     */
    ArrayList<String> loginIds = new ArrayList<>();
    /**
     * Host activity captured in onCreateView. Dialogs, toasts, geocoding and adapters use it,
     * including from network callbacks that arrive long after the request was made.
     */
    Activity activity = null;

    /**
     * Parallel lists for the state spinner: the name at index i is shown, and the id at the same
     * index is stored when that entry is picked. BindStateData rebuilds both with "Select" and id
     * "0" at index 0, so spinner position 0 means no state.
     */
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();

    /**
     * District lists with the same index pairing. BindDistrictData rebuilds them, putting "Select
     * District" with id "0" first, and only does so when the reply is valid.
     */
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();

    /**
     * City lists with the same index pairing. BindCityData rebuilds them, putting "Select City"
     * with id "0" first, and only does so when the reply is valid.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * setup happens in onCreateView instead.
     */
    public DirectoryFragment() {
    }

    static {
        // Runs once, when the class is first loaded and before any instance exists.
        // System.loadLibrary throws UnsatisfiedLinkError if native-lib is not packaged for the
        // device's ABI, and in that case the class cannot load at all.
        System.loadLibrary("native-lib");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.directory, container, false);
        activity = getActivity();
        // getActivity can return null when the fragment is not attached, so the title is set only
        // when an activity is present.
        if (activity != null) {
            activity.setTitle(getString(R.string.near_by_transporter));
        }
        // Config.prefManager is a shared static. It is created here on first use, so the login id,
        // token and role reads below and in every credentialed request find it set.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        // On API 23 and later the location permission is granted at run time. When it is missing,
        // the request is made and getLocation waits for onRequestPermissionsResult. Older versions
        // grant it at install, so getLocation runs at once. The first page is requested further
        // down without waiting for the answer, so it can go out with the address fields still
        // empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSIONS_REQUEST_FINE_LOCATION);
            } else {
                getLocation();
            }
        } else{
            getLocation();
        }
        kycLinkText = rootView.findViewById(R.id.kyc_link);
        kycLinkText.setSelected(true);
        // Opens the document screen that matches the member's role id: roles 2, 6, 4 and 5 each
        // have their own screen, and any other role does nothing. Returning false leaves the touch
        // event unconsumed.
        kycLinkText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int roleId = Config.prefManager.getMemberRoleId();
                if (roleId == 2) {
                    startActivity(new Intent(activity,TransporterDocuments.class));
                } else if (roleId == 6) {
                    startActivity(new Intent(activity,TruckOperatorDocuments.class));
                } else if (roleId == 4) {
                    startActivity(new Intent(activity,CustomerDocuments.class));
                } else if (roleId == 5) {
                    startActivity(new Intent(activity,PackersAndMoversDocuments.class));
                }
                return false;
            }
        });
        // The KYC check decides whether kycLinkText shows. When offline, a dialog with only an OK
        // button appears, and OK retries the check without testing the connection again; if the
        // device is still offline, the call fails and bindCheckKYCComplete's own failure dialog
        // takes over.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            bindCheckKYCComplete();
        } else {
            final Dialog dialogNoNetwork = new Dialog(activity);
            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogNoNetwork.setContentView(R.layout.dialog_demo);
            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
            dialogTxtHead.setText("Internet Error!");
            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogNoNetwork.dismiss();
                    bindCheckKYCComplete();
                }
            });
            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
            dialogButtonCancelNoti.setVisibility(View.GONE);
            // The dialog cannot be closed by an outside tap or Back, and its Cancel button is
            // hidden, so OK and its retry are the only way out.
            dialogNoNetwork.setCanceledOnTouchOutside(false);
            dialogNoNetwork.setCancelable(false);
            dialogNoNetwork.show();
        }
        // Built before the first request goes out; its response arrives later on the main thread,
        // and the parser attaches this manager to mRVList then.
        layoutManager = new LinearLayoutManager(activity);
        TextView animatedTextView =  rootView.findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);
        // Reset because the fragment instance, and with it this field, can be kept while its view
        // is destroyed and created again.
        pageOffset = 0;
        Toolbar toolbar = getActivity().findViewById(R.id.tool_bar);
        mRVList =  rootView.findViewById(R.id.loadboardListView);
        TextView txt =  rootView.findViewById(R.id.count);
        final LinearLayout an =  rootView.findViewById(R.id.an);
        noCountText =  rootView.findViewById(R.id.noCount);
        filterFab =  rootView.findViewById(R.id.fab_filter);
        // Each tap builds and shows a new DirectoryFilter, then widens its window. The attributes
        // are copied from the shown dialog's window, so only the width and height change and the
        // rest keep the dialog's own values.
        filterFab.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                filterDialog = new DirectoryFilter(activity);
                filterDialog.setTitle("Forgot Password");
                filterDialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = filterDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
        // The swipe gesture calls onRefresh on this fragment, which empties the list and requests
        // the first page again.
        swipeRefreshLayout =  rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Cleared so that a new view starts with no area filter. Because these ids are static,
        // this also drops a filter left behind by another instance.
        cityId = 0;
        StateId = 0;
        DistrictId = 0;
        // This runs on a later pass of the main loop, after onCreateView returns. loadItems is
        // static and outlives the fragment, so it is emptied here, and loginIds is started again.
        swipeRefreshLayout.post(new Runnable() {
            public void run() {
                cityId = 0;
                StateId = 0;
                DistrictId = 0;
                swipeRefreshLayout.setRefreshing(false);
                loadItems.clear();
                loginIds = new ArrayList<>();
            }
        });
        // The first page always goes through BindDirectoryData, which sends the geocoded address
        // parts. It still includes pinCode and transportName as this instance holds them, and the
        // offline path retries the same call from its OK button.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindDirectoryData();
        } else {
            // Same offline dialog pattern as for the KYC check: OK retries the first-page request,
            // and Cancel is hidden.
            final Dialog dialogNoNetwork = new Dialog(activity);
            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogNoNetwork.setContentView(R.layout.dialog_demo);
            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
            dialogTxtHead.setText("Internet Error!");
            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogNoNetwork.dismiss();
                    BindDirectoryData();
                }
            });
            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
            dialogButtonCancelNoti.setVisibility(View.GONE);
            dialogNoNetwork.setCanceledOnTouchOutside(false);
            dialogNoNetwork.setCancelable(false);
            dialogNoNetwork.show();
        }
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // childCount is the number of row views attached to the RecyclerView right now,
                // not the number of rows in loadItems.
                childCount = mRVList.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // This fires once the last row is on screen. For example, with 20 items loaded, 7
                // child views attached and the first visible row at position 13, 20 - 7 = 13 <=
                // 13, so the next page is requested. canLoadMore allows one request per parsed
                // response: it is cleared below and set true again only after a full page is parsed.
                if (canLoadMore && itemCount - childCount <= firstVisiblePosition) {
                    // The offset moves forward before the request is made, so a retry from the
                    // offline dialog asks for that same next page. For example, after the first
                    // page pageOffset goes from 0 to 10.
                    pageOffset = pageOffset + 10;
                    // Filter test shared by paging, refresh and Search: any nonzero state,
                    // district or city id, or a pin code or name that is not null, empty or
                    // "null", picks the filter request. With all ids at 0, pinCode null and
                    // transportName "", it is false and the location request runs; with only
                    // transportName "abc" set, it is true.
                    if ((cityId != 0 || DistrictId != 0 || StateId != 0) || !((pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) && (transportName == null || transportName.isEmpty() || transportName.equals("null")))) {
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindFilterDirectoryData();
                        } else {
                            final Dialog dialogNoNetwork = new Dialog(activity);
                            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogNoNetwork.setContentView(R.layout.dialog_demo);
                            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                            dialogTxtHead.setText("Internet Error!");
                            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNoNetwork.dismiss();
                                    BindFilterDirectoryData();
                                }
                            });
                            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                            dialogButtonCancelNoti.setVisibility(View.GONE);
                            dialogNoNetwork.setCanceledOnTouchOutside(false);
                            dialogNoNetwork.setCancelable(false);
                            dialogNoNetwork.show();
                        }
                    } else {
                        // No filter is set, so the next page comes from the location-based request
                        // with the same offset step.
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDirectoryData();
                        } else {
                            final Dialog dialogNoNetwork = new Dialog(activity);
                            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogNoNetwork.setContentView(R.layout.dialog_demo);
                            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                            dialogTxtHead.setText("Internet Error!");
                            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNoNetwork.dismiss();
                                    BindDirectoryData();
                                }
                            });
                            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                            dialogButtonCancelNoti.setVisibility(View.GONE);
                            dialogNoNetwork.setCanceledOnTouchOutside(false);
                            dialogNoNetwork.setCancelable(false);
                            dialogNoNetwork.show();
                        }
                    }
                    listSize = loadItems.size();
                    canLoadMore = false;
                }
            }
        });
        return rootView;
    }

    /**
     * Reads the current fix from GPSTracker and reverse-geocodes it into the address fields that
     * BindDirectoryData sends. It runs on the calling thread, and Geocoder.getFromLocation blocks
     * until it has an answer. When GPSTracker reports no location, or either coordinate is exactly
     * 0.0, the address fields keep their values; for example, latitude 12.9 with longitude 0.0
     * skips the lookup.
     */
    private void getLocation() {
        geocoder = new Geocoder(activity, Locale.getDefault());
        gpsTracker = new GPSTracker(context);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            if (latitude != 0.0 && longitude != 0.0) {
                try {
                    // Asks for at most one address. An IOException, raised when the geocoder
                    // service or the network is unavailable, is printed, and the previous address
                    // fields stay.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses.size() > 0) {
                        // The locality is stored in both locality and cityName, so the request
                        // carries the same value twice. Address getters return null when a part is
                        // unknown, and that null then replaces the earlier value.
                        locality = addresses.get(0).getLocality();
                        cityName = addresses.get(0).getLocality();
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
     * Requests one page of 10 rows at pageOffset, sending the geocoded address parts together with
     * the current filter fields, and appends the rows to loadItems in the callback. A
     * non-cancelable progress dialog stays up until either callback runs.
     */
    private void BindDirectoryData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The login id serves as both user name and login id, and the stored last login time is
        // sent as the token; the other credentialed requests in this class build their credentials
        // the same way.
        String userName = Config.prefManager.getLoginId();
        String token = Config.prefManager.getLastLoginTime();
        String loginId = Config.prefManager.getLoginId();
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        // Page size is 10, which matches the >= 10 test that arms canLoadMore. pageOffset counts
        // rows rather than pages, so page three goes out with offset 20.
        JsonObject directoryData = dataUtil.directoryData(userName, token, loginId, transportName, "", "", locality, cityName, adminArea, pinCode, postalCode, StateId, DistrictId, cityId, pageOffset, 10, false);
        // The CallApiInterface proxy is created again from ApiClient.getApiClient() for each call,
        // and the endpoint comes from ConfigForAPIURL.
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DirectoryData, directoryData);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse or onFailure on the main thread, so the callbacks can update views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The swipe spinner is stopped on every outcome, including a non-200 code, so a
                // refresh does not stay stuck in the refreshing state.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // body() is null for a non-2xx reply; it is only decrypted inside the HTTP 200
                // branch.
                JsonObject data = response.body();
                // Only 200 counts as success; any other code, other 2xx codes included, goes to
                // the error dialog.
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        // decryptResponse turns the reply into a JSONObject, and the flags are
                        // then checked in order: IsValid, IsAuthorisedOwner, IsAuthorisedUser. A
                        // false owner flag logs the user out and finishes this activity and those
                        // below it in the task. A false valid or user flag only shows the server's
                        // Message. A missing key throws JSONException, which is printed, and the
                        // list stays as it was.
                        JSONObject jsonObject = dataUtil.decryptResponse(data);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean isAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                            if (isAuthorisedOwner) {
                                boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (isAuthorisedUser) {
                                    int totalCount = jsonObject.getInt("TotalCount");
                                    // Shown whenever the server reports no rows at all. Unlike the
                                    // filter path, this ignores what loadItems already holds.
                                    if (totalCount == 0) {
                                        noCountText.setVisibility(View.VISIBLE);
                                    } else {
                                        noCountText.setVisibility(View.GONE);
                                    }
                                    // SearchDirectories is read with getString, which coerces an
                                    // array to its text, and is then parsed again, so the value
                                    // works whether it arrives as a JSON array or as a string
                                    // holding one.
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("SearchDirectories"));
                                    // Extract data from json and store into loadItems as class objects
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json_data = jsonArray.getJSONObject(i);
                                        // Every raw row is written to the debug log under the tag
                                        // Quotation.
                                        Log.d("Quotation",json_data.toString());
                                        String loginId = Config.prefManager.getLoginId();
                                        // String.matches checks the whole LoginId text against the
                                        // user's login id used as a pattern, so the user's own row
                                        // is left out; for digit-only ids this behaves as plain
                                        // equality. The skipped row still counts toward the page
                                        // length checked below.
                                        if (!(json_data.getString("LoginId").matches(loginId))) {
                                            LoadClassItem itemsData = new LoadClassItem();
                                            itemsData.Id = json_data.getString("Id");
                                            // LoginId is read twice: as an int for the row and as
                                            // text for loginIds. A value that getInt cannot turn
                                            // into a number throws JSONException, which ends the
                                            // loop and keeps the rows already added.
                                            itemsData.LoginId = json_data.getInt("LoginId");
                                            loginIds.add(json_data.getString("LoginId"));
                                            itemsData.CompanyName = json_data.getString("CompanyName");
                                            itemsData.FullName = json_data.getString("FullName");
                                            itemsData.FullAddress = json_data.getString("FullAddress");
                                            itemsData.MobileNo = json_data.getString("MobileNo");
                                            itemsData.Email = json_data.getString("Email");
                                            itemsData.Image = json_data.getString("Image");
                                            itemsData.AverageRating = json_data.getString("AverageRating");
                                            itemsData.TotalCreditPoint = json_data.getString("TotalCreditPoint");
                                            itemsData.IsMobileVerified = json_data.getBoolean("IsMobileVerified");
                                            itemsData.IsEmailVerified = json_data.getBoolean("IsEmailVerified");
                                            itemsData.IsSelfVerified = json_data.getBoolean("IsSelfVerified");
                                            itemsData.IsSender = json_data.getBoolean("IsSender");
                                            itemsData.SenderLoginId = json_data.getString("StringSenderLoginId");
                                            itemsData.ReceiverLoginId = json_data.getString("StringReciverLoginId");
                                            loadItems.add(itemsData);
                                            // The adapter wraps the shared loadItems list
                                            // directly, so it shows every row appended so far, and
                                            // the layout manager is attached here rather than in
                                            // onCreateView.
                                            mAdapter = new DirectoryAdapter(activity, loadItems);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(layoutManager);
                                        }
                                    }
                                    // Armed only when the server returned a full page. For
                                    // example, 10 entries in SearchDirectories arm it even if one
                                    // was the user's own row and was skipped; 6 entries mean the
                                    // end was reached, and scrolling asks for nothing more.
                                    canLoadMore = jsonArray.length() >= 10;
                                    // Keeps the user near where they were: after the second page
                                    // arrives with pageOffset 10, this scrolls to position 9, the
                                    // last row of the first page.
                                    mRVList.scrollToPosition(pageOffset - 1);
                                } else {
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: the header shows the HTTP reason and code, for example "Not
                    // Found - 404". OK retries the same request with the same pageOffset, and
                    // Cancel calls finishAffinity on the activity.
                    final Dialog dialogNoNetwork = new Dialog(activity);
                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                    dialogTxtHead.setText(response.message() + " - " + response.code());
                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoNetwork.dismiss();
                            BindDirectoryData();
                        }
                    });
                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                    dialogNoNetwork.setCancelable(false);
                    dialogNoNetwork.show();
                }
            }

            // Reached when the request could not complete or its reply could not be converted. The
            // same retry-or-finishAffinity choice is offered, with the generic error strings.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialogNoNetwork = new Dialog(activity);
                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                dialogTxtHead.setText(activity.getString(R.string.error));
                dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNoNetwork.dismiss();
                        BindDirectoryData();
                    }
                });
                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogNoNetwork.setCanceledOnTouchOutside(false);
                dialogNoNetwork.setCancelable(false);
                dialogNoNetwork.show();
            }
        });
    }

    /**
     * Asks the server whether the user's KYC is verified, and shows kycLinkText only when it is
     * not and the role id is not 8. It opens no progress dialog, so it can run alongside the first
     * list request. This reply is checked for IsValid and IsAuthorisedUser only, with no owner
     * flag.
     */
    private void bindCheckKYCComplete() {
        String userName = Config.prefManager.getLoginId();
        String token = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject isKYCVerified = dataUtil.isKYCVerified(userName, token);

        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, isKYCVerified);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As in the list requests, the body is only used after the code is confirmed to be
                // 200.
                JsonObject data = response.body();
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(data);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                boolean isVerified = jsonObject.getBoolean("IsVerified");
                                if (!isVerified) {
                                    // Role 8 never sees the link, even when unverified; the touch
                                    // handler above has no document screen for that role either.
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycLinkText.setVisibility(View.VISIBLE);
                                    } else {
                                        kycLinkText.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycLinkText.setVisibility(View.GONE);
                                }
                            } else {
                                // A false user flag here logs out and finishes the activity chain,
                                // just as a false owner flag does in the list requests.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: OK repeats the KYC check, and Cancel finishes the activity
                    // chain.
                    final Dialog dialogNoNetwork = new Dialog(activity);
                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                    dialogTxtHead.setText(response.message() + " - " + response.code());
                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoNetwork.dismiss();
                            bindCheckKYCComplete();
                        }
                    });
                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                    dialogNoNetwork.setCancelable(false);
                    dialogNoNetwork.show();
                }
            }

            // Network failure: the same two choices as the non-200 branch, with the generic error
            // strings in the header.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialogNoNetwork = new Dialog(activity);
                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                dialogTxtHead.setText(activity.getString(R.string.error));
                dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNoNetwork.dismiss();
                        bindCheckKYCComplete();
                    }
                });
                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogNoNetwork.setCanceledOnTouchOutside(false);
                dialogNoNetwork.setCancelable(false);
                dialogNoNetwork.show();
            }
        });
    }

    /**
     * Same request and parsing as BindDirectoryData, but for the filter path: locality, cityName,
     * adminArea and postalCode go out as empty strings, so only the three ids, pinCode and
     * transportName narrow the result. Paging, the own-row skip and the canLoadMore rule match the
     * location path.
     */
    private void BindFilterDirectoryData() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String userName = Config.prefManager.getLoginId();
        String token = Config.prefManager.getLastLoginTime();
        String loginId = Config.prefManager.getLoginId();
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        // Apart from the empty address parts, the arguments are the same as in the location
        // request, including pageOffset and the page size of 10.
        JsonObject directoryData = dataUtil.directoryData(userName, token, loginId, transportName, "", "", "", "", "", pinCode, "", StateId, DistrictId, cityId, pageOffset, 10, false);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DirectoryData, directoryData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject data = response.body();
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(data);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean isAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                            if (isAuthorisedOwner) {
                                boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (isAuthorisedUser) {
                                    int totalCount = jsonObject.getInt("TotalCount");
                                    // The empty notice shows only when the server reports no rows
                                    // and nothing is listed yet, so a later page that comes back
                                    // empty keeps the earlier rows on screen without the notice.
                                    if (totalCount == 0 && loadItems.size() == 0) {
                                        noCountText.setVisibility(View.VISIBLE);
                                    } else {
                                        noCountText.setVisibility(View.GONE);
                                    }
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("SearchDirectories"));
                                    // Extract data from json and store into loadItems as class objects
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json_data = jsonArray.getJSONObject(i);
                                        Log.d("Quotation",json_data.toString());
                                        String loginId = Config.prefManager.getLoginId();
                                        if (!(json_data.getString("LoginId").matches(loginId))) {
                                            LoadClassItem itemsData = new LoadClassItem();
                                            itemsData.Id = json_data.getString("Id");
                                            itemsData.LoginId = json_data.getInt("LoginId");
                                            loginIds.add(json_data.getString("LoginId"));
                                            itemsData.CompanyName = json_data.getString("CompanyName");
                                            itemsData.FullName = json_data.getString("FullName");
                                            itemsData.FullAddress = json_data.getString("FullAddress");
                                            itemsData.MobileNo = json_data.getString("MobileNo");
                                            itemsData.Email = json_data.getString("Email");
                                            itemsData.Image = json_data.getString("Image");
                                            itemsData.AverageRating = json_data.getString("AverageRating");
                                            itemsData.TotalCreditPoint = json_data.getString("TotalCreditPoint");
                                            itemsData.IsMobileVerified = json_data.getBoolean("IsMobileVerified");
                                            itemsData.IsEmailVerified = json_data.getBoolean("IsEmailVerified");
                                            itemsData.IsSelfVerified = json_data.getBoolean("IsSelfVerified");
                                            itemsData.IsSender = json_data.getBoolean("IsSender");
                                            itemsData.SenderLoginId = json_data.getString("StringSenderLoginId");
                                            itemsData.ReceiverLoginId = json_data.getString("StringReciverLoginId");
                                            loadItems.add(itemsData);
                                            mAdapter = new DirectoryAdapter(activity, loadItems);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(layoutManager);
                                        }
                                    }
                                    // A page shorter than 10 stops further scroll-triggered
                                    // requests until refresh, Search or Clear starts over.
                                    canLoadMore = jsonArray.length() >= 10;
                                    mRVList.scrollToPosition(pageOffset - 1);
                                } else {
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: OK retries the filter request at the same offset, and Cancel
                    // finishes the activity chain.
                    final Dialog dialogNoNetwork = new Dialog(activity);
                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                    dialogTxtHead.setText(response.message() + " - " + response.code());
                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoNetwork.dismiss();
                            BindFilterDirectoryData();
                        }
                    });
                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                    dialogNoNetwork.setCancelable(false);
                    dialogNoNetwork.show();
                }
            }

            // Network failure: stops the swipe spinner, closes the progress dialog, and offers the
            // same retry or exit.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialogNoNetwork = new Dialog(activity);
                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                dialogTxtHead.setText(activity.getString(R.string.error));
                dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNoNetwork.dismiss();
                        BindFilterDirectoryData();
                    }
                });
                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogNoNetwork.setCanceledOnTouchOutside(false);
                dialogNoNetwork.setCancelable(false);
                dialogNoNetwork.show();
            }
        });
    }

    /**
     * Keeps the context for GPSTracker, which getLocation and the Clear button create later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Dropped so the fragment holds no context once detached; a getLocation call after this point
     * hands GPSTracker null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Swipe-to-refresh: reads the location again when the permission is held, empties the list,
     * and asks for the first page through whichever path the filter test picks.
     */
    @Override
    public void onRefresh() {
        // ContextCompat.checkSelfPermission reports a manifest-declared permission as granted
        // below API 23, so on those versions the location is read again on every refresh.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
        if ((cityId != 0 || DistrictId != 0 || StateId != 0) || !((pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) && (transportName == null || transportName.isEmpty() || transportName.equals("null")))) {
            // The list is only cleared when it has rows; mAdapter is assigned only where a parsed
            // row is added, and this check keeps notifyDataSetChanged tied to that.
            if (loadItems.size() != 0) {
                //Clear recycler view
                pageOffset = 0;
                loadItems.clear();
                loginIds = new ArrayList<>();
                // Emptying the recycled view pool makes the RecyclerView inflate fresh card views
                // instead of reusing ones bound to rows that no longer exist.
                mRVList.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindFilterDirectoryData();
            } else {
                // Offline: OK retries the filter request without checking the connection again,
                // and Cancel is hidden.
                final Dialog dialogNoNetwork = new Dialog(activity);
                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                dialogTxtHead.setText("Internet Error!");
                dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNoNetwork.dismiss();
                        BindFilterDirectoryData();
                    }
                });
                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                dialogButtonCancelNoti.setVisibility(View.GONE);
                dialogNoNetwork.setCanceledOnTouchOutside(false);
                dialogNoNetwork.setCancelable(false);
                dialogNoNetwork.show();
            }
        } else {
            if (loadItems.size() != 0) {
                //Clear recycler view
                pageOffset = 0;
                loadItems.clear();
                loginIds = new ArrayList<>();
                mRVList.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindDirectoryData();
            } else {
                // Offline: OK retries the location-based request, and Cancel is hidden.
                final Dialog dialogNoNetwork = new Dialog(activity);
                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                dialogTxtHead.setText("Internet Error!");
                dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNoNetwork.dismiss();
                        BindDirectoryData();
                    }
                });
                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                dialogButtonCancelNoti.setVisibility(View.GONE);
                dialogNoNetwork.setCanceledOnTouchOutside(false);
                dialogNoNetwork.setCancelable(false);
                dialogNoNetwork.show();
            }
        }
    }

    /**
     * Runs after the system permission dialog from onCreateView closes. grantResults can be empty
     * when the request is interrupted, which is why its length is checked before reading index 0.
     * A denial only shows a toast, and the list keeps loading without location data.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                Toast.makeText(activity, getString(R.string.location_permission_not_granted), Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds loadItems rows into show_directory cards and wires each card's buttons to requests
     * about that member. It holds the list it is given, which is the shared loadItems, so rows
     * that the parsers append appear once the view is notified or a new adapter is set.
     */
    class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final DirectoryFragment fragment = DirectoryFragment.this;
        List<LoadClassItem> items = Collections.emptyList();
        private final Context context;
        private final LayoutInflater inflater;
        /**
         * Holds the last verification popup that a row button opened; each opening replaces it.
         */
        VerifyProfilePopup profilePopup;

        public DirectoryAdapter(Context context, List<LoadClassItem> datalist) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = datalist;
        }

        /**
         * Inflates one card without attaching it, because RecyclerView adds the view itself;
         * MyHolder then looks up the card's child views once.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.show_directory, parent, false);
            // create ViewHolder
            return new MyHolder(itemLayoutView);
        }

        /**
         * Fills a card with the row at position and sets fresh listeners on its buttons, so no
         * listener from the card's previous row carries over. The listeners capture position as it
         * was at bind time.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.companyNameText.setText(items.get(position).CompanyName);
            myHolder.fullNameText.setText(items.get(position).FullName);
            myHolder.addressText.setText(items.get(position).FullAddress);
            Glide.with(activity).load(ConfigForAPIURL.Images).into(myHolder.profileImage);
            // Checks the connection before asking the server whether the user may call this
            // member. When offline, OK calls NearByTransporterCallMethod directly without checking
            // again.
            myHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        NearByTransporterCallMethod();
                    } else {
                        final Dialog dialogNoNetwork = new Dialog(activity);
                        dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogNoNetwork.setContentView(R.layout.dialog_demo);
                        TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                        TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                        dialogTxtHead.setText("Internet Error!");
                        dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                        dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogNoNetwork.dismiss();
                                NearByTransporterCallMethod();
                            }
                        });
                        Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                        dialogButtonCancelNoti.setVisibility(View.GONE);
                        dialogNoNetwork.setCanceledOnTouchOutside(false);
                        dialogNoNetwork.setCancelable(false);
                        dialogNoNetwork.show();
                    }
                }

                // Sends the user's login id and this row's LoginId, with the value 1, to
                // IsVerifyForDirectoryCall, then walks the reply: the IsValid, IsAuthorisedOwner
                // and IsAuthorisedUser chain, then IsTodayMaxCall, then profile, document and
                // office verification in that order. The first verification that fails opens a
                // VerifyProfilePopup for that step. The method is declared inside the click
                // listener, so its error dialogs retry it for the same row.
                private void NearByTransporterCallMethod() {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    String userName = Config.prefManager.getLoginId();
                    String token = Config.prefManager.getLastLoginTime();
                    String loginId = Config.prefManager.getLoginId();
                    // The row's int LoginId as text; this is the member that the call request is
                    // about.
                    String memberLoginId = String.valueOf(items.get(position).LoginId);
                    RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                    JsonObject isVerifyForDirectory = dataUtil.isVerifyForDirectoryCall(userName, token, loginId, memberLoginId, 1);
                    CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
                    Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsVerifyForDirectoryCall, isVerifyForDirectory);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            // The progress dialog is closed before anything else, so a popup or
                            // the dialer opens without it.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            JsonObject callServerResponse = response.body();
                            if (response.code() == HttpsURLConnection.HTTP_OK) {
                                try {
                                    RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                                    JSONObject jsonObject = dataUtil.decryptResponse(callServerResponse);
                                    boolean IsValid = jsonObject.getBoolean("IsValid");
                                    if (IsValid) {
                                        boolean isAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                                        if (isAuthorisedOwner) {
                                            boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                            if (isAuthorisedUser) {
                                                // When the daily call limit has not been reached,
                                                // the verification steps are checked. When it has,
                                                // the dialer opens at once with CustomerCareNo
                                                // exactly as the server sent it, without the +91
                                                // prefix added below.
                                                boolean isTodayMaxCall = jsonObject.getBoolean("IsTodayMaxCall");
                                                if (!isTodayMaxCall) {
                                                    boolean isProfileVerified = jsonObject.getBoolean("IsProfileVerified");
                                                    if (isProfileVerified) {
                                                        boolean isDocumentVerify = jsonObject.getBoolean("IsDocumentVerify");
                                                        if (isDocumentVerify) {
                                                            boolean isOfficeVerified = jsonObject.getBoolean("IsOfficeVerified");
                                                            if (isOfficeVerified) {
                                                                // ACTION_DIAL only puts the number into the dialer,
                                                                // so no call permission is needed. The number is
                                                                // CustomerCareNo from the reply with +91 in front.
                                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                                intent.setData(Uri.parse("tel:+91" + jsonObject.getString("CustomerCareNo")));
                                                                startActivity(intent);
                                                            } else {
                                                                // Office location not set. Like the other
                                                                // verification popups, its action button leads to
                                                                // VerificationPending, and the window is then
                                                                // widened to the screen width after show().
                                                                profilePopup = new VerifyProfilePopup(activity, activity.getString(R.string.set_office_location), activity.getString(R.string.for_use_this_feature_set_office_location), activity.getString(R.string.set));
                                                                profilePopup.setTitle("Forgot Password");
                                                                profilePopup.show();
                                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                                Window window = profilePopup.getWindow();
                                                                lp.copyFrom(window.getAttributes());
                                                                //This makes the dialog take up the full width
                                                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                                window.setAttributes(lp);
                                                            }
                                                        } else {
                                                            // Profile verified but documents not: the popup uses
                                                            // the document verification strings.
                                                            profilePopup = new VerifyProfilePopup(activity, activity.getString(R.string.document_verification), activity.getString(R.string.for_use_this_feature_verify_document), activity.getString(R.string.verify));
                                                            profilePopup.setTitle("Forgot Password");
                                                            profilePopup.show();
                                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                            Window window = profilePopup.getWindow();
                                                            lp.copyFrom(window.getAttributes());
                                                            //This makes the dialog take up the full width
                                                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                            window.setAttributes(lp);
                                                        }
                                                    } else {
                                                        // Profile not verified: this is checked first, so
                                                        // the document and office flags are not read in this
                                                        // case.
                                                        profilePopup = new VerifyProfilePopup(activity, activity.getString(R.string.profile_verification), activity.getString(R.string.for_use_this_feature_verify_profile), activity.getString(R.string.verify));
                                                        profilePopup.setTitle("Forgot Password");
                                                        profilePopup.show();
                                                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                        Window window = profilePopup.getWindow();
                                                        lp.copyFrom(window.getAttributes());
                                                        //This makes the dialog take up the full width
                                                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                        window.setAttributes(lp);
                                                    }
                                                } else {
                                                    // Limit reached: dialer with the number as received.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    intent.setData(Uri.parse("tel:" + jsonObject.getString("CustomerCareNo")));
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Config.logout(getActivity());
                                            Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            activity.finishAffinity();
                                        }
                                    } else {
                                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                final Dialog dialogNoNetwork = new Dialog(activity);
                                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                                dialogTxtHead.setText(response.message() + " - " + response.code());
                                dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogNoNetwork.dismiss();
                                        NearByTransporterCallMethod();
                                    }
                                });
                                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                                dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.finishAffinity();
                                    }
                                });
                                dialogNoNetwork.setCanceledOnTouchOutside(false);
                                dialogNoNetwork.setCancelable(false);
                                dialogNoNetwork.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            final Dialog dialogNoNetwork = new Dialog(activity);
                            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogNoNetwork.setContentView(R.layout.dialog_demo);
                            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                            dialogTxtHead.setText(activity.getString(R.string.error));
                            dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNoNetwork.dismiss();
                                    NearByTransporterCallMethod();
                                }
                            });
                            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                            dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    activity.finishAffinity();
                                }
                            });
                            dialogNoNetwork.setCanceledOnTouchOutside(false);
                            dialogNoNetwork.setCancelable(false);
                            dialogNoNetwork.show();
                        }
                    });
                }
            });
            // INVISIBLE rather than GONE keeps the badge's space, so the card layout does not
            // shift between verified and unverified rows.
            if (items.get(position).IsSelfVerified == true) {
                myHolder.verifyImage.setVisibility(View.VISIBLE);
            } else {
                myHolder.verifyImage.setVisibility(View.INVISIBLE);
            }
            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The view-detail button is handled by TransporterDetailsClickListener, which is given
            // this adapter and the row position.
            myHolder.viewDetailButton.setOnClickListener(new TransporterDetailsClickListener(this, position));
            myHolder.sendSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!items.get(position).IsMobileVerified || !items.get(position).IsEmailVerified) {
                        profilePopup = new VerifyProfilePopup(activity, getString(R.string.profile_verification), getString(R.string.for_use_this_feature_verify_profile), getString(R.string.verify));
                        profilePopup.setTitle("Forgot Password");
                        profilePopup.show();
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = profilePopup.getWindow();
                        lp.copyFrom(window.getAttributes());
                        //This makes the dialog take up the full width
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    } else {
                        String userName = Config.prefManager.getLoginId();
                        String token = Config.prefManager.getLastLoginTime();
                        String loginId = Config.prefManager.getLoginId();
                        String memberLoginId = String.valueOf(items.get(position).LoginId);
                        String fullNamePopup = items.get(position).FullName;
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JsonObject sendMessage = dataUtil.sendMessageJsonObject(userName, token, loginId, memberLoginId, "From\n" + fullNamePopup + "\n\n", false);
                        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
                        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.SendMessage, sendMessage);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                JsonObject data = response.body();
                                if (response.code() == HttpsURLConnection.HTTP_OK) {
                                    try {
                                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                                        JSONObject jsonObject = dataUtil.decryptResponse(data);
                                        boolean IsValid = jsonObject.getBoolean("IsValid");
                                        String Message = jsonObject.getString("Message");
                                        if (IsValid) {
                                            boolean isAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                                            if (isAuthorisedOwner) {
                                                boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                                if (isAuthorisedUser) {
                                                    Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                                    myHolder.sendSmsButton.setText("Sent");
                                                    myHolder.preferButton.setEnabled(true);
                                                } else {
                                                    Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Config.logout(activity);
                                                Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                                activity.finishAffinity();
                                            }
                                        } else {
                                            Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    final Dialog dialogNoNetwork = new Dialog(activity);
                                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                                    dialogTxtHead.setText(response.message() + " - " + response.code());
                                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogNoNetwork.dismiss();

                                        }
                                    });
                                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            activity.finishAffinity();
                                        }
                                    });
                                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                                    dialogNoNetwork.setCancelable(false);
                                    dialogNoNetwork.show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                final Dialog dialogNoNetwork = new Dialog(activity);
                                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                                dialogTxtHead.setText(activity.getString(R.string.error));
                                dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogNoNetwork.dismiss();

                                    }
                                });
                                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                                dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.finishAffinity();
                                    }
                                });
                                dialogNoNetwork.setCanceledOnTouchOutside(false);
                                dialogNoNetwork.setCancelable(false);
                                dialogNoNetwork.show();
                            }
                        });
                    }
                }
            });
            // The SMS button sends a load post: SendLoadPostClickListener records the
            // tracking (4) and opens DirectoryLoadPostActivity for this member.
            myHolder.sendSmsButton.setOnClickListener(new SendLoadPostClickListener(this, position));

            // The Prefer button shows only for rows where IsSender is true. If SenderLoginId holds
            // a value (not null, not empty and not the text "null"), the button shows when that
            // text does not contain the row's LoginId. Otherwise it shows when ReceiverLoginId is
            // blank in the same sense or does not contain it. The check matches whole numbers
            // only, so a LoginId of 12 does not count as present in "112".
            if (items.get(position).IsSender && ((items.get(position).SenderLoginId != null && !items.get(position).SenderLoginId.isEmpty() && !items.get(position).SenderLoginId.equals("null")) ? (!Config.containsLoginId(items.get(position).SenderLoginId, items.get(position).LoginId)) : (items.get(position).ReceiverLoginId == null || items.get(position).ReceiverLoginId.isEmpty() || items.get(position).ReceiverLoginId.equals("null") || !Config.containsLoginId(items.get(position).ReceiverLoginId, items.get(position).LoginId)))) {
                myHolder.preferButton.setVisibility(View.VISIBLE);
            } else {
                myHolder.preferButton.setVisibility(View.GONE);
            }

            myHolder.preferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!items.get(position).IsMobileVerified || !items.get(position).IsEmailVerified) {
                        profilePopup = new VerifyProfilePopup(activity, getString(R.string.profile_verification), getString(R.string.for_use_this_feature_verify_profile), getString(R.string.verify));
                        profilePopup.setTitle("Forgot Password");
                        profilePopup.show();
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = profilePopup.getWindow();
                        lp.copyFrom(window.getAttributes());
                        //This makes the dialog take up the full width
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    } else {
                        myHolder.preferButton.setEnabled(false);
                        String userName = Config.prefManager.getLoginId();
                        String token = Config.prefManager.getLastLoginTime();
                        String loginId = Config.prefManager.getLoginId();
                        String memberLoginId = String.valueOf(items.get(position).LoginId);
                        String fullNamePopup = items.get(position).FullName;
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JsonObject preferMessage = dataUtil.preferMessageJsonObject(userName, token, loginId, memberLoginId, "From\n" + fullNamePopup + "\n\n", false);
                        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
                        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.PreferTransporter, preferMessage);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                JsonObject data = response.body();
                                if (response.code() == HttpsURLConnection.HTTP_OK) {
                                    try {
                                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                                        JSONObject jsonObject = dataUtil.decryptResponse(data);
                                        boolean IsValid = jsonObject.getBoolean("IsValid");
                                        String Message = jsonObject.getString("Message");
                                        if (IsValid) {
                                            boolean isAuthorisedOwner = jsonObject.getBoolean("IsAuthorisedOwner");
                                            if (isAuthorisedOwner) {
                                                boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                                if (isAuthorisedUser) {
                                                    Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                                    myHolder.preferButton.setVisibility(View.GONE);
                                                } else {
                                                    myHolder.preferButton.setEnabled(true);
                                                    Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                myHolder.preferButton.setEnabled(true);
                                                Config.logout(activity);
                                                Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                                activity.finishAffinity();
                                            }
                                        } else {
                                            myHolder.preferButton.setEnabled(true);
                                            Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    final Dialog dialogNoNetwork = new Dialog(activity);
                                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                                    dialogTxtHead.setText(response.message() + " - " + response.code());
                                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            myHolder.preferButton.setEnabled(true);
                                            dialogNoNetwork.dismiss();

                                        }
                                    });
                                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            myHolder.preferButton.setEnabled(true);
                                            activity.finishAffinity();
                                        }
                                    });
                                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                                    dialogNoNetwork.setCancelable(false);
                                    dialogNoNetwork.show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                myHolder.preferButton.setEnabled(true);
                                final Dialog dialogNoNetwork = new Dialog(activity);
                                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                                dialogTxtHead.setText(activity.getString(R.string.error));
                                dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myHolder.preferButton.setEnabled(true);
                                        dialogNoNetwork.dismiss();

                                    }
                                });
                                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                                dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myHolder.preferButton.setEnabled(true);
                                        activity.finishAffinity();
                                    }
                                });
                                dialogNoNetwork.setCanceledOnTouchOutside(false);
                                dialogNoNetwork.setCancelable(false);
                                dialogNoNetwork.show();
                            }
                        });
                    }
                }
            });
            // The button sends a connection request (ConnectionRequestClickListener).
            myHolder.preferButton.setOnClickListener(new ConnectionRequestClickListener(this, position, myHolder));
        }

        /**
         * Counts the shared list directly, so the count follows appends and clears as soon as they
         * happen; notifyDataSetChanged or a new adapter is what makes the view catch up.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up each child view of a card once, when the card is inflated, so binding a
         * recycled card only sets values and listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            public TextView companyNameText, fullNameText, addressText;
            RoundedImageView profileImage;
            Button callButton, viewDetailButton, sendSmsButton, preferButton;
            ImageView verifyImage;
            RelativeLayout card;

            public MyHolder(View view) {
                super(view);
                profileImage = (RoundedImageView) view.findViewById(R.id.profileImageView);
                companyNameText = (TextView) view.findViewById(R.id.companyName);
                fullNameText = (TextView) view.findViewById(R.id.fullName);
                addressText = (TextView) view.findViewById(R.id.fullAddress);
                callButton = (Button) view.findViewById(R.id.btnCallNow);
                viewDetailButton = (Button) view.findViewById(R.id.btnViewDetail);
                sendSmsButton = (Button) view.findViewById(R.id.btnSendSMS);
                preferButton = (Button) view.findViewById(R.id.btnPrefTransporter);
                verifyImage = view.findViewById(R.id.imgVerify);
                card = view.findViewById(R.id.card);
            }
        }
    }

    /**
     * Dialog for picking state, district, city, pin code and name. It writes spinner choices
     * straight into the fragment's static ids as they are made, so a chosen state stays in StateId
     * even if the dialog is closed without Search. Search and Clear each restart the list from the
     * first page and close the dialog.
     */
    class DirectoryFilter extends Dialog {
        final DirectoryFragment fragment = DirectoryFragment.this;
        MaterialEditText pinCodeInput,transportNameInput;

        public DirectoryFilter(Context context) {
            super(context);
        }

        /**
         * Runs on the first show(): it builds the view, prefills the inputs, wires the buttons and
         * spinners, and starts the state list request that fills the first spinner.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.directory_filter);

            // These widgets are stored in fields of the fragment, so they refer to the most
            // recently opened dialog.
            progressBar = findViewById(R.id.progress_bar);
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);
            pinCodeInput = findViewById(R.id.pinCode);
            transportNameInput = findViewById(R.id.transportName);
            //If pin code is present then set the value in the edit boxes
            transportNameInput.setText(transportName);
            // transportName is copied in without a check because it only ever holds "" or input
            // text. pinCode can be null after Clear, so it is copied only when set, which leaves
            // the field empty otherwise.
            if ((pinCode != null)) {
                pinCodeInput.setText(pinCode);
            }
            // A pin code is checked with the server as soon as its six digits are typed.
            pinCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires only while the text is exactly six characters long, for example on
                    // typing the sixth digit or on deleting back from seven to six; shorter or
                    // longer text sends nothing.
                    if (s.length() == 6) {
                        checkPinCodeValidOrNot(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Stored in fragment fields, so they refer to the buttons of the most recently built
            // dialog.
            searchButton = (Button)findViewById(R.id.btnSearch);
            clearButton = (Button)findViewById(R.id.btnClear);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text fields are read only at this point, so typing without pressing
                    // Search leaves the filter unchanged. The spinner ids were already stored when
                    // they were selected.
                    pinCode = pinCodeInput.getText().toString();
                    transportName = transportNameInput.getText().toString();
                    pageOffset = 0;
                    if ((cityId != 0 || DistrictId != 0 || StateId != 0) || !((pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) && (transportName == null || transportName.isEmpty() || transportName.equals("null")))) {
                        // Rows are cleared before the new first page is requested, so the parser
                        // appends to an empty list and the empty-notice check in the filter path
                        // sees zero rows.
                        if (loadItems.size() != 0) {
                            //Clear recycler view
                            loadItems.clear();
                            loginIds = new ArrayList<>();
                            mRVList.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // Offline: OK retries the filter request and Cancel is hidden; the filter
                        // dialog closes either way just below.
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindFilterDirectoryData();
                        } else {
                            final Dialog dialogNoNetwork = new Dialog(activity);
                            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogNoNetwork.setContentView(R.layout.dialog_demo);
                            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                            dialogTxtHead.setText("Internet Error!");
                            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNoNetwork.dismiss();
                                    BindFilterDirectoryData();
                                }
                            });
                            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                            dialogButtonCancelNoti.setVisibility(View.GONE);
                            dialogNoNetwork.setCanceledOnTouchOutside(false);
                            dialogNoNetwork.setCancelable(false);
                            dialogNoNetwork.show();
                        }
                    } else {
                        if (loadItems.size() != 0) {
                            //Clear recycler view
                            loadItems.clear();
                            loginIds = new ArrayList<>();
                            mRVList.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDirectoryData();
                        } else {
                            final Dialog dialogNoNetwork = new Dialog(activity);
                            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogNoNetwork.setContentView(R.layout.dialog_demo);
                            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                            dialogTxtHead.setText("Internet Error!");
                            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNoNetwork.dismiss();
                                    BindDirectoryData();
                                }
                            });
                            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                            dialogButtonCancelNoti.setVisibility(View.GONE);
                            dialogNoNetwork.setCanceledOnTouchOutside(false);
                            dialogNoNetwork.setCancelable(false);
                            dialogNoNetwork.show();
                        }
                    }
                    // The dialog closes as soon as the request is queued; the reply updates the
                    // fragment's list, and any error dialog is shown on the activity.
                    dismiss();
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // Reads the location again with an English-locale Geocoder, unlike
                    // getLocation's default locale, and without getLocation's 0.0 check, so a 0.0
                    // coordinate is also sent to the geocoder.
                    geocoder = new Geocoder(activity, Locale.ENGLISH);
                    gpsTracker = new GPSTracker(context);
                    if(gpsTracker.canGetLocation()){
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                        try {
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                            if (addresses.size() > 0) {
                                locality = addresses.get(0).getLocality();
                                cityName = addresses.get(0).getLocality();
                                adminArea = addresses.get(0).getAdminArea();
                                postalCode = addresses.get(0).getPostalCode();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every filter goes back to its empty value, so the request below always takes
                    // the location path. pinCodeInput itself is not cleared, but the next
                    // filterFab tap builds a new dialog whose pin field stays empty because
                    // pinCode is now null.
                    StateId = 0;
                    DistrictId = 0;
                    cityId = 0;
                    pinCode = null;
                    pageOffset = 0;
                    transportName = "";
                    transportNameInput.setText("");
                    if (loadItems.size() != 0) {
                        //Clear recycler view
                        loadItems.clear();
                        loginIds = new ArrayList<>();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // Offline: OK retries the location request, Cancel is hidden, and the filter
                    // dialog closes regardless.
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindDirectoryData();
                    } else {
                        final Dialog dialogNoNetwork = new Dialog(activity);
                        dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogNoNetwork.setContentView(R.layout.dialog_demo);
                        TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                        TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                        dialogTxtHead.setText("Internet Error!");
                        dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                        dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogNoNetwork.dismiss();
                                BindDirectoryData();
                            }
                        });
                        Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                        dialogButtonCancelNoti.setVisibility(View.GONE);
                        dialogNoNetwork.setCanceledOnTouchOutside(false);
                        dialogNoNetwork.setCancelable(false);
                        dialogNoNetwork.show();
                    }
                    dismiss();
                }
            });
            // The state list is fetched each time a dialog is created; the district and city lists
            // follow only after a state or district is chosen.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                final Dialog dialogNoNetwork = new Dialog(activity);
                dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogNoNetwork.setContentView(R.layout.dialog_demo);
                TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                dialogTxtHead.setText("Internet Error!");
                dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNoNetwork.dismiss();
                        BindStateData();
                    }
                });
                Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                dialogButtonCancelNoti.setVisibility(View.GONE);
                dialogNoNetwork.setCanceledOnTouchOutside(false);
                dialogNoNetwork.setCancelable(false);
                dialogNoNetwork.show();
            }
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the "Select" entry with id "0". A real state stores its id and
                    // fetches its districts; for example, with stateIds ["0","7","12"], picking
                    // position 2 sets StateId to 12. Going back to position 0 clears the state and
                    // both lower levels and removes the lower spinners' adapters.
                    if (position > 0) {
                        StateId = Integer.parseInt(stateIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDistrictData();
                        } else {
                            final Dialog dialogNoNetwork = new Dialog(activity);
                            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogNoNetwork.setContentView(R.layout.dialog_demo);
                            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                            dialogTxtHead.setText("Internet Error!");
                            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNoNetwork.dismiss();
                                    BindDistrictData();
                                }
                            });
                            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                            dialogButtonCancelNoti.setVisibility(View.GONE);
                            dialogNoNetwork.setCanceledOnTouchOutside(false);
                            dialogNoNetwork.setCancelable(false);
                            dialogNoNetwork.show();
                        }
                    } else if(position == 0){
                        StateId = 0;
                        DistrictId = 0;
                        cityId = 0;
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same scheme one level down: a district id loads that district's cities, and
                    // position 0 clears both the district and the city.
                    if (position > 0) {
                        DistrictId = Integer.parseInt(districtIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindCityData();
                        } else {
                            final Dialog dialogNoNetwork = new Dialog(activity);
                            dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogNoNetwork.setContentView(R.layout.dialog_demo);
                            TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                            TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                            dialogTxtHead.setText("Internet Error!");
                            dialogInfoTxt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                            dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNoNetwork.dismiss();
                                    BindCityData();
                                }
                            });
                            Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                            dialogButtonCancelNoti.setVisibility(View.GONE);
                            dialogNoNetwork.setCanceledOnTouchOutside(false);
                            dialogNoNetwork.setCancelable(false);
                            dialogNoNetwork.show();
                        }
                    } else if(position == 0) {
                        DistrictId = 0;
                        cityId = 0;
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The city is the last level, so choosing one only stores its id; the list is
                    // not fetched again until Search, paging or refresh.
                    if (position > 0) {
                        cityId = Integer.parseInt(cityIds.get(position));
                    } else if(position == 0) {
                        cityId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * Fetches every state and rebuilds stateNames and stateIds from scratch with the "Select"
         * entry first; setStateSpinner then restores the stored StateId if there is one. This
         * reply is used without an IsValid check.
         */
        private void BindStateData() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            // The state list is requested without a body, so no login id or token goes with it.
            Call<JsonObject> call = callApiInterface.SendRequestJsonWithoutBody(ConfigForAPIURL.States);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject data = response.body();
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        try {
                            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                            JSONObject jsonObject = dataUtil.decryptResponse(data);
                            // New lists are created rather than cleared, so a JSONException before
                            // setStateSpinner leaves the spinner's current adapter showing its old
                            // list.
                            stateNames = new ArrayList<String>();
                            stateIds = new ArrayList<String>();
                            JSONArray json_states = new JSONArray(jsonObject.getString("States"));
                            stateNames.add("Select");
                            stateIds.add("0");
                            for (int i = 0; i < json_states.length(); i++) {
                                JSONObject json_data = json_states.getJSONObject(i);
                                stateNames.add(json_data.getString("Name"));
                                stateIds.add(json_data.getString("Id"));
                            }
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialogNoNetwork = new Dialog(activity);
                        dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogNoNetwork.setContentView(R.layout.dialog_demo);
                        TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                        TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                        dialogTxtHead.setText(response.message() + " - " + response.code());
                        dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                        Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                        dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogNoNetwork.dismiss();
                                BindStateData();
                            }
                        });
                        Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                        dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finishAffinity();
                            }
                        });
                        dialogNoNetwork.setCanceledOnTouchOutside(false);
                        dialogNoNetwork.setCancelable(false);
                        dialogNoNetwork.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialogNoNetwork = new Dialog(activity);
                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                    dialogTxtHead.setText(activity.getString(R.string.error));
                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoNetwork.dismiss();
                            BindStateData();
                        }
                    });
                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                    dialogNoNetwork.setCancelable(false);
                    dialogNoNetwork.show();
                }
            });
        }

        /**
         * Loads the districts of the current StateId and rebuilds districtNames and districtIds
         * with "Select District" at index 0. When IsValid is false the old lists stay and the
         * server's Message is shown briefly.
         */
        private void BindDistrictData() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
            // Only the state id goes into this request, with no login id or token.
            JsonObject districtJsonObject = dataUtil.getDistrict(StateId);
            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, districtJsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject data = response.body();
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        try {
                            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                            JSONObject jsonObject = dataUtil.decryptResponse(data);
                            boolean IsValid = jsonObject.getBoolean("IsValid");
                            if (IsValid) {
                                districtNames = new ArrayList<String>();
                                districtIds = new ArrayList<String>();
                                JSONArray json_districts = new JSONArray(jsonObject.getString("Districts"));
                                districtNames.add("Select District");
                                districtIds.add("0");
                                for (int i = 0; i < json_districts.length(); i++) {
                                    JSONObject json_data = json_districts.getJSONObject(i);
                                    districtNames.add(json_data.getString("Name"));
                                    districtIds.add(json_data.getString("Id"));
                                }
                                setDistrictSpinner();
                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialogNoNetwork = new Dialog(activity);
                        dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogNoNetwork.setContentView(R.layout.dialog_demo);
                        TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                        TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                        dialogTxtHead.setText(response.message() + " - " + response.code());
                        dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                        Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                        dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogNoNetwork.dismiss();
                                BindDistrictData();
                            }
                        });
                        Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                        dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finishAffinity();
                            }
                        });
                        dialogNoNetwork.setCanceledOnTouchOutside(false);
                        dialogNoNetwork.setCancelable(false);
                        dialogNoNetwork.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialogNoNetwork = new Dialog(activity);
                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                    dialogTxtHead.setText(activity.getString(R.string.error));
                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoNetwork.dismiss();
                            BindDistrictData();
                        }
                    });
                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                    dialogNoNetwork.setCancelable(false);
                    dialogNoNetwork.show();
                }
            });
        }

        /**
         * Loads the cities of the current DistrictId into cityNames and cityIds with "Select City"
         * at index 0. An invalid reply keeps the old lists and shows the Message.
         */
        private void BindCityData() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
            // Only the district id goes into this request, with no login id or token.
            JsonObject cityJsonObject = dataUtil.getCity(DistrictId);
            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, cityJsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject data = response.body();
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        try {
                            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                            JSONObject jsonObject = dataUtil.decryptResponse(data);
                            boolean IsValid = jsonObject.getBoolean("IsValid");
                            if (IsValid) {
                                cityNames = new ArrayList<String>();
                                cityIds = new ArrayList<String>();
                                JSONArray json_cities = new JSONArray(jsonObject.getString("Cities"));
                                cityNames.add("Select City");
                                cityIds.add("0");
                                for (int i = 0; i < json_cities.length(); i++) {
                                    JSONObject json_data = json_cities.getJSONObject(i);
                                    cityNames.add(json_data.getString("Name"));
                                    cityIds.add(json_data.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialogNoNetwork = new Dialog(activity);
                        dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogNoNetwork.setContentView(R.layout.dialog_demo);
                        TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                        TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                        dialogTxtHead.setText(response.message() + " - " + response.code());
                        dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                        Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                        dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogNoNetwork.dismiss();
                                BindCityData();
                            }
                        });
                        Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                        dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finishAffinity();
                            }
                        });
                        dialogNoNetwork.setCanceledOnTouchOutside(false);
                        dialogNoNetwork.setCancelable(false);
                        dialogNoNetwork.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialogNoNetwork = new Dialog(activity);
                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                    dialogTxtHead.setText(activity.getString(R.string.error));
                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoNetwork.dismiss();
                            BindCityData();
                        }
                    });
                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                    dialogNoNetwork.setCancelable(false);
                    dialogNoNetwork.show();
                }
            });
        }

        /**
         * Attaches a fresh adapter over stateNames, then selects the stored StateId so that
         * reopening the dialog shows the earlier choice. indexOf looks the id up as text; for
         * example, StateId 12 in ["0","7","12"] gives index 2. With StateId 0 the spinner stays on
         * "Select".
         */
        private void setStateSpinner() {
            ArrayAdapter<String> stateNamesAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, stateNames);
            stateSpinner.setAdapter(stateNamesAdapter);
            if (StateId != 0) {
                stateSpinner.setSelection(stateIds.indexOf(String.valueOf(StateId)));
            }
        }

        /**
         * Same restore for districts: a stored DistrictId is looked up as text in districtIds and
         * selected.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> districtNamesAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, districtNames);
            districtSpinner.setAdapter(districtNamesAdapter);
            if (DistrictId != 0) {
                districtSpinner.setSelection(districtIds.indexOf(String.valueOf(DistrictId)));
            }
        }

        /**
         * Same restore for cities, using cityIds and the stored cityId.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> cityNamesAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, cityNames);
            citySpinner.setAdapter(cityNamesAdapter);
            if (cityId != 0) {
                citySpinner.setSelection(cityIds.indexOf(String.valueOf(cityId)));
            }
        }

        /**
         * Asks the server whether the six-digit code just typed is valid, shows its Message either
         * way, and empties the pin field when it is not. The parameter shadows the fragment's
         * pinCode field, which is only updated when Search is pressed. Both error dialogs retry
         * with the same code.
         */
        final void checkPinCodeValidOrNot(final String pinCode){
            String userName = Config.prefManager.getLoginId();
            String token = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
            JsonObject IsValidPinCode = dataUtil.isValidPinCode(userName, token, pinCode);
            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsValidPinCode, IsValidPinCode);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // This request opens no progress dialog of its own; it closes whichever one
                    // the shared field holds, if that one is still showing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject data = response.body();
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        try {
                            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                            JSONObject jsonObject = dataUtil.decryptResponse(data);
                            // IsValid answers for the request; whether the pin code is served is IsCodeValid.
                            boolean IsValid = jsonObject.getBoolean("IsValid") && jsonObject.getBoolean("IsCodeValid");
                            String Message = jsonObject.getString("Message");
                            if (IsValid) {
                                Toast.makeText(activity,Message,Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity,Message,Toast.LENGTH_SHORT).show();
                                // Clearing the text fires onTextChanged with length 0, which does
                                // not start another check.
                                pinCodeInput.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialogNoNetwork = new Dialog(activity);
                        dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogNoNetwork.setContentView(R.layout.dialog_demo);
                        TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                        TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                        dialogTxtHead.setText(response.message() + " - " + response.code());
                        dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                        Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                        dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogNoNetwork.dismiss();
                                checkPinCodeValidOrNot(pinCode);

                            }
                        });
                        Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                        dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finishAffinity();
                            }
                        });
                        dialogNoNetwork.setCanceledOnTouchOutside(false);
                        dialogNoNetwork.setCancelable(false);
                        dialogNoNetwork.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialogNoNetwork = new Dialog(activity);
                    dialogNoNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogNoNetwork.setContentView(R.layout.dialog_demo);
                    TextView dialogInfoTxt = dialogNoNetwork.findViewById(R.id.dialog_info);
                    TextView dialogTxtHead = dialogNoNetwork.findViewById(R.id.header);
                    dialogTxtHead.setText(activity.getString(R.string.error));
                    dialogInfoTxt.setText(activity.getString(R.string.error_msg));
                    Button dialogButtonNoti = dialogNoNetwork.findViewById(R.id.dialog_ok);
                    dialogButtonNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoNetwork.dismiss();
                            checkPinCodeValidOrNot(pinCode);

                        }
                    });
                    Button dialogButtonCancelNoti = dialogNoNetwork.findViewById(R.id.dialog_cancel);
                    dialogButtonCancelNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogNoNetwork.setCanceledOnTouchOutside(false);
                    dialogNoNetwork.setCancelable(false);
                    dialogNoNetwork.show();
                }
            });
        }
    }

    /**
     * Small dialog naming one missing verification step; its title, message and action label come
     * from the caller. The action button opens VerificationPending whatever step was named, and
     * both buttons hide the keyboard before closing.
     */
    private class VerifyProfilePopup extends Dialog {
        String title,message,buttonText;
        Button saveButton, cancelButton;
        TextView headerText, messageText;
        public VerifyProfilePopup(@NonNull Context context,String title, String message, String buttonText) {
            super(context);
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;
        }
        /**
         * The layout is set in onCreate, after requestWindowFeature, because window features must
         * be requested before content is added.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.verify_profile_popup);

            headerText = (TextView) findViewById(R.id.header);
            headerText.setText(title);

            messageText = findViewById(R.id.txtMessage);
            messageText.setText(message);

            saveButton = (Button) findViewById(R.id.btnSave);
            saveButton.setText(buttonText);
            cancelButton = (Button) findViewById(R.id.quotCancel);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VerificationPending.class);
                    startActivity(intent);

                    // Hides the soft keyboard using the tapped view's window token, so it does not
                    // stay open over the next screen.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });

            // Cancel only hides the keyboard and closes the popup; nothing is sent and the row
            // stays as it was.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });
        }

    }
}
