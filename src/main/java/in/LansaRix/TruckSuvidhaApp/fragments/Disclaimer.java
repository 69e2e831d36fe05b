/*
 * Shows the disclaimer as justified HTML paragraphs in a WebView. onCreateView inflates the
 * layout, joins eight string resources into one HTML document and loads it with loadData before
 * returning the view.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import in.LansaRix.TruckSuvidha_App.R;

public class Disclaimer extends Fragment {
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.disclaimer_tems, container, false);
        WebView webView = rootView.findViewById(R.id.disclaimer);
        // Each resource becomes its own justified paragraph. disclaimer_text, disclaimer_text4 and
        // disclaimer_text6 are wrapped in bold so they read as headings. The strings are inserted
        // without escaping, so any markup inside a resource is rendered as HTML.
        String tempString = "<html>"
                + "<body>"
                + "<p align=\"justify\">"
                + "<b>" + getString(R.string.disclaimer_text) + "</b>"
                + "</p>"
                + " <p align=\"justify\">"
                + getString(R.string.disclaimer_text1)
                + "</p>"
                + " <p align=\"justify\">"
                + getString(R.string.disclaimer_text2)
                + "</p>"
                + " <p align=\"justify\">"
                + getString(R.string.disclaimer_text3)
                + "</p>"
                + " <p align=\"justify\">"
                +"<b>"
                + getString(R.string.disclaimer_text4)
                +"</b>"
                + "</p>"
                + " <p align=\"justify\">"
                + getString(R.string.disclaimer_text5)
                + "</p>"
                + " <p align=\"justify\">"
                +"<b>"
                + getString(R.string.disclaimer_text6)
                +"</b>"
                + "</p>"
                + " <p align=\"justify\">"
                + getString(R.string.disclaimer_text7)
                + "</p>"
                + " </body>"
                +"</html>";
        // The assembled document is declared as text/html with utf-8 encoding.
        webView.loadData(tempString, "text/html", "utf-8");

        return rootView;
    }
}
