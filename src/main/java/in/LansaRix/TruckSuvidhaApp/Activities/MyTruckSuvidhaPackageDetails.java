/*
 * First step of the general package flow. The btnRequest lookup comes after setContentView because
 * findViewById returns null until that layout is inflated.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * Inflates the my_ts_package_details layout; its request button opens MyTruckSuvidhaPackageRequest.
 */
public class MyTruckSuvidhaPackageDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ts_package_details);
        findViewById(R.id.btnRequest).setOnClickListener(view -> startActivity(new Intent(this, MyTruckSuvidhaPackageRequest.class)));
    }
}
