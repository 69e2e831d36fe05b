/*
 * Runs a member's document-verification screen. onCreate binds the views and hides some upload
 * sections by member role. It wires the buttons and starts getAllDocumentByLoginId, whose response
 * fills in each section's path, id and status. A preview click sets one pending flag and opens
 * SelectImage. The camera thumbnail, or the Luban-compressed gallery file, is encoded as Base64
 * JPEG in onActivityResult or compressImage and stored under the flagged document. Submit, delete
 * and download clicks pass that data, the fetched id or the fetched path to uploadDocument,
 * deleteDocumentById or DownloadFileFromURL, and most flows share the one progressDialog field.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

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
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.PlacePicker.PlacesPickerRequest;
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
import java.util.Locale;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen where a member views, uploads, downloads and deletes verification documents, sets an
 * office email and picks an office location. The chosen image data and the pending flags are
 * static, so they outlive one instance of this class. This matters because the offline dialogs
 * call recreate() and the new instance still sees the earlier choices. The preview views are
 * instance fields, bound by each onCreate to its own layout.
 */
@SuppressLint("StaticFieldLeak")
public class VerificationPending extends Activity {

    private static final String logtag = "VerificationPending";

    /**
     * Pan Card counterpart of the pending flags described below. It is set by its preview click
     * and cleared by clearPendingFlags, or by whichever result handler stores an image for it.
     */
    static boolean panCardPending = false;

    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final String FILENAME = "my_images";
    private static final String AUTHORITY = "in.LansaRix.TruckSuvidha_App.provider";

    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Request code for the camera intent started by captureImage. onActivityResult reads the
     * thumbnail only for this code. onRequestPermissionsResult also has a case 11 that reopens
     * SelectImage.
     */
    public static final int PICK_FILE_REQUEST = 11;
    private static String selectedFilePath;
    static {
        // Runs once, when the class is initialized and before any instance exists. If the native
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError, class
        // initialization fails and the activity cannot start.
        System.loadLibrary("native-lib");
    }
    /**
     * Each document has three statics. Path is the server path that getAllDocumentByLoginId
     * stores; it starts with "~/" and is the source of the download URL. Data is the Base64 JPEG
     * picked for upload. Extension is set to ".jpg" together with Data and becomes the suffix of
     * the uploaded file name.
     */
    static String panCardPath;
    static String panCardData;
    static String panCardExtension;
    static String idProofPath;
    static String idProofData;
    static String idProofExtension;
    static String aadhaarPath;
    static String aadhaarData;
    static String aadhaarExtension;
    static String serviceTaxPath;
    static String serviceTaxData;
    static String serviceTaxExtension;
    static String addressProofPath;
    static String addressProofData;
    static String addressProofExtension;
    static String invoiceCopyPath;
    static String invoiceCopyData;
    static String invoiceCopyExtension;
    static String visitingCardPath;
    static String visitingCardData;
    static String visitingCardExtension;

    /**
     * Each pending flag marks which document the next picked or captured image belongs to. A
     * preview click clears every flag and then sets its own, and the flag is also cleared when an
     * image is stored for it. If the picker is backed out of, or compression fails, the flag stays
     * set until the next preview click or stored image.
     */
    static boolean idProofPending=false;
    static boolean serviceTaxPending=false;
    static boolean aadhaarPending=false;
    static boolean addressProofPending=false;
    static boolean invoiceCopyPending=false;
    static boolean visitingCardPending=false;
    /**
     * Preview labels, one per document. Clicking a label marks its document pending and opens the
     * image chooser. After an image is stored the label shows a fixed name such as "Aadhaar.jpg".
     */
    TextView panCardPreview;
    TextView idProofPreview;
    TextView serviceTaxPreview;
    TextView aadhaarPreview;
    TextView addressProofPreview;
    TextView invoiceCopyPreview;
    TextView visitingCardPreview;

    /**
     * Each document has a submit button that uploads its stored Data, a download button that
     * fetches its server Path, and a delete button that removes it by id. The delete buttons are
     * hidden for verified documents.
     */
    Button submitEmailButton,submitPanCardButton, downloadPanCardButton,deletePanCardButton;
    /**
     * The upload area of a section is panCardLayout and the status area is panCardViewLayout. When
     * the fetch reports a Pan Card it hides the first and shows the second.
     */
    LinearLayout panCardLayout, panCardViewLayout;
    TextView panCardStatus;
    ImageButton backButton;
    /**
     * The same upload-area and status-area pairs for the other six documents. onCreate hides some
     * upload areas by role, and the fetch response switches any area that has a document.
     */
    LinearLayout serviceTaxLayout, serviceTaxViewLayout, aadhaarNumberLayout, aadhaarViewLayout, addressProofLayout, addressProofViewLayout, invoiceCopyLayout, invoiceCopyViewLayout, visitingCardLayout, visitingCardViewLayout,idProofLayout, idProofViewLayout;
    Button submitServiceTaxButton,deleteServiceTaxButton, downloadServiceTaxButton, submitAadhaarButton,deleteAadhaarButton, downloadAadhaarButton, submitAddressProofButton, deleteAddressProofButton, downloadAddressProofButton, submitInvoiceCopyButton,deleteInvoiceCopyButton, downloadInvoiceCopyButton, submitVisitingCardButton, deleteVisitingCardButton,downloadVisitingCardButton, submitIdProofButton, deleteIdProofButton,downloadIdProofButton;
    TextView idProofStatus;
    TextView serviceTaxStatus, aadhaarStatus, addressProofStatus, invoiceCopyStatus, visitingCardStatus;
    /**
     * Server ids copied from the "Id" field of the fetch response and passed to
     * deleteDocumentById. An id stays at the int default of 0 when the fetch has not reported that
     * document.
     */
    int idProofId,serviceTaxId, aadhaarId, addressProofId, invoiceCopyId, visitingCardId, panCardId;
    /**
     * Shared by fetch, delete, upload, email, office-location and download flows. Each flow
     * assigns a new dialog here, so a flow that dismisses it dismisses whatever was shown last.
     */
    ProgressDialog progressDialog;
    /**
     * Clicking it launches the place picker through pickLocation.
     */
    TextView setOfficeLocationView;
    /**
     * Name and mobile come from preferences and are read-only. Email is editable and is sent by
     * submitEmail.
     */
    MaterialEditText nameField, mobileNoField, emailField;
    /**
     * File copied from the gallery Uri in onActivityResult. compressImage reads it afterwards, so
     * it must be set before compressImage runs.
     */
    private File actualImage;
    /**
     * Code checked by the first place-picker branch of onActivityResult, which reads the result
     * through PlacePicker.getPlace. pickLocation uses 21 instead, which is handled by the other
     * branch.
     */
    private final int PLACE_PICKER_REQUEST = 1;


