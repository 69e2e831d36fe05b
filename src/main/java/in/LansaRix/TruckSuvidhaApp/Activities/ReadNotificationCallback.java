/*
 * Handles the reply to a read-status request for one notification. A 200 body is decrypted and
 * checked for IsValid and then IsAuthorisedUser. A transport failure or any other status opens a
 * blocking dialog built by dialog(). That dialog's OK handler re-sends using the stored adapter
 * and notificationId, and its Cancel exits.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.Window;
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

/**
 * The reply to readNotificationMethod (UpdateNotificationReadStatus). The row already shows as read,
 * so a valid reply needs nothing; the error dialogs retry the same notification.
 */
class ReadNotificationCallback implements Callback<JsonObject> {

    final ViewNotification.ManageNotificationAdapter adapter;
    /**
     * The Id passed to readNotificationMethod, kept so the retry handlers can resend it unchanged.
     */
    final String notificationId;

    ReadNotificationCallback(ViewNotification.ManageNotificationAdapter adapter, String notificationId) {
        this.adapter = adapter;
        this.notificationId = notificationId;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // A failure has no status code, so the header is the generic error string.
        Dialog dialog = dialog(adapter.activity.getString(R.string.error));
        // The OK handler is attached here and not in dialog(), because the failure and status
        // paths use different retry classes.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new ReadNotificationFailureRetryListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Only 200 is decoded. Any other code, such as 404, gets a header like "Not Found - 404".
        if (response.code() == 200) {
            try {
                JSONObject jObj = new RequestResponseDataUtil().decryptResponse(response.body());
                // A valid, authorised reply falls through both branches with nothing shown.
                if (!jObj.getBoolean("IsValid")) {
                    Toast.makeText(adapter.activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                } else if (!jObj.getBoolean("IsAuthorisedUser")) {
                    // Logs out before closing the same-affinity activities. The toast is queued
                    // first, so it still appears.
                    Config.logout(adapter.activity);
                    Toast.makeText(adapter.activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                    adapter.activity.finishAffinity();
                }
            } catch (JSONException e) {
                // A missing or non-boolean key ends up here and is only printed.
                e.printStackTrace();
            }
        } else {
            Dialog dialog = dialog(response.message() + " - " + response.code());
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new ReadNotificationErrorRetryListener(this, dialog));
            dialog.show();
        }
    }

    /** The error dialog with this header; its Cancel closes the app's task. */
    private Dialog dialog(String header) {
        Dialog dialog = new Dialog(adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(adapter.activity.getString(R.string.error_msg));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new ReadNotificationExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches are ignored, so the user must pick retry or exit.
        dialog.setCancelable(false);
        return dialog;
    }
}
