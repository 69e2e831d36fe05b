/*
 * Loads this member's Krishi Rath posts from AllKishanRathLoadPost in pages of 10 and appends them
 * to loadItems, the one list the adapter also reads. A scroll listener asks for the next page, and
 * onRefresh starts again from the first. Each row hands its position to
 * KrishiRathLoadClickListener. The popup's Call button goes to truckContactNoByTruckId, whose
 * reply KrishiRathContactCallback handles. The progressDialog field is shared: every request
 * replaces it with a new dialog, and every callback dismisses whichever dialog is current. Failed
 * page loads go through retryDialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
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
 * The member's Krishi Rath load board (the drawer's page): pages of 10 from AllKishanRathLoadPost
 * and pull to refresh. Tapping a load records the look (KrishiRathLoadClickListener)
 * and shows its poster in ViewContactInfoPopup, whose Call button fetches the
 * poster's number (truckContactNoByTruckId) for the dialer.
 */
public class KrishiRathLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    static {
        // Runs once when the class is initialised; if the library cannot be found, loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Set in onCreateView and read later by the network callbacks and dialogs, so it is null until
     * the view has been created.
     */
    Activity activity;
    /**
     * Replaced by BindKrishiRathLoadBoard, truckContactNoByTruckId and the row click listener, and
     * dismissed by whichever callback runs next.
     */
    ProgressDialog progressDialog;
    ViewContactInfoPopup viewContactInfoPopup;
    private RecyclerView mRVList;
    private LoadBoardAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * The same list instance goes to LoadBoardAdapter, so adding or clearing items here changes
     * what the adapter shows once it is notified.
     */
    List<LoadClassItem> loadItems = new ArrayList<>();
    TextView countText, emptyText;
    LinearLayout contentLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Offset of the page being asked for: 0 for the first, then 10, 20 and so on.
     */
    int loadedCount = 0;
    /**
     * Starts false and turns true only after a page has been parsed, so the scroll listener cannot
     * ask for a page while one is still pending or after a failed one.
     */
    boolean dataLoaded = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.krishi_rath_load_board, container, false);
        activity = getActivity();
        countText = rootView.findViewById(R.id.count);
        emptyText = rootView.findViewById(R.id.empty_view);
        contentLayout = rootView.findViewById(R.id.resultsContainer);
        mRVList = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        mRVList.setLayoutManager(layoutManager);
        // On the first creation mAdapter is still null, so the list has no adapter until the first
        // successful page creates one.
        mRVList.setAdapter(mAdapter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Once the last row of a full page is on screen, the next page is asked for once.
                if (dy > 0 && dataLoaded && layoutManager.getItemCount() == loadedCount + 10
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // Clearing the flag first stops later scroll events from sending the same page
                    // again. For example, after the first page loadedCount is 0 and there are 10
                    // rows, so 10 == 0 + 10 and last index 9 pass, and the next request starts at
                    // offset 10. A page with fewer than 10 rows breaks the equality, which ends
                    // paging.
                    dataLoaded = false;
                    loadedCount = loadedCount + 10;
                    BindKrishiRathLoadBoard();
                }
            }
        });
        // The first page is loaded through the same path as a pull to refresh.
        onRefresh();
        return rootView;
    }

    /** Starts the list again from its first page. */
    @Override
    public void onRefresh() {
        // Resetting the offset and emptying the shared list before notifying makes the old rows
        // disappear before the first page is fetched again.
        loadedCount = 0;
        loadItems.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindKrishiRathLoadBoard();
        } else {
            // OK in this dialog calls onRefresh again, which checks the connection once more.
            retryDialog("Internet Error!", getString(R.string.internet_error_msg), this::onRefresh);
        }
    }

    /** Asks for the page at loadedCount, unfiltered, and appends its loads. */
    private void BindKrishiRathLoadBoard() {
        // The pull spinner stops at once; the modal progress dialog shows the wait instead.
        swipeRefreshLayout.setRefreshing(false);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The last two arguments are the offset and the page size. The 10 here must match the 10
        // in the scroll check, which treats a page as full when the row count reaches loadedCount
        // + 10.
        JsonObject jsonObject = new RequestResponseDataUtil().krishiRathLoadBoard(null, 0, 0, 0, 0, 0, 0, 0, "", loadedCount, 10);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AllKishanRathLoadPost, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (response.code() != 200) {
                    // Retrying asks for the same offset again, because loadedCount was already
                    // advanced and is not rolled back.
                    retryDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), () -> BindKrishiRathLoadBoard());
                    return;
                }
                try {
                    JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                    // On an invalid reply nothing is appended and dataLoaded stays false, so
                    // scrolling asks for no more pages until a refresh.
                    if (!reply.getBoolean("IsValid")) {
                        Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    int totalCount = reply.getInt("TotalCount");
                    countText.setText("(" + totalCount + ")");
                    // With a TotalCount of 0 the list container is hidden and the empty-view text
                    // is shown instead.
                    contentLayout.setVisibility(totalCount != 0 ? View.VISIBLE : View.GONE);
                    emptyText.setVisibility(totalCount != 0 ? View.GONE : View.VISIBLE);
                    // LoadPost holds the array as a JSON string, so it is parsed a second time
                    // here.
                    JSONArray jsonArray = new JSONArray(reply.getString("LoadPost"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Any missing key throws JSONException and ends the loop. Rows added
                        // before it stay in the list, but the adapter is not notified and
                        // dataLoaded stays false.
                        JSONObject post = jsonArray.getJSONObject(i);
                        LoadClassItem item = new LoadClassItem();
                        item.PostingId = post.getInt("Id");
                        item.SourceCity = place(post, "Source");
                        item.DestinationCity = place(post, "Destination");
                        item.CommodityGroup = post.getString("CommodityGroup");
                        item.CommodityType = post.getString("CommodityType");
                        item.Weight = post.getString("WeightQt") + " QT / " + post.getString("WeightMt") + " MT";
                        item.ScheduleDate = post.getString("TansportationDateFrom");
                        item.TruckType = post.getString("VehicleType");
                        item.UserType = post.getString("UserType");
                        item.Name = post.getString("Name");
                        item.EmailId = post.getString("EmailId");
                        loadItems.add(item);
                    }
                    // The adapter is created on the first successful page, over the shared
                    // loadItems list.
                    if (mAdapter == null) {
                        mAdapter = new LoadBoardAdapter(activity, loadItems);
                        mRVList.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Only now may the scroll listener ask for the next page.
                    dataLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // A transport failure offers to retry the same page, with the same loadedCount.
                retryDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), () -> BindKrishiRathLoadBoard());
            }
        });
    }

    /** "Tehsil, District, State" of the load's source or destination, as the guests' board shows it. */
    private static String place(JSONObject post, String side) throws JSONException {
        // Joins the three keys that start with the side, such as SourceBlockTehsil,
        // SourceDistrictName and SourceStateName, with ", ". A missing key throws to the caller's
        // catch.
        return post.getString(side + "BlockTehsil") + ", " + post.getString(side + "DistrictName") + ", " + post.getString(side + "StateName");
    }

    /**
     * Asks for the number of the poster of the Krishi Rath load with this id (TrackingFor 8, so
     * the server records the look-up); KrishiRathContactCallback opens the dialer.
     */
    void truckContactNoByTruckId(int krishiRathId) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The load id goes in the last argument. KrishiRathContactCallback keeps it in its
        // position field, and its retry buttons pass it back to this method.
        JsonObject jsonObject = new RequestResponseDataUtil().mobileNumberByDifferentIds(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(),
                Config.mobileNoTrackingFor(Config.KrishiRathLoadBoard), null, null, null, -1, -1, krishiRathId);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.MobileNoByDiffrentIds, jsonObject)
                .enqueue(new KrishiRathContactCallback(this, krishiRathId));
    }

    /** The dialog of a call that failed: OK tries it again, Cancel closes the app's task. */
    private void retryDialog(String header, String info, final Runnable retry) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(info);
        // The dialog is dismissed before the retry runs, so the retry's new progress dialog is not
        // left under it.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            retry.run();
        });
        // Cancel closes this activity and those below it in the task through finishAffinity.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> activity.finishAffinity());
        // Neither back nor an outside touch closes the dialog, so one of the two buttons must be
        // pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** The poster of one Krishi Rath load: user type, name, e-mail and city, and a Call button. */
    class ViewContactInfoPopup extends Dialog {
        final int postingId;
        final String userType, name, emailId, city;

        /**
         * Only stores the values; the views are filled when the dialog is created in onCreate.
         */
        ViewContactInfoPopup(Activity activity, int postingId, String userType, String name, String emailId, String city) {
            super(activity);
            this.postingId = postingId;
            this.userType = userType;
            this.name = name;
            this.emailId = emailId;
            this.city = city;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must come before setContentView, because Android rejects window features
            // requested after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.krishi_rath_view_contact_info);
            ((TextView) findViewById(R.id.userType)).setText(userType);
            ((TextView) findViewById(R.id.fullName)).setText(name);
            ((TextView) findViewById(R.id.emailId)).setText(emailId);
            ((TextView) findViewById(R.id.city)).setText(city);
            // The popup closes before the number request starts, so only the progress dialog stays
            // on screen.
            findViewById(R.id.btnCall).setOnClickListener(v -> {
                dismiss();
                truckContactNoByTruckId(postingId);
            });
            findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        }
    }

    /** Binds each load to a show_krishi_rath_load_board row; the row or its button shows the poster. */
    class LoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Lets KrishiRathLoadClickListener reach the fragment's activity and progressDialog
         * through the adapter.
         */
        final KrishiRathLoadBoard board = KrishiRathLoadBoard.this;
        /**
         * The fragment's loadItems list itself, so a refresh that clears it also empties what this
         * adapter shows.
         */
        final List<LoadClassItem> items;
        final Context context;

        LoadBoardAdapter(Context context, List<LoadClassItem> items) {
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
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.show_krishi_rath_load_board, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            LoadClassItem item = items.get(position);
            myHolder.sourceCity.setText(item.SourceCity);
            myHolder.destinationCity.setText(item.DestinationCity);
            myHolder.scheduleDate.setText(item.ScheduleDate);
            myHolder.commodityGroup.setText(item.CommodityGroup);
            myHolder.commodityType.setText(item.CommodityType);
            myHolder.truckType.setText(item.TruckType);
            myHolder.weight.setText(item.Weight);
            // The row and its button get listeners with the position captured at bind time. That
            // position is then used to look up the item in items when the listener sends its
            // tracking request.
            myHolder.itemView.setOnClickListener(new KrishiRathLoadClickListener(this, position));
            myHolder.loadViewContactsInfo.setOnClickListener(new KrishiRathLoadClickListener(this, position));
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView sourceCity, destinationCity, scheduleDate, commodityGroup, commodityType, truckType, weight;
            Button loadViewContactsInfo;

            MyHolder(View v) {
                super(v);
                sourceCity = v.findViewById(R.id.sourceCity);
                destinationCity = v.findViewById(R.id.destinationCity);
                scheduleDate = v.findViewById(R.id.scheduleDate);
                commodityGroup = v.findViewById(R.id.commodityGroup);
                commodityType = v.findViewById(R.id.commodityType);
                truckType = v.findViewById(R.id.truckType);
                weight = v.findViewById(R.id.weight);
                loadViewContactsInfo = v.findViewById(R.id.loadViewContactsInfo);
            }
        }
    }
}
