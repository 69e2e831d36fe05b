/*
 * Shows the logged-in user's own load posts in a paged list, each with up to three freight quotes,
 * and lets the user filter the list, submit a quoted rate, edit an open post or share it. Loading
 * runs through BindLoadBoardData, which reads the filter fields, pageIndex and the static DateText
 * when it is called, appends each parsed post to loadItems and rebinds ProfileLoadBoardAdapter.
 * onResume, swipe refresh, a saved quotation and the filter's Search and Clear empty a non-empty
 * list and set pageIndex back to 0 before loading, while the scroll listener asks for the next
 * page. The inner LoadBoardFilter dialog and the static DatePickerFragment write filter values
 * straight into fields, so a dialog only gathers values and the next request applies them. Every
 * server call here decrypts the reply, checks IsValid and then IsAuthorisedUser, logs out on a
 * rejected session and offers a retry-or-exit dialog on an HTTP error or network failure.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Activities.EditLoadPost;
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

/**
 * Fragment that lists the logged-in user's load posts with their top three freight quotes and
 * refreshes on swipe. A swipe-to-refresh and every resume clear the list and reload it from page 0
 * through BindLoadBoardData. The list is filtered through LoadBoardFilter; filter values live in
 * these fields rather than in the dialog, so they survive the dialog being dismissed and are shown
 * again the next time it opens.
 */
