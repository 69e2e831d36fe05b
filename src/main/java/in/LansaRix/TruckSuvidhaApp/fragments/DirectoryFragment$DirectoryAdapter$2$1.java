package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the offline dialog. It closes the dialog first, then sends the tracking request
 * without checking connectivity again.
 */
class DirectoryFragment$DirectoryAdapter$2$1
  implements View.OnClickListener
{
  final DirectoryFragment$DirectoryAdapter$2 clickListener;
  final Dialog dialog;

  DirectoryFragment$DirectoryAdapter$2$1(DirectoryFragment$DirectoryAdapter$2 listener, Dialog dialog)
  {
    this.clickListener = listener;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // Dismiss before retrying so that this dialog and the new progress dialog never show together.
    dialog.dismiss();
    clickListener.NearByTransporterTracking();
  }
}
