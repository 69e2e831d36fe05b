/*
 * Handles the reply to the check made when a load board card is tapped, and opens LoadBoardDetails
 * for that card's post only for a verified user. Both paths first stop the board's refresh
 * indicator and close its progress dialog. A 200 reply is decrypted and read for IsValid and
 * IsAuthorisedUser, then for IsVerified inside the nested User JSON, and that flag is stored in
 * Config.prefManager either way. An unauthorised user is logged out and the task finished, and an
 * invalid reply shows its Message. A non-200 reply or a transport failure shows a dialog whose
 * retry and exit listeners hold this callback.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.content.Intent;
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

class LoadCardVerifyCallback implements Callback<JsonObject> {
    /**
     * The tapped card's listener: its adapter and position pick the row copied into the intent,
     * and its loadBoard gives the activity, strings and progress dialog.
     */
    final LoadCardClickListener cardClick;

    LoadCardVerifyCallback(LoadCardClickListener listener) {
        cardClick = listener;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // No reply arrived, so the header is the generic error string.
        LoadBoard.swipeRefresh.setRefreshing(false);
        if (cardClick.adapter.loadBoard.progressDialog.isShowing())
            cardClick.adapter.loadBoard.progressDialog.dismiss();
        final Dialog dialog = new Dialog(cardClick.adapter.loadBoard.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView tv2 = dialog.findViewById(R.id.dialog_info);
        TextView header_one = dialog.findViewById(R.id.header);
        header_one.setText(cardClick.adapter.loadBoard.getString(R.string.error));
        tv2.setText(cardClick.adapter.loadBoard.getString(R.string.error_msg));
        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
        // OK retries through LoadCardVerifyFailureRetryListener, and Cancel exits through
        // LoadCardVerifyFailureExitListener; both receive this callback.
        dialogButton.setOnClickListener(new LoadCardVerifyFailureRetryListener(this, dialog));
        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
        dialogButton2.setOnClickListener(new LoadCardVerifyFailureExitListener(this));
        // With back and outside taps turned off, only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        LoadBoard.swipeRefresh.setRefreshing(false);
        if (cardClick.adapter.loadBoard.progressDialog.isShowing())
            cardClick.adapter.loadBoard.progressDialog.dismiss();
        JsonObject s = response.body();
        JSONObject checkNumberArrayObject = null;
        // Only a 200 reply is decrypted; any other code goes to the error dialog in the else
        // branch.
        if (response.code() == 200) {
            try {
                checkNumberArrayObject = new RequestResponseDataUtil().decryptResponse(s);
                if (checkNumberArrayObject.getBoolean("IsValid")) {
                    if (checkNumberArrayObject.getBoolean("IsAuthorisedUser")) {
                        // User arrives as a JSON string inside the decrypted reply, so it is
                        // parsed a second time.
                        JSONObject statusObject = new JSONObject(checkNumberArrayObject.getString("User"));
                        // Only verified users may open the load details
                        if (statusObject.getBoolean("IsVerified") == true){
                            // The verified flag is stored before the details screen opens.
                            Config.prefManager.setIsVerified(statusObject.getBoolean("IsVerified"));
                            Intent intent = new Intent(cardClick.adapter.loadBoard.activity, LoadBoardDetails.class);
                            // The shown id gets a "TSPL" prefix, so an id of 123 becomes
                            // "TSPL123". LoadPostId parses the same id with Integer.valueOf, so
                            // the id must be numeric text.
                            intent.putExtra("PostingId", "TSPL" + cardClick.adapter.items.get(cardClick.position).PostingId);
                            intent.putExtra("LoadPostId", Integer.valueOf(cardClick.adapter.items.get(cardClick.position).PostingId));
                            intent.putExtra("swapPosition", cardClick.position);
                            intent.putExtra("SourceCity", cardClick.adapter.items.get(cardClick.position).SourceCity);
                            intent.putExtra("DestinationCity", cardClick.adapter.items.get(cardClick.position).DestinationCity);
                            intent.putExtra("TruckType", cardClick.adapter.items.get(cardClick.position).TruckType);
                            intent.putExtra("Weight", cardClick.adapter.items.get(cardClick.position).Weight);
                            // Only a midnight time suffix is removed from the date; any other time
                            // part stays in the text.
                            intent.putExtra("ScheduleDate", cardClick.adapter.items.get(cardClick.position).ScheduleDate.replace("T00:00:00", ""));
                            intent.putExtra("Material", cardClick.adapter.items.get(cardClick.position).MaterialType);
                            intent.putExtra("RequiredTruck", cardClick.adapter.items.get(cardClick.position).NoOfTruckes);
                            intent.putExtra("Distance", cardClick.adapter.items.get(cardClick.position).Distance);
                            intent.putExtra("Quot", cardClick.adapter.items.get(cardClick.position).Quat);
                            intent.putExtra("Freight", cardClick.adapter.items.get(cardClick.position).Freight);
                            intent.putExtra("unitItem", cardClick.adapter.items.get(cardClick.position).Unit);
                            intent.putExtra("unitID", cardClick.adapter.items.get(cardClick.position).unitID);
                            intent.putExtra("LOGINID", cardClick.adapter.items.get(cardClick.position).LoginID);
                            intent.putExtra("ScheduleType", cardClick.adapter.items.get(cardClick.position).ScheduleType);
                            cardClick.adapter.loadBoard.activity.startActivity(intent);
                        }else {
                            // An unverified user gets the stored flag set to false and a toast,
                            // and the details screen does not open.
                            Config.prefManager.setIsVerified(statusObject.getBoolean("IsVerified"));
                            Toast.makeText(cardClick.adapter.loadBoard.activity, "Your profile needs to get verified to access load board. Please contact our customer care executives.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Logging out comes before finishAffinity, so the session is cleared
                        // before the task's activities close.
                        Config.logout(cardClick.adapter.loadBoard.activity);
                        Toast.makeText(cardClick.adapter.loadBoard.activity, checkNumberArrayObject.getString("Message"), Toast.LENGTH_LONG).show();
                        cardClick.adapter.loadBoard.activity.finishAffinity();
                    }
                } else {
                    // IsValid false shows the server's Message, and the user stays on the board.
                    Toast.makeText(cardClick.adapter.loadBoard.activity, checkNumberArrayObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A JSON error is only printed, and the progress dialog has already been dismissed
                // above.
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(cardClick.adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView tv2 = dialog.findViewById(R.id.dialog_info);
            TextView header_one = dialog.findViewById(R.id.header);
            // The header joins the status text and code, for example "Internal Server Error -
            // 500".
            header_one.setText(response.message() + " - " + response.code());
            tv2.setText(cardClick.adapter.loadBoard.getString(R.string.error_msg));
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            // OK retries through LoadCardVerifyErrorRetryListener, and Cancel exits through
            // LoadCardVerifyErrorExitListener.
            dialogButton.setOnClickListener(new LoadCardVerifyErrorRetryListener(this, dialog));
            Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
            dialogButton2.setOnClickListener(new LoadCardVerifyErrorExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
