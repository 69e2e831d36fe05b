/*
 * Shows the signed-in member's open truck posts as a list paged ten at a time, with pull to
 * refresh and a filter dialog. onCreateView wires the list and calls onRefresh, which resets the
 * offset and rows before BindTruckBoardData posts the filter fields and offset to OpenTruckPosts.
 * Each decrypted reply is checked for validity and authorisation, and posts that have a contact
 * number are appended to truckItems, which the adapter reads directly. LoadBoardFilter fills its
 * spinners from the server and writes the choices into the fragment's fields before refreshing.
 * DatePickerFragment writes through the static date and DateText, and every failed call opens a
 * retry dialog.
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
import android.net.Uri;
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
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's board of open truck posts (the home's "search truck" tile): pages of 10 from
 * OpenTruckPosts, pull to refresh and a filter dialog. A row or its SMS button goes on to post a
 * load against the truck post (TruckBoardItemClickListener); the Call button dials the truck.
 */
public class TruckBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    static {
        // Loads the native-lib library once, when the class is first initialised; if it cannot be
        // found, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    Activity activity;
    ProgressDialog progressDialog;
    private RecyclerView mRVList;
    private TruckBoardAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * The same list object is handed to TruckBoardAdapter, so clearing it on refresh or appending
     * a page changes what the adapter shows once it is notified.
     */
    List<LoadClassItem> truckItems = new ArrayList<>();
    TextView countText, emptyText;
    LinearLayout contentLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Start offset sent with each request, stepping 0, 10, 20 as pages are asked for; onRefresh
     * sets it back to 0.
     */
    int loadedCount = 0;
    /**
     * Set true only after a reply is parsed through to the end, so the scroll listener sends at
     * most one request per parsed reply.
     */
    boolean dataLoaded = false;
    /**
     * True when the last reply held exactly 10 posts, counted before posts without a contact
     * number are dropped; a shorter page ends paging.
     */
    boolean fullPage = false;

