package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

/**
 * Exit button of the network-failure dialog.
 */
class DirectoryFragment$DirectoryAdapter$3$2$4
  implements View.OnClickListener
{
  final DirectoryFragment$DirectoryAdapter$3$2 callback;

  DirectoryFragment$DirectoryAdapter$3$2$4(DirectoryFragment$DirectoryAdapter$3$2 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onClick(View view)
  {
    // This ends the whole activity stack of the task, not only the dialog.
    callback.clickListener.adapter.fragment.activity.finishAffinity();
  }
}
