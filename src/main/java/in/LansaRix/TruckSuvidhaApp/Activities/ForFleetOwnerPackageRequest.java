/*
 * Shows a fleet owner package request screen. An enquiry button launches PackageEnquiry, and a
 * duration spinner decides which of two pricing panels is visible, so exactly one of them shows at
 * a time.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PackageEnquiry;
import in.LansaRix.TruckSuvidha_App.R;

public class ForFleetOwnerPackageRequest extends AppCompatActivity {
    LinearLayout layout6Months,layout1Year;
    Spinner durationSpinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_fleet_owner_package_request);
        findViewById(R.id.btnEnquiry).setOnClickListener(view -> startActivity(new Intent(this, PackageEnquiry.class)));
        layout6Months = findViewById(R.id.ll6Months);
        layout1Year = findViewById(R.id.ll1Year);
        durationSpinner = findViewById(R.id.durationSpinner);

        // The default is index 1, and visibility is set here to match, so the one-year panel shows
        // before the spinner reports its first selection.
        durationSpinner.setSelection(1);
        layout6Months.setVisibility(View.GONE);
        layout1Year.setVisibility(View.VISIBLE);

        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only positions 0 and 1 change anything: 0 shows the six-month panel and hides
                // the one-year panel, and 1 does the reverse.
                if (i == 0) {
                    layout6Months.setVisibility(View.VISIBLE);
                    layout1Year.setVisibility(View.GONE);
                }else if(i == 1){
                    layout6Months.setVisibility(View.GONE);
                    layout1Year.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }
}
