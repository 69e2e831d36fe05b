/*
 * Sends a connection request for one directory row when its button is tapped, and updates that row
 * when the request succeeds. onClick checks connectivity first; with no connection it shows a
 * modal dialog whose only button retries. SendConnectionRequestMethod shows a blocking progress
 * dialog stored on the owning fragment, builds the body through RequestResponseDataUtil and posts
 * it with Retrofit. The callback dismisses that dialog, decrypts the reply and walks its flags.
 * HTTP errors and transport failures open the same dialog layout, where OK calls
 * SendConnectionRequestMethod again and cancel closes the whole task with finishAffinity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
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
  * One instance is bound to each row, so position and holder pick the item and the view that a
  * successful reply updates.
  */
 class ConnectionRequestClickListener implements View.OnClickListener {
    final DirectoryFragment.DirectoryAdapter adapter;
    final int position;
    final DirectoryFragment.DirectoryAdapter.MyHolder holder;

    ConnectionRequestClickListener(DirectoryFragment.DirectoryAdapter adapter, int position, DirectoryFragment.DirectoryAdapter.MyHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Each call replaces adapter.fragment.progressDialog with a new non-cancellable dialog, so the
     * callbacks dismiss whichever dialog is current when the reply arrives. The request runs
     * asynchronously, and this method returns as soon as it is enqueued.
     */
    final void SendConnectionRequestMethod() {
        adapter.fragment.progressDialog = new ProgressDialog(adapter.fragment.activity);
        adapter.fragment.progressDialog.setCancelable(false);
        adapter.fragment.progressDialog.setMessage("Please Wait");
        adapter.fragment.progressDialog.show();

        // The stored login id is sent both as the login id and as the sender id. The receiver is
        // the LoginId of the tapped row's item, read from adapter.items at position when the call
        // is made.
        String StrLoginId = Config.prefManager.getLoginId();
        String StrUserId = Config.prefManager.getLastLoginTime();
        String StrSenderId = Config.prefManager.getLoginId();
        String StrReceiverID = String.valueOf(adapter.items.get(position).LoginId);

        JsonObject jsonObject = new RequestResponseDataUtil().sendConnectionRequest(StrLoginId, StrUserId, StrSenderId, StrReceiverID);
        // The endpoint path comes from ConfigForAPIURL.SendConnectionRequest, and the built body
        // is passed to SendRequestJsonWithBody.
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SendConnectionRequest, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                // The progress dialog is dismissed before any status check, so it goes away on
                // every response, including non-200 codes and replies that fail to parse.
                if (adapter.fragment.progressDialog.isShowing())
                    adapter.fragment.progressDialog.dismiss();

                JsonObject jsonObject = response.body();
                // Only HTTP 200 bodies are decrypted; any other code goes to the retry dialog
                // below.
                if (response.code() == 200) {
                    try {
                        // Flags are checked in a fixed order: IsValid, IsAuthorisedOwner,
                        // IsAuthorisedUser, then IsSaved. Each failing level toasts the server's
                        // Message. A missing key throws JSONException, which is only printed, so
                        // nothing appears on screen.
                        JSONObject jsonObject_decryptJSON = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonObject_decryptJSON.getBoolean("IsValid")) {
                            if (jsonObject_decryptJSON.getBoolean("IsAuthorisedOwner")) {
                                if (jsonObject_decryptJSON.getBoolean("IsAuthorisedUser")) {
                                    if (jsonObject_decryptJSON.getBoolean("IsSaved")) {
                                        Toast.makeText(adapter.fragment.activity, jsonObject_decryptJSON.getString("Message"), Toast.LENGTH_SHORT).show();
                                        // For a saved request the item's IsSender is cleared and
                                        // the holder's prefer button is hidden, changing the row
                                        // in place; no adapter notification is issued here.
                                        adapter.items.get(position).IsSender = false;
                                        holder.preferButton.setVisibility(View.GONE);

                                    } else {
                                        Toast.makeText(adapter.fragment.activity, jsonObject_decryptJSON.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(adapter.fragment.activity, jsonObject_decryptJSON.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised owner is logged out through Config.logout before
                                // the toast, and finishAffinity then closes every activity in the
                                // task.
                                Config.logout(adapter.fragment.activity);
                                Toast.makeText(adapter.fragment.activity, jsonObject_decryptJSON.getString("Message"), Toast.LENGTH_LONG).show();
                                adapter.fragment.activity.finishAffinity();
                            }

                        } else {
                            Toast.makeText(adapter.fragment.activity, jsonObject_decryptJSON.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(adapter.fragment.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    // The header combines the HTTP reason and code, for example "Not Found - 404".
                    String s = response.message() + " - " + response.code();
                    header.setText(s);
                    text.setText(adapter.fragment.getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    Button dialogButton_Close = dialog.findViewById(R.id.dialog_cancel);
                    // Retry reruns the whole request, including a fresh progress dialog, with the
                    // position and holder captured by this listener.
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SendConnectionRequestMethod();
                            dialog.dismiss();
                        }
                    });
                    dialogButton_Close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.fragment.activity.finishAffinity();
                        }
                    });
                    // Back presses and outside touches are ignored, so the user must choose retry
                    // or close.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // This callback covers transport errors such as timeouts, where there is no HTTP
                // status, so the header shows the generic error string instead of a code.
                if (adapter.fragment.progressDialog.isShowing())
                    adapter.fragment.progressDialog.dismiss();

                final Dialog dialog = new Dialog(adapter.fragment.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(adapter.fragment.getString(R.string.error));
                text.setText(adapter.fragment.getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                Button dialogButton_Close = dialog.findViewById(R.id.dialog_cancel);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendConnectionRequestMethod();
                        dialog.dismiss();
                    }
                });
                dialogButton_Close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.fragment.activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    /**
     * The connectivity check runs only here; the offline dialog's OK button calls
     * SendConnectionRequestMethod directly without checking again.
     */
    @Override
    public void onClick(View v) {
        if (Config.checkInternetConnectionAndInternetAccess(adapter.fragment.activity)) {
            SendConnectionRequestMethod();
        } else {
            final Dialog dialog = new Dialog(adapter.fragment.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView text = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            text.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            Button dialogButton_Close = dialog.findViewById(R.id.dialog_cancel);
            // With cancel hidden, OK is the only way out of this non-cancellable dialog.
            dialogButton_Close.setVisibility(View.GONE);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SendConnectionRequestMethod();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }


}
