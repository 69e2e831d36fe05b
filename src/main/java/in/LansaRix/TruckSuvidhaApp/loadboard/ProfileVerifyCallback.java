/*
 * Handles the asynchronous result of the user details request that
 * ProfileVerifyClickListener.verifiedLoginMethod sends, and reaches every screen object through
 * verifyListener.adapter.profileLoadBoard. Both result paths first dismiss the shared progress
 * dialog. On a 200 response the body is decrypted and checked against IsValid, IsAuthorisedUser
 * and User.IsVerified. A verified user opens ProfileLoadBoardDetails for the row at
 * verifyListener.position, an unverified user gets a toast, and an unauthorised user is logged
 * out. A network failure or a non-200 code shows a dialog that cannot be cancelled, whose retry
 * button calls verifiedLoginMethod again and whose exit button calls finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.content.Intent;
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

class ProfileVerifyCallback implements Callback<JsonObject> {
    /**
     * Listener that started the request. Its adapter, position and verifiedLoginMethod supply the
     * activity, the tapped row and the retry action.
     */
    final ProfileVerifyClickListener verifyListener;

    ProfileVerifyCallback(ProfileVerifyClickListener verifyClickListener) {
        this.verifyListener=verifyClickListener;
    }

    /**
     * Runs when the request fails and also from onResponse when parsing throws. It shows a retry
     * or exit dialog with generic error text.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // The isShowing check lets this run safely after onResponse has already dismissed the
        // progress dialog, which happens when a JSONException is routed here.
        if (verifyListener.adapter.profileLoadBoard.progressDialog.isShowing()) {
            verifyListener.adapter.profileLoadBoard.progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(verifyListener.adapter.profileLoadBoard.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        final TextView textView2 = (TextView) dialog.findViewById(R.id.dialog_info);
        TextView textView1 = (TextView) dialog.findViewById(R.id.header);
        textView1.setText(verifyListener.adapter.profileLoadBoard.getString(R.string.error));
        textView2.setText(verifyListener.adapter.profileLoadBoard.getString(R.string.error_msg));
        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
        // Retry calls verifiedLoginMethod, which shows a new progress dialog, before this dialog
        // is dismissed.
        ok.setOnClickListener(new FailureRetryClickListener(this, dialog));
        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        // finishAffinity finishes this activity and the activities below it in the same task that
        // share its affinity.
        cancel.setOnClickListener(new FailureExitClickListener(this));
        // With both calls, the back key and taps outside do nothing, so the two buttons are the
        // only way to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only an exact 200 is read as the app's payload. Any other code, including other 2xx codes,
     * goes to the HTTP error dialog.
     */
    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        if (verifyListener.adapter.profileLoadBoard.progressDialog.isShowing()) {
            verifyListener.adapter.profileLoadBoard.progressDialog.dismiss();
        }
        // For a non-2xx response Retrofit leaves the body null. The body is used only inside the
        // 200 branch.
        JsonObject jsonObject = response.body();
        if (response.code() == 200) {
            try {
                // A missing key or a malformed payload throws JSONException, which is logged and
                // then shown with the same retry or exit dialog as a failed request.
                JSONObject obj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                // If IsValid is false, only the server's Message is shown and the user stays on
                // the load board.
                if (obj.getBoolean("IsValid")) {
                    if (obj.getBoolean("IsAuthorisedUser")) {
                        // User arrives as a JSON string nested in the decrypted object, so it is
                        // parsed a second time.
                        JSONObject userObj =new JSONObject(obj.getString("User"));
                        if (userObj.getBoolean("IsVerified")){
                            // The flag is written in both branches, so the stored preference
                            // follows the server's answer whether it is true or false.
                            Config.prefManager.setIsVerified(userObj.getBoolean("IsVerified"));
                            Intent intent = new Intent(verifyListener.adapter.profileLoadBoard.activity,ProfileLoadBoardDetails.class);
                            // PostingId goes out twice: with a "TSPL" prefix as text and parsed as
                            // an Integer. For example, "1234" gives "TSPL1234" and 1234.
                            intent.putExtra("PostingId", "TSPL"+verifyListener.adapter.items.get(verifyListener.position).PostingId);
                            intent.putExtra("LoadPostId", Integer.valueOf(verifyListener.adapter.items.get(verifyListener.position).PostingId));
                            intent.putExtra("SourceCity",verifyListener.adapter.items.get(verifyListener.position).SourceCity);
                            intent.putExtra("DestinationCity",verifyListener.adapter.items.get(verifyListener.position).DestinationCity);
                            intent.putExtra("TruckType",verifyListener.adapter.items.get(verifyListener.position).TruckType);
                            intent.putExtra("Weight",verifyListener.adapter.items.get(verifyListener.position).Weight);
                            // Only a literal "T00:00:00" suffix is removed, leaving the date part.
                            // Any other time part passes through unchanged.
                            intent.putExtra("ScheduleDate",verifyListener.adapter.items.get(verifyListener.position).ScheduleDate.replace("T00:00:00",""));
                            intent.putExtra("Material",verifyListener.adapter.items.get(verifyListener.position).MaterialType);
                            intent.putExtra("RequiredTruck",verifyListener.adapter.items.get(verifyListener.position).NoOfTruckes);
                            intent.putExtra("Distance",verifyListener.adapter.items.get(verifyListener.position).Distance);
                            intent.putExtra("Quot",verifyListener.adapter.items.get(verifyListener.position).Quat);
                            intent.putExtra("Freight",verifyListener.adapter.items.get(verifyListener.position).Freight);
                            intent.putExtra("unitItem",verifyListener.adapter.items.get(verifyListener.position).Unit);
                            intent.putExtra("unitID",verifyListener.adapter.items.get(verifyListener.position).unitID);
                            intent.putExtra("LOGINID",verifyListener.adapter.items.get(verifyListener.position).LoginID);
                            intent.putExtra("Status",verifyListener.adapter.items.get(verifyListener.position).Status);
                            // Every row field is read from adapter.items when the response
                            // arrives, not when the row was tapped.
                            verifyListener.adapter.profileLoadBoard.activity.startActivity(intent);
                        }
                        else {
                            Config.prefManager.setIsVerified(userObj.getBoolean("IsVerified"));
                            // An unverified user gets only this toast; no screen is opened.
                            Toast.makeText(verifyListener.adapter.profileLoadBoard.activity,"Your profile needs to get verified to access load board. Please contact our customer care executives.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Config.logout runs while the activity is still alive, before the server
                        // message is shown and the activity stack is finished.
                        Config.logout(verifyListener.adapter.profileLoadBoard.activity);
                        Toast.makeText(verifyListener.adapter.profileLoadBoard.activity,obj.getString("Message"), Toast.LENGTH_LONG).show();
                        verifyListener.adapter.profileLoadBoard.activity.finishAffinity();
                    }
                } else {
                    Toast.makeText(verifyListener.adapter.profileLoadBoard.activity,obj.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(call, e);
            }

        } else {
            // This dialog is built like the one in onFailure, but its header shows the HTTP reason
            // phrase and code, for example "Not Found - 404".
            Dialog dialog = new Dialog(verifyListener.adapter.profileLoadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView textView2 = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView textView1 = (TextView) dialog.findViewById(R.id.header);
            textView1.setText(response.message()+" - "+response.code());
            textView2.setText(verifyListener.adapter.profileLoadBoard.getString(R.string.error_msg));
            Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new ErrorRetryClickListener(this, dialog));
            Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancel.setOnClickListener(new ErrorExitClickListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
