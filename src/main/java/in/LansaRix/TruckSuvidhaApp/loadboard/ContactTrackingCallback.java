/*
 * Handles the server's answer to the load-post tracking request sent by
 * LoadBoardContactButtonListener.saveLoadPostTrackingMethod, reaching the screen through
 * contactClick.adapter.loadBoard.activity. On HTTP 200 it decrypts the body and checks IsValid and
 * then IsAuthorisedUser: an unauthorised user is logged out and the task is closed, and an invalid
 * answer shows the server's Message. Any other status, or a request that got no response, opens a
 * dialog that cannot be dismissed. Its OK and Cancel listeners hold this callback so they can
 * reach the same contact listener again.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.Window;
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

class ContactTrackingCallback implements Callback<JsonObject> {
    /**
     * Kept so the retry and exit listeners can resend the tracking request through the same row's
     * listener, and so every UI call can reach the activity.
     */
    final LoadBoardContactButtonListener contactClick;

    ContactTrackingCallback(LoadBoardContactButtonListener listener) {
        contactClick = listener;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Read before the status check, but only used inside the 200 branch.
        JsonObject s = response.body();
        if (response.code() == 200) {
            JSONObject checkNumberArrayObject = null;
            try {
                // getBoolean and getString throw JSONException when a key is missing, so any
                // absent flag jumps straight to the catch below.
                checkNumberArrayObject = new RequestResponseDataUtil().decryptResponse(s);
                if (checkNumberArrayObject.getBoolean("IsValid")) {
                    if (checkNumberArrayObject.getBoolean("IsAuthorisedUser")) {
                        boolean isSaved = checkNumberArrayObject.getBoolean("IsSaved");
                    } else {
                        // Logout runs before the toast and finishAffinity, so the stored session
                        // is cleared even though the activity is being closed.
                        Config.logout(contactClick.adapter.loadBoard.activity);
                        Toast.makeText(contactClick.adapter.loadBoard.activity, checkNumberArrayObject.getString("Message"), Toast.LENGTH_LONG).show();
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity, not only the load board.
                        contactClick.adapter.loadBoard.activity.finishAffinity();
                    }
                } else {
                    Toast.makeText(contactClick.adapter.loadBoard.activity, checkNumberArrayObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A malformed or incomplete answer only prints a stack trace: no toast or dialog
                // tells the user.
                e.printStackTrace();
            }

        } else {
            final Dialog dialog = new Dialog(contactClick.adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView tv2 = dialog.findViewById(R.id.dialog_info);
            TextView header_one = dialog.findViewById(R.id.header);
            // Shows the HTTP reason and code, for example "Not Found - 404".
            header_one.setText(response.message() + " - " + response.code());
            tv2.setText(contactClick.adapter.loadBoard.getString(R.string.error_msg));
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            // The retry listener gets the dialog so it can dismiss it itself.
            dialogButton.setOnClickListener(new ContactTrackingErrorRetryListener(this, dialog));
            Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
            dialogButton2.setOnClickListener(new ContactTrackingErrorExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            // Together with the line above, this blocks outside touches and the back key, so the
            // user must press OK or Cancel.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Called when the request never got a response. OK resends the tracking request
     * (ContactTrackingFailureRetryListener), and Cancel finishes the task
     * (ContactTrackingFailureExitListener).
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

        final Dialog dialog = new Dialog(contactClick.adapter.loadBoard.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView tv2 = dialog.findViewById(R.id.dialog_info);
        TextView header_one = dialog.findViewById(R.id.header);
        // No HTTP status exists after a failure, so a generic error title replaces the "message -
        // code" header used in onResponse.
        header_one.setText(contactClick.adapter.loadBoard.getString(R.string.error));
        tv2.setText(contactClick.adapter.loadBoard.getString(R.string.error_msg));
        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
        dialogButton.setOnClickListener(new ContactTrackingFailureRetryListener(this, dialog));
        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
        dialogButton2.setOnClickListener(new ContactTrackingFailureExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }
}
