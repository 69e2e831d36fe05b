package in.LansaRix.TruckSuvidhaApp.loadboard;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
 * Fragment that lists the logged-in user's load posts with their top three freight quotes and
 * refreshes on swipe.
 */
public class ProfileLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    ProgressDialog progressDialog;
    List<LoadClassItem> loadItems = new ArrayList<>();
    TextView totalCountText;
    LinearLayout loadListLayout;
    TextView noLoadsText;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton filterFab;
    int sourceCityId = 0;
    int destinationCityId = 0;
    int filterIndex = 0;
    int loadCategory = 0;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    Spinner categorySpinner;
    Spinner sourceCitySpinner;
    int truckTypeIndex = 0;
    Spinner weightSpinner;
    Spinner truckTypeSpinner;
    Button applyButton;
    /**
     * DateText is static, so every instance shares it and it is sent as the date filter in each
     * load request.
     */
    public static String DateText = "";
    Button resetButton;
    String sourceIds;
    ProgressBar progressBar;
    int visibleItemCount;
    View rootView;
    int totalItemCount;
    int pastVisibleItems;
    int scrollPosition = 0;
    boolean dataLoaded = false;
    Activity activity = null;
    int previousTotal;
    TextView kycStatusText;
    /**
     * Static and public like DateText, so this field is shared across all instances of the class.
     */
    public static EditText date;
    private ProfileLoadBoardAdapter mAdapter;
    private RecyclerView mRVFishPrice;
    MaterialAutoCompleteTextView sourceCityInput;
    MaterialAutoCompleteTextView destinationCityInput;
    ArrayList<String> sourceCityList = new ArrayList<>();
    ArrayList<String> destinationCityList = new ArrayList<>();
    ArrayList<String> truckTypeList = new ArrayList<>();
    ArrayList<String> weightList = new ArrayList<>();
    String destinationIds;
    String selectedDate;
    int selectedCategory;
    LinearLayoutManager layoutManager;
    LoadBoardFilter loadBoardFilter;

    static {
        // Runs once when the class is first loaded; a missing native-lib throws
        // UnsatisfiedLinkError at that point.
        System.loadLibrary("native-lib");
    }

    /**
     * Fetches the load posts for the logged-in user using the current filters and scrollPosition,
     * adds them to loadItems and shows them in the list.
     */
    private void BindLoadBoardData() {
        // A non-cancelable modal progress dialog blocks input until a response or failure arrives;
        // activity must already be assigned here, as every call in this class dereferences it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Please Wait"); // set message
        progressDialog.show(); // show progress dialog
        // The swipe spinner is cleared at once because the progress dialog takes its place.
        swipeRefreshLayout.setRefreshing(false);
        String SQKey = Config.prefManager.getLoginId();
        String SQTime = Config.prefManager.getLastLoginTime();
        // All filter fields, DateText and scrollPosition are read when the request is built, so
        // they must be set before this method is called.
        JsonObject OReq = new RequestResponseDataUtil().loadPostByLoginId(filterIndex,loadCategory,sourceCityId,destinationCityId,DateText,SQKey,SQTime,null,truckTypeIndex,null,null,false,scrollPosition,10);
        CallApiInterface CallApiInterFace = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call=CallApiInterFace.SendRequestJsonWithBody(ConfigForAPIURL.LoadPostsByLoginId, OReq);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed before any parsing, so a JSONException or a
                // logout below never leaves the modal dialog on screen.
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                JsonObject jsonResponse = response.body();
                // Only code 200 is parsed; any other code, including other 2xx codes, goes to the
                // retry dialog. Retrofit leaves body() null for non-2xx codes, and that branch
                // never reads jsonResponse.
                if (response.code() == 200) {
                    try {
                        JSONObject OResult = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        // IsValid false only shows the server message; IsAuthorisedUser false logs
                        // out and closes every activity of the task.
                        if (OResult.getBoolean("IsValid")) {
                            if(OResult.getBoolean("IsAuthorisedUser")) {
                                // IsAllowQuotation arrives as a JSON string, not an object, and is
                                // parsed once; its IsAllowToViewQuotation flag is copied to every
                                // load in this page.
                                JSONObject JObStatus = new JSONObject(OResult.getString("IsAllowQuotation"));
                                int TotalCount = OResult.getInt("TotalCount");
                                // A TotalCount of zero hides the list and shows noLoadsText, but
                                // any LoadPosts entries are still parsed and added.
                                if (TotalCount != 0) {
                                    totalCountText.setText("(" + TotalCount + ")");
                                    loadListLayout.setVisibility(View.VISIBLE);
                                    noLoadsText.setVisibility(View.GONE);
                                } else {
                                    loadListLayout.setVisibility(View.GONE);
                                    noLoadsText.setVisibility(View.VISIBLE);
                                }
                                // LoadPosts is also a JSON string and must be parsed again; each
                                // entry's LoadPostFreights is nested the same way.
                                JSONArray JArrLoads = new JSONArray(OResult.getString("LoadPosts"));
                                for (int k = 0; k < JArrLoads.length(); k++) {
                                    JSONObject JObLoad = JArrLoads.getJSONObject(k);
                                    LoadClassItem o = new LoadClassItem();
                                    // getString returns the text "null" for a JSON null, so both
                                    // an empty value and "null" fall back to the plain Id as
                                    // PostingId.
                                    if (JObLoad.getString("ScheduledLoadPostId").isEmpty() || JObLoad.getString("ScheduledLoadPostId").equals("null") == true)
                                        o.PostingId = JObLoad.getInt("Id");
                                    else
                                        o.PostingId = JObLoad.getInt("ScheduledLoadPostId");
                                    o.SourceCity = JObLoad.getString("FromCity");
                                    o.FromCityId = JObLoad.getString("FromCityId");
                                    o.DestinationCity = JObLoad.getString("DestinationNames");
                                    o.ToCityId = JObLoad.getString("ToCityId");
                                    o.ScheduleDate = JObLoad.getString("Date");
                                    o.NoOfTruckes = JObLoad.getString("NoOfTrucks");
                                    o.MaterialId = JObLoad.getString("MaterialId");
                                    o.MaterialType = JObLoad.getString("Material");
                                    o.TruckTypeId = JObLoad.getString("TruckTypeId");
                                    o.TruckType = JObLoad.getString("TruckType");
                                    o.Weight = JObLoad.getString("WeightValue");
                                    o.WeightId = JObLoad.getString("WeightId");
                                    o.PostedBy = JObLoad.getString("PostedBy");
                                    o.Distance = JObLoad.getString("Distance");
                                    o.LoginID = JObLoad.getString("LoginId");
                                    o.Status = JObLoad.getInt("Status");
                                    o.ScheduleType = JObLoad.getInt("ScheduledType");
                                    o.IsAllowQuotation = JObStatus.getBoolean("IsAllowToViewQuotation");
                                    String unit = "";
                                    int IntUnit = -1;
                                    // matches("null") is a whole-string match, so this is true
                                    // only for Freight exactly "null"; such loads get Quat "NA"
                                    // and unitID -1, and Freight and Unit are left unset.
                                    if (JObLoad.getString("Freight").matches("null") == false) {
                                        String mFreight = JObLoad.getString("Freight");
                                        // Unit values 0 to 3 all give "Rs/Full Truck Load" and
                                        // unitID 0; any other Unit leaves unit empty and unitID
                                        // -1, so a Freight of 5000 becomes Quat "5000 " with a
                                        // trailing space.
                                        if (JObLoad.getInt("Unit") == 0 || JObLoad.getInt("Unit") == 1 || JObLoad.getInt("Unit") == 2 || JObLoad.getInt("Unit") == 3) {
                                            unit = "Rs/Full Truck Load";
                                            IntUnit = 0;
                                        }
                                        o.Quat = mFreight + " " + unit;
                                        o.Freight = mFreight;
                                        // Only the slash is replaced: "Rs/Full Truck Load" becomes
                                        // "RsPerFull Truck Load", and an empty unit stays empty.
                                        o.Unit = unit.replace("/", "Per");
                                    } else
                                        o.Quat = "NA";
                                    o.unitID = IntUnit;
                                    JSONArray JArrQuotes = new JSONArray(JObLoad.getString("LoadPostFreights"));
                                    // Only the first three quotes are read into L1, L2 and L3; any
                                    // further entries are skipped. The j == 0 and j == 1 branches
                                    // preset the later slots to "NA", so they must run in this
                                    // order for a quote list shorter than three.
                                    if (JArrQuotes.length() != 0) {
                                        for (int j = 0; j < JArrQuotes.length(); j++) {
                                            JSONObject JObQuotes = JArrQuotes.getJSONObject(j);
                                            if (j == 0) {
                                                o.L1 = JObQuotes.getString("Freight");
                                                o.L1Name = JObQuotes.getString("FullName");
                                                o.L1MobileNo = JObQuotes.getString("MobileNo");
                                                o.L1AddedDate = JObQuotes.getString("AddedDt");
                                                o.L1Id = JObQuotes.getString("Id");
                                                o.L1AddedByName = JObQuotes.getString("AddedByName");
                                                o.L2 = "NA";
                                                o.L3 = "NA";
                                            } else if (j == 1) {
                                                o.L2 = JObQuotes.getString("Freight");
                                                o.L2Name = JObQuotes.getString("FullName");
                                                o.L2MobileNo = JObQuotes.getString("MobileNo");
                                                o.L2AddedDate = JObQuotes.getString("AddedDt");
                                                o.L2Id = JObQuotes.getString("Id");
                                                o.L2AddedByName = JObQuotes.getString("AddedByName");
                                                o.L3 = "NA";
                                            } else if (j == 2) {
                                                o.L3 = JObQuotes.getString("Freight");
                                                o.L3Name = JObQuotes.getString("FullName");
                                                o.L3MobileNo = JObQuotes.getString("MobileNo");
                                                o.L3AddedDate = JObQuotes.getString("AddedDt");
                                                o.L3Id = JObQuotes.getString("Id");
                                                o.L3AddedByName = JObQuotes.getString("AddedByName");
                                            }
                                        }
                                    } else {
                                        o.L1 = "NA";
                                        o.L2 = "NA";
                                        o.L3 = "NA";
                                    }
                                    // loadItems is only appended to here, so loads from earlier
                                    // calls stay in the list ahead of the new ones.
                                    loadItems.add(o);
                                    mAdapter = new ProfileLoadBoardAdapter(activity, loadItems);
                                    mRVFishPrice.setAdapter(mAdapter);
                                    mRVFishPrice.setLayoutManager(layoutManager);
                                }
                                dataLoaded = true;
                                // With scrollPosition 10 the list is moved to index 9.
                                mRVFishPrice.scrollToPosition(scrollPosition -1);
                            }else {
                                Config.logout(activity);
                                Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // The dialog cannot be dismissed by touch or back; OK calls BindLoadBoardData
                    // again, which shows a fresh progress dialog, and Cancel closes the whole
                    // task.
                    final Dialog dialogP = new Dialog(activity);
                    dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogP.setContentView(R.layout.dialog_demo);
                    TextView message = dialogP.findViewById(R.DialogViewIds.dialog_info);
                    TextView header = dialogP.findViewById(R.DialogViewIds.header);
                    // The header shows the HTTP reason and code, for example "Not Found - 404".
                    header.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button btn_ok = dialogP.findViewById(R.DialogViewIds.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindLoadBoardData();
                            dialogP.dismiss();
                        }
                    });
                    Button btn_cancel = dialogP.findViewById(R.DialogViewIds.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogP.setCanceledOnTouchOutside(false);
                    dialogP.setCancelable(false);
                    dialogP.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // A network or conversion failure gets the same retry dialog, with a generic
                // header since there is no HTTP code.
                final Dialog dialogP = new Dialog(activity);
                dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogP.setContentView(R.layout.dialog_demo);
                TextView message = dialogP.findViewById(R.DialogViewIds.dialog_info);
                TextView header = dialogP.findViewById(R.DialogViewIds.header);
                header.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button btn_ok = dialogP.findViewById(R.DialogViewIds.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindLoadBoardData();
                        dialogP.dismiss();
                    }
                });
                Button btn_cancel = dialogP.findViewById(R.DialogViewIds.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogP.setCanceledOnTouchOutside(false);
                dialogP.setCancelable(false);
                dialogP.show();
            }
        });
    }
    /**
     * Returns true if a package with this name is installed; getPackageInfo throws
     * NameNotFoundException otherwise, which maps to false.
     */
    private boolean checkAppInstall(String uri){
        PackageManager pManager = activity.getPackageManager();

        try {
            pManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * Sends a plain-text share limited to the package Sharewith. With FishName "Load" the text is
     * "Load Link! " followed by serverPath and "LoadBoard.aspx".
     */
    private void SharingToSocialMedia(String Sharewith, String FishName){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // NEW_TASK lets the target app open in its own task.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        shareIntent.putExtra(Intent.EXTRA_TEXT, FishName + " Link! " +ConfigForAPIURL.serverPath+"LoadBoard.aspx");
        shareIntent.setPackage(Sharewith);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * Asks the server whether the user's KYC is verified and shows kycStatusText only when it is
     * not and the member role id is not 8. Unlike the load fetch, no progress dialog is shown.
     */
    private void bindCheckKYCComplete() {
        String mLoginId = Config.prefManager.getLoginId();
        String mLoginSQTime = Config.prefManager.getLastLoginTime();
        JsonObject MyReq = new RequestResponseDataUtil().isKYCVerified(mLoginId, mLoginSQTime);
        CallApiInterface CallApiInterFace = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = CallApiInterFace.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, MyReq);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject OResult = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (OResult.getBoolean("IsValid")) {
                            if(OResult.getBoolean("IsAuthorisedUser")) {
                                if (OResult.getBoolean("IsVerified") == false) {
                                    // Role id 8 never sees kycStatusText, verified or not.
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycStatusText.setVisibility(View.VISIBLE);
                                    } else {
                                        kycStatusText.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycStatusText.setVisibility(View.GONE);
                                }
                            }else {
                                Config.logout(activity);
                                Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, OResult.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialogP = new Dialog(activity);
                    dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogP.setContentView(R.layout.dialog_demo);
                    TextView message = dialogP.findViewById(R.DialogViewIds.dialog_info);
                    TextView header = dialogP.findViewById(R.DialogViewIds.header);
                    header.setText(response.message() + " - " + response.code());
                    message.setText(getString(R.string.error_msg));
                    Button btn_ok = dialogP.findViewById(R.DialogViewIds.dialog_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialogP.dismiss();
                        }
                    });
                    Button btn_cancel = dialogP.findViewById(R.DialogViewIds.dialog_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialogP.setCanceledOnTouchOutside(false);
                    dialogP.setCancelable(false);
                    dialogP.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialogP = new Dialog(activity);
                dialogP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogP.setContentView(R.layout.dialog_demo);
                TextView message = dialogP.findViewById(R.DialogViewIds.dialog_info);
                TextView header = dialogP.findViewById(R.DialogViewIds.header);
                header.setText(getString(R.string.error));
                message.setText(getString(R.string.error_msg));
                Button btn_ok = dialogP.findViewById(R.DialogViewIds.dialog_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindCheckKYCComplete();
                        dialogP.dismiss();
                    }
                });
                Button btn_cancel = dialogP.findViewById(R.DialogViewIds.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialogP.setCanceledOnTouchOutside(false);
                dialogP.setCancelable(false);
                dialogP.show();
            }
        });
    }

    /**
     * Uses the framework DialogFragment and activity.getFragmentManager(), not the androidx ones,
     * so DatePickerFragment has to extend android.app.DialogFragment.
     */
    private void setDate() {
        DialogFragment mDialog = new DatePickerFragment();
        FragmentManager fragmentManager = activity.getFragmentManager();
        mDialog.show(fragmentManager, "Date Picker");
    }
}
