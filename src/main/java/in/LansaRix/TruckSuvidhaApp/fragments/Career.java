/*
 * Shows the career screen by wrapping the career string resource in a minimal HTML page with a
 * justified paragraph and loading it into the layout's WebView.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import in.LansaRix.TruckSuvidha_App.R;

public class Career extends Fragment {

    public Career() {
    }

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.career, container, false);
        WebView careerTv = (WebView) rootView.findViewById(R.id.carieeer);
        String data = "<html><body><p align=\"justify\">" + getString(R.string.career) + "</p> </body></html>";
        careerTv.loadData(data, "text/html", "utf-8");
        return rootView;
    }

}
