/*
 * Displays the terms of service as one HTML page inside a WebView. onCreate joins fifty-four
 * string resources into a single document, each wrapped in its own justified paragraph, and loads
 * the result with loadData. Headings are set apart by wrapping their resource in bold tags, and
 * the last one also in an h3. All the wording lives in the resources, so getString supplies
 * whichever variant matches the device configuration.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

/**
 * Extends the plain framework Activity and adds no toolbar or back handling of its own, so the
 * system back action, the Activity default, is the only way out.
 */
public class TermsOfServicesActivity extends Activity {

    /**
     * Looked up once in onCreate by the id tos1 and kept for the life of the activity.
     */
    WebView termsWebView;
    /**
     * Builds and loads the page on every creation, including re-creation after a configuration
     * change such as rotation, because nothing is kept in the saved bundle.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_of_services_activity);
        // Creates the shared Config.prefManager only while it is still null; nothing in this class
        // reads it afterwards.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        termsWebView = findViewById(R.id.tos1);

        // Paragraphs follow the resource numbers from text1 to text54, and every one uses align
        // justify. Resources 4, 6, 10, 12, 16, 26, 28, 35, 37, 39, 48, 50 and 52 are wrapped in b
        // as headings, and 54 in both b and h3. Each string is inserted without escaping, so any
        // tag or entity inside a resource is rendered as HTML and a stray less-than sign can
        // change the layout. To add a section, insert another paragraph block here in reading
        // order and create the matching string resource.
        String text = "<html><body>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text1)
                + "</p> "
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text2)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text3)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text4)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text5)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text6)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text7)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text8)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text9)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text10)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text11)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text12)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text13)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text14)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text15)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text16)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text17)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text18)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text19)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text20)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text21)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text22)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text23)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text24)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text25)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text26)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text27)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text28)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text29)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text30)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text31)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text32)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text33)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text34)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text35)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text36)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text37)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text38)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text39)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text40)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text41)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text42)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text43)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text44)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text45)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text46)
                + "</p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text47)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text48)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text49)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text50)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text51)
                + "</p>"
                + "<p align=\"justify\"><b>"
                + getString(R.string.terms_of_service_text52)
                + "</b></p>"
                + "<p align=\"justify\">"
                + getString(R.string.terms_of_service_text53)
                + "</p>"
                + "<p align=\"justify\"><b><h3>"
                + getString(R.string.terms_of_service_text54)
                + "</h3></b></p></body></html>";

        // Loads the assembled string with MIME type text/html and no base URL, so relative links
        // or image paths inside the resource text have nothing to resolve against. The page is
        // rebuilt from the resources each time, so an edited resource shows up on the next launch
        // without any caching.
        termsWebView.loadData(text, "text/html", "utf-8");

    }
}
