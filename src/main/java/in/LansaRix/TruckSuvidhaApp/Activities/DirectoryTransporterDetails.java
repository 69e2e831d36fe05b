/*
 * Shows one transporter's directory entry, chosen from a list of login ids passed in the intent,
 * and lets the user step through that list by swiping, call a contact number, or move on to
 * posting a load. Each of the three server methods shows a blocking progress dialog, builds a
 * request body with RequestResponseDataUtil, posts it through Retrofit's CallApiInterface and
 * decodes the reply with decryptResponse before acting on its flags. TransporterDetailMethod fills
 * the name, address and three grids. NearByTransporterTracking records a swipe (type 2) or a
 * send-SMS tap (type 10) and then reloads details or opens DirectoryLoadPostActivity.
 * NearByTransporterCallMethod checks the caller's verification state before opening the dialer,
 * and every request reads loginIds at the shared index position.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.MyGridView;
import in.LansaRix.TruckSuvidhaApp.utils.OnSwipeTouchListener;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate wires the views and at once requests details for the entry at position; after that,
 * work comes from swipes and the two buttons. Each of these checks connectivity first and, when
 * offline, shows a dialog that cannot be cancelled, whose OK button sends the same request anyway.
 */
public class DirectoryTransporterDetails extends Activity {



    /**
     * Prompt shown when the server reports that the caller's profile, documents or office location
     * are not verified. The title, message and button label are stored first and applied only in
     * onCreate, because the views exist only after setContentView runs there.
     */
    private class VerifyProfilePopup extends Dialog {
        Button btnCancel;
        Button btnSave;
        String btnText;
        TextView massageTextView;
        String message;
        TextView titleTextView;
        String title;

