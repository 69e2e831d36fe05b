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

/**
 * Response handler whose retry buttons rerun verifiedLoginMethod. On success it opens
 * LoadBoardDetails for the clicked row, but only if the user is verified.
 */
class LoadBoard$LoadBoardAdapter$4$4 implements Callback<JsonObject> {
    final LoadCardClickListener this$2;

    LoadBoard$LoadBoardAdapter$4$4(LoadCardClickListener listener) {
        this$2 = listener;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Both callbacks stop the swipe spinner and close the progress dialog before anything
        // else, so no spinner stays up whatever the outcome. isShowing leaves an already closed
        // dialog alone.
        LoadBoard.swipeRefresh.setRefreshing(false);
        if (this$2.adapter.loadBoard.progressDialog.isShowing())
            this$2.adapter.loadBoard.progressDialog.dismiss();
        final Dialog dialog = new Dialog(this$2.adapter.loadBoard.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView tv2 = (TextView) dialog.findViewById(R.id.dialog_info);
        TextView header_one = (TextView) dialog.findViewById(R.id.header);
        header_one.setText(this$2.adapter.loadBoard.getString(R.string.error));
        tv2.setText(this$2.adapter.loadBoard.getString(R.string.error_msg));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
        // OK reruns verifiedLoginMethod and Cancel finishes the task.
        dialogButton.setOnClickListener(new LoadBoard$LoadBoardAdapter$4$4$3(this, dialog));
        Button dialogButton2 = (Button) dialog.findViewById(R.id.dialog_cancel);
        dialogButton2.setOnClickListener(new LoadBoard$LoadBoardAdapter$4$4$4(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        LoadBoard.swipeRefresh.setRefreshing(false);
        if (this$2.adapter.loadBoard.progressDialog.isShowing())
            this$2.adapter.loadBoard.progressDialog.dismiss();
        // The body is read before the status check. For a non-2xx response Retrofit leaves it
        // null.
        JsonObject s = response.body();
        JSONObject checkNumberArrayObject = null;
        Toast toast;
        if (response.code() == 200) {
            try {
                checkNumberArrayObject = new RequestResponseDataUtil().decryptResponse(s);
                if (checkNumberArrayObject.getBoolean("IsValid")) {
                    if (checkNumberArrayObject.getBoolean("IsAuthorisedUser")) {
                        // "User" holds JSON text, so it is parsed a second time. A missing key
                        // throws JSONException, which is only printed.
                        JSONObject statusObject = new JSONObject(checkNumberArrayObject.getString("User"));
                        // Only verified users may open the load details
                        if (statusObject.getBoolean("IsVerified") == true){
                            // The flag is saved in both branches, so the stored value always
                            // matches the latest server answer.
                            Config.prefManager.setIsVerified(statusObject.getBoolean("IsVerified"));
                            Intent intent = new Intent(this$2.adapter.loadBoard.activity, LoadBoardDetails.class);
                            // PostingId gets a "TSPL" prefix (1234 becomes "TSPL1234"), while
                            // LoadPostId carries the plain integer.
                            intent.putExtra("PostingId", "TSPL" + this$2.adapter.items.get(this$2.position).PostingId);
                            intent.putExtra("LoadPostId", Integer.valueOf(this$2.adapter.items.get(this$2.position).PostingId));
                            // position was captured at click time, but items is read now. The list
                            // must still hold the same row at that index.
                            intent.putExtra("swapPosition", this$2.position);
                            intent.putExtra("SourceCity", this$2.adapter.items.get(this$2.position).SourceCity);
                            intent.putExtra("DestinationCity", this$2.adapter.items.get(this$2.position).DestinationCity);
                            intent.putExtra("TruckType", this$2.adapter.items.get(this$2.position).TruckType);
                            intent.putExtra("Weight", this$2.adapter.items.get(this$2.position).Weight);
                            // Drops a midnight time suffix, so "…T00:00:00" becomes the date part
                            // alone. Any other time is left in place.
                            intent.putExtra("ScheduleDate", this$2.adapter.items.get(this$2.position).ScheduleDate.replace("T00:00:00", ""));
                            intent.putExtra("Material", this$2.adapter.items.get(this$2.position).MaterialType);
                            intent.putExtra("RequiredTruck", this$2.adapter.items.get(this$2.position).NoOfTruckes);
                            intent.putExtra("Distance", this$2.adapter.items.get(this$2.position).Distance);
                            intent.putExtra("Quot", this$2.adapter.items.get(this$2.position).Quat);
                            intent.putExtra("Freight", this$2.adapter.items.get(this$2.position).Freight);
                            intent.putExtra("unitItem", this$2.adapter.items.get(this$2.position).Unit);
                            intent.putExtra("unitID", this$2.adapter.items.get(this$2.position).unitID);
                            intent.putExtra("LOGINID", this$2.adapter.items.get(this$2.position).LoginID);
                            intent.putExtra("ScheduleType", this$2.adapter.items.get(this$2.position).ScheduleType);
                            this$2.adapter.loadBoard.activity.startActivity(intent);
                        }else {
                            Config.prefManager.setIsVerified(statusObject.getBoolean("IsVerified"));
                            toast = Toast.makeText(this$2.adapter.loadBoard.activity, "Your profile needs to get verified to access load board. Please contact our customer care executives.", Toast.LENGTH_LONG);
                            toast.show();
                        }

                    } else {
                        // Same order as the tracking callback: log out, show the message, then
                        // finish every activity in the task.
                        Config.logout(this$2.adapter.loadBoard.activity);
                        Toast.makeText(this$2.adapter.loadBoard.activity, checkNumberArrayObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this$2.adapter.loadBoard.activity.finishAffinity();
                    }
                } else {
                    // IsValid false only shows the server message. Nothing opens and the verified
                    // flag is not changed.
                    toast = Toast.makeText(this$2.adapter.loadBoard.activity, checkNumberArrayObject.getString("Message"), Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(this$2.adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView tv2 = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header_one = (TextView) dialog.findViewById(R.id.header);
            // Header reads like "Not Found - 404".
            header_one.setText(response.message() + " - " + response.code());
            tv2.setText(this$2.adapter.loadBoard.getString(R.string.error_msg));
            Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
            // OK reruns verifiedLoginMethod and Cancel finishes the task.
            dialogButton.setOnClickListener(new LoadBoard$LoadBoardAdapter$4$4$1(this, dialog));
            Button dialogButton2 = (Button) dialog.findViewById(R.id.dialog_cancel);
            dialogButton2.setOnClickListener(new LoadBoard$LoadBoardAdapter$4$4$2(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
