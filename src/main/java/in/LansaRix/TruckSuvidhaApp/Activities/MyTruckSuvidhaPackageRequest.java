package in.LansaRix.TruckSuvidhaApp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * Only inflates the my_trucksuvidha_package_request layout and has no other behaviour.
 */
public class MyTruckSuvidhaPackageRequest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_trucksuvidha_package_request);
    }
}
