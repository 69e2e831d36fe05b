package in.LansaRix.TruckSuvidhaApp.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * Static screen: the fleet owner package details layout, whose request button opens
 * ForFleetOwnerPackageRequest.
 */
public class ForFleetOwnerPackageDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_fleet_owner_package_details);
        findViewById(R.id.btnRequest).setOnClickListener(view -> startActivity(new Intent(this, ForFleetOwnerPackageRequest.class)));
    }
}
