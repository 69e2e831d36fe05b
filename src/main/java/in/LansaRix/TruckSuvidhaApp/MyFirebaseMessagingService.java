package in.LansaRix.TruckSuvidhaApp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.Map;

/**
 * Receives the backend's data messages (title, message, and the notificationType, Id and LoginId
 * of Config.NotificationType's screens) and posts a notification. Its tap opens Splash with those
 * ids, which Splash hands to the drawer, and the drawer opens the screen they name.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    static final String CHANNEL_ID = "notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notificationType", number(data.get("notificationType")));
        intent.putExtra("Id", number(data.get("Id")));
        intent.putExtra("LoginId", number(data.get("LoginId")));
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(notificationId, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }

    /** A number the message carries as text; 0 when it carries none. */
    private static int number(String value) {
        return value == null || !value.matches("\\d{1,9}") ? 0 : Integer.parseInt(value);
    }
}
