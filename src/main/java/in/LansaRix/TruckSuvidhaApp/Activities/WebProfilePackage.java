/*
 * Shows the web_profile_package layout and creates the shared Config.prefManager from this
 * activity if no earlier screen has done so.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class WebProfilePackage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_profile_package);
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
    }
}
