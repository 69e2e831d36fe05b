package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * Time picker that refuses times before its minimum: a turn of the picker to an earlier time is
 * put back to the last time it accepted.
 */
public class RangeTimePickerDialog extends TimePickerDialog {
    private int minHour = -1, minMinute = -1;
    private int currentHour, currentMinute;

    public RangeTimePickerDialog(Context context, int themeResId, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, callBack, hourOfDay, minute, is24HourView);
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (hourOfDay > minHour || (hourOfDay == minHour && minute >= minMinute)) {
            currentHour = hourOfDay;
            currentMinute = minute;
        } else {
            updateTime(currentHour, currentMinute);
        }
    }
}
