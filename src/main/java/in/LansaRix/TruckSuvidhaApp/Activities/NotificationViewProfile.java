/*
 * Shows the profile of the member whose id arrives in the "LoginId" intent extra, and offers a
 * call button and a second button that records a tracking entry. onCreate shows the name and
 * address extras, wires both buttons and, when online, calls notificationViewProfileMethod, which
 * fetches the profile and fills the header and one of two grid sections by MemberRoleId. The call
 * button runs NearByTransporterCallMethod, which opens the dialer or a VerifyProfilePopup. The
 * other button runs NearByTransporterTracking, which opens DirectoryLoadPostActivity once the
 * server saves the entry. All three requests read login data from Config.prefManager, share the
 * progressDialog field and show a retry dialog on HTTP or network errors.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationViewProfile extends Activity {

    /**
     * Closes this screen and returns to whatever activity started it.
     */
    ImageButton backButton;
    /**
     * callNowButton leads to the dialer or a verification popup. Despite its name, sendSmsButton
     * sends no message: it runs NearByTransporterTracking.
     */
    Button callNowButton,sendSmsButton;
    /**
     * Shared by all three request methods. Each call builds a new ProgressDialog and stores it
     * here. The callbacks dismiss whichever dialog the field holds when the response arrives.
     */
    ProgressDialog progressDialog;
    RoundedImageView profileImage;
    /**
     * The first three grids belong to transporterLayout and are filled for MemberRoleId 2 or 6.
     * The last three belong to packersLayout and are filled for MemberRoleId 5.
     */
    MyGridView transporterTypeGrid, truckTypeGrid,areaOfOperationGrid,packersTypeGrid, shiftingTypeGrid,packersAreaGrid;
    LinearLayout transporterLayout,packersLayout;
    /**
     * Each "no…" text view pairs with one grid. When the matching response field is empty or holds
     * the text "null", the text is shown and the grid is hidden. Otherwise the grid is shown and
     * the text is hidden.
     */
    TextView companyNameText,fullNameText,fullAddressText,noTransporterText,noTruckTypeText,noAreaText,noPackersText,noShiftingTypeText,noPackersAreaText;
    /**
     * Each list receives the comma-split values of one response field. For example,
     * transporterTypes gets "TransporterType" and specialServices gets "SpecialServices". Each
     * adapter is handed the list itself rather than a new one.
     */
    ArrayList<String> transporterTypes = new ArrayList<>();
    ArrayList<String> truckTypes = new ArrayList<>();
    ArrayList<String> dailyServices = new ArrayList<>();
    ArrayList<String> packersTypes = new ArrayList<>();
    ArrayList<String> shiftingTypes = new ArrayList<>();
    ArrayList<String> specialServices = new ArrayList<>();
    /**
     * Badge beside the name. Roles 2, 5 and 6 show it when IsSetOfficeLocation is true. Role 4
     * shows it when IsVerified is true.
     */
    ImageView verifyImage;

    static {
        // Runs once, when the class is first initialised, before onCreate. If the native library
        // cannot be found, loadLibrary throws UnsatisfiedLinkError and the activity class cannot
        // be used at all.
        System.loadLibrary("native-lib");
    }

    /**
     * Holds the most recent verification popup. Each failed check in NearByTransporterCallMethod
     * replaces it with a new one.
     */
    VerifyProfilePopup verifyPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_view_profile);

        // All three request methods read the login id and last-login value from
        // Config.prefManager. It is created here if absent, so no request may be issued before
        // this point.
        if(Config.prefManager == null){
            Config.prefManager = new PrefManager(this);
        }

        backButton = (ImageButton) findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        companyNameText = (TextView)findViewById(R.id.companyName);
        // The intent extras fill the header right away. The profile response overwrites these
        // fields later for roles 2 (and 6), 4 and 5. For any other role, the extras stay on screen.
        companyNameText.setText(getIntent().getStringExtra("CompanyName"));

        // getStringExtra returns null when an extra was not supplied. A TextView shows null text
        // as empty, so a missing extra leaves the field blank until the profile response fills it.
        fullNameText = (TextView)findViewById(R.id.fullName);
        fullNameText.setText(getIntent().getStringExtra("FullName"));

        fullAddressText = (TextView)findViewById(R.id.fullAddress);
        fullAddressText.setText(getIntent().getStringExtra("FullAddress"));

        profileImage = (RoundedImageView) findViewById(R.id.profileImageView);
        // Glide ties the load to this activity's lifecycle and stops it when the activity is
        // destroyed. The source is the fixed ConfigForAPIURL.Images value, not anything taken from
        // the intent or the response.
        Glide.with(NotificationViewProfile.this)
                .load(ConfigForAPIURL.Images)
                .into(profileImage);

        // Grids and their placeholder texts are looked up here but stay untouched until the
        // profile response decides which of them to show.
        transporterTypeGrid =(MyGridView)findViewById(R.id.transporterTypeGridView);
        noTransporterText =(TextView)findViewById(R.id.noTransporter);

        truckTypeGrid = (MyGridView)findViewById(R.id.truckTypeGridView);
        noTruckTypeText =(TextView)findViewById(R.id.noTruckType);

        areaOfOperationGrid = (MyGridView)findViewById(R.id.areaOfOperationGridView);
        noAreaText =(TextView)findViewById(R.id.noAreaOfOperation);

        verifyImage = (ImageView)findViewById(R.id.imgVerify);

        callNowButton = (Button)findViewById(R.id.btnCallNow);
        // The connectivity check runs on every tap, so the dialer request is only sent when Config
        // reports both a connection and internet access.
        callNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Config.checkInternetConnectionAndInternetAccess(NotificationViewProfile.this)){
                    NearByTransporterCallMethod();
                }else{
                    // Offline dialog. Its cancel button is hidden and it cannot be dismissed by
                    // back or an outside touch, so OK is the only way out.
                    final Dialog dialog = new Dialog(NotificationViewProfile.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText("Internet Error!");
                    txtInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // OK dismisses the dialog first, so it is not left attached to an
                            // activity that is going away. It then calls recreate() and finish()
                            // with a fade transition.
                            dialog.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    buttonCancel.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
    // The same connectivity gate as the call button, but this path sends the tracking request
    // instead of the dial check.
    sendSmsButton = (Button) findViewById(R.id.btnSendSMS);
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
        @Override
         public void onClick(View view) {
            if(Config.checkInternetConnectionAndInternetAccess(NotificationViewProfile.this)){
                 NearByTransporterTracking();
             }else{
                // Same offline dialog as the call button: one OK button, with no way to cancel it.
                final Dialog dialog = new Dialog(NotificationViewProfile.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                       dialog.setContentView(R.layout.dialog_demo);
                          TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
         TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText("Internet Error!");
           txtInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
           Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                   public void onClick(View view) {
                    dialog.dismiss();
                  recreate();
                   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
               finish();
                 }
               });
              Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            buttonCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                  dialog.setCancelable(false);
                  dialog.show();
            }

         }
        });
     //packer and movers
        packersTypeGrid =(MyGridView)findViewById(R.id.PandMTypeGridView);
        // Views for the packers section. They are only filled when the profile response reports
        // MemberRoleId 5.
        noPackersText =(TextView)findViewById(R.id.noPandM);

        shiftingTypeGrid = (MyGridView)findViewById(R.id.shiftingTypeGridView);
        noShiftingTypeText =(TextView)findViewById(R.id.noShiftingType);

        packersAreaGrid = (MyGridView)findViewById(R.id.pAndMareaOfOperationGridView);
        noPackersAreaText =(TextView)findViewById(R.id.noPandMAreaOfOperation);

        verifyImage = (ImageView)findViewById(R.id.imgVerify);

        // The two section containers. Each role branch sets the visibility of both, so only one
        // section, or neither for role 4, ends up showing.
        transporterLayout = (LinearLayout)findViewById(R.id.forTransporter);
        packersLayout = (LinearLayout)findViewById(R.id.forPackersAndMovers);

        // The profile request starts only after every view field is assigned. Its callback writes
        // to these fields, so moving this call earlier could leave it touching views that are
        // still null.
        if(Config.checkInternetConnectionAndInternetAccess(NotificationViewProfile.this)){
            notificationViewProfileMethod();
        }else{
            // Offline at start-up. This dialog appears instead of the request, and the screen
            // keeps only the intent extras behind it.
            final Dialog dialog = new Dialog(NotificationViewProfile.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            txtInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            buttonCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * Requests the full profile of the member in the "LoginId" extra and fills the screen from the
     * reply. Retry buttons call it again from its own error dialogs, so it may run more than once
     * per screen.
     */
    private  void  notificationViewProfileMethod(){
        // Not cancelable, so the user cannot interact with the screen until a callback dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // authKey and loginId both come from getLoginId(), and apiVersion comes from
        // getLastLoginTime(). The values are passed on as the names stand.
        String authKey = Config.prefManager.getLoginId();
        String apiVersion = Config.prefManager.getLastLoginTime();
        // key is the member being viewed. loginId is the signed-in user. Swapping them would ask
        // the server for the viewer's own profile.
        String key = getIntent().getStringExtra("LoginId");
        String loginId = Config.prefManager.getLoginId();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The trailing 7 is passed as given. The other two request methods pass 11 and 10 to their
        // own builders.
        JsonObject jsonObject = requestResponseDataUtil.profileDetailsByLoginId(authKey, apiVersion, key, loginId, 7);

        // A new Retrofit service proxy is created for every request from the shared client in
        // ApiClient.
        CallApiInterface anInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        // enqueue runs the call in the background. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which is why the callbacks can update views directly.
        anInterface.SendRequestJsonWithBody(ConfigForAPIURL.ProfileDetailsByLoginId,jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // The dialog is dismissed before any branch runs, so every outcome,
                        // including a JSON error, clears the spinner.
                        if( progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        Toast toast;
                        // Retrofit leaves body() null for non-2xx replies. It is only decrypted
                        // inside the 200 branch.
                        JsonObject object = response.body();
                        // Only exactly 200 counts as success. Any other code goes to the error
                        // dialog, including another 2xx such as 204, whose header would read
                        // "<message> - 204".
                        if(response.code() == 200){
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseJsonObject = null;
                            try {
                                // decryptResponse turns the Gson body into an org.json object.
                                // Every flag read below comes from that decrypted form.
                                responseJsonObject = requestResponseDataUtil.decryptResponse(object);

                                // The flags are checked in order: IsValid, then IsAuthorisedOwner,
                                // then IsAuthorisedUser. A missing flag throws JSONException,
                                // which ends the handler with the header still showing the intent
                                // extras.
                                boolean isValid = responseJsonObject.getBoolean("IsValid");
                                if(isValid){
                                    // A false owner flag logs the user out through Config, shows
                                    // the server message and closes every activity in the task.
                                    // The return stops anything below from touching views of a
                                    // closing screen.
                                    boolean isAuthorisedOwner = responseJsonObject.getBoolean("IsAuthorisedOwner");
                                    if(!isAuthorisedOwner){
                                        Config.logout(NotificationViewProfile.this);
                                        toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                        finishAffinity();
                                        return;
                                    }

                                    // When the user flag is false, only the server "Message" is
                                    // toasted and the screen keeps the intent extras.
                                    boolean isAuthorisedUser = responseJsonObject.getBoolean("IsAuthorisedUser");
                                    if(isAuthorisedUser){

                                        // "User" is read with getString and parsed again, so the
                                        // server may send it either as a nested object or as JSON
                                        // text.
                                        JSONObject jsonObjectUser = new JSONObject(responseJsonObject.getString("User"));

                                        // for Transporter (and Truck Operator, who shares its profile)
                                        if(jsonObjectUser.getInt("MemberRoleId") == 2 || jsonObjectUser.getInt("MemberRoleId") == 6) {

                                            // Role 2 (and 6) branch. The three header fields are replaced
                                            // with the server values as they are.
                                            companyNameText.setText(jsonObjectUser.getString("CompanyName"));
                                            fullNameText.setText(jsonObjectUser.getString("FullName"));
                                            fullAddressText.setText(jsonObjectUser.getString("FullAddress"));

                                            // For roles 2 and 6, the badge follows
                                            // IsSetOfficeLocation rather than IsVerified, which
                                            // role 4 uses.
                                            if(jsonObjectUser.getBoolean("IsSetOfficeLocation")){
                                                verifyImage.setVisibility(View.VISIBLE);
                                            }else{
                                                verifyImage.setVisibility(View.GONE);
                                            }

                                            // Shows the transporter section and hides the packers
                                            // one. Roles 2 and 6 share this layout.
                                            transporterLayout.setVisibility(View.VISIBLE);
                                            packersLayout.setVisibility(View.GONE);

                                            // For Transporter Type
                                            if (jsonObjectUser.getString("TransporterType") != null &&
                                                    !jsonObjectUser.getString("TransporterType").isEmpty() &&
                                                    !jsonObjectUser.getString("TransporterType").equals("null")){
                                                noTransporterText.setVisibility(View.GONE);
                                                transporterTypeGrid.setVisibility(View.VISIBLE);
                                                // split(",") keeps spaces and drops only trailing
                                                // empty parts. "Open,Closed" gives two items. "Open,
                                                // Closed" gives "Open" and " Closed". "Open,Closed,"
                                                // also gives two. "Open,,Closed" gives three, with
                                                // an empty middle item.
                                                String[] transporterString = jsonObjectUser.getString("TransporterType").split(",");

                                                // Items are appended to the field list, not to a
                                                // fresh local one. The grid therefore shows whatever
                                                // the list holds when the adapter is attached.
                                                for(String type:transporterString){
                                                    transporterTypes.add(type);
                                                }

                                                // The adapter keeps this list as its data. getCount
                                                // and getView read it each time the grid lays out.
                                                TransporterTypeAdapter transporterTypeAdapter = new TransporterTypeAdapter(NotificationViewProfile.this, transporterTypes);
                                                transporterTypeGrid.setAdapter(transporterTypeAdapter);
                                            }
                                            else{
                                                // The check treats an empty string and the word
                                                // "null" alike. org.json's getString turns a JSON
                                                // null into the text "null", so a null field also
                                                // lands here and shows the placeholder.
                                                noTransporterText.setVisibility(View.VISIBLE);
                                                transporterTypeGrid.setVisibility(View.GONE);
                                            }

                                            // For Truck Type
                                            if (jsonObjectUser.getString("TruckType") != null &&
                                                    !jsonObjectUser.getString("TruckType").isEmpty() &&
                                                    !jsonObjectUser.getString("TruckType").equals("null")){
                                                noTruckTypeText.setVisibility(View.GONE);
                                                truckTypeGrid.setVisibility(View.VISIBLE);
                                                // Same split rule as the transporter types.
                                                // "TruckType" fills truckTypes for the second grid.
                                                String[] truckString = jsonObjectUser.getString("TruckType").split(",");

                                                for(String type:truckString){
                                                    truckTypes.add(type);
                                                }
                                                TruckTypeAdapter truckTypeAdapter = new TruckTypeAdapter(NotificationViewProfile.this, truckTypes);
                                                truckTypeGrid.setAdapter(truckTypeAdapter);
                                            }
                                            else{
                                                noTruckTypeText.setVisibility(View.VISIBLE);
                                                truckTypeGrid.setVisibility(View.GONE);
                                            }


                                            // For Area of Operation
                                            if (jsonObjectUser.getString("DailyService") != null &&
                                                    !jsonObjectUser.getString("DailyService").isEmpty() &&
                                                    !jsonObjectUser.getString("DailyService").equals("null")){
                                                noAreaText.setVisibility(View.GONE);
                                                areaOfOperationGrid.setVisibility(View.VISIBLE);
                                                // The area-of-operation grid is filled from the
                                                // "DailyService" field.
                                                String[] areaOfOperationString = jsonObjectUser.getString("DailyService").split(",");

                                                for(String type:areaOfOperationString){
                                                    dailyServices.add(type);
                                                }
                                                DailyServiceAdapter dailyServiceAdapter = new DailyServiceAdapter(NotificationViewProfile.this, dailyServices);
                                                areaOfOperationGrid.setAdapter(dailyServiceAdapter);
                                            }
                                            else{
                                                noAreaText.setVisibility(View.VISIBLE);
                                                areaOfOperationGrid.setVisibility(View.GONE);
                                            }


                                        }

                                        // For User
                                        if(jsonObjectUser.getInt("MemberRoleId") == 4){

                                            // For role 4, the company name falls back to the full
                                            // name. CompanyName "" or JSON null with FullName
                                            // "Asha" shows "Asha" in both header lines.
                                            if (jsonObjectUser.getString("CompanyName") != null &&
                                                    !jsonObjectUser.getString("CompanyName").isEmpty() &&
                                                    !jsonObjectUser.getString("CompanyName").equals("null")){
                                                companyNameText.setText(jsonObjectUser.getString("CompanyName"));
                                            }
                                            else{
                                                companyNameText.setText(jsonObjectUser.getString("FullName"));
                                            }
                                            fullNameText.setText(jsonObjectUser.getString("FullName"));
                                            fullAddressText.setText(jsonObjectUser.getString("FullAddress"));

                                            // Role 4 is the only branch that reads IsVerified for
                                            // the badge.
                                            if(jsonObjectUser.getBoolean("IsVerified")){
                                                verifyImage.setVisibility(View.VISIBLE);
                                            }else{
                                                verifyImage.setVisibility(View.GONE);
                                            }

                                            // Role 4 hides the tracking button but keeps the call
                                            // button, so NearByTransporterCallMethod can still run
                                            // for this member.
                                            sendSmsButton.setVisibility(View.GONE);

                                            // Neither grid section applies to role 4, so both are
                                            // hidden and only the header and buttons remain.
                                            transporterLayout.setVisibility(View.GONE);
                                            packersLayout.setVisibility(View.GONE);
                                        }

                                        // for Packers and Movers
                                        if(jsonObjectUser.getInt("MemberRoleId") == 5) {

                                            // Role 5 copies the three header fields as sent, with
                                            // no fallback for an empty company name.
                                            companyNameText.setText(jsonObjectUser.getString("CompanyName"));
                                            fullNameText.setText(jsonObjectUser.getString("FullName"));
                                            fullAddressText.setText(jsonObjectUser.getString("FullAddress"));

                                            if(jsonObjectUser.getBoolean("IsSetOfficeLocation")){
                                                verifyImage.setVisibility(View.VISIBLE);
                                            }else{
                                                verifyImage.setVisibility(View.GONE);
                                            }

                                            // The reverse of the role 2/6 branch: the transporter
                                            // section is hidden and the packers section is shown.
                                            transporterLayout.setVisibility(View.GONE);
                                            packersLayout.setVisibility(View.VISIBLE);

                                            // For PackersAndMover Type
                                            if (jsonObjectUser.getString("PackersAndMoverTypes") != null &&
                                                    !jsonObjectUser.getString("PackersAndMoverTypes").isEmpty() &&
                                                    !jsonObjectUser.getString("PackersAndMoverTypes").equals("null")){
                                                noPackersText.setVisibility(View.GONE);
                                                packersTypeGrid.setVisibility(View.VISIBLE);
                                                // "PackersAndMoverTypes" fills packersTypes using
                                                // the same comma split as the transporter grid.
                                                String[] packersAndMoversString = jsonObjectUser.getString("PackersAndMoverTypes").split(",");

                                                for(String type:packersAndMoversString){
                                                    packersTypes.add(type);
                                                }

                                                // TransporterTypeAdapter is reused here. The three
                                                // adapter classes inflate the same row layout and
                                                // set the same text view, so any of them renders
                                                // these strings identically.
                                                TransporterTypeAdapter transporterTypeAdapter = new TransporterTypeAdapter(NotificationViewProfile.this, packersTypes);
                                                packersTypeGrid.setAdapter(transporterTypeAdapter);
                                            }
                                            else{
                                                noPackersText.setVisibility(View.VISIBLE);
                                                packersTypeGrid.setVisibility(View.GONE);
                                            }

                                            // For Shifting Type
                                            if (jsonObjectUser.getString("ShiftingTypes") != null &&
                                                    !jsonObjectUser.getString("ShiftingTypes").isEmpty() &&
                                                    !jsonObjectUser.getString("ShiftingTypes").equals("null")){
                                                noShiftingTypeText.setVisibility(View.GONE);
                                                shiftingTypeGrid.setVisibility(View.VISIBLE);
                                                // "ShiftingTypes" is split into shiftingTypes and
                                                // shown through TruckTypeAdapter.
                                                String[] shiftingTypesString = jsonObjectUser.getString("ShiftingTypes").split(",");

                                                for(String type:shiftingTypesString){
                                                    shiftingTypes.add(type);
                                                }
                                                TruckTypeAdapter truckTypeAdapter = new TruckTypeAdapter(NotificationViewProfile.this, shiftingTypes);
                                                shiftingTypeGrid.setAdapter(truckTypeAdapter);
                                            }
                                            else{
                                                noShiftingTypeText.setVisibility(View.VISIBLE);
                                                shiftingTypeGrid.setVisibility(View.GONE);
                                            }


                                            // For Area of Operation
                                            if (jsonObjectUser.getString("SpecialServices") != null &&
                                                    !jsonObjectUser.getString("SpecialServices").isEmpty() &&
                                                    !jsonObjectUser.getString("SpecialServices").equals("null")){
                                                noPackersAreaText.setVisibility(View.GONE);
                                                packersAreaGrid.setVisibility(View.VISIBLE);
                                                // The packers area grid is filled from
                                                // "SpecialServices" and reuses DailyServiceAdapter.
                                                String[] areaOfOperationString = jsonObjectUser.getString("SpecialServices").split(",");

                                                for(String type:areaOfOperationString){
                                                    specialServices.add(type);
                                                }
                                                DailyServiceAdapter dailyServiceAdapter = new DailyServiceAdapter(NotificationViewProfile.this, specialServices);
                                                packersAreaGrid.setAdapter(dailyServiceAdapter);
                                            }
                                            else{
                                                noPackersAreaText.setVisibility(View.VISIBLE);
                                                packersAreaGrid.setVisibility(View.GONE);
                                            }

                                        }
                                    }else{
                                        // Authorised owner but not authorised user: only the
                                        // server message appears and the header keeps the intent
                                        // extras.
                                        toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }else{
                                    // IsValid false: the server message is shown and nothing else
                                    // on the screen changes.
                                    toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();
                                }

                            } catch (JSONException e) {
                                // A malformed or incomplete reply is only logged. The spinner is
                                // already gone and any views set before the exception keep their
                                // new values.
                                e.printStackTrace();
                            }
                        }else{
                            // Non-200 reply. The dialog cannot be dismissed by back or an outside
                            // touch, so the user must either retry or close the app's task.
                            final Dialog dialog = new Dialog(NotificationViewProfile.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            // Uses Retrofit's status text and code. A 500 with message "Internal
                            // Server Error" gives the header "Internal Server Error - 500".
                            header.setText(response.message() + " - " + response.code());
                            txtInfo.setText(getString(R.string.error_msg));
                            Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry sends a fresh request, which shows its own progress
                                    // dialog, before this dialog is dismissed.
                                    notificationViewProfileMethod();
                                    dialog.dismiss();
                                }
                            });
                            Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel closes this activity and every activity below it in
                                    // the task, not just this screen.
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
                        // Network-level failures such as a timeout or no route land here, with a
                        // generic header in place of a status code.
                        if( progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        final Dialog dialog = new Dialog(NotificationViewProfile.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText(getString(R.string.error));
                        txtInfo.setText(getString(R.string.error_msg));
                        Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        buttonOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same retry pattern as the non-200 branch: a new request is sent,
                                // then this dialog is closed.
                                notificationViewProfileMethod();
                                dialog.dismiss();
                            }
                        });
                        Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        buttonCancel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Asks the server whether the signed-in user may call the member in the "LoginId" extra.
     * Depending on the reply, it shows one verification popup or opens the dialer with the number
     * the server returns.
     */
    private  void  NearByTransporterCallMethod(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String authKey = Config.prefManager.getLoginId();
        String apiVersion = Config.prefManager.getLastLoginTime();
        String loginId = Config.prefManager.getLoginId();
        // The viewed member's id comes from the same intent extra that
        // notificationViewProfileMethod sends.
        String directoryMemberLoginId = getIntent().getStringExtra("LoginId");
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Argument order differs from the profile request: here the signed-in loginId comes before
        // the viewed member's id, and 11 is passed last as given.
        JsonObject jsonObject = requestResponseDataUtil.isVerifyForDirectoryCall(authKey, apiVersion, loginId, directoryMemberLoginId, 11);

        CallApiInterface anInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        anInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsVerifyForDirectoryCall,jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if( progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        Toast toast;
                        JsonObject object = response.body();
                        if(response.code() == 200){
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseJsonObject = null;
                            try {
                                responseJsonObject = requestResponseDataUtil.decryptResponse(object);

                                boolean isValid = responseJsonObject.getBoolean("IsValid");
                                if(isValid){
                                    boolean isAuthorisedOwner = responseJsonObject.getBoolean("IsAuthorisedOwner");
                                    if(!isAuthorisedOwner){
                                        Config.logout(NotificationViewProfile.this);
                                        toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                        finishAffinity();
                                        return;
                                    }

                                    boolean isAuthorisedUser = responseJsonObject.getBoolean("IsAuthorisedUser");
                                    if(isAuthorisedUser){
                                        // When IsTodayMaxCall is true, the verification checks are
                                        // skipped and the else branch dials at once.
                                        boolean isTodayMaxCall = responseJsonObject.getBoolean("IsTodayMaxCall");
                                        if(!isTodayMaxCall){
                                            // The three checks run in a fixed order: profile, then
                                            // documents, then office. Only the first failing one
                                            // is shown, and its return stops the dial. With all
                                            // three true, the dialer opens.
                                            boolean isProfileVerified = responseJsonObject.getBoolean("IsProfileVerified");
                                            if(!isProfileVerified) {
                                                // The popup's own onCreate, which runs on show(),
                                                // puts these texts on screen. The setTitle value is
                                                // not displayed, because the popup removes its title
                                                // bar.
                                                verifyPopup = new VerifyProfilePopup(NotificationViewProfile.this, "Profile Verification", "For use this feature you need to verify your profile.", "Verify");
                                                verifyPopup.setTitle("Forgot Password");
                                                verifyPopup.show();
                                                // Copies the current window attributes so other
                                                // settings are kept, then stretches the popup to
                                                // full width with wrap-content height.
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                Window window = verifyPopup.getWindow();
                                                lp.copyFrom(window.getAttributes());
                                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                window.setAttributes(lp);
                                                return;
                                            }

                                            // Reached only once the profile is verified. A
                                            // document failure shows the second popup text with
                                            // the same "Verify" button.
                                            boolean isDocumentVerify = responseJsonObject.getBoolean("IsDocumentVerify");
                                            if(!isDocumentVerify) {
                                                verifyPopup = new VerifyProfilePopup(NotificationViewProfile.this, "Documents Verification", "For use this feature you need to verify document.", "Verify");
                                                verifyPopup.setTitle("Forgot Password");
                                                verifyPopup.show();
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                Window window = verifyPopup.getWindow();
                                                lp.copyFrom(window.getAttributes());
                                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                window.setAttributes(lp);
                                                return;
                                            }

                                            // The last gate uses "Set" as its button text. Its
                                            // button still opens VerificationPending, like the
                                            // other two.
                                            boolean isOfficeVerified = responseJsonObject.getBoolean("IsOfficeVerified");
                                            if(!isOfficeVerified) {
                                                verifyPopup = new VerifyProfilePopup(NotificationViewProfile.this, "Set Office Location", "For use this feature you need to set office location.", "Set");
                                                verifyPopup.setTitle("Forgot Password");
                                                verifyPopup.show();
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                Window window = verifyPopup.getWindow();
                                                lp.copyFrom(window.getAttributes());
                                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                window.setAttributes(lp);
                                                return;
                                            }

                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in, so no call permission is needed. If
                                            // CustomerCareNo is "12345", the URI is tel:+9112345.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:+91" + responseJsonObject.getString("CustomerCareNo")));
                                            startActivity(intent);
                                        }else{
                                            // When the daily-limit flag is true, the number is
                                            // dialled as the server sends it, with no +91 prefix:
                                            // "12345" gives tel:12345.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + responseJsonObject.getString("CustomerCareNo")));
                                            startActivity(intent);
                                        }

                                    }else{
                                        toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }else{
                                    toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            final Dialog dialog = new Dialog(NotificationViewProfile.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText(response.message() + " - " + response.code());
                            txtInfo.setText(getString(R.string.error_msg));
                            Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retrying re-sends the whole dial check, so the flags and
                                    // number are taken again from the new reply.
                                    NearByTransporterCallMethod();
                                    dialog.dismiss();
                                }
                            });
                            Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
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
                        if( progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        final Dialog dialog = new Dialog(NotificationViewProfile.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText(getString(R.string.error));
                        txtInfo.setText(getString(R.string.error_msg));
                        Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        buttonOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NearByTransporterCallMethod();
                                dialog.dismiss();
                            }
                        });
                        Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        buttonCancel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Sends a tracking entry for the viewed member. When the server reports it saved, this method
     * opens DirectoryLoadPostActivity for that member.
     */
    private  void  NearByTransporterTracking(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String authKey = Config.prefManager.getLoginId();
        String apiVersion = Config.prefManager.getLastLoginTime();
        String loginId = Config.prefManager.getLoginId();
        String directoryMemberLoginId = getIntent().getStringExtra("LoginId");
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Same argument order as the dial check, with 10 passed last as given.
        JsonObject jsonObject = requestResponseDataUtil.addDirectoryTracking(authKey, apiVersion, loginId, directoryMemberLoginId, 10);

        CallApiInterface anInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        anInterface.SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking,jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if( progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        Toast toast;
                        JsonObject object = response.body();
                        if(response.code() == 200){
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseJsonObject = null;
                            try {
                                responseJsonObject = requestResponseDataUtil.decryptResponse(object);

                                boolean isValid = responseJsonObject.getBoolean("IsValid");
                                if(isValid){
                                    boolean isAuthorisedOwner = responseJsonObject.getBoolean("IsAuthorisedOwner");
                                    if(!isAuthorisedOwner){
                                        Config.logout(NotificationViewProfile.this);
                                        toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                        finishAffinity();
                                        return;
                                    }
                                    boolean isAuthorisedUser = responseJsonObject.getBoolean("IsAuthorisedUser");
                                    if(isAuthorisedUser){
                                        // IsSaved decides the next screen. Only a saved entry
                                        // moves on, and any other reply shows the server message
                                        // and stays here.
                                        boolean isSaved = responseJsonObject.getBoolean("IsSaved");
                                        if(isSaved){
                                            Intent intent = new Intent(NotificationViewProfile.this, DirectoryLoadPostActivity.class);
                                            // The next activity receives the viewed member's id
                                            // under the key "TransporterLoginId", not "LoginId".
                                            intent.putExtra("TransporterLoginId", getIntent().getStringExtra("LoginId"));
                                            startActivity(intent);
                                        }else{
                                            toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                    }else{
                                        toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }else{
                                    toast = Toast.makeText(NotificationViewProfile.this, responseJsonObject.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            final Dialog dialog = new Dialog(NotificationViewProfile.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                            TextView header = (TextView) dialog.findViewById(R.id.header);
                            header.setText(response.message() + " - " + response.code());
                            txtInfo.setText(getString(R.string.error_msg));
                            Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry sends the tracking request again, which can record
                                    // another entry on the server for the same member.
                                    NearByTransporterTracking();
                                    dialog.dismiss();
                                }
                            });
                            Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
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
                        if( progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        final Dialog dialog = new Dialog(NotificationViewProfile.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txtInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText(getString(R.string.error));
                        txtInfo.setText(getString(R.string.error_msg));
                        Button buttonOk = (Button) dialog.findViewById(R.id.dialog_ok);
                        buttonOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NearByTransporterTracking();
                                dialog.dismiss();
                            }
                        });
                        Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        buttonCancel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Grid adapter that shows one string per cell from the list given at construction. getItem and
     * getItemId return fixed values, so the grid draws only from getCount and getView.
     */
    private class TransporterTypeAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> items;

        public TransporterTypeAdapter(Context context, ArrayList<String> items){
            this.context = context;
            this.items = items;
            LayoutInflater inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The cell count equals the list size. An empty list gives an empty grid, but the
            // branches above only attach an adapter after a non-empty field.
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated for every cell and the recycled view argument is ignored.
            // Inflating with a null parent lets the grid supply the layout params.
            View myView = LayoutInflater.from(context).inflate(R.layout.show_transporter_type,null);
            TextView textView = (TextView)myView.findViewById(R.id.txtTransporterType);
            textView.setText(items.get(i));
            return myView;
        }
    }

    /**
     * Same behaviour as TransporterTypeAdapter, line for line. It shows truck types, and for role
     * 5 it shows shifting types.
     */
    private class TruckTypeAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> items;

        public TruckTypeAdapter(Context context, ArrayList<String> items){
            this.context = context;
            this.items = items;
            LayoutInflater inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View myView = LayoutInflater.from(context).inflate(R.layout.show_transporter_type,null);
            TextView textView = (TextView)myView.findViewById(R.id.txtTransporterType);
            textView.setText(items.get(i));
            return myView;
        }
    }

    /**
     * Also identical in behaviour. It backs the daily-service grid and, for role 5, the
     * special-services grid.
     */
    private class DailyServiceAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> items;

        public DailyServiceAdapter(Context context, ArrayList<String> items){
            this.context = context;
            this.items = items;
            LayoutInflater inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View myView = LayoutInflater.from(context).inflate(R.layout.show_transporter_type,null);
            TextView textView = (TextView)myView.findViewById(R.id.txtTransporterType);
            textView.setText(items.get(i));
            return myView;
        }
    }

    /**
     * Verification prompt shown by NearByTransporterCallMethod when a check fails. Every instance
     * leads to the same VerificationPending screen, whatever texts it carries.
     */
    private class VerifyProfilePopup extends Dialog {

        Context context;
        String title,message,buttonText;
        Button saveButton,cancelButton;
        TextView headerText,messageText;

        /**
         * Only stores the texts. The views do not exist until onCreate runs when show() is first
         * called, so the texts cannot be applied here.
         */
        public VerifyProfilePopup(Context context, String title, String message, String buttonText) {
            super(context);
            this.context = context;
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;
        }

        /**
         * Builds the popup's views from the stored texts. Dialog calls this once, during the first
         * show().
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before any content is set. Calling
            // this after setContentView would throw.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.verify_profile_popup);

            headerText = (TextView)findViewById(R.id.header);
            headerText.setText(title);

            messageText = (TextView)findViewById(R.id.txtMessage);
            messageText.setText(message);

            saveButton = (Button)findViewById(R.id.btnSave);
            saveButton.setText(buttonText);

            // Cancel only closes the popup. The call attempt that produced it is not retried.
            cancelButton = (Button)findViewById(R.id.quotCancel);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the activity context stored by the constructor, so VerificationPending
                    // opens on top of this screen's task.
                    startActivity(new Intent(context, VerificationPending.class));

                    // Hides the soft keyboard, if shown, before dismissing, so it does not linger
                    // over the next screen.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same keyboard hiding as the save button, then the popup closes and the
                    // profile screen stays as it was.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    dismiss();
                }
            });
        }
    }
}
