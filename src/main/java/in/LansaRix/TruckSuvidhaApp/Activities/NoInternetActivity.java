/*
 * Offline notice screen: it shows a message whose phone number opens the dialer when tapped. It
 * closes itself at once when the launching intent's IsConnected extra is true, and back navigation
 * returns to Splash only when the Type extra is 1.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class NoInternetActivity extends Activity {

    TextView callNumber;
    Boolean isConnected;
    /**
     * Set by the span's click and cleared only after the dialer starts, so a failed launch leaves
     * it true.
     */
    boolean callPending = false;

    private void onCall() {
        if (callPending) {

            try {
                // The dial action opens the dialer with the number filled in without placing the
                // call, so no call permission is needed.
                Intent callIntent = new Intent("android.intent.action.DIAL");
                callIntent.setData(Uri.parse("tel:+91-5550000000"));
                startActivity(callIntent);
                callPending = false;
            } catch (ActivityNotFoundException activityException) {
                activityException.printStackTrace();
            }
        }
    }
 @Override
    public void onBackPressed() {
     // super.onBackPressed is never called, so for any other Type, including a missing extra read
     // as 0, the back key does nothing.
     if(getIntent().getIntExtra("Type", 0)==1) {
         startActivity(new Intent(this, Splash.class));
         finish();
     }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet_activity);

        if(Config.prefManager==null)
        {
            Config.prefManager = new PrefManager(this);

        }

        callNumber = (TextView) findViewById(R.id.call_number);

        // The text and the setSpan offsets must stay in step: the text before the number is 26
        // characters and the number is 14, so offsets 26 to 40 make only the number tappable.
        SpannableString ss = new SpannableString("Please connect with us at +91-5550000000 for your load/truck booking.");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                callPending = true;
                onCall();
            }
        };

        // the span covers the phone number in the text
        ss.setSpan(clickableSpan, 26, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        callNumber.setText(ss);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the number
        // would not respond.
        callNumber.setMovementMethod(LinkMovementMethod.getInstance());

        // A missing extra reads as false, so the screen stays open.
        isConnected = getIntent().getBooleanExtra("IsConnected", false);

        if (isConnected) {

            finish();
        }
    }


}
