/*
 * Shows the signed-in member's referral code, lets them copy or share it, links to their earnings
 * and document screens, and lets them replace the code through a popup. onCreate wires the views
 * and starts two independent server calls, one for KYC status and one for the referral data. Each
 * call builds its request from the login id and last login time held in Config.prefManager, posts
 * it through the same generic JSON method, and decrypts a 200 reply before reading its flags.
 * Replies fill the shared fields referralCode and userId, which the copy, share and update actions
 * read later. A successful update reloads the referral data, and network errors or non-200 replies
 * open a non-cancellable dialog whose OK retries and whose cancel closes the task.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFriends extends Activity {
    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }
    /**
     * These views are looked up in onCreate; updateReferralView and kycLinkView keep the
     * visibility the layout gives them until a server reply sets it.
     */
    TextView updateReferralView, viewEarningView, inviteView, referralText, registerPromptView, kycLinkView;
    ImageButton backButton;
    /**
     * Set only by a successful referral-data reply, so until then it is null; string concatenation
     * in the share text would then write the word null.
     */
    String referralCode;
    UpdateReferralPopup updateReferralPopup;
    /**
     * Server id taken from the referral-data reply and sent with a code update; it stays 0 if that
     * reply never arrives or fails to parse.
     */
    int userId=0;
    /**
     * Shared by the referral load and the update call; each call replaces it before showing it, so
     * a callback dismisses whichever progress dialog was created last.
     */
    ProgressDialog progressDialog;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends);
        // Config.prefManager is a static shared instance, created here if no earlier screen made
        // it, because both server calls below read login data from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        kycLinkView = findViewById(R.id.kyc_link);
        kycLinkView.setSelected(true);
        // Picks the documents screen from the stored member role: roles 2, 6, 4 and 5 each open
        // their own screen, and any other role opens nothing. Returning false leaves the touch
        // unconsumed, so the view still gets its normal touch handling.
        kycLinkView.setOnTouchListener((view, motionEvent) -> {
            int role = Config.prefManager.getMemberRoleId();
            Intent intent;
            if (role == 2) {
                intent = new Intent(InviteFriends.this, TransporterDocuments.class);
            } else if (role == 6) {
                intent = new Intent(InviteFriends.this, TruckOperatorDocuments.class);
            } else if (role == 4) {
                intent = new Intent(InviteFriends.this, CustomerDocuments.class);
            } else if (role == 5) {
                intent = new Intent(InviteFriends.this, PackersAndMoversDocuments.class);
            } else {
                return false;
            }
            startActivity(intent);
            return false;
        });
        // The KYC check runs right away only with connectivity; otherwise a non-cancellable dialog
        // with just an OK button appears, and OK runs the check without testing the connection
        // again.
        if (Config.checkInternetConnectionAndInternetAccess(this))
            bindCheckKYCComplete();
        else {
            Dialog dialogInternetError = new Dialog(InviteFriends.this);
            dialogInternetError.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogInternetError.setContentView(R.layout.dialog_demo);
            TextView info = dialogInternetError.findViewById(R.id.dialog_info);
            TextView header = dialogInternetError.findViewById(R.id.header);
            header.setText(getString(R.string.internet_error));
            info.setText(getString(R.string.internet_error_msg));
            Button dialogButton = dialogInternetError.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(v -> {
                dialogInternetError.dismiss();
                bindCheckKYCComplete();
            });
            Button dialogButtonCancel = dialogInternetError.findViewById(R.id.dialog_cancel);
            // Hiding cancel leaves OK as the only way out of this dialog, since outside touches
            // and back are also disabled below.
            dialogButtonCancel.setVisibility(View.GONE);
            dialogInternetError.setCanceledOnTouchOutside(false);
            dialogInternetError.setCancelable(false);
            dialogInternetError.show();
        }
        backButton=(ImageButton)findViewById(R.id.btnImage);
        backButton.setOnClickListener(v -> finish());
        updateReferralView = findViewById(R.id.txtUpdateReferral);
        viewEarningView = findViewById(R.id.viewErning);
        viewEarningView.setOnClickListener(view -> {
            Intent intent = new Intent(InviteFriends.this, AllEarning.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        });
        // A fresh popup is built on each tap. The window is resized after show(), once the popup's
        // onCreate has set its content, copying the current attributes and overriding only width
        // to full screen and height to fit content.
        updateReferralView.setOnClickListener(v -> {
            updateReferralPopup = new UpdateReferralPopup(InviteFriends.this);
            updateReferralPopup.setTitle("Forgot Password");
            updateReferralPopup.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = updateReferralPopup.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });
        registerPromptView = findViewById(R.id.txt2);
        // The prompt is built as HTML so that the middle phrase, wrapped in a font tag with a
        // space on each side, is drawn in a different color from the text around it.
        String s1 = getString(R.string.register_new_user_with_referral);
        String s2 = "<font color='#EE0000'> " + getString(R.string.brownie_points) + " </font>";
        String s3 = getString(R.string.success_registration);
        registerPromptView.setText(Html.fromHtml(s1+s2+s3));
        referralText = findViewById(R.id.txtReferral);
        inviteView = findViewById(R.id.btnInvite);

        // Copies whatever referralCode holds at tap time, so the result depends on whether the
        // referral reply has arrived yet.
        referralText.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", referralCode);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(InviteFriends.this, "Referral code copied.", Toast.LENGTH_SHORT).show();
        });

        // Sends plain text through a chooser; the message is the fixed sentence, the link's string
        // form, and then, on a new line, the current referral code.
        inviteView.setOnClickListener(view -> {
            String sAux = "Book truck and find load online using TruckSuvidha application. ";
            sAux = sAux + Uri.parse("http://app.example/get") + " \nSign up using referral code : " + referralCode;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(intent, "Share"));
        });
        // Loading referral data follows the same connectivity pattern as the KYC check; the two
        // requests run independently and may complete in either order.
        if (Config.checkInternetConnectionAndInternetAccess(this))
            BindGetReferralData();
        else {
            Dialog dialogInternetError = new Dialog(InviteFriends.this);
            dialogInternetError.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogInternetError.setContentView(R.layout.dialog_demo);
            TextView info = dialogInternetError.findViewById(R.id.dialog_info);
            TextView header = dialogInternetError.findViewById(R.id.header);
            header.setText(getString(R.string.internet_error));
            info.setText(getString(R.string.internet_error_msg));
            Button dialogButton = dialogInternetError.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(v -> {
                dialogInternetError.dismiss();
                BindGetReferralData();
            });
            Button dialogButtonCancel = dialogInternetError.findViewById(R.id.dialog_cancel);
            dialogButtonCancel.setVisibility(View.GONE);
            dialogInternetError.setCanceledOnTouchOutside(false);
            dialogInternetError.setCancelable(false);
            dialogInternetError.show();
        }
    }

    /**
     * Fetches the member's referral code and shows it. A blocking progress dialog is shown, the
     * request built from login id and last login time is posted to the ReferCodeByLoginId
     * endpoint, and Retrofit's enqueue delivers the reply to the callback below on the main
     * thread.
     */
    private void BindGetReferralData() {

        progressDialog = new ProgressDialog(InviteFriends.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.referCodeByLoginId(LoginId, LastLoginTime);

        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.ReferCodeByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // The progress dialog is closed before anything else so that every outcome below
                // leaves it dismissed.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject jsonObject1 = response.body();
                // Only a 200 reply is decrypted; any other code opens the error dialog with the
                // HTTP message and code in its header, so a 404 with message Not Found shows Not
                // Found - 404.
                if (response.code() == 200) {

                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        org.json.JSONObject jsonObject2 = requestResponseDataUtil.decryptResponse(jsonObject1);

                        // The decrypted reply is read in two layers: IsValid false only toasts the
                        // server message, and IsValid true with IsAuthorisedUser false logs the
                        // member out and closes this activity along with those below it in the
                        // task.
                        if (jsonObject2.getBoolean("IsValid")) {

                            if (jsonObject2.getBoolean("IsAuthorisedUser")) {
                                referralCode = jsonObject2.getString("ReferCode");
                                String str1 = "<font color='#EE0000'>";
                                String str2 = "</font>";
                                // For a code ABCD1234 the text becomes the copy label, a space and
                                // colon, then ABCD1234 inside a font tag, so only the code itself
                                // is colored.
                                String str3 = str1 + referralCode + str2;
                                String str5 = getString(R.string.copy_referral_code) + " :";
                                referralText.setText(Html.fromHtml(str5+str3));

                                // The update link is shown only when the reply's IsUpdate is
                                // false.
                                if (jsonObject2.getBoolean("IsUpdate"))
                                    updateReferralView.setVisibility(View.GONE);
                                else
                                    updateReferralView.setVisibility(View.VISIBLE);

                                // userId is read last, so if any earlier key is missing the
                                // JSONException skips this line and the field keeps its old value.
                                userId = jsonObject2.getInt("Id");
                            } else {
                                Config.logout(InviteFriends.this);
                                Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }

                        } else
                            Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        // A reply missing an expected key is only logged; the views keep whatever
                        // they showed before.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(InviteFriends.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));
                    // OK reruns the whole load, including a new progress dialog, and then closes
                    // this dialog; Cancel closes this activity and those below it in the task.
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        BindGetReferralData();
                        dialog.dismiss();
                    });
                    Button dialogButtonCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogButtonCancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP reply could be obtained or the body could not be converted,
                // so the header shows a generic error instead of a status code.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final Dialog dialog = new Dialog(InviteFriends.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    BindGetReferralData();
                    dialog.dismiss();
                });
                Button dialogButtonCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogButtonCancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Asks the IsKYCVerified endpoint whether the member's documents are verified and toggles the
     * documents link. Unlike the referral load it shows no progress dialog, so the screen stays
     * usable while it runs.
     */
    private void bindCheckKYCComplete() {
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        final JsonObject jsonObject = requestResponseDataUtil.isKYCVerified(LoginId, LastLoginTime);

        final CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObject1 = response.body();
                if (response.code() == 200) {

                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil();
                        org.json.JSONObject jsonObject2 = requestResponseDataUtil.decryptResponse(jsonObject1);

                        if (jsonObject2.getBoolean("IsValid")) {

                            if (jsonObject2.getBoolean("IsAuthorisedUser")) {
                                // The documents link is visible only when the reply says not
                                // verified and the stored role is anything other than 8; a
                                // verified member, or role 8, has it hidden.
                                if (!jsonObject2.getBoolean("IsVerified")) {
                                    if (Config.prefManager.getMemberRoleId() != 8)
                                        kycLinkView.setVisibility(View.VISIBLE);
                                    else
                                        kycLinkView.setVisibility(View.GONE);

                                } else
                                    kycLinkView.setVisibility(View.GONE);
                            } else {
                                Config.logout(InviteFriends.this);
                                Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else
                            Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(InviteFriends.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));
                    // Retries from this dialog rerun the KYC check, not the referral load.
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    });
                    Button dialogButtonCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogButtonCancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // There is no progress dialog to dismiss here because this call never shows one.
                final Dialog dialog = new Dialog(InviteFriends.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(v -> {
                    bindCheckKYCComplete();
                    dialog.dismiss();
                });
                Button dialogButtonCancel = dialog.findViewById(R.id.dialog_cancel);
                dialogButtonCancel.setOnClickListener(v -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Popup for entering a new referral code. As an inner class it reads and writes the activity's
     * referralCode, userId and progressDialog directly; its content is built in onCreate, which
     * runs when show() is first called.
     */
    private class UpdateReferralPopup extends Dialog {

        MaterialEditText referralCodeEdit;
        Button saveButton, cancelButton;


        public UpdateReferralPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, because the framework
            // rejects feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.update_referral_popup);
            referralCodeEdit = findViewById(R.id.updateReferralCode);
            // Prefills the field with the current code so the member edits it rather than typing
            // from scratch.
            referralCodeEdit.setText(referralCode);
            saveButton = findViewById(R.id.quotSave);
            cancelButton = findViewById(R.id.quotCancel);
            // Validation runs before the keyboard is hidden; on success the popup has already been
            // dismissed by then.
            saveButton.setOnClickListener(v -> {
                attemptSaveQuot();
                // getSystemService resolves to the enclosing activity, since Dialog itself has no
                // such method.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            });
            cancelButton.setOnClickListener(v -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                dismiss();
            });
        }

        /**
         * Checks the entered code in three steps and stops at the first failure: blank after
         * trimming, then an untrimmed length other than 8, then any character outside ASCII
         * letters and digits. For example AB12 fails the length step, AB12-345 passes length but
         * fails the pattern, and an eight-character value with a space at each end also fails the
         * pattern.
         */
        private void attemptSaveQuot() {
            // Clears an error left from an earlier attempt before checking again.
            referralCodeEdit.setError(null);
            boolean cancel = false;
            View focusView = null;
            // The referral code must be exactly 8 alphanumeric characters.

            if (TextUtils.isEmpty(referralCodeEdit.getText().toString().trim())) {
                referralCodeEdit.setError("Please enter your referral code.");
                focusView = referralCodeEdit;
                cancel = true;
            } else if (referralCodeEdit.getText().toString().length() != 8) {
                referralCodeEdit.setError("Please enter 8 alphanumeric values.");
                focusView = referralCodeEdit;
                cancel = true;
            } else if (!referralCodeEdit.getText().toString().matches("^[a-zA-Z0-9]{8}")) {
                referralCodeEdit.setError("Please enter only alphanumeric.");
                focusView = referralCodeEdit;
                cancel = true;
            }
            // On failure the popup stays open with focus on the field; on success it closes before
            // the request starts.
            if (cancel) {
                focusView.requestFocus();
            } else {
                dismiss();
                // The update request follows the same connectivity pattern as the loads in
                // onCreate, with OK sending it without testing the connection again.
                if (Config.checkInternetConnectionAndInternetAccess(InviteFriends.this))
                    UpdateReferralCodeMethod();
                else {
                    Dialog dialogInternetError = new Dialog(InviteFriends.this);
                    dialogInternetError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogInternetError.setContentView(R.layout.dialog_demo);
                    TextView info = dialogInternetError.findViewById(R.id.dialog_info);
                    TextView header = dialogInternetError.findViewById(R.id.header);
                    header.setText(getString(R.string.internet_error));
                    info.setText(getString(R.string.internet_error_msg));
                    Button dialogButton = dialogInternetError.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        dialogInternetError.dismiss();
                        UpdateReferralCodeMethod();
                    });
                    Button dialogButtonCancel = dialogInternetError.findViewById(R.id.dialog_cancel);
                    dialogButtonCancel.setVisibility(View.GONE);
                    dialogInternetError.setCanceledOnTouchOutside(false);
                    dialogInternetError.setCancelable(false);
                    dialogInternetError.show();
                }
            }
        }

        /**
         * Posts the trimmed code together with the stored userId to the ReferCodeUpdated endpoint,
         * reusing the activity's progressDialog field for its wait indicator.
         */
        private void UpdateReferralCodeMethod() {

            progressDialog = new ProgressDialog(InviteFriends.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            String LoginId = Config.prefManager.getLoginId();
            String LastLoginTime = Config.prefManager.getLastLoginTime();
            // The field is read after the popup was dismissed; the view object still holds the
            // entered text.
            String ReferCode = referralCodeEdit.getText().toString().trim();

            RequestResponseDataUtil requestResponseDataUtil = new in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil();
            JsonObject jsonObject = requestResponseDataUtil.referCodeUpdated(LoginId, LastLoginTime, ReferCode, userId);

            CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.ReferCodeUpdated, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    JsonObject jsonObject1 = response.body();
                    if (response.code() == 200) {

                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil();
                            org.json.JSONObject jsonObject2 = requestResponseDataUtil.decryptResponse(jsonObject1);

                            if (jsonObject2.getBoolean("IsValid")) {

                                if (jsonObject2.getBoolean("IsAuthorisedUser")) {

                                    // Only IsUpdate true counts as success: the server message is
                                    // shown and the referral data is reloaded, so the displayed
                                    // code and the update link's visibility refresh. When IsUpdate
                                    // is false only the message is shown.
                                    if (jsonObject2.getBoolean("IsUpdate")) {
                                        Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_SHORT).show();
                                        // The reload goes through the same connectivity check as
                                        // the first load, so an offline device gets the OK-only
                                        // dialog before retrying.
                                        if (Config.checkInternetConnectionAndInternetAccess(InviteFriends.this))
                                            BindGetReferralData();
                                        else {
                                            Dialog dialogInternetError = new Dialog(InviteFriends.this);
                                            dialogInternetError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogInternetError.setContentView(R.layout.dialog_demo);
                                            TextView info = dialogInternetError.findViewById(R.id.dialog_info);
                                            TextView header = dialogInternetError.findViewById(R.id.header);
                                            header.setText(getString(R.string.internet_error));
                                            info.setText(getString(R.string.internet_error_msg));
                                            Button dialogButton = dialogInternetError.findViewById(R.id.dialog_ok);
                                            dialogButton.setOnClickListener(v -> {
                                                dialogInternetError.dismiss();
                                                BindGetReferralData();
                                            });
                                            Button dialogButtonCancel = dialogInternetError.findViewById(R.id.dialog_cancel);
                                            dialogButtonCancel.setVisibility(View.GONE);
                                            dialogInternetError.setCanceledOnTouchOutside(false);
                                            dialogInternetError.setCancelable(false);
                                            dialogInternetError.show();
                                        }
                                    } else
                                        Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_SHORT).show();

                                } else {
                                    Config.logout(InviteFriends.this);
                                    Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else
                                Toast.makeText(InviteFriends.this, jsonObject2.getString("Message"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Retry from this error dialog reloads the referral data rather than
                        // resending the update, so changing the code again needs the popup
                        // reopened.
                        final Dialog dialog = new Dialog(InviteFriends.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        text.setText(getString(R.string.error_msg));
                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(v -> {
                            BindGetReferralData();
                            dialog.dismiss();
                        });
                        Button dialogButtonCancel = dialog.findViewById(R.id.dialog_cancel);
                        dialogButtonCancel.setOnClickListener(v -> finishAffinity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // The progress dialog created for this update is closed first, then the same
                    // error dialog as for a non-200 reply is built with a generic header.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    final Dialog dialog = new Dialog(InviteFriends.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    text.setText(getString(R.string.error_msg));
                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(v -> {
                        BindGetReferralData();
                        dialog.dismiss();
                    });
                    Button dialogButtonCancel = dialog.findViewById(R.id.dialog_cancel);
                    dialogButtonCancel.setOnClickListener(v -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }
}
