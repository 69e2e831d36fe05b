/*
 * Retrofit callback for one notification row, reached through the LoadDetailClickListener it
 * holds. If the server approves the reply, it opens the load detail screen for the row's
 * LoadPostId; otherwise it shows the server message, logs the user out, or offers a retry dialog.
 * It reads everything through the listener: the adapter's activity and its progressDialog, the
 * items list and the row position. It retries by calling the listener's NearByTransporterTracking
 * again. Both callbacks first dismiss the activity's progress dialog.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoadDetailCallback implements Callback<JsonObject> {
    /**
     * Supplies the adapter, row position and retry method; the row is looked up by position only
     * when the reply arrives.
     */
    final LoadDetailClickListener clickListener;

    LoadDetailCallback(LoadDetailClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
        // Dismissed first so the spinner does not stay over the error dialog.
        if (clickListener.adapter.activity.progressDialog.isShowing()) {
            clickListener.adapter.activity.progressDialog.dismiss();
        }
        //region Error
        final Dialog dialog = new Dialog(clickListener.adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView dialogLabel = dialog.findViewById(R.id.dialog_info);
        TextView dialogHeader = dialog.findViewById(R.id.header);
        dialogHeader.setText(clickListener.adapter.activity.getString(R.string.error));
        dialogLabel.setText(clickListener.adapter.activity.getString(R.string.error_msg));
        Button okBtn = dialog.findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry starts before this dialog is dismissed.
                clickListener.NearByTransporterTracking();
                dialog.dismiss();
            }
        });
        Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                clickListener.adapter.activity.finishAffinity();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        //endregion
    }

    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        if (clickListener.adapter.activity.progressDialog.isShowing()) {
            clickListener.adapter.activity.progressDialog.dismiss();
        }
        // Null for non-2xx replies; only read in the 200 branch.
        JsonObject res = response.body();
        //region Success - 200
        if (response.code() == 200) {
            try {
                // Decrypted into an org.json object; any missing flag or Message key ends in the
                // JSONException handler below.
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(res);
                Toast toast;
                // Same four-flag chain as the transporter handler: IsValid, IsAuthorisedOwner,
                // IsAuthorisedUser and IsSaved must all be true before any navigation.
                if (jsonObject.getBoolean("IsValid")) {
                    if (jsonObject.getBoolean("IsAuthorisedOwner")) {
                        if (jsonObject.getBoolean("IsAuthorisedUser")) {
                            if (jsonObject.getBoolean("IsSaved")) {
                                // LoadPostId is a string, and exactly "0" is rejected with a short
                                // local toast instead of opening the screen. For example "12"
                                // opens the detail screen, while "0" does not.
                                if (!clickListener.adapter.items.get(clickListener.position).LoadPostId.matches("0")) {
                                    Intent contactIntent = new Intent(clickListener.adapter.activity, NotificationViewLoadDetail.class);
                                    contactIntent.putExtra("LoadPostId", clickListener.adapter.items.get(clickListener.position).LoadPostId);
                                    clickListener.adapter.activity.startActivity(contactIntent);
                                } else {
                                    toast = Toast.makeText(clickListener.adapter.activity, "Invalid LoadPost.", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
                                toast = Toast.makeText(clickListener.adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {
                            toast = Toast.makeText(clickListener.adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        // Owner not authorised: log out, show the message, then close every
                        // activity in the task.
                        Config.logout(clickListener.adapter.activity);
                        toast = Toast.makeText(clickListener.adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                        toast.show();
                        clickListener.adapter.activity.finishAffinity();
                    }
                } else {
                    toast = Toast.makeText(clickListener.adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                // Missing flags or malformed decrypted JSON end here with the generic message.
                Toast.makeText(clickListener.adapter.activity, clickListener.adapter.activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            //region Error
            final Dialog dialog = new Dialog(clickListener.adapter.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogLabel = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);
            dialogHeader.setText(response.message() + " - " + response.code());
            dialogLabel.setText(clickListener.adapter.activity.getString(R.string.error_msg));
            Button okBtn = dialog.findViewById(R.id.dialog_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.NearByTransporterTracking();
                    dialog.dismiss();
                }
            });
            Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    clickListener.adapter.activity.finishAffinity();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            //endregion
        }
        //endregion
    }
}
