package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

/**
 * Exit button of the network-failure dialog.
 */
class DirectoryFragment$DirectoryAdapter$2$2$4
  implements View.OnClickListener
{
  final DirectoryFragment$DirectoryAdapter$2$2 callback;

  DirectoryFragment$DirectoryAdapter$2$2$4(DirectoryFragment$DirectoryAdapter$2$2 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onClick(View view)
  {
    // This closes the whole activity stack of the task, so the user leaves the app.
    callback.clickListener.adapter.fragment.activity.finishAffinity();
  }
}
