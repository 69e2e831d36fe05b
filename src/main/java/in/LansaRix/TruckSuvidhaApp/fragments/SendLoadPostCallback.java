/*
 * Handles the server's reply to the tracking request that SendLoadPostClickListener sends for one
 * transporter row of the directory. Both callback methods first close the progress dialog that the
 * listener stored on the fragment. A 200 reply is decrypted and its flags are checked in order.
 * Only a valid, owner-authorised, user-authorised and saved result opens DirectoryLoadPostActivity
 * for that row's transporter. An unauthorised owner is logged out and finishAffinity is called,
 * and any other result shows the server's Message. Network failures and non-200 codes show a
 * blocking dialog: OK sends the request again and cancel calls finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Activities.DirectoryLoadPostActivity;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SendLoadPostCallback
  implements Callback<JsonObject>
{
  /**
   * The listener that made the request; through it the callback reaches the fragment, its progress
   * dialog, its activity and the row at position whose LoginId is forwarded.
   */
  final SendLoadPostClickListener clickListener;

  SendLoadPostCallback(SendLoadPostClickListener listener)
  {
    this.clickListener = listener;
  }
  
  @Override
  public void onFailure(Call<JsonObject> call, Throwable throwable)
  {
    // The field holds the dialog that the most recent NearByTransporterTracking call created; the
    // isShowing check skips dismissing one that is already closed.
    if (clickListener.adapter.fragment.progressDialog.isShowing()) {
      clickListener.adapter.fragment.progressDialog.dismiss();
    }
    Dialog dialog = new Dialog(clickListener.adapter.fragment.activity);
    // FEATURE_NO_TITLE must be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_demo);
    TextView infoText = dialog.findViewById(R.id.dialog_info);
    ((TextView)dialog.findViewById(R.id.header)).setText(clickListener.adapter.fragment.getString(R.string.error));
    infoText.setText(clickListener.adapter.fragment.getString(R.string.error_msg));
    // OK sends the request again and then closes this dialog; cancel ends the activity and those
    // below it in its task.
    dialog.findViewById(R.id.dialog_ok).setOnClickListener(new SendLoadPostFailureRetryListener(this, dialog));
    Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
    cancelButton.setOnClickListener(new SendLoadPostFailureExitListener(this));
    // Neither an outside touch nor the back key closes the dialog, so the user must choose retry
    // or exit.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();
  }
  
  @Override
  public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
  {
    if (clickListener.adapter.fragment.progressDialog.isShowing()) {
      clickListener.adapter.fragment.progressDialog.dismiss();
    }
    if (response.code() == 200)
    {
      try
      {
        // decryptResponse turns the Gson body into an org.json object, and the flags are read from
        // that object in order; a later flag is read only when every earlier flag let the flow
        // reach it.
        JSONObject result = new RequestResponseDataUtil().decryptResponse(response.body());
        if (result.getBoolean("IsValid"))
        {
          // Example: IsValid true and IsAuthorisedOwner false logs out, toasts Message and
          // finishes the task's activities; the return keeps the Message toast below from also
          // showing.
          if (!result.getBoolean("IsAuthorisedOwner"))
          {
            Config.logout(clickListener.adapter.fragment.activity);
            Toast.makeText(clickListener.adapter.fragment.activity, result.getString("Message"), Toast.LENGTH_LONG).show();
            clickListener.adapter.fragment.activity.finishAffinity();
            return;
          }
          if (result.getBoolean("IsAuthorisedUser"))
          {
            // Example: IsValid, IsAuthorisedOwner and IsAuthorisedUser true but IsSaved false
            // falls through to the Message toast.
            if (result.getBoolean("IsSaved"))
            {
              Intent intent = new Intent(clickListener.adapter.fragment.activity, DirectoryLoadPostActivity.class);
              // The LoginId int is sent as a string extra; items must still contain this position
              // when the reply arrives, or get throws.
              intent.putExtra("TransporterLoginId", Integer.toString(clickListener.adapter.items.get(clickListener.position).LoginId));
              clickListener.adapter.fragment.startActivity(intent);
              return;
            }
          }
        }
        // Any other outcome shows the server's message
        Toast.makeText(clickListener.adapter.fragment.activity, result.getString("Message"), Toast.LENGTH_LONG).show();
      }
      catch (JSONException e)
      {
        // A missing or wrongly typed key is only logged here; no toast or dialog follows.
        e.printStackTrace();
      }
    }
    else
    {
      Dialog dialog = new Dialog(clickListener.adapter.fragment.activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_demo);
      TextView infoText = dialog.findViewById(R.id.dialog_info);
      ((TextView)dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
      infoText.setText(clickListener.adapter.fragment.getString(R.string.error_msg));
      Button okButton = dialog.findViewById(R.id.dialog_ok);
      okButton.setOnClickListener(new SendLoadPostErrorRetryListener(this, dialog));
      Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
      cancelButton.setOnClickListener(new SendLoadPostErrorExitListener(this));
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
      dialog.show();
    }
  }
}
