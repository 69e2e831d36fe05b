package in.LansaRix.TruckSuvidhaApp.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Not working yet: the smallest class that compiles, standing for tracking a shared truck location
 * (issue 13) until that issue writes it.
 */
public class TrackingTruckActivity extends AppCompatActivity {
}
