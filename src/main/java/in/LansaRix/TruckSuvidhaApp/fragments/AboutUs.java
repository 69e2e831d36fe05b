/*
 * Shows the about-us screen. It sets the activity title when attached, makes sure the shared
 * preference manager exists, and renders the intro string resource inside a justified HTML
 * paragraph in a WebView.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class AboutUs extends Fragment {
    View rootView;
    Activity activity  = null;
    WebView webView;

    public AboutUs() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.about_us, container, false);
        activity = getActivity();
        if(activity != null){
            activity.setTitle(R.string.about_us);
        }
        // The preference manager is a shared static field, so it is created here only when no
        // other screen has created it yet.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        ImageView photo = (ImageView) rootView.findViewById(R.id.image);
        webView = (WebView) rootView.findViewById(R.id.home);
        String data = "<html><body><p align=\"justify\">" + getString(R.string.homeintro) + "</p> </body></html>";
        webView.loadData(data, "text/html","utf-8");
        return rootView;
    }

}
