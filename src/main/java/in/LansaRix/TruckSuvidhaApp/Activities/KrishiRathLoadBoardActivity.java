package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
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
 * Screen that lists loads fetched from the server and reloads them on pull-to-refresh. Several
 * fields are static, so their values are shared by every instance of this activity and outlive any
 * single one.
 */
public class KrishiRathLoadBoardActivity
        extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    private static LoadBoardAdapter mAdapter;

    private static RecyclerView mRVFishPrice;


    static Spinner citySpinner;
    static Spinner stateSpinner;
    static Spinner districtSpinner;

    /**
     * Shared list behind the adapter. Each valid response appends to it, and only resetFilters
     * clears it, so successive requests add up here.
     */
    static List<LoadClassItem> loadItems = new ArrayList<>();

    public static EditText date;

    /**
     * Public static filter values that can be set without a reference to this activity.
     * resetFilters puts them back to 0 and empty.
     */
    public static String DateText = "";
    public static int StateId;
    public static int DistrictId;
    public static int cityId;
    static SwipeRefreshLayout swipeRefresh;
    TextView textView;
    LinearLayout resultsContainer;
    TextView emptyView;
    FloatingActionButton floatingActionButton;
    LoadBoardFilter loadBoardFilter;
    MaterialAutoCompleteTextView fromCity;
    MaterialAutoCompleteTextView destinationCity;
    Spinner materialSpinner;
    Spinner truckTypeSpinner;
    Button searchButton;
    Button clearButton;
    ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    int visibleItemCount;
    int totalItemCount;
    int pastVisibleItems;
    int previousTotal;
    int materialId = 0;
    int truckTypeId = 0;
    int selectedDistrictId = 0;
    int destinationCityId = 0;
    /**
     * Sent as the page index with a fixed page size of 10. Nothing in this class changes it.
     */
    int pageNumber = 0;
    boolean hasLoaded = false;
    ProgressDialog progressDialog;
    String selectedDate;

    String sourceCityName;

    String destinationCityName;

    ArrayList<Integer> itemIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> materialNames = new ArrayList<>();
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIds = new ArrayList<>();
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    ArrayList<String> cityNames2 = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();
    ImageButton filterButton;

    static {
        // Runs once when the class is first loaded. If the library is missing, this throws
        // UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("native-lib");
    }

    /**
     * Requests one page of loads and shows a blocking progress dialog until the callback runs. The
     * swipe spinner is stopped here so it doesn't show alongside the dialog.
     */
    private void BindKrishiRathLoadBoard() {
        progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        swipeRefresh.setRefreshing(false);
        RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
        JsonObject jsonObjectRequest = requestResponseDataUtil1.krishiRathLoadBoard(null, pageNumber, 10);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AllKishanRathLoadPost, jsonObjectRequest);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Both callbacks clear the spinner and the dialog first, so the screen is never
                // left blocked even if parsing below throws.
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Read before the status check but only used on a 200. Retrofit gives a null body
                // for non-2xx codes.
                JsonObject original = response.body();
                if (response.code() == 200) {
                    try {
                        // The payload arrives in a wrapped form. After decryptResponse it holds
                        // IsValid, TotalCount, LoadPost and Message.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(original);
                        if (jsonObject.getBoolean("IsValid")) {
                            int totalCount = jsonObject.getInt("TotalCount");
                            // TotalCount only switches between the results view and the empty
                            // view. LoadPost is still parsed either way.
                            if (totalCount != 0) {
                                textView.setText("(" + totalCount + ")");
                                textView.setVisibility(View.VISIBLE);
                                resultsContainer.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                resultsContainer.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }


                            // LoadPost holds a JSON array serialized as a string, so it has to be
                            // parsed a second time.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("LoadPost"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childJSONObject = jsonArray.getJSONObject(i);

                                LoadClassItem allLoadClass1 = new LoadClassItem();


                                //setting the values
                                allLoadClass1.PostingId = childJSONObject.getInt("Id");

                                String address = "";

                                // Missing values can arrive as the literal text "null", so a field
                                // counts only when it is non-empty and not "null". getString
                                // throws on an absent key, which ends parsing for the whole page.
                                if (childJSONObject.getString("SourceAddress") != null && !childJSONObject.getString("SourceAddress").isEmpty() && !childJSONObject.getString("SourceAddress").equals("null")) {
                                    childJSONObject.getString("SourceAddress");
                                }

                                if (childJSONObject.getString("SourceVillageName") != null && !childJSONObject.getString("SourceVillageName").isEmpty() && !childJSONObject.getString("SourceVillageName").equals("null")) {
                                    childJSONObject.getString("SourceVillageName");
                                }

                                // Source line is tehsil, district and state joined by ", ". For
                                // example Rampur, Bareilly and Uttar Pradesh give "Rampur,
                                // Bareilly, Uttar Pradesh". If the state is missing, the text
                                // keeps a trailing ", ".
                                if (childJSONObject.getString("SourceBlockTehsil") != null && !childJSONObject.getString("SourceBlockTehsil").isEmpty() && !childJSONObject.getString("SourceBlockTehsil").equals("null")) {
                                    address = address + childJSONObject.getString("SourceBlockTehsil") + ", ";
                                }

                                if (childJSONObject.getString("SourceDistrictName") != null && !childJSONObject.getString("SourceDistrictName").isEmpty() && !childJSONObject.getString("SourceDistrictName").equals("null")) {
                                    address = address + childJSONObject.getString("SourceDistrictName") + ", ";
                                }

                                if (childJSONObject.getString("SourceStateName") != null && !childJSONObject.getString("SourceStateName").isEmpty() && !childJSONObject.getString("SourceStateName").equals("null")) {
                                    address = address + childJSONObject.getString("SourceStateName");
                                }

                                if (childJSONObject.getString("SourcePincode") != null && !childJSONObject.getString("SourcePincode").isEmpty() && !childJSONObject.getString("SourcePincode").equals("null")) {
                                    childJSONObject.getString("SourcePincode");
                                }

                                allLoadClass1.SourceCity = address;

                                String destinationAddress = "";

                                if (childJSONObject.getString("DestinationAddress") != null && !childJSONObject.getString("DestinationAddress").isEmpty() && !childJSONObject.getString("DestinationAddress").equals("null")) {
                                    childJSONObject.getString("DestinationAddress");
                                }

                                if (childJSONObject.getString("DestinationVillageName") != null && !childJSONObject.getString("DestinationVillageName").isEmpty() && !childJSONObject.getString("DestinationVillageName").equals("null")) {
                                    childJSONObject.getString("DestinationVillageName");
                                }

                                // Built the same way as the source address, from tehsil, district
                                // and state.
                                if (childJSONObject.getString("DestinationBlockTehsil") != null && !childJSONObject.getString("DestinationBlockTehsil").isEmpty() && !childJSONObject.getString("DestinationBlockTehsil").equals("null")) {
                                    destinationAddress = destinationAddress + childJSONObject.getString("DestinationBlockTehsil") + ", ";
                                }

                                if (childJSONObject.getString("DestinationDistrictName") != null && !childJSONObject.getString("DestinationDistrictName").isEmpty() && !childJSONObject.getString("DestinationDistrictName").equals("null")) {
                                    destinationAddress = destinationAddress + childJSONObject.getString("DestinationDistrictName") + ", ";
                                }

                                if (childJSONObject.getString("DestinationStateName") != null && !childJSONObject.getString("DestinationStateName").isEmpty() && !childJSONObject.getString("DestinationStateName").equals("null")) {
                                    destinationAddress = destinationAddress + childJSONObject.getString("DestinationStateName");
                                }

                                if (childJSONObject.getString("DestinationPincode") != null && !childJSONObject.getString("DestinationPincode").isEmpty() && !childJSONObject.getString("DestinationPincode").equals("null")) {
                                    childJSONObject.getString("DestinationPincode");
                                }

                                allLoadClass1.DestinationCity = destinationAddress;
                                allLoadClass1.CommodityGroup = childJSONObject.getString("CommodityGroup");
                                allLoadClass1.CommodityType = childJSONObject.getString("CommodityType");
                                // For example, WeightQt "50" and WeightMt "5" give "50 QT / 5 MT".
                                allLoadClass1.Weight = childJSONObject.getString("WeightQt") + " QT / " + childJSONObject.getString("WeightMt") + " MT";
                                // The key must match the server's spelling exactly,
                                // "TansportationDateFrom".
                                allLoadClass1.ScheduleDate = childJSONObject.getString("TansportationDateFrom");
                                allLoadClass1.TruckType = childJSONObject.getString("VehicleType");


                                //Adding Objects to the List
                                loadItems.add(allLoadClass1);

                                // The adapter and layout manager are attached inside the loop. If
                                // LoadPost is empty, whatever adapter was set before stays on
                                // screen.
                                mAdapter = new LoadBoardAdapter(KrishiRathLoadBoardActivity.this, loadItems);

                                mRVFishPrice.setAdapter(mAdapter);
                                mRVFishPrice.setLayoutManager(layoutManager);
                            }

                            // Set only after a valid response has been parsed without a
                            // JSONException.
                            hasLoaded = true;

                            mRVFishPrice.scrollToPosition(pageNumber - 1);


                        } else {
                            Toast.makeText(KrishiRathLoadBoardActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    {
                        // Non-200 response. The header shows the HTTP message and code, such as
                        // "Not Found - 404". OK repeats the same request with the current
                        // pageNumber. Cancel calls finishAffinity, which closes this activity and
                        // those below it in the task. The dialog can't be dismissed any other way,
                        // so the user has to pick one.
                        final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView dialogBox = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText((response.message() + " - " + response.code()));
                        dialogBox.setText(getString(R.string.error_msg));
                        Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                        dialogOk.setOnClickListener(v -> {
                            BindKrishiRathLoadBoard();
                            dialog.dismiss();
                        });
                        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setOnClickListener(view -> finishAffinity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogBox = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialogBox.setText(getString(R.string.error_msg));
                Button dialogOk = dialog.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(v -> {
                    BindKrishiRathLoadBoard();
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

    private void closeActivity(View view) {
        KrishiRathLoadBoardActivity.this.finish();
    }

    /**
     * After show(), the current window attributes are copied so other settings are kept. Then the
     * width is forced to match the screen and the height wraps the content.
     */
    private void showFilterDialog(View v) {
        loadBoardFilter = new LoadBoardFilter(KrishiRathLoadBoardActivity.this);
        loadBoardFilter.setTitle("Forgot Password");
        loadBoardFilter.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = loadBoardFilter.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Closes the given dialog and fetches again with the current pageNumber.
     */
    private void dismissAndReload(Dialog dialog, View view) {
        dialog.dismiss();
        BindKrishiRathLoadBoard();
    }

    /**
     * Clears the filter values and the shared list. pageNumber and hasLoaded are left as they are,
     * and no reload is started here.
     */
    private void resetFilters() {
        cityId = 0;
        StateId = 0;
        DistrictId = 0;
        materialId = 0;
        truckTypeId = 0;
        DateText = "";
        sourceCityName = "";
        destinationCityName = "";
        DateText = "";
        swipeRefresh.setRefreshing(false);
        loadItems.clear();
    }

    /**
     * Closes the given dialog and fetches again with the current pageNumber.
     */
    private void dismissAndReloadOnRefresh(Dialog dialog, View view) {
        dialog.dismiss();
        BindKrishiRathLoadBoard();
    }

    /**
     * Uses the platform FragmentManager because DatePickerFragment is shown as an
     * android.app.DialogFragment, tagged "Date Picker".
     */
    private void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");
    }
}
