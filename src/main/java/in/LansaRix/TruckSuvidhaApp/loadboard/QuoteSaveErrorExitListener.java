/*
 * Handles the exit button of the quote save error dialog for non-200 replies: finishAffinity
 * closes the load board's activity and those below it.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class QuoteSaveErrorExitListener implements View.OnClickListener {

    final QuoteSaveCallback callback;

    QuoteSaveErrorExitListener(QuoteSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.quoteClick.adapter.loadBoard.activity.finishAffinity();
    }
}
