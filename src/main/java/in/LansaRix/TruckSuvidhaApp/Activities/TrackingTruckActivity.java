/*
 * Fetches one shared truck position from the server and marks it on a Google map. onCreate starts
 * the asynchronous map load and the request together. Each result lands in a field: map from
 * onMapReady, truckLocation from the reply. Whichever of the two arrives second calls
 * setDataOnMap, so the marker appears in either order. A missing connection, a non-200 reply, a
 * transport failure or bad JSON opens showDialog, whose OK runs the whole request again.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the live location of a truck that its owner shared: the "Id" extra names the share, and
 * the truck's last position is marked on the map while the share is valid.
 */
public class TrackingTruckActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs, so the reply handler draws only when this is set.
     */
    GoogleMap map;
    /**
     * Set only from a reply whose IsGPSDataValid is true; while it stays null, onMapReady draws
     * nothing.
     */
    LatLng truckLocation;
    TextView vehicleNoView, validTillView;
    ProgressDialog progressDialog;
    /**
     * Null when the intent carries no "Id" extra; it goes into the request unchanged.
     */
    String shareLocationId;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracking_truck);
        // Created on demand because shareTruckLocationById reads the login id and last login time
        // from this shared store.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);
        findViewById(R.id.btnImage).setOnClickListener(v -> finish());
        vehicleNoView = findViewById(R.id.vehicleNo);
        validTillView = findViewById(R.id.validTill);
        // Splash hands the id on as a CharSequence.
        CharSequence id = getIntent().getCharSequenceExtra("Id");
        shareLocationId = id == null ? null : id.toString();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        // The map arrives later in onMapReady; the request below does not wait for it.
        mapFragment.getMapAsync(this);
        shareTruckLocationById();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (truckLocation != null)
            setDataOnMap();
    }

    private void shareTruckLocationById() {
        // With no connection no request is sent and no progress dialog is shown; this dialog has
        // no Cancel, so only OK (a new attempt) closes it.
        if (!Config.checkInternetConnectionAndInternetAccess(this)) {
            showDialog(getString(R.string.internet_error), getString(R.string.no_internet_connection), false);
            return;
        }
        // Each attempt makes a fresh non-cancelable progress dialog, and both callbacks dismiss it
        // before doing anything else.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        JsonObject jsonObject = new RequestResponseDataUtil().shareTruckLocationById(Config.prefManager.getLoginId(),
                Config.prefManager.getLastLoginTime(), shareLocationId);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.ShareTruckLocationById, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // Any status other than 200 gives a header such as "Not Found - 404", and
                        // the dialog also offers Cancel.
                        if (response.code() != 200) {
                            showDialog(response.message() + " - " + response.code(), getString(R.string.error_msg), true);
                            return;
                        }
                        try {
                            JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(response.body());
                            // The decrypted reply gates everything below on IsValid; an invalid
                            // one leaves the vehicle number empty and no marker.
                            if (!responseBody.getBoolean("IsValid")) {
                                // An unknown or expired share says so in place of the time.
                                validTillView.setText(responseBody.getString("Message"));
                                return;
                            }
                            // TruckLocation arrives as a JSON string inside the reply, so it is
                            // parsed a second time.
                            JSONObject truck = new JSONObject(responseBody.getString("TruckLocation"));
                            vehicleNoView.setText(truck.getString("VehicleNumber"));
                            validTillView.setText(getString(R.string.valid_till, truck.getString("ValidTill")));
                            // When the GPS data is not valid, the vehicle number and validity
                            // still show, but the map gets no marker and the server message is
                            // toasted instead.
                            if (truck.getBoolean("IsGPSDataValid")) {
                                truckLocation = new LatLng(Double.parseDouble(truck.getString("Latitude")),
                                        Double.parseDouble(truck.getString("Longitude")));
                                // If the map is not ready yet, onMapReady draws this position when
                                // it arrives.
                                if (map != null)
                                    setDataOnMap();
                            } else
                                Toast.makeText(TrackingTruckActivity.this, truck.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON gets the generic error dialog with Cancel, like a
                            // transport failure.
                            showDialog(getString(R.string.error), getString(R.string.error_msg), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        showDialog(getString(R.string.error), getString(R.string.error_msg), true);
                    }
                });
    }

    /**
     * Marks the truck's position and moves the camera to it at zoom 13.
     */
    private void setDataOnMap() {
        try {
            // MapsInitializer readies factories such as BitmapDescriptorFactory before the marker
            // icon is built; a failure here is only logged.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing first leaves exactly one marker when a retry or the second caller draws again.
        map.clear();
        map.addMarker(new MarkerOptions().position(truckLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(truckLocation, 13));
    }

    /**
     * OK asks again; Cancel, where shown, closes the screen.
     */
    private void showDialog(String header, String info, boolean withCancel) {
        // OK dismisses this dialog before calling shareTruckLocationById, which checks the
        // connection again and may open a new dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demo);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_info)).setText(info);
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(v -> {
            dialog.dismiss();
            shareTruckLocationById();
        });
        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
        // Only failures that can be retried in place get Cancel, and it closes this screen; the
        // no-internet case hides the button.
        if (withCancel)
            cancelButton.setOnClickListener(v -> finish());
        else
            cancelButton.setVisibility(View.GONE);
        // Neither Back nor a touch outside closes it, so the user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
