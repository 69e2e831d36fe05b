package in.LansaRix.TruckSuvidhaApp.fragments;

import android.view.View;

/**
 * Exit button of the HTTP-error dialog.
 */
class DirectoryFragment$DirectoryAdapter$3$2$2
  implements View.OnClickListener
{
  final DirectoryFragment$DirectoryAdapter$3$2 callback;

  DirectoryFragment$DirectoryAdapter$3$2$2(DirectoryFragment$DirectoryAdapter$3$2 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onClick(View view)
  {
    // finishAffinity closes this activity and those below it in the task, leaving the app.
    callback.clickListener.adapter.fragment.activity.finishAffinity();
  }
}
