package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Activities.EditTruckPost;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Fragment that lists truck board posts and reloads them from the first page on every
 * swipe-to-refresh and every resume.
 */
public class ProfileTruckBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    SwipeRefreshLayout   swipeRefresh;
    /**
     * listOffset goes back to 0 whenever a non-empty list is cleared, so the next fetch starts
     * again from the beginning.
     */
    int pageIndex = 0 , currentPage = 0,listOffset = 0,selectedStatusIndex = 0 ;

    ProgressBar progressBar ;

    View rootView;
    List<LoadClassItem> boardItems = new ArrayList<>();
    Activity activity = null;

    MaterialAutoCompleteTextView sourceCityInput ;
    MaterialAutoCompleteTextView destinationCityInput;

    FloatingActionButton addButton ;

    private RecyclerView mRVFishPrice;
    private ProfileTruckBoardAdapter mAdapter;

    public static EditText date ;

    LoadBoardFilter filterDialog ;
    TextView emptyStateView , countText;
    LinearLayout containerLayout ;

    @Override
    public void onRefresh() {

        // Clearing the list, the recycled view pool and the adapter together keeps stale rows from
        // being shown while the new fetch runs. An empty list is left alone.
        if (boardItems.size() != 0) {
            listOffset = 0;
            boardItems.clear();
            mRVFishPrice.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();

        }

        boolean Status = Config.checkInternetConnectionAndInternetAccess(activity);

        if (Status)
        {
            GetTruckBoardData();
        }
        else
        {
            // This dialog cannot be dismissed by back or an outside touch, so OK is its only exit.
            // OK calls the fetch again without re-checking connectivity.
            final Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info=(TextView)dialog.findViewById(R.id.dialog_info);
            TextView header=(TextView)dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button ok=(Button)dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    GetTruckBoardData();
                }
            });

            Button cancel=(Button)dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /**
     * The list is cleared and fetched again on every resume, so returning from the edit or details
     * screen shows the server's current data.
     */
    @Override
    public void onResume() {

        if (boardItems.size() != 0) {
            listOffset = 0;
            boardItems.clear();
            mRVFishPrice.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();

        }


        boolean Status = Config.checkInternetConnectionAndInternetAccess(activity);

        if (Status)
        {
            GetTruckBoardData();
        }
        else
        {
            final Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_info=(TextView)dialog.findViewById(R.id.dialog_info);
            TextView header=(TextView)dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button ok=(Button)dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    GetTruckBoardData();
                }
            });

            Button cancel=(Button)dialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        super.onResume();
    }


    /**
     * Inside this adapter, boardItems means the adapter's own field, not the fragment's list of
     * the same name. It holds the list passed in, not a copy.
     */
    private class ProfileTruckBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        LayoutInflater inflater;
        List<LoadClassItem> boardItems = Collections.emptyList();
        private final Context context;

        public ProfileTruckBoardAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            boardItems = data;
            inflater = LayoutInflater.from(context);
        }

        // Shares the message through the given app package
        private void SharingToSocialMedia(String type, String message)
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_TEXT, message+" Link! "+ConfigForAPIURL.serverPath+"TruckBoard.aspx");
            share.setPackage(type);
            activity.startActivity(Intent.createChooser(share,"Share with"));
        }


        /**
         * getPackageInfo throws NameNotFoundException for a package that is not installed. That
         * exception is the "not installed" answer here.
         */
        private  boolean checkAppInstall(String uri)
        {
            PackageManager pm = activity.getPackageManager();

            try
            {
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                return true;
            }
            catch (PackageManager.NameNotFoundException ignored)
            {

            }

            return false;
        }

        @Override
        public int getItemCount() {
            return boardItems.size();
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position)
        {
            // Holders are recycled, so both visibility branches must set every view. Otherwise a
            // reused row keeps the edit button of the previous item.
            MyHolder holder=(MyHolder)vh;

            // Only posts with status 0 or 3 can be edited
            if((this.boardItems.get(position).Status ==3 ) || (this.boardItems.get(position).Status==0) )
            {
                // shareLayout is hidden in both branches, so the social share buttons below are
                // never visible.
                holder.shareLayout.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.shareLayout.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            }

            holder.sourceCityText.setText(this.boardItems.get(position).SourceCity);
            holder.destinationCityText.setText(this.boardItems.get(position).DestinationCity);
            String datefor =this.boardItems.get(position).ScheduleDate;
            // A value such as "yyyy-MM-ddT00:00:00" becomes "yyyy-MM-dd" and is shown as "dd MMM
            // yyyy". SimpleDateFormat.parse(String) reads only a leading date and ignores trailing
            // text, so other time suffixes still parse. The month name follows the device's
            // default locale.
            String dateBefore=datefor.replace("T00:00:00", "");

            Date d = null;
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            try {
                d = curFormater.parse(dateBefore);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
            String datetime = postFormater.format(d);

            holder.scheduleDateText.setText((datetime));
            holder.truckTypeText.setText(this.boardItems.get(position).TruckType);
            holder.weightText.setText(this.boardItems.get(position).Weight);

            String Mobile = this.boardItems.get(position).ContactNo;
            String loginId=Integer.toString(this.boardItems.get(position).LoginId);


            // Each listener reads the item at the position captured when the row was bound.
            // Binding the row again replaces all of its listeners.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(activity, ProfileTruckBoardDetails.class);
                    // The details screen receives its ids as Strings and the schedule date without
                    // the time suffix. Keep these types in step with what ProfileTruckBoardDetails
                    // reads.
                    i.putExtra("LoginId", Integer.toString(boardItems.get(position).LoginId));
                    i.putExtra("TruckPostId",Integer.toString(boardItems.get(position).PostingId));
                    i.putExtra("SourceCity", boardItems.get(position).SourceCity);
                    i.putExtra("DestinationCity", boardItems.get(position).DestinationCity);
                    i.putExtra("TruckType", boardItems.get(position).TruckType);
                    i.putExtra("Weight", boardItems.get(position).Weight);
                    i.putExtra("Distance", boardItems.get(position).Distance);
                    String datefor =boardItems.get(position).ScheduleDate;
                    String dateBefore=datefor.replace("T00:00:00", "");
                    i.putExtra("ScheduleDate", dateBefore);
                    i.putExtra("Status", boardItems.get(position).Status);

                    activity.startActivity(i);
                }
            });

            // Each of the four social buttons sends the same message text and differs only in the
            // target package.
            holder.facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.facebook.katana";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }

                }
            });

            holder.whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.whatsapp";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }


                }
            });

            holder.twitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.twitter.android";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }

                }
            });

            holder.linkedInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = "com.linkedin.android";
                    String message = "Truck Available From " + boardItems.get(position).SourceCity
                            + " to " + boardItems.get(position).DestinationCity+" weight "+boardItems.get(position).Weight;

                    if(checkAppInstall(type))
                    {
                        SharingToSocialMedia(type, message);
                    }
                    else
                    {
                        Toast.makeText(activity,"Installed application first",Toast.LENGTH_LONG).show();
                    }

                }
            });

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, EditTruckPost.class);
                    // The edit screen receives the ids in their raw field types and ScheduleDate
                    // unstripped, unlike the details screen. EditTruckPost must read them the same
                    // way.
                    i.putExtra("TruckPostId",boardItems.get(position).PostingId);
                    i.putExtra("FromCity",boardItems.get(position).SourceCity);
                    i.putExtra("FromCityId",boardItems.get(position).FromCityId);
                    i.putExtra("ToCity",boardItems.get(position).DestinationCity);
                    i.putExtra("ToCityId",boardItems.get(position).ToCityId);
                    i.putExtra("ContactName",boardItems.get(position).ContactName);
                    i.putExtra("ScheduleDate",boardItems.get(position).ScheduleDate);
                    i.putExtra("ContactNo",boardItems.get(position).ContactNo);
                    i.putExtra("TruckTypeId",boardItems.get(position).TruckTypeId);
                    i.putExtra("WeightId",boardItems.get(position).WeightId);
                    i.putExtra("VehicleNo",boardItems.get(position).VehicleNumber);

                    activity.startActivity(i);
                }
            });
            holder.shareMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = boardItems.get(position).SourceCity
                            + " To " + boardItems.get(position).DestinationCity
                            + " " + boardItems.get(position).TruckType
                            + " hazir contact at Visit freight-portal.example or call 5550100100 for details.";

                    // Unlike the social buttons, this share names no package, so any app that
                    // handles text/plain is offered. It starts through the fragment rather than
                    // through activity.
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(share, "Share via"));
                }
            });
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView attaches the view itself. Passing parent
            // still gives the row its layout params.
            View v = LayoutInflater.from(context).inflate(R.layout.show_profile_truck_board_open, parent, false);
            return new MyHolder(v);
        }

        class MyHolder extends RecyclerView.ViewHolder
        {
            TextView sourceCityText,destinationCityText,scheduleDateText,truckTypeText,weightText;
            RelativeLayout card  ;
            TableLayout shareLayout;
            LinearLayout facebookLayout,whatsappLayout,twitterLayout,linkedInLayout;
            Button editButton;
            ImageView shareMessageButton;
            public MyHolder(View itemView)
            {
                super(itemView);
                sourceCityText=(TextView)itemView.findViewById(R.id.tbsourceCity);
                destinationCityText=(TextView)itemView.findViewById(R.id.tbdestinationCity);
                scheduleDateText=(TextView)itemView.findViewById(R.id.tbscheduleDate);
                truckTypeText=(TextView)itemView.findViewById(R.id.tbTruckType);
                weightText=(TextView)itemView.findViewById(R.id.tbweight);
                card = (RelativeLayout)itemView.findViewById(R.id.card);
                shareLayout = (TableLayout)itemView.findViewById(R.id.shareLayout);
                ProgressBar bar=(ProgressBar)itemView.findViewById(R.id.progress_bar);
                facebookLayout  = (LinearLayout)itemView.findViewById(R.id.facebook);
                whatsappLayout = (LinearLayout)itemView.findViewById(R.id.whatsapp);
                twitterLayout  = (LinearLayout)itemView.findViewById(R.id.twitter);
                linkedInLayout= (LinearLayout)itemView.findViewById(R.id.linkedIn);
                editButton=(Button)itemView.findViewById(R.id.editLoadPost);
                shareMessageButton = (ImageView)itemView.findViewById(R.id.share_message);
            }
        }
    }

}
