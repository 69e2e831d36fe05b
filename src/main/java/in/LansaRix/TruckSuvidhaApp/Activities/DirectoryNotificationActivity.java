/*
 * Shows one directory member's profile, opened from a notification, along with the truck post or
 * load post that the notification refers to, and lets the user call or message that member.
 * onCreate binds the views and starts TransporterDetailMethod for the profile. It then starts
 * GetTruckPostDetail or GetLoadPostDetail, chosen by the "notificationType" extra. The call and
 * SMS buttons start NearByTransporterCallMethod and NearByTransporterTracking. Every request posts
 * a body built by RequestResponseDataUtil through Retrofit, decrypts the reply and checks IsValid
 * and the authorisation flags before touching views. The load-post callback fills the freight
 * slots and quote fields that the quotation popup reads later, and three methods share the
 * progressDialog field.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.MyGridView;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryNotificationActivity extends Activity {
    /**
     * Both cards and their labels are hidden in onCreate and made visible only from a post
     * callback that receives at least one item. A card stays hidden when the server returns an
     * empty list, or when the notification type matches neither post kind.
     */
    RelativeLayout loadPostCard, truckPostCard;
    TextView sourceCityText, destinationCityText, weightText, truckTypeText, truckPostLabel;
    /**
     * firstFreight, secondFreight and thirdFreight hold up to three freight quotes for the load
     * post. The text "NA" marks an empty slot, and both the table click check and the popup read
     * these texts instead of keeping a separate count.
     */
    TextView loadPostLabel, loadPostSourceCity, loadPostDestinationCity, loadPostScheduleDate, loadPostMaterialType,
            loadPostTruckType, loadPostWeight, firstFreight, secondFreight, thirdFreight;
    TableLayout quotTable;
    /**
     * Name, mobile number and added date of each quote. Only GetLoadPostDetail's callback writes
     * them, for freight index 0, 1 or 2, and they are read when the quotation popup is built. The
     * popup reads a slot only when that slot's freight text is not "NA".
     */
    String firstQuoteName, firstQuoteMobile, firstQuoteAddedDate, secondQuoteName, secondQuoteMobile, secondQuoteAddedDate,
            thirdQuoteName, thirdQuoteMobile, thirdQuoteAddedDate;
    /**
     * Each grid gets a new adapter over one of the three lists below every time the profile reply
     * is handled.
     */
    MyGridView transporterTypeGrid, truckTypeGrid, areaOfOperationGrid;
    RoundedImageView profileImage;
    TextView companyNameText, fullNameText, fullAddressText, noTransporterText, transporterTypeLabel, noTruckTypeText,
            truckTypeLabel, noAreaOfOperationText, areaOfOperationLabel;
    Button sendSmsButton, callNowButton;
    /**
     * One progress dialog shared by NearByTransporterCallMethod, NearByTransporterTracking and
     * TransporterDetailMethod. Each start replaces the field with a new non-cancellable dialog,
     * and each callback dismisses whatever the field holds when it runs.
     */
    ProgressDialog progressDialog;
    /**
     * Backing lists for the three grids. TransporterDetailMethod clears each list before refilling
     * it, so a repeated profile load shows the new values instead of adding to the old ones. Each
     * adapter keeps a reference to the same list object.
     */
    ArrayList<String> transporterTypes = new ArrayList<>(), truckTypes = new ArrayList<>(), dailyServices = new ArrayList<>();
    ImageButton backButton;
    /**
     * Holds the most recent verification popup built by NearByTransporterCallMethod; each unmet
     * verification step creates a new one.
     */
    VerifyProfilePopup verifyProfilePopup;

    static {
        // Runs once when the class is initialised, before any instance exists. If "native-lib"
        // cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError and the activity cannot
        // start.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the screen in a fixed order. The shared PrefManager comes first, because every
     * request method reads the login id and last-login time from it. Then come the button
     * listeners, the profile request, and the post request chosen by the intent. Retrofit delivers
     * the replies later on the main thread, after onCreate has returned and bound every view the
     * callbacks write to.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_directory_details);

        // Config.prefManager is a static shared across screens. It is created here only when
        // nothing has set it yet, so a start straight from a notification still has one before any
        // request reads it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        View view = findViewById(R.id.view);

        final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollView);

        //region Back Button
        backButton = findViewById(R.id.btnImage);
        // Back closes only this activity; it does not call finishAffinity as the error dialogs'
        // Cancel does.
        backButton.setOnClickListener(view12 -> finish());
        //endregion

        //region Call Now Button
        callNowButton = findViewById(R.id.btnCallNow);
        // Calls require connectivity at the moment of the tap. When the check fails, the dialog
        // below hides its Cancel button and cannot be dismissed by back or an outside touch, so OK
        // is the only way out. OK calls NearByTransporterCallMethod directly without checking
        // connectivity again; if the network is still down, that request's own failure dialog
        // takes over.
        callNowButton.setOnClickListener(view1 -> {
            if (Config.checkInternetConnectionAndInternetAccess(DirectoryNotificationActivity.this)) {
                NearByTransporterCallMethod();
            } else {
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.internet_error));
                dialog_body.setText(getString(R.string.internet_error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(view12 -> {
                    dialog.dismiss();
                    NearByTransporterCallMethod();
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(Button.GONE);
                // These two settings together block both outside taps and the back key, leaving
                // the OK button as the only way to close the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        //endregion

        //region Send SMS
        sendSmsButton = findViewById(R.id.btnSendSMS);
        // Sends tracking type 10. Since 10 is not 2, a saved result opens
        // DirectoryLoadPostActivity instead of reloading the profile. The offline dialog's OK
        // retries with the same 10 without a new connectivity check.
        sendSmsButton.setOnClickListener(view13 -> {
            if (Config.checkInternetConnectionAndInternetAccess(DirectoryNotificationActivity.this)) {
                NearByTransporterTracking(10);
            } else {
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.internet_error));
                dialog_body.setText(getString(R.string.internet_error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(view14 -> {
                    dialog.dismiss();
                    NearByTransporterTracking(10);
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(Button.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        //endregion

        companyNameText = findViewById(R.id.companyName);

        fullNameText = findViewById(R.id.fullName);

        transporterTypeLabel = findViewById(R.id.lblTransporterType);

        truckTypeLabel = findViewById(R.id.lblTruckType);

        areaOfOperationLabel = findViewById(R.id.lblAreaOfOperation);

        fullAddressText = findViewById(R.id.fullAddress);

        profileImage = findViewById(R.id.profileImageView);
        // The image source is a fixed ConfigForAPIURL value, not a value from the member's profile
        // reply, so it does not depend on which member is shown. Glide loads it asynchronously
        // into the rounded view.
        Glide.with(DirectoryNotificationActivity.this).load(ConfigForAPIURL.Images).into(profileImage);

        transporterTypeGrid = findViewById(R.id.transporterTypeGridView);

        noTransporterText = findViewById(R.id.noTransporter);

        truckTypeGrid = findViewById(R.id.truckTypeGridView);

        noTruckTypeText = findViewById(R.id.noTruckType);

        areaOfOperationGrid = findViewById(R.id.areaOfOperationGridView);

        noAreaOfOperationText = findViewById(R.id.noAreaOfOperation);

        // The profile request starts before the post views below are bound. This is fine because
        // its callback writes only the name, address, company, grids, labels, placeholders and SMS
        // button, all bound above. The offline branch uses the same OK-only retry dialog as the
        // buttons.
        if (Config.checkInternetConnectionAndInternetAccess(DirectoryNotificationActivity.this)) {
            TransporterDetailMethod();
        } else {
            final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_body = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);

            header.setText(getString(R.string.internet_error));
            dialog_body.setText(getString(R.string.internet_error_msg));
            Button btnOk = dialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(view15 -> {
                dialog.dismiss();
                TransporterDetailMethod();
            });

            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
            btnCancel.setVisibility(Button.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        sourceCityText = findViewById(R.id.sourceCity);

        destinationCityText = findViewById(R.id.destinationCity);

        weightText = findViewById(R.id.weight);

        truckTypeText = findViewById(R.id.truckType);

        truckPostCard = findViewById(R.id.cardTruckPost);

        truckPostLabel = findViewById(R.id.lblTruckPost);

        // The truck post card and label start hidden; GetTruckPostDetail's callback makes them
        // visible for each item it receives.
        truckPostCard.setVisibility(RelativeLayout.GONE);

        truckPostLabel.setVisibility(TextView.GONE);

        loadPostSourceCity = findViewById(R.id.loadPostSourceCity);

        loadPostDestinationCity = findViewById(R.id.loadPostDestinationCity);

        loadPostScheduleDate = findViewById(R.id.loadPostScheduleDate);

        loadPostMaterialType = findViewById(R.id.loadPostMaterialType);

        loadPostTruckType = findViewById(R.id.loadPostTruckType);

        loadPostWeight = findViewById(R.id.loadPostWeight);

        firstFreight = findViewById(R.id.l1);

        secondFreight = findViewById(R.id.l2);

        thirdFreight = findViewById(R.id.l3);

        loadPostCard = findViewById(R.id.cardLoadPost);

        loadPostLabel = findViewById(R.id.lblLoadPost);

        // The load post card and label start hidden; GetLoadPostDetail's callback shows them once
        // at least one load post arrives.
        loadPostCard.setVisibility(RelativeLayout.GONE);

        loadPostLabel.setVisibility(TextView.GONE);

        quotTable = findViewById(R.id.quotTable);

        // getIntExtra returns 0 when "notificationType" is absent. If the value matches neither
        // this check nor the next, only the profile is requested and both post cards stay hidden.
        if (getIntent().getIntExtra("notificationType", 0) == Config.NotificationType.SaveTruckBoardTracking) {
            if (Config.checkInternetConnectionAndInternetAccess(DirectoryNotificationActivity.this)) {
                GetTruckPostDetail();
            } else {
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.internet_error));
                dialog_body.setText(getString(R.string.internet_error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(view16 -> {
                    dialog.dismiss();
                    GetTruckPostDetail();
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(Button.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        // Two notification types both lead to the load post view. The same "Id" extra identifies
        // the post in either case.
        if (getIntent().getIntExtra("notificationType", 0) == Config.NotificationType.SaveLoadPostTracking ||
                getIntent().getIntExtra("notificationType", 0) == Config.NotificationType.SaveLoadPost) {
            if (Config.checkInternetConnectionAndInternetAccess(DirectoryNotificationActivity.this)) {
                GetLoadPostDetail();
            } else {
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.internet_error));
                dialog_body.setText(getString(R.string.internet_error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(view17 -> {
                    dialog.dismiss();
                    GetLoadPostDetail();
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(Button.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        // This check runs on each tap, so it reads the texts that GetLoadPostDetail's callback has
        // set by then. The popup opens only if at least one slot is not exactly "NA".
        // matches("NA") behaves like equals here because the pattern has no special characters.
            quotTable.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void onClick(View view) {
                    if (firstFreight.getText().toString().matches("NA") && secondFreight.getText().toString().matches("NA") &&
                            thirdFreight.getText().toString().matches("NA")) {
                        return;
                    }
                    // A new popup is built on every tap, so it always reads the freight texts and
                    // quote fields as they stand at that moment. show() runs the dialog's onCreate
                    // and sets its content first. After that, the window attributes are copied and
                    // changed to full screen width, with a height that wraps the content.
                    ViewQuotationDetails viewQuotationDetails = new ViewQuotationDetails(DirectoryNotificationActivity.this);
                    viewQuotationDetails.setTitle("Forgot Password");
                    viewQuotationDetails.show();
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window window = viewQuotationDetails.getWindow();
                    layoutParams.copyFrom(window.getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }

                // Inner class of the click listener, so it reads the activity's freight views and
                // quote fields directly instead of receiving them as arguments.
                class ViewQuotationDetails extends Dialog {
                    RelativeLayout firstCard, secondCard, thirdCard;
                    TextView firstName, firstMobile, firstQuote, firstAddedDate;
                    TextView secondName, secondMobile, secondQuote, secondAddedDate;
                    TextView thirdName, thirdMobile, thirdQuote, thirdAddedDate;

                    public ViewQuotationDetails(Context context) {
                        super(context);
                    }

                    /**
                     * requestWindowFeature must come before setContentView, because Android
                     * rejects feature requests once content has been added. Each card is then
                     * filled and made visible only if its freight text is not "NA"; otherwise the
                     * card keeps the visibility set by the layout.
                     */
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        requestWindowFeature(Window.FEATURE_NO_TITLE);

                        setContentView(R.layout.view_quot_details_popup);

                        firstCard = findViewById(R.id.cardL1);

                        secondCard = findViewById(R.id.cardL2);

                        thirdCard = findViewById(R.id.cardL3);

                        firstName = findViewById(R.id.nameL1);

                        firstMobile = findViewById(R.id.numberL1);

                        firstQuote = findViewById(R.id.quotL1);

                        firstAddedDate = findViewById(R.id.addedDtL1);

                        secondName = findViewById(R.id.nameL2);

                        secondMobile = findViewById(R.id.numberL2);

                        secondQuote = findViewById(R.id.quotL2);

                        secondAddedDate = findViewById(R.id.addedDtL2);

                        thirdName = findViewById(R.id.nameL3);

                        thirdMobile = findViewById(R.id.numberL3);

                        thirdQuote = findViewById(R.id.quotL3);

                        thirdAddedDate = findViewById(R.id.addedDtL3);

                        // Worked example: the server sends two freights, 1500 and 1800. The slots
                        // then read 1500, 1800 and NA, so only the first two cards appear, and the
                        // first quote reads "1500 Rs/Full Truck Load" with its stored name, mobile
                        // and added date.
                        if (!firstFreight.getText().toString().matches("NA")) {
                            firstCard.setVisibility(RelativeLayout.VISIBLE);
                            firstName.setText(firstQuoteName);
                            firstMobile.setText(firstQuoteMobile);
                            firstQuote.setText(firstFreight.getText().toString() + " Rs/Full Truck Load");
                            firstAddedDate.setText(firstQuoteAddedDate);
                        }

                        if (!secondFreight.getText().toString().matches("NA")) {
                            secondCard.setVisibility(RelativeLayout.VISIBLE);
                            secondName.setText(secondQuoteName);
                            secondMobile.setText(secondQuoteMobile);
                            secondQuote.setText(secondFreight.getText().toString() + " Rs/Full Truck Load");
                            secondAddedDate.setText(secondQuoteAddedDate);
                        }

                        if (!thirdFreight.getText().toString().matches("NA")) {
                            thirdCard.setVisibility(RelativeLayout.VISIBLE);
                            thirdName.setText(thirdQuoteName);
                            thirdMobile.setText(thirdQuoteMobile);
                            thirdQuote.setText(thirdFreight.getText().toString() + " Rs/Full Truck Load");
                            thirdAddedDate.setText(thirdQuoteAddedDate);
                        }
                    }
                }
            });
    }

    /**
     * Fetches the truck post named by the "Id" extra and shows it in the truck post card. The
     * login id is sent as both loginId and userId, and the stored last-login time goes as the auth
     * token. Page index and page size are both "0", and the search text is null. No progress
     * dialog is shown for this request.
     */
    private void GetTruckPostDetail() {
        String loginId = Config.prefManager.getLoginId();

        String userId = Config.prefManager.getLoginId();

        String authToken = Config.prefManager.getLastLoginTime();

        String pageIndex = "0";

        String pageSize = "0";

        int sortId = 0;

        String searchText = null;

        int truckPostId = getIntent().getIntExtra("Id", 0);

        // The post id travels as a String, so a missing "Id" extra becomes "0". The remaining
        // positional arguments are passed as written; their meaning lies inside
        // truckPostsByLoginId.
        JsonObject postData = new RequestResponseDataUtil().truckPostsByLoginId(loginId, userId, authToken, pageIndex,
                pageSize, String.valueOf(sortId), null, String.valueOf(truckPostId), searchText, 0, 10);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.TruckPostsByLoginId, postData);

        // Retrofit calls onFailure for transport errors such as no connection or a timeout. It
        // calls onResponse for any HTTP reply, including error codes, which is why onResponse
        // checks the status itself.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.error));
                dialog_body.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry starts a new call with the same inputs and then closes this
                        // dialog. A second failure opens a new dialog of its own.
                        GetTruckPostDetail();
                        dialog.dismiss();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finishAffinity closes this activity and the activities below it in the
                        // task that share its affinity. Cancel therefore leaves this part of the
                        // app instead of returning to the previous screen.
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // For an error reply, Retrofit leaves body() null and puts the content in
                // errorBody(). The body is used only inside the 200 branch.
                JsonObject jsonObject = response.body();
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // goes to the error dialog below.
                if (response.code() == 200) {
                    try {
                        // decryptResponse turns the encrypted reply into a JSONObject. Any missing
                        // key, such as an absent flag or TruckPost, throws JSONException, which is
                        // only printed, so the card keeps whatever it showed before.
                        JSONObject encryptedData = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // The checks run from outer to inner. An invalid reply or an unauthorised
                        // user only gets a toast with the server's Message. An unauthorised owner
                        // is also logged out and the task is closed.
                        if (encryptedData.getBoolean("IsValid")) {
                            if (encryptedData.getBoolean("IsAuthorisedOwner")) {
                                if (encryptedData.getBoolean("IsAuthorisedUser")) {
                                    JSONArray truckPostDetails = new JSONArray(encryptedData.getString("TruckPost"));
                                    // Each item overwrites the same four text views, so with
                                    // several posts only the last one stays visible. With two
                                    // items, the card shows the second item's cities, truck type
                                    // and weight. With zero items, the card and label stay hidden.
                                    for (int i = 0; i < truckPostDetails.length(); i++) {
                                        truckPostLabel.setVisibility(TextView.VISIBLE);

                                        truckPostCard.setVisibility(RelativeLayout.VISIBLE);

                                        JSONObject jsonObject1 = truckPostDetails.getJSONObject(i);

                                        Log.d("TruckBoard", jsonObject1.toString());

                                        sourceCityText.setText(jsonObject1.getString("FromCity"));

                                        destinationCityText.setText(jsonObject1.getString("DestinationNames"));

                                        truckTypeText.setText(jsonObject1.getString("TruckType"));

                                        weightText.setText(jsonObject1.getString("WeightValue"));
                                    }
                                } else {
                                    Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(DirectoryNotificationActivity.this);
                                Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                        Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);

                    // Shows the HTTP reason and status, for example "Not Found - 404". It offers
                    // the same retry or finishAffinity choice as onFailure.
                    header.setText(response.message() + " - " + response.code());
                    dialog_body.setText(getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(view -> {
                        GetTruckPostDetail();
                        dialog.dismiss();
                    });

                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Fetches the load post named by the "Id" extra and fills the load post card and the three
     * freight slots that the quotation table and popup depend on. The variable named authToken
     * holds the login id, and lastLoginTime holds the stored last-login time; both are passed to
     * loadPostByLoginId in that order.
     */
    private void GetLoadPostDetail() {
        String authToken = Config.prefManager.getLoginId();

        String lastLoginTime = Config.prefManager.getLastLoginTime();

        String searchText = null;

        boolean isFromQuotation = false;

        int loadPostId = getIntent().getIntExtra("Id", 0);

        // The post id is sent as search text. An "Id" of 57 becomes "57", while 0, which includes
        // a missing extra, leaves searchText null.
        if (loadPostId != 0) {
            searchText = Integer.toString(loadPostId);
        }

        String quotationNo = null;

        int pageIndex = 0;

        int pageSize = 10;

        int loadIndexIfQuotation = -1;

        // The request is not framed as a quotation: isFromQuotation is false, quotationNo is null
        // and loadIndexIfQuotation is -1. It asks for page 0 with up to 10 rows. The four leading
        // zeros and the two nulls are passed as written.
        JsonObject postData = new RequestResponseDataUtil().loadPostByLoginId(0, 0, 0, 0, null, authToken, lastLoginTime,
                searchText, loadIndexIfQuotation, quotationNo, null, isFromQuotation, pageIndex, pageSize);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.LoadPostsByLoginId, postData);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.error));
                dialog_body.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetLoadPostDetail();
                        dialog.dismiss();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject encryptedData = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // This method checks IsValid and IsAuthorisedUser but not
                        // IsAuthorisedOwner. Here an unauthorised user leads to logout and
                        // finishAffinity, whereas the other requests only show a toast in that
                        // case.
                        if (encryptedData.getBoolean("IsValid")) {
                            if (encryptedData.getBoolean("IsAuthorisedUser")) {
                                // IsAllowQuotation arrives as a JSON string and is parsed here. If
                                // it is absent or not an object, JSONException stops the update
                                // before any load post view changes.
                                JSONObject isAllowQuote = new JSONObject(encryptedData.getString("IsAllowQuotation"));
                                JSONArray loadPostDetails = new JSONArray(encryptedData.getString("LoadPosts"));
                                // As with truck posts, every item writes the same views, so the
                                // last load post in the list is the one left on screen.
                                for (int i = 0; i < loadPostDetails.length(); i++) {
                                    JSONObject jsonObject1 = loadPostDetails.getJSONObject(i);

                                    loadPostLabel.setVisibility(TextView.VISIBLE);

                                    loadPostCard.setVisibility(RelativeLayout.VISIBLE);

                                    loadPostSourceCity.setText(jsonObject1.getString("FromCity"));

                                    loadPostDestinationCity.setText(jsonObject1.getString("DestinationNames"));

                                    // Removes a midnight time suffix, so "YYYY-MM-DDT00:00:00"
                                    // becomes "YYYY-MM-DD". Any other time of day is shown
                                    // unchanged, with the time still attached.
                                    loadPostScheduleDate.setText(jsonObject1.getString("Date").replace("T00:00:00", ""));

                                    loadPostMaterialType.setText(jsonObject1.getString("Material"));

                                    loadPostTruckType.setText(jsonObject1.getString("TruckType"));

                                    loadPostWeight.setText(jsonObject1.getString("WeightValue"));

                                    JSONArray loadPostFreight = new JSONArray(jsonObject1.getString("LoadPostFreights"));
                                    // Quotes fill the slots in list order. Index 0 fills the first
                                    // slot and resets the other two to "NA". Index 1 fills the
                                    // second slot and resets the third. Index 2 fills the third,
                                    // and any later index is ignored. With one quote the slots
                                    // read value, NA, NA. An empty list sets all three to NA, so a
                                    // table tap then does nothing.
                                    if (loadPostFreight.length() != 0) {
                                        for (int j = 0; j < loadPostFreight.length(); j++) {
                                            JSONObject jsonObject2 = loadPostFreight.getJSONObject(j);
                                            if (j == 0) {
                                                firstFreight.setText(jsonObject2.getString("Freight"));

                                                firstQuoteName = jsonObject2.getString("FullName");

                                                firstQuoteMobile = jsonObject2.getString("MobileNo");

                                                firstQuoteAddedDate = jsonObject2.getString("AddedDt");

                                                // Filled slots get a fixed highlight background. The
                                                // "NA" assignments do not change any slot's
                                                // background.
                                                firstFreight.setBackgroundColor(Color.parseColor("#ABEBC6"));

                                                secondFreight.setText("NA");

                                                thirdFreight.setText("NA");
                                            } else if (j == 1) {
                                                secondFreight.setText(jsonObject2.getString("Freight"));

                                                secondQuoteName = jsonObject2.getString("FullName");

                                                secondQuoteMobile = jsonObject2.getString("MobileNo");

                                                secondQuoteAddedDate = jsonObject2.getString("AddedDt");

                                                secondFreight.setBackgroundColor(Color.parseColor("#ABEBC6"));

                                                thirdFreight.setText("NA");
                                            } else if (j == 2) {
                                                thirdFreight.setText(jsonObject2.getString("Freight"));

                                                thirdQuoteName = jsonObject2.getString("FullName");

                                                thirdQuoteMobile = jsonObject2.getString("MobileNo");

                                                thirdQuoteAddedDate = jsonObject2.getString("AddedDt");

                                                thirdFreight.setBackgroundColor(Color.parseColor("#ABEBC6"));
                                            }
                                        }
                                    } else {
                                        firstFreight.setText("NA");

                                        secondFreight.setText("NA");

                                        thirdFreight.setText("NA");
                                    }
                                }
                            } else {
                                Config.logout(DirectoryNotificationActivity.this);
                                Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                        Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);

                    header.setText(response.message() + " - " + response.code());
                    dialog_body.setText(getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GetLoadPostDetail();
                            dialog.dismiss();
                        }
                    });

                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Asks the server whether this user may call the member given by the "LoginId" extra, sending
     * tracking id 11. The progress dialog cannot be cancelled, so every callback path dismisses it
     * first.
     */
    private void NearByTransporterCallMethod() {
        // The dialog cannot be cancelled, so the user waits for a callback, and both callbacks
        // dismiss it before doing anything else.
        progressDialog = new ProgressDialog(DirectoryNotificationActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();

        String authToken = Config.prefManager.getLastLoginTime();

        String userId = Config.prefManager.getLoginId();

        String toId = String.valueOf(getIntent().getIntExtra("LoginId", 0));

        int trackingId = 11;

        // isVerifyForDirectoryCall receives the login id twice, as loginId and userId, and the
        // stored last-login time as authToken, together with the target id and tracking id 11.
        JsonObject postData = new RequestResponseDataUtil().isVerifyForDirectoryCall(loginId, authToken, userId, toId, trackingId);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsVerifyForDirectoryCall, postData);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.error));
                dialog_body.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NearByTransporterCallMethod();
                        dialog.dismiss();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject encryptedData = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (encryptedData.getBoolean("IsValid")) {
                            if (encryptedData.getBoolean("IsAuthorisedOwner")) {
                                if (encryptedData.getBoolean("IsAuthorisedUser")) {
                                    // The flags decide the next step. If IsTodayMaxCall is true,
                                    // the dialer opens with CustomerCareNo exactly as returned,
                                    // with no prefix. Otherwise the verifications are checked in a
                                    // fixed order (profile, then documents, then office) and the
                                    // first one that fails shows its popup. Only when all three
                                    // pass does the dialer open, with +91 placed before
                                    // CustomerCareNo.
                                    if (encryptedData.getBoolean("IsTodayMaxCall")) {
                                        // ACTION_DIAL only fills in the dialer and the user still
                                        // places the call, so no call permission is needed.
                                        Intent i = new Intent(Intent.ACTION_DIAL);
                                        i.setData(Uri.parse("tel:" + encryptedData.getString("CustomerCareNo")));
                                        startActivity(i);
                                    } else {
                                        if (encryptedData.getBoolean("IsProfileVerified")) {
                                            if (encryptedData.getBoolean("IsDocumentVerify")) {
                                                if (encryptedData.getBoolean("IsOfficeVerified")) {
                                                    Intent i = new Intent(Intent.ACTION_DIAL);
                                                    i.setData(Uri.parse("tel:+91" + encryptedData.getString("CustomerCareNo")));
                                                    startActivity(i);
                                                } else {
                                                    // Office location not set: the popup's button reads
                                                    // "Set". Each unmet step uses the same popup class
                                                    // with a different header, message and button text,
                                                    // and its button opens VerificationPending.
                                                    verifyProfilePopup = new VerifyProfilePopup(DirectoryNotificationActivity.this,
                                                            "Set Office Location", "For use this feature you need to set office location.",
                                                            "Set");
                                                    verifyProfilePopup.setTitle("Forgot Password");
                                                    verifyProfilePopup.show();
                                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                                    Window window = verifyProfilePopup.getWindow();
                                                    layoutParams.copyFrom(window.getAttributes());
                                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                    window.setAttributes(layoutParams);
                                                }
                                            } else {
                                                verifyProfilePopup = new VerifyProfilePopup(DirectoryNotificationActivity.this,
                                                        "Documents Verification", "For use this feature you need to verify document.",
                                                        "Verify");
                                                verifyProfilePopup.setTitle("Forgot Password");
                                                verifyProfilePopup.show();
                                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                                Window window = verifyProfilePopup.getWindow();
                                                layoutParams.copyFrom(window.getAttributes());
                                                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                window.setAttributes(layoutParams);
                                            }
                                        } else {
                                            // Profile verification is checked first, so a user
                                            // missing all three steps sees this popup rather than
                                            // the document or office one.
                                            verifyProfilePopup = new VerifyProfilePopup(DirectoryNotificationActivity.this,
                                                    "Profile Verification", "For use this feature you need to verify your profile.",
                                                    "Verify");
                                            verifyProfilePopup.setTitle("Forgot Password");
                                            verifyProfilePopup.show();
                                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                            Window window = verifyProfilePopup.getWindow();
                                            layoutParams.copyFrom(window.getAttributes());
                                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                            window.setAttributes(layoutParams);
                                        }
                                    }
                                } else {
                                    // Unlike in the load-post request, an unauthorised user here
                                    // only sees the server message and stays logged in.
                                    Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(DirectoryNotificationActivity.this);
                                Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                        Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);

                    header.setText(response.message() + " - " + response.code());
                    dialog_body.setText(getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NearByTransporterCallMethod();
                            dialog.dismiss();
                        }
                    });

                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Records a directory tracking event of trackingType for the member given by "LoginId", then acts
     * on IsSaved. Every caller passes 10.
     */
    private void NearByTransporterTracking(int trackingType) {
        // Same blocking progress dialog as the call check; both callbacks dismiss it before
        // handling the result.
        progressDialog = new ProgressDialog(DirectoryNotificationActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();

        String authToken = Config.prefManager.getLastLoginTime();

        String userId = Config.prefManager.getLoginId();

        String toId = String.valueOf(getIntent().getIntExtra("LoginId", 0));

        // addDirectoryTracking gets the same identity values as the call check, plus the given
        // trackingType. The target is again the "LoginId" extra, sent as "0" when absent.
        JsonObject postData = new RequestResponseDataUtil().addDirectoryTracking(loginId, authToken, userId, toId, trackingType);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking, postData);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.error));
                dialog_body.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NearByTransporterTracking(10);
                        dialog.dismiss();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject encryptedData = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (encryptedData.getBoolean("IsValid")) {
                            if (encryptedData.getBoolean("IsAuthorisedOwner")) {
                                if (encryptedData.getBoolean("IsAuthorisedUser")) {
                                    if (encryptedData.getBoolean("IsSaved")) {
                                        // Only type 2 reloads the profile. Every other type opens
                                        // DirectoryLoadPostActivity for this member, passing the
                                        // "LoginId" extra as "TransporterLoginId". When IsSaved is
                                        // false, nothing further happens and no message is shown.
                                        if (trackingType == 2) {
                                            // Runs only for type 2. The profile is reloaded with
                                            // the same offline handling used in onCreate, and
                                            // TransporterDetailMethod clears its lists first so
                                            // the grids do not repeat entries.
                                            if (Config.checkInternetConnectionAndInternetAccess(DirectoryNotificationActivity.this)) {
                                                TransporterDetailMethod();
                                            } else {
                                                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_demo);

                                                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                                                TextView header = dialog.findViewById(R.id.header);

                                                header.setText(getString(R.string.internet_error));
                                                dialog_body.setText(getString(R.string.internet_error_msg));
                                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                                btnOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                        TransporterDetailMethod();
                                                    }
                                                });

                                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                                btnCancel.setVisibility(Button.GONE);
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(false);
                                                dialog.show();
                                            }
                                        } else {
                                            Intent intent = new Intent(DirectoryNotificationActivity.this,
                                                    DirectoryLoadPostActivity.class);
                                            // The receiving screen reads the member id as the
                                            // String "TransporterLoginId".
                                            intent.putExtra("TransporterLoginId", String.valueOf(getIntent().getIntExtra("LoginId", 0)));
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(DirectoryNotificationActivity.this);
                                Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                        Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);

                    header.setText(response.message() + " - " + response.code());
                    dialog_body.setText(getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NearByTransporterTracking(10);
                            dialog.dismiss();
                        }
                    });

                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Loads the member's directory profile and decides which sections appear. It sends the login
     * id twice, the last-login time as the auth token, the stored full name, the target "LoginId"
     * extra and member role 2. A non-cancellable progress dialog is shown meanwhile, and both
     * callbacks dismiss it.
     */
    private void TransporterDetailMethod() {
        progressDialog = new ProgressDialog(DirectoryNotificationActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();

        String authToken = Config.prefManager.getLastLoginTime();

        String userId = Config.prefManager.getLoginId();

        String fullName = Config.prefManager.getFullName();

        // The profile, calls and tracking use the "LoginId" extra; the post lookups use "Id". A
        // missing extra is sent as 0.
        int toId = getIntent().getIntExtra("LoginId", 0);

        // The role in the request is fixed at 2. The reply's own MemberRoleId, checked below,
        // decides the layout.
        int memberRole = 2;

        JsonObject postData = new RequestResponseDataUtil().directoryUserDetailsByLoginId(loginId, authToken, userId,
                fullName, toId, memberRole);

        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DirectoryUserDetailsByLoginId, postData);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);

                header.setText(getString(R.string.error));
                dialog_body.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransporterDetailMethod();
                        dialog.dismiss();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject encryptedData = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (encryptedData.getBoolean("IsValid")) {
                            if (encryptedData.getBoolean("IsAuthorisedOwner")) {
                                if (encryptedData.getBoolean("IsAuthorisedUser")) {
                                    // SearchDirectoryData arrives as a JSON string nested inside
                                    // the reply and is parsed into its own object before reading.
                                    JSONObject searchDirectoryDataObject = new JSONObject(encryptedData.getString("SearchDirectoryData"));

                                    // MemberRoleId 2 shows the full profile: the three labels, the
                                    // SMS button, and either a grid or a placeholder text for each
                                    // list. Any other role shows only name, address and company,
                                    // and hides every label, grid, placeholder and the SMS button.
                                    if (searchDirectoryDataObject.getInt("MemberRoleId") == 2) {
                                        transporterTypeLabel.setVisibility(TextView.VISIBLE);

                                        truckTypeLabel.setVisibility(TextView.VISIBLE);

                                        areaOfOperationLabel.setVisibility(TextView.VISIBLE);
                                        sendSmsButton.setVisibility(Button.VISIBLE);
                                        fullNameText.setText(searchDirectoryDataObject.getString("FullName"));
                                        fullAddressText.setText(searchDirectoryDataObject.getString("FullAddress"));
                                        companyNameText.setText(searchDirectoryDataObject.getString("CompanyName"));
                                        // Android's org.json getString returns a JSON null as the
                                        // text "null". That text is treated like an empty string,
                                        // so the placeholder appears and the grid is hidden. A
                                        // missing key makes getString throw JSONException, which
                                        // ends the update.
                                        if (searchDirectoryDataObject.getString("TransporterType") != null && !searchDirectoryDataObject.
                                                getString("TransporterType").isEmpty() && !searchDirectoryDataObject.getString("TransporterType").
                                                equals("null")) {
                                            noTransporterText.setVisibility(TextView.GONE);
                                            transporterTypeGrid.setVisibility(MyGridView.VISIBLE);
                                            String transporterTypeValue = searchDirectoryDataObject.getString("TransporterType");
                                            // Cleared before refilling, so reloading the profile
                                            // after tracking type 2 replaces the entries instead
                                            // of doubling them.
                                            transporterTypes.clear();
                                            // split(",") does not trim, so "A, B" gives "A" and "
                                            // B". Trailing empty pieces are dropped, so "A,B,"
                                            // gives two items. A value without a comma goes to the
                                            // else branch as a single item, which is what split
                                            // would also produce.
                                            if (transporterTypeValue.contains(",")) {
                                                String[] individualTransporterType = transporterTypeValue.split(",");
                                                List<String> transporterTypeList = Arrays.asList(individualTransporterType);
                                                transporterTypes.addAll(transporterTypeList);

                                                // Each load creates a new adapter over the shared
                                                // list and sets it on the grid. The application
                                                // context is used when inflating rows.
                                                TransporterTypeAdapter transporterTypeAdapter = new TransporterTypeAdapter(
                                                        DirectoryNotificationActivity.this.getApplicationContext(), transporterTypes);
                                                transporterTypeGrid.setAdapter(transporterTypeAdapter);
                                            } else {
                                                transporterTypes.add(transporterTypeValue);

                                                TransporterTypeAdapter transporterTypeAdapter = new TransporterTypeAdapter(
                                                        DirectoryNotificationActivity.this.getApplicationContext(), transporterTypes);
                                                transporterTypeGrid.setAdapter(transporterTypeAdapter);
                                            }
                                        } else {
                                            noTransporterText.setVisibility(TextView.VISIBLE);
                                            transporterTypeGrid.setVisibility(MyGridView.GONE);
                                        }

                                        if (searchDirectoryDataObject.getString("TruckType") != null && !searchDirectoryDataObject.
                                                getString("TruckType").isEmpty() && !searchDirectoryDataObject.getString("TruckType")
                                                .equals("null")) {
                                            // Same rules as for transporter types: an empty or
                                            // "null" TruckType shows the placeholder, otherwise
                                            // the comma-separated values become grid items in
                                            // server order.
                                            noTruckTypeText.setVisibility(TextView.GONE);
                                            truckTypeGrid.setVisibility(MyGridView.VISIBLE);
                                            String truckTypeValue = searchDirectoryDataObject.getString("TruckType");
                                            truckTypes.clear();
                                            if (truckTypeValue.contains(",")) {
                                                String[] individualTruckType = truckTypeValue.split(",");
                                                List<String> truckTypeList = Arrays.asList(individualTruckType);
                                                truckTypes.addAll(truckTypeList);

                                                TruckTypeAdapter truckTypeAdapter = new TruckTypeAdapter(
                                                        DirectoryNotificationActivity.this.getApplicationContext(), truckTypes);
                                                truckTypeGrid.setAdapter(truckTypeAdapter);
                                            } else {
                                                truckTypes.add(truckTypeValue);

                                                TruckTypeAdapter truckTypeAdapter = new TruckTypeAdapter(
                                                        DirectoryNotificationActivity.this.getApplicationContext(), truckTypes);
                                                truckTypeGrid.setAdapter(truckTypeAdapter);
                                            }
                                        } else {
                                            noTruckTypeText.setVisibility(TextView.VISIBLE);
                                            truckTypeGrid.setVisibility(MyGridView.GONE);
                                        }

                                        if (searchDirectoryDataObject.getString("DailyService") != null &&
                                                !searchDirectoryDataObject.getString("DailyService").isEmpty() &&
                                                !searchDirectoryDataObject.getString("DailyService").equals("null")) {
                                            noAreaOfOperationText.setVisibility(TextView.GONE);
                                            areaOfOperationGrid.setVisibility(MyGridView.VISIBLE);
                                            // DailyService is split without a contains check. A
                                            // value with no comma still gives one item, so the
                                            // result matches the two-branch handling above.
                                            dailyServices.clear();
                                            String[] individualDailyService = searchDirectoryDataObject.getString("DailyService").split(",");
                                            for (String dailyService : individualDailyService) {
                                                dailyServices.add(dailyService);
                                            }

                                            DailyServiceAdapter dailyServiceAdapter = new DailyServiceAdapter(
                                                    DirectoryNotificationActivity.this.getApplicationContext(), dailyServices);
                                            areaOfOperationGrid.setAdapter(dailyServiceAdapter);
                                        } else {
                                            noAreaOfOperationText.setVisibility(TextView.VISIBLE);
                                            areaOfOperationGrid.setVisibility(MyGridView.GONE);
                                        }
                                    } else {
                                        // Non-transporter members: the list grids and their
                                        // placeholders are both hidden, so those sections
                                        // disappear completely instead of showing placeholder
                                        // text.
                                        fullNameText.setText(searchDirectoryDataObject.getString("FullName"));
                                        fullAddressText.setText(searchDirectoryDataObject.getString("FullAddress"));
                                        companyNameText.setText(searchDirectoryDataObject.getString("CompanyName"));

                                        noTransporterText.setVisibility(TextView.GONE);
                                        transporterTypeGrid.setVisibility(MyGridView.GONE);
                                        noTruckTypeText.setVisibility(TextView.GONE);
                                        truckTypeGrid.setVisibility(MyGridView.GONE);

                                        noAreaOfOperationText.setVisibility(TextView.GONE);
                                        areaOfOperationGrid.setVisibility(MyGridView.GONE);

                                        transporterTypeLabel.setVisibility(TextView.GONE);

                                        truckTypeLabel.setVisibility(TextView.GONE);

                                        areaOfOperationLabel.setVisibility(TextView.GONE);

                                        sendSmsButton.setVisibility(Button.GONE);
                                    }
                                } else {
                                    // An unauthorised user only gets the server message; the
                                    // profile views keep whatever they showed before.
                                    Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(DirectoryNotificationActivity.this);
                                Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                        Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(DirectoryNotificationActivity.this, encryptedData.getString("Message"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(DirectoryNotificationActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_body = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);

                    header.setText(response.message() + " - " + response.code());
                    dialog_body.setText(getString(R.string.error_msg));
                    Button btnOk = dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TransporterDetailMethod();
                            dialog.dismiss();
                        }
                    });

                    Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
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
        });
    }

    /**
     * Grid adapter showing one transporter type per cell. getView inflates a new
     * show_transporter_type row for position i and puts modelData.get(i) into txtTransporterType.
     */
    private class TransporterTypeAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> modelData;

        public TransporterTypeAdapter(Context context, ArrayList<String> modelData) {
            this.context = context;
            this.modelData = modelData;
            LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the size of the shared list when it is called. Because the activity clears and
            // refills that same list object, the count follows the latest profile load.
            return modelData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the view argument is overwritten rather than
            // reused. Inflating with a null parent means the row root's layout parameters are not
            // taken from the grid.
            view = LayoutInflater.from(context).inflate(R.layout.show_transporter_type, null);
            TextView textView = view.findViewById(R.id.txtTransporterType);
            String text = modelData.get(i);
            textView.setText(text);
            return view;
        }
    }

    /**
     * Shows one truck type per cell, using the same row layout and text view as
     * TransporterTypeAdapter; only the list it reads is different.
     */
    private class TruckTypeAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> modelData;

        public TruckTypeAdapter(Context context, ArrayList<String> modelData) {
            this.context = context;
            this.modelData = modelData;
            LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return modelData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.show_transporter_type, null);
            TextView textView = view.findViewById(R.id.txtTransporterType);
            String text = modelData.get(i);
            textView.setText(text);
            return view;
        }
    }

    /**
     * Shows one area-of-operation entry per cell, again using the show_transporter_type row and
     * its txtTransporterType text view.
     */
    private class DailyServiceAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> modelData;

        public DailyServiceAdapter(Context context, ArrayList<String> modelData) {
            this.context = context;
            this.modelData = modelData;
            LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return modelData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.show_transporter_type, null);
            TextView textView = view.findViewById(R.id.txtTransporterType);
            String text = modelData.get(i);
            textView.setText(text);
            return view;
        }
    }

    /**
     * Dialog that asks the user to complete one verification step. The header, message and button
     * text are fixed at construction and applied in onCreate, which runs on the first show().
     */
    private class VerifyProfilePopup extends Dialog {
        Button saveButton, cancelButton;
        String title, message, buttonText;
        TextView headerText, messageText;

        public VerifyProfilePopup(Context context, String title, String message, String buttonText) {
            super(context);
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, as in the quotation popup.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.verify_profile_popup);

            headerText = findViewById(R.id.header);

            headerText.setText(title);

            messageText = findViewById(R.id.txtMessage);

            messageText.setText(message);

            saveButton = findViewById(R.id.btnSave);

            saveButton.setText(buttonText);

            cancelButton = findViewById(R.id.quotCancel);

            // The main button opens VerificationPending for every step, whatever its label says,
            // then hides the keyboard and closes the popup.
            saveButton.setOnClickListener(view -> {
                startActivity(new Intent(DirectoryNotificationActivity.this, VerificationPending.class));
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                        (Activity.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow needs a window token; the token of the clicked view's
                // application window is used.
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                dismiss();
            });

            // Cancel only hides the keyboard and closes the popup; no call is placed and nothing
            // else changes.
            cancelButton.setOnClickListener(view -> {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                        (Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                dismiss();
            });
        }
    }
}
