/*
 * Handles a tap on a notification row: when the device is online it sends a directory-tracking
 * request for the row's transporter and, if the server approves it, opens that transporter's
 * profile; it also marks the row read locally and on the server and lowers the unread badge. The
 * connectivity result is read once and gates the network call, the count decrement, the read flag
 * and readNotificationMethod. State is shared through the adapter's activity, namely its
 * unreadCount string and the progressDialog field that the request callbacks dismiss, and through
 * the static NavigationDrawer.NotificationCountTxt badge. Offline, a dialog that can't be
 * dismissed by back or outside taps offers only OK, which recreates and finishes the activity.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the row index, view holder and adapter given at construction, so the click and the later
 * network callbacks act on that same row.
 */
class CallTransporterClickListener implements View.OnClickListener {
    /**
     * Index into adapter.items. The async callbacks read it again, so they see whatever item sits
     * at this index when the reply arrives.
     */
    final int position;
    /**
     * Row views; only cardLayout is restyled once the item is read.
     */
    final ViewNotification.ManageNotificationAdapter.MyHolder holder;
    final ViewNotification.ManageNotificationAdapter adapter;

    CallTransporterClickListener(ViewNotification.ManageNotificationAdapter adapter1, int position1, ViewNotification.ManageNotificationAdapter.MyHolder holder1) {
        adapter = adapter1;
        position = position1;
        holder = holder1;
    }

    @Override
    public void onClick(View view) {
        // Checked once; every later step of this click branches on this single result.
        boolean isConnected = Config.checkInternetConnectionAndInternetAccess(adapter.activity);

        if (isConnected) {
            NearByTransporterTracking();
        } else {
            // Offline: a dialog that back and outside taps can't close; OK dismisses it, then
            // recreates and finishes the activity with a fade.
            final Dialog dialog = new Dialog(adapter.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogLabel = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);
            dialogHeader.setText("Internet Error!");
            dialogLabel.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button okBtn = dialog.findViewById(R.id.dialog_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    adapter.activity.recreate();
                    adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    adapter.activity.finish();
                }
            });
            Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
            // Hidden so OK is the only way out of the dialog.
            cancelBtn.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // unreadCount is a decimal string parsed on each check, so a non-numeric value throws
        // NumberFormatException here. The non-zero test keeps the count from going below zero.
        if (isConnected && Integer.parseInt(adapter.activity.unreadCount) != 0) {
            // IsRead must be tested before it is set true further down, or an unread item would
            // never lower the count. Example: count "3", unread item tapped, count becomes "2" and
            // is stored and shown; tapping the same item again leaves "2".
            if (!adapter.items.get(position).IsRead) {
                adapter.activity.unreadCount = Integer.toString(Integer.parseInt(adapter.activity.unreadCount) - 1);
                // Written to preferences as well as to the activity field.
                Config.prefManager.setUnReadCount(adapter.activity.unreadCount);
                TextView reCount = NavigationDrawer.NotificationCountTxt;
                // The static badge view may be null, so each use of it is guarded.
                if (reCount != null) {
                    reCount.setText(adapter.activity.unreadCount);
                }
            }
        }
        TextView reCount = NavigationDrawer.NotificationCountTxt;
        if (reCount != null) {
            // Runs online or offline. matches needs the whole string to be "0", so a decrement
            // from "1" to "0" hides the badge, while any other value, even "00", shows it with the
            // text.
            if (adapter.activity.unreadCount.matches("0")) {
                NavigationDrawer.NotificationCountTxt.setVisibility(View.GONE);
            } else {
                NavigationDrawer.NotificationCountTxt.setVisibility(View.VISIBLE);
                NavigationDrawer.NotificationCountTxt.setText(adapter.activity.unreadCount);
            }
        }

