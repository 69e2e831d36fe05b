/*
 * Posts the daily reminder when the scheduled broadcast arrives. It makes sure the reminder
 * channel exists, wraps an intent for PopupActivity in a PendingIntent, and shows one notification
 * on that channel.
 */
package in.LansaRix.TruckSuvidhaApp.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import in.LansaRix.TruckSuvidhaApp.Activities.PopupActivity;
import in.LansaRix.TruckSuvidha_App.R;

/**
 * The daily reminder that PopupActivity schedules for 20:00: a notification whose tap opens
 * PopupActivity again, where either button schedules the next day's reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Channel id shared by the channel created below and the builder, since from API 26 a
     * notification must name an existing channel.
     */
    static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.daily_reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 1 with FLAG_UPDATE_CURRENT keeps reusing one PendingIntent. FLAG_IMMUTABLE
        // is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(context, PopupActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each day's notification replace one that is still showing, instead
        // of stacking.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(context.getString(R.string.daily_reminder))
                .setContentText(context.getString(R.string.daily_reminder_text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