    // The filter sent with every page; 0 and an empty date mean no filter.
    int stateId, districtId, sourceCityId, truckTypeId;
    /**
     * The texts are kept only to refill the filter dialog when it opens again; the request carries
     * the ids and DateText instead.
     */
    String sourceCityName = "", destinationCityName = "", selectedDate = "";
    /**
     * Static so the static DatePickerFragment can write to it; each filter dialog points it at its
     * own date field in onCreate.
     */
    public static EditText date;
    /**
     * Date sent with the request, in the "M d yyyy" form built by onDateSet; empty sends no date.
     */
    public static String DateText = "";
    /**
     * cityNames and cityIds are index-aligned, so a name's index in cityNames gives its id in
     * cityIds.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<Integer> cityIds = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_truck_board, container, false);
        activity = getActivity();
        activity.setTitle(R.string.search_truck);
        // BindTruckBoardData and the filter read the login id and last login time from
        // Config.prefManager, so it has to exist before the first request.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        // DateText is static and outlives the fragment, so it is emptied here so that a new board
        // starts without a date filter.
        DateText = "";
        jsonCityData();

        countText = rootView.findViewById(R.id.count);
        emptyText = rootView.findViewById(R.id.empty_view);
        contentLayout = rootView.findViewById(R.id.resultsContainer);
        mRVList = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        mRVList.setLayoutManager(layoutManager);
        // mAdapter is null when the fragment first builds its view, and the adapter is then
        // attached after the first reply; if the view is built again, the existing adapter is
        // attached at once.
        mRVList.setAdapter(mAdapter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        FloatingActionButton fabButton = rootView.findViewById(R.id.fab);
        // A new dialog is built on each tap, and it restores its fields from the fragment's stored
        // filter values.
        fabButton.setOnClickListener(v -> new LoadBoardFilter(activity).show());

        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the last row is on screen after a full page of 10, the next page is asked
                // for. dataLoaded allows one request per parsed reply.
                if (dy > 0 && dataLoaded && fullPage
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // Dropping the flag before the request stops repeated scroll events from
                    // sending the same page twice; for example, after the first 10 rows the offset
                    // becomes 10.
                    dataLoaded = false;
                    loadedCount = loadedCount + 10;
                    BindTruckBoardData();
                }
            }
        });
        // The first page is loaded through the same path as a pull to refresh.
        onRefresh();
        return rootView;
    }

    /** Fills cityNames and cityIds, index-aligned, from res/raw/cities.json. */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames, cityIds);
    }

    /** Starts the list again from its first page. */
    @Override
    public void onRefresh() {
        // The offset goes back to 0 and the rows are emptied before the request, so the next reply
        // fills the list from the top.
        loadedCount = 0;
        truckItems.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Without a connection no request is made; OK on the retry dialog runs onRefresh again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindTruckBoardData();
        } else {
            retryDialog("Internet Error!", getString(R.string.internet_error_msg), this::onRefresh);
        }
    }

    /** Asks for the page at loadedCount with the filter and appends its rows. */
    private void BindTruckBoardData() {
        // The swipe spinner is stopped because the blocking progress dialog shows the wait
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        // A new non-cancelable dialog is made for each request and stored in the field that the
        // callbacks dismiss.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // Ids left at 0 and an empty DateText send no filter; the page is always asked for at the
        // offset loadedCount with a size of 10.
        JsonObject requestJSON = new RequestResponseDataUtil().openTruckPost(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(),
                Config.prefManager.getLoginId(), Integer.toString(sourceCityId), stateId, districtId, Integer.toString(truckTypeId), DateText, null, loadedCount, 10, "", "");
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        apiService.SendRequestJsonWithBody(ConfigForAPIURL.OpenTruckPosts, requestJSON).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // The offset is unchanged on a non-200 reply, so retrying asks for the same page
                // again.
                if (response.code() != 200) {
                    retryDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), () -> BindTruckBoardData());
                    return;
                }
                try {
                    JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                    // As on the guests' board: an unauthorised owner is logged out, any other
                    // refusal only shows the server's message.
                    if (reply.getBoolean("IsValid") && !reply.getBoolean("IsAuthorisedOwner")) {
                        Config.logout(activity);
                        Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        activity.finishAffinity();
                        return;
                    }
                    if (!reply.getBoolean("IsValid") || !reply.getBoolean("IsAuthorisedUser")) {
                        Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The total is the server's filtered count, not the number of rows shown here,
                    // and a total of 0 swaps the list for the empty view.
                    int totalCount = reply.getInt("TotalFilteredTruckPostsCount");
                    countText.setText("(" + totalCount + ")");
                    contentLayout.setVisibility(totalCount != 0 ? View.VISIBLE : View.GONE);
                    emptyText.setVisibility(totalCount != 0 ? View.GONE : View.VISIBLE);
                    // CombindList holds the array as a JSON string, so it is parsed a second time.
                    JSONArray jsonArray = new JSONArray(reply.getString("CombindList"));
                    // For example, 10 posts sets fullPage and allows another page, while 7 clears
                    // it so scrolling asks for nothing more.
                    fullPage = jsonArray.length() == 10;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject post = jsonArray.getJSONObject(i);
                        // As on the guests' board, a post without a contact number is not shown.
                        if (post.getBoolean("IsContactNoAvailable")) {
                            LoadClassItem item = new LoadClassItem();
                            item.PostingId = post.getInt("Id");
                            item.SourceCity = post.getString("FromCity");
                            item.DestinationCity = post.getString("DestinationNames");
                            item.ScheduleType = post.getInt("ScheduledType");
                            item.Status = post.getInt("Status");
                            item.TruckType = post.getString("TruckType");
                            item.Distance = post.getString("Distance");
                            item.Weight = post.getString("WeightValue");
                            item.ContactNo = post.getString("ContactNumber");
                            item.LoginId = post.getInt("LoginId");
                            item.SubDomain = post.getString("SubDomain");
                            item.ExpiryDate = post.getString("ExpiryDate");
                            item.IsGpsInstalledInTruck = post.getBoolean("IsGpsInstalledInTruck");
                            truckItems.add(item);
                        }
                    }
                    // The adapter is made once around truckItems; later pages only notify it of
                    // the appended rows.
                    if (mAdapter == null) {
                        mAdapter = new TruckBoardAdapter(activity, truckItems);
                        mRVList.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The refused and JSON error paths return before this line, so paging stays
                    // off until a later reply is parsed.
                    dataLoaded = true;
                } catch (JSONException e) {
                    // A malformed reply is only logged; the progress dialog has already been
                    // dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // A transport failure offers to resend the same page, since loadedCount was not
                // changed.
                retryDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), () -> BindTruckBoardData());
            }
        });
    }

    /** The dialog of a call that failed: OK tries it again, Cancel closes the app's task. */
    private void retryDialog(String header, String info, final Runnable retry) {
        // Shared by the board and the filter's list loads; the dialog can't be dismissed by back
        // or by an outside tap, so the user must choose OK or Cancel.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(info);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            retry.run();
        });
        // Cancel finishes every activity in the app's task, not only this screen.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> activity.finishAffinity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Binds each truck post to a show_truck_board row. */
    class TruckBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final TruckBoard board = TruckBoard.this;
        /**
         * The same list as truckItems, passed in from the fragment.
         */
        final List<LoadClassItem> items;
        final Context context;

        TruckBoardAdapter(Context context, List<LoadClassItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.show_truck_board, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            final LoadClassItem item = items.get(position);
            myHolder.sourceCityView.setText(item.SourceCity);
            myHolder.destinationCityView.setText(item.DestinationCity);
            myHolder.truckTypeView.setText(item.TruckType);
            myHolder.weightView.setText(item.Weight);
            // The GPS icon is shown only for posts whose truck reports GPS installed.
            myHolder.gpsIcon.setVisibility(item.IsGpsInstalledInTruck ? View.VISIBLE : View.GONE);
            myHolder.callButton.setVisibility(isSubscribed(item) ? View.VISIBLE : View.GONE);
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            myHolder.callButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.ContactNo))));
            // The SMS button and the whole card share the same listener, built with the adapter
            // and the row's position.
            myHolder.smsButton.setOnClickListener(new TruckBoardItemClickListener(this, position));
            myHolder.cardLayout.setOnClickListener(new TruckBoardItemClickListener(this, position));
        }

        /**
         * The same check as the guests' board: the Call button shows only when the contact
         * number, the poster's sub-domain and package expiry are given and the expiry day (from
         * "yyyy-MM-ddT00:00:00") has not begun.
         */
        private boolean isSubscribed(LoadClassItem item) {
            // If any of the three values is null, empty or the text "null", the Call button is
            // hidden.
            for (String value : new String[] {item.ContactNo, item.SubDomain, item.ExpiryDate}) {
                if (value == null || value.isEmpty() || value.equals("null")) {
                    return false;
                }
            }
            try {
                // The parsed day is local midnight at the start of the expiry day, so on the
                // expiry day itself the button is already hidden; a value that can't be parsed
                // also hides it.
                return System.currentTimeMillis() <= new SimpleDateFormat("yyyy-MM-dd").parse(item.ExpiryDate.replace("T00:00:00", "")).getTime();
            } catch (ParseException e) {
                return false;
            }
        }

        /**
         * Looks up the row's views once, so binding only sets their values.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView sourceCityView, destinationCityView, truckTypeView, weightView;
            RelativeLayout cardLayout;
            Button callButton, smsButton;
            ImageView gpsIcon;

            MyHolder(View view) {
                super(view);
                sourceCityView = view.findViewById(R.id.tbsourceCity);
                destinationCityView = view.findViewById(R.id.tbdestinationCity);
                truckTypeView = view.findViewById(R.id.tbTruckType);
                weightView = view.findViewById(R.id.tbweight);
                cardLayout = view.findViewById(R.id.card);
                callButton = view.findViewById(R.id.btnCall);
                smsButton = view.findViewById(R.id.btnSendSMS);
                gpsIcon = view.findViewById(R.id.gps_icon);
            }
        }
    }

    /**
     * The filter dialog: state, district and city (the source city, also picked by name), truck
     * type and a date up to 7 days ahead. Search loads the board with them, Clear without.
     */
    private class LoadBoardFilter extends Dialog {
        /**
         * Each id list is index-aligned with its spinner's entries, and index 0 holds "0" for the
         * placeholder.
         */
        ArrayList<String> stateIds = new ArrayList<>(), districtIds = new ArrayList<>(),
                cityCodes = new ArrayList<>(), truckTypeIds = new ArrayList<>();
        Spinner stateSpinner, districtSpinner, citySpinner, truckTypeSpinner;
        MaterialAutoCompleteTextView sourceCity, destinationCity;

        LoadBoardFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.truck_board_filter);
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            sourceCity = findViewById(R.id.sourceCity);
            destinationCity = findViewById(R.id.destinationCity);
            // The static date is pointed at this dialog's field so that the picker writes into the
            // dialog that opened it.
            date = findViewById(R.id.date);

            // Source and destination share one suggestion list, but only a source pick sets an id.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, cityNames);
            sourceCity.setAdapter(adapter);
            destinationCity.setAdapter(adapter);
            // The position is in the adapter's filtered list, not in cityNames, so the picked name
            // is looked up in cityNames to find its id.
            sourceCity.setOnItemClickListener((parent, view, position, id) ->
                    sourceCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position))));
            sourceCity.setText(sourceCityName);
            destinationCity.setText(destinationCityName);
            // Config.onTextChange is given a reset of sourceCityId to 0 and is attached after the
            // stored text is restored.
            Config.onTextChange(sourceCity, () -> sourceCityId = 0);
            date.setText(selectedDate);
            // Returning false lets the field handle the touch as well; the picker opens on finger
            // up.
            date.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new DatePickerFragment().show(activity.getFragmentManager(), "Date Picker");
                }
                return false;
            });

            // Position 0 is the placeholder and gives 0; changing the state empties the district
            // and city spinners before the districts of a chosen state are asked for.
            stateSpinner.setOnItemSelectedListener(selected(position -> {
                stateId = position > 0 ? Integer.parseInt(stateIds.get(position)) : 0;
                districtSpinner.setAdapter(null);
                citySpinner.setAdapter(null);
                if (stateId != 0) {
                    // Passing the stored districtId reselects the district chosen before, once the
                    // list arrives.
                    bindList(ConfigForAPIURL.DistrictsByStateId, new RequestResponseDataUtil().getDistrict(stateId), "Districts",
                            "Select District", districtSpinner, districtIds, districtId);
                } else {
                    districtId = 0;
                }
            }));
            districtSpinner.setOnItemSelectedListener(selected(position -> {
                districtId = position > 0 ? Integer.parseInt(districtIds.get(position)) : 0;
                citySpinner.setAdapter(null);
                if (districtId != 0) {
                    bindList(ConfigForAPIURL.CitiesByDistrictId, new RequestResponseDataUtil().getCity(districtId), "Cities",
                            "Select City", citySpinner, cityCodes, sourceCityId);
                }
            }));
            citySpinner.setOnItemSelectedListener(selected(position -> {
                // The placeholder leaves sourceCityId as it is, so a city picked by name is not
                // cleared by it.
                if (position > 0) {
                    sourceCityId = Integer.parseInt(cityCodes.get(position));
                }
            }));
            truckTypeSpinner.setOnItemSelectedListener(selected(position ->
                    truckTypeId = position > 0 ? Integer.parseInt(truckTypeIds.get(position)) : 0));
            // States are the only list asked for without a body; truck types send the login id and
            // last login time.
            bindList(ConfigForAPIURL.States, null, "States", "Select", stateSpinner, stateIds, stateId);
            bindList(ConfigForAPIURL.TruckTypes, new RequestResponseDataUtil().bindTruckType(Config.prefManager.getLoginId(),
                    Config.prefManager.getLastLoginTime()), "Result", "Select Truck Type", truckTypeSpinner, truckTypeIds, truckTypeId);

            findViewById(R.id.btnSearch).setOnClickListener(v -> {
                // A typed source city that was not picked from the list is refused.
                sourceCity.setError(null);
                // For example, typed text that was never picked from the suggestions leaves
                // sourceCityId at 0 and is refused, while an empty field passes as no source city.
                if (!TextUtils.isEmpty(sourceCity.getText().toString()) && sourceCityId == 0) {
                    sourceCity.setError(getString(R.string.invalid_city));
                    sourceCity.requestFocus();
                    return;
                }
                sourceCityName = sourceCity.getText().toString();
                destinationCityName = destinationCity.getText().toString();
                selectedDate = date.getText().toString();
                dismiss();
                // The dialog is closed before onRefresh, which reloads from offset 0 with the
                // stored filter.
                onRefresh();
            });
            findViewById(R.id.btnClear).setOnClickListener(v -> {
                // Every filter field, the static DateText included, is reset before the board
                // reloads.
                stateId = districtId = sourceCityId = truckTypeId = 0;
                sourceCityName = destinationCityName = selectedDate = DateText = "";
                dismiss();
                onRefresh();
            });
        }

        /**
         * Wraps an IntConsumer as a spinner listener that passes on the selected position; a lost
         * selection is ignored.
         */
        private AdapterView.OnItemSelectedListener selected(final java.util.function.IntConsumer action) {
            return new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    action.accept(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
        }

        /**
         * Fills a spinner from a list the server sends under key, after a placeholder with id
         * "0", and selects the id chosen before (0: the placeholder).
         */
        private void bindList(final String url, final JsonObject body, final String key, final String placeholder,
                              final Spinner spinner, final ArrayList<String> ids, final int selectedId) {
            CallApiInterface api = ApiClient.getApiClient().create(CallApiInterface.class);
            // A null body picks the bodiless request.
            Call<JsonObject> call = body == null ? api.SendRequestJsonWithoutBody(url) : api.SendRequestJsonWithBody(url, body);
            // A retry repeats this same call with the same spinner, id list and selection.
            final Runnable retry = () -> bindList(url, body, key, placeholder, spinner, ids, selectedId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.code() != 200) {
                        retryDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), retry);
                        return;
                    }
                    try {
                        JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                        // The state list comes without IsValid and IsAuthorisedUser.
                        if (!reply.optBoolean("IsValid", true)) {
                            Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        } else if (!reply.optBoolean("IsAuthorisedUser", true)) {
                            Config.logout(activity);
                            Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                            activity.finishAffinity();
                        } else {
                            ArrayList<String> names = new ArrayList<>();
                            names.add(placeholder);
                            // The ids are refilled alongside the names so their indices match; for
                            // example, two districts give names [placeholder, A, B] and ids ["0",
                            // idA, idB].
                            ids.clear();
                            ids.add("0");
                            JSONArray list = new JSONArray(reply.getString(key));
                            for (int i = 0; i < list.length(); i++) {
                                names.add(list.getJSONObject(i).getString("Name"));
                                ids.add(list.getJSONObject(i).getString("Id"));
                            }
                            spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, names));
                            // A selectedId of 0, or one missing from the new list, leaves the
                            // placeholder selected.
                            if (selectedId != 0 && ids.contains(String.valueOf(selectedId))) {
                                spinner.setSelection(ids.indexOf(String.valueOf(selectedId)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    retryDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), retry);
                }
            });
        }
    }

    /** Date picker of the filter: today up to 7 days ahead, written to date and DateText. */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // The earliest pickable day is now, and moving the calendar 7 days on gives the
            // latest.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 7);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The request takes "M d yyyy"; the field shows M/d/yyyy.
            DateText = (month + 1) + " " + day + " " + year;
            // Writes to the static date, which is the field of the filter dialog that was opened
            // most recently.
            date.setText((month + 1) + "/" + day + "/" + year);
        }
    }
}
