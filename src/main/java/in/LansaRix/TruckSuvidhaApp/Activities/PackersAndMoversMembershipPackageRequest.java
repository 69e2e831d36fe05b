/*
 * A static screen for the packers-and-movers membership package. onCreate shows its layout, makes
 * sure the shared preference manager exists and wires two taps: back closes the screen, and the
 * web-profile text opens WebProfilePackage. No data is loaded or sent here.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class PackersAndMoversMembershipPackageRequest extends AppCompatActivity {
    ImageButton backButton;
    TextView webProfileText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.packers_and_movers_membership_package);
        // Creates the static Config.prefManager if no earlier screen has done so, so later screens
        // can rely on it.
        if(Config.prefManager ==null){
            Config.prefManager = new PrefManager(PackersAndMoversMembershipPackageRequest.this);
        }
        this.backButton=this.findViewById(R.id.btnImage);
        this.webProfileText=this.findViewById(R.id.txtWebProfile);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                PackersAndMoversMembershipPackageRequest.this.finish();

            }
        });

        this.webProfileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts WebProfilePackage on top of this screen; this one stays in the back
                // stack.
                Intent webIn=new Intent(PackersAndMoversMembershipPackageRequest.this,WebProfilePackage.class);
                startActivity(webIn);
            }
        });

    }
}
