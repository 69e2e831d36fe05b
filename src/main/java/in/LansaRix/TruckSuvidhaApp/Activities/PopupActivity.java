/*
 * Lets the user dismiss a prompt while scheduling a one-shot alarm that wakes the device at the
 * next 20:00 and broadcasts to AlarmReceiver. Both buttons schedule the same alarm, and setAlarm
 * then closes the screen.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.AlarmReceiver;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.Calendar;

public class PopupActivity extends Activity{
    Button submitButton,cancelButton;

    /**
     * Using request code 1 with the same intent yields the same PendingIntent each time, so a new
     * alarm replaces any pending one instead of adding another. RTC_WAKEUP fires by wall-clock
     * time even while the device sleeps, and set may deliver the alarm somewhat late.
     */
    private void setAlarm(Calendar targetCal) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_popup);

        if(Config.prefManager ==null){
            Config.prefManager = new PrefManager(PopupActivity.this);
        }
        this.submitButton = this.findViewById(R.id.buttonSubmit);
        this.cancelButton = this.findViewById(R.id.buttonCancel);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                Calendar targetCal = (Calendar)now.clone();
                targetCal.set(Calendar.HOUR_OF_DAY, 20);
                targetCal.set(Calendar.MINUTE, 0);
                targetCal.set(Calendar.SECOND, 0);
                targetCal.set(Calendar.MILLISECOND, 0);
                // Moves the alarm to tomorrow when 20:00 today is not in the future. Pressed at
                // 21:30, it is set for 20:00 the next day; at 19:00, for 20:00 today; at exactly
                // 20:00:00.000, compareTo gives 0, so it goes to tomorrow.
                if (targetCal.compareTo(now) <= 0) {
                    targetCal.add(Calendar.DATE, 1);
                }

                PopupActivity.this.setAlarm(targetCal);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                Calendar targetCal = (Calendar)now.clone();
                targetCal.set(Calendar.HOUR_OF_DAY, 20);
                targetCal.set(Calendar.MINUTE, 0);
                targetCal.set(Calendar.SECOND, 0);
                targetCal.set(Calendar.MILLISECOND, 0);
                // Cancel follows the same rule, so it also schedules the 20:00 alarm.
                if (targetCal.compareTo(now) <= 0) {
                    targetCal.add(Calendar.DATE, 1);
                }

                PopupActivity.this.setAlarm(targetCal);
            }
        });
    }
}
