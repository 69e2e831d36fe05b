/*
 * Second step of the general package flow, reached from MyTruckSuvidhaPackageDetails. It wires
 * only one button, and each tap starts PackageEnquiry on top of this screen.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PackageEnquiry;
import in.LansaRix.TruckSuvidha_App.R;

/**
 * Inflates the my_trucksuvidha_package_request layout; its enquiry button opens PackageEnquiry.
 */
public class MyTruckSuvidhaPackageRequest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_trucksuvidha_package_request);
        findViewById(R.id.btnEnquiry).setOnClickListener(view -> startActivity(new Intent(this, PackageEnquiry.class)));
    }
}
