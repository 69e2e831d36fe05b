/*
 * Collects a photo and a renewal date for each of seven truck documents, numbered 0 to 6 as
 * document types, and uploads each one on its own. On creation it asks the server which documents
 * already exist for the vehicle and hides their sections. Tapping a section's label or date field
 * marks that section pending through the static flags. The camera result, the compressed gallery
 * file or the date picker then fills whichever section is pending and clears its flag. A submit
 * button validates its section, checks connectivity on a worker thread and calls
 * uploadTruckDocument, whose success reloads the document list so the uploaded section disappears.
 */
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import id.zelory.compressor.FileUtil;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs the intent extras "TruckId" and "VehicleNo": the vehicle number filters the document query
 * and the truck id is sent with every upload. The seven sections are wired one after another in
 * onCreate with the same pattern. They differ only in their views, their data fields and the
 * document type number they pass to uploadTruckDocument.
 */
public class AddTruckDocuments extends AppCompatActivity {


    /**
     * The pending flags (these two and the five below) record which section the next image or date
     * belongs to. A label or date tap sets a flag, and delivering an image or a date clears it. A
     * label or date tap first clears all of them. They are static so the static DatePickerFragment
     * can read and clear them.
     */
    static boolean rtoPending;
    static boolean localPending;
    /**
     * One container per section. A section's layout is set to GONE when the server lists its
     * document type, and nothing in this class makes it visible again, so it stays hidden for the
     * life of the activity.
     */
    LinearLayout rcLayout, licenseLayout, permitLayout, insuranceLayout, pollutionLayout, rtoLayout, localLayout;
    ImageButton backButton;
    Button submitRcButton, submitLicenseButton, submitPermitButton, submitInsuranceButton, submitPollutionButton, submitRtoButton, submitLocalButton;
    /**
     * Shared by both network calls and every submit button. Each use replaces the field with a new
     * dialog, so the callbacks dismiss whichever dialog was assigned last.
     */
    ProgressDialog progressDialog;
    /**
     * Both are read from the launching intent in onCreate. getStringExtra yields null when an
     * extra is missing, and that null is passed into the requests as it is.
     */
    String vehicleNo, truckId;
    /**
     * Static so the static DatePickerFragment can write into them; they refer to the views of the
     * most recently created instance of this activity.
     */
    public static EditText DateRC, DateLicense, DatePermit, DateInsurance, DatePollution, DateRTO, DateLocal;
    /**
     * Each holds the space-separated form of its section's last picked date, month then day then
     * year. It is captured just before the field itself is switched to the slash form.
     */
    public static String DateRCText, DateLicenseText, DatePermitText, DateInsuranceText, DatePollutionText, DateRTOText, DateLocalText;
    /**
     * Gallery picks are copied to this file by FileUtil.from before compressImage reads it; each
     * new pick overwrites it.
     */
    private File actualImage;
    private File compressedImage;
    /**
     * Passed to requestPermissions by showFileChooser when read access is missing.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final String logtag = "AddTruckDocuments";
    private static final String AUTHORITY = "in.LansaRix.TruckSuvidha_App.provider";
    private static final String FILENAME = "my_images";
    // Loads the 'native-lib' library when the class is initialized.
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Base64 text of the JPEG for each section, without line breaks. Each is null until an image
     * arrives, and a later image for the same section replaces it. Submit treats null, empty and
     * the literal text "null" alike as no image.
     */
    String rcImageData, licenseImageData, permitImageData, insuranceImageData, pollutionImageData, rtoImageData, localImageData;
    /**
     * Tapping a label starts image selection for its section. Once an image is stored, the label
     * shows a fixed file name in place of its prompt.
     */
    TextView rcImageLabel, licenseImageLabel, permitImageLabel, insuranceImageLabel, pollutionImageLabel, rtoImageLabel, localImageLabel;
    /**
     * Set to ".jpg" together with the image data, because both the camera and gallery paths
     * re-encode to JPEG; sent as the file extension on upload.
     */
    String rcImageExtension, licenseImageExtension, permitImageExtension, insuranceImageExtension, pollutionImageExtension, rtoImageExtension, localImageExtension;
    static boolean rcPending, licensePending, permitPending, insurancePending, pollutionPending;

    /**
     * Called before any section is marked pending, so at most one flag is true at a time. The
     * image handlers test each flag on its own, and without this reset a flag left over from an
     * earlier tap could make one image land in two sections.
     */
    private static void clearPendingFlags() {
        rcPending = licensePending = permitPending = insurancePending = pollutionPending = rtoPending = localPending = false;
    }
    /**
     * Request code for showFileChooser's picker intent, kept apart from 1 for the camera and 2 for
     * the gallery.
     */
    public static final int PICK_FILE_REQUEST = 11;


