/*
 * Lists loads from the server in pages of 10, lets the user narrow them with a filter dialog, and
 * reloads them on pull-to-refresh. onCreate reads the city list, clears the shared filter and
 * list, and calls onRefresh, which leads to BindKrishiRathLoadBoard. That method's callback
 * appends parsed items to the static loadItems and rebinds the list, and the scroll listener asks
 * for the next page. LoadBoardFilter fills its spinners from the server and writes the chosen ids
 * into fields that go with every page request; its Search and Clear buttons start again from the
 * first page. DatePickerFragment writes the picked date into the static date field and DateText.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import in.LansaRix.TruckSuvidhaApp.LoginActivity;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Screen that lists loads fetched from the server and reloads them on pull-to-refresh. Several
 * fields are static, so their values are shared by every instance of this activity and outlive any
 * single one. The drawer opens it for a guest; a member gets loadboard.KrishiRathLoadBoard there.
 */
public class KrishiRathLoadBoardActivity
        extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only inside the response loop of BindKrishiRathLoadBoard, once per parsed item, so it
     * stays null in a new instance until a response has added at least one row. onRefresh, Search,
     * Clear and onQuotRefresh all call notifyDataSetChanged on it.
     */
    private LoadBoardAdapter mAdapter;

    private RecyclerView mRVList;

    Spinner spinner;

    /**
     * These three spinners are bound by LoadBoardFilter.onCreate. Their listeners copy the chosen
     * row's id into StateId, DistrictId and cityId.
     */
    Spinner citySpinner;
    Spinner stateSpinner;
    Spinner districtSpinner;

    /**
     * This list is static, so it is shared by every instance of this activity. The adapter holds
     * this same list object, so changes here show up after a notify call. Each valid response
     * appends to it; a refresh, a search, Clear and resetFilters empty it.
     */
    static List<LoadClassItem> loadItems = new ArrayList<>();

    /**
     * Static, so DatePickerFragment, a static class, can write the picked date into it. It is
     * assigned in LoadBoardFilter.onCreate, and the picker is opened only by touching this field,
     * so it is always set before onDateSet runs.
     */
    public static EditText date;

    /**
     * The date filter sent with every page request. An empty string means no date filter.
     * onDateSet stores it as space-separated month, day and year, and Clear and resetFilters empty
     * it.
     */
    public static String DateText = "";
    /**
     * StateId, DistrictId and cityId hold 0 for "no filter" and otherwise the id parsed from the
     * matching id list. They are static, so a value chosen in one visit is still there in the next
     * until resetFilters or Clear runs.
     */
    public static int StateId;
    public static int DistrictId;
    public static int cityId;
    SwipeRefreshLayout swipeRefresh;
    TextView textView;
    LinearLayout resultsContainer;
    TextView emptyView;
    FloatingActionButton floatingActionButton;
    LoadBoardFilter loadBoardFilter;
    MaterialAutoCompleteTextView fromCity;
    MaterialAutoCompleteTextView destinationCity;
    Spinner materialSpinner;
    Spinner truckTypeSpinner;
    Button searchButton;
    Button clearButton;
    ProgressBar progressBar;
    /**
     * Shared by the RecyclerView and the scroll listener. The listener reads the child count, item
     * count and first visible position from it.
     */
    LinearLayoutManager layoutManager;
    /**
     * Scratch values written by the scroll listener on every scroll event and read only inside
     * that same call.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisibleItems;
    int previousTotal;
    /**
     * materialId and truckTypeId are set by their spinner listeners from materialIds and
     * truckTypeIds at the chosen position, with 0 meaning no filter.
     */
    int materialId = 0;
    int truckTypeId = 0;
    /**
     * The source city's id: 0 until a source city is picked, and worked out again from fromCity's
     * text by attemptLoadPost, which rejects a non-empty fromCity while this is 0.
     */
    int selectedDistrictId = 0;
    /**
     * 0 until a destination city is picked, and worked out again from destinationCity's text by
     * attemptLoadPost, which rejects a non-empty destinationCity while this is 0.
     */
    int destinationCityId = 0;
    /**
     * Sent as the number of loads to skip, with a page size of 10. onRefresh and a new search set
     * it back to 0, and the list's scroll listener moves it on by a page.
     */
    int pageNumber = 0;
    /**
     * Arms the paging check in the scroll listener. It is set true after a valid response is
     * parsed and false as soon as the next page is asked for, so repeated scroll events while a
     * request is pending send nothing more.
     */
    boolean hasLoaded = false;
    /**
     * One field shared by BindKrishiRathLoadBoard, BindStateData, BindDistrictData and
     * BindCityData. Each call replaces it, and each callback dismisses whatever dialog the field
     * holds when that callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * The slash-separated text of the date field, copied there on Search. When the filter dialog
     * is built again and DateText is set, this text is put back into the field.
     */
    String selectedDate;

    /**
     * sourceCityName and destinationCityName keep the text of the two city fields from the last
     * Search. A newly built filter dialog shows that text again; Clear and resetFilters empty
     * both.
     */
    String sourceCityName;

    String destinationCityName;

    /**
     * The city suggestions of both city fields: itemIds.get(i) is the id of cityNames.get(i).
     */
    ArrayList<Integer> itemIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Each name list is index-aligned with the id list after it. Index 0 is a placeholder row with
     * id "0", so spinner position n maps to ids.get(n), and position 0 means no filter.
     */
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    ArrayList<String> cityNames2 = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();
    ImageButton filterButton;

    static {
        // Runs once, when the class is first initialized. If the library cannot be found, the load
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * The list with its count, pull to refresh and paging as the list is scrolled to its end, the
     * back button and the filter button. A filter left in the static fields by an earlier visit is
     * dropped, then the first page comes as on a pull to refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.krishi_rath_load_board_activity);
        // Must run before the filter dialog is opened, because that dialog's autocomplete adapter
        // and attemptLoadPost both read cityNames and itemIds.
        jsonCityData();
        findViewById(R.id.btnImage).setOnClickListener(this::closeActivity);
        textView = findViewById(R.id.count);
        resultsContainer = findViewById(R.id.resultsContainer);
        emptyView = findViewById(R.id.empty_view);
        mRVList = findViewById(R.id.recyclerView);
        // Kept in a field because the scroll listener reads counts and positions from this same
        // manager.
        layoutManager = new LinearLayoutManager(this);
        mRVList.setLayoutManager(layoutManager);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        floatingActionButton = findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(this::showFilterDialog);
        // Paging example: the first page fills 10 rows, so totalItemCount is 10, which equals
        // pageNumber 0 + 10. When the first visible row is 6 and 4 rows are on screen, 6 + 4 >=
        // 10, and the next request goes out with pageNumber 10. A short page, such as 7 rows,
        // never matches 0 + 10, so paging stops there.
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // Once the end of a full page is on screen, the next page is asked for once.
                if (dy > 0 && hasLoaded && visibleItemCount + pastVisibleItems >= totalItemCount && totalItemCount == pageNumber + 10) {
                    hasLoaded = false;
                    pageNumber = pageNumber + 10;
                    BindKrishiRathLoadBoard();
                }
            }
        });
        // Must come before onRefresh. In a new instance mAdapter is still null, and onRefresh
        // calls notifyDataSetChanged on it whenever the static loadItems is non-empty. Clearing
        // the list here, along with any filter left by an earlier visit, keeps onRefresh out of
        // that branch.
        resetFilters();
        onRefresh();
    }

    /** Fills cityNames and itemIds, index-aligned, from res/raw/cities.json. */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames, itemIds);
    }

    /**
     * Requests one page of loads with the current filter and appends the results to loadItems. It
     * is called from onRefresh, the scroll listener, attemptLoadPost, Clear and the retry buttons.
     * Because results are always appended, callers that start a new first page clear loadItems and
     * set pageNumber to 0 beforehand.
     */
    private void BindKrishiRathLoadBoard() {
        progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The blocking progress dialog takes over from the swipe spinner, so the pull-to-refresh
        // indicator is hidden right away.
        swipeRefresh.setRefreshing(false);
        RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
        // The filter (0 and an empty date: none) goes with every page.
        JsonObject jsonObjectRequest = requestResponseDataUtil1.krishiRathLoadBoard(null, StateId, DistrictId, cityId, selectedDistrictId,
                destinationCityId, materialId, truckTypeId, DateText, pageNumber, 10);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AllKishanRathLoadPost, jsonObjectRequest);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Read before the status check but used only in the 200 branch. Retrofit gives no
                // body for an unsuccessful response.
                JsonObject original = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(original);
                        // On IsValid false only the server's Message is shown. The list is left as
                        // it is, and hasLoaded keeps its value, so if a scroll had cleared it,
                        // paging stays off until a later valid response.
                        if (jsonObject.getBoolean("IsValid")) {
                            // With a count of 25 the header reads "(25)". With 0, the results
                            // container is hidden and the empty view shown, while the count text
                            // keeps whatever it showed before.
                            int totalCount = jsonObject.getInt("TotalCount");
                            if (totalCount != 0) {
                                textView.setText("(" + totalCount + ")");
                                textView.setVisibility(View.VISIBLE);
                                resultsContainer.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                resultsContainer.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }


                            // The LoadPost value is read as text and parsed into an array. An
                            // empty array adds nothing, so mAdapter is not replaced by this
                            // response.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("LoadPost"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childJSONObject = jsonArray.getJSONObject(i);

                                LoadClassItem allLoadClass1 = new LoadClassItem();


                                //setting the values
                                allLoadClass1.PostingId = childJSONObject.getInt("Id");

                                // Only the block/tehsil, district and state parts are added to
                                // address; the address, village and pincode checks read their
                                // field and add nothing. For tehsil T, district D and state S the
                                // text is "T, D, S". With the tehsil missing it is "D, S", and
                                // with the state missing it is "T, D, ".
                                String address = "";

                                // getString throws JSONException when a key is absent, and that
                                // ends the parse of the whole page in the catch below. A JSON null
                                // comes back from getString as the text "null", which is why that
                                // text is treated like an empty value.
                                if (childJSONObject.getString("SourceAddress") != null && !childJSONObject.getString("SourceAddress").isEmpty() && !childJSONObject.getString("SourceAddress").equals("null")) {
                                    childJSONObject.getString("SourceAddress");
                                }

                                if (childJSONObject.getString("SourceVillageName") != null && !childJSONObject.getString("SourceVillageName").isEmpty() && !childJSONObject.getString("SourceVillageName").equals("null")) {
                                    childJSONObject.getString("SourceVillageName");
                                }

                                if (childJSONObject.getString("SourceBlockTehsil") != null && !childJSONObject.getString("SourceBlockTehsil").isEmpty() && !childJSONObject.getString("SourceBlockTehsil").equals("null")) {
                                    address = address + childJSONObject.getString("SourceBlockTehsil") + ", ";
                                }

                                if (childJSONObject.getString("SourceDistrictName") != null && !childJSONObject.getString("SourceDistrictName").isEmpty() && !childJSONObject.getString("SourceDistrictName").equals("null")) {
                                    address = address + childJSONObject.getString("SourceDistrictName") + ", ";
                                }

                                if (childJSONObject.getString("SourceStateName") != null && !childJSONObject.getString("SourceStateName").isEmpty() && !childJSONObject.getString("SourceStateName").equals("null")) {
                                    address = address + childJSONObject.getString("SourceStateName");
                                }

                                if (childJSONObject.getString("SourcePincode") != null && !childJSONObject.getString("SourcePincode").isEmpty() && !childJSONObject.getString("SourcePincode").equals("null")) {
                                    childJSONObject.getString("SourcePincode");
                                }

                                allLoadClass1.SourceCity = address;

                                // Built by the same rule as the source text: block/tehsil,
                                // district and state, each present value followed by ", " except
                                // the state.
                                String destinationAddress = "";

                                if (childJSONObject.getString("DestinationAddress") != null && !childJSONObject.getString("DestinationAddress").isEmpty() && !childJSONObject.getString("DestinationAddress").equals("null")) {
                                    childJSONObject.getString("DestinationAddress");
                                }

                                if (childJSONObject.getString("DestinationVillageName") != null && !childJSONObject.getString("DestinationVillageName").isEmpty() && !childJSONObject.getString("DestinationVillageName").equals("null")) {
                                    childJSONObject.getString("DestinationVillageName");
                                }

                                if (childJSONObject.getString("DestinationBlockTehsil") != null && !childJSONObject.getString("DestinationBlockTehsil").isEmpty() && !childJSONObject.getString("DestinationBlockTehsil").equals("null")) {
                                    destinationAddress = destinationAddress + childJSONObject.getString("DestinationBlockTehsil") + ", ";
                                }

                                if (childJSONObject.getString("DestinationDistrictName") != null && !childJSONObject.getString("DestinationDistrictName").isEmpty() && !childJSONObject.getString("DestinationDistrictName").equals("null")) {
                                    destinationAddress = destinationAddress + childJSONObject.getString("DestinationDistrictName") + ", ";
                                }

                                if (childJSONObject.getString("DestinationStateName") != null && !childJSONObject.getString("DestinationStateName").isEmpty() && !childJSONObject.getString("DestinationStateName").equals("null")) {
                                    destinationAddress = destinationAddress + childJSONObject.getString("DestinationStateName");
                                }

                                if (childJSONObject.getString("DestinationPincode") != null && !childJSONObject.getString("DestinationPincode").isEmpty() && !childJSONObject.getString("DestinationPincode").equals("null")) {
                                    childJSONObject.getString("DestinationPincode");
                                }

                                allLoadClass1.DestinationCity = destinationAddress;
                                allLoadClass1.CommodityGroup = childJSONObject.getString("CommodityGroup");
                                allLoadClass1.CommodityType = childJSONObject.getString("CommodityType");
                                // For WeightQt "20" and WeightMt "2", this gives "20 QT / 2 MT".
                                // Both values are taken as sent, without parsing.
                                allLoadClass1.Weight = childJSONObject.getString("WeightQt") + " QT / " + childJSONObject.getString("WeightMt") + " MT";
                                allLoadClass1.ScheduleDate = childJSONObject.getString("TansportationDateFrom");
                                allLoadClass1.TruckType = childJSONObject.getString("VehicleType");


                                //Adding Objects to the List
                                loadItems.add(allLoadClass1);

                                // A new adapter is built and attached for each item. Each one
                                // wraps the same static loadItems, so the last adapter set shows
                                // every row of every page loaded so far.
                                mAdapter = new LoadBoardAdapter(KrishiRathLoadBoardActivity.this, loadItems);

                                mRVList.setAdapter(mAdapter);
                                mRVList.setLayoutManager(layoutManager);
                            }

                            // Re-arms paging only after the whole page has parsed without an
                            // exception.
                            hasLoaded = true;

                            // After the second page, pageNumber is 10, so this is position 9, the
                            // last row of the previous page. The list is brought back near where
                            // the user had scrolled to.
                            mRVList.scrollToPosition(pageNumber - 1);


                        } else {
                            Toast.makeText(KrishiRathLoadBoardActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed. The progress dialog is already closed,
                        // and the rows added before the failing item stay in loadItems.
                        e.printStackTrace();
                    }
                } else {
                    {
                        // Shown for any status other than 200. OK repeats the same request with
                        // the same filter and pageNumber. Cancel calls finishAffinity, which
                        // closes this activity and the activities below it in the task that share
                        // its affinity.
                        final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogBox = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        // A header such as "Not Found - 404" is built from the HTTP reason phrase
                        // and the status code.
                        header.setText((response.message() + " - " + response.code()));
                        dialogBox.setText(getString(R.string.error_msg));
                        Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(v -> {
                            BindKrishiRathLoadBoard();
                            dialog.dismiss();
                        });
                        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setOnClickListener(view -> finishAffinity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogBox = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialogBox.setText(getString(R.string.error_msg));
                Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(v -> {
                    BindKrishiRathLoadBoard();
                    dialog.dismiss();
                });
                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(view -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void closeActivity(View view) {
        KrishiRathLoadBoardActivity.this.finish();
    }

    /**
     * A new LoadBoardFilter is built on every tap, so its onCreate runs again each time, reloading
     * states, materials and truck types, and restoring the saved city and date text. The window
     * size is set after show(), once the dialog has been created: full width, with height fitted
     * to its content.
     */
    private void showFilterDialog(View v) {
        loadBoardFilter = new LoadBoardFilter(KrishiRathLoadBoardActivity.this);
        loadBoardFilter.setTitle("Forgot Password");
        loadBoardFilter.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = loadBoardFilter.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void dismissAndReload(Dialog dialog, View view) {
        dialog.dismiss();
        BindKrishiRathLoadBoard();
    }

    /**
     * Clears only the static filter values, the saved city texts and the shared list.
     * selectedDistrictId, destinationCityId, pageNumber and selectedDate are instance fields and
     * keep their values. onCreate is the only caller.
     */
    private void resetFilters() {
        cityId = 0;
        StateId = 0;
        DistrictId = 0;
        materialId = 0;
        truckTypeId = 0;
        DateText = "";
        sourceCityName = "";
        destinationCityName = "";
        DateText = "";
        swipeRefresh.setRefreshing(false);
        loadItems.clear();
    }

    /**
     * Retry for onRefresh's offline dialog. It calls BindKrishiRathLoadBoard without checking the
     * connection again, so a request that still fails ends up in the request's own error dialog.
     */
    private void dismissConnectionDialog(Dialog dialog, View view) {
        dialog.dismiss();
        BindKrishiRathLoadBoard();
    }

    /**
     * Uses the framework fragment manager because DatePickerFragment extends
     * android.app.DialogFragment, not the androidx class.
     */
    private void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Writes a quoted price onto the row at index and redraws the list. Traced for UnitId 0 with
     * Price "5000": Quat becomes "5000 Rs/Full Truck Load", Freight "5000", Unit "RsPerFull Truck
     * Load", and unitID 0. The loop acts only when i equals index, so an index outside the list
     * changes nothing.
     */
    public void onQuotRefresh(String Price,int UnitId,int index)
    {
        int spin_cityfrom=-1;
        String SizeType=null;
        if (UnitId==0){
            spin_cityfrom=0;
            SizeType="Rs/Full Truck Load";
        }
        for (int i = 0; i < loadItems.size(); i++) {

            if (i==index) {
                loadItems.get(index).Quat = Price + " " + SizeType;
                loadItems.get(index).Freight = Price;
                loadItems.get(index).Unit = SizeType.replace("/","Per");
                loadItems.get(index).unitID = spin_cityfrom;
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRefresh() {
        if (loadItems.size() != 0) {
            pageNumber=0;
            loadItems.clear();
            // Drops cached row views as well, so rows built for the old list are not reused after
            // it is cleared.
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Offline, a dialog with only OK is shown. OK retries through dismissConnectionDialog.
        if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this)){
            BindKrishiRathLoadBoard();
        } else {
            final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText(getString(R.string.internet_error));
            dialog_info.setText(getString(R.string.internet_error_msg));
            Button dialog_ok  = (Button) dialog.findViewById(R.id.dialog_ok);
            dialog_ok.setOnClickListener(view -> dismissConnectionDialog(dialog, view));
            Button dialog_cancel  = (Button) dialog.findViewById(R.id.dialog_cancel);
            dialog_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Wraps the list passed in, which here is always the static loadItems, so adding to or
     * clearing that list changes what this adapter reports once it is notified. It has a single
     * view type, MyHolder.
     */
    private class LoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Replaced in the constructor. The empty list is there only so that items is never null
         * before then.
         */
        List<LoadClassItem> items=Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public LoadBoardAdapter(Context c, List<LoadClassItem> list) {
            this.context=c;
            inflater = LayoutInflater.from(c);
            this.items=list;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder=(MyHolder)holder;
            myHolder.sourceCity.setText(items.get(position).SourceCity);
            myHolder.destinationCity.setText(items.get(position).DestinationCity);
            myHolder.scheduleDate.setText(items.get(position).ScheduleDate);
            myHolder.commodityGroup.setText(items.get(position).CommodityGroup);
            myHolder.commodityType.setText(items.get(position).CommodityType);
            myHolder.truckType.setText(items.get(position).TruckType);
            myHolder.weight.setText(items.get(position).Weight);

            myHolder.loadViewContactsInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a user who is not logged in, the button opens a login prompt. Otherwise
                    // the click does nothing here. The prompt ignores taps outside it but can
                    // still be closed with back.
                    if(!Config.prefManager.getHasLoginTrue()){
                        final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        TextView dialog_info =(TextView)dialog.findViewById(R.id.dialog_info);
                        Button dialog_ok  = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The login screen is started first. finishAffinity then closes
                                // this activity and the ones below it that share its affinity, so
                                // back from login does not lead here.
                                startActivity(new Intent(KrishiRathLoadBoardActivity.this,LoginActivity.class));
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

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent but not attached, so the row layout's own params are
            // applied by the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.show_krishi_rath_load_board, viewGroup, false);
            return new MyHolder(view);
        }

        class MyHolder extends RecyclerView.ViewHolder{
            TextView sourceCity,destinationCity,scheduleDate,commodityGroup,commodityType,truckType,weight;
            Button loadViewContactsInfo;
            public MyHolder(View v) {
                super(v);
                sourceCity=(TextView)v.findViewById(R.id.sourceCity);
                destinationCity=(TextView)v.findViewById(R.id.destinationCity);
                scheduleDate=(TextView)v.findViewById(R.id.scheduleDate);
                commodityGroup=(TextView)v.findViewById(R.id.commodityGroup);
                commodityType=(TextView)v.findViewById(R.id.commodityType);
                truckType=(TextView)v.findViewById(R.id.truckType);
                weight=(TextView)v.findViewById(R.id.weight);
                loadViewContactsInfo=(Button)v.findViewById(R.id.loadViewContactsInfo);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private class LoadBoardFilter extends Dialog {

        public LoadBoardFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.load_board_filter);

            progressBar = findViewById(R.id.progress_bar);
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);
            fromCity = findViewById(R.id.sourceCity);
            // AutoCompleteTextView treats thresholds below 1 as 1, so suggestions start after the
            // first typed character.
            fromCity.setThreshold(0);
            // A single adapter backed by cityNames serves both city fields. A suggestion chosen in
            // either field is mapped back to an id through cityNames and itemIds.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(KrishiRathLoadBoardActivity.this,
                    android.R.layout.simple_expandable_list_item_1, cityNames);
            fromCity.setAdapter(adapter);
            fromCity.setOnItemClickListener((parent, arg1, position, id) -> onSourceCitySelected(parent, arg1, position, id));

            destinationCity = findViewById(R.id.destinationCity);
            destinationCity.setThreshold(0);
            destinationCity.setAdapter(adapter);
            destinationCity.setOnItemClickListener((parent, arg1, position, id) ->
                    onDestinationCitySelected(parent, arg1, position, id));

            materialSpinner = findViewById(R.id.materialTypeSpinner);
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            date = findViewById(R.id.date);

            // Restores the last searched source text. The literal text "null" is not restored.
            if (sourceCityName != null && !sourceCityName.isEmpty() && !sourceCityName.equals("null") && !sourceCityName.equals("")) {
                fromCity.setText(sourceCityName);
            }

            if (destinationCityName != null && !destinationCityName.isEmpty() &&
                    !destinationCityName.equals("null") && !destinationCityName.equals("")) {
                destinationCity.setText(destinationCityName);
            }

            // Restores the field only while a date filter is set, using selectedDate, the slash
            // text saved at the last Search.
            if (DateText != null && !DateText.isEmpty() &&
                    !DateText.equals("null") && !DateText.equals("")) {
                date.setText(selectedDate);
            }

            date.setOnTouchListener((v, event) -> onDateTouch(v, event));

            // States are loaded first. Offline, a dialog whose OK button retries through
            // onInternetRetry is shown instead.
            if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this)) {
                BindStateData();
            } else {
                final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);

                dialogHeader.setText(getString(R.string.internet_error));
                textView.setText(getString(R.string.internet_error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(v -> onInternetRetry(dialog, v));

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }

            // A restored StateId sets off a chain. setStateSpinner selects its row; this listener
            // parses the same id back and calls BindDistrictData; setDistrictSpinner then selects
            // the saved DistrictId, and its listener loads the cities. For example, if stateIds
            // holds "27" at index 3, selection 3 sets StateId to 27 and loads that state's
            // districts.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {

                    if (position > 0) {
                        StateId = Integer.parseInt(stateIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                            BindDistrictData();
                        else {
                            final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView textView = dialog.findViewById(R.id.dialog_info);
                            TextView dialogHeader = dialog.findViewById(R.id.header);

                            dialogHeader.setText(getString(R.string.internet_error));
                            textView.setText(getString(R.string.internet_error_msg));
                            Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                            // The retry calls BindDistrictData without checking the connection
                            // again.
                            dialogButton.setOnClickListener(new View.OnClickListener() {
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
                        // Choosing the placeholder drops the state, district and city filters
                        // together and empties the two lower spinners, so no district or city from
                        // another state stays selected.
                        StateId = 0;
                        DistrictId = 0;
                        cityId = 0;
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                    // A real district sets DistrictId and loads that district's cities. The
                    // placeholder clears the district and city filters and empties the city
                    // spinner.
                    if (position > 0) {
                        DistrictId = Integer.parseInt(districtIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                            BindCityData();
                        else {
                            final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView textView = dialog.findViewById(R.id.dialog_info);
                            TextView dialogHeader = dialog.findViewById(R.id.header);

                            dialogHeader.setText(getString(R.string.internet_error));
                            textView.setText(getString(R.string.internet_error_msg));
                            Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                            dialogButton.setOnClickListener(v -> {
                                dialog.dismiss();
                                BindCityData();
                            });

                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);

                            dialog.show();
                        }
                    } else if (position == 0) {
                        DistrictId = 0;
                        cityId = 0;
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View agr1, int position, long arg3) {
                    // Only the city spinner's id is set here. The lower-level city filter goes out
                    // in the same request as the state and district ids.
                    if (position > 0) {
                        cityId = Integer.parseInt(cityIds.get(position));
                    } else if (position == 0) {
                        cityId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            searchButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The texts are saved before validation, so a reopened dialog shows what was
                    // typed even if the search was rejected. The list is emptied first, and stays
                    // empty when attemptLoadPost rejects a city.
                    sourceCityName = fromCity.getText().toString();
                    destinationCityName = destinationCity.getText().toString();
                    selectedDate = date.getText().toString();
                    pageNumber = 0;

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
                    // Every filter field and id is emptied, the list is cleared, and an unfiltered
                    // first page is requested. The dialog closes whether or not the device is
                    // online.
                    fromCity.setText("");
                    destinationCity.setText("");

                    // Every filter id goes back to 0 here. StateId,
                    // DistrictId and cityId are static, so this reset is visible to every reader.
                    destinationCityId = StateId = DistrictId = cityId = selectedDistrictId = materialId
                            = truckTypeId = 0;
                    DateText = "";

                    sourceCityName = destinationCityName = "";
                    // If the selection actually moves, the spinner listeners run afterwards and
                    // set the ids to 0 again. The material listener then also rebinds the truck
                    // type adapter.
                    materialSpinner.setSelection(0);
                    truckTypeSpinner.setSelection(0);
                    DateText = "";

                    pageNumber = 0;

                    if (loadItems.size() != 0) {
                        loadItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this)) {
                        BindKrishiRathLoadBoard();
                    } else {
                        final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        textView.setText("No internet connection available. " +
                                "Please make sure your device is connected to internet.");
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        // Offline, OK calls recreate() and then finish() on the activity.
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                KrishiRathLoadBoardActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                    dismiss();
                }
            });

            // Truck types are requested only from BindMaterialData's success path. If materials
            // fail, the truck type spinner stays without choices until a retry succeeds.
            if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                BindMaterialData();
            else {
                final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);

                dialogHeader.setText("Internet Error!");
                textView.setText("No internet connection available. " +
                        "Please make sure your device is connected to internet.");
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        recreate();
                        KrishiRathLoadBoardActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }

            materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // materialId goes back to 0 at position 0, and the truck type spinner keeps
                    // its list.
                    if (position > 0) {
                        materialId = Integer.parseInt(materialIds.get(position));
                    } else if (position == 0) {
                        materialId = 0;
                        setTruckTypeSpinner();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // At the placeholder row truckTypeId goes back to 0.
                    if (position > 0)
                        truckTypeId = Integer.parseInt(truckTypeIds.get(position));
                    else
                        truckTypeId = 0;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

        /**
         * Loads the districts of StateId and rebuilds the district spinner with a placeholder row
         * first. An invalid reply shows the server's Message and leaves the spinner as it was.
         * HTTP and network errors offer a retry or close the task.
         */
        private void BindDistrictData() {
            progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(StateId);
            CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                         @Override
                         public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             JsonObject jsonObject=response.body();
                             if (response.code() == 200) {
                                 JSONObject jsonObj;
                                 try {
                                     jsonObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                     boolean IsValid = jsonObj.getBoolean("IsValid");
                                     if (IsValid == true) {
                                         // New lists are built rather than the old ones cleared,
                                         // so the adapter made in setDistrictSpinner wraps exactly
                                         // the lists filled here.
                                         districtNames = new ArrayList<>();
                                         districtIds = new ArrayList<>();

                                         JSONArray jsonArray = new JSONArray(jsonObj.getString("Districts"));
                                         // Placeholder first keeps positions aligned. With two
                                         // districts A and B, the names are ["Select District", A,
                                         // B] and the ids are ["0", idA, idB]; position 2 gives
                                         // idB.
                                         districtNames.add("Select District");
                                         districtIds.add("0");
                                         for (int i = 0; i < jsonArray.length(); i++) {
                                             JSONObject item = jsonArray.getJSONObject(i);
                                             String Name = item.getString("Name");
                                             String id = item.getString("Id");
                                             districtNames.add(Name);
                                             districtIds.add(id);
                                         }
                                         setDistrictSpinner();
                                     } else {
                                         String Message = jsonObj.getString("Message");
                                         Toast.makeText(KrishiRathLoadBoardActivity.this, Message, Toast.LENGTH_SHORT).show();
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             } else {
                                 final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                 dialog.setContentView(R.layout.dialog_demo);
                                 TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                 TextView header = (TextView) dialog.findViewById(R.id.header);
                                 header.setText(response.message() + " - " + response.code());
                                 dialog_info.setText(getString(R.string.error_msg));
                                 Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                                 dialog_ok.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         BindDistrictData();
                                         dialog.dismiss();
                                     }
                                 });
                                 Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                                 dialog_cancel.setOnClickListener(new View.OnClickListener() {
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
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                             dialog.setContentView(R.layout.dialog_demo);
                             TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                             TextView header = (TextView) dialog.findViewById(R.id.header);
                             header.setText(getString(R.string.error));
                             dialog_info.setText(getString(R.string.error_msg));
                             Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                             dialog_ok.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     BindDistrictData();
                                     dialog.dismiss();
                                 }
                             });
                             Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                             dialog_cancel.setOnClickListener(new View.OnClickListener() {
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
            );

        }

        /**
         * Same flow as BindDistrictData, keyed by DistrictId and filling cityNames2 and cityIds
         * for the city spinner.
         */
        private void BindCityData() {
            progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            JsonObject jsonObject = new RequestResponseDataUtil().getCity(DistrictId);
            CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                         @Override
                         public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             JsonObject jsonObject=response.body();
                             if (response.code() == 200) {
                                 JSONObject jsonObj;
                                 try {
                                     jsonObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                     boolean IsValid = jsonObj.getBoolean("IsValid");
                                     if (IsValid == true) {
                                         cityNames2 = new ArrayList<>();
                                         cityIds = new ArrayList<>();

                                         JSONArray jsonArray = new JSONArray(jsonObj.getString("Cities"));
                                         // Index 0 is the placeholder, so the city spinner's
                                         // position 0 means no city filter and positions from 1
                                         // map to cityIds at the same index.
                                         cityNames2.add("Select City");
                                         cityIds.add("0");
                                         for (int i = 0; i < jsonArray.length(); i++) {
                                             JSONObject item = jsonArray.getJSONObject(i);
                                             String Name = item.getString("Name");
                                             String id = item.getString("Id");
                                             cityNames2.add(Name);
                                             cityIds.add(id);
                                         }
                                         setCitySpinner();
                                     } else {
                                         String Message = jsonObj.getString("Message");
                                         Toast.makeText(KrishiRathLoadBoardActivity.this, Message, Toast.LENGTH_SHORT).show();
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             } else {
                                 final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                 dialog.setContentView(R.layout.dialog_demo);
                                 TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                 TextView header = (TextView) dialog.findViewById(R.id.header);
                                 header.setText(response.message() + " - " + response.code());
                                 dialog_info.setText(getString(R.string.error_msg));
                                 Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                                 dialog_ok.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         BindCityData();
                                         dialog.dismiss();
                                     }
                                 });
                                 Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                                 dialog_cancel.setOnClickListener(new View.OnClickListener() {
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
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                             dialog.setContentView(R.layout.dialog_demo);
                             TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                             TextView header = (TextView) dialog.findViewById(R.id.header);
                             header.setText(getString(R.string.error));
                             dialog_info.setText(getString(R.string.error_msg));
                             Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                             dialog_ok.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     BindCityData();
                                     dialog.dismiss();
                                 }
                             });
                             Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                             dialog_cancel.setOnClickListener(new View.OnClickListener() {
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
            );

        }

        /**
         * Sends the stored login id and last login time, and shows no progress dialog. An
         * unauthorised reply logs the user out, shows the Message and closes the task. An invalid
         * reply only shows the Message.
         */
        private void BindMaterialData() {

            String loginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            JsonObject jsonObject = requestResponseDataUtil.bindMaterial(loginId, lastLoginTime, false);

            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Materials, jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject responseObj = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseobj = requestResponseDataUtil.decryptResponse(responseObj);
                            if (responseobj.getBoolean("IsValid")) {
                                if (responseobj.getBoolean("IsAuthorisedUser")) {
                                    materialNames = new ArrayList<>();
                                    materialIds = new ArrayList<>();
                                    // The names are rebuilt with "Select Material" and id "0" at
                                    // index 0, matching the position-0 branch of the material
                                    // listener.
                                    JSONArray materials = new JSONArray(responseobj.getString("Result"));
                                    materialNames.add("Select Material");
                                    materialIds.add("0");
                                    for (int i = 0; i < materials.length(); i++) {
                                        JSONObject materialObject = materials.getJSONObject(i);
                                        materialNames.add(materialObject.getString("Name"));
                                        materialIds.add(materialObject.getString("Id"));
                                    }
                                    setMaterialSpinner();
                                    // Truck types are requested only after the material spinner is
                                    // bound. Offline, OK calls recreate() and then finish().
                                    if(Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                                    {
                                        BindTruckTypeData();
                                    }else
                                    {
                                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                                        TextView head = (TextView) dialog.findViewById(R.id.header);
                                        head.setText("Internet Error!");
                                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }
                                        });
                                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                } else {
                                    Config.logout(KrishiRathLoadBoardActivity.this);
                                    Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView head = (TextView) dialog.findViewById(R.id.header);
                        head.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindMaterialData();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMaterialData();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
         * Same request, authorisation and error handling as BindMaterialData, but for truck types.
         * It ends by binding the truck type spinner.
         */
        private void BindTruckTypeData() {

            String loginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            JsonObject jsonObject = requestResponseDataUtil.bindTruckType(loginId, lastLoginTime);

            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject responseObj = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseobj = requestResponseDataUtil.decryptResponse(responseObj);
                            if (responseobj.getBoolean("IsValid")) {
                                if (responseobj.getBoolean("IsAuthorisedUser")) {

                                    truckTypeNames = new ArrayList<>();
                                    truckTypeIds = new ArrayList<>();
                                    JSONArray array = new JSONArray(responseobj.getString("Result"));
                                    // Index 0 is the placeholder that the truck type listener maps
                                    // to truckTypeId 0.
                                    truckTypeNames.add("Select TruckType");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        truckTypeNames.add(object.getString("Name"));
                                        truckTypeIds.add(object.getString("Id"));
                                    }
                                    setTruckTypeSpinner();
                                } else {
                                    Config.logout(KrishiRathLoadBoardActivity.this);
                                    Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView head = (TextView) dialog.findViewById(R.id.header);
                        head.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindTruckTypeData();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
         * Requests the state list with no body. The reply is decrypted, and States is read without
         * checking an IsValid flag, so a reply without that key only reaches the catch and leaves
         * the spinner unbound.
         */
        private void BindStateData() {
            progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject responseObj = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseobj = requestResponseDataUtil.decryptResponse(responseObj);
                            stateNames = new ArrayList<>();
                            stateIds = new ArrayList<>();
                            JSONArray array = new JSONArray(responseobj.getString("States"));
                            // The placeholder at index 0 is what the state listener treats as "no
                            // state", clearing the district and city choices too.
                            stateNames.add("Select State");
                            stateIds.add("0");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                stateNames.add(object.getString("Name"));
                                stateIds.add(object.getString("Id"));
                            }
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView head = (TextView) dialog.findViewById(R.id.header);
                        head.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindStateData();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
         * Works out both city ids again from the current text, so text typed without picking a
         * suggestion is also checked. Config.cityId is given the same cityNames and itemIds lists,
         * and a result of 0 is treated as "not a listed city". The source is checked after the
         * destination, so when both are wrong, the source field gets the focus.
         */
        private void attemptLoadPost() {
            fromCity.setError(null);
            destinationCity.setError(null);
            destinationCityId = Config.cityId(cityNames, itemIds, destinationCity.getText().toString());
            selectedDistrictId = Config.cityId(cityNames, itemIds, fromCity.getText().toString());
            boolean cancel = false;
            View focusView = null;

            // An empty destination field is allowed and means no filter. Text that is no listed
            // city leaves destinationCityId 0 and is rejected.
            if (!TextUtils.isEmpty(destinationCity.getText().toString()) && destinationCityId == 0) {
                destinationCity.setError("Invalid city.");
                focusView = destinationCity;
                cancel = true;
            }

            if (!TextUtils.isEmpty(fromCity.getText().toString()) && selectedDistrictId == 0) {
                fromCity.setError("Invalid city.");
                focusView = fromCity;
                cancel = true;
            }

            // When rejected, the dialog stays open with the error shown on the field. Otherwise
            // the first page is requested, or the offline dialog is shown, and the filter dialog
            // closes.
            if (cancel) {
                focusView.requestFocus();
            } else {
                if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                    BindKrishiRathLoadBoard();
                else {
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText("Internet Error!");
                    textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
               dismiss();
            }
        }

        /**
         * A new adapter is built over cityNames2 each time. A saved cityId is looked up in cityIds
         * to find its row, so for ids ["0", "5", "9"] and cityId 9, row 2 is selected.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this, R.layout.custom_spinner, cityNames2);
            citySpinner.setAdapter(adapter);

            if (cityId != 0) {
                // Looks up the saved id's position in cityIds, which must stay in the same order
                // as cityNames2 for the right name to show.
                citySpinner.setSelection(cityIds.indexOf(String.valueOf(cityId)));
            }
        }

        private void setDistrictSpinner(){

            // Rebinds over the districtNames list just built. A saved DistrictId selects its row
            // the same way as the city spinner.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this,R.layout.custom_spinner, districtNames);
            districtSpinner.setAdapter(adapter);

            if (DistrictId != 0) {
                districtSpinner.setSelection(districtIds.indexOf(String.valueOf(DistrictId)));
            }
        }

        /**
         * Restores the saved materialId by its position in materialIds, in step with
         * materialNames.
         */
        private void setMaterialSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this, R.layout.custom_spinner, materialNames);
            materialSpinner.setAdapter(adapter);

            if (materialId != 0) {
                materialSpinner.setSelection(materialIds.indexOf(String.valueOf(materialId)));
            }

        }
        /**
         * Restoring a saved StateId here sets off the state listener and, through it, the district
         * and city loads.
         */
        private void setStateSpinner(){
            ArrayAdapter<String> stateadapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this,R.layout.custom_spinner, stateNames);
            stateSpinner.setAdapter(stateadapter);

            if (StateId != 0) {
                stateSpinner.setSelection(stateIds.indexOf(String.valueOf(StateId)));
            }
        }


        /**
         * Called from BindTruckTypeData and whenever the material spinner returns to position 0. A
         * saved truckTypeId selects its row again.
         */
        private void setTruckTypeSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(adapter);

            if (truckTypeId != 0) {
                truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(truckTypeId)));
            }
        }
        /**
         * The adapter filters as the user types, so position is a place in the filtered list and
         * not an index into cityNames. The chosen text is looked up in cityNames, and the id at
         * that index is taken from itemIds.
         */
        private void onSourceCitySelected(AdapterView<?> adapterView, View view, int position, long l) {
            selectedDistrictId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(position)));

        }
        /**
         * Retry for the offline dialog in onCreate. It loads states without checking the
         * connection again.
         */
        private void onInternetRetry(Dialog dialog, View view) {
            dialog.dismiss();
            BindStateData();

        }
        /**
         * Same lookup as onSourceCitySelected, filling destinationCityId.
         */
        private void onDestinationCitySelected(AdapterView<?> adapterView, View view, int position, long l) {
            destinationCityId = itemIds.get(cityNames.indexOf(adapterView.getItemAtPosition(position)));
        }
        /**
         * Opens the picker when the finger lifts. Returning false hands the event on to the
         * field's own touch handling.
         */
        private boolean onDateTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDate();
                return false;
            }
            return false;
        }
    }

    /**
     * Public and static so the framework can build it again on its own. It reaches the filter
     * through the static date and DateText fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date, and the range runs from now to 29 days ahead.
            // Counting today as day 1, the last day that can be picked is day 30.
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, yy, mm, dd);
            // Only today and the next 29 days can be picked
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMinDate(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 29);
            datePicker.setMaxDate(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            calendar.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);

            // DateText keeps the space-separated form, the field shows the slash-separated one
            date.setText((month + 1) + " " + day + " " + year);
            // Must be read between the two setText calls. Once the slash text replaces it, the
            // space-separated form is gone from the field.
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + day + "/" + year);

        }
    }
}
