package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.LoginActivity;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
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

/**
 * Loads the Krishi Rath load board into a RecyclerView. Swipe-to-refresh empties the list and
 * reloads it.
 */
public class KrishiRathLoadBoardActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    static Spinner spinner;
    TextView textView;
    LinearLayout contentLayout;
    TextView statusView;
    FloatingActionButton fab;

    /**
     * This list is static, so it is shared by every instance of this activity. The adapter holds
     * this same list object, so changes here show up after a notify call.
     */
    static List<LoadClassItem> loadItems = new ArrayList<LoadClassItem>();

    private static RecyclerView mRVFishPrice;

    private static LoadBoardAdapter mAdapter;

    ProgressDialog progressDialog;

    /**
     * Reset to 0 whenever onRefresh clears the list, so paging state and list contents change
     * together.
     */
    int pageNumber=0;

    /**
     * Static request keys: BindDistrictData sends StateId and BindCityData sends DistrictId. Each
     * must be set before the matching call.
     */
    public static int DistrictId,StateId;

    /**
     * Parallel lists: districtIds.get(i) is the id for districtNames.get(i). Both are replaced
     * together on each district load.
     */
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();

    /**
     * Parallel lists: cityIds.get(i) is the id for cityNames2.get(i). Both are replaced together
     * on each city load.
     */
    ArrayList<String> cityNames2 = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();

    LoadBoardFilter loadBoardFilter;

    MaterialAutoCompleteTextView fromCity;
    MaterialAutoCompleteTextView destinationCity;

    int materialId=0;
    int truckTypeId=0;

    /**
     * Writes a quoted price into the row at index and redraws the list. Only UnitId 0 is mapped
     * here, to "Rs/Full Truck Load" with unitID 0.
     */
    public void onQuotRefresh(String Price,int UnitId,int index)
    {
        int spin_cityfrom=-1;
        String SizeType=null;
        if (UnitId==0){
            spin_cityfrom=0;
            SizeType="Rs/Full Truck Load";
        }
        // Only the row whose position equals index is changed. An index outside the list leaves
        // every row as it was.
        for (int i = 0; i < loadItems.size(); i++) {

            if (i==index) {
                loadItems.get(index).Quat = Price + " " + SizeType;
                loadItems.get(index).Freight = Price;
                // Unit stores the label with "/" replaced by "Per", for example "Rs/Full Truck
                // Load" becomes "RsPerFull Truck Load".
                loadItems.get(index).Unit = SizeType.replace("/","Per");
                loadItems.get(index).unitID = spin_cityfrom;
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Pull-to-refresh handler: drops loaded rows, then reloads only when the device reports a
     * usable connection.
     */
    @Override
    public void onRefresh() {
        // Clearing happens only when rows exist. An empty list keeps its pageNumber as it is.
        if (loadItems.size() != 0) {
            pageNumber=0;
            loadItems.clear();
            // The recycled view pool is emptied with the list, so holders bound to removed rows
            // are not reused with stale content.
            mRVFishPrice.getRecycledViewPool().clear();
            // The adapter must be notified before the reload starts, or it would still report the
            // old item count for an emptied list.
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(KrishiRathLoadBoardActivity.this)){
            BindKrishiRathLoadBoard();
        } else {
            final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText(getString(R.string.internet_error));
            dialog_info.setText(getString(R.string.internet_error_msg));
            Button dialog_ok  = (Button) dialog.findViewById(R.id.dialog_ok);
            dialog_ok.setOnClickListener(view -> dismissConnectionDialog(dialog, view));
            Button dialog_cancel  = (Button) dialog.findViewById(R.id.dialog_cancel);
            dialog_cancel.setVisibility(View.GONE);
            // With no connection the dialog cannot be dismissed by touch or back. Only the OK
            // button, which has no cancel partner, closes it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Adapter over the shared load list. It keeps the list reference it is given, not a copy, so
     * it always shows the current contents of loadItems.
     */
    private class LoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<LoadClassItem> items=Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public LoadBoardAdapter(Context c, List<LoadClassItem> list) {
            this.context=c;
            inflater = LayoutInflater.from(c);
            this.items=list;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder=(MyHolder)holder;
            myHolder.sourceCity.setText(items.get(position).SourceCity);
            myHolder.destinationCity.setText(items.get(position).DestinationCity);
            myHolder.scheduleDate.setText(items.get(position).ScheduleDate);
            myHolder.commodityGroup.setText(items.get(position).CommodityGroup);
            myHolder.commodityType.setText(items.get(position).CommodityType);
            myHolder.truckType.setText(items.get(position).TruckType);
            myHolder.weight.setText(items.get(position).Weight);

            myHolder.loadViewContactsInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a signed-out user gets a reaction here: a prompt that leads to the
                    // login screen.
                    if(!Config.prefManager.getHasLoginTrue()){
                        final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        TextView dialog_info =(TextView)dialog.findViewById(R.id.dialog_info);
                        Button dialog_ok  = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // finishAffinity closes this activity and those below it in the
                                // task, so back from the login screen does not return here.
                                startActivity(new Intent(KrishiRathLoadBoardActivity.this,LoginActivity.class));
                                finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Rows are inflated with the adapter's own context and attached to the parent only by
            // RecyclerView, hence attachToRoot false.
            View view = LayoutInflater.from(context).inflate(R.layout.show_krishi_rath_load_board, viewGroup, false);
            return new MyHolder(view);
        }

        class MyHolder extends RecyclerView.ViewHolder{
            TextView sourceCity,destinationCity,scheduleDate,commodityGroup,commodityType,truckType,weight;
            Button loadViewContactsInfo;
            public MyHolder(View v) {
                super(v);
                sourceCity=(TextView)v.findViewById(R.id.sourceCity);
                destinationCity=(TextView)v.findViewById(R.id.destinationCity);
                scheduleDate=(TextView)v.findViewById(R.id.scheduleDate);
                commodityGroup=(TextView)v.findViewById(R.id.commodityGroup);
                commodityType=(TextView)v.findViewById(R.id.commodityType);
                truckType=(TextView)v.findViewById(R.id.truckType);
                weight=(TextView)v.findViewById(R.id.weight);
                loadViewContactsInfo=(Button)v.findViewById(R.id.loadViewContactsInfo);
            }
        }
    }

    /**
     * Dialog that loads district and city choices for filtering. Results go into the activity's
     * lists and spinners.
     */
    private class LoadBoardFilter extends Dialog {

        public LoadBoardFilter(Context context) {
            super(context);
        }

        /**
         * Fetches the districts of StateId. A non-cancelable progress dialog blocks input until
         * the call returns or fails.
         */
        private void BindDistrictData() {
            progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(StateId);
            CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.DistrictsByStateId, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                         @Override
                         public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                             // The progress dialog is dismissed first on every path, so success,
                             // error and failure all unblock the screen.
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             JsonObject jsonObject=response.body();
                             if (response.code() == 200) {
                                 JSONObject jsonObj;
                                 try {
                                     jsonObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                     boolean IsValid = jsonObj.getBoolean("IsValid");
                                     if (IsValid == true) {
                                         // New lists are built on each success. Position 0 is
                                         // always "Select District" with id "0". For two districts
                                         // from the server, both lists hold 3 entries and the
                                         // second district sits at position 2.
                                         districtNames = new ArrayList<>();
                                         districtIds = new ArrayList<>();

                                         JSONArray jsonArray = new JSONArray(jsonObj.getString("Districts"));
                                         districtNames.add("Select District");
                                         districtIds.add("0");
                                         for (int i = 0; i < jsonArray.length(); i++) {
                                             JSONObject item = jsonArray.getJSONObject(i);
                                             String Name = item.getString("Name");
                                             String id = item.getString("Id");
                                             districtNames.add(Name);
                                             districtIds.add(id);
                                         }
                                         setDistrictSpinner();
                                     } else {
                                         String Message = jsonObj.getString("Message");
                                         Toast.makeText(KrishiRathLoadBoardActivity.this, Message, Toast.LENGTH_SHORT).show();
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             } else {
                                 final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                 dialog.setContentView(R.layout.dialog_demo);
                                 TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                 TextView header = (TextView) dialog.findViewById(R.id.header);
                                 // The header shows the HTTP status, for example "Not Found -
                                 // 404".
                                 header.setText(response.message() + " - " + response.code());
                                 dialog_info.setText(getString(R.string.error_msg));
                                 Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                                 dialog_ok.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // OK retries the same request with the current StateId.
                                         // Cancel closes the whole task through finishAffinity.
                                         BindDistrictData();
                                         dialog.dismiss();
                                     }
                                 });
                                 Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                                 dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         finishAffinity();
                                     }
                                 });
                                 dialog.setCanceledOnTouchOutside(false);
                                 // Not cancelable, so the user must choose between retrying and
                                 // leaving.
                                 dialog.setCancelable(false);
                                 dialog.show();
                             }
                         }

                         @Override
                         public void onFailure(Call<JsonObject> call, Throwable t) {
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                             dialog.setContentView(R.layout.dialog_demo);
                             TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                             TextView header = (TextView) dialog.findViewById(R.id.header);
                             header.setText(getString(R.string.error));
                             dialog_info.setText(getString(R.string.error_msg));
                             Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                             dialog_ok.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     BindDistrictData();
                                     dialog.dismiss();
                                 }
                             });
                             Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                             dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     finishAffinity();
                                 }
                             });
                             dialog.setCanceledOnTouchOutside(false);
                             dialog.setCancelable(false);
                             dialog.show();
                         }
                     }
            );

        }

        /**
         * Fetches the cities of DistrictId, using the same flow and error handling as
         * BindDistrictData.
         */
        private void BindCityData() {
            progressDialog = new ProgressDialog(KrishiRathLoadBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            JsonObject jsonObject = new RequestResponseDataUtil().getCity(DistrictId);
            CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);
            Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                         @Override
                         public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             JsonObject jsonObject=response.body();
                             if (response.code() == 200) {
                                 JSONObject jsonObj;
                                 try {
                                     jsonObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                     boolean IsValid = jsonObj.getBoolean("IsValid");
                                     if (IsValid == true) {
                                         // Position 0 is always "Select City" with id "0", so real
                                         // cities start at index 1 in both cityNames2 and cityIds.
                                         cityNames2 = new ArrayList<>();
                                         cityIds = new ArrayList<>();

                                         JSONArray jsonArray = new JSONArray(jsonObj.getString("Cities"));
                                         cityNames2.add("Select City");
                                         cityIds.add("0");
                                         for (int i = 0; i < jsonArray.length(); i++) {
                                             JSONObject item = jsonArray.getJSONObject(i);
                                             String Name = item.getString("Name");
                                             String id = item.getString("Id");
                                             cityNames2.add(Name);
                                             cityIds.add(id);
                                         }
                                         setCitySpinner();
                                     } else {
                                         String Message = jsonObj.getString("Message");
                                         Toast.makeText(KrishiRathLoadBoardActivity.this, Message, Toast.LENGTH_SHORT).show();
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             } else {
                                 final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                 dialog.setContentView(R.layout.dialog_demo);
                                 TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                                 TextView header = (TextView) dialog.findViewById(R.id.header);
                                 header.setText(response.message() + " - " + response.code());
                                 dialog_info.setText(getString(R.string.error_msg));
                                 Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                                 dialog_ok.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // Retry reads DistrictId again at click time, so a
                                         // changed district is what gets requested.
                                         BindCityData();
                                         dialog.dismiss();
                                     }
                                 });
                                 Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                                 dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         finishAffinity();
                                     }
                                 });
                                 dialog.setCanceledOnTouchOutside(false);
                                 dialog.setCancelable(false);
                                 dialog.show();
                             }
                         }

                         @Override
                         public void onFailure(Call<JsonObject> call, Throwable t) {
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                             final Dialog dialog = new Dialog(KrishiRathLoadBoardActivity.this);
                             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                             dialog.setContentView(R.layout.dialog_demo);
                             TextView dialog_info = (TextView) dialog.findViewById(R.id.dialog_info);
                             TextView header = (TextView) dialog.findViewById(R.id.header);
                             header.setText(getString(R.string.error));
                             dialog_info.setText(getString(R.string.error_msg));
                             Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
                             dialog_ok.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     BindCityData();
                                     dialog.dismiss();
                                 }
                             });
                             Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                             dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     finishAffinity();
                                 }
                             });
                             dialog.setCanceledOnTouchOutside(false);
                             dialog.setCancelable(false);
                             dialog.show();
                         }
                     }
            );

        }

    }

}
