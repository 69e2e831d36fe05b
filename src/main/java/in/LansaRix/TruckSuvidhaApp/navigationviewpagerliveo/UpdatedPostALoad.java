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

// Fragment for posting a load; fetches material, truck type and city/pincode lookups
// from the server and fills the related spinners.
public class UpdatedPostALoad extends Fragment {

    private BodyTypeAdapter bodyTypeAdapter;
    private TruckTypeAdapters truckTypeAdapters;
    private RecyclerView mRVFishPrice;
    private RecyclerView nRVFishPrice;
    Activity activity=null;
    static {
        // Runs once, when the class is first loaded. If the library cannot be found, class
        // initialisation fails with UnsatisfiedLinkError and the fragment cannot be created.
        System.loadLibrary("native-lib");
    }

    boolean firstLoad=true;

    public Button plSubmit;

    boolean freightEnabled=false,dateEnabled=true,dayRequired=false,partLoadDateEnabled=false;

    TextView amountLabel,freightAmountLabel,truckTypeError,weightError,partLoadPickupError,materialError,dayError,distanceText,destinationLabel,materialLabel;
    MaterialEditText partLoadQuantityInput,dropPincode,secondaryInput;
    Button submitButton,cancelButton,addExpectedFreightButton;
    CheckBox firstCheckBox,secondCheckBox,thirdCheckBox,fourthCheckBox,fifthCheckBox,sixthCheckBox,seventhCheckBox;
    GPSTracker gpsTracker;
    double latitude,longitude;
    Geocoder geocoder;
    List<Address> addressList;
    String currentCity,currentDistrict;
    Spinner destinationStateSpinner,partLoadMaterialSpinner, partLoadLoadTypeSpinner, partLoadBodyTypeSpinner,fullLoadCapacitySpinner, truckTypeSpinner,materialSpinner,weightSpinner,fullLoadTruckTypeSpinner,fullLoadMaterialSpinner;
    RadioGroup bodyTypeRadioGroup,loadTypeGroup;
    MaterialAutoCompleteTextView fullLoadFromCityAutoComplete,destinationCityInput,partLoadFromCityAutoComplete,destinationPincodeInput;

    LinearLayout partLoadLayout, partLoadContainer, freightLayout, destinationLayout, dateLayout,dimensionLayout;
    ImageView addImagesView;
    RecyclerView.LayoutManager bodyTypeLayoutManager,truckTypeLayoutManager;
    AddExpectedFreight expectedFreightDialog;
    /**
     * fromCityId stays 0 until a city lookup succeeds. 0 is also the id given to each spinner's
     * placeholder entry, so 0 reads as "nothing chosen".
     */
    int partLoadCapacityPosition,paymentModeIndex,fromCityId = 0,destinationCityId = 0,partLoadPickupType,loadId,partLoadFromCityId = 0,partLoadTypeId,partLoadBodyTypeIndex = 0,fullLoadTruckId=0;

    /**
     * materialId and weightId are read at the moment BindTruckTypeDataByMaterialAndWeight sends
     * its request, so they must be set before that call.
     */
    int materialId=0,partLoadMaterialId,weightId=0,truckTypeId=0,selectedMaterialPosition=-1,selectedTruckTypePosition=-1;

    /**
     * These date fields are static, so every instance of this fragment shares them.
     */
    static TextView dateError;
    public static EditText date,PartLoadDate;
    public static String DateText="",PartLoadDateText="";
    View rootView;
    TextView freightSummaryText;
    ProgressDialog progressDialog;
    MaterialEditText freightAmountInput;
    JsonArray dataArray = new JsonArray();
    List<LoadClassItem> loadItems = new ArrayList<>(), extraLoadItems = new ArrayList<>();

    ArrayList<Integer> cityIds;
    ArrayList<String> materialList = new ArrayList<>(), materialIds = new ArrayList<>(), bodyTypeNames, bodyTypeIds = new ArrayList<>(), itemList = new ArrayList<>(), truckTypeIds = new ArrayList<>(), partLoadMaterialList = new ArrayList<>(), partLoadMaterialIds = new ArrayList<>(), partLoadWeightIds = new ArrayList<>(), partLoadPickupIds = new ArrayList<>();


