/*
 * Handles a tap on a load-board row by choosing which server requests to make for that row's
 * posting. When the row's LoginID matches loginIdToMatch, only a user-details check runs.
 * Otherwise a tracking record is saved and the user-details check is started after it.
 * Connectivity is checked before each request, and when the device is offline a dialog that can
 * only be closed through its OK button is shown instead, with a separate OK listener class for
 * each of the three cases. All UI goes through adapter.loadBoard, whose activity hosts the dialogs
 * and whose progressDialog field verifiedLoginMethod replaces.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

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

class LoadCardClickListener implements View.OnClickListener {
    final LoadBoard.LoadBoardAdapter adapter;
    /**
     * Fixed when the listener is built, and the row is looked up by this index in adapter.items on
     * each use, so a list that has since shrunk makes the lookup throw.
     */
    final int position;
    /**
     * Used as a regular expression against the row's LoginID, so characters such as a dot or a
     * plus change what counts as a match.
     */
    final String loginIdToMatch;

    LoadCardClickListener(LoadBoard.LoadBoardAdapter adapter, int position, String loginIdToMatch) {
        this.adapter = adapter;
        this.position = position;
        this.loginIdToMatch=loginIdToMatch;
    }

    /**
     * Saves a tracking record for this row's posting, using the stored login ID and last login
     * time. The reply goes to LoadCardTrackingCallback, whose OK button calls this method
     * again.
     */
    final void saveLoadPostTrackingMethod(){
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // String.valueOf gives the posting ID as text whatever its field type; the row is read
        // fresh on each call, so a repeat call sends whatever row is now at this index.
        String postingId= String.valueOf(adapter.items.get(position).PostingId);
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonSaveLoadPostTrackingObject = requestResponseDataUtil.saveLoadPostTracking(loginId, lastLoginTime, postingId, null, 3);
        ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostTracking, jsonSaveLoadPostTrackingObject)
                .enqueue(new LoadCardTrackingCallback(this));
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then asks for the user's basic details.
     * The dialog is stored on loadBoard, replacing any earlier one, and the reply goes to
     * LoadCardVerifyCallback.
     */
    final void verifiedLoginMethod() {

        adapter.loadBoard.progressDialog = new ProgressDialog(adapter.loadBoard.activity);
        adapter.loadBoard.progressDialog.setCancelable(false);
        adapter.loadBoard.progressDialog.setMessage("Please Wait");
        adapter.loadBoard.progressDialog.show();
        String loginID = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // The requester ID comes from shared configuration, not from the row.
        String requestById = ConfigForAPIURL.requestById;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        JsonObject jsonstatusUpdateValues = requestResponseDataUtil.userBasicDetails(loginID, lastLoginTime, requestById);
        ApiClient.getApiClient()
                .create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.UserBasicDetails, jsonstatusUpdateValues)
                .enqueue(new LoadCardVerifyCallback(this));
    }

    @Override
    public void onClick(View view) {
        // matches treats loginIdToMatch as a regular expression that must match the whole
        // LoginID, not as plain text. A null LoginID throws. On a match, only the login check runs
        // and no tracking is saved.
        if (adapter.items.get(position).LoginID.matches(loginIdToMatch)) {
            // Only the login check applies on this branch; when offline, the dialog below is shown
            // in its place and nothing is sent.
            if (Config.checkInternetConnectionAndInternetAccess(adapter.loadBoard.activity)) {
                verifiedLoginMethod();
            } else {
                final Dialog dialog = new Dialog(adapter.loadBoard.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info_tv = dialog.findViewById(R.id.header);
                dialog_info_tv.setText("Internet Error!");
                dialog_info_tv = dialog.findViewById(R.id.dialog_info);
                dialog_info_tv.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                // The OK listener receives both this click listener and the dialog it belongs to.
                dialogButton.setOnClickListener(new OwnLoadVerifyOfflineOkListener(this,dialog));
                Button dialogButtonClose = dialog.findViewById(R.id.dialog_cancel);
                // With the cancel button hidden and outside touches and Back disabled, OK is the
                // only way out of this dialog.
                dialogButtonClose.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            // Tracking is attempted first, but its reply only arrives later through
            // LoadCardTrackingCallback, so the login check below starts without waiting for it.
            if (Config.checkInternetConnectionAndInternetAccess(adapter.loadBoard.activity)) {
                saveLoadPostTrackingMethod();
            } else {
                final Dialog dialog = new Dialog(adapter.loadBoard.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info_tv = dialog.findViewById(R.id.header);
                dialog_info_tv.setText("Internet Error!");
                dialog_info_tv = dialog.findViewById(R.id.dialog_info);
                dialog_info_tv.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new LoadCardTrackingOfflineOkListener(this,dialog));
                Button dialogButtonClose = dialog.findViewById(R.id.dialog_cancel);
                dialogButtonClose.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            // This connectivity check is separate from the one above, so with no connection both
            // offline dialogs are shown, one over the other; with a connection both requests are
            // in flight at once.
            if (Config.checkInternetConnectionAndInternetAccess(adapter.loadBoard.activity)) {
                verifiedLoginMethod();
            } else {
                final Dialog dialog = new Dialog(adapter.loadBoard.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info_tv = dialog.findViewById(R.id.header);
                dialog_info_tv.setText("Internet Error!");
                dialog_info_tv = dialog.findViewById(R.id.dialog_info);
                dialog_info_tv.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new LoadCardVerifyOfflineOkListener(this,dialog));
                Button dialogButtonClose = dialog.findViewById(R.id.dialog_cancel);
                dialogButtonClose.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }

    }
}
