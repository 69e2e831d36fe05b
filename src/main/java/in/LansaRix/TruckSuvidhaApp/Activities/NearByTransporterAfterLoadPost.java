/*
 * Shows a paged directory of companies and contacts filtered by the city id from the starting
 * intent, and lets the user call one, open a load post for one, or send a connection request.
 * onCreate empties the static list left by an earlier instance and calls BindDirectoryData. That
 * method posts the location ids, search text and page offset to the directory endpoint and appends
 * each returned row, except the user's own, to loadItems. Scrolling to the end raises the offset
 * by 10 and fetches again, and a swipe refresh restarts at offset 0. Each request, including those
 * behind a row's buttons, reuses the one progressDialog field and decrypts its reply through
 * RequestResponseDataUtil.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own pull-to-refresh listener. Paging state lives in instance fields, while
 * the list view, its adapter and the rows live in static fields shared by every instance of this
 * screen.
 */
public class NearByTransporterAfterLoadPost extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so it outlives any one activity instance; each onCreate reassigns it to the new
     * layout's list view before anything else uses it.
     */
    private static RecyclerView mRVList;
    /**
     * StateId and DistrictId start at 0 and this class only reads them. They are sent as the state
     * and district filters and, with cityId, decide whether scrolling may fetch further pages.
     */
    public static int DistrictId;
    public static int StateId;
    /**
     * Taken from the "SourceCityId" intent extra, or 0 when the extra is absent. A value of 0,
     * together with zero state and district and no search text, stops further pages from being
     * requested.
     */
    public static int cityId;
    SwipeRefreshLayout swipeRefresh;
    ProgressDialog progressDialog;
    TextView noCountText;
    LinearLayoutManager layoutManager;
    /**
     * Collects the LoginId string of each row added to loadItems; it is replaced with a new empty
     * list whenever the rows are cleared.
     */
    ArrayList<String> loginIds;
    ImageButton imageButton;
    /**
     * Replaced inside BindDirectoryData each time a row is kept. onCreate and onRefresh call
     * notifyDataSetChanged on it only when loadItems is non-empty, and in this class every row is
     * added together with a new adapter, so it is set by then.
     */
    private static DirectoryAdapter mAdapter;
    /**
     * The rows are static, so a second opening of this screen first sees the rows of the previous
     * one; onCreate drops them before loading.
     */
    static List<LoadClassItem> loadItems = new ArrayList<>();

    /**
     * Offset of the next page sent to the server. It starts at 0 and grows by 10, matching the
     * page size of 10 in BindDirectoryData, so the second page starts at 10 and the third at 20.
     */
    int pageOffset = 0;
    /**
     * Gate for the scroll listener. It is set true after a page has been parsed and false as soon
     * as the next page is requested, so the many onScrolled calls while a request is pending do
     * not each raise the offset again.
     */
    boolean canLoadMore = false;
    /**
     * The three scroll measurements below are refreshed on every onScrolled call and used only in
     * the end-of-list test there.
     */
    int visibleChildCount;
    int totalItemCount;
    int firstVisiblePosition;
    /**
     * Holds the size of loadItems at the moment a further page was requested.
     */
    int previousItemCount;
    /**
     * Checked for null, empty and the literal text "null" before deciding to page or reset. It is
     * sent to directoryData as its own argument, separate from filterText.
     */
    String searchText = null;
    /**
     * Sent as the _SearchText argument of directoryData; this class never changes it from empty.
     */
    String filterText = "";

    static {
        // Runs once when the class is initialized, before any instance exists. If the library
        // cannot be found, loading the class fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Sets up views and listeners, drops rows left by an earlier instance and requests the first
     * page when online. The scroll listener is attached after the first request starts but before
     * its reply is handled, because Retrofit delivers enqueued callbacks later on the main thread.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_by_transporter_after_load_post);
        // Creates the shared preference holder only if it does not exist yet. Every request in
        // this class reads the login id and last login time from Config.prefManager.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);
        // Read before the first load, so the first BindDirectoryData call already filters by this
        // city.
        cityId = getIntent().getIntExtra("SourceCityId", 0);
        setTitle(getString(R.string.near_by_transporter));
        layoutManager = new LinearLayoutManager(this);
        TextView title = findViewById(R.id.animatedTextView);
        title.setSelected(true);
        pageOffset = 0;
        TextView countText = findViewById(R.id.count);
        imageButton = findViewById(R.id.btnImage);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayout linearLayout = findViewById(R.id.an);
        noCountText = findViewById(R.id.noCount);
        // mRVList is static, so this assignment makes every later use, including the adapter
        // notifications, target this instance's list view.
        mRVList = findViewById(R.id.loadboardListView);
        FloatingActionButton filterButton = findViewById(R.id.fab_filter);

        loginIds = new ArrayList<>();
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        // This activity handles the pull gesture itself through onRefresh.
        swipeRefresh.setOnRefreshListener(this);
        // Rows from a previous instance are still in the static list. They are dropped, the
        // recycled view pool is emptied and the adapter notified, so the first page does not
        // appear below old rows; for example, reopening the screen with 20 old rows shows an empty
        // list until the first reply arrives.
        if (loadItems.size() != 0) {
            pageOffset = 0;
            loadItems.clear();
            loginIds = new ArrayList<>();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Loads the first page only when Config reports a working connection. Otherwise it shows a
        // dialog that cannot be dismissed and whose single button retries the load.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindDirectoryData();
        } else {
            final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoView = dialog.findViewById(R.id.dialog_info);
            TextView titleView = dialog.findViewById(R.id.header);
            titleView.setText("Internet Error!");
            infoView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button retry = dialog.findViewById(R.id.dialog_ok);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retries without checking the connection again. If the request still fails,
                    // BindDirectoryData's onFailure shows its own error dialog.
                    BindDirectoryData();
                }
            });

            Button cancel = dialog.findViewById(R.id.dialog_cancel);
            // Hides the second button, so the only way out of the dialog is the retry.
            cancel.setVisibility(View.GONE);
            // Neither a touch outside nor the back key closes the dialog, so the user has to press
            // retry.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        // The pagination trigger. It requests the next page once the last loaded row is on screen
        // and canLoadMore allows it.
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleChildCount = mRVList.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // End-of-list test. With 10 rows loaded, 6 children attached and first visible
                // position 4, 10 - 6 = 4 <= 4, so the next page is requested; with first visible
                // position 3 it is not.
                if (canLoadMore && ((totalItemCount - visibleChildCount) <= firstVisiblePosition)) {
                    // Raised before the request is built because BindDirectoryData reads
                    // pageOffset when it creates the request body; 0 becomes 10 for the second
                    // page.
                    pageOffset = pageOffset + 10;
                    // Further pages are fetched only when a location id is non-zero or the search
                    // text is non-empty and not the literal "null".
                    if (cityId != 0 || DistrictId != 0 || StateId != 0 || (searchText != null && !searchText.isEmpty() && !searchText.equals("null"))) {
                        if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterAfterLoadPost.this)) {
                            BindDirectoryData();
                        } else {
                            final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView infoView = dialog.findViewById(R.id.dialog_info);
                            TextView titleView = dialog.findViewById(R.id.header);
                            titleView.setText("Internet Error!");
                            infoView.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button retry = dialog.findViewById(R.id.dialog_ok);
                            retry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Retries the request for the offset that was already raised,
                                    // so the page being retried is the one that failed to start.
                                    BindDirectoryData();
                                }
                            });

                            Button cancel = dialog.findViewById(R.id.dialog_cancel);
                            cancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                    previousItemCount = loadItems.size();
                    // Cleared in the same step as the request, so no further scroll can start
                    // another page until BindDirectoryData sets it true again after a successful
                    // parse.
                    canLoadMore = false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // With no location or search criteria and an empty list, a refresh only stops the spinner.
        // Otherwise the list is emptied and loaded again from offset 0, as on opening.
        if (cityId == 0 && DistrictId == 0 && StateId == 0 && (searchText == null || searchText.isEmpty() || searchText.equals("null"))) {
            swipeRefresh.setRefreshing(false);
            if (loadItems.size() == 0) {
                return;
            }
            // reset previous data
            pageOffset = 0;
            loadItems.clear();
            loginIds = new ArrayList<>();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Reached when a filter is set. It drops the current rows so that the reload from offset 0
        // replaces them instead of appending to them.
        if (loadItems.size() != 0) {
            pageOffset = 0;
            loadItems.clear();
            loginIds = new ArrayList<>();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        // Reloads from offset 0. Both of BindDirectoryData's callbacks stop the refresh spinner.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindDirectoryData();
        } else {
            final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoView = dialog.findViewById(R.id.dialog_info);
            TextView titleView = dialog.findViewById(R.id.header);
            titleView.setText("Internet Error!");
            infoView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button retry = dialog.findViewById(R.id.dialog_ok);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // This retry goes through recreate, with a fade transition, and finish,
                    // instead of calling BindDirectoryData directly as onCreate's retry does.
                    NearByTransporterAfterLoadPost.this.recreate();
                    NearByTransporterAfterLoadPost.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    NearByTransporterAfterLoadPost.this.finish();
                }
            });

            Button cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds the shared rows to cards and wires each card's buttons to network requests for that
     * row's LoginId. It holds the list by reference, so rows appended to loadItems appear after a
     * notify or when a new adapter is attached.
     */
    class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * This empty default is replaced by the constructor argument, which in this class is
         * always the static loadItems.
         */
        List<LoadClassItem> items = Collections.emptyList();
        final Context context;
        /**
         * The last verification popup shown by this adapter; it is overwritten each time a call
         * check stops at a verification step.
         */
        VerifyProfilePopup profilePopup;

        public DirectoryAdapter(Context context, List<LoadClassItem> _requestItems) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = _requestItems;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every row uses one card layout; viewType is not used.
            View view = LayoutInflater.from(context).inflate(R.layout.expandable_near_by_transporter_after_load_post, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            final MyHolder myHolder = (MyHolder) holder;
            myHolder.companyText.setText(items.get(position).CompanyName);
            myHolder.fullNameText.setText(items.get(position).FullName);
            myHolder.addressText.setText(items.get(position).FullAddress);
            // Loads the same ConfigForAPIURL.Images source into the picture of every row.
            Glide.with(NearByTransporterAfterLoadPost.this).load(ConfigForAPIURL.Images).into(myHolder.profileImage);
            // The call button checks the connection, then asks the server whether this user may
            // call the row's owner.
            myHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterAfterLoadPost.this)) {
                        NearByTransporterCallMethod();
                    } else {
                        final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView infoView = dialog.findViewById(R.id.dialog_info);
                        TextView titleView = dialog.findViewById(R.id.header);
                        titleView.setText("Internet Error!");
                        infoView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button retry = dialog.findViewById(R.id.dialog_ok);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                NearByTransporterAfterLoadPost.this.recreate();
                                NearByTransporterAfterLoadPost.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                NearByTransporterAfterLoadPost.this.finish();
                            }
                        });

                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Sends the call check for this row. The reply is read as a chain of flags, each
                // read only if the one before allowed it: IsValid, IsAuthorisedOwner,
                // IsAuthorisedUser, IsTodayMaxCall, IsProfileVerified, IsDocumentVerify,
                // IsOfficeVerified. The dialer opens only at the end of the chain or when the
                // daily limit flag is set.
                private void NearByTransporterCallMethod() {
                    progressDialog = new ProgressDialog(NearByTransporterAfterLoadPost.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();

                    // The current login id fills both the current-user and login-id slots, and the
                    // last login time is sent as the token.
                    String _CurrentUserLoginId = Config.prefManager.getLoginId();
                    String _TokenNo = Config.prefManager.getLastLoginTime();
                    String _LoginId = Config.prefManager.getLoginId();
                    // The target of the call is the LoginId of the row bound at this position.
                    String _ForLoginId = String.valueOf(items.get(position).LoginId);

                    RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                    JsonObject jsonObject = requestResponseDataUtil.isVerifyForDirectoryCall(_CurrentUserLoginId, _TokenNo, _LoginId, _ForLoginId, 1);

                    Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsVerifyForDirectoryCall, jsonObject);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Another request may have replaced the shared progressDialog in the
                            // meantime; this dismisses whichever dialog the field holds now.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Retrofit's body() is null for a non-2xx response, so the body is
                            // decrypted only inside the 200 branch.
                            JsonObject g = response.body();
                            if (response.code() == 200) {
                                try {
                                    // The reply is decrypted to a JSONObject before any flag is
                                    // read. A missing key throws JSONException, which is only
                                    // printed, leaving the screen as it was after the progress
                                    // dialog closed.
                                    JSONObject obj = new RequestResponseDataUtil().decryptResponse(g);
                                    boolean IsValid = obj.getBoolean("IsValid");
                                    String Message = "";
                                    if (IsValid) {
                                        boolean IsAuthorisedOwner = obj.getBoolean("IsAuthorisedOwner");
                                        if (IsAuthorisedOwner) {
                                            boolean IsAuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                                            if (IsAuthorisedUser) {
                                                boolean IsTodayMaxCall = obj.getBoolean("IsTodayMaxCall");
                                                // When IsTodayMaxCall is true, the verification
                                                // steps are skipped and the else branch below opens
                                                // the dialer with CustomerCareNo as given, without
                                                // the +91 prefix.
                                                if (!IsTodayMaxCall) {
                                                    boolean IsProfileVerified = obj.getBoolean("IsProfileVerified");
                                                    if (IsProfileVerified) {
                                                        boolean IsDocumentVerify = obj.getBoolean("IsDocumentVerify");
                                                        if (IsDocumentVerify) {
                                                            boolean IsOfficeVerified = obj.getBoolean("IsOfficeVerified");
                                                            if (IsOfficeVerified) {
                                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                                // ACTION_DIAL only fills in the dialer, and the user
                                                                // still presses call. The +91 prefix is added in
                                                                // front of CustomerCareNo here, unlike in the
                                                                // daily-limit branch.
                                                                intent.setData((Uri.parse("tel:+91" + obj.getString("CustomerCareNo"))));
                                                                startActivity(intent);
                                                            } else {
                                                                // Office location not set: the popup's main button
                                                                // opens VerificationPending.
                                                                profilePopup = new VerifyProfilePopup(NearByTransporterAfterLoadPost.this, getString(R.string.set_office_location), getString(R.string.for_use_this_feature_set_office_location), getString(R.string.set));
                                                                profilePopup.setTitle("Forgot Password");
                                                                profilePopup.show();
                                                                // The window size is set after show because the
                                                                // popup builds its view in onCreate during the first
                                                                // show. The width is widened to the screen and the
                                                                // height fits the content.
                                                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                                                Window window = profilePopup.getWindow();
                                                                layoutParams.copyFrom(window.getAttributes());
                                                                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                                window.setAttributes(layoutParams);
                                                            }
                                                        } else {
                                                            // Documents not verified: the same popup is shown
                                                            // with the document wording and the verify label.
                                                            profilePopup = new VerifyProfilePopup(NearByTransporterAfterLoadPost.this, getString(R.string.document_verification), getString(R.string.for_use_this_feature_verify_document), getString(R.string.verify));
                                                            profilePopup.setTitle("Forgot Password");
                                                            profilePopup.show();
                                                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                                            Window window = profilePopup.getWindow();
                                                            layoutParams.copyFrom(window.getAttributes());
                                                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                            window.setAttributes(layoutParams);
                                                        }
                                                    } else {
                                                        // Profile not verified: the same popup is shown with
                                                        // the profile wording.
                                                        profilePopup = new VerifyProfilePopup(NearByTransporterAfterLoadPost.this, getString(R.string.profile_verification), getString(R.string.for_use_this_feature_verify_profile), getString(R.string.verify));
                                                        profilePopup.setTitle("Forgot Password");
                                                        profilePopup.show();
                                                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                                        Window window = profilePopup.getWindow();
                                                        layoutParams.copyFrom(window.getAttributes());
                                                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                        window.setAttributes(layoutParams);
                                                    }
                                                } else {
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    intent.setData((Uri.parse("tel:" + obj.getString("CustomerCareNo"))));
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Message = obj.getString("Message");
                                                Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            // Owner not authorised: the session is logged out, the
                                            // server message is shown and every activity in this
                                            // task is finished.
                                            Config.logout(NearByTransporterAfterLoadPost.this);
                                            Message = obj.getString("Message");
                                            Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                            finishAffinity();
                                        }
                                    } else {
                                        // An invalid reply only shows the server's message;
                                        // nothing on the card changes.
                                        Message = obj.getString("Message");
                                        Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-200 reply shows a dialog titled with the HTTP message and
                                // code. Retry sends the same request again before dismissing, and
                                // Cancel finishes every activity in the task.
                                final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView infoView = dialog.findViewById(R.id.dialog_info);
                                TextView titleView = dialog.findViewById(R.id.header);
                                titleView.setText(response.message() + " - " + response.code());
                                infoView.setText(NearByTransporterAfterLoadPost.this.getString(R.string.error_msg));
                                Button retry = dialog.findViewById(R.id.dialog_ok);
                                retry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NearByTransporterCallMethod();
                                        dialog.dismiss();
                                    }
                                });

                                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
                            // Network or conversion failure: the same retry or exit dialog is
                            // shown with the generic error text.
                            final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView infoView = dialog.findViewById(R.id.dialog_info);
                            TextView titleView = dialog.findViewById(R.id.header);
                            titleView.setText(getString(R.string.error));
                            infoView.setText(getString(R.string.error_msg));
                            Button retry = dialog.findViewById(R.id.dialog_ok);
                            retry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NearByTransporterCallMethod();
                                    dialog.dismiss();
                                }
                            });

                            Button cancel = dialog.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                }
            });

            // Both branches are needed because recycled cards keep the previous row's badge state.
            // INVISIBLE rather than GONE keeps the badge's space in the card either way.
            if (items.get(position).IsSelfVerified)
                myHolder.verifyImage.setVisibility(View.VISIBLE);
            else
                myHolder.verifyImage.setVisibility(View.INVISIBLE);

            // The second button sends a tracking record for this row and, if the server saved it,
            // opens DirectoryLoadPostActivity for that row's owner.
            myHolder.sendSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterAfterLoadPost.this)) {
                        NearByTransporterTracking();
                    } else {
                        final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView infoView = dialog.findViewById(R.id.dialog_info);
                        TextView titleView = dialog.findViewById(R.id.header);
                        titleView.setText("Internet Error!");
                        infoView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button retry = dialog.findViewById(R.id.dialog_ok);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                NearByTransporterAfterLoadPost.this.recreate();
                                NearByTransporterAfterLoadPost.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                NearByTransporterAfterLoadPost.this.finish();
                            }
                        });

                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Posts addDirectoryTracking with the same id and token slots as the call check.
                // If IsSaved is true the next screen receives the row's LoginId as the String
                // extra "TransporterLoginId"; otherwise the server message is shown.
                final void NearByTransporterTracking() {
                    progressDialog = new ProgressDialog(NearByTransporterAfterLoadPost.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();

                    String _CurrentUserLoginId = Config.prefManager.getLoginId();
                    String _TokenNo = Config.prefManager.getLastLoginTime();
                    String _LoginId = Config.prefManager.getLoginId();
                    String _ForLoginId = String.valueOf(items.get(position).LoginId);

                    RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                    JsonObject jsonObject = requestResponseDataUtil.addDirectoryTracking(_CurrentUserLoginId, _TokenNo, _LoginId, _ForLoginId, 4);

                    Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking, jsonObject);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            JsonObject g = response.body();
                            if (response.code() == 200) {
                                try {
                                    JSONObject obj = new RequestResponseDataUtil().decryptResponse(g);
                                    boolean IsValid = obj.getBoolean("IsValid");
                                    String Message = "";
                                    if (IsValid) {
                                        boolean IsAuthorisedOwner = obj.getBoolean("IsAuthorisedOwner");
                                        if (IsAuthorisedOwner) {
                                            boolean IsAuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                                            if (IsAuthorisedUser) {
                                                boolean IsSaved = obj.getBoolean("IsSaved");
                                                if (IsSaved) {
                                                    // context is the activity passed when the adapter is
                                                    // built, so the new screen starts from this task.
                                                    Intent intent = new Intent(context, DirectoryLoadPostActivity.class);
                                                    // The id is passed as text; for example, LoginId 57
                                                    // becomes "57".
                                                    intent.putExtra("TransporterLoginId", Integer.toString(items.get(position).LoginId));
                                                    startActivity(intent);
                                                } else {
                                                    Message = obj.getString("Message");
                                                    Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Message = obj.getString("Message");
                                                Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Config.logout(NearByTransporterAfterLoadPost.this);
                                            Message = obj.getString("Message");
                                            Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                            finishAffinity();
                                        }
                                    } else {
                                        Message = obj.getString("Message");
                                        Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView infoView = dialog.findViewById(R.id.dialog_info);
                                TextView titleView = dialog.findViewById(R.id.header);
                                titleView.setText(response.message() + " - " + response.code());
                                infoView.setText(NearByTransporterAfterLoadPost.this.getString(R.string.error_msg));
                                Button retry = dialog.findViewById(R.id.dialog_ok);
                                retry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NearByTransporterTracking();
                                        dialog.dismiss();
                                    }
                                });

                                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
                            final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView infoView = dialog.findViewById(R.id.dialog_info);
                            TextView titleView = dialog.findViewById(R.id.header);
                            titleView.setText(getString(R.string.error));
                            infoView.setText(getString(R.string.error_msg));
                            Button retry = dialog.findViewById(R.id.dialog_ok);
                            retry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NearByTransporterTracking();
                                    dialog.dismiss();
                                }
                            });

                            Button cancel = dialog.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                }
            });

            if (items.get(position).IsSender) {
                if (items.get(position).SenderLoginId != null && !items.get(position).SenderLoginId.isEmpty() && !items.get(position).SenderLoginId.equals("null")) {
                    String senderIds = items.get(position).SenderLoginId;
                    senderIds.contains(Integer.toString(items.get(position).LoginId));
                } else if (items.get(position).ReceiverLoginId != null && !items.get(position).ReceiverLoginId.isEmpty() && !items.get(position).ReceiverLoginId.equals("null")) {
                    String receiverIds = items.get(position).ReceiverLoginId;
                    receiverIds.contains(Integer.toString(items.get(position).LoginId));
                }
            }
            // The preference button is hidden each time a card is bound, whatever the row holds.
            myHolder.prefButton.setVisibility(View.GONE);

            // The preference button sends a connection request for this row after the same
            // connection check as the other buttons.
            myHolder.prefButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.checkInternetConnectionAndInternetAccess(NearByTransporterAfterLoadPost.this)) {
                        SendConnectionRequestMethod();
                    } else {
                        final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView infoView = dialog.findViewById(R.id.dialog_info);
                        TextView titleView = dialog.findViewById(R.id.header);
                        titleView.setText("Internet Error!");
                        infoView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button retry = dialog.findViewById(R.id.dialog_ok);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                NearByTransporterAfterLoadPost.this.recreate();
                                NearByTransporterAfterLoadPost.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                NearByTransporterAfterLoadPost.this.finish();
                            }
                        });

                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Builds the sendConnectionRequest body: the stored login id goes in the _LoginId
                // and _AppVersion slots, the last login time is the _TokenNo, and the row's
                // LoginId goes in the slot named _DeviceId.
                final void SendConnectionRequestMethod() {
                    progressDialog = new ProgressDialog(NearByTransporterAfterLoadPost.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();

                    String _LoginId = Config.prefManager.getLoginId();
                    String _TokenNo = Config.prefManager.getLastLoginTime();
                    String _AppVersion = Config.prefManager.getLoginId();
                    String _DeviceId = String.valueOf(items.get(position).LoginId);

                    RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                    JsonObject jsonObject = requestResponseDataUtil.sendConnectionRequest(_LoginId, _TokenNo, _AppVersion, _DeviceId);

                    Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SendConnectionRequest, jsonObject);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            JsonObject g = response.body();
                            if (response.code() == 200) {
                                try {
                                    JSONObject obj = new RequestResponseDataUtil().decryptResponse(g);
                                    boolean IsValid = obj.getBoolean("IsValid");
                                    String Message = "";
                                    if (IsValid) {
                                        boolean IsAuthorisedOwner = obj.getBoolean("IsAuthorisedOwner");
                                        if (IsAuthorisedOwner) {
                                            boolean IsAuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                                            if (IsAuthorisedUser) {
                                                boolean IsSaved = obj.getBoolean("IsSaved");
                                                if (IsSaved) {
                                                    Message = obj.getString("Message");
                                                    Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_SHORT).show();
                                                    // On success the shared item is marked IsSender
                                                    // false and the button is hidden on this card.
                                                    // Because the item itself changes, later binds of
                                                    // this row also see IsSender false.
                                                    items.get(position).IsSender = false;
                                                    myHolder.prefButton.setVisibility(View.GONE);
                                                } else {
                                                    Message = obj.getString("Message");
                                                    Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Message = obj.getString("Message");
                                                Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Config.logout(NearByTransporterAfterLoadPost.this);
                                            Message = obj.getString("Message");
                                            Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                            finishAffinity();
                                        }
                                    } else {
                                        Message = obj.getString("Message");
                                        Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView infoView = dialog.findViewById(R.id.dialog_info);
                                TextView titleView = dialog.findViewById(R.id.header);
                                titleView.setText(response.message() + " - " + response.code());
                                infoView.setText(NearByTransporterAfterLoadPost.this.getString(R.string.error_msg));
                                Button retry = dialog.findViewById(R.id.dialog_ok);
                                retry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SendConnectionRequestMethod();
                                        dialog.dismiss();
                                    }
                                });

                                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
                            final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView infoView = dialog.findViewById(R.id.dialog_info);
                            TextView titleView = dialog.findViewById(R.id.header);
                            titleView.setText(getString(R.string.error));
                            infoView.setText(getString(R.string.error_msg));
                            Button retry = dialog.findViewById(R.id.dialog_ok);
                            retry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SendConnectionRequestMethod();
                                    dialog.dismiss();
                                }
                            });

                            Button cancel = dialog.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                }
            });


        }

        @Override
        public int getItemCount() {
            // The count comes from the list given to the constructor, which is the static
            // loadItems each time an adapter is built here.
            return items.size();
        }

        /**
         * Looks up each card's views once, when the card is inflated, so that onBindViewHolder can
         * reuse them on every bind.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            RoundedImageView profileImage;
            TextView companyText, fullNameText, addressText;
            Button callButton, sendSmsButton, prefButton;
            ImageView verifyImage;

            public MyHolder(View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.profileImageView);
                companyText = itemView.findViewById(R.id.companyName);
                fullNameText = itemView.findViewById(R.id.fullName);
                addressText = itemView.findViewById(R.id.fullAddress);
                callButton = itemView.findViewById(R.id.btnCallNow);
                Button viewDetailButton = itemView.findViewById(R.id.btnViewDetail);
                sendSmsButton = itemView.findViewById(R.id.btnSendSMS);
                prefButton = itemView.findViewById(R.id.btnPrefTransporter);
                verifyImage = itemView.findViewById(R.id.imgVerify);
                RelativeLayout relativeLayout = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Requests one page of 10 directory rows at the current pageOffset with the current city,
     * district, state and search values, then appends them to loadItems. It is called on first
     * open, on refresh, on scroll to the end and by the retry buttons of its error dialogs, and
     * each call shows a new progress dialog that cannot be cancelled.
     */
    private void BindDirectoryData() {

        progressDialog = new ProgressDialog(NearByTransporterAfterLoadPost.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The stored login id is sent in both the _LoginId and _AppVersion slots, and the last
        // login time is sent as _TokenNo.
        String _LoginId = Config.prefManager.getLoginId();
        String _TokenNo = Config.prefManager.getLastLoginTime();
        String _AppVersion = Config.prefManager.getLoginId();
        String _SearchText = filterText;
        // The zip code, Abbai and sort arguments are sent as empty strings.
        String _SourceZipCode = "";
        String _DestinationZipCode = "";
        String _SourceAbbai = "";
        String _DestinationAbbai = "";
        String _AvaAbbai = "";

        String _SortBy = "";

        int _SearchState = StateId;
        int _SearchDistrict = DistrictId;
        int _SearchCity = cityId;
        int _SearchPageOffset = pageOffset;
        // The page size must match the step of 10 that the scroll listener adds to pageOffset. For
        // example, a size of 20 with a step of 10 would request rows 0-19 and then 10-29,
        // repeating ten rows.
        int _SearchPageSize = 10;

        boolean _IsProfile = false;


        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.directoryData(_LoginId, _TokenNo, _AppVersion, _SearchText,
                _SourceZipCode, _DestinationZipCode, _SourceAbbai, _DestinationAbbai, _AvaAbbai, searchText, _SortBy,
                _SearchState, _SearchDistrict, _SearchCity, _SearchPageOffset, _SearchPageSize, _IsProfile);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DirectoryData, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both callbacks stop the swipe spinner first, since onRefresh leaves it running
                // while this request is pending.
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject g = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject obj = new RequestResponseDataUtil().decryptResponse(g);
                        boolean IsValid = obj.getBoolean("IsValid");
                        String Message = "";
                        if (IsValid) {
                            boolean IsAuthorisedOwner = obj.getBoolean("IsAuthorisedOwner");
                            if (IsAuthorisedOwner) {
                                boolean IsAuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    // SearchDirectories arrives as a string that holds a JSON
                                    // array, so it is parsed a second time.
                                    String directory = obj.getString("SearchDirectories");
                                    JSONArray jsonArray = new JSONArray(directory);
                                    // The empty message appears only when the server reports zero
                                    // rows and nothing is loaded yet; a later empty page keeps the
                                    // earlier rows and hides the message.
                                    if (obj.getInt("TotalCount") == 0 && loadItems.size() == 0) {
                                        noCountText.setVisibility(View.VISIBLE);
                                    } else {
                                        noCountText.setVisibility(View.GONE);
                                    }
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                                        Log.d("Quotation", jsonObject.toString());
                                        String _current = Config.prefManager.getLoginId();
                                        // Skips the row that belongs to the signed-in user.
                                        // matches treats the stored id as a regular expression
                                        // over the whole string; for an id made only of digits
                                        // this is plain equality.
                                        if (!jsonObject.getString("LoginId").matches(_current)) {
                                            LoadClassItem item = new LoadClassItem();
                                            item.Id = jsonObject.getString("Id");
                                            // LoginId is read as an int here and as a string for
                                            // loginIds. A non-numeric value throws JSONException,
                                            // which keeps the rows added before it but leaves
                                            // canLoadMore false, so paging stops.
                                            item.LoginId = jsonObject.getInt("LoginId");
                                            loginIds.add(jsonObject.getString("LoginId"));
                                            item.CompanyName = jsonObject.getString("CompanyName");
                                            item.FullName = jsonObject.getString("FullName");
                                            item.FullAddress = jsonObject.getString("FullAddress");
                                            item.MobileNo = jsonObject.getString("MobileNo");
                                            item.Email = jsonObject.getString("Email");
                                            item.Image = jsonObject.getString("Image");
                                            item.AverageRating = jsonObject.getString("AverageRating");
                                            item.TotalCreditPoint = jsonObject.getString("TotalCreditPoint");
                                            item.IsMobileVerified = jsonObject.getBoolean("IsMobileVerified");
                                            item.IsEmailVerified = jsonObject.getBoolean("IsEmailVerified");
                                            item.IsSelfVerified = jsonObject.getBoolean("IsSelfVerified");
                                            item.IsSender = jsonObject.getBoolean("IsSender");
                                            // The keys are read as spelled, StringSenderLoginId
                                            // and StringReciverLoginId. On Android, getString
                                            // returns a JSON null as the text "null".
                                            item.SenderLoginId = jsonObject.getString("StringSenderLoginId");
                                            item.ReceiverLoginId = jsonObject.getString("StringReciverLoginId");
                                            loadItems.add(item);
                                            // A new adapter over the same static list is built and
                                            // attached for each kept row, and the layout manager
                                            // is set again each time; the last adapter stays in
                                            // mAdapter.
                                            mAdapter = new DirectoryAdapter(NearByTransporterAfterLoadPost.this, loadItems);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(layoutManager);
                                        }
                                    }
                                    // Paging is re-enabled only when a parse reaches this point. A
                                    // JSONException, an invalid reply or an HTTP error leaves it
                                    // false until a refresh or retry succeeds.
                                    canLoadMore = true;
                                    // Keeps the view at the boundary between pages; after the
                                    // second page, loaded at offset 10, it scrolls to row 9, the
                                    // last row of the previous page.
                                    mRVList.scrollToPosition(pageOffset - 1);
                                } else {
                                    Message = obj.getString("Message");
                                    Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Owner not authorised: the session is logged out, the message is
                                // shown and the whole task is finished, so no screen stays open
                                // with the old session.
                                Config.logout(NearByTransporterAfterLoadPost.this);
                                Message = obj.getString("Message");
                                Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Message = obj.getString("Message");
                            Toast.makeText(NearByTransporterAfterLoadPost.this, Message, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView infoView = dialog.findViewById(R.id.dialog_info);
                    TextView titleView = dialog.findViewById(R.id.header);
                    // The title joins the HTTP message and code, for example "Not Found - 404".
                    // Retry calls BindDirectoryData again with the same pageOffset before
                    // dismissing, and Cancel finishes every activity in the task.
                    titleView.setText(response.message() + " - " + response.code());
                    infoView.setText(NearByTransporterAfterLoadPost.this.getString(R.string.error_msg));
                    Button retry = dialog.findViewById(R.id.dialog_ok);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDirectoryData();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                // Network or conversion failure: the spinner and progress dialog are stopped
                // first, then the same retry or exit dialog is shown with generic text.
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(NearByTransporterAfterLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView infoView = dialog.findViewById(R.id.dialog_info);
                TextView titleView = dialog.findViewById(R.id.header);
                titleView.setText(getString(R.string.error));
                infoView.setText(getString(R.string.error_msg));
                Button retry = dialog.findViewById(R.id.dialog_ok);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindDirectoryData();
                        dialog.dismiss();
                    }
                });

                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * A popup asking the user to complete a verification step. The title, message and main button
     * text given to the constructor are only stored there and applied in onCreate, which runs when
     * the dialog is first shown.
     */
    private class VerifyProfilePopup extends Dialog {
        TextView headerText, messageText;
        Button saveButton, cancelButton;
        String title, message, buttonLabel;

        public VerifyProfilePopup(@NonNull Context context, String title, String message, String buttonLabel) {
            super(context);
            this.title = title;
            this.message = message;
            this.buttonLabel = buttonLabel;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView; the platform throws an
            // AndroidRuntimeException if a feature is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.verify_profile_popup);
            headerText = findViewById(R.id.header);
            headerText.setText(title);
            messageText = findViewById(R.id.txtMessage);
            messageText.setText(message);
            saveButton = findViewById(R.id.btnSave);
            saveButton.setText(buttonLabel);
            cancelButton = findViewById(R.id.quotCancel);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens VerificationPending from the activity, hides any soft keyboard using
                    // the clicked view's window token, then closes the popup.
                    NearByTransporterAfterLoadPost.this.startActivity(new Intent(NearByTransporterAfterLoadPost.this, VerificationPending.class));
                    InputMethodManager inputMethodManager = (InputMethodManager) NearByTransporterAfterLoadPost.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only hides the keyboard and closes the popup, so the call check is
                    // not repeated.
                    InputMethodManager inputMethodManager = (InputMethodManager) NearByTransporterAfterLoadPost.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });
        }
    }
}
