/*
 * Handles a tap on one truck board row by running two server calls in sequence for the item at the
 * stored position. The first call records a tracking entry for the posting. Only when its
 * decrypted reply is valid, the user is authorised and the entry is saved does the second call
 * run. That call asks whether the user may view the posting's SMS screen and, if allowed, opens
 * TruckBoardSMS. Both calls read the login id and last login time from Config.prefManager and use
 * the adapter's board, whose activity hosts every toast and dialog and whose progressDialog field
 * the second call replaces and dismisses. Failed or non-200 calls show a modal dialog whose OK
 * repeats that call and whose cancel runs finishAffinity, and an unauthorised user is logged out.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one row. The index is fixed when the listener is built, so each call uses
 * whatever adapter.items holds at that index when the call runs.
 */
class TruckBoardItemClickListener implements View.OnClickListener {
    /**
     * Gives access to the item list, the context used to start TruckBoardSMS, and the board whose
     * activity, strings and progressDialog field every callback uses.
     */
    final TruckBoard.TruckBoardAdapter adapter;
    /**
     * Passed straight to adapter.items.get with no range check, so a list shorter than this index
     * makes get throw IndexOutOfBoundsException when a call runs.
     */
    final int position;
    TruckBoardItemClickListener(TruckBoard.TruckBoardAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // A failed check does not drop the tracking call. The dialog below only delays it until OK
        // is pressed, and no second check is made.
        if(Config.checkInternetConnectionAndInternetAccess(adapter.board.activity))
        {
            truckBoardTracking();
        }
        else
        {
            final Dialog dialog = new Dialog(adapter.board.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            final TextView tv = dialog.findViewById(R.id.dialog_info);
            TextView t=dialog.findViewById(R.id.header);
            t.setText("Internet Error!");
            tv.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button b = dialog.findViewById(R.id.dialog_ok);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The call starts even if the device is still offline. In that case the
                    // request ends in onFailure, which offers its own retry dialog.
                    dialog.dismiss();
                    truckBoardTracking();
                }
            });
            Button cancel=dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            // With both flags off, back presses and taps outside leave the dialog open. Since
            // cancel is hidden, OK is the only way to close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Sends the tracking request for this row and, on a saved reply, hands off to
     * truckBoardSendSMS. A new request body is built from current values on every call, including
     * each retry.
     */
    final void truckBoardTracking(){


        String LoginId= Config.prefManager.getLoginId();
        String LoginTime= Config.prefManager.getLastLoginTime();
        // The numeric posting id is sent as text, so an id of 1234 goes into the body as "1234".
        String PostingId =String.valueOf(adapter.items.get(position).PostingId);

        RequestResponseDataUtil requestResponseDataUtil=new RequestResponseDataUtil();
        // The last argument is the fixed value 2 on every call from this listener.
        JsonObject jsonObject=requestResponseDataUtil.saveTruckBoardTracking(LoginId,
                LoginTime,PostingId,2);

        // enqueue returns at once and the reply is handled in the callback below. On Android,
        // Retrofit runs that callback on the main thread, so it may touch views and show dialogs.
        ApiClient.getApiClient().create( CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.SaveTruckBoardTracking,jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // For a non-2xx reply Retrofit leaves body() null. The body is used only
                        // inside the 200 branch.
                        JsonObject jsonObject = response.body();

                        // Any other status, including other 2xx codes such as 201 or 204, goes to
                        // the error dialog in the else branch.
                        if(response.code()==200) {
                            // Only a 200 reply reaches here. The keys are checked in order:
                            // IsValid, IsAuthorisedUser, IsSaved. A missing key raises
                            // JSONException, which is printed and reported with an error toast.
                            try {
                                RequestResponseDataUtil requestResponseDataUtil=new RequestResponseDataUtil();
                                // Every key below is read from this decrypted object, not from the
                                // raw body.
                                JSONObject jsonObject1=requestResponseDataUtil.decryptResponse(jsonObject);
                                if(jsonObject1.getBoolean("IsValid")){

                                    boolean isAuthorised=jsonObject1.getBoolean("IsAuthorisedUser");
                                    if(isAuthorised){

                                        boolean IsSaved = jsonObject1.getBoolean("IsSaved");
                                        if (IsSaved) {

                                            // Connectivity is checked again before the second
                                            // call. As in onClick, a failed check only shows a
                                            // notice, and its OK proceeds with the call anyway.
                                            if( Config.checkInternetConnectionAndInternetAccess(adapter.board.activity))
                                            {
                                                truckBoardSendSMS();
                                            }
                                            else
                                            {
                                                final Dialog dialog = new Dialog(adapter.board.activity);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_demo);

                                                final TextView tv = dialog.findViewById(R.id.dialog_info);
                                                TextView t=dialog.findViewById(R.id.header);
                                                t.setText("Internet Error!");
                                                tv.setText("No internet connection available. Please make sure your device is connected to internet.");
                                                Button b = dialog.findViewById(R.id.dialog_ok);
                                                b.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                        truckBoardSendSMS();
                                                    }
                                                });
                                                Button cancel=dialog.findViewById(R.id.dialog_cancel);
                                                cancel.setVisibility(View.GONE);

                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(false);
                                                dialog.show();
                                            }

                                        } else {

                                            // A valid, authorised request that was not saved shows
                                            // the server's Message briefly and stops, so the SMS
                                            // check never runs.
                                            String m = jsonObject1.getString("Message");

                                            Toast t=Toast.makeText(adapter.board.activity, m, Toast.LENGTH_SHORT);
                                            t.show();
                                        }

                                    }
                                    else{


                                        // Logout runs before Message is read. If Message is
                                        // missing, getString throws after the logout, the catch
                                        // shows the generic toast, and finishAffinity is skipped.
                                        Config.logout(adapter.board.activity);

                                        String Message = jsonObject1.getString("Message");
                                        Toast.makeText(adapter.board.activity, Message, Toast.LENGTH_LONG).show();

                                        // The toast created just before is still shown after the
                                        // activities finish, because a Toast is not tied to the
                                        // activity's window.
                                        adapter.board.activity.finishAffinity();


                                    }

                                }

