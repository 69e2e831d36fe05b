/*
 * Builds the home screen shown before login: a banner image slider above a set of tiles that open
 * other screens or external apps. onCreateView inflates the layout and stores the host activity in
 * hostActivity, which the helpers and most listeners use afterwards. It then sets up the slider
 * and either starts the banner request or shows an offline dialog whose OK button retries it.
 * loginHomeBanner fills sliderImages from the decrypted response, or from a fixed list when the
 * server sends none, and then calls setOnUI to turn each URL into a slider view. Both helpers read
 * imageSlider and hostActivity, so they only work once onCreateView has set them.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import in.LansaRix.TruckSuvidhaApp.Activities.ApplyForFastag;
import in.LansaRix.TruckSuvidhaApp.Activities.LoadBoardActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.LoadPostActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.NearByTransporterWithoutLogin;
import in.LansaRix.TruckSuvidhaApp.Activities.TruckBoardActivity;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.RegisterFormActivity;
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

/**
 * Every view field is looked up in onCreateView, and the helpers depend on those lookups having
 * run first.
 */
public class SectionDevidedWithoutLogin extends Fragment {
    View rootView;
    SliderLayout imageSlider;
    RelativeLayout postLoadLayout, searchLoadLayout, searchTruckLayout, gpsSuvidhaLayout, tollCalculatorLayout, applyFastagLayout, aboutUsLayout, fastagSuvidhaLayout, nearByTransporterLayout;
    /**
     * Ordered banner URLs; setOnUI adds one slider view per entry, in this order, so the list
     * order is the display order.
     */
    ArrayList<String> sliderImages = new ArrayList<>();
    Button freeRegisterButton;
    /**
     * Stays null until onCreateView runs; appInstalledOrNot, loginHomeBanner and setOnUI all call
     * through it.
     */
    Activity hostActivity = null;

    static {
        // Runs once when the class is loaded, before any instance exists; if the library cannot be
        // found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public SectionDevidedWithoutLogin() {
        // Required empty public constructor
    }

