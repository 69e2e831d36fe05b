/*
 * Lists Fastag agents fetched from the server in a RecyclerView, each with a button that opens the
 * phone dialer on the agent's number. onResume and pull-to-refresh both clear the shown rows and,
 * after a connectivity check, call manageFastagAgent. manageFastagAgent posts a request and fills
 * the shared loadItems list from the decrypted reply. ManageFastagAgentAdapter binds that same
 * list, so rows and adapter notifications must change together on the main thread. Errors lead to
 * retry dialogs whose cancel button closes the activity stack with finishAffinity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastagAgents extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    ProgressDialog progressDialog;
    Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    Activity activity=null;

    /**
     * Shared by the loader and the adapter: the adapter keeps this same list object, so clearing
     * or appending here changes what the RecyclerView shows once it is notified.
     */
    List<LoadClassItem> loadItems = new ArrayList<>();

    private ManageFastagAgentAdapter mAdapter;
    private RecyclerView mRVList;

    /**
     * Shows a progress dialog that cannot be cancelled, posts the request and appends each
     * returned agent to loadItems. Rows are only ever appended, so callers clear loadItems first
     * to avoid duplicates. A call while a load is still in flight does nothing.
     */
    private void manageFastagAgent() {
        if (progressDialog != null && progressDialog.isShowing()) return;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The user name and the login id sent are both the stored login id; the last login time
        // comes from the same shared preferences.
        String j_username=Config.prefManager.getLoginId();
        String LoginId=Config.prefManager.getLoginId();
        String LastLoginDate=Config.prefManager.getLastLoginTime();

        String orderBy="VehicleNo";

        // Page 0, ordered by VehicleNo, is the only page requested; nothing here asks for later
        // pages.
        int requestPageNumber=0;

        // RequestResponseDataUtil builds the JSON body sent to the AllTruckVehicleNo endpoint, and
        // its decryptResponse later turns the reply into a JSONObject.
        JsonObject postParam = new RequestResponseDataUtil().allTruckVehicleNo(j_username,LoginId, LastLoginDate, orderBy, requestPageNumber);
        CallApiInterface apiInterface = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.AllTruckVehicleNo, postParam);

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the views and
        // dialogs below are touched directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog and the pull-to-refresh spinner are dismissed before branching, so
                // success, an HTTP error and a parse error all close them.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject entries = response.body();
                int statusCode=response.code();

                // Any status other than 200 shows the retry dialog, unless the activity is
                // finishing, with the HTTP message and code in its header, e.g. "Not Found - 404".
                if(statusCode==200) {

                    try {
                        // A missing key such as IsValid, IsAuthorisedOwner or TruckPost throws
                        // JSONException, which is only printed; any rows appended before the
                        // failure stay in loadItems.
                        JSONObject object=new RequestResponseDataUtil().decryptResponse(entries);
                        boolean b = object.getBoolean("IsValid");
                        if (b) {
                            // The checks run in order: a false IsValid shows the server Message;
                            // an owner who is not authorised is logged out, shown the Message, and
                            // the task stack is closed, with return skipping the list; a false
                            // IsAuthorisedUser shows the Message without adding rows.
                            boolean isAuthorisedOwner = object.getBoolean("IsAuthorisedOwner");
                            if (!isAuthorisedOwner) {
                                Config.logout(activity);
                                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                                return;
                            }

                            boolean isAuthorisedUser = object.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {


                                // TruckPost arrives as a string holding a JSON array, so it is
                                // parsed a second time; an empty array adds no rows and leaves the
                                // adapter unset.
                                JSONArray truckVehicleArray = new JSONArray(object.getString("TruckPost"));
                                for (int i = 0; i < truckVehicleArray.length(); i++) {
                                    JSONObject truckVehicleObj = truckVehicleArray.getJSONObject(i);
                                    LoadClassItem items = new LoadClassItem();

                                    items.FullName=(truckVehicleObj.getString("FullName"));
                                    items.FullAddress=(truckVehicleObj.getString("FullAddress"));
                                    items.Number=(truckVehicleObj.getString("Number"));

                                    loadItems.add(items);

                                    // The adapter is rebuilt on each pass over the same loadItems
                                    // list, so after the loop the RecyclerView shows every parsed
                                    // row; e.g. three agents create three adapters, and the last
                                    // one is bound holding all three rows.
                                    mRVList = rootView.findViewById(R.id.loadboardListView);
                                    mAdapter = new ManageFastagAgentAdapter(activity, loadItems);
                                    mRVList.setAdapter(mAdapter);
                                    mRVList.setLayoutManager(new LinearLayoutManager(context));
                                }

                            } else {
                                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (!activity.isFinishing())
                {
                    // The retry button calls manageFastagAgent before dismissing this dialog; the
                    // in-flight check lets the call through because the progress dialog was
                    // already dismissed above.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView t = dialog.findViewById(R.id.dialog_info);

                    TextView header=dialog.findViewById(R.id.header);

                    header.setText(response.message()+" - "+response.code());
                    t.setText(activity.getString(R.string.error_msg));

                    Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manageFastagAgent();
                            dialog.dismiss();
                        }
                    });

                    Button btn2 = (Button) dialog.findViewById(R.id.dialog_cancel);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finishAffinity finishes this activity and the activities below it in
                            // the task that share its affinity.
                            activity.finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    // With both cancel options off, neither Back nor an outside tap closes the
                    // dialog, so the user must choose retry or exit.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // A network or conversion failure shows a generic error header, unlike the HTTP
                // branch, which shows the status message and code.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);

                TextView t1 = dialog.findViewById(R.id.dialog_info);

                TextView header=dialog.findViewById(R.id.header);
                header.setText(activity.getString(R.string.error));

                t1.setText(activity.getString(R.string.error_msg));

                Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manageFastagAgent();
                        dialog.dismiss();
                    }
                });

                Button btn2 = (Button) dialog.findViewById(R.id.dialog_cancel);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Here the finishing check guards only show(), so the dialog is still built while
                // the activity is closing but never displayed.
                if (!activity.isFinishing())
                    dialog.show();
            }
        });
    }

    public FastagAgents() {
        // Required empty public constructor
    }

    static {
        // Loads the native library when the class is first initialised; if it cannot be found, the
        // UnsatisfiedLinkError fails class initialisation and the fragment cannot be created.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fastag_agent, container, false);

        activity=getActivity();
        if(activity!=null)
            activity.setTitle("Fastag Agents");

        // Created here only if absent, because manageFastagAgent reads the login id and last login
        // time from this shared static.
        if(Config.prefManager==null)
            Config.prefManager=new PrefManager(activity);

        TextView animatedTextView = (TextView)rootView.findViewById(R.id.animatedTextView);
        // setSelected(true) lets the text run as a marquee if the layout sets one, since a marquee
        // scrolls only in a selected or focused view.
        animatedTextView.setSelected(true);

        // SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // Registering this fragment means a pull-down gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        /**
         * Stops the refresh indicator and clears the list once the layout is ready
         */
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        loadItems.clear();


                                    }
                                }
        );

        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        context=null;
    }

    @Override
    public void onRefresh() {

        // mRVList and mAdapter are set only after a load has added at least one row. The size
        // check keeps them from being touched while still null. Clearing the recycled pool stops
        // old row views from being reused with stale content.
        if(loadItems.size()!=0) {
            loadItems.clear();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();

        }

        // Connectivity is checked before any request. With no access, the dialog below has no
        // cancel button, and its OK dismisses it and then calls manageFastagAgent without checking
        // again.
        if(Config.checkInternetConnectionAndInternetAccess(activity))
        {
            manageFastagAgent();
        }
        else
        {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView t = dialog.findViewById(R.id.dialog_info);

            TextView header=dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            t.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    manageFastagAgent();
                }
            });

            Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
            btnCan.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onResume() {

        // Runs on each resume, including the first after onCreateView and every return from
        // another screen, so the rows are cleared and requested again each time; the size check
        // guards mRVList and mAdapter as in onRefresh.
        if (loadItems.size() != 0) {
            loadItems.clear();
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();

        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageFastagAgent();
        }
        else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView t = dialog.findViewById(R.id.dialog_info);

            TextView header=dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            t.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button btn = (Button) dialog.findViewById(R.id.dialog_ok);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    manageFastagAgent();
                }
            });

            Button btnCan = (Button) dialog.findViewById(R.id.dialog_cancel);
            btnCan.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

        }
        // super.onResume runs last, after the fetch has been queued or the dialog shown.
        super.onResume();
    }

    private class ManageFastagAgentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This empty placeholder is replaced in the constructor, which keeps the caller's list
         * itself rather than a copy.
         */
        List<LoadClassItem> items = Collections.emptyList();

        private final Context context;
        private final LayoutInflater inflater;

        public ManageFastagAgentAdapter(Context ctx, List<LoadClassItem> items) {
            this.context = ctx;
            inflater = LayoutInflater.from(ctx);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // Inflates the row layout from xml when needed
        @NonNull
        @Override
        public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row inflates expandable_manage_fastag_agent_layout; MyHolder looks up its views
            // once, so binding only sets text and the listener.
            View view = LayoutInflater.from(context).inflate(R.layout.expandable_manage_fastag_agent_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,final  @SuppressLint("RecyclerView") int position) {

            MyHolder myHolder = (MyHolder) holder;

            myHolder.fullNameView.setText(items.get(position).FullName);
            myHolder.fullAddressView.setText(items.get(position).FullAddress);

            // The listener is replaced on every bind and reads items at the bound position, so a
            // recycled row view dials the number of the row it currently shows.
            myHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number from the Number field already
                    // filled in after "tel:"; it needs no call permission, and the user still
                    // places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+items.get(position).Number));
                    startActivity(callIntent);
                }
            });

        }

        class MyHolder extends RecyclerView.ViewHolder {

            TextView fullNameView, fullAddressView;

            Button callButton;

            public MyHolder(View itemView) {
                super(itemView);


                fullNameView = (TextView) itemView.findViewById(R.id.fullName);
                fullAddressView = (TextView) itemView.findViewById(R.id.fullAddress);

                callButton = (Button) itemView.findViewById(R.id.btnCallNow);

                RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.card);

            }
        }
    }
}
