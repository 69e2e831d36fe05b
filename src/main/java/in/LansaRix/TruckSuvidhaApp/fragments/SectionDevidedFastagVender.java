/*
 * Fragment for a home screen that combines an auto-scrolling banner slider with four tiles.
 * onCreateView stores the host activity in a field, then loads the banner: loginHomeBanner fills
 * imageUrls from a decrypted server response, and setOnUI turns each URL into a slider view. Two
 * tiles, shown only when the stored order-management flag is set, swap fragments into the
 * activity's content frame. The GPS tile calls verifiedLoginMethod, which fetches the user's
 * details and, from the returned app link, launches an installed app or opens a store or web link.
 * Every helper reads the activity and imageSlider fields, so onCreateView has to run before any of
 * them.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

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

public class SectionDevidedFastagVender extends Fragment {


    View rootView;
    /**
     * Assigned in onCreateView; setOnUI appends a view for each banner URL to it.
     */
    SliderLayout imageSlider;
    /**
     * A new dialog is created on each verifiedLoginMethod call, and both of that call's callbacks
     * dismiss whichever instance the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Written by the banner response handler and read by setOnUI; the handler clears it before
     * refilling.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Stays null until onCreateView runs, and nearly every method and callback here dereferences
     * it.
     */
    Activity activity = null;
    RelativeLayout rechargeLayout, newFastagLayout, gpsAppLayout, tollCalculatorLayout;

    static {
        // Runs once, when the class is first initialised, before any instance exists. If the
        // library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError at that point.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Takes a package name, not a URI. Lookup succeeds, returning true, only when the package
     * manager knows the package; NameNotFoundException is swallowed and mapped to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Requests the banner list. On HTTP 200 it decrypts the body and fills imageUrls; any other
     * code or a network failure shows a blocking retry/exit dialog (none once the activity is
     * finishing).
     */
    private void loginHomeBanner() {
        // A body-less request to the banner endpoint. enqueue runs it asynchronously, and Retrofit
        // on Android delivers both callbacks on the main thread, which is why they can touch views
        // directly.
        Call<JsonObject> call = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithoutBody(ConfigForAPIURL.HomeBannerRandomImages);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject object = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(object);
                        // LoginBanner carries the array as a JSON-encoded string, so it is read
                        // with getString and parsed a second time.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("LoginBanner"));
                        // Drop URLs from an earlier load so the slider does not repeat them
                        imageUrls.clear();
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Keeps the text starting two characters after the last '~'. For
                                // "~/Uploads/a.png" the index is 0, so the substring starts at 2
                                // and gives "Uploads/a.png", which is then appended to serverPath.
                                // With no '~' the index is -1, so only the first character is
                                // dropped.
                                String str = jsonObject1.getString("Path").substring(jsonObject1.getString("Path").lastIndexOf("~") + 2);
                                imageUrls.add(ConfigForAPIURL.serverPath + str);
                            }
                        } else {
                            // An empty array is not an error; a fixed list of eight banner URLs is
                            // used instead.
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_102313_636981670642446062.png");
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_29349_26.12.2016_13.36.39.jpg");
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965218231789788.png");
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965218812874927.png");
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219188186147.png");
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219395570496.png");
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219942090684.png");
                            imageUrls.add("http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965220215050797.png");
                        }
                        // Reached only when decryption and parsing succeed. A JSONException at any
                        // earlier step is only printed, and the slider gets nothing.
                        setOnUI();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (!activity.isFinishing()) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeading = (TextView) dialog.findViewById(R.id.header);
                    dialogHeading.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button okBT = (Button) dialog.findViewById(R.id.dialog_ok);
                    okBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginHomeBanner();
                            dialog.dismiss();
                        }
                    });
                    Button cancelBT = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelBT.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Unlike the non-200 path, the dialog is always built here, and the isFinishing
                // check only guards show().
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeading = (TextView) dialog.findViewById(R.id.header);
                dialogHeading.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button okBT = (Button) dialog.findViewById(R.id.dialog_ok);
                okBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginHomeBanner();
                        dialog.dismiss();
                    }
                });
                Button cancelBT = (Button) dialog.findViewById(R.id.dialog_cancel);
                cancelBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Adds one DefaultSliderView per entry in imageUrls, in list order, to whatever the slider
     * already holds. Calling it again after another load appends a second set of views.
     */
    private void setOnUI() {
        for (int i = 0; i < imageUrls.size(); i++) {
            DefaultSliderView sliderView = new DefaultSliderView(activity);
            sliderView
                    .setImageUrl(imageUrls.get(i));
            // FIT_XY stretches each image to the view's bounds without keeping its aspect ratio.
            sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {

                }
            });
            imageSlider.addSliderView(sliderView);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the stored login id, the last login time
     * and requestById to the user-details endpoint. The decrypted reply is handled in this order:
     * IsValid false shows the server Message; IsAuthorisedUser false logs the user out and exits;
     * otherwise User.AppLink picks the app to open.
     */
    private void verifiedLoginMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String _id = Config.prefManager.getLastLoginTime();
        String requestById = ConfigForAPIURL.requestById;
        // The stored last-login time goes in the second argument slot of userBasicDetails.
        JsonObject jsonObject = new RequestResponseDataUtil().userBasicDetails(loginId, _id, requestById);
        //call API
        Call<JsonObject> obj1 = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.UserBasicDetails, jsonObject);
        obj1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before the response is inspected, so every exit path below, including
                // a JSONException, leaves the spinner closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject object = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(object);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                JSONObject jobj = new JSONObject(jsonObject.getString("User"));
                                // A link containing "?id=" is treated as naming a package after
                                // its last '='. For "...details?id=com.example.app", the package
                                // checked and launched is "com.example.app".
                                if (jobj.getString("AppLink").contains("?id=")) {
                                    if (appInstalledOrNot(jobj.getString("AppLink").substring(jobj.getString("AppLink").lastIndexOf("=") + 1))) {
                                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(jobj.getString("AppLink").substring(jobj.getString("AppLink").lastIndexOf("=") + 1));
                                        startActivity(launchIntent);
                                    } else {
                                        // If that package is not installed, the full AppLink is
                                        // opened with ACTION_VIEW. When no installed app can
                                        // handle the link, startActivity throws
                                        // ActivityNotFoundException, and a toast is shown instead.
                                        Intent intent = null;
                                        String url = jobj.getString("AppLink");
                                        Uri parsedLink = Uri.parse(url);
                                        intent = new Intent(Intent.ACTION_VIEW, parsedLink);
                                        try {
                                            startActivity(intent);
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            Toast.makeText(activity, "Unable to find GPS App.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    if (appInstalledOrNot("com.vts.gpsraja.vts")) {
                                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.vts.gpsraja.vts");
                                        startActivity(launchIntent);
                                    } else {
                                        Intent intent = null;
                                        String url = "market://details?id=com.vts.gpsraja.vts";
                                        Uri parsedLink = Uri.parse(url);
                                        intent = new Intent(Intent.ACTION_VIEW, parsedLink);
                                        try {
                                            startActivity(intent);
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            Toast.makeText(activity, "Unable to find GPS Raja.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                // The user is logged out through Config.logout before the message
                                // toast. finishAffinity then closes the task's activities, so
                                // nothing below this screen remains to return to.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike loginHomeBanner, there is no isFinishing check before show() here. OK
                    // re-runs the whole request, including a fresh progress dialog.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeading = (TextView) dialog.findViewById(R.id.header);
                    dialogHeading.setText(response.message() + " - " + response.code());
                    dialogInfo.setText(activity.getString(R.string.error_msg));
                    Button okBT = (Button) dialog.findViewById(R.id.dialog_ok);
                    okBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifiedLoginMethod();
                            dialog.dismiss();
                        }
                    });
                    Button cancelBT = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelBT.setOnClickListener(new View.OnClickListener() {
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The spinner is cleared first so the retry dialog is not shown underneath it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView dialogHeading = (TextView) dialog.findViewById(R.id.header);
                dialogHeading.setText(activity.getString(R.string.error));
                dialogInfo.setText(activity.getString(R.string.error_msg));
                Button okBT = (Button) dialog.findViewById(R.id.dialog_ok);
                okBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifiedLoginMethod();
                        dialog.dismiss();
                    }
                });
                Button cancelBT = (Button) dialog.findViewById(R.id.dialog_cancel);
                cancelBT.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sections_fastag_vendor,
                container, false);
        // Sets the activity field that all helpers and callbacks rely on. The banner request
        // further down must start only after this assignment.
        activity = getActivity();

        // prefManager is a shared static, created lazily by whichever screen first needs it. The
        // getters below would otherwise dereference null.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        Config.prefManager.getMemberRoleId();
        activity.setTitle(getString(R.string.truck_suvidha));

        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        imageSlider = (SliderLayout) rootView.findViewById(R.id.imageSlider);
        imageSlider.setIndicatorAnimation(IndicatorAnimations.SWAP);
        imageSlider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        imageSlider.setScrollTimeInSec(3); //set scroll delay in seconds
        // The banner loads only when the connectivity check passes. The offline dialog's OK
        // closes it and retries.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            loginHomeBanner();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView dialogHeading = (TextView) dialog.findViewById(R.id.header);
            dialogHeading.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button okBT = (Button) dialog.findViewById(R.id.dialog_ok);
            okBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retries without re-checking connectivity. If the device is still offline,
                    // the request fails and its onFailure callback shows the generic error dialog.
                    loginHomeBanner();
                }
            });
            Button cancelBT = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancelBT.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        // This one stored flag controls both order-related tiles. GONE removes them from the
        // layout entirely, so their click listeners can never fire.
        boolean hasOrderManagement = Config.prefManager.getIsOrderManagement();

        rechargeLayout = (RelativeLayout) rootView.findViewById(R.id.rlRecharge);
        newFastagLayout = (RelativeLayout) rootView.findViewById(R.id.rlNewFastag);
        if (hasOrderManagement) {
            rechargeLayout.setVisibility(View.VISIBLE);
            newFastagLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeLayout.setVisibility(View.GONE);
            newFastagLayout.setVisibility(View.GONE);
        }
        gpsAppLayout = (RelativeLayout) rootView.findViewById(R.id.rlGpsApp);
        tollCalculatorLayout = (RelativeLayout) rootView.findViewById(R.id.rlTollCalculator);

        // Targets the activity's content_frame rather than a container inside this fragment, so
        // this whole screen is replaced. The back-stack entry lets Back return here; unlike the
        // registration chooser, no custom animations are set.
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                RechargeFastag rechargeFastag = new RechargeFastag();
                androidx.fragment.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.content_frame, rechargeFastag);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        newFastagLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                NewFastag newFastag = new NewFastag();
                androidx.fragment.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.content_frame, newFastag);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Checks connectivity before calling the server. In the offline dialog, OK calls
        // verifiedLoginMethod directly, with no second check, and Cancel is hidden, so OK is the
        // only way out.
        gpsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    verifiedLoginMethod();
                } else {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView dialogHeading = (TextView) dialog.findViewById(R.id.header);
                    dialogHeading.setText("Internet Error!");
                    dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button okBT = (Button) dialog.findViewById(R.id.dialog_ok);
                    okBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            verifiedLoginMethod();
                        }
                    });
                    Button cancelBT = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelBT.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

        tollCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.trucksuvidha.om.mytollcalculator")) {
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.trucksuvidha.om.mytollcalculator");
                    startActivity(launchIntent);
                } else {
                    Intent intent = null;
                    String url = "market://details?id=com.trucksuvidha.om.mytollcalculator";
                    Uri parsedLink = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, parsedLink);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(activity, "Unable to find Toll Calculator", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
        return rootView;
    }
}