    /**
     * Shows the chooser for the document whose pending flag the preview click just set. Camera and
     * gallery each check their permissions before launching, and fall back to
     * requestStoragePermission, which launches the same action once all permissions are granted.
     */
    private void SelectImage(){


        // The click handler compares the selected label text with these strings, so a label
        // changed here must also be changed in the equals checks below.
        final CharSequence[] items={"Take Photo","Choose from Gallery","Cancel"};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {

            if(items[item].equals("Take Photo")){

                // The camera is opened if both camera and read-storage permission are held.
                // Otherwise all three permissions are requested.
                int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int readExternalPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if(!(cameraPermission == PackageManager.PERMISSION_GRANTED && readExternalPermission==PackageManager.PERMISSION_GRANTED )){
                    requestStoragePermission(true);
                }
                else {
                    captureImage();
                }
            }
            else if(items[item].equals("Choose from Gallery")){
                // The gallery opens when either write or read storage permission is held, which is
                // looser than the camera check above. Only when neither is held are permissions
                // requested.
                int writeExternalPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readExternalPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if(!(writeExternalPermission == PackageManager.PERMISSION_GRANTED || readExternalPermission==PackageManager.PERMISSION_GRANTED )){
                    requestStoragePermission(false);
                }
                else {
                    useFromStorage();
                }
            }
            else if(items[item].equals("Cancel")){
                // Cancel dismisses the dialog without touching the pending flag, so the flag set
                // by the preview click stays set.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * No output Uri is attached, so the camera app returns a small thumbnail Bitmap in the "data"
     * extra. onActivityResult reads that extra under PICK_FILE_REQUEST.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, PICK_FILE_REQUEST);
    }

    /**
     * Deletes one document on the server. It shows a blocking progress dialog and posts loginId,
     * lastLoginTime, the id and requestById to the DeleteDocument endpoint. It hands the
     * asynchronous result to DocumentDeleteCallback along with this activity and the id.
     */
    final void deleteDocumentById(final int docId){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Every request built in this class starts from the stored login id and last login time,
        // read from the shared PrefManager that onCreate creates if it is missing.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String requestById = ConfigForAPIURL.requestById;
        JsonObject jsonObject = new RequestResponseDataUtil().deleteDocument(loginId,lastLoginTime,docId,requestById);
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.DeleteDocument,jsonObject)
                .enqueue(new DocumentDeleteCallback(this,docId));

    }

