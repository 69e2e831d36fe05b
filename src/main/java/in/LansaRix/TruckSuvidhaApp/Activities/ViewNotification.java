/*
 * Loads the member's notifications into a RecyclerView page by page and handles taps on them.
 * onCreate builds ManageNotificationAdapter and a scroll listener. getNotification asks for 10
 * rows starting at the count already held, appends them, records TotalCount and sets dataLoaded.
 * The scroll listener checks dataLoaded so that only one page request is out at a time. A tap
 * calls read, which lowers the shared unread count and badge and reports the read to the server,
 * and the notification type passed to screen decides which activity opens. Failed calls go through
 * retryDialog with the action to rerun.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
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
 * The member's notifications (drawer "Notifications"): pages of 10 from
 * AllNotificationByTransporterId, newest first, an unread one on its own card. A tap marks it read
 * (UpdateNotificationReadStatus), lowers the unread badge and opens what it is about: a load post
 * (LoadDetailClickListener), one's own truck or load post or the spam reports (screen), else the
 * member who caused it (MemberProfileClickListener). A connection request also has Accept and Cancel.
 */
public class ViewNotification extends Activity {

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Replaced by each getNotification call; both of its callbacks dismiss whichever dialog is
     * current.
     */
    ProgressDialog progressDialog;
    /** The unread count the badge shows, lowered as rows are read. */
    String unreadCount;
    RecyclerView mRVList;
    LinearLayoutManager layoutManager;
    TextView emptyText;
    ManageNotificationAdapter mAdapter;
    /**
     * TotalCount from the latest page; while the rows held are fewer than this, scrolling to the
     * end can ask for more.
     */
    int totalCount;
    /**
     * False until a page has been appended and again while a page request is out, so scrolling
     * cannot send a second request; an invalid reply or bad JSON leaves it false.
     */
    boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_notification);
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        // A stored empty string is read as "0" so that Integer.parseInt in read always gets a
        // number.
        unreadCount = Config.prefManager.getUnReadCount().isEmpty() ? "0" : Config.prefManager.getUnReadCount();
        findViewById(R.id.btnImage).setOnClickListener(v -> finish());
        emptyText = findViewById(R.id.noCount);
        mRVList = findViewById(R.id.loadboardListView);
        layoutManager = new LinearLayoutManager(this);
        mRVList.setLayoutManager(layoutManager);
        // Starts empty; rows are only ever appended, so a row's position stays fixed once loaded.
        mAdapter = new ManageNotificationAdapter(this, new ArrayList<>());
        mRVList.setAdapter(mAdapter);
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page once the last row shows and more remain; one request per reply.
                if (dy > 0 && dataLoaded && mAdapter.items.size() < totalCount
                        && layoutManager.findLastVisibleItemPosition() == mAdapter.items.size() - 1) {
                    // With 20 rows held and TotalCount 35, seeing row 19 while scrolling down asks
                    // for rows from offset 20; once all 35 are held the size check stops further
                    // requests.
                    dataLoaded = false;
                    mAdapter.getNotification();
                }
            }
        });
        // Without a connection the dialog's OK recreates the activity, so onCreate checks the
        // connection again.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            mAdapter.getNotification();
        } else {
            retryDialog(getString(R.string.internet_error), getString(R.string.internet_error_msg), this::recreate);
        }
    }

    /**
     * The screen a notification of this type opens with its ids (Id: the post or request it is
     * about; LoginId: the member who caused it): a load post sent to the member, one's own load or
     * truck post, the spam reports, the member; any other type opens this list.
     */
    public static Intent screen(Context context, int notificationType, int id, int loginId) {
        if (notificationType == Config.NotificationType.LoadPostOnDirectory) {
            // The load post id travels as a string extra, unlike the int Id extras of the other
            // screens.
            return new Intent(context, NotificationViewLoadDetail.class).putExtra("LoadPostId", String.valueOf(id));
        } else if (notificationType == Config.NotificationType.SaveLoadPostTracking || notificationType == Config.NotificationType.SaveLoadPost
                || notificationType == Config.NotificationType.SaveTruckBoardTracking) {
            // These three types share one screen, so the type itself goes along with both ids for
            // that screen to tell them apart.
            return new Intent(context, DirectoryNotificationActivity.class).putExtra("notificationType", notificationType)
                    .putExtra("Id", id).putExtra("LoginId", loginId);
        } else if (notificationType == Config.NotificationType.SpamReport) {
            return new Intent(context, SpamReportNotification.class).putExtra("Id", id);
        } else if (notificationType >= Config.NotificationType.DirectoryCall && notificationType <= Config.NotificationType.ProfileViewOnNotification
                || notificationType == Config.NotificationType.AcceptConnectionRequest) {
            // The range test depends on the numeric order of the Config.NotificationType
            // constants: every type from DirectoryCall through ProfileViewOnNotification, plus
            // AcceptConnectionRequest, opens the profile of the member who caused it.
            return new Intent(context, NotificationViewProfile.class).putExtra("LoginId", String.valueOf(loginId));
        }
        // Any other type, SendConnectionRequest included, reopens this list; onBindViewHolder
        // sends such rows to MemberProfileClickListener.
        return new Intent(context, ViewNotification.class);
    }

    /** The dialog of a call that failed: OK tries it again, Cancel closes the app's task. */
    void retryDialog(String header, String info, final Runnable retry) {
        // Unlike the no-internet case in TrackingTruckActivity, Cancel is always shown here.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(info);
        // Dismissing before running the retry keeps one dialog on screen when the retry fails
        // again and opens a new one.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            retry.run();
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> finishAffinity());
        // Neither Back nor a touch outside closes it, so the user must choose retry or
        // finishAffinity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Binds each notification to an expandable_view_notification row. */
    class ManageNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * activity and context hold the same object, kept once as ViewNotification for its fields
         * and once as Context for inflating and drawables.
         */
        final ViewNotification activity;
        /**
         * Positions passed to the listeners index this list; the scroll listener compares its size
         * with totalCount.
         */
        final List<LoadClassItem> items;
        final Context context;

        ManageNotificationAdapter(ViewNotification activity, List<LoadClassItem> items) {
            this.activity = activity;
            this.items = items;
            this.context = activity;
        }

        /** Asks for the page after the rows held and appends it. */
        void getNotification() {
            // Each page request builds a new non-cancelable progress dialog and stores it on the
            // activity for the callbacks to dismiss.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setMessage("Please Wait");
            activity.progressDialog.show();
            String loginId = Config.prefManager.getLoginId();
            // The offset is the number of rows held and the page size is 10, so a first call asks
            // from 0 and, with 10 rows held, the next asks from 10.
            JsonObject jsonObject = new RequestResponseDataUtil().allNotificationByTransporterId(loginId, Config.prefManager.getLastLoginTime(), loginId, items.size(), 10);
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AllNotificationByTransporterId, jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
                    if (response.code() != 200) {
                        // Retrying reruns getNotification with the same offset, because no rows
                        // were added.
                        activity.retryDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), () -> getNotification());
                        return;
                    }
                    try {
                        JSONObject reply = new RequestResponseDataUtil().decryptResponse(response.body());
                        if (!reply.getBoolean("IsValid")) {
                            Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A user the server no longer accepts is logged out and this and lower
                        // same-affinity activities close.
                        if (!reply.getBoolean("IsAuthorisedUser")) {
                            Config.logout(activity);
                            Toast.makeText(activity, reply.getString("Message"), Toast.LENGTH_LONG).show();
                            activity.finishAffinity();
                            return;
                        }
                        // Refreshed with every page, so the scroll limit follows the server's
                        // latest total.
                        activity.totalCount = reply.getInt("TotalCount");
                        // Notifications arrives as a JSON string inside the reply and is parsed
                        // again.
                        JSONArray rows = new JSONArray(reply.getString("Notifications"));
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            LoadClassItem item = new LoadClassItem();
                            item.Id = row.getString("Id");
                            item.TrackingFor = row.getInt("NotificationType");
                            // PostId is kept twice: as an int for screen and as a string sent with
                            // connection-request answers.
                            item.PostingId = row.getInt("PostId");
                            item.LoadPostId = row.getString("PostId");
                            // The member who caused the notification; screen and the accept
                            // request use it.
                            item.LoginId = row.getInt("LoginId");
                            item.MemberRoleId = row.getInt("MemberRoleId");
                            item.FullName = row.getString("FullName");
                            item.MobileNo = row.getString("MobileNo");
                            item.Notification = row.getString("Notification");
                            item.IsRead = row.getBoolean("IsRead");
                            // Status 0 marks a connection request still unanswered;
                            // connectionRequest sets 1 for accepted and 2 for cancelled.
                            item.Status = row.getInt("Status");
                            item.AddedDt = row.getString("AddedDt");
                            items.add(item);
                        }
                        // Every row is rebound, not just the appended ones.
                        notifyDataSetChanged();
                        // The empty text shows only when the server returned no rows at all.
                        activity.emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        activity.dataLoaded = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
                    activity.retryDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), () -> getNotification());
                }
            });
        }

        /** Tells the server the notification has been read; ReadNotificationCallback handles the reply. */
        void readNotificationMethod(String notificationId) {
            // Each call sends the row's id; ReadNotificationCallback receives that id along with
            // the reply.
            JsonObject jsonObject = new RequestResponseDataUtil().updateNotificationReadStatus(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), notificationId);
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.UpdateNotificationReadStatus, jsonObject)
                    .enqueue(new ReadNotificationCallback(this, notificationId));
        }

        /** As a row's tap in MemberProfileClickListener: the unread count and badge go down once, the card turns read. */
        void read(int position, MyHolder holder) {
            // Only an unread row lowers the count, and only while it is above zero, so "3" becomes
            // "2" and reading the same row again leaves it unchanged.
            if (!items.get(position).IsRead && Integer.parseInt(activity.unreadCount) != 0) {
                activity.unreadCount = Integer.toString(Integer.parseInt(activity.unreadCount) - 1);
                Config.prefManager.setUnReadCount(activity.unreadCount);
                // The drawer's badge is a static view and may be null, in which case only the
                // stored count changes.
                if (NavigationDrawer.NotificationCountTxt != null) {
                    NavigationDrawer.NotificationCountTxt.setText(activity.unreadCount);
                    // matches needs the whole string to equal "0", so "10" keeps the badge visible
                    // and only exactly "0" hides it.
                    NavigationDrawer.NotificationCountTxt.setVisibility(activity.unreadCount.matches("0") ? View.GONE : View.VISIBLE);
                }
            }
            // The row turns read locally at once, and the server is told again even when the row
            // was already read.
            items.get(position).IsRead = true;
            holder.cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_card));
            readNotificationMethod(items.get(position).Id);
        }

        /** Accepts (AcceptConnectionRequest) or cancels (CancelledConnectionRequest) the request the row names. */
        void connectionRequest(int position, MyHolder holder, boolean accept) {
            LoadClassItem item = items.get(position);
            // Any non-zero Status keeps the Accept and Cancel row hidden when the item is rebound
            // later.
            item.Status = accept ? 1 : 2;
            holder.requestLayout.setVisibility(View.GONE);
            // Answering a request also counts as reading its notification.
            read(position, holder);
            String loginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // Accept sends the post id, the requester's login id as a string, the user's own login
            // id and 1; cancel sends only the post id.
            JsonObject jsonObject = accept
                    ? requestResponseDataUtil.acceptConnectionRequest(loginId, lastLoginTime, item.LoadPostId, String.valueOf(item.LoginId), loginId, 1)
                    : requestResponseDataUtil.cancelledConnectionRequest(loginId, lastLoginTime, item.LoadPostId);
            // NotificationRequestCallback is given the name of the call that was made.
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(accept ? ConfigForAPIURL.AcceptConnectionRequest
                    : ConfigForAPIURL.CancelledConnectionRequest, jsonObject).enqueue(new NotificationRequestCallback(this, accept ? "AcceptConnectionRequest" : "CancelledConnectionRequest"));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.expandable_view_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder = (MyHolder) holder;
            final LoadClassItem item = items.get(position);
            myHolder.notificationView.setText(item.Notification);
            // The T between date and time in AddedDt is shown as a space.
            myHolder.addedDateView.setText(item.AddedDt.replace("T", " "));
            myHolder.cardLayout.setBackground(ContextCompat.getDrawable(context, item.IsRead ? R.drawable.bg_card : R.drawable.bg_card_unread));
            // The buttons show only for a SendConnectionRequest row whose Status is still 0.
            myHolder.requestLayout.setVisibility(item.TrackingFor == Config.NotificationType.SendConnectionRequest && item.Status == 0 ? View.VISIBLE : View.GONE);
            // The lambdas keep the position from bind time, which stays valid because rows are
            // only appended.
            myHolder.acceptButton.setOnClickListener(v -> connectionRequest(position, myHolder, true));
            myHolder.cancelButton.setOnClickListener(v -> connectionRequest(position, myHolder, false));
            // Built on every bind from the row's type, PostingId and LoginId; its target class
            // picks the tap handler below.
            final Intent screen = screen(context, item.TrackingFor, item.PostingId, item.LoginId);
            if (item.TrackingFor == Config.NotificationType.LoadPostOnDirectory) {
                // Load posts sent to the member use LoadDetailClickListener instead of starting
                // screen here.
                myHolder.cardLayout.setOnClickListener(new LoadDetailClickListener(this, position, myHolder));
            } else if (screen.getComponent().getClassName().equals(DirectoryNotificationActivity.class.getName())
                    || screen.getComponent().getClassName().equals(SpamReportNotification.class.getName())) {
                // Own load or truck posts and spam reports are marked read, then their screen
                // opens directly.
                myHolder.cardLayout.setOnClickListener(v -> {
                    read(position, myHolder);
                    activity.startActivity(screen);
                });
            } else {
                // Every other type, including those for which screen returns this list, goes to
                // MemberProfileClickListener.
                myHolder.cardLayout.setOnClickListener(new MemberProfileClickListener(this, position, myHolder));
            }
        }

        class MyHolder extends RecyclerView.ViewHolder {
            View cardLayout;
            TextView notificationView, addedDateView;
            LinearLayout requestLayout;
            Button acceptButton, cancelButton;

            MyHolder(View view) {
                super(view);
                // All six views come from expandable_view_notification, inflated in
                // onCreateViewHolder.
                cardLayout = view.findViewById(R.id.card);
                notificationView = view.findViewById(R.id.notification);
                addedDateView = view.findViewById(R.id.addedDt);
                requestLayout = view.findViewById(R.id.requestLayout);
                acceptButton = view.findViewById(R.id.btnAccept);
                cancelButton = view.findViewById(R.id.btnCancel);
            }
        }
    }
}
