/*
 * Starts the tracking request that comes before a load's contact popup when an entry in the
 * load-board list is tapped. A tap first checks connectivity; with none, it shows a modal dialog
 * whose only button retries. saveLoadPostTrackingMethod puts a fresh non-cancelable spinner into
 * the board's shared progressDialog. It then builds the request from the stored login id, last
 * login time and the tapped item's PostingId, and enqueues it with KrishiRathTrackingCallback,
 * which dismisses that spinner and reads the same position back.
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

class KrishiRathLoadClickListener implements View.OnClickListener {
    final KrishiRathLoadBoard.LoadBoardAdapter adapter;
    /**
     * Index into adapter.items, read here for PostingId and again in the callback.
     */
    final int position;

    KrishiRathLoadClickListener(KrishiRathLoadBoard.LoadBoardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (Config.checkInternetConnectionAndInternetAccess(adapter.board.activity)){
            saveLoadPostTrackingMethod();
        }else{
            final Dialog dialog = new Dialog(adapter.board.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView whichInfo = dialog.findViewById(R.id.dialog_info);
            TextView whichHeader = dialog.findViewById(R.id.header);
            final Button dialogOk = dialog.findViewById(R.id.dialog_ok);
            Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            whichHeader.setText("Internet Error!");
            whichInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            dialogOk.setOnClickListener(new KrishiRathLoadInternetRetryListener(this, dialog));
            // Cancel is hidden, so retry is the only way out of this dialog.
            dialogCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    final void saveLoadPostTrackingMethod() {
        // Replaces any earlier spinner in the shared field; the callbacks dismiss whatever it
        // holds when they run.
        adapter.board.progressDialog = new ProgressDialog(adapter.board.activity);
        adapter.board.progressDialog.setCancelable(false);
        adapter.board.progressDialog.setMessage("Please Wait");
        adapter.board.progressDialog.show();
        String token = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String postingId = String.valueOf(adapter.items.get(position).PostingId);
        JsonObject jsonObject = new RequestResponseDataUtil().saveLoadPostTracking(token, lastLoginTime, null, postingId, 8);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> callSaveLoadPostTracking = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostTracking, jsonObject);
        // enqueue returns at once; the reply arrives later on the callback.
        callSaveLoadPostTracking.enqueue(new KrishiRathTrackingCallback(this));
    }
}