        if (isConnected) {
            // Local read flag; later clicks on this item skip the decrement.
            adapter.items.get(position).IsRead = true;

            // The card switches to the read background at once, without waiting for the server.
            holder.cardLayout.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.bg_card));
        }

        if (isConnected) {
            // Reports the read to the server using the item's Id.
            adapter.readNotificationMethod(adapter.items.get(position).Id);
        } else {
            // Offline: builds the same non-cancelable OK-only dialog as the first offline branch.
            final Dialog dialog = new Dialog(adapter.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogLabel = dialog.findViewById(R.id.dialog_info);
            TextView dialogHeader = dialog.findViewById(R.id.header);
            dialogHeader.setText("Internet Error!");
            dialogLabel.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button okBtn = dialog.findViewById(R.id.dialog_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    adapter.activity.recreate();
                    adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    adapter.activity.finish();
                }
            });
            Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
            cancelBtn.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    //region NearByTransporterTracking
    final void NearByTransporterTracking() {
        // Sends the tracking request for this row and handles the reply; the retry buttons of both
        // error dialogs call it again. The progress dialog lives on the activity so both callbacks
        // can dismiss it, and each retry replaces it with a new one.
        adapter.activity.progressDialog = new ProgressDialog(adapter.activity);
        adapter.activity.progressDialog.setCancelable(false);
        adapter.activity.progressDialog.setMessage("Please Wait");
        adapter.activity.progressDialog.show();

        // The login id fills both AppUserId and BucketId, and the last-login time is sent as the
        // current date value.
        String AppUserId = Config.prefManager.getLoginId();
        String CurrentDateValue = Config.prefManager.getLastLoginTime();
        String BucketId = Config.prefManager.getLoginId();
        // The transporter is identified by the item's LoginId, the same value later handed to the
        // profile screen.
        String TransporterPersonId = String.valueOf(adapter.items.get(position).LoginId);
        int DirectorySourceId = 7;

        //region RequestObject
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject requestData = requestResponseDataUtil.addDirectoryTracking(AppUserId, CurrentDateValue, BucketId, TransporterPersonId, DirectorySourceId);
        //endregion

        //region RequestData
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking, requestData);
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch
        // dialogs and views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismissed first on both the reply and the failure path, so the spinner does not
                // stay over a toast or error dialog.
                if (adapter.activity.progressDialog.isShowing()) {
                    adapter.activity.progressDialog.dismiss();
                }
                // body() is null for non-2xx replies; it is only used inside the 200 branch.
                JsonObject res = response.body();
                //region Success - 200
                if (response.code() == 200) {
                    try {
                        // The reply is decrypted into an org.json object; a missing flag or
                        // Message key throws JSONException, which is caught below.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(res);
                        Toast toast;
                        // Four flags are checked in order and the profile opens only when all are
                        // true. Example: IsValid true, IsAuthorisedOwner true, IsAuthorisedUser
                        // false gives a toast with the server Message and no navigation.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedOwner")) {
                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    if (jsonObject.getBoolean("IsSaved")) {
                                        Intent contactIntent = new Intent(adapter.activity, NotificationViewProfile.class);
                                        // LoginId is passed as a string extra next to MobileNo,
                                        // both taken from the item at position.
                                        contactIntent.putExtra("LoginId", Integer.toString(adapter.items.get(position).LoginId));
                                        contactIntent.putExtra("MobileNo", adapter.items.get(position).MobileNo);
                                        adapter.activity.startActivity(contactIntent);
                                    } else {
                                        toast = Toast.makeText(adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } else {
                                    toast = Toast.makeText(adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            } else {
                                // An unauthorised owner is logged out, shown the message, and
                                // every activity in the task is closed.
                                Config.logout(adapter.activity);
                                toast = Toast.makeText(adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                toast.show();
                                adapter.activity.finishAffinity();
                            }
                        } else {
                            toast = Toast.makeText(adapter.activity, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // Parsing failures show the generic error text instead of a server
                        // message.
                        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    //region Error
                    final Dialog dialog = new Dialog(adapter.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogLabel = dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = dialog.findViewById(R.id.header);
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogLabel.setText(adapter.activity.getString(R.string.error_msg));
                    Button okBtn = dialog.findViewById(R.id.dialog_ok);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reissues the whole request, with a new progress dialog, before
                            // this dialog closes.
                            NearByTransporterTracking();
                            dialog.dismiss();
                        }
                    });
                    Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View v) {
                            // Cancel closes the whole task, not just the dialog.
                            adapter.activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    //endregion
                }
                //endregion
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (adapter.activity.progressDialog.isShowing()) {
                    adapter.activity.progressDialog.dismiss();
                }
                //region Error
                final Dialog dialog = new Dialog(adapter.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogLabel = dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = dialog.findViewById(R.id.header);
                dialogHeader.setText(adapter.activity.getString(R.string.error));
                dialogLabel.setText(adapter.activity.getString(R.string.error_msg));
                Button okBtn = dialog.findViewById(R.id.dialog_ok);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NearByTransporterTracking();
                        dialog.dismiss();
                    }
                });
                Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View v) {
                        adapter.activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                //endregion
            }
        });
        //endregion
    }
    //endregion
}
