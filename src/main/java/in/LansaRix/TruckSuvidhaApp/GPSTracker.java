package in.LansaRix.TruckSuvidhaApp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**This class is used to get location/Geo coordinates of user
 */

public class GPSTracker extends Service implements LocationListener {
    /**
     * Every platform call goes through this context. The class has no no-argument constructor, so
     * it is usable only through new and cannot be started by the system as a service.
     */
    private final Context mContext;
    // flag for GPS status
    boolean isGpsEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    // flag for location status
    boolean locationEnabled = false;
    Location lastLocation; // location
    double latitude; // latitude
    double longitude; // longitude

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

    // Declaring a Location Manager
    protected LocationManager locationManager;

    /**
     * @param mContext context used to reach the location service
     * Creates the tracker and immediately tries to obtain a location
     * from the network provider, falling back to GPS.
     */
    public GPSTracker(Context mContext) {
        this.mContext = mContext;
        // Runs the lookup during construction, so canGetLocation and the coordinate getters are
        // filled when the constructor returns. It also registers this object for updates, which
        // stay active until stopUsingGPS runs.
        getLocation();
    }

    /**
     * @return whether a location provider is enabled
     */
    public boolean canGetLocation() {
        return this.locationEnabled;
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // If no location was ever obtained, this returns the stored value, 0.0 by default.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * @return location of user
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            // Checking GPS status
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Checking network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // locationEnabled means a provider is switched on, not that a fix exists; lastLocation
            // can still be null.
            if (isGpsEnabled || isNetworkEnabled) {
                this.locationEnabled = true;
                // request updates from the network provider
                if (isNetworkEnabled) {
                    // Without a Looper argument, callbacks go to the calling thread's Looper. This
                    // must therefore run on a thread that has one, such as the main thread;
                    // otherwise it throws and the catch below swallows the exception.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // fall back to GPS when the network gave no location
                if (isGpsEnabled) {
                    // GPS is tried only when the network provider had no last known location. Any
                    // network fix, however old, is kept instead.
                    if (lastLocation == null) {
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // With both fine and coarse permission denied, this returns null
                            // without registering for GPS.
                            return lastLocation;
                        }
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES,
                                this);

                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any exception, including a SecurityException from a missing permission, is printed.
            // The current lastLocation, possibly null, is then returned.
            e.printStackTrace();
        }
        return lastLocation;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        // With no location obtained, this returns the stored value, 0.0 by default.
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Updates arrive here but are not stored, so lastLocation changes only when getLocation runs
     * again.
     */
    public void onLocationChanged(Location location) {
        // any code you want executed when user's location changes.
    }

    public void onProviderDisabled(String provider) {
        // any code you want executed when the provider gets disabled.
    }

    public void onProviderEnabled(String provider) {
        // any code you want executed when the provider gets enabled.
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        // any code you want executed when the provider's status changes.
    }

    /**
     * Function to show a dialog offering to enable GPS
     */
    public void showSettingsAlert() {
        // mContext must be an Activity, since a dialog shown from another context cannot get a
        // window.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to enable GPS?");

        // On pressing Enable button
        alertDialog.setPositiveButton("Enable",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An app may not switch GPS on itself (that broadcast is the system's, and
                        // this tracker, never started as a service, has no context of its own):
                        // the location settings let the member turn it on.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }

                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            finalize();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Function to stop receiving location updates
     */
    @SuppressLint("MissingPermission")
    public void stopUsingGPS() {
        // If both permissions are denied, this returns without removing updates.
        if (locationManager != null) {
            if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(GPSTracker.this);
        }
    }
}
