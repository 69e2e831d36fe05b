package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the failure dialog. It finishes this activity and lower activities of the same
 * affinity.
 */
class ViewDetailManageTruck$15$4 implements View.OnClickListener {
    private final ViewDetailManageTruck$15 outer;

    ViewDetailManageTruck$15$4(ViewDetailManageTruck$15 this$1) {
        this.outer = this$1;
    }

    @Override
    public void onClick(View view) {
        this.outer.activity.finishAffinity();
    }
}
