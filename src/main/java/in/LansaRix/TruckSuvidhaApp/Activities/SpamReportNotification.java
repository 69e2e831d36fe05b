/*
 * Shows a pull-to-refresh list of spam-report notifications fetched from a remote API. On start,
 * and on each swipe, the activity checks connectivity and then calls manageSpamReport, which sends
 * the stored login id, an optional "Id" intent extra and the last login time. The decrypted
 * response fills the shared data list. The inner adapter binds that same list and turns each row's
 * added timestamp into a relative label. Network, HTTP and authorisation failures each end in a
 * blocking dialog, a toast, or the task closing.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The refresh listener is this activity itself, so a swipe gesture lands in onRefresh while the
 * first load is started separately from onCreate.
 */
public class SpamReportNotification extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRVList;
    private ManageNotificationAdapter mAdapter;
    TextView emptyStateView;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageButton backButton;
    /**
     * This one list instance is handed to every adapter built here, so clearing or filling it
     * changes what the adapter shows once it is notified.
     */
    private final List<LoadClassItem> data = new ArrayList<>();
    /**
     * Replaced with a new dialog on every manageSpamReport call; the callbacks dismiss whichever
     * instance is current.
     */
    ProgressDialog progressDialog;

    static {
        // Runs once when the class is initialised; if the library cannot be found, an
        // UnsatisfiedLinkError is thrown before the activity can be used.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_spam_report);
        // Sets up the shared preferences helper only if no other screen has already done so;
        // manageSpamReport reads the login id and last login time from it.
        if (Config.prefManager == null) Config.prefManager = new PrefManager(SpamReportNotification.this);
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView count = findViewById(R.id.count);
        LinearLayout animationContainer = findViewById(R.id.an);

        emptyStateView = findViewById(R.id.noCount);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the spinner. Clearing the list first makes sure the initial load starts from empty
        // rows.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                data.clear();
                if (Config.checkInternetConnectionAndInternetAccess(SpamReportNotification.this)) {
                    manageSpamReport();
                } else {
                    // The dialog cannot be dismissed by touching outside or by pressing back, and
                    // its cancel button is hidden. OK is the only way out, and it restarts this
                    // screen with a fade so the connectivity check runs again.
                    final Dialog dialog = new Dialog(SpamReportNotification.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText("Internet Error!");
                    textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // recreate() rebuilds the activity, which repeats onCreate and
                            // therefore the whole load attempt.
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Empties the current rows before fetching, so a refresh replaces the list and does not append
     * to it.
     */
    @Override
    public void onRefresh() {
        // mRVList and mAdapter are only assigned once a non-empty response adds a row, so a
        // non-empty list means both exist. When the list is empty they may still be null and must
        // not be touched.
        if (data.size() != 0) {
            data.clear();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Same no-connection dialog as onCreate, so a swipe made while offline also ends in a
        // restart of the screen.
        if (Config.checkInternetConnectionAndInternetAccess(SpamReportNotification.this)) {
            manageSpamReport();
        } else {
            final Dialog dialog = new Dialog(SpamReportNotification.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            textView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Each call shows a non-cancellable progress dialog and enqueues one asynchronous request.
     * Both Retrofit callbacks stop the swipe spinner and dismiss that dialog before doing anything
     * else.
     */
    private void manageSpamReport() {
        progressDialog = new ProgressDialog(SpamReportNotification.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId;
        int Id;
        loginId = Config.prefManager.getLoginId();
        // A missing or zero "Id" extra is sent as -1. For example, an extra of 7 is sent as 7, and
        // an absent extra is sent as -1.
        Id = getIntent().getIntExtra("Id", 0) != 0 ? getIntent().getIntExtra("Id", 0) : -1;
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil sRequestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = sRequestResponseDataUtil.spamReportNotification(loginId, Id, lastLoginTime);
        // The request body built above is posted to the AllFilteredSpamReports endpoint, and the
        // JSON reply is handled on the callbacks below.
        Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AllFilteredSpamReports, jsonObject);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject1 = response.body();
                // Only status 200 is decrypted and parsed. Any other status goes to the retry/quit
                // dialog in the else branch.
                if (response.code() == 200) {
                    JSONObject jsonObject;
                    try {
                        RequestResponseDataUtil sRequestResponseDataUtil = new RequestResponseDataUtil();
                        jsonObject = sRequestResponseDataUtil.decryptResponse(jsonObject1);
                        // Two checks run in order. When IsValid is false, the server's Message is
                        // shown as a toast and nothing else changes. When the response is valid
                        // but IsAuthorisedUser is false, the user is logged out and the whole task
                        // is closed.
                        if (jsonObject.getBoolean("IsValid")) {
                            boolean isAuthorised = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isAuthorised) {
                                // SpamReport holds the array as a JSON string, which is parsed a
                                // second time here. An empty array shows the empty-state view and
                                // adds no rows.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("SpamReport"));
                                if (jsonArray.length() != 0) {
                                    emptyStateView.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                        final LoadClassItem current = new LoadClassItem();
                                        // Each element must contain Id, Name, Message and AddedDt.
                                        // A missing key throws a JSONException, which is caught
                                        // below. Rows added before the failing element stay in
                                        // data and remain bound.
                                        current.Id = jsonObject3.getString("Id");
                                        current.FullName = jsonObject3.getString("Name");
                                        current.Remark = jsonObject3.getString("Message");
                                        current.AddedDate = jsonObject3.getString("AddedDt");
                                        data.add(current);
                                        // The view lookup, adapter and layout manager are set
                                        // inside the loop. After the last pass, the adapter in use
                                        // wraps the shared list holding every parsed row.
                                        mRVList = findViewById(R.id.loadboardListView);
                                        mAdapter = new ManageNotificationAdapter(SpamReportNotification.this, data);
                                        mRVList.setAdapter(mAdapter);
                                        mRVList.setLayoutManager(new LinearLayoutManager(SpamReportNotification.this));
                                    }
                                } else {
                                    emptyStateView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Config.logout(SpamReportNotification.this);
                                Toast.makeText(SpamReportNotification.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                // finishAffinity closes this activity and every activity below it
                                // in the same task.
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(SpamReportNotification.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a non-200 reply, the header shows the HTTP reason and code, such as "Not
                    // Found - 404". OK repeats the request with a new progress dialog, and Cancel
                    // closes the task.
                    final Dialog dialog = new Dialog(SpamReportNotification.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    textView.setText(getString(R.string.error_msg));
                    Button okButton = dialog.findViewById(R.id.dialog_ok);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            manageSpamReport();
                            dialog.dismiss();
                        }
                    });
                    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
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

            // Retrofit calls this for transport errors and for bodies it cannot convert. The user
            // gets the same retry-or-quit choice as for a bad status code, but with a generic
            // header.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(SpamReportNotification.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView textView = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                textView.setText(getString(R.string.error_msg));
                Button okButton = dialog.findViewById(R.id.dialog_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manageSpamReport();
                        dialog.dismiss();
                    }
                });
                Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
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
     * Binds LoadClassItem rows to expandable_view_spam_report cards, showing the name, remark, a
     * profile image and a relative time for each row.
     */
    private class ManageNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private final Context context;
        /**
         * The empty default is replaced in the constructor by the activity's shared list.
         */
        List<LoadClassItem> data = Collections.emptyList();

        public ManageNotificationAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with the parent for layout parameters but not attached to it, because the
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.expandable_view_spam_report, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((MyHolder) holder).fullNameView.setText(data.get(position).FullName);
            ((MyHolder) holder).remarkView.setText(data.get(position).Remark);
            // Every row loads the same image URL, so all profile images show the same picture.
            Glide.with(SpamReportNotification.this).load(ConfigForAPIURL.Images).into(((MyHolder) holder).profileImage);
            // A null value, an empty string or the literal text "null" all show "Not Available" in
            // place of a time.
            if (data.get(position).AddedDate == null || data.get(position).AddedDate.isEmpty() || data.get(position).AddedDate.equals("null")) {
                ((MyHolder) holder).addedDateView.setText("Not Available");
            } else {
                String date = data.get(position).AddedDate;
                SimpleDateFormat simpleDateFormat;
                // Timestamps with a fractional-seconds part take the .SSS pattern, and all others
                // take the whole-seconds pattern. Both patterns use kk (hour 1-24) and parse in
                // the device's default time zone.
                if (date.contains(".")) {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss.SSS");
                } else {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
                }
                Date date2 = null;
                try {
                    date2 = simpleDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date dateStarted = date2;
                // The age in milliseconds is the current time minus the parsed time, and the
                // counts below are truncated whole units of that age.
                long millis = new Date().getTime() - dateStarted.getTime();
                long days = millis / (24 * 60 * 60 * 1000);
                int hours = (int) (millis / (1000 * 60 * 60));
                long minutes = millis / (1000 * 60);
                int seconds = (int) (millis / (1000));

                // The label is chosen from the age. For 30,000 ms, seconds is 30, so the label is
                // "Just Now"; a future timestamp has a negative age and also lands here. For
                // 90,000 ms, seconds is 90 and hours is 0, so the clock time is shown. For
                // 108,000,000 ms, hours is 30, so the label is "Yesterday". From 48 hours on, a
                // short locale date is shown.
                if (seconds <= 60) {
                    ((MyHolder) holder).addedDateView.setText("Just Now");
                } else if ((seconds > 60) && (hours <= 24)) {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm a");
                    ((MyHolder) holder).addedDateView.setText(simpleDateFormat2.format(dateStarted));
                } else if (hours < 48) {
                    ((MyHolder) holder).addedDateView.setText("Yesterday");
                } else {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                    ((MyHolder) holder).addedDateView.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(dateStarted));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so the count follows the activity's clears and
            // additions once the adapter is notified.
            return data.size();
        }

        /**
         * Caches the row's views once per inflated row. onBindViewHolder can cast to this type
         * because onCreateViewHolder only ever returns MyHolder.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            RoundedImageView profileImage;
            TextView addedDateView, fullNameView, remarkView;
            CardView card;

            public MyHolder(View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.profileImageView);
                fullNameView = itemView.findViewById(R.id.fullName);
                addedDateView = itemView.findViewById(R.id.addedDt);
                remarkView = itemView.findViewById(R.id.remark);
                card = itemView.findViewById(R.id.card);
            }
        }
    }
}
