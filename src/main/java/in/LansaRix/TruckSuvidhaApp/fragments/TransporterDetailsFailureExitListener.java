/*
 * Exit button of TransporterDetailsCallback's network-failure dialog: calls finishAffinity on the
 * fragment's activity, reached through the callback's click listener.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class TransporterDetailsFailureExitListener
  implements View.OnClickListener
{
  final TransporterDetailsCallback callback;

  TransporterDetailsFailureExitListener(TransporterDetailsCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onClick(View view)
  {
    callback.clickListener.adapter.fragment.activity.finishAffinity();
  }
}
