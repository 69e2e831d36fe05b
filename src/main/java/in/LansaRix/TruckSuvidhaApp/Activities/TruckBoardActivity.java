/*
 * Shows a paged board of open truck posts fetched from a remote API, with pull to refresh, loading
 * on scroll and a filter dialog. BindTruckBoardData builds each request from filter fields, many
 * of them static, that the dialog, its spinners and the date picker write. It uses loadedCount as
 * the offset and 10 as the page size, checks the decrypted reply for validity and authorisation,
 * and appends rows that carry a contact number to truckItems, which the inner adapter renders. The
 * filter dialog loads states when it opens, districts when a state is picked and cities when a
 * district is picked, each into index-aligned name and id lists with a placeholder at index 0;
 * truck types load separately. Search and clear empty the list and reset the offset before
 * requesting again. Non-200 replies and failures offer either a retry of the same call or
 * finishing this activity and those beneath it.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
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

public class TruckBoardActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    static {
        // Runs once, when the class is first initialised; if the native library cannot be found,
        // loading throws UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("native-lib");
    }

    /**
     * Bundled city ids, index-aligned with cityNames2 by Config.cityData. The autocomplete
     * handlers turn a picked name back into an id by finding the name in cityNames2 and reading
     * the same index here, so with duplicate names the id of the first match wins.
     */
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames2 = new ArrayList<>();

    private RecyclerView mRVList;
    /**
     * Created only over truckItems itself. Clearing truckItems and calling notifyDataSetChanged
     * therefore empties whichever adapter is currently attached.
     */
    private TruckBoardAdapter mAdapter;

    ImageButton backButton;

    /**
     * Accumulates rows across pages. onRefresh, the search button and the clear button empty it
     * before the first page is asked for again.
     */
    List<LoadClassItem> truckItems = new ArrayList<>();

    int lastCount = 0;
    /**
     * Holds the truck type id chosen in the filter dialog, with 0 meaning none. It is sent as the
     * seventh argument of openTruckPost and is used to reselect the truck type spinner when the
     * dialog opens again.
     */
    int pageNumber = 0;
    /**
     * Offset of the next page, counted in server rows: 0 for the first request, then raised by 10
     * for each further page. It is passed alongside the page size of 10.
     */
    int loadedCount = 0;

    FloatingActionButton fabButton;
    /**
     * dataLoaded is set only after a successful parse and cleared by the scroll listener before it
     * requests, so a fast scroll cannot send two requests for one page. fullPage records whether
     * the last reply held exactly 10 rows; a shorter reply marks the end and stops further
     * requests.
     */
    boolean dataLoaded = false;
    boolean fullPage = false;

    /**
     * Truck type names and ids, index-aligned, with the placeholder "Select Truck Type" and id "0"
     * at index 0, so a spinner position maps straight onto its id.
     */
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();

    /**
     * Filled with the state names from the States reply, index-aligned with stateIds; index 0
     * holds "Select" with id "0".
     */
    ArrayList<String> sourceCityNames = new ArrayList<>();

    ArrayList<String> stateIds = new ArrayList<>();
    /**
     * District names and ids, index-aligned, with "Select District" and "0" at index 0; each
     * district reply replaces both lists with new ones.
     */
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    /**
     * City names and ids for the chosen district, index-aligned, with "Select City" and "0" at
     * index 0; the city spinner reads its id from cityCodes at the selected position.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityCodes = new ArrayList<>();

    int selectedStateIndex;
    int selectedDistrictIndex;
    int selectedCityIndex;

    LinearLayoutManager layoutManager;

    MaterialAutoCompleteTextView sourceCity;
    MaterialAutoCompleteTextView destinationCity;
    /**
     * Static so DatePickerFragment can write the chosen date into it. It is assigned when the
     * filter dialog is created, and the picker is only opened from that dialog, so it is set by
     * the time the picker reports.
     */
    public static EditText date;
    TextView countText;

    LinearLayout contentLayout;
    TextView emptyText;

    /**
     * Destination text from the last search, written back into the destination field when the
     * filter dialog opens again.
     */
    String destinationCityName;

    /**
     * Source city id sent with every board request, with 0 meaning none. The source autocomplete,
     * the city spinner, the state and district placeholder resets and the clear button all write
     * it, so whichever ran last decides the filter.
     */
    public static int SourceCityId;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared by all requests. Each loader replaces it with a new dialog, and each callback
     * dismisses whatever this field holds when the reply arrives.
     */
    ProgressDialog progressDialog;
    ProgressBar progressBar;

    /**
     * Requests one page of open truck posts for the current filters and appends each row that
     * carries a contact number to truckItems. Paging relies on loadedCount as the offset and a
     * fixed page size of 10, with fullPage and dataLoaded gating the scroll listener. The reply is
     * decrypted and checked for validity and authorisation before any row is read.
     */
    private void BindTruckBoardData() {

        progressDialog = new ProgressDialog(TruckBoardActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Not cancellable, so the user waits for the callback; both onResponse and onFailure
        // dismiss it before doing anything else.
        progressDialog.show();

        // Stops the pull-to-refresh spinner at once, since the progress dialog now shows the wait.
        swipeRefreshLayout.setRefreshing(false);

        // The filters come from the fields that the dialog and the picker write. loadedCount and
        // 10 are the offset and the page size; that 10 must match both the fullPage test and the
        // scroll listener's step, or paging would skip or repeat rows.
        JsonObject requestJSON = new RequestResponseDataUtil().openTruckPost(null, null, null, Integer.toString(SourceCityId), StateId, DistrictId, Integer.toString(pageNumber), DateText, null, loadedCount, 10, "", "");
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.OpenTruckPosts, requestJSON);

        // Runs asynchronously. Retrofit delivers both callbacks on the Android main thread, so
        // they may touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.isShowing()) progressDialog.dismiss();

                JsonObject jsonObject = response.body();
                JSONObject serverResponseDecryptedJSON;
                // Only status 200 is parsed; any other code, including other 2xx codes, goes to
                // the retry dialog below.
                if (response.code() == 200) {
                    try {
                        Toast toast;
                        // A missing key or a wrong type anywhere below throws JSONException, which
                        // reaches the catch and is only printed. Rows already appended stay in the
                        // list, and dataLoaded stays false.
                        serverResponseDecryptedJSON = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // The checks run in order. IsValid false shows the server message;
                        // IsAuthorisedOwner false logs out and closes the screens;
                        // IsAuthorisedUser false only shows the message.
                        if (serverResponseDecryptedJSON.getBoolean("IsValid")) {
                            if (serverResponseDecryptedJSON.getBoolean("IsAuthorisedOwner")) {
                                if (serverResponseDecryptedJSON.getBoolean("IsAuthorisedUser")) {
                                    // The total is the server's filtered count, not the number of
                                    // rows kept below; for example, 37 shows as "(37)". A total of
                                    // 0 swaps the result area for the empty view.
                                    int totalCount = serverResponseDecryptedJSON.getInt("TotalFilteredTruckPostsCount");
                                    if (totalCount !=0){
                                        countText.setText("(" + totalCount + ")");
                                        countText.setVisibility(View.VISIBLE);
                                        contentLayout.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    }
                                    else {
                                        contentLayout.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.VISIBLE);
                                    }
                                    // CombindList arrives as a string holding a JSON array, so it
                                    // is parsed a second time.
                                    JSONArray jsonArray = new JSONArray(serverResponseDecryptedJSON.getString("CombindList"));
                                    // Decided from the raw row count before any row is dropped.
                                    // Ten rows mean another page may exist, while 7 rows end
                                    // paging even if the server total is higher.
                                    fullPage = jsonArray.length() == 10;
                                    JSONObject dataJSONObject;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        dataJSONObject = jsonArray.getJSONObject(i);
                                        Log.d("TruckBoard",dataJSONObject.toString());
                                        // Rows without a contact number are dropped, so a full
                                        // page of 10 can add fewer than 10 items and still allow
                                        // the next page to be requested.
                                        if (dataJSONObject.getBoolean("IsContactNoAvailable")) {
                                            LoadClassItem item = new LoadClassItem();
                                            item.PostingId = dataJSONObject.getInt("Id");
                                            item.SourceCity = dataJSONObject.getString("FromCity");
                                            item.DestinationCity = dataJSONObject.getString("DestinationNames");
                                            item.ScheduleType = dataJSONObject.getInt("ScheduledType");
                                            item.Status = dataJSONObject.getInt("Status");
                                            item.TruckType = dataJSONObject.getString("TruckType");
                                            item.Distance = dataJSONObject.getString("Distance");
                                            item.Weight = dataJSONObject.getString("WeightValue");
                                            item.ContactNo = dataJSONObject.getString("ContactNumber");
                                            item.LoginId = dataJSONObject.getInt("LoginId");
                                            item.SubDomain = dataJSONObject.getString("SubDomain");
                                            item.ExpiryDate = dataJSONObject.getString("ExpiryDate");
                                            item.IsGpsInstalledInTruck = dataJSONObject.getBoolean("IsGpsInstalledInTruck");
                                            truckItems.add(item);

                                            // A fresh adapter and layout manager are attached
                                            // after each kept row and redraw the list from the
                                            // shared truckItems; the accumulated rows live in the
                                            // list, not in any one adapter.
                                            mAdapter = new TruckBoardAdapter(TruckBoardActivity.this, truckItems);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(layoutManager);
                                        }
                                    }
                                    // Re-arms the scroll listener so that it can ask for the next
                                    // page.
                                    dataLoaded = true;
                                    // Keeps the view near where the user was. After the second
                                    // page, loadedCount is 10 and the list moves to position 9,
                                    // the last row of the first page.
                                    mRVList.scrollToPosition(loadedCount - 1);
                                    // Returning here skips the toast shared by the other branches
                                    // below.
                                    return;
                                } else
                                    toast = Toast.makeText(TruckBoardActivity.this, serverResponseDecryptedJSON.getString("Message"), Toast.LENGTH_LONG);
                            } else {
                                // An unauthorised owner is logged out and shown the server
                                // message, and then this activity and those beneath it in the task
                                // are finished.
                                Config.logout(TruckBoardActivity.this);
                                String message = serverResponseDecryptedJSON.getString("Message");
                                toast = Toast.makeText(TruckBoardActivity.this, message, Toast.LENGTH_LONG);
                                toast.show();
                                finishAffinity();
                                return;
                            }
                        } else
                            toast = Toast.makeText(TruckBoardActivity.this, serverResponseDecryptedJSON.getString("Message"), Toast.LENGTH_LONG);

                        // Shared by the IsValid-false and IsAuthorisedUser-false branches; each
                        // built a long toast holding the server message.
                        toast.show();

                    } catch (JSONException e) {
                        // Only printed. The progress dialog was already dismissed, so the screen
                        // keeps whatever it had.
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: the header shows the HTTP message and code, such as "Not
                    // Found - 404". OK repeats the same request with unchanged filters and offset;
                    // Cancel finishes this activity and those beneath it.
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                    info.setText(getString(R.string.error_msg));
                    dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry runs BindTruckBoardData again, which opens a new progress
                            // dialog before this dialog is dismissed.
                            BindTruckBoardData();
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishAffinity();
                        }
                    });
                    // Neither the back key nor a tap outside closes it, so the user must choose
                    // between retrying and quitting.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // Network or conversion failure: the same retry-or-quit dialog appears, with a generic
            // error header, since there is no HTTP code to show.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.isShowing()) progressDialog.dismiss();

                final Dialog dialog = new Dialog(TruckBoardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);

                ((TextView) dialog.findViewById(R.id.header)).setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BindTruckBoardData();
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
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
     * Date filter sent to the server, empty for none. DatePickerFragment sets it in a
     * space-separated month, day and year form, and the clear button resets it.
     */
    public static String DateText = "";

    /**
     * Opens the date picker through the platform fragment manager; the fragment writes its result
     * into the static date field and DateText.
     */
    private void setDate() {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    Spinner stateSpinner, citySpinner, districtSpinner;

    Spinner truckTypeSpinner;

    Button filterButton, clearButton;

    String selectedDate, selectedDistrictName;

    /**
     * Static state and district filter ids, with 0 meaning none. The spinner listeners set them,
     * and setStateSpinner and setDistrictSpinner use them to reselect the previous choice when the
     * dialog reopens.
     */
    public static int StateId, DistrictId;
    /**
     * Set by the destination autocomplete and reset by the clear button. It is read only by
     * attemptLoadPost, which rejects typed destination text while this id is still 0.
     */
    int destinationCityId = 0;

    /**
     * Order matters here. The preference manager, views and listeners must exist before the
     * closing onRefresh call, because BindTruckBoardData and the adapter's click handlers use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_board_activity);
        // Created once and shared through Config; the adapter's click handlers and attemptLoadPost
        // read the login flag from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        // The filter dialog's source and destination fields suggest from these lists.
        jsonCityData();

        // The back button just finishes this screen.
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countText = findViewById(R.id.count);
        contentLayout = findViewById(R.id.resultsContainer);
        emptyText = findViewById(R.id.empty_view);
        mRVList = findViewById(R.id.recyclerView);
        // Kept in a field because the scroll listener asks it for the last visible position and
        // BindTruckBoardData attaches it again.
        layoutManager = new LinearLayoutManager(this);
        mRVList.setLayoutManager(layoutManager);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pulling down calls onRefresh, which restarts from the first page.
        swipeRefreshLayout.setOnRefreshListener(this);

        // The floating button opens the filter dialog.
        fabButton = findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadBoardFilter(TruckBoardActivity.this).show();
            }
        });

        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Worked example: after a first page of 10 kept rows, the last visible position 9
            // equals 10 minus 1, so loadedCount goes from 0 to 10 and the next request starts at
            // offset 10. The step stays 10 even when fewer rows were kept, because loadedCount
            // counts server rows, not displayed ones. dy > 0 limits this to downward scrolls.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the last row is on screen after a full page of 10, the next page is asked
                // for. dataLoaded allows one request per parsed reply.
                if (dy > 0 && dataLoaded && fullPage
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    dataLoaded = false;
                    loadedCount = loadedCount + 10;
                    BindTruckBoardData();
                }
            }
        });

        // The first page comes the same way as a pull to refresh.
        onRefresh();
    }

    /**
     * Fills cityNames2 and cityIds, index-aligned, from the city list bundled with the app
     * (res/raw/cities.json).
     */
    private void jsonCityData() {
        Config.cityData(getResources(), cityNames2, cityIds);
    }

    /**
     * Restarts the board. When rows exist, the offset goes back to 0 and the list and its recycled
     * views are cleared before the first page is requested. mAdapter cannot be null here, because
     * a row is only ever added together with creating an adapter.
     */
    @Override
    public void onRefresh() {
        if (truckItems.size() != 0) {
            loadedCount = 0;
            truckItems.clear();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Without connectivity, a non-cancellable dialog offers only OK, which dismisses it,
        // recreates the activity and finishes it; the cancel button is hidden.
        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this))
            BindTruckBoardData();
        else {
            final Dialog dialog = new Dialog(TruckBoardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok);
            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                    TruckBoardActivity.this.recreate();
                    TruckBoardActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    TruckBoardActivity.this.finish();
                }
            });
            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            dialogButtonCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /**
     * Renders the rows of truckItems and gates their buttons on the login state. It holds the
     * activity's list itself, so rows appended later appear once it is notified.
     */
    private class TruckBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        /**
         * Placeholder only; the constructor always replaces it with the list it is given.
         */
        List<LoadClassItem> items = Collections.emptyList();
        private final Context context;

        public TruckBoardAdapter(Context context, List<LoadClassItem> listLoadBoard) {
            this.context = context;
            items = listLoadBoard;
            inflater = LayoutInflater.from(context);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        /**
         * Each visual state is set on both branches because RecyclerView reuses holders. A holder
         * that last showed a GPS icon or a call button must be reset before it shows the next row.
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.sourceCityView.setText(items.get(position).SourceCity);
            myHolder.destinationCityView.setText(items.get(position).DestinationCity);
            if (items.get(position).IsGpsInstalledInTruck) {
                myHolder.gpsIcon.setVisibility(View.VISIBLE);
            } else {
                myHolder.gpsIcon.setVisibility(View.GONE);
            }
            myHolder.truckTypeView.setText(items.get(position).TruckType);
            myHolder.weightView.setText(items.get(position).Weight);
            final String number = items.get(position).ContactNo;
            final String msg =
                    Integer.toString(items.get(position).LoginId);
            // The call button needs a contact number, a subdomain and an expiry date, each
            // non-null, non-empty and not the text "null". That text is what a JSON null reads as
            // through getString in Android's org.json.
            if ((items.get(position).ContactNo != null
                    && !items.get(position).ContactNo.isEmpty()
                    && !items.get(position).ContactNo.equals("null"))
                    && (items.get(position).SubDomain != null
                    && !items.get(position).SubDomain.isEmpty()
                    && !items.get(position).SubDomain.equals("null"))
                    && (items.get(position).ExpiryDate != null
                    && !items.get(position).ExpiryDate.isEmpty()
                    && !items.get(position).ExpiryDate.equals("null"))) {
                String ExpiryDate = items.get(position).ExpiryDate;
                // The expiry arrives with a "T00:00:00" time part. Removing it leaves a plain
                // year-month-day string, which the formatter parses to midnight of that day in the
                // device's time zone.
                String dateString = ExpiryDate.replace("T00:00:00", "");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = formatter.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Visible while the current time is at or before that midnight, so the button
                // disappears once the expiry day has begun.
                if (System.currentTimeMillis() <= date.getTime()) {
                    myHolder.callButton.setVisibility(View.VISIBLE);
                } else {
                    myHolder.callButton.setVisibility(View.GONE);
                }
            } else {
                myHolder.callButton.setVisibility(View.GONE);
            }
            // Listeners are set on every bind and replace the ones a reused holder had before.
            // Each handler acts only when no user is logged in, and then offers a login dialog.
            myHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()) {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        final TextView header = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button dialogButtonLogin = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonLogin.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Starts the login screen, then finishes this activity and those
                                // beneath it in the task, so going back from login does not return
                                // here.
                                startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                                TruckBoardActivity.this.finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
            // Same login prompt as the call button.
            myHolder.smsButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()) {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        final TextView header = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button dialogButtonLogin = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonLogin.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                                TruckBoardActivity.this.finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
            // Tapping the card itself also offers login to a user who is not logged in.
            myHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()) {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        final TextView header = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button dialogButtonLogin = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonLogin.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                                TruckBoardActivity.this.finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
        }

        /**
         * Inflates one card per holder, using the parent for layout parameters but not attaching
         * it, because RecyclerView attaches the view itself.
         */
        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.show_truck_board, viewGroup, false);
            return new MyHolder(view);
        }

        /**
         * Looks up the card's views once, so each bind only has to set their values.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView sourceCityView, destinationCityView, truckTypeView, weightView;
            RelativeLayout cardLayout;
            Button callButton, smsButton;
            ImageView gpsIcon;

            public MyHolder(View view) {
                super(view);
                sourceCityView = (TextView) view.findViewById(R.id.tbsourceCity);
                destinationCityView = (TextView) view.findViewById(R.id.tbdestinationCity);
                TextView scheduleDateView = (TextView) view.findViewById(R.id.tbscheduleDate);
                truckTypeView = (TextView) view.findViewById(R.id.tbTruckType);
                weightView = (TextView) view.findViewById(R.id.tbweight);
                cardLayout = (RelativeLayout) view.findViewById(R.id.card);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.btnll);
                callButton = (Button) view.findViewById(R.id.btnCall);
                gpsIcon = (ImageView) view.findViewById(R.id.gps_icon);
                smsButton = (Button) view.findViewById(R.id.btnSendSMS);
            }
        }
    }

    /**
     * Filter dialog that reads and writes the activity's fields directly. When created, it wires
     * the inputs, loads states and truck types, and restores the last search's texts. It then
     * either searches or resets, and choosing a state or district loads the next level of the
     * chain.
     */
    private class LoadBoardFilter extends Dialog {

        public LoadBoardFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView; requesting a window feature after the content is
            // set throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.truck_board_filter);

            progressBar = findViewById(R.id.progress_bar);
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);
            sourceCity = findViewById(R.id.sourceCity);
            // AutoCompleteTextView raises a threshold of 0 to 1, so suggestions start after one
            // typed character.
            sourceCity.setThreshold(0);
            // One adapter over the bundled city names serves both the source and the destination
            // field.
            ArrayAdapter adapter = new ArrayAdapter(TruckBoardActivity.this, android.R.layout.simple_expandable_list_item_1, cityNames2);
            sourceCity.setAdapter(adapter);
            sourceCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The position is within the filtered suggestions, not the full list, so the
                // picked name is looked up in cityNames2 to find its id. After a few letters are
                // typed, suggestion 0 may be a city far down the full list.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SourceCityId = cityIds.get(cityNames2.indexOf(parent.getItemAtPosition(position)));

                }
            });

            destinationCity = findViewById(R.id.destinationCity);
            destinationCity.setThreshold(0);
            destinationCity.setAdapter(adapter);
            destinationCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Same lookup for the destination. Typing without picking leaves destinationCityId
                // unchanged, which attemptLoadPost checks.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    destinationCityId = cityIds.get(cityNames2.indexOf(parent.getItemAtPosition(position)));

                }
            });
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            date = findViewById(R.id.date);
            date.setOnTouchListener(new View.OnTouchListener() {
                // Opens the picker when the finger lifts; returning false lets the field handle
                // the touch as usual.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }
            });

            // States load as soon as the dialog opens; the state spinner's selection then drives
            // the loading of districts and cities.
            if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                BindStateData();
            } else {
                // Offline: OK dismisses the dialog, recreates the activity and finishes it. Cancel
                // is hidden, and the dialog cannot be closed any other way.
                final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                netdialog2.setContentView(R.layout.dialog_demo);

                TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                header1.setText("Internet Error!");
                dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netdialog2.dismiss();
                        // recreate, overridePendingTransition and finish resolve to the enclosing
                        // activity here, because Dialog has no such methods.
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                dialogcButton.setVisibility(View.GONE);
                netdialog2.setCanceledOnTouchOutside(false);
                netdialog2.setCancelable(false);
                netdialog2.show();
            }
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Position 0 is the "Select" placeholder. A real state stores its id and loads its
                // districts; for example, stateIds of "0", "27", "9" with position 2 gives StateId
                // 9. The placeholder clears the state and district ids, clears the source city
                // only when a state had been set, and empties the district and city spinners.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position > 0) {
                        StateId = Integer.parseInt(stateIds.get(position));

                        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                            BindDistrictData();
                        } else {
                            final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                            netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            netdialog2.setContentView(R.layout.dialog_demo);

                            TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                            TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                            header1.setText("Internet Error!");
                            dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                            Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netdialog2.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                            dialogcButton.setVisibility(View.GONE);
                            netdialog2.setCanceledOnTouchOutside(false);
                            netdialog2.setCancelable(false);
                            netdialog2.show();
                        }
                    } else if (position == 0) {
                        if (StateId != 0)
                            SourceCityId = 0;
                        StateId = 0;
                        DistrictId = 0;
                        // Removing the adapters empties the dependent spinners, so no district or
                        // city from the old state stays selectable.
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Same pattern one level down. A real district stores its id and loads its cities;
                // the placeholder clears the district id, clears the source city only when a
                // district had been set, and empties the city spinner.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        DistrictId = Integer.parseInt(districtIds.get(position));
                        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                            BindCityData();
                        } else {
                            final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                            netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            netdialog2.setContentView(R.layout.dialog_demo);

                            TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                            TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                            header1.setText("Internet Error!");
                            dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                            Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netdialog2.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                            dialogcButton.setVisibility(View.GONE);
                            netdialog2.setCanceledOnTouchOutside(false);
                            netdialog2.setCancelable(false);
                            netdialog2.show();
                        }
                    } else if (position == 0) {
                        if (DistrictId != 0)
                            SourceCityId = 0;
                        DistrictId = 0;
                        citySpinner.setAdapter(null);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Writes the same SourceCityId as the source autocomplete; position 0 sets it back
                // to 0.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0)
                        SourceCityId = Integer.parseInt(cityCodes.get(position));

                    else if (position == 0) {
                        SourceCityId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Restores the source text from the last search when one was kept;
            // selectedDistrictName holds the source field's text, not a district.
            if (!(selectedDistrictName == null || selectedDistrictName.isEmpty() || selectedDistrictName.equals("null") || selectedDistrictName.equals(""))) {
                sourceCity.setText(selectedDistrictName);
            }
            if (!(destinationCityName == null || destinationCityName.isEmpty() || destinationCityName.equals("null") || destinationCityName.equals(""))) {
                destinationCity.setText(destinationCityName);
            }
            // Shows the slash-form date kept in selectedDate, and only when the DateText filter is
            // set.
            if (!(DateText == null || DateText.isEmpty() || DateText.equals("null") || DateText.equals(""))) {
                date.setText(selectedDate);
            }
            filterButton = (Button) findViewById(R.id.btnSearch);
            clearButton = (Button) findViewById(R.id.btnClear);

            // Search: remembers the texts for reopening, goes back to offset 0 and empties the
            // list, then validates and requests through attemptLoadPost.
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDistrictName = sourceCity.getText().toString();
                    destinationCityName = destinationCity.getText().toString();
                    selectedDate = date.getText().toString();
                    loadedCount = 0;
                    if (truckItems.size() != 0) {
                        truckItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    attemptLoadPost();
                }
            });
            // Clear: resets every filter, including the static ones, empties the list, reloads the
            // unfiltered board and closes the dialog.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sourceCity.setText("");
                    destinationCity.setText("");
                    SourceCityId = 0;
                    StateId = 0;
                    DistrictId = 0;
                    destinationCityId = 0;
                    // Reset here because the truck type listener ignores position 0, so selecting
                    // the placeholder below would leave the old id in place.
                    pageNumber = 0;
                    DateText = "";
                    date.setText("");
                    selectedDistrictName = "";
                    destinationCityName = "";
                    truckTypeSpinner.setSelection(0);
                    loadedCount = 0;
                    DateText = "";
                    if (truckItems.size() != 0) {
                        truckItems.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                            BindTruckBoardData();
                        } else {
                            final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                            netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            netdialog2.setContentView(R.layout.dialog_demo);

                            TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                            TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                            header1.setText("Internet Error!");
                            dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                            Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netdialog2.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                            dialogcButton.setVisibility(View.GONE);
                            netdialog2.setCanceledOnTouchOutside(false);
                            netdialog2.setCancelable(false);
                            netdialog2.show();
                        }

                    // Runs whether or not the reload started, so when offline the internet dialog
                    // stays on screen after the filter dialog closes.
                    dismiss();
                }

            });



            // Truck types are loaded again each time the dialog is created.
            if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this)) {
                BindTruckTypeData();
            } else {
                final Dialog netdialog2 = new Dialog(TruckBoardActivity.this);
                netdialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                netdialog2.setContentView(R.layout.dialog_demo);

                TextView dub = (TextView) netdialog2.findViewById(R.id.dialog_info);
                TextView header1 = (TextView) netdialog2.findViewById(R.id.header);
                header1.setText("Internet Error!");
                dub.setText("No internet connection available. Please make sure your device is connected to internet.");


                Button dialogButton = (Button) netdialog2.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netdialog2.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });

                Button dialogcButton = (Button) netdialog2.findViewById(R.id.dialog_cancel);
                dialogcButton.setVisibility(View.GONE);
                netdialog2.setCanceledOnTouchOutside(false);
                netdialog2.setCancelable(false);
                netdialog2.show();
            }

            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Only a real type updates pageNumber; picking the placeholder keeps the previous
                // id.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        pageNumber = Integer.parseInt(truckTypeIds.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * Fills the truck type spinner and reselects the id kept in pageNumber, found by its
         * string form in truckTypeIds.
         */
        private void setTruckTypeSpinner() {
            ArrayAdapter adapter = new ArrayAdapter(TruckBoardActivity.this, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(adapter);
            if (pageNumber != 0)
                truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(pageNumber)));
        }

        /**
         * Loads the cities of DistrictId into fresh cityNames and cityCodes lists, placeholder
         * first, then rebuilds the city spinner. A non-200 reply or a failure offers a retry,
         * which repeats this call, or quitting.
         */
        private void BindCityData() {
            progressDialog = new ProgressDialog(TruckBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            RequestResponseDataUtil util = new RequestResponseDataUtil();
            // The district id comes from the static field, which the district listener set just
            // before calling this.
            JsonObject json = util.getCity(TruckBoardActivity.DistrictId);
            Call<JsonObject> call = ApiClient.getApiClient()
                    .create(CallApiInterface.class)
                    .SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, json);
            call.enqueue(new Callback<JsonObject>() {
                @Override public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    JsonObject jsonObjectResponse = response.body();
                    int responseStatusCode = response.code();
                    // When IsValid is false, the server message is shown and the previous city
                    // choices stay in place.
                    if (responseStatusCode == 200) {
                        try {
                            JSONObject jUserResponse = new RequestResponseDataUtil().decryptResponse(jsonObjectResponse);
                            if (jUserResponse.getBoolean("IsValid")) {
                                // Rebuilt on every reply with the placeholder first, so spinner
                                // position 0 always means no city.
                                cityNames = new ArrayList<>();
                                cityCodes = new ArrayList<>();
                                JSONArray objCityData = new JSONArray(jUserResponse.getString("Cities"));
                                cityNames.add("Select City");
                                cityCodes.add("0");
                                for (int i = 0; i < objCityData.length(); i++) {
                                    JSONObject CityData = objCityData.getJSONObject(i);
                                    cityNames.add(CityData.getString("Name"));
                                    cityCodes.add(CityData.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                String sResponse = jUserResponse.getString("Message");
                                Toast.makeText(TruckBoardActivity.this, sResponse, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        info.setText(TruckBoardActivity.this.getString(R.string.error_msg));
                        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Retry repeats the call with the DistrictId current at the time
                                // of the tap.
                                BindCityData();
                                dialog.dismiss();
                            }
                        });
                        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                TruckBoardActivity.this.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(TruckBoardActivity.this.getString(R.string.error));
                    info.setText(TruckBoardActivity.this.getString(R.string.error_msg));
                    Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            TruckBoardActivity.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }

        /**
         * Loads the districts of StateId the same way, with "Select District" first, then calls
         * setDistrictSpinner. Its reselection can trigger BindCityData through the district
         * listener.
         */
        private void BindDistrictData() {
            progressDialog = new ProgressDialog(TruckBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            JsonObject postData;
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            postData = requestResponseDataUtil.getDistrict(StateId);

            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> postDistrict = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, postData);
            postDistrict.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject jsonObj = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
                            JSONObject DecryptedObject = requestResponseDataUtil1.decryptResponse(jsonObj);

                            if (DecryptedObject.getBoolean("IsValid")) {

                                districtNames = new ArrayList<>();
                                districtIds = new ArrayList<>();
                                JSONArray jsonarray = new JSONArray(DecryptedObject.getString("Districts"));
                                districtNames.add("Select District");
                                districtIds.add("0");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                                    districtNames.add(jsonObject.getString("Name"));
                                    districtIds.add(jsonObject.getString("Id"));
                                }

                                setDistrictSpinner();

                            } else
                                Toast.makeText(TruckBoardActivity.this, DecryptedObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindDistrictData();
                                dialog.dismiss();
                            }
                        });

                        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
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
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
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
         * Loads all states using the request form without a body. Unlike the other loaders, it
         * does not check IsValid and reads States directly, so a reply without that key ends in
         * the catch.
         */
        private void BindStateData() {

            progressDialog = new ProgressDialog(TruckBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> postStates = callApiInterface.SendRequestJsonWithoutBody(ConfigForAPIURL.States);
            postStates.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject jsonObj = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
                            JSONObject DecryptedObject = requestResponseDataUtil1.decryptResponse(jsonObj);
                            sourceCityNames = new ArrayList<>();
                            stateIds = new ArrayList<>();
                            JSONArray jsonarray = new JSONArray(DecryptedObject.getString("States"));
                            sourceCityNames.add("Select");
                            stateIds.add("0");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                sourceCityNames.add(jsonObject.getString("Name"));
                                stateIds.add(jsonObject.getString("Id"));
                            }
                            setStateSpinner();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindStateData();
                                dialog.dismiss();
                            }
                        });

                        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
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
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindStateData();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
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
         * Rebuilds the state spinner and reselects StateId when it is set. The selection runs the
         * state listener, which loads districts; setDistrictSpinner then reselects DistrictId,
         * which loads cities, and setCitySpinner reselects SourceCityId, restoring the whole chain
         * when the dialog reopens.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(TruckBoardActivity.this, R.layout.custom_spinner, sourceCityNames);
            stateSpinner.setAdapter(aa);
            if (StateId != 0)
                stateSpinner.setSelection(stateIds.indexOf(String.valueOf(StateId)));
        }

        /**
         * Reselects DistrictId by its string form in districtIds.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(TruckBoardActivity.this, R.layout.custom_spinner, districtNames);
            districtSpinner.setAdapter(aa);
            if (DistrictId != 0)
                districtSpinner.setSelection(districtIds.indexOf(String.valueOf(DistrictId)));
        }

        /**
         * Reselects SourceCityId among the district's cities by its string form in cityCodes.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(TruckBoardActivity.this, R.layout.custom_spinner, cityNames);
            citySpinner.setAdapter(aa);
            if (SourceCityId != 0)
                citySpinner.setSelection(cityCodes.indexOf(String.valueOf(SourceCityId)));
        }

        /**
         * Loads truck types without a progress dialog. IsAuthorisedUser false logs the user out
         * and finishes this activity and those beneath it; IsValid false shows the message;
         * success rebuilds the lists, placeholder first, and then the spinner.
         */
        private void BindTruckTypeData() {
            JsonObject jsonObject;
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            jsonObject = requestResponseDataUtil.bindTruckType(null, null);

            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call2 = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject);
            call2.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject jsonObj = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
                            JSONObject DecryptedObject = requestResponseDataUtil1.decryptResponse(jsonObj);
                            if (DecryptedObject.getBoolean("IsValid")) {
                                if (DecryptedObject.getBoolean("IsAuthorisedUser")) {
                                    truckTypeNames = new ArrayList<>();
                                    truckTypeIds = new ArrayList<>();
                                    // The types arrive under Result as a JSON string and are
                                    // parsed again.
                                    JSONArray jsonarray = new JSONArray(DecryptedObject.getString("Result"));
                                    truckTypeNames.add("Select Truck Type");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                        truckTypeNames.add(jsonObject.getString("Name"));
                                        truckTypeIds.add(jsonObject.getString("Id"));
                                    }

                                    setTruckTypeSpinner();
                                } else {
                                    Config.logout(TruckBoardActivity.this);
                                    Toast.makeText(TruckBoardActivity.this, DecryptedObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else
                                Toast.makeText(TruckBoardActivity.this, DecryptedObject.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindTruckTypeData();
                                dialog.dismiss();
                            }
                        });

                        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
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
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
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
         * Checks that any typed city text was picked from the suggestions, that is, has a non-zero
         * id. The source check runs second so that when both fail, focus lands on the source
         * field. For example, a destination typed without picking and an empty source flags only
         * the destination.
         */
        private void attemptLoadPost() {
            sourceCity.setError(null);
            destinationCity.setError(null);

            boolean cancel = false;
            View focusView = null;

            // Text with an id of 0 means the user typed a name rather than choosing a suggestion.
            if (!TextUtils.isEmpty(destinationCity.getText().toString()) && destinationCityId == 0) {
                destinationCity.setError(getString(R.string.invalid_city));
                focusView = destinationCity;
                cancel = true;
            }
            if (!TextUtils.isEmpty(sourceCity.getText().toString()) && SourceCityId == 0) {
                sourceCity.setError(getString(R.string.invalid_city));
                focusView = sourceCity;
                cancel = true;
            }

            // On error the dialog stays open with focus on the flagged field, and no request is
            // sent.
            if (cancel) {
                focusView.requestFocus();
            } else {
                // A logged-in user gets the filtered board; a logged-out user is sent toward the
                // login dialog.
                if (!Config.prefManager.getHasLoginTrue()) {
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_login);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                            finishAffinity();
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // The search button has already reset loadedCount and emptied the list, and
                    // the filter ids are already in their fields, so this starts from the first
                    // page.
                    BindTruckBoardData();
                    // Closes the filter dialog right after the request starts; the reply updates
                    // the board behind it.
                    dismiss();
                }
            }
        }
    }

    /**
     * Date picker for the filter, shown by setDate. Being a static class, it reaches the activity
     * only through the static date field and DateText.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // The current moment is the lower bound, so today is the earliest selectable day.
            datePicker.setMinDate(c.getTimeInMillis());

            // Allow picking up to 7 days ahead
            c.add(Calendar.DATE, 7);
            // With today as the minimum and the same time seven days later as the maximum, eight
            // days can be picked: today and the next seven.
            datePicker.setMaxDate(c.getTimeInMillis());

            c.add(Calendar.DATE, -1);
            return datePickerDialog;
        }

        /**
         * The picker's month is zero-based, hence month + 1. Picking the fifth day of the third
         * month gives DateText "3 5 YYYY" and shows "3/5/YYYY".
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String dt_medium_us = df_medium_us.format(chosenDate);
            // DateText keeps the space-separated form; the field then shows M/D/Y
            date.setText(month + 1 + " " + day + " " + year);
            DateText = date.getText().toString();
            date.setText(month + 1 + "/" + day + "/" + year);

        }
    }
}
