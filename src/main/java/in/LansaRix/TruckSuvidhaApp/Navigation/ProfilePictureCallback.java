/*
 * Receives the reply to a profile-picture upload started by NavigationDrawer. Both callbacks first
 * close the drawer's progress dialog. On HTTP 200 the body is decrypted. If the reply is valid and
 * the user authorised, the returned image path is trimmed, stored in Config.prefManager and loaded
 * with Glide into the drawer's round image view. An unauthorised user is logged out and the app is
 * closed. A network failure or any other status opens a blocking dialog whose OK button calls
 * uploadProfilePicture again with the two saved values and whose cancel button closes the app.
 */
package in.LansaRix.TruckSuvidhaApp.Navigation;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfilePictureCallback implements Callback<JsonObject> {

    /**
     * The drawer supplies the context, progressDialog, imageViewRound and the uploadProfilePicture
     * retry.
     */
    final NavigationDrawer navigationDrawer;

    /**
     * The two arguments of the original upload are kept unchanged so a retry can send them to
     * uploadProfilePicture in the same order.
     */
    final String firstValue;

    final String secondValue;

    ProfilePictureCallback(NavigationDrawer navigationDrawer, String firstValue, String secondValue) {
        this.navigationDrawer = navigationDrawer;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // The dialog is dismissed only if it is still showing.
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
                navigationDrawer.uploadProfilePicture(firstValue, secondValue);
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

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The spinner is closed before anything else, whatever the outcome, so the screen never
        // stays blocked behind it.
        if (navigationDrawer.progressDialog.isShowing())
            navigationDrawer.progressDialog.dismiss();
        JsonObject data = response.body();
        if (response.code() == 200) {
            RequestResponseDataUtil result = new RequestResponseDataUtil();
            JSONObject dataObject = result.decryptResponse(data);
            try {
                if (dataObject.getBoolean("IsValid")) {
                    if (dataObject.getBoolean("IsAuthorisedUser")) {
                        Toast.makeText(navigationDrawer, dataObject.getString("Message"), Toast.LENGTH_LONG).show();
                        String ImgUrl = (dataObject.getString("ImgUrl"));
                        // For a JSON null, org.json's getString returns the text "null", so that
                        // string is skipped along with an empty path.
                        if (ImgUrl != null && !ImgUrl.isEmpty() && !ImgUrl.equals("null")) {
                            // keep only the part after "~" and the character following it
                            ImgUrl = ImgUrl.substring(ImgUrl.lastIndexOf("~") + 2);
                            // With the trim above, "~/Images/p.jpg" becomes "Images/p.jpg" (the
                            // last "~" is at index 0, and substring(2) starts after it and the
                            // slash). This relative path is what gets stored.
                            Config.prefManager.setImageURL(ImgUrl);
                            // The display URL is serverPath followed by the stored relative path,
                            // so serverPath must supply any separator needed before it.
                            Glide.with(navigationDrawer).load(ConfigForAPIURL.serverPath + ImgUrl).into(navigationDrawer.imageViewRound);
                        }
                    } else {
                        // The session is cleared before the exit so a relaunch does not reuse the
                        // rejected login.
                        Config.logout(navigationDrawer);
                        Toast.makeText(navigationDrawer, dataObject.getString("Message"), Toast.LENGTH_LONG).show();
                        navigationDrawer.finishAffinity();
                    }
                } else {
                    // An invalid reply only shows the server's message briefly, and the picture
                    // and stored URL stay as they were.
                    Toast.makeText(navigationDrawer, dataObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(navigationDrawer);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView info = dialog.findViewById(R.id.dialog_info);
            TextView infoHeader = dialog.findViewById(R.id.header);
            // The header shows the HTTP reason and code, for example "Internal Server Error -
            // 500".
            infoHeader.setText(response.message() + " - " + response.code());
            info.setText(navigationDrawer.getString(R.string.error_msg));
            Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Retrying starts a new upload with the same values, and that upload again
                    // reports to a new callback.
                    navigationDrawer.uploadProfilePicture(firstValue, secondValue);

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
