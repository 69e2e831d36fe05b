package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the quote no-internet dialog. It closes the dialog and sends the tracking request
 * without rechecking connectivity.
 */
class QuoteInternetErrorOkListener implements View.OnClickListener {
    final LoadBoardQuoteClickListener quoteClick;
    final Dialog dialog;

    QuoteInternetErrorOkListener(LoadBoardQuoteClickListener quoteClick, Dialog dialog) {
        this.quoteClick = quoteClick;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        quoteClick.saveLoadPostTrackingMethod();
    }
}
