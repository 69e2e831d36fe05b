/*
 * Shows the vehicles returned by the manage-truck endpoint and lets the user post a recharge
 * amount for one of them, capped by a total passed in the launching Intent. onCreate wires the
 * views and, once the refresh layout has been laid out, calls BindFastagRechargeHistory, which
 * appends the parsed rows to truckList for ManageTruckAdapter to draw. A saved recharge lowers
 * totalAmount, drops its row and reloads through onRefresh. ManageTruckFilter sets
 * vehicleNumberFilter and reloads. AddTruckPopup loads weights, then truck types, before it can
 * post a new vehicle. Every request reads login data from Config.prefManager, so onCreate must
 * create it before any load starts.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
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
 * Implements the swipe-refresh listener so that pulling the list, a finished recharge and a newly
 * added vehicle all reload through one method, onRefresh. The inner adapter and dialogs are
 * non-static, so they read and write this activity's fields directly.
 */
public class FastagRechargeHistory extends Activity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Static, so one value is shared by every instance and outlives the activity. It is sent
     * unchanged as the last argument of each list request. Nothing in this class assigns it, so it
     * holds whatever was last stored there, or null by default.
     */
    public static String DateText;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noCountText,totalAmountText;
    LinearLayout dataLayout;
    ImageButton backButton;
    FloatingActionButton filterButton,addVehicleButton;
    ProgressBar progressBar;
    Spinner truckTypeSpinner,weightSpinner;
    ProgressDialog progressDialog;

    static {
        // Runs once, when the class is first initialised. If the library cannot be loaded, the
        // UnsatisfiedLinkError thrown here stops the activity from starting at all.
        System.loadLibrary("native-lib");
    }

    /**
     * totalAmount is the remaining balance. It is read from the Intent, used as the upper bound
     * for every recharge, and reduced after each saved one. truckTypeId and weightId stay 0 until
     * a spinner choice past the placeholder stores an id.
     */
    int totalAmount,truckTypeId = 0,weightId = 0;
    /**
     * All three are sent with every list request. Only vehicleNumberFilter is ever changed in this
     * class, by the filter dialog. ownerFilter and statusFilter are always sent as null.
     */
    String vehicleNumberFilter = null, ownerFilter = null,statusFilter = null;
    /**
     * Both are first assigned inside the row loop of a successful load, so they stay null until a
     * load returns at least one row. Every caller that touches them checks that truckList is
     * non-empty first.
     */
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRVList;
    /**
     * A new dialog object is created on each tap of its button, so state from an earlier dialog,
     * such as isSaving or typed text, does not carry over.
     */
    ManageTruckFilter filterDialog;
    AddTruckPopup addTruckDialog;
    /**
     * These are parallel lists: index i of the names matches index i of the ids. Index 0 is a
     * placeholder whose id is "0". Each load replaces these lists with new objects instead of
     * clearing the old ones.
     */
    ArrayList<String> weightNames = new ArrayList<>();
    ArrayList<String> weightIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    /**
     * The adapter keeps a reference to this same list, so clearing or appending here and then
     * notifying the adapter is enough to change the rows shown. Loads only append, so callers must
     * clear it before they reload.
     */
    List<LoadClassItem> truckList = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_truck_fastag);
        if (Config.prefManager == null){
            Config.prefManager = new PrefManager(this);
        }

        TextView mTitle = findViewById(R.id.title);
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(view -> finish());

        totalAmountText = findViewById(R.id.totalAmount);
        // If the extra is absent the default is 0, and then every non-empty amount fails the
        // "exceed" check in the adapter. Example: with TotalAmount 500, an amount of 600 is
        // rejected and 450 passes on to the format check.
        totalAmount = getIntent().getIntExtra("TotalAmount",0);
        totalAmountText.setText(getString(R.string.total_amount_colon)+" "+totalAmount);
        noCountText = findViewById(R.id.noCount);
        dataLayout = findViewById(R.id.and);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // post() defers this block until the refresh layout is attached, so setRefreshing(true)
        // actually shows the spinner. The spinner is switched off only in the request callbacks.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            // Clearing the list before the load matters because BindFastagRechargeHistory only
            // appends. Without the clear, rows from an earlier load would be duplicated.
            truckList.clear();
            if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
                BindFastagRechargeHistory();
            }else{
                // Shown when there is no connection. The dialog cannot be dismissed by touch or
                // Back, and its cancel button is hidden, so OK is the only way out. OK retries the
                // load without checking the connection again.
                final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.internet_error));
                info.setText(getString(R.string.internet_error_msg));
                Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(v -> {
                    dialog.dismiss();
                    BindFastagRechargeHistory();
                });
                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } });

        addVehicleButton = findViewById(R.id.fab_add_vehicle);
        // Widens the popup only after show(), once the dialog's window has been created. The popup
        // then spans the screen width and wraps its content height.
        addVehicleButton.setOnClickListener(view -> {
            addTruckDialog = new AddTruckPopup(FastagRechargeHistory.this);
            addTruckDialog.setTitle("Forgot Password");
            addTruckDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = addTruckDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        filterButton = findViewById(R.id.fab_filter);
        // The filter dialog is created and widened in the same way as the add-vehicle popup. Its
        // search and clear actions reload the list and then dismiss it.
        filterButton.setOnClickListener(view -> {
            filterDialog = new ManageTruckFilter(FastagRechargeHistory.this);
            filterDialog.setTitle("Forgot Password");
            filterDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = filterDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

    }

    /**
     * Posts the login data and filters to the manage-truck endpoint without blocking. The same
     * getLoginId value fills both the login and user id slots. On a 200 reply the body is
     * decrypted and checked against three flags in order, and each row is appended to truckList.
     * On any error a retry dialog is shown that calls this method again.
     */
    private void BindFastagRechargeHistory() {
        String LoginId = Config.prefManager.getLoginId();
        String UserLoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject body = new RequestResponseDataUtil().manageTruck(LoginId,UserLoginId,LastLoginTime,vehicleNumberFilter,ownerFilter,statusFilter,DateText);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.ManageTruck, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Retrofit delivers this callback on the main thread, so views can be updated here
                // directly. The refresh spinner is stopped first so it stops on every branch
                // below, including a parse failure.
                swipeRefreshLayout.setRefreshing(false);
                // On a non-2xx reply the body is typically null, which is why it is read only
                // inside the 200 branch.
                JsonObject securedData = response.body();
                if (response.code() == 200) {
                    try {
                        // A missing key or a malformed payload throws JSONException, which is
                        // caught below and only logged. In that case the list and the empty-state
                        // views stay as they were.
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(securedData);
                        // The flags are checked in this order. If IsValid is false, only the
                        // server message is shown. If IsAuthorisedOwner is false, the user is
                        // logged out and the task closes. If IsAuthorisedUser is false, only the
                        // message is shown. Rows are parsed only when all three are true.
                        if (result.getBoolean("IsValid")) {
                            if (result.getBoolean("IsAuthorisedOwner")) {
                                if (result.getBoolean("IsAuthorisedUser")) {
                                    // TruckPost holds the array as a JSON string, so it is read
                                    // with getString and parsed a second time.
                                    JSONArray data = new JSONArray(result.getString("TruckPost"));
                                    int totalCount = result.getInt("TotalCount");
                                    // Which view is visible depends on TotalCount, not on the
                                    // array length. Example: TotalCount 3 with an empty TruckPost
                                    // shows the list layout with no rows.
                                    if (totalCount != 0) {
                                        noCountText.setVisibility(View.GONE);
                                        dataLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject obj = data.getJSONObject(i);
                                            LoadClassItem item = new LoadClassItem();
                                            // Every listed key must exist on each row object. One
                                            // missing key throws and ends parsing, and the rows
                                            // read before it stay in truckList.
                                            item.TruckId = obj.getString("Id");
                                            item.Name = obj.getString("ContactName");
                                            item.Number = obj.getString("ContactNumber");
                                            item.VehicleNo = obj.getString("VehicleNumber");
                                            item.TruckTypeId = obj.getString("TruckTypeId");
                                            item.TruckTypeName = obj.getString("TruckTypeName");
                                            item.WeightId = obj.getString("WeightId");
                                            item.WeightValue = obj.getString("WeightValue");
                                            item.IsVerified = obj.getBoolean("IsVerified");
                                            item.IsBlocked = obj.getBoolean("IsBlocked");
                                            item.IsGpsInstalled = obj.getBoolean("IsGpsInstalled");
                                            truckList.add(item);
                                            mRVList = findViewById(R.id.loadboardListView);
                                            mAdapter = new ManageTruckAdapter(FastagRechargeHistory.this, truckList);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(new LinearLayoutManager(FastagRechargeHistory.this));
                                        }
                                    } else {
                                        noCountText.setVisibility(View.VISIBLE);
                                        dataLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Config.logout runs before finishAffinity, so the logout is
                                // handled before every activity in this task is closed.
                                Config.logout(FastagRechargeHistory.this);
                                Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached for any code other than 200. The header shows the HTTP reason and
                    // code, for example "Not Found - 404". OK retries the same load, and cancel
                    // closes the whole task.
                    final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    info.setText(getString(R.string.error_msg));
                    Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(v -> {
                        BindFastagRechargeHistory();
                        dialog.dismiss();
                    });
                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(view1 -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Called when no HTTP response arrived at all, for example on a timeout. It offers
                // the same retry or close-task choice with a generic header.
                swipeRefreshLayout.setRefreshing(false);
                final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(v -> {
                    BindFastagRechargeHistory();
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

    @Override
    public void onRefresh() {
        // mRVList and mAdapter are first assigned only when a load returns at least one item.
        // A non-empty list therefore means both exist. When the list is empty, this block is
        // skipped and neither is touched.
        if (truckList.size() != 0) {
            truckList.clear();
            // Drops cached row views, so rows bound after the reload are inflated fresh and do not
            // reuse a holder that still shows an earlier amount.
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // The reload is appended to the list that was just cleared above. If there is no
        // connection, the same OK-only dialog as in onCreate retries the load.
        if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
            BindFastagRechargeHistory();
        }else{
            final Dialog dialog = new Dialog(FastagRechargeHistory.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText(getString(R.string.internet_error));
            info.setText(getString(R.string.internet_error_msg));
            Button dialogOk = dialog.findViewById(R.id.dialog_ok);
            dialogOk.setOnClickListener(v -> {
                dialog.dismiss();
                BindFastagRechargeHistory();
            });
            Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            dialogCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Shows one card per vehicle, each with a vehicle number, an amount field and a recharge
     * button. Its truckList field shadows the activity's field but refers to the same list object,
     * so removing a row here also removes it from the activity's data.
     */
    class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * This default is always replaced by the constructor. It only matters if the list is read
         * before construction finishes.
         */
        List<LoadClassItem> truckList = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        /**
         * Keeps the caller's list reference, so later changes to the activity's truckList show up
         * here once the adapter is notified.
         */
        public ManageTruckAdapter(Context context, List<LoadClassItem> truckList) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.truckList = truckList;

        }

        @Override
        public int getItemCount() {
            return truckList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.vehicleNoText.setText(truckList.get(position).VehicleNo);
            // An empty listener still marks the card clickable, so taps on it are consumed and do
            // nothing.
            myHolder.cardView.setOnClickListener(view -> {});
            myHolder.rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validates the row's amount and, if it passes, checks connectivity and posts
                    // it. On failure, focus moves to the amount field and no request is sent.
                    boolean cancel = false;
                    View focusView = null;
                    if (TextUtils.isEmpty(myHolder.amountInput.getText().toString())) {
                        myHolder.amountInput.setError("Please provide recharge amount.");
                        cancel = true;
                        focusView = myHolder.amountInput;
                    } else {
                        // The bound check runs first, then the format check. matches() tests the
                        // whole text, so it must be 3 to 6 digits and at least 100. Example with
                        // totalAmount 5000: "6000" gives "exceed", "50" and "099" give "invalid",
                        // and "1200" passes.
                        if (Integer.parseInt(myHolder.amountInput.getText().toString()) > totalAmount) {
                            myHolder.amountInput.setError("Recharge Amount exceed.");
                            cancel = true;
                            focusView = myHolder.amountInput;

                        } else if (!myHolder.amountInput.getText().toString().matches("^[0-9]{3,6}") || Integer.parseInt(myHolder.amountInput.getText().toString()) < 100) {
                            myHolder.amountInput.setError("Invalid Recharge Amount.");
                            cancel = true;
                            focusView = myHolder.amountInput;
                        }
                    }
                    if (cancel) {
                        focusView.requestFocus();
                    } else {
                        if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
                            // The OK button of the offline dialog retries the post directly,
                            // without checking the connection again.
                            BindAddRechargeMethod();
                        }else{
                            final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(getString(R.string.internet_error));
                            info.setText(getString(R.string.internet_error_msg));
                            Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                            dialogOk.setOnClickListener(v -> {
                                dialog.dismiss();
                                BindAddRechargeMethod();
                            });
                            Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                            dialogCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();

                        }
                    }
                }

                // Shows a modal progress dialog stored in the activity field, then posts the row's
                // truck id, the Intent's PaymentId and the trimmed amount. The progress dialog is
                // dismissed at the start of both callbacks. Each retry shows a fresh progress
                // dialog.
                final void BindAddRechargeMethod() {
                    progressDialog = new ProgressDialog(FastagRechargeHistory.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    String LoginId = Config.prefManager.getLoginId();
                    String LastLoginTime = Config.prefManager.getLastLoginTime();
                    String UserLoginId = Config.prefManager.getLoginId();
                    // Reads the vehicle from the activity's list at the position captured when the
                    // row was bound, so the id belongs to the row whose button was tapped.
                    String TruckPostId = FastagRechargeHistory.this.truckList.get(position).TruckId;
                    // Without the extra this sends the string "0".
                    String PaymentId = String.valueOf(getIntent().getIntExtra("PaymentId", 0));
                    String Amount = myHolder.amountInput.getText().toString().trim();
                    String RequestById = ConfigForAPIURL.requestById;
                    JsonObject body = new RequestResponseDataUtil().addRecharge(LoginId, LastLoginTime, UserLoginId, TruckPostId, PaymentId, Amount, RequestById);
                    ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddRecharge, body).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            JsonObject securedData = response.body();
                            if (response.code() == 200) {
                                try {
                                    JSONObject result = new RequestResponseDataUtil().decryptResponse(securedData);
                                    if (result.getBoolean("IsValid")) {
                                        if (result.getBoolean("IsAuthorisedOwner")) {
                                            if (result.getBoolean("IsAuthorisedUser")) {
                                                // The amount is parsed from the field before the
                                                // field is cleared. Swapping those two steps would
                                                // parse an empty string. Example: totalAmount 5000
                                                // with 1200 saved shows 3800. The row is removed at
                                                // once, and then onRefresh clears the list and
                                                // reloads it from the server.
                                                if (result.getBoolean("IsSaved")) {
                                                    Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                                                    totalAmount -= Integer.parseInt(myHolder.amountInput.getText().toString());
                                                    totalAmountText.setText(getString(R.string.total_amount_colon)+" "+totalAmount);
                                                    myHolder.amountInput.setText("");
                                                    truckList.remove(position);
                                                    notifyItemRemoved(position);
                                                    notifyItemRangeChanged(position, truckList.size());
                                                    onRefresh();
                                                } else {
                                                    // Not saved: the message is shown, and the amount
                                                    // and row stay so the user can edit and try again.
                                                    Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            // Same logout rule as the list load: the session is
                                            // ended, the message shown, and every activity in the
                                            // task closed.
                                            Config.logout(FastagRechargeHistory.this);
                                            Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                            finishAffinity();
                                        }
                                    } else {
                                        Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-200 reply offers a retry of the same recharge, which reads
                                // the amount field again and shows a new progress dialog, or
                                // closes the task.
                                final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView info = dialog.findViewById(R.id.dialog_info);
                                TextView header = dialog.findViewById(R.id.header);
                                header.setText(response.message() + " - " + response.code());
                                info.setText(getString(R.string.error_msg));
                                Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                                dialogOk.setOnClickListener(v -> {
                                    BindAddRechargeMethod();
                                    dialog.dismiss();
                                });
                                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                                dialogCancel.setOnClickListener(view1 -> finishAffinity());
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            // The progress dialog is dismissed before the error dialog is shown,
                            // so the two do not stack.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(getString(R.string.error));
                            info.setText(getString(R.string.error_msg));
                            Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                            dialogOk.setOnClickListener(v -> {
                                BindAddRechargeMethod();
                                dialog.dismiss();
                            });
                            Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                            dialogCancel.setOnClickListener(view2 -> finishAffinity());
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is ignored. The row is inflated with
            // attachToRoot false because RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.expandable_truck_fastag, parent, false);
            return new MyHolder(view);
        }

        /**
         * Looks up the four row views once per inflated row, so binding does not repeat
         * findViewById.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView vehicleNoText;
            MaterialEditText amountInput;
            Button rechargeButton;
            CardView cardView;

            public MyHolder(View itemView) {
                super(itemView);
                vehicleNoText = itemView.findViewById(R.id.vehicleNo);
                amountInput = itemView.findViewById(R.id.amount);
                rechargeButton = itemView.findViewById(R.id.recharge);
                cardView = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Builds a vehicle-number filter from three inputs and reloads the list with it. Search and
     * clear both reset the list, request a new load, and dismiss the dialog right away, without
     * waiting for the reply.
     */
    private class ManageTruckFilter extends Dialog{

        Button searchButton,clearButton;
        MaterialEditText vehiclePart1Input,vehiclePart2Input,vehiclePart3Input;

        public ManageTruckFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_truck_filter);
            // Stores this dialog's progress bar in the activity's shared field, replacing any
            // earlier value.
            progressBar = findViewById(R.id.progress_bar);
            vehiclePart1Input = findViewById(R.id.vP1);
            vehiclePart2Input = findViewById(R.id.vP2);
            vehiclePart3Input = findViewById(R.id.vP3);
            searchButton = findViewById(R.id.btnSearch);
            searchButton.setOnClickListener(view -> {
                // The three parts are joined with no separator. Example: "AB", "12" and "CD3456"
                // give "AB12CD3456". Empty inputs give an empty string, not null.
                vehicleNumberFilter = vehiclePart1Input.getText().toString()+vehiclePart2Input.getText().toString()+vehiclePart3Input.getText().toString();
                // Clears before reloading because the load appends. The size check is the same one
                // onRefresh relies on to avoid touching the adapter before it exists.
                if (truckList.size() != 0) {
                    truckList.clear();
                    mRVList.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
                    BindFastagRechargeHistory();
                }else{
                    final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.internet_error));
                    info.setText(getString(R.string.internet_error_msg));
                    Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            BindFastagRechargeHistory();
                        }
                    });
                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                // Dismissal happens right after the load starts, or after the offline dialog
                // appears. That dialog is a separate window, so it stays on screen.
                dismiss();
            });

            clearButton = findViewById(R.id.btnClear);
            clearButton.setOnClickListener(view -> {
                // Null removes the vehicle filter from the next request, unlike an empty string.
                // The inputs are emptied so a reopened dialog would not suggest the old filter.
                vehicleNumberFilter = null;
                vehiclePart1Input.setText("");
                vehiclePart2Input.setText("");
                vehiclePart3Input.setText("");
                if (truckList.size() != 0) {
                    truckList.clear();
                    mRVList.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
                    BindFastagRechargeHistory();
                }else{
                    final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.internet_error));
                    info.setText(getString(R.string.internet_error_msg));
                    Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(v -> {
                        dialog.dismiss();
                        BindFastagRechargeHistory();
                    });
                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                dismiss();
            });

        }
    }

    /**
     * Form for adding a vehicle. Opening it loads weights and then truck types into the two
     * spinners. Submit runs saveTruck, which validates and calls BindAddTruckData. After a save
     * the activity list is reloaded and the popup closes.
     */
    private class AddTruckPopup extends Dialog{

        MaterialEditText vehiclePart1Input,vehiclePart2Input,vehiclePart3Input,nameInput,numberInput;
        Spinner gpsSpinner;
        Button submitButton;
        /**
         * Position 1 of the GPS spinner sets this true and position 2 sets it false. Position 0,
         * the placeholder, leaves the current value, so it stays false until a choice is made.
         */
        boolean gpsInstalled = false;
        /**
         * This guard blocks a second submit while one is in progress. It is reset when validation
         * fails, or when a sent request is not saved or fails. Each tap on the add button creates
         * a new instance.
         */
        boolean isSaving = false;


        public AddTruckPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_vehicle_popup);
            progressBar = findViewById(R.id.progress_bar);
            nameInput = findViewById(R.id.name);
            numberInput = findViewById(R.id.number);
            vehiclePart1Input = findViewById(R.id.vP1);
            vehiclePart2Input = findViewById(R.id.vP2);
            vehiclePart3Input = findViewById(R.id.vP3);
            gpsSpinner = findViewById(R.id.gpsInstalled);
            // Both spinners are stored in activity fields, so each new popup replaces the
            // references the activity holds.
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            weightSpinner = findViewById(R.id.PTWeight);
            submitButton = findViewById(R.id.buttonSubmit);
            gpsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Maps the spinner position straight to the flag, assuming entries 1 and 2
                    // mean yes and no in that order.
                    if (i == 1) {
                        gpsInstalled = true;
                    } else if (i == 2) {
                        gpsInstalled = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });

            submitButton.setOnClickListener(view -> {
                    // The guard is set before saveTruck runs, so a second tap during validation or
                    // an open request is ignored. Every failure path that lets the user retry
                    // resets it.
                    if (!isSaving) {
                        isSaving = true;
                        saveTruck();
                    }
                }
            );

            // Starts the weight, then truck-type load chain. Until both replies arrive the
            // spinners have no entries.
            if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
                BindWeightData();
            }else{
                final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.internet_error));
                info.setText(getString(R.string.internet_error_msg));
                Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(v -> {
                    dialog.dismiss();
                    BindWeightData();
                });
                Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
            weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the placeholder and is skipped. Otherwise the id at the same
                    // index in weightIds is parsed, and an id that is not a number is caught and
                    // logged without changing any field.
                    if (i > 0) {
                        try {
                            truckTypeId = Integer.parseInt(weightIds.get(i));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });

            truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the placeholder and is skipped. Other positions read the id at
                    // the same index in truckTypeIds.
                    if (i > 0) {
                        weightId = Integer.parseInt(truckTypeIds.get(i));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });
        }

        /**
         * Fetches the weight list, rebuilds the weight names and ids behind a placeholder, and
         * fills the weight spinner. Only after that does it start the truck-type request, so the
         * two loads never run at the same time. Here, a false IsAuthorisedUser logs the user out.
         */
        private void BindWeightData() {
            String LoginId = Config.prefManager.getLoginId();
            String LastLoginTime = Config.prefManager.getLastLoginTime();
            JsonObject body = new RequestResponseDataUtil().bindWeight(LoginId,LastLoginTime,false);
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Weights, body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                    JsonObject securedData = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject result = new RequestResponseDataUtil().decryptResponse(securedData);
                            if (result.getBoolean("IsValid")) {
                                if (result.getBoolean("IsAuthorisedUser")){
                                    // New list objects replace the old ones. setWeightSpinner must
                                    // run after this so its adapter wraps the new list. Example:
                                    // Result [{"Id":"3","Name":"10 Ton"}] gives names ["Select
                                    // Weight","10 Ton"] and ids ["0","3"], so position 1 reads id
                                    // "3".
                                    weightNames = new ArrayList<>();
                                    weightIds = new ArrayList<>();
                                    JSONArray wArray = new JSONArray(result.getString("Result"));
                                    weightNames.add("Select Weight");
                                    weightIds.add("0");
                                    for (int i = 0; i < wArray.length(); i++) {
                                        JSONObject obj = wArray.getJSONObject(i);
                                        weightNames.add(obj.getString("Name"));
                                        weightIds.add(obj.getString("Id"));
                                    }
                                    setWeightSpinner();
                                    // Starts the truck-type load only when the weight load
                                    // succeeds. If the connection drops in between, the OK-only
                                    // dialog retries just the truck-type step.
                                    if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
                                        BindTruckTypeData();
                                    }else{
                                        final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        TextView info = dialog.findViewById(R.id.dialog_info);
                                        TextView header = dialog.findViewById(R.id.header);
                                        header.setText(getString(R.string.internet_error));
                                        info.setText(getString(R.string.internet_error_msg));
                                        Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                                        dialogOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                BindTruckTypeData();
                                            }
                                        });
                                        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                                        dialogCancel.setVisibility(View.GONE);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                } else {
                                    Config.logout(FastagRechargeHistory.this);
                                    Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-200 reply retries only the weight step. A successful retry then
                        // goes on to truck types as usual.
                        final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        info.setText(getString(R.string.error_msg));
                        Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(v -> {
                            BindWeightData();
                            dialog.dismiss();
                        });
                        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setOnClickListener(view1 -> finishAffinity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A transport failure offers the same weight retry, or closes the task.
                    final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    info.setText(getString(R.string.error_msg));
                    Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(v -> {
                        BindWeightData();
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

        /**
         * The ArrayAdapter keeps a reference to the current weightNames object. Rebuilding the
         * list later needs a new adapter, which is why this is called again after each load.
         */
        private void setWeightSpinner() {
            ArrayAdapter TypeAdapter = new ArrayAdapter(FastagRechargeHistory.this,R.layout.custom_spinner,weightNames);
            weightSpinner.setAdapter(TypeAdapter);
        }

        /**
         * Every check runs even after an earlier one fails, so all errors are shown at once. Each
         * failure overwrites focusView, so focus ends on the last failing check in this order:
         * name, then number, then vehicle parts 1, 2 and 3, then the spinners.
         */
        private void saveTruck() {
            boolean cancel = false;
            View focusView = null;
            if (truckTypeSpinner.getSelectedItemPosition() == 0) {
                TextView errorText = (TextView) truckTypeSpinner.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(R.string.provide_truck_type);//changes the selected item text to this
                cancel = true;
                focusView = truckTypeSpinner;
            }

            if (weightSpinner.getSelectedItemPosition() == 0) {
                TextView errorText = (TextView) weightSpinner.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(R.string.provide_weight);//changes the selected item text to this
                cancel = true;
                focusView = weightSpinner;
            }

            if (gpsSpinner.getSelectedItemPosition() == 0) {
                TextView errorText = (TextView) gpsSpinner.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText("Select GPS status.");//changes the selected item text to this
                cancel = true;
                focusView = gpsSpinner;
            }

            // Part 3 must be up to two letters followed by exactly four digits. Example: "AB1234"
            // and "1234" pass, while "ABC1234" and "AB123" fail.
            if (TextUtils.isEmpty(vehiclePart3Input.getText().toString())) {
                vehiclePart3Input.setError(getText(R.string.required));
                vehiclePart3Input.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = vehiclePart3Input;
            } else if (!vehiclePart3Input.getText().toString().matches("^[A-Za-z]{0,2}[0-9]{4,4}")) {
                vehiclePart3Input.setError(getText(R.string.invalid));
                vehiclePart3Input.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = vehiclePart3Input;
            }

            // After the empty check, part 2 must be digits only. Example: "12" passes and "1A"
            // fails.
            if (TextUtils.isEmpty(vehiclePart2Input.getText().toString())) {
                vehiclePart2Input.setError(getText(R.string.required));
                vehiclePart2Input.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = vehiclePart2Input;
            } else if (!vehiclePart2Input.getText().toString().matches("^[0-9]*$")) {
                vehiclePart2Input.setError(getText(R.string.invalid));
                vehiclePart2Input.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = vehiclePart2Input;
            }

            // Part 1 may contain only letters and spaces. Since matches() tests the whole text,
            // "AB" passes and "A1" fails.
            if (TextUtils.isEmpty(vehiclePart1Input.getText().toString())) {
                vehiclePart1Input.setError(getText(R.string.required));
                vehiclePart1Input.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = vehiclePart1Input;
            } else if (!vehiclePart1Input.getText().toString().matches("[a-zA-Z ]*$")) {
                vehiclePart1Input.setError(getText(R.string.invalid));
                vehiclePart1Input.setErrorColor(Color.parseColor("#CC0000"));
                cancel = true;
                focusView = vehiclePart1Input;
            }

            // The mobile number must be exactly 10 digits, starting with 6, 7, 8 or 9. Example:
            // "9876543210" passes and "5876543210" fails.
            if (TextUtils.isEmpty(numberInput.getText().toString())) {
                numberInput.setError(getString(R.string.provide_mobile_no));
                cancel = true;
                focusView = numberInput;
            } else if (!numberInput.getText().toString().matches("^[6-9][0-9]{9}")) {
                numberInput.setError(getString(R.string.mobile_no_characters));
                cancel = true;
                focusView = numberInput;
            }

            // The name must be 2 to 20 characters, using only letters, spaces and apostrophes.
            // Example: "Ravi" passes and "R" fails.
            if (TextUtils.isEmpty(nameInput.getText().toString())) {
                nameInput.setError(getString(R.string.provide_first_name));
                cancel = true;
                focusView = nameInput;
            } else if (!nameInput.getText().toString().matches("^[a-zA-Z ']{2,20}")) {
                nameInput.setError(getString(R.string.first_name_alphabet));
                cancel = true;
                focusView = nameInput;
            }

            if (cancel) {
                // Resetting the guard lets the user correct the fields and tap submit again.
                isSaving = false;
                focusView.requestFocus();
            } else {
                // In the offline case the guard stays set while the OK-only dialog is open. OK
                // then posts the truck directly.
                if (Config.checkInternetConnectionAndInternetAccess(FastagRechargeHistory.this)) {
                    BindAddTruckData();
                }else{
                    final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.internet_error));
                    info.setText(getString(R.string.internet_error_msg));
                    Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            BindAddTruckData();
                        }
                    });
                    Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        /**
         * Shows a modal progress dialog and posts the trimmed form values. The three vehicle parts
         * are sent separately, not joined. The two ids are sent as strings, and "0" means none was
         * chosen. Replies follow the same IsValid and IsAuthorisedUser checks as the lookups.
         */
        private void BindAddTruckData(){
            progressDialog = new ProgressDialog(FastagRechargeHistory.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            String LoginId = Config.prefManager.getLoginId();
            String LastLoginTime = Config.prefManager.getLastLoginTime();
            String vehiclePart1 = vehiclePart1Input.getText().toString().trim();
            String vehiclePart2 = vehiclePart2Input.getText().toString().trim();
            String vehiclePart3 = vehiclePart3Input.getText().toString().trim();
            String Name = nameInput.getText().toString().trim();
            String Number = numberInput.getText().toString().trim();
            String TruckTypeId = String.valueOf(truckTypeId);
            String WeightId = String.valueOf(weightId);
            String RequestById = ConfigForAPIURL.requestById;
            JsonObject body = new RequestResponseDataUtil().addTruck(LoginId, LastLoginTime, vehiclePart1, vehiclePart2, vehiclePart3, Name, Number, gpsInstalled, TruckTypeId, WeightId, "", RequestById);
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddTruck, body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JsonObject securedData = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject result = new RequestResponseDataUtil().decryptResponse(securedData);
                            if (result.getBoolean("IsValid")) {
                                if (result.getBoolean("IsAuthorisedUser")) {
                                    // On a successful save the activity list is reloaded to
                                    // include the new vehicle and the popup is closed. The guard
                                    // is not reset because this instance is discarded.
                                    if (result.getBoolean("IsSaved")) {
                                        Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                                        onRefresh();
                                        dismiss();
                                    } else {
                                        // Not saved: the guard is reset so the user can change the
                                        // form and submit again.
                                        isSaving = false;
                                        Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A false IsAuthorisedUser ends the session and closes every
                                    // activity in the task.
                                    Config.logout(FastagRechargeHistory.this);
                                    Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        // The guard is reset before the dialog appears. Each OK tap of the retry
                        // dialog starts a new post.
                        isSaving = false;
                        header.setText(response.message() + " - " + response.code());
                        info.setText(getString(R.string.error_msg));
                        Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(v -> {
                            BindAddTruckData();
                            dialog.dismiss();
                        });
                        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setOnClickListener(view -> finishAffinity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // After a transport failure the guard is reset, so either the retry button or
                    // a new submit can send the form again.
                    isSaving = false;
                    final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    info.setText(getString(R.string.error_msg));
                    Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(v -> {
                        BindAddTruckData();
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

        /**
         * Fetches the truck types and rebuilds the parallel name and id lists behind a "Select
         * TruckType" placeholder with id "0". It then rebinds the truck-type spinner. It runs only
         * after weights have loaded, or from its own retry dialogs.
         */
        private void BindTruckTypeData() {
            String LoginId = Config.prefManager.getLoginId();
            String LastLoginTime = Config.prefManager.getLastLoginTime();
            JsonObject body = new RequestResponseDataUtil().bindTruckType(LoginId,LastLoginTime);
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    JsonObject securedData = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject result = new RequestResponseDataUtil().decryptResponse(securedData);
                            if (result.getBoolean("IsValid")) {
                                if (result.getBoolean("IsAuthorisedUser")) {
                                    // New list objects are built so the adapter created next wraps
                                    // the fresh data. The old spinner adapter keeps its own old
                                    // list.
                                    truckTypeNames = new ArrayList<>();
                                    truckTypeIds = new ArrayList<>();
                                    JSONArray wArray = new JSONArray(result.getString("Result"));
                                    truckTypeNames.add("Select TruckType");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < wArray.length(); i++) {
                                        JSONObject obj = wArray.getJSONObject(i);
                                        truckTypeNames.add(obj.getString("Name"));
                                        truckTypeIds.add(obj.getString("Id"));
                                    }
                                    setTruckTypeSpinner();
                                } else {
                                    Config.logout(FastagRechargeHistory.this);
                                    Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(FastagRechargeHistory.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        // A non-200 reply retries only the truck-type step, since the weights are
                        // already loaded.
                        header.setText(response.message() + " - " + response.code());
                        info.setText(getString(R.string.error_msg));
                        Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(v -> {
                            BindTruckTypeData();
                            dialog.dismiss();
                        });
                        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setOnClickListener(view -> finishAffinity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A transport failure offers the same truck-type retry, or closes the task.
                    final Dialog dialog = new Dialog(FastagRechargeHistory.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    info.setText(getString(R.string.error_msg));
                    Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(v -> {
                        BindTruckTypeData();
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

        /**
         * Like setWeightSpinner, this wraps the current truckTypeNames object, so it must run
         * after that list is rebuilt.
         */
        private void setTruckTypeSpinner() {
            ArrayAdapter TypeAdapter = new ArrayAdapter(FastagRechargeHistory.this, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(TypeAdapter);
        }

    }

}
