/*
 * Receives the reply to the self-verification request sent by NavigationDrawer. The drawer's
 * progress dialog is closed first in both callbacks. On HTTP 200 the decrypted body is checked. If
 * it is valid and the user authorised, the self-verified flag is saved and the drawer is recreated
 * so it rebuilds with the new state. An unauthorised user is logged out and the app is closed, and
 * an invalid reply only shows its message. A network failure or any other status opens a blocking
 * dialog that either calls selfVerificationMethod again with the three saved values or closes the
 * app.
 */
package in.LansaRix.TruckSuvidhaApp.Navigation;

import android.app.Dialog;
import android.view.View;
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

class SelfVerificationCallback implements Callback<JsonObject> {

    /**
     * The drawer supplies the context, progressDialog, recreate() and the selfVerificationMethod
     * retry.
     */
    final NavigationDrawer navigationDrawer;

    /**
     * The three arguments of the original request are kept so a retry passes them back to
     * selfVerificationMethod in the same order.
     */
    final String firstValue;

    final String secondValue;

    final String thirdValue;

    SelfVerificationCallback(NavigationDrawer navigationDrawer, String firstValue, String secondValue, String thirdValue) {
        this.navigationDrawer = navigationDrawer;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // The spinner is dismissed only if it is still showing, before the error dialog appears.
        if (navigationDrawer.progressDialog.isShowing())
            navigationDrawer.progressDialog.dismiss();
        final Dialog dialog = new Dialog(navigationDrawer);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        TextView info = dialog.findViewById(R.id.dialog_info);
        TextView infoHeader = dialog.findViewById(R.id.header);
        infoHeader.setText(navigationDrawer.getString(R.string.error));
        info.setText(navigationDrawer.getString(R.string.error_msg));
        Button okButton = dialog.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigationDrawer.selfVerificationMethod(firstValue, secondValue, thirdValue);
                dialog.dismiss();
            }
        });
        Button noButton = dialog.findViewById(R.id.dialog_cancel);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationDrawer.finishAffinity();
            }
        });
        // The dialog ignores back presses and outside touches, so the only ways out are retry or
        // exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (navigationDrawer.progressDialog.isShowing())
            navigationDrawer.progressDialog.dismiss();
        JsonObject data = response.body();
        // Only status 200 is decrypted, and every other code shows the error dialog instead.
        if (response.code() == 200) {
            RequestResponseDataUtil result = new RequestResponseDataUtil();
            try {
                JSONObject dataObject = result.decryptResponse(data);
                if (dataObject.getBoolean("IsValid")) {
                    if (dataObject.getBoolean("IsAuthorisedUser")) {
                        Toast.makeText(navigationDrawer, dataObject.getString("Message"), Toast.LENGTH_LONG).show();
                        // The flag must be saved before recreate(), so the rebuilt activity reads
                        // the verified state.
                        Config.prefManager.setIsSelfVerified(true);
                        navigationDrawer.recreate();
                    } else {
                        // Logout happens before finishAffinity() so the session is gone when the
                        // app closes.
                        Config.logout(navigationDrawer);
                        Toast.makeText(navigationDrawer, dataObject.getString("Message"), Toast.LENGTH_LONG).show();
                        navigationDrawer.finishAffinity();
                    }
                } else {
                    Toast.makeText(navigationDrawer, dataObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Missing keys are only logged, so the drawer stays as it was with no message.
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(navigationDrawer);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView info = dialog.findViewById(R.id.dialog_info);
            TextView infoHeader = dialog.findViewById(R.id.header);
            // The header combines the HTTP reason and code, for example "Bad Request - 400".
            infoHeader.setText(response.message() + " - " + response.code());
            info.setText(navigationDrawer.getString(R.string.error_msg));
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Retrying reruns the whole verification request, and its reply again lands in
                    // a new callback.
                    navigationDrawer.selfVerificationMethod(firstValue, secondValue, thirdValue);
                    dialog.dismiss();
                }
            });
            Button noButton = dialog.findViewById(R.id.dialog_cancel);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigationDrawer.finishAffinity();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }
    }
}
