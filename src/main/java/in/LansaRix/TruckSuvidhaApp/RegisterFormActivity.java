package in.LansaRix.TruckSuvidhaApp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.fragments.Register;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

/**
 * Host of the registration menu and the member forms. Started by the login screen for an unknown
 * number (with the number and the register flag stored) and by the guest home's register tile.
 * The forms swap themselves into content_frameregister over the menu, and close this activity once
 * a registration is saved.
 */
public class RegisterFormActivity extends AppCompatActivity {
    /**
     * "latitude,longitude" and the Wi-Fi IP of the device when the screen opened. Every form sends
     * these two with its registration.
     */
    public static String GPSLocation = "";
    public static String IPAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        GPSTracker gpsTracker = new GPSTracker(this);
        GPSLocation = gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();
        gpsTracker.stopUsingGPS();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IPAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

        // On a re-creation the fragment manager restores the menu or form that was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frameregister, new Register())
                    .commit();
        }
    }
}
