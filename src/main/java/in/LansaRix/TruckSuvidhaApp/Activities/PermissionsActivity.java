/*
 * A gate shown before Splash that asks for storage, camera, location, accounts and phone-state
 * permissions through Dexter. Only location decides the outcome. If both fine and coarse location
 * are already granted, the screen skips itself; after the request, either one is enough to lead on
 * to Splash. Every path to Splash first marks the user as first-time in preferences and finishes
 * this activity, so back doesn't return here. While location stays denied, the user remains on
 * this screen and can press the button again.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.List;

public class PermissionsActivity extends AppCompatActivity {


    TextView checkTextView;

    Button getStartButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_access);

        // Must exist before the early exit below, which writes to it.
        if(Config.prefManager ==null){
            Config.prefManager = new PrefManager(PermissionsActivity.this);
        }
        // 0 is PERMISSION_GRANTED; this screen is skipped only when both location permissions are
        // already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == 0&&ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            Config.prefManager.setIsFirstTimeUser(true);
            startActivity(new Intent(PermissionsActivity.this, Splash.class));
            finish();
            return;
        }

        // The links in this text become tappable only with LinkMovementMethod set.
        this.checkTextView = this.findViewById(R.id.chkTxt);
        checkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.getStartButton = this.findViewById(R.id.getStart);
        getStartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // All seven permissions are requested in one system flow; the listener below
                // decides what to do with the result.
                Dexter.withActivity(PermissionsActivity.this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.GET_ACCOUNTS,Manifest.permission.READ_PHONE_STATE).withListener(new MultiplePermissionsListener() {
                    // Called when Android wants a rationale. If both location permissions are
                    // still denied (-1 is PERMISSION_DENIED), the request just continues without
                    // showing one. If either is granted, the app moves on to Splash without
                    // waiting for the rest.
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        if (ContextCompat.checkSelfPermission(PermissionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == -1&&ContextCompat.checkSelfPermission(PermissionsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == -1) {
                            // When location permission is denied
                            permissionToken.continuePermissionRequest();
                        } else {
                            // When location permission is granted
                            Config.prefManager.setIsFirstTimeUser(true);
                            Intent n = new Intent(PermissionsActivity.this, Splash.class);
                            PermissionsActivity.this.startActivity(n);
                            PermissionsActivity.this.finish();
                        }
                    }

                    // Receives the final result. When everything is granted the app goes straight
                    // on. If some permissions were denied but none permanently, nothing happens
                    // here and the button can be pressed again.
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            // When Permission Granted
                            Config.prefManager.setIsFirstTimeUser(true);
                            Intent i = new Intent(PermissionsActivity.this, Splash.class);
                            PermissionsActivity.this.startActivity(i);
                            PermissionsActivity.this.finish();
                        } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            // When Permission is Denied Permanently
                            if (ContextCompat.checkSelfPermission(PermissionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == -1&&ContextCompat.checkSelfPermission(PermissionsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == -1) {
                                new AlertDialog.Builder(PermissionsActivity.this).setTitle("Permission Denied").setMessage("Permission to access device location is permanently denied. you need to go to setting to allow the permission.").setNegativeButton("Cancel", null).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        // Opens this app's own details page in system settings,
                                        // found by its package name, where location can be granted
                                        // by hand; Cancel just closes the dialog.
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        Uri uri = Uri.fromParts("package", PermissionsActivity.this.getPackageName(), null);
                                        intent.setData(uri);
                                        PermissionsActivity.this.startActivity(intent);
                                    }
                                }).show();
                            } else {
                                // When location permission Granted
                                Config.prefManager.setIsFirstTimeUser(true);
                                Intent j = new Intent(PermissionsActivity.this, Splash.class);
                                PermissionsActivity.this.startActivity(j);
                                PermissionsActivity.this.finish();
                            }
                        }
                    }
                }).check();
            }
        });
    }
}
