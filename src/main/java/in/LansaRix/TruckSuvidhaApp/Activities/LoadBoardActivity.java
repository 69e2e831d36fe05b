package in.LansaRix.TruckSuvidhaApp.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Not working yet: the smallest class that compiles, standing for the open load board without
 * login until its issue writes it.
 */
public class LoadBoardActivity extends AppCompatActivity {
}
