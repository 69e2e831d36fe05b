/*
 * Forwards every broadcast it receives to MyFirebaseMessagingService by starting that service with
 * an explicit intent, without using the received intent's contents.
 */
package in.LansaRix.TruckSuvidhaApp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import in.LansaRix.TruckSuvidhaApp.MyFirebaseMessagingService;

public class FirebaseDataReceiver extends BroadcastReceiver {


    public FirebaseDataReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent("in.LansaRix.TruckSuvidha_App.FirebaseMessagingReceiveService");
        service.setClass(context, MyFirebaseMessagingService.class);
        try {
            // If a plain start throws, as background start limits can make it do on API 26 and
            // later, the retry there uses startForegroundService, which obliges the started
            // service to call startForeground promptly.
            context.startService(service);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        }
    }

}
