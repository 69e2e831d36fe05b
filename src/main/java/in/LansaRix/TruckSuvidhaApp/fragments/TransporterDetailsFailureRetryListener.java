/*
 * Retry button of TransporterDetailsCallback's network-failure dialog: sends the tracking request
 * again, which opens a new progress dialog, then dismisses this dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDetailsFailureRetryListener
  implements View.OnClickListener
{
  final TransporterDetailsCallback callback;
  final Dialog dialog;

  TransporterDetailsFailureRetryListener(TransporterDetailsCallback callback, Dialog dialog)
  {
    this.callback = callback;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    callback.clickListener.NearByTransporterTracking();
    dialog.dismiss();
  }
}
