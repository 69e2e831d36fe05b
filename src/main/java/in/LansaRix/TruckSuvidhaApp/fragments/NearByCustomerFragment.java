/*
 * Shows a paged list of directory entries near the user, fetched from the server, with a filter
 * dialog and per-row call and connect actions. On creation the fragment either reads the location
 * at once through GPSTracker and Geocoder or asks for fine location first, checks KYC status to
 * show or hide a documents link, and loads the first page. Scrolling near the end, swipe refresh
 * and the filter dialog's search and clear buttons load or reload pages. Two request methods share
 * one endpoint: BindDirectoryData sends the geocoded place names, while BindFilterDirectoryData
 * sends empty place names with the chosen state, district, city, pin code and transport name. Both
 * append results to the static directoryItems list and the parallel loginIds list. On a transport
 * failure or a non-200 code, each request shows a dialog that cannot be cancelled, whose OK
 * retries the same request and whose Cancel finishes the activity affinity.
 */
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
import androidx.annotation.Nullable;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment that is also the swipe-refresh listener; onCreateView registers it on the layout's
 * SwipeRefreshLayout. Its state lives in instance fields that the inner dialog and adapter classes
 * read and write directly. It also uses static fields, namely the entry list directoryItems and
 * the three region ids, which outlive any one instance and are shared by every instance. Because
 * they are shared, onCreateView zeroes the region ids and clears the list before a new instance
 * shows anything.
 */
