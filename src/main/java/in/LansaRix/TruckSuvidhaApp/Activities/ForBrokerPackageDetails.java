package in.LansaRix.TruckSuvidhaApp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * Static screen: it only inflates the broker package details layout.
 */
public class ForBrokerPackageDetails extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_broker_package_details);
    }
}
