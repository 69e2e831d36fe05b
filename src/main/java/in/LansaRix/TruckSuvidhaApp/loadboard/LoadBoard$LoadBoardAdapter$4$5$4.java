package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class LoadBoard$LoadBoardAdapter$4$5$4 implements View.OnClickListener {
    final LoadBoard$LoadBoardAdapter$4$5 this$1;

    LoadBoard$LoadBoardAdapter$4$5$4(LoadBoard$LoadBoardAdapter$4$5 callback) {
        this.this$1 = callback;
    }

    @Override
    public void onClick(View view) {
        // The Cancel button closes every activity in this task, not just the dialog.
        this.this$1.this$0.adapter.loadBoard.activity.finishAffinity();
    }
}
