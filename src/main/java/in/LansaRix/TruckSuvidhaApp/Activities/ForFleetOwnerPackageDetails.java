package in.LansaRix.TruckSuvidhaApp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * Static screen: it only inflates the fleet owner package details layout.
 */
public class ForFleetOwnerPackageDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_fleet_owner_package_details);
    }
}
