/*
 * Shows the premium membership package layout and nothing else; its only logic is creating the
 * shared static Config.prefManager if no screen has done so yet.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class PremiumMembershipPackage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.premium_membership_package);
        if(Config.prefManager ==null){
            Config.prefManager = new PrefManager(PremiumMembershipPackage.this);
        }
    }
}
