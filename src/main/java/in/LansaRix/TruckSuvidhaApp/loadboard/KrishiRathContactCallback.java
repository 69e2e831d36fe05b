/*
 * Handles the server reply to a contact-number request for one load-board entry, identified by its
 * list position. Both callbacks first dismiss the board's shared progressDialog, so that field
 * must already be set when the call is enqueued. An HTTP 200 reply is decrypted and checked
 * against a chain of flags. Only when all of them pass is the dialer opened; otherwise the
 * server's Message is toasted, and a failed owner check also logs the user out. Any other status,
 * or a transport failure, shows a modal dialog whose retry button reissues the request for the
 * same position and whose exit button closes the app's task.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.widget.Button;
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

class KrishiRathContactCallback implements Callback<JsonObject> {
    final KrishiRathLoadBoard board;
    /**
     * List index handed back to truckContactNoByTruckId when the user retries.
     */
    final int position;

    KrishiRathContactCallback(KrishiRathLoadBoard board, int position) {
        this.board = board;
        this.position = position;
    }
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (board.progressDialog.isShowing()){
            board.progressDialog.dismiss();
        }
        // Only 200 is treated as success; any other code falls to the error dialog, whose header
        // joins the reason phrase and code, such as "Not Found - 404".
        if (response.code() == HttpURLConnection.HTTP_OK){
            try {
                // decryptResponse yields the plain JSON; getBoolean throws JSONException if a flag
                // is missing or not a boolean, which lands in the catch below.
                JSONObject responseData = new RequestResponseDataUtil().decryptResponse(response.body());
                if (responseData.getBoolean("IsValid")){
                    if (responseData.getBoolean("IsAuthorisedOwner")){
                        if (responseData.getBoolean("IsAuthorisedUser")){
                            if (responseData.getBoolean("IsActive")){
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                // The reply's UserName is used as the number, so UserName
                                // "9876543210" gives the URI tel:9876543210, and ACTION_DIAL only
                                // pre-fills the dialer without placing the call.
                                callIntent.setData(Uri.parse("tel:" + responseData.getString("UserName")));
                                board.startActivity(callIntent);
                            }else{
                                Toast.makeText(board.activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(board.activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // Logout runs before finishAffinity closes every activity in the task, so
                        // the session is cleared even though the screens go away.
                        Config.logout(board.activity);
                        Toast.makeText(board.activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                        board.activity.finishAffinity();
                    }
                }else{
                    Toast.makeText(board.activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; the spinner is already gone, so the user sees
                // nothing.
                e.printStackTrace();
            }
        }else{
            final Dialog dialog = new Dialog(board.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView whichInfo = dialog.findViewById(R.id.dialog_info);
            TextView whichHeader = dialog.findViewById(R.id.header);
            final Button dialogOk = dialog.findViewById(R.id.dialog_ok);
            Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
            whichHeader.setText(response.message()+" - "+response.code());
            whichInfo.setText(board.getString(R.string.error_msg));
            dialogOk.setOnClickListener(new KrishiRathContactErrorRetryListener(this, dialog));
            dialogCancel.setOnClickListener(new KrishiRathContactErrorExitListener(this));
            // Neither back nor outside touches close the dialog, so one of the two buttons must be
            // pressed.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Called when no HTTP reply arrived at all; the dialog header uses the generic error
        // string instead of a status code.
        if (board.progressDialog.isShowing()){
            board.progressDialog.dismiss();
        }
        final Dialog dialog = new Dialog(board.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView whichInfo = dialog.findViewById(R.id.dialog_info);
        TextView whichHeader = dialog.findViewById(R.id.header);
        final Button dialogOk = dialog.findViewById(R.id.dialog_ok);
        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
        whichHeader.setText(board.getString(R.string.error));
        whichInfo.setText(board.getString(R.string.error_msg));
        dialogOk.setOnClickListener(new KrishiRathContactFailureRetryListener(this, dialog));
        dialogCancel.setOnClickListener(new KrishiRathContactFailureExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
