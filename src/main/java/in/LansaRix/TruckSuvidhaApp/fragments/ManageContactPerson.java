/*
 * Keeps an in-memory list of contact persons that the RecyclerView adapter reads, and reloads it
 * from the server on each resume or pull. Every request goes through send, which shows a progress
 * dialog, gives a ReplyCallback its retry runnable and enqueues the post. The callback dismisses
 * the dialog, decrypts the reply, handles invalid or unauthorised replies itself, and passes the
 * rest to that request's own onAuthorised. Each retry runnable calls its method again, so a
 * retried request is rebuilt from current values. Saves and deletes reload the list from the
 * server rather than changing it locally.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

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
 * Lists the member's contact persons (name and designation) with pull to refresh. The add button
 * and each row's Edit open the contact person popup; Call and Edit first fetch the number through
 * MobileNoByDiffrentIds with the contact person tracking codes; Delete asks before it deletes.
 */
public class ManageContactPerson extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    /**
     * Replaced on every send. Each callback dismisses whichever dialog this field holds when its
     * reply arrives.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onCreateView and used as the context for dialogs, toasts, the popup and the adapter's
     * inflater. It is null until then.
     */
    Activity activity = null;
    RecyclerView contactPersonList;
    TextView noCount;
    String[] designations;

    /**
     * Backing list of the adapter. Each successful load clears and refills it in place, so the
     * adapter keeps reading the same list object.
     */
    List<LoadClassItem> contactPersons = new ArrayList<>();

    public ManageContactPerson() {
        // Required empty public constructor
    }

    static {
        // Runs once, when the class is first loaded. If the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.manage_contact_person, container, false);

        activity = getActivity();
        if (activity != null)
            activity.setTitle(getString(R.string.contact_person));

        // Config.prefManager is a shared static. Creating it here lets every request read the
        // login id and last login time even when no earlier screen set it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        // The designation id sent and stored is the position in this list plus one.
        designations = getResources().getStringArray(R.array.contact_person_designations);

        noCount = rootView.findViewById(R.id.noCount);
        contactPersonList = rootView.findViewById(R.id.loadboardListView);
        contactPersonList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts over the empty list and shows rows once contactPersonsByLoginId fills
        // it and notifies.
        contactPersonList.setAdapter(new ContactPersonAdapter());

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        rootView.findViewById(R.id.addContactPerson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item and number make the popup an add form with empty fields and the
                // first designation selected.
                new ContactPersonPopup(activity, null, null).show();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume fetches the list when the screen first shows and again when
        // the user returns to it, for example from the dialer.
        onRefresh();
    }

    /** Loads the list again, or offers a retry when there is no connection. */
    @Override
    public void onRefresh() {
        // When the check fails, the dialog's OK sends the request with no second check. If that
        // request fails, the retry dialog opens.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            contactPersonsByLoginId();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            ((TextView) dialog.findViewById(R.id.header)).setText("Internet Error!");
            ((TextView) dialog.findViewById(R.id.dialog_info)).setText("No internet connection available. Please make sure your device is connected to internet.");
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    contactPersonsByLoginId();
                }
            });
            // With Cancel hidden and back and outside taps blocked, OK is the only way to close
            // this dialog.
            dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void contactPersonsByLoginId() {
        // Every request in this screen carries the login id and last login time from prefManager.
        JsonObject postParam = new RequestResponseDataUtil().contactPersonsByLoginId(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime());
        send(ConfigForAPIURL.ContactPersonsByLoginId, postParam, new ReplyCallback() {
            @Override
            void onAuthorised(JSONObject object) throws JSONException {
                // ContactPersons holds a JSON array encoded as a string.
                JSONArray array = new JSONArray(object.getString("ContactPersons"));
                // Clearing before refilling makes each reply replace the whole list instead of
                // adding to it.
                contactPersons.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject contactPerson = array.getJSONObject(i);
                    LoadClassItem item = new LoadClassItem();
                    item.ContactPersonId = contactPerson.getString("ContactPersonId");
                    item.ContactName = contactPerson.getString("ContactName");
                    item.DesignationId = contactPerson.getString("DesignationId");
                    // For example, DesignationId "3" shows designations[2]. An id of 0 or one past
                    // the array's end throws ArrayIndexOutOfBoundsException, and a non-numeric id
                    // throws NumberFormatException; the callback's JSONException handler catches
                    // neither.
                    item.Designation = designations[Integer.parseInt(item.DesignationId) - 1];
                    contactPersons.add(item);
                }
                contactPersonList.getAdapter().notifyDataSetChanged();
                // noCount is visible only when the server returned no contact persons.
                noCount.setVisibility(contactPersons.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Retry rebuilds the request, so it picks up the current prefManager values.
                contactPersonsByLoginId();
            }
        });
    }

    /**
     * Fetches the contact person's number (the server tracks the look-up), then opens the dialer
     * with it (callNow) or the edit popup filled with it.
     */
    private void contactPersonNumber(final LoadClassItem item, final boolean callNow) {
        // Only the contact person id is given as the target; the two nulls and three -1 values
        // fill the method's other parameters. The tracking code differs between Call and Edit.
        JsonObject postParam = new RequestResponseDataUtil().mobileNumberByDifferentIds(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(),
                Config.mobileNoTrackingFor(callNow ? Config.ContactPersonCallNow : Config.ContactPersonEdit),
                item.ContactPersonId, null, null, -1, -1, -1);
        send(ConfigForAPIURL.MobileNoByDiffrentIds, postParam, new ReplyCallback() {
            @Override
            void onAuthorised(JSONObject object) throws JSONException {
                if (callNow) {
                    // ACTION_DIAL only fills in the dialer and places no call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // The number comes back in the reply's UserName field.
                    callIntent.setData(Uri.parse("tel:" + object.getString("UserName")));
                    startActivity(callIntent);
                } else {
                    // The popup gets the freshly fetched number because list rows hold only the
                    // id, name and designation.
                    new ContactPersonPopup(activity, item, object.getString("UserName")).show();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                contactPersonNumber(item, callNow);
            }
        });
    }

    /** Asks before deleting; a deleted contact person leaves the list. */
    private void confirmDelete(final LoadClassItem item) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_contact_person_dialog);
        ((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.delete_contact_person));
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(getString(R.string.delete_contact_person_confirm, item.ContactName));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog stays open until the server reports IsDeleted true, so a
                // refused delete leaves it showing under the message toast.
                deleteContactPerson(item, dialog);
            }
        });
        dialog.show();
    }

    private void deleteContactPerson(final LoadClassItem item, final Dialog confirmDialog) {
        JsonObject postParam = new RequestResponseDataUtil().deleteContactPerson(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), item.ContactPersonId);
        send(ConfigForAPIURL.DeleteContactPerson, postParam, new ReplyCallback() {
            @Override
            void onAuthorised(JSONObject object) throws JSONException {
                // Message is shown whether or not the delete succeeded.
                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                if (object.getBoolean("IsDeleted")) {
                    confirmDialog.dismiss();
                    // The list is reloaded from the server; the item is not removed locally.
                    contactPersonsByLoginId();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                deleteContactPerson(item, confirmDialog);
            }
        });
    }

    /** Posts a request with a progress dialog that cannot be cancelled; retry repeats it on error. */
    private void send(String url, JsonObject postParam, ReplyCallback callback, Runnable retry) {
        // A new dialog is made for each request and stored in the field that ReplyCallback
        // dismisses.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The retry runnable is attached before enqueue, so it is already set when any reply or
        // failure arrives.
        callback.retry = retry;
        // enqueue runs the call in the background. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which is why they can touch views and show dialogs.
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(url, postParam).enqueue(callback);
    }

    /**
     * The reply handling the app's screens share: IsValid false shows Message, IsAuthorisedUser
     * false logs out and closes the task, an HTTP error or a failure shows the retry dialog.
     */
    private abstract class ReplyCallback implements Callback<JsonObject> {
        /**
         * Set by send; each callback instance serves one request.
         */
        Runnable retry;

        /**
         * Called only for a 200 reply whose decrypted body has IsValid and IsAuthorisedUser both
         * true. A JSONException thrown here is caught and printed, and the screen stays as it was.
         */
        abstract void onAuthorised(JSONObject object) throws JSONException;

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            // The pull-to-refresh spinner is stopped on every reply, including those for Call,
            // Edit, Delete and Save.
            swipeRefreshLayout.setRefreshing(false);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Only status 200 is read as a reply. Any other code opens the retry dialog titled
            // with the reason and code, for example "Internal Server Error - 500".
            if (response.code() == 200) {
                try {
                    JSONObject object = new RequestResponseDataUtil().decryptResponse(response.body());
                    // IsValid is checked first, so an invalid reply only shows its message and
                    // never logs the user out.
                    if (!object.getBoolean("IsValid")) {
                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                    } else if (!object.getBoolean("IsAuthorisedUser")) {
                        // Config.logout runs before the toast and finishAffinity, so the task
                        // closes after the logout.
                        Config.logout(activity);
                        Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                        activity.finishAffinity();
                    } else {
                        onAuthorised(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                retryDialog(response.message() + " - " + response.code());
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            swipeRefreshLayout.setRefreshing(false);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Any network or conversion failure gets the same generic header; the Throwable is not
            // shown.
            retryDialog(activity.getString(R.string.error));
        }

        /** OK sends the request again; Cancel closes every activity in the task. */
        private void retryDialog(String header) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            ((TextView) dialog.findViewById(R.id.header)).setText(header);
            ((TextView) dialog.findViewById(R.id.dialog_info)).setText(activity.getString(R.string.error_msg));
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // retry reruns the method that made the request, which builds a fresh request
                    // and a new progress dialog.
                    retry.run();
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the whole task, not just this screen, and leaves the retry
                    // dialog open over it.
                    activity.finishAffinity();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /** Adds a contact person (item null) or edits one; the popup closes once the server saved it. */
    private class ContactPersonPopup extends Dialog {
        /**
         * item is null for an add. mobileNo is the number fetched for an edit and null for an add.
         */
        final LoadClassItem item;
        final String mobileNo;
        MaterialEditText name, mobile;
        Spinner designation;

        ContactPersonPopup(Context context, LoadClassItem item, String mobileNo) {
            super(context);
            this.item = item;
            this.mobileNo = mobileNo;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, otherwise Android throws
            // AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_contact_person_popup);

            name = findViewById(R.id.contactPersonName);
            mobile = findViewById(R.id.contactPersonMobileNo);
            designation = findViewById(R.id.contactPersonDesignation);
            // Spinner positions follow the designations array, so the selected position plus one
            // is the designation id.
            designation.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, designations));
            if (item != null) {
                name.setText(item.ContactName);
                mobile.setText(mobileNo);
                // For example, DesignationId "2" selects position 1.
                designation.setSelection(Integer.parseInt(item.DesignationId) - 1);
            }

            findViewById(R.id.saveContactPerson).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptSave();
                }
            });
        }

        /** Every check runs, so all field errors show at once. */
        private void attemptSave() {
            // Clearing earlier errors first means only the current problems show.
            name.setError(null);
            mobile.setError(null);
            boolean cancel = false;

            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                name.setError(getString(R.string.provide_contact_person_name));
                cancel = true;
            }

            if (TextUtils.isEmpty(mobile.getText().toString())) {
                mobile.setError(getString(R.string.provide_mobile_no));
                cancel = true;
            } else if (!mobile.getText().toString().matches("^[6-9][0-9]{9}")) {
                mobile.setError(getString(R.string.mobile_no_characters));
                cancel = true;
            }

            if (!cancel) {
                saveContactPerson();
            }
        }

        private void saveContactPerson() {
            String loginId = Config.prefManager.getLoginId();
            // A new contact person is sent with id "0" and its adder; an edit with its id and editor.
            JsonObject postParam = new RequestResponseDataUtil().saveContactPerson(loginId, Config.prefManager.getLastLoginTime(),
                    name.getText().toString().trim(), mobile.getText().toString().trim(),
                    String.valueOf(designation.getSelectedItemPosition() + 1),
                    item == null ? "0" : item.ContactPersonId, item == null ? null : loginId, item == null ? loginId : null);
            send(ConfigForAPIURL.SaveContactPerson, postParam, new ReplyCallback() {
                @Override
                void onAuthorised(JSONObject object) throws JSONException {
                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                    // The popup closes only when IsSaved is true, so a refused save keeps the
                    // typed values for another try.
                    if (object.getBoolean("IsSaved")) {
                        dismiss();
                        contactPersonsByLoginId();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Retry reads the fields again, so it sends any changes made to them in the
                    // meantime.
                    saveContactPerson();
                }
            });
        }
    }

    /** Rows show the name and designation with Call, Edit and Delete buttons. */
    private class ContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return contactPersons.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous ViewHolder is enough because each bind looks up the views by id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.contact_person_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The listeners capture the bound item, so each click acts on the contact person shown
            // in that row.
            final LoadClassItem item = contactPersons.get(position);
            ((TextView) holder.itemView.findViewById(R.id.contactName)).setText(item.ContactName);
            ((TextView) holder.itemView.findViewById(R.id.designation)).setText(item.Designation);
            ((Button) holder.itemView.findViewById(R.id.btnCallNow)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Call and Edit both fetch the number first; true opens the dialer with it.
                    contactPersonNumber(item, true);
                }
            });
            ((Button) holder.itemView.findViewById(R.id.btnEdit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false opens the edit popup, filled with the fetched number.
                    contactPersonNumber(item, false);
                }
            });
            ((Button) holder.itemView.findViewById(R.id.btnDelete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete needs no number and goes straight to the confirmation dialog.
                    confirmDelete(item);
                }
            });
        }
    }
}
