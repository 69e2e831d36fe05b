/*
 * Shows a customer's six documents and lets the user pick, upload, download or delete an image for
 * each through the app's JSON API. onCreate binds the views, loads the list with
 * getAllDocumentByLoginId and wires one click handler per document and action. A label tap sets
 * one static picking flag and opens SelectImage; onActivityResult, going through compressImage for
 * gallery picks, stores the Base64 JPEG, extension and label for the flagged document. A submit
 * button sends that text with uploadDocument, while delete and download use the id and path saved
 * by the list load. List loads, deletes and uploads each put a new dialog into the shared
 * progressDialog field.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import id.zelory.compressor.FileUtil;

import in.LansaRix.TruckSuvidhaApp.Activities.CreateQRCode;
import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDocuments extends Activity {
    private static final String logtag = "CustomerDocuments";
    /**
     * Request codes for ActivityCompat permission requests; onRequestPermissionsResult switches on
     * exactly these two values and ignores any other code.
     */
    private static final int CAMERA_PERMISSION_CODE=124;
    private static final int STORAGE_PERMISSION_CODE=123;
    public static final int PICK_FILE_REQUEST=11;
    /**
     * Local copy of the last gallery image, written by onActivityResult just before it calls
     * compressImage, which hands this file to Luban; each new gallery pick overwrites it.
     */
    private File actualImage;
    private File compressedImage;
    private static final String AUTHORITY = "in.example.TruckSuvidha_App.provider";
    private final static String FILENAME = "my_images";
    /**
     * Shared by list loads, deletes and uploads: each assigns a fresh dialog here, so code that
     * dismisses progressDialog closes whichever dialog was assigned most recently, not necessarily
     * the one its own request opened.
     */
    ProgressDialog progressDialog;
    /**
     * Upload buttons; each handler sends its document's Base64 text only when one has been chosen.
     * submitGuaranteeButton is the one that uploads the visiting card.
     */
    Button submitPanCardButton,submitPhotoButton,submitIdProofButton,submitTinNoButton,submitGuaranteeButton,submitAadhaarButton;
    /**
     * Delete buttons; each confirms first and then deletes by the id the list load stored.
     * deleteInsuranceButton deletes the visiting card entry through visitingCardId, and
     * deletePhotoButton the passport photo through passportPhotoId.
     */
    Button deletePanCardButton,deletePhotoButton,deleteIdProofButton,deleteTinNoButton,deleteInsuranceButton,deleteAadhaarButton;
    /**
     * Download buttons; each builds its URL from the matching path field, so it relies on the list
     * load having filled that path. downloadInsuranceButton reads visitingCardPath.
     */
    Button downloadPanCardButton,downloadPhotoButton,downloadIdProofButton,downloadTinNoButton,downloadInsuranceButton,downloadAadhaarButton;
    /**
     * Instance fields, bound by onCreate to this screen's layout. The image callbacks write the
     * chosen file name into them.
     */
    TextView panCardLabel,passportPhotoLabel,tinNoLabel,aadhaarLabel,idProofLabel,visitingCardLabel;
    // set when a document's label is tapped; the next chosen image is stored for that document
    static boolean pickingPanCard=false,pickingPassportPhoto=false,pickingTinNo=false,pickingIdProof=false,pickingAadhaar =false,pickingVisitingCard=false;
    /**
     * Upload rows, hidden by the list load for each document the server returns; guaranteeLayout
     * is the visiting card's upload row, bound to transporterGuaranteeProofLL.
     */
    LinearLayout panCardLayout,passportLayout,tinNoLayout,guaranteeLayout,aadhaarNumberLayout,idProofLayout;
    /**
     * View rows, made visible by the list load when the server returns the matching document;
     * insuranceLayout is the visiting card's row, bound to viewInsurance.
     */
    LinearLayout viewPanCardLayout,viewPhotoLayout,tinNoViewLayout,insuranceLayout,aadhaarViewLayout,viewIdProofLayout;
    /**
     * Status texts the list load fills and colours by document status; animatedTextView is
     * separate and starts CreateQRCode when tapped.
     */
    TextView panStatusView,photoStatusView,tinNoStatusView,insuranceStatusView,aadhaarStatusView,idProofStatusView,animatedTextView;
    /**
     * Server ids from the list load. They stay 0 until a matching document arrives, and each
     * delete handler passes its id to deleteDocumentById.
     */
    int panCardId,passportPhotoId,tinNoId,idProofId,visitingCardId, aadhaarId;
    /**
     * Server paths as returned in the list, in the "~/..." form. The download handlers build full
     * URLs from them.
     */
    String panCardPath,passportPhotoPath,tinNoPath,idProofPath,visitingCardPath,aadhaarPath;
    /**
     * Extensions that uploadDocument appends to the generated file name; the image handlers always
     * set them to .jpg, and they are null until an image is chosen for that document.
     */
    String panCardExtension,visitingCardExtension, aadhaarExtension;
    /**
     * Same role as the fields above, but static, so the values belong to the class rather than to
     * one instance: a new instance in the same process still sees the last extension chosen.
     */
    static String passportPhotoExtension,tinNoExtension,idProofExtension;
    /**
     * Base64 JPEG text for each chosen image, encoded with NO_WRAP so it holds no line breaks; it
     * is overwritten by each new image for the same document.
     */
    String panCardBase64,passportPhotoBase64,tinNoBase64,idProofBase64,visitingCardBase64, aadhaarBase64;
    /**
     * Shown by DownloadFileFromURL before a transfer starts and hidden when it ends, whether or
     * not the file was saved.
     */
    ProgressBar progressBar;
    ImageButton backButton;
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Offers camera, gallery or cancel. The chosen source starts at once if its permissions are
     * already held; otherwise requestStoragePermission asks for all three and starts the same
     * source after a full grant. The picking flag set by the caller is left alone here, so the
     * result still lands on the document whose label was tapped.
     */
    private void SelectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        // Items are told apart by their label text, so renaming an entry in items needs the same
        // change in these comparisons.
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                // Taking a photo needs both CAMERA and READ_EXTERNAL_STORAGE; if either is
                // missing, the request path runs with isCapture true so that a later grant opens
                // the camera rather than the gallery.
                int permissionCheck = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.CAMERA);
                int permissionCheck1 = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                if (permissionCheck == PackageManager.PERMISSION_GRANTED
                        && permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(true);
                }


            } else if (items[item].equals("Choose from Gallery")) {
                // The gallery needs only one of the two storage permissions: with READ denied but
                // WRITE granted, for example, the picker still opens.
                int permissionCheck = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheck1 = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED
                        || permissionCheck1 == PackageManager.PERMISSION_GRANTED) {

                    useFromStorage();

                } else {
                    requestStoragePermission(false);
                }

            } else if (items[item].equals("Cancel")) {
                // Cancel only closes the chooser; the picking flag stays set until the next label
                // tap clears it.
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Without EXTRA_OUTPUT the camera app returns just a small thumbnail Bitmap in the result's
     * data extra, which is what onActivityResult reads for request code 1.
     */
    private void captureImage() {
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(captureImageIntent, 1);
    }

    /**
     * Each label handler calls this before setting its own flag, so at most one flag is true and a
     * result is stored for one document only.
     */
    private void clearPickingFlags() {
        pickingPanCard = pickingPassportPhoto = pickingTinNo = false;
        pickingIdProof = pickingAadhaar = pickingVisitingCard = false;
    }

    /**
     * Deletes one document on the server, then rebuilds the screen (DeleteDocumentCallback). Only
     * pending and rejected documents show a delete button, because the list load hides it for
     * verified ones.
     */
    final void deleteDocumentById(int documentId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();


        // Both values come from the shared PrefManager and go into every request body built here,
        // together with the document id.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject JsonObject = new RequestResponseDataUtil().deleteDocument(loginId, lastLoginTime, documentId,ConfigForAPIURL.requestById);
        Call<JsonObject> call1 = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DeleteDocument, JsonObject);
        // enqueue returns at once and the call runs in the background; the response goes to a
        // DeleteDocumentCallback built with this activity and the deleted id.
        call1.enqueue(new DeleteDocumentCallback(this, documentId));
    }

    /**
     * Fetches the login's documents and, for each known name, records its path and id, swaps the
     * upload row for the view row and shows its status. The non-cancelable progress dialog blocks
     * the screen until one of the callbacks dismisses it. Retrofit on Android delivers both
     * callbacks on the main thread, which is why they can change views directly.
     */
    final void getAllDocumentByLoginId() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();


        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject JsonObject = new RequestResponseDataUtil().getAllDocumentsByLoginId(loginId, lastLoginTime);
        Call<JsonObject> call1 = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.GetAllDocumentsByLoginId, JsonObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismissed before the HTTP code is checked, so neither a success nor an error
                // response leaves the spinner on screen.
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                // The body is used only on the 200 path; with any other code the else branch below
                // builds the error dialog from the status line.
                JsonObject jsonResponse = response.body();
                if(response.code()==200) {
                    try {
                        // decryptResponse turns the JSON body into a JSONObject from which
                        // IsValid, IsAuthorisedUser, Message and Documents are read; any failure
                        // in decryption or parsing lands in the catch below.
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean isValid = responseObject.getBoolean("IsValid");
                        if(isValid){
                            boolean isAuthorisedUser = responseObject.getBoolean("IsAuthorisedUser");
                            if(isAuthorisedUser) {

                                // Documents arrives as a JSON string rather than an array, so it
                                // is parsed a second time. An empty array changes nothing, leaving
                                // every upload row as the layout shows it.
                                JSONArray array=new JSONArray(responseObject.getString("Documents"));
                                for (int i = 0; i < array.length(); i++)
                                {
                                    JSONObject doc=array.getJSONObject(i);
                                    // String.matches tests the whole name as a regular expression;
                                    // none of these six names contain regex metacharacters, so
                                    // each test behaves like equals. Other names are skipped, and
                                    // if a name occurs twice the later entry overwrites path, id
                                    // and status.
                                    if (doc.getString("Name").matches("Pan Card"))
                                    {
                                        panCardPath=doc.getString("Path");
                                        panCardId=doc.getInt("Id");
                                        panCardLayout.setVisibility(View.GONE);
                                        viewPanCardLayout .setVisibility(View.VISIBLE);
                                        // Status 0 shows Pending in blue with delete allowed, 1
                                        // shows Verified in green with delete hidden, 2 shows
                                        // rejected in red with delete allowed. Any other value
                                        // matches no branch, so the status text and delete button
                                        // keep their layout state. For example, a pan card entry
                                        // with Status 1 hides deletePanCardButton and paints
                                        // panStatusView #669900.
                                        if(doc.getInt("Status")==0){
                                            deletePanCardButton.setVisibility(View.VISIBLE);
                                            panStatusView.setText(R.string.Pending);
                                            panStatusView.setTextColor(Color.parseColor("#0000ff"));
                                        }
                                        else if(doc.getInt("Status")==1){
                                            deletePanCardButton.setVisibility(View.GONE);
                                            panStatusView.setText(R.string.Verified);
                                            panStatusView.setTextColor(Color.parseColor("#669900"));
                                        }
                                        else if(doc.getInt("Status")==2){
                                            deletePanCardButton.setVisibility(View.VISIBLE);
                                            panStatusView.setText(R.string.rejected);
                                            panStatusView. setTextColor(Color.parseColor("#FF4444"));
                                        }
                                    }    else if(doc.getString("Name").matches("Photo Id Proof of the owner")){

                                        // Same steps as the pan card branch, applied to the id
                                        // proof fields, with the same status mapping.
                                        idProofPath=doc.getString("Path");
                                        idProofId=doc.getInt("Id");
                                        idProofLayout.setVisibility(View.GONE);
                                        viewIdProofLayout .setVisibility(View.VISIBLE);
                                        if(doc.getInt("Status")==0){
                                            deleteIdProofButton.setVisibility(View.VISIBLE);
                                            idProofStatusView.setText(R.string.Pending);
                                            idProofStatusView.setTextColor(Color.parseColor("#0000ff"));
                                        }
                                        else if(doc.getInt("Status")==1){
                                            deleteIdProofButton.setVisibility(View.GONE);
                                            idProofStatusView.setText(R.string.Verified);
                                            idProofStatusView.setTextColor(Color.parseColor("#669900"));
                                        }
                                        else if(doc.getInt("Status")==2){
                                            deleteIdProofButton.setVisibility(View.VISIBLE);
                                            idProofStatusView.setText(R.string.rejected);
                                            idProofStatusView. setTextColor(Color.parseColor("#FF4444"));
                                        }

                                    }   else if(doc.getString("Name").matches("Passport size Image")){

                                        // Same steps for the passport photo; its stored path later
                                        // names the downloaded file through its extension.
                                        passportPhotoPath=doc.getString("Path");
                                        passportPhotoId=doc.getInt("Id");
                                        passportLayout.setVisibility(View.GONE);
                                        viewPhotoLayout .setVisibility(View.VISIBLE);
                                        if(doc.getInt("Status")==0){
                                            deletePhotoButton.setVisibility(View.VISIBLE);
                                            photoStatusView.setText(R.string.Pending);
                                            photoStatusView.setTextColor(Color.parseColor("#0000ff"));
                                        }
                                        else if(doc.getInt("Status")==1){
                                            deletePhotoButton.setVisibility(View.GONE);
                                            photoStatusView.setText(R.string.Verified);
                                            photoStatusView.setTextColor(Color.parseColor("#669900"));
                                        }
                                        else if(doc.getInt("Status")==2){
                                            deletePhotoButton.setVisibility(View.VISIBLE);
                                            photoStatusView.setText(R.string.rejected);
                                            photoStatusView. setTextColor(Color.parseColor("#FF4444"));
                                        }

                                    }  else if(doc.getString("Name").matches("Service TAX/TIN Number/CIN Number")){
                                        // The TIN, CIN or service tax entry; the slashes in its
                                        // name are ordinary characters to String.matches.
                                        tinNoPath = doc.getString("Path");
                                        tinNoId = doc.getInt("Id");
                                        tinNoLayout.setVisibility(View.GONE);
                                        tinNoViewLayout.setVisibility(View.VISIBLE);
                                        if (doc.getInt("Status") == 0) {
                                            deleteTinNoButton.setVisibility(View.VISIBLE);
                                            tinNoStatusView.setText(R.string.Pending);
                                            tinNoStatusView.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (doc.getInt("Status") == 1) {
                                            deleteTinNoButton.setVisibility(View.GONE);
                                            tinNoStatusView.setText(R.string.Verified);
                                            tinNoStatusView.setTextColor(Color.parseColor("#669900"));
                                        } else if (doc.getInt("Status") == 2) {
                                            deleteTinNoButton.setVisibility(View.VISIBLE);
                                            tinNoStatusView.setText(R.string.rejected);
                                            tinNoStatusView.setTextColor(Color.parseColor("#FF4444"));
                                        }
                                    } else if(doc.getString("Name").matches("Aadhaar Card")){
                                        aadhaarPath = doc.getString("Path");
                                        aadhaarId = doc.getInt("Id");
                                        aadhaarNumberLayout.setVisibility(View.GONE);
                                        aadhaarViewLayout.setVisibility(View.VISIBLE);
                                        if (doc.getInt("Status") == 0) {
                                            deleteAadhaarButton.setVisibility(View.VISIBLE);
                                            aadhaarStatusView.setText(R.string.Pending);
                                            aadhaarStatusView.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (doc.getInt("Status") == 1) {
                                            deleteAadhaarButton.setVisibility(View.GONE);
                                            aadhaarStatusView.setText(R.string.Verified);
                                            aadhaarStatusView.setTextColor(Color.parseColor("#669900"));
                                        } else if (doc.getInt("Status") == 2) {
                                            deleteAadhaarButton.setVisibility(View.VISIBLE);
                                            aadhaarStatusView.setText(R.string.rejected);
                                            aadhaarStatusView.setTextColor(Color.parseColor("#FF4444"));
                                        }
                                    } else if(doc.getString("Name").matches("Visiting Card")){
                                        // The visiting card entry drives guaranteeLayout and
                                        // insuranceLayout, the fields onCreate binds to
                                        // transporterGuaranteeProofLL and viewInsurance.
                                        visitingCardPath = doc.getString("Path");
                                        visitingCardId = doc.getInt("Id");
                                        guaranteeLayout.setVisibility(View.GONE);
                                        insuranceLayout.setVisibility(View.VISIBLE);
                                        if (doc.getInt("Status") == 0) {
                                            deleteInsuranceButton.setVisibility(View.VISIBLE);
                                            insuranceStatusView.setText(R.string.Pending);
                                            insuranceStatusView.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (doc.getInt("Status") == 1) {
                                            deleteInsuranceButton.setVisibility(View.GONE);
                                            insuranceStatusView.setText(R.string.Verified);
                                            insuranceStatusView.setTextColor(Color.parseColor("#669900"));
                                        } else if (doc.getInt("Status") == 2) {
                                            deleteInsuranceButton.setVisibility(View.VISIBLE);
                                            insuranceStatusView.setText(R.string.rejected);
                                            insuranceStatusView.setTextColor(Color.parseColor("#FF4444"));
                                        }
                                    }
                                }
                            }else{
                                // A valid reply with IsAuthorisedUser false ends the session:
                                // Config.logout runs, the server Message is shown, and
                                // finishAffinity closes this activity together with those below it
                                // in the task that share its affinity.
                                Config.logout(CustomerDocuments.this);
                                Toast.makeText(CustomerDocuments.this, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }else{
                            // IsValid false only shows the server Message; the screen keeps its
                            // layout defaults and no retry is offered.
                            Toast.makeText(CustomerDocuments.this, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Covers JSON errors such as a missing key or a non-numeric Status, and
                        // whatever decryptResponse throws; documents handled before the failure
                        // keep their updated views, and later ones keep the layout state.
                        e.printStackTrace();
                    }
                } else {
                    // Any HTTP code other than 200 opens a blocking dialog whose header reads the
                    // reason phrase and code, for example Internal Server Error - 500.
                    Dialog dialog = new Dialog(CustomerDocuments.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message()+" - "+response.code());
                    dialog_info.setText(getString(R.string.error_msg));
                    Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         // Retry calls this method again, which opens a new
                                                         // progress dialog and enqueues a fresh request
                                                         // before the error dialog closes.
                                                         getAllDocumentByLoginId();
                                                         dialog.dismiss();
                                                     }
                                                 });
                                                 Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                                 dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         // The dialog cannot be dismissed by back or outside
                                                         // taps, so Cancel is the only way out besides retry,
                                                         // and it leaves this screen and those below it.
                                                         finishAffinity();
                                                     }
                                                 });
                                                 dialog.setCanceledOnTouchOutside(false);
                                                 dialog.setCancelable(false);
                                                 dialog.show();
                                             }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrives at all, such as on a timeout or a lost
                // connection; the dialog matches the bad-code case except for its fixed header,
                // and its buttons retry or leave the same way.
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                Dialog dialog = new Dialog(CustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllDocumentByLoginId();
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
        });
    }

    /**
     * Opens this app's page in system settings, where a permanently denied permission can be
     * granted again; the package URI names which app's page to show.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Asks for read storage, write storage and camera together, whichever source was chosen.
     * Dexter reports the combined outcome to onPermissionsChecked, which starts the source named
     * by isCapture only when all three are granted.
     */
    private void requestStoragePermission(boolean isCapture) {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if(report.areAllPermissionsGranted()){
                            if(isCapture)
                                captureImage();
                            else
                                useFromStorage();

                        }
                        // Checked independently of the grant test, so a partial grant with one
                        // permanent denial starts no source and shows only the settings dialog.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // continuePermissionRequest lets the system prompt go ahead; the toast
                        // appears even though the user has not answered yet.
                        token.continuePermissionRequest();
                        Toast.makeText(CustomerDocuments.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();

                    }
                }).withErrorListener(error -> {
                    // Dexter reports errors in the request itself here; the user is sent toward
                    // settings and told the permission was denied.
                    showSettingsDialog();
                    Toast.makeText(this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                
        } ).onSameThread().check();
    }

    /**
     * Gallery picker guarded by the platform permission API instead of Dexter: without
     * READ_EXTERNAL_STORAGE it asks under STORAGE_PERMISSION_CODE, whose grant
     * onRequestPermissionsResult answers by reopening SelectImage; with the permission held, the
     * picker starts under PICK_FILE_REQUEST.
     */
    private void showFileChooser() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_FILE_REQUEST);
        }
    }



    /**
     * Shown when a permission was permanently denied or Dexter reported an error; GOTO SETTINGS
     * closes the dialog and calls openSettings, and Cancel only closes it.
     */
    private void showSettingsDialog() {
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
    /**
     * Builds and sends one upload. Submit handlers call it from a worker thread, but it only
     * builds the request and enqueues it, so it returns at once; UploadDocumentCallback receives
     * this activity and all four arguments.
     */
    final void uploadDocument(String extension, String byteArray, String path, String documentName) {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // A new SimpleDateFormat per call; the class is not thread-safe, and this method runs on
        // worker threads.
        SimpleDateFormat timestamp = new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss");
        // The name is DOC_, the login id, an underscore, the local time to the second and the
        // extension: login id 42 with .jpg gives DOC_42_, then the dd.MM.yyyy_HH.mm.ss time, then
        // .jpg. Two uploads by one login in the same second with the same extension get the same
        // name.
        String fileName="DOC_"+loginId +"_"+timestamp.format(new Date())+extension;
        JsonObject JsonObject = new RequestResponseDataUtil().uploadFile(loginId, lastLoginTime, path, fileName,documentName);
        // The Base64 text is added under FileByteArray after uploadFile builds the rest of the
        // body; path is the server folder, which every submit handler gives as
        // ~/Uploads/Documents/Customers/.
        JsonObject.addProperty("FileByteArray", byteArray);
        Call<JsonObject> call1 = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.UploadFile, JsonObject);
        call1.enqueue(new UploadDocumentCallback(this, extension, byteArray, path, documentName));
    }
    /**
     * Request code 2 routes the picked image through the FileUtil copy and compressImage in
     * onActivityResult.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Compresses actualImage with Luban's THIRD_GEAR setting; onSuccess then decodes the result,
     * re-encodes it and stores it as Base64 for the document whose picking flag is set.
     * actualImage must be set before the call, which onActivityResult does just before calling it.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }
                    @Override
                    public void onSuccess(File file) {
                        Bitmap bmp = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        bmp = BitmapFactory.decodeFile(file.getPath(), options);
                        // The compressed file is decoded and encoded again at JPEG quality 90, so
                        // the uploaded bytes come from this second encoding, not from the file
                        // Luban wrote.
                        byte[] byteArray=getBytesFromBitmap(bmp);
                        // Only the flag set by the last label tap is true, so one of the six
                        // blocks runs; it stores the text, renames the label, fixes the extension
                        // to .jpg and clears the flag so a later image does not land here again.
                        if (pickingPanCard) {
                            // Base64 turns every 3 bytes into 4 characters, so a 30,000-byte JPEG
                            // becomes 40,000 characters in the request body.
                            panCardBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                            panCardLabel.setText("PanCardImage.jpg");
                            panCardExtension=".jpg";
                            pickingPanCard = false;
                        }
                        if (pickingPassportPhoto) {
                            passportPhotoBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                            passportPhotoLabel.setText("PassportPhoto.jpg");
                            passportPhotoExtension=".jpg";
                            pickingPassportPhoto = false;
                        }
                        if (pickingTinNo) {
                            tinNoBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                            tinNoLabel.setText("OtherDocuments.jpg");
                            tinNoExtension=".jpg";
                            pickingTinNo= false;
                        }
                        if (pickingAadhaar) {
                            aadhaarBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                            aadhaarLabel.setText("AadhaarCardImage.jpg");
                            aadhaarExtension=".jpg";
                            pickingAadhaar = false;
                        }
                        if (pickingIdProof) {
                            idProofBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                            idProofLabel.setText("PhotoIdProof.jpg");
                            idProofExtension=".jpg";
                            pickingIdProof = false;
                        }
                        if (pickingVisitingCard) {
                            visitingCardBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                            visitingCardLabel.setText("VisitingCard.jpg");
                            visitingCardExtension=".jpg";
                            pickingVisitingCard = false;
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed compression is only logged; nothing is stored, the picking flag
                        // stays set, and the document keeps whatever image was chosen for it
                        // earlier.
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * Encodes as JPEG at quality 90 on a 0 to 100 scale; the bitmap must be non-null, since
     * compress is called on it directly.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns RESULT_CANCELED and changes nothing; the picking
        // flag stays set.
        if (resultCode == RESULT_OK) {
            // 1: camera thumbnail, 2: image picked from the gallery
            if (requestCode == 1 && data != null) {
                // The thumbnail is encoded directly without Luban, since it arrives as a Bitmap
                // and compressImage works from the actualImage file.
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                if(bmp!=null) {
                    byte[] byteArray = getBytesFromBitmap(bmp);
                    if (pickingPanCard) {
                        panCardBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                        panCardLabel.setText("PanCardImage.jpg");
                        panCardExtension=".jpg";
                        pickingPanCard = false;
                    }
                    if (pickingPassportPhoto) {
                        passportPhotoBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                        passportPhotoLabel.setText("PassportPhoto.jpg");
                        passportPhotoExtension=".jpg";
                        pickingPassportPhoto = false;
                    }
                    if (pickingTinNo) {
                        tinNoBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                        tinNoLabel.setText("OtherDocuments.jpg");
                        tinNoExtension=".jpg";
                        pickingTinNo= false;
                    }
                    if (pickingAadhaar) {
                        aadhaarBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                        aadhaarLabel.setText("AadhaarCardImage.jpg");
                        aadhaarExtension=".jpg";
                        pickingAadhaar = false;
                    }
                    if (pickingIdProof) {
                        idProofBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                        idProofLabel.setText("PhotoIdProof.jpg");
                        idProofExtension=".jpg";
                        pickingIdProof = false;
                    }
                    if (pickingVisitingCard) {
                        visitingCardBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                        visitingCardLabel.setText("VisitingCard.jpg");
                        visitingCardExtension=".jpg";
                        pickingVisitingCard = false;
                    }
                }
            }else if (requestCode == 2 && data != null) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                try {
                    // FileUtil copies the content behind the Uri into a local File that Luban can
                    // read. If copying throws, the exception is printed and nothing is
                    // compressed.
                    actualImage =FileUtil.from(this, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Reached only when the copy succeeded; the Base64 text is stored later, by
                // compressImage's success listener.
                compressImage();
            }
        }
    }

    /**
     * Binds every view before the list request is sent, because the response callback writes into
     * these fields, then registers the click handlers. When Config reports no connection the list
     * request is skipped and a non-cancelable dialog offers only OK, which dismisses it, calls
     * recreate and finishes this instance.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_documents);
        setTitle(R.string.documents);
        // Config.prefManager is a shared static created here only if nothing created it earlier;
        // every request below reads the login id and last login time from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);
        progressBar = findViewById(R.id.progress_bar);
        backButton=findViewById(R.id.btnImage);
        submitPanCardButton=findViewById(R.id.submitPanCard);
        panCardLabel=findViewById(R.id.showPanCard);
        panCardLayout=findViewById(R.id.pancardLL);
        viewPanCardLayout=findViewById(R.id.viewPanCard);
        downloadPanCardButton=findViewById(R.id.downloadPanCard);
        deletePanCardButton=findViewById(R.id.deletePanCard);
        panStatusView=findViewById(R.id.panStatus);
        submitPhotoButton=findViewById(R.id.submitPhoto);
        passportPhotoLabel=findViewById(R.id.showPhoto);
        passportLayout=findViewById(R.id.passportSizePhotoLL);
        viewPhotoLayout=findViewById(R.id.viewPhoto);
        downloadPhotoButton=findViewById(R.id.downloadPhoto);
        deletePhotoButton=findViewById(R.id.deletePhoto);
        photoStatusView=findViewById(R.id.photoStatus);
        submitIdProofButton=findViewById(R.id.submitIdProof);
        idProofLabel=findViewById(R.id.showIdProof);
        idProofLayout=findViewById(R.id.idProofLL);
        viewIdProofLayout=findViewById(R.id.viewIdProof);
        downloadIdProofButton=findViewById(R.id.downloadIdProof);
        deleteIdProofButton=findViewById(R.id.deleteIdProof);
        idProofStatusView=findViewById(R.id.idProofStatus);
        submitTinNoButton =findViewById(R.id.submitTinNo);
        tinNoLabel=findViewById(R.id.showTinNo);
        tinNoLayout=findViewById(R.id.tinNoLL);
        tinNoViewLayout=findViewById(R.id.viewTinNo);
        deleteTinNoButton=findViewById(R.id.deleteTinNo);
        downloadTinNoButton=findViewById(R.id.downloadTinNo);
        tinNoStatusView=findViewById(R.id.tinNoStatus);
        submitGuaranteeButton=findViewById(R.id.submitTGP);
        visitingCardLabel=findViewById(R.id.showTGP);
        guaranteeLayout =findViewById(R.id.transporterGuaranteeProofLL);
        insuranceLayout =findViewById(R.id.viewInsurance);
        downloadInsuranceButton=findViewById(R.id.downloadInsurance);
        deleteInsuranceButton=findViewById(R.id.deleteInsurance);
        insuranceStatusView=findViewById(R.id.insuranceStatus);
        submitAadhaarButton = findViewById(R.id.submitAadhaar);
        aadhaarLabel = findViewById(R.id.showAadhaar);
        aadhaarNumberLayout = findViewById(R.id.aadhaarNumberLL);
        aadhaarViewLayout = findViewById(R.id.viewAadhaar);
        deleteAadhaarButton = findViewById(R.id.deleteAadhaar);
        downloadAadhaarButton = findViewById(R.id.downloadAadhaar);
        aadhaarStatusView = findViewById(R.id.aadhaarStatus);
        if(Config.checkInternetConnectionAndInternetAccess(this))
            getAllDocumentByLoginId();
        else{
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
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
            // Hiding Cancel and blocking back and outside taps leaves OK as the only way out of
            // the offline dialog.
            dialog_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Each label tap clears all picking flags, sets the one for its document and opens the
        // source chooser, so the next stored image goes to that document.
        panCardLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearPickingFlags();
                pickingPanCard = true;
                SelectImage();
            }
        });
        passportPhotoLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearPickingFlags();
                pickingPassportPhoto = true;
                SelectImage();
            }
        });
        tinNoLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearPickingFlags();
                pickingTinNo = true;
                SelectImage();
            }
        });
        aadhaarLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearPickingFlags();
                pickingAadhaar = true;
                SelectImage();
            }
        });
        idProofLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearPickingFlags();
                pickingIdProof = true;
                SelectImage();
            }
        });
        visitingCardLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearPickingFlags();
                pickingVisitingCard = true;
                SelectImage();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Upload for the pan card. The chosen-file check runs on the main thread; the connectivity
        // check and uploadDocument run on a new thread, so the main thread is not held while the
        // connection is tested.
        submitPanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal text null is refused as well as null and empty, so only real Base64
                // text is sent.
                if(panCardBase64==null||panCardBase64.isEmpty()||panCardBase64.equals("null"))
                    Toast.makeText(CustomerDocuments.this,getText(R.string.first_choose_file),Toast.LENGTH_SHORT).show();
                else {
                    // Created on the main thread before the worker starts; uploadDocument's
                    // callbacks or the offline branch dismiss it.
                    progressDialog = ProgressDialog.show(CustomerDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                                uploadDocument(panCardExtension,panCardBase64, "~/Uploads/Documents/Customers/","Pan Card");
                            else{
                                // dialogs can only be created on the UI thread
                                runOnUiThread(() -> {
                                    // Closes the dialog this click handler showed before the
                                    // worker started, then shows the offline dialog whose OK
                                    // rebuilds the screen.
                                    progressDialog.dismiss();
                                    Dialog dialog = new Dialog(CustomerDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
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
                        }
                    }).start();
                }
            }
        });
        // Same flow as the pan card upload, sending the id proof under the name Photo Id Proof of
        // the owner, the name the list load matches afterwards.
        submitIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idProofBase64==null||idProofBase64.isEmpty()||idProofBase64.equals("null"))
                    Toast.makeText(CustomerDocuments.this,getText(R.string.first_choose_file),Toast.LENGTH_SHORT).show();
                else {
                    progressDialog = ProgressDialog.show(CustomerDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                                uploadDocument(idProofExtension,idProofBase64, "~/Uploads/Documents/Customers/","Photo Id Proof of the owner");
                            else{
                                // dialogs can only be created on the UI thread
                                runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    Dialog dialog = new Dialog(CustomerDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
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
                        }
                    }).start();
                }
            }
        });
        // Same flow for the passport photo, sent as Passport size Image; its extension comes from
        // the static passportPhotoExtension.
        submitPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passportPhotoBase64==null||passportPhotoBase64.isEmpty()||passportPhotoBase64.equals("null"))
                    Toast.makeText(CustomerDocuments.this,getText(R.string.first_choose_file),Toast.LENGTH_SHORT).show();
                else {
                    progressDialog = ProgressDialog.show(CustomerDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                                uploadDocument(passportPhotoExtension,passportPhotoBase64, "~/Uploads/Documents/Customers/","Passport size Image");
                            else{
                                // dialogs can only be created on the UI thread
                                runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    Dialog dialog = new Dialog(CustomerDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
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
                        }
                    }).start();
                }
            }
        });

        // Same flow for the TIN entry, sent as Service TAX/TIN Number/CIN Number, the exact name
        // the list load compares against.
        submitTinNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tinNoBase64==null||tinNoBase64.isEmpty()||tinNoBase64.equals("null"))
                    Toast.makeText(CustomerDocuments.this,getText(R.string.first_choose_file),Toast.LENGTH_SHORT).show();
                else {
                    progressDialog = ProgressDialog.show(CustomerDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                                uploadDocument(tinNoExtension,tinNoBase64, "~/Uploads/Documents/Customers/","Service TAX/TIN Number/CIN Number");
                            else{
                                // dialogs can only be created on the UI thread
                                runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    Dialog dialog = new Dialog(CustomerDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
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
                        }
                    }).start();
                }
            }
        });

        // Same flow for the Aadhaar image, sent as Aadhaar Card.
        submitAadhaarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(aadhaarBase64==null||aadhaarBase64.isEmpty()||aadhaarBase64.equals("null"))
                    Toast.makeText(CustomerDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                else {
                    progressDialog = ProgressDialog.show(CustomerDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                                uploadDocument(aadhaarExtension,aadhaarBase64,"~/Uploads/Documents/Customers/", "Aadhaar Card");
                            else{
                                // dialogs can only be created on the UI thread
                                runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    Dialog dialog = new Dialog(CustomerDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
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
                        }
                    }).start();
                }
            }
        });

        // submitGuaranteeButton uploads visitingCardBase64 under the name Visiting Card, which the
        // list load shows in guaranteeLayout and insuranceLayout.
        submitGuaranteeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(visitingCardBase64==null||visitingCardBase64.isEmpty()||visitingCardBase64.equals("null"))
                    Toast.makeText(CustomerDocuments.this,getText(R.string.first_choose_file),Toast.LENGTH_SHORT).show();
                else {
                    progressDialog = ProgressDialog.show(CustomerDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                                uploadDocument(visitingCardExtension,visitingCardBase64, "~/Uploads/Documents/Customers/","Visiting Card");
                            else{
                                // dialogs can only be created on the UI thread
                                runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    Dialog dialog = new Dialog(CustomerDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                                    TextView header = dialog.findViewById(R.id.header);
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
                        }
                    }).start();
                }
            }
        });

        downloadPanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved file takes a fixed name plus the server file's extension:
                // ~/Uploads/Documents/Customers/DOC_42_x.jpg is saved as Pan Card.jpg. panCardPath
                // must already be set by the list load.
                String fileName="Pan Card"+panCardPath.substring(panCardPath.lastIndexOf("."));
                // lastIndexOf("~") + 2 skips the "~/" prefix. For example,
                // "~/Uploads/Documents/Customers/DOC_42_x.jpg" becomes serverPath +
                // "Uploads/Documents/Customers/DOC_42_x.jpg". The field keeps the server path, so
                // a second download builds the same URL.
                String fileUrl=ConfigForAPIURL.serverPath+ panCardPath.substring(panCardPath.lastIndexOf("~")+2);
                // Each click starts a new AsyncTask; on current platforms execute runs them one at
                // a time on the default serial executor.
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Saved as Password Photo plus the extension of passportPhotoPath; the URL follows the pan
        // card rule.
        downloadPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName="Password Photo"+passportPhotoPath.substring(passportPhotoPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+ passportPhotoPath.substring(passportPhotoPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Saved as Tin No plus the extension of tinNoPath; the URL follows the pan card rule.
        downloadTinNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName="Tin No"+tinNoPath.substring(tinNoPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+ tinNoPath.substring(tinNoPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Saved as Aadhaar Card plus the extension of aadhaarPath; the URL follows the pan card
        // rule.
        downloadAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName="Aadhaar Card"+aadhaarPath.substring(aadhaarPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+ aadhaarPath.substring(aadhaarPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Saved as Photo Id Proof plus the extension of idProofPath; the URL follows the pan card
        // rule.
        downloadIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName="Photo Id Proof"+idProofPath.substring(idProofPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+ idProofPath.substring(idProofPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });
        // Downloads the visiting card from visitingCardPath and saves it as Visiting Card plus the
        // extension.
        downloadInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName="Visiting Card"+visitingCardPath.substring(visitingCardPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+ visitingCardPath.substring(visitingCardPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Asks for confirmation in delete_document_popup; Yes deletes panCardId when online and
        // otherwise shows the offline dialog, while No only closes the popup.
        deletePanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                dialog_info.setText(R.string.sure_to_delete);
                ((Button)dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the submit handlers, the connectivity check here runs on the main
                        // thread.
                        if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                            deleteDocumentById(panCardId);
                        else{
                            Dialog dialog = new Dialog(CustomerDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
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
                        // dialog refers to the confirmation popup again, because the offline
                        // dialog's variable exists only inside the else block, so the popup closes
                        // on both paths.
                        dialog.dismiss();
                    }
                });
                ((Button)dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Same confirmation flow, deleting idProofId.
        deleteIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                dialog_info.setText(R.string.sure_to_delete);
                ((Button)dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                            deleteDocumentById(idProofId);
                        else{
                            Dialog dialog = new Dialog(CustomerDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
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
                        dialog.dismiss();
                    }
                });
                ((Button)dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Same confirmation flow, deleting passportPhotoId.
        deletePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                dialog_info.setText(R.string.sure_to_delete);
                ((Button)dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                            deleteDocumentById(passportPhotoId);
                        else{
                            Dialog dialog = new Dialog(CustomerDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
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
                        dialog.dismiss();
                    }
                });
                ((Button)dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Same confirmation flow, deleting tinNoId.
        deleteTinNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                dialog_info.setText(R.string.sure_to_delete);
                ((Button)dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                            deleteDocumentById(tinNoId);
                        else {
                            Dialog dialog = new Dialog(CustomerDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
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
                        dialog.dismiss();
                    }
                    });
                ((Button) dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Same confirmation flow, deleting aadhaarId.
        deleteAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                dialog_info.setText(R.string.sure_to_delete);
                ((Button)dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                            deleteDocumentById(aadhaarId);
                        else{
                            Dialog dialog = new Dialog(CustomerDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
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
                        dialog.dismiss();
                    }
                });
                ((Button)dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Same confirmation flow, deleting visitingCardId, the entry shown in insuranceLayout.
        deleteInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                dialog_info.setText(R.string.sure_to_delete);
                ((Button)dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Config.checkInternetConnectionAndInternetAccess(CustomerDocuments.this))
                            deleteDocumentById(visitingCardId);
                        else{
                            Dialog dialog = new Dialog(CustomerDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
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
                        dialog.dismiss();
                    }
                });
                ((Button)dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Bound after the list request is sent; the response callback does not use this view.
        animatedTextView = findViewById(R.id.animatedTextView);
        animatedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String loginId = Config.prefManager.getLoginId();
                String name = Config.prefManager.getFullName();
                Intent myIntent = new Intent(CustomerDocuments.this, CreateQRCode.class);
                myIntent.putExtra("loginId", loginId);
                myIntent.putExtra("vehicleNo", "");
                // Fixed extras: an empty vehicleNo, documentType 2 and memberRoleId 4, passed with
                // the login id and full name from PrefManager.
                myIntent.putExtra("documentType", 2);
                myIntent.putExtra("memberRoleId", 4);
                myIntent.putExtra("name", name);
                CustomerDocuments.this.startActivity(myIntent);
            }
        });
    }

    /**
     * Only the camera and storage request codes are handled here. A grant reopens the source
     * chooser so the user can pick again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String status;
        switch(requestCode){
            case CAMERA_PERMISSION_CODE:{
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                }else{
                    status="Camera Permission Not Granted";
                    Toast.makeText(this,status,Toast.LENGTH_LONG).show();
                }
                break;
            }
            case STORAGE_PERMISSION_CODE:{
                // Only grantResults[0] is read; showFileChooser's request under
                // STORAGE_PERMISSION_CODE holds a single permission.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                }else{
                    status="Storage Permission Not Granted";
                    Toast.makeText(this,status,Toast.LENGTH_LONG).show();
                }
                break;
            }

        }
    }
    /**
     * Downloads one URL into TruckSuvidha/Documents/Customer Documents on external storage, under
     * the name given to the constructor. The returned string doubles as the outcome for
     * onPostExecute: null on success, the exception text otherwise.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String fileName="";
        public DownloadFileFromURL(String name) {
            fileName=name;
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // java.io.File drops the doubled separators that File.separator plus /Documents
                // produce, so this is the folder the output stream writes into; mkdirs creates
                // missing parent folders as well.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "TruckSuvidha" + File.separator + "/Documents" + File.separator + "/Customer Documents");
                if (!file.exists()) {
                    file.mkdirs();
                }
                URL url = new URL(f_url[0]);
                // This first connection supplies only the content length; url.openStream below
                // opens a second connection for the bytes.
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                     OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+ "/TruckSuvidha/Documents/Customer Documents/"+fileName)) {

                // Reads 1 KB chunks from an 8 KB buffered stream; each read returns how many bytes
                // arrived, and -1 ends the loop.
                byte data[] = new byte[1024];

                long total = 0;

                // Percent done is total * 100 / length: for a 4096-byte file the first 1024-byte
                // chunk publishes 25. total is a long, so total * 100 stays in range for large
                // files before the cast back to int.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                }

            }catch (Exception e) {
                // Any failure is logged and returned, so onPostExecute does not report success.
                Log.e("Error: ", String.valueOf(e));
                return String.valueOf(e);
            }

            // null tells onPostExecute that the file was written.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground returns; only a saved file is reported.
            progressBar.setVisibility(View.GONE);
            if (file_url == null)
                Toast.makeText(CustomerDocuments.this,R.string.download_complete,Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work starts, so the bar is visible for
            // the whole transfer.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
