/*
 * Sends a change of GPS location sharing for a truck to the server when the switch on the truck
 * detail activity moves. The switch position becomes a boolean (RIGHT means share), and work
 * happens only when that value differs from the activity's stored shareGpsLocation. With a
 * connection, the request runs asynchronously through Retrofit behind a progress dialog kept on
 * the activity. Without one, a no-internet dialog is shown instead. On success the callback saves
 * the switch position to preferences and shows the server's alert message, then either refreshes
 * the bookings count or may start sending location, and each branch of the callback dismisses the
 * progress dialog.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.polyak.iconswitch.IconSwitch.Checked;
import com.polyak.iconswitch.IconSwitch.CheckedChangeListener;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShareGpsCheckedListener implements CheckedChangeListener{
    /**
     * Shared path to the activity, whose switch, flags, progress dialog and views this listener
     * reads and writes.
     */
    final ShareGpsTouchListener touchListener;

    ShareGpsCheckedListener(ShareGpsTouchListener shareGpsTouchListener) {
        this.touchListener = shareGpsTouchListener;
    }

    @Override
    public void onCheckChanged(Checked checked) {
        boolean lastSelectedState = false;
        // Only the RIGHT position counts as sharing on; any other value is treated as off.
        if (this.touchListener.activity.shareGpsSwitch.getChecked() == Checked.RIGHT) {
            lastSelectedState = true;
        }
        // Only a real change from the stored state does anything. The stored flag is set before
        // the request is sent, so a repeat event with the same position is ignored.
        if (lastSelectedState != this.touchListener.activity.shareGpsLocation) {
            this.touchListener.activity.shareGpsLocation = lastSelectedState;
            // With connectivity the request is sent and the method returns; otherwise control
            // falls through to the error dialog and nothing is sent.
            if (Config.checkInternetConnectionAndInternetAccess(this.touchListener.activity)) {
                GPSLocationShareMethod(lastSelectedState);
                return;
            }
            Dialog errorDialog = new Dialog(this.touchListener.activity);
            // Feature 1 is Window.FEATURE_NO_TITLE, so the header comes from the layout itself.
            errorDialog.requestWindowFeature(1);
            errorDialog.setContentView(R.layout.dialog_demo);
            TextView msg = (TextView) errorDialog.findViewById(R.id.dialog_info);
            ((TextView) errorDialog.findViewById(R.id.header)).setText("Internet Error!");
            msg.setText("No internet connection available. Please make sure your device is connected to internet.");
            ((Button) errorDialog.findViewById(R.id.dialog_ok)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (errorDialog != null) {
                        errorDialog.cancel();
                    }
                }
            });
            ((Button) errorDialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
            // Cancel is hidden and back or outside touches are blocked, so the OK button is the
            // only way to close this dialog.
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }

    final void GPSLocationShareMethod(final boolean lastSelectedState) {
        // Kept on the activity so the asynchronous callback can dismiss it, and made
        // non-cancelable so the user waits for the response.
        this.touchListener.activity.progressDialog = new ProgressDialog(this.touchListener.activity);
        this.touchListener.activity.progressDialog.setCancelable(false);
        this.touchListener.activity.progressDialog.setMessage("Please Wait");
        this.touchListener.activity.progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        String str = ConfigForAPIURL.requestById;
        // The request body carries the login id, last login time, truck id, requested state and
        // requestById.
        JsonObject jsonObject = requestResponseDataUtil.gpsLocationShare(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), this.touchListener.activity.truckId, lastSelectedState, str);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.GPSLocationShare, jsonObject).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-success HTTP code, or a body failing checkForStatus, only dismisses the
                // progress dialog and shows no message.
                if (response.code() == Config.successCode) {
                    JsonObject body = (JsonObject) response.body();
                    if (Config.checkForStatus(body)) {
                        boolean isSuccess = body.get("isSuccess").getAsBoolean();
                        String alertMsg = body.get("AlertMessage").getAsString();
                        // The logout check runs on every accepted body before isSuccess is acted
                        // on.
                        Config.checkWithLogoutStatus(touchListener.activity, body);
                        if (isSuccess) {
                            // The saved preference follows the switch position when the response
                            // arrives, not the value that was sent.
                            if (touchListener.activity.shareGpsSwitch.getChecked() == Checked.RIGHT) {
                                Config.prefManager.setGpsLocationShareStatus(true);
                            } else {
                                Config.prefManager.setGpsLocationShareStatus(false);
                            }
                            Snackbar.make(touchListener.activity.mainViewLayoutManageTruckViewDetail, (CharSequence) alertMsg, Snackbar.LENGTH_LONG).show();
                            // When sharing is turned off, the bookings count is refreshed from
                            // totalBookings. When it is turned on, location sending starts only if
                            // the service-running preference is true.
                            if (!lastSelectedState) {
                                touchListener.activity.progressDialog.dismiss();
                                ViewDetailManageTruck truckDetailsOne = touchListener.activity;
                                truckDetailsOne.bookingsNums.setText("" + body.get("totalBookings").getAsInt());
                            } else if (Config.prefManager.getGpsLocationShareServiceRunningStatus()) {
                                touchListener.activity.sessionManager.sendGpsLocToServer(touchListener.activity.userId, touchListener.activity.truckId);
                            }
                            touchListener.activity.progressDialog.dismiss();
                            return;
                        }
                        touchListener.activity.progressDialog.dismiss();
                        Snackbar.make(touchListener.activity.mainViewLayoutManageTruckViewDetail, (CharSequence) alertMsg, Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    touchListener.activity.progressDialog.dismiss();
                    return;
                }
                touchListener.activity.progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // For a network or conversion failure, the dialog is dismissed and a short toast
                // is shown.
                touchListener.activity.progressDialog.dismiss();
                Toast.makeText(touchListener.activity, "Error on getting response", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
