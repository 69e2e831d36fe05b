package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Activities.EditLoadPost;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment listing the user's own load posts. A swipe-to-refresh and every resume clear the list
 * and reload it from page 0 through BindLoadBoardData.
 */
public class ProfileLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static EditText date;
    View rootView;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    TextView emptyText;
    LinearLayout filterLayout;
    TextView countText;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton addButton;
    LoadBoardFilter loadBoardFilter;
    MaterialAutoCompleteTextView sourceCityInput;
    private ProfileLoadBoardAdapter mAdapter;
    private RecyclerView mRVFishPrice;
    MaterialAutoCompleteTextView destinationCityInput;
    Spinner materialSpinner;
    List<LoadClassItem> loadItems= new ArrayList<LoadClassItem>();
    int totalPages=0;
    int materialFilter=0,fromCityFilter=0,destinationCityId=0;

    ArrayList<Integer> cityIds = new ArrayList<Integer>();
    ArrayList<String> cityNames = new ArrayList<String>();

    int pageIndex=0;
    /**
     * activity is the context for the connectivity check and every dialog and toast here. It must
     * be set before onResume or onRefresh run.
     */
    Activity activity=null;
    ArrayList<String> materialNames = new ArrayList<String>();
    ArrayList<String> materialIdList = new ArrayList<String>();

    @Override
    public void onRefresh() {
        // Reset paging only when something was loaded. The order matters: clear the list, drop
        // recycled holders so no stale row is reused, then notify the adapter before new data
        // arrives.
        if (loadItems.size() != 0) {

            pageIndex = 0;
            loadItems.clear();
            mRVFishPrice.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        // When the device is offline, a dialog whose only button calls BindLoadBoardData is shown.
        // It retries without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindLoadBoardData();

        } else {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button ok = dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindLoadBoardData();
                }
            });

            final Button cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            // The dialog cannot be dismissed by back or an outside touch, and Cancel is hidden, so
            // OK is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
 @Override
    public void onResume() {

        // Same reset as onRefresh. onResume also runs on return from EditLoadPost, so the list is
        // always reloaded rather than shown stale.
        if (loadItems.size() != 0) {
            pageIndex = 0;
            loadItems.clear();
            mRVFishPrice.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindLoadBoardData();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button ok = dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                   BindLoadBoardData();
                }
            });

            final Button cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        // super.onResume runs after the reload has been started.
        super.onResume();
    }

    /**
     * The adapter keeps the list it is given, not a copy. Clearing loadItems from the fragment
     * therefore empties what the adapter reports, which is why notifyDataSetChanged follows every
     * clear.
     */
    class ProfileLoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> items = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public ProfileLoadBoardAdapter(Context context, List<LoadClassItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            // Both branches set visibility because holders are recycled; a row must not inherit
            // the previous item's state.
            if(this.items.get(position).IsAllowQuotation == true)
            {
                myHolder.quoteTable.setVisibility(View.VISIBLE);
            }
            else
            {
                myHolder.quoteTable.setVisibility(View.GONE);
            }

            int status = this.items.get(position).Status;
            // The social share row is always hidden, although its click listeners are still
            // attached below.
            myHolder.shareLayout.setVisibility(View.GONE);

            myHolder.sourceCity.setText(this.items.get(position).SourceCity);
            myHolder.destinationCity.setText(this.items.get(position).DestinationCity);

            String datetostr = this.items.get(position).ScheduleDate;
            // The schedule date arrives as "yyyy-MM-ddT00:00:00". Only the midnight suffix is
            // removed, leaving "yyyy-MM-dd" for the parser.
            datetostr = datetostr.replace("T00:00:00","");

            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                date = sdf.parse(datetostr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The date is redisplayed as day, short month name and four-digit year, using the
            // device's default locale.
            sdf = new SimpleDateFormat("dd MMM yyyy");
            String strDate = sdf.format(date);

            myHolder.scheduleDate.setText(strDate);
            myHolder.materialType.setText(this.items.get(position).MaterialType);
            myHolder.truckType.setText(this.items.get(position).TruckType);
            myHolder.weight.setText(this.items.get(position).Weight);

            // L1 to L3 are rate strings. The literal "NA" means that rate is absent. matches("NA")
            // is a whole-string regex match, so it is equivalent to an exact comparison with "NA".
            myHolder.l1.setText(this.items.get(position).L1);
            myHolder.l2.setText(this.items.get(position).L2);
            myHolder.l3.setText(this.items.get(position).L3);

            //facebook
            myHolder.facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAppInstall("com.facebook.katana")) {
                        SharingToSocialMedia("com.facebook.katana",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            //whatsapp
            myHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAppInstall("com.whatsapp")) {
                        SharingToSocialMedia("com.whatsapp",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            //twitter
            myHolder.twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAppInstall("com.twitter.android")) {
                        SharingToSocialMedia("com.twitter.android",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            //linkedin
            myHolder.linkedIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAppInstall("com.linkedin.android")) {
                        SharingToSocialMedia("com.linkedin.android",
                                "Load Available from " + items.get(position).SourceCity + " to " + items.get(position).DestinationCity
                                        + " weight " + items.get(position).Weight);
                    } else {
                        Toast.makeText(activity, "Installed application first", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Only rates that are present are highlighted.
            if(!myHolder.l1.getText().toString().matches("NA"))
            {
                myHolder.l1.setBackgroundColor(Color.parseColor("#ABEBC6"));
            }

            if(!myHolder.l2.getText().toString().matches("NA"))
            {
                myHolder.l2.setBackgroundColor(Color.parseColor("#ABEBC6"));
            }

            if(!myHolder.l3.getText().toString().matches("NA"))
            {
                myHolder.l3.setBackgroundColor(Color.parseColor("#ABEBC6"));
            }

            // The quotation dialog is only offered when at least one rate is available
            if(!myHolder.l1.getText().toString().matches("NA") || !myHolder.l2.getText().toString().matches("NA") || !myHolder.l3.getText().toString().matches("NA"))
            {
                myHolder.quoteTable.setOnClickListener(new View.OnClickListener() {
                    // These fields live on the listener instance, so they persist across repeated
                    // clicks on the same row. They are refilled from the holder's text on each
                    // click.
                    Double l1=0d,l2=0d,l3=0d;
                    private boolean rate1=false,rate2=false,rate3=false;
                    boolean rateAmount = false;
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.load_dialog_demo);

                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Quotation");

                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        dialog_info.setVisibility(View.GONE);
                        dialog_info.setText("Select the your rate to load");

                        final MaterialEditText rateValue = dialog.findViewById(R.id.rateValue);
                        final CheckBox r1 = dialog.findViewById(R.id.r1);
                        final CheckBox r2 = dialog.findViewById(R.id.r2);
                        final CheckBox r3 = dialog.findViewById(R.id.r3);

                        r1.setText("Rs."+myHolder.l1.getText().toString());
                        r2.setText("Rs."+myHolder.l2.getText().toString());
                        r3.setText("Rs."+myHolder.l3.getText().toString());

                        // Any rate text other than "NA" must parse as a number. Otherwise
                        // Double.valueOf throws NumberFormatException.
                        if(!myHolder.l1.getText().toString().matches("NA"))
                        {
                            rate1 = true;
                            l1 =Double.valueOf(myHolder.l1.getText().toString());
                            rateValue.setText(myHolder.l1.getText().toString());
                            rateAmount = true;
                        }
                        else
                            r1.setVisibility(View.GONE);

                        // The rate box is prefilled with the first rate present, taken in the
                        // order L1, L2, L3.
                        if(!myHolder.l2.getText().toString().matches("NA"))
                        {
                            r2.setVisibility(View.VISIBLE);
                            rate2 = true;
                            l2 =Double.valueOf(myHolder.l2.getText().toString());

                            if(!rateAmount) {
                                rateValue.setText(myHolder.l2.getText().toString());
                                rateAmount = true;
                            }
                        }
                        else
                            r2.setVisibility(View.GONE);

                        if(!myHolder.l3.getText().toString().matches("NA"))
                        {
                            r3.setVisibility(View.VISIBLE);
                            rate3 = true;
                            l3 =Double.valueOf(myHolder.l3.getText().toString());

                            if(!rateAmount) {
                                rateValue.setText(myHolder.l3.getText().toString());
                                rateAmount = true;
                            }
                        }
                        else
                            r3.setVisibility(View.GONE);

                        final Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Checks are tested in r1, r2, r3 order; the check listeners keep
                                // at most one box ticked. The chosen rate is sent via
                                // String.valueOf of the parsed Double, so a rate of "1500" is
                                // submitted as "1500.0".
                                if(r1.isChecked() == false && r2.isChecked() == false && r3.isChecked() == false)
                                {
                                    Toast.makeText(activity, "Please provide your rate", Toast.LENGTH_LONG).show();
                                }
                                else if(r1.isChecked() == true)
                                {
                                    // If the ticked box has no rate behind it, nothing is
                                    // submitted. The tick moves to another box and the user is
                                    // asked again.
                                    if(rate1 == true)
                                    {
                                        SubmitQuotation(items.get(position).PostingId,String.valueOf(l1));
                                        dialog.dismiss();
                                    }
                                    else if(rate2 == true)
                                    {
                                        // setChecked(true) fires r2's own listener, which already
                                        // unchecks r1 and copies r2's rate into rateValue. The
                                        // explicit uncheck that follows repeats that.
                                        r2.setChecked(true);
                                        r1.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        r3.setChecked(true);
                                        r1.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                }
                                else if(r2.isChecked() == true)
                                {
                                    if(rate2 == true)
                                    {
                                        SubmitQuotation(items.get(position).PostingId,String.valueOf(l2));
                                        dialog.dismiss();
                                    }
                                    else if(rate3 == true)
                                    {
                                        r3.setChecked(true);
                                        r2.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        r1.setChecked(true);
                                        r2.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                }
                                else if(r3.isChecked() == true)
                                {
                                    if(rate3 == true)
                                    {
                                        SubmitQuotation(items.get(position).PostingId,String.valueOf(l3));
                                        dialog.dismiss();
                                    }
                                    else if(rate1 == true)
                                    {
                                        r1.setChecked(true);
                                        r3.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        r2.setChecked(true);
                                        r3.setChecked(false);
                                        Toast.makeText(activity,"Please provide your rate",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });

                        final Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        // The dialog's cancel button is reused as a "Details" button. It passes
                        // the holder's L1 text as the rate.
                        cancel.setText("Details");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                OpenLoadDetailsDialog(items.get(position).SourceCity,items.get(position).DestinationCity,
                                        items.get(position).ScheduleDate,items.get(position).MaterialType,items.get(position).TruckType,
                                        items.get(position).Weight,myHolder.l1.getText().toString());
                            }
                        });

                        // r1 to r3 act as a hand-made radio group. Ticking one unticks the others
                        // and copies its rate into rateValue. Unticking does nothing, so all three
                        // can end up unticked. These listeners are attached after the prefill
                        // above, so the prefill never goes through them.
                        r1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b)
                                {
                                    rateValue.setText(myHolder.l1.getText().toString());
                                    r2.setChecked(false);
                                    r3.setChecked(false);
                                }
                            }
                        });

                        r2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b)
                                {
                                    rateValue.setText(myHolder.l2.getText().toString());
                                    r1.setChecked(false);
                                    r3.setChecked(false);
                                }
                            }
                        });

                        r3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b)
                                {
                                    rateValue.setText(myHolder.l3.getText().toString());
                                    r1.setChecked(false);
                                    r2.setChecked(false);
                                }
                            }
                        });

                        // The user must leave through OK or Details, because back and outside
                        // touches are disabled.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }

            // Tapping the card opens the same details view, taking the rate straight from the
            // item's L1.
            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenLoadDetailsDialog(items.get(position).SourceCity,items.get(position).DestinationCity,items.get(position).ScheduleDate,
                            items.get(position).MaterialType,items.get(position).TruckType,
                            items.get(position).Weight,items.get(position).L1);
                }
            });

            // Editing is offered only for posts whose Status is 0.
            if(this.items.get(position).Status == 0)
                myHolder.editLoadPost.setVisibility(View.VISIBLE);
            else
                myHolder.editLoadPost.setVisibility(View.GONE);

            myHolder.editLoadPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity,EditLoadPost.class);

                    intent.putExtra("LoadPostId", items.get(position).PostingId);
                    intent.putExtra("FromCity", items.get(position).SourceCity);
                    intent.putExtra("FromCityId", items.get(position).FromCityId);
                    intent.putExtra("DestinationCity", items.get(position).DestinationCity);
                    intent.putExtra("ToCityId", items.get(position).ToCityId);
                    intent.putExtra("Material", items.get(position).MaterialType);
                    intent.putExtra("MaterialId", items.get(position).MaterialId);
                    intent.putExtra("TruckType", items.get(position).TruckType);
                    intent.putExtra("TruckTypeId", items.get(position).TruckTypeId);
                    // ScheduleDate is passed raw, with its time suffix still attached, unlike the
                    // trimmed value shown on the card.
                    intent.putExtra("ScheduleDate", items.get(position).ScheduleDate);
                    intent.putExtra("WeightValue", items.get(position).WeightValue);
                    intent.putExtra("WeightId", items.get(position).WeightId);
                    intent.putExtra("NoOfTruckes", items.get(position).NoOfTruckes);
                    intent.putExtra("ScheduleType", items.get(position).ScheduleType);
                    startActivity(intent);
                }
            });

            myHolder.shareMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = items.get(position).SourceCity + " To "+items.get(position).DestinationCity+" mall hazir contact at Visit loadboard.example or call 5550100100 for details.";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT,message);
                    startActivity(Intent.createChooser(intent,"Share via"));
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, as RecyclerView requires, so the
            // row gets the parent's layout params without being added twice.
            View itemView = LayoutInflater.from(context).inflate(R.layout.show_load_board_active, parent, false);
            RecyclerView.ViewHolder myViewHolder = new MyHolder(itemView);
            return myViewHolder;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView shareMessage;
            TextView sourceCity,destinationCity,scheduleDate,materialType,truckType,weight,l1,l2,l3;
            TableLayout quoteTable,shareLayout;
            RelativeLayout card;
            LinearLayout facebook,whatsapp,twitter,linkedIn;
            Button editLoadPost;
            public MyHolder(View itemView) {
                super(itemView);
                shareMessage=itemView.findViewById(R.id.share_message);
                sourceCity=itemView.findViewById(R.id.sourceCity);
                destinationCity=itemView.findViewById(R.id.destinationCity);
                scheduleDate=itemView.findViewById(R.id.scheduleDate);
                materialType=itemView.findViewById(R.id.materialType);
                truckType=itemView.findViewById(R.id.truckType);
                weight=itemView.findViewById(R.id.weight);
                l1=itemView.findViewById(R.id.l1);
                l2=itemView.findViewById(R.id.l2);
                l3=itemView.findViewById(R.id.l3);
                quoteTable=itemView.findViewById(R.id.quotTable);
                shareLayout=itemView.findViewById(R.id.shareLayout);
                card=itemView.findViewById(R.id.card);
                LinearLayout viewSmsLayout=itemView.findViewById(R.id.btnViewSMS);
                facebook=itemView.findViewById(R.id.facebook);
                whatsapp=itemView.findViewById(R.id.whatsapp);
                twitter=itemView.findViewById(R.id.twitter);
                linkedIn=itemView.findViewById(R.id.linkedIn);
                editLoadPost=itemView.findViewById(R.id.editLoadPost);
            }
        }
    }

    /**
     * Filter dialog. BindMaterialData fills the material spinner from the server.
     */
    private class LoadBoardFilter extends Dialog {
        public LoadBoardFilter(Context context) {
            super(context);

        }

        private void BindMaterialData()
        {
            String userLoginId = Config.prefManager.getLoginId();
            String lastLoginTime = Config.prefManager.getLastLoginTime();

            RequestResponseDataUtil requestMaterialObject = new RequestResponseDataUtil();
            // The request carries the stored login id and last login time, which the server uses
            // to validate the session.
            JsonObject jsonObject = requestMaterialObject.bindMaterial(userLoginId, lastLoginTime,false);

            final CallApiInterface apiService =
                    ApiClient.getApiClient().create(CallApiInterface.class);

            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.Materials, jsonObject);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    JsonObject result = response.body();
                    int statusCode  = response.code();
                    JSONArray jsonArray = null;

                    // Only HTTP 200 counts as success. Any other code shows the server's message
                    // and code, with a retry or a way to close the app.
                    if (statusCode == 200) {
                        try {
                            // The body is decrypted first. IsValid is checked before
                            // IsAuthorisedUser, and a JSON error in either is only logged.
                            JSONObject objRes = new RequestResponseDataUtil().decryptResponse(result);

                            if(objRes.getBoolean("IsValid")){
                                boolean userIsAuthorised=objRes.getBoolean("IsAuthorisedUser");

                                if(userIsAuthorised){
                                    // Fresh lists replace the old ones, so repeated loads do not
                                    // append duplicates.
                                    materialNames = new ArrayList<String>();
                                    materialIdList = new ArrayList<String>();
                                    //convert Result from json to JsonArray
                                    jsonArray = new JSONArray(objRes.getString("Result"));

                                    // Index 0 is the "Select Material" placeholder with id "0".
                                    // Names and ids are added in step, so spinner position i maps
                                    // to materialIdList.get(i). For example, position 2 is the
                                    // second material from the server.
                                    materialNames.add("Select Material");
                                    materialIdList.add("0");

                                    for (int i= 0; i<jsonArray.length(); i++) {
                                        JSONObject orderEntities = jsonArray.getJSONObject(i);

                                        materialNames.add(orderEntities.getString("Name"));
                                        materialIdList.add(orderEntities.getString("Id"));
                                    }
                                    // The spinner is built only after both lists are complete.
                                    setMaterialSpinner();
                                } else {
                                    // An unauthorised user is logged out, and every activity in
                                    // the task is finished.
                                    Config.logout(activity);

                                    Toast.makeText(activity, objRes.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                // An invalid response only shows the server message; the spinner
                                // keeps its previous contents.
                                Toast.makeText(activity, objRes.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);

                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(response.message()+" - "+response.code());
                        dialog_info.setText(getString(R.string.error_msg));

                        final Button ok = dialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry sends a new request rather than reusing the finished Call.
                                BindMaterialData();
                                dialog.dismiss();
                            }
                        });

                        final Button cancel = dialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel closes every activity in the task, not just this screen.
                                activity.finishAffinity();
                            }
                        });

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Runs when the request could not complete at all, for example because of a
                // network error or a body that could not be converted. Unlike the status-code
                // branch, the header is generic. Retry and exit work the same way.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);

                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(getString(R.string.error));
                    dialog_info.setText(getString(R.string.error_msg));

                    final Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindMaterialData();
                            dialog.dismiss();
                        }
                    });

                    final Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

}
