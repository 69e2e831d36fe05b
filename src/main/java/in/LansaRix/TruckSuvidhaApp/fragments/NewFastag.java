/*
 * Shows a form for requesting FASTag units, pre-filled with the stored profile name and mobile
 * number, and posts the entered requirement to a server endpoint. On view creation it checks
 * connectivity and then asks the server whether the user's KYC is verified, which decides whether
 * a link to the role-specific documents screen is shown. Four option buttons and a free-text
 * quantity field both write the shared requirementType field; the submit button runs
 * attemptNewRequest, which validates the form and then calls newFastagRequest to send it. Both
 * network calls read the login id and last login time from the shared Config.prefManager. Each
 * call handles an invalid response, an unauthorised user (logout and close) and an HTTP or network
 * error (a blocking retry dialog).
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

/**
 * The views and the host activity are cached in onCreateView, and every listener and network
 * callback later reads them from these fields, so all of them depend on the view hierarchy that
 * call inflated.
 */
public class NewFastag extends Fragment {

    /**
     * Holds the requirement sent to the server: "1" to "4" from the option buttons, or whatever is
     * typed into needMoreField. It starts at "1" to match the first button, which is highlighted
     * by default.
     */
    String requirementType = "1";
    /**
     * Set in onCreateView and used afterwards as the Context for dialogs, toasts and intents,
     * including inside asynchronous callbacks.
     */
    Activity activity = null;
    View rootView;
    Button submitButton;
    Button firstOptionButton, secondOptionButton, thirdOptionButton, fourthOptionButton;
    MaterialEditText nameField, mobileField, emailField, remarkField, needMoreField;
    /**
     * Shared between newFastagRequest and its callbacks so that whichever callback runs can
     * dismiss the dialog that the request opened.
     */
    ProgressDialog progressDialog;
    /**
     * Shown by attemptNewRequest when the requirement is one of the all-zero strings. The
     * needMoreField watcher hides it again once other text is typed.
     */
    TextView requirementError;

    static {
        // Runs once, when the class is first initialised; System.loadLibrary throws
        // UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary("native-lib");
    }

    /**
     * Starts in its layout state, is hidden or shown by bindCheckKYCComplete, and opens a
     * documents screen when touched.
     */
    TextView kycLinkView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the activity field being set, which holds because onCreateView always runs
        // before onViewCreated.
        activity.setTitle(getString(R.string.new_fastag));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Posts the login id and last login time to the IsKYCVerified endpoint and sets the visibility
     * of kycLinkView from the decrypted reply. On an HTTP or network error it shows a blocking
     * dialog whose OK button calls this method again.
     */
    private void bindCheckKYCComplete() {

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject = new RequestResponseDataUtil().isKYCVerified(loginId, lastLoginTime);

        CallApiInterface doPayment = ApiClient.getApiClient().create(CallApiInterface.class);
        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, so the callbacks can touch views directly.
        Call<JsonObject> verifyKycCall = doPayment.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, jsonObject);
        verifyKycCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject responseJsonObject = response.body();

