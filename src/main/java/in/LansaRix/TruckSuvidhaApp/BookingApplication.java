package in.LansaRix.TruckSuvidhaApp;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Sets up the default FirebaseApp, which Splash, Config.logout and the push messages reach through
 * FirebaseMessaging.getInstance(). Its settings are the app's string resources.
 */
public class BookingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
