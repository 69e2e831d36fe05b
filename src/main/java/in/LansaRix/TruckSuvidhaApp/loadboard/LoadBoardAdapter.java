/*
 * Shows each load posting as a card in a RecyclerView and opens LoadBoardDetails for the tapped
 * card. onCreateViewHolder inflates a card and wraps it in MyHolder, which looks up the card's
 * views once. onBindViewHolder fills those views from the list entry at the bound position and
 * attaches a click listener that copies that entry's fields into Intent extras. The list passed to
 * the constructor is held by reference, so the item count and the bound data follow that list.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.Collections;
import java.util.List;

public class LoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Defaults to an empty list, but the constructor always replaces it, so passing null there
     * makes getItemCount throw.
     */
    List<LoadClassItem> loadItems= Collections.emptyList();
    private final Context context;

    private final LayoutInflater inflater;


    static {
        System.loadLibrary("native-lib");
    }

    public LoadBoardAdapter(Context context, List<LoadClassItem> loadModels) {
        this.context =context;
        this.inflater = LayoutInflater.from(context);
        this.loadItems=loadModels;

    }

    /**
     * Caches the card's views so binding does not repeat findViewById; the ids must exist in the
     * expandableloadadapter layout, or the later setText and setOnClickListener calls fail on
     * null.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView sourceCityText;
        TextView destinationCityText;
        TextView scheduleDateText;
        TextView materialTypeText;
        TextView truckTypeText;
        TextView weightText;
        RelativeLayout cardLayout;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            sourceCityText = (TextView) itemView.findViewById(R.id.sourceCity);
            destinationCityText = (TextView) itemView.findViewById(R.id.destinationCity);
            scheduleDateText = (TextView) itemView.findViewById(R.id.scheduleDate);
            materialTypeText = (TextView) itemView.findViewById(R.id.materialType);
            truckTypeText = (TextView) itemView.findViewById(R.id.truckType);
            weightText = (TextView) itemView.findViewById(R.id.weight);
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.card);
            LinearLayout mainLayout = itemView.findViewById(R.id.btnViewSMS);

        }
    }

    @Override
    public int getItemCount() {
        return loadItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder.
        LoadBoardAdapter.MyHolder myHolder= (LoadBoardAdapter.MyHolder) holder;


        myHolder.sourceCityText.setText(loadItems.get(position).SourceCity);
        myHolder.destinationCityText.setText(loadItems.get(position).DestinationCity);
        // Drops a midnight time suffix so only the date part shows; a value with any other time is
        // left unchanged, and a null ScheduleDate throws.
        myHolder.scheduleDateText.setText(loadItems.get(position).ScheduleDate.replace("T00:00:00",""));
        myHolder.materialTypeText.setText(loadItems.get(position).MaterialType);
        myHolder.truckTypeText.setText(loadItems.get(position).TruckType);
        myHolder.weightText.setText(loadItems.get(position).Weight);

        myHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(context, LoadBoardDetails.class);
                    // The posting ID goes out twice: as text with the TSPL prefix here, and as an
                    // Integer under LoadPostId on the next line.
                    intent.putExtra("PostingId","TSPL"+loadItems.get(position).PostingId);
                    intent.putExtra("LoadPostId",Integer.valueOf(loadItems.get(position).PostingId));
                    intent.putExtra("SourceCity",loadItems.get(position).SourceCity);
                    intent.putExtra("DestinationCity",loadItems.get(position).DestinationCity);
                    intent.putExtra("TruckType",loadItems.get(position).TruckType);
                    intent.putExtra("Weight",loadItems.get(position).Weight);
                    intent.putExtra("ScheduleDate",loadItems.get(position).ScheduleDate.replace("T00:00:00",""));
                    intent.putExtra("Material",loadItems.get(position).MaterialType);
                    intent.putExtra("RequiredTruck",loadItems.get(position).NoOfTruckes);
                    intent.putExtra("Quot",loadItems.get(position).Quat);
                    intent.putExtra("Freight",loadItems.get(position).Freight);
                    intent.putExtra("unitItem",loadItems.get(position).Unit);
                    intent.putExtra("unitID",loadItems.get(position).unitID);
                    intent.putExtra("LOGINID",loadItems.get(position).LoginID);
                context.startActivity(intent);
            }
        });

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so that RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.expandableloadadapter, parent, false);
        LoadBoardAdapter.MyHolder holder = new LoadBoardAdapter.MyHolder(view);

        return holder;
    }



}
