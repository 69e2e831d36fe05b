/*
 * Builds a home screen of tiles and an image banner. Each tile either swaps the shared content
 * frame for another fragment or launches an outside app. onCreateView wires the views and starts
 * two independent network calls. bindCheckKYCComplete decides whether the document-upload link is
 * shown, and loginHomeBanner fills imageUrls and hands them to setOnUI for the slider. The GPS
 * tile asks the server for user details before choosing which app to open. All three calls share
 * one error pattern: a non-cancelable dialog whose OK button repeats the same call and whose
 * Cancel button closes every activity in the task.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import in.LansaRix.TruckSuvidhaApp.Activities.VerificationPending;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.loadboard.ProfileLoadBoard;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostaLoad;
import in.LansaRix.TruckSuvidhaApp.truckboard.TruckBoard;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose state lives in view references found in onCreateView plus a few values read from
 * the shared Config.prefManager; it keeps no saved state across recreation.
 */
public class SectionDevidedCustomer extends Fragment {

    /**
     * Banner image addresses built by loginHomeBanner and read by setOnUI; cleared at the start of
     * each successful banner parse.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Auto-scrolling slider that setOnUI appends one DefaultSliderView to per entry of imageUrls.
     */
    SliderLayout imageSlider;
    /**
     * Clickable tiles; each gets its own listener in onCreateView and none is touched after that.
     */
    RelativeLayout postLoadLayout, searchTruckLayout, postedLoadLayout, gpsAppLayout, tollCalculatorLayout,
            contactPersonLayout,directoryLayout;
    /**
     * Role read once when the view is created; the touch handler on kycLinkText reads the role
     * again instead of using this copy.
     */
    int memberRoleId;
    /**
     * Link to the document upload screens; starts in whatever state the layout gives it, and
     * bindCheckKYCComplete later shows or hides it.
     */
    TextView kycLinkText;
    /**
     * Host activity captured in onCreateView; every dialog, toast, intent and package lookup in
     * the callbacks goes through it, so it must be set before any network callback runs.
     */
    Activity activity = null;
    /**
     * Spinner shown only while verifiedLoginMethod waits for the server; both of that call's
     * callbacks dismiss it before doing anything else.
     */
    ProgressDialog progressDialog;

    /**
     * Banner row that opens VerificationProcess when tapped; hidden right after inflation.
     */
    RelativeLayout verificationPendingLayout;
    View rootView;

    static {
        // Runs once when the class is first initialised, before any instance exists; if the
        // library cannot be found the class fails to load.
        System.loadLibrary("native-lib");
    }

