package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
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
 * Callback for the location-share request. It keeps flag so either error dialog can retry
 * GPSLocationShareMethod with the same value.
 */
class ViewDetailManageTruck$2$1$1 implements Callback<JsonObject> {
    final boolean flag;
    final ViewDetailManageTruck$2$1 outer;

    ViewDetailManageTruck$2$1$1(ViewDetailManageTruck$2$1 this$1, boolean z) {
        this.outer = this$1;
        this.flag = z;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this.outer.outer.activity.progressDialog.isShowing()) {
            this.outer.outer.activity.progressDialog.dismiss();
        }
        Dialog d = new Dialog(this.outer.outer.activity);
        d.requestWindowFeature(1);
        d.setContentView(R.layout.dialog_demo);
        TextView tv = (TextView) d.findViewById(R.id.dialog_info);
        ((TextView) d.findViewById(R.id.header)).setText(this.outer.outer.activity.getString(R.string.error));
        tv.setText(this.outer.outer.activity.getString(R.string.error_msg));
        ((Button) d.findViewById(R.id.dialog_ok)).setOnClickListener(new ViewDetailManageTruck$2$1$1$3(this, d));
        ((Button) d.findViewById(R.id.dialog_cancel)).setOnClickListener(new ViewDetailManageTruck$2$1$1$4(this));
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this.outer.outer.activity.progressDialog.isShowing()) {
            this.outer.outer.activity.progressDialog.dismiss();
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
                        Config.logout(this.outer.outer.activity);
                        Toast.makeText(this.outer.outer.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this.outer.outer.activity.finishAffinity();
                        return;
                    } else if (jObject.getBoolean("IsSaved")) {
                        Toast.makeText(this.outer.outer.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        // On a successful save, the activity is recreated so the screen is rebuilt
                        // after the change.
                        this.outer.outer.activity.recreate();
                        return;
                    }
                    // If not saved, only the server message is shown and the screen stays as it
                    // is.
                    Toast toast = Toast.makeText(this.outer.outer.activity, jObject.getString("Message"), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast1 = Toast.makeText(this.outer.outer.activity, jObject.getString("Message"), Toast.LENGTH_LONG);
                    toast1.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog d = new Dialog(this.outer.outer.activity);
            d.requestWindowFeature(1);
            d.setContentView(R.layout.dialog_demo);
            TextView tv = (TextView) d.findViewById(R.id.dialog_info);
            ((TextView) d.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            tv.setText(this.outer.outer.activity.getString(R.string.error_msg));
            ((Button) d.findViewById(R.id.dialog_ok)).setOnClickListener(new ViewDetailManageTruck$2$1$1$1(this, d));
            ((Button) d.findViewById(R.id.dialog_cancel)).setOnClickListener(new ViewDetailManageTruck$2$1$1$2(this));
            // Back and outside touches are ignored, forcing a choice between retry and exit.
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }
    }
}