    /**
     * Takes a package name, not a URI: it returns true when the package manager can resolve it and
     * false when the lookup throws NameNotFoundException. The GET_ACTIVITIES flag only adds detail
     * to the returned info, which is thrown away.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = hostActivity.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Requests the home banner images with no request body. On success it fills sliderImages and
     * builds the slider; otherwise it shows a retry or exit dialog (none once the activity is
     * finishing).
     */
    private void loginHomeBanner() {
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
        // Sends a request with no body to the banner endpoint; enqueue returns at once, and the
        // result arrives later in one of the two callbacks below.
        Call<JsonObject> call = apiService.SendRequestJsonWithoutBody(ConfigForAPIURL.HomeBannerRandomImages);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject resultResponseBody = response.body();
                // Only an exact 200 is treated as success; any other status, including other 2xx
                // codes, takes the error-dialog branch.
                int code = response.code();
                if (code == 200) {
                    JSONObject homeBannerImages;
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The body arrives encrypted and is turned into a plain JSONObject here; a
                        // parse problem surfaces as the JSONException caught below.
                        homeBannerImages = requestResponseDataUtil.decryptResponse(resultResponseBody);

                        JSONArray imgArray;
                        // LoginBanner holds a JSON array stored as a string, so it is read with
                        // getString and parsed again rather than read with getJSONArray.
                        imgArray = new JSONArray(homeBannerImages.getString("LoginBanner"));
                        // Drop URLs from an earlier load so the slider does not repeat them
                        sliderImages.clear();

                        // An empty banner array from the server falls back to a fixed list of
                        // eight image URLs, so a successful reply never leaves the slider empty.
                        if (imgArray.length() != 0) {
                            for (int i = 0; i < imgArray.length(); i++) {
                                JSONObject image = imgArray.getJSONObject(i);
                                // Keeps the part of Path two characters after its last tilde and
                                // prefixes serverPath: for "~/Uploads/a.png", lastIndexOf gives 0,
                                // so the substring starts at 2 and "Uploads/a.png" is appended.
                                // With no tilde, lastIndexOf gives -1, so only the first character
                                // is dropped.
                                String s = ConfigForAPIURL.serverPath+image.getString("Path").substring(image.getString("Path").lastIndexOf("~") + 2);
                                sliderImages.add(s);
                            }
                        } else {
                            String s0 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_102313_636981670642446062.png";
                            String s1 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_29349_26.12.2016_13.36.39.jpg";
                            String s2 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965218231789788.png";
                            String s3 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965218812874927.png";
                            String s4 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219188186147.png";
                            String s5 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219395570496.png";
                            String s6 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965219942090684.png";
                            String s7 = "http://test.banners.example/Uploads/CMS/LoginPage/CarouselImages/IMG_28626_636965220215050797.png";

                            sliderImages.add(s0);
                            sliderImages.add(s1);
                            sliderImages.add(s2);
                            sliderImages.add(s3);
                            sliderImages.add(s4);
                            sliderImages.add(s5);
                            sliderImages.add(s6);
                            sliderImages.add(s7);
                        }
                        // Reached only after the whole array has parsed, so the slider is never
                        // built from a half-filled list.
                        setOnUI();
                    } catch (JSONException e) {
                        // A parse failure is only logged: no dialog appears and no slider views
                        // are added.
                        e.printStackTrace();
                    }
                } else if (!hostActivity.isFinishing()) {
                    final Dialog dialog = new Dialog(hostActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogContent = dialog.findViewById(R.id.dialog_info);
                    TextView dialogTitle = dialog.findViewById(R.id.header);
                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    // The title combines the HTTP reason phrase and status, for example "Not Found
                    // - 404".
                    dialogTitle.setText(response.message() + " - " + response.code());
                    dialogContent.setText(hostActivity.getString(R.string.error_msg));

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry issues a brand-new request, which can end in another dialog if
                            // it fails again.
                            loginHomeBanner();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Exit closes the host activity together with the activities below it
                            // in the task that share its affinity.
                            hostActivity.finishAffinity();
                        }
                    });
                    // Neither an outside tap nor Back closes the dialog, so the user has to choose
                    // retry or exit.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called for transport failures such as no network or a timeout. The dialog is
                // built before the finishing check, which here guards only the show call.
                final Dialog dialog = new Dialog(hostActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogContent = dialog.findViewById(R.id.dialog_info);
                TextView dialogTitle = dialog.findViewById(R.id.header);
                Button ok = dialog.findViewById(R.id.dialog_ok);
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                dialogTitle.setText(hostActivity.getString(R.string.error));
                dialogContent.setText(hostActivity.getString(R.string.error_msg));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginHomeBanner();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hostActivity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Same guard as the non-200 branch: a finishing activity must not show a new
                // window.
                if (!hostActivity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    private void setOnUI() {
        // Appends to whatever the slider already holds; nothing is removed first.
        for (int i = 0; i < sliderImages.size(); i++) {
            // one slider view per banner image
            DefaultSliderView sliderView = new DefaultSliderView(hostActivity);
            sliderView.setImageUrl(sliderImages.get(i));
            // FIT_XY stretches each image to the slider's bounds, ignoring its aspect ratio.
            sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {

                }
            });
            // Views are appended in list order, so the first URL in sliderImages is the first
            // slide shown.
            imageSlider.addSliderView(sliderView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.section_devided_without_login, container, false);
        // Must be set before loginHomeBanner or any listener runs, since they all reach the
        // activity through this field.
        hostActivity = getActivity();
        // Creates the shared PrefManager only if no other screen has made one yet. The cast holds
        // because androidx fragments are hosted by a FragmentActivity.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager((FragmentActivity) hostActivity);
        }
        freeRegisterButton = rootView.findViewById(R.id.free_register_sign_up);
        imageSlider = rootView.findViewById(R.id.imageSlider);
        imageSlider.setIndicatorAnimation(IndicatorAnimations.SWAP); //set indicator animation
        // Slides change with a fade transform; the indicator swap animation set just above is
        // separate from this.
        imageSlider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        imageSlider.setScrollTimeInSec(3); //set scroll delay in seconds

        //check internet and internet connectivity.
        if (Config.checkInternetConnectionAndInternetAccess(hostActivity)) {
            // Asynchronous, so the tile listeners below are wired while the banners are still
            // loading.
            loginHomeBanner();
        } else {
            final Dialog dialog = new Dialog(hostActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialogContent = dialog.findViewById(R.id.dialog_info);
            TextView dialogTitle = dialog.findViewById(R.id.header);
            Button ok = dialog.findViewById(R.id.dialog_ok);
            Button cancel = dialog.findViewById(R.id.dialog_cancel);
            dialogTitle.setText("Internet Error!");
            dialogContent.setText("No internet connection available. Please make sure your device is connected to internet.");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries without checking connectivity again; if the device is still offline,
                    // the request's onFailure shows its own retry-or-exit dialog.
                    dialog.dismiss();
                    loginHomeBanner();
                }
            });
            // With Cancel hidden and the dialog not cancelable, retrying is the only way to
            // dismiss it.
            cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        postLoadLayout = rootView.findViewById(R.id.rl_postload);
        searchLoadLayout = rootView.findViewById(R.id.rl_search_load);
        searchTruckLayout = rootView.findViewById(R.id.rl_search_truck);
        gpsSuvidhaLayout = rootView.findViewById(R.id.rl_gps_suvidha);
        tollCalculatorLayout = rootView.findViewById(R.id.rl_toll_claculator);
        applyFastagLayout = rootView.findViewById(R.id.rl_apply_fastag);
        aboutUsLayout = rootView.findViewById(R.id.rl_about_us);
        fastagSuvidhaLayout = rootView.findViewById(R.id.rl_go_to_fastag_suvidha);
        nearByTransporterLayout = rootView.findViewById(R.id.rl_near_by_transporter);

        postLoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, LoadPostActivity.class);
                startActivity(intent);
            }
        });

        searchLoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, LoadBoardActivity.class);
                startActivity(intent);
            }
        });

        searchTruckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, TruckBoardActivity.class);
                startActivity(intent);
            }
        });

        gpsSuvidhaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each external-app tile follows one pattern: launch the package if it is
                // installed, otherwise open its store page. If no app handles the market scheme,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                final String VtsGpsPackageName = "com.vts.gpsraja.vts";
                if (appInstalledOrNot(VtsGpsPackageName)) {
                    Intent launchIntent = hostActivity.getPackageManager().getLaunchIntentForPackage(VtsGpsPackageName);
                    startActivity(launchIntent);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + VtsGpsPackageName);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(hostActivity, "Unable to find GPS App.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        tollCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String TollApkName = "com.trucksuvidha.om.mytollcalculator";
                // Same launch-or-store flow as the GPS tile, for a different package name.
                if (appInstalledOrNot(TollApkName)) {
                    Intent launchIntent = hostActivity.getPackageManager().getLaunchIntentForPackage(TollApkName);
                    startActivity(launchIntent);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + TollApkName);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(hostActivity, "Unable to find Toll Calculator.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        fastagSuvidhaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String FastagSuvidhaApkName = "com.sarvodaya.fastagSuvidha";
                if (appInstalledOrNot(FastagSuvidhaApkName)) {
                    Intent launchIntent = hostActivity.getPackageManager().getLaunchIntentForPackage(FastagSuvidhaApkName);
                    startActivity(launchIntent);
                } else {
                    // The store URI spells out the same package name as the constant above, so the
                    // two must be changed together.
                    Uri uri = Uri.parse("market://details?id=com.sarvodaya.fastagSuvidha");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(hostActivity, "Unable to find Fastag Suvidha.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Unlike the other tiles, this one swaps a fragment inside the current activity instead of
        // starting a new one.
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Fragment refreshFragment = null;
                refreshFragment = new AboutUs();
                // Uses getActivity() directly rather than hostActivity; both refer to the same
                // host while the fragment is attached.
                FragmentManager fmg = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fmg.beginTransaction();

                // Replaces whatever fragment occupies content_frame in the host's layout, which
                // assumes the host layout contains that container.
                fragmentTransaction.replace(R.id.content_frame, (Fragment) refreshFragment);
                // Adding the transaction to the back stack lets Back restore this screen instead
                // of leaving the activity.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        freeRegisterButton.setOnClickListener(new View.OnClickListener() {
            // RequiresApi is a lint annotation only; it adds no runtime version check to the
            // click.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, RegisterFormActivity.class);
                startActivity(intent);
            }
        });

        applyFastagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, ApplyForFastag.class);
                startActivity(intent);
            }
        });

        nearByTransporterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the nearby-transporter screen meant for users without a login, matching
                // this screen's logged-out context.
                Intent intent = new Intent(hostActivity, NearByTransporterWithoutLogin.class);
                startActivity(intent);
            }
        });

        // The same view that every lookup above searched is returned for the fragment to display.
        return rootView;
    }
}
