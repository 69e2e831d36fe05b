package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

/**
 * Cancel on the HTTP error dialog finishes every activity in this task.
 */
class LoadBoard$LoadBoardAdapter$4$4$2 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$4$4 this$3;

    LoadBoard$LoadBoardAdapter$4$4$2(LoadBoard$LoadBoardAdapter$4$4 callback) {
        this$3 = callback;
    }

    @Override
    public void onClick(View v) {
        this$3.this$2.adapter.loadBoard.activity.finishAffinity();
    }
}
