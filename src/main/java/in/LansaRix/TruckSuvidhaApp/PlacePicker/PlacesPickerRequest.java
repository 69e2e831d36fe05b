package in.LansaRix.TruckSuvidhaApp.PlacePicker;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.LansaRix.TruckSuvidhaApp.GPSTracker;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a place, such as the office location: the place is the device's current
 * position, and its address (looked up, else the coordinates) stands in a field the user can
 * correct. "Select" returns the place to the caller as the String extras "Address", "Lat" and
 * "Lon"; Back returns nothing (RESULT_CANCELED, no data).
 */
public class PlacesPickerRequest extends AppCompatActivity {

    private EditText addressField;
    private String lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.places_picker_request);
        addressField = findViewById(R.id.placeAddress);

        GPSTracker gpsTracker = new GPSTracker(this);
        if (!gpsTracker.canGetLocation()) {
            gpsTracker.showSettingsAlert();
        }
        lat = String.valueOf(gpsTracker.getLatitude());
        lon = String.valueOf(gpsTracker.getLongitude());
        ((TextView) findViewById(R.id.placeCoordinates)).setText(lat + ", " + lon);
        String address = lat + ", " + lon;
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        addressField.setText(address);

        findViewById(R.id.btnSelectPlace).setOnClickListener(v -> {
            if (TextUtils.isEmpty(addressField.getText().toString().trim())) {
                addressField.setError(getString(R.string.provide_address));
                return;
            }
            Intent place = new Intent();
            place.putExtra("Address", addressField.getText().toString().trim());
            place.putExtra("Lat", lat);
            place.putExtra("Lon", lon);
            setResult(RESULT_OK, place);
            finish();
        });
    }
}
