/*
 * Fills its text views once from the launching intent and, for an open post, offers a button that
 * opens a CancelTruckPost dialog. When first shown, the dialog binds the remark field and its
 * buttons into the activity's fields; it then checks the remark and the connection and sends the
 * cancel request. The reply closes the dialog and the screen, logs the user out, or leaves the
 * dialog open with the server's message. A failed or non-200 send opens a retry dialog that
 * resends with whatever remark is then typed, and progressDialog is the one shared spinner that
 * every send replaces.
 */
package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one of the user's own truck posts from the extras ProfileTruckBoard puts (LoginId and
 * TruckPostId as Strings, ScheduleDate as "yyyy-MM-dd", Status as an int). An open post (Status 0)
 * can be cancelled here with a remark.
 */
public class ProfileTruckBoardDetails extends Activity {
    /**
     * Bound once in onCreate and filled from the extras; nothing updates them afterwards.
     */
    TextView sourceCityView, destinationCityView, truckTypeView, weightView, scheduleDateView, distanceView;
    Button cancelTruckPostButton;
    /**
     * Read once from the extras and sent unchanged in the cancel request; it stays null when the
     * extra is absent.
     */
    String truckPostId;
    /**
     * Set by CancelTruckPost.onCreate rather than by the activity, so they are usable only after
     * the dialog has been shown; each new dialog rebinds them to its own views.
     */
    MaterialEditText remarkEditText;
    Button cancelButton, okButton;
    CancelTruckPost cancelTruckPostDialog;
    /**
     * Replaced on every send; the callbacks dismiss whichever instance the field holds when the
     * reply arrives.
     */
    ProgressDialog progressDialog;

