/*
 * Handles the server's reply to a request started by MemberProfileClickListener for one
 * notification, which it finds through the listener's adapter and position. On HTTP 200, the
 * decrypted reply must pass IsValid, IsAuthorisedOwner, IsAuthorisedUser and IsSaved in that
 * order. Only then does it open the member's profile or show the notification text. Any false flag
 * shows the server's Message, and a false IsAuthorisedOwner also logs out and closes the task.
 * Non-200 replies and network failures show an error dialog whose OK and Cancel buttons get retry
 * and exit listeners built on this callback.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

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

class MemberProfileCallback implements Callback<JsonObject> {

    /**
     * Gives access to the adapter's activity, its progressDialog field and the tapped item by
     * position.
     */
    final MemberProfileClickListener clickListener;

    MemberProfileCallback(MemberProfileClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // The activity's progress dialog is dismissed before the error dialog is shown.
        if (clickListener.adapter.activity.progressDialog.isShowing()) {
            clickListener.adapter.activity.progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(clickListener.adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView infoText = dialog.findViewById(R.id.dialog_info);
        TextView headerText = dialog.findViewById(R.id.header);
        headerText.setText(clickListener.adapter.activity.getString(R.string.error));
        infoText.setText(clickListener.adapter.activity.getString(R.string.error_msg));
        Button okButton = dialog.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new MemberProfileFailureRetryListener(this, dialog));
        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new MemberProfileFailureExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (clickListener.adapter.activity.progressDialog.isShowing()) {
            clickListener.adapter.activity.progressDialog.dismiss();
        }
        // Only a 200 status is decoded; any other code goes to the dialog below, with the status
        // line as its header.
        if (response.code() == 200) {
            try {
                JSONObject jObj = new RequestResponseDataUtil().decryptResponse(response.body());
                if (jObj.getBoolean("IsValid")) {
                    // Here a false IsAuthorisedOwner is what logs out and closes the task; a false
                    // IsAuthorisedUser only shows the Message.
                    if (jObj.getBoolean("IsAuthorisedOwner")) {
                        if (jObj.getBoolean("IsAuthorisedUser")) {
                            if (jObj.getBoolean("IsSaved")) {
                                // The item is read by position from the adapter's items list as it
                                // stands when the reply arrives.
                                int memberRoleId = clickListener.adapter.items.get(clickListener.position).MemberRoleId;
                                // Members other than role 1 open the sender's profile
                                if (memberRoleId != 1) {
                                    Intent intent = new Intent(clickListener.adapter.activity, NotificationViewProfile.class);
                                    // The LoginId goes as a string extra, e.g. 57 as "57", with
                                    // the item's MobileNo beside it.
                                    int loginId = clickListener.adapter.items.get(clickListener.position).LoginId;
                                    intent.putExtra("LoginId", Integer.toString(loginId));
                                    intent.putExtra("MobileNo", clickListener.adapter.items.get(clickListener.position).MobileNo);
                                    clickListener.adapter.activity.startActivity(intent);
                                } else {
                                    // For role 1 no screen opens; the notification's own text is
                                    // shown in a short toast.
                                    Toast.makeText(clickListener.adapter.activity, clickListener.adapter.items.get(clickListener.position).Notification, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(clickListener.adapter.activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(clickListener.adapter.activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Config.logout(clickListener.adapter.activity);
                        Toast.makeText(clickListener.adapter.activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                        clickListener.adapter.activity.finishAffinity();
                    }
                } else {
                    Toast.makeText(clickListener.adapter.activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A missing flag or Message key ends here with only a printed stack trace.
                e.printStackTrace();
            }
        } else {
            Dialog dialog = new Dialog(clickListener.adapter.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoText = dialog.findViewById(R.id.dialog_info);
            TextView headerText = dialog.findViewById(R.id.header);
            headerText.setText(response.message() + " - " + response.code());
            infoText.setText(clickListener.adapter.activity.getString(R.string.error_msg));
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new MemberProfileErrorRetryListener(this, dialog));
            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setOnClickListener(new MemberProfileErrorExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
