/*
 * Shows the logged-in member's referral earnings in a list with a running total, and separately
 * checks whether the member's KYC is verified so it can show or hide a link to a documents screen
 * chosen by role. onCreate starts the KYC check, then posts the first earnings load onto the swipe
 * layout; pulling to refresh clears the list and total and loads again. Both requests read the
 * login id and last login time from the shared Config.prefManager, send a JSON body through
 * Retrofit's asynchronous enqueue, and decrypt the reply before reading IsValid and
 * IsAuthorisedUser. A network failure or a non-200 status opens a dialog that cannot be cancelled,
 * where OK retries and cancel closes this activity and the ones beneath it.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * The activity is its own refresh listener, so the pull gesture registered in onCreate calls
 * onRefresh below.
 */
public class AllEarning extends Activity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Backing list shared with the adapter, which keeps this same reference. Adding to or clearing
     * it here changes what the RecyclerView shows once the adapter is notified or replaced.
     */
    List<LoadClassItem> earningItems = new ArrayList<>();
    private ManageTruckAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRVList;
    TextView totalEarningText,kycLinkView;
    ImageButton backButton;
    LinearLayout earningsLayout;
    /**
     * Running sum of Amount over the loaded items, where each item adds 20, so three referrals
     * give 60. Only onRefresh sets it back to zero, and only when the list was non-empty
     * beforehand.
     */
    int totalEarning=0;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.all_erning);
        // Created lazily because every request and the role check below read the login id, last
        // login time or role id from this shared instance.
        if(Config.prefManager==null){
            Config.prefManager = new PrefManager(AllEarning.this);
        }
        kycLinkView= findViewById(R.id.kyc_link);
        kycLinkView.setSelected(true);
        // This listener runs for each touch event the view receives and opens the documents screen
        // for the stored role id: 2, 6, 4 and 5 each map to one screen, and any other id does
        // nothing. Returning false in both branches leaves the event for the view's own handling.
        kycLinkView.setOnTouchListener((v, event) -> {

            Intent kycIntent = null;
            int roleId = Config.prefManager.getMemberRoleId();
            if (roleId == 2) {
                kycIntent = new Intent(AllEarning.this, TransporterDocuments.class);
            } else if (roleId == 6) {
                kycIntent = new Intent(AllEarning.this, TruckOperatorDocuments.class);
            } else if (roleId == 4) {
                kycIntent = new Intent(AllEarning.this, CustomerDocuments.class);
            } else if (roleId == 5) {
                kycIntent = new Intent(AllEarning.this, PackersAndMoversDocuments.class);
            } else {
                return false;
            }
            startActivity(kycIntent);

            return false;
        });
        // The KYC check runs at once only when online. Otherwise a dialog offers only OK, and OK
        // retries the check without testing connectivity again.
        if (Config.checkInternetConnectionAndInternetAccess(AllEarning.this)) {
            bindCheckKYCComplete();
        }else{
            Dialog dialog = new Dialog(AllEarning.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogInfo =  dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader =  dialog.findViewById(R.id.header);
            dialogHeader.setText(getString(R.string.internet_error));
            dialogInfo.setText(getString(R.string.internet_error_msg));
            Button dialogCancel =  dialog.findViewById(R.id.dialog_cancel);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(v -> {
                dialog.dismiss();
                bindCheckKYCComplete();
            });
            // Hiding cancel and blocking both outside touches and back leaves OK as the only way
            // to close this dialog.
            dialogCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // These views are looked up after the KYC request is enqueued but before the posted first
        // load runs. The earnings callback writes to totalEarningText and earningsLayout, so both
        // must be set by then.
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(v -> finish());
        totalEarningText =  findViewById(R.id.noCount);
        earningsLayout =  findViewById(R.id.and);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // post defers the first load until the swipe layout is attached, so setRefreshing(true)
        // can show the spinner. The list is cleared first because BindAllEarningData only appends.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            earningItems.clear();
            if (Config.checkInternetConnectionAndInternetAccess(AllEarning.this)) {
                BindAllEarningData();
            } else {
                Dialog dialog = new Dialog(AllEarning.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo =  dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader =  dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.internet_error));
                dialogInfo.setText(getString(R.string.internet_error_msg));
                Button dialogCancel =  dialog.findViewById(R.id.dialog_cancel);
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    dialog.dismiss();
                    BindAllEarningData();
                });
                dialogCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Fetches the referral list for the logged-in member and appends one item per entry to
     * earningItems, adding to totalEarning. Every response and failure stops the refresh spinner
     * first. The method only appends, so callers clear the list beforehand, as the posted first
     * load and onRefresh do.
     */
    private void BindAllEarningData() {
        String loginId = Config.prefManager.getLoginId();
        String curDT = Config.prefManager.getLastLoginTime();
        // The body is built from the login id and last login time, the same pair the KYC check
        // sends.
        JsonObject js = new RequestResponseDataUtil().allReferCodeByLoginId(loginId,curDT);
        CallApiInterface apiService =
                ApiClient.getApiClient().create(CallApiInterface.class);
        String methodName = ConfigForAPIURL.AllReferCodeByLoginId;

        Call<JsonObject> call = apiService.SendRequestJsonWithBody(methodName, js);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                JsonObject jsonObject = response.body();
                int sCode = response.code();
                // Only status 200 is parsed. Any other status puts the HTTP reason phrase and code
                // in the dialog header, for example "Not Found - 404".
                if (sCode == 200) {
                    try {
                        // The reply is decrypted into a JSONObject before any field is read. A
                        // missing field or a wrong type throws JSONException, which is only
                        // printed, so the screen stays as it was.
                        JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonObj.getBoolean("IsValid")) {
                            // If IsValid is false, only the server Message is shown. If the user
                            // is not authorised, the app logs out, shows Message and finishes this
                            // activity and those below it.
                            if (jsonObj.getBoolean("IsAuthorisedUser")) {

                                int count = jsonObj.getInt("Count");
                                // A Count of zero shows the no-referral text and hides the list
                                // area. Otherwise GetReferedDetail arrives as a string and is
                                // parsed into a JSON array.
                                if (count != 0) {
                                    JSONArray earningDetailArrays = new JSONArray(jsonObj.getString("GetReferedDetail"));

                                    earningsLayout.setVisibility(View.VISIBLE);
                                    // Each entry becomes one item with AddedDt and FullName copied
                                    // over and a fixed Amount of 20. A new adapter over the same
                                    // shared list is attached on every pass, so the one created
                                    // last is in place after the loop.
                                    for (int i = 0; i < earningDetailArrays.length(); i++) {
                                        JSONObject earningDetail = earningDetailArrays.getJSONObject(i);
                                        LoadClassItem earningItem = new LoadClassItem();
                                        earningItem.AddedDt = earningDetail.getString("AddedDt");
                                        earningItem.FullName = earningDetail.getString("FullName");
                                        earningItem.Amount = 20;
                                        totalEarning += 20;
                                        earningItems.add(earningItem);
                                        mRVList = findViewById(R.id.loadboardListView);
                                        mAdapter = new ManageTruckAdapter(AllEarning.this, earningItems);
                                        mRVList.setAdapter(mAdapter);
                                        mRVList.setLayoutManager(new LinearLayoutManager(AllEarning.this));
                                    }
                                    // After a reset, two entries give the text "Total Earning :
                                    // 40".
                                    totalEarningText.setText("Total Earning" + " : " + totalEarning);
                                }else{
                                    totalEarningText.setText(getString(R.string.no_referal_added_yet));
                                    earningsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(AllEarning.this);
                                Toast.makeText(AllEarning.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AllEarning.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // OK calls BindAllEarningData again before dismissing. Cancel calls
                    // finishAffinity, which closes this activity and the ones beneath it with the
                    // same affinity.
                    final Dialog dialog = new Dialog(AllEarning.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message() + " - " + sCode);
                    dialogInfo.setText(getString(R.string.error_msg));
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        BindAllEarningData();
                        dialog.dismiss();
                    });
                    dialogCancel.setOnClickListener(view -> {
                        finishAffinity();
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                final Dialog dialog = new Dialog(AllEarning.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    BindAllEarningData();
                    dialog.dismiss();
                });
                dialogCancel.setOnClickListener(view -> {
                    finishAffinity();
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        if (earningItems.size() != 0) {
            earningItems.clear();
            totalEarning=0;
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // The same offline dialog as in onCreate: OK is the only choice, and it reloads without
        // checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(AllEarning.this)) {
            BindAllEarningData();
        }else{
            Dialog dialog = new Dialog(AllEarning.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogInfo =  dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader =  dialog.findViewById(R.id.header);
            dialogHeader.setText(getString(R.string.internet_error));
            dialogInfo.setText(getString(R.string.internet_error_msg));
            Button dialogCancel =  dialog.findViewById(R.id.dialog_cancel);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(v -> {
                dialog.dismiss();
                BindAllEarningData();
            });
            dialogCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    static {
        // The native library is loaded once, when the class is first initialised. Loading throws
        // UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary("native-lib");
    }

    /**
     * Adapter over the activity's earningItems. It keeps the list reference it is given, so
     * changes made to earningItems through the activity are visible here.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private final Context context;
        /**
         * This empty default is always replaced by the list passed to the constructor.
         */
        List<LoadClassItem> items = Collections.emptyList();


        public ManageTruckAdapter(Context context, List<LoadClassItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size(); // total number of elements in the list
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.fullNameView.setText(items.get(position).FullName);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            Date date = null;
            try {
                date = simpleDateFormat1.parse(items.get(position).AddedDt.replace("T", " "));
                simpleDateFormat2.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // shift the stored time by +5:30 before display
            Calendar calander = Calendar.getInstance();
            calander.setTime(date);
            calander.add(Calendar.HOUR_OF_DAY, 5);
            calander.add(Calendar.MINUTE, 30);
            SimpleDateFormat simpl = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            String stringDate = simpl.format(calander.getTime());
            myHolder.addedDateView.setText(stringDate);
            // Amount is shown as a plain integer, so each row reads "20".
            myHolder.amountView.setText(Integer.toString(items.get(position).Amount));

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.show_all_erning, parent, false);
            return new MyHolder(view);
        }

        /**
         * Holds the three row text views, found once when the row is created, so binding does not
         * search the view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView amountView, addedDateView, fullNameView;

            // create constructor to get widget reference
            public MyHolder(View itemView) {
                super(itemView);
                amountView = itemView.findViewById(R.id.amount);
                addedDateView = itemView.findViewById(R.id.addedDate);
                fullNameView = itemView.findViewById(R.id.fullName);
            }
        }
    }
    /**
     * Asks the server whether the member's KYC is verified and sets the visibility of the KYC
     * link. The link is shown only when the member is unverified and the role id is not 8; a
     * verified member or role 8 hides it. Unlike the earnings load, this callback never touches
     * the refresh spinner.
     */
    private void bindCheckKYCComplete() {

        String loginId= Config.prefManager.getLoginId();
        String curDT= Config.prefManager.getLastLoginTime();

        JsonObject js=new RequestResponseDataUtil().isKYCVerified(loginId,curDT);

        CallApiInterface apiService =
                ApiClient.getApiClient().create(CallApiInterface.class);
        String methodName = ConfigForAPIURL.IsKYCVerified;

        Call<JsonObject> call = apiService.SendRequestJsonWithBody(methodName, js);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // The body is read before the status check but used only when the status is 200.
                JsonObject jsonObject = response.body();
                int sCode = response.code();
                if (sCode == 200) {
                    try {
                        JSONObject jsonObj=new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonObj.getBoolean("IsValid")) {
                            if (jsonObj.getBoolean("IsAuthorisedUser")) {
                                // The decision below rests on IsVerified plus the stored role id;
                                // an authorised reply without IsVerified throws and is only
                                // printed.
                                boolean isVerified = jsonObj.getBoolean("IsVerified");
                                if (!isVerified) {
                                    if(Config.prefManager.getMemberRoleId()==8){
                                        kycLinkView.setVisibility(View.GONE);
                                    }else{
                                        kycLinkView.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    kycLinkView.setVisibility(View.GONE);
                                }
                            }
                            else {
                                // An unauthorised reply logs out, shows the server Message and
                                // closes this activity and the ones beneath it, the same as the
                                // earnings request does.
                                Config.logout(AllEarning.this);
                                Toast.makeText(AllEarning.this,jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {

                            Toast.makeText(AllEarning.this,jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a non-200 status, OK repeats the KYC check and cancel closes the
                    // activity stack. The earnings list is not affected.
                    final Dialog dialog = new Dialog(AllEarning.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message() + " - " + sCode);
                    dialogInfo.setText(getString(R.string.error_msg));
                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    });
                    dialogCancel.setOnClickListener(view -> {
                        finishAffinity();
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A transport failure offers the same retry or close choices as a bad status, with
                // a generic error header.
                final Dialog dialog = new Dialog(AllEarning.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));
                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    bindCheckKYCComplete();
                    dialog.dismiss();
                });
                dialogCancel.setOnClickListener(view -> {
                    finishAffinity();
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }
}
