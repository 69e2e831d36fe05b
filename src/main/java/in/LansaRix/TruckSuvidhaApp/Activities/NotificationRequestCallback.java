/*
 * Handles the reply to a notification request made from a
 * ViewNotification.ManageNotificationAdapter, using the adapter's activity for every dialog and
 * toast. On HTTP 200 it decrypts the body with RequestResponseDataUtil and checks the IsValid and
 * IsAuthorisedUser flags. On a network failure or any other status it shows a blocking dialog
 * whose OK button may retry and whose cancel button closes the app. The string given at
 * construction decides what the retry does.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.View;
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

class NotificationRequestCallback implements Callback<JsonObject> {

    /**
     * The adapter gives the activity that hosts the dialogs and toasts, and getNotification() for
     * retries.
     */
    final ViewNotification.ManageNotificationAdapter adapter;

    /**
     * This tag names the request that failed. Only "getNotificationURL" is retried, and any other
     * tag makes OK just close the dialog.
     */
    final String value;

    NotificationRequestCallback(ViewNotification.ManageNotificationAdapter adapter, String s) {
        this.adapter = adapter;
        value = s;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        final Dialog dialog = new Dialog(adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView info = dialog.findViewById(R.id.dialog_info);
        TextView infoHeader = dialog.findViewById(R.id.header);
        infoHeader.setText(adapter.activity.getString(R.string.error));
        info.setText(adapter.activity.getString(R.string.error_msg));
        Button okButton = dialog.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This switch has a single case, so a new request tag needs its own case here and
                // in onResponse before OK can retry it.
                switch (value) {
                    case "getNotificationURL":
                        adapter.getNotification();
                        break;
                }

                dialog.dismiss();
            }
        });
        Button noButton = dialog.findViewById(R.id.dialog_cancel);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity() closes this activity and those under it in the task, so cancel
                // leaves the app.
                adapter.activity.finishAffinity();
            }
        });
        // Turning off both back-press and outside-touch cancelling forces the user to pick retry
        // or exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject data = response.body();
        // Only status 200 is decrypted. Any other code, including other 2xx codes, goes to the
        // error dialog.
        if (response.code() == 200) {
            RequestResponseDataUtil result = new RequestResponseDataUtil();
            try {
                JSONObject dataObject = result.decryptResponse(data);
                // A valid reply from an authorised user needs no further action in this callback.
                if (dataObject.getBoolean("IsValid")) {
                    if (!dataObject.getBoolean("IsAuthorisedUser")) {
                        // The session is cleared before the toast and the exit, so the next launch
                        // starts logged out.
                        Config.logout(adapter.activity);
                        Toast.makeText(adapter.activity, dataObject.getString("Message"), Toast.LENGTH_LONG).show();
                        adapter.activity.finishAffinity();
                    }

                } else {
                    Toast.makeText(adapter.activity, dataObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(adapter.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView info = dialog.findViewById(R.id.dialog_info);
            TextView infoHeader = dialog.findViewById(R.id.header);
            // The header shows the HTTP reason and code, for example "Not Found - 404".
            infoHeader.setText(response.message() + " - " + response.code());
            info.setText(adapter.activity.getString(R.string.error_msg));
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switch (value) {
                        case "getNotificationURL":
                            adapter.getNotification();
                            break;
                    }
                    dialog.dismiss();
                }
            });
            Button noButton = dialog.findViewById(R.id.dialog_cancel);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.activity.finishAffinity();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }
    }
}
