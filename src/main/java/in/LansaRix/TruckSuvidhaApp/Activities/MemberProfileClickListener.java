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

class MemberProfileClickListener implements View.OnClickListener {

    final ViewNotification.ManageNotificationAdapter this$1;
    final int position;
    final ViewNotification.ManageNotificationAdapter.MyHolder holder;

    MemberProfileClickListener(ViewNotification.ManageNotificationAdapter adapter, int position, ViewNotification.ManageNotificationAdapter.MyHolder holder) {
        this.this$1 = adapter;
        this.position = position;
        this.holder = holder;
    }

    final void NearByTransporterTracking() {
        this$1.activity.progressDialog = new ProgressDialog(this$1.activity);
        this$1.activity.progressDialog.setCancelable(false);
        this$1.activity.progressDialog.setMessage("Please Wait");
        this$1.activity.progressDialog.show();
        String LoginId = Config.prefManager.getLoginId();
        String SessionId = Config.prefManager.getLastLoginTime();
        String LoginId1 = Config.prefManager.getLoginId();
        String Data = String.valueOf(this$1.items.get(position).LoginId);
        int OperationType = 7;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.addDirectoryTracking(LoginId, SessionId, LoginId1, Data, OperationType);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking ,jsonObject);
        call.enqueue(new MemberProfileCallback(this));
    }

    @Override
    public void onClick(View view) {
        boolean isConnected = Config.checkInternetConnectionAndInternetAccess(this$1.activity);
        if (isConnected) {
            NearByTransporterTracking();
        } else {
            Dialog dialog = new Dialog(this$1.activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoText = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView headerText = (TextView) dialog.findViewById(R.id.header);
            headerText.setText("Internet Error!");
            infoText.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new MemberProfileDialogListener(this, dialog));
            Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setVisibility(8);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        // Decrease the unread badge count if this notification was still unread
        if (Integer.parseInt(this$1.activity.unreadCount) != 0 && !this$1.items.get(position).IsRead) {
            this$1.activity.unreadCount = Integer.toString(Integer.parseInt(this$1.activity.unreadCount) - 1);
            Config.prefManager.setUnReadCount(this$1.activity.unreadCount);
            if (NavigationDrawer.NotificationCountTxt != null) {
                NavigationDrawer.NotificationCountTxt.setText(this$1.activity.unreadCount);
            }
        }
        if (NavigationDrawer.NotificationCountTxt != null) {
            if (this$1.activity.unreadCount.matches("0")) {
                NavigationDrawer.NotificationCountTxt.setVisibility(8);
            } else {
                NavigationDrawer.NotificationCountTxt.setVisibility(0);
                NavigationDrawer.NotificationCountTxt.setText(this$1.activity.unreadCount);
            }
        }
        this$1.items.get(position).IsRead = true;
        holder.cardLayout.setBackground(ContextCompat.getDrawable(this$1.activity, R.drawable.bg_card));
        if (isConnected) {
            this$1.readNotificationMethod(this$1.items.get(position).Id);
        } else {
            Dialog readDialog = new Dialog(this$1.activity);
            readDialog.requestWindowFeature(1);
            readDialog.setContentView(R.layout.dialog_demo);
            TextView readInfoText = (TextView) readDialog.findViewById(R.id.dialog_info);
            TextView readHeaderText = (TextView) readDialog.findViewById(R.id.header);
            readHeaderText.setText("Internet Error!");
            readInfoText.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button readOkButton = (Button) readDialog.findViewById(R.id.dialog_ok);
            readOkButton.setOnClickListener(new MemberProfileReadDialogListener(this, readDialog));
            Button readCancelButton = (Button) readDialog.findViewById(R.id.dialog_cancel);
            readCancelButton.setVisibility(8);
            readDialog.setCanceledOnTouchOutside(false);
            readDialog.setCancelable(false);
            readDialog.show();
        }
    }
}