        /**
         * Only stores the texts; nothing is shown until show() runs onCreate.
         */
        public VerifyProfilePopup(Context context, String title, String message, String btnText) {
            super(context);
            this.title = title;
            this.message = message;
            this.btnText = btnText;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Feature id 1 is Window.FEATURE_NO_TITLE, so the layout's own header view is the only
            // title shown.
            requestWindowFeature(1);
            setContentView((int) R.layout.verify_profile_popup);
            this.titleTextView = (TextView) findViewById(R.id.header);
            this.titleTextView.setText(this.title);
            this.massageTextView = (TextView) findViewById(R.id.txtMessage);
            this.massageTextView.setText(this.message);
            this.btnSave = (Button) findViewById(R.id.btnSave);
            this.btnSave.setText(this.btnText);
            this.btnCancel = (Button) findViewById(R.id.quotCancel);
            // The confirm button opens VerificationPending whichever check failed, so the three
            // prompts differ only in wording.
            this.btnSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Starts the activity before the popup is dismissed; the popup's context is
                    // this activity, so the dismiss still runs after the new screen is started.
                    DirectoryTransporterDetails.this.startActivity(new Intent(DirectoryTransporterDetails.this, VerificationPending.class));
                    ((InputMethodManager) DirectoryTransporterDetails.this.getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    // Dismisses only after the soft keyboard is hidden, using the token of the
                    // clicked view's window.
                    VerifyProfilePopup.this.dismiss();
                }
            });
            // Cancel only hides the keyboard and closes the popup; the call that triggered it is
            // not retried.
            this.btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((InputMethodManager) DirectoryTransporterDetails.this.getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    VerifyProfilePopup.this.dismiss();
                }
            });
        }
    }

    /**
     * Index into loginIds used by every request; it moves by one on each swipe and is reset on
     * some tracking replies.
     */
    int position;
    /**
     * The index that was on screen before the latest swipe, kept so that NearByTransporterTracking
     * can fall back to it when the swipe is not confirmed.
     */
    int shownPosition;
    /**
     * Backing lists for the three grids; each is cleared and refilled in place when new details
     * arrive, then handed to a fresh adapter.
     */
    ArrayList<String> transporterTypes = new ArrayList<>();
    ArrayList<String> truckTypes = new ArrayList<>();
    ArrayList<String> dailyServices = new ArrayList<>();
    MyGridView transporterTypeGrid;
    MyGridView truckTypeGrid;
    MyGridView dailyServiceGrid;
    static {
        // Loads the native library named native-lib when this class is first initialised; if it is
        // missing, class loading fails with UnsatisfiedLinkError before any screen is shown.
        System.loadLibrary("native-lib");
    }
    /**
     * Grid adapter that renders each string of children as one cell using the
     * show_transporter_type layout.
     */
    private  class TransporterTypeAdapter extends BaseAdapter {
        ArrayList<String> children;
        Context context;

        @Override
        public long getItemId(int i) {
            // Every row reports id 0 and getItem returns null, so any code needing a row's value
            // has to read it from children by index.
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }
        /**
         * Keeps a reference to the caller's list rather than a copy, so later clear() and add()
         * calls on that list change what getCount and getView see.
         */
        public TransporterTypeAdapter(Context context2, ArrayList<String> list1) {
            this.context = context2;
            this.children = list1;
            LayoutInflater.from(context2);
        }

        @Override
        public int getCount() {
            return this.children.size();
        }

        @Override
        @SuppressLint({"ViewHolder"})
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call and the recycled view argument is ignored,
            // which the ViewHolder lint suppression above covers; with the null parent, layout
            // params from the cell's root are not applied.
            View iNearestTrucks = LayoutInflater.from(this.context).inflate(R.layout.show_transporter_type, (ViewGroup) null);
             TextView transporterType = (TextView) iNearestTrucks.findViewById(R.id.txtTransporterType);
            String s = this.children.get(i);
            transporterType.setText(s);
            return iNearestTrucks;
        }
    }

    /**
     * Same behaviour as TransporterTypeAdapter, also using the show_transporter_type cell layout,
     * for the truck-type grid.
     */
    private  class TruckTypeAdapter extends BaseAdapter {
        ArrayList<String> children;
        Context context;

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        public TruckTypeAdapter(Context context2, ArrayList<String> list1) {
            this.context = context2;
            this.children = list1;
            LayoutInflater.from(context2);
        }

        @Override
        public int getCount() {
            return this.children.size();
        }

        @Override
        @SuppressLint({"ViewHolder"})
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh cell for every position; children.get(i) throws if the list shrank
            // below i while the grid still held the old count.
            View iNearestTrucks = LayoutInflater.from(this.context).inflate(R.layout.show_transporter_type, (ViewGroup) null);
             TextView transporterType = (TextView) iNearestTrucks.findViewById(R.id.txtTransporterType);
            String s = this.children.get(i);
            transporterType.setText(s);
            return iNearestTrucks;
        }
    }

    /**
     * Same behaviour again, for the daily-service (area of operation) grid, and it too uses the
     * show_transporter_type layout.
     */
    private  class DailyServiceAdapter extends BaseAdapter {
        ArrayList<String> children;
        Context context;

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        public DailyServiceAdapter(Context context2, ArrayList<String> list1) {
            this.context = context2;
            this.children = list1;
            LayoutInflater.from(context2);
        }

        @Override
        public int getCount() {
            return this.children.size();
        }

        @Override
        @SuppressLint({"ViewHolder"})
        public View getView(int i, View view, ViewGroup viewGroup) {
            View iNearestTrucks = LayoutInflater.from(this.context).inflate(R.layout.show_transporter_type, (ViewGroup) null);
             TextView transporterType = (TextView) iNearestTrucks.findViewById(R.id.txtTransporterType);
            String s = this.children.get(i);
            transporterType.setText(s);
            return iNearestTrucks;
        }
    }


    /**
     * One progress dialog field shared by all three requests; each request replaces it, and its
     * callbacks dismiss whichever dialog the field holds when the reply arrives.
     */
    ProgressDialog progressDialog;
    ImageButton backButton;
    RoundedImageView profileImage;
    TextView noTransporterText;
    TextView noTruckTypeText;
    TextView noAreaOfOperationText;
    /**
     * Replaced in onCreate by the list from the intent extra "loginIdList"; the empty list created
     * here is discarded.
     */
    ArrayList<String> loginIds = new ArrayList<>();
    Button callNowButton;
    Button sendSmsButton; ScrollView scrollView;
    TextView companyNameText;
    TextView fullNameText;
    TextView fullAddressText;
    /**
     * Holds the most recent verification prompt so its window attributes can be adjusted right
     * after show().
     */
    VerifyProfilePopup verifyProfilePopup;
    @Override
    @SuppressLint("ClickableViewAccessibility")


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.directory_transporter_details);
        // Every request reads login id, login time and name from Config.prefManager, so it is
        // created here if no earlier screen has set it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        findViewById(R.id.view);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Swiping moves to the previous or next transporter in the list
        scrollView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                // Swiping right steps back one entry; at index 0 nothing happens. Example:
                // position 3 gives shownPosition 3 and position 2, then tracking type 2 is sent
                // for loginIds[2].
                if (DirectoryTransporterDetails.this.position != 0) {
                    // Must be saved before position changes, because the tracking reply may
                    // restore the previous entry from it.
                    DirectoryTransporterDetails.this.shownPosition = DirectoryTransporterDetails.this.position;
                    DirectoryTransporterDetails.this.position--;
                    // The index has already moved even if the device is offline; the dialog below
                    // only delays the tracking request.
                    if (Config.checkInternetConnectionAndInternetAccess(DirectoryTransporterDetails.this)) {
                        NearByTransporterTracking(2);
                        return;
                    }
                    // Offline notice with only an OK button; OK sends the tracking request without
                    // checking connectivity again.
                    final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error_msg));
                    ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            NearByTransporterTracking(2);
                        }
                    });
                    // Neither a tap outside nor the back key closes it, so OK is the only way out.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onSwipeLeft() {
                // Swiping left steps forward one entry unless position is the last index. Example:
                // with 5 ids and position 4, nothing happens; with position 2, shownPosition
                // becomes 2 and position 3.
                if (DirectoryTransporterDetails.this.position != DirectoryTransporterDetails.this.loginIds.size() - 1) {
                    DirectoryTransporterDetails.this.shownPosition = DirectoryTransporterDetails.this.position;
                    DirectoryTransporterDetails.this.position++;
                    if (Config.checkInternetConnectionAndInternetAccess(DirectoryTransporterDetails.this)) {
                        // Details are not reloaded here; NearByTransporterTracking reloads them
                        // only when the server confirms the swipe.
                        NearByTransporterTracking(2);
                        return;
                    }
                    final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error_msg));
                    ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error));
                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            NearByTransporterTracking(2);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onSwipeBottom() {
            }
        });
        // Defaults to 0 when the extra is missing; loginIds must have an entry at this index,
        // since TransporterDetailMethod reads loginIds.get(position) at the end of onCreate.
        this.position = getIntent().getIntExtra("position", 0);
        // The list that swiping walks through; its size sets the upper bound checked in
        // onSwipeLeft.
        this.loginIds = getIntent().getStringArrayListExtra("loginIdList");
        this.backButton = (ImageButton) findViewById(R.id.btnImage);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes only this screen; the error dialogs elsewhere use finishAffinity, which
                // closes every activity of the task.
                DirectoryTransporterDetails.this.finish();
            }
        });
        this.callNowButton = (Button) findViewById(R.id.btnCallNow);
        this.callNowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Calling first asks the server whether this user may call; the number to dial
                // comes from that reply.
                if (Config.checkInternetConnectionAndInternetAccess(DirectoryTransporterDetails.this)) {
                    NearByTransporterCallMethod();
                    return;
                }
                final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error_msg));
                ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        NearByTransporterCallMethod();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        this.sendSmsButton = (Button) findViewById(R.id.btnSendSMS);
        this.sendSmsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(DirectoryTransporterDetails.this)) {
                    // Type 10 marks this action; after a confirmed reply it opens
                    // DirectoryLoadPostActivity for the current transporter rather than a
                    // messaging app.
                    NearByTransporterTracking(10);
                    return;
                }
                final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error_msg));
                ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        NearByTransporterTracking(10);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        this.companyNameText = (TextView) findViewById(R.id.companyName);
        // Header texts start from the extras so the screen is not blank; TransporterDetailMethod
        // overwrites them with the server's values.
        this.companyNameText.setText(getIntent().getStringExtra("CompanyName"));
        this.fullNameText = (TextView) findViewById(R.id.fullName);
        this.fullNameText.setText(getIntent().getStringExtra("FullName"));
        this.fullAddressText = (TextView) findViewById(R.id.fullAddress);
        this.fullAddressText.setText(getIntent().getStringExtra("FullAddress"));
        this.profileImage = (RoundedImageView) findViewById(R.id.profileImageView);
        // The image source is the fixed ConfigForAPIURL.Images value, so the same picture shows
        // whichever entry is selected.
        Glide.with((Activity) this).load(ConfigForAPIURL.Images).into(this.profileImage);
        this.transporterTypeGrid = (MyGridView) findViewById(R.id.transporterTypeGridView);
        this.noTransporterText = (TextView) findViewById(R.id.noTransporter);
        this.truckTypeGrid = (MyGridView) findViewById(R.id.truckTypeGridView);
        this.noTruckTypeText = (TextView) findViewById(R.id.noTruckType);
        this.dailyServiceGrid = (MyGridView) findViewById(R.id.areaOfOperationGridView);
        this.noAreaOfOperationText = (TextView) findViewById(R.id.noAreaOfOperation);
        // First details load; it runs once per onCreate, and later loads happen only through
        // confirmed swipes.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            TransporterDetailMethod();
            return;
        }
        // Offline notice for the first load; OK retries the details request, and the header shows
        // only the intent values until that succeeds.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(getString(R.string.internet_error_msg));
        ((TextView) dialog.findViewById(R.id.header)).setText(getString(R.string.internet_error));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                TransporterDetailMethod();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks the server whether the signed-in user may call the transporter at position, then either
     * opens the dialer, shows a verification prompt or shows the server's message. Replies are
     * handled in order: invalid reply, unauthorised owner, unauthorised user, daily limit reached,
     * then profile, document and office checks.
     */
    private void NearByTransporterCallMethod() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        // The same stored login id is sent as both the login id and the member login id.
        String valueLoginId = Config.prefManager.getLoginId();
        String valueLoginTime = Config.prefManager.getLastLoginTime();
        String valueMemLoginId = Config.prefManager.getLoginId();
        // Throws IndexOutOfBoundsException if position is outside loginIds; the swipe guards keep
        // it within range.
        String valueTLoginId = this.loginIds.get(this.position);
        // The final argument 11 is passed through to the request builder unchanged.
        JsonObject jsonObject = new RequestResponseDataUtil().isVerifyForDirectoryCall(valueLoginId, valueLoginTime, valueMemLoginId, valueTLoginId, 11);
        CallApiInterface apiService = (ApiClient.getApiClient().create(CallApiInterface.class));

        apiService.SendRequestJsonWithBody(ConfigForAPIURL.IsVerifyForDirectoryCall, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismissed before the status is checked, so the spinner closes on both the error
                // path and the success path.
                if (DirectoryTransporterDetails.this.progressDialog.isShowing()) {
                    DirectoryTransporterDetails.this.progressDialog.dismiss();
                }
                JsonObject obj = response.body();
                // Any status other than 200, including other 2xx codes, is treated as an error;
                // the header shows the HTTP message and code, for example "Not Found - 404".
                if (response.code() != 200) {
                    Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.error_msg));
                    ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Retry starts a new request with a new progress dialog before this
                            // dialog closes.
                            DirectoryTransporterDetails.this.NearByTransporterCallMethod();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Cancel closes every activity in the task, not just this screen.
                            DirectoryTransporterDetails.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                try {
                    // decryptResponse turns the Gson body into an org.json object; a missing flag
                    // makes getBoolean throw JSONException, which is caught below.
                    JSONObject decryptJSONObj = new RequestResponseDataUtil().decryptResponse(obj);
                    if (decryptJSONObj.getBoolean("IsValid")) {
                        // A valid reply whose owner check fails logs the user out, shows the
                        // server message and closes the whole task.
                        if (!decryptJSONObj.getBoolean("IsAuthorisedOwner")) {
                            Config.logout(DirectoryTransporterDetails.this);
                            Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                            DirectoryTransporterDetails.this.finishAffinity();
                        } else if (decryptJSONObj.getBoolean("IsAuthorisedUser")) {
                            // Once the day's call limit is reached, the dialer opens with the
                            // returned customer-care number as sent, with no country prefix.
                            if (decryptJSONObj.getBoolean("IsTodayMaxCall")) {
                                Intent downloadCameraNUmber = new Intent("android.intent.action.DIAL");
                                downloadCameraNUmber.setData(Uri.parse("tel:" + decryptJSONObj.getString("CustomerCareNo")));
                                DirectoryTransporterDetails.this.startActivity(downloadCameraNUmber);
                            } else if (!decryptJSONObj.getBoolean("IsProfileVerified")) {
                                verifyProfilePopup = new VerifyProfilePopup(DirectoryTransporterDetails.this, "Profile Verification", "For use this feature you need to verify your profile.", "Verify");
                                verifyProfilePopup.setTitle("Forgot Password");
                                verifyProfilePopup.show();
                                // Attributes are copied from the popup's window after show() and
                                // only width and height are changed: -1 is MATCH_PARENT for full
                                // screen width, and -2 is WRAP_CONTENT for height.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(verifyProfilePopup.getWindow().getAttributes());
                                lp.width = -1;
                                lp.height = -2;
                                verifyProfilePopup.getWindow().setAttributes(lp);
                            } else if (!decryptJSONObj.getBoolean("IsDocumentVerify")) {
                                verifyProfilePopup = new VerifyProfilePopup(DirectoryTransporterDetails.this, "Documents Verification", "For use this feature you need to verify document.", "Verify");
                                verifyProfilePopup.setTitle("Forgot Password");
                                verifyProfilePopup.show();
                                WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                                lp2.copyFrom(verifyProfilePopup.getWindow().getAttributes());
                                lp2.width = -1;
                                lp2.height = -2;
                                verifyProfilePopup.getWindow().setAttributes(lp2);
                            } else if (!decryptJSONObj.getBoolean("IsOfficeVerified")) {
                                verifyProfilePopup = new VerifyProfilePopup(DirectoryTransporterDetails.this, "Set Office Location", "For use this feature you need to set office location.", "Set");
                                verifyProfilePopup.setTitle("Forgot Password");
                                verifyProfilePopup.show();
                                WindowManager.LayoutParams lp3 = new WindowManager.LayoutParams();
                                lp3.copyFrom(verifyProfilePopup.getWindow().getAttributes());
                                lp3.width = -1;
                                lp3.height = -2;
                                verifyProfilePopup.getWindow().setAttributes(lp3);
                            } else {
                                Intent downloadCameraNUmber2 = new Intent("android.intent.action.DIAL");
                                // When every check passes, the dialer opens with "+91" put before
                                // CustomerCareNo; only ACTION_DIAL is used, so the user still has
                                // to press call.
                                downloadCameraNUmber2.setData(Uri.parse("tel:+91" + decryptJSONObj.getString("CustomerCareNo")));
                                DirectoryTransporterDetails.this.startActivity(downloadCameraNUmber2);
                            }
                        } else {
                            // An authorised owner who is not an authorised user only sees the
                            // server's message.
                            Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    // A malformed or incomplete reply is only logged; the progress dialog is
                    // already gone and the user sees nothing further.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network or conversion failure: same retry or close-all dialog as the non-200
                // path, but with generic error strings instead of the HTTP status.
                if (DirectoryTransporterDetails.this.progressDialog.isShowing()) {
                    DirectoryTransporterDetails.this.progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.error_msg));
                ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.error));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DirectoryTransporterDetails.this.finishAffinity();
                    }
                });
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DirectoryTransporterDetails.this.NearByTransporterCallMethod();
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }


    /**
     * Records a directory action for the transporter at position: type 2 for a swipe, type 10 for
     * the send-SMS button. The reply decides what follows: a confirmed swipe reloads details for
     * the new index, and a confirmed type 10 opens the load-post screen.
     */
    private void NearByTransporterTracking(final int functionType) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        String valueLoginId = Config.prefManager.getLoginId();
        String valueLoginTime = Config.prefManager.getLastLoginTime();
        String valueMemLoginId = Config.prefManager.getLoginId();
        String valueTLoginId = this.loginIds.get(this.position);
        JsonObject jsonObject = new RequestResponseDataUtil().addDirectoryTracking(valueLoginId, valueLoginTime, valueMemLoginId, valueTLoginId, functionType);
        CallApiInterface apiService = (ApiClient.getApiClient().create(CallApiInterface.class));
        // The request is sent for loginIds[position], which, for a swipe, is already the new
        // entry.
        apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (DirectoryTransporterDetails.this.progressDialog.isShowing()) {
                    DirectoryTransporterDetails.this.progressDialog.dismiss();
                }
                JsonObject obj = response.body();
                // Returning here skips the position reset below, so after a non-200 reply to a
                // swipe, position stays on the new entry and Retry resends tracking for it.
                if (response.code() != 200) {
                    Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.error_msg));
                    ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            DirectoryTransporterDetails.this.NearByTransporterTracking(functionType);
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            DirectoryTransporterDetails.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                try {
                    // Keeps the swiped-to index before position is reset, so that it can be
                    // restored if the server confirms.
                    int requestedPosition = DirectoryTransporterDetails.this.position;
                    if (functionType == 2) {
                        // For swipes, position falls back to the entry still on screen. Example:
                        // shown 3, swiped to 4: position becomes 3 here and returns to 4 only on a
                        // confirmed save; an invalid, unauthorised or unsaved reply leaves it at
                        // 3.
                        DirectoryTransporterDetails.this.position = DirectoryTransporterDetails.this.shownPosition;
                    }
                    JSONObject decryptJSONObj = new RequestResponseDataUtil().decryptResponse(obj);
                    if (decryptJSONObj.getBoolean("IsValid")) {
                        if (!decryptJSONObj.getBoolean("IsAuthorisedOwner")) {
                            Config.logout(DirectoryTransporterDetails.this);
                            Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                            DirectoryTransporterDetails.this.finishAffinity();
                        } else if (decryptJSONObj.getBoolean("IsAuthorisedUser")) {
                            // When IsSaved is false, no message is shown and a swipe keeps the shown transporter.
                            if (decryptJSONObj.getBoolean("IsSaved")) {
                                // Type 2 comes from swiping: reload the details of the newly selected transporter
                                if (functionType == 2) {
                                    // Restores the swiped-to index before reloading, because
                                    // TransporterDetailMethod reads loginIds at position.
                                    DirectoryTransporterDetails.this.position = requestedPosition;
                                    if (Config.checkInternetConnectionAndInternetAccess(DirectoryTransporterDetails.this)) {
                                        TransporterDetailMethod();
                                        return;
                                    }
                                    // Offline after a confirmed swipe: OK reloads details for the
                                    // restored index without another connectivity check.
                                    final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                                    dialog.requestWindowFeature(1);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error_msg));
                                    ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.internet_error));
                                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            TransporterDetailMethod();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    return;
                                }
                                // Reached only for a confirmed type 10; the load-post screen gets
                                // the current transporter's login id as "TransporterLoginId".
                                Intent intent = new Intent(DirectoryTransporterDetails.this, DirectoryLoadPostActivity.class);
                                intent.putExtra("TransporterLoginId", DirectoryTransporterDetails.this.loginIds.get(DirectoryTransporterDetails.this.position));
                                DirectoryTransporterDetails.this.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse failure here can come after the swipe reset above, leaving position
                    // on the entry already shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network failure: position is not reset, so after a swipe Retry resends tracking
                // for the swiped-to entry.
                if (DirectoryTransporterDetails.this.progressDialog.isShowing()) {
                    DirectoryTransporterDetails.this.progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.error_msg));
                ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.error));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DirectoryTransporterDetails.this.finishAffinity();
                    }
                });
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Retry reuses the same functionType, so a failed swipe is retried as a
                        // swipe and a failed type 10 as type 10.
                        DirectoryTransporterDetails.this.NearByTransporterTracking(functionType);
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Loads the details of the transporter at position and fills the three text views and the
     * three grids. A grid whose field is empty or null is hidden, and its "no data" text is shown
     * instead.
     */
    private void TransporterDetailMethod() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        String valueLoginId = Config.prefManager.getLoginId();
        String valueLoginTime = Config.prefManager.getLastLoginTime();
        String valueMemLoginId = Config.prefManager.getLoginId();
        String valueMemberName = Config.prefManager.getFullName();
        String valueTransporterLoginId = this.loginIds.get(this.position);
        // Sends the signed-in user's login id twice (as login and member id), the user's full
        // name, the transporter's login id and the fixed string "2".
        JsonObject jsonObject = new RequestResponseDataUtil().transporterDetailsByLoginId(valueLoginId, valueLoginTime, valueMemLoginId, valueMemberName, valueTransporterLoginId, "2");
        CallApiInterface apiService = (ApiClient.getApiClient().create(CallApiInterface.class));
        apiService.SendRequestJsonWithBody(ConfigForAPIURL.TransporterDetailsByLoginId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The progress dialog is dismissed before the status check, whichever path
                // follows.
                if (DirectoryTransporterDetails.this.progressDialog.isShowing()) {
                    DirectoryTransporterDetails.this.progressDialog.dismiss();
                }
                JsonObject obj = response.body();
                if (response.code() != 200) {
                    Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_demo);
                    ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.error_msg));
                    ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
                    ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            DirectoryTransporterDetails.this.TransporterDetailMethod();
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            DirectoryTransporterDetails.this.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                try {
                    JSONObject decryptJSONObj = new RequestResponseDataUtil().decryptResponse(obj);
                    if (decryptJSONObj.getBoolean("IsValid")) {
                        if (!decryptJSONObj.getBoolean("IsAuthorisedOwner")) {
                            Config.logout(DirectoryTransporterDetails.this);
                            Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                            DirectoryTransporterDetails.this.finishAffinity();
                        } else if (decryptJSONObj.getBoolean("IsAuthorisedUser")) {
                            // SearchDirectoryData arrives as a JSON string nested inside the
                            // decoded reply, so it is parsed a second time here.
                            JSONObject searchDirectoryData = new JSONObject(decryptJSONObj.getString("SearchDirectoryData"));
                            DirectoryTransporterDetails.this.fullNameText.setText(searchDirectoryData.getString("FullName"));
                            DirectoryTransporterDetails.this.fullAddressText.setText(searchDirectoryData.getString("FullAddress"));
                            DirectoryTransporterDetails.this.companyNameText.setText(searchDirectoryData.getString("CompanyName"));
                            // org.json's getString returns the text "null" for a JSON null and
                            // throws if the key is missing, so the "null" comparison catches a
                            // null value, and an empty string hides the grid too.
                            if (searchDirectoryData.getString("TransporterType") == null || searchDirectoryData.getString("TransporterType").isEmpty() || searchDirectoryData.getString("TransporterType").equals("null")) {
                                DirectoryTransporterDetails.this.noTransporterText.setVisibility(View.VISIBLE);
                                DirectoryTransporterDetails.this.transporterTypeGrid.setVisibility(View.GONE);
                            } else {
                                DirectoryTransporterDetails.this.noTransporterText.setVisibility(View.GONE);
                                DirectoryTransporterDetails.this.transporterTypeGrid.setVisibility(View.VISIBLE);
                                // Split on commas with no trimming. Example: "Open,Trailer" gives
                                // two cells, "Open, Trailer" keeps the leading space in the second
                                // cell, and trailing empty pieces such as in "Open," are dropped.
                                String[] strArr = searchDirectoryData.getString("TransporterType").split(",");
                                // The list is cleared in place because the previous adapter still
                                // refers to it; a new adapter is then set so the grid redraws.
                                DirectoryTransporterDetails.this.transporterTypes.clear();
                                for (String cType : strArr) {
                                    DirectoryTransporterDetails.this.transporterTypes.add(cType);
                                }
                                // The adapter gets the application context, so cells are inflated
                                // without this activity's theme.
                                TransporterTypeAdapter transporterTypeAdapter = new TransporterTypeAdapter(DirectoryTransporterDetails.this.getApplicationContext(), DirectoryTransporterDetails.this.transporterTypes);
                                DirectoryTransporterDetails.this.transporterTypeGrid.setAdapter(transporterTypeAdapter);
                            }
                            if (searchDirectoryData.getString("TruckType") == null || searchDirectoryData.getString("TruckType").isEmpty() || searchDirectoryData.getString("TruckType").equals("null")) {
                                DirectoryTransporterDetails.this.noTruckTypeText.setVisibility(View.VISIBLE);
                                DirectoryTransporterDetails.this.truckTypeGrid.setVisibility(View.GONE);
                            } else {
                                DirectoryTransporterDetails.this.noTruckTypeText.setVisibility(View.GONE);
                                DirectoryTransporterDetails.this.truckTypeGrid.setVisibility(View.VISIBLE);
                                String[] strArr2 = searchDirectoryData.getString("TruckType").split(",");
                                DirectoryTransporterDetails.this.truckTypes.clear();
                                for (String cType2 : strArr2) {
                                    DirectoryTransporterDetails.this.truckTypes.add(cType2);
                                }
                                TruckTypeAdapter truckTypeAdapter = new TruckTypeAdapter(DirectoryTransporterDetails.this.getApplicationContext(), DirectoryTransporterDetails.this.truckTypes);
                                DirectoryTransporterDetails.this.truckTypeGrid.setAdapter(truckTypeAdapter);
                            }
                            if (searchDirectoryData.getString("DailyService") == null || searchDirectoryData.getString("DailyService").isEmpty() || searchDirectoryData.getString("DailyService").equals("null")) {
                                DirectoryTransporterDetails.this.noAreaOfOperationText.setVisibility(View.VISIBLE);
                                DirectoryTransporterDetails.this.dailyServiceGrid.setVisibility(View.GONE);
                                // This is the last block, so the early return only skips the grid
                                // setup below.
                                return;
                            }
                            DirectoryTransporterDetails.this.noAreaOfOperationText.setVisibility(View.GONE);
                            DirectoryTransporterDetails.this.dailyServiceGrid.setVisibility(View.VISIBLE);
                            DirectoryTransporterDetails.this.dailyServices.clear();
                            for (String cType3 : searchDirectoryData.getString("DailyService").split(",")) {
                                DirectoryTransporterDetails.this.dailyServices.add(cType3);
                            }
                            // Same pattern as the other two grids: clear, refill from the comma
                            // list, then attach a new adapter.
                            DailyServiceAdapter dailyServiceAdapter = new DailyServiceAdapter(DirectoryTransporterDetails.this.getApplicationContext(), DirectoryTransporterDetails.this.dailyServices);
                            DirectoryTransporterDetails.this.dailyServiceGrid.setAdapter(dailyServiceAdapter);
                        } else {
                            Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(DirectoryTransporterDetails.this, decryptJSONObj.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    // Parse errors are only logged, so fields already set before the failing key
                    // keep their new values while the rest keep the old ones.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (DirectoryTransporterDetails.this.progressDialog.isShowing()) {
                    DirectoryTransporterDetails.this.progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(DirectoryTransporterDetails.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText(DirectoryTransporterDetails.this.getString(R.string.error_msg));
                ((TextView) dialog.findViewById(R.id.header)).setText(DirectoryTransporterDetails.this.getString(R.string.error));
                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DirectoryTransporterDetails.this.finishAffinity();
                    }
                });
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Retry uses the current position, which a swipe confirmed earlier may
                        // have moved since this request was sent.
                        DirectoryTransporterDetails.this.TransporterDetailMethod();
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
}
