package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

/**
 * Cancel on the tracking error dialog (a reply other than 200) finishes every activity in this
 * task.
 */
class LoadBoard$LoadBoardAdapter$3$4$2 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$3$4 this$3;

    LoadBoard$LoadBoardAdapter$3$4$2(LoadBoard$LoadBoardAdapter$3$4 callback) {
        this$3 = callback;
    }

    @Override
    public void onClick(View v) {
        this$3.this$2.this$1.loadBoard.activity.finishAffinity();
    }
}
