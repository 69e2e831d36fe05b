package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

/**
 * Cancel handler for a $4$5 dialog that finishes every activity in this task.
 */
class LoadBoard$LoadBoardAdapter$4$5$2 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$4$5 this$3;

    LoadBoard$LoadBoardAdapter$4$5$2(LoadBoard$LoadBoardAdapter$4$5 callback) {
        this$3 = callback;
    }

    @Override
    public void onClick(View v) {
        this$3.this$0.adapter.loadBoard.activity.finishAffinity();
    }
}
