/*
 * Handles the exit button of the dialog shown when the quote save call fails without a response:
 * finishAffinity closes the board's activity and those below it.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.view.View;

class QuoteSaveFailureExitListener implements View.OnClickListener {

    final QuoteSaveCallback callback;

    QuoteSaveFailureExitListener(QuoteSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.quoteClick.adapter.loadBoard.activity.finishAffinity();
    }
}
