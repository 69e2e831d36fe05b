package in.LansaRix.TruckSuvidhaApp.Activities;

import android.view.View;

/**
 * Exit button of the non-200 dialog. It finishes this and lower activities of the same affinity.
 */
class ViewDetailManageTruck$2$1$1$2 implements View.OnClickListener {
    private final ViewDetailManageTruck$2$1$1 outer;

    ViewDetailManageTruck$2$1$1$2(ViewDetailManageTruck$2$1$1 this$2) {
        this.outer = this$2;
    }

    @Override
    public void onClick(View view) {
        this.outer.outer.outer.activity.finishAffinity();
    }
}
