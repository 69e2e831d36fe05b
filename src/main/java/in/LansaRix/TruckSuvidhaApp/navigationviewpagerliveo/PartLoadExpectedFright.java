/*
 * Reads the posting id and any prefilled freight and instruction from the launching intent, checks
 * the freight on Submit, and posts it to the server; the activity closes itself only when the
 * server reports the entry saved. attemptSaveFreight runs the checks and the connection test,
 * saveExpectedFreightMethod builds and sends the request and reads the reply, and showDialog
 * offers a retry that calls saveExpectedFreightMethod again. progressDialog and the two input
 * fields are the state these steps share, and every send reads the fields afresh, so a retry sends
 * whatever is typed at that moment.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expected freight of one part-load post: opened after a part load is posted (PostaLoad,
 * UpdatedPostALoad) and from the part-load board, with extras "PartLoadPostingId" (int) and, from
 * the board, the current "Freight" and "SpecialInstruction". Saves them with SaveExpectedFreight
 * (LoadType true, unit 0 = Rs/Full Truck Load) and closes.
 */
public class PartLoadExpectedFright extends Activity {

    static {
        // Loaded once when the class is first initialised; if the library cannot be found, that
        // initialisation fails with UnsatisfiedLinkError and the screen does not open.
        System.loadLibrary("native-lib");
    }

    MaterialEditText freightInput, specialInstructionInput;
    /**
     * Replaced by a new instance on each send; the callbacks dismiss whichever instance the field
     * holds when the reply arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Defaults to 0 when the extra is absent, and that value is then sent as is.
     */
    int partLoadPostingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_load_expected_fright);
        // Config.prefManager is shared static state; it is created here when no earlier screen
        // did, since the request reads the login id and last login time from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        partLoadPostingId = getIntent().getIntExtra("PartLoadPostingId", 0);
        freightInput = findViewById(R.id.freight);
        specialInstructionInput = findViewById(R.id.specialInstruction);
        String freight = getIntent().getStringExtra("Freight");
        // The literal text "null" is treated like a missing extra, so the field stays empty
        // instead of showing that word; the instruction below follows the same rule.
        if (freight != null && !freight.equals("null"))
            freightInput.setText(freight);
        String specialInstruction = getIntent().getStringExtra("SpecialInstruction");
        if (specialInstruction != null && !specialInstruction.equals("null"))
            specialInstructionInput.setText(specialInstruction);

        ImageButton backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(v -> finish());
        Button submitButton = findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(v -> attemptSaveFreight());
    }

    private void attemptSaveFreight() {
        // Clears any earlier error so that only the current check's message is shown.
        freightInput.setError(null);
        String freight = freightInput.getText().toString().trim();
        if (TextUtils.isEmpty(freight)) {
            freightInput.setError(getText(R.string.freight_required));
            freightInput.requestFocus();
        } else if (freight.matches("[+-]?0*")) {
            // Reached for a value made only of an optional sign and zeros, matched against the
            // whole text: "0", "000", "+0" and even a lone "-" are rejected, while "05" or "0.5"
            // go on to the connection check.
            freightInput.setError("Invalid Freight.");
            freightInput.requestFocus();
        } else if (Config.checkInternetConnectionAndInternetAccess(this)) {
            // Only a value that passes both checks is sent while online; offline, the dialog's OK
            // calls saveExpectedFreightMethod directly, so the connection check is not run again
            // before that send.
            saveExpectedFreightMethod();
        } else {
            showDialog(getString(R.string.internet_error), getString(R.string.internet_error_msg), false);
        }
    }

    private void saveExpectedFreightMethod() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The freight goes as the trimmed text rather than a number, as does the instruction; the
        // other fixed arguments are passed to RequestResponseDataUtil unchanged.
        JsonObject request = new RequestResponseDataUtil().saveExpectedFreight(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), partLoadPostingId, freightInput.getText().toString().trim(), 0, -1, -1,
                ConfigForAPIURL.requestById, "false", true, -1, specialInstructionInput.getText().toString().trim());
        // An empty FileByteArray is added so the request carries that key with no files.
        request.add("FileByteArray", new JsonArray());

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight, request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismissed before anything else so that the error dialog or toast is not hidden
                // behind it.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(response.body());
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                Toast.makeText(PartLoadExpectedFright.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                // The Message is toasted either way; only IsSaved true closes the
                                // screen, otherwise the user stays to edit and submit again.
                                if (object.getBoolean("IsSaved"))
                                    finish();
                            } else {
                                // An unauthorised reply logs the user out, then closes this task's
                                // activities.
                                Config.logout(PartLoadExpectedFright.this);
                                Toast.makeText(PartLoadExpectedFright.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else Toast.makeText(PartLoadExpectedFright.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        // An unreadable reply is only logged; the spinner is already gone and the
                        // screen stays open.
                        e.printStackTrace();
                    }
                } else {
                    // The header reads like "Internal Server Error - 500"; true adds the Cancel
                    // button.
                    showDialog(response.message() + " - " + response.code(), getString(R.string.error_msg), true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A call that never got a reply, such as one that timed out, gets the same retry
                // dialog under the generic error header.
                showDialog(getString(R.string.error), getString(R.string.error_msg), true);
            }
        });
    }

    /**
     * The retry dialog: OK sends the freight again; Cancel, shown for server errors, closes the
     * task.
     */
    private void showDialog(String header, String message, boolean withCancel) {
        final Dialog dialog = new Dialog(this);
        // Must come before setContentView, as Android accepts window features only before content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(message);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            // Dismissed before resending, so the new send's spinner is the only dialog showing.
            dialog.dismiss();
            saveExpectedFreightMethod();
        });
        Button cancel = dialog.findViewById(R.id.dialog_cancel);
        // Offline, Cancel is removed, leaving OK as the only way out, since the dialog ignores
        // Back and outside touches.
        if (withCancel)
            cancel.setOnClickListener(v -> finishAffinity());
        else
            cancel.setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
