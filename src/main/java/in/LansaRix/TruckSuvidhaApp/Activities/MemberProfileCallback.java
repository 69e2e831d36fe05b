package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.content.Intent;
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

    final MemberProfileClickListener this$2;

    MemberProfileCallback(MemberProfileClickListener listener) {
        this.this$2 = listener;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        if (this$2.this$1.activity.progressDialog.isShowing()) {
            this$2.this$1.activity.progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(this$2.this$1.activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        TextView infoText = (TextView) dialog.findViewById(R.id.dialog_info);
        TextView headerText = (TextView) dialog.findViewById(R.id.header);
        String headerMessage = this$2.this$1.activity.getString(R.string.error);
        headerText.setText(headerMessage);
        String infoMessage = this$2.this$1.activity.getString(R.string.error_msg);
        infoText.setText(infoMessage);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new MemberProfileFailureRetryListener(this, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new MemberProfileFailureExitListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this$2.this$1.activity.progressDialog.isShowing()) {
            this$2.this$1.activity.progressDialog.dismiss();
        }
        JsonObject jsonObject = response.body();
        int statusCode = response.code();
        if (statusCode == 200) {
            try {
                RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                JSONObject jObj = requestResponseDataUtil.decryptResponse(jsonObject);
                boolean isValid = jObj.getBoolean("IsValid");
                if (isValid) {
                    boolean isAuthorisedOwner = jObj.getBoolean("IsAuthorisedOwner");
                    if (isAuthorisedOwner) {
                        boolean isAuthorisedUser = jObj.getBoolean("IsAuthorisedUser");
                        if (isAuthorisedUser) {
                            boolean isSaved = jObj.getBoolean("IsSaved");
                            if (isSaved) {
                                int rolePosition = this$2.position;
                                int memberRoleId = this$2.this$1.items.get(rolePosition).MemberRoleId;
                                // Members other than role 1 open the sender's profile
                                if (memberRoleId != 1) {
                                    Intent intent = new Intent(this$2.this$1.activity, NotificationViewProfile.class);
                                    int loginIdPosition = this$2.position;
                                    int loginId = this$2.this$1.items.get(loginIdPosition).LoginId;
                                    String loginIdText = Integer.toString(loginId);
                                    intent.putExtra("LoginId", loginIdText);
                                    int mobileNoPosition = this$2.position;
                                    intent.putExtra("MobileNo", this$2.this$1.items.get(mobileNoPosition).MobileNo);
                                    this$2.this$1.activity.startActivity(intent);
                                } else {
                                    Toast.makeText(this$2.this$1.activity, this$2.this$1.items.get(this$2.position).Notification, 0).show();
                                }
                            } else {
                                String message = jObj.getString("Message");
                                Toast.makeText(this$2.this$1.activity, message, 1).show();
                            }
                        } else {
                            String message = jObj.getString("Message");
                            Toast.makeText(this$2.this$1.activity, message, 1).show();
                        }
                    } else {
                        Config.logout(this$2.this$1.activity);
                        String message = jObj.getString("Message");
                        Toast.makeText(this$2.this$1.activity, message, 1).show();
                        this$2.this$1.activity.finishAffinity();
                    }
                } else {
                    String message = jObj.getString("Message");
                    Toast.makeText(this$2.this$1.activity, message, 1).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Dialog dialog = new Dialog(this$2.this$1.activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoText = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView headerText = (TextView) dialog.findViewById(R.id.header);
            StringBuilder headerBuilder = (new StringBuilder()).append(response.message()).append(" - ");
            int headerCode = response.code();
            String headerMessage = headerBuilder.append(headerCode).toString();
            headerText.setText(headerMessage);
            String infoMessage = this$2.this$1.activity.getString(R.string.error_msg);
            infoText.setText(infoMessage);
            Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new MemberProfileErrorRetryListener(this, dialog));
            Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setOnClickListener(new MemberProfileErrorExitListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
