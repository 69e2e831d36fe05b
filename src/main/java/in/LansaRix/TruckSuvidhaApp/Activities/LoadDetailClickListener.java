/*
 * Handles a tap on one notification row of the ViewNotification adapter. With internet access it
 * enqueues a tracking request for the row's LoginId. Without waiting for that reply, it then
 * lowers the shared unread count, switches the row's card to the bg_card background and asks the
 * adapter to mark the notification read. Without access it shows a dialog with only an OK button
 * and stops, leaving the count and read state as they were. The unread count is a string on the
 * adapter's activity, mirrored in PrefManager and on the drawer's badge.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import retrofit2.Call;

/**
 * A tap on a notification about a load post: tracked (AddDirectoryTracking, TrackingFor 12), then
 * LoadDetailCallback opens the load post. The tap also marks the notification read.
 */
class LoadDetailClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the activity (with its progressDialog and unreadCount fields) and the
     * items list that position indexes.
     */
    final ViewNotification.ManageNotificationAdapter adapter;
    final int position;
    /**
     * The row's view holder; only its cardLayout is touched here, to show the read background.
     */
    final ViewNotification.ManageNotificationAdapter.MyHolder holder;

    LoadDetailClickListener(ViewNotification.ManageNotificationAdapter adapter, int position, ViewNotification.ManageNotificationAdapter.MyHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Builds an AddDirectoryTracking request and enqueues it. The progress dialog goes into the
     * activity's progressDialog field, the same field notification callbacks such as
     * MemberProfileCallback dismiss. It cannot be cancelled, so the user waits for that reply.
     */
    final void NearByTransporterTracking() {
        adapter.activity.progressDialog = new ProgressDialog(adapter.activity);
        adapter.activity.progressDialog.setCancelable(false);
        adapter.activity.progressDialog.setMessage("Please Wait");
        adapter.activity.progressDialog.show();
        String LoginId = Config.prefManager.getLoginId();
        String SessionId = Config.prefManager.getLastLoginTime();
        // The same preference fills both login-id arguments of addDirectoryTracking.
        String LoginId1 = Config.prefManager.getLoginId();
        // The tracked value is the tapped notification's LoginId as a string, e.g. 57 becomes
        // "57".
        String Data = String.valueOf(adapter.items.get(position).LoginId);
        int OperationType = 12;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.addDirectoryTracking(LoginId, SessionId, LoginId1, Data, OperationType);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking ,jsonObject);
        // The call is asynchronous, so onClick goes on to update the read state before any reply
        // arrives.
        call.enqueue(new LoadDetailCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Connectivity is checked once per tap, and the offline branch returns, so none of the
        // read handling below runs without a connection.
        boolean isConnected = Config.checkInternetConnectionAndInternetAccess(adapter.activity);
        if (isConnected) {
            NearByTransporterTracking();
        } else {
            Dialog dialog = new Dialog(adapter.activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoText = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView headerText = (TextView) dialog.findViewById(R.id.header);
            headerText.setText("Internet Error!");
            infoText.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new LoadDetailDialogListener(this, dialog));
            Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        // Decrease the unread badge count if this notification was still unread
        if (Integer.parseInt(adapter.activity.unreadCount) != 0 && !adapter.items.get(position).IsRead) {
            // Example: unreadCount "3" on an unread item becomes "2", is saved to PrefManager and
            // shown on the badge. An already-read item, or a count of "0", leaves it unchanged, so
            // this never drives the count below zero.
            adapter.activity.unreadCount = Integer.toString(Integer.parseInt(adapter.activity.unreadCount) - 1);
            Config.prefManager.setUnReadCount(adapter.activity.unreadCount);
            if (NavigationDrawer.NotificationCountTxt != null) {
                NavigationDrawer.NotificationCountTxt.setText(adapter.activity.unreadCount);
            }
        }
        // The badge is synced on every tap: hidden when the count is exactly the string "0",
        // otherwise shown with the count, so "1" going to "0" hides it.
        if (NavigationDrawer.NotificationCountTxt != null) {
            if (adapter.activity.unreadCount.matches("0")) {
                NavigationDrawer.NotificationCountTxt.setVisibility(View.GONE);
            } else {
                NavigationDrawer.NotificationCountTxt.setVisibility(View.VISIBLE);
                NavigationDrawer.NotificationCountTxt.setText(adapter.activity.unreadCount);
            }
        }
        // Setting IsRead on the list item makes the unread test above false on a later tap of the
        // same row, so the count drops only once per notification.
        adapter.items.get(position).IsRead = true;
        holder.cardLayout.setBackground(ContextCompat.getDrawable(adapter.activity, R.drawable.bg_card));
        if (isConnected) {
            // Passes the notification's Id, not its LoginId, to the adapter's
            // readNotificationMethod.
            adapter.readNotificationMethod(adapter.items.get(position).Id);
        } else {
            Dialog readDialog = new Dialog(adapter.activity);
            readDialog.requestWindowFeature(1);
            readDialog.setContentView(R.layout.dialog_demo);
            TextView readInfoText = (TextView) readDialog.findViewById(R.id.dialog_info);
            TextView readHeaderText = (TextView) readDialog.findViewById(R.id.header);
            readHeaderText.setText("Internet Error!");
            readInfoText.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button readOkButton = (Button) readDialog.findViewById(R.id.dialog_ok);
            readOkButton.setOnClickListener(new LoadDetailReadDialogListener(this, readDialog));
            Button readCancelButton = (Button) readDialog.findViewById(R.id.dialog_cancel);
            readCancelButton.setVisibility(View.GONE);
            readDialog.setCanceledOnTouchOutside(false);
            readDialog.setCancelable(false);
            readDialog.show();
        }
    }
}
