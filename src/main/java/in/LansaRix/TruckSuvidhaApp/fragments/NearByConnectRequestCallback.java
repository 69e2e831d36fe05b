/*
 * Handles the server's reply to a connection request sent from a row of the nearby directory list.
 * NearByConnectRequestClickListener builds the request and enqueues this callback. The callback
 * keeps that listener to reach the adapter, the row position and holder, and the fragment's
 * activity and progress dialog. A 200 reply is decrypted and checked through nested flags. Any
 * other status, or a failed call, opens a non-cancelable error dialog whose buttons either rerun
 * the listener's send method or close the app's task through finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    class NearByConnectRequestCallback implements Callback<JsonObject> {
        /**
         * Source of all state used here; the position and holder are the ones captured for the row
         * whose button was clicked.
         */
        final NearByConnectRequestClickListener listener;

        NearByConnectRequestCallback(NearByConnectRequestClickListener listener) {
            this.listener=listener;
        }
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            // SendConnectionRequestMethod showed this dialog; dismissing it before parsing closes
            // it on every path below, including a JSONException.
            if (listener.adapter.fragment.progressDialog.isShowing()) listener.adapter.fragment.progressDialog.dismiss();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                try {
                    // Flags are checked outermost first: IsValid, then IsAuthorisedOwner, then
                    // IsAuthorisedUser, then IsSaved, and each branch toasts the server's Message.
                    // For example, IsValid, IsAuthorisedOwner and IsAuthorisedUser true with
                    // IsSaved false shows a short toast and leaves the row unchanged.
                    JSONObject mainJsonObject = new RequestResponseDataUtil().decryptResponse(response.body());
                    if (mainJsonObject.getBoolean("IsValid")) {
                        if (mainJsonObject.getBoolean("IsAuthorisedOwner")) {
                            //if IsAuthorisedOwner true then
                            if (mainJsonObject.getBoolean("IsAuthorisedUser")) {
                                // If IsAuthorised  true then
                                if (mainJsonObject.getBoolean("IsSaved")) {
                                    Toast.makeText(listener.adapter.fragment.activity, mainJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    // Only a saved request updates the row: the item at the
                                    // captured position is marked as not a sender and the row's
                                    // button is hidden.
                                    listener.adapter.items.get(listener.position).IsSender = false;
                                    listener.holder.prefTransporterButton.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(listener.adapter.fragment.activity, mainJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // If IsAuthorised false then
                                Toast.makeText(listener.adapter.fragment.activity, mainJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            //if IsAuthorisedOwner false then
                            Config.logout(listener.adapter.fragment.activity);
                            // Logout runs first, then the toast, then finishAffinity closes this
                            // activity and those below it in the task.
                            Toast.makeText(listener.adapter.fragment.activity, mainJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            listener.adapter.fragment.activity.finishAffinity();
                        }
                    } else {
                        // if IsValid false then
                        Toast.makeText(listener.adapter.fragment.activity, mainJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key ends here; it is only logged, so the user sees no
                    // message and the progress dialog is already gone.
                    e.printStackTrace();
                }
            } else {
                // Showing Error Message
                final Dialog dialog1 = new Dialog(listener.adapter.fragment.activity);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = dialog1.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog1.findViewById(R.id.header);
                // The header joins the HTTP reason and status, e.g. Not Found - 404.
                dialogHeader.setText(response.message() + " - " + response.code());
                dialogInfo.setText(listener.adapter.fragment.getString(R.string.error_msg));
                Button can = dialog1.findViewById(R.id.dialog_ok);
                // Sending Connect Request
                can.setOnClickListener(new NearByConnectRequestErrorRetryListener(this, dialog1));
                Button ok = dialog1.findViewById(R.id.dialog_cancel);
                ok.setOnClickListener(new NearByConnectRequestErrorExitListener(this));
                dialog1.setCanceledOnTouchOutside(false);
                // Neither back press nor an outside touch closes it, so the user must choose retry
                // or exit.
                dialog1.setCancelable(false);
                dialog1.show();

            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // There is no HTTP status when the call itself fails, so the header uses the generic
            // error string instead.
            if (listener.adapter.fragment.progressDialog.isShowing()) listener.adapter.fragment.progressDialog.dismiss();

            final Dialog dialog1 = new Dialog(listener.adapter.fragment.activity);

            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = dialog1.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog1.findViewById(R.id.header);
            dialogHeader.setText(listener.adapter.fragment.getString(R.string.error));
            dialogInfo.setText(listener.adapter.fragment.getString(R.string.error_msg));
            Button can = dialog1.findViewById(R.id.dialog_ok);
            // Sending Connect Request
            can.setOnClickListener(new NearByConnectRequestFailureRetryListener(this, dialog1));
            Button ok = dialog1.findViewById(R.id.dialog_cancel);
            ok.setOnClickListener(new NearByConnectRequestFailureExitListener(this));
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setCancelable(false);
            dialog1.show();
        }
    }