public class ProfileLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced by each BindLoadBoardData and SubmitQuotation call; the callbacks read this field
     * when the reply arrives, so they dismiss whichever dialog is stored here at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Backing list shared with ProfileLoadBoardAdapter: every page is appended here in arrival
     * order, and it is emptied in place (never reassigned) so the adapter keeps pointing at the
     * same list object.
     */
    List<LoadClassItem> loadItems = new ArrayList<>();
    TextView countText;
    LinearLayout filterLayout;
    TextView emptyText;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton addButton;
    /**
     * Material id used as a filter, 0 meaning no material filter; set by the material spinner and
     * read back by setMaterialSpinner to restore the selection when the filter dialog reopens.
     */
    int materialFilter = 0;
    /**
     * Holds the selected truck type id taken from truckTypeIds, not a page count; 0 means no truck
     * type filter, and it is sent as one of the filter values in the load request.
     */
    int totalPages = 0;
    /**
     * City id of the chosen source city, 0 for none; set only by picking a suggestion, and checked
     * against the typed text in attemptLoadPost.
     */
    int fromCityFilter = 0;
    /**
     * City id of the chosen destination city, 0 for none; kept in step with the typed text by the
     * same rules as fromCityFilter.
     */
    int destinationCityId = 0;
    /**
     * Index-aligned with cityNames: the name at index i belongs to the id at index i, which is how
     * a picked suggestion is turned into an id and an id back into its name.
     */
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    Spinner categorySpinner;
    Spinner sourceCitySpinner;
    Spinner weightSpinner;
    Spinner materialSpinner, truckTypeSpinner, materialSpinner2, noOfTrucksSpinner;
    Button searchButton, clearButton;
    /**
     * Date filter sent with each load request; DatePickerFragment writes it as month, day and year
     * separated by spaces, and the empty string means no date. Being static, it outlives this
     * fragment instance.
     */
    public static String DateText = "";
    String sourceIds;
    ProgressBar progressBar;
    int visibleItemCount;
    View rootView;
    int totalItemCount;
    int pastVisibleItems;
    /**
     * Row offset of the page to request, stepping by 10; 0 asks for the first page, 10 for the
     * second.
     */
    int pageIndex = 0;
    /**
     * Set true only after a page reply has been parsed, and cleared by the scroll listener when it
     * starts a request, so a second page request cannot start while one is waiting.
     */
    boolean dataLoaded = false;
    Activity activity = null;
    int previousTotal;
    TextView kycStatusText;
    /**
     * Static so the static DatePickerFragment can write the picked date into it; it refers to the
     * date field of the most recently opened filter dialog.
     */
    public static EditText date;
    /**
     * Null until the first post is parsed, because it is only created in BindLoadBoardData's
     * parsing loop.
     */
    private ProfileLoadBoardAdapter mAdapter;
    private RecyclerView mRVList;
    MaterialAutoCompleteTextView sourceCityInput;
    MaterialAutoCompleteTextView destinationCityInput;
    ArrayList<String> sourceCityList = new ArrayList<>();
    ArrayList<String> destinationCityList = new ArrayList<>();
    ArrayList<String> truckTypeList = new ArrayList<>();
    ArrayList<String> weightList = new ArrayList<>();
    String destinationIds;
    String selectedDate;
    int selectedCategory;
    LinearLayoutManager layoutManager;
    /**
     * A new dialog is built on every tap of the floating button, so its views are recreated and
     * refilled from the fragment's fields each time.
     */
    LoadBoardFilter loadBoardFilter;
    /**
     * Spinner entries for materials with a placeholder at index 0; materialIdList holds the id
     * string for the same index.
     */
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> materialIdList = new ArrayList<>();
    /**
     * Spinner entries for truck types with a placeholder at index 0; truckTypeIds holds the id
     * string for the same index.
     */
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    /**
     * Text of the date field captured when Search is pressed, shown again when the dialog reopens
     * while DateText is set.
     */
    String savedDate;

    static {
        // Runs once when the class is first initialised; System.loadLibrary throws
        // UnsatisfiedLinkError if the native library cannot be found, so the fragment cannot be
        // created without it.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the view, wires the list, refresh, filter button and paging listener, and starts the
     * KYC status check.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_load_board, container, false);
        activity = getActivity();
        activity.setTitle(R.string.my_load_board);
        // The shared PrefManager supplies the login id and last login time that every request here
        // sends, so it is created on first use if nothing else has done so.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        // The filter dialog's city fields suggest from these lists.
        jsonCityData();

        kycStatusText = rootView.findViewById(R.id.kyc_link);
        countText = rootView.findViewById(R.id.count);
        emptyText = rootView.findViewById(R.id.empty_view);
        filterLayout = rootView.findViewById(R.id.resultsContainer);
        mRVList = rootView.findViewById(R.id.recyclerView);
        // Kept in a field because the scroll listener reads item counts and the first visible
        // position from it.
        layoutManager = new LinearLayoutManager(activity);
        mRVList.setLayoutManager(layoutManager);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        // The floating button opens the filter dialog.
        addButton = rootView.findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh LoadBoardFilter is created per tap; its onCreate restores the fields
                // saved from the last Search.
                loadBoardFilter = new LoadBoardFilter(activity);
                loadBoardFilter.show();
            }
        });

        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts the rows currently laid out on screen, which together with the first
                // visible position tells whether the last row has been reached.
                visibleItemCount = mRVList.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // Once the last row is on screen after a full page of 10, the next page is asked
                // for. dataLoaded allows one request per parsed reply.
                if (dy > 0 && dataLoaded && totalItemCount == pageIndex + 10
                        && totalItemCount - visibleItemCount <= pastVisibleItems) {
                    // Example: with pageIndex 0 and 10 rows loaded, totalItemCount is 10, which
                    // equals 0 + 10, so scrolling to the last row sets pageIndex to 10 and asks
                    // for rows from offset 10. If that reply brings 7 rows the total is 17, which
                    // never equals 20, so no further page is requested.
                    dataLoaded = false;
                    pageIndex = pageIndex + 10;
                    BindLoadBoardData();
                }
            }
        });

        // The list itself is loaded in onResume.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            // Runs once per view creation and only when a connection is present; when offline no
            // KYC dialog is shown and the link keeps its layout visibility.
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

    /**
     * Swipe-to-refresh callback, also called after a quotation is saved, so the list is rebuilt
     * with the new quotes.
     */
    @Override
    public void onRefresh() {
        // mAdapter is set whenever loadItems holds rows, because rows are only added next to the
        // adapter's creation, so this guard also keeps notifyDataSetChanged off a null adapter.
        if (loadItems.size() != 0) {

            pageIndex = 0;
            loadItems.clear();
            // Drops cached row views before the adapter is told the data changed, so no holder
            // bound to an old row is reused.
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindLoadBoardData();

        } else {

            // The offline dialog has no cancel path: its Cancel button is hidden and outside taps
            // and back are ignored. OK calls BindLoadBoardData without checking the connection
            // again, and a failed call then shows that method's own retry dialog.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button ok = dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindLoadBoardData();
                }
            });

            final Button cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
 /**
  * Runs after onCreateView on first show, so the first page is loaded here; it also runs when
  * returning from EditLoadPost, so an edited post is shown from a fresh page 0.
  */
 @Override
    public void onResume() {

        if (loadItems.size() != 0) {
            pageIndex = 0;
            loadItems.clear();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindLoadBoardData();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button ok = dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                   BindLoadBoardData();
                }
            });

            final Button cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        // The superclass call comes after the reload has been started.
        super.onResume();
    }

    /**
     * Fetches the load posts for the logged-in user using the current filters and pageIndex,
     * adds them to loadItems and shows them in the list.
     */
    private void BindLoadBoardData() {
        // Not cancelable, so the user cannot touch the screen until a reply or failure dismisses
        // it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        // The swipe spinner is stopped at once because the progress dialog shows the wait instead.
        swipeRefresh.setRefreshing(false);
        // The login id and last login time identify the session in every request; the server's
        // IsAuthorisedUser reply judges them.
        String SQKey = Config.prefManager.getLoginId();
        String SQTime = Config.prefManager.getLastLoginTime();
        // All filter fields, DateText and pageIndex are read when the request is built, so
        // they must be set before this method is called.
        // Position 0 of the truck-count list is its placeholder (no filter); position p is p trucks.
        String noOfTrucks = noOfTrucksPosition == 0 ? null : String.valueOf(noOfTrucksPosition);
        // The final argument 10 is the page size; it must stay equal to the 10 used by the scroll
        // listener, or the test totalItemCount == pageIndex + 10 never holds and paging stops
        // after the first page.
        JsonObject OReq = new RequestResponseDataUtil().loadPostByLoginId(fromCityFilter,destinationCityId,materialFilter,totalPages,DateText,SQKey,SQTime,null,statusPosition,null,noOfTrucks,false,pageIndex,10);
        CallApiInterface CallApiInterFace = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call=CallApiInterFace.SendRequestJsonWithBody(ConfigForAPIURL.LoadPostsByLoginId, OReq);
        // Retrofit runs the call off the main thread and delivers these callbacks on the Android
        // main thread, so they can update views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The body is only read inside the 200 branch; for other codes Retrofit leaves it
                // null.
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        // The reply body is decrypted into an org.json object; IsValid false shows
                        // the server's Message, and IsAuthorisedUser false logs the user out and
                        // closes the task.
                        JSONObject OResult = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (OResult.getBoolean("IsValid")) {
                            if(OResult.getBoolean("IsAuthorisedUser")) {
                                // IsAllowQuotation arrives as a JSON string that is parsed again;
                                // its single IsAllowToViewQuotation flag is copied to every post
                                // of this page.
                                JSONObject JObStatus = new JSONObject(OResult.getString("IsAllowQuotation"));
                                int TotalCount = OResult.getInt("TotalCount");
                                // A TotalCount of zero hides the list and shows emptyText, but
                                // any LoadPosts entries are still parsed and added.
                                if (TotalCount != 0) {
                                    countText.setText("(" + TotalCount + ")");
                                    filterLayout.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                } else {
                                    filterLayout.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                                // LoadPosts is also a string holding a JSON array, so it is parsed
                                // a second time before iterating.
                                JSONArray JArrLoads = new JSONArray(OResult.getString("LoadPosts"));
                                for (int k = 0; k < JArrLoads.length(); k++) {
                                    JSONObject JObLoad = JArrLoads.getJSONObject(k);
                                    LoadClassItem o = new LoadClassItem();
                                    // A scheduled post is identified by its schedule id:
                                    // ScheduledLoadPostId 55 gives PostingId 55, while an empty
                                    // value or the text "null" falls back to Id. getInt throws
                                    // JSONException if the chosen field is not numeric.
                                    if (JObLoad.getString("ScheduledLoadPostId").isEmpty() || JObLoad.getString("ScheduledLoadPostId").equals("null") == true)
                                        o.PostingId = JObLoad.getInt("Id");
                                    else
                                        o.PostingId = JObLoad.getInt("ScheduledLoadPostId");
                                    o.SourceCity = JObLoad.getString("FromCity");
                                    o.FromCityId = JObLoad.getString("FromCityId");
                                    o.DestinationCity = JObLoad.getString("DestinationNames");
                                    o.ToCityId = JObLoad.getString("ToCityId");
                                    // Kept raw, time suffix included; the row and the details
                                    // dialog strip it when showing the date.
                                    o.ScheduleDate = JObLoad.getString("Date");
                                    o.NoOfTruckes = JObLoad.getString("NoOfTrucks");
                                    o.MaterialId = JObLoad.getString("MaterialId");
                                    o.MaterialType = JObLoad.getString("Material");
                                    o.TruckTypeId = JObLoad.getString("TruckTypeId");
                                    o.TruckType = JObLoad.getString("TruckType");
                                    o.Weight = JObLoad.getString("WeightValue");
                                    o.WeightId = JObLoad.getString("WeightId");
                                    o.PostedBy = JObLoad.getString("PostedBy");
                                    o.Distance = JObLoad.getString("Distance");
                                    o.LoginID = JObLoad.getString("LoginId");
                                    // Status 0 is the only value that shows the row's edit button.
                                    o.Status = JObLoad.getInt("Status");
                                    o.ScheduleType = JObLoad.getInt("ScheduledType");
                                    o.IsAllowQuotation = JObStatus.getBoolean("IsAllowToViewQuotation");
                                    String unit = "";
                                    int IntUnit = -1;
                                    // matches needs the whole string to equal "null", so only a
                                    // missing freight gives Quat "NA" and unitID -1.
                                    if (JObLoad.getString("Freight").matches("null") == false) {
                                        String mFreight = JObLoad.getString("Freight");
                                        // Example: Freight "12000" with Unit 2 gives Quat "12000
                                        // Rs/Full Truck Load", Unit "RsPerFull Truck Load" and
                                        // unitID 0. A Unit outside 0 to 3 leaves unit empty, so
                                        // Quat becomes "12000 " and unitID stays -1.
                                        if (JObLoad.getInt("Unit") == 0 || JObLoad.getInt("Unit") == 1 || JObLoad.getInt("Unit") == 2 || JObLoad.getInt("Unit") == 3) {
                                            unit = "Rs/Full Truck Load";
                                            IntUnit = 0;
                                        }
                                        o.Quat = mFreight + " " + unit;
                                        o.Freight = mFreight;
                                        o.Unit = unit.replace("/", "Per");
                                    } else
                                        o.Quat = "NA";
                                    o.unitID = IntUnit;
                                    // Quotes fill L1, L2 and L3 in the order the server sends
                                    // them; a fourth or later quote is ignored.
                                    JSONArray JArrQuotes = new JSONArray(JObLoad.getString("LoadPostFreights"));
                                    if (JArrQuotes.length() != 0) {
                                        for (int j = 0; j < JArrQuotes.length(); j++) {
                                            JSONObject JObQuotes = JArrQuotes.getJSONObject(j);
                                            // Each earlier slot presets the later ones to "NA":
                                            // with two quotes, j 0 sets L1 and marks L2 and L3
                                            // "NA", j 1 overwrites L2 and keeps L3 "NA".
                                            if (j == 0) {
                                                o.L1 = JObQuotes.getString("Freight");
                                                o.L1Name = JObQuotes.getString("FullName");
                                                o.L1MobileNo = JObQuotes.getString("MobileNo");
                                                o.L1AddedDate = JObQuotes.getString("AddedDt");
                                                o.L1Id = JObQuotes.getString("Id");
                                                o.L1AddedByName = JObQuotes.getString("AddedByName");
                                                o.L2 = "NA";
                                                o.L3 = "NA";
                                            } else if (j == 1) {
                                                o.L2 = JObQuotes.getString("Freight");
                                                o.L2Name = JObQuotes.getString("FullName");
                                                o.L2MobileNo = JObQuotes.getString("MobileNo");
                                                o.L2AddedDate = JObQuotes.getString("AddedDt");
                                                o.L2Id = JObQuotes.getString("Id");
                                                o.L2AddedByName = JObQuotes.getString("AddedByName");
                                                o.L3 = "NA";
                                            } else if (j == 2) {
                                                o.L3 = JObQuotes.getString("Freight");
                                                o.L3Name = JObQuotes.getString("FullName");
                                                o.L3MobileNo = JObQuotes.getString("MobileNo");
                                                o.L3AddedDate = JObQuotes.getString("AddedDt");
                                                o.L3Id = JObQuotes.getString("Id");
                                                o.L3AddedByName = JObQuotes.getString("AddedByName");
                                            }
                                        }
                                    } else {
                                        // No quotes: all three slots read "NA", which the adapter
                                        // shows uncoloured and which disables the quotation
                                        // dialog.
                                        o.L1 = "NA";
                                        o.L2 = "NA";
                                        o.L3 = "NA";
                                    }
                                    loadItems.add(o);
                                    // Each added post creates a new adapter over the same
                                    // loadItems list and attaches it, so after the loop the list
                                    // shows every row loaded so far, earlier pages included.
                                    mAdapter = new ProfileLoadBoardAdapter(activity, loadItems);
                                    mRVList.setAdapter(mAdapter);
                                    mRVList.setLayoutManager(layoutManager);
                                }
                                // Set only on a parsed reply; after IsValid false, a JSON error or
                                // a failed call it stays false and no further page is requested
                                // until a later reply parses.
                                dataLoaded = true;
                                // With pageIndex 10 the list is moved to index 9.
                                mRVList.scrollToPosition(pageIndex -1);
                            }else {
                                // A rejected session logs out, shows the server's message and
                                // closes every activity of the task with finishAffinity.
                                Config.logout(activity);
                                Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        // Only logged; the progress dialog is already gone and any posts parsed
                        // before the bad field stay in loadItems.
                        e1.printStackTrace();
                    }
                } else {
                    // Non-200 reply: the header shows the HTTP message and code. OK repeats the
                    // same request with the current pageIndex and filters; Cancel closes the whole
                    // task.
                    final Dialog dialogP = new Dialog(activity);
                    dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogP.setContentView(R.layout.dialog_demo);
                    TextView message = dialogP.findViewById(R.id.dialog_info);
                    TextView header = dialogP.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    message.setText(activity.getString(R.string.error_msg));
                    Button btn_ok = dialogP.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindLoadBoardData();
                            dialogP.dismiss();
                        }
                    });
                    Button btn_cancel = dialogP.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogP.setCanceledOnTouchOutside(false);
                    dialogP.setCancelable(false);
                    dialogP.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failure or an unreadable reply: the same retry-or-exit dialog with a
                // generic header.
                swipeRefresh.setRefreshing(false);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                final Dialog dialogP = new Dialog(activity);
                dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogP.setContentView(R.layout.dialog_demo);
                TextView message = dialogP.findViewById(R.id.dialog_info);
                TextView header = dialogP.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                message.setText(activity.getString(R.string.error_msg));
                Button btn_ok = dialogP.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindLoadBoardData();
                        dialogP.dismiss();
                    }
                });
                Button btn_cancel = dialogP.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogP.setCanceledOnTouchOutside(false);
                dialogP.setCancelable(false);
                dialogP.show();
            }
        });
    }

    /**
     * Sends the rate picked in the quotation dialog as the poster's quotation on load post
     * postingId, then reloads the list from page 0 so the post shows the rate it now carries.
     */
    private void SubmitQuotation(final int postingId, final String rate) {
        // Same blocking progress dialog as BindLoadBoardData, stored in the shared field.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The login id fills the session key and two later arguments of the quotation request.
        String SQKey = Config.prefManager.getLoginId();
        String SQTime = Config.prefManager.getLastLoginTime();
        // The rate is in Rs/Full Truck Load (unit 0), the unit the quote table shows.
        JsonObject OReq = new RequestResponseDataUtil().saveLoadPostQuotationByTransporter(SQKey, SQTime, String.valueOf(postingId),
                rate, "0", ConfigForAPIURL.requestById, SQKey, SQKey, 0);
        CallApiInterface CallApiInterFace = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = CallApiInterFace.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostQuotationByTransporter, OReq);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On a 200 reply the server's Message is shown when the session is valid and
                // authorised; only IsSaved true triggers the reload.
                if (response.code() == 200) {
                    try {
                        JSONObject OResult = new RequestResponseDataUtil().decryptResponse(response.body());
                        if (OResult.getBoolean("IsValid")) {
                            if (OResult.getBoolean("IsAuthorisedUser")) {
                                Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                                if (OResult.getBoolean("IsSaved")) {
                                    // Reloads from page 0, so the rows show the quotes as the
                                    // server now stores them.
                                    onRefresh();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The retry dialog carries the same postingId and rate, so OK resends an
                    // identical quotation.
                    quotationRetryDialog(response.message() + " - " + response.code(), postingId, rate);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                quotationRetryDialog(activity.getString(R.string.error), postingId, rate);
            }
        });
    }

    /**
     * The retry-or-exit dialog of SubmitQuotation: OK sends the quotation again, Cancel closes the
     * whole task.
     */
    private void quotationRetryDialog(String title, final int postingId, final String rate) {
        // Built in code from dialog_demo; the body always shows the generic error message and the
        // header shows the given title.
        final Dialog dialogP = new Dialog(activity);
        dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogP.setContentView(R.layout.dialog_demo);
        ((TextView) dialogP.findViewById(R.id.header)).setText(title);
        ((TextView) dialogP.findViewById(R.id.dialog_info)).setText(activity.getString(R.string.error_msg));
        dialogP.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitQuotation(postingId, rate);
                dialogP.dismiss();
            }
        });
        dialogP.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finishAffinity();
            }
        });
        dialogP.setCanceledOnTouchOutside(false);
        dialogP.setCancelable(false);
        dialogP.show();
    }

    /**
     * Shows one load post's route, date, material, truck type and weight with the rate passed in
     * (its L1 quote, "NA" when there is none). OK closes it.
     */
    private void OpenLoadDetailsDialog(String sourceCity, String destinationCity, String scheduleDate, String material,
                                       String truckType, String weight, String rate) {
        // The schedule date is shown as its date part only, by dropping a midnight time suffix.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.load_details_popup);
        ((TextView) dialog.findViewById(R.id.sourceCity)).setText(sourceCity);
        ((TextView) dialog.findViewById(R.id.destinationCity)).setText(destinationCity);
        // The schedule date arrives as "yyyy-MM-ddT00:00:00"; the midnight suffix is dropped.
        ((TextView) dialog.findViewById(R.id.scheduleDate)).setText(scheduleDate.replace("T00:00:00", ""));
        ((TextView) dialog.findViewById(R.id.materialType)).setText(material);
        ((TextView) dialog.findViewById(R.id.truckType)).setText(truckType);
        ((TextView) dialog.findViewById(R.id.weight)).setText(weight);
        ((TextView) dialog.findViewById(R.id.lvQuot)).setText(rate);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Returns true when getPackageInfo finds the package and false on NameNotFoundException; the
     * GET_ACTIVITIES flag only asks for extra data that is never read.
     */
    private boolean checkAppInstall(String uri){
        PackageManager pManager = activity.getPackageManager();

        try {
            pManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * Sends a plain-text share limited to the package Sharewith. With sharedItem "Load" the text is
     * "Load Link! " followed by serverPath and "LoadBoard.aspx".
     */
    private void SharingToSocialMedia(String Sharewith, String sharedItem){
        // setPackage limits the send to one app, and the chooser wraps it; FLAG_ACTIVITY_NEW_TASK
        // starts it in its own task.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Example: sharedItem "Load Available from A to B weight 10" gives "Load Available from A
        // to B weight 10 Link! " followed by serverPath and "LoadBoard.aspx".
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharedItem + " Link! " +ConfigForAPIURL.serverPath+"LoadBoard.aspx");
        shareIntent.setPackage(Sharewith);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * Asks the server whether the user's KYC is verified and shows or hides the KYC link; it is
     * called from onCreateView and again from its own retry dialogs.
     */
    private void bindCheckKYCComplete() {
        String mLoginId = Config.prefManager.getLoginId();
        String mLoginSQTime = Config.prefManager.getLastLoginTime();
        JsonObject MyReq = new RequestResponseDataUtil().isKYCVerified(mLoginId, mLoginSQTime);
        CallApiInterface CallApiInterFace = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = CallApiInterFace.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, MyReq);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject OResult = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (OResult.getBoolean("IsValid")) {
                            if(OResult.getBoolean("IsAuthorisedUser")) {
                                // The link shows only when IsVerified is false and the member role
                                // id is not 8; any other combination hides it.
                                if (OResult.getBoolean("IsVerified") == false) {
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycStatusText.setVisibility(View.VISIBLE);
                                    } else {
                                        kycStatusText.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycStatusText.setVisibility(View.GONE);
                                }
                            }else {
                                Config.logout(activity);
                                Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: OK repeats the KYC check, Cancel closes the whole task.
                    final Dialog dialogP = new Dialog(activity);
                    dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogP.setContentView(R.layout.dialog_demo);
                    TextView message = dialogP.findViewById(R.id.dialog_info);
                    TextView header = dialogP.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    message.setText(activity.getString(R.string.error_msg));
                    Button btn_ok = dialogP.findViewById(R.id.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialogP.dismiss();
                        }
                    });
                    Button btn_cancel = dialogP.findViewById(R.id.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogP.setCanceledOnTouchOutside(false);
                    dialogP.setCancelable(false);
                    dialogP.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failure: the same retry-or-exit dialog with a generic header.
                final Dialog dialogP = new Dialog(activity);
                dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogP.setContentView(R.layout.dialog_demo);
                TextView message = dialogP.findViewById(R.id.dialog_info);
                TextView header = dialogP.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                message.setText(activity.getString(R.string.error_msg));
                Button btn_ok = dialogP.findViewById(R.id.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindCheckKYCComplete();
                        dialogP.dismiss();
                    }
                });
                Button btn_cancel = dialogP.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogP.setCanceledOnTouchOutside(false);
                dialogP.setCancelable(false);
                dialogP.show();
            }
        });
    }

    /**
     * Uses the activity's framework FragmentManager because DatePickerFragment extends
     * android.app.DialogFragment, not the androidx class.
     */
    private void setDate() {
        DialogFragment mDialog = new DatePickerFragment();
        FragmentManager fragmentManager = activity.getFragmentManager();
        mDialog.show(fragmentManager, "Date Picker");
    }

    /**
     * Binds each LoadClassItem to a card with route, date, cargo, quotes and action buttons; every
     * action calls back into the fragment's methods.
     */
    class ProfileLoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced by the constructor's list, which is the fragment's loadItems, so changes to
         * loadItems appear after a notify or rebind.
         */
        List<LoadClassItem> items = Collections.emptyList();
        // The board the rows belong to, as the row listeners (ProfileVerifyClickListener,
        // QuotationDetailsClickListener) and their dialogs reach it.
        final ProfileLoadBoard profileLoadBoard = ProfileLoadBoard.this;
        private final LayoutInflater inflater;
        private final Context context;

        public ProfileLoadBoardAdapter(Context context, List<LoadClassItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Size of the live loadItems list.
         */
        @Override
        public int getItemCount() {
            return this.items.size();
        }


        /**
         * Every listener here captures the bind-time position and looks the row up in items when
         * clicked, so any change to loadItems must be followed by a notify or a new adapter before
         * a click. The lint suppression allows that capture.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            // The quote table shows only when the server allowed viewing quotations for this page.
            if(this.items.get(position).IsAllowQuotation == true)
            {
                myHolder.quoteTable.setVisibility(View.VISIBLE);
            }
            else
            {
                myHolder.quoteTable.setVisibility(View.GONE);
            }

            int status = this.items.get(position).Status;
            // The share row is hidden on every bind.
            myHolder.shareLayout.setVisibility(View.GONE);

            myHolder.sourceCity.setText(this.items.get(position).SourceCity);
            myHolder.destinationCity.setText(this.items.get(position).DestinationCity);

            // Example: "yyyy-MM-ddT00:00:00" loses its suffix, is parsed as yyyy-MM-dd and is
            // shown as day, short month name and year in the default locale.
            String datetostr = this.items.get(position).ScheduleDate;
            datetostr = datetostr.replace("T00:00:00","");

            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // parse reads the leading date and ignores any trailing text, so a non-midnight
                // time left in the string still parses.
                date = sdf.parse(datetostr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            sdf = new SimpleDateFormat("dd MMM yyyy");
            String strDate = sdf.format(date);

            myHolder.scheduleDate.setText(strDate);
            myHolder.materialType.setText(this.items.get(position).MaterialType);
            myHolder.truckType.setText(this.items.get(position).TruckType);
            myHolder.weight.setText(this.items.get(position).Weight);

            // Each label shows a quoted freight or "NA"; the colouring and the quotation dialog
            // below read these view texts back rather than the item.
            myHolder.label1View.setText(this.items.get(position).L1);
            myHolder.label2View.setText(this.items.get(position).L2);
            myHolder.label3View.setText(this.items.get(position).L3);

            //facebook
            myHolder.facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each of the four share buttons sends the same route and weight text to one
                    // app through SharingToSocialMedia, or shows a toast when that app's package
                    // is not installed.
                    if (checkAppInstall("com.facebook.katana")) {
                        SharingToSocialMedia("com.facebook.katana",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            //whatsapp
            myHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAppInstall("com.whatsapp")) {
                        SharingToSocialMedia("com.whatsapp",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            //twitter
            myHolder.twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAppInstall("com.twitter.android")) {
                        SharingToSocialMedia("com.twitter.android",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            //linkedin
            myHolder.linkedIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAppInstall("com.linkedin.android")) {
                        SharingToSocialMedia("com.linkedin.android",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Background is set in both branches because holders are recycled: a row with "NA"
            // would otherwise keep the colour of a row bound earlier.
            if(!myHolder.label1View.getText().toString().matches("NA"))
            {
                myHolder.label1View.setBackgroundColor(Color.parseColor("#ABEBC6"));
            }
            else
                myHolder.label1View.setBackgroundColor(Color.TRANSPARENT);

            if(!myHolder.label2View.getText().toString().matches("NA"))
            {
                myHolder.label2View.setBackgroundColor(Color.parseColor("#ABEBC6"));
            }
            else
                myHolder.label2View.setBackgroundColor(Color.TRANSPARENT);

            if(!myHolder.label3View.getText().toString().matches("NA"))
            {
                myHolder.label3View.setBackgroundColor(Color.parseColor("#ABEBC6"));
            }
            else
                myHolder.label3View.setBackgroundColor(Color.TRANSPARENT);

            // The quotation dialog is only offered when at least one rate is available
            if(!myHolder.label1View.getText().toString().matches("NA") || !myHolder.label2View.getText().toString().matches("NA") || !myHolder.label3View.getText().toString().matches("NA"))
            {
                // The quotation dialog lets the user pick one of the available quoted rates and
                // submit it for this post through SubmitQuotation.
                myHolder.quoteTable.setOnClickListener(new View.OnClickListener() {
                    // l1 to l3 hold the parsed rates and rate1 to rate3 mark which slots have one;
                    // they belong to this listener object and are set each time the dialog opens.
                    Double l1=0d,l2=0d,l3=0d;
                    private boolean rate1=false,rate2=false,rate3=false;
                    boolean rateAmount = false;
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.load_dialog_demo);

                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Quotation");

                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        // The info line is hidden, so its text is never seen.
                        dialog_info.setVisibility(View.GONE);
                        dialog_info.setText("Select the your rate to load");

                        final MaterialEditText rateValue = dialog.findViewById(R.id.rateValue);
                        final CheckBox r1 = dialog.findViewById(R.id.r1);
                        final CheckBox r2 = dialog.findViewById(R.id.r2);
                        final CheckBox r3 = dialog.findViewById(R.id.r3);

                        // Each checkbox is labelled "Rs." plus its quote; boxes whose quote is
                        // "NA" are hidden below.
                        r1.setText("Rs."+myHolder.label1View.getText().toString());
                        r2.setText("Rs."+myHolder.label2View.getText().toString());
                        r3.setText("Rs."+myHolder.label3View.getText().toString());

                        // The amount field is prefilled with the first available rate in L1, L2,
                        // L3 order; rateAmount stops a later slot from overwriting it.
                        if(!myHolder.label1View.getText().toString().matches("NA"))
                        {
                            rate1 = true;
                            // Example: L1 "12000" becomes l1 12000.0, and String.valueOf sends
                            // "12000.0" as the rate.
                            l1 =Double.valueOf(myHolder.label1View.getText().toString());
                            rateValue.setText(myHolder.label1View.getText().toString());
                            rateAmount = true;
                        }
                        else
                            r1.setVisibility(View.GONE);

                        if(!myHolder.label2View.getText().toString().matches("NA"))
                        {
                            r2.setVisibility(View.VISIBLE);
                            rate2 = true;
                            l2 =Double.valueOf(myHolder.label2View.getText().toString());

                            if(!rateAmount) {
                                rateValue.setText(myHolder.label2View.getText().toString());
                                rateAmount = true;
                            }
                        }
                        else
                            r2.setVisibility(View.GONE);

                        if(!myHolder.label3View.getText().toString().matches("NA"))
                        {
                            r3.setVisibility(View.VISIBLE);
                            rate3 = true;
                            l3 =Double.valueOf(myHolder.label3View.getText().toString());

                            if(!rateAmount) {
                                rateValue.setText(myHolder.label3View.getText().toString());
                                rateAmount = true;
                            }
                        }
                        else
                            r3.setVisibility(View.GONE);

                        final Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The submitted amount comes from l1, l2 or l3 for the checked
                                // box, not from the amount field. With nothing checked a toast
                                // asks for a rate and the dialog stays open.
                                if(r1.isChecked() == false && r2.isChecked() == false && r3.isChecked() == false)
                                {
                                    Toast.makeText(activity, "Please provide your rate", Toast.LENGTH_LONG).show();
                                }
                                else if(r1.isChecked() == true)
                                {
                                    // If the checked box has no rate, the check moves to a box
                                    // that does and the toast asks again. Example: r1 checked with
                                    // L1 "NA" and L2 set moves the check to r2.
                                    if(rate1 == true)
                                    {
                                        SubmitQuotation(items.get(position).PostingId,String.valueOf(l1));
                                        dialog.dismiss();
                                    }
                                    else if(rate2 == true)
                                    {
                                        r2.setChecked(true);
                                        r1.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        r3.setChecked(true);
                                        r1.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                }
                                else if(r2.isChecked() == true)
                                {
                                    if(rate2 == true)
                                    {
                                        SubmitQuotation(items.get(position).PostingId,String.valueOf(l2));
                                        dialog.dismiss();
                                    }
                                    else if(rate3 == true)
                                    {
                                        r3.setChecked(true);
                                        r2.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        r1.setChecked(true);
                                        r2.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                }
                                else if(r3.isChecked() == true)
                                {
                                    if(rate3 == true)
                                    {
                                        SubmitQuotation(items.get(position).PostingId,String.valueOf(l3));
                                        dialog.dismiss();
                                    }
                                    else if(rate1 == true)
                                    {
                                        r1.setChecked(true);
                                        r3.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        r2.setChecked(true);
                                        r3.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });

                        final Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        // The cancel button is relabelled Details: it closes this dialog and opens
                        // the details dialog.
                        cancel.setText("Details");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The rate shown in the details is the L1 label text, "NA" when
                                // there is no first quote.
                                OpenLoadDetailsDialog(items.get(position).SourceCity,items.get(position).DestinationCity,
                                        items.get(position).ScheduleDate,items.get(position).MaterialType,items.get(position).TruckType,
                                        items.get(position).Weight,myHolder.label1View.getText().toString());
                            }
                        });

                        // Checking a box copies its quote into the amount field and unchecks the
                        // other two, so at most one box stays checked; unchecking leaves the field
                        // as it is.
                        r1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b)
                                {
                                    rateValue.setText(myHolder.label1View.getText().toString());
                                    r2.setChecked(false);
                                    r3.setChecked(false);
                                }
                            }
                        });

                        r2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b)
                                {
                                    rateValue.setText(myHolder.label2View.getText().toString());
                                    r1.setChecked(false);
                                    r3.setChecked(false);
                                }
                            }
                        });

                        r3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b)
                                {
                                    rateValue.setText(myHolder.label3View.getText().toString());
                                    r1.setChecked(false);
                                    r2.setChecked(false);
                                }
                            }
                        });

                        // Outside taps and back are ignored, so the dialog closes only through a
                        // successful OK or through Details.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }
            else
                myHolder.quoteTable.setOnClickListener(null);

            // Tapping the card opens the details dialog with the item's own L1 value as the rate.
            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenLoadDetailsDialog(items.get(position).SourceCity,items.get(position).DestinationCity,items.get(position).ScheduleDate,
                            items.get(position).MaterialType,items.get(position).TruckType,
                            items.get(position).Weight,items.get(position).L1);
                }
            });

            // The row's View button checks the profile (UserBasicDetails) and opens the post's details.
            myHolder.viewSmsLayout.setOnClickListener(new ProfileVerifyClickListener(this, position));

            // The edit button shows only for posts with Status 0.
            if(this.items.get(position).Status == 0)
                myHolder.editLoadPost.setVisibility(View.VISIBLE);
            else
                myHolder.editLoadPost.setVisibility(View.GONE);

            myHolder.editLoadPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every extra is read from the item at the bind-time position; ScheduleType is
                    // an int and LoadPostId the int PostingId chosen while parsing.
                    Intent intent = new Intent(activity,EditLoadPost.class);

                    intent.putExtra("LoadPostId", items.get(position).PostingId);
                    intent.putExtra("FromCity", items.get(position).SourceCity);
                    intent.putExtra("FromCityId", items.get(position).FromCityId);
                    intent.putExtra("DestinationCity", items.get(position).DestinationCity);
                    intent.putExtra("ToCityId", items.get(position).ToCityId);
                    intent.putExtra("Material", items.get(position).MaterialType);
                    intent.putExtra("MaterialId", items.get(position).MaterialId);
                    intent.putExtra("TruckType", items.get(position).TruckType);
                    intent.putExtra("TruckTypeId", items.get(position).TruckTypeId);
                    intent.putExtra("ScheduleDate", items.get(position).ScheduleDate);
                    intent.putExtra("WeightValue", items.get(position).WeightValue);
                    intent.putExtra("WeightId", items.get(position).WeightId);
                    intent.putExtra("NoOfTruckes", items.get(position).NoOfTruckes);
                    intent.putExtra("ScheduleType", items.get(position).ScheduleType);
                    startActivity(intent);
                }
            });

            // Unlike the four app buttons, this share is not tied to one package; the system
            // chooser lists every app that accepts plain text.
            myHolder.shareMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = items.get(position).SourceCity + " To "+items.get(position).DestinationCity+" mall hazir contact at Visit loadboard.example or call 5550100100 for details.";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT,message);
                    startActivity(Intent.createChooser(intent,"Share via"));
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.show_load_board_active, parent, false);
            RecyclerView.ViewHolder myViewHolder = new MyHolder(itemView);
            return myViewHolder;
        }

        /**
         * Looks up each view of the row layout once per holder, so binding only sets values and
         * listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView shareMessage;
            TextView sourceCity,destinationCity,scheduleDate,materialType,truckType,weight,label1View,label2View,label3View;
            TableLayout quoteTable,shareLayout;
            RelativeLayout card;
            LinearLayout facebook,whatsapp,twitter,linkedIn,viewSmsLayout;
            Button editLoadPost;
            public MyHolder(View itemView) {
                super(itemView);
                shareMessage=itemView.findViewById(R.id.share_message);
                sourceCity=itemView.findViewById(R.id.sourceCity);
                destinationCity=itemView.findViewById(R.id.destinationCity);
                scheduleDate=itemView.findViewById(R.id.scheduleDate);
                materialType=itemView.findViewById(R.id.materialType);
                truckType=itemView.findViewById(R.id.truckType);
                weight=itemView.findViewById(R.id.weight);
                label1View=itemView.findViewById(R.id.l1);
                label2View=itemView.findViewById(R.id.l2);
                label3View=itemView.findViewById(R.id.l3);
                quoteTable=itemView.findViewById(R.id.quotTable);
                shareLayout=itemView.findViewById(R.id.shareLayout);
                card=itemView.findViewById(R.id.card);
                viewSmsLayout=itemView.findViewById(R.id.btnViewSMS);
                facebook=itemView.findViewById(R.id.facebook);
                whatsapp=itemView.findViewById(R.id.whatsapp);
                twitter=itemView.findViewById(R.id.twitter);
                linkedIn=itemView.findViewById(R.id.linkedIn);
                editLoadPost=itemView.findViewById(R.id.editLoadPost);
            }
        }
    }

    /**
     * Filter dialog. Inner (non-static) so its listeners can read and write the fragment's filter
     * fields and list. BindMaterialData and BindTruckTypeData fill its spinners from the server.
     */
    private class LoadBoardFilter extends Dialog {

        /**
         * Built with the fragment's activity as context, so its dialogs and toasts belong to that
         * activity.
         */
        public LoadBoardFilter(Context context) {
            super(context);
        }

        /**
         * Sets up the filter form, restores the last saved choices and starts loading the material
         * and truck type lists.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, and setContentView before any
            // findViewById here.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.my_load_board_filter);



            progressBar = findViewById(R.id.progress_bar);

            sourceCityInput = findViewById(R.id.sourceCity);
            // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear
            // after the first typed character.
            sourceCityInput.setThreshold(0);
            ArrayAdapter<String> adaptercity = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, cityNames);
            sourceCityInput.setAdapter(adaptercity);
            sourceCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    // The picked name is looked up in cityNames to find its id; if a name appears
                    // twice, indexOf returns the first index, so its first id is used.
                    int selectedIndex = cityNames.indexOf(parent.getItemAtPosition(position));
                    fromCityFilter = cityIds.get(selectedIndex);
                }
            });


            destinationCityInput = findViewById(R.id.destinationCity);
            destinationCityInput.setThreshold(0);
            // Both city fields share one adapter over the same cityNames list.
            destinationCityInput.setAdapter(adaptercity);
            destinationCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    int selectedIndex = cityNames.indexOf(parent.getItemAtPosition(position));
                    destinationCityId = cityIds.get(selectedIndex);
                }
            });

            materialSpinner = findViewById(R.id.materialTypeSpinner);
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            materialSpinner2 = findViewById(R.id.statusSpinner);

            // Restores the status chosen at the last Search; statusPosition is only written on
            // Search or reset on Clear.
            materialSpinner2.setSelection(statusPosition);

            date = findViewById(R.id.date);
            noOfTrucksSpinner = findViewById(R.id.noOfTrucksSpinner);
            // The truck-count choices come from the nooftrucks_filter array; position 0 is the
            // no-filter entry BindLoadBoardData checks for.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks_filter));
            noOfTrucksSpinner.setAdapter(adapter);
            noOfTrucksSpinner.setSelection(noOfTrucksPosition);
            noOfTrucksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Saved on every selection, not only on Search, so a choice made before the
                    // dialog is closed without searching is still used by the next request.
                    noOfTrucksPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Restores the city texts from the last Search; the matching ids stay in
            // fromCityFilter and destinationCityId, so attemptLoadPost accepts them unchanged.
            if (savedSourceCity != null && !savedSourceCity.isEmpty() && !savedSourceCity.equals("null") && !savedSourceCity.equals("")) {
                sourceCityInput.setText(savedSourceCity);
            }
            if (savedDestinationCity != null && !savedDestinationCity.isEmpty() && !savedDestinationCity.equals("null") && !savedDestinationCity.equals("")) {
                destinationCityInput.setText(savedDestinationCity);
            }

            // The restore is keyed on DateText but shows savedDate, so after Clear empties
            // DateText the field opens blank.
            if (DateText != null && !DateText.isEmpty() && !DateText.equals("null") && !DateText.equals("")) {
                date.setText(savedDate);
            }



            // The date field opens the picker on finger lift instead of taking typed input.
            date.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    // Returning false lets the EditText handle the touch as well.
                    return false;
                }
            });

            searchButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The typed texts and date are saved before validation, so they are restored
                    // next time even if the cities turn out to be invalid.
                    savedSourceCity = sourceCityInput.getText().toString();
                    savedDestinationCity = destinationCityInput.getText().toString();
                    savedDate = date.getText().toString();
                    pageIndex = 0;
                    statusPosition = materialSpinner2.getSelectedItemPosition();

                    // Rows are cleared before validation; if attemptLoadPost then rejects a city,
                    // the list stays empty until the next load.
                    if(loadItems.size() != 0)
                    {
                        loadItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();

                    }
                    attemptLoadPost();
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Resets every filter field and the saved texts to their no-filter values,
                    // then loads page 0 and closes the dialog.
                    sourceCityInput.setText("");
                    destinationCityInput.setText("");
                    fromCityFilter = 0;
                    destinationCityId = 0;
                    materialFilter = 0;
                    totalPages = 0;
                    // Clearing DateText is enough to stop the date filter; savedDate is left as it
                    // was but is not shown while DateText is empty.
                    DateText = "";
                    statusPosition = 0;
                    noOfTrucksPosition = 0;
                    savedSourceCity = "";
                    savedDestinationCity = "";
                    // setSelection(0) fires the spinner listeners with position 0, which they
                    // ignore, and the ids were already set to 0 above.
                    materialSpinner.setSelection(0);
                    truckTypeSpinner.setSelection(0);
                    DateText = "";
                    pageIndex = 0;

                    if(loadItems.size() != 0)
                    {
                        loadItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();

                    }
                    boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);
                    if (checkConnection) {
                        BindLoadBoardData();
                    } else {
                        final Dialog dialogInternet = new Dialog(activity);
                        dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogInternet.setContentView(R.layout.dialog_demo);
                        TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                        TextView title1 = dialogInternet.findViewById(R.id.header);
                        title1.setText("Internet Error!");
                        body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                        yes1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogInternet.dismiss();
                                BindLoadBoardData();

                            }
                        });
                        Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                        no.setVisibility(View.GONE);

                        dialogInternet.setCanceledOnTouchOutside(false);
                        dialogInternet.setCancelable(false);
                        dialogInternet.show();
                    }
                    // The dialog closes even when offline; the offline dialog's OK then loads with
                    // the cleared filters.
                    dismiss();
                }
            });


            // One connection check decides both the material and the truck type loads.
            boolean checkConnectionMaterial = Config.checkInternetConnectionAndInternetAccess(activity);
            if (checkConnectionMaterial) {
                BindMaterialData();
            } else {
                final Dialog dialogInternet = new Dialog(activity);
                dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogInternet.setContentView(R.layout.dialog_demo);
                TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                TextView title1 = dialogInternet.findViewById(R.id.header);
                title1.setText("Internet Error!");
                body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                yes1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInternet.dismiss();
                        BindMaterialData();

                    }
                });
                Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                no.setVisibility(View.GONE);

                dialogInternet.setCanceledOnTouchOutside(false);
                dialogInternet.setCancelable(false);
                dialogInternet.show();
            }


            if (checkConnectionMaterial) {
                BindTruckTypeData();
            } else {
                final Dialog dialogInternet = new Dialog(activity);
                dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogInternet.setContentView(R.layout.dialog_demo);
                TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                TextView title1 = dialogInternet.findViewById(R.id.header);
                title1.setText("Internet Error!");
                body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                yes1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInternet.dismiss();
                        BindTruckTypeData();

                    }
                });
                Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                no.setVisibility(View.GONE);

                dialogInternet.setCanceledOnTouchOutside(false);
                dialogInternet.setCancelable(false);
                dialogInternet.show();
            }

            // Position 0 is the placeholder and changes nothing; the truck type id goes back to 0
            // only through Clear.
            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // Example: truckTypeIds ["0", "4", "9"] and position 2 set totalPages to
                        // 9.
                        totalPages = Integer.parseInt(truckTypeIds.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same rule as the truck type spinner: position 0 changes nothing and Clear is what
            // resets materialFilter to 0.
            materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        materialFilter = Integer.parseInt(materialIdList.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        /**
         * Fetches the material list, rebuilds materialNames and materialIdList with a placeholder
         * first, then binds the spinner.
         */
        private void BindMaterialData()
        {
            String userLoginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();

            RequestResponseDataUtil requestMaterialObject = new RequestResponseDataUtil();
            JsonObject jsonObject = requestMaterialObject.bindMaterial(userLoginId, lastLoginTime,false);

            final CallApiInterface apiService =
                    ApiClient.getApiClient().create(CallApiInterface.class);

            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.Materials, jsonObject);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    JsonObject result = response.body();
                    int statusCode  = response.code();
                    JSONArray jsonArray = null;

                    if (statusCode == 200) {
                        try {
                            JSONObject objRes = new RequestResponseDataUtil().decryptResponse(result);

                            if(objRes.getBoolean("IsValid")){
                                boolean userIsAuthorised=objRes.getBoolean("IsAuthorisedUser");

                                if(userIsAuthorised){
                                    // New lists replace the old ones, so entries from an earlier
                                    // load never pile up.
                                    materialNames = new ArrayList<String>();
                                    materialIdList = new ArrayList<String>();
                                    //convert Result from json to JsonArray
                                    jsonArray = new JSONArray(objRes.getString("Result"));

                                    // Example: a Result of one entry with Id 7 gives names
                                    // ["Select Material", its name] and ids ["0", "7"], so spinner
                                    // position 1 maps to id 7.
                                    materialNames.add("Select Material");
                                    materialIdList.add("0");

                                    for (int i= 0; i<jsonArray.length(); i++) {
                                        JSONObject orderEntities = jsonArray.getJSONObject(i);

                                        materialNames.add(orderEntities.getString("Name"));
                                        materialIdList.add(orderEntities.getString("Id"));
                                    }
                                    // Binding the adapter here, after the lists are filled, keeps
                                    // spinner positions aligned with materialIdList.
                                    setMaterialSpinner();
                                } else {
                                    Config.logout(activity);

                                    Toast.makeText(activity, objRes.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                Toast.makeText(activity, objRes.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-200 reply: OK repeats the material request, Cancel closes the whole
                        // task.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(response.message()+" - "+response.code());
                        dialog_info.setText(activity.getString(R.string.error_msg));

                        final Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindMaterialData();
                                dialog.dismiss();
                            }
                        });

                        final Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                    // Network failure: the same retry-or-exit dialog with a generic header.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(activity.getString(R.string.error));
                    dialog_info.setText(activity.getString(R.string.error_msg));

                    final Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMaterialData();
                            dialog.dismiss();
                        }
                    });

                    final Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
         * Fetches truck types and fills truckTypeNames and truckTypeIds the same way as
         * BindMaterialData, then binds the spinner.
         */
        private void BindTruckTypeData() {
            String loginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
            JsonObject jsonObject = responseDataUtil.bindTruckType(loginId, lastLoginTime);
            CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> apiCall = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject);

            apiCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject jsonResponse = response.body();
                    JSONObject responseData;
                    if (response.code() == 200) {
                        try {
                            responseData = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                            if (responseData.getBoolean("IsValid")) {
                                if (responseData.getBoolean("IsAuthorisedUser")) {
                                    truckTypeNames = new ArrayList<>();
                                    truckTypeIds = new ArrayList<>();
                                    JSONArray truckTypeArray = new JSONArray(responseData.getString("Result"));
                                    // The placeholder at index 0 with id "0" keeps spinner
                                    // positions aligned with truckTypeIds.
                                    truckTypeNames.add("Select Truck Type");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < truckTypeArray.length(); i++) {
                                        JSONObject temp = truckTypeArray.getJSONObject(i);
                                        truckTypeNames.add(temp.getString("Name"));
                                        truckTypeIds.add(temp.getString("Id"));
                                    }

                                    setTruckTypeSpinner();

                                } else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                Toast.makeText(activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-200 reply: OK repeats the truck type request, Cancel closes the
                        // whole task.
                        final Dialog dialogError = new Dialog(activity);
                        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogError.setContentView(R.layout.dialog_demo);
                        TextView body = dialogError.findViewById(R.id.dialog_info);
                        TextView title = dialogError.findViewById(R.id.header);
                        title.setText(response.message() + " - " + response.code());
                        body.setText(activity.getString(R.string.error_msg));

                        Button yes = dialogError.findViewById(R.id.dialog_ok);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindTruckTypeData();
                                dialogError.dismiss();

                            }
                        });
                        Button no = dialogError.findViewById(R.id.dialog_cancel);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();

                            }
                        });

                        dialogError.setCanceledOnTouchOutside(false);
                        dialogError.setCancelable(false);
                        dialogError.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network failure: the same retry-or-exit dialog with a generic header.
                    final Dialog dialogError = new Dialog(activity);
                    dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogError.setContentView(R.layout.dialog_demo);
                    TextView body = dialogError.findViewById(R.id.dialog_info);
                    TextView title = dialogError.findViewById(R.id.header);
                    title.setText(activity.getString(R.string.error));
                    body.setText(activity.getString(R.string.error_msg));

                    Button yes = dialogError.findViewById(R.id.dialog_ok);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialogError.dismiss();

                        }
                    });
                    Button no = dialogError.findViewById(R.id.dialog_cancel);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();

                        }
                    });

                    dialogError.setCanceledOnTouchOutside(false);
                    dialogError.setCancelable(false);
                    dialogError.show();
                }
            });

        }

        /**
         * Checks that each non-empty city text matches the city id picked for it, then loads page
         * 0 and closes the dialog; on a mismatch it marks the field and keeps the dialog open.
         */
        private void attemptLoadPost() {

            // Errors from an earlier attempt are cleared first, so only the current problems are
            // shown.
            sourceCityInput.setError(null);
            destinationCityInput.setError(null);

            boolean cancel = false;
            View focusView = null;

            // Empty text means no destination filter. Otherwise the id must be set and its name
            // must equal the text: picking one city and then editing the text gives "Invalid
            // city.", and typing a name without picking leaves the id 0.
            String destinationText = destinationCityInput.getText().toString();
            if (TextUtils.isEmpty(destinationText)) {
                destinationCityId = 0;
            } else if (destinationCityId == 0 || !destinationText.equals(cityNames.get(cityIds.indexOf(destinationCityId)))) {
                destinationCityInput.setError("Invalid city.");
                focusView = destinationCityInput;
                cancel = true;

            }
            // Source is checked after destination, so when both are invalid the source field
            // receives focus.
            String sourceText = sourceCityInput.getText().toString();
            if (TextUtils.isEmpty(sourceText)) {
                fromCityFilter = 0;
            } else if (fromCityFilter == 0 || !sourceText.equals(cityNames.get(cityIds.indexOf(fromCityFilter)))) {
                sourceCityInput.setError("Invalid city.");
                focusView = sourceCityInput;
                cancel = true;
            }

            if (cancel) {

                // focusView is set whenever cancel is true, since both error branches assign it.
                focusView.requestFocus();
            } else {
                boolean checkConnection = Config.checkInternetConnectionAndInternetAccess(activity);

                        if (checkConnection) {
                            BindLoadBoardData();
                        } else {
                            final Dialog dialogInternet = new Dialog(activity);
                            dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogInternet.setContentView(R.layout.dialog_demo);
                            TextView body1 = dialogInternet.findViewById(R.id.dialog_info);
                            TextView title1 = dialogInternet.findViewById(R.id.header);
                            title1.setText("Internet Error!");
                            body1.setText("No internet connection available. Please make sure your device is connected to internet.");

                            Button yes1 = dialogInternet.findViewById(R.id.dialog_ok);
                            yes1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogInternet.dismiss();
                                    BindLoadBoardData();

                                }
                            });
                            Button no = dialogInternet.findViewById(R.id.dialog_cancel);
                            no.setVisibility(View.GONE);

                            dialogInternet.setCanceledOnTouchOutside(false);
                            dialogInternet.setCancelable(false);
                            dialogInternet.show();
                        }

                // Closes the dialog once validation passes, whether or not the request could
                // start.
                dismiss();
            }
        }

        /**
         * Binds materialNames and, when a material filter is set, selects its entry, which fires
         * the listener with the same id.
         */
        private void setMaterialSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, materialNames);
            materialSpinner.setAdapter(adapter);
            if (materialFilter != 0) {
                materialSpinner.setSelection(materialIdList.indexOf(String.valueOf(materialFilter)));
            }
        }

        /**
         * Binds truckTypeNames and reselects the saved truck type id stored in totalPages, if any.
         */
        private void setTruckTypeSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(adapter);
            if (totalPages != 0) {
                truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(totalPages)));
            }
        }

    }

    /**
     * Position in the truck-count spinner; the default 0 is its no-filter entry.
     */
    int noOfTrucksPosition;
    /**
     * Status spinner position, sent as is with each load request; 0 after Clear.
     */
    int statusPosition = 0;
    /**
     * City texts saved at Search and restored into the dialog's fields; empty after Clear.
     */
    String savedSourceCity, savedDestinationCity;
    /**
     * Date picker that writes the chosen date straight into the static date field and DateText.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), 5, this, year, month, day);
            DatePicker dp = dialog.getDatePicker();
            // Latest selectable day is today plus 29 days; no earliest day is set, so past dates
            // can be picked.
            c.add(Calendar.DAY_OF_MONTH, 29);
            dp.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);
            // Example: day 5 in month index 2 of year Y first sets the field to "3 5 Y", which is
            // stored in DateText, then shows "3/5/Y" to the user.
            date.setText((month + 1) + " " + day + " " + year);
            // DateText must be read between the two setText calls: it keeps the space-separated
            // form sent to the server while the field shows the slash form.
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + day + "/" + year);
        }

    }

}
