package in.LansaRix.TruckSuvidhaApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.LansaRix.TruckSuvidhaApp.Activities.NoInternetActivity;

/**
 * Registered by Splash for connectivity changes. On a change it opens NoInternetActivity, which
 * closes itself at once when IsConnected is true; Type 1 lets its back button return to Splash.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            Intent noInternet = new Intent(context, NoInternetActivity.class);
            noInternet.putExtra("Type", 1);
            noInternet.putExtra("IsConnected", false);
            noInternet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(noInternet);
        }
    }
}
