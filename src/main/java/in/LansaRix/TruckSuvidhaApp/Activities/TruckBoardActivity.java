package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.truckboard.TruckBoard;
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
 * Lists truck posts that match the filters held in the static fields. Each call to
 * BindTruckBoardData fetches one batch and appends it to the list.
 */
public class TruckBoardActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    static {
        System.loadLibrary("native-lib");
    }

    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames2 = new ArrayList<>();

    private RecyclerView mRVFishPrice;
    private TruckBoardAdapter mAdapter;

    ImageButton backButton;

    List<LoadClassItem> truckItems = new ArrayList<>();

    int lastCount = 0;
    int pageNumber = 0;
    int loadedCount = 0;

    FloatingActionButton fabButton;
    boolean dataLoaded = false;

    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();

    ArrayList<String> sourceCityNames = new ArrayList<>();

    ArrayList<String> stateIds = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityCodes = new ArrayList<>();

    int selectedStateIndex;
    int selectedDistrictIndex;
    int selectedCityIndex;

    LinearLayoutManager layoutManager;

    MaterialAutoCompleteTextView sourceCity;
    MaterialAutoCompleteTextView destinationCity;
    public static EditText date;
    TextView countText;

    LinearLayout contentLayout;
    TextView emptyText;

    String destinationCityName;

    public static int SourceCityId;

    SwipeRefreshLayout swipeRefreshLayout;

    ProgressDialog progressDialog;
    ProgressBar progressBar;

    private void BindTruckBoardData() {

        progressDialog = new ProgressDialog(TruckBoardActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // Stops the swipe indicator because the modal progress dialog takes over while loading.
        swipeRefreshLayout.setRefreshing(false);

        // The filters come from static fields (SourceCityId, StateId, DistrictId, DateText), so
        // any value another screen last stored there applies here. Unset ints are sent as 0 and an
        // unset date as an empty string.
        JsonObject requestJSON = new RequestResponseDataUtil().openTruckPost(null, null, null, Integer.toString(SourceCityId), StateId, DistrictId, Integer.toString(pageNumber), DateText, null, loadedCount, 10, "", "");
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.OpenTruckPosts, requestJSON);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                swipeRefreshLayout.setRefreshing(false);

                // Checked first because a retry may already have replaced or closed this dialog.
                if (progressDialog.isShowing()) progressDialog.dismiss();

                JsonObject jsonObject = response.body();
                JSONObject serverResponseDecryptedJSON;
                if (response.code() == 200) {
                    try {
                        Toast toast;
                        serverResponseDecryptedJSON = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // Checks run in order. An invalid response or an unauthorised user only
                        // shows the server message. An unauthorised owner logs out and closes the
                        // whole task.
                        if (serverResponseDecryptedJSON.getBoolean("IsValid")) {
                            if (serverResponseDecryptedJSON.getBoolean("IsAuthorisedOwner")) {
                                if (serverResponseDecryptedJSON.getBoolean("IsAuthorisedUser")) {
                                    int totalCount = serverResponseDecryptedJSON.getInt("TotalFilteredTruckPostsCount");
                                    // A zero count hides the list and shows the empty text, but
                                    // the returned array is still parsed below.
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
                                    // The list arrives as a string inside the decrypted object, so
                                    // it is parsed a second time as an array.
                                    JSONArray jsonArray = new JSONArray(serverResponseDecryptedJSON.getString("CombindList"));
                                    JSONObject dataJSONObject;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        dataJSONObject = jsonArray.getJSONObject(i);
                                        Log.d("TruckBoard",dataJSONObject.toString());
                                        // Posts without a contact number are skipped, so fewer
                                        // rows can be shown than the total count says.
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
                                            // This appends to truckItems and never clears it, so
                                            // rows from earlier calls stay in the list.
                                            truckItems.add(item);

                                            // Each new adapter wraps the same truckItems list, so
                                            // the view shows everything appended so far.
                                            mAdapter = new TruckBoardAdapter(TruckBoardActivity.this, truckItems);
                                            mRVFishPrice.setAdapter(mAdapter);
                                            mRVFishPrice.setLayoutManager(layoutManager);
                                        }
                                    }
                                    dataLoaded = true;
                                    // For example, loadedCount 10 scrolls to index 9, the last row
                                    // that was already loaded before this batch.
                                    mRVFishPrice.scrollToPosition(loadedCount - 1);
                                    // Returns early so the shared toast.show() below runs only for
                                    // the rejection branches.
                                    return;
                                } else
                                    toast = Toast.makeText(TruckBoardActivity.this, serverResponseDecryptedJSON.getString("Message"), Toast.LENGTH_LONG);
                            } else {
                                // Logs out before finishAffinity so the next launch does not start
                                // with the old session.
                                Config.logout(TruckBoardActivity.this);
                                String message = serverResponseDecryptedJSON.getString("Message");
                                toast = Toast.makeText(TruckBoardActivity.this, message, Toast.LENGTH_LONG);
                                toast.show();
                                finishAffinity();
                                return;
                            }
                        } else
                            toast = Toast.makeText(TruckBoardActivity.this, serverResponseDecryptedJSON.getString("Message"), Toast.LENGTH_LONG);

                        toast.show();

                    } catch (JSONException e) {
                        // Parse errors are only logged. The progress dialog is already gone and no
                        // message is shown.
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 status goes to a blocking dialog. OK retries the whole request
                    // and Cancel closes every activity in the task.
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                    info.setText(getString(R.string.error_msg));
                    dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The retry builds its own progress dialog, so this one is dismissed
                            // straight after.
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
                    // With both flags set, the dialog can only be closed through its OK or Cancel
                    // buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network failures get the same retry or exit choice, with a generic header
                // because there is no status code.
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
     * Static, so it keeps the date chosen earlier for as long as the process lives.
     */
    public static String DateText = "";

    private void setDate() {
        TruckBoard.DatePickerFragment newFragment = new TruckBoard.DatePickerFragment();
        // Uses the platform fragment manager because this class extends Activity, not a support
        // activity.
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    static Spinner stateSpinner, citySpinner, districtSpinner;

    Spinner truckTypeSpinner;

    Button filterButton, clearButton;

    String selectedDate, selectedDistrictName;

    /**
     * Static, so these survive between instances and stay 0 until they are assigned.
     */
    public static int StateId, DistrictId;
}
