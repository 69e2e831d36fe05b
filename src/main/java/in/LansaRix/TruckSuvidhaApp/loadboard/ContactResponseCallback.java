/*
 * Receives the Retrofit result of the contact request from a LoadBoardContactClickListener. A 200
 * body is decrypted, and its flags choose one outcome: open LoadBoardViewContactInfo, open the
 * subscription page, log out, or show a toast. Any other status, and any failed call, shows a
 * blocking dialog. That dialog's retry button runs viewContactInformation again, and its exit
 * button calls finishAffinity. Both entry points first stop the board's refresh spinner and
 * progress dialog.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContactResponseCallback implements Callback<JsonObject> {

    final LoadBoardContactClickListener contactClick;

    ContactResponseCallback(LoadBoardContactClickListener contactClick) {
        this.contactClick = contactClick;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The static swipe spinner is stopped and the progress dialog dismissed before any branch,
        // so neither stays up whatever the outcome.
        LoadBoard.swipeRefresh.setRefreshing(false);
        if (contactClick.adapter.loadBoard.progressDialog.isShowing())
            contactClick.adapter.loadBoard.progressDialog.dismiss();

        final JsonObject body = response.body();
        // Only exactly 200 counts as success; any other code, including other 2xx codes such as
        // 201, goes to the error dialog below.
        if (response.code() == 200) {
            try {
                RequestResponseDataUtil RRDU = new RequestResponseDataUtil();
                // If a flag is missing or not a boolean, getBoolean throws JSONException. That
                // lands in the catch with only a stack trace, so the user sees no message or
                // dialog.
                JSONObject object = RRDU.decryptResponse(body);

                // Flags are checked outermost first: IsValid false toasts Message,
                // IsAuthorisedUser false logs out, IsAuthorised false opens subscriptions, and all
                // three true open contacts.
                if (object.getBoolean("IsValid")) {
                    if (object.getBoolean("IsAuthorisedUser")) {
                        if (object.getBoolean("IsAuthorised")) {
                            // Owner is read as text and parsed again as its own JSON object before
                            // its four fields are copied out.
                            JSONObject owner = new JSONObject(object.getString("Owner"));
                            String name = owner.getString("FullName");
                            String userName = owner.getString("UserName");
                            String userEmail = owner.getString("Email");
                            String owner_company_name = owner.getString("CompanyName");
                            Intent intent = new Intent(contactClick.adapter.loadBoard.activity, LoadBoardViewContactInfo.class);
                            // The row is looked up by position when the response arrives, so it
                            // indexes whatever items holds then. PostingId goes as a string, e.g.
                            // 1234 becomes "1234".
                            intent.putExtra("PostingLoginId", contactClick.adapter.items.get(contactClick.position).LoginID);
                            intent.putExtra("PostingId", Integer.toString(contactClick.adapter.items.get(contactClick.position).PostingId));
                            intent.putExtra("FullName", name);
                            intent.putExtra("UserName", userName);
                            intent.putExtra("ScheduledType", contactClick.adapter.items.get(contactClick.position).ScheduleType);
                            intent.putExtra("Email", userEmail);
                            intent.putExtra("CompanyName", owner_company_name);
                            intent.putExtra("FromCity", contactClick.adapter.items.get(contactClick.position).SourceCity);
                            contactClick.adapter.loadBoard.startActivity(intent);
                        } else {
                            Toast.makeText(contactClick.adapter.loadBoard.activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                            try {
                                // ACTION_VIEW opens the subscription page in any app that handles
                                // web links. If none exists, ActivityNotFoundException is caught
                                // and printed, leaving just the toast.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://freightapp.example/SubscriptionPackages.aspx"));
                                contactClick.adapter.loadBoard.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The unauthorised user is logged out and shown the server's Message, then
                        // finishAffinity closes this activity and those below it.
                        Config.logout(contactClick.adapter.loadBoard.activity);
                        Toast.makeText(contactClick.adapter.loadBoard.activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                        contactClick.adapter.loadBoard.activity.finishAffinity();
                    }
                } else
                    Toast.makeText(contactClick.adapter.loadBoard.activity, object.getString("Message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(contactClick.adapter.loadBoard.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialogTextView = dialog.findViewById(R.id.dialog_info);
            TextView headerTextView = dialog.findViewById(R.id.header);
            // The header joins the HTTP reason and code, e.g. message "Not Found" with code 404
            // gives "Not Found - 404".
            headerTextView.setText(String.format("%s - %s", response.message(), response.code()));

            dialogTextView.setText(contactClick.adapter.loadBoard.getString(R.string.error_msg));

            Button dialogYesButton = dialog.findViewById(R.id.dialog_ok);
            dialogYesButton.setOnClickListener(new ContactErrorRetryListener(this, dialog));

            Button dialogNoButton = dialog.findViewById(R.id.dialog_cancel);
            dialogNoButton.setOnClickListener(new ContactErrorExitListener(this));

            dialog.setCanceledOnTouchOutside(false);
            // With both outside-touch and back-press cancelling off, the retry and exit buttons
            // are the only way to close the dialog.
            dialog.setCancelable(false);

            dialog.show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        LoadBoard.swipeRefresh.setRefreshing(false);
        if (contactClick.adapter.loadBoard.progressDialog.isShowing())
            contactClick.adapter.loadBoard.progressDialog.dismiss();
        final Dialog dialog = new Dialog(contactClick.adapter.loadBoard.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);

        TextView dialogTextView = dialog.findViewById(R.id.dialog_info);
        TextView headerTextView = dialog.findViewById(R.id.header);
        // With no HTTP status available, the header uses the generic error string. The buttons get
        // the Failure listener pair, which acts like the Error pair above.
        headerTextView.setText(contactClick.adapter.loadBoard.getString(R.string.error));

        dialogTextView.setText(contactClick.adapter.loadBoard.getString(R.string.error_msg));

        Button dialogYesButton = dialog.findViewById(R.id.dialog_ok);
        dialogYesButton.setOnClickListener(new ContactFailureRetryListener(this, dialog));

        Button dialogNoButton = dialog.findViewById(R.id.dialog_cancel);
        dialogNoButton.setOnClickListener(new ContactFailureExitListener(this));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }
}
