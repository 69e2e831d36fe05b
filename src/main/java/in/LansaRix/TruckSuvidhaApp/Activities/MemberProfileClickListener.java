/*
 * Handles a tap on one notification row. Offline, it shows a blocking Internet Error dialog and
 * returns without changing any state. Online, it enqueues the tracking request and, without
 * waiting for the reply, lowers the unread count, updates the drawer badge and preferences, flags
 * the item read, restyles its card and asks the adapter to send the read status. The adapter,
 * position and holder are fixed when the listener is built.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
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

/**
 * A tap on a notification about a member: tracked (AddDirectoryTracking, TrackingFor 7), then
 * MemberProfileCallback opens the member's profile. The tap also marks the notification read.
 */
class MemberProfileClickListener implements View.OnClickListener {

    final ViewNotification.ManageNotificationAdapter adapter;
    /**
     * Index into adapter.items taken when the listener was built. Every lookup uses it, so it must
     * still point at the tapped row.
     */
    final int position;
    final ViewNotification.ManageNotificationAdapter.MyHolder holder;

    MemberProfileClickListener(ViewNotification.ManageNotificationAdapter adapter, int position, ViewNotification.ManageNotificationAdapter.MyHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Shows a non-cancellable spinner stored in the activity's progressDialog field, then sends
     * the request. Nothing here dismisses the spinner. Each retry builds a fresh spinner and
     * request.
     */
    final void NearByTransporterTracking() {
        adapter.activity.progressDialog = new ProgressDialog(adapter.activity);
        adapter.activity.progressDialog.setCancelable(false);
        adapter.activity.progressDialog.setMessage("Please Wait");
        adapter.activity.progressDialog.show();
        // The user's own login id fills both id slots, and the last login time serves as the
        // session value.
        String LoginId = Config.prefManager.getLoginId();
        String SessionId = Config.prefManager.getLastLoginTime();
        String LoginId1 = Config.prefManager.getLoginId();
        String Data = String.valueOf(adapter.items.get(position).LoginId);
        int OperationType = 7;
        JsonObject jsonObject = new RequestResponseDataUtil().addDirectoryTracking(LoginId, SessionId, LoginId1, Data, OperationType);

        // The call is asynchronous. MemberProfileCallback gets this listener so its retry buttons
        // can repeat the request for the same position.
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking ,jsonObject).enqueue(new MemberProfileCallback(this));
    }

    @Override
    public void onClick(View view) {
        boolean isConnected = Config.checkInternetConnectionAndInternetAccess(adapter.activity);
        if (isConnected) {
            NearByTransporterTracking();
        } else {
            // Cancel is hidden and back or outside touches are disabled, so OK, which rebuilds the
            // screen, is the only way out.
            Dialog dialog = new Dialog(adapter.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoText = dialog.findViewById(R.id.dialog_info);
            TextView headerText = dialog.findViewById(R.id.header);
            headerText.setText("Internet Error!");
            infoText.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new MemberProfileDialogListener(this, dialog));
            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // Returning here leaves the count, the item and the card untouched while offline.
            return;
        }
        // Decrease the unread badge count if this notification was still unread
        if (Integer.parseInt(adapter.activity.unreadCount) != 0 && !adapter.items.get(position).IsRead) {
            // Example: unread "3" becomes "2" and is saved to preferences. The zero guard stops it
            // at "0". An item already read leaves it unchanged. A non-numeric count makes parseInt
            // throw.
            adapter.activity.unreadCount = Integer.toString(Integer.parseInt(adapter.activity.unreadCount) - 1);
            Config.prefManager.setUnReadCount(adapter.activity.unreadCount);
            // The drawer badge is a static view that may not exist yet.
            if (NavigationDrawer.NotificationCountTxt != null) {
                NavigationDrawer.NotificationCountTxt.setText(adapter.activity.unreadCount);
            }
        }
        // Runs on every online tap, even without a decrement, so the badge follows the count:
        // exactly "0" hides it, and any other value shows it.
        if (NavigationDrawer.NotificationCountTxt != null) {
            if (adapter.activity.unreadCount.matches("0")) {
                NavigationDrawer.NotificationCountTxt.setVisibility(View.GONE);
            } else {
                NavigationDrawer.NotificationCountTxt.setVisibility(View.VISIBLE);
                NavigationDrawer.NotificationCountTxt.setText(adapter.activity.unreadCount);
            }
        }
        // Set after the count update, so a second tap on this row sees IsRead true and does not
        // lower the count again.
        adapter.items.get(position).IsRead = true;
        holder.cardLayout.setBackground(ContextCompat.getDrawable(adapter.activity, R.drawable.bg_card));
        if (isConnected) {
            // The row already looks read before the server answers.
            adapter.readNotificationMethod(adapter.items.get(position).Id);
        } else {
            Dialog readDialog = new Dialog(adapter.activity);
            readDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            readDialog.setContentView(R.layout.dialog_demo);
            TextView readInfoText = readDialog.findViewById(R.id.dialog_info);
            TextView readHeaderText = readDialog.findViewById(R.id.header);
            readHeaderText.setText("Internet Error!");
            readInfoText.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button readOkButton = readDialog.findViewById(R.id.dialog_ok);
            readOkButton.setOnClickListener(new MemberProfileReadDialogListener(this, readDialog));
            Button readCancelButton = readDialog.findViewById(R.id.dialog_cancel);
            readCancelButton.setVisibility(View.GONE);
            readDialog.setCanceledOnTouchOutside(false);
            readDialog.setCancelable(false);
            readDialog.show();
        }
    }
}
