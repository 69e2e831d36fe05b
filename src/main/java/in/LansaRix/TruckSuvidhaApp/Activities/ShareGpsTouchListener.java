/*
 * Each touch on the activity's GPS switch installs a new checked-change listener; returning false
 * lets the switch still handle the touch.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.MotionEvent;
import android.view.View;

class ShareGpsTouchListener implements View.OnTouchListener {
    final ViewDetailManageTruck activity;


    ShareGpsTouchListener(ViewDetailManageTruck viewDetailManageTruck) {
        this.activity = viewDetailManageTruck;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.shareGpsSwitch.setCheckedChangeListener(new ShareGpsCheckedListener(this));
        return false;
    }
}