    /**
     * Fetches the member's uploaded documents and fills in the matching sections. It can be called
     * again from the failure dialogs, and each call shows a fresh progress dialog. The Retrofit
     * callbacks run on the main thread, so the views can be updated directly in them.
     */
    final void getAllDocumentByLoginId(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().getAllDocumentsByLoginId(loginId,lastLoginTime);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.GetAllDocumentsByLoginId,jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    // Network or conversion failure: the progress dialog is closed and a dialog
                    // offers retry or exit. The dialog cannot be cancelled by back or outside
                    // touch, so one of the two buttons must be pressed.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(getString(R.string.error));
                        text.setText(getString(R.string.error_msg));

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls this method again, which shows a new progress dialog
                                // and sends a new request. Nothing limits how often this can
                                // repeat.
                                getAllDocumentByLoginId();
                                dialog.dismiss();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes this activity and the activities below it in the
                                // same task, so the app leaves this screen entirely.
                                finishAffinity();

                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        JsonObject jsonObject1 = response.body();
                        int status = response.code();
                        if (status == 200) {

                            try {

                                // The body is decrypted by RequestResponseDataUtil before any
                                // field is read. A null body or a failure while decrypting lands
                                // in the catch below.
                                JSONObject jsonResult = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                                boolean isValid = jsonResult.getBoolean("IsValid");
                                if (isValid) {
                                    boolean isAuthorisedUser = jsonResult.getBoolean("IsAuthorisedUser");

                                    if (isAuthorisedUser) {

                                        // "Documents" is read as a string and parsed again as a
                                        // JSON array, so the server sends the list as text. An
                                        // empty array leaves every section as onCreate set it.
                                        JSONArray jsonArray = new JSONArray(jsonResult.getString("Documents"));
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            // String.matches needs the whole name to match as a
                                            // regex. {"Name":"Aadhaar Card","Id":7,"Status":1,...}
                                            // stores aadhaarId 7 and the path, swaps the Aadhaar
                                            // layouts, hides the delete button and shows the
                                            // verified text. A name that matches no branch is
                                            // skipped.
                                            if (jsonObject.getString("Name").matches("Pan Card")) {

                                                panCardPath = jsonObject.getString("Path");
                                                panCardId= jsonObject.getInt("Id");
                                                panCardLayout.setVisibility(View.GONE);
                                                panCardViewLayout.setVisibility(View.VISIBLE);
                                                // Status 0 shows the pending text in blue and keeps
                                                // delete visible. Status 1 shows verified in green
                                                // and hides delete. Status 2 shows rejected in red
                                                // and keeps delete. Any other value still swaps the
                                                // layouts but leaves the status text and delete
                                                // button as they were.
                                                if (jsonObject.getInt("Status") == 0) {
                                                    deletePanCardButton.setVisibility(View.VISIBLE);
                                                    panCardStatus.setText(getString(R.string.pending));
                                                    panCardStatus.setTextColor(Color.parseColor("#0000ff"));
                                                } else if (jsonObject.getInt("Status") == 1) {
                                                    deletePanCardButton.setVisibility(View.GONE);
                                                    panCardStatus.setText(getString(R.string.verified));
                                                    panCardStatus.setTextColor(Color.parseColor("#669900"));
                                                } else if (jsonObject.getInt("Status") == 2) {
                                                    deletePanCardButton.setVisibility(View.VISIBLE);
                                                    panCardStatus.setText(getString(R.string.rejected));
                                                    panCardStatus.setTextColor(Color.parseColor("#FF4444"));
                                                }
                                            }
                                            else if (jsonObject.getString("Name").matches("Photo Id Proof of the owner")) {

                                                idProofPath = jsonObject.getString("Path");
                                                idProofId= jsonObject.getInt("Id");
                                                idProofLayout.setVisibility(View.GONE);
                                                idProofViewLayout.setVisibility(View.VISIBLE);
                                                if (jsonObject.getInt("Status") == 0) {
                                                    deleteIdProofButton.setVisibility(View.VISIBLE);
                                                    idProofStatus.setText(getString(R.string.pending));
                                                    idProofStatus.setTextColor(Color.parseColor("#0000ff"));
                                                } else if (jsonObject.getInt("Status") == 1) {
                                                    deleteIdProofButton.setVisibility(View.GONE);
                                                    idProofStatus.setText(getString(R.string.verified));
                                                    idProofStatus.setTextColor(Color.parseColor("#669900"));
                                                } else if (jsonObject.getInt("Status") == 2) {
                                                    deleteIdProofButton.setVisibility(View.VISIBLE);
                                                    idProofStatus.setText(getString(R.string.rejected));
                                                    idProofStatus.setTextColor(Color.parseColor("#FF4444"));
                                                }

                                            }

                                            else if (jsonObject.getString("Name").matches("Service TAX/TIN Number/CIN Number")) {

                                                serviceTaxPath = jsonObject.getString("Path");
                                                serviceTaxId= jsonObject.getInt("Id");
                                                serviceTaxLayout.setVisibility(View.GONE);
                                                serviceTaxViewLayout.setVisibility(View.VISIBLE);
                                                if (jsonObject.getInt("Status") == 0) {
                                                    deleteServiceTaxButton.setVisibility(View.VISIBLE);
                                                    serviceTaxStatus.setText(getString(R.string.pending));
                                                    serviceTaxStatus.setTextColor(Color.parseColor("#0000ff"));
                                                } else if (jsonObject.getInt("Status") == 1) {
                                                    deleteServiceTaxButton.setVisibility(View.GONE);
                                                    serviceTaxStatus.setText(getString(R.string.verified));
                                                    serviceTaxStatus.setTextColor(Color.parseColor("#669900"));
                                                } else if (jsonObject.getInt("Status") == 2) {
                                                    deleteServiceTaxButton.setVisibility(View.VISIBLE);
                                                    serviceTaxStatus.setText(getString(R.string.rejected));
                                                    serviceTaxStatus.setTextColor(Color.parseColor("#FF4444"));
                                                }
                                            }

                                            else if (jsonObject.getString("Name").matches("Aadhaar Card")) {

                                                aadhaarPath = jsonObject.getString("Path");
                                                aadhaarId= jsonObject.getInt("Id");
                                                aadhaarNumberLayout.setVisibility(View.GONE);
                                                aadhaarViewLayout.setVisibility(View.VISIBLE);
                                                if (jsonObject.getInt("Status") == 0) {
                                                    deleteAadhaarButton.setVisibility(View.VISIBLE);
                                                    aadhaarStatus.setText(getString(R.string.pending));
                                                    aadhaarStatus.setTextColor(Color.parseColor("#0000ff"));
                                                } else if (jsonObject.getInt("Status") == 1) {
                                                    deleteAadhaarButton.setVisibility(View.GONE);
                                                    aadhaarStatus.setText(getString(R.string.verified));
                                                    aadhaarStatus.setTextColor(Color.parseColor("#669900"));
                                                } else if (jsonObject.getInt("Status") == 2) {
                                                    deleteAadhaarButton.setVisibility(View.VISIBLE);
                                                    aadhaarStatus.setText(getString(R.string.rejected));
                                                    aadhaarStatus.setTextColor(Color.parseColor("#FF4444"));
                                                }
                                            }
                                            else if (jsonObject.getString("Name").matches("Address Proof Of Firm")) {

                                                addressProofPath = jsonObject.getString("Path");
                                                addressProofId= jsonObject.getInt("Id");
                                                addressProofLayout.setVisibility(View.GONE);
                                                addressProofViewLayout.setVisibility(View.VISIBLE);
                                                if (jsonObject.getInt("Status") == 0) {
                                                    deleteAddressProofButton.setVisibility(View.VISIBLE);
                                                    addressProofStatus.setText(getString(R.string.pending));
                                                    addressProofStatus.setTextColor(Color.parseColor("#0000ff"));
                                                } else if (jsonObject.getInt("Status") == 1) {
                                                    deleteAddressProofButton.setVisibility(View.GONE);
                                                    addressProofStatus.setText(getString(R.string.verified));
                                                    addressProofStatus.setTextColor(Color.parseColor("#669900"));
                                                } else if (jsonObject.getInt("Status") == 2) {
                                                    deleteAddressProofButton.setVisibility(View.VISIBLE);
                                                    addressProofStatus.setText(getString(R.string.rejected));
                                                    addressProofStatus.setTextColor(Color.parseColor("#FF4444"));
                                                }

                                            }
                                            else if (jsonObject.getString("Name").matches("Invoice Copy/Quotation Copy")) {

                                                invoiceCopyPath = jsonObject.getString("Path");
                                                invoiceCopyId= jsonObject.getInt("Id");
                                                invoiceCopyLayout.setVisibility(View.GONE);
                                                invoiceCopyViewLayout.setVisibility(View.VISIBLE);
                                                if (jsonObject.getInt("Status") == 0) {
                                                    deleteInvoiceCopyButton.setVisibility(View.VISIBLE);
                                                    invoiceCopyStatus.setText(getString(R.string.pending));
                                                    invoiceCopyStatus.setTextColor(Color.parseColor("#0000ff"));
                                                } else if (jsonObject.getInt("Status") == 1) {
                                                    deleteInvoiceCopyButton.setVisibility(View.GONE);
                                                    invoiceCopyStatus.setText(getString(R.string.verified));
                                                    invoiceCopyStatus.setTextColor(Color.parseColor("#669900"));
                                                } else if (jsonObject.getInt("Status") == 2) {
                                                    deleteInvoiceCopyButton.setVisibility(View.VISIBLE);
                                                    invoiceCopyStatus.setText(getString(R.string.rejected));
                                                    invoiceCopyStatus.setTextColor(Color.parseColor("#FF4444"));
                                                }

                                            }
                                            else if (jsonObject.getString("Name").matches("Visiting Card")) {

                                                visitingCardPath = jsonObject.getString("Path");
                                                visitingCardId= jsonObject.getInt("Id");
                                                visitingCardLayout.setVisibility(View.GONE);
                                                visitingCardViewLayout.setVisibility(View.VISIBLE);
                                                if (jsonObject.getInt("Status") == 0) {
                                                    deleteVisitingCardButton.setVisibility(View.VISIBLE);
                                                    visitingCardStatus.setText(getString(R.string.pending));
                                                    visitingCardStatus.setTextColor(Color.parseColor("#0000ff"));
                                                } else if (jsonObject.getInt("Status") == 1) {
                                                    deleteVisitingCardButton.setVisibility(View.GONE);
                                                    visitingCardStatus.setText(getString(R.string.verified));
                                                    visitingCardStatus.setTextColor(Color.parseColor("#669900"));
                                                } else if (jsonObject.getInt("Status") == 2) {
                                                    deleteVisitingCardButton.setVisibility(View.VISIBLE);
                                                    visitingCardStatus.setText(getString(R.string.rejected));
                                                    visitingCardStatus.setTextColor(Color.parseColor("#FF4444"));
                                                }

                                            }
                                        }
                                    }

                                    else
                                            {
                                        // An unauthorised result logs the member out, shows the
                                        // server message and closes every activity in the task.
                                        Config.logout(VerificationPending.this);
                                        Toast.makeText(VerificationPending.this, jsonResult.getString("Message"), Toast.LENGTH_LONG).show();
                                        finishAffinity();
                                    }
                                }
                                else
                                {
                                    // IsValid false only shows the server message, so the sections
                                    // stay as they were before this call.
                                    Toast.makeText(VerificationPending.this, jsonResult.getString("Message"), Toast.LENGTH_LONG).show();
                                }


                            } catch (Exception e) {
                                // Any parse or decrypt error shows the generic error. Documents
                                // handled before the failing entry keep the changes already made
                                // to their sections.
                                e.printStackTrace();
                                Toast.makeText(VerificationPending.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                            }


                        } else {
                            // Non-200 HTTP status. The header shows the HTTP reason and code, for
                            // example "Not Found - 404", and offers the same retry and exit
                            // buttons as onFailure.
                            final Dialog dialog = new Dialog(VerificationPending.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView text = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(response.message() + " - " + response.code());
                            text.setText(getString(R.string.error_msg));

                            Button dialogButton = dialog.findViewById(R.id.dialog_ok);

                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getAllDocumentByLoginId();
                                    dialog.dismiss();
                                }
                            });

                            Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                            dialogButton2.setOnClickListener(new View.OnClickListener() {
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
     * Re-encodes a bitmap as JPEG at quality 90 and returns the bytes. Both the camera and gallery
     * paths go through here, which is why every stored extension is ".jpg".
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Called before a preview click sets its own flag. It keeps at most one flag set, so the next
     * stored image goes to the section that was clicked last.
     */
    private void clearPendingFlags() {
        panCardPending = false;
        idProofPending = false;
        serviceTaxPending = false;
        aadhaarPending = false;
        addressProofPending = false;
        invoiceCopyPending = false;
        visitingCardPending = false;
    }

    /**
     * Opens the system app-details page for this package. The Uri is "package:" followed by the
     * package name, which the settings screen needs in order to pick the right app.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Starts the in-app PlacesPickerRequest screen with request code 21. onActivityResult then
     * reads its "Address", "Lat" and "Lon" extras.
     */
    private void pickLocation() {
        Intent intent1= new Intent(VerificationPending.this, PlacesPickerRequest.class);
        startActivityForResult(intent1, 21);

    }
    /**
     * Sent as the last argument of every setOfficeLocation request built by
     * selfVerificationMethod.
     */
    boolean officeLocationSet=false;

    /**
     * Asks Dexter for read storage, write storage and camera together. If all are granted it runs
     * the action the user chose. If any is permanently denied it offers the settings dialog.
     * onSameThread makes Dexter deliver these callbacks on the calling thread.
     */
    private void requestStoragePermission(boolean capture) {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // capture picks between the camera and the gallery, so after a grant the
                        // user lands where they first clicked.
                        if (report.areAllPermissionsGranted()) {
                           if(capture){
                               captureImage();
                           }
                            else{
                               useFromStorage();
                           }
                        }

                        // This check runs even after the grant branch. A report that is not fully
                        // granted and has no permanent denial does nothing, and the user has to
                        // choose again.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                        // The request is continued straight away so the system prompt still
                        // appears. The toast shows at the same time as the prompt.
                        token.continuePermissionRequest();
                        Toast.makeText(VerificationPending.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();

                    }
                }).withErrorListener(error -> {
            // A Dexter error, such as an overlapping request, sends the user to the settings
            // dialog and shows a toast.
            showSettingsDialog();
            Toast.makeText(VerificationPending.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
        })
                .onSameThread()
                .check();
    }

    /**
     * Sends the chosen office address and coordinates with the login pair and officeLocationSet to
     * the SetOfficeLocation endpoint. A blocking progress dialog is shown first, and
     * SelfVerificationCallback receives the result together with the same values.
     */
    final void selfVerificationMethod(final String address, final String lat, final String lon) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String requestById = ConfigForAPIURL.requestById;
        JsonObject jsonObject = new RequestResponseDataUtil().setOfficeLocation(loginId,lastLoginTime,requestById,address,lat,lon,officeLocationSet);
        ApiClient.getApiClient().create(CallApiInterface.class)
                .SendRequestJsonWithBody(ConfigForAPIURL.SetOfficeLocation,jsonObject)
                .enqueue(new SelfVerificationCallback(this,address,lat,lon));

    }

