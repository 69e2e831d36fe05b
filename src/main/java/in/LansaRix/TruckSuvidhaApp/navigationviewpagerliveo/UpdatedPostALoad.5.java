package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.RoundedImageView;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdatedPostALoad extends Fragment {

    AddExpectedFreight addFreightDialog;
    boolean firstLoad = true;
    List<LoadClassItem> partLoadItems = new ArrayList<>();
    ArrayList<String> itemList = new ArrayList<>();
    RadioGroup loadTypeGroup;
    LinearLayout partLoadContainer;
    TextView freightSummaryText;
    Activity activity = null;
    RadioGroup bodyTypeRadioGroup;

    /**
     * The activity field starts null and must be assigned before this is called, or the fragment
     * manager lookup throws.
     */
    public void setDate() {
        new DatePickerFragment().show(activity.getFragmentManager(),"Date Picker");
    }

    private class BodyTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<LoadClassItem> bodyTypeItems = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        /**
         * The adapter keeps the caller's list itself, not a copy. Later changes to it show only
         * after the adapter is notified.
         */
        public BodyTypeAdapter(Context context, List<LoadClassItem> bodyTypeItems ) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.bodyTypeItems = bodyTypeItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_body_type_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.titleView.setText(bodyTypeItems.get(position).BodyTypeName);

            // Images are picked by position, not by item, so the list order must stay open body,
            // container, trailer dala, flat bed. Items past index 3 get no image loaded.
            if(position == 0){
                Glide.with(context).load(R.drawable.open_body_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 1) {
                Glide.with(context).load(R.drawable.container_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 2) {
                Glide.with(context).load(R.drawable.trailer_dala_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 3) {
                Glide.with(context).load(R.drawable.flat_bed_image).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            }

            myHolder.cardLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The part-load container and freight summary fields must already be bound to
                    // views before any card is clicked, since the click makes them visible.
                    TruckTypeSpinner();
                    partLoadContainer.setVisibility(View.VISIBLE);
                    freightSummaryText.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return bodyTypeItems.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            RoundedImageView imageView;
            RelativeLayout cardLayout;

            /**
             * The ids must exist in the body type layout with these view types, or the casts fail
             * when the holder is built.
             */
            public MyHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.text_view);
                imageView = (RoundedImageView) view.findViewById(R.id.image_view);
                cardLayout = (RelativeLayout) view.findViewById(R.id.card);
            }
        }
    }

    private class TruckTypeAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<LoadClassItem> truckTypeItems = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        /**
         * The list is kept by reference, so the caller's changes to it show once the adapter is
         * notified.
         */
        public TruckTypeAdapters(Context context, List<LoadClassItem> truckTypeItems ) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.truckTypeItems = truckTypeItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_truck_type_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.titleView.setText(partLoadItems.get(position).TruckTypeName);
            myHolder.weightView.setText("("+partLoadItems.get(position).Weight+")");

            // Images follow list position, so truck types must be ordered two axle to seven axle.
            // Positions past 5 get no image loaded.
            if(position == 0){
                Glide.with(context).load(R.drawable.two_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 1) {
                Glide.with(context).load(R.drawable.three_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 2) {
                Glide.with(context).load(R.drawable.four_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 3) {
                Glide.with(context).load(R.drawable.five_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 4) {
                Glide.with(context).load(R.drawable.six_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            } else if( position == 5) {
                Glide.with(context).load(R.drawable.seven_axle).apply(RequestOptions.circleCropTransform()).into(myHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return truckTypeItems.size();
        }

        //-------VIEW HOLDER
        class MyHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView weightView;
            RoundedImageView imageView;
            /**
             * The ids must exist in the truck type layout with matching view types, or the casts
             * fail.
             */
            public MyHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.text_view);
                weightView = (TextView) view.findViewById(R.id.text_view1);
                imageView = (RoundedImageView) view.findViewById(R.id.image_view);
                RelativeLayout cardForLayout = (RelativeLayout) view.findViewById(R.id.card);
            }
        }
    }
}
