/*
 * Shows the app's privacy policy as a static page. On creation the activity inflates its layout,
 * makes sure the shared preference manager exists, builds one HTML document from localized string
 * resources and hands it to a WebView. The layout has to be inflated before the WebView can be
 * looked up.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class PrivacyPolicyActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById call below, or that lookup finds no view.
        setContentView(R.layout.privacy_policy_activity);

        // Config.prefManager is a static field shared across the app; a new PrefManager is created
        // here only while it is still null, so an instance set earlier is kept rather than
        // replaced.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        WebView webView = findViewById(R.id.privacyPolicy);


        // Builds the page in reading order: each policy_answer string becomes a justified
        // paragraph, and some are wrapped in bold h3 tags to act as section headings. getString
        // returns the translation for the current locale. The text is inserted without escaping,
        // so any markup inside a resource string is rendered as HTML.
        String text = "<html><body>" + "<p align=\"justify\">"
                + getString(R.string.privacy_policy_answer) +
                "</p> <p align=\"justify\">\n" +
                "<b>"+getString(R.string.policy_answer)+"</b>"+getString(R.string.policy_answer1)+"</p> <p align=\"justify\">" +
                "<b><h3>"+getString(R.string.policy_answer2)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer3)+"</p>" +
                "<p align=\"justify\">"+getString(R.string.policy_answer4)+"</p>" +
                " <p align=\"justify\"><b><h3>"+getString(R.string.policy_answer5)+"</h3></b></p><p align=\"justify\">"+
                getString(R.string.policy_answer6)+"</p><p align=\"justify\">"+getString(R.string.policy_answer7)+
                "</p><p align=\"justify\">"+getString(R.string.policy_answer8)+"</p><p align=\"justify\">"+getString(R.string.policy_answer9)+""+
                "</p><p align=\"justify\"><b>"+getString(R.string.policy_answer10)+"</b></p><p align=\"justify\">"+getString(R.string.policy_answer11)+
                "</p>"+"<p align=\"justify\"><b><h3>"+getString(R.string.policy_answer12)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer13)+"</p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer14)+"</p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer15)+"</p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer16)+"</p>"+

                "<p align=\"justify\"><b><h3>"+getString(R.string.policy_answer17)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer18)+"</p>"+

                "<p align=\"justify\"><b><h3>"+getString(R.string.policy_answer19)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer20)+"</p>"+

                "<p align=\"justify\"><b><h3>"+getString(R.string.policy_answer20)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer21)+"</p>"+

                "<p align=\"justify\"><b><h3>"+getString(R.string.policy_answer22)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer23)+"</p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer24)+"</p>"+

                "<p align=\"justify\"><b><h3>"+getString(R.string.policy_answer25)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer26)+"</p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer27)+"</p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer28)+"</p>"+
                "<p align=\"justify\"><b><h3>"+getString(R.string.policy_answer29)+"</h3></b></p>"+
                "<p align=\"justify\">"+getString(R.string.policy_answer30)+"</p>"+
                "</body></html>";

        // Passes the finished markup directly as content with the text/html MIME type and a utf-8
        // encoding label, so the page itself is not fetched from any URL.
        webView.loadData(text, "text/html", "utf-8");
    }

}