    /**
     * Offers a path to app settings after a permanent denial. Both buttons cancel the dialog, and
     * only the positive one opens settings.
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
     * Sets up the screen. It binds every view before the role switch, the first fetch and the
     * listeners run, because all three read the view fields.
     */
    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_pending);

        // Config.prefManager is a shared static. It is created here only if no earlier screen set
        // it, because later lines and the network methods read it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(VerificationPending.this);
        }
        // Read before the role switch below, which depends on it.
        memberRoleId = Config.prefManager.getMemberRoleId();
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameField = findViewById(R.id.name);
        mobileNoField = findViewById(R.id.mobileNo);
        emailField = findViewById(R.id.email);
        // Focus goes to the email field, and the cursor is placed at the end of whatever text the
        // layout gives it. The stored email is filled in later in this method.
        emailField.requestFocus();
        emailField.setSelection(emailField.getText().toString().length());
        setOfficeLocationView = findViewById(R.id.setOfficeLocation);


        submitEmailButton = findViewById(R.id.submit);
        submitPanCardButton = findViewById(R.id.submitPanCard);
        panCardPreview = findViewById(R.id.showPanCard);
        panCardLayout = findViewById(R.id.pancardLL);
        panCardViewLayout = findViewById(R.id.viewPanCard);
        downloadPanCardButton = findViewById(R.id.downloadPanCard);
        deletePanCardButton = findViewById(R.id.deletePanCard);
        panCardStatus = findViewById(R.id.panStatus);

        submitIdProofButton = findViewById(R.id.submitIdProof);
        idProofPreview = findViewById(R.id.showIdProof);
        idProofLayout = findViewById(R.id.idProofLL);
        idProofViewLayout = findViewById(R.id.viewIdProof);
        downloadIdProofButton = findViewById(R.id.downloadIdProof);
        deleteIdProofButton = findViewById(R.id.deleteIdProof);
        idProofStatus = findViewById(R.id.idProofStatus);


        submitServiceTaxButton = findViewById(R.id.submitServiceTax);
        serviceTaxPreview = findViewById(R.id.showServiceTax);
        serviceTaxLayout = findViewById(R.id.serviceTaxLL);
        serviceTaxViewLayout = findViewById(R.id.viewServiceTax);
        deleteServiceTaxButton = findViewById(R.id.deleteServiceTax);
        downloadServiceTaxButton = findViewById(R.id.downloadServiceTax);
        serviceTaxStatus = findViewById(R.id.serviceTaxStatus);


        submitAadhaarButton = findViewById(R.id.submitAadhaar);
        aadhaarPreview = findViewById(R.id.showAadhaar);
        aadhaarNumberLayout = findViewById(R.id.aadhaarNumberLL);
        aadhaarViewLayout = findViewById(R.id.viewAadhaar);
        deleteAadhaarButton = findViewById(R.id.deleteAadhaar);
        downloadAadhaarButton = findViewById(R.id.downloadAadhaar);
        aadhaarStatus = findViewById(R.id.aadhaarStatus);




        submitAddressProofButton = findViewById(R.id.submitAdressProofOfFirm);
        addressProofPreview = findViewById(R.id.showAdressProofOfFirm);
        addressProofLayout = findViewById(R.id.addressProofOfFirmLL);
        addressProofViewLayout = findViewById(R.id.viewAddressProofOfFirm);
        deleteAddressProofButton = findViewById(R.id.deleteAddressProofOfFirm);
        downloadAddressProofButton = findViewById(R.id.downloadAddressProofOfFirm);
        addressProofStatus = findViewById(R.id.AddressProofOfFirmStatus);




        submitInvoiceCopyButton = findViewById(R.id.submitInvoiceQuotationCopy);
        invoiceCopyPreview = findViewById(R.id.showInvoiceQuotationCopy);
        invoiceCopyLayout = findViewById(R.id.InvoiceQuotationCopyLL);
        invoiceCopyViewLayout = findViewById(R.id.viewInvoiceQuotationCopy);
        deleteInvoiceCopyButton = findViewById(R.id.deleteInvoiceQuotationCopy);
        downloadInvoiceCopyButton = findViewById(R.id.downloadInvoiceQuotationCopy);
        invoiceCopyStatus = findViewById(R.id.InvoiceQuotationCopyStatus);




        submitVisitingCardButton = findViewById(R.id.submitVisitingCard);
        visitingCardPreview = findViewById(R.id.showVisitingCard);
        visitingCardLayout = findViewById(R.id.VisitingCardLL);
        visitingCardViewLayout = findViewById(R.id.viewVisitingCard);
        deleteVisitingCardButton = findViewById(R.id.deleteVisitingCard);
        downloadVisitingCardButton = findViewById(R.id.downloadVisitingCard);
        visitingCardStatus = findViewById(R.id.VisitingCardStatus);


        // hide the documents that this member role does not need
        switch (memberRoleId) {
            // Role 2 or 6 hides the service tax and address proof upload areas. Role 5 hides the
            // visiting card and id proof upload areas. Other values, including the default 0,
            // leave all sections visible. A document returned by the fetch still shows its status
            // area regardless of role.
            case 2:
            case 6:
                serviceTaxLayout.setVisibility(View.GONE);
                addressProofLayout.setVisibility(View.GONE);
                break;
            case 5 :
                visitingCardLayout.setVisibility(View.GONE);
                idProofLayout.setVisibility(View.GONE);
                break;

        }

        // The first fetch runs only when online. Otherwise a dialog with a single OK button is
        // shown.
        if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {

            getAllDocumentByLoginId();

        } else {
            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView text = dialog.findViewById(R.id.dialog_info);
            TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            text.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK calls the fetch without checking again. If it is still offline, the
                    // failure goes to the retry dialog in onFailure.
                    dialog.dismiss();
                    getAllDocumentByLoginId();
                }
            });

            Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
            dialogButton2.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Each preview click clears the other flags, sets its own and opens the chooser. The image
        // is stored later in onActivityResult or compressImage.
        panCardPreview.setOnClickListener(v -> {

            clearPendingFlags();
            panCardPending = true;
            SelectImage();
        });
        serviceTaxPreview.setOnClickListener(v -> {

            clearPendingFlags();
            serviceTaxPending = true;
            SelectImage();

        });
        aadhaarPreview.setOnClickListener(v -> {

            clearPendingFlags();
            aadhaarPending = true;
            SelectImage();

        });
        idProofPreview.setOnClickListener(v -> {

            clearPendingFlags();
            idProofPending= true;
            SelectImage();

        });
        addressProofPreview.setOnClickListener(v -> {

            clearPendingFlags();
            addressProofPending = true;
            SelectImage();
        });
        invoiceCopyPreview.setOnClickListener(v -> {

            clearPendingFlags();
            invoiceCopyPending= true;
            SelectImage();
        });
        visitingCardPreview.setOnClickListener(v -> {

            clearPendingFlags();
            visitingCardPending = true;
            SelectImage();

        });

        // The upload starts only when Pan Card data is set. A null value, an empty string or the
        // literal text "null" counts as nothing chosen and shows a toast.
        submitPanCardButton.setOnClickListener(v -> {
            if (panCardData == null || panCardData.isEmpty() || panCardData.equals("null")) {
                Toast.makeText(VerificationPending.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
            } else {

                // Shows an indeterminate progress dialog and keeps it in the shared field, so the
                // upload callback can dismiss it.
                progressDialog = ProgressDialog.show(VerificationPending.this, "", getText(R.string.uploading_file), true);

                new Thread(() -> {
                    //creating new thread to handle Http Operations
                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // The connectivity check and the enqueue run on this worker thread.
                        // uploadDocument returns as soon as the request is queued, so the thread
                        // ends quickly. The name "Pan Card" matches the Name the fetch looks for.
                        uploadDocument(panCardExtension, panCardData, "~/Uploads/Documents/Transporters/", "Pan Card");


                    } else runOnUiThread(() -> {
                        // The dialog is built inside runOnUiThread because views and dialogs may
                        // only be touched on the main thread, and this code is running on the
                        // worker thread.
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // OK recreates the activity. The static Data and Extension values
                                // survive, so the chosen file is still ready to submit after the
                                // reload.
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    });


                }).start();
            }
        });


        submitIdProofButton.setOnClickListener(v -> {
            if (idProofData == null || idProofData.isEmpty() || idProofData.equals("null")) {
                Toast.makeText(VerificationPending.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = ProgressDialog.show(VerificationPending.this, "", getText(R.string.uploading_file), true);

                new Thread(() -> {
                    //creating new thread to handle Http Operations
                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // "Photo Id Proof of the owner" must match the Name branch in
                        // getAllDocumentByLoginId exactly, so the fetched document shows in the id
                        // proof section.
                        uploadDocument(idProofExtension, idProofData, "~/Uploads/Documents/Transporters/", "Photo Id Proof of the owner");


                    } else runOnUiThread(() -> {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    });


                }).start();
            }
        });


        submitServiceTaxButton.setOnClickListener(v -> {
            if (serviceTaxData == null || serviceTaxData.isEmpty() || serviceTaxData.equals("null")) {
                Toast.makeText(VerificationPending.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = ProgressDialog.show(VerificationPending.this, "", getText(R.string.uploading_file), true);

                new Thread(() -> {
                    //creating new thread to handle Http Operations
                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // The service tax name contains slashes. They are plain characters in the
                        // regex used by the fetch, so the same text matches there.
                        uploadDocument(serviceTaxExtension, serviceTaxData, "~/Uploads/Documents/Transporters/", "Service TAX/TIN Number/CIN Number");


                    } else runOnUiThread(() -> {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    });


                }).start();
            }
        });


        submitAadhaarButton.setOnClickListener(v -> {
            if (aadhaarData == null || aadhaarData.isEmpty() || aadhaarData.equals("null")) {
                Toast.makeText(VerificationPending.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = ProgressDialog.show(VerificationPending.this, "", getText(R.string.uploading_file), true);

                new Thread(() -> {
                    //creating new thread to handle Http Operations
                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Same worker-thread upload as Pan Card, with the Aadhaar data and the
                        // name "Aadhaar Card".
                        uploadDocument(aadhaarExtension, aadhaarData, "~/Uploads/Documents/Transporters/", "Aadhaar Card");


                    } else runOnUiThread(() -> {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    });


                }).start();
            }
        });


        submitAddressProofButton.setOnClickListener(v -> {
            if (addressProofData == null || addressProofData.isEmpty() || addressProofData.equals("null")) {
                Toast.makeText(VerificationPending.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = ProgressDialog.show(VerificationPending.this, "", getText(R.string.uploading_file), true);

                new Thread(() -> {
                    //creating new thread to handle Http Operations
                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // "Address Proof Of Firm", including its capitals, is the exact Name the
                        // fetch matches for this section.
                        uploadDocument(addressProofExtension, addressProofData, "~/Uploads/Documents/Transporters/", "Address Proof Of Firm");


                    } else runOnUiThread(() -> {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    });


                }).start();
            }
        });


        submitInvoiceCopyButton.setOnClickListener(v -> {
            if (invoiceCopyData == null || invoiceCopyData.isEmpty() || invoiceCopyData.equals("null")) {
                Toast.makeText(VerificationPending.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = ProgressDialog.show(VerificationPending.this, "", getText(R.string.uploading_file), true);

                new Thread(() -> {
                    //creating new thread to handle Http Operations
                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // The upload name keeps its slash. The download below uses a hyphen
                        // instead, because the download name becomes a file name.
                        uploadDocument(invoiceCopyExtension, invoiceCopyData, "~/Uploads/Documents/Transporters/", "Invoice Copy/Quotation Copy");


                    } else runOnUiThread(() -> {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    });


                }).start();
            }
        });


        submitVisitingCardButton.setOnClickListener(v -> {
            if (visitingCardData == null || visitingCardData.isEmpty() || visitingCardData.equals("null")) {
                Toast.makeText(VerificationPending.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = ProgressDialog.show(VerificationPending.this, "", getText(R.string.uploading_file), true);

                new Thread(() -> {
                    //creating new thread to handle Http Operations
                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Same worker-thread upload, for the visiting card data.
                        uploadDocument(visitingCardExtension, visitingCardData, "~/Uploads/Documents/Transporters/", "Visiting Card");


                    } else runOnUiThread(() -> {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    });


                }).start();
            }
        });


        downloadPanCardButton.setOnClickListener(v -> {

            // The extension is taken from the last dot of the server path. For
            // "~/Uploads/Documents/Transporters/DOC_7_x.jpg" it is ".jpg", and the file is saved
            // as "Pan Card.jpg".
            String fileExtension = panCardPath.substring(panCardPath.lastIndexOf("."));
            String fileName = "Pan Card" + fileExtension;
            // lastIndexOf("~") + 2 skips the "~/" prefix that uploads use. The path
            // "~/Uploads/Documents/Transporters/DOC_42_x.jpg" becomes serverPath +
            // "Uploads/Documents/Transporters/DOC_42_x.jpg". panCardPath keeps the server path.
            String fileUrl = ConfigForAPIURL.serverPath + panCardPath.substring(panCardPath.lastIndexOf("~") + 2);
            // A new AsyncTask is created for each click, because an AsyncTask instance can be
            // executed only once.
            new DownloadFileFromURL(fileName).execute(fileUrl);


        });

        downloadServiceTaxButton.setOnClickListener(v -> {

            String fileExtension = serviceTaxPath.substring(serviceTaxPath.lastIndexOf("."));
            String fileName = "Service Tax" + fileExtension;
            // Uses the same "~/" stripping as the Pan Card download. The local name is "Service
            // Tax" plus the server extension.
            String fileUrl = ConfigForAPIURL.serverPath + serviceTaxPath.substring(serviceTaxPath.lastIndexOf("~") + 2);
            new DownloadFileFromURL(fileName).execute(fileUrl);

        });

        downloadAadhaarButton.setOnClickListener(v -> {

            String fileExtension = aadhaarPath.substring(aadhaarPath.lastIndexOf("."));
            String fileName = "Aadhaar Card" + fileExtension;
            // Aadhaar download. The URL is built from the path stored by the last fetch.
            String fileUrl = ConfigForAPIURL.serverPath + aadhaarPath.substring(aadhaarPath.lastIndexOf("~") + 2);
            new DownloadFileFromURL(fileName).execute(fileUrl);

        });


        downloadIdProofButton.setOnClickListener(v -> {

            String fileExtension = idProofPath.substring(idProofPath.lastIndexOf("."));
            // The local name "Photo Id Proof" is shorter than the server document name. Only the
            // extension comes from the server path.
            String fileName = "Photo Id Proof" + fileExtension;
            String fileUrl = ConfigForAPIURL.serverPath + idProofPath.substring(idProofPath.lastIndexOf("~") + 2);
            new DownloadFileFromURL(fileName).execute(fileUrl);

        });

        downloadAddressProofButton.setOnClickListener(v -> {

            String fileExtension = addressProofPath.substring(addressProofPath.lastIndexOf("."));
            String fileName = "Address Proof Of Firm" + fileExtension;
            // Address proof download, saved as "Address Proof Of Firm" plus the extension.
            String fileUrl = ConfigForAPIURL.serverPath + addressProofPath.substring(addressProofPath.lastIndexOf("~") + 2);
            new DownloadFileFromURL(fileName).execute(fileUrl);

        });

        downloadInvoiceCopyButton.setOnClickListener(v -> {

            String fileExtension = invoiceCopyPath.substring(invoiceCopyPath.lastIndexOf("."));
            // A hyphen replaces the slash of the document name. A "/" in fileName would be read as
            // a directory separator when the file is written.
            String fileName = "Invoice Copy-Quotation Copy" + fileExtension;
            String fileUrl = ConfigForAPIURL.serverPath + invoiceCopyPath.substring(invoiceCopyPath.lastIndexOf("~") + 2);
            new DownloadFileFromURL(fileName).execute(fileUrl);

        });

        downloadVisitingCardButton.setOnClickListener(v -> {

            String fileExtension = visitingCardPath.substring(visitingCardPath.lastIndexOf("."));
            String fileName = "Visiting Card" + fileExtension;
            // Visiting card download. A later download of the same document replaces the earlier
            // local file, because FileOutputStream truncates it.
            String fileUrl = ConfigForAPIURL.serverPath + visitingCardPath.substring(visitingCardPath.lastIndexOf("~") + 2);
            new DownloadFileFromURL(fileName).execute(fileUrl);

        });

        // Asks for confirmation before deleting the Pan Card, using the delete popup layout and
        // the document-specific question text.
        deletePanCardButton.setOnClickListener(v -> {


            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_document_popup);
            TextView text = dialog.findViewById(R.id.dialog_info);

            text.setText(getString(R.string.are_you_sure_delete_pancard));
            Button dialogButton = dialog.findViewById(R.id.btnYes);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Passes the id stored by the last fetch, or 0 if the fetch did not report
                        // a Pan Card.
                        deleteDocumentById(panCardId);
                    }
                    else {
                        // This dialog is declared inside the else block, so its name hides the
                        // confirm dialog only within this block.
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    // Outside the else block, dialog again means the confirm popup, which closes
                    // whether the delete was sent or the offline dialog appeared.
                    dialog.dismiss();
                }
            });

            Button noButton = dialog.findViewById(R.id.btnNo);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        });


        deleteIdProofButton.setOnClickListener(v -> {


            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_document_popup);
            TextView text = dialog.findViewById(R.id.dialog_info);

            text.setText(getString(R.string.are_you_sure_delete_photo_id));
            Button dialogButton = dialog.findViewById(R.id.btnYes);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Uses the photo id proof id from the last fetch, with the same offline
                        // handling as the Pan Card delete.
                        deleteDocumentById(idProofId);
                    }
                    else {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dialog.dismiss();
                }
            });

            Button noButton = dialog.findViewById(R.id.btnNo);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        });


        deleteServiceTaxButton.setOnClickListener(v -> {


            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_document_popup);
            TextView text = dialog.findViewById(R.id.dialog_info);

            text.setText(getString(R.string.are_you_sure_delete_Service_tax));
            Button dialogButton = dialog.findViewById(R.id.btnYes);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Service tax delete. The id comes from serviceTaxId, set when the fetch
                        // matched the service tax name.
                        deleteDocumentById(serviceTaxId);
                    }
                    else {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dialog.dismiss();
                }
            });

            Button noButton = dialog.findViewById(R.id.btnNo);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        });


        deleteAadhaarButton.setOnClickListener(v -> {


            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_document_popup);
            TextView text = dialog.findViewById(R.id.dialog_info);

            text.setText(getString(R.string.are_you_sure_delete_aadhaar));
            Button dialogButton = dialog.findViewById(R.id.btnYes);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Aadhaar delete, using aadhaarId from the last fetch.
                        deleteDocumentById(aadhaarId);
                    }
                    else {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dialog.dismiss();
                }
            });

            Button noButton = dialog.findViewById(R.id.btnNo);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        });


        deleteAddressProofButton.setOnClickListener(v -> {


            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_document_popup);
            TextView text = dialog.findViewById(R.id.dialog_info);

            text.setText(getString(R.string.are_you_sure_delete_address_proof_of_firm));
            Button dialogButton = dialog.findViewById(R.id.btnYes);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Address proof delete, using addressProofId.
                        deleteDocumentById(addressProofId);
                    }
                    else {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dialog.dismiss();
                }
            });

            Button noButton = dialog.findViewById(R.id.btnNo);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        });

        deleteInvoiceCopyButton.setOnClickListener(v -> {


            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_document_popup);
            TextView text = dialog.findViewById(R.id.dialog_info);

            text.setText(getString(R.string.are_you_sure_delete_invoice_quotation_copy));
            Button dialogButton = dialog.findViewById(R.id.btnYes);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Invoice or quotation copy delete, using invoiceCopyId.
                        deleteDocumentById(invoiceCopyId);
                    }
                    else {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dialog.dismiss();
                }
            });

            Button noButton = dialog.findViewById(R.id.btnNo);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        });

        deleteVisitingCardButton.setOnClickListener(v -> {


            final Dialog dialog = new Dialog(VerificationPending.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_document_popup);
            TextView text = dialog.findViewById(R.id.dialog_info);

            text.setText(getString(R.string.are_you_sure_delete_visiting_card));
            Button dialogButton = dialog.findViewById(R.id.btnYes);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                        // Visiting card delete, using visitingCardId. The confirm popup closes as
                        // in the other delete handlers.
                        deleteDocumentById(visitingCardId);
                    }
                    else {
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        text.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                recreate();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dialog.dismiss();
                }
            });

            Button noButton = dialog.findViewById(R.id.btnNo);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        });


        boolean isSelfVerified = Config.prefManager.getIsSelfVerified();
        boolean isEmailVerified = Config.prefManager.getIsEmailVerified();
        boolean isTransporterVerified = Config.prefManager.getIsVerified();
        String loginId = Config.prefManager.getLoginId();


        // Name and mobile come from preferences and are then disabled. The black text colour keeps
        // the disabled fields readable.
        nameField.setText(Config.prefManager.getFullName());
        mobileNoField.setText(Config.prefManager.getMobileNumber());
        String email = Config.prefManager.getEmail();
        // Preferences can hold the literal text "null", so that value is treated as empty and the
        // field is left blank.
        if (email != null && !email.isEmpty() && !email.equals("null")) {
            emailField.setText(email);
        }
        nameField.setEnabled(false);
        mobileNoField.setEnabled(false);
        nameField.setTextColor(Color.parseColor("#000000"));
        mobileNoField.setTextColor(Color.parseColor("#000000"));

        submitEmailButton.setOnClickListener(v -> submitEmail());

        setOfficeLocationView.setOnClickListener(v -> {
            pickLocation();

        });

    }

    /**
     * Validates the email field and shows the first error on the field, or sends the update when
     * online. The error is cleared at the start so an earlier message does not stay.
     */
    private void submitEmail() {
        emailField.setError(null);
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(emailField.getText().toString())) {
            emailField.setError(getString(R.string.provide_email));
            focusView = emailField;
            cancel = true;
        } else if (!emailField.getText().toString().matches("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+")) {
            emailField.setError(getString(R.string.invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Offline, OK recreates the screen instead of retrying, and the email typed into the
            // new instance is lost.
            if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                updateUserEmail();
            } else {
                final Dialog dialog = new Dialog(VerificationPending.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                text.setText("No internet connection available. Please make sure your device is connected to internet.");

                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        finish();
                    }
                });

                Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                dialogButton2.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }


    /**
     * Posts the trimmed email with the login pair to UpdateEmail. Retry buttons in the failure
     * dialogs call this method again, and it reads the field again each time.
     */
    private void updateUserEmail() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String email = emailField.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().updateEmail(loginId,lastLoginTime,email);
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.UpdateEmail,jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        final Dialog dialog = new Dialog(VerificationPending.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView header = dialog.findViewById(R.id.header);
                        header.setText(getString(R.string.error));
                        text.setText(getString(R.string.error_msg));

                        Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateUserEmail();
                                dialog.dismiss();
                            }
                        });

                        Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                        dialogButton2.setOnClickListener(new View.OnClickListener() {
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
                        progressDialog.dismiss();
                        JsonObject jsonObject1 = response.body();
                        int status = response.code();
                        if (status == 200) {

                            try {

                                JSONObject jsonResult = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                                boolean isValid = jsonResult.getBoolean("IsValid");

                                if (isValid) {
                                    boolean isAuthorisedUser = jsonResult.getBoolean("IsAuthorisedUser");

                                    if (isAuthorisedUser) {
                                        // IsUpdated decides whether the email is saved to
                                        // preferences. The server message is toasted either way,
                                        // long on success and short otherwise.
                                        boolean isUpdated = jsonResult.getBoolean("IsUpdated");
                                        Toast toast;

                                        if (isUpdated) {

                                            // Saving the field text to preferences lets the next
                                            // onCreate fill the email field from it.
                                            Config.prefManager.setEmail(emailField.getText().toString());

                                            toast = Toast.makeText(VerificationPending.this, jsonResult.getString("Message"), Toast.LENGTH_LONG);
                                        } else {

                                            toast = Toast.makeText(VerificationPending.this, jsonResult.getString("Message"), Toast.LENGTH_SHORT);
                                        }
                                        toast.show();
                                    } else {
                                        // As with the fetch, an unauthorised result logs out and
                                        // closes every activity in the task.
                                        Config.logout(VerificationPending.this);
                                        Toast.makeText(VerificationPending.this, jsonResult.getString("Message"), Toast.LENGTH_LONG).show();
                                        finishAffinity();
                                    }
                                } else {

                                    final Toast toast = Toast.makeText(VerificationPending.this, jsonResult.getString("Message"), Toast.LENGTH_LONG);
                                    toast.show();

                                }


                            } catch (JSONException e) {
                                // A JSON error is only printed. The progress dialog is already
                                // closed, so the screen stays as it was with no message.
                                e.printStackTrace();
                            }
                        } else {
                            // The non-200 dialog offers retry through updateUserEmail or exit
                            // through finishAffinity.
                            final Dialog dialog = new Dialog(VerificationPending.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView text = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText(response.message() + " - " + response.code());
                            text.setText(getString(R.string.error_msg));

                            Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateUserEmail();
                                    dialog.dismiss();
                                }
                            });

                            Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                            dialogButton2.setOnClickListener(new View.OnClickListener() {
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
     * Builds and queues the upload request. The file name is stamped with the login id and the
     * current time. The Base64 data is added as FileByteArray after RequestResponseDataUtil builds
     * the base fields. It may be called from a worker thread because enqueue returns at once.
     */
    final void uploadDocument(final String fileExtension, final String encoded, String filePath, final String docName) {

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // The name has the form "DOC_" + loginId + "_" + a dd.MM.yyyy_HH.mm.ss stamp + extension,
        // for example DOC_42_<stamp>.jpg. Two uploads by the same login within the same second get
        // the same name.
        String fileName = "DOC_" + loginId + "_" + new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss").format(new Date()) + fileExtension;

        JsonObject jsonObject = new RequestResponseDataUtil().uploadFile(loginId, lastLoginTime, filePath, fileName, docName);
        jsonObject.addProperty("FileByteArray", encoded);

        // DocumentFetchCallback receives this activity and every argument of the upload.
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.UploadFile, jsonObject)
                .enqueue(new DocumentFetchCallback(this, fileExtension, encoded, filePath, docName));

    }


    /**
     * Opens the gallery over external images with request code 2. onActivityResult copies the
     * picked Uri to a file and compresses it.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * For request codes 11 and 2, a grant in the first result reopens the chooser and a denial
     * shows a toast. Other codes are ignored, including the results of Dexter requests, which
     * Dexter handles itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 11:

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();

                } else
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();

                break;

            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();


                } else
                    Toast.makeText(VerificationPending.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();

                break;
        }



    }
    /**
     * Compresses actualImage with Luban. The result is stored under whichever pending flag is set
     * when compression finishes, and the listener writes to this instance's preview views.
     */
    public void compressImage() {

        // THIRD_GEAR selects Luban's third compression level. It is the only setting passed.
        Luban.compress(VerificationPending.this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {

                        // Decodes the compressed file with default options and re-encodes it as
                        // JPEG quality 90, so the stored bytes are from this second encoding and
                        // not the compressed file's own bytes.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        String filePath = file.getPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

                        byte[] byteArray = getBytesFromBitmap(bitmap);
                        // The blocks below are separate ifs, not else-ifs. With the single flag
                        // that clearPendingFlags leaves, only one section receives the image.
                        // NO_WRAP keeps the Base64 on one line for the JSON field.
                        if(panCardPending) {
                            panCardData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            panCardPreview.setText("PanCardImage.jpg");
                            panCardExtension = ".jpg";
                            panCardPending = false;
                        }

                        if(serviceTaxPending) {
                            serviceTaxData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            serviceTaxPreview.setText("ServiceTax.jpg");
                            serviceTaxExtension = ".jpg";
                            serviceTaxPending = false;
                        }

                        if(aadhaarPending) {
                            aadhaarData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            aadhaarPreview.setText("Aadhaar.jpg");
                            aadhaarExtension = ".jpg";
                            aadhaarPending = false;
                        }

                        if(idProofPending) {
                            idProofData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            idProofPreview.setText("PhotoIdProof.jpg");
                            idProofExtension = ".jpg";
                            idProofPending = false;
                        }

                        if(addressProofPending) {
                            addressProofData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            addressProofPreview.setText("AddressProofOfFirm.jpg");
                            addressProofExtension = ".jpg";
                            addressProofPending = false;
                        }

                        if(invoiceCopyPending) {
                            invoiceCopyData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            invoiceCopyPreview.setText("Invoice Copy/Quotation Copy.jpg");
                            invoiceCopyExtension = ".jpg";
                            invoiceCopyPending = false;
                        }
                        if(visitingCardPending) {
                            visitingCardData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            visitingCardPreview.setText("VisitingCard.jpg");
                            visitingCardExtension = ".jpg";
                            visitingCardPending = false;
                        }
                    }

                    // Only logs. No data is stored and no flag is cleared, so the flags stay set
                    // until the next preview click or stored image.
                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * Handles camera, gallery and place-picker results. Camera and gallery results need RESULT_OK.
     * The place-picker branches check their own result codes.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Camera result. The thumbnail from the "data" extra is encoded as JPEG and stored
            // under the pending document, as in compressImage.
            if (requestCode == PICK_FILE_REQUEST && data != null) {

                Bundle extras = data.getExtras();

                // A null bitmap skips storing, and the pending flag stays set.
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                if(imageBitmap!=null) {
                    byte[] byteArray = getBytesFromBitmap(imageBitmap);
                    if(panCardPending) {
                        panCardData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        panCardPreview.setText("PanCardImage.jpg");
                        panCardExtension = ".jpg";
                        panCardPending = false;
                    }

                    if(serviceTaxPending) {
                        serviceTaxData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        serviceTaxPreview.setText("ServiceTax.jpg");
                        serviceTaxExtension = ".jpg";
                        serviceTaxPending = false;
                    }

                    if(aadhaarPending) {
                        aadhaarData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        aadhaarPreview.setText("Aadhaar.jpg");
                        aadhaarExtension = ".jpg";
                        aadhaarPending = false;
                    }

                    if(idProofPending) {
                        idProofData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        idProofPreview.setText("PhotoIdProof.jpg");
                        idProofExtension = ".jpg";
                        idProofPending = false;
                    }

                    if(addressProofPending) {
                        addressProofData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        addressProofPreview.setText("AddressProofOfFirm.jpg");
                        addressProofExtension = ".jpg";
                        addressProofPending = false;
                    }

                    if(invoiceCopyPending) {
                        invoiceCopyData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        invoiceCopyPreview.setText("Invoice Copy/Quotation Copy.jpg");
                        invoiceCopyExtension = ".jpg";
                        invoiceCopyPending = false;
                    }
                    if(visitingCardPending) {
                        visitingCardData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        visitingCardPreview.setText("VisitingCard.jpg");
                        visitingCardExtension = ".jpg";
                        visitingCardPending = false;
                    }
                }
            }
            else if (requestCode == 2 && data != null){

                // Gallery result. The Uri is copied to a local file so Luban can read it. On
                // failure a toast is shown and the method returns before compression.
                try {
                    actualImage = FileUtil.from(this, data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(VerificationPending.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compression finishes in the Luban callback. The data is not stored when this
                // call returns.
                compressImage();
            }
        }

        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {

                    Place Address = PlacePicker.getPlace(data, this);
                    String country = String.format("%s", Address.getAddress());
                    // The text after the last comma must be exactly " India", including the
                    // leading space. "MG Road, Bengaluru, India" passes. Otherwise a toast is
                    // shown and the picker is reopened.
                    if (country.substring(country.lastIndexOf(",") + 1).matches(" India")) {

                        Place place = PlacePicker.getPlace(data, VerificationPending.this);
                        final String name = String.format("%s", place.getName());
                        final String address = String.format("%s", place.getAddress());
                        String website = String.format("%s", place.getWebsiteUri());
                        String string_forLatAndLng = String.format("%s", place.getLatLng());
                        // LatLng prints as "lat/lng: (12.97,77.59)". The text between "(" and the
                        // last comma gives lat "12.97", and the text after the comma without the
                        // final ")" gives lon "77.59".
                        final String lat = string_forLatAndLng.substring(string_forLatAndLng.lastIndexOf("(") + 1, string_forLatAndLng.lastIndexOf(","));
                        final String lon = string_forLatAndLng.substring(string_forLatAndLng.lastIndexOf(",") + 1, string_forLatAndLng.length() - 1);
                        // The server call is made only when the address and both coordinates are
                        // non-empty.
                        if (!(address.isEmpty() || lat.isEmpty() || lon.isEmpty())) {
                            if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                                selfVerificationMethod(address, lat, lon);

                            } else {
                                final Dialog dialog = new Dialog(VerificationPending.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView text = dialog.findViewById(R.id.dialog_info);
                                TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                text.setText("No internet connection available. Please make sure your device is connected to internet.");

                                Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // OK retries without another connectivity check. The
                                        // captured address and coordinates are reused.
                                        selfVerificationMethod(address, lat, lon);
                                    }
                                });

                                Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                                dialogButton2.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            }

                        }
                        Geocoder geocoder;
                        List<Address> addresses;
                        // Reverse-geocodes the parsed coordinates with the device locale and asks
                        // for at most one result. It runs after the server call is started,
                        // whatever the outcome of the empty check above.
                        geocoder = new Geocoder(VerificationPending.this, Locale.getDefault());
                        try {
                            addresses = geocoder.getFromLocation(
                                    Double.parseDouble(lat),
                                    Double.parseDouble(lon),
                                    1);

                            if (addresses.size() > 0) {
                                String address1 = addresses.get(0).getAddressLine(0);
                                String address2 = addresses.get(0).getAddressLine(1);
                                String address3 = addresses.get(0).getAddressLine(2);
                                String address4 = addresses.get(0).getAddressLine(3);

                            }

                        } catch (IOException e) {

                            throw null;
                        }
                    } else {
                        Toast.makeText(VerificationPending.this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                        pickLocation();
                    }
            }}
        else if(requestCode == 21 && resultCode == RESULT_OK){
            // Result from PlacesPickerRequest. The address and coordinates arrive as string extras
            // and go to the server as they are.
            String address = data.getStringExtra("Address");
            String lat = data.getStringExtra("Lat");
            String lon = data.getStringExtra("Lon");
            // isEmpty is called directly on the extras, so each of the three must be present.
            if (!(address.isEmpty() || lat.isEmpty() || lon.isEmpty())) {
                if (Config.checkInternetConnectionAndInternetAccess(VerificationPending.this)) {
                    selfVerificationMethod(address, lat, lon);

                } else {
                    final Dialog dialog = new Dialog(VerificationPending.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView header = dialog.findViewById(R.id.header);
                    header.setText("Internet Error!");
                    text.setText("No internet connection available. Please make sure your device is connected to internet.");

                    Button dialogButton = dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The retry reuses the three extras as they were received.
                            selfVerificationMethod(address, lat, lon);
                        }
                    });

                    Button dialogButton2 = dialog.findViewById(R.id.dialog_cancel);
                    dialogButton2.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Downloads one file into TruckSuvidha/AddTruckDocuments under external storage with the name
     * given to the constructor. The shared progress dialog is shown before the download and
     * dismissed after it. The background result is null on success or the exception text on
     * failure.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        String fileName = null;

        public DownloadFileFromURL(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground and replaces the shared progress
            // dialog with an indeterminate download dialog.
            progressDialog = ProgressDialog.show(
                    VerificationPending.this, getString(R.string.download_file), getString(R.string.please_wait_colon), true);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Creates the folder chain if it is missing. The output stream below writes into
                // it, and opening that stream fails if the folder does not exist.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                        + "TruckSuvidha" + File.separator + "AddTruckDocuments");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The first connection is used only to read the content length. The data itself is
                // read through url.openStream, which opens a second connection.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(Environment
                        .getExternalStorageDirectory().toString()
                        + "/TruckSuvidha/AddTruckDocuments/" + fileName)) {

                // Copies in 1024-byte chunks, separate from the 8192-byte input buffer.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is total * 100 / length. After 51200 of 204800 bytes it is 25. A
                    // long is used so that multiplying large totals does not overflow.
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

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
                return String.valueOf(e);
            }

            // Null means success to onPostExecute. Any exception above instead returns its text.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // The dialog is dismissed only if it is still showing, and the field is then set to
            // null. Another flow may have replaced the dialog in the meantime.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

                progressDialog = null;

            }
            // Shows the completion toast only for a null result. A failed download shows no
            // message.
            if (file_url == null)
                Toast.makeText(VerificationPending.this, getString(R.string.download_complete_successfully), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Read from preferences in onCreate. The default 0 matches no role case, so no section is
     * hidden.
     */
    int memberRoleId=0;

}
