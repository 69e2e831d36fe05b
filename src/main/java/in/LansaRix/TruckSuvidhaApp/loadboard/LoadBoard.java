/*
 * Shows everyone's open load posts in a paged list. Each request to OpenLoadPosts appends up to 10
 * rows to loadItems, and the adapter reads that same list. onCreateView wires the views and calls
 * onRefresh, which empties the list and asks for the first page; the scroll listener asks for the
 * next page once a full page is on screen. The filter fields on the fragment are shared state:
 * LoadBoardFilter writes them and every page request reads them. Each failed call opens the same
 * non-cancellable retry dialog, and a valid reply flagged as not authorised logs the user out and
 * closes the task.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.LoginActivity;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The open load board: everyone's open load posts in pages of 10 from OpenLoadPosts, with pull to
 * refresh and the part-load board's filter. A member's row opens the post's details
 * (LoadCardClickListener), its buttons show the poster's contact
 * (LoadBoardContactClickListener) or send a quote (LoadBoardQuoteClickListener); a guest
 * (LoadBoardActivity) is asked to log in instead.
 */
public class LoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    static {
        // Runs once, when the class is first initialised, before any fragment instance exists.
        System.loadLibrary("native-lib");
    }

    /**
     * Static, so it holds the layout of the most recently created view, whichever instance made
     * it.
     */
    static SwipeRefreshLayout swipeRefresh;
    Activity activity;
    ProgressDialog progressDialog;
    // Set by QuoteSaveCallback before the quote popup opens: the post's id and its schedule type.
    String originText;
    int loadPostId;
    private RecyclerView mRVLoads;
    private LoadBoardAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * The adapter keeps a reference to this same list, so it is emptied with clear() and filled
     * with add(), never replaced; a new list would leave the adapter showing the old rows.
     */
    List<LoadClassItem> loadItems = new ArrayList<>();
    TextView countText, emptyText;
    LinearLayout contentLayout;
    /**
     * Offset of the page last asked for: 0 for the first page, then 10, 20 and so on. It is sent
     * as the request's start.
     */
    int loadedCount = 0;
    /**
     * False while a page request is in flight or after a reply failed to parse, so scrolling
     * cannot start a second request for the same page.
     */
    boolean dataLoaded = false;
    // The filter sent with every page (Search sets it, Clear resets it); 0 and "" mean none.
    int fromCityId, toCityId, materialId, truckTypeId;
    /**
     * fromCityName and toCityName are the texts shown in the filter's city fields; dateShown is
     * the text of its date field and scheduledDate the value sent to the server.
     */
    String fromCityName = "", toCityName = "", dateShown = "", scheduledDate = "";
    /**
     * Parallel lists filled by Config.cityData: cityIds.get(i) is the id of cityNames.get(i). The
     * filter relies on this pairing to turn a picked name into an id.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<Integer> cityIds = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.load_board, container, false);
        activity = getActivity();
        activity.setTitle(R.string.search_load);
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        countText = rootView.findViewById(R.id.count);
        emptyText = rootView.findViewById(R.id.empty_view);
        contentLayout = rootView.findViewById(R.id.resultsContainer);
        mRVLoads = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        mRVLoads.setLayoutManager(layoutManager);
        // mAdapter is still null on the first creation, so no adapter is attached until the first
        // page parses and the adapter is built.
        mRVLoads.setAdapter(mAdapter);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        Config.cityData(getResources(), cityNames, cityIds);
        // Each tap builds a new filter dialog, which takes its starting values from the fragment's
        // current filter fields.
        rootView.findViewById(R.id.fab).setOnClickListener(v -> new LoadBoardFilter(activity).show());
        mRVLoads.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the last row is on screen after a full page of 10, the next page is asked
                // for. dataLoaded allows one request per parsed reply.
                if (dy > 0 && dataLoaded && layoutManager.getItemCount() == loadedCount + 10
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // For example, with 10 rows loaded and loadedCount 0, showing row 9 sets
                    // loadedCount to 10 and asks for rows from offset 10. If that page brings 7
                    // rows, the count is 17, not 20, so paging stops. A page size other than 10 in
                    // the request would break this check.
                    dataLoaded = false;
                    loadedCount = loadedCount + 10;
                    BindLoadBoardData();
                }
            }
        });
        // The first page is requested during view creation, so the list fills without a pull.
        onRefresh();
        return rootView;
    }

    /** Starts the list again from its first page. */
    @Override
    public void onRefresh() {
        loadedCount = 0;
        // Resetting loadedCount with the list makes the next request start at offset 0 and keeps
        // the paging check (item count equal to loadedCount plus 10) true for a fresh first page.
        loadItems.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // With no connection, the retry dialog reruns onRefresh itself, so the check is made again
        // on each retry.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindLoadBoardData();
        } else {
            retryDialog("Internet Error!", getString(R.string.internet_error_msg), this::onRefresh);
        }
    }

    /** Asks for the page at loadedCount with the filter and appends its rows. */
    private void BindLoadBoardData() {
        // The swipe spinner is hidden because the blocking progress dialog takes its place for
        // every page request.
        swipeRefresh.setRefreshing(false);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The filter fields go into the request as they are; loadedCount and 10 give the page's
        // start and size, matching the paging check in the scroll listener.
        JsonObject requestJSON = new RequestResponseDataUtil().openLoadPost(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(),
                0, 0, 0, fromCityId, toCityId, "", "", materialId, truckTypeId, scheduledDate, null, loadedCount, 10);
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        apiService.SendRequestJsonWithBody(ConfigForAPIURL.OpenLoadPosts, requestJSON).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The progress dialog is closed before any retry dialog or toast appears.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // The retry reruns the same page, since loadedCount was already raised; dataLoaded
                // stays false, so scrolling cannot ask for another page in the meantime.
                if (response.code() != 200) {
                    retryDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), () -> BindLoadBoardData());
                    return;
                }
                try {
                    JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                    if (!reply.getBoolean("IsValid")) {
                        Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!reply.getBoolean("IsAuthorisedUser")) {
                        Config.logout(activity);
                        Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        activity.finishAffinity();
                        return;
                    }
                    // TotalCount is the server's count of all matching posts, not just this
                    // page's. For example, 23 shows "(23)", and 0 hides the results and shows the
                    // empty view.
                    int totalCount = reply.getInt("TotalCount");
                    countText.setText("(" + totalCount + ")");
                    contentLayout.setVisibility(totalCount != 0 ? View.VISIBLE : View.GONE);
                    emptyText.setVisibility(totalCount != 0 ? View.GONE : View.VISIBLE);
                    // LoadPosts arrives as a string holding a JSON array, so it is parsed a second
                    // time here.
                    JSONArray jsonArray = new JSONArray(reply.getString("LoadPosts"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject post = jsonArray.getJSONObject(i);
                        LoadClassItem item = new LoadClassItem();
                        item.PostingId = post.getInt("Id");
                        item.SourceCity = post.getString("FromCity");
                        item.DestinationCity = post.getString("DestinationNames");
                        item.ScheduleDate = post.getString("Date");
                        item.NoOfTruckes = post.getString("NoOfTrucks");
                        item.MaterialType = post.getString("Material");
                        item.TruckType = post.getString("TruckType");
                        item.Weight = post.getString("WeightValue");
                        item.LoginID = post.getString("LoginId");
                        item.ScheduleType = post.getInt("ScheduledType");
                        item.Distance = post.getString("Distance");
                        // "null" when the poster gave no expected freight.
                        item.Freight = post.getString("Freight");
                        loadItems.add(item);
                    }
                    // The adapter is made on the first page that parses and then reused; later
                    // pages only add rows to the shared list.
                    if (mAdapter == null) {
                        mAdapter = new LoadBoardAdapter(loadItems);
                        mRVLoads.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Set only after the rows are added, so the scroll listener sees the new item
                    // count when it checks for the next page.
                    dataLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                retryDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), () -> BindLoadBoardData());
            }
        });
    }

    /** The dialog of a call that failed: OK tries it again, Cancel closes the app's task. */
    private void retryDialog(String header, String info, final Runnable retry) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(info);
        // The dialog is dismissed before the retry runs, so a retry that fails again shows a new
        // dialog rather than two stacked ones.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            retry.run();
        });
        // finishAffinity closes the current activity and those below it in the task.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> activity.finishAffinity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The part-load board's filter dialog (part_load_board_filter, its date picker and its city
     * check) for this board: source and destination city, material, truck type and date. Search
     * reloads the board from its first page with them, Clear without.
     */
    private class LoadBoardFilter extends Dialog {
        /**
         * Starts from the filter in force, so Search with an unchanged city field keeps the id
         * picked earlier.
         */
        int sourceId = fromCityId, destinationId = toCityId;
        /**
         * Filled by bindList: index 0 holds "0" for the placeholder, and index i holds the id of
         * the spinner's i-th entry.
         */
        final ArrayList<String> materialIds = new ArrayList<>(), truckTypeIds = new ArrayList<>();

        LoadBoardFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.part_load_board_filter);
            MaterialAutoCompleteTextView sourceCity = findViewById(R.id.sourceCity), destinationCity = findViewById(R.id.destinationCity);
            Spinner materialSpinner = findViewById(R.id.materialTypeSpinner), truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, cityNames);
            sourceCity.setThreshold(0);
            sourceCity.setAdapter(adapter);
            // The position is in the filtered suggestion list, not in cityNames, so the picked
            // name is looked up in cityNames to find its index in cityIds.
            sourceCity.setOnItemClickListener((parent, view, position, id) -> sourceId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position))));
            destinationCity.setThreshold(0);
            destinationCity.setAdapter(adapter);
            destinationCity.setOnItemClickListener((parent, view, position, id) -> destinationId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position))));
            // Setting the saved names here does not fire the item listeners; sourceId and
            // destinationId keep the ids copied from the fragment.
            sourceCity.setText(fromCityName);
            destinationCity.setText(toCityName);
            // The part-load board's date picker writes the field it is given and the date sent.
            PartLoadBoard.date = findViewById(R.id.date);
            PartLoadBoard.date.setText(dateShown);
            PartLoadBoard.DateText = scheduledDate;
            PartLoadBoard.date.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new PartLoadBoard.DatePickerFragment().show(activity.getFragmentManager(), "Date Picker");
                }
                // Returning false lets the field still handle the touch itself after the picker
                // opens.
                return false;
            });
            String loginId = Config.prefManager.getLoginId(), apiSecret = Config.prefManager.getLastLoginTime();
            // The ids lists are filled only when the replies arrive; until then Search keeps the
            // old material and truck-type ids.
            bindList(ConfigForAPIURL.Materials, new RequestResponseDataUtil().bindMaterial(loginId, apiSecret, false), "Select Material", materialSpinner, materialIds, materialId);
            bindList(ConfigForAPIURL.TruckTypes, new RequestResponseDataUtil().bindTruckType(loginId, apiSecret), "Select Truck Type", truckTypeSpinner, truckTypeIds, truckTypeId);

            findViewById(R.id.btnSearch).setOnClickListener(v -> {
                // The non-short-circuit | runs refused on both fields, so each invalid city gets
                // its error shown, not only the first one found.
                if (refused(destinationCity, destinationId) | refused(sourceCity, sourceId)) { // both fields checked
                    return;
                }
                fromCityName = sourceCity.getText().toString();
                toCityName = destinationCity.getText().toString();
                // An empty city field clears that side of the filter, even when an id was picked
                // earlier.
                fromCityId = fromCityName.isEmpty() ? 0 : sourceId;
                toCityId = toCityName.isEmpty() ? 0 : destinationId;
                // The spinner position indexes materialIds directly, so the placeholder at
                // position 0 yields 0, meaning no filter. For example, position 2 sends the id
                // held at materialIds index 2.
                materialId = materialIds.isEmpty() ? materialId : Integer.parseInt(materialIds.get(materialSpinner.getSelectedItemPosition()));
                truckTypeId = truckTypeIds.isEmpty() ? truckTypeId : Integer.parseInt(truckTypeIds.get(truckTypeSpinner.getSelectedItemPosition()));
                dateShown = PartLoadBoard.date.getText().toString();
                scheduledDate = PartLoadBoard.DateText;
                dismiss();
                onRefresh();
            });
            findViewById(R.id.btnClear).setOnClickListener(v -> {
                // Clear also empties PartLoadBoard.DateText, so the next filter dialog opened here
                // starts with no date.
                fromCityId = toCityId = materialId = truckTypeId = 0;
                fromCityName = toCityName = dateShown = scheduledDate = PartLoadBoard.DateText = "";
                dismiss();
                onRefresh();
            });
        }

        /** A typed city that was not picked from the list is refused, as on the part-load board. */
        private boolean refused(EditText city, int id) {
            // Only text typed without choosing a suggestion is refused: an empty field passes, and
            // so does any text once an id is nonzero.
            boolean refused = !TextUtils.isEmpty(city.getText()) && id == 0;
            city.setError(refused ? getString(R.string.invalid_city) : null);
            if (refused) {
                city.requestFocus();
            }
            return refused;
        }

        /** Fills a spinner from a master list (its reply's Result) after a placeholder of id "0", the id chosen before selected. */
        private void bindList(final String url, final JsonObject body, final String placeholder, final Spinner spinner,
                              final ArrayList<String> ids, final int selectedId) {
            // The retry reuses the same request body, spinner and ids list, so a retried reply
            // fills the same spinner.
            final Runnable retry = () -> bindList(url, body, placeholder, spinner, ids, selectedId);
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(url, body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.code() != 200) {
                        retryDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), retry);
                        return;
                    }
                    try {
                        JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                        if (!reply.getBoolean("IsValid")) {
                            Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        } else if (!reply.getBoolean("IsAuthorisedUser")) {
                            Config.logout(activity);
                            Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                            activity.finishAffinity();
                        } else {
                            List<String> names = new ArrayList<>();
                            names.add(placeholder);
                            // The placeholder's id is added in step with its name, keeping names
                            // and ids at the same indexes.
                            ids.add("0");
                            JSONArray list = new JSONArray(reply.getString("Result"));
                            for (int i = 0; i < list.length(); i++) {
                                names.add(list.getJSONObject(i).getString("Name"));
                                ids.add(list.getJSONObject(i).getString("Id"));
                            }
                            spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, names));
                            // indexOf gives -1 when the earlier id is not in the list, and
                            // Math.max turns that into 0, the placeholder. For example, a
                            // selectedId of 0 also selects the placeholder.
                            spinner.setSelection(Math.max(0, ids.indexOf(String.valueOf(selectedId))));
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

    /** A guest's tap on a post: the login prompt, whose Login button starts the login screen. */
    private void loginDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(R.string.login_to_contact_poster);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            // The login screen is started before finishAffinity closes the current task's
            // activities, so the user lands on it.
            startActivity(new Intent(activity, LoginActivity.class));
            activity.finishAffinity();
            dialog.dismiss();
        });
        // Touches outside are ignored, but setCancelable is left at its default, so the back key
        // still closes the prompt.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Binds each load post to an expandableloadadapter row with its contact and quote buttons. */
    class LoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Lets listener classes outside this file reach the fragment's state through the adapter.
         */
        final LoadBoard loadBoard = LoadBoard.this;
        final List<LoadClassItem> items;
        // The quote popup QuoteSaveCallback opened last.
        Dialog quotePopup;

        LoadBoardAdapter(List<LoadClassItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.expandableloadadapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Listeners get the position at bind time, so the list must not be reordered while a
            // listener's request is pending.
            LoadClassItem item = items.get(position);
            myHolder.sourceCityText.setText(item.SourceCity);
            myHolder.destinationCityText.setText(item.DestinationCity);
            // Only a midnight time suffix is removed; a date with any other time keeps its time
            // text.
            myHolder.scheduleDateText.setText(item.ScheduleDate.replace("T00:00:00", ""));
            myHolder.materialTypeText.setText(item.MaterialType);
            myHolder.truckTypeText.setText(item.TruckType);
            myHolder.weightText.setText(item.Weight);
            myHolder.buttonsLayout.setVisibility(View.VISIBLE);
            // Login state is read at each bind, so rows rebound after a login or logout get the
            // right listeners.
            if (Config.prefManager.getHasLoginTrue()) {
                myHolder.cardLayout.setOnClickListener(new LoadCardClickListener(this, position, Config.prefManager.getLoginId()));
                myHolder.contactButton.setOnClickListener(new LoadBoardContactClickListener(this, position));
                myHolder.quoteButton.setOnClickListener(new LoadBoardQuoteClickListener(this, position));
            } else {
                myHolder.cardLayout.setOnClickListener(v -> loginDialog());
                myHolder.contactButton.setOnClickListener(v -> loginDialog());
                myHolder.quoteButton.setOnClickListener(v -> loginDialog());
            }
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView sourceCityText, destinationCityText, scheduleDateText, materialTypeText, truckTypeText, weightText;
            RelativeLayout cardLayout;
            LinearLayout buttonsLayout;
            Button contactButton, quoteButton;

            MyHolder(View view) {
                super(view);
                sourceCityText = view.findViewById(R.id.sourceCity);
                destinationCityText = view.findViewById(R.id.destinationCity);
                scheduleDateText = view.findViewById(R.id.scheduleDate);
                materialTypeText = view.findViewById(R.id.materialType);
                truckTypeText = view.findViewById(R.id.truckType);
                weightText = view.findViewById(R.id.weight);
                cardLayout = view.findViewById(R.id.card);
                buttonsLayout = view.findViewById(R.id.btnViewSMS);
                contactButton = view.findViewById(R.id.btnContact);
                quoteButton = view.findViewById(R.id.btnQuote);
            }
        }
    }

    /**
     * The quote form of one post (opened by QuoteSaveCallback once the quote tap is tracked): the
     * poster's expected freight, if any, then the member's freight and unit, sent with
     * SaveLoadPostQuotationByTransporter for the post in originText.
     */
    class QuoteNowPopup extends Dialog {
        final Activity context;
        final String freight;
        MaterialEditText freightText;
        Spinner unitSpinner;

        QuoteNowPopup(Activity context, String freight) {
            super(context);
            this.context = context;
            this.freight = freight;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.quote_now_popup);
            freightText = findViewById(R.id.freight);
            unitSpinner = findViewById(R.id.spinnerUnit);
            TextView expectedFreight = findViewById(R.id.expectedFreight);
            // The server's "null" text is treated the same as a missing or empty freight, and the
            // line is hidden.
            if (freight != null && !freight.isEmpty() && !freight.equals("null")) {
                expectedFreight.setText(getString(R.string.expected_freight) + ": " + freight);
            } else {
                expectedFreight.setVisibility(View.GONE);
            }
            findViewById(R.id.buttonCancel).setOnClickListener(v -> dismiss());
            findViewById(R.id.buttonSubmit).setOnClickListener(v -> {
                freightText.setError(null);
                // Input made only of spaces counts as empty.
                if (TextUtils.isEmpty(freightText.getText().toString().trim())) {
                    freightText.setError(getString(R.string.freight_required));
                    freightText.requestFocus();
                } else {
                    saveQuotation();
                }
            });
        }

        private void saveQuotation() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            String loginId = Config.prefManager.getLoginId();
            // The unit is sent as the spinner's position, for example "1" for the second entry,
            // not as its label. The form is read again on each call, so a retry sends what the
            // form holds at that moment.
            JsonObject requestJSON = new RequestResponseDataUtil().saveLoadPostQuotationByTransporter(loginId, Config.prefManager.getLastLoginTime(),
                    originText, freightText.getText().toString().trim(), String.valueOf(unitSpinner.getSelectedItemPosition()),
                    ConfigForAPIURL.requestById, loginId, loginId, loadPostId);
            CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
            apiService.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostQuotationByTransporter, requestJSON).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (response.code() != 200) {
                        retryDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), () -> saveQuotation());
                        return;
                    }
                    try {
                        JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                        // IsAuthorisedUser is read only when the reply is valid, so an invalid
                        // reply without that key does not throw here.
                        if (reply.getBoolean("IsValid") && !reply.getBoolean("IsAuthorisedUser")) {
                            Config.logout(context);
                            Toast.makeText(context, reply.getString("Message"), Toast.LENGTH_LONG).show();
                            context.finishAffinity();
                            return;
                        }
                        // The server's message is shown for every other outcome, whether or not
                        // the quote was saved.
                        Toast.makeText(context, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        // The form closes only when the quote was saved; otherwise it stays open
                        // with its input so the user can submit again.
                        if (reply.getBoolean("IsValid") && reply.getBoolean("IsSaved")) {
                            dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    retryDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), () -> saveQuotation());
                }
            });
        }
    }
}
