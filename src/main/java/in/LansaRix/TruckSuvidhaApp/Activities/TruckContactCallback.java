/*
 * Acts on the decrypted reply of a Retrofit call made for ViewDetailManageTruck, using the reply's
 * UserName value as a phone number. The dial flag chosen at construction decides whether that
 * number opens the phone dialer or whether truck details are saved and the edit popup is shown.
 * Before either, the progress dialog is closed and IsValid, IsAuthorisedOwner, IsAuthorisedUser
 * and IsActive are checked in that order. For the popup, activity fields are copied into
 * Config.prefManager before the popup is built. Transport failures and non-200 codes open a fixed
 * error dialog whose buttons get listeners holding this callback.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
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

class TruckContactCallback implements Callback<JsonObject> {
    /**
     * When true, a good reply only fills the dialer. When false, it stores the truck's details and
     * shows EditTruckPopupPage.
     */
    final boolean dial;
    final ViewDetailManageTruck activity;

    TruckContactCallback(ViewDetailManageTruck activity, boolean dial) {
        this.activity = activity;
        this.dial = dial;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        Dialog d = new Dialog(this.activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_demo);
        TextView tv = d.findViewById(R.id.dialog_info);
        ((TextView) d.findViewById(R.id.header)).setText(this.activity.getString(R.string.error));
        tv.setText(this.activity.getString(R.string.error_msg));
        d.findViewById(R.id.dialog_ok).setOnClickListener(new TruckContactFailureRetryListener(this, d));
        d.findViewById(R.id.dialog_cancel).setOnClickListener(new TruckContactFailureExitListener(this));
        // Neither the back key nor outside touches close this dialog; only its two buttons act.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        JsonObject jsonObject = response.body();
        // A non-200 code skips decryption. The dialog header then shows message and code, for
        // example "Internal Server Error - 500".
        if (response.code() == 200) {
            try {
                JSONObject jObject = new RequestResponseDataUtil().decryptResponse(jsonObject);
                if (jObject.getBoolean("IsValid")) {
                    // A false IsAuthorisedOwner logs out and closes the whole task with
                    // finishAffinity. A false IsAuthorisedUser or IsActive only shows Message in a
                    // long toast and leaves the screen open.
                    if (jObject.getBoolean("IsAuthorisedOwner")) {
                        if (jObject.getBoolean("IsAuthorisedUser")) {
                            if (jObject.getBoolean("IsActive")) {
                                if (this.dial) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // leaves placing the call to the user. A UserName of
                                    // "9876543210" becomes the URI tel:9876543210.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:" + jObject.getString("UserName")));
                                    this.activity.startActivity(callIntent);
                                    return;
                                }
                                // The driver's name comes from the on-screen text view, the number
                                // from the reply, and the rest from activity fields. All of them
                                // are written to prefManager before the popup is created.
                                Config.prefManager.setContactName(this.activity.driverNameView.getText().toString());
                                Config.prefManager.setContactNumber(jObject.getString("UserName"));
                                Config.prefManager.setTruckId(this.activity.truckId);
                                // truckTypeId and weightId must hold decimal integer text, for
                                // example "3" gives 3. Any other text throws
                                // NumberFormatException, which the JSONException catch below does
                                // not handle.
                                Config.prefManager.setTruckTypeId(Integer.parseInt(this.activity.truckTypeId));
                                Config.prefManager.setWeightId(Integer.parseInt(this.activity.weightId));
                                Config.prefManager.setVehicleNumber(this.activity.vehicleNo);
                                Config.prefManager.setGpsStatus(this.activity.gpsInstalled);
                                // The this.activity.new form is required because
                                // EditTruckPopupPage is an inner class of the activity. The
                                // instance is kept in the activity's editTruckPopup field.
                                this.activity.editTruckPopup = this.activity.new EditTruckPopupPage(this.activity);
                                this.activity.editTruckPopup.setTitle("Forgot Password");
                                this.activity.editTruckPopup.show();
                                // On KITKAT and newer, the window's current attributes are copied
                                // first, so only width and height change. On older versions, a
                                // fresh LayoutParams with defaults plus these two sizes is
                                // applied.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = this.activity.editTruckPopup.getWindow();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    lp.copyFrom(window.getAttributes());
                                }
                                // Full width, with height fitted to the content.
                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                                return;
                            }
                            Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Config.logout(this.activity);
                        Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        this.activity.finishAffinity();
                        return;
                    }
                } else {
                    Toast.makeText(this.activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A missing key or wrong type in the reply ends here with a generic error toast,
                // and neither the dialer nor the popup opens.
                e.printStackTrace();
                Toast.makeText(this.activity, this.activity.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            final Dialog d = new Dialog(this.activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_demo);
            TextView tv = d.findViewById(R.id.dialog_info);
            ((TextView) d.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            tv.setText(this.activity.getString(R.string.error_msg));
            d.findViewById(R.id.dialog_ok).setOnClickListener(new TruckContactErrorRetryListener(this, d));
            d.findViewById(R.id.dialog_cancel).setOnClickListener(new TruckContactErrorExitListener(this));
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.show();
        }
    }
}
