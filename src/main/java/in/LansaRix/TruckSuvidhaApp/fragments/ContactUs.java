/*
 * Runs the contact screen as a fragment: when its view is created it asks the server whether the
 * logged-in member's KYC is verified, and shows a KYC link that opens a role-specific documents
 * screen when it is not. Its enquiry button opens a full-width popup that pre-fills name, phone
 * and email from the shared Config.prefManager, loads message categories into a spinner, validates
 * the form and posts the enquiry. Requests go through Retrofit enqueue; being offline, a transport
 * error or a non-200 reply shows a dialog that cannot be dismissed, whose OK issues the same
 * request again and whose Cancel, where shown, finishes the task's activities. The popup and the
 * fragment share fields: the activity captured in onCreateView, the category lists, the chosen
 * category id and name, and the progress dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUs extends Fragment {

    /**
     * Captured in onCreateView and used by every callback, Intent and dialog in this class, so it
     * stays null until the view has been created.
     */
    Activity activity = null;
    static {System.loadLibrary("native-lib");}
    /**
     * Parallel lists filled by BindMessageCategory: index 0 holds the placeholder "Select" with id
     * "0", and each later index pairs a category name with its id, so a spinner position indexes
     * both lists directly.
     */
    ArrayList<String> messageCategoryNames = new ArrayList<String>();
    ArrayList<String> messageCategoryIds = new ArrayList<String>();
    /**
     * Error label under the category spinner, bound in the popup's onCreate; attemptEnquiryMail
     * shows it while the placeholder is selected, and picking a real category hides it.
     */
    private TextView MessageCategoryError;
    /**
     * Written only when the spinner moves to a position above 0, and read by saveEnquiry; they
     * stay null until such a selection is made.
     */
    String messageCategoryId, messageCategoryName;
    /**
     * Shown for the length of one saveEnquiry request, and dismissed at the start of both of its
     * callbacks, before the result is handled.
     */
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    Button enquiryButton;
    View rootView;
    TextView kycLink;

    /**
     * Replaced on every enquiry button click, so each popup starts with fresh views and fetches
     * the categories again.
     */
    AddEnquiryPopup enquiryPopup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.contact_us, container, false);
        activity = this.getActivity();
        if (activity != null) {
            activity.setTitle(getString(R.string.contacts_us));
        }
        // Config.prefManager is a shared static; it is created here if still null, so the touch
        // listener, bindCheckKYCComplete and the popup can read login and profile values without
        // checking for null.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        kycLink = (TextView) rootView.findViewById(R.id.kyc_link);
        // Selected state is what a TextView needs in order to run marquee scrolling, if its layout
        // turns that on.
        kycLink.setSelected(true);
        // Acts on touch rather than on click and returns false, so the event is not consumed; the
        // stored member role picks the documents screen (role 6, for example, opens
        // TruckOperatorDocuments), and a role not listed here opens nothing.
        kycLink.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                boolean evConsumed = false;
                int memberRoleId = Config.prefManager.getMemberRoleId();
                if(memberRoleId == 2) { // Transporter
                    startActivity(new Intent(activity, TransporterDocuments.class));
                } else if(memberRoleId == 6) { // Truck Operator
                    startActivity(new Intent(activity, TruckOperatorDocuments.class));
                } else if(memberRoleId == 4) { // Customer
                    startActivity(new Intent(activity, CustomerDocuments.class));
                } else if(memberRoleId == 5) { // PackersAndMovers
                    startActivity(new Intent(activity, PackersAndMoversDocuments.class));
                }
                return evConsumed;
            }
        });
        // The KYC check runs at once only when a connection is found; offline, a dialog with only
        // an OK button stays up until it is tapped, and OK runs the check without testing
        // connectivity again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            bindCheckKYCComplete();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView headerView = (TextView) dialog.findViewById(R.id.header);
            headerView.setText("Internet Error!");
            messageView.setText("No internet connection available. Please make sure your device " +
                    "is connected to internet.");

            ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    bindCheckKYCComplete();
                }
            });

            ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
            // Neither an outside touch nor Back can close it, so the OK button is the only way
            // out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        enquiryButton = (Button) rootView.findViewById(R.id.enquirybutton);
        enquiryButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // show() runs the popup's onCreate, which sets its content view; the window's
                // width and height are then overridden afterwards.
                enquiryPopup = new AddEnquiryPopup(activity);
                enquiryPopup.setTitle("Add Enquiry");

                enquiryPopup.show();

                Window window = enquiryPopup.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // The current attributes are copied first so that only width and height change; a
                // fresh LayoutParams on its own would reset the window's other fields.
                lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sets the title again every time the fragment comes back to the foreground, so the activity
     * shows this screen's title after the user returns from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set title
        activity.setTitle(R.string.contacts_us);
    }

    /**
     * Sends the stored login id and last login time to the IsKYCVerified endpoint, and sets the
     * KYC link's visibility from the reply. Each error dialog's OK calls this method again and so
     * builds a new request, and its Cancel finishes the task's activities.
     */
    private void bindCheckKYCComplete() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // RequestResponseDataUtil builds the request body; enqueue runs the call off the main
        // thread, and on Android Retrofit delivers both callbacks on the main thread, so they can
        // change views directly.
        JsonObject reqParams = new RequestResponseDataUtil().isKYCVerified(loginId, lastLoginTime);
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, reqParams);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // Reached on transport errors such as a lost connection or an unreadable body; the
                // Throwable is not shown, and the user sees only the generic error text.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView headerView = (TextView) dialog.findViewById(R.id.header);
                headerView.setText(activity.getString(R.string.error));
                messageView.setText(activity.getString(R.string.error_msg));

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new Call is built rather than the old one reused, because a Retrofit
                        // Call can be executed only once.
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });

                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    // finishAffinity closes this activity and every activity below it in the task
                    // that shares its affinity.
                    @Override
                    public void onClick(View view) {
                        // Close All Activity
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // body() is null for a non-2xx reply; it is passed on only inside the 200 branch.
                JsonObject resParams = response.body();

                // Only status 200 counts as success; any other code, other 2xx codes included,
                // goes to the error dialog.
                if (response.code() == 200 || response.code() == 200) {
                    try {
                        // decryptResponse from RequestResponseDataUtil yields the org.json object
                        // read below; a missing key throws JSONException, which is only printed,
                        // and the link keeps its current visibility.
                        JSONObject resObj = new RequestResponseDataUtil().decryptResponse(resParams);
                        String message;
                        // IsValid false toasts the server message. A valid reply with
                        // IsAuthorisedUser false logs out, toasts and finishes the task. Otherwise
                        // the link shows only when IsVerified is false and the role is not 8; for
                        // example, role 2 with IsVerified false sees the link, and role 8 never
                        // does.
                        if (resObj.getBoolean("IsValid")) {
                            if(resObj.getBoolean("IsAuthorisedUser")) {
                                if(!resObj.getBoolean("IsVerified")) {
                                    if (Config.prefManager.getMemberRoleId() != 8) {
                                        kycLink.setVisibility(View.VISIBLE);
                                    } else {
                                        kycLink.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycLink.setVisibility(View.GONE);
                                }
                            } else {
                                // The user is logged out and every activity in the task is closed;
                                // the toast is queued before finishAffinity and is shown by the
                                // system, so it stays visible after the screens close.
                                Config.logout(activity);

                                message = resObj.getString("Message");
                                // Toast the message to user
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                                // Close All Activity
                                activity.finishAffinity();
                            }
                        } else {
                            message = resObj.getString("Message");
                            // Toast the message to user
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-200 status the header shows the HTTP reason phrase and the code,
                    // such as "Not Found - 404", and OK sends the check again.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView headerView = (TextView) dialog.findViewById(R.id.header);
                    headerView.setText(response.message() + " - " + response.code());
                    messageView.setText(activity.getString(R.string.error_msg));

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });

                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Close All Activity
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Enquiry form shown as a dialog; as an inner, non-static class it reads and writes the
     * fragment's fields directly, including activity, the category lists and the selected
     * category.
     */
    private class AddEnquiryPopup extends Dialog {
        Context context;
        private MaterialEditText name, email, phoneNo, message;
        Button submitButton;
        private Spinner messageCategories;

        public AddEnquiryPopup(Context context) {
            super(context);
            // The stored context is used only to host the offline dialog in onCreate; the other
            // dialogs use the fragment's activity.
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before the content view is set, because a
            // Window rejects feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            AddEnquiryPopup.super.setContentView(R.layout.enquiry);

            messageCategories = (Spinner) findViewById(R.id.messageCategory);
            name = (MaterialEditText)findViewById(R.id.nameEnquiry);
            email = (MaterialEditText)findViewById(R.id.emailEnquiry);
            phoneNo = (MaterialEditText)findViewById(R.id.phoneEnquiry);
            message = (MaterialEditText)findViewById(R.id.messageEnquiry);
            // progressBar and MessageCategoryError are fragment fields, so each new popup binds
            // them to its own views.
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            submitButton = (Button)findViewById(R.id.buttonEnquiry);
            MessageCategoryError = (TextView)findViewById(R.id.messageCategoryError);

            // Name and phone come from the stored profile and are locked. Email is locked only
            // when the profile already has one; otherwise the user types it in, and validation
            // checks it either way.
            name.setText(Config.prefManager.getFullName());
            phoneNo.setText(Config.prefManager.getMobileNumber());
            email.setText(Config.prefManager.getEmail());
            name.setEnabled(false);
            // A disabled field would otherwise draw its text in the disabled color; black keeps it
            // readable.
            name.setTextColor(Color.BLACK);
            phoneNo.setEnabled(false);
            phoneNo.setTextColor(Color.BLACK);
            if (!email.getText().toString().isEmpty()) {
                email.setEnabled(false);
                email.setTextColor(Color.BLACK);
            } else {
                email.setEnabled(true);
            }
            // Categories are fetched every time a popup is created; offline, OK fetches them
            // without checking connectivity again.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindMessageCategory();
            } else {
                final Dialog dialog = new Dialog(this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView headerView = (TextView) dialog.findViewById(R.id.header);
                headerView.setText("Internet Error!");
                messageView.setText("No internet connection available. Please make sure your device " +
                        "is connected to internet.");

                ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        BindMessageCategory();
                    }
                });

                ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            // Position 0 is the "Select" placeholder, so only later positions copy the paired id
            // and name into the fragment fields; position 2, for example, takes
            // messageCategoryIds.get(2). Choosing 0 again leaves the previous choice in the
            // fields, but attemptEnquiryMail rejects position 0 anyway.
            messageCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        messageCategoryId = messageCategoryIds.get(position);
                        messageCategoryName = messageCategoryNames.get(position);

                        MessageCategoryError.setVisibility(View.GONE);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // Empty
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    attemptEnquiryMail();
                }
            });
        }

        /**
         * Checks the fields in a fixed order and sends only when every check passes. Each failing
         * field gets its error and becomes focusView, so when several fail the last one checked
         * takes focus; an empty phone and an empty message, for example, put focus on the message.
         */
        private void attemptEnquiryMail() {
            // Reset errors.
            name.setError(null);
            email.setError(null);
            phoneNo.setError(null);
            message.setError(null);

            // focusView is non-null whenever cancel is true, because each branch that sets cancel
            // also sets focusView.
            View focusView = null;
            boolean cancel = false;

            if (TextUtils.isEmpty(name.getText().toString())) {
                name.setError(getContext().getString(R.string.provide_first_name));
                focusView = name;
                cancel = true;
            }

            // getSelectedItemPosition returns 0 for the placeholder; before the categories arrive
            // the spinner has no items and returns -1, which matches neither branch.
            if(messageCategories.getSelectedItemPosition() == 0) {
                MessageCategoryError.setVisibility(View.VISIBLE);
                MessageCategoryError.setText(getContext().getString(R.string.select_messge_category));
                focusView = messageCategories;
                cancel = true;
            } else if (messageCategories.getSelectedItemPosition() > 0) {
                MessageCategoryError.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(phoneNo.getText().toString())) {
                phoneNo.setError(getContext().getString(R.string.provide_mobile_no));
                focusView = phoneNo;
                cancel = true;
            } else if(!phoneNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                phoneNo.setError(getContext().getString(R.string.mobile_no_characters));
                focusView = phoneNo;
                cancel = true;
            }

            if (TextUtils.isEmpty(email.getText().toString())) {
                email.setError(getContext().getString(R.string.provide_email));
                focusView = email;
                cancel = true;
            } else if(!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                email.setError(getContext().getString(R.string.invalid_email));
                focusView = email;
                cancel = true;
            }

            // Only the message is trimmed before the emptiness check, so whitespace-only text
            // fails here, while the other fields are checked as typed.
            if (TextUtils.isEmpty(message.getText().toString().trim())) {
                message.setError(getContext().getString(R.string.write_your_messge));
                focusView = message;
                cancel = true;
            }

            if (cancel) {
                focusView.requestFocus();
            } else {
                // Offline, the dialog's OK calls saveEnquiry without checking connectivity again;
                // the form stays open, so what was typed is kept.
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    saveEnquiry();
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView headerView = (TextView) dialog.findViewById(R.id.header);
                    headerView.setText("Internet Error!");
                    messageView.setText("No internet connection available. Please make sure your device " +
                            "is connected to internet.");

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            saveEnquiry();
                        }
                    });

                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        /**
         * Fetches the categories with a request that has no body. On a 200 reply it rebuilds the
         * parallel name and id lists, with the placeholder at index 0, before binding the spinner.
         * Error dialogs work as in the KYC check: OK fetches again and Cancel finishes the task.
         */
        private void BindMessageCategory() {
            Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class)
                    .SendRequestJsonWithoutBody(ConfigForAPIURL.InquiryMessageCategories);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, final Throwable t) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView headerView = (TextView) dialog.findViewById(R.id.header);
                    headerView.setText(activity.getString(R.string.error));
                    messageView.setText(activity.getString(R.string.error_msg));

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindMessageCategory();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close All Activity
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject resParams = response.body();

                    if (response.code() == 200 || response.code() == 200) {
                        try {
                            JSONObject resObj = new RequestResponseDataUtil().decryptResponse(resParams);
                            // New lists replace the old ones rather than being cleared. If parsing
                            // throws partway, the fields hold the partial lists, but the spinner
                            // adapter is not rebuilt.
                            messageCategoryNames = new ArrayList<String>();
                            messageCategoryIds = new ArrayList<String>();

                            // MessageCategories arrives as a string that holds a JSON array, so it
                            // is parsed a second time, and each element must have Name and Id; two
                            // categories A and B give names [Select, A, B] and ids [0, idA, idB].
                            JSONArray messageCategories = new JSONArray(resObj.getString("MessageCategories"));
                            // Insert Select Message Category
                            messageCategoryNames.add("Select");
                            messageCategoryIds.add("0");
                            for (int index = 0; index < messageCategories.length(); index++) {
                                JSONObject messageCategory = messageCategories.getJSONObject(index);
                                messageCategoryNames.add(messageCategory.getString("Name"));
                                messageCategoryIds.add(messageCategory.getString("Id"));
                            }

                            // Binding the adapter selects position 0, which onItemSelected
                            // ignores.
                            setDataOnFullLoadMaterialTypeSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView headerView = (TextView) dialog.findViewById(R.id.header);
                        headerView.setText(response.message() + " - " + response.code());
                        messageView.setText(activity.getString(R.string.error_msg));

                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BindMessageCategory();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Close All Activity
                                activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            });
        }

        /**
         * Builds a new ArrayAdapter over the current name list with the custom_spinner row layout;
         * the ids are left out of the adapter and are looked up by position instead.
         */
        private void setDataOnFullLoadMaterialTypeSpinner() {
            ArrayAdapter messageCategoriesAdapter = new ArrayAdapter(activity, R.layout.custom_spinner, messageCategoryNames);
            messageCategories.setAdapter(messageCategoriesAdapter);
        }

        /**
         * Shows a progress dialog that blocks input. saveInquiry packs the trimmed fields, the
         * chosen category id and name, and ConfigForAPIURL.requestById, and the result is posted
         * to SaveInquiry. Every retry path calls this method again and reads the fields afresh.
         */
        private void saveEnquiry() {
            // Each call stores a new ProgressDialog in the shared field, and the callbacks dismiss
            // whichever one the field holds at that moment.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            String fullName = name.getText().toString().trim();
            String mobileNumber = phoneNo.getText().toString().trim();
            String emailId = email.getText().toString().trim();
            String msgCategoryId = messageCategoryId;
            String msgCategoryName = messageCategoryName;
            String messageContent = message.getText().toString().trim();
            String requestById = ConfigForAPIURL.requestById;

            JsonObject reqParams = new RequestResponseDataUtil().saveInquiry(fullName, mobileNumber,
                    emailId, msgCategoryId, msgCategoryName, messageContent, requestById);
            Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class)
                    .SendRequestJsonWithBody(ConfigForAPIURL.SaveInquiry, reqParams);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, final Throwable t) {
                    // Dismissed first, so the error dialog is not left stacked with a progress
                    // dialog that cannot be cancelled.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView headerView = (TextView) dialog.findViewById(R.id.header);
                    headerView.setText(activity.getString(R.string.error));
                    messageView.setText(activity.getString(R.string.error_msg));

                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A retry runs the whole save again, including a new progress dialog.
                            saveEnquiry();
                            dialog.dismiss();
                        }
                    });

                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Close All Activity
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject resParams = response.body();

                    if (response.code() == 200 || response.code() == 200) {
                        try {
                            JSONObject resObj = new RequestResponseDataUtil().decryptResponse(resParams);
                            String message;
                            // The popup closes only when IsValid and IsSaved are both true; any
                            // other parsed reply toasts the server message and leaves the form
                            // open for another try. dismiss() here closes this popup, not the
                            // progress dialog.
                            if (resObj.getBoolean("IsValid")) {
                                if (resObj.getBoolean("IsSaved")) {
                                    message = resObj.getString("Message");
                                    // Toast the message to user
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                    dismiss();
                                } else {
                                    message = resObj.getString("Message");
                                    // Toast the message to user
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                message = resObj.getString("Message");
                                // Toast the message to user
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key is only printed; the progress dialog is already
                            // closed, so the form stays as it was.
                            e.printStackTrace();
                        }
                    } else {
                        // On a non-200 status the header shows the reason phrase and the code; OK
                        // sends the enquiry again with the same field values, and Cancel finishes
                        // the task.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView headerView = (TextView) dialog.findViewById(R.id.header);
                        headerView.setText(response.message() + " - " + response.code());
                        messageView.setText(activity.getString(R.string.error_msg));

                        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveEnquiry();
                                dialog.dismiss();
                            }
                        });

                        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Close All Activity
                                activity.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            });
        }
    }
}
