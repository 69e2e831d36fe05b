package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.LoginActivity;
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
 * Board of truck entries shown in a RecyclerView and reloaded by swipe to refresh. Loading
 * requires internet access.
 */
public class TruckBoardActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    LinearLayout contentLayout;
    ProgressBar progressBar;
    TextView countText;
    TextView emptyText;
    private RecyclerView mRVFishPrice;
    private TruckBoardAdapter mAdapter;
    int destinationCityId = 0;
    List<LoadClassItem> truckItems = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    int loadedCount = 0;
    FloatingActionButton fabButton;
    public static int DistrictId;
    ProgressDialog progressDialog;
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityCodes = new ArrayList<>();
    ArrayList<Integer> cityIds = new ArrayList<>();
    public static EditText date;

    @Override
    public void onRefresh() {
        // The reset runs only when there is something to clear. It empties the list, the recycled
        // view pool and the adapter together so no stale row is redrawn, and it sets loadedCount
        // back to 0 to match the empty list.
        if (truckItems.size() != 0) {
            loadedCount = 0;
            truckItems.clear();
            mRVFishPrice.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Offline, the dialog cannot be dismissed by touch or back. OK is the only way out, and it
        // rebuilds the activity.
        if (Config.checkInternetConnectionAndInternetAccess(TruckBoardActivity.this))
            BindTruckBoardData();
        else {
            final Dialog dialog = new Dialog(TruckBoardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok);
            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                    TruckBoardActivity.this.recreate();
                    TruckBoardActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    TruckBoardActivity.this.finish();
                }
            });
            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            // Only the OK button is offered in the offline dialog.
            dialogButtonCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /**
     * Binds each LoadClassItem to a show_truck_board row. It reads the list passed to the
     * constructor directly, so changes to that list show after a notify call.
     */
    private class TruckBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        List<LoadClassItem> items = Collections.emptyList();
        private final Context context;

        public TruckBoardAdapter(Context context, List<LoadClassItem> listLoadBoard) {
            this.context = context;
            items = listLoadBoard;
            inflater = LayoutInflater.from(context);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.sourceCityView.setText(items.get(position).SourceCity);
            myHolder.destinationCityView.setText(items.get(position).DestinationCity);
            // Rows are recycled, so visibility is set in both branches. Otherwise a row would keep
            // the GPS icon or call button state of the item it last showed.
            if (items.get(position).IsGpsInstalledInTruck) {
                myHolder.gpsIcon.setVisibility(View.VISIBLE);
            } else {
                myHolder.gpsIcon.setVisibility(View.GONE);
            }
            myHolder.truckTypeView.setText(items.get(position).TruckType);
            myHolder.weightView.setText(items.get(position).Weight);
            final String number = items.get(position).ContactNo;
            final String msg =
                    Integer.toString(items.get(position).LoginId);
            // The call button shows only when contact number, subdomain and expiry date are all
            // present. Each must be non-null, non-empty and not the literal text "null", since
            // absent values can arrive as that string.
            if ((items.get(position).ContactNo != null
                    && !items.get(position).ContactNo.isEmpty()
                    && !items.get(position).ContactNo.equals("null"))
                    && (items.get(position).SubDomain != null
                    && !items.get(position).SubDomain.isEmpty()
                    && !items.get(position).SubDomain.equals("null"))
                    && (items.get(position).ExpiryDate != null
                    && !items.get(position).ExpiryDate.isEmpty()
                    && !items.get(position).ExpiryDate.equals("null"))) {
                String ExpiryDate = items.get(position).ExpiryDate;
                // An expiry of the form yyyy-MM-ddT00:00:00 becomes yyyy-MM-dd. Any other time
                // suffix is left in place, but the parse below reads only the leading date and
                // ignores trailing text.
                String dateString = ExpiryDate.replace("T00:00:00", "");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = formatter.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The parsed date is midnight local time at the start of the expiry day. The
                // button stays visible up to that instant and is hidden for the whole expiry day
                // and after.
                if (System.currentTimeMillis() <= date.getTime()) {
                    myHolder.callButton.setVisibility(View.VISIBLE);
                } else {
                    myHolder.callButton.setVisibility(View.GONE);
                }
            } else {
                myHolder.callButton.setVisibility(View.GONE);
            }
            // Listeners are reassigned on every bind so a recycled row never keeps a previous
            // item's handler. They act only when the user is not logged in.
            myHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()) {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        final TextView header = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button dialogButtonLogin = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonLogin.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // finishAffinity closes this activity and those below it in the
                                // task, so LoginActivity is left as the only screen.
                                startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                                TruckBoardActivity.this.finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
            myHolder.smsButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()) {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        final TextView header = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button dialogButtonLogin = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonLogin.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                                TruckBoardActivity.this.finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
            myHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!Config.prefManager.getHasLoginTrue()) {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_login);
                        final TextView header = (TextView) dialog.findViewById(R.id.dialog_info);
                        Button dialogButtonLogin = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonLogin.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                startActivity(new Intent(TruckBoardActivity.this, LoginActivity.class));
                                TruckBoardActivity.this.finishAffinity();
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
        }

        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view =
                    LayoutInflater.from(context).inflate(R.layout.show_truck_board, viewGroup, false);
            return new MyHolder(view);
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView sourceCityView, destinationCityView, truckTypeView, weightView;
            RelativeLayout cardLayout;
            Button callButton, smsButton;
            ImageView gpsIcon;

            public MyHolder(View view) {
                super(view);
                sourceCityView = (TextView) view.findViewById(R.id.tbsourceCity);
                destinationCityView = (TextView) view.findViewById(R.id.tbdestinationCity);
                TextView scheduleDateView = (TextView) view.findViewById(R.id.tbscheduleDate);
                truckTypeView = (TextView) view.findViewById(R.id.tbTruckType);
                weightView = (TextView) view.findViewById(R.id.tbweight);
                cardLayout = (RelativeLayout) view.findViewById(R.id.card);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.btnll);
                callButton = (Button) view.findViewById(R.id.btnCall);
                gpsIcon = (ImageView) view.findViewById(R.id.gps_icon);
                smsButton = (Button) view.findViewById(R.id.btnSendSMS);
            }
        }
    }

    /**
     * Filter dialog that loads the cities of the current DistrictId into cityNames and cityCodes.
     */
    private class LoadBoardFilter extends Dialog {
        public LoadBoardFilter(Context context) {
            super(context);
        }

        private void BindCityData() {
            // This progress dialog is stored in the shared field and blocks until a response or
            // failure arrives. Both callbacks dismiss it first.
            progressDialog = new ProgressDialog(TruckBoardActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            RequestResponseDataUtil util = new RequestResponseDataUtil();
            // DistrictId is static and must hold the district before this request is built. It is
            // the only input to the city lookup.
            JsonObject json = util.getCity(TruckBoardActivity.DistrictId);
            Call<JsonObject> call = ApiClient.getApiClient()
                    .create(CallApiInterface.class)
                    .SendRequestJsonWithBody(ConfigForAPIURL.CitiesByDistrictId, json);
            call.enqueue(new Callback<JsonObject>() {
                @Override public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    JsonObject jsonObjectResponse = response.body();
                    int responseStatusCode = response.code();
                    if (responseStatusCode == 200) {
                        try {
                            JSONObject jUserResponse = new RequestResponseDataUtil().decryptResponse(jsonObjectResponse);
                            if (jUserResponse.getBoolean("IsValid")) {
                                // Fresh lists replace the old ones on every successful load, so
                                // repeated loads never duplicate cities.
                                cityNames = new ArrayList<>();
                                cityCodes = new ArrayList<>();
                                // "Cities" holds a JSON array encoded as a string, so it is read
                                // with getString and parsed again.
                                JSONArray objCityData = new JSONArray(jUserResponse.getString("Cities"));
                                // Index 0 of both lists is the placeholder pair "Select City" /
                                // "0". Real cities start at index 1, and names and codes stay
                                // aligned index for index.
                                cityNames.add("Select City");
                                cityCodes.add("0");
                                for (int i = 0; i < objCityData.length(); i++) {
                                    JSONObject CityData = objCityData.getJSONObject(i);
                                    cityNames.add(CityData.getString("Name"));
                                    cityCodes.add(CityData.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                // When IsValid is false, the server's Message text is shown
                                // instead of a city list.
                                String sResponse = jUserResponse.getString("Message");
                                Toast.makeText(TruckBoardActivity.this, sResponse, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(TruckBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialog.findViewById(R.id.header);
                        // Any non-200 status shows the HTTP reason and code. OK retries the whole
                        // request with a new progress dialog, and Cancel closes the task.
                        header.setText(response.message() + " - " + response.code());
                        info.setText(TruckBoardActivity.this.getString(R.string.error_msg));
                        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok);
                        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                BindCityData();
                                dialog.dismiss();
                            }
                        });
                        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                TruckBoardActivity.this.finishAffinity();
                            }
                        });
                        // This dialog cannot be cancelled, so the user must choose between retry
                        // and exit.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Retrofit calls this when no usable response arrived, such as a network error. It
                // offers the same retry or exit choice as a non-200 status.
                @Override public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    final Dialog dialog = new Dialog(TruckBoardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialog.findViewById(R.id.header);
                    header.setText(TruckBoardActivity.this.getString(R.string.error));
                    info.setText(TruckBoardActivity.this.getString(R.string.error_msg));
                    Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            BindCityData();
                            dialog.dismiss();
                        }
                    });
                    Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            TruckBoardActivity.this.finishAffinity();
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
