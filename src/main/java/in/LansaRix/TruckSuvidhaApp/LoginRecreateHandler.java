package in.LansaRix.TruckSuvidhaApp;

import android.app.Activity;

/**
 * Holds the screen that RecreateListener rebuilds.
 */
class LoginRecreateHandler {
    Activity activity;
}
