/*
 * Click handler for the contact button on one load-board row, holding the row's adapter and
 * position. A click runs two independent steps, each with its own internet check: first it sends a
 * tracking record for the post, answered by ContactTrackingCallback, then it asks for the post's
 * contact details, answered by LoadBoardContactInfoCallback. When both checks find no connection,
 * two offline dialogs are shown, one for each step, and each has only an OK button whose listener
 * holds this object. The row's item is looked up from adapter.items only when a request is built,
 * not when the listener is created.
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

import retrofit2.Call;

class LoadBoardContactButtonListener implements View.OnClickListener {
    /**
     * Gives access to the row items and, through loadBoard, to the activity and the shared
     * progress dialog.
     */
    final LoadBoard.LoadBoardAdapter adapter;
    /**
     * Index into adapter.items; get throws IndexOutOfBoundsException if the list has shrunk below
     * it by the time a request is built.
     */
    final int position;

    LoadBoardContactButtonListener(LoadBoard.LoadBoardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Record the view of this load post, then fetch its contact details
        if (Config.checkInternetConnectionAndInternetAccess(adapter.loadBoard.activity)){
            saveLoadPostTrackingMethod();
        }else{
            final Dialog dialog = new Dialog(adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView tv2 = dialog.findViewById(R.id.dialog_info);
            TextView header_one = dialog.findViewById(R.id.header);
            // Offline text is hard-coded here rather than taken from string resources, unlike the
            // error dialogs in ContactTrackingCallback.
            header_one.setText("Internet Error!");
            tv2.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(new ContactTrackingOfflineOkListener(this, dialog));
            Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
            // Cancel is hidden, and the dialog cannot be dismissed, so OK is the only way out.
            dialogButton2.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        // Connectivity is checked again instead of reusing the first result, so the contact
        // request is tried even if the tracking step went offline, and the reverse.
        if(Config.checkInternetConnectionAndInternetAccess(adapter.loadBoard.activity)) {
            viewContactInformation();
        }
        else {
            final Dialog dialog = new Dialog(adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView tv2 = dialog.findViewById(R.id.dialog_info);
            TextView header_one = dialog.findViewById(R.id.header);
            header_one.setText("Internet Error!");
            tv2.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            // A separate OK listener from the one in the first dialog, tied to the
            // contact-information step.
            dialogButton.setOnClickListener(new ContactInfoOfflineOkListener(this, dialog));
            Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
            dialogButton2.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * Sends a tracking record for this row's post, and ContactTrackingCallback handles the answer.
     * The fourth argument is always null and RequestByUserType is always 1.
     */
    final void saveLoadPostTrackingMethod() {

        String LoginID = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // The tracking request takes PostingId as a string, while viewContactInformation passes
        // the same id as an int.
        String PostingId = String.valueOf(adapter.items.get(position).PostingId);
        int RequestByUserType = 1;
        JsonObject saveLoadPostTracking = new RequestResponseDataUtil().saveLoadPostTracking(LoginID, LastLoginTime, PostingId, null, RequestByUserType);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostTracking, saveLoadPostTracking);
        // Asynchronous: onClick goes on to the contact request without waiting for this answer, so
        // the two requests may complete in either order.
        call.enqueue(new ContactTrackingCallback(this));
    }

    /**
     * Shows a progress dialog that cannot be cancelled and stores it on loadBoard.progressDialog,
     * replacing any earlier one. It stays up until some code dismisses it.
     */
    final void viewContactInformation() {

        adapter.loadBoard.progressDialog = new ProgressDialog(adapter.loadBoard.activity);
        adapter.loadBoard.progressDialog.setCancelable(false);
        adapter.loadBoard.progressDialog.setMessage("Please Wait");
        adapter.loadBoard.progressDialog.show();
        String LoginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // The id and ScheduleType come from the same row item, read at the time of this call.
        int ld_id = adapter.items.get(position).PostingId;
        // Tells the server the contact lookup is by id; the value comes from ConfigForAPIURL.
        String requestFor = ConfigForAPIURL.requestById;
        int scheduleType = adapter.items.get(position).ScheduleType;
        JsonObject s = new RequestResponseDataUtil().viewContactInformation(LoginId, lastLoginTime, ld_id, requestFor,scheduleType);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.ViewContactInformation, s);
        // The callback gets this listener so it can reach the same row and activity.
        call.enqueue(new LoadBoardContactInfoCallback(this));

    }
}
