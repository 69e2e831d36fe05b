/*
 * OK button of TransporterDetailsClickListener's offline dialog: dismisses the dialog first, then
 * sends the tracking request without checking connectivity again.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDetailsOfflineOkListener
  implements View.OnClickListener
{
  final TransporterDetailsClickListener clickListener;
  final Dialog dialog;

  TransporterDetailsOfflineOkListener(TransporterDetailsClickListener listener, Dialog dialog)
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
