package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * The details of an open load post, opened from the load board by a verified member. Everything
 * shown comes from the extras the board put: PostingId ("TSPL" and the id), the cities, date,
 * material, truck type, weight, number of trucks, distance and the poster's expected freight.
 */
public class LoadBoardDetails extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_board_details);
        findViewById(R.id.btnImage).setOnClickListener(view -> finish());

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.lvPostingId)).setText(intent.getStringExtra("PostingId"));
        ((TextView) findViewById(R.id.lvSourceCity)).setText(intent.getStringExtra("SourceCity"));
        ((TextView) findViewById(R.id.lvDestinationCity)).setText(intent.getStringExtra("DestinationCity"));
        ((TextView) findViewById(R.id.lvScheduleDate)).setText(intent.getStringExtra("ScheduleDate"));
        ((TextView) findViewById(R.id.lvMaterial)).setText(intent.getStringExtra("Material"));
        ((TextView) findViewById(R.id.lvTruckType)).setText(intent.getStringExtra("TruckType"));
        ((TextView) findViewById(R.id.lvWeight)).setText(intent.getStringExtra("Weight"));
        ((TextView) findViewById(R.id.lvRequiredTruck)).setText(intent.getStringExtra("RequiredTruck"));
        ((TextView) findViewById(R.id.lvDistance)).setText("Distance: " + intent.getStringExtra("Distance"));
        // A post without an expected freight carries null or the text "null".
        String freight = intent.getStringExtra("Freight");
        ((TextView) findViewById(R.id.lvQuot)).setText(freight == null || freight.equals("null") ? "Not Available" : freight);
    }
}
