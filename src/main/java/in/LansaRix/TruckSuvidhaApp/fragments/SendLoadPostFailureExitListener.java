/*
 * Exit button of SendLoadPostCallback's network-failure dialog: calls finishAffinity on the
 * fragment's activity, reached through the callback's click listener.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

class SendLoadPostFailureExitListener
  implements View.OnClickListener
{
  final SendLoadPostCallback callback;

  SendLoadPostFailureExitListener(SendLoadPostCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onClick(View view)
  {
    callback.clickListener.adapter.fragment.activity.finishAffinity();
  }
}
