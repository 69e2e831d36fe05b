package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Load board screen. It acts as the swipe-refresh listener, and its filter dialog supplies the
 * material, truck type and state lists and checks the city fields before loading.
 */
public class KrishiRathLoadBoardActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    static Spinner spinner;
    TextView textView;
    LoadBoardFilter loadBoardFilter;
    /**
     * Stays 0 until a destination district is picked. attemptLoadPost rejects a non-empty
     * destinationCity while this is 0.
     */
    int selectedDistrictId = 0;
    MaterialAutoCompleteTextView fromCity, destinationCity;
    /**
     * Stays 0 until a city id is set. attemptLoadPost rejects a non-empty fromCity while this is
     * 0.
     */
    int destinationCityId = 0;
    ProgressDialog progressDialog;
    /**
     * Each name list and the id list below it stay the same length and share positions. Index 0 is
     * always a "Select ..." placeholder with id "0", so spinner position n maps to id n.
     */
    ArrayList<String> materialNames = new ArrayList<String>();
    ArrayList<String> materialIds = new ArrayList<String>();
    ArrayList<String> truckTypeNames = new ArrayList<String>();
    ArrayList<String> truckTypeIds = new ArrayList<String>();
    ArrayList<String> stateNames = new ArrayList<String>();
    ArrayList<String> stateIds = new ArrayList<String>();


    // Filter dialog for the load board: loads materials, truck types and states and validates the city fields.
    private class LoadBoardFilter extends Dialog {

        private LoadBoardFilter(@NonNull Context context) {
            super(context);
        }

        /**
         * Fetches the material list. Only on valid, authorised success does it go on to fetch
         * truck types, so truck types are never requested before materials load.
         */
        private void BindMaterialData() {

            String loginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            JsonObject jsonObject = requestResponseDataUtil.bindMaterial(loginId, lastLoginTime, false);

            // Asynchronous, so the callbacks run later and fill the lists and spinners after this
            // method returns.
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Materials, jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The body is read before the status check but is used only on 200.
                    JsonObject responseObj = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseobj = requestResponseDataUtil.decryptResponse(responseObj);
                            // IsValid false shows the server message and leaves the current lists
                            // and spinner as they were.
                            if (responseobj.getBoolean("IsValid")) {
                                // A valid but unauthorised response logs the user out, shows the
                                // message and closes every activity in the task with
                                // finishAffinity.
                                if (responseobj.getBoolean("IsAuthorisedUser")) {
                                    // Fresh lists replace the fields rather than being appended
                                    // to, so a retry or repeated call does not duplicate entries.
                                    materialNames = new ArrayList<>();
                                    materialIds = new ArrayList<>();
                                    JSONArray materials = new JSONArray(responseobj.getString("Result"));
                                    // Placeholder first, so real materials start at index 1. With
                                    // an empty Result array the spinner holds only "Select
                                    // Material".
                                    materialNames.add("Select Material");
                                    materialIds.add("0");
                                    for (int i = 0; i < materials.length(); i++) {
                                        JSONObject materialObject = materials.getJSONObject(i);
                                        materialNames.add(materialObject.getString("Name"));
                                        materialIds.add(materialObject.getString("Id"));
                                    }
                                    setMaterialSpinner();
                                    // Truck types are fetched only after materials are bound and
                                    // the connection check passes. Otherwise a blocking internet
                                    // dialog is shown and truck types are never fetched.
                                    if(Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                                    {
                                        BindTruckTypeData();
                                    }else
                                    {
                                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                                        TextView head = (TextView) dialog.findViewById(R.id.header);
                                        head.setText("Internet Error!");
                                        textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }
                                        });
                                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                } else {
                                    // Logout comes before the toast and finishAffinity, so the
                                    // session is cleared even though the screens then close.
                                    Config.logout(KrishiRathLoadBoardActivity.this);
                                    Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // For any non-200 status, the header shows the HTTP message and code, for
                        // example "Not Found - 404".
                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView head = (TextView) dialog.findViewById(R.id.header);
                        head.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry runs the whole material request again, which on success
                                // chains into truck types again.
                                BindMaterialData();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the whole task, not just this screen.
                                finishAffinity();
                            }
                        });
                        // Not cancellable, so the user must choose retry or exit.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network failure or an unparsable body gets the same retry/exit dialog as a
                    // non-200 status, but with a generic header.
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMaterialData();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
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
         * Same response handling as BindMaterialData, but on success it stops after filling the
         * truck type spinner.
         */
        private void BindTruckTypeData() {

            String loginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            JsonObject jsonObject = requestResponseDataUtil.bindTruckType(loginId, lastLoginTime);

            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject responseObj = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseobj = requestResponseDataUtil.decryptResponse(responseObj);
                            if (responseobj.getBoolean("IsValid")) {
                                if (responseobj.getBoolean("IsAuthorisedUser")) {

                                    // Replaced, not cleared, so repeated loads do not stack
                                    // entries. Index 0 is the "Select TruckType" placeholder with
                                    // id "0".
                                    truckTypeNames = new ArrayList<>();
                                    truckTypeIds = new ArrayList<>();
                                    JSONArray array = new JSONArray(responseobj.getString("Result"));
                                    truckTypeNames.add("Select TruckType");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        truckTypeNames.add(object.getString("Name"));
                                        truckTypeIds.add(object.getString("Id"));
                                    }
                                    setTruckTypeSpinner();
                                } else {
                                    Config.logout(KrishiRathLoadBoardActivity.this);
                                    Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(KrishiRathLoadBoardActivity.this, responseobj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView head = (TextView) dialog.findViewById(R.id.header);
                        head.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry repeats only the truck type request. Materials are not
                                // fetched again.
                                BindTruckTypeData();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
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
         * Fetches states behind a progress dialog that cannot be cancelled. Both callbacks dismiss
         * it first, so it never outlives the request.
         */
        private void BindStateData() {
            // A new progress dialog is created on every call, including retries, and overwrites
            // the field. The callbacks dismiss whichever one the field holds at that time.
            progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            // Sends no body, unlike materials and truck types, which send the login id and last
            // login time.
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.States).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Guarded so a dialog already gone is not dismissed twice.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject responseObj = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            // Unlike the other two loaders, this path checks neither IsValid nor
                            // IsAuthorisedUser. It reads the list straight from the "States" key.
                            JSONObject responseobj = requestResponseDataUtil.decryptResponse(responseObj);
                            stateNames = new ArrayList<>();
                            stateIds = new ArrayList<>();
                            JSONArray array = new JSONArray(responseobj.getString("States"));
                            // Placeholder at index 0 with id "0" keeps state positions aligned
                            // with their ids.
                            stateNames.add("Select State");
                            stateIds.add("0");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                stateNames.add(object.getString("Name"));
                                stateIds.add(object.getString("Id"));
                            }
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView head = (TextView) dialog.findViewById(R.id.header);
                        head.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry shows a fresh progress dialog through BindStateData.
                                BindStateData();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishAffinity();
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
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindStateData();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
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
         * Checks the city fields and, if they pass and the device is online, loads the board and
         * closes the filter dialog.
         */
        private void attemptLoadPost() {
            // Clears old errors first, so only the problems found in this pass are shown.
            fromCity.setError(null);
            destinationCity.setError(null);
            boolean cancel = false;
            View focusView = null;

            // An empty destination field is allowed and means no filter. Typed text is rejected
            // while selectedDistrictId is still 0.
            if (!TextUtils.isEmpty(destinationCity.getText().toString()) && selectedDistrictId == 0) {
                destinationCity.setError("Invalid city.");
                focusView = destinationCity;
                cancel = true;
            }

            // This check runs second, so when both fields are invalid the focus lands on fromCity.
            if (!TextUtils.isEmpty(fromCity.getText().toString()) && destinationCityId == 0) {
                fromCity.setError("Invalid city.");
                focusView = fromCity;
                cancel = true;
            }

            // When cancel is true, focusView is always set, because both flags are raised
            // together.
            if (cancel) {
                focusView.requestFocus();
            } else {
                // Without a connection, the board is not loaded and a blocking dialog is shown
                // instead.
                if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this))
                    BindKrishiRathLoadBoard();
                else {
                    Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
                    final TextView head = (TextView) dialog.findViewById(R.id.header);
                    head.setText("Internet Error!");
                    textView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
               // Runs whenever validation passes, whether or not the board load started, so the
               // filter closes even when the offline dialog is shown.
               dismiss();
            }
        }
    }
}
