/*
 * Shows the logged-in member's recharge history in a pull-to-refresh list, with a filter dialog
 * and a link that leads to the KYC document screens. When the view is created, the fragment checks
 * KYC status and, in a posted runnable, loads the recharges. Both go through a Retrofit POST whose
 * body is built, and whose reply is decrypted, by RequestResponseDataUtil. Loaded rows are
 * appended to the items list, which the adapter reads by reference, so every reload path (first
 * load, refresh, search, clear) empties that list first. Filter values live in fragment fields
 * that the inner filter dialog reads to prefill its inputs and writes on search; the date filter
 * passes through the static date and DateText fields because the date picker is a static nested
 * class.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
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
 * Acts as its own swipe-refresh listener, so a pull-to-refresh reruns the query with whatever
 * filter fields are currently set.
 */
public class RechargeStatus extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static so that the static DatePickerFragment can write the chosen date into the filter
     * dialog's date field. It is assigned only when a filter dialog is created, and both the date
     * picker and the clear button use it, so a filter dialog must have been shown before either
     * runs.
     */
    public static EditText date;
    /**
     * Date filter sent with every recharge request; null means no date filter. It holds month, day
     * and year separated by spaces, is set by onDateSet and is reset to null by the clear button.
     */
    public static String DateText = null;
    View rootView;
    TextView noCountView,kycLinkView;
    LinearLayout listContainer;
    /**
     * Host activity, captured in onCreateView; every callback, dialog and connectivity check uses
     * it, so it must be set before any request starts.
     */
    Activity activity = null;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton filterButton;
    ProgressDialog progressDialog;
    /**
     * Latest filter dialog; replaced by a new instance on each filter button click.
     */
    ManageTruckFilter filterDialog;
    /**
     * Status filter as the server's status code text: null for all statuses, or "0", "1" or "2",
     * the same codes the adapter shows as pending, rejected and successful.
     */
    String statusFilter = null;
    String amountFilter = null;
    String requestNoFilter = null;
    String rechargeIdFilter = null;
    /**
     * The three vehicle number parts are kept only to prefill the filter dialog's three inputs;
     * the request uses the combined vehicleNoFilter.
     */
    String vehicleNoPart1Filter = null, vehicleNoPart2Filter = null, vehicleNoPart3Filter = null;
    String vehicleNoFilter = null;
    /**
     * Both stay null until a load returns at least one row.
     */
    private RecyclerView mRVList;
    private ManageTruckAdapter mAdapter;
    /**
     * Rows of the current list. manageRechargeStatus appends to it and the adapter reads this same
     * list object, so callers must clear it before reloading or the old rows stay on screen.
     */
    List<LoadClassItem> items = new ArrayList<>();

    static {
        // Loads the bundled native library once, when the class is first initialised.
        System.loadLibrary("native-lib");
    }

    /**
     * Asks the server whether the member's KYC is verified and shows or hides the KYC link to
     * match. When the user is not authorised, the member is logged out and the whole task is
     * closed; any other invalid state reported by the server only shows the server's message.
     */
    private void bindCheckKYCComplete() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject requestBody = new RequestResponseDataUtil().isKYCVerified(loginId, lastLoginTime);

        Call<JsonObject> call = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, requestBody);

        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, so they may touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is null for non-200 replies; it is read only inside the 200 branch.
                final JsonObject jsonObject = response.body();
                // Only HTTP 200 counts as a reply; every other code leads to the retry dialog,
                // whose header shows the HTTP message and code.
                if (response.code() == 200) {
                    JSONObject requestResponseData = null;
                    try {
                        // The reply is encrypted; decryptResponse turns it into a plain JSONObject
                        // whose flags are checked from the outside in: IsValid, then
                        // IsAuthorisedUser, then IsVerified.
                        requestResponseData = new RequestResponseDataUtil()
                                .decryptResponse(jsonObject);
                        boolean isValid = requestResponseData.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = requestResponseData.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                boolean isVerifiedKYC = requestResponseData.getBoolean("IsVerified");
                                if (!isVerifiedKYC) {
                                    // An unverified member sees the link unless their role ID is
                                    // 8; members with that role never see it, verified or not.
                                    if (!(Config.prefManager.getMemberRoleId() == 8))
                                        kycLinkView.setVisibility(View.VISIBLE);
                                    else
                                        kycLinkView.setVisibility(View.GONE);
                                } else {
                                    kycLinkView.setVisibility(View.GONE);
                                }
                            } else {
                                // Logs out, shows the server's message and closes every activity
                                // in this task.
                                Config.logout(activity);
                                Toast.makeText(activity, requestResponseData.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, requestResponseData.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed JSON is only logged; the link keeps whatever
                        // visibility it already had.
                        e.printStackTrace();
                    }
                } else {
                    // Non-cancelable dialog: the user must choose OK, which repeats the KYC
                    // request, or Cancel, which closes every activity in the task.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // Same retry dialog as for a non-200 reply, but with a generic error header, since
                // a failed call has no HTTP code.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Fetches the recharge list with the current filters and appends each returned row to items.
     * It shows a blocking progress dialog and expects swipeRefreshLayout to be set; every reply
     * path clears both indicators. Callers clear items first, because calling this twice without
     * clearing would show the rows twice.
     */
    private void manageRechargeStatus() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String status = Config.prefManager.getLoginId();
        // The request carries the login ID, the last login time and every filter field, with
        // DateText as the date; each null filter means that field is not filtered.
        JsonObject requestBody = new RequestResponseDataUtil().allRechargeDetails(loginId, lastLoginTime, status, statusFilter, requestNoFilter, rechargeIdFilter, vehicleNoFilter, amountFilter, DateText);

        Call<JsonObject> call = ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AllRechargeDetails, requestBody);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // remove refreshing/progress
                swipeRefreshLayout.setRefreshing(false);
                // The first load shows both the refresh indicator and the progress dialog, so both
                // are cleared here; the isShowing check skips dismissing a dialog that is already
                // gone.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final JsonObject jsonObject = response.body();

                if (response.code() == 200) {
                    JSONObject requestResponseData = null;
                    try {
                        requestResponseData = new RequestResponseDataUtil()
                                .decryptResponse(jsonObject);

                        boolean isValid = requestResponseData.getBoolean("IsValid");
                        if (isValid) {
                            // If the owner check fails, the member is logged out and the task is
                            // closed; if only the user check fails, just the server's message is
                            // shown.
                            boolean isAuthenticated = requestResponseData.getBoolean("IsAuthorisedOwner");
                            if (isAuthenticated) {
                                boolean isAuthorisedUser = requestResponseData.getBoolean("IsAuthorisedUser");
                                if (isAuthorisedUser) {

                                    // getString returns the value's JSON text whether AllRecharge
                                    // holds an array or a string, so parsing that text handles
                                    // both forms.
                                    JSONArray jsonArray = new JSONArray(requestResponseData.getString("AllRecharge"));
                                    // A reply with three entries adds three items and shows the
                                    // list. An empty array shows the no-records view instead, and
                                    // items stays as the caller left it, which every caller leaves
                                    // empty.
                                    if (jsonArray.length() != 0) {
                                        noCountView.setVisibility(View.GONE);
                                        listContainer.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            LoadClassItem item = new LoadClassItem();
                                            // Every key is required, and Status must be numeric
                                            // because it is read with getInt. A missing or
                                            // malformed entry throws JSONException, which ends the
                                            // loop while keeping the rows already added.
                                            item.Id = jsonObject1.getString("Id");
                                            item.PaymentId = jsonObject1.getString("PaymentId");
                                            item.Status = jsonObject1.getInt("Status");
                                            item.AddedDt = jsonObject1.getString("AddedDt");
                                            item.VehicleNo = jsonObject1.getString("VehicleNo");
                                            item.RechargeAmt = jsonObject1.getString("RechargeAmt");

                                            items.add(item);

                                            // Binds the list view to an adapter over the items
                                            // list itself, which is what lets later
                                            // clear-and-notify calls empty the display.
                                            mRVList = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
                                            mAdapter = new ManageTruckAdapter(activity, items);
                                            mRVList.setAdapter(mAdapter);
                                            mRVList.setLayoutManager(new LinearLayoutManager(activity));
                                        }

                                    } else {
                                        noCountView.setVisibility(View.VISIBLE);
                                        listContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(activity, requestResponseData.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Logs out, shows the server's message and closes every activity
                                // in this task.
                                Config.logout(activity);
                                Toast.makeText(activity, requestResponseData.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, requestResponseData.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; both indicators were already cleared
                        // above, so the screen stays usable.
                        e.printStackTrace();
                    }
                } else {

                    // Nothing was added to items on this path, so OK can rerun the request without
                    // clearing the list first.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            manageRechargeStatus();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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

                // remove refreshing/progress
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // show dialog to reload things
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                // No HTTP code exists after a failed call, so the header uses the generic error
                // string.
                header.setText(activity.getString(R.string.error));
                dialog_info.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manageRechargeStatus();
                        dialog.dismiss();
                    }
                });
                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Inflates the layout and wires the KYC link, the refresh layout and the filter button, then
     * starts the KYC check and the first load. These two requests run independently and may finish
     * in either order.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recharge_history, container, false);

        // check prefmanager is null.. for states
        if (Config.prefManager == null) {
            // Recreates the preference manager when the static field is null, for example after
            // the process was restarted, since every request reads the login ID and last login
            // time from it.
            Config.prefManager = new PrefManager(getActivity());
        }

        noCountView = (TextView) rootView.findViewById(R.id.noCount);
        listContainer = (LinearLayout) rootView.findViewById(R.id.and);

        // Must come before the KYC check and the posted load, which both use activity.
        activity = getActivity();

        kycLinkView = (TextView) rootView.findViewById(R.id.kyc_link);

        kycLinkView.setSelected(true);
        // Opens the document screen for role ID 2, 6, 4 or 5; other roles get no screen. Returning
        // false leaves the touch unconsumed, so normal view handling continues.
        kycLinkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (Config.prefManager.getMemberRoleId() == 2)
                    startActivity(new Intent(activity, TransporterDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 6)
                    startActivity(new Intent(activity, TruckOperatorDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 4)
                    startActivity(new Intent(activity, CustomerDocuments.class));
                else if (Config.prefManager.getMemberRoleId() == 5)
                    startActivity(new Intent(activity, PackersAndMoversDocuments.class));
                return false;
            }
        });

        // bind internet availability...
        if (Config.checkInternetConnectionAndInternetAccess((Activity) activity)) {
            bindCheckKYCComplete();
        } else {
            final Dialog dialog = new Dialog((Activity) activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
            // OK retries the KYC request directly without checking connectivity again; if the
            // device is still offline, the request's onFailure shows its own retry dialog.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // check internet for get api call
                    bindCheckKYCComplete();
                }
            });
            Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            // Cancel is hidden, so OK is the only way out of this non-cancelable dialog.
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting waits until the view is attached and laid out, so the refresh indicator set here
        // actually appears. Items is cleared first so that, when the view is recreated, rows from
        // an earlier load are not shown twice.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                items.clear();

                // call here api for getting recharge details
                if (Config.checkInternetConnectionAndInternetAccess((Activity) activity)) {
                    manageRechargeStatus();
                } else {
                    final Dialog dialog = new Dialog((Activity) activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText("Internet Error!");
                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // check internet for get api call
                            manageRechargeStatus();
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancel.setVisibility(View.GONE);

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

        filterButton = (FloatingActionButton) rootView.findViewById(R.id.fab_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

                // A new dialog is created on each click, and its onCreate prefills the inputs from
                // the current filter fields, so earlier choices reappear.
                filterDialog = new ManageTruckFilter(activity);
                filterDialog.setTitle("Forgot Password");
                filterDialog.show();

                // auto width
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // After show() the dialog's window holds its content. Copying the current
                // attributes and changing only width and height makes the dialog full width, with
                // its height fitting the content.
                Window window = filterDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Clearing only when the list is non-empty also guards the two fields: items gets entries
        // only in the loop that also creates mRVList and mAdapter, so a non-empty list means
        // both exist.
        if (items.size() != 0) {
            items.clear();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }


        // Uses the same connectivity check as the first load. The filter fields keep their last
        // values, so a refresh repeats the filtered query.
        if (Config.checkInternetConnectionAndInternetAccess((Activity) activity)) {
            manageRechargeStatus();
        } else {
            final Dialog dialog = new Dialog((Activity) activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // check internet for get api call
                    manageRechargeStatus();
                }
            });
            Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity was set in onCreateView, which runs before onViewCreated.
        activity.setTitle(getString(R.string.recharge_status));
    }

    /**
     * Goes through the framework fragment manager because DatePickerFragment extends the framework
     * DialogFragment, not the androidx one.
     */
    public void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Static nested class, so the framework can recreate it without an enclosing fragment; it
     * reaches the filter only through the static date and DateText fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog
            .OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog picker = new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            // Caps the selectable date at today, so no future date can be picked.
            picker.getDatePicker().setMaxDate(c.getTimeInMillis());
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 00, 00, 00);
            Date chosenDate = c.getTime();

            @SuppressLint("SimpleDateFormat") DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            // The field holds the spaced form only long enough to be read back into DateText; the
            // line below replaces it with the displayed form.
            date.setText((month + 1) + " " + day + " " + year);
            String myString = date.getText().toString();

            DateText = myString;

            date.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Inner class rather than static, so it reads and writes the fragment's filter fields, items
     * list and views directly. Search stores the inputs as filters and reloads; clear resets every
     * filter and reloads unfiltered; both then close the dialog.
     */
    private class ManageTruckFilter extends Dialog {

        Spinner statusSpinner;
        MaterialEditText amountInput, requestNoInput, rechargeIdInput;
        MaterialEditText vehicleNoPart1Input, vehicleNoPart2Input, vehicleNoPart3Input;
        Button searchButton, clearButton;

        public ManageTruckFilter(@NonNull Context context) {
            super(context);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_recharge_filter);

            statusSpinner = (Spinner) findViewById(R.id.status);
            // The spinner position is the status code plus one, with position 0 meaning no filter:
            // null goes to 0, "0" to 1, "1" to 2 and "2" to 3.
            if (statusFilter == null) {
                statusSpinner.setSelection(0);
            } else if (statusFilter.matches("0")) {
                statusSpinner.setSelection(1);
            } else if (statusFilter.matches("1")) {
                statusSpinner.setSelection(2);
            } else if (statusFilter.matches("2")) {
                statusSpinner.setSelection(3);
            }
            // Inverse of the mapping above. The filter changes as soon as an item is picked, even
            // if the dialog is then closed without searching, so the next refresh uses it.
            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 0) {
                        statusFilter = null;
                    } else if (i == 1) {
                        statusFilter = "0";
                    } else if (i == 2) {
                        statusFilter = "1";
                    } else if (i == 3) {
                        statusFilter = "2";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // A text input is prefilled only from a non-null filter; otherwise it keeps the
            // layout's own text.
            amountInput = (MaterialEditText) findViewById(R.id.amount);
            if (amountFilter != null) {
                amountInput.setText(amountFilter);
            }
            requestNoInput = (MaterialEditText) findViewById(R.id.requestNo);
            if (requestNoFilter != null) {
                requestNoInput.setText(requestNoFilter);
            }
            rechargeIdInput = (MaterialEditText) findViewById(R.id.rechargeId);
            if (rechargeIdFilter != null) {
                rechargeIdInput.setText(rechargeIdFilter);
            }

            vehicleNoPart1Input = (MaterialEditText) findViewById(R.id.vP1);
            vehicleNoPart2Input = (MaterialEditText) findViewById(R.id.vP2);
            vehicleNoPart3Input = (MaterialEditText) findViewById(R.id.vP3);
            if (vehicleNoPart1Filter != null) {
                vehicleNoPart1Input.setText(vehicleNoPart1Filter);
            }
            if (vehicleNoPart2Filter != null) {
                vehicleNoPart2Input.setText(vehicleNoPart2Filter);
            }
            if (vehicleNoPart3Filter != null) {
                vehicleNoPart3Input.setText(vehicleNoPart3Filter);
            }

            searchButton = (Button) findViewById(R.id.btnSearch);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // set value
                    if (amountInput.getText().toString() != null && !amountInput.getText().toString().isEmpty() && !amountInput.getText().toString().equals("null")) {
                        // Each text input becomes its filter unless it is empty or the literal
                        // text "null", in which case the filter is reset to null. Writing through
                        // getRechargeStatus() and writing the plain field name change the same
                        // fragment field.
                        getRechargeStatus().amountFilter = amountInput.getText().toString();
                    } else {
                        amountFilter = null;
                    }
                    if (requestNoInput.getText().toString() != null && !requestNoInput.getText().toString().isEmpty() && !requestNoInput.getText().toString().equals("null")) {
                        getRechargeStatus().requestNoFilter = requestNoInput.getText().toString();
                    } else {
                        requestNoFilter = null;
                    }
                    if (rechargeIdInput.getText().toString() != null && !rechargeIdInput.getText().toString().isEmpty() && !rechargeIdInput.getText().toString().equals("null")) {
                        getRechargeStatus().rechargeIdFilter = rechargeIdInput.getText().toString();
                    } else {
                        rechargeIdFilter = null;
                    }
                    // Joins the three parts with no separator, so "AB", "12" and "CD" give
                    // "AB12CD". This runs before the part checks, and the result is set to null
                    // below when it is empty, blank or "null".
                    vehicleNoFilter = vehicleNoPart1Input.getText().toString() + vehicleNoPart2Input.getText().toString() + vehicleNoPart3Input.getText().toString();
                    if (vehicleNoPart1Input.getText().toString() != null && !vehicleNoPart1Input.getText().toString().isEmpty() && !vehicleNoPart1Input.getText().toString().equals("null")) {
                        getRechargeStatus().vehicleNoPart1Filter = vehicleNoPart1Input.getText().toString();
                    } else {
                        vehicleNoPart1Filter = null;
                    }
                    if (vehicleNoPart2Input.getText().toString() != null && !vehicleNoPart2Input.getText().toString().isEmpty() && !vehicleNoPart2Input.getText().toString().equals("null")) {
                        getRechargeStatus().vehicleNoPart2Filter = vehicleNoPart2Input.getText().toString();
                    } else {
                        vehicleNoPart2Filter = null;
                    }
                    if (vehicleNoPart3Input.getText().toString() != null && !vehicleNoPart3Input.getText().toString().isEmpty() && !vehicleNoPart3Input.getText().toString().equals("null")) {
                        getRechargeStatus().vehicleNoPart3Filter = vehicleNoPart3Input.getText().toString();
                    } else {
                        vehicleNoPart3Filter = null;
                    }
                    // For example, three empty parts give "" and parts of only spaces give a blank
                    // string; both become null, so the request sends no vehicle filter.
                    if (vehicleNoFilter == null || vehicleNoFilter.isEmpty() || vehicleNoFilter.equals("null") || vehicleNoFilter.trim().length() <= 0) {
                        vehicleNoFilter = null;
                    }

                    // remove earlier ones
                    if (items.size() != 0) {
                        // manageRechargeStatus appends, so without this clear the filtered rows
                        // would be added after the old ones.
                        items.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // reload with the filters
                    if (Config.checkInternetConnectionAndInternetAccess((Activity) activity)) {
                        manageRechargeStatus();
                    } else {
                        final Dialog dialog = new Dialog((Activity) activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // check internet for get api call
                                manageRechargeStatus();
                            }
                        });
                        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    // dismiss dialog
                    dismiss();
                }
            });

            clearButton = (Button) findViewById(R.id.btnClear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets every filter, including the date, so the reload that follows is
                    // unfiltered.
                    statusFilter = null;
                    amountFilter = null;
                    requestNoFilter = null;
                    rechargeIdFilter = null;
                    vehicleNoFilter = null;
                    vehicleNoPart1Filter = null;
                    vehicleNoPart2Filter = null;
                    vehicleNoPart3Filter = null;
                    DateText = null;

                    // reset all views
                    statusSpinner.setSelection(0);
                    amountInput.setText("");
                    requestNoInput.setText("");
                    rechargeIdInput.setText("");
                    vehicleNoPart1Input.setText("");
                    vehicleNoPart2Input.setText("");
                    vehicleNoPart3Input.setText("");
                    // date points to this dialog's date field, which onCreate assigns below before
                    // any click can happen.
                    date.setText("");

                    // remove earlier ones
                    if (items.size() != 0) {
                        items.clear();
                        mRVList.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // reload without filters
                    if (Config.checkInternetConnectionAndInternetAccess((Activity) activity)) {
                        manageRechargeStatus();
                    } else {
                        final Dialog dialog = new Dialog((Activity) activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // check internet for get api call
                                manageRechargeStatus();
                            }
                        });
                        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    // Dismiss dialog
                    dismiss();
                }
            });

            // Stored in the static field so the date picker can write into it; each new filter
            // dialog replaces the reference.
            date = (EditText) findViewById(R.id.date);
            date.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Opens the picker only when the finger lifts, so one tap opens one picker;
                    // returning false keeps the field's normal touch handling.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }
            });
        }

        /**
         * Returns the enclosing fragment; assigning fields through it writes the same fields that
         * unqualified names reach from this inner class.
         */
        final RechargeStatus getRechargeStatus() {
            return RechargeStatus.this;
        }
    }

    /**
     * Shows each recharge as a row. It holds the fragment's own list object, so clearing that list
     * and calling notifyDataSetChanged empties the display. Binding uses the fragment's getString
     * and getResources, so rows must be bound while the fragment is attached.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This empty default is replaced by the list passed to the constructor.
         */
        List<LoadClassItem> items = Collections.emptyList();
        private final Context context;
        private final LayoutInflater inflater;

        public ManageTruckAdapter(Context context, List<LoadClassItem> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;
            // Request and recharge IDs are shown after their string-resource labels.
            myHolder.requestNoText.setText(getString(R.string.request_no) + items.get(position).Id);

            myHolder.rechargeIdText.setText(getString(R.string.recharge_id) + items.get(position).PaymentId);

            myHolder.vehicleNoText.setText(items.get(position).VehicleNo);

            // AddedDt is expected as "yyyy-MM-ddTHH:mm:ss"; replacing the T with a space makes it
            // match the parse pattern below.
            String dateInString = items.get(position).AddedDt.replace("T", " ");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormatter = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            Date date = null;
            try {
                date = formatter.parse(dateInString);
                String output = outputFormatter.format(date); // Parsed output string
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // shift the time by 5 hours 30 minutes
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(date);
            // Calendar.add carries over into the date, so a stored time of 20:15 is shown as 1:45
            // AM on the following day.
            endTime.add(Calendar.HOUR_OF_DAY, 5);
            endTime.add(Calendar.MINUTE, 30);
            String endTimeString = new SimpleDateFormat("dd-MMM-yyyy h:mm a").format(endTime.getTime());
            myHolder.dateTimeText.setText(endTimeString);

            myHolder.amountText.setText(items.get(position).RechargeAmt);

            // Status codes 0, 1 and 2 show as pending in light blue, rejected in light red and
            // successful in dark green; the filter spinner uses the same codes.
            if (items.get(position).Status == 0) {
                myHolder.statusText.setText(getString(R.string.pending));
                myHolder.statusText.setTextColor(getResources().getColor(R.color.lite_blue));
            } else if (items.get(position).Status == 1) {
                myHolder.statusText.setText(getString(R.string.rejected));
                myHolder.statusText.setTextColor(getResources().getColor(R.color.red_light));
            } else if (items.get(position).Status == 2) {
                myHolder.statusText.setText(getString(R.string.successful));
                myHolder.statusText.setTextColor(getResources().getColor(R.color.green_dark));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates each row from the transactions layout without attaching it; the
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.transactions, parent, false);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        }

        /**
         * Looks up a row's views once per holder, so binding a recycled row skips the findViewById
         * calls.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView requestNoText, rechargeIdText, amountText, dateTimeText, statusText, vehicleNoText;

            public MyHolder(View itemView) {
                super(itemView);
                // get the reference of item view's
                requestNoText = (TextView) itemView.findViewById(R.id.orderNo);
                rechargeIdText = (TextView) itemView.findViewById(R.id.rechargeId);
                amountText = (TextView) itemView.findViewById(R.id.amount);
                dateTimeText = (TextView) itemView.findViewById(R.id.date_time);
                statusText = (TextView) itemView.findViewById(R.id.status);
                vehicleNoText = (TextView) itemView.findViewById(R.id.vehicleNo);
                RelativeLayout card = (RelativeLayout) itemView.findViewById(R.id.card);

            }
        }
    }
}
