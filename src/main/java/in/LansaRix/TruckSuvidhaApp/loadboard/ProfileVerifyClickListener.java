/*
 * Handles a tap on one load board row. When the device is online it sends the user details
 * request, whose result ProfileVerifyCallback handles. When offline it shows a dialog whose only
 * button retries. The adapter and row position are fixed when the listener is built, and the
 * callback uses them to choose the row to open. verifiedLoginMethod is also the retry entry point
 * for every error dialog in this package. Each call replaces profileLoadBoard.progressDialog with
 * a new dialog, which the callback later dismisses.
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

class ProfileVerifyClickListener implements View.OnClickListener {
    /**
     * Index into adapter.items of the tapped row. It is read only when the response arrives.
     */
    final int position;
    final ProfileLoadBoard.ProfileLoadBoardAdapter adapter;

    ProfileVerifyClickListener(ProfileLoadBoard.ProfileLoadBoardAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    /**
     * Builds the request body from the stored login id, last login time and requestById, then
     * enqueues it. enqueue returns at once, and ProfileVerifyCallback runs when the call
     * completes.
     */
    final void verifiedLoginMethod() {
        // A new ProgressDialog is created on every call and stored on profileLoadBoard, where the
        // callback finds it to dismiss it.
        adapter.profileLoadBoard.progressDialog = new ProgressDialog(adapter.profileLoadBoard.activity);
        // Not cancelable, so the user cannot leave the wait before a result arrives.
        adapter.profileLoadBoard.progressDialog.setCancelable(false);
        adapter.profileLoadBoard.progressDialog.setMessage("Please Wait");
        adapter.profileLoadBoard.progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String userType = ConfigForAPIURL.requestById;
        JsonObject jsonObject = new RequestResponseDataUtil().userBasicDetails(loginId, lastLoginTime, userType);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.UserBasicDetails, jsonObject);
        call.enqueue(new ProfileVerifyCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked only on a tap. Retry buttons call verifiedLoginMethod directly
        // without checking again.
        if (Config.checkInternetConnectionAndInternetAccess(adapter.profileLoadBoard.activity)) {
            verifiedLoginMethod();
        } else {
            Dialog dialog = new Dialog(adapter.profileLoadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView2 = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView textView1 = (TextView) dialog.findViewById(R.id.header);
            textView1.setText("Internet Error!");
            textView2.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new InternetRetryListener(this, dialog));
            Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            // With cancel hidden and the dialog not cancelable, retry is the only way to close it.
            cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
