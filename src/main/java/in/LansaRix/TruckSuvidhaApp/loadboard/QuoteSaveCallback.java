/*
 * Handles the Retrofit reply to the quote tracking request from LoadBoardQuoteClickListener. A 200
 * body is decrypted, then IsValid, IsAuthorisedUser and IsSaved are checked in that order. All
 * three true opens a full-width QuoteNowPopup for the clicked row. A false flag gives a toast, or
 * a logout and task exit. Any other status, or a failed call, shows a blocking dialog whose retry
 * button reruns saveLoadPostTrackingMethod and whose exit button calls finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QuoteSaveCallback implements Callback<JsonObject> {
    final LoadBoardQuoteClickListener quoteClick;

    QuoteSaveCallback(LoadBoardQuoteClickListener quoteClick) {
        this.quoteClick = quoteClick;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Dismisses the progress dialog that saveLoadPostTrackingMethod stored on the board,
        // before any branch runs.
        if (quoteClick.adapter.loadBoard.progressDialog.isShowing())
            quoteClick.adapter.loadBoard.progressDialog.dismiss();

        final JsonObject body = response.body();
        // Only exactly 200 is treated as success; other 2xx codes also get the error dialog.
        if (response.code() == 200) {
            try {
                RequestResponseDataUtil RRDU = new RequestResponseDataUtil();
                // A missing or non-boolean flag throws JSONException. It is caught below and only
                // printed, so no toast, popup or dialog appears.
                JSONObject output = RRDU.decryptResponse(body);
                // IsValid false and IsSaved false both toast the server's Message;
                // IsAuthorisedUser false logs out instead.
                if (output.getBoolean("IsValid")) {
                    if (output.getBoolean("IsAuthorisedUser")) {
                        if (output.getBoolean("IsSaved")) {
                            // The row's PostingId, as text, and its ScheduleType are stored on the
                            // board before QuoteNowPopup is built from the row's Freight; position
                            // is read at reply time.
                            quoteClick.adapter.loadBoard.originText = String.valueOf(quoteClick.adapter.items.get(quoteClick.position).PostingId);
                            quoteClick.adapter.loadBoard.loadPostId = quoteClick.adapter.items.get(quoteClick.position).ScheduleType;
                            quoteClick.adapter.quotePopup = quoteClick.adapter.loadBoard.new QuoteNowPopup(quoteClick.adapter.loadBoard.activity, quoteClick.adapter.items.get(quoteClick.position).Freight);
                            quoteClick.adapter.quotePopup.setTitle("Forgot Password");
                            quoteClick.adapter.quotePopup.show();
                            // copyFrom keeps the window's current attributes, so only width and
                            // height change: full parent width and content height.
                            WindowManager.LayoutParams layoutParameters = new WindowManager.LayoutParams();
                            Window window = quoteClick.adapter.quotePopup.getWindow();
                            layoutParameters.copyFrom(window.getAttributes());
                            layoutParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParameters.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParameters);
                        } else
                            Toast.makeText(quoteClick.adapter.loadBoard.activity, output.getString("Message"), Toast.LENGTH_LONG).show();
                    } else {
                        // The unauthorised user is logged out, shown Message, and finishAffinity
                        // closes this activity and those below it.
                        Config.logout(quoteClick.adapter.loadBoard.activity);
                        Toast.makeText(quoteClick.adapter.loadBoard.activity, output.getString("Message"), Toast.LENGTH_LONG).show();
                        quoteClick.adapter.loadBoard.activity.finishAffinity();
                    }
                } else
                    Toast.makeText(quoteClick.adapter.loadBoard.activity, output.getString("Message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(quoteClick.adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialogTextView = dialog.findViewById(R.id.dialog_info);
            TextView headerTextView = dialog.findViewById(R.id.header);
            // e.g. reason "Not Found" and code 404 give the header "Not Found - 404".
            headerTextView.setText(String.format("%s - %s", response.message(), response.code()));

            dialogTextView.setText(quoteClick.adapter.loadBoard.getString(R.string.error_msg));

            Button dialogYesButton = dialog.findViewById(R.id.dialog_ok);
            dialogYesButton.setOnClickListener(new QuoteSaveErrorRetryListener(this, dialog));

            Button dialogNoButton = dialog.findViewById(R.id.dialog_cancel);
            dialogNoButton.setOnClickListener(new QuoteSaveErrorExitListener(this));

            dialog.setCanceledOnTouchOutside(false);
            // With cancelling switched off, retry or exit is the only way to close this dialog.
            dialog.setCancelable(false);

            dialog.show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Runs when the call produced no HTTP response, such as on a network error. The header
        // then shows the generic error string, since there is no status.
        if (quoteClick.adapter.loadBoard.progressDialog.isShowing())
            quoteClick.adapter.loadBoard.progressDialog.dismiss();
        final Dialog dialog = new Dialog(quoteClick.adapter.loadBoard.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);

        TextView dialogTextView = dialog.findViewById(R.id.dialog_info);
        TextView headerTextView = dialog.findViewById(R.id.header);
        headerTextView.setText(quoteClick.adapter.loadBoard.getString(R.string.error));

        dialogTextView.setText(quoteClick.adapter.loadBoard.getString(R.string.error_msg));

        Button dialogYesButton = dialog.findViewById(R.id.dialog_ok);
        dialogYesButton.setOnClickListener(new QuoteSaveFailureRetryListener(this, dialog));

        Button dialogNoButton = dialog.findViewById(R.id.dialog_cancel);
        dialogNoButton.setOnClickListener(new QuoteSaveFailureExitListener(this));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }
}
