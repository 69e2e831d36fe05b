/*
 * Click handler for a load board row's quote action. onClick checks connectivity and then posts a
 * SaveLoadPostTracking request for the row; QuoteSaveCallback handles the reply. With no
 * connection, a blocking dialog appears instead, and its single OK button still sends the request.
 * The adapter and position are fixed at construction, and the callback and retry listeners read
 * them back.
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

class LoadBoardQuoteClickListener implements View.OnClickListener {
    final LoadBoard.LoadBoardAdapter adapter;
    final int position;

    LoadBoardQuoteClickListener(LoadBoard.LoadBoardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The check uses the board's activity, so it reflects connectivity at click time and is
        // not repeated when the dialog's OK is pressed.
        if (Config.checkInternetConnectionAndInternetAccess(adapter.loadBoard.activity))
            saveLoadPostTrackingMethod();
        else {
            final Dialog dialog = new Dialog(adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialogTextView = dialog.findViewById(R.id.dialog_info);
            TextView headerTextView = dialog.findViewById(R.id.header);
            headerTextView.setText("Internet Error!");

            dialogTextView.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button dialogYesButton = dialog.findViewById(R.id.dialog_ok);
            // Only OK stays visible, and the dialog cannot be cancelled, so pressing OK, which
            // dismisses it and sends the request, is the only way out.
            dialogYesButton.setOnClickListener(new QuoteInternetErrorOkListener(this, dialog));

            Button dialogNoButton = dialog.findViewById(R.id.dialog_cancel);
            dialogNoButton.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }
    }

    final void saveLoadPostTrackingMethod() {
        // Each call replaces the board's progressDialog field with a new non-cancelable dialog.
        // The callbacks later dismiss whatever that field holds when they run, so a retry's dialog
        // is the one they close.
        adapter.loadBoard.progressDialog = new ProgressDialog(adapter.loadBoard.activity);
        adapter.loadBoard.progressDialog.setCancelable(false);
        adapter.loadBoard.progressDialog.setMessage("Please Wait");
        adapter.loadBoard.progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String postId = String.valueOf(adapter.items.get(position).PostingId);
        RequestResponseDataUtil RRDU = new RequestResponseDataUtil();
        // PostingId is turned into text first, e.g. 1234 becomes "1234", and passed with the
        // stored login id and last login time.
        JsonObject jsonObject = RRDU.saveLoadPostTracking(loginId, lastLoginTime, postId, null, 2);
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call1 = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.SaveLoadPostTracking, jsonObject);
        // enqueue returns at once; the reply arrives later through QuoteSaveCallback, which closes
        // the progress dialog shown above.
        call1.enqueue(new QuoteSaveCallback(this));
    }
}
