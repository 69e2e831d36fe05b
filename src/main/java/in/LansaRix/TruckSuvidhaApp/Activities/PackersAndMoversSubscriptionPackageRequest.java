/*
 * A static screen for the packers-and-movers subscription package. It sets its layout, makes sure
 * the shared preference manager exists, closes on the back button and opens
 * MyTruckSuvidhaPackageDetails when its text is tapped. Nothing is fetched; the layout carries all
 * the content.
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

public class PackersAndMoversSubscriptionPackageRequest extends AppCompatActivity {

   ImageButton backButton;
    TextView myTruckSuvidhaText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.packers_and_movers_subscription_package);
        // The same lazy setup of the static Config.prefManager that the other screens use.
        if(Config.prefManager ==null){
            Config.prefManager = new PrefManager(PackersAndMoversSubscriptionPackageRequest.this);
        }
        this.backButton=this.findViewById(R.id.btnImage);
        this.myTruckSuvidhaText=this.findViewById(R.id.myTruckSuvidha);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                PackersAndMoversSubscriptionPackageRequest.this.finish();

            }
        });
        myTruckSuvidhaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the package details screen without finishing this one, so back returns
                // here.
                Intent packageIn=new Intent(PackersAndMoversSubscriptionPackageRequest.this,MyTruckSuvidhaPackageDetails.class);
                startActivity(packageIn);
            }
        });
    }
}
