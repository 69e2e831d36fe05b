/*
 * Handles the reply to the save-tracking request started by LoadCardClickListener. A failed call
 * or a non-200 status shows a dialog whose OK and Cancel listeners each receive this callback,
 * with different listener classes for the two cases. A 200 reply is decrypted and its flags are
 * checked in turn. An invalid reply shows the server message, and an unauthorised user is logged
 * out and the app's task closed.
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

class LoadCardTrackingCallback implements Callback<JsonObject> {
    final LoadCardClickListener cardClick;

    LoadCardTrackingCallback(LoadCardClickListener listener) {
        cardClick = listener;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        Dialog dialog = new Dialog(cardClick.adapter.loadBoard.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView textView = dialog.findViewById(R.id.header);
        // The header and message come from string resources through loadBoard, because no HTTP
        // status exists for a call that never got a response.
        textView.setText(cardClick.adapter.loadBoard.getString(R.string.error));
        textView = dialog.findViewById(R.id.dialog_info);
        textView.setText(cardClick.adapter.loadBoard.getString(R.string.error_msg));
        Button okButton = dialog.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new LoadCardTrackingFailureRetryListener(this,dialog));
        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new LoadCardTrackingFailureExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The body is read before the status check but is only used for a 200 reply.
        JsonObject body = response.body();
        if(response.code()==200){
            try {
                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(body);
                // getBoolean throws JSONException when a key is missing or is not a boolean value;
                // the catch below only prints the trace, so the user sees nothing.
                boolean isValid = jsonObject.getBoolean("IsValid");
                if (isValid)
                {
                    boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                    if (isAuthorisedUser) {
                        boolean isSaved = jsonObject.getBoolean("IsSaved");
                    } else {
                        // Logout runs first, then the message is shown with the same activity as
                        // context, and finishAffinity closes this activity along with those below
                        // it in the task that share its affinity.
                        Config.logout(cardClick.adapter.loadBoard.activity);
                        Toast.makeText(cardClick.adapter.loadBoard.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        cardClick.adapter.loadBoard.activity.finishAffinity();
                    }
                }
                else {Toast.makeText(cardClick.adapter.loadBoard.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();}
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            Dialog dialog = new Dialog(cardClick.adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView = dialog.findViewById(R.id.header);
            // The header shows the HTTP reason and code, for example "Not Found - 404".
            textView.setText(response.message()+" - "+response.code());
            textView = dialog.findViewById(R.id.dialog_info);
            textView.setText(cardClick.adapter.loadBoard.getString(R.string.error_msg));
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new LoadCardTrackingErrorRetryListener(this,dialog));
            Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setOnClickListener(new LoadCardTrackingErrorExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
