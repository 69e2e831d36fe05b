/*
 * Lets a signed-in user change their password. The submit button runs attemptChangePassword, which
 * checks the three fields against each other and against the password held in the shared
 * preference manager. Only when every check passes does it call changePasswordMethod, which posts
 * the request through the shared Retrofit client and handles the decrypted reply. Depending on the
 * reply, the user is logged out, the new password is stored, or only a message is shown. HTTP
 * errors and network failures open a dialog whose OK button repeats the request.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends Activity {

    MaterialEditText newPassword, confirmPassword, currentPassword;
    Button submitButton;
    ImageButton backButton;
    /**
     * A new dialog is created for each request and dismissed from both Retrofit callbacks, so a
     * retry replaces the earlier instance.
     */
    ProgressDialog progressDialog;

    static {
        // Loaded once, when the activity class is first initialized.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        // attemptChangePassword and changePasswordMethod both read the static preference manager,
        // so it must exist before either button can be pressed.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        currentPassword = (MaterialEditText) findViewById(R.id.currentPassword);
        newPassword = (MaterialEditText) findViewById(R.id.newPassword);
        confirmPassword = (MaterialEditText) findViewById(R.id.confirmPassword);

        submitButton = (Button) findViewById(R.id.btnSubmit);
        backButton = (ImageButton) findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptChangePassword();
            }
        });
    }

    /**
     * Checks run bottom to top: the confirm field first, then new, then current. Each failure
     * overwrites focusView, so focus lands on the topmost failing field. For example, with current
     * empty and new set to "abc", new gets the minimum-length error, current gets the
     * missing-password error, and current takes focus. Errors are cleared first so only this
     * attempt's messages remain.
     */
    private void attemptChangePassword() {
        currentPassword.setError(null);
        newPassword.setError(null);
        confirmPassword.setError(null);
        String oldPassword = Config.prefManager.getPassword();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(confirmPassword.getText().toString())) {
            confirmPassword.setError(getString(R.string.confirm_new_password_error));
            focusView = confirmPassword;
            cancel = true;
        } else if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {

            // A matching pair still needs at least 6 characters, so a five-character match such as
            // "abcde" is rejected here as well as in the new-password check below.
            if (confirmPassword.getText().toString().length() < 6) {
                confirmPassword.setError("Password should be minimum 6 characters.");
                focusView = confirmPassword;
                cancel = true;
            }

        } else {
            confirmPassword.setError(getString(R.string.match_confirm_new_password_error));
            focusView = confirmPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(newPassword.getText().toString())) {
            newPassword.setError(getString(R.string.provide_new_password_error));
            focusView = newPassword;
            cancel = true;
        } else if (newPassword.getText().toString().length() < 6) {
            newPassword.setError("Password should be minimum 6 characters.");
            focusView = newPassword;
            cancel = true;
        } else if (currentPassword.getText().toString().equals(newPassword.getText().toString())) {
            newPassword.setError(getString(R.string.same_old_new_password_error));
            focusView = newPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(currentPassword.getText().toString())) {
            currentPassword.setError(getString(R.string.provide_old_password_error));
            focusView = currentPassword;
            cancel = true;
        } else if (!currentPassword.getText().toString().equals(oldPassword)) {
            currentPassword.setError(getString(R.string.old_password_error));
            newPassword.setText("");
            confirmPassword.setText("");
            focusView = currentPassword;
            cancel = true;
        }
        // cancel is only ever set together with focusView, so requestFocus has a target.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Without connectivity, a non-cancelable dialog is shown with its cancel button
            // hidden. Its OK button dismisses the dialog and still calls changePasswordMethod.
            if (Config.checkInternetConnectionAndInternetAccess(ChangePassword.this)) {
                changePasswordMethod();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        changePasswordMethod();
                    }
                });
                Button cancel1 = (Button) dialog.findViewById(R.id.dialog_cancel);
                cancel1.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        }
    }

    /**
     * Shows a blocking progress dialog, then sends the login ID, the last login time, the trimmed
     * current password (in oldAndroidId) and the trimmed new password (in credentials) to the
     * ChangePassword endpoint, together with the request key. RequestResponseDataUtil builds the
     * body, and the callback below handles the reply asynchronously.
     */
    private void changePasswordMethod() {
        progressDialog = new ProgressDialog(ChangePassword.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginDateTime = Config.prefManager.getLastLoginTime();
        String oldAndroidId = currentPassword.getText().toString().trim();
        String credentials = newPassword.getText().toString().trim();

        String key = ConfigForAPIURL.requestById;
        JsonObject jsonObject = new RequestResponseDataUtil().changePassword(loginId, lastLoginDateTime, oldAndroidId, credentials, key);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.ChangePassword, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed first on every response, so the screen is not
                // left blocked whichever branch follows.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject responseData = response.body();

                // Only HTTP 200 bodies are decrypted; any other status goes to the retry dialog
                // below.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseData);
                        Toast toast;
                        // When IsValid is false, only the server's Message is shown. When the
                        // reply is valid, IsAuthorisedUser is checked before IsSuccess, so an
                        // unauthorised session is logged out and closed through finishAffinity
                        // without reaching the success path.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (!jsonObject.getBoolean("IsAuthorisedUser")) {
                                Config.logout(ChangePassword.this);
                                toast = Toast.makeText(ChangePassword.this, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                                toast.show();
                                finishAffinity();
                                return;
                            }
                            if (jsonObject.getBoolean("IsSuccess")) {
                                // The stored password changes only after the server reports
                                // success, so later checks in attemptChangePassword compare
                                // against the new value. It is read from the field before the
                                // fields are cleared below, so this order must stay.
                                Config.prefManager.setPassword(newPassword.getText().toString());
                                currentPassword.setText("");
                                newPassword.setText("");
                                confirmPassword.setText("");
                            }
                            toast = Toast.makeText(ChangePassword.this, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                        } else {
                            toast = Toast.makeText(ChangePassword.this, jsonObject.getString("Message"), Toast.LENGTH_LONG);
                        }
                        toast.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(ChangePassword.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                    // The header shows the HTTP reason phrase and status code, for example
                    // "Internal Server Error - 500".
                    dialogHeader.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(getString(R.string.error_msg));
                    Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // changePasswordMethod runs before the dialog is dismissed, building a
                            // new progress dialog and request from the current field contents.
                            // Cancel closes the activity stack through finishAffinity.
                            changePasswordMethod();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(ChangePassword.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeader = (TextView) dialog.findViewById(R.id.header);
                dialogHeader.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));
                Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changePasswordMethod();
                        dialog.dismiss();
                    }
                });
                Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
}
