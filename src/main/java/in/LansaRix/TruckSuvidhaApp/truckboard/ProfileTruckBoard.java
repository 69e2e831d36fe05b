package in.LansaRix.TruckSuvidhaApp.truckboard;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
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

// Lists the truck posts of the logged-in user.
public class ProfileTruckBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    int lastScrollOffset;
    int loadedItemCount;
    int pendingRequestCount;
    private RecyclerView mRVFishPrice;
    private in.LansaRix.TruckSuvidhaApp.truckboard.ProfileTruckBoard.ProfileTruckBoardAdapter mAdapter;

    List<LoadClassItem> boardItems = new ArrayList<>();

    TextView countText;
    TextView kycWarningView;

    FloatingActionButton addButton;

    TextView emptyStateView;

    LinearLayout containerLayout;

    SwipeRefreshLayout swipeRefresh;

    ProgressBar progressBar;

    ProgressDialog progressDialog;

    LinearLayoutManager layoutManager;

    public static EditText date;
    int pageIndex = 0;
    View rootView;
    int currentPage = 0;
    int destinationCityId = 0;
    boolean dataLoaded = false;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();

    int selectedStatusIndex = 0;
    int listOffset = 0;
    Spinner truckTypeSpinner, statusSpinner;
    Activity activity = null;
    LoadBoardFilter filterDialog;
    MaterialAutoCompleteTextView sourceCityInput, destinationCityInput;
    Button applyButton, clearButton;
    ArrayList<String> fromCityNames = new ArrayList<>();
    ArrayList<String> toCityNames = new ArrayList<>();
    String fromCityFilter;
    String savedSourceCity, savedDestinationCity;

    /**
     * Static, so it is shared by every instance. It is sent as the date filter in each truck-post
     * request.
     */
    public static String DateText = "";

    static {
        // Runs once when the class is first loaded. If native-lib cannot be found, loading the
        // class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Requests one page of the user's own truck posts and appends the rows to boardItems. The list
     * is never cleared here, so a fresh load needs it emptied first. On success the list is
     * scrolled back to where the previous page ended.
     */
    private void GetTruckBoardData() {
        // The swipe spinner is stopped at once because the blocking ProgressDialog below takes
        // over as the busy indicator.
        swipeRefresh.setRefreshing(false);
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so the screen stays blocked until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String LoginId = Config.prefManager.getLoginId();
        // The same login id is sent as both the requester and the profile owner, which limits the
        // result to the user's own posts.
        String ProfileLoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
        // DateText is the shared static date filter. listOffset and the literal 10 go last, and
        // listOffset is read again below as the number of rows already shown.
        JsonObject req_jsonObject = responseDataUtil.truckPostsByLoginId(LoginId, ProfileLoginId, LastLoginTime, Integer.toString(currentPage), Integer.toString(destinationCityId), Integer.toString(pageIndex), DateText, null, String.valueOf(selectedStatusIndex), listOffset, 10);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckPostsByLoginId, req_jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                // Guarded so that dismissing a dialog that is no longer showing is skipped.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The failure dialog cannot be dismissed by touch or back. OK retries the whole
                // request, and Cancel closes every activity in the task.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                tv_msg.setText(getString(R.string.error_msg));
                Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry shows its own new ProgressDialog before this dialog is
                        // dismissed.
                        GetTruckBoardData();
                        dialog.dismiss();
                    }
                });
                Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject re_jsonObject = response.body();
                // Only a 200 response is decrypted. Any other code shows the HTTP message and code
                // in the dialog header instead.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject reader = responseDataUtil.decryptResponse(re_jsonObject);
                        // The flags are checked in order. A false IsValid or a false
                        // IsAuthorisedUser only shows the server message and leaves the list
                        // untouched. A false IsAuthorisedOwner logs the user out and closes the
                        // app.
                        if (reader.getBoolean("IsValid")) {
                            if (reader.getBoolean("IsAuthorisedOwner")) {
                                if (reader.getBoolean("IsAuthorisedUser")) {
                                    int TotalCount = reader.getInt("TotalCount");
                                    // With a count of 0 the list container is hidden and the empty
                                    // view is shown. Otherwise the count is shown in brackets, for
                                    // example 25 gives "(25)".
                                    if (TotalCount != 0) {
                                        countText.setText("(" + String.valueOf(TotalCount) + ")");
                                        containerLayout.setVisibility(View.VISIBLE);
                                        emptyStateView.setVisibility(View.GONE);
                                    } else {
                                        containerLayout.setVisibility(View.GONE);
                                        emptyStateView.setVisibility(View.VISIBLE);
                                    }
                                    String eResponse = reader.getString("TruckPost");
                                    // TruckPost arrives as a string that holds a JSON array, so it
                                    // is parsed a second time.
                                    JSONArray responseObject = new JSONArray(eResponse);
                                    for (int i = 0; i < responseObject.length(); i++) {
                                        JSONObject jsonObjBoards = responseObject.getJSONObject(i);
                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        // Each getInt/getString throws JSONException on a missing
                                        // key. That stops the rest of the page, but rows added
                                        // before it stay in boardItems.
                                        loadClassItem.PostingId = jsonObjBoards.getInt("Id");
                                        loadClassItem.SourceCity = jsonObjBoards.getString("FromCity");
                                        loadClassItem.FromCityId = jsonObjBoards.getString("FromCityId");
                                        loadClassItem.DestinationCity = jsonObjBoards.getString("DestinationNames");
                                        loadClassItem.ToCityId = jsonObjBoards.getString("ToCityId");
                                        loadClassItem.ScheduleDate = jsonObjBoards.getString("ScheduledDate");
                                        loadClassItem.TruckType = jsonObjBoards.getString("TruckType");
                                        loadClassItem.TruckTypeId = jsonObjBoards.getString("TruckTypeId");
                                        loadClassItem.VehicleNumber = jsonObjBoards.getString("VehicleNumber");
                                        loadClassItem.Weight = jsonObjBoards.getString("WeightValue");
                                        loadClassItem.WeightId = jsonObjBoards.getString("WeightId");
                                        loadClassItem.Distance = jsonObjBoards.getString("Distance");
                                        loadClassItem.ContactNo = jsonObjBoards.getString("ContactNumber");
                                        loadClassItem.ContactName = jsonObjBoards.getString("ContactName");
                                        loadClassItem.LoginId = jsonObjBoards.getInt("LoginId");
                                        loadClassItem.Status = jsonObjBoards.getInt("Status");

                                        boardItems.add(loadClassItem);
                                        // The adapter is rebuilt and reattached after every row,
                                        // so after the loop it holds all of boardItems. An empty
                                        // page leaves the current adapter in place.
                                        mAdapter = new ProfileTruckBoard.ProfileTruckBoardAdapter(activity, boardItems);
                                        mRVFishPrice.setAdapter(mAdapter);
                                        mRVFishPrice.setLayoutManager(layoutManager);
                                    }

                                    // Set only after an authorised response was parsed without
                                    // error.
                                    dataLoaded = true;
                                    // This scrolls to the last row that was shown before this
                                    // page. For example, listOffset 20 scrolls to index 19.
                                    mRVFishPrice.scrollToPosition(listOffset - 1);

                                } else {
                                    Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // The session is cleared before the app's activities are finished.
                                // The toast still uses the activity as its context.
                                Config.logout(activity);
                                Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    tv_msg.setText(getString(R.string.error_msg));

                    Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GetTruckBoardData();
                            dialog.dismiss();
                        }
                    });
                    Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Asks the server whether the user's KYC is verified and toggles kycWarningView to match. No
     * progress dialog is shown for this check. Unlike the post list, a false IsAuthorisedUser here
     * logs the user out.
     */
    private void bindCheckKYCComplete() {

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject req_jsonObject = requestResponseDataUtil.isKYCVerified(LoginId, LastLoginTime);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, req_jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject re_jsonObject = response.body();
                // A non-200 code shows the HTTP message and code. Its OK button repeats only this
                // KYC check.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject reader = requestResponseDataUtil.decryptResponse(re_jsonObject);
                        if (reader.getBoolean("IsValid")) {
                            if (reader.getBoolean("IsAuthorisedUser")) {
                                if (!reader.getBoolean("IsVerified")) {
                                    // Role 8 never sees the KYC warning
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycWarningView.setVisibility(View.VISIBLE);
                                    } else {
                                        kycWarningView.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycWarningView.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // A false IsValid shows the server message and leaves the warning's
                            // visibility as it was.
                            Toast.makeText(activity, reader.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing flag is only logged, and the warning keeps its current
                        // visibility.
                        e.printStackTrace();
                    }
                }else{
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    tv_msg.setText(getString(R.string.error_msg));
                    Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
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
                // The network failure dialog cannot be dismissed by touch or back. OK repeats the
                // KYC check, and Cancel closes every activity in the task.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView tv_msg = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                tv_msg.setText(getString(R.string.error_msg));
                Button ok_btn = dialog.findViewById(R.id.dialog_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                Button cancel_btn = dialog.findViewById(R.id.dialog_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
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
     * Opens DatePickerFragment through the activity's platform fragment manager, not this
     * fragment's own manager.
     */
    private void setDate() {
        DatePickerFragment docDateFragment = new DatePickerFragment();
        docDateFragment.show(activity.getFragmentManager(), "Date Picker");
    }

}