public class NearByCustomerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    //for Directory Filter
    static List<LoadClassItem> directoryItems = new ArrayList<>();
    /**
     * Holds a new DirectoryFilter each time the filter button is tapped; an earlier dialog is
     * never shown again. Its handlers write their results straight into this fragment's filter
     * fields.
     */
    DirectoryFilter filterDialog;
    /**
     * State names and ids are kept as two parallel lists filled by BindStateData, so one spinner
     * position indexes both. Index 0 holds the "Select" entry with id "0", which stands for no
     * choice in the same way that a region id of 0 does.
     */
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    /**
     * Refilled by BindDistrictData for the state in StateId, with "Select District" and id "0" at
     * index 0, so district ids line up with spinner positions.
     */
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    /**
     * Refilled by BindCityData for the district in DistrictId, with "Select City" and id "0" at
     * index 0, following the same parallel-list rule.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();
    /**
     * Reassigned by every filter dialog's onCreate, so they always refer to the spinners of this
     * fragment's most recently created dialog.
     */
    Spinner stateSpinner, districtSpinner, citySpinner;
    /**
     * The chosen region ids, shared by all instances because they are static; 0 means no choice at
     * that level. They are zeroed in onCreateView, in the posted runnable, after a valid pin code
     * and by the clear button. Only the spinner listeners set them to a real id. Both request
     * methods send them.
     */
    public static int StateId, DistrictId, cityId;
    /**
     * The transport-name filter from the filter dialog. An empty value, null or the text "null"
     * all count as no filter in the tests that choose between the filtered and unfiltered
     * requests.
     */
    String transportName = "";
    /**
     * Swipe-to-refresh container. Every directory response handler stops its spinner, whether the
     * request succeeds or fails.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Rebuilt on every location read, with the device locale in getLocation and with English in
     * the clear handler.
     */
    Geocoder geocoder;
    ProgressBar progressBar;
    /**
     * Cached from getActivity() at the start of onCreateView. It serves as the context for the
     * dialogs, toasts, intents and Glide calls here and stays null before then.
     */
    Activity activity = null;
    View rootView;
    /**
     * The offset of the next page sent to the server. The scroll listener adds 10 per page, which
     * matches the page size of 10 that both requests pass. Search and clear set it back to 0, and
     * so do refresh and a valid pin code when entries are listed.
     */
    int pageOffset = 0; // default 0
    /**
     * Ties the requestPermissions call to onRequestPermissionsResult. Results carrying any other
     * request code get no handling of their own there.
     */
    private static final int PERMISSIONS_REQUEST_FINE_LOCATION = 101;

    //for Company Directory
    private DirectoryAdapter mAdapter;
    /**
     * Created once per view in onCreateView. The response handlers attach it again each time they
     * append an entry, and the scroll listener reads item counts and the first visible position
     * from it.
     */
    LinearLayoutManager layoutManager;
    FloatingActionButton filterButton;
    private RecyclerView mRVList;
    ProgressDialog progressDialog;
    Button searchButton, clearButton;
    /**
     * Set true after a response has been fully parsed and false as soon as the scroll listener
     * starts the next request. Between those two points no further page request starts from
     * scrolling.
     */
    boolean canLoadMore = false;
    /**
     * Pin-code filter. It is null for a new instance and after the clear button; a code that
     * passes the server check or the text copied from the field by search replaces it.
     */
    String pinCode = null;
    /**
     * Last coordinates read from GPSTracker. getLocation geocodes them only when both are nonzero.
     */
    double latitude = 0, longitude = 0;
    /**
     * Place names from the first geocoder result. Only BindDirectoryData sends them, since
     * BindFilterDirectoryData hides them behind empty locals. locality and cityName both take the
     * address locality.
     */
    String postalCode = "", locality = "", cityName = "", stateName = "";
    GPSTracker gpsTracker;
    /**
     * The result list of the last geocoder call; only its first element is read.
     */
    List<Address> addresses;
    /**
     * Login ids of the appended entries, kept in the same order as directoryItems, so one adapter
     * position indexes both lists. Whenever directoryItems is cleared, this list is replaced by a
     * new empty one.
     */
    ArrayList<String> loginIds = new ArrayList<>();
    /**
     * Scroll metrics read on each onScrolled. previousItemCount records the list size at the
     * moment a page request starts.
     */
    int visibleChildCount, totalItemCount, firstVisiblePosition, previousItemCount;
    /**
     * Shown by the directory handlers only when the server reports a TotalCount of 0 and no
     * entries are held yet.
     */
    TextView noCountView;
    static {
        // Loads the native library once, when the class is first initialized and before any
        // instance exists. If the library can't be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    /**
     * A link to the documents screen for the user's role. It starts out hidden or shown as the
     * layout sets it; after that the KYC response decides its visibility.
     */
    TextView kycLinkView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.near_by_customer_directory, container, false);
        activity = getActivity();
        if (activity != null)
            activity.setTitle(getString(R.string.near_by_customer));

        // Creates the shared preferences wrapper if no other screen has done so yet. Everything
        // below reads the login id, last login time and role from it, so this must come first.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        // Below API 23, permissions are granted at install time, so the location is read at once.
        // Otherwise, when the permission is missing, the request runs asynchronously and
        // getLocation waits for onRequestPermissionsResult. The first directory request below does
        // not wait for it, so it sends whatever place names the fields hold at that moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_FINE_LOCATION);
        } else {
            getLocation();
        }
        kycLinkView = rootView.findViewById(R.id.kyc_link);
        // Selecting the view lets a marquee ellipsize scroll, if the layout asks for one;
        // animatedTextView below is selected for the same purpose.
        kycLinkView.setSelected(true);
        kycLinkView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Role ids 2, 6, 4 and 5 each open their own documents screen, and any other role
                // opens nothing. Returning false leaves the touch event unconsumed.
                if (Config.prefManager.getMemberRoleId() == 2)
                    startActivity(new Intent(activity, TransporterDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 6)
                    startActivity(new Intent(activity, TruckOperatorDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 4)
                    startActivity(new Intent(activity, CustomerDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 5)
                    startActivity(new Intent(activity, PackersAndMoversDocuments.class));
                return false;
            }
        });
        // Checked once here and used again for the first page further down, so the KYC check and
        // the first page rely on the same connectivity result.
        boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);

        if (checkConnection) {
            bindCheckKYCComplete();
        } else {
            // Offline path: this dialog can only be left through OK, which retries the KYC check
            // without testing the connection again. The Cancel button is hidden, and touches
            // outside and the back key do nothing.
            final Dialog dialog;
            dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    bindCheckKYCComplete();
                }
            });
            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
            btnCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Created before the first directory request is started below, so that request's response
        // handler can attach it to the list.
        layoutManager = new LinearLayoutManager(activity);
        TextView animatedTextView = rootView.findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);
        // A new view always starts from the first page.
        pageOffset = 0;

        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        TextView countView = rootView.findViewById(R.id.count);
        LinearLayout an = rootView.findViewById(R.id.an);
        noCountView = rootView.findViewById(R.id.noCount);
        mRVList = rootView.findViewById(R.id.loadboardListView);
        filterButton = rootView.findViewById(R.id.fab_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh dialog, whose onCreate loads the state list from the
                // server again.
                filterDialog = new DirectoryFilter(activity);
                filterDialog.setTitle("Forgot Password");
                filterDialog.show();

                // Done after show(). The window's current attributes are copied and only width and
                // height are changed, to full width and wrapped height.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = filterDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // A swipe calls this fragment's onRefresh.
        refreshLayout.setOnRefreshListener(this);
        // Zeroed here, before the first request below reads them. They are static and may still
        // hold an earlier instance's filter.
        cityId = 0;
        StateId = 0;
        DistrictId = 0;

        // Posted to the refresh view's queue, so it runs after onCreateView returns. It clears the
        // static list left by an earlier instance and starts loginIds again, which the directory
        // response handlers append to.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                cityId = 0;
                StateId = 0;
                DistrictId = 0;
                refreshLayout.setRefreshing(false);
                directoryItems.clear();
                loginIds = new ArrayList<>();
            }
        });

        // Uses the connectivity result taken earlier. In both branches the first page is the
        // unfiltered, location-based request.
        if (checkConnection) {
            BindDirectoryData();
        } else {
            // Offline path for the first page: OK retries BindDirectoryData with pageOffset still
            // at 0, and there is no way to leave without retrying.
            final Dialog dialog;
            dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindDirectoryData();
                }
            });
            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);

            btnCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Pages in more entries as the user scrolls toward the end of the list.
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 10 items, 4 child views on screen and the first visible position at 6, the
                // test gives 10 - 4 = 6 <= 6, so a load starts. At position 5 it does not.
                visibleChildCount = mRVList.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                if (canLoadMore && (totalItemCount - visibleChildCount) <= (firstVisiblePosition)) {
                    // Advanced before the request so that the request sends the new offset: 10 for
                    // the second page, 20 for the third and so on.
                    pageOffset = pageOffset + 10;

                    // A filtered request is sent when a state, district or city id is nonzero, or
                    // when the pin code or transport name is not null, not empty and not the text
                    // "null". Otherwise the location-based request is sent. onRefresh uses the
                    // same test and must stay in step with this one.
                    if (cityId != 0 || DistrictId != 0 || StateId != 0 || !(pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) || !(transportName == null || transportName.isEmpty() || transportName.equals("null"))) {
                        // Offline, OK retries the filtered request with the offset already
                        // advanced, so the retry asks for the same page the scroll asked for.
                        boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                        if (checkConnection) {
                            BindFilterDirectoryData();
                        } else {
                            final Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    BindFilterDirectoryData();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        // The unfiltered branch follows the same pattern. Offline, OK retries
                        // BindDirectoryData with the advanced offset.
                        boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                        if (checkConnection) {
                            BindDirectoryData();
                        } else {
                            final Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    BindDirectoryData();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }

                    // Recorded, and canLoadMore cleared, right after the request starts and before
                    // any response arrives. Further scroll events then do nothing until a response
                    // handler sets canLoadMore again.
                    previousItemCount = directoryItems.size();
                    canLoadMore = false;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //for Company Directory
    private void getLocation() {

        // Built with the device's default locale, so the place names sent with the unfiltered
        // request follow the device language.
        geocoder = new Geocoder(activity, Locale.getDefault());
        gpsTracker = new GPSTracker(activity);

        // Without a location fix, the place fields keep their previous values.
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();

            // A coordinate of 0 is taken as no fix here; the pair is geocoded only when both
            // values are nonzero.
            if (latitude != 0 && longitude != 0) {
                try {
                    // Asks for at most one address. An empty result leaves the fields unchanged.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses.size() > 0) {
                        // Both locality and cityName take the address locality. Any of these
                        // getters may return null when the address lacks that part, and the null
                        // is stored as it is.
                        locality = addresses.get(0).getLocality();
                        cityName = addresses.get(0).getLocality();
                        stateName = addresses.get(0).getAdminArea();
                        postalCode = addresses.get(0).getPostalCode();
                    }
                } catch (IOException e) {
                    // A geocoder I/O failure is only logged, and the previous place names stay in
                    // the fields.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server whether the user's KYC is verified and sets the documents link's visibility
     * from the answer. It touches no list state, so it can run alongside the directory request.
     * Unlike the directory loaders, it shows no progress dialog.
     */
    private void bindCheckKYCComplete() {
        String loginId, DeviceId;
        loginId = Config.prefManager.getLoginId();
        // The last login time is what goes into the device-id slot of the request.
        DeviceId = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.isKYCVerified(loginId, DeviceId);

        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();

                        // Only a 200 status is parsed; any other code leads to the retry dialog
                        // below. The body is read before this test, so a non-200 response is never
                        // decoded.
                        if (response.code() == 200) {
                            try {
                                JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                // The checks are nested. When IsValid is false, only the message
                                // is shown. When IsAuthorisedUser is false, the user is logged out
                                // and the task is finished. Otherwise the link shows only for an
                                // unverified user whose role is not 8.
                                if (object.getBoolean("IsValid")) {
                                    if (object.getBoolean("IsAuthorisedUser")) {
                                        if (!object.getBoolean("IsVerified")) {
                                            if (Config.prefManager.getMemberRoleId() != 8) {
                                                kycLinkView.setVisibility(View.VISIBLE);
                                            } else {
                                                kycLinkView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            kycLinkView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Config.logout(activity);
                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        // finishAffinity closes this activity and the activities
                                        // below it in the task that share its affinity, so the
                                        // app's screens close after logout.
                                        activity.finishAffinity();
                                    }
                                } else {
                                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A parse failure is only logged, and the link keeps whatever
                                // visibility it had.
                                e.printStackTrace();
                            }

                        } else {
                            // Bad status: the header shows the HTTP message and code. OK starts
                            // the check again, while Cancel finishes this activity and those below
                            // it with the same affinity. The dialog can't be cancelled any other
                            // way.
                            Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(response.message() + " - " + response.code());
                            dialog_info.setText(activity.getString(R.string.error_msg));
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);

                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry calls bindCheckKYCComplete with fresh login values
                                    // before the dialog closes.
                                    bindCheckKYCComplete();
                                    dialog.dismiss();
                                }
                            });

                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                        // No response at all, such as a network or parse failure. The same two
                        // choices are offered as for a bad status, under the generic error header.
                        Dialog dialog;
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(activity.getString(R.string.error));
                        dialog_info.setText(activity.getString(R.string.error_msg));
                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindCheckKYCComplete();
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
    }

    //for Company Directory
    private void BindDirectoryData() {

        // Blocks the screen with a progress dialog that can't be cancelled. The field is
        // overwritten by each new request, and each handler dismisses whichever progress dialog
        // the field holds when it runs.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId, DeviceId, URL;
        loginId = Config.prefManager.getLoginId();
        DeviceId = Config.prefManager.getLastLoginTime();
        URL = ConfigForAPIURL.DirectoryData;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Sends the geocoded place names together with pinCode, postalCode, the three region ids,
        // pageOffset and a page size of 10, with an empty company name and receiver id. The user's
        // login id appears both as the caller and as the third argument.
        JsonObject jsonObject = requestResponseDataUtil.directoryData(loginId, DeviceId, Config.prefManager.getLoginId(), transportName, "", "", locality, cityName, stateName, pinCode, postalCode, StateId, DistrictId, cityId, pageOffset, 10, true);
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(URL, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Stops the swipe spinner and the progress dialog before showing the retry
                        // dialog, so only the error remains on screen.
                        refreshLayout.setRefreshing(false);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Dialog dialog;
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(activity.getString(R.string.error));
                        dialog_info.setText(activity.getString(R.string.error_msg));
                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retries with the current fields, which include the offset that
                                // was advanced before the first attempt, so the same page is asked
                                // for.
                                BindDirectoryData();
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Both loading indicators are ended first, whatever the status code turns
                        // out to be.
                        refreshLayout.setRefreshing(false);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject jsonObject = response.body();

                        if (response.code() == 200) {
                            try {
                                JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                // When IsValid is false, only the server message is shown. When
                                // IsAuthorisedOwner is false, the user is logged out and the task
                                // is finished. When IsAuthorisedUser is false, the message is
                                // shown and no entries are added.
                                if (object.getBoolean("IsValid")) {
                                    if (!object.getBoolean("IsAuthorisedOwner")) {
                                        Config.logout(activity);
                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        activity.finishAffinity();
                                    } else {
                                        if (object.getBoolean("IsAuthorisedUser")) {
                                            // The empty view shows only when the server reports no
                                            // results and no entries are held from earlier pages.
                                            // A later page with no entries therefore keeps it
                                            // hidden.
                                            if (object.getInt("TotalCount") != 0 || directoryItems.size() != 0) {
                                                noCountView.setVisibility(View.GONE);
                                            } else {
                                                noCountView.setVisibility(View.VISIBLE);
                                            }
                                            // SearchDirectories arrives as a string holding a JSON
                                            // array, so it is read with getString and parsed a
                                            // second time.
                                            JSONArray array = new JSONArray(object.getString("SearchDirectories"));
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject jsnObject = array.getJSONObject(i);
                                                Log.d("Quotation", jsnObject.toString());
                                                String id = Config.prefManager.getLoginId();
                                                // Skips the user's own entry. String.matches treats
                                                // the stored login id as a regular expression that
                                                // must match the whole value, so for a digits-only
                                                // id this is an exact comparison: "12" does not
                                                // match "123".
                                                if (!jsnObject.getString("LoginId").matches(id)) {
                                                    LoadClassItem nFC = new LoadClassItem();
                                                    nFC.Id = jsnObject.getString("Id");
                                                    // LoginId is read as an int for the item and as a
                                                    // string for loginIds. A value that can't be read as
                                                    // an integer throws JSONException, which ends the
                                                    // loop, keeps the entries already added and leaves
                                                    // canLoadMore false.
                                                    nFC.LoginId = jsnObject.getInt("LoginId");
                                                    loginIds.add(jsnObject.getString("LoginId"));
                                                    nFC.CompanyName = jsnObject.getString("CompanyName");
                                                    nFC.FullName = jsnObject.getString("FullName");
                                                    nFC.FullAddress = jsnObject.getString("FullAddress");
                                                    nFC.MobileNo = jsnObject.getString("MobileNo");
                                                    nFC.Email = jsnObject.getString("Email");
                                                    nFC.Image = jsnObject.getString("Image");
                                                    nFC.AverageRating = jsnObject.getString("AverageRating");
                                                    nFC.TotalCreditPoint = jsnObject.getString("TotalCreditPoint");
                                                    nFC.IsMobileVerified = jsnObject.getBoolean("IsMobileVerified");
                                                    nFC.IsEmailVerified = jsnObject.getBoolean("IsEmailVerified");
                                                    nFC.IsSelfVerified = jsnObject.getBoolean("IsSelfVerified");
                                                    nFC.IsSender = jsnObject.getBoolean("IsSender");
                                                    // The sender and receiver id lists come from the
                                                    // string-valued fields. The adapter uses them to
                                                    // decide whether each row shows its connect button.
                                                    nFC.SenderLoginId = jsnObject.getString("StringSenderLoginId");
                                                    nFC.ReceiverLoginId = jsnObject.getString("StringReciverLoginId");
                                                    // Appended to the static list that the adapter also
                                                    // holds, so earlier pages stay in place above the
                                                    // new entries.
                                                    directoryItems.add(nFC);
                                                    // A new adapter over the whole directoryItems list
                                                    // is attached after every appended entry, and the
                                                    // layout manager is set again each time. After the
                                                    // loop the list shows everything held so far.
                                                    mAdapter = new NearByCustomerFragment.DirectoryAdapter(activity, directoryItems);
                                                    mRVList.setAdapter(mAdapter);
                                                    mRVList.setLayoutManager(layoutManager);
                                                }
                                            }
                                            // Paging reopens only after a fully parsed response.
                                            // After a parse error it stays false, so scrolling
                                            // loads nothing more until another directory request
                                            // succeeds.
                                            canLoadMore = true;
                                            // With pageOffset at 10 this scrolls to position 9,
                                            // the last entry of the first page when none were
                                            // skipped. The user then stays near where they were
                                            // after the adapter was replaced.
                                            mRVList.scrollToPosition(pageOffset - 1);
                                        } else {
                                            Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Bad status for a page: the header shows the HTTP message and code,
                            // OK requests the same page again and Cancel finishes the task.
                            Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(response.message() + " - " + response.code());
                            dialog_info.setText(activity.getString(R.string.error_msg));
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);

                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BindDirectoryData();
                                    dialog.dismiss();
                                }
                            });

                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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

    /**
     * Swipe handler: refreshes the location when the permission is held, then reloads from the
     * first page. It uses the same filtered-or-unfiltered test as the scroll listener.
     */
    @Override
    public void onRefresh() {
        // Only checks the permission and never asks for it. Without the permission, the place
        // names from the last reading are sent again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }

        if (cityId != 0 || DistrictId != 0 || StateId != 0 || !(pinCode == null || pinCode.isEmpty() || pinCode.equals("null")) || !(transportName == null || transportName.isEmpty() || transportName.equals("null"))) {
            // The list is cleared in place, so the adapter, which holds the same list object, sees
            // zero items when notifyDataSetChanged runs. The recycled view pool is cleared too, so
            // views bound to old rows are not reused.
            if (directoryItems.size() != 0) {
                pageOffset = 0;
                directoryItems.clear();
                loginIds = new ArrayList<>();
                mRVList.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }
            // Offline, OK retries the filtered first page with the offset just reset.
            boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
            if (checkConnection) {
                BindFilterDirectoryData();
            } else {
                final Dialog dialog;
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BindFilterDirectoryData();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            // The same reset comes before the unfiltered first page.
            if (directoryItems.size() != 0) {
                pageOffset = 0;
                directoryItems.clear();
                loginIds = new ArrayList<>();
                mRVList.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }
            // Offline, the retry dialog starts the unfiltered request with no second connectivity
            // check.
            boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
            if (checkConnection) {
                BindDirectoryData();
            } else {
                final Dialog dialog;
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BindDirectoryData();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Handles only this fragment's location request code; the grant result decides between
        // reading the location and showing a toast.
        if (requestCode == PERMISSIONS_REQUEST_FINE_LOCATION) {
            // an interrupted permission request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                getLocation();
            else
                Toast.makeText(activity, getString(R.string.location_permission_not_granted), Toast.LENGTH_LONG).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The filtered version of the directory request. It uses the same endpoint, page size and
     * response handling as BindDirectoryData, but its place names come from empty locals, so only
     * the pin code, transport name, region ids and offset narrow the search.
     */
    private void BindFilterDirectoryData() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId, DeviceId, URL;

        // These locals hide the fields of the same names, so the geocoded state, city, locality
        // and postal code are all sent as empty strings here.
        String stateName = "";
        String cityName = "";
        String locality = "";
        String postalCode = "";
        String CompanyName = "";
        String ReciverLoginId = "";

        loginId = Config.prefManager.getLoginId();
        DeviceId = Config.prefManager.getLastLoginTime();
        URL = ConfigForAPIURL.DirectoryData;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The argument order matches BindDirectoryData, with the empty company name and receiver
        // id passed through named locals.
        JsonObject jsonObject = requestResponseDataUtil.directoryData(loginId, DeviceId, Config.prefManager.getLoginId(), transportName, CompanyName, ReciverLoginId, locality, cityName, stateName, pinCode, postalCode, StateId, DistrictId, cityId, pageOffset, 10, true);
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(URL, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Stops both indicators and offers a retry of the filtered request, or
                        // Cancel, which finishes the task.
                        refreshLayout.setRefreshing(false);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Dialog dialog;
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(activity.getString(R.string.error));
                        dialog_info.setText(activity.getString(R.string.error_msg));
                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry reads the filter fields afresh, so it uses their
                                // values at the time OK is pressed.
                                BindFilterDirectoryData();
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Ends the swipe spinner and the progress dialog before the status is
                        // checked.
                        refreshLayout.setRefreshing(false);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject jsonObject = response.body();

                        if (response.code() == 200) {
                            try {
                                JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                // Authorization is handled as in BindDirectoryData: an invalid
                                // owner is logged out, and an invalid user only sees the message.
                                if (object.getBoolean("IsValid")) {
                                    if (!object.getBoolean("IsAuthorisedOwner")) {
                                        Config.logout(activity);
                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        activity.finishAffinity();
                                    } else {
                                        if (object.getBoolean("IsAuthorisedUser")) {
                                            // Same empty-view rule as the unfiltered handler: the
                                            // view stays hidden once either the server total or
                                            // the held list is nonzero.
                                            if (object.getInt("TotalCount") != 0 || directoryItems.size() != 0) {
                                                noCountView.setVisibility(View.GONE);
                                            } else {
                                                noCountView.setVisibility(View.VISIBLE);
                                            }
                                            // The array comes as a string and is parsed a second
                                            // time.
                                            JSONArray array = new JSONArray(object.getString("SearchDirectories"));
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject jsnObject = array.getJSONObject(i);
                                                Log.d("Quotation", jsnObject.toString());
                                                String id = Config.prefManager.getLoginId();
                                                // The user's own entry is left out by the same
                                                // whole-string regex match as in BindDirectoryData.
                                                if (!jsnObject.getString("LoginId").matches(id)) {
                                                    LoadClassItem nFC = new LoadClassItem();
                                                    nFC.Id = jsnObject.getString("Id");
                                                    nFC.LoginId = jsnObject.getInt("LoginId");
                                                    // Kept in step with directoryItems, because the
                                                    // adapter reads both lists at the same position.
                                                    loginIds.add(jsnObject.getString("LoginId"));
                                                    nFC.CompanyName = jsnObject.getString("CompanyName");
                                                    nFC.FullName = jsnObject.getString("FullName");
                                                    nFC.FullAddress = jsnObject.getString("FullAddress");
                                                    nFC.MobileNo = jsnObject.getString("MobileNo");
                                                    nFC.Email = jsnObject.getString("Email");
                                                    nFC.Image = jsnObject.getString("Image");
                                                    nFC.AverageRating = jsnObject.getString("AverageRating");
                                                    nFC.TotalCreditPoint = jsnObject.getString("TotalCreditPoint");
                                                    nFC.IsMobileVerified = jsnObject.getBoolean("IsMobileVerified");
                                                    nFC.IsEmailVerified = jsnObject.getBoolean("IsEmailVerified");
                                                    nFC.IsSelfVerified = jsnObject.getBoolean("IsSelfVerified");
                                                    nFC.IsSender = jsnObject.getBoolean("IsSender");
                                                    nFC.SenderLoginId = jsnObject.getString("StringSenderLoginId");
                                                    nFC.ReceiverLoginId = jsnObject.getString("StringReciverLoginId");
                                                    // New entries go after those of earlier pages; the
                                                    // list is reset only by refresh, search, clear or a
                                                    // valid pin code.
                                                    directoryItems.add(nFC);
                                                    mAdapter = new NearByCustomerFragment.DirectoryAdapter(activity, directoryItems);
                                                    mRVList.setAdapter(mAdapter);
                                                    mRVList.setLayoutManager(layoutManager);
                                                }
                                            }
                                            // Paging is allowed again only after the whole array
                                            // has been read.
                                            canLoadMore = true;
                                            // Keeps the position at the end of the previous page.
                                            // For example, offset 20 scrolls to position 19.
                                            mRVList.scrollToPosition(pageOffset - 1);
                                        } else {
                                            Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Bad status: OK repeats the filtered request with the current fields,
                            // and Cancel finishes the task.
                            Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(response.message() + " - " + response.code());
                            dialog_info.setText(activity.getString(R.string.error_msg));
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);

                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BindFilterDirectoryData();
                                    dialog.dismiss();
                                }
                            });

                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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

    // for Filter Directory Popup
    class DirectoryFilter extends Dialog {
        /**
         * A dialog that edits the fragment's filter state. It has pin code and transport name
         * fields and state, district and city spinners whose choices go straight into the static
         * region ids. Search and clear each start a new first page and close the dialog.
         */
        final NearByCustomerFragment fragment = NearByCustomerFragment.this;
        /**
         * The text fields that the search button reads and the clear button empties.
         */
        MaterialEditText pinCodeField;
        MaterialEditText transportNameField;
        public DirectoryFilter(Context context) {
            super(context);
        }

        /**
         * Checks a pin code with the server. The code becomes the filter only when IsValid,
         * IsCodeValid and IsAuthorisedUser all hold: the region ids are zeroed, the list is reset
         * and a filtered first page is requested while the dialog stays open. An invalid code only
         * shows the server message and leaves the previous filter in place.
         */
        final void checkPinCodeValidOrNot(final String PinCode) {
            // Writes the fragment's shared progressDialog field. A directory handler still running
            // would dismiss this dialog instead of its own.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            String loginId, DeviceId, URL;
            loginId = Config.prefManager.getLoginId();
            DeviceId = Config.prefManager.getLastLoginTime();
            URL = ConfigForAPIURL.IsValidPinCode;
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // Sends the code exactly as typed; the text watcher calls this method only when the
            // field holds six characters.
            JsonObject jsonObject = requestResponseDataUtil.isValidPinCode(loginId, DeviceId, PinCode);
            ApiClient.getApiClient().create(CallApiInterface.class)
                    .SendRequestJsonWithBody(URL, jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(activity.getString(R.string.error));
                            dialog_info.setText(activity.getString(R.string.error_msg));
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry uses the same captured code, even if the field has
                                    // changed since.
                                    checkPinCodeValidOrNot(PinCode);
                                    dialog.dismiss();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            JsonObject jsonObject = response.body();

                            if (response.code() == 200) {
                                try {
                                    JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                    if (object.getBoolean("IsValid")) {
                                        // IsCodeValid is checked before authorization, so an
                                        // invalid code never logs the user out.
                                        if (object.getBoolean("IsCodeValid")) {
                                            if (object.getBoolean("IsAuthorisedUser")) {
                                                // A valid pin replaces any region choice, since the
                                                // three ids are zeroed at the same time.
                                                pinCode = PinCode;
                                                StateId = 0;
                                                DistrictId = 0;
                                                cityId = 0;
                                                // Clears the entries held so far, so the filtered
                                                // page replaces them instead of being appended.
                                                if (directoryItems.size() != 0) {
                                                    pageOffset = 0;
                                                    directoryItems.clear();
                                                    loginIds = new ArrayList<>();
                                                    mRVList.getRecycledViewPool().clear();
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                                boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                                                if (checkConnection) {
                                                    BindFilterDirectoryData();
                                                } else {
                                                    final Dialog dialog;
                                                    dialog = new Dialog(activity);
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(R.layout.dialog_demo);
                                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                                    TextView header = dialog.findViewById(R.id.header);
                                                    header.setText("Internet Error!");
                                                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            BindFilterDirectoryData();
                                                        }
                                                    });
                                                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                                    btnCancel.setVisibility(View.GONE);
                                                    dialog.setCanceledOnTouchOutside(false);
                                                    dialog.setCancelable(false);
                                                    dialog.show();
                                                }
                                            } else {
                                                // When IsAuthorisedUser is false here, the user is
                                                // logged out and the task is finished, as in the
                                                // directory handlers.
                                                Config.logout(activity);
                                                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                activity.finishAffinity();
                                            }
                                        } else {
                                            // When IsCodeValid is false, the message is shown and
                                            // pinCode keeps its earlier value.
                                            Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Bad status: OK checks the same code again, and Cancel finishes
                                // the task.
                                Dialog dialog;
                                dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                TextView header = dialog.findViewById(R.id.header);
                                header.setText(response.message() + " - " + response.code());
                                dialog_info.setText(activity.getString(R.string.error_msg));
                                Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkPinCodeValidOrNot(PinCode);
                                        dialog.dismiss();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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

        /**
         * Loads every state for the first spinner with a request that has no body. Unlike the
         * district and city loaders, it does not look at IsValid before reading the list.
         */
        private void BindStateData() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            ApiClient.getApiClient().create(CallApiInterface.class)
                    .SendRequestJsonWithoutBody(ConfigForAPIURL.States)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(activity.getString(R.string.error));
                            dialog_info.setText(activity.getString(R.string.error_msg));
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retries the state list; the spinner stays without an adapter
                                    // until a load succeeds.
                                    BindStateData();
                                    dialog.dismiss();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            int statusCode;
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            JsonObject jsonObject = response.body();
                            statusCode = response.code();
                            if (statusCode == 200) {
                                try {
                                    JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                    // New lists replace the old ones, so adapters built earlier
                                    // keep pointing at the old lists until setStateSpinner builds
                                    // a new adapter.
                                    stateNames = new ArrayList<>();
                                    stateIds = new ArrayList<>();
                                    JSONArray jsonArrayState = new JSONArray(object.getString("States"));
                                    // The placeholder at index 0 has id "0", the same 0 used for
                                    // no choice. The spinner listeners treat position 0 as a
                                    // reset.
                                    stateNames.add("Select");
                                    stateIds.add("0");
                                    for (int i = 0; i < jsonArrayState.length(); i++) {
                                        JSONObject object1 = jsonArrayState.getJSONObject(i);
                                        stateNames.add(object1.getString("Name"));
                                        stateIds.add(object1.getString("Id"));
                                    }
                                    // Attaching the adapter and restoring the saved state can
                                    // start the district load through the state listener.
                                    setStateSpinner();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Dialog dialog;
                                dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                TextView header = dialog.findViewById(R.id.header);
                                header.setText(response.message() + " - " + response.code());
                                dialog_info.setText(activity.getString(R.string.error_msg));
                                Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BindStateData();
                                        dialog.dismiss();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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

        /**
         * Loads the districts of the state in StateId for the second spinner. The state listener
         * sets StateId just before calling this method.
         */
        private void BindDistrictData() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            RequestResponseDataUtil requestResponseData = new RequestResponseDataUtil();
            // The body carries only the state id; no login values are sent with it.
            JsonObject jsonObject = requestResponseData.getDistrict(StateId);
            ApiClient.getApiClient().create(CallApiInterface.class)
                    .SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(activity.getString(R.string.error));
                            dialog_info.setText(activity.getString(R.string.error_msg));
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BindDistrictData();
                                    dialog.dismiss();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            int statusCode;
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            JsonObject jsonObject = response.body();
                            statusCode = response.code();
                            if (statusCode == 200) {
                                try {
                                    JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                    // When IsValid is false, only the message is shown and the
                                    // district spinner keeps its old adapter.
                                    if (object.getBoolean("IsValid")) {
                                        districtNames = new ArrayList<>();
                                        districtIds = new ArrayList<>();
                                        JSONArray jsonArrayState = new JSONArray(object.getString("Districts"));
                                        // The placeholder goes first, keeping district ids aligned
                                        // with spinner positions.
                                        districtNames.add("Select District");
                                        districtIds.add("0");
                                        for (int i = 0; i < jsonArrayState.length(); i++) {
                                            JSONObject object1 = jsonArrayState.getJSONObject(i);
                                            districtNames.add(object1.getString("Name"));
                                            districtIds.add(object1.getString("Id"));
                                        }
                                        setDistrictSpinner();
                                    } else {
                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Dialog dialog;
                                dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                TextView header = dialog.findViewById(R.id.header);
                                header.setText(response.message() + " - " + response.code());
                                dialog_info.setText(activity.getString(R.string.error_msg));
                                Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BindDistrictData();
                                        dialog.dismiss();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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

        /**
         * Loads the cities of the district in DistrictId for the third spinner, after the district
         * listener has stored that id.
         */
        private void BindCityData() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // The body carries only the district id.
            JsonObject jsonObject = requestResponseDataUtil.getCity(DistrictId);
            ApiClient.getApiClient().create(CallApiInterface.class)
                    .SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(activity.getString(R.string.error));
                            dialog_info.setText(activity.getString(R.string.error_msg));
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BindCityData();
                                    dialog.dismiss();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            int statusCode;
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            JsonObject jsonObject = response.body();
                            statusCode = response.code();
                            if (statusCode == 200) {
                                try {
                                    JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                    if (object.getBoolean("IsValid")) {
                                        // When IsValid holds, both lists are rebuilt from scratch,
                                        // with the placeholder in slot 0.
                                        cityNames = new ArrayList<>();
                                        cityIds = new ArrayList<>();
                                        JSONArray jsonArrayState = new JSONArray(object.getString("Cities"));
                                        cityNames.add("Select City");
                                        cityIds.add("0");
                                        for (int i = 0; i < jsonArrayState.length(); i++) {
                                            JSONObject object1 = jsonArrayState.getJSONObject(i);
                                            cityNames.add(object1.getString("Name"));
                                            cityIds.add(object1.getString("Id"));
                                        }
                                        setCitySpinner();
                                    } else {
                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Dialog dialog;
                                dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                TextView header = dialog.findViewById(R.id.header);
                                header.setText(response.message() + " - " + response.code());
                                dialog_info.setText(activity.getString(R.string.error_msg));
                                Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BindCityData();
                                        dialog.dismiss();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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

        /**
         * Rebuilds the city spinner from cityNames and, when a city was chosen before, selects it
         * again by finding its id in cityIds. With cityIds ["0","15","22"] and cityId 22, indexOf
         * returns 2 and the third row is selected.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityNames);
            citySpinner.setAdapter(dataAdapter);
            if (cityId != 0) {
                citySpinner.setSelection(cityIds.indexOf(String.valueOf(cityId)));
            }
        }

        /**
         * The same restore for districts. Selecting a district row runs the district listener,
         * which stores the id and loads the cities, so restoring a saved DistrictId also reloads
         * and restores the city spinner.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtNames);
            districtSpinner.setAdapter(dataAdapter);
            if (DistrictId != 0) {
                districtSpinner.setSelection(districtIds.indexOf(String.valueOf(DistrictId)));
            }
        }

        /**
         * Restoring a saved StateId works the same way. With StateId 7 at index 2 of stateIds, row
         * 2 is selected, and the state listener sets StateId to 7 again and loads the districts,
         * which in turn restore DistrictId.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateNames);
            stateSpinner.setAdapter(dataAdapter);
            if (StateId != 0) {
                stateSpinner.setSelection(stateIds.indexOf(String.valueOf(StateId)));
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because a window feature can't be requested once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.customer_directory_filter);
            // Points the fragment's progressBar field at this dialog's bar, and the spinner fields
            // at this dialog's spinners.
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            citySpinner = (Spinner) findViewById(R.id.citySpinner);
            pinCodeField = (MaterialEditText) findViewById(R.id.pinCode);
            transportNameField = (MaterialEditText) findViewById(R.id.transportName);
            // Shows the current filter values, so the user edits from where they left off.
            transportNameField.setText(transportName);

            // The text watcher is added only after the saved code is written into the field, so
            // opening the dialog with a six-digit code does not check it again.
            if (pinCode != null) {
                pinCodeField.setText(pinCode);
            }
            // A pin code is checked with the server as soon as its six digits are typed.
            pinCodeField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change that leaves exactly six characters, including going
                    // from seven back to six. Fewer or more characters start no check.
                    if (s.length() == 6) {
                        checkPinCodeValidOrNot(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The search button applies the field values; the clear button drops every filter.
            searchButton = (Button) findViewById(R.id.btnSearch);
            clearButton = (Button) findViewById(R.id.btnClear);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies both fields into the fragment before the filter test reads them. An
                    // empty pin field gives "", which counts as no pin filter.
                    outerFragment().pinCode = pinCodeField.getText().toString();
                    outerFragment().transportName = transportNameField.getText().toString();
                    // Both branches below start from the first page.
                    pageOffset = 0;
                    // Here a transport name on its own also counts as a filter, as in the tests
                    // used when scrolling and refreshing.
                    if ((cityId != 0 || DistrictId != 0 || StateId != 0) || ((pinCode != null) && (!(pinCode.isEmpty() || pinCode.equals("null")))) || ((!(transportName == null || transportName.isEmpty() || transportName.equals("null"))))) {
                        // Clearing in place empties the adapter's view, because the adapter holds
                        // the same list.
                        if (directoryItems.size() != 0) {
                            directoryItems.clear();
                            loginIds = new ArrayList<>();
                            mRVList.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                        if (checkConnection) {
                            // The request starts before the dialog closes. Its handlers use the
                            // fragment's views, not the dialog's, so closing the dialog does not
                            // affect them.
                            BindFilterDirectoryData();
                            dismiss();
                        } else {
                            // Offline, the retry dialog is a separate Dialog, so it stays up after
                            // this filter dialog is dismissed below.
                            final Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    BindFilterDirectoryData();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        // With no filter set, the list is reset and the location-based request
                        // runs instead.
                        if (directoryItems.size() != 0) {
                            directoryItems.clear();
                            loginIds = new ArrayList<>();
                            mRVList.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                        if (checkConnection) {
                            // The unfiltered request sends the geocoded place names held since the
                            // last location read.
                            BindDirectoryData();
                            dismiss();
                        } else {
                            final Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    BindDirectoryData();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                    // Closes the filter dialog in every branch, online or offline.
                    dismiss();
                }
            });


            // Reset handler: reads the location again, zeroes every filter, empties both fields
            // and reloads the unfiltered first page.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses an English-locale geocoder, unlike the device-locale one in
                    // getLocation, so the place names sent next are in English.
                    geocoder = new Geocoder(activity, Locale.ENGLISH);
                    gpsTracker = new GPSTracker(activity);
                    if (gpsTracker.canGetLocation()) {
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                        try {
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                            if (addresses.size() > 0) {
                                locality = addresses.get(0).getLocality();
                                cityName = addresses.get(0).getLocality();
                                stateName = addresses.get(0).getAdminArea();
                                postalCode = addresses.get(0).getPostalCode();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The static ids are zeroed directly; the spinners are not reset because the
                    // dialog closes below.
                    StateId = 0;
                    DistrictId = 0;
                    cityId = 0;
                    outerFragment().pageOffset = 0;
                    outerFragment().pinCode = null;
                    // Setting the field to "" cannot start a pin check, since that needs six
                    // characters.
                    pinCodeField.setText("");
                    outerFragment().transportName = "";
                    transportNameField.setText("");
                    // Clears the shown entries before the unfiltered first page arrives.
                    if (directoryItems.size() != 0) {
                        directoryItems.clear();
                        loginIds = new ArrayList<>();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                    if (checkConnection) {
                        // This request sends the place names just read, along with all filters at
                        // their zero or empty values.
                        BindDirectoryData();
                    } else {
                        final Dialog dialog;
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindDirectoryData();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    // The dialog closes whether the request started or the offline retry dialog
                    // appeared.
                    dismiss();
                }
            });

            // States are loaded each time the dialog is created, so the first spinner reflects the
            // server's current list and any saved StateId is selected again.
            boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
            if (checkConnection) {
                BindStateData();
            } else {
                final Dialog dialog;
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BindStateData();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            // Selecting a real state stores its id and loads that state's districts.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // The id comes from the parallel list at the same position.
                        // Integer.parseInt throws if the server sent an id that is not a number.
                        StateId = Integer.parseInt(stateIds.get(position));
                        boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                        if (checkConnection) {
                            BindDistrictData();
                        } else {
                            final Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    BindDistrictData();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else if (position == 0) {
                        // Choosing the placeholder clears the whole chain: all three ids are
                        // zeroed and the lower spinners lose their adapters, so they show nothing.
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

            // The same pattern one level down: a real district loads its cities, and the
            // placeholder clears the city.
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // Read by BindCityData as the request body, so it must be stored before
                        // that call.
                        DistrictId = Integer.parseInt(districtIds.get(position));
                        boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                        if (checkConnection) {
                            BindCityData();
                        } else {
                            final Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    BindCityData();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else if (position == 0) {
                        // The state choice is kept; only the district and city are cleared.
                        DistrictId = 0;
                        cityId = 0;
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The city is the last level, so choosing one only stores its id for the next search.
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        cityId = Integer.parseInt(cityIds.get(position));
                    } else if (position == 0) {
                        cityId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * Returns the enclosing fragment. The search and clear handlers use it to name the
         * fragment fields they write.
         */
        final NearByCustomerFragment outerFragment() {
            return NearByCustomerFragment.this;
        }
    }

    /**
     * A prompt shown from a row's call button when a verification step is missing. Its title,
     * message and button text are passed in, and its main button opens VerificationPending.
     */
    private class VerifyProfilePopup extends Dialog {

        String title;
        String message;
        String buttonText;

        TextView headerView, messageView;

        Button saveButton, cancelButton;

        /**
         * Only stores the texts. The views are bound in onCreate, which runs on the first show().
         */
        @SuppressLint("SetTextI18n")
        public VerifyProfilePopup(Context context, String title, String message, String buttonText) {
            super(context);
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requested before the content is set, as the framework requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.verify_profile_popup);
            headerView = findViewById(R.id.header);
            headerView.setText(title);

            messageView = findViewById(R.id.txtMessage);
            messageView.setText(message);

            saveButton = findViewById(R.id.btnSave);
            saveButton.setText(buttonText);
            cancelButton = findViewById(R.id.quotCancel);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the soft keyboard using this button's window token, then closes the
                    // popup.
                    startActivity(new Intent(activity, VerificationPending.class));
                    ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    // Cancel only hides the keyboard and closes the popup.
                    dismiss();
                }
            });
        }
    }

    /**
     * Binds the entries in directoryItems to rows. Each row has its names and address with "NA"
     * fallbacks, a profile image, a verification badge, a call button that checks calling rights
     * with the server, and a connect button shown according to the sender and receiver id lists.
     */
    class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final NearByCustomerFragment fragment = NearByCustomerFragment.this;
        VerifyProfilePopup profilePopup;
        /**
         * The constructor replaces this empty default with the list passed in. The fragment passes
         * its static directoryItems, so clearing that list empties the adapter.
         */
        List<LoadClassItem> items = Collections.emptyList();
        private final Context context;
        private final LayoutInflater inflater;

        public DirectoryAdapter(Context context, List<LoadClassItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so a list cleared in place reports 0 after
            // notifyDataSetChanged.
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // onCreateViewHolder returns only MyHolder, so this cast holds for every row.
            final NearByCustomerFragment.DirectoryAdapter.MyHolder myHolder = (NearByCustomerFragment.DirectoryAdapter.MyHolder) holder;

            // Each text shows "NA" when its value is null, empty or the text "null".
            if (items.get(position).CompanyName != null && !items.get(position).CompanyName.isEmpty() && !items.get(position).CompanyName.equals("null"))
                myHolder.companyNameView.setText(items.get(position).CompanyName);
            else
                myHolder.companyNameView.setText("NA");

            if (items.get(position).FullName != null && !items.get(position).FullName.isEmpty() && !items.get(position).FullName.equals("null"))
                myHolder.fullNameView.setText(items.get(position).FullName);
            else
                myHolder.fullNameView.setText("NA");

            if (items.get(position).FullAddress != null && !items.get(position).FullAddress.isEmpty() && !items.get(position).FullAddress.equals("null"))
                myHolder.addressView.setText(items.get(position).FullAddress);
            else
                myHolder.addressView.setText("NA");

            // LOAD THE IMAGE
            Glide.with(activity)
                    .load(ConfigForAPIURL.Images)
                    .into(myHolder.profileImage);

            // Each bind sets a new listener that captures this row's position; it replaces the
            // listener from the view's previous bind.
            myHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        NearByTransporterCallMethod();
                    } else {
                        final Dialog dialog;
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                NearByTransporterCallMethod();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Asks the server whether the user may call the entry in this row, passing the
                // user's login id, the entry's LoginId and the number 1. The answer decides
                // between a verification prompt and the dialer.
                private void NearByTransporterCallMethod() {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    String loginId, DeviceId, URL;
                    loginId = Config.prefManager.getLoginId();
                    DeviceId = Config.prefManager.getLastLoginTime();
                    URL = ConfigForAPIURL.IsVerifyForDirectoryCall;
                    RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                    // LoginId is an int on the item and is turned back into a string for the
                    // request.
                    JsonObject jsonObject = requestResponseDataUtil.isVerifyForDirectoryCall(loginId, DeviceId, Config.prefManager.getLoginId(), String.valueOf(items.get(position).LoginId), 1);
                    ApiClient.getApiClient().create(CallApiInterface.class)
                            .SendRequestJsonWithBody(URL, jsonObject)
                            .enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Dialog dialog;
                                    dialog = new Dialog(activity);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
                                    header.setText(activity.getString(R.string.error));
                                    dialog_info.setText(activity.getString(R.string.error_msg));
                                    Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retrying sends the same row's LoginId again.
                                            NearByTransporterCallMethod();
                                            dialog.dismiss();
                                        }
                                    });
                                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.finishAffinity();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }

                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    JsonObject jsonObject = response.body();

                                    if (response.code() == 200) {
                                        try {
                                            JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                            if (object.getBoolean("IsValid")) {
                                                // As in the directory handlers, an owner who fails
                                                // the check is logged out and the task is finished.
                                                if (!object.getBoolean("IsAuthorisedOwner")) {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                } else {
                                                    if (object.getBoolean("IsAuthorisedUser")) {
                                                        // The checks run in order: IsTodayMaxCall first,
                                                        // then profile, document and office verification.
                                                        // The first missing step opens a VerifyProfilePopup
                                                        // for it, and only when all pass is the number
                                                        // dialled.
                                                        if (!object.getBoolean("IsTodayMaxCall")) {
                                                            if (!object.getBoolean("IsProfileVerified")) {
                                                                // Each popup is widened to full width after show(),
                                                                // in the same way as the filter dialog.
                                                                profilePopup = new VerifyProfilePopup(activity, activity.getString(R.string.profile_verification), activity.getString(R.string.for_use_this_feature_verify_profile), activity.getString(R.string.verify));
                                                                profilePopup.setTitle("Forgot Password");
                                                                profilePopup.show();
                                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                                Window window = profilePopup.getWindow();
                                                                lp.copyFrom(window.getAttributes());
                                                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                                window.setAttributes(lp);
                                                            } else if (!object.getBoolean("IsDocumentVerify")) {
                                                                profilePopup = new VerifyProfilePopup(activity, activity.getString(R.string.document_verification), activity.getString(R.string.for_use_this_feature_verify_document), activity.getString(R.string.verify));
                                                                profilePopup.setTitle("Forgot Password");
                                                                profilePopup.show();
                                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                                Window window = profilePopup.getWindow();
                                                                lp.copyFrom(window.getAttributes());
                                                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                                window.setAttributes(lp);
                                                            } else if (!object.getBoolean("IsOfficeVerified")) {
                                                                profilePopup = new VerifyProfilePopup(activity, activity.getString(R.string.set_office_location), activity.getString(R.string.for_use_this_feature_set_office_location), activity.getString(R.string.set));
                                                                profilePopup.setTitle("Forgot Password");
                                                                profilePopup.show();
                                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                                Window window = profilePopup.getWindow();
                                                                lp.copyFrom(window.getAttributes());
                                                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                                window.setAttributes(lp);
                                                            } else {
                                                                // ACTION_DIAL opens the dialer with the number
                                                                // filled in and needs no call permission. Here "+91"
                                                                // is put in front of CustomerCareNo.
                                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                                intent.setData(Uri.parse("tel:+91" + object.getString("CustomerCareNo")));
                                                                startActivity(intent);
                                                            }
                                                        } else {
                                                            // When IsTodayMaxCall is true, CustomerCareNo is
                                                            // dialled as the server returned it, without the
                                                            // "+91" prefix and without the verification checks.
                                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                                            intent.setData(Uri.parse("tel:" + object.getString("CustomerCareNo")));
                                                            startActivity(intent);
                                                        }
                                                    } else {
                                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Dialog dialog;
                                        dialog = new Dialog(activity);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                        TextView header = dialog.findViewById(R.id.header);
                                        header.setText(response.message() + " - " + response.code());
                                        dialog_info.setText(activity.getString(R.string.error_msg));
                                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NearByTransporterCallMethod();
                                                dialog.dismiss();
                                            }
                                        });
                                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
            });

            // INVISIBLE keeps the badge's space, so rows line up whether or not the entry is
            // self-verified.
            if (items.get(position).IsSelfVerified)
                myHolder.verifyBadge.setVisibility(View.VISIBLE);
            else
                myHolder.verifyBadge.setVisibility(View.INVISIBLE);

            // Connect button: it is hidden for non-senders. For senders, it hides when the entry's
            // own LoginId appears in SenderLoginId, or in ReceiverLoginId when there is no sender
            // list. It shows when neither list is present.
            if (items.get(position).IsSender) {
                if (items.get(position).SenderLoginId != null && !items.get(position).SenderLoginId.isEmpty() && !items.get(position).SenderLoginId.equals("null")) {
                    // Only whole numbers match. With SenderLoginId "12,34" and LoginId 34, the
                    // button is hidden; with LoginId 2 it shows.
                    if (Config.containsLoginId(items.get(position).SenderLoginId, items.get(position).LoginId)) {
                        myHolder.prefTransporterButton.setVisibility(View.GONE);
                    } else {
                        myHolder.prefTransporterButton.setVisibility(View.VISIBLE);
                    }
                } else if (items.get(position).ReceiverLoginId != null && !items.get(position).ReceiverLoginId.isEmpty() && !items.get(position).ReceiverLoginId.equals("null")) {
                    if (Config.containsLoginId(items.get(position).ReceiverLoginId, items.get(position).LoginId)) {
                        myHolder.prefTransporterButton.setVisibility(View.GONE);
                    } else {
                        myHolder.prefTransporterButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    myHolder.prefTransporterButton.setVisibility(View.VISIBLE);
                }
            } else {
                myHolder.prefTransporterButton.setVisibility(View.GONE);
            }

            // Offline, the retry dialog calls AddNearFeightPrefTransporterMethod after OK, without
            // checking the connection again.
            myHolder.prefTransporterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        AddNearFeightPrefTransporterMethod();
                    } else {
                        final Dialog dialog;
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                AddNearFeightPrefTransporterMethod();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Posts the entry's login id, taken from loginIds at this row's position, to the
                // AddNearFeightPrefTransporter endpoint. It relies on loginIds staying in the same
                // order as directoryItems.
                private void AddNearFeightPrefTransporterMethod() {

                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    String LoginId, DeviceId, URL, LoadLoginId;
                    LoginId = Config.prefManager.getLoginId();
                    DeviceId = Config.prefManager.getLastLoginTime();
                    URL = ConfigForAPIURL.AddNearFeightPrefTransporter;
                    // The position is the one captured at bind time, so it points at the same
                    // entry only while the lists have not been cleared or reordered since.
                    LoadLoginId = loginIds.get(position);

                    RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                    JsonObject jsonObject = requestResponseDataUtil.addNearFeightPrefTransporter(LoginId, DeviceId, Config.prefManager.getLoginId(), LoadLoginId);
                    ApiClient.getApiClient().create(CallApiInterface.class)
                            .SendRequestJsonWithBody(URL, jsonObject)
                            .enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Dialog dialog;
                                    dialog = new Dialog(activity);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
                                    header.setText(activity.getString(R.string.error));
                                    dialog_info.setText(activity.getString(R.string.error_msg));
                                    Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The retry dialog closes first, and then the request
                                            // is sent again.
                                            AddNearFeightPrefTransporterMethod();
                                        }
                                    });
                                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.finishAffinity();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }

                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    JsonObject jsonObject = response.body();

                                    if (response.code() == 200) {
                                        try {
                                            JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                            if (object.getBoolean("IsValid")) {
                                                if (!object.getBoolean("IsAuthorisedOwner")) {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                } else {
                                                    if (object.getBoolean("IsAuthorisedUser")) {
                                                        // A server message containing "success" hides the
                                                        // button on this holder; the message is shown as a
                                                        // toast either way.
                                                        if (object.getString("Message").contains("success")) {
                                                            myHolder.prefTransporterButton.setVisibility(View.GONE);
                                                        }
                                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Bad status: OK sends the request again and Cancel
                                        // finishes the task.
                                        Dialog dialog;
                                        dialog = new Dialog(activity);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                        TextView header = dialog.findViewById(R.id.header);
                                        header.setText(response.message() + " - " + response.code());
                                        dialog_info.setText(activity.getString(R.string.error_msg));
                                        Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                AddNearFeightPrefTransporterMethod();
                                            }
                                        });
                                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
            });
            // The button sends a connection request (NearByConnectRequestClickListener).
            myHolder.prefTransporterButton.setOnClickListener(new NearByConnectRequestClickListener(this, position, myHolder));
        }

        /**
         * There is a single view type. Every row is inflated from near_by_customer_show_directory
         * without attaching, because RecyclerView attaches item views itself.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.near_by_customer_show_directory, parent, false);
            return new NearByCustomerFragment.DirectoryAdapter.MyHolder(view);
        }

        /**
         * Looks up the row's views once per holder, so binding only sets values and listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            RoundedImageView profileImage;
            TextView companyNameView, fullNameView, addressView;
            ImageView verifyBadge;
            Button callButton, prefTransporterButton;

            public MyHolder(View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.profileImageView);
                companyNameView = itemView.findViewById(R.id.companyName);
                fullNameView = itemView.findViewById(R.id.fullName);
                addressView = itemView.findViewById(R.id.fullAddress);
                callButton = itemView.findViewById(R.id.btnCallNow);
                Button detailsButton = itemView.findViewById(R.id.btnViewDetail);
                Button smsButton = itemView.findViewById(R.id.btnSendSMS);
                prefTransporterButton = itemView.findViewById(R.id.btnPrefTransporter);
                verifyBadge = itemView.findViewById(R.id.imgVerify);
                RelativeLayout cardlayout = itemView.findViewById(R.id.card);
            }
        }
    }
}
