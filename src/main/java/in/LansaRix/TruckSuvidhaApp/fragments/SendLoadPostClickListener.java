/*
 * Click handler for a directory row's load-post action. When the device is online it posts a
 * directory-tracking request for that row's transporter and passes the reply to
 * SendLoadPostCallback; otherwise it shows an offline dialog. The adapter and position are kept so
 * the callback and the retry listeners can reuse them, and NearByTransporterTracking is the entry
 * point that every retry path calls.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

class SendLoadPostClickListener
  implements View.OnClickListener
{
  final DirectoryFragment.DirectoryAdapter adapter;
  final int position;

  SendLoadPostClickListener(DirectoryFragment.DirectoryAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  // Records the directory tracking entry for the selected transporter on the server
  final void NearByTransporterTracking()
  {
    // Each call stores a new ProgressDialog in the fragment's shared field, and the callback
    // dismisses whatever that field holds when the reply comes.
    adapter.fragment.progressDialog = new ProgressDialog(adapter.fragment.activity);
    adapter.fragment.progressDialog.setCancelable(false);
    adapter.fragment.progressDialog.setMessage("Please Wait");
    adapter.fragment.progressDialog.show();
    String loginId = Config.prefManager.getLoginId();
    String lastLoginTime = Config.prefManager.getLastLoginTime();
    // userLoginId reads the same preference as loginId, so both arguments carry the same value.
    String userLoginId = Config.prefManager.getLoginId();
    String transporterLoginId = String.valueOf(adapter.items.get(position).LoginId);
    // The last argument is 4 here and 2 in TransporterDetailsClickListener; the arguments are
    // otherwise built the same way.
    JsonObject requestBody = new RequestResponseDataUtil().addDirectoryTracking(loginId, lastLoginTime, userLoginId, transporterLoginId, 4);
    // enqueue runs the call asynchronously, and SendLoadPostCallback receives either the response
    // or the failure.
    ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddDirectoryTracking, requestBody).enqueue(new SendLoadPostCallback(this));
  }
  
  @Override
  public void onClick(View view)
  {
    if (Config.checkInternetConnectionAndInternetAccess(adapter.fragment.activity))
    {
      NearByTransporterTracking();
      return;
    }
    Dialog dialog = new Dialog(adapter.fragment.activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_demo);
    TextView infoText = dialog.findViewById(R.id.dialog_info);
    ((TextView)dialog.findViewById(R.id.header)).setText("Internet Error!");
    infoText.setText("No internet connection available. Please make sure your device is connected to internet.");
    Button okButton = dialog.findViewById(R.id.dialog_ok);
    okButton.setOnClickListener(new SendLoadPostOfflineOkListener(this, dialog));
    // The offline dialog keeps only OK, which goes straight to NearByTransporterTracking without
    // checking connectivity again.
    dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();
  }
}
