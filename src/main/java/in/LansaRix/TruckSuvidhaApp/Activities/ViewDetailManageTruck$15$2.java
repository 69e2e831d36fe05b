package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the non-200 dialog. It finishes this activity and those below it with the same
 * affinity.
 */
class ViewDetailManageTruck$15$2 implements View.OnClickListener {
    private final ViewDetailManageTruck$15 outer;

    ViewDetailManageTruck$15$2(ViewDetailManageTruck$15 this$1) {
        this.outer = this$1;
    }

    @Override
    public void onClick(View view) {
        this.outer.activity.finishAffinity();
    }
}
