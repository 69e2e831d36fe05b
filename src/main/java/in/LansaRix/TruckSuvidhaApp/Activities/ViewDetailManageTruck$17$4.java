package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the failure dialog. It finishes this and lower same-affinity activities.
 */
class ViewDetailManageTruck$17$4 implements View.OnClickListener {
    private final ViewDetailManageTruck$17 outer;

    ViewDetailManageTruck$17$4(ViewDetailManageTruck$17 this$1) {
        this.outer = this$1;
    }

    @Override
    public void onClick(View view) {
        this.outer.activity.finishAffinity();
    }
}
