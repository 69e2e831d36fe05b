/*
 * OK button of SendLoadPostClickListener's offline dialog: dismisses the dialog first, then sends
 * the tracking request without checking connectivity again.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class SendLoadPostOfflineOkListener
  implements View.OnClickListener
{
  final SendLoadPostClickListener clickListener;
  final Dialog dialog;

  SendLoadPostOfflineOkListener(SendLoadPostClickListener listener, Dialog dialog)
  {
    this.clickListener = listener;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
    clickListener.NearByTransporterTracking();
  }
}