    /**
     * Only delegates to the framework; no per-attach state is set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Wires the whole screen in one pass. It reads the role, inflates the layout, starts the KYC
     * check and the banner load (or shows an offline dialog for each), and then attaches the tile
     * listeners. The two network calls are only enqueued here, so their results arrive after this
     * method has returned the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Config.prefManager is a shared static that may not exist yet if this fragment is the
        // first to need it; creating it here means every later read in this class can assume it is
        // non-null.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        memberRoleId = Config.prefManager.getMemberRoleId();
        rootView = inflater.inflate(R.layout.sections_customer, container, false);
        // getActivity() is used directly here, so the fragment must be attached when the view is
        // created.
        getActivity().setTitle(getString(R.string.truck_suvidha));

        kycLinkText = rootView.findViewById(R.id.kyc_link);
        // Marks the link as selected, which a TextView needs before a marquee ellipsize set in the
        // layout will scroll; the link's text is not set in this class.
        kycLinkText.setSelected(true);

        // Opens the document upload screen matching the member's role
        kycLinkText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reads the role again at touch time, so a role change saved after the view was
                // built picks the matching screen; any role other than 2, 6, 4 or 5 opens nothing.
                int memberRoleId = Config.prefManager.getMemberRoleId();
                if (memberRoleId == 2) {
                    startActivity(new Intent(activity, TransporterDocuments.class));
                } else if (memberRoleId == 6) {
                    startActivity(new Intent(activity, TruckOperatorDocuments.class));
                } else if (memberRoleId == 4) {
                    startActivity(new Intent(activity, CustomerDocuments.class));
                } else if (memberRoleId == 5) {
                    startActivity(new Intent(activity, PackersAndMoversDocuments.class));
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs after the screen is started.
                return false;
            }
        });


        // Connectivity is checked before the KYC call. Offline, the dialog's only button retries
        // the call without checking the network again; if it is still down, the call's own
        // onFailure dialog appears next.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            bindCheckKYCComplete();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoTextView = dialog.findViewById(R.id.dialog_info);

            TextView headerTextView = dialog.findViewById(R.id.header);
            headerTextView.setText("Internet Error!");
            infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button btnDialog = dialog.findViewById(R.id.dialog_ok);
            btnDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    bindCheckKYCComplete();
                }
            });

            Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
            btnDialog2.setVisibility(View.GONE);

            // Touching outside and pressing back are both disabled, so OK is the only way out and
            // the retry always happens.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // The slider is set up before loginHomeBanner is called because its callback adds views to
        // it; a response that came back first would otherwise find a null field.
        imageSlider = (SliderLayout) rootView.findViewById(R.id.imageSlider);
        imageSlider.setIndicatorAnimation(IndicatorAnimations.SWAP);
        imageSlider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        // Each slide stays for three seconds before the next fade.
        imageSlider.setScrollTimeInSec(3);

        // Repeats the offline handling of the KYC check for the banner load; each dialog retries
        // only its own call.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            loginHomeBanner();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView infoTextView = dialog.findViewById(R.id.dialog_info);
            TextView headerTextView = dialog.findViewById(R.id.header);
            headerTextView.setText("Internet Error!");

            infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btnDialog = dialog.findViewById(R.id.dialog_ok);
            btnDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    loginHomeBanner();
                }
            });
            Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
            btnDialog2.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        postLoadLayout = rootView.findViewById(R.id.rlPostLoad);
        searchTruckLayout = rootView.findViewById(R.id.rlSearchTruck);
        contactPersonLayout = rootView.findViewById(R.id.rlContactPerson);
        postedLoadLayout = rootView.findViewById(R.id.rlPostedLoad);
        gpsAppLayout = rootView.findViewById(R.id.rlGpsApp);
        tollCalculatorLayout = rootView.findViewById(R.id.rlTollCalculator);
        directoryLayout = rootView.findViewById(R.id.directory);
        verificationPendingLayout = rootView.findViewById(R.id.verificationPending);
        // Hidden right after inflation, so the layout's own visibility for this row has no effect.
        verificationPendingLayout.setVisibility(View.GONE);

        ProgressBar simpleProgressBar = rootView.findViewById(R.id.progress_bar);

        // Both flags come from stored preferences rather than from the KYC response.
        boolean isSelfVerified = Config.prefManager.getIsSelfVerified();
        boolean isPopup = Config.prefManager.getIsPopUp();

        // Role 4 is treated like a self-verified member here. For other members the popup flag is
        // only cleared, so this code changes the stored flag but shows nothing.
        if (isSelfVerified || memberRoleId == 4) {
            verificationPendingLayout.setVisibility(View.GONE);
        } else if (isPopup) {
            Config.prefManager.setIsPopUp(false);
        }

        verificationPendingLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                VerificationProcess();
            }
        });

        // Every tile uses the same transaction: replace whatever sits in content_frame and push
        // the change onto the back stack, so Back returns to this screen instead of leaving the
        // activity.
        postLoadLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // A new fragment instance is built on each tap; nothing is carried over from an
                // earlier visit.
                Fragment fragment = new PostaLoad();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        directoryLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Fragment fragment = new DirectoryFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        searchTruckLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Fragment fragment = new TruckBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        contactPersonLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Fragment fragment = new ManageContactPerson();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        postedLoadLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Fragment fragment = new ProfileLoadBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The GPS tile does not launch an app directly; verifiedLoginMethod first asks the server
        // which app link belongs to this user.
        gpsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    verifiedLoginMethod();
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView infoTextView = dialog.findViewById(R.id.dialog_info);
                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText("Internet Error!");
                    infoTextView.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button btnDialog = dialog.findViewById(R.id.dialog_ok);
                    btnDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            verifiedLoginMethod();
                        }
                    });
                    Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
                    btnDialog2.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

        tollCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the package is installed, its launcher intent is started; otherwise a market:
                // URI opens the store listing, and a toast appears if no app can handle it.
                if (appInstalledOrNot("com.trucksuvidha.om.mytollcalculator")) //Check Toll Calculator App Installed or not
                {
                    // getLaunchIntentForPackage can return null for a package that has no launcher
                    // activity; startActivity is called with that result as is.
                    Intent mLaunchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.trucksuvidha.om.mytollcalculator");
                    startActivity(mLaunchIntent);        // Toll Calculator has already installed in device
                } else {
                    String url = "market://details?id=com.trucksuvidha.om.mytollcalculator";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(activity, "Unable to find Toll Calculator", Toast.LENGTH_LONG).show(); // No app can open the store link
                    }
                }
            }
        });

        return rootView;
    }

    /*
     Checks whether the application with the given package name is installed in the device
     */
    private boolean appInstalledOrNot(String uri) {
        // Reports whether the package is installed by asking for its info. NameNotFoundException
        // means absent, so an unknown or empty name returns false instead of throwing.
        PackageManager pm = activity.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shows the verification prompt from the hidden banner row; OK opens VerificationPending and
     * Cancel only closes the dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void VerificationProcess() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.verification_process);

