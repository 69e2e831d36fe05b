/*
 * Shows a menu of subscription package categories, each a text view that opens its own details
 * screen. onCreate binds the views by id and gives every one a click listener that starts the
 * matching activity, and the back button finishes this one. The intents carry no extras and no
 * result is read back, so each details screen works on its own.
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

public class SubscriptionPackageRequest extends AppCompatActivity {

    TextView myTruckSuvidhaView;

    /**
     * The three for... views open the broker, transporter and fleet owner details screens.
     */
    TextView forBrokerView;
    TextView forTransporterView;
    TextView forFleetOwnerView;

    /**
     * The three myTS... views open the matching MyTS... details screens, one per role.
     */
    TextView myTSBrokerView;
    TextView myTSTransporterView;
    TextView myTSFleetOwnerView;

    ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_package);
        // Creates the shared Config.prefManager only while it is still null, so an instance
        // another screen has set is reused.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        backButton = findViewById(R.id.btnImage);
        myTruckSuvidhaView = findViewById(R.id.myTruckSuvidha);
        forBrokerView = findViewById(R.id.forBroker);
        forTransporterView = findViewById(R.id.forTransporter);
        forFleetOwnerView = findViewById(R.id.forFleetOwner);
        myTSBrokerView = findViewById(R.id.myTSBroker);
        myTSTransporterView = findViewById(R.id.myTSTransporter);
        myTSFleetOwnerView = findViewById(R.id.myTSFleetOwner);

        // Finishing removes this menu from the back stack and returns to the screen that started
        // it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each listener starts its details activity on top of this one without finishing it, so
        // leaving a details screen lands back on this menu.
        myTruckSuvidhaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionPackageRequest.this, MyTruckSuvidhaPackageDetails.class)); 
            }
        });

        forBrokerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionPackageRequest.this, ForBrokerPackageDetails.class));
            }
        });

        forTransporterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionPackageRequest.this, ForTransporterPackageDetails.class));
            }
        });

        forFleetOwnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionPackageRequest.this, ForFleetOwnerPackageDetails.class));
            }
        });

        myTSBrokerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionPackageRequest.this, MyTSBrokerPackageDetails.class));
            }
        });

        myTSTransporterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionPackageRequest.this, MyTSTransporterPackageDetails.class));
            }
        });

        myTSFleetOwnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionPackageRequest.this, MyTSFleetOwnerPackageDetails.class));
            }
        });
    }
}
