package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.view.Window;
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
 * Callback for the location-share request. It keeps flag so either error dialog can retry
 * GPSLocationShareMethod with the same value.
 */
class ShareGpsCallback implements Callback<JsonObject> {
    final boolean flag;
    final ShareGpsSwitchCheckedListener checkedListener;

    ShareGpsCallback(ShareGpsSwitchCheckedListener checkedListener, boolean flag) {
        this.checkedListener = checkedListener;
        this.flag = flag;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this.checkedListener.switchTouchListener.activity.progressDialog.isShowing()) {
            this.checkedListener.switchTouchListener.activity.progressDialog.dismiss();
        }
        Dialog d = new Dialog(this.checkedListener.switchTouchListener.activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_demo);
        TextView tv = d.findViewById(R.id.dialog_info);
        ((TextView) d.findViewById(R.id.header)).setText(this.checkedListener.switchTouchListener.activity.getString(R.string.error));
        tv.setText(this.checkedListener.switchTouchListener.activity.getString(R.string.error_msg));
        d.findViewById(R.id.dialog_ok).setOnClickListener(new ShareGpsFailureRetryListener(this, d));
        d.findViewById(R.id.dialog_cancel).setOnClickListener(new ShareGpsFailureExitListener(this));
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this.checkedListener.switchTouchListener.activity.progressDialog.isShowing()) {
            this.checkedListener.switchTouchListener.activity.progressDialog.dismiss();
        }
        JsonObject jsonObject = response.body();
        // Only 200 decodes the body. Any other code shows the status dialog with retry and exit.
        if (response.code() == 200) {
            try {
                JSONObject jObject = new RequestResponseDataUtil().decryptResponse(jsonObject);
                // Authorisation is checked before IsSaved, so an unauthorised user is logged out
                // even when IsSaved is true. A missing key is only printed.
                if (jObject.getBoolean("IsValid")) {
                    if (!jObject.getBoolean("IsAuthorisedUser")) {
                        // Log out before closing the same-affinity activities; the toast is
                        // already queued.
                        Config.logout(this.checkedListener.switchTouchListener.activity);
                        Toast.makeText(this.checkedListener.switchTouchListener.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this.checkedListener.switchTouchListener.activity.finishAffinity();
                        return;
                    } else if (jObject.getBoolean("IsSaved")) {
                        Toast.makeText(this.checkedListener.switchTouchListener.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        // On a successful save, the activity is recreated so the screen is rebuilt
                        // after the change.
                        this.checkedListener.switchTouchListener.activity.recreate();
                        return;
                    }
                    // If not saved, only the server message is shown and the screen stays as it
                    // is.
                    Toast.makeText(this.checkedListener.switchTouchListener.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.checkedListener.switchTouchListener.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog d = new Dialog(this.checkedListener.switchTouchListener.activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_demo);
            TextView tv = d.findViewById(R.id.dialog_info);
            ((TextView) d.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            tv.setText(this.checkedListener.switchTouchListener.activity.getString(R.string.error_msg));
            d.findViewById(R.id.dialog_ok).setOnClickListener(new ShareGpsErrorRetryListener(this, d));
            d.findViewById(R.id.dialog_cancel).setOnClickListener(new ShareGpsErrorExitListener(this));
            // Back and outside touches are ignored, forcing a choice between retry and exit.
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }
    }
}
