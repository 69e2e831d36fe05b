/*
 * A profile screen fragment. It loads the signed-in user's profile from the server and shows it
 * read-only. The user can switch the basic-info section or the address section into an edit form
 * and save it. Every request is built by RequestResponseDataUtil, sent through ApiClient and
 * CallApiInterface, and enqueued to run in the background; the reply is decoded with
 * decryptResponse before its IsValid and authorisation flags are checked. The address form uses
 * four chained spinners: picking a state loads its districts, a district loads its cities and a
 * city loads its areas, each level kept as parallel name and id lists whose first entry is a
 * placeholder with id "0". onCreateView must run first, because it assigns the activity and every
 * view field that the other methods and callbacks use.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in instance fields that onCreateView and the network callbacks fill in. A new
 * instance starts with all four location ids at "0" and both verification flags false. Each time
 * the view is created, the profile is fetched from the server again rather than restored from
 * savedInstanceState.
 */
public class CustomerProfile extends Fragment {

    /**
     * Read-only labels filled by customerProfileByLoginIdMethod. A missing server value is shown
     * as the literal text "Not Available". The edit-button handlers compare each label with that
     * same text to decide whether to copy it into its edit field, so the two spellings must stay
     * identical.
     */
    TextView fullNameView,firstNameView,lastNameView,emailView,panNoView,address1View,address2View,pincodeView,stateView,cityView,gstNoView,districtView,areaView;
    /**
     * Ids of the saved or chosen location at each level, kept as strings. "0" means nothing is
     * chosen and matches the id of each spinner's placeholder row. The Bind methods pass these
     * through Integer.parseInt, and the set...Spinner methods use them to preselect a row. For
     * example, with stateIds ["0","7","9"] and stateId "9", setStateSpinner selects position 2.
     */
    String stateId = "0",districtId = "0",cityId = "0",areaId = "0";
    /**
     * Inputs of the two edit forms. countryEdit gets a fixed value and is disabled when the
     * address form opens, and it is not part of the saved address payload.
     */
    MaterialEditText firstNameEdit,lastNameEdit,emailEdit,panNoEdit,addressLine1Edit,countryEdit,gstNoEdit;
    /**
     * These are instance fields. onCreateView assigns them, and validation and listeners use this
     * fragment's own views.
     */
    public TextView DistrictError,CityError,AreaError,StateError;
    /**
     * Cascading location pickers. Once a Bind method has filled one, position 0 is the placeholder
     * row. A spinner whose adapter was set to null by a parent listener reports
     * AdapterView.INVALID_POSITION, which is -1.
     */
    Spinner stateSpinner,districtSpinner,citySpinner,areaSpinner;
    /**
     * isVerified is read from PrefManager in onCreateView and decides which fields stay editable.
     * isEmailVerified comes from the profile response and decides whether a tap on verify-email
     * does anything. Both are false until those values arrive.
     */
    boolean isVerified,isEmailVerified = false;
    MaterialEditText addressLine2Edit;
    /**
     * State names and ids are parallel lists: the name at spinner position i belongs to the id at
     * the same index. Each successful load replaces both lists with new instances, so
     * setStateSpinner builds a new adapter instead of notifying the old one.
     */
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    /**
     * District lists, rebuilt by BindDistrictData for the current stateId with the same
     * placeholder-first layout.
     */
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    /**
     * City lists, rebuilt by BindCityData for the current districtId with the placeholder at index
     * 0.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();
    /**
     * Area lists, rebuilt by BindAreaData for the current cityId. The area id chosen from these is
     * what the address save sends as its pin id.
     */
    ArrayList<String> areaNames = new ArrayList<>();
    ArrayList<String> areaIds = new ArrayList<>();
    /**
     * Each section has a read-only layout and an edit layout. The edit, save and cancel buttons
     * flip the pair so that one of them is visible, and a successful save flips it back to
     * read-only.
     */
    LinearLayout addressInfoEditLayout, addressInfoLayout,basicInfoEditLayout,basicInfoLayout,verifyEmailLayout;
    /**
     * Shared by every request that shows progress. Each such request puts a new dialog in this
     * field. The callbacks read the field when they run, not when their request started.
     */
    ProgressDialog progressDialog;
    /**
     * Host activity, captured in onCreateView. It is the Context for every dialog, toast, adapter
     * and Glide load here. Its finishAffinity is how the error dialogs and logout paths close this
     * activity and those below it in the task.
     */
    Activity activity = null;
    /**
     * Edit, save and cancel buttons of the basic-info and address sections. Their listeners are
     * set in onCreateView.
     */
    Button addressInfoEditButton,addressInfoSaveButton,basicInfoEditButton,basicInfoSaveButton,addressInfoCancelButton,basicInfoCancelButton;
    /**
     * Its background colour marks the account's verification state. The colour is chosen once in
     * onCreateView from PrefManager.
     */
    RelativeLayout unverifiedLayout;
    /**
     * kycLinkView opens the documents screen for the user's role and is shown or hidden by
     * bindCheckKYCComplete. emailContentView is shown only when an email exists but is not yet
     * verified.
     */
    TextView kycLinkView, emailContentView;

    static {
        // Runs once, when the class is first initialised, and loads the native library named
        // native-lib into the process. System.loadLibrary throws UnsatisfiedLinkError when the
        // library cannot be found, so the class then fails to initialise.
        System.loadLibrary("native-lib");
    }

    /**
     * Round profile picture, filled by Glide in onCreateView from the image path stored in
     * PrefManager.
     */
    private RoundedImageView imageViewRound;


    /**
     * Loads the areas of the city in cityId and puts them into areaSpinner. It is called from the
     * city spinner's listener once a real city is picked, and again from its own error dialogs as
     * a retry. cityId must hold digits, because Integer.parseInt throws NumberFormatException on
     * anything else.
     */
    private void BindAreaData(){
        (progressDialog = new ProgressDialog(activity)).setCancelable(false);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // RequestResponseDataUtil wraps the numeric city id in the request body.
        JsonObject requestJson = requestResponseDataUtil.getArea(Integer.parseInt(cityId));

        // Sends the body to the AreasByCityId endpoint. Every request in this class goes through
        // the same ApiClient and CallApiInterface pair; only the endpoint constant and the body
        // change.
        Call<JsonObject> callApi = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AreasByCityId, requestJson);

        // enqueue returns at once and the request runs in the background. Retrofit on Android
        // delivers the callbacks on the main thread, so they can touch views directly.
        callApi.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                // Both callbacks dismiss the dialog first, so the screen is unblocked whatever
                // happens next, including a JSON error further down.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // Retrofit gives a null body for unsuccessful responses. The body is used only
                // inside the 200 branch.
                JsonObject body = response.body();

