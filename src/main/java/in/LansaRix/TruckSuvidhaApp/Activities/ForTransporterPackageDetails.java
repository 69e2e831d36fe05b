package in.LansaRix.TruckSuvidhaApp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * Static screen: it only inflates the transporter package details layout.
 */
public class ForTransporterPackageDetails extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_transporter_package_details);
    }
}
