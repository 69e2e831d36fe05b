package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class PartLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance of this fragment shares one list. Nothing in this class clears it,
     * so each successful response appends its posts after whatever earlier responses left there.
     */
    static List<LoadClassItem> loadItems = new ArrayList<>();
    public static EditText date;
    public static String DateText = "";
    static SwipeRefreshLayout swipeRefresh;
    View rootView;
    TextView countText;
    TextView countText2; //shown when there are no loads
    TextView kycStatusView;
    LinearLayout containerLayout; //hidden when there are no loads
    FloatingActionButton filterFab;
    LoadBoardFilter filterDialog;
    int filterIndex;
    int filterPosition;
    boolean filterApplied;
    MaterialAutoCompleteTextView fromCityInput;
    MaterialAutoCompleteTextView destinationCityView;
    Spinner firstSpinner;
    Spinner secondSpinner;
    Button searchButton;
    Button clearButton;
    ProgressBar loadingBar;
    String sourceCityName;
    String destinationCityName;
    String scheduleDate;
    int firstCount, secondCount, thirdCount, minFreight, maxFreight;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    private static LoadBoardAdapter mAdapter;
    private static RecyclerView mRVFishPrice;
    ProgressDialog progressDialog;
    LinearLayoutManager layoutManager;
    int lastPosition = 0;
    int pageSize, destinationCityId = 0;
    int loadOffset = 0;
    boolean allLoaded = false;
    /**
     * Must be assigned before either request runs. Every callback uses it for dialogs, toasts,
     * logout and finishAffinity.
     */
    Activity activity = null;

    static {
        // Runs once when the class is first initialised. If the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Requests one page of part-load posts from loadOffset, with a page size of 10, and appends
     * them to loadItems. A non-cancelable progress dialog blocks the screen until a callback
     * dismisses it. Both the response path and the failure path dismiss it before doing anything
     * else.
     */
    private void BindPartLoadBoard() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The modal progress dialog shows the wait, so the swipe spinner is stopped straight away.
        swipeRefresh.setRefreshing(false);
        String login_id = Config.prefManager.getLoginId();
        String lastlogintime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Only loadOffset and the page size of 10 vary here. The other filter arguments are passed
        // as null, 0 or false.
        JsonObject encrptjson = requestResponseDataUtil.openLoadPostForPartLoad(login_id, lastlogintime, true, null, null, null, null, null, null, 0, null, null, false, loadOffset, 10);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.OpenLoadPostsPartLoad, encrptjson).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = null;
                JSONArray array_loadBoardDetails;
                jsonObject = response.body();
                // Only status 200 is parsed. Every other code, including other 2xx codes, goes to
                // the retry dialog below.
                if (response.code() == 200) {
                    try {
                        JSONObject obj = null;
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        // A missing IsValid, IsAuthorisedUser or TotalCount key throws
                        // JSONException. The catch below only prints it, so the list and count
                        // views keep their previous state.
                        if (obj.getBoolean("IsValid")) {
                            if (obj.getBoolean("IsAuthorisedUser")) {
                                int totalRows = obj.getInt("TotalCount");
                                // A zero total hides the list and shows countText2. countText
                                // keeps whatever visibility it had before. The posts array is
                                // still parsed afterwards.
                                if (totalRows != 0) {
                                    countText.setText("(" + totalRows + ")");
                                    countText.setVisibility(View.VISIBLE); //showing text with no of open loads
                                    containerLayout.setVisibility(View.VISIBLE);
                                    countText2.setVisibility(View.GONE);
                                } else {
                                    containerLayout.setVisibility(View.GONE);
                                    countText2.setVisibility(View.VISIBLE);
                                }
                                // The field is read as a string and parsed again. This works
                                // whether the server sends a JSON array or its JSON text.
                                array_loadBoardDetails = new JSONArray(obj.getString("PartLoadPost"));
                                for (int i = 0; i < array_loadBoardDetails.length(); i++) {
                                    JSONObject postJson = array_loadBoardDetails.getJSONObject(i);
                                    LoadClassItem post = new LoadClassItem();
                                    // Each field is read with getInt or getString, which throw
                                    // when the key is missing. One incomplete entry stops the
                                    // loop. Entries before it on this page stay in loadItems, and
                                    // entries after it are dropped.
                                    post.PostingId = postJson.getInt("Id");
                                    post.SourceCity = postJson.getString("FromCity");
                                    post.SourceCityPincode = postJson.getString("PinCodeFromName");
                                    post.DestinationCity = postJson.getString("DestinationNames");
                                    post.DestinationCityPincode = postJson.getString("PinCodeToName");
                                    post.ScheduleDate = postJson.getString("Date");
                                    post.MaterialType = postJson.getString("Material");
                                    post.Weight = postJson.getString("Weight");
                                    post.Distance = postJson.getString("Distance");
                                    post.LoginID = postJson.getString("LoginId");
                                    post.Freight = postJson.getString("Freight");
                                    post.Special = postJson.getString("Special");
                                    post.MaterialOtherRemark = postJson.getString("MaterialOtherRemark");
                                    loadItems.add(post);
                                    mAdapter = new LoadBoardAdapter(activity, loadItems);
                                    mRVFishPrice.setAdapter(mAdapter);
                                    mRVFishPrice.setLayoutManager(layoutManager);
                                }
                                if (array_loadBoardDetails.length() < totalRows) {
                                    allLoaded = true;
                                    mRVFishPrice.scrollToPosition(loadOffset - 1);

                                }
                            } else {
                                //Unauthorised User error
                                Config.logout(activity);
                                // An unauthorised user is logged out first, then the activity and
                                // those below it with the same affinity are finished.
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            //  Invalid request error.
                            Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other Error
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    Body.setText(getString(R.string.error_msg));
                    Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                    mRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retrying keeps loadOffset unchanged, so the same page is requested
                            // again and a new progress dialog is shown.
                            BindPartLoadBoard();
                            dialog.dismiss();
                        }
                    });
                    Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // There is no HTTP status on this path, so the header uses the generic error
                // string instead of message and code.
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                Body.setText(getString(R.string.error_msg));
                Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                mRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindPartLoadBoard();
                        dialog.dismiss();
                    }
                });
                Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    private void setDate() {
        // This is the framework DialogFragment rather than the androidx one, so it must be shown
        // through the activity's framework FragmentManager.
        final DialogFragment startTimePicker = new DatePickerFragment();
        startTimePicker.show(activity.getFragmentManager(), "Date Picker");

    }

    /**
     * Shows or hides the KYC notice from the server's verification flag. Unlike the load request,
     * it shows no progress dialog and leaves the swipe spinner alone.
     */
    private void bindCheckKYCComplete() {
        String login_id = Config.prefManager.getLoginId();
        String lastlogintime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject encrptjson = requestResponseDataUtil.isKYCVerified(login_id, lastlogintime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, encrptjson).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = null;
                jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject obj = null;
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        obj = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (obj.getBoolean("IsValid")) {

                            if (obj.getBoolean("IsAuthorisedUser")) {
                                // A verified user never sees the notice, whatever the role.
                                if (obj.getBoolean("IsVerified")) {
                                    kycStatusView.setVisibility(View.GONE);
                                } else {
                                    // role 8 never sees the KYC notice
                                    if (Config.prefManager.getMemberRoleId() == 8) {
                                        kycStatusView.setVisibility(View.GONE);
                                    } else {
                                        kycStatusView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                //Unauthorised User error
                                Config.logout(activity);
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            //  Invalid request error.
                            Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other Error
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    Body.setText(getString(R.string.error_msg));
                    Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                    mRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retrying repeats only the KYC check. The load list is not touched.
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView Body = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                Body.setText(getString(R.string.error_msg));
                Button mRetry = (Button) dialog.findViewById(R.id.dialog_ok);
                mRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                Button mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false); //set dialog not cancelable on tap outside
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

}
