package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.LoginActivity;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TruckBoardActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Zero means no destination city has been picked. attemptLoadPost relies on this when the
     * destination text is not empty.
     */
    int destinationCityId = 0;
    MaterialAutoCompleteTextView sourceCity;
    MaterialAutoCompleteTextView destinationCity;
    ProgressDialog progressDialog;
    /**
     * These spinners and ids are static, so they are shared by every instance and outlive an
     * activity being recreated. The saved ids are reapplied whenever the spinners are refilled.
     */
    static Spinner stateSpinner, citySpinner, districtSpinner;
    public static int StateId, DistrictId, SourceCityId;
    ProgressBar progressBar;
    TextView emptyText;

    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>(),
            truckTypeIds = new ArrayList<>(),
            sourceCityNames = new ArrayList<>(),
            stateIds = new ArrayList<>(),
            districtNames = new ArrayList<>(),
            districtIds = new ArrayList<>(),
            cityNames = new ArrayList<>(),
            cityCodes = new ArrayList<>();

    // Filter dialog: loads states, districts and truck types from the server and fills the spinners.
    private class LoadBoardFilter extends Dialog {

        private void BindDistrictData() {
            // A single progressDialog field is shared by the state and district loads. Each call
            // replaces the reference, so a later load's dialog is the one the callbacks dismiss.
            // It cannot be cancelled, which blocks input until a callback runs.
            progressDialog = new ProgressDialog(TruckBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            JsonObject postData;
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // The request is built from the static StateId, so StateId must be set to the chosen
            // state before this load starts.
            postData = requestResponseDataUtil.getDistrict(StateId);

            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> postDistrict = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, postData);
            postDistrict.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress dialog is dismissed first on every path, including error paths,
                    // so it never stays up behind the error dialog.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject jsonObj = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
                            JSONObject DecryptedObject = requestResponseDataUtil1.decryptResponse(jsonObj);

                            // When IsValid is false, only the server's Message is shown and the
                            // district spinner keeps its previous items.
                            if (DecryptedObject.getBoolean("IsValid")) {

                                // New lists replace the old ones rather than being cleared, so a
                                // reload never appends duplicates. Any adapter built earlier still
                                // points at the previous lists until setDistrictSpinner installs a
                                // new one.
                                districtNames = new ArrayList<>();
                                districtIds = new ArrayList<>();
                                JSONArray jsonarray = new JSONArray(DecryptedObject.getString("Districts"));
                                // Index 0 is always the placeholder with id "0", added in pairs
                                // with the names. districtNames.get(i) and districtIds.get(i) must
                                // stay aligned, because the spinner position is used as an index
                                // into the ids.
                                districtNames.add("Select District");
                                districtIds.add("0");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                                    districtNames.add(jsonObject.getString("Name"));
                                    districtIds.add(jsonObject.getString("Id"));
                                }

                                setDistrictSpinner();

                            } else
                                Toast.makeText(TruckBoardActivity.this, DecryptedObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A parse error is only printed. The progress dialog is already gone
                            // and the spinners keep whatever they showed before, so the user gets
                            // no message.
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = (TextView) dialog.findViewById(R.DialogViewIds.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.DialogViewIds.header);
                        header.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        Button ok = (Button) dialog.findViewById(R.DialogViewIds.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry re-runs the whole load, which creates and shows a fresh
                                // progress dialog before this dialog is dismissed.
                                BindDistrictData();
                                dialog.dismiss();
                            }
                        });

                        Button cancel = (Button) dialog.findViewById(R.DialogViewIds.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes this activity and all activities below it in the
                                // task, so declining a retry leaves the app's stack.
                                finishAffinity();
                            }
                        });
                        // The error dialog cannot be closed by tapping outside or pressing back,
                        // so the user must choose either retry or exit.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialog.findViewById(R.DialogViewIds.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.DialogViewIds.header);
                    header.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.DialogViewIds.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindDistrictData();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = (Button) dialog.findViewById(R.DialogViewIds.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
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

        private void BindStateData() {

            progressDialog = new ProgressDialog(TruckBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> postStates = callApiInterface.SendRequestJsonWithoutBody(ConfigForAPIURL.States);
            postStates.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject jsonObj = response.body();
                    int statusCode = response.code();
                    // Only 200 counts as success. Any other code, including other 2xx codes, opens
                    // the retry dialog with the HTTP message and code in the header, such as "Not
                    // Found - 404".
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
                            // Unlike the district and truck type loads, no IsValid flag is read
                            // here. The "States" array is parsed straight away, and a missing key
                            // lands in the JSONException catch.
                            JSONObject DecryptedObject = requestResponseDataUtil1.decryptResponse(jsonObj);
                            sourceCityNames = new ArrayList<>();
                            stateIds = new ArrayList<>();
                            JSONArray jsonarray = new JSONArray(DecryptedObject.getString("States"));
                            // The states go into sourceCityNames with "Select" as the placeholder
                            // at index 0, paired with id "0" in stateIds.
                            sourceCityNames.add("Select");
                            stateIds.add("0");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                sourceCityNames.add(jsonObject.getString("Name"));
                                stateIds.add(jsonObject.getString("Id"));
                            }
                            setStateSpinner();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = (TextView) dialog.findViewById(R.DialogViewIds.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.DialogViewIds.header);
                        header.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        Button ok = (Button) dialog.findViewById(R.DialogViewIds.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindStateData();
                                dialog.dismiss();
                            }
                        });

                        Button cancel = (Button) dialog.findViewById(R.DialogViewIds.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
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
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialog.findViewById(R.DialogViewIds.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.DialogViewIds.header);
                    header.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.DialogViewIds.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindStateData();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = (Button) dialog.findViewById(R.DialogViewIds.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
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

        private void setStateSpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(TruckBoardActivity.this, R.layout.custom_spinner, sourceCityNames);
            stateSpinner.setAdapter(aa);
            // Selection is found by the string form of the saved id, so stateIds must hold the
            // server "Id" values exactly as text. For example, StateId 7 matches "7" but not "07".
            // Zero means nothing chosen, so the placeholder stays selected.
            if (StateId != 0)
                stateSpinner.setSelection(stateIds.indexOf(String.valueOf(StateId)));
        }

        private void setDistrictSpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(TruckBoardActivity.this, R.layout.custom_spinner, districtNames);
            districtSpinner.setAdapter(aa);
            // Same rule as the state spinner: DistrictId is matched as text against districtIds,
            // and zero leaves "Select District" selected.
            if (DistrictId != 0)
                districtSpinner.setSelection(districtIds.indexOf(String.valueOf(DistrictId)));
        }

        private void setCitySpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(TruckBoardActivity.this, R.layout.custom_spinner, cityNames);
            citySpinner.setAdapter(aa);
            // The city selection is looked up in cityCodes, not cityIds, so SourceCityId must
            // match an entry of cityCodes as text.
            if (SourceCityId != 0)
                citySpinner.setSelection(cityCodes.indexOf(String.valueOf(SourceCityId)));
        }

        /**
         * This load shows no progress dialog, so its callbacks never touch progressDialog.
         */
        private void BindTruckTypeData() {
            JsonObject jsonObject;
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            jsonObject = requestResponseDataUtil.bindTruckType(null, null);

            CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call2 = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckTypes, jsonObject);
            call2.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject jsonObj = response.body();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil1 = new RequestResponseDataUtil();
                            JSONObject DecryptedObject = requestResponseDataUtil1.decryptResponse(jsonObj);
                            if (DecryptedObject.getBoolean("IsValid")) {
                                // Only a valid response is checked for authorisation. An
                                // unauthorised user is logged out before the message is shown, and
                                // then every activity in the task is closed.
                                if (DecryptedObject.getBoolean("IsAuthorisedUser")) {
                                    truckTypeNames = new ArrayList<>();
                                    truckTypeIds = new ArrayList<>();
                                    // Truck types come from "Result", not from a key named after
                                    // the list as states and districts do.
                                    JSONArray jsonarray = new JSONArray(DecryptedObject.getString("Result"));
                                    // Placeholder id "0" at index 0 keeps truckTypeNames and
                                    // truckTypeIds aligned by position.
                                    truckTypeNames.add("Select Truck Type");
                                    truckTypeIds.add("0");
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                        truckTypeNames.add(jsonObject.getString("Name"));
                                        truckTypeIds.add(jsonObject.getString("Id"));
                                    }

                                    setTruckTypeSpinner();
                                } else {
                                    Config.logout(TruckBoardActivity.this);
                                    Toast.makeText(TruckBoardActivity.this, DecryptedObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else
                                Toast.makeText(TruckBoardActivity.this, DecryptedObject.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView textView = (TextView) dialog.findViewById(R.DialogViewIds.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.DialogViewIds.header);
                        header.setText(response.message() + " - " + response.code());
                        textView.setText(getString(R.string.error_msg));
                        Button ok = (Button) dialog.findViewById(R.DialogViewIds.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindTruckTypeData();
                                dialog.dismiss();
                            }
                        });

                        Button cancel = (Button) dialog.findViewById(R.DialogViewIds.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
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
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialog.findViewById(R.DialogViewIds.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.DialogViewIds.header);
                    header.setText(getString(R.string.error));
                    textView.setText(getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.DialogViewIds.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindTruckTypeData();
                            dialog.dismiss();
                        }
                    });

                    Button cancel = (Button) dialog.findViewById(R.DialogViewIds.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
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
         * Validates the typed cities before posting. An empty field is allowed. Text with no
         * chosen id (id 0) is rejected.
         */
        private void attemptLoadPost() {
            sourceCity.setError(null);
            destinationCity.setError(null);

            boolean cancel = false;
            View focusView = null;

            // Destination is checked before source. When both are invalid, focus ends on the
            // source field because it is assigned last.
            if (!TextUtils.isEmpty(destinationCity.getText().toString()) && destinationCityId == 0) {
                destinationCity.setError(getString(R.string.invalid_city));
                focusView = destinationCity;
                cancel = true;
            }
            if (!TextUtils.isEmpty(sourceCity.getText().toString()) && SourceCityId == 0) {
                sourceCity.setError(getString(R.string.invalid_city));
                focusView = sourceCity;
                cancel = true;
            }

            if (cancel) {
                // focusView is always set whenever cancel is true, since both flags are assigned
                // together.
                focusView.requestFocus();
            } else {
                // A logged-in user passes validation without any further action in this method.
                // Only a logged-out user is sent toward the login dialog.
                if (!Config.prefManager.getHasLoginTrue()) {
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_login);
                    TextView textView = (TextView) dialog.findViewById(R.DialogViewIds.dialog_info);
                    Button ok = (Button) dialog.findViewById(R.DialogViewIds.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The login screen is started before finishAffinity, so it becomes the
                            // only activity left once this task's activities close.
                            startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                            finishAffinity();
                            dialog.dismiss();
                        }
                    });
                    // Only outside taps are blocked here. setCancelable is not called, so back
                    // still closes the login dialog, unlike the error dialogs.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }
    }
}
