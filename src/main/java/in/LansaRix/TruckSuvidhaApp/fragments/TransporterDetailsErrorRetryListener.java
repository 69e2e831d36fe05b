/*
 * Retry button of TransporterDetailsCallback's non-200 dialog: sends the tracking request again,
 * which opens a new progress dialog, then dismisses this dialog.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

class TransporterDetailsErrorRetryListener
  implements View.OnClickListener
{
  final TransporterDetailsCallback callback;
  final Dialog dialog;

  TransporterDetailsErrorRetryListener(TransporterDetailsCallback callback, Dialog dialog)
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
