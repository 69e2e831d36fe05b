/*
 * Transporter package request screen: a duration spinner switches between a six-month panel and a
 * one-year panel, and an enquiry button opens PackageEnquiry. Before the listener is attached,
 * onCreate selects position 1 and shows the one-year panel, so the screen starts in the one-year
 * state.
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

public class ForTransporterPackageRequest extends AppCompatActivity {

    LinearLayout sixMonthsLayout, oneYearLayout;
    Spinner durationSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_transporter_package_request);
        findViewById(R.id.btnEnquiry).setOnClickListener(view -> startActivity(new Intent(this, PackageEnquiry.class)));

        sixMonthsLayout = findViewById(R.id.ll6Months);
        oneYearLayout = findViewById(R.id.ll1Year);

        durationSpinner = findViewById(R.id.durationSpinner);

        // Index 1 matches the one-year panel made visible just below, so the spinner and the
        // panels agree at start.
        durationSpinner.setSelection(1);

        sixMonthsLayout.setVisibility(View.GONE);
        oneYearLayout.setVisibility(View.VISIBLE);

        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows only the six-month panel and position 1 shows only the one-year
                // panel. Any other position leaves the current visibility unchanged.
                if (position == 0) {
                    sixMonthsLayout.setVisibility(View.VISIBLE);
                    oneYearLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    sixMonthsLayout.setVisibility(View.GONE);
                    oneYearLayout.setVisibility(View.VISIBLE);
                }
            }

            // When the selection is cleared nothing changes, so the last shown panel stays
            // visible.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
