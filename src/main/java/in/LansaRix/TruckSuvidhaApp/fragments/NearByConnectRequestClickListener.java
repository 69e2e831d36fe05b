/*
 * Starts a connection request for one row of the nearby directory list when its button is clicked.
 * onClick checks connectivity first. With access it calls SendConnectionRequestMethod; otherwise
 * it shows a dialog whose only button retries through NearByConnectRequestInternetRetryListener.
 * The callback's retry listeners also rerun the send method, so it rebuilds the progress dialog
 * and the request body on every call.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import retrofit2.Call;

    class NearByConnectRequestClickListener implements View.OnClickListener {
        final NearByCustomerFragment.DirectoryAdapter adapter;
        final int position;
        /**
         * Captured per row; the callback uses position to update adapter.items and holder to hide
         * the row's button.
         */
        final NearByCustomerFragment.DirectoryAdapter.MyHolder holder;

        NearByConnectRequestClickListener(NearByCustomerFragment.DirectoryAdapter adapter, int position, NearByCustomerFragment.DirectoryAdapter.MyHolder myHolder) {
            this.adapter=adapter;
            this.position=position;
            this.holder=myHolder;
        }

        final void SendConnectionRequestMethod() {
            // A new progress dialog replaces the fragment's field on each call;
            // NearByConnectRequestCallback dismisses whatever this field holds when the reply or
            // failure arrives.
            adapter.fragment.progressDialog = new ProgressDialog(adapter.fragment.activity);
            adapter.fragment.progressDialog.setCancelable(false);
            adapter.fragment.progressDialog.setMessage("Please Wait");
            adapter.fragment.progressDialog.show();
            String AuthKey = Config.prefManager.getLoginId();
            String AuthCode = Config.prefManager.getLastLoginTime();
            String LoginId = Config.prefManager.getLoginId();
            // The receiver is the LoginId of the item at the captured position, turned into a
            // string for the request body.
            String receiverId=String.valueOf(adapter.items.get(position).LoginId);
            JsonObject body = new RequestResponseDataUtil().sendConnectionRequest(AuthKey, AuthCode, LoginId,receiverId);
            CallApiInterface api = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = api.SendRequestJsonWithBody(ConfigForAPIURL.SendConnectionRequest, body);
            // Asynchronous; the result arrives in NearByConnectRequestCallback, which keeps this
            // listener to reach the adapter and the row.
            call.enqueue(new NearByConnectRequestCallback(this));
        }

        @Override
        public void onClick(View v) {
            if (Config.checkInternetConnectionAndInternetAccess(adapter.fragment.activity)) {
                SendConnectionRequestMethod();

            } else {
                final Dialog dialog = new Dialog(adapter.fragment.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);
                dialogHeader.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button can = dialog.findViewById(R.id.dialog_ok);

                // Sending Connect Request
                can.setOnClickListener(new NearByConnectRequestInternetRetryListener(this, dialog));
                Button ok = dialog.findViewById(R.id.dialog_cancel);
                // Only the retry button stays visible, so the dialog can be left only by retrying.
                // Retrying dismisses it and sends again without rechecking connectivity.
                ok.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }

        }
    }
