package in.LansaRix.TruckSuvidhaApp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.loadboard.LoadBoard;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;

/**
 * The open load board for a guest (the guest home's "search load" tile): the LoadBoard page on a
 * screen of its own, whose posts ask a guest to log in before their contact or quote.
 */
public class LoadBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LoadBoard()).commit();
        }
    }
}