    static {
        // Loaded when the class is first initialised; a missing library makes that initialisation
        // fail with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_truck_board_details);
        // The cancel request reads the login id and last login time from this shared static, so it
        // is created here if no earlier screen did.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        Intent intent = getIntent();
        truckPostId = intent.getStringExtra("TruckPostId");

        sourceCityView = (TextView) findViewById(R.id.lvSourceCity);
        destinationCityView = (TextView) findViewById(R.id.lvDestinationCity);
        truckTypeView = (TextView) findViewById(R.id.lvTruckType);
        weightView = (TextView) findViewById(R.id.lvWeight);
        scheduleDateView = (TextView) findViewById(R.id.lvScheduleDate);
        distanceView = (TextView) findViewById(R.id.DistanceTextView);
        cancelTruckPostButton = (Button) findViewById(R.id.cancelTruckPost);

        sourceCityView.setText(intent.getStringExtra("SourceCity"));
        destinationCityView.setText(intent.getStringExtra("DestinationCity"));
        truckTypeView.setText(intent.getStringExtra("TruckType"));
        weightView.setText(intent.getStringExtra("Weight"));
        // A missing extra shows as "Distance: null", since string concatenation turns null into
        // that text.
        distanceView.setText("Distance: " + intent.getStringExtra("Distance"));
        // "yyyy-MM-dd" is shown as "dd MMM yyyy", as on the list.
        try {
            // Parsing stops after the date, so trailing text such as a time part is ignored; text
            // that does not start with a date throws ParseException, which is only logged, leaving
            // the view's layout text. The month name follows the device's default locale.
            Date schedule = new SimpleDateFormat("yyyy-MM-dd").parse(intent.getStringExtra("ScheduleDate"));
            scheduleDateView.setText(new SimpleDateFormat("dd MMM yyyy").format(schedule));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only an open post (Status 0) can be cancelled.
        cancelTruckPostButton.setVisibility(intent.getIntExtra("Status", -1) == 0 ? View.VISIBLE : View.GONE);
        // Each press builds a new dialog; a post without the Status extra reads as -1 above, which
        // keeps this button hidden.
        cancelTruckPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTruckPostDialog = new CancelTruckPost(ProfileTruckBoardDetails.this);
                cancelTruckPostDialog.show();
            }
        });
    }

    /**
     * Dialog that asks for a remark and sends the cancel request for truckPostId.
     */
    private class CancelTruckPost extends Dialog {

        public CancelTruckPost(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, as Android accepts window features only before
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.cancel_truck_post_popup);

            remarkEditText = (MaterialEditText) findViewById(R.id.remark);
            okButton = (Button) findViewById(R.id.btnOk);
            cancelButton = (Button) findViewById(R.id.btnCancel);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptCancelTruckPost();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only the dialog; nothing is sent, and since the next press builds a
                    // new dialog, the typed remark is not kept.
                    dismiss();
                }
            });
        }

        /**
         * A remark is required. An empty field shows an error and sends nothing.
         */
        private void attemptCancelTruckPost() {
            remarkEditText.setError(null);
            // Trimmed first, so a remark of only spaces counts as empty.
            if (TextUtils.isEmpty(remarkEditText.getText().toString().trim())) {
                remarkEditText.setError(getText(R.string.provide_remark));
                remarkEditText.requestFocus();
            } else if (Config.checkInternetConnectionAndInternetAccess(ProfileTruckBoardDetails.this)) {
                CancelTruckPostMethod();
            } else {
                final Dialog dialog = new Dialog(ProfileTruckBoardDetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
                ((TextView) dialog.findViewById(R.id.dialog_info)).setText("No internet connection available. Please make sure your device is connected to internet.");
                // OK dismisses and sends at once without running the connection check again;
                // Cancel is hidden and the dialog ignores Back, so OK is the only way out.
                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        CancelTruckPostMethod();
                    }
                });
                dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * Sends the cancel request. On success the dialog and this screen close, and the list
         * reloads on resume.
         */
        private void CancelTruckPostMethod() {
            // Not cancellable, so the user cannot act again until a callback dismisses it.
            progressDialog = new ProgressDialog(ProfileTruckBoardDetails.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            // Read at send time, so a retry sends the field's current text.
            String remark = remarkEditText.getText().toString().trim();
            // truckPostId and the remark go to RequestResponseDataUtil with the stored login id
            // and last login time; the false and requestById arguments are passed as given.
            JsonObject tojson = new RequestResponseDataUtil().cancelTruckPost(Config.prefManager.getLoginId(),
                    Config.prefManager.getLastLoginTime(), truckPostId, false, remark, ConfigForAPIURL.requestById);

            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CancelTruckPost, tojson).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(response.body());
                            // The server's Message is toasted before the flags are read; an
                            // IsValid false reply leaves the cancel dialog open for another try.
                            Toast.makeText(ProfileTruckBoardDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            if (jsonObject.getBoolean("IsValid")) {
                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    // The dialog is dismissed before the activity finishes, so its
                                    // window does not outlive the activity.
                                    dismiss();
                                    finish();
                                } else {
                                    // An unauthorised reply logs the user out and closes this
                                    // task's activities.
                                    Config.logout(ProfileTruckBoardDetails.this);
                                    finishAffinity();
                                }
                            }
                        } catch (JSONException e) {
                            // An unreadable reply is only logged; the spinner is already gone and
                            // the cancel dialog stays open.
                            e.printStackTrace();
                        }
                    } else {
                        // Non-200 replies get a header such as "Not Found - 404".
                        showRetryDialog(response.message() + " - " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A call that never got a reply uses the generic error header instead.
                    showRetryDialog(getString(R.string.error));
                }
            });
        }

        /**
         * Retry sends the request again; the other button closes the whole task.
         */
        private void showRetryDialog(String header) {
            final Dialog dialog = new Dialog(ProfileTruckBoardDetails.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            ((TextView) dialog.findViewById(R.id.header)).setText(header);
            ((TextView) dialog.findViewById(R.id.dialog_info)).setText(getString(R.string.error_msg));
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends again with the remark field as it stands, then dismisses this dialog;
                    // each press starts one new request.
                    CancelTruckPostMethod();
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity closes this activity and those below it in its task, not just
                    // the dialog.
                    finishAffinity();
                }
            });
            // Back and outside touches are ignored, so one of the two buttons must be chosen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
