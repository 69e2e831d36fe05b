/*
 * Shows a paged list of part-load posts from the server, with a filter dialog, pull to refresh and
 * a notice when the user's KYC is not verified. onCreateView fills the city lists, wires the views
 * and starts two requests: the KYC check and, through onRefresh, the first page. BindPartLoadBoard
 * asks for one page of 10 rows at loadOffset. It sends the filter held in lastPosition,
 * destinationCityId and DateText, and appends the returned posts to the static loadItems that
 * LoadBoardAdapter shows. The scroll listener, the filter dialog (LoadBoardFilter with
 * DatePickerFragment) and the retry dialogs all change these shared fields before calling
 * BindPartLoadBoard again, so the fields must be set before each call.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PartLoadExpectedFright;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class PartLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Every post fetched so far, across pages, in the order the server sent them. Being static, it
     * is shared by all instances of this fragment and outlives the view. The adapter is built on
     * this same list object.
     */
    static List<LoadClassItem> loadItems = new ArrayList<>();
    /**
     * Points at the date field of the most recently created filter dialog. DatePickerFragment
     * writes into it, so the picker must only be opened after a filter dialog has set it.
     */
    public static EditText date;
    /**
     * The filter date sent with each request, as month, day and year separated by spaces. It is
     * reset to empty in onCreateView and by Clear, and empty means no date filter.
     */
    public static String DateText = "";
    SwipeRefreshLayout swipeRefresh;
    View rootView;
    TextView countText;
    TextView countText2; //shown when there are no loads
    TextView kycStatusView;
    LinearLayout containerLayout; //hidden when there are no loads
    FloatingActionButton filterFab;
    LoadBoardFilter filterDialog;
    int filterIndex;
    int filterPosition;
    boolean filterApplied;
    MaterialAutoCompleteTextView fromCityInput;
    MaterialAutoCompleteTextView destinationCityView;
    Spinner firstSpinner;
    Spinner secondSpinner;
    Button searchButton;
    Button clearButton;
    ProgressBar loadingBar;
    String sourceCityName;
    String destinationCityName;
    String scheduleDate;
    String fromCityName, sourceCityText, destinationCityText;
    int fromCityId, materialTypeId;
    int firstCount, secondCount, thirdCount, minFreight, maxFreight;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    private static LoadBoardAdapter mAdapter;
    private static RecyclerView mRVList;
    ProgressDialog progressDialog;
    LinearLayoutManager layoutManager;
    /**
     * Source-city id of the filter, with 0 meaning none. It is set from the filter's source field
     * and sent as the request's source argument.
     */
    int lastPosition = 0;
    /**
     * destinationCityId is the destination-city id of the filter, with 0 meaning none.
     */
    int pageSize, destinationCityId = 0;
    /**
     * Row offset of the page requested next. It grows by 10 per extra page and goes back to 0 on
     * refresh, search and clear.
     */
    int loadOffset = 0;
    /**
     * Set true by a response whose page held fewer rows than TotalCount. The scroll listener sets
     * it false when it asks for the next page, so scrolling keeps at most one page request
     * pending.
     */
    boolean allLoaded = false;
    Activity activity = null;

    static {
        // The native library is loaded when the class is initialized; if it cannot be found,
        // loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * The part-load board of the drawer: the KYC notice, the first page of posts (more as the
     * list is scrolled to its end), pull to refresh and the filter button.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.part_load_board, container, false);
        activity = getActivity();
        // DateText is static, so without this reset the previous screen's filter date would go
        // into the first request.
        DateText = "";
        // The city lists must be filled before any filter dialog opens, since its autocomplete
        // adapter and its id lookups read them.
        jsonCityData();
        countText = rootView.findViewById(R.id.count);
        countText2 = rootView.findViewById(R.id.empty_view);
        kycStatusView = rootView.findViewById(R.id.kyc_link);
        containerLayout = rootView.findViewById(R.id.resultsContainer);
        mRVList = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        mRVList.setLayoutManager(layoutManager);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        filterFab = rootView.findViewById(R.id.fab);
        filterFab.setOnClickListener(v -> {
            // A new dialog is built on each tap; its onCreate restores the last search's texts
            // from fields of this fragment.
            filterDialog = new LoadBoardFilter(activity);
            filterDialog.show();
        });
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With the last row of a full page on screen, the next page is asked for once.
                if (dy > 0 && allLoaded && layoutManager.getItemCount() == loadOffset + 10
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    allLoaded = false;
                    loadOffset = loadOffset + 10;
                    BindPartLoadBoard();
                }
            }
        });
        // The KYC check and the first page are independent requests sent together; each one
        // handles its own errors and retry.
        bindCheckKYCComplete();
        // The first load goes through onRefresh, so it shares the connectivity check and
        // no-connection dialog with pull to refresh.
        onRefresh();
        return rootView;
    }

    /** Fills cityNames and cityIds, index-aligned, from res/raw/cities.json. */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames, cityIds);
    }

    /**
     * Requests one page at loadOffset with the current filter and appends its posts to loadItems.
     * Callers that start over reset loadOffset and clear the list first. It is called from
     * onRefresh, the scroll listener, the filter dialog and the retry buttons.
     */
    private void BindPartLoadBoard() {
        progressDialog = new ProgressDialog(activity);
        // The non-cancelable progress dialog blocks input until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The pull-to-refresh spinner is stopped at once, because the progress dialog now shows
        // the wait.
        swipeRefresh.setRefreshing(false);
        // The login id and last login time from preferences go into the request; the reply's
        // IsAuthorisedUser tells whether they were accepted.
        String login_id = Config.prefManager.getLoginId();
        String lastlogintime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The filter's source and destination city ids ("0": none) and its date (DateText, empty:
        // none) go with loadOffset and the page size of 10. The other arguments are passed as
        // null, 0 or false.
        JsonObject encrptjson = requestResponseDataUtil.openLoadPostForPartLoad(login_id, lastlogintime, true, String.valueOf(lastPosition), String.valueOf(destinationCityId), null, null, DateText, null, 0, null, null, false, loadOffset, 10);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.OpenLoadPostsPartLoad, encrptjson).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = null;
                JSONArray array_loadBoardDetails;
                jsonObject = response.body();
                // Only a 200 reply is decrypted and read. Any other code shows the retry dialog,
                // with the HTTP message and code in its header.
                if (response.code() == 200) {
                    try {
                        JSONObject obj = null;
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // A key missing from the decrypted object makes a get call throw
                        // JSONException. That is caught below and only logged, so the list keeps
                        // what it had.
                        obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {
                            if (obj.getBoolean("IsAuthorisedUser")) {
                                // TotalCount counts all matching posts, not just this page; it is
                                // what the header shows, for example "(25)".
                                int totalRows = obj.getInt("TotalCount");
                                if (totalRows != 0) {
                                    countText.setText("(" + totalRows + ")");
                                    countText.setVisibility(View.VISIBLE); //showing text with no of open loads
                                    containerLayout.setVisibility(View.VISIBLE);
                                    countText2.setVisibility(View.GONE);
                                } else {
                                    containerLayout.setVisibility(View.GONE);
                                    countText2.setVisibility(View.VISIBLE);
                                }
                                // PartLoadPost arrives as a string that holds a JSON array, so it
                                // is read with getString and then parsed.
                                array_loadBoardDetails = new JSONArray(obj.getString("PartLoadPost"));
                                for (int i = 0; i < array_loadBoardDetails.length(); i++) {
                                    JSONObject postJson = array_loadBoardDetails.getJSONObject(i);
                                    // If a post lacks any of these keys, the loop stops at that
                                    // post through JSONException; posts already added stay in the
                                    // list.
                                    LoadClassItem post = new LoadClassItem();
                                    post.PostingId = postJson.getInt("Id");
                                    post.SourceCity = postJson.getString("FromCity");
                                    post.SourceCityPincode = postJson.getString("PinCodeFromName");
                                    post.DestinationCity = postJson.getString("DestinationNames");
                                    post.DestinationCityPincode = postJson.getString("PinCodeToName");
                                    post.ScheduleDate = postJson.getString("Date");
                                    post.MaterialType = postJson.getString("Material");
                                    post.Weight = postJson.getString("Weight");
                                    post.Distance = postJson.getString("Distance");
                                    post.LoginID = postJson.getString("LoginId");
                                    post.Freight = postJson.getString("Freight");
                                    post.Special = postJson.getString("Special");
                                    post.MaterialOtherRemark = postJson.getString("MaterialOtherRemark");
                                    // Posts are appended rather than replacing the list, so the
                                    // pages build up in order.
                                    loadItems.add(post);
                                    // The adapter is rebuilt over the shared loadItems, so it
                                    // covers every page fetched so far.
                                    mAdapter = new LoadBoardAdapter(activity, loadItems);
                                    mRVList.setAdapter(mAdapter);
                                    mRVList.setLayoutManager(layoutManager);
                                }
                                // allLoaded stays false when one page holds every post (length
                                // equal to TotalCount), so scrolling then asks for nothing more.
                                if (array_loadBoardDetails.length() < totalRows) {
                                    allLoaded = true;
                                    // Scrolls to the last row of the previous page, for example
                                    // row 9 when loadOffset is 10. This keeps the user near the
                                    // rows they were reading after the adapter was replaced.
                                    mRVList.scrollToPosition(loadOffset - 1);

                                }
                            } else {
                                //Unauthorised User error
                                Config.logout(activity);
                                // The server's message is shown after logout, then finishAffinity
                                // closes this activity and those below it in the task.
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            //  Invalid request error.
                            Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // Parse errors are only logged; nothing is shown to the user.
                        e.printStackTrace();
                    }
                } else {
                    // Other Error
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    // The header carries the HTTP reason phrase and code, for example "Not Found -
                    // 404".
                    header.setText(response.message() + " - " + response.code());
                    Body.setText(activity.getString(R.string.error_msg));
                    Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                    mRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry sends the same request again, with loadOffset and the filters
                            // unchanged.
                            BindPartLoadBoard();
                            dialog.dismiss();
                        }
                    });
                    Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both cancel paths of the dialog are turned off below, so the only
                            // ways out are Retry or closing the app's task here.
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure (no reply at all) shows the same retry dialog, with a
                // generic header instead of an HTTP code.
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                Body.setText(activity.getString(R.string.error_msg));
                Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                mRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindPartLoadBoard();
                        dialog.dismiss();
                    }
                });
                Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    /**
     * Uses the platform fragment manager because DatePickerFragment extends
     * android.app.DialogFragment, not the androidx class.
     */
    private void setDate() {
        final DialogFragment startTimePicker = new DatePickerFragment();
        startTimePicker.show(activity.getFragmentManager(), "Date Picker");

    }

    /**
     * Asks the server whether the user's KYC is verified and toggles kycStatusView. It uses the
     * same auth and error handling as BindPartLoadBoard, but its retry reruns only this check.
     */
    private void bindCheckKYCComplete() {
        String login_id = Config.prefManager.getLoginId();
        String lastlogintime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject encrptjson = requestResponseDataUtil.isKYCVerified(login_id, lastlogintime);
        // The reply only changes the notice's visibility; the list is not affected.
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, encrptjson).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = null;
                jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject obj = null;
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {

                            if (obj.getBoolean("IsAuthorisedUser")) {
                                if (obj.getBoolean("IsVerified")) {
                                    kycStatusView.setVisibility(View.GONE);
                                } else {
                                    // role 8 never sees the KYC notice
                                    if (Config.prefManager.getMemberRoleId() == 8) {
                                        kycStatusView.setVisibility(View.GONE);
                                    } else {
                                        kycStatusView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                //Unauthorised User error
                                Config.logout(activity);
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            //  Invalid request error.
                            Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other Error
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    Body.setText(activity.getString(R.string.error_msg));
                    Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                    mRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                Body.setText(activity.getString(R.string.error_msg));
                Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                mRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    /**
     * Updates the quote of the post at index Id and redraws the list. With Unitid 0 and qut
     * "1200", Quat becomes "1200 Rs/Full Truck Load", Freight becomes "1200" and Unit becomes
     * "RsPerFull Truck Load".
     */
    public void onQuotRefresh(String qut, int Unitid, int Id) {
        String unitName = null;
        int unitId = -1;

        if (Unitid == 0) {
            unitName = "Rs/Full Truck Load";
            unitId = 0;
        }



        // Only the entry with index Id matches, so an Id outside 0 to size - 1 changes nothing.
        for (int i = 0; i < loadItems.size(); i++) {
            if (i == Id) {
                loadItems.get(Id).Quat = qut + " " + unitName;
                loadItems.get(Id).Freight = qut;
                loadItems.get(Id).Unit = unitName.replace("/", "Per");
                loadItems.get(Id).unitID = unitId;
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onRefresh() {

        // The reset runs only when something is listed. loadItems only gains entries in the
        // response handler that also sets mAdapter, so an adapter exists to notify here.
        if (loadItems.size() != 0) {
            loadOffset = 0;
            loadItems.clear();
            // Clearing the recycled view pool drops cached rows that were bound to the removed
            // posts.
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // In the no-connection dialog, OK still calls BindPartLoadBoard; if the device is still
        // offline, the request ends in onFailure's retry dialog.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindPartLoadBoard();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
            final TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button cancelDialog = (Button) dialog.findViewById(R.id.dialog_ok);
            cancelDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindPartLoadBoard();
                }
            });
            Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            // Only OK is offered; the cancel button is hidden.
            dialog_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Date picker for the filter. It writes the chosen date into the static date field and into
     * DateText.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = (new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day));
            DatePicker dp = datePickerDialog.getDatePicker();
            // The picker allows dates from now up to 7 days ahead: the minimum is set first, then
            // the calendar is moved forward for the maximum.
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 7);
            dp.setMaxDate(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, -1);
            return datePickerDialog;

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            Calendar cla = Calendar.getInstance();
            cla.setTimeInMillis(0);

            // DatePicker months start at 0; month + 1 gives the calendar month shown to the user.
            cla.set(year, month + 1, dayOfMonth, 0, 0, 0);
            Date chosenDate = cla.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);

            // DateText is read while the field holds the space form, then the field switches to
            // the slash form. Picking day 5 of the third month of year Y gives DateText "3 5 Y"
            // and a field showing "3/5/Y".
            date.setText((month + 1) + " " + dayOfMonth + " " + year);
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + dayOfMonth + "/" + year);

        }
    }


    /**
     * Filter dialog. It writes its choices (city ids, field texts, DateText, loadOffset) into the
     * fragment's fields, so the next BindPartLoadBoard call sends them.
     */
    private class LoadBoardFilter extends Dialog {

        public LoadBoardFilter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.part_load_board_filter);

            loadingBar = findViewById(R.id.progress_bar);
            fromCityInput = findViewById(R.id.sourceCity);
            // AutoCompleteTextView applies a threshold of 0 as 1, so suggestions start after the
            // first character.
            fromCityInput.setThreshold(0);
            // Both city fields share one adapter over cityNames. cityNames and cityIds are
            // index-aligned, so a name's index also finds its id.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1, cityNames);
            fromCityInput.setAdapter(adapter);
            fromCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked name's index in cityNames gives its id in cityIds.
                    // attemptLoadPost works the id out again from the text, so a typed name that
                    // was not picked still counts.
                    lastPosition = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });
            destinationCityView = findViewById(R.id.destinationCity);
            destinationCityView.setThreshold(0);
            destinationCityView.setAdapter(adapter);
            destinationCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long Truck) {
                    destinationCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });
            firstSpinner = findViewById(R.id.materialTypeSpinner);
            secondSpinner = findViewById(R.id.truckTypeSpinner);
            // Sets the static date field, so DatePickerFragment writes into this dialog.
            date = findViewById(com.google.firebase.icing.R.id.date);

            // The texts saved at the last search are restored; the string "null" counts as absent.
            if (sourceCityText != null && !sourceCityText.isEmpty() && !sourceCityText.equals("null") && !sourceCityText.equals("")) {
                fromCityInput.setText(sourceCityText);
            }
            if (destinationCityText != null && !destinationCityText.isEmpty() && !destinationCityText.equals("null") && !destinationCityText.equals("")) {
                destinationCityView.setText(destinationCityText);
            }

            // fromCityName holds the date field text saved at the last search; it is restored only
            // while a date filter is set.
            if (DateText != null && !DateText.isEmpty() && !DateText.equals("null") && !DateText.equals("")) {
                date.setText(fromCityName);
            }
            date.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The picker opens on ACTION_UP. Returning false lets the EditText still
                    // handle the touch itself.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }
            });

            searchButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search saves the field texts for the next opening of the dialog and resets
                    // paging and the list before validating.
                    filterApplied = false;
                    sourceCityText = fromCityInput.getText().toString();
                    destinationCityText = destinationCityView.getText().toString();
                    fromCityName = date.getText().toString();
                    loadOffset = 0;
                    if (loadItems.size() != 0) {
                        loadItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    attemptLoadPost();
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear resets every filter value to empty or 0, reloads the unfiltered list,
                    // and closes the dialog whether or not there is a connection.
                    fromCityInput.setText("");
                    destinationCityView.setText("");

                    lastPosition = 0;
                    destinationCityId = 0;
                    minFreight = 0;
                    filterIndex = 0;
                    DateText = "";
                    filterApplied = false;
                    sourceCityText = "";
                    destinationCityText = "";
                    fromCityId = 0;
                    materialTypeId = 0;
                    DateText = "";
                    loadOffset = 0;

                    if (loadItems.size() != 0) {
                        loadItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindPartLoadBoard();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button cancelDialog = (Button) dialog.findViewById(R.id.dialog_ok);
                        cancelDialog.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindPartLoadBoard();
                            }
                        });
                        Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialog_cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dismiss();
                }
            });
        }

        /**
         * Each city id is worked out again from its field's text. A non-empty city field passes
         * only if its text is a listed city, leaving its id nonzero.
         * An empty field passes and means no filter on that side. Source is checked after
         * destination, so when both fail, focus lands on the source field.
         */
        private void attemptLoadPost() {
            // Old error marks are cleared first, so only the fields that fail this attempt show an
            // error.
            fromCityInput.setError(null);
            destinationCityView.setError(null);
            destinationCityId = Config.cityId(cityNames, cityIds, destinationCityView.getText().toString());
            lastPosition = Config.cityId(cityNames, cityIds, fromCityInput.getText().toString());

            boolean cancel = false;
            View focusView = null;


            // Check for a valid destination city
            if (!TextUtils.isEmpty(destinationCityView.getText().toString())) {
                if (destinationCityId == 0) {
                    destinationCityView.setError("Invalid city.");
                    focusView = destinationCityView;
                    cancel = true;
                }
            }

            if (!TextUtils.isEmpty(fromCityInput.getText().toString())) {
                if (lastPosition == 0) {
                    fromCityInput.setError("Invalid city.");
                    focusView = fromCityInput;
                    cancel = true;
                }

            }


            // When cancel is true, focusView was set by the failing checks.
            if (cancel) {
                // There was an error; focus the form field with the error.
                focusView.requestFocus();
            } else if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                // The dialog closes once the request is sent. With no connection, it also closes
                // after the error dialog is shown.
                BindPartLoadBoard();
                dismiss();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button cancelDialog = (Button) dialog.findViewById(R.id.dialog_ok);
                cancelDialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BindPartLoadBoard();
                    }
                });
                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                dismiss();

            }
        }

    }


    /**
     * Binds each post in loadItems to a row. Tapping the freight opens the expected-freight
     * screen, and the share icon sends a text summary of the route.
     */
    private class LoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final Context context;
        /**
         * Replaced in the constructor by the given list itself, so changes made to loadItems show
         * after notifyDataSetChanged.
         */
        List<LoadClassItem> items = Collections.emptyList();

        public LoadBoardAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = data;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.sayCity.setText(items.get(position).SourceCity);
            // A pincode is shown only when it is present and is not the string "null"; otherwise
            // the field is blanked, so a reused row shows no stale value.
            if (items.get(position).SourceCityPincode != null && !items.get(position).SourceCityPincode.isEmpty() && !items.get(position).SourceCityPincode.equals("null")) {
                myHolder.sayCityPincode.setText(items.get(position).SourceCityPincode);
            } else {
                myHolder.sayCityPincode.setText("");
            }
            myHolder.desCity.setText(items.get(position).DestinationCity);
            if (items.get(position).DestinationCityPincode != null && !items.get(position).DestinationCityPincode.isEmpty() && !items.get(position).DestinationCityPincode.equals("null")) {
                myHolder.desCityPincode.setText(items.get(position).DestinationCityPincode);
            } else {
                myHolder.desCityPincode.setText("");
            }
            // A schedule date of the form yyyy-MM-ddT00:00:00 is cut to yyyy-MM-dd, then shown as
            // day, short month name and year.
            String postingDateTime = items.get(position).ScheduleDate.replace("T00:00:00", "");
            Date date = null;
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = oldFormat.parse(postingDateTime);
            } catch (ParseException erTo) {
                erTo.printStackTrace();
            }
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
            myHolder.text_date.setText(format.format(date));
            myHolder.materialType.setText(items.get(position).MaterialType);
            myHolder.weight.setText(items.get(position).Weight);
            // An absent remark, or one equal to "null", is shown as "NA".
            if (items.get(position).MaterialOtherRemark != null && !items.get(position).MaterialOtherRemark.isEmpty() && !items.get(position).MaterialOtherRemark.equals("null")) {
                myHolder.Other.setText(items.get(position).MaterialOtherRemark);
            } else {
                myHolder.Other.setText("NA");
            }

            if (items.get(position).Freight != null && !items.get(position).Freight.isEmpty() && !items.get(position).Freight.equals("null")) {
                // The freight text gets ".00" appended, for example "1500" shows as "1500.00".
                myHolder.freight.setText(items.get(position).Freight + ".00");
            } else {
                myHolder.freight.setText("");

            }

            // The listeners are set again on each bind and capture this row's position.
            myHolder.freight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The screen receives the posting id, the freight and the special instructions
                    // of the tapped row.
                    Intent intent = new Intent(activity, PartLoadExpectedFright.class);
                    intent.putExtra("PartLoadPostingId", items.get(position).PostingId);
                    intent.putExtra("Freight", items.get(position).Freight);
                    intent.putExtra("SpecialInstruction", items.get(position).Special);
                    startActivity(intent);
                }
            });

            myHolder.shareFright.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The share text joins the row's source and destination cities with fixed
                    // contact wording, and is sent as plain text through a chooser.
                    String textShare = items.get(position).SourceCity + " To " + items.get(position).DestinationCity + " mall hazir contact at Visit loadportal.example or call 9000000000 for details." ;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    //Put data in intent
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, textShare);
                    //Start activity
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the show_part_load_board layout; there is a single view type.
            View view = LayoutInflater.from(context).inflate(R.layout.show_part_load_board, parent, false);
            return new MyHolder(view);
        }


        /**
         * Looks up the row's views once, so each bind only sets their text.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView sayCity, desCity, text_date, materialType, Other, freight, weight, sayCityPincode, desCityPincode;
            ImageView shareFright;

            public MyHolder(View itemView) {
                super(itemView);
                sayCity = (TextView) itemView.findViewById(R.id.sourceCity);
                sayCityPincode = (TextView) itemView.findViewById(R.id.sourceCityPincode);
                desCity = itemView.findViewById(R.id.destinationCity);
                desCityPincode = (TextView) itemView.findViewById(R.id.destinationCityPincode);
                text_date = itemView.findViewById(R.id.scheduleDate);
                materialType = itemView.findViewById(R.id.materialType);
                Other = itemView.findViewById(R.id.otherMaterial);
                freight = itemView.findViewById(R.id.freight);
                weight = itemView.findViewById(R.id.weight);
                RelativeLayout card = itemView.findViewById(R.id.card);
                shareFright = itemView.findViewById(R.id.share_message);


            }

        }
    }

}