                // Only a 200 reply is decrypted and read. Any other status code goes to the retry
                // dialog, and the body is not used on that path.
                if (response.code() == 200) {
                    try {
                        // getBoolean and getString throw JSONException when a key is missing or
                        // has the wrong type. The exception goes to the catch below, leaving the
                        // link in its current state.
                        JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(responseJsonObject);

                        // The three flags are checked from the outside in: first a valid reply,
                        // then an authorised user, then the KYC state. Only the innermost level
                        // changes the link.
                        if (jsonObj.getBoolean("IsValid")) {

                            if (jsonObj.getBoolean("IsAuthorisedUser")) {

                                // Once KYC is verified there is nothing left to upload, so the
                                // documents link is hidden.
                                if (jsonObj.getBoolean("IsVerified")) {
                                    kycLinkView.setVisibility(View.GONE);
                                } else {
                                    // Role 8 never sees the KYC link
                                    if (Config.prefManager.getMemberRoleId() == 8) {
                                        kycLinkView.setVisibility(View.GONE);
                                    } else {
                                        // An unverified user of any role other than 8 gets the
                                        // link that leads to the documents screen chosen in the
                                        // touch listener.
                                        kycLinkView.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }

                            } else {
                                // An unauthorised user is logged out, shown the server message,
                                // and finishAffinity closes this activity together with those
                                // below it in the same task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }
                        else {
                            // An invalid reply only shows the server's message, and kycLinkView
                            // keeps its current visibility.
                            Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // Parse errors are only logged; the user sees no message.
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 status shows the shared dialog_demo layout with a retry option.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);

                    TextView headerTxt = dialog.findViewById(R.id.header);
                    // The header combines the HTTP reason phrase and status code, for example
                    // "Internal Server Error - 500".
                    headerTxt.setText(response.message() + " - " + response.code());

                    text.setText(activity.getString(R.string.error_msg));

                    dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Retrying runs the whole check again. If it fails again, that call
                            // opens a fresh dialog of its own.
                            bindCheckKYCComplete();

                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Cancel closes this activity and those below it in the same task
                            // instead of leaving the form open with an unknown KYC state.
                            activity.finishAffinity();
                        }
                    });

                    // Touching outside and the back key are both blocked, so the user has to
                    // choose OK or Cancel.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Retrofit calls onFailure when no HTTP response is obtained, for example on a
                // network error. It shows the same dialog as a non-200 reply, but with a generic
                // header, because there is no status code to display.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);

                TextView headerTxt = dialog.findViewById(R.id.header);
                headerTxt.setText(activity.getString(R.string.error));

                text.setText(activity.getString(R.string.error_msg));

                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        bindCheckKYCComplete();

                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        activity.finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();

            }
        });
    }


    /**
     * Inflates the form, fills in the profile data, starts the KYC check, and wires the option
     * buttons, the quantity watcher and the submit button. The suppression covers the touch
     * listener on kycLinkView, which handles touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.install_fastag, container, false);

        // Cached before any other step, because the PrefManager construction, the dialogs and all
        // later callbacks use this field.
        activity = getActivity();

        // Config.prefManager is shared static state. It is created here only when no earlier
        // screen has set it, and every later read in this class depends on this step having run
        // first.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        nameField = (MaterialEditText) rootView.findViewById(R.id.name);
        mobileField = (MaterialEditText) rootView.findViewById(R.id.number);

        // Pre-fills the name and mobile fields from the stored profile. A successful submission
        // restores these same values.
        nameField.setText(Config.prefManager.getFullName());
        mobileField.setText(Config.prefManager.getMobileNumber());

        emailField = (MaterialEditText) rootView.findViewById(R.id.emailId);

        remarkField = (MaterialEditText) rootView.findViewById(R.id.remark);

        submitButton = (Button) rootView.findViewById(R.id.submit);

        firstOptionButton = (Button) rootView.findViewById(R.id.btn1);
        secondOptionButton = (Button) rootView.findViewById(R.id.btn2);
        thirdOptionButton = (Button) rootView.findViewById(R.id.btn3);
        fourthOptionButton = (Button) rootView.findViewById(R.id.btn4);

        requirementError = (TextView) rootView.findViewById(R.id.loadPostTrucksError);

        kycLinkView = (TextView) rootView.findViewById(R.id.kyc_link);
        kycLinkView.setSelected(true);
        // Touches on the link pick the documents screen from the member role id stored in
        // preferences.
        kycLinkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Intent intent;

                // Open the documents screen that matches the member role
                switch (Config.prefManager.getMemberRoleId()) {

                    // Only role ids 2, 6, 4 and 5 have a case, so a touch from any other role
                    // starts no activity.
                    case 2:
                        intent = new Intent(activity, TransporterDocuments.class);
                        startActivity(intent);
                        break;

                    case 6:
                        intent = new Intent(activity, TruckOperatorDocuments.class);
                        startActivity(intent);
                        break;

                    case 4:
                        intent = new Intent(activity, CustomerDocuments.class);
                        startActivity(intent);
                        break;

                    case 5:
                        intent = new Intent(activity, PackersAndMoversDocuments.class);
                        startActivity(intent);
                        break;
                }

                // Returning false leaves the touch event unconsumed, so the TextView's own touch
                // handling still runs after this one.
                return false;
            }
        });

        // The KYC request is sent only after the connectivity check passes. Otherwise an offline
        // dialog is shown first.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {

            bindCheckKYCComplete();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView text = dialog.findViewById(R.id.dialog_info);

            TextView headerTxt = dialog.findViewById(R.id.header);
            headerTxt.setText("Internet Error!");

            text.setText("No internet connection available. Please make sure your device is connected to internet.");

            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // OK sends the KYC request without checking connectivity again. If the device
                    // is still offline, the call's onFailure shows the error dialog.
                    bindCheckKYCComplete();
                }
            });
            Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
            // With Cancel hidden and cancelling disabled, OK is the only way to close this dialog.
            cancelBtn.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }

        // Typing a quantity here overrides the option buttons: non-empty text disables them and
        // becomes requirementType, and clearing the field returns to the default first option.
        needMoreField = (MaterialEditText) rootView.findViewById(R.id.needMore);
        needMoreField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable text) {}

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Each pattern is an exact match, so only "0", "00", "000" and "0000" leave
                // requirementError as it is. For example, "00" keeps a visible error, while "10"
                // or "05" hides it.
                if (text.toString().matches("0") || text.toString().matches("00") || text.toString().matches("000") || text.toString().matches("0000")) {
                    // Do nothing
                } else {
                    requirementError.setVisibility(View.GONE);
                }

                if (text.length() != 0) {

                    firstOptionButton.setEnabled(false);
                    secondOptionButton.setEnabled(false);
                    thirdOptionButton.setEnabled(false);
                    fourthOptionButton.setEnabled(false);

                    firstOptionButton.setBackgroundResource(R.drawable.button_state_disable);
                    secondOptionButton.setBackgroundResource(R.drawable.button_state_disable);
                    thirdOptionButton.setBackgroundResource(R.drawable.button_state_disable);
                    fourthOptionButton.setBackgroundResource(R.drawable.button_state_disable);

                    // For example, typing "12" stores "12", which newFastagRequest later parses
                    // into the number 12.
                    requirementType = needMoreField.getText().toString();
                } else {

                    firstOptionButton.setEnabled(true);
                    secondOptionButton.setEnabled(true);
                    thirdOptionButton.setEnabled(true);
                    fourthOptionButton.setEnabled(true);

                    firstOptionButton.setBackgroundResource(R.drawable.button_state2);
                    secondOptionButton.setBackgroundResource(R.drawable.button_states);
                    thirdOptionButton.setBackgroundResource(R.drawable.button_states);
                    fourthOptionButton.setBackgroundResource(R.drawable.button_states);

                    firstOptionButton.setTextColor(getResources().getColor(R.color.white));
                    secondOptionButton.setTextColor(getResources().getColor(R.color.black));
                    thirdOptionButton.setTextColor(getResources().getColor(R.color.black));
                    fourthOptionButton.setTextColor(getResources().getColor(R.color.black));

                    // Clearing the field discards any earlier button choice, for example "3", and
                    // goes back to "1" together with the first button's highlight.
                    requirementType = "1";
                }
            }
        });

        // The initial highlight matches the default requirementType of "1".
        firstOptionButton.setBackgroundResource(R.drawable.button_state2);
        secondOptionButton.setBackgroundResource(R.drawable.button_states);
        thirdOptionButton.setBackgroundResource(R.drawable.button_states);
        fourthOptionButton.setBackgroundResource(R.drawable.button_states);

        // Each option button stores its own number and takes the highlighted background and white
        // text, while the other three go back to the plain background and black text.
        firstOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requirementType = "1";
                firstOptionButton.setBackgroundResource(R.drawable.button_state2);

                secondOptionButton.setBackgroundResource(R.drawable.button_states);
                thirdOptionButton.setBackgroundResource(R.drawable.button_states);
                fourthOptionButton.setBackgroundResource(R.drawable.button_states);

                firstOptionButton.setTextColor(getResources().getColor(R.color.white));
                secondOptionButton.setTextColor(getResources().getColor(R.color.black));
                thirdOptionButton.setTextColor(getResources().getColor(R.color.black));
                fourthOptionButton.setTextColor(getResources().getColor(R.color.black));
            }
        });

        secondOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requirementType = "2";
                secondOptionButton.setBackgroundResource(R.drawable.button_state2);

                firstOptionButton.setBackgroundResource(R.drawable.button_states);
                thirdOptionButton.setBackgroundResource(R.drawable.button_states);
                fourthOptionButton.setBackgroundResource(R.drawable.button_states);

                firstOptionButton.setTextColor(getResources().getColor(R.color.black));
                secondOptionButton.setTextColor(getResources().getColor(R.color.white));
                thirdOptionButton.setTextColor(getResources().getColor(R.color.black));
                fourthOptionButton.setTextColor(getResources().getColor(R.color.black));
            }
        });

        thirdOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requirementType = "3";
                thirdOptionButton.setBackgroundResource(R.drawable.button_state2);

                firstOptionButton.setBackgroundResource(R.drawable.button_states);
                secondOptionButton.setBackgroundResource(R.drawable.button_states);
                fourthOptionButton.setBackgroundResource(R.drawable.button_states);

                firstOptionButton.setTextColor(getResources().getColor(R.color.black));
                secondOptionButton.setTextColor(getResources().getColor(R.color.black));
                thirdOptionButton.setTextColor(getResources().getColor(R.color.white));
                fourthOptionButton.setTextColor(getResources().getColor(R.color.black));
            }
        });

        // These click handlers cannot overwrite a typed quantity, because the watcher disables all
        // four buttons while needMoreField holds text.
        fourthOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requirementType = "4";
                fourthOptionButton.setBackgroundResource(R.drawable.button_state2);

                firstOptionButton.setBackgroundResource(R.drawable.button_states);
                secondOptionButton.setBackgroundResource(R.drawable.button_states);
                thirdOptionButton.setBackgroundResource(R.drawable.button_states);

                firstOptionButton.setTextColor(getResources().getColor(R.color.black));
                secondOptionButton.setTextColor(getResources().getColor(R.color.black));
                thirdOptionButton.setTextColor(getResources().getColor(R.color.black));
                fourthOptionButton.setTextColor(getResources().getColor(R.color.white));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptNewRequest();
            }
        });

        return rootView;
    }

    /**
     * Validates the form, focuses a field if any check fails, and otherwise sends the request,
     * through an offline dialog when there is no connection.
     */
    private void attemptNewRequest() {

        // Reset errors.
        emailField.setError(null);
        nameField.setError(null);
        mobileField.setError(null);

        // Every check runs, even after an earlier one fails, and each failure overwrites
        // focusView, so focus lands on the last failing field in the order requirement, email,
        // mobile, name, remark. For example, with both name and remark empty, the remark field
        // gets focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid fastag requirement.
        if (requirementType.matches("0") || requirementType.matches("00") || requirementType.matches("000") || requirementType.matches("0000")) {
            requirementError.setVisibility(View.VISIBLE);
            requirementError.setText("Please provide your fastag requirement.");
            focusView = requirementError;
            cancel = true;
        }

        // Check for a valid email address.
        if (!TextUtils.isEmpty(emailField.getText().toString()) && !emailField.getText().toString().matches("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+")) {
            emailField.setError("Please enter a valid Email Id.");
            focusView = emailField;
            cancel = true;
        }

        // Check for a valid phone number.
        if (TextUtils.isEmpty(mobileField.getText().toString())) {
            mobileField.setError("Please enter your mobile number.");
            focusView = mobileField;
            cancel = true;
        } else if (!mobileField.getText().toString().matches("^[6-9][0-9]{9}")) {
            mobileField.setError("Please enter a valid mobile number.");
            focusView = mobileField;
            cancel = true;
        }

        if (TextUtils.isEmpty(nameField.getText().toString())) {
            nameField.setError("Please enter your name.");
            focusView = nameField;
            cancel = true;
        }

        if (TextUtils.isEmpty(remarkField.getText().toString())) {
            remarkField.setError("Please write a remark.");
            focusView = remarkField;
            cancel = true;
        }


        if (cancel) {
            // There was an error; don't send the request and focus the
            // last form field with an error.
            focusView.requestFocus();
        } else {
            // All inputs are valid. Check the Internet connection before calling the API; if it is not available, show a message to the user.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                // Sent only when every check has passed and a connection is present.
                newFastagRequest();     // Send the new fastag requirement to the API endpoint.
            } else {
                // When offline, the validated form is kept and a dialog is shown. Its OK button
                // sends the request without testing connectivity again, and a failure there is
                // reported by the call's own error dialog.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);

                TextView headerTxt = dialog.findViewById(R.id.header);
                headerTxt.setText("Internet Error!");

                text.setText("No internet connection available. Please make sure your device is connected to internet.");

                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        newFastagRequest();     // Send the new fastag requirement to the API endpoint.
                    }
                });
                Button cancelBtn = dialog.findViewById(R.id.dialog_cancel);
                cancelBtn.setVisibility(View.GONE);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }
        }
    }


    /**
     * Reads the current field values, builds the request through RequestResponseDataUtil and posts
     * it to the AddNewFastagRequirment endpoint. A successful save resets the form, and an HTTP or
     * network error offers a retry that calls this method again.
     */
    private void newFastagRequest() {

        // Show a progress dialog until the server responds
        progressDialog = new ProgressDialog(activity);
        // Made non-cancelable so it stays up until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String customerName = nameField.getText().toString().trim();
        String customerMobile = mobileField.getText().toString().trim();
        String customerEmail = emailField.getText().toString().trim();
        // Sent exactly as ConfigForAPIURL defines it; nothing on this screen changes it.
        String requestTo = ConfigForAPIURL.requestById;
        // requirementType holds "1" to "4" from a button or the typed quantity, so "12" becomes 12
        // here.
        int requirementNo = Integer.parseInt(requirementType);
        String remark = remarkField.getText().toString().trim();

        JsonObject jsonObject = new RequestResponseDataUtil().addNewFastagRequirement(loginId, lastLoginTime, customerName, customerMobile, customerEmail, requestTo, requirementNo, remark);

        CallApiInterface doLogin = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> loginCall = doLogin.SendRequestJsonWithBody(ConfigForAPIURL.AddNewFastagRequirment, jsonObject);
        loginCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismissed before anything else, so the toast or error dialog that follows is not
                // covered by the spinner.
                if (progressDialog.isShowing())
                            progressDialog.dismiss();

                JsonObject responseJsonObject = response.body();

                if (response.code() == 200) {

                    try {
                        JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(responseJsonObject);

                        if (jsonObj.getBoolean("IsValid")) {

                            if (jsonObj.getBoolean("IsAuthorisedUser")) {

                                // Only a true IsSaved resets the form. Any other outcome shows the
                                // server message and keeps the user's input.
                                if (jsonObj.getBoolean("IsSaved")) {

                                    Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();

                                    // The name and mobile fields go back to the profile values
                                    // instead of being cleared, matching what onCreateView
                                    // pre-fills.
                                    nameField.setText(Config.prefManager.getFullName());
                                    mobileField.setText(Config.prefManager.getMobileNumber());
                                    emailField.setText("");
                                    firstOptionButton.setBackgroundResource(R.drawable.button_state2);
                                    secondOptionButton.setBackgroundResource(R.drawable.button_states);
                                    thirdOptionButton.setBackgroundResource(R.drawable.button_states);
                                    fourthOptionButton.setBackgroundResource(R.drawable.button_states);
                                    firstOptionButton.setTextColor(activity.getResources().getColor(R.color.white));
                                    secondOptionButton.setTextColor(activity.getResources().getColor(R.color.black));
                                    thirdOptionButton.setTextColor(activity.getResources().getColor(R.color.black));
                                    fourthOptionButton.setTextColor(activity.getResources().getColor(R.color.black));
                                    // When needMoreField held text, clearing it fires the watcher,
                                    // which re-enables the buttons and sets requirementType back
                                    // to "1".
                                    needMoreField.setText("");
                                    remarkField.setText("");

                                } else {
                                    // The form is left as entered, so the user can adjust it and
                                    // submit again.
                                    Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // An unauthorised user is handled the same way as in the KYC
                                // check: logout, the server message, and then finishAffinity.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-200 status shows the same retry dialog as the KYC check, but here OK
                    // resends the requirement.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);

                    TextView headerTxt = dialog.findViewById(R.id.header);
                    headerTxt.setText(response.message() + " - " + response.code());

                    text.setText(activity.getString(R.string.error_msg));

                    dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The retry builds a new request from the fields as they are now and
                            // opens a new progress dialog. Validation is not run again.
                            newFastagRequest();     // Retry the request if the user presses "ok"

                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            activity.finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // The progress dialog is dismissed here as well, because only one of the two
                // callbacks runs for each call.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);

                TextView headerTxt = dialog.findViewById(R.id.header);
                headerTxt.setText(activity.getString(R.string.error));

                text.setText(activity.getString(R.string.error_msg));

                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Retrying here also skips validation and the connectivity check. If the
                        // network is still down, this callback runs again and shows another
                        // dialog.
                        newFastagRequest();     // Retry the request if the user presses "ok"

                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        activity.finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();

            }
        });
    }
}
