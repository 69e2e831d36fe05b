package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

/**
 * Exit button of the HTTP-error dialog.
 */
class DirectoryFragment$DirectoryAdapter$2$2$2
  implements View.OnClickListener
{
  final DirectoryFragment$DirectoryAdapter$2$2 callback;

  DirectoryFragment$DirectoryAdapter$2$2$2(DirectoryFragment$DirectoryAdapter$2$2 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onClick(View view)
  {
    // finishAffinity ends this activity and those below it in the task, not just the dialog.
    callback.clickListener.adapter.fragment.activity.finishAffinity();
  }
}
