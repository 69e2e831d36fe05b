/*
 * Lets the user attach up to three photos to a load, taken with the camera or picked from the
 * gallery, and keeps each one as a Base64 JPEG string. A tap on the add-images view opens
 * selectImage. That either launches the camera or gallery straight away, or first asks for
 * permissions through requestStoragePermission, whose granted callback goes on to the same
 * launchers. Results return in onActivityResult: a camera thumbnail is encoded at once, while a
 * gallery pick is copied into actualImage and shrunk asynchronously by compressImage. Both paths
 * add a 400-pixel preview to imageContainer and append the same string to encodedImages and
 * jsonImages, whose size limits further additions.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;

public class SpecialCasePostLoad  extends Activity {

    private static final String logtag = "AddPaymentByEmployee";
    private static final String FILENAME = "my_images"; // custom file location.
    private static final String AUTHORITY = "in.LansaRix.TruckSuvidhaApp.provider"; // FileProvider authority.
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;

    static {
        // Loads the native library when the class is first initialized; if it cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the activity cannot be created at
        // all.
        System.loadLibrary("native-lib");
    }

    Uri providerCameraUri; // camera output Uri obtained through the FileProvider
    Uri legacyCameraUri; // camera output Uri for devices below API 23
    ImageButton backButton;

    ImageView addImagesView;
    LinearLayout imageContainer;

    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Local file copy of the most recent gallery pick. onActivityResult sets it right before
     * calling compressImage, which reads it, and every new pick overwrites it.
     */
    private File actualImage;

    /**
     * Holds only the most recently encoded image; the full set lives in encodedImages and
     * jsonImages.
     */
    String encodedImage="";

    /**
     * Base64 strings of the attached images in the order they were added; its size is what the
     * add-images click listener compares with 3.
     */
    ArrayList<String> encodedImages = new ArrayList<>();
    /**
     * Mirrors encodedImages one-to-one as a JSONArray, appended at the same moment with the same
     * string, so both always have the same length and order.
     */
    JSONArray jsonImages = new JSONArray();
    /**
     * Reassigned for each new preview, so every preview view gets its own fresh params object
     * rather than sharing one.
     */
    LinearLayout.LayoutParams imageLayoutParams;

    /**
     * Starts the camera without EXTRA_OUTPUT, so the camera app returns only a small thumbnail
     * Bitmap under the "data" extra, which onActivityResult reads for request code 1.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens this app's details page in system settings, where a permanently denied permission can
     * be switched on by hand; the package Uri built from getPackageName selects this app.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Asks for both storage permissions and the camera together through Dexter, whichever picker
     * is wanted; isCamera only decides which picker opens once all three are granted.
     */
    private void requestStoragePermission(final boolean isCamera) {
        Dexter.withActivity(SpecialCasePostLoad.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                        ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // A partial grant opens nothing. For example, camera granted and storage denied
                // leaves the user on this screen with no picker.
                if (report.areAllPermissionsGranted()) {
                    if (isCamera) {
                        captureImage();
                    } else {
                        useFromStorage();
                    }
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the token lets the system permission dialog appear, so the request is
                // not left pending; the toast is shown as well.
                token.continuePermissionRequest();
                Toast.makeText(SpecialCasePostLoad.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
            }
        }).withErrorListener(error -> {
            // Any Dexter error falls back to the settings dialog plus a toast, so the user always
            // gets a route to grant the permissions by hand.
            showSettingsDialog();
            Toast.makeText(SpecialCasePostLoad.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
        }).onSameThread().check();
    }

    /**
     * Offers camera, gallery or cancel. Each choice is matched by its label text, so renaming an
     * entry in options also means changing the matching equals check below.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SpecialCasePostLoad.this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                boolean isCamera = true;
                int cameraStorage =
                        ContextCompat.checkSelfPermission(getApplication(),
                                Manifest.permission.CAMERA);
                int readPermission =
                        ContextCompat.checkSelfPermission(getApplication(),
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                // The camera opens when both are granted. Otherwise all three are requested.
                if (cameraStorage == PackageManager.PERMISSION_GRANTED
                        && readPermission == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(isCamera);
                }
            } else if (options[item].equals("Choose from Gallery")) {
                boolean isCamera = false;
                int writeStorage =
                        ContextCompat.checkSelfPermission(getApplication(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermission =
                        ContextCompat.checkSelfPermission(getApplication(),
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                // The gallery opens if either storage permission is held, unlike the camera
                // branch, which needs both of its permissions. For example, read granted and write
                // denied still opens the picker directly.
                if (writeStorage == PackageManager.PERMISSION_GRANTED
                        || readPermission == PackageManager.PERMISSION_GRANTED) {
                    useFromStorage();
                } else {
                    requestStoragePermission(isCamera);
                }
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showCamera()
    {


        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(
                    SpecialCasePostLoad.this,
                    new String[] { Manifest.permission.CAMERA },
                    CAMERA_PERMISSION_CODE);
        else {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File newfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FILENAME);
                providerCameraUri = FileProvider.getUriForFile(this, AUTHORITY, newfile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, providerCameraUri);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File newfile = new File(Environment.getExternalStorageDirectory(), "MyPhoto.jpg");
                legacyCameraUri = Uri.fromFile(newfile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, legacyCameraUri);
            }
            startActivityForResult(intent, 1);

        }
    }

    // Method to show file chooser
    private void showFileChooser() {
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    SpecialCasePostLoad.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_FILE_REQUEST);
        }
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown whenever a permission has been permanently denied or Dexter reports an error; both
        // buttons cancel the dialog, and only the positive one goes on to openSettings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    private void useFromStorage() {
        Intent pictureActionIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(pictureActionIntent, 2);

    }

    /**
     * Compresses actualImage with Luban and reports back through the listener. The preview and the
     * encoded string are added only in onSuccess, so a failed compression leaves the image lists
     * unchanged. actualImage must be set before this is called; onActivityResult does that.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

                        // Decodes the compressed file with default options, so the whole
                        // compressed image is loaded into memory at its full resolution.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(),bmOptions);

                        file.getPath();

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                        // The bytes that get Base64-encoded come from re-encoding the decoded
                        // bitmap through getBytesFromBitmap, not from the compressed file's own
                        // bytes.
                        byte[] byteArray = getBytesFromBitmap(bitmap);


                        // The 400 by 400 size and the margins (left 5, top 2, right 5, bottom 2)
                        // are raw pixels, not dp, so how large the preview appears depends on
                        // screen density.
                        imageLayoutParams = new LinearLayout.LayoutParams(400, 400);
                        imageLayoutParams.setMargins(5,2,5,2);
                        imageLayoutParams.gravity = Gravity.CENTER;

                        ImageView imageView = new ImageView(SpecialCasePostLoad.this);
                        // The theme-coloured background shows through the 2-pixel padding as a
                        // frame around the image.
                        imageView.setBackgroundColor(ContextCompat.getColor(SpecialCasePostLoad.this,R.color.theme_color));
                        imageView.setPadding(2,2,2,2);
                        // CENTER_CROP fills the square preview and trims the longer side, so a
                        // wide photo shows only its middle part.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(scaledBitmap);

                        imageView.setLayoutParams(imageLayoutParams);

                        // Each preview is appended after the earlier ones, in the same order as
                        // encodedImages.
                        imageContainer.addView(imageView);



                        // NO_WRAP keeps the Base64 text on a single line with no newline
                        // characters, so it can go straight into the JSON array as one string.
                        encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        encodedImages.add(encodedImage);
                        jsonImages.put(encodedImage);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * Re-encodes any bitmap as JPEG at quality 90 into memory. The camera and gallery paths both
     * use it, so both send the same format; a PNG picked from the gallery also ends up as JPEG.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a result code other than RESULT_OK and are ignored. Only
        // request codes 1 (camera) and 2 (gallery) are acted on.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if(null != data) {
                    // Reads the thumbnail the camera puts in the "data" extra, because no output
                    // Uri was given. It is encoded directly, without going through compressImage.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    if (photo != null) {
                        byte[] byteArray = getBytesFromBitmap(photo);

                        imageLayoutParams = new LinearLayout.LayoutParams(400, 400);
                        imageLayoutParams.setMargins(5,2,5,2);
                        imageLayoutParams.gravity = Gravity.CENTER;

                        ImageView imageView = new ImageView(this);
                        imageView.setBackgroundColor(ContextCompat.getColor(this,R.color.theme_color));
                        imageView.setPadding(2,2,2,2);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(photo);

                        imageView.setLayoutParams(imageLayoutParams);

                        imageContainer.addView(imageView);
                        // Same preview and encoding steps as compressImage's onSuccess, except
                        // that the thumbnail is shown as it is; when changing one of the two,
                        // change the other to match.
                        encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                        encodedImages.add(encodedImage);
                        jsonImages.put(encodedImage);

                    }
                }
            }else if (requestCode == 2){
                if(null != data) {

                    Uri imageUri = data.getData();
                    try {
                        // Copies the picked content into a local file. On IOException nothing is
                        // compressed or added.
                        actualImage = FileUtil.from(this, imageUri);
                        compressImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_case_post_a_load);

        // Config.prefManager is shared static state. It is created here only while it is still
        // null, so an instance set up by another screen is reused.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        // The view with id btnImage acts as the back control and just finishes the activity.
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        MaterialEditText lengthEdit = findViewById(R.id.lengthEdit);
        MaterialEditText breadthEdit = findViewById(R.id.breadthEdit);
        MaterialEditText heightEdit = findViewById(R.id.heightEdit);
        LinearLayout dailogLinear = findViewById(R.id.image_container);
        addImagesView = findViewById(R.id.addImages);
        imageContainer = findViewById(R.id.image_container);
        addImagesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Dismisses the soft keyboard using the tapped view's window token before the
                // picker dialog opens.
                InputMethodManager inputManager = (InputMethodManager) SpecialCasePostLoad.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
                // The limit counts encoded images, so a gallery pick counts only once its
                // compression has succeeded. With 2 images stored the dialog opens once more;
                // after the third is added the size is 3 and only the toast appears.
                if (encodedImages.size() < 3) {
                    selectImage();
                } else {
                    Toast.makeText(SpecialCasePostLoad.this, "You can not add more then 3 Images.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        int loadPostId = getIntent().getIntExtra("LoadPostId",0);

        Button orderReattempt = findViewById(R.id.btnSubmit);
        Button btnSkip = findViewById(R.id.btnSkip);
        // Skip closes the screen without using the collected images.
        btnSkip.setOnClickListener(v -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        // Acts only on request codes 1 and 2. If the first result is granted it reopens
        // selectImage so the user chooses again; otherwise a long toast reports the denial. Any
        // other code is ignored.
        if (requestCode
                == 1) {
            if (grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                selectImage();

            }
            else {
                Toast.makeText(SpecialCasePostLoad.this,
                        "Camera Permission Not Granted",
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
        else if (requestCode  == 2) {
            if (grantResults[0]  == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
            else {
                Toast.makeText(SpecialCasePostLoad.this,
                        "Storage Permission Not Granted",
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

}
