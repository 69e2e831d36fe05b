/*
 * Runs an inquiry form preset to the "Req. Fastag" category. On creation it checks connectivity,
 * fetches the message categories, fills the spinner with them and locks it on that entry, storing
 * the entry's id in MessageCategoryId. Submitting validates name, phone, email and message, then
 * posts the inquiry and shows the server's Message as a toast. Both network calls decrypt the
 * reply with RequestResponseDataUtil and send any non-200 code or transport failure to a blocking
 * dialog whose OK repeats the call and whose Exit calls finishAffinity. categoryNames and
 * categoryIds are parallel lists filled by the category load and read by the spinner setup.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyForFastag extends Activity {

    static {
        // Loads the native library once, when the class is initialised; if the library is missing,
        // an UnsatisfiedLinkError is thrown before the activity can start.
        System.loadLibrary("native-lib");
    }

    private Spinner messageCategories;
    private MaterialEditText name, email, phoneNo, message;
    Button submitButton;
    ImageButton backButton;
    private TextView MessageCategoryError;
    /**
     * Parallel to categoryIds: index i of both lists describes spinner position i, and index 0 is
     * the "Select" placeholder.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * Id of the locked category. It is set only in setDataOnFullLoadMaterialTypeSpinner, so it
     * stays null until a category load succeeds.
     */
    private String MessageCategoryId;
    ProgressDialog progressDialog;

    /**
     * Fetches the categories asynchronously, and Retrofit delivers the callbacks on the main
     * thread, so they can update views directly. Each retry from the error dialog calls this
     * method again and issues a fresh request.
     */
    private void BindMessageCategory() {

        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.InquiryMessageCategories);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject json = response.body();
                int statusCode = response.code();
                // Only 200 is parsed. Any other code, including other 2xx codes, goes to the error
                // dialog.
                if (statusCode == 200) {
                    try {

                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);
                        // New lists are created so a retried load replaces the earlier entries
                        // instead of appending to them.
                        categoryNames = new ArrayList<>();
                        categoryIds = new ArrayList<>();

                        JSONArray jsonArrayMessageCategories = new JSONArray(jsonObject.getString("MessageCategories"));
                        // The placeholder at index 0 keeps the two lists aligned. For
                        // [{Name:"General",Id:"3"},{Name:"Req. Fastag",Id:"7"}] they become
                        // [Select, General, Req. Fastag] and [0, 3, 7].
                        categoryNames.add("Select");
                        categoryIds.add("0");
                        for (int i = 0; i < jsonArrayMessageCategories.length(); i++) {
                            JSONObject jsonObjectMessageCategories = jsonArrayMessageCategories.getJSONObject(i);

                            categoryNames.add(jsonObjectMessageCategories.getString("Name"));
                            categoryIds.add(jsonObjectMessageCategories.getString("Id"));
                        }

                        // Called only after both lists are complete, because it looks up the id by
                        // the index of the name.
                        setDataOnFullLoadMaterialTypeSpinner();
                    } catch (JSONException e) {
                        // A malformed reply is only logged. The spinner then has no adapter and
                        // its selected position stays -1, so submitting reports the category
                        // error.
                        e.printStackTrace();
                    }
                } else {
                    // Back and outside touches cannot close this dialog, so the user must either
                    // retry or exit.
                    final Dialog dialog = new Dialog(ApplyForFastag.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView mtextHeading = (TextView) dialog.findViewById(R.id.header);
                    // The heading shows the HTTP reason phrase and status code, e.g. "Not Found -
                    // 404".
                    mtextHeading.setText(response.message() + " - " + response.code());
                    mTextView.setText(getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts a new request before dismissing this dialog; if that request
                            // also fails, a fresh dialog appears.
                            BindMessageCategory();
                            dialog.dismiss();
                        }
                    });
                    Button dialogExit = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finishAffinity finishes this activity and the activities beneath it
                            // in the task that share its affinity.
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
                // No response arrived, so there is no status code to show; the heading uses the
                // generic error string instead.
                final Dialog dialog = new Dialog(ApplyForFastag.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mtextHeading = (TextView) dialog.findViewById(R.id.header);
                mtextHeading.setText(ApplyForFastag.this.getString(R.string.error));
                mTextView.setText(ApplyForFastag.this.getString(R.string.error_msg));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindMessageCategory();
                        dialog.dismiss();
                    }
                });
                Button dialogExit = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

    }

    /**
     * Builds the inquiry from the current field values and posts it, while the non-cancelable
     * progress dialog blocks input until a callback dismisses it. Callers run this only after
     * validation or from a retry, because it reads the spinner's selected item and
     * MessageCategoryId directly.
     */
    private void applyForFastag() {
        progressDialog = new ProgressDialog(ApplyForFastag.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();


        String name_ = name.getText().toString().trim();
        String mobNo_ = phoneNo.getText().toString().trim();
        String email_ = email.getText().toString().trim();
        // Read from the field rather than the spinner, because the spinner is locked on the preset
        // entry whose id was stored at load time.
        String messageCatId = MessageCategoryId;
        String messageCatName = messageCategories.getSelectedItem().toString();
        String message_ = message.getText().toString().trim();
        String requestById = ConfigForAPIURL.requestById;
        // Trimmed values are sent, although the phone pattern in attemptEnquiryMail was checked
        // against the untrimmed text.
        JsonObject jsonObject = new RequestResponseDataUtil().saveInquiry(name_, mobNo_, email_, messageCatId, messageCatName, message_, requestById);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveInquiry, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first so the progress dialog is gone before any toast or error dialog
                // appears.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);
                        // All three outcomes toast the server's Message: IsValid false, IsValid
                        // true with IsSaved false, and both true. Only the last case clears the
                        // form.
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isSaved = jsonObject.getBoolean("IsSaved");
                            if (isSaved) {
                                Toast.makeText(ApplyForFastag.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                // The text fields are cleared but the locked category stays
                                // selected, so the form is ready for another request.
                                name.setText("");
                                email.setText("");
                                message.setText("");
                                phoneNo.setText("");
                            } else {
                                Toast.makeText(ApplyForFastag.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ApplyForFastag.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        // A reply without IsValid or Message is only logged, and the form keeps
                        // what the user entered.
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(ApplyForFastag.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView mtextHeading = (TextView) dialog.findViewById(R.id.header);
                    mtextHeading.setText(response.message() + " - " + response.code());
                    mTextView.setText(ApplyForFastag.this.getString(R.string.error_msg));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resends whatever the fields hold now, which is what was entered,
                            // since a failure never clears them.
                            applyForFastag();
                            dialog.dismiss();
                        }
                    });
                    Button dialogExit = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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


                // Also dismissed here; otherwise the non-cancelable progress dialog would stay
                // over the screen behind the error dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(ApplyForFastag.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mtextHeading = (TextView) dialog.findViewById(R.id.header);
                mtextHeading.setText(ApplyForFastag.this.getString(R.string.error));
                mTextView.setText(ApplyForFastag.this.getString(R.string.error_msg));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyForFastag();
                        dialog.dismiss();
                    }
                });
                Button dialogExit = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }


    /**
     * Checks the fields in the order name, category, phone, email, message, marking each one that
     * fails, and submits only when none failed.
     */
    private void attemptEnquiryMail() {
        // Clears earlier errors so only the messages from this round are shown.
        name.setError(null);
        email.setError(null);
        phoneNo.setError(null);
        message.setError(null);

        boolean cancel = false;
        View focusView = null;

        // Check for a valid name.
        if (TextUtils.isEmpty(name.getText().toString().trim())) {

            name.setError(getString(R.string.provide_first_name));
            focusView = name;
            cancel = true;
        } else if (!name.getText().toString().matches("^[a-zA-Z ']{0,50}")) {
            // matches() requires the whole text to fit: up to 50 letters, spaces or apostrophes.
            // "O'Brien" passes and "Ravi2" fails.
            name.setError(getString(R.string.name_must_have_alphabet));
            focusView = name;
            cancel = true;
        }
        // Position 0 is the "Select" placeholder; -1 means the categories have not loaded.
        if (messageCategories.getSelectedItemPosition() <= 0) {
            // This TextView is shown or hidden here because a Spinner has no built-in error
            // display.
            MessageCategoryError.setVisibility(View.VISIBLE);
            MessageCategoryError.setText(getString(R.string.select_messge_category));
            focusView = messageCategories;
            cancel = true;
        } else if (messageCategories.getSelectedItemPosition() > 0) {
            MessageCategoryError.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(phoneNo.getText().toString())) {
            phoneNo.setError(getString(R.string.provide_mobile_no));
            focusView = phoneNo;
            cancel = true;
        } else if (!phoneNo.getText().toString().matches("^[6-9][0-9]{9}")) {
            // Exactly ten digits, the first from 6 to 9. "9123456780" passes, while "5123456780"
            // and "912345678" fail; the text is not trimmed, so a trailing space also fails.
            phoneNo.setError(getString(R.string.mobile_no_characters));
            focusView = phoneNo;
            cancel = true;
        }
        if (TextUtils.isEmpty(email.getText().toString().trim())) {
            email.setError(getString(R.string.provide_email));
            focusView = email;
            cancel = true;
        } else if (!email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            email.setError(getString(R.string.invalid_email));
            focusView = email;
            cancel = true;

        }
        // The message is only checked for being blank; it has no length or character rule.
        if (TextUtils.isEmpty(message.getText().toString().trim())) {
            message.setError(getString(R.string.write_your_messge));
            focusView = message;
            cancel = true;
        }


        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();

        } else {
            // Send the inquiry when the network is reachable, otherwise offer a retry.
            if (Config.checkInternetConnectionAndInternetAccess(ApplyForFastag.this)) {
                applyForFastag();
            } else {
                final Dialog dialog = new Dialog(ApplyForFastag.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView mtextHeading = (TextView) dialog.findViewById(R.id.header);
                mtextHeading.setText(getString(R.string.internet_error));
                mTextView.setText(getString(R.string.internet_error_msg));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // OK submits without checking connectivity again; if the request then
                        // fails, applyForFastag shows its own error dialog.
                        applyForFastag();
                    }
                });
                Button dialogExit = (Button) dialog.findViewById(R.id.dialog_cancel);
                // Exit is hidden, so OK is the only way out of this dialog.
                dialogExit.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Binds the loaded names to the spinner, pins the selection to the "Req. Fastag" entry and
     * disables the spinner so no other category can be chosen.
     */
    private void setDataOnFullLoadMaterialTypeSpinner() {

        ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, categoryNames);


        messageCategories.setAdapter(categoryArrayAdapter);

        // Requires that exact label in categoryNames, since indexOf returns -1 when it is absent.
        // With the example list above it returns 2.
        int spinnerSelection = categoryNames.indexOf("Req. Fastag");


        messageCategories.setSelection(spinnerSelection);
        messageCategories.setEnabled(false);

        // Uses the same index into the parallel id list, so position 2 gives "7".
        MessageCategoryId = categoryIds.get(spinnerSelection);

    }


    /**
     * Only the spinner must exist before the category request starts. The other views are found
     * afterwards, which works because the main-thread callback cannot run until onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_for_fastag);

        backButton = (ImageButton) findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be assigned before BindMessageCategory, because that method's callback sets this
        // spinner's adapter.
        messageCategories = this.findViewById(R.id.messageCategory);

        if (Config.checkInternetConnectionAndInternetAccess(ApplyForFastag.this)) {
            BindMessageCategory();
        } else {
            final Dialog dialog = new Dialog(ApplyForFastag.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView mtextHeading = (TextView) dialog.findViewById(R.id.header);
            mtextHeading.setText(getString(R.string.internet_error));
            mTextView.setText(getString(R.string.internet_error_msg));
            Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // OK retries the load without checking connectivity again; if it fails, the
                    // load's own error dialog appears.
                    BindMessageCategory();
                }
            });
            Button dialogExit = (Button) dialog.findViewById(R.id.dialog_cancel);
            dialogExit.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        name = (MaterialEditText) findViewById(R.id.nameEnquiry);
        email = (MaterialEditText) findViewById(R.id.emailEnquiry);
        phoneNo = (MaterialEditText) findViewById(R.id.phoneEnquiry);
        message = (MaterialEditText) findViewById(R.id.messageEnquiry);
        ProgressBar mProgressView = (ProgressBar) findViewById(R.id.progress_bar);


        submitButton = (Button) findViewById(R.id.buttonEnquiry);
        MessageCategoryError = (TextView) findViewById(R.id.messageCategoryError);


        ArrayList<String> uniqueBrokerFleetOwner = new ArrayList<>();


        // Every submission goes through validation first.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptEnquiryMail();
            }
        });
    }
}
