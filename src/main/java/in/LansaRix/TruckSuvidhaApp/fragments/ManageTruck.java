/*
 * Shows the member's trucks in a swipe-to-refresh list and lets the member add a truck, filter the
 * list, switch a truck's booked or off-duty flag, and open a truck's detail, documents or posting
 * form. The list load, status update, weight load and add-truck calls all go through send. send
 * shows a blocking progress dialog, decodes the reply and checks it before handing it to a
 * per-call reader, and any non-200 status or network failure opens a dialog whose OK runs the same
 * call again. The fragment's truckList is the adapter's list by reference, so each load refills it
 * in place and then notifies the adapter. The filter dialog sets vehicleNumberFilter, and a saved
 * truck or a status change reloads through manageTruckData, which also runs on every resume and
 * every swipe.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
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

import in.LansaRix.TruckSuvidhaApp.Activities.ShowTruckDocument;
import in.LansaRix.TruckSuvidhaApp.Activities.ViewDetailManageTruck;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostRegisterTruck;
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
 * The member's trucks: the list (filtered by vehicle number), adding a truck, marking one booked
 * or off duty, and from a row its detail screen, its documents or posting it on the truck board.
 */
public class ManageTruck extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    Activity activity;
    /**
     * Holds the most recently shown progress dialog; send replaces it on each call, and each reply
     * handler dismisses whichever dialog it holds at that time.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noCountText;
    ManageTruckAdapter adapter;
    /**
     * The adapter keeps this same instance as its items, so refill it in place and never assign a
     * new list, or the adapter would go on showing the old one.
     */
    List<LoadClassItem> truckList = new ArrayList<>();
    /**
     * Part of a vehicle number to filter the list by; null lists every truck.
     */
    String vehicleNumberFilter = null;

    static {
        // Loads the bundled native library once, when the class is first initialised; if the
        // library cannot be found, initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_truck, container, false);
        activity = getActivity();
        // Config.prefManager is a shared static, created here only if no other screen has made it
        // yet; the login id and login time used in every request here come from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);
        noCountText = view.findViewById(R.id.noCount);
        RecyclerView truckListView = view.findViewById(R.id.loadboardListView);
        truckListView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with the empty list; the first rows arrive from the load run in
        // onResume.
        adapter = new ManageTruckAdapter(truckList);
        truckListView.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Both popups are sized by showFullWidth after show; the add dialog builds its form and
        // starts loading weights in its own onCreate.
        view.findViewById(R.id.fab_add_vehicle).setOnClickListener(v -> showFullWidth(new ManageAddVehicle(activity)));
        view.findViewById(R.id.fab_filter).setOnClickListener(v -> showFullWidth(new ManageTruckFilter(activity)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every return, so a truck edited or deleted on its detail screen shows as it
        // now is.
        manageTruckData();
    }

    @Override
    public void onRefresh() {
        manageTruckData();
    }

    /**
     * Loads the member's trucks, filtered by vehicleNumberFilter, into the list.
     */
    void manageTruckData() {
        // When offline, the refresh spinner is stopped at once, because no reply will come to stop
        // it, and OK on the offline dialog runs this same load again.
        if (!Config.checkInternetConnectionAndInternetAccess(activity)) {
            swipeRefreshLayout.setRefreshing(false);
            offlineDialog(this::manageTruckData);
            return;
        }
        // Turned on here so that a load started from onResume or a dialog also shows progress;
        // send turns it off on every reply and every failure.
        swipeRefreshLayout.setRefreshing(true);
        String loginId = Config.prefManager.getLoginId();
        // The login id fills both of the first two request fields, and vehicleNumberFilter may be
        // null, which lists every truck.
        JsonObject body = new RequestResponseDataUtil().manageTruck(loginId, loginId, Config.prefManager.getLastLoginTime(),
                vehicleNumberFilter, null, null, null);
        send(ConfigForAPIURL.ManageTruck, body, this::manageTruckData, result -> {
            // By this point send has already passed IsValid and IsAuthorisedUser, so a false owner
            // flag here ends the session instead of showing the list.
            if (!result.getBoolean("IsAuthorisedOwner")) {
                logout(result);
                return;
            }
            // Cleared only once a reply has been accepted, so an offline or failed load leaves the
            // last list on screen.
            truckList.clear();
            // TruckPost carries the array as a JSON string rather than a nested array, so it is
            // parsed a second time here.
            JSONArray trucks = new JSONArray(result.getString("TruckPost"));
            for (int i = 0; i < trucks.length(); i++) {
                JSONObject obj = trucks.getJSONObject(i);
                LoadClassItem item = new LoadClassItem();
                item.TruckId = obj.getString("Id");
                item.Name = obj.getString("ContactName");
                item.Number = obj.getString("ContactNumber");
                item.VehicleNo = obj.getString("VehicleNumber");
                item.TruckTypeId = obj.getString("TruckTypeId");
                item.TruckTypeName = obj.getString("TruckTypeName");
                item.WeightId = obj.getString("WeightId");
                item.WeightValue = obj.getString("WeightValue");
                item.IsVerified = obj.getBoolean("IsVerified");
                item.IsBlocked = obj.getBoolean("IsBlocked");
                item.IsGpsInstalled = obj.getBoolean("IsGpsInstalled");
                item.IsBooked = obj.getBoolean("IsBooked");
                item.IsOffDuty = obj.getBoolean("IsOffDuty");
                truckList.add(item);
            }
            adapter.notifyDataSetChanged();
            // The empty-list text follows the server's TotalCount, not the number of rows parsed:
            // 0 shows it and any other count hides it.
            noCountText.setVisibility(result.getInt("TotalCount") == 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Marks a truck booked or off duty (1 true, 0 false, -1 unchanged), then reloads the list.
     */
    void updateTruckBookStatus(LoadClassItem item, int isBooked, int offDuty) {
        // No refresh spinner runs for an update, so going offline here only opens the retry
        // dialog.
        if (!Config.checkInternetConnectionAndInternetAccess(activity)) {
            offlineDialog(() -> updateTruckBookStatus(item, isBooked, offDuty));
            return;
        }
        JsonObject body = new RequestResponseDataUtil().updateTruckBookStatus(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), item.TruckId, isBooked, offDuty);
        // A retry sends the same flags again; after any accepted reply the list reloads, so the
        // check boxes show the server's state whatever the message said.
        send(ConfigForAPIURL.UpdateTruckBookStatus, body, () -> updateTruckBookStatus(item, isBooked, offDuty), result -> {
            Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
            manageTruckData();
        });
    }

    /**
     * Reads an accepted reply; a JSONException it throws is caught in send and only logged, so the
     * user sees nothing.
     */
    interface Reply {
        void read(JSONObject result) throws JSONException;
    }

    /**
     * Posts one request behind a progress dialog. A valid, authorised reply goes to reply; an
     * invalid one shows its message, an unauthorised one logs out, and a failure offers retry.
     */
    void send(String url, JsonObject body, Runnable retry, Reply reply) {
        // A new dialog for each call, and it cannot be cancelled, so the screen stays blocked
        // until the reply or the failure arrives.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(url, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The swipe spinner is stopped on every outcome, even for calls that never started
                // it.
                swipeRefreshLayout.setRefreshing(false);
                // Only 200 is decoded; any other status shows the status text and code in the
                // header, and OK runs the same call again.
                if (response.code() != 200) {
                    errorDialog(response.message() + " - " + response.code(), retry);
                    return;
                }
                try {
                    // The body is decoded before any flag is read; the flags are then checked in
                    // order, IsValid and then IsAuthorisedUser, and only a reply passing both
                    // reaches the reader.
                    JSONObject result = new RequestResponseDataUtil().decryptResponse(response.body());
                    if (!result.getBoolean("IsValid"))
                        Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                    else if (!result.getBoolean("IsAuthorisedUser"))
                        logout(result);
                    else
                        reply.read(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                // With no HTTP reply there is no status to show, so the generic error header is
                // used.
                errorDialog(activity.getString(R.string.error), retry);
            }
        });
    }

    /**
     * Ends the session through Config.logout, shows the server's message and closes every activity
     * in the task; callers return right after it, since the activity is already finishing.
     */
    private void logout(JSONObject result) throws JSONException {
        Config.logout(activity);
        Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
        activity.finishAffinity();
    }

    /**
     * The app's error dialog: OK retries, Cancel closes the task.
     */
    private void errorDialog(String header, Runnable retry) {
        Dialog dialog = dialog(header, activity.getString(R.string.error_msg), retry);
        // Cancel closes the whole task, so after a failed call the user can only retry or exit.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> activity.finishAffinity());
        dialog.show();
    }

    private void offlineDialog(Runnable retry) {
        Dialog dialog = dialog(getString(R.string.internet_error), getString(R.string.no_internet_connection), retry);
        // Cancel is hidden, so OK, which retries, is the only way on; while the device is still
        // offline, each try opens a new offline dialog.
        dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        dialog.show();
    }

    private Dialog dialog(String header, String info, Runnable retry) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(info);
        // The dialog is dismissed before the retry runs, so a retry that fails again opens its own
        // dialog instead of stacking on top of this one.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            retry.run();
        });
        // Neither the back key nor a touch outside closes it, so one of the buttons must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows a popup across the screen's width; its size is set after show(), once its content
     * view exists.
     */
    static void showFullWidth(Dialog popup) {
        popup.show();
        // A fresh LayoutParams first copies the window's current attributes, so only the width and
        // height change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = popup.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * One row per truck: the card opens the truck, the check boxes mark it booked or off duty, the
     * buttons show its documents or post it.
     */
    class ManageTruckAdapter extends RecyclerView.Adapter<ManageTruckAdapter.MyHolder> {
        final ManageTruck manageTruck = ManageTruck.this;
        final List<LoadClassItem> items;
        PostRegisterTruckPopup popup;

        ManageTruckAdapter(List<LoadClassItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.manage_truck_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            LoadClassItem item = items.get(position);
            holder.vehicleNoText.setText(item.VehicleNo);
            holder.nameText.setText(item.Name + " (" + item.Number + ")");
            holder.truckTypeText.setText(item.TruckTypeName + ", " + item.WeightValue);
            // Blocked trucks get a pale red card; every other row is set back to white, because a
            // recycled view may still carry the red.
            holder.cardView.setBackgroundColor(item.IsBlocked ? Color.parseColor("#E6B0AA") : Color.WHITE);
            // The old listener is removed before setChecked, because a recycled holder still has
            // the previous row's listener, and setting the box would otherwise send a status
            // update for that row.
            holder.bookedCheck.setOnCheckedChangeListener(null);
            holder.bookedCheck.setChecked(item.IsBooked);
            // Ticking the box sends booked as 1 and clearing it sends 0, while -1 leaves off duty
            // unchanged; each toggle is one request followed by a full reload.
            holder.bookedCheck.setOnCheckedChangeListener((button, checked) -> updateTruckBookStatus(item, checked ? 1 : 0, -1));
            holder.offDutyCheck.setOnCheckedChangeListener(null);
            holder.offDutyCheck.setChecked(item.IsOffDuty);
            holder.offDutyCheck.setOnCheckedChangeListener((button, checked) -> updateTruckBookStatus(item, -1, checked ? 1 : 0));
            // The listener receives the adapter and the position as it was bound; every refill
            // calls notifyDataSetChanged, which binds the rows again with fresh positions.
            holder.postButton.setOnClickListener(new TruckItemClickListener(this, position));
            holder.documentsButton.setOnClickListener(v -> startActivity(new Intent(activity, ShowTruckDocument.class)
                    .putExtra("vehicleNo", item.VehicleNo).putExtra("name", item.VehicleNo)));
            // The card opens the detail screen keyed by TruckId, and onResume reloads the list
            // when the member comes back.
            holder.cardView.setOnClickListener(v -> startActivity(new Intent(activity, ViewDetailManageTruck.class)
                    .putExtra("TruckId", item.TruckId).putExtra("VehicleNo", item.VehicleNo)));
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView vehicleNoText, nameText, truckTypeText;
            CheckBox bookedCheck, offDutyCheck;
            ImageButton postButton, documentsButton;
            View cardView;

            MyHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.card);
                vehicleNoText = itemView.findViewById(R.id.vehicleNo);
                nameText = itemView.findViewById(R.id.name);
                truckTypeText = itemView.findViewById(R.id.truckType);
                bookedCheck = itemView.findViewById(R.id.booked);
                offDutyCheck = itemView.findViewById(R.id.offDuty);
                postButton = itemView.findViewById(R.id.post_truck);
                documentsButton = itemView.findViewById(R.id.documents);
            }
        }
    }

    /**
     * Filters the list by (the start of) a vehicle number in its three parts; Clear lists every
     * truck again.
     */
    class ManageTruckFilter extends Dialog {
        ManageTruckFilter(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_truck_filter);
            MaterialEditText vehiclePart1Input = findViewById(R.id.vP1), vehiclePart2Input = findViewById(R.id.vP2),
                    vehiclePart3Input = findViewById(R.id.vP3);
            findViewById(R.id.btnSearch).setOnClickListener(v -> {
                // "MH", "12" and "" give "MH12": every truck whose number holds it.
                String text = (vehiclePart1Input.getText().toString() + vehiclePart2Input.getText().toString()
                        + vehiclePart3Input.getText().toString()).trim();
                // A blank search is stored as null, the same as Clear; only the joined text is
                // trimmed, not each part on its own.
                vehicleNumberFilter = text.isEmpty() ? null : text;
                dismiss();
                // The new filter is set before the reload, which reads it while building the
                // request.
                manageTruckData();
            });
            findViewById(R.id.btnClear).setOnClickListener(v -> {
                vehicleNumberFilter = null;
                dismiss();
                manageTruckData();
            });
        }
    }

    /**
     * Adds a truck: contact, vehicle number in three parts, GPS status, then a weight, whose truck
     * types are loaded for the choice of a truck type.
     */
    class ManageAddVehicle extends Dialog {
        final ManageTruck manageTruck = ManageTruck.this;
        /**
         * Index 0 of both weight lists is a placeholder, so a spinner position is also the index
         * of its id; addTruck reads truckTypeIds by the type spinner's position in the same way.
         */
        ArrayList<String> weightNames = new ArrayList<>(), weightIds = new ArrayList<>();
        ArrayList<String> truckTypeNames = new ArrayList<>(), truckTypeIds = new ArrayList<>();
        MaterialEditText nameInput, numberInput, vehiclePart1Input, vehiclePart2Input, vehiclePart3Input;
        Spinner gpsSpinner, weightSpinner, truckTypeSpinner;

        ManageAddVehicle(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_vehicle_popup);
            nameInput = findViewById(R.id.name);
            numberInput = findViewById(R.id.number);
            vehiclePart1Input = findViewById(R.id.vP1);
            vehiclePart2Input = findViewById(R.id.vP2);
            vehiclePart3Input = findViewById(R.id.vP3);
            gpsSpinner = findViewById(R.id.gpsInstalled);
            weightSpinner = findViewById(R.id.PTWeight);
            truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
            weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Position 0 is the placeholder and loads nothing; any other position takes the id
                // at the same index, so position 2 loads the types for the id stored at weightIds
                // index 2.
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The truck types shown are those the chosen weight allows.
                    if (i > 0)
                        BindTruckTypeDataByWeightId(Integer.parseInt(weightIds.get(i)));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Submit validates the form first, and nothing is sent until every field passes.
            findViewById(R.id.buttonSubmit).setOnClickListener(v -> addTruck());
            // Weights are requested as soon as the form is built; the type spinner stays empty
            // until a weight is chosen.
            BindWeightData();
        }

        void BindWeightData() {
            JsonObject body = new RequestResponseDataUtil().bindWeight(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), false);
            send(ConfigForAPIURL.Weights, body, this::BindWeightData, result -> {
                JSONArray weights = new JSONArray(result.getString("Result"));
                // New lists replace the old ones, and the placeholder goes in before the server's
                // items, which keeps each spinner index matched to its id.
                weightNames = new ArrayList<>();
                weightIds = new ArrayList<>();
                weightNames.add("Select Weight");
                weightIds.add("0");
                for (int i = 0; i < weights.length(); i++) {
                    weightNames.add(weights.getJSONObject(i).getString("Name"));
                    weightIds.add(weights.getJSONObject(i).getString("Id"));
                }
                weightSpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, weightNames));
            });
        }

        /**
         * The weight id comes in as an int, parsed by the caller from weightIds, so those ids must
         * be decimal integers.
         */
        void BindTruckTypeDataByWeightId(int weightId) {
            JsonObject body = new RequestResponseDataUtil().truckTypesByWeightId(Config.prefManager.getLoginId(),
                    Config.prefManager.getLastLoginTime(), weightId);
            // This call bypasses send: no progress dialog is shown, and the reply goes to
            // ManageAddVehicleCallback together with the weight id.
            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TruckTypesByWeightId, body)
                    .enqueue(new ManageAddVehicleCallback(this, weightId));
        }

        /**
         * Rebuilds the type spinner from truckTypeNames; addTruck expects the matching ids in
         * truckTypeIds at the same indexes.
         */
        void setDataOnFullLoadTruckTypeSpinner() {
            truckTypeSpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, truckTypeNames));
        }

        /**
         * Checks the form from the bottom up, so the topmost wrong field gets the focus, then
         * sends it.
         */
        private void addTruck() {
            View focusView = null;
            // A value of 0 or less covers both the placeholder at 0 and -1, which a spinner
            // reports when it has no items, as the type spinner does before a weight is picked.
            if (truckTypeSpinner.getSelectedItemPosition() <= 0) {
                Toast.makeText(activity, R.string.provide_truck_type, Toast.LENGTH_SHORT).show();
                focusView = truckTypeSpinner;
            }
            if (weightSpinner.getSelectedItemPosition() <= 0) {
                Toast.makeText(activity, R.string.provide_weight, Toast.LENGTH_SHORT).show();
                focusView = weightSpinner;
            }
            // GPS position 0 means nothing was chosen; when the request is built, only position 1
            // is sent as installed, and any later position as not installed.
            if (gpsSpinner.getSelectedItemPosition() == 0) {
                Toast.makeText(activity, R.string.select_gps_status, Toast.LENGTH_SHORT).show();
                focusView = gpsSpinner;
            }
            // matches needs the whole text to match, so this part is 0 to 2 letters followed by
            // exactly 4 digits: AB1234 and 1234 pass, ABC1234 and AB123 fail.
            focusView = check(vehiclePart3Input, "^[A-Za-z]{0,2}[0-9]{4}", getString(R.string.required), getString(R.string.invalid), focusView);
            // Exactly two digits: 12 passes, 1 and 123 fail.
            focusView = check(vehiclePart2Input, "^[0-9]{2}", getString(R.string.required), getString(R.string.invalid), focusView);
            // Exactly two letters in either case, such as MH.
            focusView = check(vehiclePart1Input, "[a-zA-Z]{2}", getString(R.string.required), getString(R.string.invalid), focusView);
            // Ten digits starting with 6 to 9: 9876543210 passes, 5876543210 fails.
            focusView = check(numberInput, "^[6-9][0-9]{9}", getString(R.string.provide_mobile_no), getString(R.string.mobile_no_characters), focusView);
            // 2 to 20 letters, spaces or apostrophes; any digit or other mark fails.
            focusView = check(nameInput, "^[a-zA-Z ']{2,20}", getString(R.string.provide_first_name), getString(R.string.first_name_alphabet), focusView);
            // If vehicle part 2 is blank and the name is a single letter, both fields show errors,
            // and the name, checked last, gets the focus.
            if (focusView != null) {
                focusView.requestFocus();
                return;
            }
            // Connectivity is checked only after validation, so field errors show even when
            // offline; a retry runs the whole method again and reads the fields afresh.
            if (!Config.checkInternetConnectionAndInternetAccess(activity)) {
                offlineDialog(this::addTruck);
                return;
            }
            // Each spinner position indexes its id list directly, and the placeholders at index 0
            // keep the two lined up.
            JsonObject body = new RequestResponseDataUtil().addTruck(Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(),
                    vehiclePart1Input.getText().toString().trim(), vehiclePart2Input.getText().toString().trim(),
                    vehiclePart3Input.getText().toString().trim(), nameInput.getText().toString().trim(),
                    numberInput.getText().toString().trim(), gpsSpinner.getSelectedItemPosition() == 1,
                    weightIds.get(weightSpinner.getSelectedItemPosition()), truckTypeIds.get(truckTypeSpinner.getSelectedItemPosition()),
                    "", ConfigForAPIURL.requestById);
            send(ConfigForAPIURL.AddTruck, body, this::addTruck, result -> {
                Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
                // When the save is refused, the dialog stays open with the message so the form can
                // be corrected; only a successful save closes it and reloads the list.
                if (result.getBoolean("IsSaved")) {
                    dismiss();
                    manageTruckData();
                }
            });
        }

        /**
         * Marks the field when it is empty or does not match; returns the field to focus.
         */
        private View check(MaterialEditText input, String pattern, String empty, String wrong, View focusView) {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text) || !text.matches(pattern)) {
                // An empty field gets the empty message and any other text gets the mismatch
                // message: a blank part 1 shows required, while M1 shows invalid.
                input.setError(TextUtils.isEmpty(text) ? empty : wrong);
                input.setErrorColor(Color.parseColor("#CC0000"));
                // Returning this field replaces any earlier one, which is how the last check to
                // fail wins the focus.
                return input;
            }
            return focusView;
        }
    }

    /**
     * Offers to post a truck on the truck board with its contact and its last route, opening the
     * post-a-truck form filled with them.
     */
    class PostRegisterTruckPopup extends Dialog {
        final String vehicleNo, contactName, contactNumber, fromCity, fromCityId, destinationNames, toCityId, weightId, truckTypeId, truckId;

        PostRegisterTruckPopup(Context context, String vehicleNo, String contactName, String contactNumber, String fromCity,
                               String fromCityId, String destinationNames, String toCityId, String weightId, String truckTypeId, String truckId) {
            super(context);
            this.vehicleNo = vehicleNo;
            this.contactName = contactName;
            this.contactNumber = contactNumber;
            this.fromCity = fromCity;
            this.fromCityId = fromCityId;
            this.destinationNames = destinationNames;
            this.toCityId = toCityId;
            this.weightId = weightId;
            this.truckTypeId = truckTypeId;
            this.truckId = truckId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.post_register_truck_popup);
            ((TextView) findViewById(R.id.vehicleNo)).setText(vehicleNo);
            ((TextView) findViewById(R.id.name)).setText(contactName + " (" + contactNumber + ")");
            ((TextView) findViewById(R.id.route)).setText(TextUtils.isEmpty(fromCity) ? "" : fromCity + " - " + destinationNames);
            Button postButton = findViewById(R.id.dialog_ok);
            postButton.setOnClickListener(v -> {
                // Every value the popup holds goes to the posting form as an extra, with from set
                // to truckListPage.
                Intent intent = new Intent(activity, PostRegisterTruck.class);
                intent.putExtra("from", "truckListPage");
                intent.putExtra("vehicleNo", vehicleNo);
                intent.putExtra("driverName", contactName);
                intent.putExtra("number", contactNumber);
                intent.putExtra("SourceCity", fromCity);
                intent.putExtra("SourceCityId", fromCityId);
                intent.putExtra("DestinationCity", destinationNames);
                intent.putExtra("DestinationCityId", toCityId);
                intent.putExtra("weightId", weightId);
                intent.putExtra("truckTypeId", truckTypeId);
                intent.putExtra("truckId", truckId);
                startActivity(intent);
                // The popup closes only after the form has started; Cancel closes it without
                // posting.
                dismiss();
            });
            findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        }
    }
}