    /**
     * Shows a three-entry chooser for the section that is already pending. Entries are told apart
     * by comparing their label text, so renaming an entry in the array also needs the matching
     * comparison changed.
     */
    private void SelectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Cancel"};
        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(AddTruckDocuments.this);
        builder.setTitle("Add Photo!");
        // item is the index of the tapped entry in options, and options[item] is its label.
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo"))
            {
                // Both camera and read access must already be granted for the camera to open
                // without a permission request.
                int camstoragePermissionCheck = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int storagePermissionCheck = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                // The camera is launched straight away when both checks pass. Otherwise Dexter
                // asks for all three permissions and launches the camera once they are all
                // granted.
                if(camstoragePermissionCheck == PackageManager.PERMISSION_GRANTED &&storagePermissionCheck == PackageManager.PERMISSION_GRANTED){
                    // The photo comes back in onActivityResult under request code 1.
                    captureImage();
                }else{
                    requestStoragePermission(true);
                }

            }
            else if (options[item].equals("Choose from Gallery")) {
                int Writepermissionrequest = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int storagePermissionCheck = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);

                // Either check is enough here. If neither passes, Dexter asks for
                // permissions and opens the gallery once they are all granted.
                if(Writepermissionrequest == PackageManager.PERMISSION_GRANTED ||
                        storagePermissionCheck == PackageManager.PERMISSION_GRANTED){
                    // The pick comes back in onActivityResult under request code 2.
                    useFromStorage();
                }else{
                    requestStoragePermission(false);
                }
            }

            else if (options[item].equals("Cancel")) { dialog.dismiss(); }

        });
        builder.show();
    }

    /**
     * Fetches the documents already stored for vehicleNo and hides the matching sections. It
     * blocks the screen with a progress dialog, builds the request with the login id and
     * last-login time from preferences, then posts it asynchronously. Retrofit delivers both
     * callbacks on the main thread, so they touch views directly. Every error dialog offers a
     * retry that calls this method again, or finishAffinity, which closes this activity and the
     * ones beneath it in the task.
     */
    final void allFilteredDocumentByLoginId() {
        progressDialog = new ProgressDialog(AddTruckDocuments.this);
        // Not cancelable, so the screen stays blocked until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final String LoginId = Config.prefManager.getLoginId();
        // The last-login time is what is sent as the token alongside the login id.
        final String CurrentToken = Config.prefManager.getLastLoginTime();
        // Only the vehicle number varies between calls; the other four filter arguments are fixed
        // at null and zero.
        JsonObject jsonObjectRequest = new RequestResponseDataUtil().allFilteredDocumentByLoginId(LoginId,CurrentToken, vehicleNo,null, null,0, 0);
        CallApiInterface apiService =
                ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AllFilteredDocumentsByLoginId, jsonObjectRequest);
        call.enqueue(new Callback<JsonObject>() {
            // Runs when no HTTP response arrives at all, for example when the connection drops or
            // the call times out.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Checked so a dialog that is no longer on screen is not dismissed again.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog
                        .findViewById(R.id.dialog_info);
                TextView header = dialog
                        .findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying starts a fresh request, with a new progress dialog, before this
                        // error dialog is dismissed.
                        allFilteredDocumentByLoginId();
                        dialog.dismiss();
                    }
                });
                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });

                // Neither outside taps nor the back key close the dialog, so the user must choose
                // retry or quit.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The body is read before the status check but used only inside the 200 branch,
                // since Retrofit leaves it null for unsuccessful responses.
                JsonObject data = response.body();
                if (response.code() == 200) {
                    try {
                        // Any failure while decrypting or reading a field lands in the catch
                        // below, which only prints the trace. The progress dialog is already gone
                        // at that point and every section stays visible.
                        JSONObject responseData = new RequestResponseDataUtil().decryptResponse(data);
                        // IsValid false shows the server message and changes nothing else.
                        // IsAuthorisedUser false logs the user out through Config.logout, shows
                        // the message and closes the task.
                        if (responseData.getBoolean("IsValid")) {
                            if(responseData.getBoolean("IsAuthorisedUser")) {
                                // Documents arrives as a string that holds a JSON array, so it is
                                // parsed a second time here.
                                JSONArray jsonArray=new JSONArray(responseData.getString("Documents"));
                                for(int i=0; i<jsonArray.length();i++){
                                    JSONObject filterDocument = jsonArray.getJSONObject(i);
                                    // Type numbers map to sections in order: 0 RC, 1 license, 2
                                    // permit, 3 insurance, 4 pollution, 5 RTO, 6 local. For
                                    // example, a list holding types 2 and 5 hides the permit and
                                    // RTO sections and leaves the other five. A type outside 0 to
                                    // 6 is ignored, and a repeated type just hides the same
                                    // section again.
                                    if(filterDocument.getInt("DocumentTypeId")==0) {
                                        rcLayout.setVisibility(View.GONE);
                                    }
                                    else if(filterDocument.getInt("DocumentTypeId")==1) {
                                        licenseLayout.setVisibility(View.GONE);
                                    }
                                    else if(filterDocument.getInt("DocumentTypeId")==2) {
                                        permitLayout.setVisibility(View.GONE);
                                    }
                                    else if(filterDocument.getInt("DocumentTypeId")==3) {
                                        insuranceLayout.setVisibility(View.GONE);
                                    }
                                    else if(filterDocument.getInt("DocumentTypeId")==4) {
                                        pollutionLayout.setVisibility(View.GONE);
                                    }
                                    else if(filterDocument.getInt("DocumentTypeId")==5) {
                                        rtoLayout.setVisibility(View.GONE);
                                    }
                                    else if(filterDocument.getInt("DocumentTypeId")==6) {
                                        localLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            else{
                                Config.logout(AddTruckDocuments.this);
                                Toast.makeText(AddTruckDocuments.this, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AddTruckDocuments.this, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached for any status other than 200, other 2xx codes included. The header
                    // joins the reason phrase and the code, as in "Not Found - 404", and retry
                    // repeats the whole fetch.
                    final Dialog dialog = new Dialog(AddTruckDocuments.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog
                            .findViewById(R.id.dialog_info);
                    TextView header = dialog
                            .findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allFilteredDocumentByLoginId();
                            dialog.dismiss();
                        }
                    });
                    Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    //take photo from camera
    private void captureImage() {
        // No output file is supplied, so the camera app returns only a small thumbnail bitmap in
        // the "data" extra, which onActivityResult handles under request code 1.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    // convert from bitmap to byte array
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        // Quality 70 out of 100. Every stored image passes through here, which is why each
        // section's extension is always ".jpg".
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }


    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(AddTruckDocuments.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // Closes the dialog first, then opens this app's system settings page where the
        // permissions can be switched on.
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        // The "package" URI built from this app's own package name makes the settings screen open
        // directly on this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Asks for read storage, write storage and camera together, whichever path the user picked;
     * isCameraCapture only chooses what runs once all three are granted.
     */
    private void requestStoragePermission ( final boolean isCameraCapture ) {

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A partial grant runs neither captureImage nor useFromStorage. The
                        // settings dialog below appears only when at least one permission is
                        // denied permanently, which cannot happen in the same report as a full
                        // grant.
                        if (report.areAllPermissionsGranted()) {
                            if (isCameraCapture)
                                captureImage();
                            else
                                useFromStorage();
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown ( List<PermissionRequest> permissions, PermissionToken token){
                        // Continuing lets the system permission dialog appear again straight away;
                        // the toast is shown alongside it instead of an explanation screen.
                        token.continuePermissionRequest();
                        Toast.makeText(AddTruckDocuments.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }
                }).withErrorListener(error -> {
            showSettingsDialog();
            Toast.makeText(this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
        })
                .onSameThread()
                .check();
    }


    /**
     * method to pick image from gallery
     */
    private void useFromStorage() {
        // ACTION_PICK over the external image store returns a content URI in the result data,
        // handled under request code 2.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImageIntent, 2);
    }

    /**
     * method to open file chooser
     * for selecting an image
     */
    private void showFileChooser() {
        // Without read access it only requests it, under code 123, and returns without opening any
        // picker, so the user has to trigger it again after granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AddTruckDocuments.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            final Intent intent;
            // matches requires the whole manufacturer string to equal the literal exactly, case
            // included. Only then is that vendor's own file picker action used; every other device
            // gets the standard openable-content picker limited to images.
            if (Build.MANUFACTURER.matches("samsung")) {
                intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                intent.putExtra("CONTENT_TYPE", "image/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }
            startActivityForResult(intent, PICK_FILE_REQUEST);
        }
    }

    /**
     * Compresses actualImage asynchronously with Luban, then decodes the result and re-encodes it
     * through getBytesFromBitmap, so the stored bytes are a quality-70 JPEG. The Base64 text goes
     * to the section whose flag is pending when compression finishes. On a compression error
     * nothing but a log line happens, and no section changes.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG","start");
                    }

                    @Override
                    public void onStart() {
                        Log.i("TAG","start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Default options decode the compressed file at its full size before it is
                        // re-encoded.
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] byteArray = getBytesFromBitmap(bitmap);
                        // Each flag is tested on its own, and clearPendingFlags keeps at most one
                        // set, so the image goes to a single section or, when none is pending, is
                        // dropped. NO_WRAP keeps the Base64 text free of line breaks.
                        if(rcPending)
                        {
                            rcImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            // The label shows a fixed name; the original name of a gallery file is
                            // not kept anywhere.
                            rcImageLabel.setText("RCImage.jpg");
                            rcImageExtension=".jpg";
                            rcPending=false;
                        }

                        if(licensePending)
                        {
                            licenseImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            licenseImageLabel.setText("LicenseImage.jpg");
                            licenseImageExtension=".jpg";
                            licensePending=false;
                        }

                        if(permitPending)
                        {
                            permitImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            permitImageLabel.setText("PermitImage.jpg");
                            permitImageExtension=".jpg";
                            permitPending=false;
                        }

                        if(insurancePending)
                        {
                            insuranceImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            insuranceImageLabel.setText("InsuranceImage.jpg");
                            insuranceImageExtension=".jpg";
                            insurancePending=false;
                        }

                        if(pollutionPending)
                        {
                            pollutionImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            pollutionImageLabel.setText("PollutionImage.jpg");
                            pollutionImageExtension=".jpg";
                            pollutionPending=false;
                        }

                        if(rtoPending)
                        {
                            rtoImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            rtoImageLabel.setText("RTOImage.jpg");
                            rtoImageExtension=".jpg";
                            rtoPending=false;
                        }

                        if(localPending)
                        {
                            localImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            localImageLabel.setText("Local.jpg");
                            localImageExtension=".jpg";
                            localPending=false;
                        }
                    }
                });
    }

    /**
     * Only RESULT_OK is handled. A cancelled camera or gallery leaves the pending flag set until
     * the next label or date tap clears it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // The thumbnail the camera puts in the "data" extra. It is encoded directly,
                    // with no Luban step, unlike a gallery pick.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    if (imageBitmap != null) {
                        // encode to string
                        byte[] byteArray = getBytesFromBitmap(imageBitmap);
                        // Same per-section storage as in compressImage's onSuccess, so a change to
                        // one copy needs the same change in the other.
                        if(rcPending)
                        {
                            rcImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            rcImageLabel.setText("RCImage.jpg");
                            rcImageExtension=".jpg";
                            rcPending=false;
                        }

                        if(licensePending)
                        {
                            licenseImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            licenseImageLabel.setText("LicenseImage.jpg");
                            licenseImageExtension=".jpg";
                            licensePending=false;
                        }

                        if(permitPending)
                        {
                            permitImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            permitImageLabel.setText("PermitImage.jpg");
                            permitImageExtension=".jpg";
                            permitPending=false;
                        }

                        if(insurancePending)
                        {
                            insuranceImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            insuranceImageLabel.setText("InsuranceImage.jpg");
                            insuranceImageExtension=".jpg";
                            insurancePending=false;
                        }

                        if(pollutionPending)
                        {
                            pollutionImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            pollutionImageLabel.setText("PollutionImage.jpg");
                            pollutionImageExtension=".jpg";
                            pollutionPending=false;
                        }

                        if(rtoPending)
                        {
                            rtoImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            rtoImageLabel.setText("RTOImage.jpg");
                            rtoImageExtension=".jpg";
                            rtoPending=false;
                        }

                        if(localPending)
                        {
                            localImageData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            localImageLabel.setText("Local.jpg");
                            localImageExtension=".jpg";
                            localPending=false;
                        }
                    }
                }
            }
            //select photo from gallery
            else if (requestCode == 2) {
                if (data != null) {
                    try {
                        actualImage = FileUtil.from(this, data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // compressImage reads actualImage, so it has to run after the copy above.
                    compressImage();
                }

            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen, makes sure the shared preference manager exists, then checks
        // connectivity before fetching the existing documents. The fetch callbacks use the section
        // layouts assigned further down. That works because Retrofit posts those callbacks to the
        // main thread, where they cannot run until onCreate has returned. The seven sections are
        // then wired in turn, using document types 0 to 6.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents);
        // Config.prefManager is a shared static; it is created here only if no earlier screen has
        // set it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Missing extras yield null here, which then reaches both requests unchanged.
        truckId = getIntent().getStringExtra("TruckId");
        vehicleNo = getIntent().getStringExtra("VehicleNo");

        // When offline, the only way forward is the dialog's OK button, which rebuilds the
        // activity to try again.
        if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
            allFilteredDocumentByLoginId();
        }else{
            final Dialog dialog = new Dialog(AddTruckDocuments.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog
                    .findViewById(R.id.dialog_info);
            TextView header = dialog
                    .findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // recreate rebuilds the activity, so onCreate runs again and repeats the
                    // connectivity check.
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
            // Hiding Cancel leaves OK as the only way out of the offline dialog.
            dialog_cancel.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        submitRcButton = findViewById(R.id.submitRC);
        rcImageLabel = findViewById(R.id.showRC);
        // Marks only the RC section pending, then opens the camera or gallery chooser.
        rcImageLabel.setOnClickListener(view -> {
            clearPendingFlags();
            rcPending = true;
            SelectImage();
        });
        rcLayout= findViewById(R.id.RCLL);

         DateRC= findViewById(R.id.dateRC);
        // Acts on ACTION_UP so a single tap opens a single picker. Returning false leaves the
        // touch to the EditText's own handling as well.
        DateRC.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                     clearPendingFlags();
                     rcPending=true;
                    setDate();
                }

                return false;
            }
        });

        // The order of checks decides the message: both missing gives the combined message, then a
        // blank date, then a missing image. For example, an image with a blank date field reaches
        // the second branch and asks for the renewal date.
        submitRcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String renewalDate=DateRC.getText().toString().trim();
                if((rcImageData==null || rcImageData.isEmpty() || rcImageData.equals("null")) && (renewalDate==null || renewalDate.isEmpty() || renewalDate.equals("null")))
                {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_date_and_document), Toast.LENGTH_LONG).show();
                }
                else if(renewalDate.isEmpty()||renewalDate.length() == 0|| renewalDate.equals("")) {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_enter_date_of_renewal), Toast.LENGTH_SHORT).show();
                }else if(rcImageData==null || rcImageData.isEmpty() || rcImageData.equals("null")){
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_document), Toast.LENGTH_LONG).show();
                }
                else{
                    // Indeterminate and not cancelable. It is dismissed by the upload callbacks or
                    // the offline branch.
                    progressDialog =ProgressDialog.show(AddTruckDocuments.this, "", getText(R.string.uploading_file), true);
                    // The connectivity check runs on a worker thread. The offline branch goes back
                    // with runOnUiThread because dialogs must be built on the main thread. The
                    // upload call only enqueues, and its callbacks arrive on the main thread.
                    Thread rcImageThread  = new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
                                // Type 0 is the same number that hides the RC section once the
                                // list is reloaded after a successful upload.
                                uploadTruckDocument(rcImageData, renewalDate, 0, rcImageExtension);
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog
                                        .findViewById(R.id.dialog_info);
                                TextView header = dialog
                                        .findViewById(R.id.header);
                                header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    rcImageThread.start();
                }
            }
        });

        submitLicenseButton = findViewById(R.id.submitLicense);
        licenseImageLabel = findViewById(R.id.showLicense);
        // Marks only the license section pending before the chooser opens.
        licenseImageLabel.setOnClickListener(view -> {
            clearPendingFlags();
            licensePending = true;
            SelectImage();
        });
        licenseLayout= findViewById(R.id.licenseLL);

        DateLicense= findViewById(R.id.dateLicense);
        // Same touch handling as the RC date field, but the picked date goes to the license field.
        DateLicense.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    clearPendingFlags();
                    licensePending=true;
                    setDate();
                }

                return false;
            }
        });

        // Same three checks as the RC submit, applied to the license image and date.
        submitLicenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String renewalDate=DateLicense.getText().toString().trim();
                if((licenseImageData==null || licenseImageData.isEmpty() || licenseImageData.equals("null")) && (renewalDate==null || renewalDate.isEmpty() || renewalDate.equals("null")))
                {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_date_and_document), Toast.LENGTH_LONG).show();
                }
                else if(renewalDate.isEmpty()||renewalDate.length() == 0|| renewalDate.equals("")) {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_enter_date_of_renewal), Toast.LENGTH_SHORT).show();
                }else if(licenseImageData==null || licenseImageData.isEmpty() || licenseImageData.equals("null")){
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_document), Toast.LENGTH_LONG).show();
                }
                else{
                    progressDialog =ProgressDialog.show(AddTruckDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread licenseImageThread  = new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
                                // Document type 1, the number that hides the license section after
                                // the reload.
                                uploadTruckDocument(licenseImageData,renewalDate, 1,licenseImageExtension);
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog
                                        .findViewById(R.id.dialog_info);
                                TextView header = dialog
                                        .findViewById(R.id.header);
                                header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    licenseImageThread.start();
                }
            }
        });

        submitPermitButton = findViewById(R.id.submitPermit);
        permitImageLabel = findViewById(R.id.showPermit);
        // Marks only the permit section pending before the chooser opens.
        permitImageLabel.setOnClickListener(view -> {
            clearPendingFlags();
            permitPending = true;
            SelectImage();
        });
        permitLayout= findViewById(R.id.permitLL);

        DatePermit = findViewById(R.id.datePermit);
        // Tapping the permit date field marks the permit section pending, so the picker writes
        // into DatePermit.
        DatePermit.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    clearPendingFlags();
                    permitPending=true;
                    setDate();
                }

                return false;
            }
        });

        // Same three checks as the RC submit, applied to the permit image and date.
        submitPermitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String renewalDate=DatePermit.getText().toString().trim();
                if((permitImageData==null || permitImageData.isEmpty() || permitImageData.equals("null")) && (renewalDate==null || renewalDate.isEmpty() || renewalDate.equals("null")))
                {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_date_and_document), Toast.LENGTH_LONG).show();
                }
                else if(renewalDate.isEmpty()||renewalDate.length() == 0|| renewalDate.equals("")) {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_enter_date_of_renewal), Toast.LENGTH_SHORT).show();
                }else if(permitImageData==null || permitImageData.isEmpty() || permitImageData.equals("null")){
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_document), Toast.LENGTH_LONG).show();
                }
                else{
                    progressDialog =ProgressDialog.show(AddTruckDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread permitImageThread  = new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
                                // Document type 2, the number that hides the permit section after
                                // the reload.
                                uploadTruckDocument(permitImageData,renewalDate,2,permitImageExtension);
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog
                                        .findViewById(R.id.dialog_info);
                                TextView header = dialog
                                        .findViewById(R.id.header);
                                header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    permitImageThread.start();
                }
            }
        });

        submitInsuranceButton = findViewById(R.id.submitInsurance);
        insuranceImageLabel = findViewById(R.id.showInsurance);
        // Marks only the insurance section pending before the chooser opens.
        insuranceImageLabel.setOnClickListener(view -> {
            clearPendingFlags();
            insurancePending = true;
            SelectImage();
        });
        insuranceLayout= findViewById(R.id.insuranceLL);

        DateInsurance = findViewById(R.id.dateInsurance);
        // Tapping the insurance date field marks the insurance section pending, so the picker
        // writes into DateInsurance.
        DateInsurance.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    clearPendingFlags();
                    insurancePending=true;
                    setDate();
                }

                return false;
            }
        });

        // Same three checks as the RC submit, applied to the insurance image and date.
        submitInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               final  String renewalDate=DateInsurance.getText().toString().trim();
                if((insuranceImageData==null || insuranceImageData.isEmpty() || insuranceImageData.equals("null")) && (renewalDate==null || renewalDate.isEmpty() || renewalDate.equals("null")))
                {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_date_and_document), Toast.LENGTH_LONG).show();
                }
                else if(renewalDate.isEmpty()||renewalDate.length() == 0|| renewalDate.equals("")) {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_enter_date_of_renewal), Toast.LENGTH_SHORT).show();
                }else if(insuranceImageData==null || insuranceImageData.isEmpty() || insuranceImageData.equals("null")){
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_document), Toast.LENGTH_LONG).show();
                }
                else{
                    progressDialog =ProgressDialog.show(AddTruckDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread insuranceImageThread  = new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
                                // Document type 3, the number that hides the insurance section
                                // after the reload.
                                uploadTruckDocument(insuranceImageData,renewalDate, 3,insuranceImageExtension);
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog
                                        .findViewById(R.id.dialog_info);
                                TextView header = dialog
                                        .findViewById(R.id.header);
                                header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    insuranceImageThread.start();
                }
            }
        });


        submitPollutionButton = findViewById(R.id.submitPollution);
        pollutionImageLabel = findViewById(R.id.showPollution);
        // Marks only the pollution section pending before the chooser opens.
        pollutionImageLabel.setOnClickListener(view -> {
            clearPendingFlags();
            pollutionPending = true;
            SelectImage();
        });
        pollutionLayout= findViewById(R.id.pollutionLL);

        DatePollution = findViewById(R.id.datePollution);
        // Tapping the pollution date field marks the pollution section pending, so the picker
        // writes into DatePollution.
        DatePollution.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    clearPendingFlags();
                    pollutionPending=true;
                    setDate();
                }

                return false;
            }
        });

        // Same three checks as the RC submit, applied to the pollution image and date.
        submitPollutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String renewalDate=DatePollution.getText().toString().trim();
                if((pollutionImageData==null || pollutionImageData.isEmpty() || pollutionImageData.equals("null")) && (renewalDate==null || renewalDate.isEmpty() || renewalDate.equals("null")))
                {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_date_and_document), Toast.LENGTH_LONG).show();
                }
                else if(renewalDate.isEmpty()||renewalDate.length() == 0|| renewalDate.equals("")) {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_enter_date_of_renewal), Toast.LENGTH_SHORT).show();
                }else if(pollutionImageData==null || pollutionImageData.isEmpty() || pollutionImageData.equals("null")){
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_document), Toast.LENGTH_LONG).show();
                }
                else{
                    progressDialog =ProgressDialog.show(AddTruckDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread pollutionImageThread  = new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
                                // Document type 4, the number that hides the pollution section
                                // after the reload.
                                uploadTruckDocument(pollutionImageData,renewalDate, 4,pollutionImageExtension);
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog
                                        .findViewById(R.id.dialog_info);
                                TextView header = dialog
                                        .findViewById(R.id.header);
                                header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    pollutionImageThread.start();
                }
            }
        });

        submitRtoButton = findViewById(R.id.submitRTO);
        rtoImageLabel = findViewById(R.id.showRTO);
        // Marks only the RTO section pending before the chooser opens.
        rtoImageLabel.setOnClickListener(view -> {
            clearPendingFlags();
            rtoPending = true;
            SelectImage();
        });
        rtoLayout= findViewById(R.id.RTOLL);

        DateRTO = findViewById(R.id.dateRTO);
        // Tapping the RTO date field marks the RTO section pending, so the picker writes into
        // DateRTO.
        DateRTO.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    clearPendingFlags();
                    rtoPending=true;
                    setDate();
                }

                return false;
            }
        });

        // Same three checks as the RC submit, applied to the RTO image and date.
        submitRtoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String renewalDate=DateRTO.getText().toString().trim();
                if((rtoImageData==null || rtoImageData.isEmpty() || rtoImageData.equals("null")) && (renewalDate==null || renewalDate.isEmpty() || renewalDate.equals("null")))
                {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_date_and_document), Toast.LENGTH_LONG).show();
                }
                else if(renewalDate.isEmpty()||renewalDate.length() == 0|| renewalDate.equals("")) {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_enter_date_of_renewal), Toast.LENGTH_SHORT).show();
                }else if(rtoImageData==null || rtoImageData.isEmpty() || rtoImageData.equals("null")){
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_document), Toast.LENGTH_LONG).show();
                }
                else{
                    progressDialog =ProgressDialog.show(AddTruckDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread rtoImageThread  = new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
                                // Document type 5, the number that hides the RTO section after the
                                // reload.
                                uploadTruckDocument(rtoImageData,renewalDate,5,rtoImageExtension);
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog
                                        .findViewById(R.id.dialog_info);
                                TextView header = dialog
                                        .findViewById(R.id.header);
                                header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    rtoImageThread.start();
                }
            }
        });
        submitLocalButton = findViewById(R.id.submitLocal);
        localImageLabel = findViewById(R.id.showLocal);
        // Marks only the local section pending before the chooser opens.
        localImageLabel.setOnClickListener(view -> {
            clearPendingFlags();
            localPending = true;
            SelectImage();
        });
        localLayout= findViewById(R.id.localLL);

        DateLocal = findViewById(R.id.dateLocal);
        // Tapping the local date field marks the local section pending, so the picker writes into
        // DateLocal.
        DateLocal.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    clearPendingFlags();
                    localPending=true;
                    setDate();
                }

                return false;
            }
        });

        // Same three checks as the RC submit, applied to the local image and date.
        submitLocalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String renewalDate=DateLocal.getText().toString().trim();
                if((localImageData==null || localImageData.isEmpty() || localImageData.equals("null")) && (renewalDate==null || renewalDate.isEmpty() || renewalDate.equals("null")))
                {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_date_and_document), Toast.LENGTH_LONG).show();
                }
                else if(renewalDate.isEmpty()||renewalDate.length() == 0|| renewalDate.equals("")) {
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_enter_date_of_renewal), Toast.LENGTH_SHORT).show();
                }else if(localImageData==null || localImageData.isEmpty() || localImageData.equals("null")){
                    Toast.makeText(AddTruckDocuments.this, getString(R.string.please_select_document), Toast.LENGTH_LONG).show();
                }
                else{
                    progressDialog =ProgressDialog.show(AddTruckDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread localImageThread  = new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)) {
                                // Document type 6, the highest type the reload recognises, hides
                                // the local section.
                                uploadTruckDocument(localImageData,renewalDate, 6,localImageExtension);
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView dialog_info = dialog
                                        .findViewById(R.id.dialog_info);
                                TextView header = dialog
                                        .findViewById(R.id.header);
                                header.setText("Internet Error!");
                                dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    localImageThread.start();
                }
            }
        });

    }


    /**
     * Uploads one document for truckId. The request carries the login id, last-login time and
     * member role id from preferences, the request-by id from configuration, the document type,
     * the expiry date text and the extension. On success the document list is fetched again so the
     * uploaded section is hidden, and the server message is shown. Retry buttons call this method
     * again with the same four arguments.
     */
    final void uploadTruckDocument(String base64ImageData,String expiryDate,int docType,String imageExtension) {
        final String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        final int MemberRoleId = Config.prefManager.getMemberRoleId();
        String RequestById = ConfigForAPIURL.requestById;
        String ExpiryDate = expiryDate;
        // The type number travels as text; for example 3 becomes "3".
        String DocumentTypeId = String.valueOf(docType);
        String DocumentFileExt = imageExtension;
        JsonObject jsonObjectRequest = new RequestResponseDataUtil().addTruckDocuments(LoginId,LastLoginTime, truckId, MemberRoleId, DocumentTypeId, ExpiryDate, DocumentFileExt,RequestById);
        // The Base64 image is attached after the request is built, under the property FileName;
        // its value is the image content itself, not a file name.
        jsonObjectRequest.addProperty("FileName",base64ImageData);
        CallApiInterface apiService =
                ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.AddTruckDocuments, jsonObjectRequest);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Dismisses the dialog the submit button showed. A retry from the dialogs below
                // calls this method directly, so no new progress dialog is shown for it.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(AddTruckDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog
                        .findViewById(R.id.dialog_info);
                TextView header = dialog
                        .findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadTruckDocument(base64ImageData,expiryDate,docType,imageExtension);
                        dialog.dismiss();
                    }
                });
                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject data = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseData = new RequestResponseDataUtil().decryptResponse(data);
                        if (responseData.getBoolean("IsValid")) {
                            if(responseData.getBoolean("IsAuthorisedUser")) {
                                // Connectivity is checked again on the main thread before the
                                // reload. When offline, the success message still appears
                                // alongside the offline dialog.
                                if(Config.checkInternetConnectionAndInternetAccess(AddTruckDocuments.this)){
                                    allFilteredDocumentByLoginId();
                                }else{
                                    final Dialog dialog = new Dialog(AddTruckDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog
                                            .findViewById(R.id.dialog_info);
                                    TextView header = dialog
                                            .findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                    dialog_cancel.setVisibility(View.GONE);

                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                                // Shown whether or not the reload ran, so the server's message is
                                // not lost when the device has gone offline.
                                Toast.makeText(AddTruckDocuments.this, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                            else{
                                // An unauthorised session is logged out through Config.logout
                                // before the task is closed.
                                Config.logout(AddTruckDocuments.this);
                                Toast.makeText(AddTruckDocuments.this, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false keeps the screen and the entered image and date as
                            // they are, so the same section can be submitted again.
                            Toast.makeText(AddTruckDocuments.this, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(AddTruckDocuments.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog
                            .findViewById(R.id.dialog_info);
                    TextView header = dialog
                            .findViewById(R.id.header);
                    // Reached for any status other than 200; the header joins the reason phrase
                    // and the code, and retry re-sends the same image and date.
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadTruckDocument(base64ImageData,expiryDate,docType,imageExtension);
                            dialog.dismiss();
                        }
                    });
                    Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Handles request codes 1 and 2. On a grant it reopens the image chooser so the user can pick
     * again; otherwise it shows a toast naming the refused permission. Only the first entry in
     * grantResults is read.
     */
    @Override
    public void onRequestPermissionsResult ( int requestCode, String permissions[], int[] grantResults){
        switch (requestCode) {
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                }else{
                    Toast.makeText(AddTruckDocuments.this, "Storage Permission Not Granted", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                }else{
                    Toast.makeText(AddTruckDocuments.this, "Camera Permission Not Granted", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the picker on the platform fragment manager. The touch listener sets the section's
     * pending flag just before this call, and the picked date goes to that section.
     */
    public void setDate() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "Date Picker");

    }

    /**
     * A static nested class, so it holds no reference to the activity; it reaches the date fields
     * and pending flags only through the static members, which is why those are static.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
        }

        /**
         * month arrives zero-based, so one is added. Each branch first writes the space form, for
         * month 2 and day 5 that is "3 5" and the year, and copies it to the matching text field.
         * It then replaces the field with "3/5/" and the year, which submit reads and uploads. The
         * else-if chain stops at the first pending section and clears only its flag.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {


            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            final Date chosenDate = cal.getTime();
            String strDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);

            if (rcPending) {
                DateRC.setText(((month) + 1) + " " + day + " " + year);
                DateRCText = DateRC.getText().toString();
                DateRC.setText(((month ) + 1) + "/" + day + "/" + year);
                rcPending = false;
            } else if (licensePending) {
                DateLicense.setText(((month) + 1) + " " + day + " " + year);
                DateLicenseText = DateLicense.getText().toString();
                DateLicense.setText(((month ) + 1) + "/" + day + "/" + year);
                licensePending = false;
            } else if (permitPending) {
                DatePermit.setText(((month) + 1) + " " + day + " " + year);
                DatePermitText = DatePermit.getText().toString();
                DatePermit.setText(((month ) + 1) + "/" + day + "/" + year);
                permitPending = false;
            } else if (insurancePending) {
                DateInsurance.setText(((month) + 1) + " " + day + " " + year);
                DateInsuranceText = DateInsurance.getText().toString();
                DateInsurance.setText(((month ) + 1) + "/" + day + "/" + year);
                insurancePending = false;
            } else if (pollutionPending) {
                DatePollution.setText(((month) + 1) + " " + day + " " + year);
                DatePollutionText = DatePollution.getText().toString();
                DatePollution.setText(((month ) + 1) + "/" + day + "/" + year);
                pollutionPending = false;
            } else if (rtoPending) {
                DateRTO.setText(((month) + 1) + " " + day + " " + year);
                DateRTOText = DateRTO.getText().toString();
                DateRTO.setText(((month  ) + 1) + "/" +  day + "/" + year);
                rtoPending = false;
            } else if (localPending) {
                DateLocal.setText(((month) + 1) + " " + day + " " + year);
                DateLocalText = DateLocal.getText().toString();
                DateLocal.setText(((month ) + 1) + "/" + day + "/" + year);
                localPending = false;
            }

        }

    }
}