    /**
     * Sends a state and district name and stores the matching CityId in fromCityId. Both pincode
     * lookups end up here, and every result is written to fromCityId. The callbacks use activity
     * and getString(), so activity must be set and the fragment attached by the time the response
     * arrives.
     */
    final void BindCurrentCityAndDistrict(String state, String district) {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        // The login id and last login time go with every request in this class, presumably so the
        // server can check the session. A reply with IsAuthorisedUser false is handled below by
        // logging out.
        JsonObject jsonObject = new RequestResponseDataUtil().currentCityAndDistrict(loginId, LastLoginDateTime, state, district);
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CityDistrictIdByCityDistrictName, jsonObject);
        // Retrofit runs these callbacks on the main thread on Android, so they can touch views and
        // show dialogs directly.
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // This is a network or parsing failure with no HTTP reply. The dialog lets the
                // user retry the same request or leave the app.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(getString(R.string.error));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retries with the same state and district captured by this call.
                        BindCurrentCityAndDistrict(state, district);
                        dialog.dismiss();

                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes every activity in the task, not just this screen.
                        activity.finishAffinity();

                    }
                });

                // With both flags off, the only ways out of the dialog are Retry and Cancel.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // body() is read before the status is checked, but it is only used in the 200
                // branch. On other codes Retrofit leaves it null.
                JsonObject responseBody = response.body();
                int status = response.code();
                if (status == 200) {
                    JSONObject jsonObject = null;
                    try {
                        // The payload is decrypted before any field is read. Every key below
                        // refers to the decrypted object.
                        jsonObject = new RequestResponseDataUtil().decryptResponse(responseBody);

                        // IsValid false means the server rejected the request. Its Message is
                        // shown and no field changes.
                        boolean isValidUser = jsonObject.getBoolean("IsValid");
                        if (isValidUser) {
                            // An invalid session is handled differently: the user is logged out,
                            // the server Message is shown, and the whole task is closed.
                            boolean isValidDevice = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isValidDevice) {
                                // Data is turned into an object whether the server sends it as a
                                // nested object or as JSON text.
                                JSONObject object=new JSONObject(jsonObject.getString("Data"));

                                // A missing CityId throws JSONException. The catch below only logs
                                // it, so fromCityId keeps its old value.
                                fromCityId=object.getInt("CityId");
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
                        // Any malformed or missing field ends here. Nothing is shown to the user,
                        // and the fields and spinners keep their earlier state.
                        e.printStackTrace();
                    }


                } else {
                    // This branch handles non-200 replies. It uses the same retry/exit dialog, but
                    // the header shows the HTTP message and code, for example "Not Found - 404".
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = dialog.findViewById(R.id.dialog_info);
                    textView.setText(getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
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
     * Resolves a drop pincode to its state and district, then chains to BindCurrentCityAndDistrict
     * for the city id. Retry in this method repeats only the pincode request. A failure in the
     * chained call shows its own dialog.
     */
    final void BindDestinationPincodeData(String pincode) {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindPinCode(loginId, LastLoginDateTime,pincode);
        // Uses the same endpoint and request body as BindSourcePincodeData. Only the variable that
        // holds the pincode differs.
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsPinCodeExistforPartLoad, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(getString(R.string.error));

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
                                // For this endpoint the payload is under "Obj", not "Data".
                                JSONObject object=new JSONObject(jsonObject.getString("Obj"));

                                // The second request starts only after this one has succeeded, so
                                // the two lookups never overlap for one pincode.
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
                    textView.setText(getString(R.string.error_msg));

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
     * Loads the full-load material list. The spinner's names and ids are rebuilt as two parallel
     * lists.
     */
    private void BindMaterialData() {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        // The boolean flag is passed as it stands to the request builder.
        JsonObject jsonObject = new RequestResponseDataUtil().bindMaterial(loginId, LastLoginDateTime, false);
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Materials, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(getString(R.string.error));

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
                                // New list instances replace the old ones rather than clearing
                                // them. Anything still holding the old lists keeps the old
                                // contents, so the spinner must be rebound from these fields
                                // afterwards.
                                materialList = new ArrayList<>();
                                materialIds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));

                                // Index 0 is always the placeholder, with id "0". Server rows
                                // start at index 1. For example, if the server returns 2
                                // materials, both lists have size 3, and spinner position 2 maps
                                // to materialIds.get(2), the second server row.
                                materialList.add("Select Material");
                                materialIds.add("0");

                                // Names and ids are added in the same step, so an index in one
                                // list always matches the same index in the other. An empty result
                                // leaves only the placeholder.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    materialList.add(jsonObject1.getString("Name"));
                                    materialIds.add(jsonObject1.getString("Id"));


                                }
                                // The spinner is refreshed only after both lists are complete. If
                                // parsing fails partway, this line is never reached.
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
                    textView.setText(getString(R.string.error_msg));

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
     * Loads part-load materials for the current partLoadPickupType. The value is read when the
     * request is built, so a retry uses whatever the field holds at that time.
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
                textView.setText(getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(getString(R.string.error));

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
                                // The part-load material array is read from the "TruckType" key of
                                // the response.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("TruckType"));

                                // The placeholder text here is "Select". It still has id "0" at
                                // index 0, like the other lists.
                                partLoadMaterialList.add("Select");
                                partLoadMaterialIds.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    partLoadMaterialList.add(jsonObject1.getString("Name"));
                                    partLoadMaterialIds.add(jsonObject1.getString("Id"));


                                }
                                // Rebinds the part-load material spinner from the new lists.
                                // Position n there maps to partLoadMaterialIds.get(n).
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
                    textView.setText(getString(R.string.error_msg));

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
     * This is the pickup-side pincode lookup. It behaves the same as BindDestinationPincodeData:
     * resolve to state and district, then chain to BindCurrentCityAndDistrict, which sets
     * fromCityId.
     */
    final void BindSourcePincodeData(String pincode) {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().bindPinCode(loginId, LastLoginDateTime,pincode);
        // Sends the request to the same IsPinCodeExistforPartLoad endpoint as the drop pincode.
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.IsPinCodeExistforPartLoad, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(getString(R.string.error));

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
                                JSONObject object=new JSONObject(jsonObject.getString("Obj"));

                                // Leaving this step to the callback keeps the city request waiting
                                // until the state and district are known.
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
                    textView.setText(getString(R.string.error_msg));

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
     * Loads truck types that fit the chosen material and weight. Both ids are fields, so a retry
     * from the dialog sends their current values, not the ones from the first attempt.
     */
    private void BindTruckTypeDataByMaterialAndWeight() {
        String loginId = Config.prefManager.getLoginId();
        String LastLoginDateTime = Config.prefManager.getLastLoginTime();
        // If either id is still 0, the placeholder id goes to the server as it stands. No check is
        // made here.
        JsonObject jsonObject = new RequestResponseDataUtil().truckTypesByMaterialAndWeightId(loginId, LastLoginDateTime, materialId,weightId);
        Call<JsonObject> responseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByMaterialIdAndWeightId, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                TextView textView = dialog.findViewById(R.id.dialog_info);
                textView.setText(getString(R.string.error_msg));

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(getString(R.string.error));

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
                                // The truck type names and ids are replaced together, so an older
                                // result never mixes with this one.
                                itemList = new ArrayList<>();
                                truckTypeIds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("TruckTypes"));

                                // The placeholder sits at index 0 with id "0", so a spinner
                                // position of 1 or more is needed before a real truck type id can
                                // be read.
                                itemList.add("Select Truck Type");
                                truckTypeIds.add("0");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    itemList.add(jsonObject1.getString("Name"));
                                    truckTypeIds.add(jsonObject1.getString("Id"));


                                }
                                // Refreshes the full-load truck type spinner after both lists are
                                // filled. An empty server array leaves only the placeholder.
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
                    textView.setText(getString(R.string.error_msg));

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This call and the one in onFailure rerun the whole method, so the
                            // request is rebuilt with fresh login data and the current ids.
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

}
