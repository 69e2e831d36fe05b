/*
 * Holds no state: onCreate inflates the layout and binds one click listener. The listener launches
 * the request screen with this activity as the Intent context, so pressing back returns here.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * Static screen: the broker package details layout, whose request button opens
 * ForBrokerPackageRequest.
 */
public class ForBrokerPackageDetails extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_broker_package_details);
        findViewById(R.id.btnRequest).setOnClickListener(view -> startActivity(new Intent(this, ForBrokerPackageRequest.class)));
    }
}