                // Only a status of exactly 200 counts as success. Any other status, including
                // other 2xx codes, takes the error-dialog path.
                if (response.code() == 200){
                    try {
                        // decryptResponse turns the reply into an org.json object. A JSONException
                        // anywhere from here to setAreaSpinner is caught and only logged, and the
                        // spinner keeps its old adapter.
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(body);

                        // IsValid is the server's own success flag.
                        if (jsonObjectResponse.getBoolean("IsValid")){
                            // New lists rather than clear(). The current adapter keeps pointing at
                            // the old lists until setAreaSpinner swaps in a new adapter.
                            areaNames = new ArrayList<>();
                            areaIds = new ArrayList<>();

                            // getString renders the AreaList value as JSON text, and new JSONArray
                            // parses that text back into an array.
                            JSONArray areaList = new JSONArray(jsonObjectResponse.getString("AreaList"));

                            // The placeholder goes in first with id "0". This keeps names and ids
                            // index-aligned and makes position 0 mean that nothing is chosen. With
                            // two areas returned, both lists hold three entries, and the second
                            // area sits at index 2 in each.
                            areaNames.add("Select Area");
                            areaIds.add("0");

                            // Each element must carry Name and Id. A missing key throws, which
                            // ends the loop and skips setAreaSpinner.
                            for (int i = 0; i < areaList.length(); i++){
                                JSONObject jsonArea = areaList.getJSONObject(i);

                                areaNames.add(jsonArea.getString("Name"));
                                areaIds.add(jsonArea.getString("Id"));
                            }

                            // Must come after the lists are built, because the new adapter wraps
                            // the current areaNames reference.
                            setAreaSpinner();

                        }else {
                            // IsValid false: the server's Message appears as a short toast, and
                            // the area lists and spinner stay as they were.
                            Toast.makeText(activity,jsonObjectResponse.getString("Message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Any status other than 200 shows a blocking dialog built from the dialog_demo
                    // layout.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    // The title joins the HTTP reason phrase and the code, for example "Internal
                    // Server Error - 500".
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // OK retries by calling BindAreaData again, which opens its own
                            // progress dialog, and then closes this dialog.
                            BindAreaData();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel gives up on the whole task: finishAffinity finishes this
                            // activity and the activities below it that share its affinity.
                            activity.finishAffinity();
                        }
                    });
                    // Neither the back key nor a tap outside closes the dialog, so the user must
                    // choose retry or exit.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // onFailure covers requests that got no usable HTTP response, such as no network, a
            // timeout or a body that could not be converted. With no status to show, the title
            // falls back to a generic error string.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindAreaData();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Loads the cities of the district in districtId and fills citySpinner. It follows the same
     * request, decode, list-rebuild and error-dialog steps as BindAreaData. The district spinner's
     * listener starts it once a real district is picked, and districtId must be numeric for
     * Integer.parseInt.
     */
    private void BindCityData(){
        (progressDialog = new ProgressDialog(activity)).setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject requestJson = requestResponseDataUtil.getCity(Integer.parseInt(districtId));

        // Request to CitiesByDistrictId; the reply holds its list under the key Cities.
        Call<JsonObject> callApi = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, requestJson);

        callApi.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                JsonObject body = response.body();

                if (response.code() == 200){
                    try {
                        // Until setCitySpinner runs, citySpinner keeps its previous adapter. A
                        // JSONException here is only logged and leaves it that way.
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(body);

                        if (jsonObjectResponse.getBoolean("IsValid")){
                            // Fresh lists, so entries from the previously chosen district do not
                            // linger.
                            cityNames = new ArrayList<>();
                            cityIds = new ArrayList<>();

                            JSONArray cityList = new JSONArray(jsonObjectResponse.getString("Cities"));

                            // Placeholder row with id "0" at index 0; real cities start at
                            // position 1.
                            cityNames.add("Select City");
                            cityIds.add("0");

                            for (int i = 0; i < cityList.length(); i++){
                                JSONObject jsonCity = cityList.getJSONObject(i);

                                cityNames.add(jsonCity.getString("Name"));
                                cityIds.add(jsonCity.getString("Id"));
                            }

                            // Setting the adapter, together with any preselection of a saved
                            // cityId, reports a selection to the city listener, which can go on to
                            // load areas.
                            setCitySpinner();

                        }else {
                            Toast.makeText(activity,jsonObjectResponse.getString("Message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    // The title shows the reason phrase and status, for example "Not Found - 404".
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry reruns the whole city request for the same districtId.
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // Failure at transport level: there is no status code, so the generic error title is
            // used.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindCityData();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Loads the districts for stateId into districtSpinner. The state spinner's listener starts
     * it, and it follows the same flow as BindAreaData.
     */
    private void BindDistrictData(){
        (progressDialog = new ProgressDialog(activity)).setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject requestJson = requestResponseDataUtil.getDistrict(Integer.parseInt(stateId));

        // Request to DistrictsByStateId; the reply lists districts under the key Districts.
        Call<JsonObject> callApi = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, requestJson);

        callApi.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                JsonObject body = response.body();

                if (response.code() == 200){
                    try {
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(body);

                        if (jsonObjectResponse.getBoolean("IsValid")){
                            districtNames = new ArrayList<>();
                            districtIds = new ArrayList<>();

                            // An empty Districts array leaves only the placeholder, so no district
                            // can be picked and the address save check flags the district spinner.
                            JSONArray districtList = new JSONArray(jsonObjectResponse.getString("Districts"));

                            districtNames.add("Select District");
                            districtIds.add("0");

                            for (int i = 0; i < districtList.length(); i++){
                                JSONObject jsonDistrict = districtList.getJSONObject(i);

                                districtNames.add(jsonDistrict.getString("Name"));
                                districtIds.add(jsonDistrict.getString("Id"));
                            }

                            // Replaces the district adapter. If districtId holds a saved id, that
                            // row is preselected, and the district listener turns the selection
                            // into a city load.
                            setDistrictSpinner();

                        }else {
                            Toast.makeText(activity,jsonObjectResponse.getString("Message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retries with the same stateId.
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // No response reached the app. The user can retry or close the task.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindDistrictData();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Loads the full state list and fills stateSpinner. It starts each time the address edit form
     * opens. The request carries no body, because the list does not depend on any earlier choice.
     */
    private void BindStateData(){
        (progressDialog = new ProgressDialog(activity)).setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // SendRequestJsonWithoutBody calls the States endpoint with no JSON payload.
        Call<JsonObject> callApi = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States);

        callApi.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                JsonObject body = response.body();

                if (response.code() == 200){
                    try {
                        // The decoded object is read for States straight away. If that key is
                        // missing, the JSONException is only logged and the spinner keeps its old
                        // adapter.
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(body);

                            stateNames = new ArrayList<>();
                            stateIds = new ArrayList<>();

                            JSONArray stateList = new JSONArray(jsonObjectResponse.getString("States"));

                            // Placeholder "Select State" with id "0" keeps the lists aligned and
                            // lets the state listener treat position 0 as nothing chosen.
                            stateNames.add("Select State");
                            stateIds.add("0");

                            for (int i = 0; i < stateList.length(); i++){
                                JSONObject jsonState = stateList.getJSONObject(i);

                                stateNames.add(jsonState.getString("Name"));
                                stateIds.add(jsonState.getString("Id"));
                            }

                            // When stateId holds a saved state, this preselects it, and the state
                            // listener then loads that state's districts. Opening the form with a
                            // saved address therefore walks down the whole chain.
                            setStateSpinner();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retries the state-list request.
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // No response at all; the dialog offers retry or exit.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindStateData();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Asks the server to send a verification mail for the logged-in user. Only the verify-email
     * tap starts it, and only while isEmailVerified is false. It shows no progress dialog, so the
     * screen stays usable during the call.
     */
    private void CheckEmailVerification() {
        // The variable named mobileNumber holds the login id from PrefManager. Together with the
        // last login time it identifies the session in the request.
        String mobileNumber = Config.prefManager.getLoginId();
        String auth = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.emailVerification(mobileNumber, auth);

        // Sent to the EmailVerification endpoint.
        Call<JsonObject> callPaymentIntent = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.EmailVerification, jsonObject);

        callPaymentIntent.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JSONObject jsonObjectResponse;

                JsonObject jsonElement = response.body();

                if (response.code() == 200){
                    try {
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(jsonElement);

                        // Checked in order: IsValid, then IsAuthorisedUser, then IsSend. Either
                        // value of IsSend only shows the server's Message, so the user learns the
                        // result from that text alone.
                        if (jsonObjectResponse.getBoolean("IsValid")){
                            if (jsonObjectResponse.getBoolean("IsAuthorisedUser")){
                                if (jsonObjectResponse.getBoolean("IsSend")){

                                    Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_SHORT).show();

                                }else {
                                    Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // The server no longer accepts this session, so the login ends:
                                // Config.logout runs first, then the message appears, then
                                // finishAffinity closes the task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else {
                            // IsValid false: only the server's Message is shown.
                            Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Non-200 status: a blocking dialog offers retry or exit.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry sends the verification request again.
                            CheckEmailVerification();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // No response: same retry or exit choices.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckEmailVerification();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Asks the server whether the user's KYC is verified. kycLinkView is shown only when it is not
     * verified and the member role id is something other than 8. Runs from onCreateView next to
     * the profile load and shows no progress dialog.
     */
    private void bindCheckKYCComplete() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The request carries the login id and last login time from PrefManager.
        JsonObject jsonObject = requestResponseDataUtil.isKYCVerified(loginId,lastLoginTime);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                JsonObject jsonElement = response.body();

                if (response.code() == 200){
                    try {
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(jsonElement);

                        if (jsonObjectResponse.getBoolean("IsValid")){
                            if (jsonObjectResponse.getBoolean("IsAuthorisedUser")){
                                // Unverified with a role id other than 8 shows the link; every
                                // other combination hides it.
                                if (!jsonObjectResponse.getBoolean("IsVerified")){
                                    if (Config.prefManager.getMemberRoleId() != 8) {

                                        kycLinkView.setVisibility(View.VISIBLE);
                                    }else {
                                        kycLinkView.setVisibility(View.GONE);
                                    }
                                }else {
                                    kycLinkView.setVisibility(View.GONE);
                                }
                            }else {
                                // Not an authorised user: log out, show the message, then close
                                // the task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else {
                            Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // Non-200: retry reruns the KYC check, and exit closes the task.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // No response: same retry or exit choices.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Fetches the logged-in user's profile. It fills every read-only label, the email colour, the
     * full name in PrefManager and the four location ids. It runs when the view is created and
     * again after either section saves, so the labels show what the server now holds.
     */
    private void customerProfileByLoginIdMethod() {
        (progressDialog = new ProgressDialog(activity)).setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Built from the login id and last login time, like the other session-bound requests here.
        JsonObject jsonObject = requestResponseDataUtil.customerProfileByLoginId(loginId, lastLoginTime);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CustomerProfileByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                JsonObject jsonElement = response.body();

                if (response.code() == 200){
                    try {
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(jsonElement);

                        // IsValid false only shows a toast. IsAuthorisedUser false logs the user
                        // out and closes the task.
                        if (jsonObjectResponse.getBoolean("IsValid")){
                            if (jsonObjectResponse.getBoolean("IsAuthorisedUser")){
                                // CustomerBasicDetails is read as JSON text and parsed into its
                                // own object. The getters below throw JSONException for a missing
                                // key, and the first one that throws skips all later steps,
                                // including the id assignments at the end.
                                JSONObject jsonCustomerBasicDetails = new JSONObject(jsonObjectResponse.getString("CustomerBasicDetails"));

                                // org.json's getString turns a JSON null into the text "null", so
                                // every optional value is also compared with "null". The last name
                                // is added after a space only when it is real. For example,
                                // FirstName "Sam" with LastName "null" shows "Sam " with a
                                // trailing space.
                                fullNameView.setText(jsonCustomerBasicDetails.getString("FirstName")+" "+ ((jsonCustomerBasicDetails.getString("LastName") != null && !jsonCustomerBasicDetails.getString("LastName").isEmpty() && !jsonCustomerBasicDetails.getString("LastName").equals("null")) ? jsonCustomerBasicDetails.getString("LastName") : ""));

                                // Same test, but here the space is part of the added text, so the
                                // stored full name has no trailing space: "Sam" alone, or "Sam
                                // Lee" when LastName is "Lee".
                                String fullName = jsonCustomerBasicDetails.getString("FirstName") + "" + ((jsonCustomerBasicDetails.getString("LastName") != null && !jsonCustomerBasicDetails.getString("LastName").isEmpty() && !jsonCustomerBasicDetails.getString("LastName").equals("null")) ? (" " + jsonCustomerBasicDetails.getString("LastName")) : "");

                                // Saved through PrefManager, so the name outlives this screen.
                                Config.prefManager.setFullName(fullName);

                                // FirstName is shown as it comes, even when empty or "null";
                                // unlike the other fields it has no placeholder.
                                firstNameView.setText(jsonCustomerBasicDetails.getString("FirstName"));

                                // A missing last name shows "Not Available", which the basic-info
                                // edit button then skips when filling lastNameEdit.
                                if (jsonCustomerBasicDetails.getString("LastName") != null && !jsonCustomerBasicDetails.getString("LastName").isEmpty() && !jsonCustomerBasicDetails.getString("LastName").equals("null")) {
                                    lastNameView.setText(jsonCustomerBasicDetails.getString("LastName"));
                                } else {
                                    lastNameView.setText("Not Available");
                                }

                                if (jsonCustomerBasicDetails.getString("LastName") != null && !jsonCustomerBasicDetails.getString("LastName").isEmpty() && !jsonCustomerBasicDetails.getString("LastName").equals("null")) {
                                    lastNameView.setText(jsonCustomerBasicDetails.getString("LastName"));
                                } else {
                                    lastNameView.setText("Not Available");
                                }

                                // Must be read before the email branch below, which chooses the
                                // colour from it. It also gates the verify-email tap.
                                isEmailVerified = jsonCustomerBasicDetails.getBoolean("IsEmailVerified");

                                // A real email is shown in the green_dark colour when verified and
                                // in red_dark otherwise. The explanatory emailContentView appears
                                // only in the unverified case, and stays hidden when there is no
                                // email.
                                if (jsonCustomerBasicDetails.getString("Email") != null && !jsonCustomerBasicDetails.getString("Email").isEmpty() && !jsonCustomerBasicDetails.getString("Email").equals("null")) {
                                    if (isEmailVerified){
                                        emailView.setText(jsonCustomerBasicDetails.getString("Email"));
                                        emailView.setTextColor(activity.getResources().getColor(R.color.green_dark));
                                        emailContentView.setVisibility(View.GONE);
                                    }else {
                                        emailView.setText(jsonCustomerBasicDetails.getString("Email"));
                                        emailView.setTextColor(activity.getResources().getColor(R.color.red_dark));
                                        emailContentView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emailView.setText("Not Available");
                                    emailContentView.setVisibility(View.GONE);
                                }

                                // PAN and GST are shown upper-cased. The edit handler upper-cases
                                // them again when copying them into the edit fields.
                                if (jsonCustomerBasicDetails.getString("PANNo") != null && !jsonCustomerBasicDetails.getString("PANNo").isEmpty() && !jsonCustomerBasicDetails.getString("PANNo").equals("null")) {
                                    panNoView.setText(jsonCustomerBasicDetails.getString("PANNo").toUpperCase());
                                } else {
                                    panNoView.setText("Not Available");
                                }

                                if (jsonCustomerBasicDetails.getString("GSTNo") != null && !jsonCustomerBasicDetails.getString("GSTNo").isEmpty() && !jsonCustomerBasicDetails.getString("GSTNo").equals("null")) {
                                    gstNoView.setText(jsonCustomerBasicDetails.getString("GSTNo").toUpperCase());
                                } else {
                                    gstNoView.setText("Not Available");
                                }

                                // Each address part falls back to "Not Available" on its own, so a
                                // partly filled address shows real values next to placeholders.
                                if (jsonCustomerBasicDetails.getString("AddressLine1") != null && !jsonCustomerBasicDetails.getString("AddressLine1").isEmpty() && !jsonCustomerBasicDetails.getString("AddressLine1").equals("null")) {
                                    address1View.setText(jsonCustomerBasicDetails.getString("AddressLine1"));
                                } else {
                                    address1View.setText("Not Available");
                                }

                                if (jsonCustomerBasicDetails.getString("AddressLine2") != null && !jsonCustomerBasicDetails.getString("AddressLine2").isEmpty() && !jsonCustomerBasicDetails.getString("AddressLine2").equals("null")) {
                                    address2View.setText(jsonCustomerBasicDetails.getString("AddressLine2"));
                                } else {
                                    address2View.setText("Not Available");
                                }

                                if (jsonCustomerBasicDetails.getString("PinCode") != null && !jsonCustomerBasicDetails.getString("PinCode").isEmpty() && !jsonCustomerBasicDetails.getString("PinCode").equals("null")) {
                                    pincodeView.setText(jsonCustomerBasicDetails.getString("PinCode"));
                                } else {
                                    pincodeView.setText("Not Available");
                                }

                                // The State, District, City and Area names are for display only;
                                // the spinners work from the ids read below.
                                if (jsonCustomerBasicDetails.getString("State") != null && !jsonCustomerBasicDetails.getString("State").isEmpty() && !jsonCustomerBasicDetails.getString("State").equals("null")) {
                                    stateView.setText(jsonCustomerBasicDetails.getString("State"));
                                } else {
                                    stateView.setText("Not Available");
                                }

                                if (jsonCustomerBasicDetails.getString("District") != null && !jsonCustomerBasicDetails.getString("District").isEmpty() && !jsonCustomerBasicDetails.getString("District").equals("null")) {
                                    districtView.setText(jsonCustomerBasicDetails.getString("District"));
                                } else {
                                    districtView.setText("Not Available");
                                }

                                if (jsonCustomerBasicDetails.getString("City") != null && !jsonCustomerBasicDetails.getString("City").isEmpty() && !jsonCustomerBasicDetails.getString("City").equals("null")) {
                                    cityView.setText(jsonCustomerBasicDetails.getString("City"));
                                } else {
                                    cityView.setText("Not Available");
                                }

                                if (jsonCustomerBasicDetails.getString("Area") != null && !jsonCustomerBasicDetails.getString("Area").isEmpty() && !jsonCustomerBasicDetails.getString("Area").equals("null")) {
                                    areaView.setText(jsonCustomerBasicDetails.getString("Area"));
                                } else {
                                    areaView.setText("Not Available");
                                }

                                // The saved ids are kept so that the set...Spinner methods can
                                // preselect the stored location once the address form opens and
                                // its lists load. If an id key is missing, JSONException is thrown
                                // and the ids not yet read keep their previous values.
                                stateId = jsonCustomerBasicDetails.getString("StateId");
                                districtId = jsonCustomerBasicDetails.getString("DistrictId");
                                cityId = jsonCustomerBasicDetails.getString("CityId");
                                areaId = jsonCustomerBasicDetails.getString("AreaId");

                            }else {
                                // Session no longer valid: log out, show the message, close the
                                // task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else {
                            Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // Non-200: retry reloads the profile, and exit closes the task.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customerProfileByLoginIdMethod();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // No response: the progress dialog is dismissed before the retry or exit choice
            // appears.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customerProfileByLoginIdMethod();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void saveCustomerAddressInfo() {
        View focusView = null;
        boolean cancel = false;
        // Clears an error left from an earlier attempt. The spinner error labels are set or hidden
        // by the branches below.
        addressLine1Edit.setError(null);

        // Position 0 is the Select State placeholder, meaning nothing is chosen.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(R.string.select_state);
            StateError.setTextSize(12);
            focusView = stateSpinner;
            cancel = true;
        }else if (stateSpinner.getSelectedItemPosition() > 0){
            StateError.setVisibility(View.GONE);
        }

        // For district, city and area, <= 0 also catches -1, the position a spinner reports after
        // a parent listener set its adapter to null.
        if (districtSpinner.getSelectedItemPosition() <= 0){
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(R.string.select_district);
            DistrictError.setTextSize(12);
            focusView = districtSpinner;
            cancel = true;
        }else if (districtSpinner.getSelectedItemPosition() > 0){
            DistrictError.setVisibility(View.GONE);
        }

        if (citySpinner.getSelectedItemPosition() <= 0){
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(R.string.select_city);
            CityError.setTextSize(12);
            focusView = citySpinner;
            cancel = true;
        }else if (citySpinner.getSelectedItemPosition() > 0){
            CityError.setVisibility(View.GONE);
        }

        // An area must be chosen, because its id is what the save sends as the pin id.
        if (areaSpinner.getSelectedItemPosition() <= 0){
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(R.string.select_area);
            AreaError.setTextSize(12);
            focusView = areaSpinner;
            cancel = true;
        }else if (areaSpinner.getSelectedItemPosition() > 0){
            AreaError.setVisibility(View.GONE);
        }

        // A blank line gets the provide-address message. Text that is not empty but is shorter
        // than 2 characters after trimming gets the length message; three spaces, for example, are
        // not empty to TextUtils.isEmpty but trim to length 0.
        if (TextUtils.isEmpty(addressLine1Edit.getText().toString())){
            addressLine1Edit.setError(getText(R.string.provide_address));
            addressLine1Edit.setErrorColor(Color.parseColor("#CC0000"));
            focusView = addressLine1Edit;
            cancel = true;
        }else if (addressLine1Edit.getText().toString().trim().length() < 2){
            addressLine1Edit.setError("Address line 1 must have 2 to 40 alphabet characters.");
            addressLine1Edit.setErrorColor(Color.parseColor("#CC0000"));
            focusView = addressLine1Edit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // Checks connectivity before sending. When offline, a dialog with only an OK button
            // appears, and OK calls the save method straight away without checking again.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                saveCustomerAddressInformationMethod();
            }else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText("Internet Error!");
                messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        saveCustomerAddressInformationMethod();
                    }
                });
                cancel1.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Sends the address form to the SaveCustomerAddressInformation endpoint and, on success,
     * switches the section back to read-only and reloads the profile. It reads the edit fields and
     * areaId when called, so a retry from an error dialog sends whatever the form holds at that
     * moment.
     */
    private void saveCustomerAddressInformationMethod() {

        (progressDialog = new ProgressDialog(activity)).setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The login id fills three separate payload parameters: loginId, loginId1 and
        // updateByLoginId.
        String loginId = Config.prefManager.getLoginId();
        String loginId1 = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String addressLine1 = addressLine1Edit.getText().toString().trim();
        String addressLine2 = addressLine2Edit.getText().toString().trim();
        // The selected area's id is sent as pinId; no pincode text from the form is sent.
        String pinId = areaId;
        String requestById = ConfigForAPIURL.requestById;
        String updateByLoginId = Config.prefManager.getLoginId();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.saveCustomerAddressInformation(loginId, loginId1, lastLoginTime, addressLine1, addressLine2, pinId, requestById, updateByLoginId);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveCustomerAddressInformation, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                JsonObject jsonElement = response.body();

                if (response.code() == 200){
                    try {
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(jsonElement);

                        // Four flags, tested outermost first: IsValid, IsAuthorisedOwner,
                        // IsAuthorisedUser, IsSaved. Only a false IsAuthorisedOwner logs out and
                        // closes the task. A false IsValid, IsAuthorisedUser or IsSaved only shows
                        // the server's Message and leaves the form open.
                        if (jsonObjectResponse.getBoolean("IsValid")){
                            if (jsonObjectResponse.getBoolean("IsAuthorisedOwner")){
                                if (jsonObjectResponse.getBoolean("IsAuthorisedUser")){
                                    if (jsonObjectResponse.getBoolean("IsSaved")){
                                        // Saved: the section returns to its read-only layout with
                                        // the edit button back in place.
                                        addressInfoLayout.setVisibility(View.VISIBLE);
                                        addressInfoEditButton.setVisibility(View.VISIBLE);
                                        addressInfoEditLayout.setVisibility(View.GONE);
                                        addressInfoSaveButton.setVisibility(View.GONE);
                                        addressInfoCancelButton.setVisibility(View.GONE);

                                        Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();

                                        // Reloads the profile so the read-only labels and stored
                                        // ids show the saved address. When offline, an OK-only
                                        // dialog runs the reload when tapped.
                                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                            customerProfileByLoginIdMethod();
                                        }else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);

                                            final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                                            final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                                            titleTextView.setText("Internet Error!");
                                            messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                                            Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    customerProfileByLoginIdMethod();
                                                }
                                            });
                                            cancel1.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    }else {
                                        Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else {
                            Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // Non-200 status: retry resends the form's current values, and exit closes the
                    // task.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveCustomerAddressInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            // No response: the form stays open behind the retry or exit dialog.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveCustomerAddressInformationMethod();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Validates the basic-info form and sends it through saveCustomerGeneralInformationMethod when
     * every check passes. Only the first name is required; last name, email, PAN and GST are
     * checked only when filled in.
     */
    private void saveCustomerGeneralInfo(){
        View focusView = null;
        boolean cancel = false;
        // Clears errors on first name, PAN and GST left from an earlier attempt before checking
        // again.
        firstNameEdit.setError(null);
        panNoEdit.setError(null);
        gstNoEdit.setError(null);

        // Checks run from the bottom field up to first name, and each failing check overwrites
        // focusView. So when several fields fail, the topmost one gets focus. GST is 15
        // characters: 2 digits, 5 letters, 4 digits, 1 letter, 1 letter or digit, the letter Z in
        // either case, then 1 letter or digit. For example "22ABCDE1234F1Z5" matches. The length
        // test lets an empty field through. Lower-case letters also pass; they are uppercased only
        // for display.
        if (!gstNoEdit.getText().toString().matches("[0-9]{2}[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}[a-zA-Z0-9]{1}[zZ]{1}[a-zA-Z0-9]{1}") && gstNoEdit.getText().toString().length() != 0){
            gstNoEdit.setError("Invalid GST Number.");
            focusView = gstNoEdit;
            cancel = true;
        }

        // PAN must be exactly 5 letters, 4 digits, then 1 letter, in either case, since matches()
        // must cover the whole text. "ABCDE1234F" passes; "ABCDE1234" fails.
        if (!TextUtils.isEmpty(panNoEdit.getText().toString())){
            if (!panNoEdit.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")){
                panNoEdit.setError(getText(R.string.invalid_pan_no));
                focusView = panNoEdit;
                cancel = true;
            }
        }

        if (!TextUtils.isEmpty(emailEdit.getText().toString())){
            if (!emailEdit.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")){
                emailEdit.setError(getText(R.string.invalid_email));
                focusView = emailEdit;
                cancel = true;
            }
        }

        // Last name allows 1 to 20 letters, spaces or apostrophes; 21 characters or any digit
        // fails.
        if (!TextUtils.isEmpty(lastNameEdit.getText().toString())){
            if (!lastNameEdit.getText().toString().matches("^[a-zA-Z ']{1,20}")){
                lastNameEdit.setError(getText(R.string.last_name_alphabet));
                focusView = lastNameEdit;
                cancel = true;
            }
        }

        // First name must be present and follow the same rule as the last name: 1 to 20 letters,
        // spaces or apostrophes. It is checked last, so its error takes focus over every other
        // field.
        if (TextUtils.isEmpty(firstNameEdit.getText().toString())){
            firstNameEdit.setError(getText(R.string.provide_first_name));
            focusView = firstNameEdit;
            cancel = true;
        }else if (!firstNameEdit.getText().toString().matches("^[a-zA-Z ']{1,20}")){
            firstNameEdit.setError(getText(R.string.first_name_alphabet));
            focusView = firstNameEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // When online, the form is sent at once. When offline, an OK-only dialog appears whose
            // OK sends the form without checking again.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                saveCustomerGeneralInformationMethod();
            }else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText("Internet Error!");
                messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        saveCustomerGeneralInformationMethod();
                    }
                });
                cancel1.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Sends the basic-info form to SaveCustomerGeneralInformation and, on success, returns the
     * section to read-only and reloads the profile. The reply is handled with the same four flags
     * as the address save.
     */
    private void saveCustomerGeneralInformationMethod() {

        (progressDialog = new ProgressDialog(activity)).setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String loginId1 = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String firstName = firstNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();
        // The mobile number comes from PrefManager, not from the form, so it cannot be changed
        // here.
        String mobileNumber = Config.prefManager.getMobileNumber();
        // Email, PAN and GST are trimmed before sending; an empty field goes out as an empty
        // string.
        String email = emailEdit.getText().toString().trim();
        String panNo = panNoEdit.getText().toString().trim();
        String gstNo = gstNoEdit.getText().toString().trim();
        String requestById = ConfigForAPIURL.requestById;
        String updateByLoginId = Config.prefManager.getLoginId();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.saveCustomerGeneralInformation(loginId, loginId1, lastLoginTime, firstName, lastName, mobileNumber, email, panNo, gstNo, requestById, updateByLoginId);

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveCustomerGeneralInformation, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObjectResponse;

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                JsonObject jsonElement = response.body();

                if (response.code() == 200){
                    try {
                        jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(jsonElement);

                        if (jsonObjectResponse.getBoolean("IsValid")){
                            // A false IsAuthorisedOwner logs out and closes the task. The other
                            // false flags only show the server's Message as a toast.
                            if (jsonObjectResponse.getBoolean("IsAuthorisedOwner")){
                                if (jsonObjectResponse.getBoolean("IsAuthorisedUser")){
                                    if (jsonObjectResponse.getBoolean("IsSaved")){
                                        // Saved: the read-only layout and edit button return, and
                                        // the edit layout and its buttons hide.
                                        basicInfoLayout.setVisibility(View.VISIBLE);
                                        basicInfoEditButton.setVisibility(View.VISIBLE);
                                        basicInfoEditLayout.setVisibility(View.GONE);
                                        basicInfoSaveButton.setVisibility(View.GONE);
                                        basicInfoCancelButton.setVisibility(View.GONE);

                                        Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();

                                        // Reloads the profile to show the saved values. When
                                        // offline, an OK-only dialog retries the reload.
                                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                            customerProfileByLoginIdMethod();
                                        }else {
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_demo);

                                            final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                                            final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                                            titleTextView.setText("Internet Error!");
                                            messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                                            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                                            Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    customerProfileByLoginIdMethod();
                                                }
                                            });
                                            cancel1.setVisibility(View.GONE);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    }else {
                                        Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else {
                            Toast.makeText(activity, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // Non-200: retry resends with the form's current values.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText(response.message()+" - "+response.code());
                    messageTextView.setText(activity.getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveCustomerGeneralInformationMethod();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            // No response: the dialog offers retry or exit.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                titleTextView.setText(activity.getString(R.string.error));
                messageTextView.setText(activity.getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveCustomerGeneralInformationMethod();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Binds areaNames to areaSpinner with a new adapter and, when areaId holds a saved area,
     * selects its row. The row is found by id, not by name: with areaIds ["0","31","44"] and
     * areaId "44", position 2 is selected. If the saved id is not in the list, indexOf gives -1
     * and that value is passed to setSelection as is.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner,areaNames);
        areaSpinner.setAdapter(stringArrayAdapter);
        if (areaId != null && !areaId.equals("0")){
            areaSpinner.setSelection(areaIds.indexOf(areaId));
        }
    }

    /**
     * Binds cityNames to citySpinner and preselects cityId when it is not "0". A selection made
     * this way reaches the city listener, which loads the areas for it.
     */
    private void setCitySpinner() {
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner,cityNames);
        citySpinner.setAdapter(stringArrayAdapter);
        if (cityId != null && !cityId.equals("0")){
            citySpinner.setSelection(cityIds.indexOf(cityId));
        }
    }

    /**
     * Binds districtNames to districtSpinner and preselects districtId when set. The district
     * listener then loads the cities for it.
     */
    private void setDistrictSpinner() {
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner,districtNames);
        districtSpinner.setAdapter(stringArrayAdapter);
        if (districtId != null && !districtId.equals("0")){
            districtSpinner.setSelection(districtIds.indexOf(districtId));
        }
    }

    /**
     * Binds stateNames to stateSpinner and preselects stateId when set. This step starts the
     * state, district, city, area chain when the form opens with a saved address.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner,stateNames);
        stateSpinner.setAdapter(stringArrayAdapter);
        if (stateId != null && !stateId.equals("0")){
            stateSpinner.setSelection(stateIds.indexOf(stateId));
        }
    }

    /**
     * Inflates the profile layout, wires every view and listener, and starts the KYC check and the
     * profile load. The suppression covers the touch listener on kycLinkView, which handles taps
     * without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the returned view is what the fragment displays.
        final View v = inflater.inflate(R.layout.customer_profile, container, false);
        // Captured once here and used as the Context by every other method and callback in the
        // class.
        activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.customer_profile);
        }

        // Config.prefManager is a shared static field. It is created here only when still null,
        // because the following lines read from it.
        if (Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }

        unverifiedLayout = v.findViewById(R.id.unverifiedLayout);
        // isVerified also decides later whether the address edit button shows and whether PAN and
        // GST stay editable.
        isVerified = Config.prefManager.getIsVerified();
        // Sets the unverifiedLayout background: the first colour for unverified accounts, the
        // second for verified ones.
        if (!isVerified){
            unverifiedLayout.setBackgroundColor(Color.parseColor("#ff766c"));
        }else {
            unverifiedLayout.setBackgroundColor(Color.parseColor("#78cd51"));
        }

        kycLinkView = v.findViewById(R.id.kyc_link);
        kycLinkView.setSelected(true);
        // Acts once per tap, when the finger lifts (ACTION_UP). Returning false lets the view's own
        // handling still run. Role ids 5, 2, 4 and 6 each open their own documents screen; any
        // other role does nothing.
        kycLinkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;

                switch (Config.prefManager.getMemberRoleId()){
                    case 5 :
                        startActivity(new Intent(activity, PackersAndMoversDocuments.class));
                        break;
                    case 2 :
                        startActivity(new Intent(activity, TransporterDocuments.class));
                        break;
                    case 4 :
                        startActivity(new Intent(activity, CustomerDocuments.class));
                        break;
                    case 6 :
                        startActivity(new Intent(activity, TruckOperatorDocuments.class));
                        break;
                    default :
                        break;
                }
                return false;
            }
        });

        // The KYC check runs as soon as the view is created. When offline, an OK-only dialog runs
        // it when tapped.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            bindCheckKYCComplete();
        }else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
            final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
            titleTextView.setText("Internet Error!");
            messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

            Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    bindCheckKYCComplete();
                }
            });
            cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        ProgressBar progressBar = v.findViewById(R.id.progress_bar);

        fullNameView = v.findViewById(R.id.profileFullName);

        imageViewRound = v.findViewById(R.id.profileImageView);
        // The stored image path is relative and is appended to ConfigForAPIURL.serverPath. An
        // empty value or the text "null" falls back to loading ConfigForAPIURL.Images.
        String customerImnageURL = Config.prefManager.getImageURL();

        if (customerImnageURL!=null && !customerImnageURL.isEmpty() && !customerImnageURL.equals("null")){
            Glide.with(activity)
                    .load(ConfigForAPIURL.serverPath+customerImnageURL)
                    .into(imageViewRound);
        }else {
            Glide.with(activity)
                    .load(ConfigForAPIURL.Images)
                    .into(imageViewRound);
        }

        firstNameView = v.findViewById(R.id.firstName);
        firstNameEdit = v.findViewById(R.id.firstNameEdit);
        lastNameView = v.findViewById(R.id.lastName);
        lastNameEdit = v.findViewById(R.id.lastNameEdit);
        emailView = v.findViewById(R.id.emailId);
        emailContentView = v.findViewById(R.id.emailIdContent);
        verifyEmailLayout = v.findViewById(R.id.verifyEmail);
        // A tap here asks for a verification mail only while isEmailVerified is false. Once the
        // profile reports the email as verified, taps do nothing.
        verifyEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmailVerified){
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        CheckEmailVerification();
                    }else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                        titleTextView.setText("Internet Error!");
                        messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                CheckEmailVerification();
                            }
                        });
                        cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        });

        emailEdit = v.findViewById(R.id.emailIdEdit);
        panNoView = v.findViewById(R.id.panNo);
        gstNoView = v.findViewById(R.id.GSTNo);
        panNoEdit = v.findViewById(R.id.panNoEdit);
        gstNoEdit = v.findViewById(R.id.GSTNoEdit);
        basicInfoEditLayout = v.findViewById(R.id.basicInfoEdit);
        // The basic-info section starts in read-only mode.
        basicInfoEditLayout.setVisibility(View.GONE);
        basicInfoLayout = v.findViewById(R.id.basicInfo);
        basicInfoEditButton = v.findViewById(R.id.btnBasicInfoEdit);
        basicInfoSaveButton = v.findViewById(R.id.btnBasicInfoSave);
        basicInfoCancelButton = v.findViewById(R.id.btnBasicInfoCancel);

        // Opening the basic-info editor copies each label into its edit field unless the label
        // reads "Not Available". matches() is a whole-string regex test here, and "Not Available"
        // contains no special characters, so it acts as an exact comparison. A field whose label
        // reads "Not Available" keeps whatever text it held from an earlier edit.
        basicInfoEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basicInfoLayout.setVisibility(View.GONE);
                basicInfoEditButton.setVisibility(View.GONE);
                basicInfoEditLayout.setVisibility(View.VISIBLE);
                basicInfoSaveButton.setVisibility(View.VISIBLE);
                basicInfoCancelButton.setVisibility(View.VISIBLE);

                if (!firstNameView.getText().toString().matches("Not Available")) {
                    firstNameEdit.setText(firstNameView.getText().toString());
                }

                if (!lastNameView.getText().toString().matches("Not Available")) {
                    lastNameEdit.setText(lastNameView.getText().toString());
                }

                if (!emailView.getText().toString().matches("Not Available")) {
                    emailEdit.setText(emailView.getText().toString());
                }

                if (!panNoView.getText().toString().matches("Not Available")) {
                    // PAN and GST are copied upper-cased.
                    panNoEdit.setText(panNoView.getText().toString().toUpperCase());
                    panNoEdit.setTextColor(Color.parseColor("#000000"));
                }

                if (!gstNoView.getText().toString().matches("Not Available")) {
                    gstNoEdit.setText(gstNoView.getText().toString().toUpperCase());
                    gstNoEdit.setTextColor(Color.parseColor("#000000"));
                }

                // An unverified user can edit both fields; a verified user can only fill them in
                // while they are empty. For example, a verified user with PAN set and GST empty
                // finds PAN locked and GST editable.
                panNoEdit.setEnabled(!isVerified || TextUtils.isEmpty(panNoEdit.getText().toString()));
                gstNoEdit.setEnabled(!isVerified || TextUtils.isEmpty(gstNoEdit.getText().toString()));
            }
        });

        // Save runs validation first; the request is sent only when validation passes.
        basicInfoSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCustomerGeneralInfo();
            }
        });

        // Cancel only switches back to the read-only layout. The edit fields keep their unsaved
        // text until the next edit overwrites it from the labels.
        basicInfoCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basicInfoLayout.setVisibility(View.VISIBLE);
                basicInfoEditButton.setVisibility(View.VISIBLE);
                basicInfoEditLayout.setVisibility(View.GONE);
                basicInfoSaveButton.setVisibility(View.GONE);
                basicInfoCancelButton.setVisibility(View.GONE);
            }
        });

//        AddressInfo
        address1View = v.findViewById(R.id.address1);
        address2View = v.findViewById(R.id.address2);
        pincodeView = v.findViewById(R.id.pincode);
        TextView countryView = v.findViewById(R.id.country);
        stateView=v.findViewById(R.id.state);
        districtView=v.findViewById(R.id.district);
        cityView=v.findViewById(R.id.city);
        areaView=v.findViewById(R.id.area);

        // Address form inputs, plus the error labels that saveCustomerAddressInfo shows under each
        // spinner.
        addressLine1Edit = v.findViewById(R.id.addressLine1Edit);
        addressLine2Edit = v.findViewById(R.id.addressLine2Edit);
        countryEdit = v.findViewById(R.id.countryEdit);
        stateSpinner = v.findViewById(R.id.stateEdit);
        StateError = v.findViewById(R.id.stateError);
        districtSpinner = v.findViewById(R.id.districtEdit);
        DistrictError = v.findViewById(R.id.districtError);
        citySpinner = v.findViewById(R.id.cityEdit);
        CityError = v.findViewById(R.id.cityError);
        areaSpinner = v.findViewById(R.id.areaEdit);
        AreaError = v.findViewById(R.id.areaError);

        // The address section also starts in read-only mode.
        addressInfoEditLayout = v.findViewById(R.id.addressInfoEditLayout);
        addressInfoEditLayout.setVisibility(View.GONE);
        addressInfoLayout = v.findViewById(R.id.addressInfoLayout);
        addressInfoEditButton = v.findViewById(R.id.btnAddInfoEdit);
        addressInfoSaveButton = v.findViewById(R.id.btnAddressInfoSave);
        addressInfoCancelButton = v.findViewById(R.id.btnAddressInfoCancel);

        // Verified users get no address edit button, so only unverified users can change their
        // address here.
        if (isVerified){
            addressInfoEditButton.setVisibility(View.GONE);
        }else {
            addressInfoEditButton.setVisibility(View.VISIBLE);
        }

        // Opening the address editor fixes the country, reloads the state list each time, and
        // copies the two address lines from the labels unless they read "Not Available".
        addressInfoEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressInfoLayout.setVisibility(View.GONE);
                addressInfoEditButton.setVisibility(View.GONE);
                addressInfoEditLayout.setVisibility(View.VISIBLE);
                addressInfoSaveButton.setVisibility(View.VISIBLE);
                addressInfoCancelButton.setVisibility(View.VISIBLE);

                // Country is a fixed, disabled value and is not sent with the address.
                countryEdit.setText("India");
                countryEdit.setTextColor(Color.parseColor("#000000"));
                countryEdit.setEnabled(false);

//        StateSpinner Bind Data
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    // Starts the chain: the state list arrives, setStateSpinner preselects the
                    // saved state, and the listeners below load the lower levels.
                    BindStateData();
                }else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                    titleTextView.setText("Internet Error!");
                    messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                    Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            BindStateData();
                        }
                    });
                    cancel1.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                if (!address1View.getText().toString().matches("Not Available")) {
                    addressLine1Edit.setText(address1View.getText().toString());
                }

                if (!address2View.getText().toString().matches("Not Available")) {
                    addressLine2Edit.setText(address2View.getText().toString());
                }
            }
        });

//        StateSpinner
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing a real state stores its id and loads that state's districts. Going back to
            // the placeholder resets the district, city and area ids to "0" and clears the three
            // lower spinners. Their positions then read -1, which the save check counts as nothing
            // chosen.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0){
                    StateError.setVisibility(View.GONE);
                    // The index i matches both lists, so the id is read at the same position the
                    // user picked.
                    stateId=stateIds.get(i);

//            DistrictSpinner Bind Data
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindDistrictData();
                    }else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                        titleTextView.setText("Internet Error!");
                        messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                        Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindDistrictData();
                            }
                        });
                        cancel1.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }else if (i == 0){
                    districtId = "0";
                    cityId = "0";
                    areaId = "0";
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

//        DistrictSpinner
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same pattern one level down: a real district loads its cities, and the placeholder
            // resets city and area and clears their spinners.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0){
                    DistrictError.setVisibility(View.GONE);
                    districtId=districtIds.get(i);

//            CitySpinner Bind Data
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindCityData();
                    }else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                        titleTextView.setText("Internet Error!");
                        messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                        Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindCityData();
                            }
                        });
                        cancel1.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }else if (i == 0){
                    cityId = "0";
                    areaId = "0";
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

//        CitySpinner
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A real city loads its areas; the placeholder resets the area id and clears the area
            // spinner.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0){
                    CityError.setVisibility(View.GONE);
                    cityId=cityIds.get(i);

//            AreaSpinner Bind Data
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindAreaData();
                    }else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
                        titleTextView.setText("Internet Error!");
                        messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

                        Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BindAreaData();
                            }
                        });
                        cancel1.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }else if (i == 0){
                    areaId = "0";
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

//        AreaSpinner
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Last level: a real area only stores its id, which the address save sends as the pin
            // id. Choosing the placeholder leaves areaId as it was, while the save check still
            // rejects position 0.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0){
                    AreaError.setVisibility(View.GONE);
                    areaId=areaIds.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs validation first; the request is sent only if it passes.
        addressInfoSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCustomerAddressInfo();
            }
        });

        // Cancel returns to the read-only layout; the spinners and fields keep their unsaved
        // state.
        addressInfoCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressInfoLayout.setVisibility(View.VISIBLE);
                addressInfoEditButton.setVisibility(View.VISIBLE);
                addressInfoEditLayout.setVisibility(View.GONE);
                addressInfoSaveButton.setVisibility(View.GONE);
                addressInfoCancelButton.setVisibility(View.GONE);
            }
        });

        // The profile load starts last, after every label and field it writes to has been
        // assigned. When offline, an OK-only dialog starts it when tapped.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            customerProfileByLoginIdMethod();
        }else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            final TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_info);
            final TextView titleTextView = (TextView) dialog.findViewById(R.id.header);
            titleTextView.setText("Internet Error!");
            messageTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);

            Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    customerProfileByLoginIdMethod();
                }
            });
            cancel1.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // The inflated root becomes this fragment's view.
        return v;
    }

}
