/*
 * Membership package menu: a back button closes the screen, and two text entries open
 * WebProfilePackage and PremiumMembershipPackage.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class MembershipPackageRequest extends AppCompatActivity {

    ImageButton backButton;

    TextView webProfileButton;

    TextView premiumMembershipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_package);

        // Config.prefManager is a shared static. It is created here only when no earlier screen
        // has set it, so code run from this screen onward finds it non-null.
        if(Config.prefManager == null){
            Config.prefManager = new PrefManager(this);
        }

        backButton = findViewById(R.id.btnImage);
        webProfileButton = findViewById(R.id.txtWebProfile);
        premiumMembershipButton = findViewById(R.id.txtPremiumMembership);

        // finish() returns to whichever activity launched this one.
        backButton.setOnClickListener(view -> finish());

        webProfileButton.setOnClickListener(view -> startActivity(new Intent(MembershipPackageRequest.this, WebProfilePackage.class)));

        premiumMembershipButton.setOnClickListener(view -> startActivity(new Intent(MembershipPackageRequest.this, PremiumMembershipPackage.class)));
    }
}
