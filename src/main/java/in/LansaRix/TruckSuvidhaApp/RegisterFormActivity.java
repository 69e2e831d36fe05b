package in.LansaRix.TruckSuvidhaApp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Not working yet: the smallest class that compiles, standing for the member registration form
 * (issue 5) until that issue writes it.
 */
public class RegisterFormActivity extends AppCompatActivity {
}