        // getWindow() is non-null for a Dialog that has been created, so requireNonNull fails fast
        // instead of passing on a null.
        Objects.requireNonNull(dialog.getWindow()).setTitleColor(Color.parseColor("#00468c"));

        TextView infoTextView = dialog.findViewById(R.id.dialog_info);
        infoTextView.setText("Verification will soon become compulsory for more features.");

        Button btnDialog = dialog.findViewById(R.id.dialog_ok);
        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started before the dialog is dismissed; the dialog still holds a
                // window reference at that point, so dismissing it is harmless.
                startActivity(new Intent(activity, VerificationPending.class));
                dialog.dismiss();
            }
        });

        Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
        btnDialog2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server whether the logged-in member's KYC is verified and uses the answer to show
     * or hide kycLinkText. It can also log the member out if the server no longer authorises them.
     * The request carries the stored login id and last login time.
     */
    private void bindCheckKYCComplete() {
        final RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        String loginId = Config.prefManager.getLoginId();
        String loginTime = Config.prefManager.getLastLoginTime();
        // The request body is built by the shared utility from the two stored strings; this class
        // never inspects it.
        JsonObject isKYCVerified = requestResponseDataUtil.isKYCVerified(loginId, loginTime);
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, isKYCVerified);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The body is read before the status check; for non-200 replies it is ignored and
                // the dialog path is taken.
                JsonObject mainObject = response.body();
                if (response.code() == 200) {
                    try {
                        // Responses come back encrypted and are decrypted into an org.json object
                        // before any field is read. A missing key makes getBoolean throw
                        // JSONException, which is only printed, so the link keeps its current
                        // visibility.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(mainObject);
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            // IsValid gates the whole reply and IsAuthorisedUser the session. For
                            // example, IsValid=true with IsAuthorisedUser=false logs out and
                            // closes the task, while IsValid=false only shows the server's
                            // message.
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                boolean isKYCVerified = jsonObject.getBoolean("IsVerified");
                                if (!isKYCVerified) {
                                    int loginRoleId = Config.prefManager.getMemberRoleId();
                                    // An unverified member normally sees the link, except role 8;
                                    // a verified member never sees it.
                                    if (loginRoleId != 8)
                                        kycLinkText.setVisibility(View.VISIBLE);
                                    else {
                                        kycLinkText.setVisibility(View.GONE);
                                    }
                                } else {
                                    kycLinkText.setVisibility(View.GONE);
                                }
                            } else {
                                // Stored login state is cleared first, then the message is shown,
                                // then every activity in the task is finished, so the user has to
                                // start the app again to log back in.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // The server rejected the request; the message is shown and the screen
                            // stays as it is.
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 leads here, including redirects and other 2xx
                    // codes; the header shows the HTTP reason phrase and code, for example Not
                    // Found - 404.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView infoTextView = dialog.findViewById(R.id.dialog_info);

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());
                    infoTextView.setText(activity.getString(R.string.error_msg));

                    Button btnDialog = dialog.findViewById(R.id.dialog_ok);
                    btnDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry enqueues a fresh call; the old dialog is dismissed after the
                            // new call is queued, and each failure opens its own new dialog.
                            bindCheckKYCComplete();
                            dialog.dismiss();
                        }
                    });

                    Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
                    btnDialog2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel closes the dialog only indirectly, by finishing all
                            // activities in this task.
                            activity.finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failure, such as no route, a timeout or an unparsable body; it uses
                // the generic error strings instead of an HTTP code.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView infoTextView = dialog.findViewById(R.id.dialog_info);

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));
                infoTextView.setText(activity.getString(R.string.error_msg));

                Button btnDialog = dialog.findViewById(R.id.dialog_ok);
                btnDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindCheckKYCComplete();
                        dialog.dismiss();
                    }
                });

                Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
                btnDialog2.setOnClickListener(new View.OnClickListener() {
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
     * Fetches the user's basic details and uses the AppLink field to decide which GPS app to open.
     * A spinner blocks input while the request runs.
     */
    private void verifiedLoginMethod() {
        // A new spinner is created on every call, including retries from the error dialog, and it
        // replaces the field's reference to any earlier one.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The request id comes from a shared constant and is sent along with the stored login id
        // and last login time.
        String requestById = ConfigForAPIURL.requestById;
        final JsonObject jsonObject = requestResponseDataUtil.userBasicDetails(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), requestById);
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.UserBasicDetails, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismissed first in both callbacks so the spinner never stays up behind a dialog
                // or a launched app.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject mainObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseObj = new RequestResponseDataUtil().decryptResponse(mainObject);
                        boolean isValid = responseObj.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = responseObj.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                // User arrives as a JSON string nested inside the decrypted
                                // object, so it is parsed a second time.
                                JSONObject userObject = new JSONObject(responseObj.getString("User"));
                                // A link holding ?id= is treated as a store-style link. The
                                // package name is whatever follows its last '='; for example, a
                                // link ending in ?id=a.b.c gives a.b.c, which is launched if
                                // installed and otherwise the link itself is opened.
                                if (userObject.getString("AppLink").contains("?id=")) {
                                    if (appInstalledOrNot(userObject.getString("AppLink").substring(userObject.getString("AppLink").lastIndexOf("=") + 1))) {
                                        startActivity(activity.getPackageManager().getLaunchIntentForPackage(userObject.getString("AppLink").substring(userObject.getString("AppLink").lastIndexOf("=") + 1)));
                                    } else {
                                        Uri uri = Uri.parse(userObject.getString("AppLink"));
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(i);
                                        } catch (ActivityNotFoundException anfe) {
                                            Toast.makeText(activity, "Unable to find GPS App.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else if (appInstalledOrNot("com.vts.gpsraja.vts")) {
                                    Intent mLaunchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.vts.gpsraja.vts");
                                    startActivity(mLaunchIntent);
                                } else {
                                    String url = "market://details?id=com.vts.gpsraja.vts";
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException anfe) {
                                        Toast.makeText(activity, "Unable to find GPS Raja.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                // Same logout path as the KYC check: clear login state, show the
                                // message, then finish the whole task.
                                Config.logout(activity);
                                Toast.makeText(activity, responseObj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView infoTextView = dialog.findViewById(R.id.dialog_info);

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());
                    infoTextView.setText(activity.getString(R.string.error_msg));

                    Button btnDialog = dialog.findViewById(R.id.dialog_ok);
                    btnDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry runs the full method again, so a new spinner appears while the
                            // repeated request is in flight.
                            verifiedLoginMethod();
                            dialog.dismiss();
                        }
                    });

                    Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
                    btnDialog2.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // The spinner is dismissed before the error dialog is built so the two are never
                // on screen together.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView infoTextView = dialog.findViewById(R.id.dialog_info);

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));
                infoTextView.setText(activity.getString(R.string.error_msg));

                Button btnDialog = dialog.findViewById(R.id.dialog_ok);
                btnDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifiedLoginMethod();
                        dialog.dismiss();
                    }
                });

                Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
                btnDialog2.setOnClickListener(new View.OnClickListener() {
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
     * Loads banner image paths from the server without a request body and hands the resulting URL
     * list to setOnUI. HTTP and transport errors get the same retry-or-quit dialog as the other
     * calls.
     */
    private void loginHomeBanner() {
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithoutBody(ConfigForAPIURL.HomeBannerRandomImages);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject mainObject = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(mainObject);
                        // LoginBanner is itself a JSON string inside the decrypted reply and is
                        // parsed into an array; a missing key throws JSONException and skips
                        // setOnUI.
                        JSONArray LoginBanner = new JSONArray(jsonObject.getString("LoginBanner"));
                        // Drop URLs from an earlier load so the slider does not repeat them
                        imageUrls.clear();
                        // With a non-empty array, each entry's Path is turned into a full URL;
                        // with an empty array, a fixed list of eight addresses is used so the
                        // slider is never left with nothing to show.
                        if (LoginBanner.length() != 0) {
                            for (int i = 0; i < LoginBanner.length(); i++) {
                                JSONObject obj = LoginBanner.getJSONObject(i);
                                // Keeps the part of Path that starts two characters after its last
                                // '~' and appends it to serverPath. For example, ~/Uploads/a.png
                                // has '~' at index 0, so the kept part is Uploads/a.png. A Path
                                // without '~' gives lastIndexOf -1, and +2 then drops its first
                                // character.
                                imageUrls.add(ConfigForAPIURL.serverPath
                                        + obj.getString("Path").substring(obj.getString("Path").lastIndexOf("~") + 2));
                            }
                        } else {
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_102313_636981670642446062.png");
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_29349_26.12.2016_13.36.39.jpg");
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965218231789788.png");
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965218812874927.png");
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219188186147.png");
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219395570496.png");
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219942090684.png");
                            imageUrls.add("http://test.portal.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965220215050797.png");
                        }
                        // Runs only after imageUrls is fully built; a JSON error partway through
                        // the loop skips it, so a partial list is never shown.
                        setOnUI();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView infoTextView = dialog.findViewById(R.id.dialog_info);

                    TextView headerTextView = dialog.findViewById(R.id.header);
                    headerTextView.setText(response.message() + " - " + response.code());
                    infoTextView.setText(activity.getString(R.string.error_msg));

                    Button btnDialog = dialog.findViewById(R.id.dialog_ok);
                    btnDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying queues a new banner request; the list is only cleared again
                            // once a retry succeeds.
                            loginHomeBanner();
                            dialog.dismiss();
                        }
                    });

                    Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
                    btnDialog2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures show the generic error text; OK retries the banner load alone
                // and leaves the KYC check alone.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView infoTextView = dialog.findViewById(R.id.dialog_info);

                TextView headerTextView = dialog.findViewById(R.id.header);
                headerTextView.setText(activity.getString(R.string.error));
                infoTextView.setText(activity.getString(R.string.error_msg));

                Button btnDialog = dialog.findViewById(R.id.dialog_ok);
                btnDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginHomeBanner();
                        dialog.dismiss();
                    }
                });

                Button btnDialog2 = dialog.findViewById(R.id.dialog_cancel);
                btnDialog2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Turns each URL into a slider page that loads its image and stretches it with FIT_XY to fill
     * the page. Pages are appended to imageSlider in list order, and the existing slider content
     * is not cleared here.
     */
    private void setOnUI() {
        for (int i = 0; i < imageUrls.size(); i++) {
            DefaultSliderView sliderView = new DefaultSliderView(activity);
            sliderView.setImageUrl(imageUrls.get(i));
            sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            // The click listener has an empty body, so tapping a slide does nothing.
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {
                }
            });
            imageSlider.addSliderView(sliderView);
        }
    }

    /**
     * Only delegates; the activity field and any open dialogs are left as they are when the
     * fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
