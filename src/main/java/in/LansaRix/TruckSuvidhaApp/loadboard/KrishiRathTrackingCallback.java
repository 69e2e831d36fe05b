/*
 * Handles the server reply to the tracking request sent when a load is tapped, and opens that
 * load's contact popup on success. Both callbacks first dismiss the board's shared progressDialog.
 * An HTTP 200 reply is decrypted and checked. An invalid reply toasts the server Message, an
 * unauthorised user is logged out and the task closed, and otherwise the popup is built from the
 * tapped item and stretched to full width. Other statuses and transport failures show a modal
 * dialog whose retry button calls saveLoadPostTrackingMethod again, starting a new spinner and
 * request.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class KrishiRathTrackingCallback implements Callback<JsonObject> {
    /**
     * Source of the adapter, board and position; the item is looked up again here by that
     * position.
     */
    final KrishiRathLoadClickListener itemListener;

    KrishiRathTrackingCallback(KrishiRathLoadClickListener itemListener) {
        this.itemListener = itemListener;
    }
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (itemListener.adapter.board.progressDialog.isShowing()){
            itemListener.adapter.board.progressDialog.dismiss();
        }
        // Only 200 counts as success; other codes get a dialog headed by reason phrase and code,
        // such as "Internal Server Error - 500".
        if (response.code() == HttpURLConnection.HTTP_OK){
            try {
                // getBoolean throws JSONException for a missing or non-boolean flag, which skips
                // every UI step below.
                JSONObject responseData = new RequestResponseDataUtil().decryptResponse(response.body());
                if (responseData.getBoolean("IsValid")){
                    if (responseData.getBoolean("IsAuthorisedUser")){
                        // Both IsSaved outcomes build and show the same popup, so a false IsSaved
                        // does not stop the user from seeing the contact details.
                        if (responseData.getBoolean("IsSaved")){
                            // The popup is an inner-class instance of the board, filled from the
                            // item at position with PostingId, UserType, Name, EmailId and
                            // SourceCity, and kept in board.viewContactInfoPopup.
                            itemListener.adapter.board.viewContactInfoPopup = itemListener.adapter.board.new ViewContactInfoPopup(itemListener.adapter.board.activity, itemListener.adapter.items.get(itemListener.position).PostingId, itemListener.adapter.items.get(itemListener.position).UserType, itemListener.adapter.items.get(itemListener.position).Name, itemListener.adapter.items.get(itemListener.position).EmailId, itemListener.adapter.items.get(itemListener.position).SourceCity);
                            itemListener.adapter.board.viewContactInfoPopup.show();
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = itemListener.adapter.board.viewContactInfoPopup.getWindow();
                            // Starts from the shown window's current attributes so that only width
                            // and height change: full parent width, with height fitted to content.
                            layoutParams.copyFrom(window.getAttributes());
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        }else{
                            itemListener.adapter.board.viewContactInfoPopup = itemListener.adapter.board.new ViewContactInfoPopup(itemListener.adapter.board.activity, itemListener.adapter.items.get(itemListener.position).PostingId, itemListener.adapter.items.get(itemListener.position).UserType, itemListener.adapter.items.get(itemListener.position).Name, itemListener.adapter.items.get(itemListener.position).EmailId, itemListener.adapter.items.get(itemListener.position).SourceCity);
                            itemListener.adapter.board.viewContactInfoPopup.show();
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = itemListener.adapter.board.viewContactInfoPopup.getWindow();
                            layoutParams.copyFrom(window.getAttributes());
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        }
                    }else{
                        // Logout runs before finishAffinity closes every activity in the task.
                        Config.logout(itemListener.adapter.board.activity);
                        Toast.makeText(itemListener.adapter.board.activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                        itemListener.adapter.board.activity.finishAffinity();
                    }
                }else{
                    Toast.makeText(itemListener.adapter.board.activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; with the spinner gone, the user gets no
                // feedback.
                e.printStackTrace();
            }
        }else{
            final Dialog dialog = new Dialog(itemListener.adapter.board.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView whichInfo = dialog.findViewById(R.id.dialog_info);
            TextView whichHeader = dialog.findViewById(R.id.header);
            final Button dialogOk = dialog.findViewById(R.id.dialog_ok);
            Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            whichHeader.setText(response.message()+" - "+response.code());
            whichInfo.setText(itemListener.adapter.board.getString(R.string.error_msg));
            dialogOk.setOnClickListener(new KrishiRathTrackingErrorRetryListener(this, dialog));
            dialogCancel.setOnClickListener(new KrishiRathTrackingErrorExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            // Back and outside touches are disabled, so one of the buttons must be pressed.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Called when no HTTP reply arrived; the dialog uses the generic error header instead of a
        // status code.
        if (itemListener.adapter.board.progressDialog.isShowing()){
            itemListener.adapter.board.progressDialog.dismiss();
        }
        final Dialog dialog = new Dialog(itemListener.adapter.board.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView whichInfo = dialog.findViewById(R.id.dialog_info);
        TextView whichHeader = dialog.findViewById(R.id.header);
        final Button dialogOk = dialog.findViewById(R.id.dialog_ok);
        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
        whichHeader.setText(itemListener.adapter.board.getString(R.string.error));
        whichInfo.setText(itemListener.adapter.board.getString(R.string.error_msg));
        dialogOk.setOnClickListener(new KrishiRathTrackingFailureRetryListener(this, dialog));
        dialogCancel.setOnClickListener(new KrishiRathTrackingFailureExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
