/*
 * Handles a tap on one truck row of the manage-truck list. onClick refuses member role 4 and
 * checks connectivity, and truckByTruckIdMethod then shows a blocking progress dialog and sends
 * the row's truck id, login id and last login time to the TruckByTruckId endpoint. A valid,
 * authorised reply's Dict fills a PostRegisterTruckPopup that is stored on the adapter and shown
 * at full width. Failed calls and non-200 replies show a dialog offering a retry of the same
 * request or closing the app; an unauthorised reply logs out and ends the activity stack.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TruckItemClickListener implements View.OnClickListener {
    /**
     * Supplies the item list and the popup slot, and through manageTruck the activity, strings and
     * shared progress dialog.
     */
    final ManageTruck.ManageTruckAdapter adapter;
    /**
     * Captured when the listener is created and read both when the request is built and again in
     * the reply, so the list must still hold the same truck at this index when the reply arrives.
     */
    final int position;

    TruckItemClickListener(ManageTruck.ManageTruckAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Each call, retries included, creates a new ProgressDialog and stores it in the fragment's
     * shared field, replacing the earlier reference; the callbacks dismiss whatever that field
     * holds when they run.
     */
    final void truckByTruckIdMethod() {
        adapter.manageTruck.progressDialog = new ProgressDialog(adapter.manageTruck.activity);
        // Not cancellable, so the user cannot back out while the call is in flight; only the
        // callbacks below dismiss it.
        adapter.manageTruck.progressDialog.setCancelable(false);
        adapter.manageTruck.progressDialog.setMessage("Please Wait");
        adapter.manageTruck.progressDialog.show();

        String memberId = Config.prefManager.getLoginId();
        String lastlogintime = Config.prefManager.getLastLoginTime();
        String truckId = adapter.items.get(position).TruckId;

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The request body is built from these three values by truckByTruckId.
        JsonObject jsonObject = requestResponseDataUtil.truckByTruckId(memberId, lastlogintime, truckId);
        CallApiInterface apiInterface;
        apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckByTruckId, jsonObject);

        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, so the dialogs and toasts below can touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The isShowing check skips dismissing a dialog that is already closed.
                if (adapter.manageTruck.progressDialog.isShowing()) {
                    adapter.manageTruck.progressDialog.dismiss();
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();
                // Only status 200 is parsed; any other code shows the retry dialog with the HTTP
                // message and code.
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(jsonObject1);
                        // A missing IsValid or IsAuthorisedUser key throws JSONException, which is
                        // only printed, so the user sees nothing beyond the dismissed progress
                        // dialog.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {


                                // Dict is a JSON object sent as a string and parsed a second time;
                                // every key read below must be present, or getString throws and no
                                // popup appears.
                                String truckNotificationDataString = jsonObject.getString("Dict");
                                JSONObject truckNotificationData = new JSONObject(truckNotificationDataString);

                                // Vehicle number and truck id come from the tapped row and the
                                // other eight values from Dict; the new popup replaces any earlier
                                // one held by the adapter.
                                adapter.popup = adapter.manageTruck.new PostRegisterTruckPopup(adapter.manageTruck.activity,
                                        adapter.items.get(position).VehicleNo,
                                        truckNotificationData.getString("ContactName"),
                                        truckNotificationData.getString("ContactNumber"),
                                        truckNotificationData.getString("FromCity"),
                                        truckNotificationData.getString("FromCityId"),
                                        truckNotificationData.getString("DestinationNames"),
                                        truckNotificationData.getString("ToCityId"),
                                        truckNotificationData.getString("WeightId"),
                                        truckNotificationData.getString("TruckTypeId"),
                                        adapter.items.get(position).TruckId);
                                adapter.popup.setTitle("Forgot Password");
                                adapter.popup.show();

                                // Copying the window's current attributes first keeps its other
                                // settings, so only the width changes to the full screen width and
                                // the height wraps the content.
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = adapter.popup.getWindow();
                                layoutParams.copyFrom(window.getAttributes());
                                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);

                            } else {
                                // The logout happens first, then the toast, and finishAffinity
                                // closes this activity and those below it in the task.
                                Config.logout(adapter.manageTruck.activity);
                                Toast.makeText(adapter.manageTruck.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                adapter.manageTruck.activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(adapter.manageTruck.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retrying from here calls truckByTruckIdMethod again, which reads the row at
                    // position afresh and opens a new progress dialog.
                    final Dialog dialog = new Dialog(adapter.manageTruck.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView info = dialog.findViewById(R.id.dialog_info);
                    TextView mError = dialog.findViewById(R.id.header);
                    mError.setText(response.message() + " - " + response.code());
                    info.setText(adapter.manageTruck.getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    // retry the request, then close the dialog
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            truckByTruckIdMethod();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancle = dialog.findViewById(R.id.dialog_cancel);
                    // close the app
                    dialogCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.manageTruck.activity.finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The progress dialog is dismissed on failure too, so it never stays over the
                // error dialog.
                if (adapter.manageTruck.progressDialog.isShowing()) {
                    adapter.manageTruck.progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(adapter.manageTruck.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView Header = dialog.findViewById(R.id.header);
                Header.setText(adapter.manageTruck.getString(R.string.error));
                info.setText(adapter.manageTruck.getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                // retry the request, then close the dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        truckByTruckIdMethod();
                        dialog.dismiss();
                    }
                });
                Button dialogCancle = dialog.findViewById(R.id.dialog_cancel);
                // close the app
                dialogCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.manageTruck.activity.finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Role id 4 gets the not-authorised toast and no request is sent; any other role goes on
        // to the connectivity check.
        if (Config.prefManager.getMemberRoleId() != 4) {
            // Checking connectivity first avoids starting a request that would only fail into the
            // retry dialog.
            if (Config.checkInternetConnectionAndInternetAccess(adapter.manageTruck.activity)) {
                truckByTruckIdMethod();
            } else {
                final Dialog dialog = new Dialog(adapter.manageTruck.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info = dialog.findViewById(R.id.dialog_info);
                TextView Header = dialog.findViewById(R.id.header);
                Header.setText("Internet Error!");
                info.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                // close the dialog and reload the truck list
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        adapter.manageTruck.manageTruckData();
                    }
                });
                Button dialogCancle = dialog.findViewById(R.id.dialog_cancel);
                // With Cancel hidden, OK is the only way out, and it reloads the whole list
                // through manageTruckData rather than retrying this truck.
                dialogCancle.setVisibility(View.GONE);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            Toast.makeText(adapter.manageTruck.activity, adapter.manageTruck.getString(R.string.you_are_not_autorised), Toast.LENGTH_SHORT).show();
        }
    }
}