                                else
                                {

                                    // An invalid request only shows the server's Message. It
                                    // offers no retry and does not log out.
                                    String m = jsonObject1.getString("Message");

                                    Toast t= Toast.makeText(adapter.board.activity, m, Toast.LENGTH_LONG);
                                    t.show();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(adapter.board.activity, adapter.board.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {

                            // Built the same way as the offline notice, but here cancel stays
                            // visible and both buttons have actions.
                            final Dialog dialog = new Dialog(adapter.board.activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            final TextView tv = dialog.findViewById(R.id.dialog_info);
                            TextView t=dialog.findViewById(R.id.header);
                            // The header joins the HTTP reason phrase and the status, so a 500
                            // reply shows the reason phrase followed by " - 500".
                            t.setText(response.message()+" - "+response.code());
                            tv.setText(adapter.board.getString(R.string.error_msg));
                            Button b = dialog.findViewById(R.id.dialog_ok);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // OK starts a fresh tracking call before dismissing. The call
                                    // is asynchronous, so the order does not delay the dismiss,
                                    // and retries are not limited in number.
                                    truckBoardTracking();
                                    dialog.dismiss();
                                }
                            });
                            Button cancel=dialog.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel finishes this activity and those below it in the task
                                    // with the same affinity, without dismissing the dialog first.
                                    adapter.board.activity.finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }


                    }

                    // Retrofit calls onFailure when no usable HTTP reply is obtained, such as on a
                    // network error or timeout. There is no status code here, so the header uses
                    // R.string.error instead.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {

                        final Dialog dialog = new Dialog(adapter.board.activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView tv = dialog.findViewById(R.id.dialog_info);
                        TextView t=dialog.findViewById(R.id.header);
                        t.setText(adapter.board.getString(R.string.error));
                        tv.setText(adapter.board.getString(R.string.error_msg));
                        Button b = dialog.findViewById(R.id.dialog_ok);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                truckBoardTracking();
                                dialog.dismiss();
                            }
                        });
                        Button cancel=dialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adapter.board.activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
    }

    /**
     * Shows a blocking progress dialog, then asks the server whether this posting's SMS screen may
     * be opened. It is reached only after a saved tracking reply, from the offline notice, or from
     * its own retry dialogs.
     */
    final void truckBoardSendSMS() {
        // Each call replaces the dialog stored on the board. The callbacks dismiss whichever
        // dialog the field holds when they run, not necessarily the one made here.
        adapter.board.progressDialog = new ProgressDialog(adapter.board.activity);
        adapter.board.progressDialog.setCancelable(false);
        adapter.board.progressDialog.setMessage("Please Wait");
        adapter.board.progressDialog.show();

        String LoginId = Config.prefManager.getLoginId();
        String LoginTime = Config.prefManager.getLastLoginTime();
        String PostId = String.valueOf(adapter.items.get(position).PostingId);
        // ScheduleType is sent as an int, while the posting id and Status are sent as text, so a
        // Status of 3 becomes "3".
        int ScheduleType = adapter.items.get(position).ScheduleType;
        String Status = String.valueOf(adapter.items.get(position).Status);

        RequestResponseDataUtil requestResponseDataUtil=new RequestResponseDataUtil();
        JsonObject jsonObject=requestResponseDataUtil.smsOnTruckPostViewValidation(LoginId,
                LoginTime, PostId,ScheduleType,Status);

        // Same request pattern as truckBoardTracking, but against the SMS validation endpoint and
        // with the progress dialog open until a callback runs.
        ApiClient.getApiClient().create( CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.SmsOnTruckPostViewValidation,jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The dismiss comes before any branch, so every outcome below, including
                        // the catch, runs after the progress dialog has closed. The isShowing
                        // guard skips a dialog that is already closed.
                        if (adapter.board.progressDialog.isShowing()) {
                            adapter.board.progressDialog.dismiss();
                        }
                        JsonObject jsonObject = response.body();

                        // As in the tracking call, only status 200 is decoded and every other code
                        // goes to the retry dialog.
                        if(response.code()==200) {
                            JSONObject jsonObject1 = null;
                            // This catches every Exception, not just JSONException. Any failure
                            // while decrypting or reading the keys is printed and reported with an
                            // error toast, after the progress dialog has already been dismissed.
                            try {
                                RequestResponseDataUtil requestResponseDataUtil=new RequestResponseDataUtil();
                                jsonObject1=requestResponseDataUtil.decryptResponse(jsonObject);
                                if (jsonObject1.getBoolean("IsValid")) {

                                    boolean isAuthorised=jsonObject1.getBoolean("IsAuthorisedUser");
                                    if(isAuthorised){
                                        // The two checks differ: IsAuthorisedUser false logs the
                                        // user out, while IsAuthorised false only shows the
                                        // server's Message. Both must be true to open
                                        // TruckBoardSMS.
                                        boolean IsAuthorised = jsonObject1.getBoolean("IsAuthorised");
                                        if (IsAuthorised) {
                                            // The extras are read again from adapter.items when
                                            // the reply arrives, not taken from the values sent.
                                            // TruckPostId and Status go as strings and
                                            // ScheduleType as an int, so the receiver must read
                                            // them with matching types.
                                            Intent i = new Intent(adapter.context, TruckBoardSMS.class);
                                            i.putExtra("TruckPostId", Integer.toString(adapter.items.get(position).PostingId));
                                            i.putExtra("ScheduleType", adapter.items.get(position).ScheduleType);
                                            i.putExtra("Status", Integer.toString(adapter.items.get(position).Status));
                                            adapter.context.startActivity(i);
                                        } else {
                                            String m = jsonObject1.getString("Message");

                                            Toast.makeText(adapter.board.activity, m, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else{


                                        // Same logout order as the tracking call. Here a missing
                                        // Message falls into the catch-all below after logout has
                                        // already run.
                                        Config.logout(adapter.board.activity);

                                        String Message = jsonObject1.getString("Message");
                                        Toast.makeText(adapter.board.activity, Message, Toast.LENGTH_LONG).show();

                                        adapter.board.activity.finishAffinity();


                                    }


                                }
                                else{
                                    // An invalid reply shows its Message with LENGTH_SHORT here,
                                    // while the tracking call uses LENGTH_LONG for the same case.
                                    String m=jsonObject1.getString("Message");
                                    Toast.makeText(adapter.board.activity, m, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(adapter.board.activity, adapter.board.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            // On a non-200 reply, OK re-runs truckBoardSendSMS, which shows a new
                            // progress dialog before this dialog is dismissed.
                            final Dialog dialog = new Dialog(adapter.board.activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);

                            final TextView tv = dialog.findViewById(R.id.dialog_info);
                            TextView t=dialog.findViewById(R.id.header);
                            t.setText(response.message()+" - "+response.code());
                            tv.setText(adapter.board.getString(R.string.error_msg));
                            Button b = dialog.findViewById(R.id.dialog_ok);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    truckBoardSendSMS();
                                    dialog.dismiss();
                                }
                            });
                            Button cancel=dialog.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    adapter.board.activity.finishAffinity();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }


                    }

                    // The progress dialog is closed first so that it does not sit over the retry
                    // dialog, which is built the same way as in the tracking call.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        if (adapter.board.progressDialog.isShowing()) {
                            adapter.board.progressDialog.dismiss();
                        }

                        final Dialog dialog = new Dialog(adapter.board.activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        final TextView tv = dialog.findViewById(R.id.dialog_info);
                        TextView t=dialog.findViewById(R.id.header);
                        t.setText(adapter.board.getString(R.string.error));
                        tv.setText(adapter.board.getString(R.string.error_msg));
                        Button b = dialog.findViewById(R.id.dialog_ok);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                truckBoardSendSMS();
                                dialog.dismiss();
                            }
                        });
                        // As in every retry dialog here, cancel ends the task's activities rather
                        // than just closing the dialog, so the user cannot stay on the board
                        // without a successful call.
                        Button cancel=dialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adapter.board.activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
    }

}
