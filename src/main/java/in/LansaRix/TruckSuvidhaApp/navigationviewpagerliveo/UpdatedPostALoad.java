/*
 * Builds the load-posting screen for two kinds of request, a full load and a part load, chosen by
 * bodyTypeRadioGroup. onCreateView wires every view, loads lookup lists from the server
 * (materials, weights, pick-up types, then truck types and part-load materials as choices are
 * made) and loads city names from Config.cityData. Each spinner gets a "Select" entry in front and
 * a parallel id list behind. Selections write ids into fields such as materialId, weightId,
 * fromCityId and partLoadDestinationCityId, which attemptLoadPost or attemptPartLoadPost check
 * before postALoadMethod or partPostALoadMethod sends them. A saved full load opens the inner
 * AddExpectedFreight dialog for the new loadId, and a saved part load opens
 * PartLoadExpectedFright. Every server reply is decrypted and checked for IsValid and
 * IsAuthorisedUser, and transport or HTTP errors bring up a dialog that can retry the call.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.Activities.SpecialCasePostLoad;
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
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.ArrayAdapter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import java.io.IOException;
import java.util.Locale;
import android.widget.RelativeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import java.util.Collections;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import in.LansaRix.TruckSuvidhaApp.Activities.NearByTransporterAfterLoadPost;
import java.text.DateFormat;

// Fragment for posting a load; fetches material, truck type and city/pincode lookups
// from the server and fills the related spinners.
public class UpdatedPostALoad extends Fragment {

    /**
     * Adapter for the horizontal row of the four fixed body-type cards; BodyTypeSpinner creates it
     * once per onCreateView.
     */
    private BodyTypeAdapter bodyTypeAdapter;
    /**
     * Created again by TruckTypeSpinner on every body-type card click, each time over the same
     * partLoadItems list.
     */
    private TruckTypeAdapters truckTypeAdapters;
    private RecyclerView mRVList;
    private RecyclerView truckTypeRecyclerView;
    /**
     * Set from getActivity() in onCreateView and read by every network callback, dialog and toast
     * in this class, so all of them rely on onCreateView having run first.
     */
    Activity activity=null;
    static {
        // Loads the native library once, when the class is initialised and before any instance
        // exists; if the library is not packaged, this throws UnsatisfiedLinkError at that point.
        System.loadLibrary("native-lib");
    }

    /**
     * True while the full-load form is shown. The submit click calls attemptLoadPost when it is
     * true and attemptPartLoadPost when it is false, and bodyTypeRadioGroup switches it.
     */
    boolean firstLoad=true;

    public Button plSubmit;

    /**
     * dateEnabled makes the full-load date required and dayRequired makes at least one weekday box
     * required; loadTypeGroup sets both. When freightEnabled is true, attemptPartLoadPost lets a
     * drop pincode of any length through.
     */
    boolean freightEnabled=false,dateEnabled=true,dayRequired=false,partLoadDateEnabled=false;

    /**
     * Several of these views are used for other things than their names say: destinationLabel
     * shows the part-load material error, materialLabel the part-load weight error, amountLabel
     * the truck-count error, and distanceText is the KYC link.
     */
    TextView amountLabel,freightAmountLabel,truckTypeError,weightError,partLoadPickupError,materialError,dayError,distanceText,destinationLabel,materialLabel;
    /**
     * dropPincode is bound to R.id.sourcePinCode and destinationPincodeInput to
     * R.id.destinationPincode. Both run a pincode lookup as soon as they hold exactly six
     * characters, and both are optional in attemptPartLoadPost.
     */
    MaterialEditText partLoadQuantityInput,dropPincode,secondaryInput,destinationPincodeInput;
    Button submitButton,cancelButton,addExpectedFreightButton;
    CheckBox dayCheckBox1,dayCheckBox2,dayCheckBox3,dayCheckBox4,dayCheckBox5,dayCheckBox6,dayCheckBox7;
    GPSTracker gpsTracker;
    /**
     * Both stay 0.0 when GPSTracker cannot give a location, and the geocoder is then still asked
     * about that point.
     */
    double latitude,longitude;
    Geocoder geocoder;
    List<Address> addressList;
    /**
     * Filled from the first geocoder address on the background thread in onCreateView. They stay
     * null if no address comes back, and are then passed on as they are to
     * BindCurrentCityAndDistrict.
     */
    String currentCity,currentDistrict;
    /**
     * destinationStateSpinner holds the pick-up types, and weightSpinner (R.id.partLoadRequirment)
     * has its position sent as truckBodyType. fullLoadCapacitySpinner holds the full-load weights.
     * fullLoadMaterialSpinner and fullLoadTruckTypeSpinner belong to the freight dialog and hold
     * the unit and the payment mode.
     */
    Spinner destinationStateSpinner,partLoadMaterialSpinner, partLoadLoadTypeSpinner,fullLoadCapacitySpinner, truckTypeSpinner,materialSpinner,weightSpinner,fullLoadTruckTypeSpinner,fullLoadMaterialSpinner;
    /**
     * bodyTypeRadioGroup switches between the full-load and part-load forms, and loadTypeGroup
     * picks fixed date, no date or chosen weekdays.
     */
    RadioGroup bodyTypeRadioGroup,loadTypeGroup;
    MaterialAutoCompleteTextView fullLoadFromCityAutoComplete,destinationCityInput,partLoadFromCityAutoComplete;

    /**
     * partLoadLayout is the weekday box row, freightLayout the part-load form, dateLayout the
     * full-load form, and partLoadContainer the image container revealed after a body-type card
     * click.
     */
    LinearLayout partLoadLayout, partLoadContainer, freightLayout, destinationLayout, dateLayout,dimensionLayout;
    ImageView addImagesView;
    RecyclerView.LayoutManager bodyTypeLayoutManager,truckTypeLayoutManager;
    /**
     * Created again for every saved full load by freightDetails, so it always refers to the dialog
     * of the latest post.
     */
    AddExpectedFreight expectedFreightDialog;
    /**
     * paymentModeIndex is the payment spinner position minus one, so -1 means no mode chosen. Each
     * city id field stays 0 until a list pick or a lookup sets it, and 0 fails validation. loadId
     * is the LoadPostId of the last saved full load, which the freight dialog sends. dateTypeIndex
     * is the loadTypeGroup choice: 0, 1 or 2.
     */
    int partLoadCapacityPosition,paymentModeIndex = -1,fromCityId = 0,destinationCityId = 0,partLoadPickupType,loadId,partLoadFromCityId = 0,partLoadTypeId,partLoadDestinationCityId = 0,dateTypeIndex=0;

    /**
     * Ids are parsed from the id list that runs parallel to each spinner's names, and the "Select"
     * entry gives 0. selectedMaterialPosition is the unit spinner position in the freight dialog,
     * starts at -1 and is sent as the unit id.
     */
    int materialId=0,partLoadMaterialId,weightId=0,truckTypeId=0,selectedMaterialPosition=-1,selectedTruckTypePosition=-1;

    /**
     * Static, like the date fields below, because the static picker fragments write to them
     * through the class and have no fragment instance. Each onCreateView binds them again to the
     * views of the newest instance.
     */
    static TextView dateError;
    public static EditText date,PartLoadDate;
    /**
     * Dates in the space-separated month day year form that is sent to the server, while the
     * fields show day/month/year. For day 3 of month 5, the field shows 3/5/ followed by the year
     * and the text sent is 5 3 followed by the year.
     */
    public static String DateText="",PartLoadDateText="";
    View rootView;
    TextView freightSummaryText;
    ProgressDialog progressDialog;
    MaterialEditText freightAmountInput;
    /**
     * Collects the ticked weekday numbers as strings. The submit click replaces it with a fresh
     * array, and so does a saved full load. It is sent with either kind of post, so a part load
     * sends it empty.
     */
    JsonArray freightDetailsArray = new JsonArray();
    /**
     * bodyTypeItems feeds the body-type cards and partLoadItems the axle-type cards.
     */
    List<LoadClassItem> bodyTypeItems = new ArrayList<>(), partLoadItems = new ArrayList<>();

    /**
     * City ids in the same order as the city names in bodyTypeNames, so the index of a name in
     * that list is also the index of its id here.
     */
    ArrayList<Integer> cityIds;
    /**
     * Each name list runs in step with its id list (materialList with materialIds, itemList with
     * truckTypeIds, partLoadMaterialList with partLoadMaterialIds). Index 0 is the "Select" entry
     * with id "0". bodyTypeNames holds the city names used by the autocomplete fields.
     */
    ArrayList<String> materialList = new ArrayList<>(), materialIds = new ArrayList<>(), bodyTypeNames, bodyTypeIds = new ArrayList<>(), itemList = new ArrayList<>(), truckTypeIds = new ArrayList<>(), partLoadMaterialList = new ArrayList<>(), partLoadMaterialIds = new ArrayList<>(), partLoadWeightIds = new ArrayList<>(), partLoadPickupIds = new ArrayList<>();


    /**
     * Sends a state and district name and stores the matching CityId in fromCityId. Both pincode
     * lookups end up here, and every result is written to fromCityId. The callbacks read their
     * texts through activity, which must be set by the time the response arrives.
     */
    final void BindCurrentCityAndDistrict(String state, String district) {
        // The login id and last login time come from preferences on every call, and
        // RequestResponseDataUtil builds the request body from them together with the names.
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().currentCityAndDistrict(loginId, LastLoginDateTime, state, district);
        // Posts to the CityDistrictIdByCityDistrictName endpoint. enqueue runs the call off the
        // main thread, and Retrofit on Android delivers both callbacks back on the main thread,
        // which is why they can touch views and dialogs.
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CityDistrictIdByCityDistrictName, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure, where no HTTP response arrived at all, opens a dialog that
                // back presses and outside taps cannot close. OK repeats the same lookup, and
                // Cancel closes the app's screens.
                Dialog dialog = new Dialog(activity);
                // 1 is the value of Window.FEATURE_NO_TITLE, the feature the other dialogs here
                // request by name; it must be requested before setContentView.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(activity.getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK sends the lookup again with the same state and district this callback
                        // captured, then closes the dialog; no connection check is made first.
                        BindCurrentCityAndDistrict(state, district);
                        dialog.dismiss();

                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finishAffinity finishes this activity and every activity below it in the
                        // same task, so Cancel leaves the app's screens altogether.
                        activity.finishAffinity();

                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responseBody = response.body();
                // Only HTTP 200 is read. Any other code goes to the retry dialog in the else
                // branch, whose header shows the reason and the code, such as "Not Found - 404".
                int status = response.code();
                if (status == 200) {
                    JSONObject jsonObject = null;
                    try {
                        // The body is decrypted into an org.json object before any key is read. A
                        // missing key throws JSONException, which is only printed, and fromCityId
                        // then keeps its earlier value.
                        jsonObject = new RequestResponseDataUtil().decryptResponse(responseBody);

                        boolean isValidUser = jsonObject.getBoolean("IsValid");
                        if (isValidUser) {
                            // IsValid false means the server refused the request, and its Message
                            // is shown as a toast. IsAuthorisedUser false logs the member out and
                            // closes the task.
                            boolean isValidDevice = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isValidDevice) {
                                // Data holds the result as JSON text, so it is read as a string
                                // and parsed a second time.
                                JSONObject object=new JSONObject(jsonObject.getString("Data"));

                                // Overwrites whatever a city list pick or an earlier lookup put in
                                // fromCityId, so when several lookups overlap, the last reply to
                                // arrive sets the value.
                                fromCityId=object.getInt("CityId");
                            }
                            else {
                                // Config.logout runs first, then the server's message is shown and
                                // finishAffinity closes every screen of the task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    textView.setText(activity.getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    // The header shows the HTTP reason with the code, for example "Internal Server
                    // Error - 500", while the body text stays the generic error message.
                    headerTextView.setText(response.message() + " - " + response.code());

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindCurrentCityAndDistrict(state, district);
                            dialog.dismiss();

                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Looks up a pincode typed into destinationPincodeInput at IsPinCodeExistforPartLoad and hands
     * the returned state and district names to BindCurrentCityAndDistrict, which turns them into a
     * city id. A single pincode therefore costs two requests in a row, and the id changes only
     * when the second reply arrives. Each step has its own retry dialog, and a retry here resends
     * the pincode this call was given, not what the field holds at that moment.
     */
    final void BindDestinationPincodeData(String pincode) {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindPinCode(loginId, LastLoginDateTime,pincode);
        // Same endpoint and request shape as BindSourcePincodeData; the two differ only in which
        // field's watcher calls them.
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsPinCodeExistforPartLoad, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(activity.getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindDestinationPincodeData(pincode);
                        dialog.dismiss();

                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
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
                JsonObject responseBody = response.body();
                int status = response.code();
                if (status == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(responseBody);

                        boolean isValidUser = jsonObject.getBoolean("IsValid");
                        if (isValidUser) {
                            boolean isValidDevice = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isValidDevice) {
                                // The pincode reply carries its data under the key Obj, not under
                                // the key Data that the city lookup uses.
                                JSONObject object=new JSONObject(jsonObject.getString("Obj"));

                                // StateName and DistrictName must both be present. If either is
                                // missing, getString throws, the exception is only printed and the
                                // chained city lookup never starts.
                                BindCurrentCityAndDistrict(object.getString("StateName"),object.getString("DistrictName"));
                            }
                            else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    textView.setText(activity.getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindDestinationPincodeData(pincode);
                            dialog.dismiss();

                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        });
    }
    /**
     * Fetches the full-load material list and rebuilds materialList and materialIds as new lists,
     * with the "Select" entry first, before handing them to the material spinner. onCreateView
     * calls it once when online, or from the OK of its no-internet dialog. A refused or unreadable
     * reply leaves both lists and the spinner as they were.
     */
    private void BindMaterialData() {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindMaterial(loginId, LastLoginDateTime, false);
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Materials, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(activity.getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindMaterialData();
                        dialog.dismiss();

                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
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
                JsonObject responseBody = response.body();
                int status = response.code();
                if (status == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(responseBody);

                        boolean isValidUser = jsonObject.getBoolean("IsValid");
                        if (isValidUser) {
                            boolean isValidDevice = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isValidDevice) {
                                // New lists replace the fields, and the material listener reads
                                // materialIds at selection time, so it sees the new ids as soon as
                                // the new adapter is set.
                                materialList = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));

                                // Index 0 is the "Select" entry with id "0". The material listener
                                // turns it into materialId 0, which keeps the truck-type fetch
                                // from running and which attemptLoadPost rejects by position. A
                                // reply with two materials gives the names Select Material, A, B
                                // and the ids "0", then the ids of A and B.
                                materialList.add("Select Material");
                                materialIds.add("0");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    materialList.add(jsonObject1.getString("Name"));
                                    materialIds.add(jsonObject1.getString("Id"));


                                }
                                // setDataOnFullLoadMaterialTypeSpinner does nothing while the
                                // fragment is detached, so the lists are filled but stay unbound
                                // until the next call.
                                setDataOnFullLoadMaterialTypeSpinner();

                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    textView.setText(activity.getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindMaterialData();
                            dialog.dismiss();

                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Fetches the part-load materials allowed for the current partLoadPickupType and refills
     * partLoadMaterialList and partLoadMaterialIds, with "Select" at index 0. The pick-up type
     * listener calls it for every choice other than position 0. partLoadPickupType is read when
     * the request is built, so a retry sends whatever pick-up type is selected by then.
     */
    private void BindPartLoadMaterial() {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindPartLoadMaterial(loginId, LastLoginDateTime, partLoadPickupType);
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.BindMaterialByPickUpType, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(activity.getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindPartLoadMaterial();
                        dialog.dismiss();

                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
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
                JsonObject responseBody = response.body();
                int status = response.code();
                if (status == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(responseBody);

                        boolean isValidUser = jsonObject.getBoolean("IsValid");
                        if (isValidUser) {
                            boolean isValidDevice = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isValidDevice) {
                                partLoadMaterialList = new ArrayList<>();
                                partLoadMaterialIds = new ArrayList<>();
                                // The materials arrive under the key TruckType. If that key is
                                // missing, the JSONException is only printed and the material
                                // spinner keeps its old adapter, or none.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("TruckType"));

                                // A "Select" entry with id "0" comes first. Choosing it sets
                                // partLoadMaterialId to 0, and attemptPartLoadPost rejects
                                // position 0 as well as an empty spinner.
                                partLoadMaterialList.add("Select");
                                partLoadMaterialIds.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    partLoadMaterialList.add(jsonObject1.getString("Name"));
                                    partLoadMaterialIds.add(jsonObject1.getString("Id"));


                                }
                                setDataOnPartLoadMaterialSpinner();

                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    textView.setText(activity.getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindPartLoadMaterial();
                            dialog.dismiss();

                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Does for the pincode typed into dropPincode what BindDestinationPincodeData does for
     * destinationPincodeInput: it calls the same endpoint and passes the returned state and
     * district names on to BindCurrentCityAndDistrict. The dropPincode watcher calls it whenever
     * the text is exactly six characters long. Like the other lookups, OK in its error dialogs
     * resends the pincode captured when this call began.
     */
    final void BindSourcePincodeData(String pincode) {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindPinCode(loginId, LastLoginDateTime,pincode);
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsPinCodeExistforPartLoad, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(activity.getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindSourcePincodeData(pincode);
                        dialog.dismiss();

                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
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
                JsonObject responseBody = response.body();
                int status = response.code();
                if (status == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(responseBody);

                        boolean isValidUser = jsonObject.getBoolean("IsValid");
                        if (isValidUser) {
                            boolean isValidDevice = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isValidDevice) {
                                // The pincode reply is read from Obj as JSON text, and only its
                                // two name fields are used here.
                                JSONObject object=new JSONObject(jsonObject.getString("Obj"));

                                BindCurrentCityAndDistrict(object.getString("StateName"),object.getString("DistrictName"));

                            }
                            else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    textView.setText(activity.getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindSourcePincodeData(pincode);
                            dialog.dismiss();

                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Asks for the truck types that suit the current materialId and weightId and rebuilds itemList
     * and truckTypeIds for truckTypeSpinner. The material and weight listeners call it only when
     * both ids are non-zero; if either goes back to 0, they remove the spinner's adapter instead.
     * Both ids are read when the request is built, so a retry from the error dialog uses the
     * latest selection.
     */
    private void BindTruckTypeDataByMaterialAndWeight() {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().truckTypesByMaterialAndWeightId(loginId, LastLoginDateTime, materialId,weightId);
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByMaterialIdAndWeightId, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(activity.getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindTruckTypeDataByMaterialAndWeight();
                        dialog.dismiss();

                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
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
                JsonObject responseBody = response.body();
                int status = response.code();
                if (status == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new RequestResponseDataUtil().decryptResponse(responseBody);

                        boolean isValidUser = jsonObject.getBoolean("IsValid");
                        if (isValidUser) {
                            boolean isValidDevice = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isValidDevice) {
                                itemList = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                // The types arrive under the key TruckTypes. Index 0 of both lists
                                // is the "Select" entry, and the truck-type listener maps position
                                // 0 to truckTypeId 0 without reading the list.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("TruckTypes"));

                                itemList.add("Select Truck Type");
                                truckTypeIds.add("0");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    itemList.add(jsonObject1.getString("Name"));
                                    truckTypeIds.add(jsonObject1.getString("Id"));


                                }
                                // A new adapter starts on its first entry, so every new material
                                // or weight pick brings the truck type back to "Select Truck Type"
                                // and needs a fresh choice.
                                setDataOnFullLoadTruckTypeSpinner();

                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    textView.setText(activity.getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindTruckTypeDataByMaterialAndWeight();
                            dialog.dismiss();

                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        });
    }
    /**
     * The part-load destination city field (R.id.partLoadDestinationCity), an autocomplete over
     * the city names. A pick from its list sets partLoadDestinationCityId, and typing sets it back
     * to 0.
     */
    MaterialAutoCompleteTextView destinationPincodeInput2;
    /**
     * When true, attemptPartLoadPost accepts a pickup pincode of any length.
     */
    boolean dateEnabled2 = false;

    /**
     * Puts four fixed body types into bodyTypeItems and shows them as a horizontal row of cards.
     * The order in which they are added is the order BodyTypeAdapter uses to pick each card's
     * image, so position 0 is Open Body and position 3 is Flat Bed. Items are appended to
     * bodyTypeItems without clearing it first.
     */
    private void BodyTypeSpinner() {
        LoadClassItem item1 = new LoadClassItem();
        item1.BodyTypeName = "Open Body";
        bodyTypeItems.add(item1);

        LoadClassItem item2 = new LoadClassItem();
        item2.BodyTypeName = "Container";
        bodyTypeItems.add(item2);

        LoadClassItem item3 = new LoadClassItem();
        item3.BodyTypeName = "Trailer Dala";
        bodyTypeItems.add(item3);

        LoadClassItem item4 = new LoadClassItem();
        item4.BodyTypeName = "Flat Bed";
        bodyTypeItems.add(item4);

        // Replaces the vertical layout manager set in onCreateView with a horizontal one, so the
        // cards scroll sideways.
        bodyTypeLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRVList.setLayoutManager(bodyTypeLayoutManager);

        bodyTypeAdapter = new BodyTypeAdapter(getActivity(), bodyTypeItems);
        mRVList.setAdapter(bodyTypeAdapter);
    }

    /**
     * Fills the horizontal truck-type list with six fixed axle types and their weight labels. The
     * adapter sees them in this order; each call replaces the items of partLoadItems.
     */
    private void TruckTypeSpinner() {
        partLoadItems.clear();
        LoadClassItem item1 = new LoadClassItem();
        item1.TruckTypeName = "2 Axle";
        item1.Weight = "> 7.5 MT";
        partLoadItems.add(item1);

        LoadClassItem item2 = new LoadClassItem();
        item2.TruckTypeName = "3 Axle";
        item2.Weight = "> 16 MT";
        partLoadItems.add(item2);

        LoadClassItem item3 = new LoadClassItem();
        item3.TruckTypeName = "4 Axle";
        item3.Weight = "> 21 MT";
        partLoadItems.add(item3);

        LoadClassItem item4 = new LoadClassItem();
        item4.TruckTypeName = "5 Axle";
        item4.Weight = "> 28 MT";
        partLoadItems.add(item4);

        LoadClassItem item5 = new LoadClassItem();
        item5.TruckTypeName = "6 Axle";
        item5.Weight = "> 35 MT";
        partLoadItems.add(item5);

        LoadClassItem item6 = new LoadClassItem();
        item6.TruckTypeName = "7 Axle";
        item6.Weight = "< 35 MT";
        partLoadItems.add(item6);

        // A new manager and a new adapter are made on every call, so a repeated card click redraws
        // the list from scratch rather than updating the old adapter.
        truckTypeLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        truckTypeRecyclerView.setLayoutManager(truckTypeLayoutManager);

        // The adapter is given partLoadItems itself, which its onBindViewHolder also reads through
        // the outer field.
        truckTypeAdapters = new TruckTypeAdapters(getActivity(), partLoadItems);
        truckTypeRecyclerView.setAdapter(truckTypeAdapters);
    }

    /**
     * Validates the full-load form and, when every check passes, posts it through postALoadMethod
     * after a connection check. Each failing check shows its own error and moves focusView, so
     * focus ends on the last failing check in this order: weight, date, truck type, material,
     * destination city, source city, weekdays. With no weight and no source city, for instance,
     * both errors show and the source city field gets focus. When the weekday check passes, it
     * also turns the ticked boxes into entries of freightDetailsArray, which the submit click has
     * just emptied.
     */
    private void attemptLoadPost() {
        // Turns the submit button, which its click handler disabled, back on before validation
        // starts, so a failed check leaves it usable.
        plSubmit.setEnabled(true);
        // Reset errors.
        View focusView = null;
        boolean cancel = false;
        // Only the two city fields carry setError messages that need clearing; the spinner errors
        // are TextViews whose visibility the selection listeners reset.
        fullLoadFromCityAutoComplete.setError(null);
        destinationCityInput.setError(null);

        // Position 0 is the "Select" weight. The spinner's selection listener hides weightError
        // again once any item is chosen.
        if (fullLoadCapacitySpinner.getSelectedItemPosition() == 0) {
            weightError.setVisibility(View.VISIBLE);
            String errorWeight = getString(R.string.provide_weight);
            weightError.setText(errorWeight);
            weightError.setTextSize(12);
            focusView = fullLoadCapacitySpinner;
            cancel = true;
        }
        // Only the fixed-date option needs a date. onCreateView fills in today's date, so this
        // check fails only if the field has been emptied since.
        if (dateEnabled) {
            if (TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.VISIBLE);
                String errorDate = getString(R.string.provide_date);
                dateError.setText(errorDate);
                dateError.setTextSize(12);
                focusView = date;
                cancel = true;
            } else if (!TextUtils.isEmpty(date.getText().toString())) {
                dateError.setVisibility(View.GONE);
            }
        }
        // Using <= 0 also catches an empty spinner: when material or weight goes back to 0 the
        // adapter is removed, and getSelectedItemPosition then returns
        // AdapterView.INVALID_POSITION, which is -1.
        if (truckTypeSpinner.getSelectedItemPosition() <= 0) {
            truckTypeError.setVisibility(View.VISIBLE);
            String errorTruckType = getString(R.string.provide_truck_type);
            truckTypeError.setText(errorTruckType);
            truckTypeError.setTextSize(12);
            focusView = truckTypeSpinner;
            cancel = true;
        }
        if (materialSpinner.getSelectedItemPosition() == 0) {
            materialError.setVisibility(View.VISIBLE);
            String errorTruckType = getString(R.string.provide_material);
            materialError.setText(errorTruckType);
            materialError.setTextSize(12);
            focusView = materialSpinner;
            cancel = true;
        }
        // A city that is typed but never picked from the list leaves destinationCityId at 0 and
        // gets the invalid-city message. The callback given to Config.onTextChange for this field
        // sets the id back to 0 when the text is edited after a pick.
        if (TextUtils.isEmpty(destinationCityInput.getText().toString())) {
            destinationCityInput.setError(getText(R.string.provide_loaction));
            destinationCityInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityInput;
            cancel = true;
        } else if (destinationCityId == 0) {
            destinationCityInput.setError(getText(R.string.invalid_city));
            destinationCityInput.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityInput;
            cancel = true;
        }
        // fromCityId can be non-zero without a pick from the list, because the location lookup and
        // both pincode lookups also write it.
        if (TextUtils.isEmpty(fullLoadFromCityAutoComplete.getText().toString())) {
            fullLoadFromCityAutoComplete.setError(getText(R.string.provide_loaction));
            fullLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = fullLoadFromCityAutoComplete;
            cancel = true;
        } else if (fromCityId == 0) {
            fullLoadFromCityAutoComplete.setError(getText(R.string.invalid_city));
            fullLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = fullLoadFromCityAutoComplete;
            cancel = true;
        }
        // Checked only in weekday mode. Boxes 1 to 7 are Sunday to Saturday and add "1" to "7", so
        // with Monday and Thursday ticked the array becomes ["2","5"].
        if (dayRequired) {
            if (!dayCheckBox1.isChecked() && !dayCheckBox2.isChecked() && !dayCheckBox3.isChecked() &&
                    !dayCheckBox4.isChecked() && !dayCheckBox5.isChecked() && !dayCheckBox6.isChecked() &&
                    !dayCheckBox7.isChecked()) {
                dayError.setVisibility(View.VISIBLE);
                dayError.setText(getText(R.string.provide_least_one_day));
                focusView = dayError;
                cancel = true;
            } else {
                if (dayCheckBox1.isChecked()) {
                    freightDetailsArray.add("1");
                }
                if (dayCheckBox2.isChecked()) {
                    freightDetailsArray.add("2");
                }
                if (dayCheckBox3.isChecked()) {
                    freightDetailsArray.add("3");
                }
                if (dayCheckBox4.isChecked()) {
                    freightDetailsArray.add("4");
                }
                if (dayCheckBox5.isChecked()) {
                    freightDetailsArray.add("5");
                }
                if (dayCheckBox6.isChecked()) {
                    freightDetailsArray.add("6");
                }
                if (dayCheckBox7.isChecked()) {
                    freightDetailsArray.add("7");
                }
            }
        }
        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();
        } else {
            // With no connection, a dialog appears that back presses cannot close, and its OK
            // posts anyway without checking the connection again.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                postALoadMethod();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOK = dialog.findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        postALoadMethod();
                    }
                });
                (dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Validates the part-load form in this order: weight (partLoadLoadTypeSpinner), material,
     * pick-up type, pickup pincode, destination city, drop pincode, source city. Focus ends on the
     * last check that fails. The pincodes are optional, but a non-empty one must have exactly six
     * characters unless dateEnabled2 or freightEnabled is set. On success it posts through
     * partPostALoadMethod, with the same no-internet dialog as attemptLoadPost.
     */
    private void attemptPartLoadPost() {
        plSubmit.setEnabled(true);
        // Reset errors.
        View focusView = null;
        boolean cancel = false;
        fullLoadFromCityAutoComplete.setError(null);
        destinationCityInput.setError(null);

        // materialLabel shows the weight message here, and the weight spinner's listener hides it
        // again on the next selection.
        if (partLoadLoadTypeSpinner.getSelectedItemPosition() == 0) {
            materialLabel.setVisibility(View.VISIBLE);
            materialLabel.setText(R.string.provide_weight);
            materialLabel.setTextSize(12);
            focusView = partLoadLoadTypeSpinner;
            cancel = true;
        }
        // Using <= 0 also covers the case where the adapter was removed because the pick-up type
        // went back to "Select"; the position is then -1.
        if (partLoadMaterialSpinner.getSelectedItemPosition() <= 0) {
            destinationLabel.setVisibility(View.VISIBLE);
            destinationLabel.setText(R.string.provide_material);
            destinationLabel.setTextSize(12);
            focusView = partLoadMaterialSpinner;
            cancel = true;
        }

        // destinationStateSpinner is the pick-up type spinner, and its error appears in
        // partLoadPickupError.
        if (destinationStateSpinner.getSelectedItemPosition() == 0) {
            partLoadPickupError.setVisibility(View.VISIBLE);
            partLoadPickupError.setText(R.string.provide_pickup_type);
            partLoadPickupError.setTextSize(12);
            focusView = destinationStateSpinner;
            cancel = true;
        }
        // An empty pincode passes. A five-digit one fails here, and a six-digit one passes because
        // its watcher has already started the lookup.
        if (!TextUtils.isEmpty(destinationPincodeInput.getText().toString())) {
            if (destinationPincodeInput.getText().length() != 6 && !dateEnabled2) {
                destinationPincodeInput.setError(getText(R.string.invalid_pincode));
                destinationPincodeInput.setErrorColor(Color.parseColor("#CC0000"));
                focusView = destinationPincodeInput;
                cancel = true;
            }
        }
        // The destination city must come from the list: a typed name leaves
        // partLoadDestinationCityId at 0 and gets the invalid-city message.
        if (TextUtils.isEmpty(destinationPincodeInput2.getText().toString())) {
            destinationPincodeInput2.setError(getText(R.string.provide_loaction));
            destinationPincodeInput2.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationPincodeInput2;
            cancel = true;
        } else if (partLoadDestinationCityId == 0) {
            destinationPincodeInput2.setError(getText(R.string.invalid_city));
            destinationPincodeInput2.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationPincodeInput2;
            cancel = true;
        }

        if (!TextUtils.isEmpty(dropPincode.getText().toString())) {
            if (dropPincode.getText().length() != 6 && !freightEnabled) {
                dropPincode.setError(getText(R.string.invalid_pincode));
                dropPincode.setErrorColor(Color.parseColor("#CC0000"));
                focusView = dropPincode;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(partLoadFromCityAutoComplete.getText().toString())) {
            partLoadFromCityAutoComplete.setError(getText(R.string.provide_loaction));
            partLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = partLoadFromCityAutoComplete;
            cancel = true;
        } else if (partLoadFromCityId == 0) {
            partLoadFromCityAutoComplete.setError(getText(R.string.invalid_city));
            partLoadFromCityAutoComplete.setErrorColor(Color.parseColor("#CC0000"));
            focusView = partLoadFromCityAutoComplete;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                partPostALoadMethod();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOK = dialog.findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        partPostALoadMethod();
                    }
                });
                (dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Asks the server whether the member's KYC is verified and shows the KYC link (distanceText)
     * only when it is not verified and the member role id is not 8; every other successful reply
     * hides it. onCreateView runs it once, or the OK of its no-internet dialog does. A refused
     * reply or a missing key leaves the link as the layout set it.
     */
    private void bindCheckKYCComplete() {
        String memberId = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().isKYCVerified(memberId, loginTime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText(activity.getString(R.string.error));
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(activity.getString(R.string.error_msg));
                Button btnOK = dialog.findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });
                (dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is read before the status check but used only when the code is 200.
                JsonObject resp = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resp);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                if (!jsonObject.getBoolean("IsVerified")) {
                                    // Role 8 gets the link hidden whether or not KYC is verified.
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        distanceText.setVisibility(View.VISIBLE);
                                    } else {
                                        distanceText.setVisibility(View.GONE);
                                    }
                                } else {
                                    distanceText.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(activity.getString(R.string.error_msg));
                    Button btnOK = dialog.findViewById(R.id.dialog_ok);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });
                    (dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Opens the freight dialog for the load that was just saved and stretches it to the full
     * screen width. The int passed in becomes the dialog's sourceCityId, which later goes to
     * NearByTransporterAfterLoadPost as SourceCityId. postALoadMethod passes the from-city id it
     * saved before resetting the form.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void freightDetails(int rateType) {
        expectedFreightDialog = new AddExpectedFreight(activity, rateType);
        expectedFreightDialog.setTitle("Forgot Password");
        expectedFreightDialog.show();
        // Width and height are changed on a copy of the window's current attributes and written
        // back after show(), once the window holds the dialog's content; the width then fills the
        // screen and the height follows the content.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        Window window = expectedFreightDialog.getWindow();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    /**
     * LoadPostId of the last saved part load, passed to PartLoadExpectedFright as
     * PartLoadPostingId.
     */
    int partLoadPostId;

    /**
     * Sends the part-load form to AddLoadPost while a progress dialog that cannot be cancelled is
     * shown. It uses the same addLoadPost builder as the full load, with the part-load values in
     * their slots and loadPostId, noOfTyre and person passed as null. When IsSaved is true, it
     * resets the part-load form, stores the LoadPostId, opens PartLoadExpectedFright with it and
     * records the post time. Errors show a dialog whose OK sends the request again from the fields
     * as they are at that moment.
     */
    private void partPostALoadMethod() {

        // A new progress dialog is made per call and kept in the shared progressDialog field,
        // which each response and failure handler dismisses.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String UniqueKey = Config.prefManager.getLastLoginTime();
        String loadPostId = null;
        String FromCity = partLoadFromCityAutoComplete.getText().toString();
        // Ids go out as decimal strings. An unset city id would be sent as "0", but
        // attemptPartLoadPost has already rejected 0 before the first send.
        String fromCityId = Integer.toString(partLoadFromCityId);
        String ToCity = destinationPincodeInput2.getText().toString();
        String toCityId = Integer.toString(partLoadDestinationCityId);
        String materialId = Integer.toString(partLoadMaterialId);
        String noOfTyre = null;
        String FromDate = PartLoadDateText;
        int loadType = partLoadTypeId;
        String person = null;
        String ExpectedRate = ConfigForAPIURL.requestById;
        // -1 fills the slot where the full load sends dateTypeIndex, and the literal true passed
        // after freightDetailsArray is where the full load passes false.
        int IsPartload = -1;
        String dropPincodes = dropPincode.getText().toString();
        String pickUpPincode = destinationPincodeInput.getText().toString();
        // The pick-up type id is sent in the weight slot, and the part-load weight id
        // (partLoadTypeId) is sent as loadType.
        String weight = Integer.toString(partLoadPickupType);
        String loadQty = partLoadQuantityInput.getText().toString();
        // The requirement spinner's raw position is sent as truckBodyType, where 0 is its first
        // entry.
        int truckBodyType = weightSpinner.getSelectedItemPosition();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        JsonObject addLoadPostPara = requestResponseDataUtil.addLoadPost(loginId, UniqueKey, loadPostId, FromCity, fromCityId, ToCity, toCityId,
                materialId, noOfTyre, FromDate, loadType, person, ExpectedRate, IsPartload, freightDetailsArray, true, truckBodyType, dropPincodes, pickUpPincode, weight, loadQty);

        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, addLoadPostPara).enqueue(new Callback<JsonObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed first on both paths, so it does not cover the
                // next screen, the toast or the error dialog.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject res = response.body();

                // A 200 reply whose body cannot be read throws JSONException, which is only
                // printed and leaves the form filled in.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = responseDataUtil.decryptResponse(res);
                        boolean IsUser = jsonObject.getBoolean("IsValid");


                        if (IsUser) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");

                            if (!IsAuthorisedUser) {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            } else {
                                boolean IsVerified = jsonObject.getBoolean("IsSaved");

                                // When IsSaved is false, every field is kept so the user can
                                // change it and send again, and only the server's Message is
                                // shown.
                                if (IsVerified) {
                                    partLoadFromCityAutoComplete.setText("");
                                    dropPincode.setText("");
                                    destinationPincodeInput2.setText("");
                                    destinationPincodeInput.setText("");
                                    // The date field goes back to today as day/month/year and the
                                    // text that is sent goes back to month day year, the same pair
                                    // onCreateView sets.
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
                                    String date = format.format(calendar.getTime());
                                    PartLoadDate.setText(date);
                                    PartLoadDateText = new SimpleDateFormat("M d yyyy").format(calendar.getTime());
                                    partLoadMaterialSpinner.setSelection(0);
                                    partLoadCapacityPosition = 0;
                                    fullLoadCapacitySpinner.setSelection(0);
                                    partLoadFromCityId = 0;
                                    partLoadDestinationCityId = 0;
                                    partLoadQuantityInput.setText("");
                                    partLoadLoadTypeSpinner.setSelection(0);
                                    // getInt throws if LoadPostId is missing. By then the form
                                    // above is already cleared, no screen opens and the exception
                                    // is only printed.
                                    partLoadPostId = jsonObject.getInt("LoadPostId");
                                    weightSpinner.setSelection(0);

                                    Intent i = new Intent(activity, PartLoadExpectedFright.class);
                                    i.putExtra("PartLoadPostingId", partLoadPostId);
                                    startActivity(i);

                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                    Date date1 = new Date();
                                    // Stored as milliseconds since the epoch, taken from a new
                                    // Date.
                                    Config.prefManager.setLastLoadPostDate(date1.getTime());
                                } else {
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }


                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                    TextView header = dialog.<TextView>findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    contentText.setText(activity.getString(R.string.error_msg));

                    final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The retry builds the request again from the fields at click time.
                            // After a failed post nothing has been reset, so it sends the same
                            // values.
                            partPostALoadMethod();
                            dialog.dismiss();

                        }
                    });

                    final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                TextView header = dialog.<TextView>findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                contentText.setText(activity.getString(R.string.error_msg));

                final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        partPostALoadMethod();
                        dialog.dismiss();

                    }
                });

                final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Sends the full-load form to AddLoadPost while a progress dialog is shown. It passes the two
     * cities and their ids, the material, the truck type as noOfTyre, the weight as loadType, the
     * truck count, the date text, the date mode and the weekday array, with the part-load slots
     * left null. When IsSaved is true, it clears the form, keeps LoadPostId in loadId, opens the
     * freight dialog through freightDetails and records the post time.
     */
    private void postALoadMethod() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String UniqueKey = Config.prefManager.getLastLoginTime();
        String loadPostId = null;
        String FromCity = fullLoadFromCityAutoComplete.getText().toString();
        // The local strings fromCityId and materialId hide the fields of the same names, so the
        // fields are read through this here and through UpdatedPostALoad.this inside the callback.
        String fromCityId = Integer.toString(this.fromCityId);
        String ToCity = destinationCityInput.getText().toString();
        String toCityId = Integer.toString(this.destinationCityId);
        String materialId = Integer.toString(this.materialId);
        // The truck type id travels in the noOfTyre slot and the weight id in the loadType slot.
        String noOfTyre = Integer.toString(this.truckTypeId);
        // Holds today, in month day year form, from onCreateView unless a date has been picked
        // since. It is sent in the no-date and weekday modes too.
        String FromDate = DateText;
        int loadType = weightId;
        // getSelectedItem returns null when the spinner has no items, so this line needs the
        // truck-count spinner to hold at least one entry.
        String person = noOfTrucksSpinner.getSelectedItem().toString();
        String ExpectedRate = ConfigForAPIURL.requestById;
        String dropPincodes = null;
        String pickUpPincode = null;
        int truckBodyType = -1;
        String weight = null;
        String loadQty = null;

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        JsonObject addLoadPostPara = requestResponseDataUtil.addLoadPost(loginId, UniqueKey, loadPostId, FromCity, fromCityId, ToCity, toCityId,
                materialId, noOfTyre, FromDate, loadType, person, ExpectedRate, dateTypeIndex, freightDetailsArray, false, truckBodyType, dropPincodes, pickUpPincode, weight, loadQty);

        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost, addLoadPostPara).enqueue(new Callback<JsonObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject res = response.body();

                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = responseDataUtil.decryptResponse(res);
                        boolean IsUser = jsonObject.getBoolean("IsValid");


                        if (IsUser) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");

                            if (!IsAuthorisedUser) {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            } else {
                                boolean IsVerified = jsonObject.getBoolean("IsSaved");

                                if (IsVerified) {
                                    fullLoadFromCityAutoComplete.setText("");
                                    destinationCityInput.setText("");
                                    // Resets the date the same way partPostALoadMethod does, but
                                    // for the full-load date field and DateText.
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
                                    String date1 = format.format(calendar.getTime());
                                    date.setText(date1);
                                    DateText = new SimpleDateFormat("M d yyyy").format(calendar.getTime());
                                    materialSpinner.setSelection(0);
                                    truckTypeSpinner.setSelection(0);
                                    weightSpinner.setSelection(0);
                                    fullLoadCapacitySpinner.setSelection(0);
                                    // keep the from-city id for the freight details before it is reset
                                    int freightId = UpdatedPostALoad.this.fromCityId;
                                    UpdatedPostALoad.this.fromCityId = 0;
                                    destinationCityId = 0;
                                    // Each submit also starts with a new array, so no entries
                                    // carry over to the next request of either kind.
                                    freightDetailsArray = new JsonArray();
                                    // Set before freightDetails below is called, because the
                                    // freight dialog sends this loadId when it saves.
                                    loadId = jsonObject.getInt("LoadPostId");
                                    // The weekday boxes are cleared, but loadTypeGroup keeps its
                                    // choice, so dateTypeIndex is unchanged when the freight
                                    // dialog's Cancel reads it.
                                    dayCheckBox1.setChecked(false);
                                    dayCheckBox2.setChecked(false);
                                    dayCheckBox3.setChecked(false);
                                    dayCheckBox4.setChecked(false);
                                    dayCheckBox5.setChecked(false);
                                    dayCheckBox6.setChecked(false);
                                    dayCheckBox7.setChecked(false);
                                    // The freight dialog opens after all the resets, and the toast
                                    // below appears on top of it.
                                    freightDetails(freightId);

                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    Date date = new Date();
                                    Config.prefManager.setLastLoadPostDate(date.getTime());
                                } else {
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }


                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                    TextView header = dialog.<TextView>findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    contentText.setText(activity.getString(R.string.error_msg));

                    final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // OK sends again from the current form. In these error dialogs Cancel
                            // closes the whole task, whereas the no-internet dialogs have no
                            // Cancel button at all.
                            postALoadMethod();
                            dialog.dismiss();

                        }
                    });

                    final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView contentText = dialog.<TextView>findViewById(R.id.dialog_info);
                TextView header = dialog.<TextView>findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));
                contentText.setText(activity.getString(R.string.error_msg));

                final Button btnOK = dialog.<Button>findViewById(R.id.dialog_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        postALoadMethod();
                        dialog.dismiss();

                    }
                });

                final Button btnCancel = dialog.<Button>findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Binds materialList to the material spinner, but only while getActivity() is non-null, that
     * is while the fragment is attached to an activity.
     */
    private void setDataOnFullLoadMaterialTypeSpinner() {
        if (getActivity() != null) {
            ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(activity, R.layout.custom_spinner, materialList);
            materialSpinner.setAdapter(dataAdapter5);
        }
    }

    /**
     * Binds itemList, just rebuilt by BindTruckTypeDataByMaterialAndWeight, to the truck-type
     * spinner. The new adapter starts on "Select Truck Type".
     */
    private void setDataOnFullLoadTruckTypeSpinner() {
        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(activity, R.layout.custom_spinner, itemList);
        truckTypeSpinner.setAdapter(dataAdapter4);
    }

    /**
     * Binds the part-load material names fetched for the pick-up type that is currently chosen.
     */
    private void setDataOnPartLoadMaterialSpinner() {
        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(activity, R.layout.custom_spinner, partLoadMaterialList);
        partLoadMaterialSpinner.setAdapter(dataAdapter6);
    }

    /**
     * Opens the part-load date picker, which allows today through 90 days ahead. The picked date
     * comes back through the static PartLoadDate and PartLoadDateText.
     */
    private void setPartLoadDate() {

        DialogFragment newFragment = new PartLoadFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }
    /**
     * Weight ids for fullLoadCapacitySpinner, refilled in place by bindSpinnerData, with "0" at
     * index 0.
     */
    ArrayList<String> weightIds = new ArrayList<>();
    LinearLayout truckTypeListLayout;
    /**
     * Truck-count spinner filled from the nooftrucks string array; postALoadMethod sends its
     * selected text.
     */
    Spinner noOfTrucksSpinner;

    /**
     * Fills bodyTypeNames (the city names) and cityIds, in step, from the city list shipped with
     * the app (res/raw/cities.json, [{"Id":1,"Name":"Mumbai"}, ...]).
     */
    private void jsonCityData() {
        // Must run before the city autocomplete adapters are built in onCreateView, because those
        // adapters are created over bodyTypeNames.
        bodyTypeNames = new ArrayList<>();
        cityIds = new ArrayList<>();
        Config.cityData(getResources(), bodyTypeNames, cityIds);
    }

    /**
     * Loads the full-load weights (bindWeight with false) from the Result key into
     * fullLoadCapacitySpinner, keeping their ids in weightIds.
     */
    private void BindWeightData() {
        bindSpinnerData(ConfigForAPIURL.Weights, new RequestResponseDataUtil().bindWeight(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), false), "Result", weightIds, fullLoadCapacitySpinner);
    }

    /**
     * Loads the pick-up types from the PickUp key into destinationStateSpinner, keeping their ids
     * in partLoadPickupIds.
     */
    private void BindPickUpData() {
        bindSpinnerData(ConfigForAPIURL.PicUpType, new RequestResponseDataUtil().bindPickUpType(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime()), "PickUp", partLoadPickupIds, destinationStateSpinner);
    }

    /**
     * Loads the part-load weights (bindWeight with true) into partLoadLoadTypeSpinner, keeping
     * their ids in partLoadWeightIds.
     */
    private void BindPartLoadWeightData() {
        bindSpinnerData(ConfigForAPIURL.Weights, new RequestResponseDataUtil().bindWeight(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), true), "Result", partLoadWeightIds, partLoadLoadTypeSpinner);
    }

    /**
     * Loads one list (weights, pick-up types) into a spinner: the names after a "Select" entry, and
     * the ids in step in ids, with "0" for "Select". Errors show the retry/exit dialog.
     */
    private void bindSpinnerData(String url, JsonObject request, String key, ArrayList<String> ids, Spinner spinner) {
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(url, request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any status other than 200 returns early to the retry dialog, whose header shows
                // the HTTP reason and code.
                if (response.code() != 200) {
                    showRetryDialog(response.message() + " - " + response.code());
                    return;
                }
                try {
                    JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(response.body());
                    if (!jsonObject.getBoolean("IsValid")) {
                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    } else if (!jsonObject.getBoolean("IsAuthorisedUser")) {
                        Config.logout(activity);
                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        activity.finishAffinity();
                    } else {
                        // A fresh name list is built for each reply, while ids is cleared and
                        // refilled in place. That way the field passed in, such as weightIds, is
                        // the same list the spinner listeners later read.
                        ArrayList<String> names = new ArrayList<>();
                        names.add("Select");
                        // Cleared only after the validity checks pass, so a refused reply leaves
                        // the old ids and the old adapter in step.
                        ids.clear();
                        ids.add("0");
                        JSONArray result = new JSONArray(jsonObject.getString(key));
                        for (int i = 0; i < result.length(); i++) {
                            names.add(result.getJSONObject(i).getString("Name"));
                            ids.add(result.getJSONObject(i).getString("Id"));
                        }
                        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, names));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showRetryDialog(activity.getString(R.string.error));
            }

            // Shared by both error paths. OK runs the whole call again with the same url, request
            // object, key, id list and spinner, and Cancel closes the task.
            private void showRetryDialog(String header) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText(header);
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(activity.getString(R.string.error_msg));
                dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
                    // The same JsonObject request is sent again, so it carries the login values
                    // that were read when the first attempt was built.
                    bindSpinnerData(url, request, key, ids, spinner);
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> activity.finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Inflates the layout, sets the activity title, makes sure Config.prefManager exists and then
     * binds every view and listener. Some steps depend on their order: jsonCityData fills the city
     * names before the autocomplete adapters wrap them, and the lookups start only when a
     * connection is present, each behind a dialog otherwise. The last step reads the device
     * location, turns it into a city and district on a background thread and sends them to
     * BindCurrentCityAndDistrict on the main thread.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.updated_post_a_load, container, false);

        // Kept in the field that all later callbacks and dialogs in this class read.
        activity = getActivity();
        if(activity!=null) activity.setTitle(R.string.post_a_load);

        // Created here if no earlier screen has done so, because every request below reads the
        // login id and login time from it.
        if(Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        TextView txt = rootView.findViewById(R.id.animatedTextView);
        txt.setSelected(true);

        truckTypeListLayout = rootView.findViewById(R.id.truckTypeListLL);

        freightSummaryText = rootView.findViewById(R.id.truckTypeText);

        // These vertical managers are replaced by horizontal ones in BodyTypeSpinner and
        // TruckTypeSpinner.
        truckTypeLayoutManager = new LinearLayoutManager(getActivity());
        bodyTypeLayoutManager = new LinearLayoutManager(getActivity());

        mRVList = rootView.findViewById(R.id.body_type_list);
        truckTypeRecyclerView = rootView.findViewById(R.id.truck_type_list);

        // The KYC link keeps the visibility the layout gives it until bindCheckKYCComplete gets an
        // answer.
        distanceText = rootView.findViewById(R.id.kyc_link);
        distanceText.setSelected(true);

        // kyc link code
        distanceText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v , MotionEvent event){
                // opens the documents screen that matches the member role
                switch (Config.prefManager.getMemberRoleId()){

                    // Role ids 2, 6, 4 and 5 each open their own documents screen; any other role,
                    // 8 among them, opens nothing.
                    case 2:
                        startActivity(new Intent(activity,  TransporterDocuments.class));
                        break;

                    case 6:
                        startActivity(new Intent(activity,  TruckOperatorDocuments.class));
                        break;

                    case 4:
                        startActivity(new Intent(activity,  CustomerDocuments.class));
                        break;

                    case 5:
                        startActivity(new Intent(activity,  PackersAndMoversDocuments.class));
                        break;

                }
                // Returning false does not consume the event, so the view still handles the touch
                // in its own way.
                return false;
            }
        });

        //check if user is kyc complete
        boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
        // The KYC check needs a connection. Offline, a dialog with only an OK button waits, and OK
        // then runs the check without testing the connection again.
        if(hasInternet){
            bindCheckKYCComplete();
        }
        else{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);

            dialogHeader.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    bindCheckKYCComplete();
                }
            });

            final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            dialogCancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }

        jsonCityData();

        partLoadMaterialSpinner = rootView.findViewById(R.id.partLoadMaterialType);
        destinationStateSpinner = rootView.findViewById(R.id.partLoadPickupType);
        destinationLabel = rootView.findViewById(R.id.partLoadMaterialError);
        partLoadPickupError = rootView.findViewById(R.id.partLoadPickupTypeError);
        materialLabel = rootView.findViewById(R.id.partLoadWeightError);
        partLoadQuantityInput = rootView.findViewById(R.id.partLoadMaterialRemark);
        partLoadLoadTypeSpinner = rootView.findViewById(R.id.partLoadWeight);

        materialSpinner = rootView.findViewById(R.id.materialTypespinner);
        truckTypeSpinner = rootView.findViewById(R.id.truckTypessSpinner);
        ProgressBar dialogProgressBar = rootView.findViewById(R.id.progress_bar);
        dayError = rootView.findViewById(R.id.loadPostWeekDaysError);
        date = rootView.findViewById(R.id.date);
        PartLoadDate = rootView.findViewById(R.id.partLoadDate);
        // Both date fields start at today, shown as day/month/year and kept as month day year for
        // the request; for example, day 7 of month 9 shows 7/9/ followed by the year and is kept
        // as 9 7 followed by the year.
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
        String now = simpleDateFormat.format(cal.getTime());
        date.setText(now);
        PartLoadDate.setText(now);
        SimpleDateFormat sd = new SimpleDateFormat("M d yyyy");
        DateText = sd.format(cal.getTime());
        PartLoadDateText = sd.format(cal.getTime());
        // weightSpinner is R.id.partLoadRequirment. Its position is sent as truckBodyType, and
        // both kinds of post set it back to 0 after a save.
        weightSpinner = rootView.findViewById(R.id.partLoadRequirment);
        // Sunday to Saturday in that order, which is also the order of the day numbers 1 to 7 that
        // attemptLoadPost adds.
        dayCheckBox1 = rootView.findViewById(R.id.chSun);
        dayCheckBox2 = rootView.findViewById(R.id.chMon);
        dayCheckBox3 = rootView.findViewById(R.id.chTue);
        dayCheckBox4 = rootView.findViewById(R.id.chWed);
        dayCheckBox5 = rootView.findViewById(R.id.chThu);
        dayCheckBox6 = rootView.findViewById(R.id.chFri);
        dayCheckBox7 = rootView.findViewById(R.id.chSat);

        partLoadLayout = rootView.findViewById(R.id.weekDaysLL);
        // The weekday row stays hidden until the weekday option in loadTypeGroup shows it.
        partLoadLayout.setVisibility(View.GONE);
        freightLayout = rootView.findViewById(R.id.partLoadLL);
        dateLayout = rootView.findViewById(R.id.fullLoadLL);

        bodyTypeRadioGroup = rootView.findViewById(R.id.rgLoadType);
        bodyTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's index among the group's children picks the case, so the
                // layout's button order matters: index 0 is the full-load form and index 1 the
                // part-load form.
                View radioButton = bodyTypeRadioGroup.findViewById(checkedId);
                int idx = bodyTypeRadioGroup.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        dateLayout.setVisibility(View.VISIBLE);
                        freightLayout.setVisibility(View.GONE);
                        firstLoad = true;

                        // Switching to full load clears every part-load input and id, so values
                        // half-entered there cannot be sent later.
                        partLoadFromCityAutoComplete.setText("");
                        partLoadFromCityId = 0;

                        destinationPincodeInput2.setText("");
                        partLoadDestinationCityId = 0;

                        dropPincode.setText("");
                        destinationPincodeInput.setText("");

                        partLoadMaterialSpinner.setSelection(0);
                        partLoadMaterialId = 0;

                        final Calendar cal = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");

                        String now = simpleDateFormat.format(cal.getTime());
                        PartLoadDate.setText(now);
                        SimpleDateFormat sd = new SimpleDateFormat("M d yyyy");
                        // Resets the part-load date text to today in the space-separated form.
                        PartLoadDateText = sd.format(cal.getTime());
                        partLoadQuantityInput.setText("");
                        partLoadQuantityInput.setVisibility(View.GONE);

                        partLoadLoadTypeSpinner.setSelection(0);

                        destinationStateSpinner.setSelection(0);
                        partLoadPickupType = 0;
                        break;
                    case 1:
                        dateLayout.setVisibility(View.GONE);
                        freightLayout.setVisibility(View.VISIBLE);
                        // Switching to part load clears the full-load cities and their ids, sets
                        // materialId and weightId to 0, and moves the truck-count, material and
                        // weight spinners back to their first entry.
                        firstLoad = false;

                        fullLoadFromCityAutoComplete.setText("");
                        fromCityId = 0;

                        destinationCityInput.setText("");
                        destinationCityId = 0;

                        materialId = 0;
                        weightId = 0;

                        // noOfTrucksSpinner is assigned further down in onCreateView. This code
                        // runs only on a later check change, after that assignment has happened.
                        noOfTrucksSpinner.setSelection(0);
                        materialSpinner.setSelection(0);
                        fullLoadCapacitySpinner.setSelection(0);
                        break;
                }
            }
        });

        loadTypeGroup = rootView.findViewById(R.id.radioGroup);
        loadTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Index 0 is a fixed date, 1 is no date and 2 is chosen weekdays. dateTypeIndex
                // carries the index into the post and into the freight dialog.
                View radioButton = loadTypeGroup.findViewById(checkedId);
                int idx = loadTypeGroup.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        date.setVisibility(View.VISIBLE);
                        partLoadLayout.setVisibility(View.GONE);
                        dateTypeIndex = 0;
                        dateEnabled = true;
                        break;
                    case 1:
                        date.setVisibility(View.GONE);
                        partLoadLayout.setVisibility(View.GONE);
                        dateError.setVisibility(View.GONE);
                        dateTypeIndex= 1;
                        dateEnabled = false;
                        break;
                    case 2:
                        date.setVisibility(View.GONE);
                        partLoadLayout.setVisibility(View.VISIBLE);
                        dateError.setVisibility(View.GONE);
                        dateTypeIndex= 2;
                        dateEnabled = false;
                        dayRequired = true;
                        // Returns early so the weekday boxes are not cleared and dayRequired stays
                        // true; the code after the switch runs only for cases 0 and 1.
                        return;
                    // A change that matches none of the three buttons, such as a cleared group
                    // where the id is -1 and indexOfChild gives -1, changes nothing.
                    default:
                        return;
                }
                // Leaving weekday mode unticks every box. An untick leaves dayError as it is,
                // because the box listeners act only when a box is ticked.
                dayRequired = false;
                dayCheckBox1.setChecked(false);
                dayCheckBox2.setChecked(false);
                dayCheckBox3.setChecked(false);
                dayCheckBox4.setChecked(false);
                dayCheckBox5.setChecked(false);
                dayCheckBox6.setChecked(false);
                dayCheckBox7.setChecked(false);
            }
        });


        // Each box hides the weekday error as soon as it is ticked, and unticking does nothing;
        // the six listeners below do the same for the other days.
        dayCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        dayCheckBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayError.setVisibility(View.GONE);
                }
            }
        });

        materialError = rootView.findViewById(R.id.loadPostMaterailError);
        truckTypeError = rootView.findViewById(R.id.loadPostTruckTypeError);
        weightError = rootView.findViewById(R.id.loadPostWeightError);
        amountLabel = rootView.findViewById(R.id.loadPostTrucksError);
        // dateError is static, and both picker fragments also hide it after a date is picked.
        dateError = rootView.findViewById(R.id.loadPostDateError);

        dropPincode = rootView.findViewById(R.id.sourcePinCode);
        // Runs on every change that leaves the text exactly six characters long. Replacing one
        // digit of a full pincode therefore sends a new lookup, while shorter or longer text sends
        // none.
        dropPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        BindSourcePincodeData(dropPincode.getText().toString());
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // OK runs the lookup without checking the connection again.
                                BindSourcePincodeData(dropPincode.getText().toString());
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        destinationPincodeInput = rootView.findViewById(R.id.destinationPincode);
        // Same rule as the drop pincode watcher: text of exactly six characters starts
        // BindDestinationPincodeData.
        destinationPincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        BindDestinationPincodeData(destinationPincodeInput.getText().toString());
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindDestinationPincodeData(destinationPincodeInput.getText().toString());
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        partLoadFromCityAutoComplete = rootView.findViewById(R.id.partLoadSourceCity);
        partLoadFromCityAutoComplete.setThreshold(0);
        // One adapter serves both part-load city fields, and both resolve a pick through
        // bodyTypeNames and cityIds.
        ArrayAdapter<String> adapterCity = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, bodyTypeNames);
        partLoadFromCityAutoComplete.setAdapter(adapterCity);
        partLoadFromCityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is in the filtered list, so the name is mapped back to its
                // index in the full list. bodyTypeNames and cityIds must stay parallel. A
                // duplicate name resolves to its first occurrence. A pick sets the id; typing
                // resets it to 0.
                partLoadFromCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
            }
        });
        // Typing after a pick sets the id back to 0, so a name edited by hand fails validation
        // until a list item is picked again. When an item is picked, the widget replaces the text
        // before onItemClick runs, so the id set by the pick is not reset.
        Config.onTextChange(partLoadFromCityAutoComplete, () -> partLoadFromCityId = 0);

        destinationPincodeInput2 = rootView.findViewById(R.id.partLoadDestinationCity);
        destinationPincodeInput2.setThreshold(0);
        destinationPincodeInput2.setAdapter(adapterCity);

        destinationPincodeInput2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the source field: the index of the clicked name in the full list
                // gives the id.
                partLoadDestinationCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
            }
        });
        Config.onTextChange(destinationPincodeInput2, () -> partLoadDestinationCityId = 0);

        //city auto complete
        fullLoadFromCityAutoComplete = rootView.findViewById(R.id.postaloadSourceCity);
        fullLoadFromCityAutoComplete.setThreshold(0);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, bodyTypeNames);
        fullLoadFromCityAutoComplete.setAdapter(adapter);
        fullLoadFromCityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Besides setting the id, a pick moves focus to the destination field. No
                // text-change reset is registered for this field, so fromCityId keeps its last
                // value until a pick or a lookup replaces it.
                fromCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
                destinationCityInput.requestFocus();
            }
        });

        //city auto complete
        destinationCityInput = rootView.findViewById(R.id.postaloadDestinationCity);
        destinationCityInput.setThreshold(0);
        // The destination field shares the source field's adapter and, unlike the source field,
        // sets destinationCityId back to 0 when its text is typed.
        destinationCityInput.setAdapter(adapter);
        destinationCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                destinationCityId = cityIds.get(bodyTypeNames.indexOf(parent.getItemAtPosition(position)));
            }
        });
        Config.onTextChange(destinationCityInput, () -> destinationCityId = 0);


        fullLoadCapacitySpinner = rootView.findViewById(R.id.PLWeight);
        // A spinner holds only one item-selected listener at a time, so this one is replaced
        // further down by the listener that also sets weightId.
        fullLoadCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                weightError.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        noOfTrucksSpinner = rootView.findViewById(R.id.PLTruckes);
        // Entries come from R.array.nooftrucks, and postALoadMethod sends the selected text as it
        // is.
        ArrayAdapter<String> adapterTrucks = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.nooftrucks));
        noOfTrucksSpinner.setAdapter(adapterTrucks);
        noOfTrucksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hides amountLabel, the truck-count error view, on any selection.
                amountLabel.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        addExpectedFreightButton = rootView.findViewById(R.id.specialButton);
        freightAmountLabel = rootView.findViewById(R.id.imageText);
        addImagesView = rootView.findViewById(R.id.addImages);
        // The image icon opens SpecialCasePostLoad, and nothing here waits for a result from it.
        addImagesView.setOnClickListener(v -> startActivity(new Intent(activity, SpecialCasePostLoad.class)));
        partLoadContainer = rootView.findViewById(R.id.image_container);
        dimensionLayout = rootView.findViewById(R.id.dimensionLL);
        // Reveals the image label, the icon, the image container and the dimension row; nothing in
        // this class hides them again.
        addExpectedFreightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                freightAmountLabel.setVisibility(View.VISIBLE);
                addImagesView.setVisibility(View.VISIBLE);
                partLoadContainer.setVisibility(View.VISIBLE);
                dimensionLayout.setVisibility(View.VISIBLE);

            }
        });

        plSubmit = rootView.findViewById(R.id.PSubmit);
        plSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first; then the keyboard is hidden, the weekday array emptied and the
                // form for the current mode validated. Both attempt methods turn the button back
                // on as their first step.
                plSubmit.setEnabled(false);

                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // Emptied on every submit so that a failed or repeated attempt does not send
                // weekday numbers twice; two submits with Monday ticked would otherwise send
                // ["2","2"].
                freightDetailsArray = new JsonArray();
                // firstLoad, which bodyTypeRadioGroup sets, decides which of the two forms is
                // validated.
                if (firstLoad)
                    attemptLoadPost();
                else {
                    attemptPartLoadPost();
                }
            }
        });

        date.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v , MotionEvent event){
                // The picker opens only when the finger lifts. dateError is hidden on every touch
                // event, and returning false lets the field handle the touch as well.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    UpdatedPostALoad.this.setDate();
                }
                dateError.setVisibility(View.GONE);
                return false;
            }
        });

        PartLoadDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v , MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    setPartLoadDate();
                }
                // The part-load date field also hides dateError, the full-load date error view.
                dateError.setVisibility(View.GONE);
                return false;
            }
        });

        // Fills the four fixed body-type cards before the network lookups start.
        BodyTypeSpinner();
        //set Material Spinner Data

        hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
        if(hasInternet){
            BindMaterialData();
        }
        else{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);

            dialogHeader.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindMaterialData();
                    // The lists that an offline start skipped load too.
                    BindWeightData();
                    BindPickUpData();
                    BindPartLoadWeightData();
                }
            });

            final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            dialogCancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }
        // Online, the three spinner lists start loading here alongside the materials.
        if (hasInternet) {
            BindWeightData();
            BindPickUpData();
            BindPartLoadWeightData();
        }

        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes materialIds, which runs parallel to the names, so position
                // 0 gives materialId 0.
                materialId = Integer.parseInt(materialIds.get(position));
                materialError.setVisibility(View.GONE);

                // Truck types depend on both the material and the weight. If material 4 is chosen
                // while the weight id is still 0, the truck-type spinner is emptied; choosing a
                // weight then fetches the list for both.
                if (!(materialId == 0 || weightId == 0)) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    // Offline, the truck types are fetched from the dialog's OK without a second
                    // connection check.
                    if(hasInternet){
                        UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                } else {
                    // Removing the adapter makes the truck-type position -1, which attemptLoadPost
                    // rejects.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fullLoadCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the listener set earlier on this spinner. It reads the weight id from
                // weightIds, which bindSpinnerData refills in place.
                weightId = Integer.parseInt(weightIds.get(position));
                weightError.setVisibility(View.GONE);

                if (!(materialId == 0 || weightId == 0)) {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UpdatedPostALoad.this.BindTruckTypeDataByMaterialAndWeight();
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                } else {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                truckTypeError.setVisibility(View.GONE);

                // Position 0 is the "Select Truck Type" entry. Other positions read truckTypeIds,
                // which is rebuilt together with the adapter.
                if (position == 0)
                    truckTypeId = 0;
                else
                    truckTypeId = Integer.parseInt(truckTypeIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        destinationStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A pick-up type choice stores its id, then either removes the material adapter
                // (at position 0) or fetches the materials for that type.
                partLoadPickupType = Integer.parseInt(partLoadPickupIds.get(position));

                partLoadPickupError.setVisibility(View.GONE);

                // With the adapter removed, attemptPartLoadPost sees position -1 and asks for a
                // material.
                if(position == 0)
                    partLoadMaterialSpinner.setAdapter(null);
                else {
                    boolean hasInternet = Config.checkInternetConnectionAndInternetAccess(activity);
                    if(hasInternet){
                        UpdatedPostALoad.this.BindPartLoadMaterial();
                    }
                    else{
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                        TextView dialogHeader = dialog.findViewById(R.id.header);

                        dialogHeader.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                        final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UpdatedPostALoad.this.BindPartLoadMaterial();
                            }
                        });

                        final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancel.setVisibility(View.GONE);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        dialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        partLoadMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                destinationLabel.setVisibility(View.GONE);

                // Position 0 gives partLoadMaterialId 0, the id of the "Select" entry.
                partLoadMaterialId = Integer.parseInt(partLoadMaterialIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        partLoadLoadTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                materialLabel.setVisibility(View.GONE);
                // The weight id goes into partLoadTypeId, which partPostALoadMethod sends as
                // loadType.
                partLoadTypeId = Integer.parseInt(partLoadWeightIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //get current city name based on Latitude and longitude
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        gpsTracker = new GPSTracker(getActivity());
        // Without a location, latitude and longitude stay 0.0 and are still passed to the
        // geocoder.
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        }
        // The geocoder blocks until it answers, so it runs on a thread of its own, and the lookup
        // that follows runs back on the main thread.
        final boolean online = hasInternet;
        // online is captured above because the lambda needs an effectively final value, and
        // hasInternet was reassigned earlier in this method.
        new Thread(() -> {
            try {
                // Asks for at most one address. An IOException from the geocoder is printed, and
                // the city and district then keep their earlier values, null on first use.
                addressList = geocoder.getFromLocation(latitude, longitude, 1);
                if (addressList != null && !addressList.isEmpty()) {
                    addressList.get(0).getAddressLine(0);
                    currentCity = addressList.get(0).getLocality();
                    currentDistrict = addressList.get(0).getSubAdminArea();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted back to the main thread because the dialogs and the request touch views, and
            // activity must still be set when this runs.
            activity.runOnUiThread(() -> {
                if(online){
                    // currentCity and currentDistrict are sent as they stand, which is null for
                    // both when no address was found.
                    BindCurrentCityAndDistrict(currentCity, currentDistrict);
                }
                else{
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    final TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = dialog.findViewById(R.id.header);

                    dialogHeader.setText("Internet Error!");
                    dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");

                    final Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            BindCurrentCityAndDistrict(currentCity, currentDistrict);
                        }
                    });

                    final Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setVisibility(View.GONE);

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.show();
                }
            });
        }).start();
        return rootView;
    }

    /**
     * Opens the full-load date picker through the platform fragment manager, because
     * DatePickerFragment extends android.app.DialogFragment rather than the androidx class.
     */
    public void setDate() {
        new DatePickerFragment().show(activity.getFragmentManager(),"Date Picker");
    }

    /**
     * Shows bodyTypeItems as cards, each with a title and a round image chosen by position,
     * matching the order in which BodyTypeSpinner adds the items. A click on any card builds the
     * axle-type list and reveals the image container and the summary text.
     */
    private class BodyTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<LoadClassItem> bodyTypeItems = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public BodyTypeAdapter(Context context, List<LoadClassItem> bodyTypeItems ) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.bodyTypeItems = bodyTypeItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_body_type_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.titleView.setText(bodyTypeItems.get(position).BodyTypeName);

            // Positions 0 to 3 map to the four images, and a position beyond 3 gets no image load.
            if(position == 0){
                // circleCropTransform crops each image to a circle before Glide puts it into the
                // view.
                Glide.with(context).load(R.drawable.open_body_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 1) {
                Glide.with(context).load(R.drawable.container_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 2) {
                Glide.with(context).load(R.drawable.trailer_dala_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 3) {
                Glide.with(context).load(R.drawable.flat_bed_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            }

            // A new listener is set on every bind, and each card does the same thing whichever one
            // is tapped.
            myHolder.cardLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    TruckTypeSpinner();
                    partLoadContainer.setVisibility(View.VISIBLE);
                    freightSummaryText.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return bodyTypeItems.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            RoundedImageView imageView;
            RelativeLayout cardLayout;

            public MyHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.text_view);
                imageView = (RoundedImageView) view.findViewById(R.id.image_view);
                cardLayout = (RelativeLayout) view.findViewById(R.id.card);
            }
        }
    }

    /**
     * Shows the six axle types from TruckTypeSpinner as cards with a name, a weight in brackets
     * and a round image chosen by position. It was built over partLoadItems, so the count taken
     * from truckTypeItems and the rows read from partLoadItems come from the same list.
     */
    private class TruckTypeAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<LoadClassItem> truckTypeItems = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public TruckTypeAdapters(Context context, List<LoadClassItem> truckTypeItems ) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.truckTypeItems = truckTypeItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_truck_type_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.titleView.setText(partLoadItems.get(position).TruckTypeName);
            // The first item, for example, shows "2 Axle" with "(> 7.5 MT)" beneath it.
            myHolder.weightView.setText("("+partLoadItems.get(position).Weight+")");

            // Positions 0 to 5 follow the axle order from 2 to 7.
            if(position == 0){
                Glide.with(context).load(R.drawable.two_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 1) {
                Glide.with(context).load(R.drawable.three_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 2) {
                Glide.with(context).load(R.drawable.four_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 3) {
                Glide.with(context).load(R.drawable.five_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 4) {
                Glide.with(context).load(R.drawable.six_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 5) {
                Glide.with(context).load(R.drawable.seven_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return truckTypeItems.size();
        }

        //-------VIEW HOLDER
        class MyHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView weightView;
            RoundedImageView imageView;
            public MyHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.text_view);
                weightView = (TextView) view.findViewById(R.id.text_view1);
                imageView = (RoundedImageView) view.findViewById(R.id.image_view);
                RelativeLayout cardForLayout = (RelativeLayout) view.findViewById(R.id.card);
            }
        }
    }


    /**
     * Dialog that asks for an expected freight amount, a unit and a payment mode for the full load
     * just posted. It saves them with SaveExpectedFreightMethod and then opens
     * NearByTransporterAfterLoadPost with sourceCityId. Its views and choices live in fields of
     * the fragment (freightAmountInput, selectedMaterialPosition, paymentModeIndex), so they keep
     * the values from an earlier dialog until the new spinners report a selection. In fixed-date
     * mode Cancel only opens the transporter screen; in the other two modes it first saves an
     * empty amount.
     */
    private class AddExpectedFreight extends Dialog {
        int sourceCityId;
        /**
         * True while a save started by Cancel is in flight; the submit button sets it back to
         * false.
         */
        boolean finishOnSave = false;

        public AddExpectedFreight(Context context, int sourceCityId) {
            super(context);
            this.sourceCityId = sourceCityId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_expected_freight_popup);

            freightAmountInput = findViewById(R.id.freight);
            fullLoadMaterialSpinner = findViewById(R.id.spinnerUnit);
            fullLoadTruckTypeSpinner = findViewById(R.id.spinnerPaymentMode);
            submitButton = findViewById(R.id.buttonSubmit);
            cancelButton = findViewById(R.id.buttonCancel);

            fullLoadMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The unit id sent is this raw position, so position 0 counts as a valid unit.
                    selectedMaterialPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            fullLoadTruckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Minus one so that position 0, the first entry, gives -1 and fails the
                    // payment-mode check, while position 1 becomes mode 0.
                    paymentModeIndex = position - 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishOnSave = false;
                    attemptSaveQuot();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dateTypeIndex is read from the fragment at click time, and 0 means a fixed
                    // date.
                    if (getOuter().dateTypeIndex != 1 && getOuter().dateTypeIndex != 2) {
                        dismiss();
                        Intent intent = new Intent(activity, NearByTransporterAfterLoadPost.class);
                        intent.putExtra("SourceCityId", sourceCityId);
                        startActivity(intent);
                    } else {
                        // Save without an amount and close the dialog afterwards
                        finishOnSave = true;
                        // This save skips attemptSaveQuot and reads the unit and the payment mode
                        // as they stand, -1 included.
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            SaveExpectedFreightMethod();
                        } else {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);

                            header.setText("Internet Error!");

                            info.setText("No internet connection available. Please make sure your device is connected to internet.");

                            Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    SaveExpectedFreightMethod();
                                }
                            });
                            Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);


                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }

                }
            });
        }

        /**
         * Checks the amount, the unit and the payment mode, marks each one that fails, and saves
         * only when all three pass, asking for a connection first. Focus goes to the last failing
         * check, so a missing payment mode takes focus ahead of the unit, and the unit ahead of
         * the amount.
         */
        private void attemptSaveQuot() {

            // Reset errors.
            freightAmountInput.setError(null);
            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(freightAmountInput.getText().toString().trim())) {
                freightAmountInput.setError(getText(R.string.freight_required));
                focusView = freightAmountInput;
                cancel = true;
            } else if (freightAmountInput.getText().toString().matches("[+-]?0*")) {
                freightAmountInput.setError("Invalid Freight.");
                focusView = freightAmountInput;
                cancel = true;
            }
            // selectedMaterialPosition stays -1 until the unit spinner reports a selection; after
            // that, any position passes.
            if (selectedMaterialPosition < 0) {
                ((TextView) fullLoadMaterialSpinner.getSelectedView()).setError(getText(R.string.unit_required));
                focusView = fullLoadMaterialSpinner;
                cancel = true;
            }
            if (paymentModeIndex < 0) {
                ((TextView) fullLoadTruckTypeSpinner.getSelectedView()).setError(getText(R.string.payment_mode_required));
                focusView = fullLoadTruckTypeSpinner;
                cancel = true;
            }

            if (cancel) {
                focusView.requestFocus();
            } else {

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    SaveExpectedFreightMethod();
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);

                    header.setText("Internet Error!");

                    info.setText("No internet connection available. Please make sure your device is connected to internet.");

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SaveExpectedFreightMethod();
                        }
                    });
                    Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setVisibility(View.GONE);


                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }
        }

        /**
         * Sends the freight for loadId to SaveExpectedFreight while a progress dialog is shown.
         * The amount is empty when the save came from Cancel, and the unit, the payment mode and
         * the date mode go as the three ids. When IsSaved is true, the dialog closes, with a toast
         * only for a normal save, and NearByTransporterAfterLoadPost opens for sourceCityId. A
         * retry from the error dialogs runs this method again with the values current at that
         * time.
         */
        private void SaveExpectedFreightMethod() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            final String loginId = Config.prefManager.getLoginId();
            final String lastLogintime = Config.prefManager.getLastLoginTime();
            // Copied from the fragment, where postALoadMethod stored the saved load's id before
            // opening this dialog.
            final int loadId = UpdatedPostALoad.this.loadId;
            final String amount = finishOnSave ? "" : freightAmountInput.getText().toString();
            final int unitId = selectedMaterialPosition;
            final int paymentModeId = paymentModeIndex;
            // The date mode travels in the truck id slot.
            final int truckId = dateTypeIndex;
            final String apiUrl = ConfigForAPIURL.requestById;
            final String isIndividualCall = "false";


            JsonObject object = new RequestResponseDataUtil().saveExpectedFreight(loginId, lastLogintime, loadId, amount, unitId, paymentModeId,
                    truckId, apiUrl, isIndividualCall, false, -1, null);
            // Send an empty file array
            object.add("FileByteArray", new JsonArray());

            CallApiInterface apiService =
                    ApiClient.getApiClient().create(CallApiInterface.class);

            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight, object);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JsonObject object = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(object);
                            if (jsonObject.getBoolean("IsValid")) {
                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    if (jsonObject.getBoolean("IsSaved")) {
                                        // finishOnSave is cleared here so that the next submit
                                        // starts as a normal save.
                                        if (finishOnSave) {
                                            finishOnSave = false;
                                            dismiss();
                                        } else {
                                            Toast.makeText(getOuter().activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            dismiss();

                                        }
                                        Intent intent = new Intent(activity, NearByTransporterAfterLoadPost.class);
                                        intent.putExtra("SourceCityId", sourceCityId);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }


                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);

                        header.setText(response.message() + " - " + response.code());

                        info.setText(activity.getString(R.string.error_msg));

                        Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveExpectedFreightMethod();
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);

                        btnCancel.setOnClickListener(new View.OnClickListener() {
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
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);

                    header.setText(activity.getString(R.string.error));

                    info.setText(activity.getString(R.string.error_msg));

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaveExpectedFreightMethod();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel = (Button) dialog.findViewById(R.id.dialog_cancel);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
         * Returns the enclosing fragment, which the dialog uses to read dateTypeIndex and
         * activity.
         */
        final UpdatedPostALoad getOuter() {
            return UpdatedPostALoad.this;
        }
    }

    /**
     * Date picker for the full-load date, opening on today and allowing today through 29 days
     * ahead. The chosen date is written into the static date field and into DateText of the
     * fragment class.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker dp = dialog.getDatePicker();
            // The minimum is now and the maximum is now plus 29 days, which gives 30 selectable
            // days in all.
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 29);
            dp.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            // DatePicker months start at 0, so 1 is added for the text, and picker month 0 becomes
            // 1.
            month += 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            dateError.setVisibility(View.GONE);
            // Writes the month day year text first and copies it into DateText, then overwrites
            // the field with day/month/year for display. For day 5 and picker month 2, DateText
            // becomes "3 5 " followed by the year and the field shows "5/3/" followed by the year,
            // without zero padding, just like the "M d yyyy" form used in onCreateView.
            date.setText(month + " " + day + " " + year);
            DateText = date.getText().toString();

            date.setText(day + "/" + month + "/" + year);
        }
    }

    /**
     * Works like DatePickerFragment, but for the part-load date, with a range from today to 90
     * days ahead, which is 91 selectable days; it writes PartLoadDate and PartLoadDateText.
     */
    public static class PartLoadFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            DatePicker dp = dialog.getDatePicker();
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 90);
            dp.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            month += 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // Hides dateError, the full-load date error view, which is the only static error view
            // in the fragment.
            dateError.setVisibility(View.GONE);
            // Same two-step write: the month day year text goes into PartLoadDateText, and then
            // the field shows day/month/year.
            PartLoadDate.setText(month + " " + day + " " + year);
            PartLoadDateText = PartLoadDate.getText().toString();

            PartLoadDate.setText(day + "/" + month + "/" + year);
        }
    }

}
