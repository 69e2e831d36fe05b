/*
 * Lets a vendor record a payment and lists the recorded payments, each row showing the amount paid
 * and the balance left. onCreateView binds the views and the submit button, onResume loads the
 * list through bindPaymentDetails, and submit runs attemptPayment, which validates the form and
 * then calls addPayment. Both network methods pass each reply through read, which returns the
 * decrypted JSON only when it is valid and authorised. On errors they fall back to showDialog,
 * whose OK button reruns the same method. A saved payment clears the form and reloads the list,
 * and tapping a row starts FastagRechargeHistory with that payment's balance and id.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Activities.FastagRechargeHistory;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FASTag recharge, the vendor home's recharge tile. The vendor records a payment made to the
 * company (type, amount, remark); its amount becomes a balance. Tapping a payment opens
 * FastagRechargeHistory, which spreads that balance over the vendor's trucks as recharges.
 */
public class RechargeFastag extends Fragment {

    static {
        // Runs once, when the class is first initialised, before any instance is created.
        System.loadLibrary("native-lib");
    }

    /**
     * Set in onCreateView and used as the context for the dialogs, toasts and intents created
     * later in network callbacks.
     */
    Activity activity = null;
    View rootView;
    Spinner paymentTypeSpinner;
    MaterialEditText amountField, remarkField;
    TextView noCountView;
    RecyclerView paymentListView;
    /**
     * Holds only the dialog of the latest addPayment; each send replaces it, and the callbacks
     * dismiss whichever dialog the field holds when they run.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recharge_fastag, container, false);
        activity = getActivity();
        // Creates the shared preference manager if no other screen has yet, since every request
        // reads the login id and last login time from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);
        activity.setTitle(getString(R.string.fastag_recharge));

        paymentTypeSpinner = rootView.findViewById(R.id.paymentType);
        amountField = rootView.findViewById(R.id.amount);
        remarkField = rootView.findViewById(R.id.remark);
        noCountView = rootView.findViewById(R.id.noCount);
        paymentListView = rootView.findViewById(R.id.loadboardListView);
        paymentListView.setLayoutManager(new LinearLayoutManager(activity));
        rootView.findViewById(R.id.submit).setOnClickListener(view -> attemptPayment());
        return rootView;
    }

    /**
     * The payments load on every resume, so a balance spent in FastagRechargeHistory shows on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The internet-error dialog retries with bindPaymentDetails directly, without checking
        // connectivity again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            bindPaymentDetails();
        } else {
            showDialog(getString(R.string.internet_error), getString(R.string.internet_error_msg), this::bindPaymentDetails);
        }
    }

    private void attemptPayment() {
        // Clears an earlier amount error so that a now-valid amount does not keep showing it.
        amountField.setError(null);
        boolean cancel = false;
        View focusView = null;
        String amount = amountField.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            amountField.setError(getString(R.string.provide_amount));
            focusView = amountField;
            cancel = true;
        } else if (!amount.matches("^[0-9]{3,6}") || Integer.parseInt(amount) < 100) {
            amountField.setError(getString(R.string.invalid_amount));
            focusView = amountField;
            cancel = true;
        }
        // Position 0 counts as no choice. The error is written into the spinner's selected view
        // itself, replacing its shown text.
        if (paymentTypeSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) paymentTypeSpinner.getSelectedView();
            errorText.setTextColor(Color.RED);
            errorText.setText(R.string.provide_payment_type);
            focusView = paymentTypeSpinner;
            cancel = true;
        }
        // Both checks run before this, so focus goes to the last failing field, which is the
        // spinner when both fail.
        if (cancel) {
            focusView.requestFocus();
        } else if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            addPayment();
        } else {
            showDialog(getString(R.string.internet_error), getString(R.string.internet_error_msg), this::addPayment);
        }
    }

    /** Records the payment; the payment type goes as its position in R.array.payment_types. */
    private void addPayment() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        // The login id fills the first, third and seventh arguments and the last login time the
        // second. The type is sent as the spinner position in text, so reordering
        // R.array.payment_types changes the value sent.
        JsonObject jsonObject = new RequestResponseDataUtil().addPayment(loginId, Config.prefManager.getLastLoginTime(), loginId,
                String.valueOf(paymentTypeSpinner.getSelectedItemPosition()), amountField.getText().toString().trim(),
                remarkField.getText().toString().trim(), loginId, null, ConfigForAPIURL.requestById);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddPayment, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is closed first so that read can open its error dialog over
                // a clear screen.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A null from read means it has already shown an error dialog or message, or
                // logged out, so nothing more is done.
                JSONObject jsonObj = read(response, RechargeFastag.this::addPayment);
                if (jsonObj == null)
                    return;
                try {
                    Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                    // The server message is shown either way, but only a saved payment resets the
                    // form and reloads the list so the new balance appears.
                    if (jsonObj.getBoolean("IsSaved")) {
                        paymentTypeSpinner.setSelection(0);
                        amountField.setText("");
                        remarkField.setText("");
                        bindPaymentDetails();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The retry resends whatever the fields hold at that moment, not the values of the
                // failed attempt.
                showDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), RechargeFastag.this::addPayment);
            }
        });
    }

    /** Lists the vendor's payments with what is left of each. */
    private void bindPaymentDetails() {
        // No progress dialog is shown for this call, so the list loads while the form stays
        // usable.
        String loginId = Config.prefManager.getLoginId();
        JsonObject jsonObject = new RequestResponseDataUtil().allPaymentDetails(loginId, Config.prefManager.getLastLoginTime(), loginId);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AllPaymentDetails, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObj = read(response, RechargeFastag.this::bindPaymentDetails);
                if (jsonObj == null)
                    return;
                try {
                    List<LoadClassItem> payments = new ArrayList<>();
                    // AllPayment is read as text and parsed as an array. A missing key in any item
                    // jumps to the catch and skips setAdapter, so the earlier rows stay on screen.
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("AllPayment"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject payment = jsonArray.getJSONObject(i);
                        LoadClassItem item = new LoadClassItem();
                        item.Id = payment.getString("Id");
                        item.PaymentType = payment.getInt("PaymentType");
                        item.RechargeAmt = payment.getString("RechargeAmt");
                        item.BalanceAmt = payment.getString("BalanceAmt");
                        payments.add(item);
                    }
                    // An empty result shows the no-count view and still sets an empty adapter,
                    // which replaces any earlier rows.
                    noCountView.setVisibility(payments.isEmpty() ? View.VISIBLE : View.GONE);
                    paymentListView.setAdapter(new PaymentAdapter(payments));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showDialog(activity.getString(R.string.error), activity.getString(R.string.error_msg), RechargeFastag.this::bindPaymentDetails);
            }
        });
    }

    /**
     * The decrypted reply when it is valid and the session authorised; otherwise shows what went
     * wrong (a retry dialog for an HTTP error, the message, or logs out) and returns null.
     */
    private JSONObject read(Response<JsonObject> response, Runnable retry) {
        // Any status other than 200 opens the retry dialog with the status text and code, for
        // example "Internal Server Error - 500".
        if (response.code() != 200) {
            showDialog(response.message() + " - " + response.code(), activity.getString(R.string.error_msg), retry);
            return null;
        }
        try {
            JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(response.body());
            // IsValid is checked before IsAuthorisedUser, so an invalid reply only shows its
            // message even when the session is unauthorised. A missing key throws JSONException,
            // which is logged, and null is returned with nothing shown.
            if (!jsonObj.getBoolean("IsValid")) {
                Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
            } else if (!jsonObj.getBoolean("IsAuthorisedUser")) {
                Config.logout(activity);
                Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                activity.finishAffinity();
            } else {
                return jsonObj;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The blocking dialog of the app: OK retries, Cancel closes the task. */
    private void showDialog(String header, String message, Runnable retry) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(message);
        // The dialog is dismissed before the retry runs, so if the retry fails again only its own
        // new dialog stays on screen.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(view -> {
            dialog.dismiss();
            retry.run();
        });
        // Cancel finishes this activity and the ones below it in its task, not just the dialog.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> activity.finishAffinity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** One row per payment; a tap spends its balance in FastagRechargeHistory. */
    private class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyHolder> {

        final List<LoadClassItem> items;

        PaymentAdapter(List<LoadClassItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.payment_details, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            LoadClassItem item = items.get(position);
            holder.paymentNoText.setText(getString(R.string.payment_no, item.Id));
            // PaymentType indexes R.array.payment_types, the same array whose positions addPayment
            // sends. A value outside the array throws ArrayIndexOutOfBoundsException during
            // binding.
            holder.amountText.setText(getString(R.string.paid, item.RechargeAmt, getResources().getStringArray(R.array.payment_types)[item.PaymentType]));
            holder.balanceText.setText(getString(R.string.balance, item.BalanceAmt));
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(activity, FastagRechargeHistory.class);
                // BalanceAmt and Id arrive as strings and are parsed only when the row is tapped,
                // so a non-integer value such as "150.50" throws NumberFormatException at that
                // point.
                intent.putExtra("TotalAmount", Integer.parseInt(item.BalanceAmt));
                intent.putExtra("PaymentId", Integer.parseInt(item.Id));
                startActivity(intent);
            });
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView paymentNoText, amountText, balanceText;

            MyHolder(View itemView) {
                super(itemView);
                paymentNoText = itemView.findViewById(R.id.paymentNo);
                amountText = itemView.findViewById(R.id.amount);
                balanceText = itemView.findViewById(R.id.balance);
            }
        }
    }
}
