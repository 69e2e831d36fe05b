package in.LansaRix.TruckSuvidhaApp.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Not working yet: the smallest class that compiles, standing for posting a load without login
 * until its issue writes it.
 */
public class LoadPostActivity extends AppCompatActivity {
}
