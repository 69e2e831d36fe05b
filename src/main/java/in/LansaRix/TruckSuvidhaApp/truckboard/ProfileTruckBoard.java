/*
 * Shows the logged-in user's own truck posts as a paged list, with a filter dialog, a KYC warning
 * banner and per-post share, details and edit actions. onCreateView wires the list, swipe refresh,
 * scroll paging and the filter button, and starts the KYC check; onResume, onRefresh and the
 * filter dialog clear the list and call GetTruckBoardData, which posts the filter values held in
 * this fragment's fields and appends each parsed post to boardItems. The filter dialog writes
 * those same fields: source city id into currentPage, destinationCityId, truck type id into
 * pageIndex, selectedStatusIndex and DateText. Paging moves listOffset in steps of 10, and
 * dataLoaded allows only one page request until its reply is parsed.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import in.LansaRix.TruckSuvidhaApp.Activities.EditTruckPost;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Lists the truck posts of the logged-in user.
public class ProfileTruckBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scratch values that the scroll listener rewrites on every event: the first visible position,
     * the adapter's total item count, and (pendingRequestCount) the number of row views currently
     * attached to the RecyclerView.
     */
    int lastScrollOffset;
    int loadedItemCount;
    int pendingRequestCount;
    private RecyclerView mRVList;
    /**
     * A new adapter is created and set for every parsed post. onRefresh, onResume and the filter
     * buttons call notifyDataSetChanged on it only when boardItems is non-empty, and by then at
     * least one post has been parsed, so the field is set.
     */
    private in.LansaRix.TruckSuvidhaApp.truckboard.ProfileTruckBoard.ProfileTruckBoardAdapter mAdapter;

    /**
     * The adapter is given this same list object, so clear() here also empties what the adapter
     * shows. Pages are appended to it, so each fresh load must clear it first.
     */
    List<LoadClassItem> boardItems = new ArrayList<>();

    TextView countText;
    TextView kycWarningView;

    FloatingActionButton addButton;

    TextView emptyStateView;

    LinearLayout containerLayout;

    SwipeRefreshLayout swipeRefresh;

    ProgressBar progressBar;

    ProgressDialog progressDialog;

    LinearLayoutManager layoutManager;

    /**
     * Static so that the static DatePickerFragment can write the chosen date into it. The filter
     * dialog assigns it each time its onCreate runs.
     */
    public static EditText date;
    /**
     * Holds the truck type id picked in the filter spinner, or 0 for no truck type filter. It is
     * sent in the list request and used to restore the spinner selection.
     */
    int pageIndex = 0;
    View rootView;
    /**
     * Holds the source city id from the filter, or 0 when no source city is set. It is sent as the
     * first filter argument of the list request.
     */
    int currentPage = 0;
    /**
     * Destination city id from the filter, 0 meaning no destination filter.
     */
    int destinationCityId = 0;
    /**
     * False until a page reply has been fully parsed. The scroll listener clears it before asking
     * for the next page, so fast scrolling cannot send a second request for the same page.
     */
    boolean dataLoaded = false;
    /**
     * Looked up by name through indexOf, so if a city name appears twice, the first matching id
     * wins.
     */
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();

    /**
     * Position of the status spinner at the last apply. It is sent as a string and used to preset
     * the spinner when the dialog is built again.
     */
    int selectedStatusIndex = 0;
    /**
     * Row offset of the page to request. It is reset to 0 on every fresh load and grows by 10 per
     * scroll page, so after two scroll loads it is 20.
     */
    int listOffset = 0;
    Spinner truckTypeSpinner, statusSpinner;
    Activity activity = null;
    /**
     * Replaced with a new dialog on each button tap, so its onCreate runs again and refills the
     * views from the saved filter fields.
     */
    LoadBoardFilter filterDialog;
    MaterialAutoCompleteTextView sourceCityInput, destinationCityInput;
    Button applyButton, clearButton;
    /**
     * fromCityNames holds the truck type names shown in the spinner, and toCityNames holds their
     * ids as strings at the same positions. Position 0 of each is the placeholder pair.
     */
    ArrayList<String> fromCityNames = new ArrayList<>();
    ArrayList<String> toCityNames = new ArrayList<>();
    /**
     * Text of the date field captured when the filter is applied.
     */
    String fromCityFilter;
    /**
     * City texts captured on apply. When the dialog is opened again, they are written back into
     * its inputs.
     */
    String savedSourceCity, savedDestinationCity;

    /**
     * Date filter sent with the list request. onDateSet fills it as month, day and year separated
     * by spaces, with the month 1-based. The clear button sets it back to empty.
     */
    public static String DateText = "";

    static {
        // Runs once, when the class is first loaded. If the library cannot be found, the class
        // fails to initialise with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        rootView = inflater.inflate(R.layout.profile_truck_board, container, false);
        // Cached because the network callbacks and adapter listeners use it long after this method
        // returns.
        activity = getActivity();
        activity.setTitle(R.string.my_truck_board);
        // The shared PrefManager is created lazily, because every request builder below reads the
        // login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        // The filter dialog's city fields suggest from these lists.
        jsonCityData();

        kycWarningView = rootView.findViewById(R.id.kyc_link);
        countText = rootView.findViewById(R.id.count);
        emptyStateView = rootView.findViewById(R.id.empty_view);
        containerLayout = rootView.findViewById(R.id.resultsContainer);
        mRVList = rootView.findViewById(R.id.recyclerView);
        // Kept in a field because the scroll listener reads item counts and the first visible
        // position from it.
        layoutManager = new LinearLayoutManager(activity);
        mRVList.setLayoutManager(layoutManager);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        // A pull-down gesture calls onRefresh on this fragment.
        swipeRefresh.setOnRefreshListener(this);

        // The floating button opens the filter dialog.
        addButton = rootView.findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's onCreate runs when show() is first called on the new instance, and
                // that is where its views and listeners are bound.
                filterDialog = new LoadBoardFilter(activity);
                filterDialog.show();
            }
        });

        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 in the check below limits paging to downward scrolls, so scrolling back
                // up never triggers a request.
                pendingRequestCount = mRVList.getChildCount();
                loadedItemCount = layoutManager.getItemCount();
                lastScrollOffset = layoutManager.findFirstVisibleItemPosition();
                // Once the last row is on screen after a full page of 10, the next page is asked
                // for. dataLoaded allows one request per parsed reply.
                if (dy > 0 && dataLoaded && loadedItemCount == listOffset + 10
                        && loadedItemCount - pendingRequestCount <= lastScrollOffset) {
                    // Example: with listOffset 0, 10 loaded items, 6 attached rows and first
                    // visible position 4, 10 equals 0+10 and 10-6=4 is at most 4, so listOffset
                    // becomes 10. A page with fewer than 10 rows leaves the count short of the
                    // next multiple of 10, and paging stops there.
                    dataLoaded = false;
                    listOffset = listOffset + 10;
                    GetTruckBoardData();
                }
            }
        });

        // The list itself is loaded in onResume.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            // When offline, the KYC check is skipped here with no retry dialog; the list load in
            // onResume shows its own offline dialog.
            bindCheckKYCComplete();
        }
        return rootView;
    }

    /**
     * Fills cityNames and cityIds, index-aligned, from the city list bundled with the app
     * (res/raw/cities.json: [{"Id": 1, "Name": "Mumbai"}, ...]).
     */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames, cityIds);
    }

    private void GetTruckBoardData() {
        // The swipe spinner is stopped at once because the modal progress dialog takes over as the
        // busy indicator.
        swipeRefresh.setRefreshing(false);
        // Not cancelable, so the user cannot interact until a reply or failure dismisses it. The
        // field is overwritten on each call.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Both ids come from the same preference, so the server is asked for the logged-in user's
        // own posts.
        String LoginId = Config.prefManager.getLoginId();
        String ProfileLoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
        // Arguments in order: login ids, last login time, source city id, destination city id,
        // truck type id, date text, null, status index, offset and page size. The page size 10
        // must match the +10 step and the listOffset + 10 check in the scroll listener.
        JsonObject req_jsonObject = responseDataUtil.truckPostsByLoginId(LoginId, ProfileLoginId, LastLoginTime, Integer.toString(currentPage), Integer.toString(destinationCityId), Integer.toString(pageIndex), DateText, null, String.valueOf(selectedStatusIndex), listOffset, 10);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        // The call runs asynchronously, and its callbacks touch views directly.
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckPostsByLoginId, req_jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On a network failure, a modal dialog offers a retry of the same request with the
                // same offset and filters. Cancel calls finishAffinity, which closes this activity
                // and the ones below it in the task.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                tv_msg.setText(activity.getString(R.string.error_msg));
                Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry goes back through this method, so it shows a fresh progress
                        // dialog and repeats the same request.
                        GetTruckBoardData();
                        dialog.dismiss();
                    }
                });
                Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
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
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The body is only used inside the 200 branch.
                JsonObject re_jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        // Any missing key in the decrypted reply throws a JSONException, which is
                        // only logged. dataLoaded then stays false and scroll paging stops until
                        // the next fresh load.
                        JSONObject reader = responseDataUtil.decryptResponse(re_jsonObject);
                        // Three nested flags: IsValid false shows the server message;
                        // IsAuthorisedOwner false logs out and closes the task; IsAuthorisedUser
                        // false shows the message and keeps the list.
                        if (reader.getBoolean("IsValid")) {
                            if (reader.getBoolean("IsAuthorisedOwner")) {
                                if (reader.getBoolean("IsAuthorisedUser")) {
                                    int TotalCount = reader.getInt("TotalCount");
                                    // TotalCount is the server's total across all pages, shown as
                                    // for example "(23)". At zero, the results container is hidden
                                    // and the empty view is shown, while the count text keeps
                                    // whatever it showed before.
                                    if (TotalCount != 0) {
                                        countText.setText("(" + String.valueOf(TotalCount) + ")");
                                        containerLayout.setVisibility(View.VISIBLE);
                                        emptyStateView.setVisibility(View.GONE);
                                    } else {
                                        containerLayout.setVisibility(View.GONE);
                                        emptyStateView.setVisibility(View.VISIBLE);
                                    }
                                    // The posts arrive as a JSON array encoded in a string, so the
                                    // string is parsed a second time.
                                    String eResponse = reader.getString("TruckPost");
                                    JSONArray responseObject = new JSONArray(eResponse);
                                    for (int i = 0; i < responseObject.length(); i++) {
                                        JSONObject jsonObjBoards = responseObject.getJSONObject(i);
                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        // Each getter throws if its key is missing. The rest of
                                        // the page is then abandoned, while posts added before it
                                        // stay in the list.
                                        loadClassItem.PostingId = jsonObjBoards.getInt("Id");
                                        loadClassItem.SourceCity = jsonObjBoards.getString("FromCity");
                                        loadClassItem.FromCityId = jsonObjBoards.getString("FromCityId");
                                        loadClassItem.DestinationCity = jsonObjBoards.getString("DestinationNames");
                                        loadClassItem.ToCityId = jsonObjBoards.getString("ToCityId");
                                        loadClassItem.ScheduleDate = jsonObjBoards.getString("ScheduledDate");
                                        loadClassItem.TruckType = jsonObjBoards.getString("TruckType");
                                        loadClassItem.TruckTypeId = jsonObjBoards.getString("TruckTypeId");
                                        loadClassItem.VehicleNumber = jsonObjBoards.getString("VehicleNumber");
                                        loadClassItem.Weight = jsonObjBoards.getString("WeightValue");
                                        loadClassItem.WeightId = jsonObjBoards.getString("WeightId");
                                        loadClassItem.Distance = jsonObjBoards.getString("Distance");
                                        loadClassItem.ContactNo = jsonObjBoards.getString("ContactNumber");
                                        loadClassItem.ContactName = jsonObjBoards.getString("ContactName");
                                        loadClassItem.LoginId = jsonObjBoards.getInt("LoginId");
                                        loadClassItem.Status = jsonObjBoards.getInt("Status");

                                        // Posts are appended, so pages build up in boardItems;
                                        // every fresh-load path clears it first.
                                        boardItems.add(loadClassItem);
                                        // Because the adapter shares boardItems, the adapter set
                                        // for the last post covers the whole list.
                                        mAdapter = new ProfileTruckBoard.ProfileTruckBoardAdapter(activity, boardItems);
                                        mRVList.setAdapter(mAdapter);
                                        mRVList.setLayoutManager(layoutManager);
                                    }

                                    // Set only after the whole page has parsed, so the scroll
                                    // listener may ask for the next page.
                                    dataLoaded = true;
                                    // Brings the last row of the previous page back into view
                                    // after appending, for example position 9 after the page at
                                    // offset 10 arrives.
                                    mRVList.scrollToPosition(listOffset - 1);

                                } else {
                                    // The user is valid but not authorised for this list; only the
                                    // message is shown.
                                    Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised owner is logged out before the message, and then
                                // every activity in the task is closed.
                                Config.logout(activity);
                                Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // An invalid request shows the server message without logging out.
                            Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A non-200 reply gets the same retry or close dialog. Its header shows the
                    // HTTP message and code, for example "Not Found - 404".
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    tv_msg.setText(activity.getString(R.string.error_msg));

                    Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GetTruckBoardData();
                            dialog.dismiss();
                        }
                    });
                    Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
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
     * Asks the server whether the logged-in user's KYC is verified and shows or hides
     * kycWarningView from the answer. It has its own retry and close dialogs that call this method
     * again.
     */
    private void bindCheckKYCComplete() {

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Builds the body from the stored login id and last login time only.
        JsonObject req_jsonObject = requestResponseDataUtil.isKYCVerified(LoginId, LastLoginTime);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, req_jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject re_jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject reader = requestResponseDataUtil.decryptResponse(re_jsonObject);
                        if (reader.getBoolean("IsValid")) {
                            if (reader.getBoolean("IsAuthorisedUser")) {
                                // An unverified user sees the warning unless the member role is 8;
                                // a verified user never does.
                                if (!reader.getBoolean("IsVerified")) {
                                    // Role 8 never sees the KYC warning
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycWarningView.setVisibility(View.VISIBLE);
                                    } else {
                                        kycWarningView.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycWarningView.setVisibility(View.GONE);
                                }
                            } else {
                                // IsAuthorisedUser false here logs out and closes the task, unlike
                                // the list request, where it only shows a toast.
                                Config.logout(activity);
                                Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Non-200 reply: the header shows the HTTP message and code, OK repeats the
                    // KYC check, and Cancel closes the task.
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    tv_msg.setText(activity.getString(R.string.error_msg));
                    Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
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
                // Network failure: the same dialog with the generic error header, OK repeats the
                // check.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                tv_msg.setText(activity.getString(R.string.error_msg));
                Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Uses the platform fragment manager because DatePickerFragment extends
     * android.app.DialogFragment, not the androidx one.
     */
    private void setDate() {
        DatePickerFragment docDateFragment = new DatePickerFragment();
        docDateFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    @Override
    public void onRefresh() {

        // A full reload from offset 0. The clear is skipped when the list is empty.
        if (boardItems.size() != 0) {
            listOffset = 0;
            boardItems.clear();
            // Dropping the recycled row views stops old rows from being reused with stale content.
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();

        }

        // The connectivity check comes from Config and decides between loading and showing the
        // offline dialog.
        boolean Status = Config.checkInternetConnectionAndInternetAccess(activity);

        if (Status)
        {
            GetTruckBoardData();
        }
        else
        {
            // The offline dialog only offers OK, which dismisses it and calls GetTruckBoardData
            // without checking the connection again; the cancel button is hidden.
            final Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info=(TextView)dialog.findViewById(R.id.dialog_info);
            TextView header=(TextView)dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button ok=(Button)dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    GetTruckBoardData();
                }
            });

            Button cancel=(Button)dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    @Override
    public void onResume() {

        // Same reset as onRefresh, so every return to this screen, for example from the edit or
        // details screen, reloads the list from offset 0 with the current filters. This is also
        // where the first load happens after onCreateView.
        if (boardItems.size() != 0) {
            listOffset = 0;
            boardItems.clear();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();

        }


        boolean Status = Config.checkInternetConnectionAndInternetAccess(activity);

        if (Status)
        {
            GetTruckBoardData();
        }
        else
        {
            final Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info=(TextView)dialog.findViewById(R.id.dialog_info);
            TextView header=(TextView)dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button ok=(Button)dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    GetTruckBoardData();
                }
            });

            Button cancel=(Button)dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        // The superclass call comes after the reload has been started.
        super.onResume();
    }


    /**
     * Binds each post to a card row and handles the per-row buttons. It reads the shared
     * boardItems by position in each click listener, so a listener sees the list as it is when the
     * click happens.
     */
    private class ProfileTruckBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        LayoutInflater inflater;
        /**
         * This field hides the fragment's boardItems; the constructor replaces the empty list with
         * the list it is given.
         */
        List<LoadClassItem> boardItems = Collections.emptyList();
        private final Context context;

        public ProfileTruckBoardAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            boardItems = data;
            inflater = LayoutInflater.from(context);
        }

        // Shares the message through the given app package
        private void SharingToSocialMedia(String type, String message)
        {
            // Sends plain text to one app: setPackage limits the chooser to that package, and
            // NEW_TASK lets the start run from the activity context.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A board link built from the configured server path is added after the message.
            share.putExtra(Intent.EXTRA_TEXT, message+" Link! "+ConfigForAPIURL.serverPath+"TruckBoard.aspx");
            share.setPackage(type);
            activity.startActivity(Intent.createChooser(share,"Share with"));
        }


        private  boolean checkAppInstall(String uri)
        {
            // getPackageInfo throws NameNotFoundException when the package is absent, so the catch
            // maps that to false.
            PackageManager pm = activity.getPackageManager();

            try
            {
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                return true;
            }
            catch (PackageManager.NameNotFoundException ignored)
            {

            }

            return false;
        }

        @Override
        public int getItemCount() {
            return boardItems.size();
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position)
        {
            // The cast holds because onCreateViewHolder only ever creates MyHolder.
            MyHolder holder=(MyHolder)vh;

            // Only posts with status 0 or 3 can be edited
            if((this.boardItems.get(position).Status ==3 ) || (this.boardItems.get(position).Status==0) )
            {
                // shareLayout is hidden in both branches, so only the edit button's visibility
                // depends on the status.
                holder.shareLayout.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.shareLayout.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            }

            holder.sourceCityText.setText(this.boardItems.get(position).SourceCity);
            holder.destinationCityText.setText(this.boardItems.get(position).DestinationCity);
            // The schedule date arrives as yyyy-MM-dd followed by a T00:00:00 time part. The time
            // part is removed, and the remaining date is parsed and shown as "dd MMM yyyy".
            String datefor =this.boardItems.get(position).ScheduleDate;
            String dateBefore=datefor.replace("T00:00:00", "");

            Date d = null;
            // No locale is passed, so both formats use the device default locale; the month
            // abbreviation follows that locale.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            try {
                d = curFormater.parse(dateBefore);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
            String datetime = postFormater.format(d);

            holder.scheduleDateText.setText((datetime));
            holder.truckTypeText.setText(this.boardItems.get(position).TruckType);
            holder.weightText.setText(this.boardItems.get(position).Weight);

            String Mobile = this.boardItems.get(position).ContactNo;
            String loginId=Integer.toString(this.boardItems.get(position).LoginId);


            // Opens the details screen with the login id and post id as strings, the date without
            // its time part, and the status as an int.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(activity, ProfileTruckBoardDetails.class);
                    i.putExtra("LoginId", Integer.toString(boardItems.get(position).LoginId));
                    i.putExtra("TruckPostId",Integer.toString(boardItems.get(position).PostingId));
                    i.putExtra("SourceCity", boardItems.get(position).SourceCity);
                    i.putExtra("DestinationCity", boardItems.get(position).DestinationCity);
                    i.putExtra("TruckType", boardItems.get(position).TruckType);
                    i.putExtra("Weight", boardItems.get(position).Weight);
                    i.putExtra("Distance", boardItems.get(position).Distance);
                    String datefor =boardItems.get(position).ScheduleDate;
                    String dateBefore=datefor.replace("T00:00:00", "");
                    i.putExtra("ScheduleDate", dateBefore);
                    i.putExtra("Status", boardItems.get(position).Status);

                    activity.startActivity(i);
                }
            });

            // Each of the four share rows builds the same "Truck Available From ... to ... weight
            // ..." text and differs only in the target package.
            holder.facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.facebook.katana";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    // When the target app is missing, a toast asks the user to install it first
                    // instead of opening the chooser.
                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }

                }
            });

            holder.whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.whatsapp";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }


                }
            });

            holder.twitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.twitter.android";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }

                }
            });

            holder.linkedInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.linkedin.android";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }

                }
            });

            // The edit screen gets the post id as an int (the details screen gets a string), the
            // city and type ids as strings, and the schedule date with its time part kept.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, EditTruckPost.class);
                    i.putExtra("TruckPostId",boardItems.get(position).PostingId);
                    i.putExtra("FromCity",boardItems.get(position).SourceCity);
                    i.putExtra("FromCityId",boardItems.get(position).FromCityId);
                    i.putExtra("ToCity",boardItems.get(position).DestinationCity);
                    i.putExtra("ToCityId",boardItems.get(position).ToCityId);
                    i.putExtra("ContactName",boardItems.get(position).ContactName);
                    i.putExtra("ScheduleDate",boardItems.get(position).ScheduleDate);
                    i.putExtra("ContactNo",boardItems.get(position).ContactNo);
                    i.putExtra("TruckTypeId",boardItems.get(position).TruckTypeId);
                    i.putExtra("WeightId",boardItems.get(position).WeightId);
                    i.putExtra("VehicleNo",boardItems.get(position).VehicleNumber);

                    activity.startActivity(i);
                }
            });
            // Opens the system share chooser without a package limit, using a fixed message built
            // from the route and truck type.
            holder.shareMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = boardItems.get(position).SourceCity
                            + " To " + boardItems.get(position).DestinationCity
                            + " " + boardItems.get(position).TruckType
                            + " hazir contact at Visit freight-portal.example or call 5550100100 for details.";

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    // startActivity here resolves to the enclosing fragment's method, because the
                    // adapter is a non-static inner class.
                    startActivity(Intent.createChooser(share, "Share via"));
                }
            });
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every row uses the same layout, so viewType is not read.
            View v = LayoutInflater.from(context).inflate(R.layout.show_profile_truck_board_open, parent, false);
            return new MyHolder(v);
        }

        /**
         * Caches the row's views once per holder, so binding does not search the layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder
        {
            TextView sourceCityText,destinationCityText,scheduleDateText,truckTypeText,weightText;
            RelativeLayout card  ;
            TableLayout shareLayout;
            LinearLayout facebookLayout,whatsappLayout,twitterLayout,linkedInLayout;
            Button editButton;
            ImageView shareMessageButton;
            public MyHolder(View itemView)
            {
                super(itemView);
                sourceCityText=(TextView)itemView.findViewById(R.id.tbsourceCity);
                destinationCityText=(TextView)itemView.findViewById(R.id.tbdestinationCity);
                scheduleDateText=(TextView)itemView.findViewById(R.id.tbscheduleDate);
                truckTypeText=(TextView)itemView.findViewById(R.id.tbTruckType);
                weightText=(TextView)itemView.findViewById(R.id.tbweight);
                card = (RelativeLayout)itemView.findViewById(R.id.card);
                shareLayout = (TableLayout)itemView.findViewById(R.id.shareLayout);
                ProgressBar bar=(ProgressBar)itemView.findViewById(R.id.progress_bar);
                facebookLayout  = (LinearLayout)itemView.findViewById(R.id.facebook);
                whatsappLayout = (LinearLayout)itemView.findViewById(R.id.whatsapp);
                twitterLayout  = (LinearLayout)itemView.findViewById(R.id.twitter);
                linkedInLayout= (LinearLayout)itemView.findViewById(R.id.linkedIn);
                editButton=(Button)itemView.findViewById(R.id.editLoadPost);
                shareMessageButton = (ImageView)itemView.findViewById(R.id.share_message);
            }
        }
    }


    /**
     * Static so that the framework can recreate it. It reaches the filter through the static date
     * and DateText fields.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog =  new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker picker = dialog.getDatePicker();
            // The latest pick is today plus 7 days; no minimum is set, so past dates can be
            // picked.
            c.add(Calendar.DAY_OF_MONTH, 7);
            picker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            // DateText is read between the two setText calls, so the request gets the
            // space-separated form while the field shows month/day/year with slashes. The month is
            // shifted from the picker's 0-based value.
            date.setText((month + 1) + " " + day + " " + year);
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + day + "/" + year);
        }
    }

    // Dialog for filtering the truck board by city, truck type, status and date.
    private class LoadBoardFilter extends Dialog {
        public LoadBoardFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Runs when the dialog is first shown. It binds its views to the fragment's filter
            // fields and fills them from the last applied values.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.profile_truck_board_filter);
            // Stores the dialog's own progress bar in the fragment field.
            progressBar = findViewById(R.id.progress_bar);

            sourceCityInput = findViewById(R.id.sourceCity);
            // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions start
            // after one typed character.
            sourceCityInput.setThreshold(0);
            // One adapter over cityNames serves both city inputs.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_expandable_list_item_1, cityNames);
            sourceCityInput.setAdapter(adapter);
            sourceCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a suggestion maps its name back to an id through cityNames.
                    // attemptLoadPost later recomputes the id from the typed text anyway.
                    currentPage = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });

            destinationCityInput = findViewById(R.id.destinationCity);
            destinationCityInput.setThreshold(0);
            destinationCityInput.setAdapter(adapter);
            destinationCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    destinationCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });

            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);

            statusSpinner = findViewById(R.id.statusSpinner);
            // Restores the last applied status position; the spinner's entries are not set in this
            // code.
            statusSpinner.setSelection(selectedStatusIndex);

            date = findViewById(R.id.date);
            // Opens the date picker when the finger lifts. Returning false lets the EditText still
            // handle the touch.
            date.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }

            });

            // Restores the source city text only when it is non-empty and not the literal "null".
            if(savedSourceCity != null && !savedSourceCity.isEmpty() && !(savedSourceCity.equals("null")) &&
                    !(savedSourceCity.equals(""))){
                sourceCityInput.setText(savedSourceCity);
            }

            if(savedDestinationCity != null && !savedDestinationCity.isEmpty() && !(savedDestinationCity.equals("null")) && !(savedDestinationCity.equals(""))){
                destinationCityInput.setText(savedDestinationCity);
            }

            // The field is refilled from fromCityFilter, the date text captured at the last apply,
            // and only when a date filter is set.
            if(DateText != null && !DateText.isEmpty() && !(DateText.equals("null")) && !(DateText.equals(""))){
                date.setText(fromCityFilter);
            }

            applyButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);
            // Apply records the typed cities, the status position and the date text, resets to
            // offset 0, clears the list, then validates and loads.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listOffset = 0;
                    savedSourceCity = sourceCityInput.getText().toString();
                    savedDestinationCity = destinationCityInput.getText().toString();
                    selectedStatusIndex = statusSpinner.getSelectedItemPosition();
                    fromCityFilter = date.getText().toString();
                    if(boardItems.size() != 0){
                        boardItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // The ids are resolved and validated in attemptLoadPost; the dialog only
                    // closes there when validation passes.
                    attemptLoadPost();
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear resets every filter field to 0 or empty and reloads at once, even when
                    // nothing was set.
                    sourceCityInput.setText("");
                    destinationCityInput.setText("");
                    currentPage = 0;
                    destinationCityId = 0;
                    pageIndex = 0;
                    selectedStatusIndex = 0;
                    DateText = "";
                    date.setText("");
                    listOffset = 0;
                    savedSourceCity = "";
                    savedDestinationCity = "";
                    // Selecting the placeholder fires the spinner listener, which keeps pageIndex
                    // at 0.
                    truckTypeSpinner.setSelection(0);
                    DateText = "";
                    if(boardItems.size() != 0){
                        boardItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if(Config.checkInternetConnectionAndInternetAccess(activity)){
                        GetTruckBoardData();
                    }
                    else{
                        Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView heading = dialog.findViewById(R.id.header);
                        heading.setText("Internet Error!");
                        txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                GetTruckBoardData();
                            }
                        });
                        Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialogCancelButton.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    // Dismissed whether the load started or the offline dialog is showing.
                    dismiss();
                }
            });

            // Truck types are fetched again each time the dialog is created, and the spinner is
            // filled when the reply arrives.
            if(Config.checkInternetConnectionAndInternetAccess(activity)){
                BindTruckTypeData();
            }
            else{
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView heading = dialog.findViewById(R.id.header);
                heading.setText("Internet Error!");
                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BindTruckTypeData();
                    }
                });
                Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancelButton.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            // Maps a spinner position to the id at the same index in toCityNames.
            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(position > 0){
                        // Position 0 is the "Select Truck Type" placeholder. Choosing it resets
                        // pageIndex to 0.
                        pageIndex = Integer.parseInt(toCityNames.get(position));
                    } else {
                        // The placeholder position clears the truck type filter.
                        pageIndex = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * Puts the names in the spinner and reselects the saved type by finding its id string.
         * Example: pageIndex 4 with ids ["0","2","4"] gives index 2.
         */
        private void setTruckTypeSpinner(){
            ArrayAdapter<String> dataAdapterFrom = new ArrayAdapter<>(activity, R.layout.custom_spinner, fromCityNames);
            truckTypeSpinner.setAdapter(dataAdapterFrom);

            if(pageIndex != 0){
                int indexOfId = toCityNames.indexOf(String.valueOf(pageIndex));
                truckTypeSpinner.setSelection(indexOfId);
            }
        }

        /**
         * Fetches the truck type list and fills the spinner from it, with the same retry or close
         * dialogs as the list request.
         */
        private void BindTruckTypeData(){
            RequestResponseDataUtil postObj = new RequestResponseDataUtil();
            // Only the login id and last login time are sent.
            JsonObject object = postObj.bindTruckType(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime());
            CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, object);
            call.enqueue(new Callback<JsonObject>(){
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView heading = dialog.findViewById(R.id.header);
                    heading.setText(activity.getString(R.string.error));
                    txt.setText(activity.getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setOnClickListener(new View.OnClickListener() {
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
                    JsonObject resp = response.body();
                    int code = response.code();
                    if (code == 200) {
                        try {
                            RequestResponseDataUtil obj = new RequestResponseDataUtil();
                            JSONObject finalResp = obj.decryptResponse(resp);
                            if (finalResp.getBoolean("IsValid")) {
                                if (finalResp.getBoolean("IsAuthorisedUser")) {
                                    // Both lists are rebuilt rather than appended, with the
                                    // placeholder name and "0" at index 0, so spinner positions
                                    // line up with ids.
                                    fromCityNames = new ArrayList<>();
                                    toCityNames = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(finalResp.getString("Result"));
                                    fromCityNames.add("Select Truck Type");
                                    toCityNames.add("0");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                                        String name = jsonobject.getString("Name");
                                        String id = jsonobject.getString("Id");
                                        fromCityNames.add(name);
                                        toCityNames.add(id);
                                    }
                                    // Called only after both lists are complete, so setSelection
                                    // finds the saved id.
                                    setTruckTypeSpinner();
                                } else {
                                    // An unauthorised user is logged out and the whole task
                                    // closed.
                                    Config.logout(activity);
                                    Toast.makeText(activity, finalResp.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                // An invalid reply only shows the server message, and the spinner
                                // keeps its previous adapter.
                                Toast.makeText(activity, finalResp.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-200 reply: the header shows the HTTP message and code, OK fetches
                        // the truck types again, and Cancel closes the task.
                        Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView heading = dialog.findViewById(R.id.header);
                        heading.setText(response.message() + " - " + response.code());
                        txt.setText(activity.getString(R.string.error_msg));
                        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindTruckTypeData();
                                dialog.dismiss();
                            }
                        });
                        Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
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
         * Turns the typed city names into ids with Config.cityId. A non-empty name whose id comes
         * back as 0 is treated as unknown and flagged, while an empty name means no filter for
         * that city.
         */
        private void attemptLoadPost() {
            // Reset errors.
            sourceCityInput.setError(null);
            destinationCityInput.setError(null);
            // Both ids are recomputed from the typed text, which replaces any id set by picking a
            // suggestion.
            destinationCityId = Config.cityId(cityNames, cityIds, destinationCityInput.getText().toString());
            currentPage = Config.cityId(cityNames, cityIds, sourceCityInput.getText().toString());

            boolean cancelLogin = false;
            View focusView = null;

            // Check Destination City
            if (!TextUtils.isEmpty(destinationCityInput.getText().toString()) && destinationCityId == 0) {
                // Only non-empty text that resolves to no known city gets here; an empty field
                // passes.
                destinationCityInput.setError("Destination city is required.");
                focusView = destinationCityInput;
                cancelLogin = true;
            }

            // Check Source City
            if (!TextUtils.isEmpty(sourceCityInput.getText().toString()) && currentPage == 0) {
                // Checked after the destination, so when both fail, focus goes to the source
                // field.
                sourceCityInput.setError("Source city is required.");
                focusView = sourceCityInput;
                cancelLogin = true;
            }

            if (cancelLogin) {
                // Keeps the dialog open with the error showing on the field that failed last.
                focusView.requestFocus();
            } else {

                // A valid filter loads from offset 0, which the apply handler has already set.
                if(Config.checkInternetConnectionAndInternetAccess(activity)){
                    GetTruckBoardData();
                }
                else{
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView txt = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView heading = dialog.findViewById(R.id.header);
                    heading.setText("Internet Error!");
                    txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            GetTruckBoardData();
                        }
                    });
                    Button dialogCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                // The dialog closes only after a valid filter, whether the load started or the
                // offline dialog is now showing.
                dismiss();
            }
        }
    }
}
