/*
 * Activity screen where a truck operator attaches images for eight document types, uploads them to
 * the server, and downloads or deletes the copies the server holds. On creation it fetches the
 * login's documents; for each known name it hides that document's upload row, shows its view row
 * with a colour-coded status, and records the server path and id. Tapping a label raises one
 * static picking flag and opens a camera-or-gallery chooser; the returned image is re-encoded as
 * JPEG, turned into Base64, and stored in whichever document's fields the raised flag names.
 * Submit buttons pass that text to uploadDocument, delete buttons pass the stored id to
 * deleteDocumentById, and download buttons run DownloadFileFromURL on a URL built from the stored
 * path. All server calls share one progressDialog field, and their success dialogs recreate the
 * activity so the list is fetched again.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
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

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
import retrofit2.Retrofit;

/**
 * Holds, for each of the eight document types, a set of views, the picked image as Base64 text,
 * and the server id and path. onCreate wires every button to one of three server calls, and
 * onActivityResult or compressImage fill the image fields that the submit buttons read.
 */
public class TruckOperatorDocuments extends AppCompatActivity {
    private static final String logtag = "TruckOperatorDocuments";

    /**
     * One dialog field shared by the upload, delete, fetch and download paths. Each path assigns a
     * new dialog before its work starts, and each callback dismisses whatever dialog the field
     * holds when the callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * Request code that showFileChooser passes to ActivityCompat.requestPermissions.
     * onRequestPermissionsResult has a case for it and a case for CAMERA_PERMISSION_CODE.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;

    static {
        // Runs once, when the class is first initialised, and loads the native library named
        // native-lib. If the library cannot be found, the JVM throws UnsatisfiedLinkError at that
        // point, before any instance is created.
        System.loadLibrary("native-lib");
    }

    /**
     * The Data fields hold Base64 JPEG text, the Ext fields ".jpg", and the Path fields the server
     * path starting with "~/". The download handlers build a full URL from a Path field.
     */
    String aadhaarData, aadhaarExt, aadhaarPath;
    String panCardExt, panCardPath;
    /**
     * The Pan Card's Base64 text is kept under this name rather than a panCardData name. The Pan
     * Card submit button and both image handlers read and write this field.
     */
    String panCardImageData;
    /**
     * There is no instance extension field for the id proof, passport photo or RC. Those three
     * extensions live in the static fields declared further down.
     */
    String idProofData, idProofPath;
    String passportPhotoData, passportPhotoPath;
    String rcData, rcPath;
    String insuranceData, insuranceExt, insurancePath;
    String nationalPermitData, nationalPermitExt, nationalPermitPath;
    String transporterGuaranteeData, transporterGuaranteeExt, transporterGuaranteePath;

    ImageButton backButton;

    Button submitPanCardButton, downloadPanCardButton, deletePanCardButton;
    Button submitPassportPhotoButton, downloadPassportPhotoButton, deletePassportPhotoButton;
    Button submitIdProofButton, downloadIdProofButton, deleteIdProofButton;
    Button submitRcButton, downloadRcButton, deleteRcButton;
    Button submitInsuranceButton, downloadInsuranceButton, deleteInsuranceButton;
    Button submitNationalPermitButton, downloadNationalPermitButton, deleteNationalPermitButton;
    Button submitTransporterGuaranteeButton, downloadTransporterGuaranteeButton, deleteTransporterGuaranteeButton;
    Button submitAadhaarButton, downloadAadhaarButton, deleteAadhaarButton;

    LinearLayout panCardLayout, panCardViewLayout;
    LinearLayout passportPhotoLayout, passportPhotoViewLayout;
    LinearLayout idProofLayout, idProofViewLayout;
    LinearLayout rcLayout, rcViewLayout;
    LinearLayout insuranceLayout, insuranceViewLayout;
    LinearLayout nationalPermitLayout, nationalPermitViewLayout;
    LinearLayout transporterGuaranteeLayout, transporterGuaranteeViewLayout;
    LinearLayout aadhaarLayout, aadhaarViewLayout;

    /**
     * Status labels that getAllDocumentByLoginId fills with Pending, Verified or Rejected text and
     * a matching colour. The Aadhaar label is named aadhaarStatusView, not aadhaarStatus.
     */
    TextView panCardStatus, passportPhotoStatus, idProofStatus, rcStatus, insuranceStatus, nationalPermitStatus, transporterGuaranteeStatus, aadhaarStatusView;

    /**
     * These flags are static, so they are shared by all instances of the activity. A label click
     * clears them all and sets one, and storing an image clears it.
     */
    static boolean pickingPanCard, pickingPassportPhoto, pickingIdProof, pickingRc, pickingInsurance, pickingNationalPermit, pickingTransporterGuarantee,
            pickingAadhaar;

    /**
     * Uses chained assignment to set all eight flags to false in one statement. Each label handler
     * calls it before raising its own flag, so exactly one flag is true when the chooser opens.
     */
    private static void clearPickingFlags() {
        pickingPanCard = pickingPassportPhoto = pickingIdProof = pickingRc = pickingInsurance = pickingNationalPermit = pickingTransporterGuarantee = pickingAadhaar = false;
    }

    private final static String FILENAME = "my_images";
    private final static String AUTHORITY = "in.LansaRix.TruckSuvidha_App.provider";

    /**
     * File that onActivityResult builds from the gallery URI under request code 2. compressImage
     * reads it, so it must be set before compressImage is called.
     */
    private File actualImage;
    private File compressedImage;
    TextView panCardLabel, passportPhotoLabel, idProofLabel, rcLabel, insuranceLabel, nationalPermitLabel, transporterGuaranteeLabel, aadhaarLabel;

    /**
     * Extensions for three document types. They are static, so they are shared by every instance
     * and keep their values across recreate(), while the instance Data fields are reset. The image
     * handlers set each one to ".jpg", and the matching submit button passes it to uploadDocument.
     */
    static String passportPhotoExt, idProofExt, rcExt;

    /**
     * Server document ids, filled by getAllDocumentByLoginId from each entry's "Id" field. They
     * keep the int default of 0 for any type the server did not return, and the delete buttons
     * pass these values to deleteDocumentById.
     */
    int panCardId, passportPhotoId, idProofId, rcId, insuranceId, nationalPermitId, transporterGuaranteeId, aadhaarId;

    /**
     * Request code that showFileChooser passes to startActivityForResult. onActivityResult
     * branches only on codes 1 (camera) and 2 (gallery).
     */
    public static final int PICK_FILE_REQUEST = 11;

    /**
     * Looks up every view, starts the document fetch or shows an offline dialog, then attaches the
     * listeners. The fetch callback writes to these views, but Retrofit delivers it on the main
     * thread after onCreate has returned, so every view field and listener is in place before the
     * callback runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_operator_documents);

        TruckOperatorDocuments.this.setTitle(getText(R.string.documents));

        // Config.prefManager is a static shared object, created here only when it is still null.
        // deleteDocumentById, getAllDocumentByLoginId and uploadDocument all read the login id and
        // last login time from it, so it must exist before any of them is called.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(TruckOperatorDocuments.this);

        final ProgressBar pb = findViewById(R.id.progress_bar);

        // The rows below are grouped per document type: a submit button, a tappable label, the
        // upload layout, the view layout, download and delete buttons, and a status text.
        // getAllDocumentByLoginId switches between the two layouts for each type.
        backButton = findViewById(R.id.btnImage);

        submitPanCardButton = findViewById(R.id.submitPanCard);
        panCardLabel = findViewById(R.id.showPanCard);
        panCardLayout = findViewById(R.id.pancardLL);
        panCardViewLayout = findViewById(R.id.viewPanCard);
        downloadPanCardButton = findViewById(R.id.downloadPanCard);
        deletePanCardButton = findViewById(R.id.deletePanCard);
        panCardStatus = findViewById(R.id.panStatus);

        submitPassportPhotoButton = findViewById(R.id.submitPhoto);
        passportPhotoLabel = findViewById(R.id.showPhoto);
        passportPhotoLayout = findViewById(R.id.passportSizePhotoLL);
        passportPhotoViewLayout = findViewById(R.id.viewPhoto);
        downloadPassportPhotoButton = findViewById(R.id.downloadPhoto);
        deletePassportPhotoButton = findViewById(R.id.deletePhoto);
        passportPhotoStatus = findViewById(R.id.photoStatus);

        submitIdProofButton = findViewById(R.id.submitIdProof);
        idProofLabel = findViewById(R.id.showIdProof);
        idProofLayout = findViewById(R.id.idProofLL);
        idProofViewLayout = findViewById(R.id.viewIdProof);
        downloadIdProofButton = findViewById(R.id.downloadIdProof);
        deleteIdProofButton = findViewById(R.id.deleteIdProof);
        idProofStatus = findViewById(R.id.idProofStatus);

        submitRcButton = findViewById(R.id.submitRC);
        rcLabel = findViewById(R.id.showRC);
        rcLayout = findViewById(R.id.RCLL);
        rcViewLayout = findViewById(R.id.viewRC);
        downloadRcButton = findViewById(R.id.downloadRC);
        deleteRcButton = findViewById(R.id.deleteRC);
        rcStatus = findViewById(R.id.RCStatus);

        submitInsuranceButton = findViewById(R.id.submitInsurance);
        insuranceLabel = findViewById(R.id.showInsurance);
        insuranceLayout = findViewById(R.id.insuranceLL);
        insuranceViewLayout = findViewById(R.id.viewInsurance);
        downloadInsuranceButton = findViewById(R.id.downloadInsurance);
        deleteInsuranceButton = findViewById(R.id.deleteInsurance);
        insuranceStatus = findViewById(R.id.insuranceStatus);

        submitNationalPermitButton = findViewById(R.id.submitNP);
        nationalPermitLabel = findViewById(R.id.showNP);
        nationalPermitLayout = findViewById(R.id.nationalPermitLL);
        nationalPermitViewLayout = findViewById(R.id.viewNP);
        downloadNationalPermitButton = findViewById(R.id.downloadNP);
        deleteNationalPermitButton = findViewById(R.id.deleteNP);
        nationalPermitStatus = findViewById(R.id.NPStatus);

        submitTransporterGuaranteeButton = findViewById(R.id.submitTGP);
        transporterGuaranteeLabel = findViewById(R.id.showTGP);
        transporterGuaranteeLayout = findViewById(R.id.transporterGuaranteeProofLL);
        transporterGuaranteeViewLayout = findViewById(R.id.viewTGP);
        downloadTransporterGuaranteeButton = findViewById(R.id.downloadTGP);
        deleteTransporterGuaranteeButton = findViewById(R.id.deleteTGP);
        transporterGuaranteeStatus = findViewById(R.id.TGPStatus);

        submitAadhaarButton = findViewById(R.id.submitAadhaar);
        aadhaarLabel = findViewById(R.id.showAadhaar);
        aadhaarLayout = findViewById(R.id.aadhaarNumberLL);
        aadhaarViewLayout = findViewById(R.id.viewAadhaar);
        deleteAadhaarButton = findViewById(R.id.deleteAadhaar);
        downloadAadhaarButton = findViewById(R.id.downloadAadhaar);
        aadhaarStatusView = findViewById(R.id.aadhaarStatus);

        // With a connection, the document list is requested and the rows are updated when the
        // response arrives. Without one, nothing is fetched; the user gets an Internet Error
        // dialog that offers only an OK button.
        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
            getAllDocumentByLoginId();
        }else {
            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView txt = dialog.findViewById(R.id.dialog_info);
            final TextView header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

            final Button okButton = dialog.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // recreate() builds a new instance of this activity, which runs onCreate and
                    // the connection check again, so pressing OK is how the user retries once the
                    // network is back. overridePendingTransition replaces the default switch
                    // animation with a fade.
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });

            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
            // The shared dialog_demo layout has a cancel button, which is hidden here so that OK
            // is the only way out.
            cancelButton.setVisibility(View.GONE);

            // Neither an outside touch nor the back key closes this dialog, so its OK handler
            // always runs before the user can leave it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Clears every flag, raises the Pan Card flag, and opens the chooser. Whichever image
        // comes back later lands in the Pan Card fields, because the result handlers test the
        // flags rather than the request code.
        panCardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingPanCard = true;
                SelectImage();
            }
        });

        // Same pattern for the passport photo. Because the flags are static, the raised flag still
        // holds when onActivityResult runs, even if the activity instance has been replaced in the
        // meantime.
        passportPhotoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingPassportPhoto = true;
                SelectImage();
            }
        });

        // Raises only the id proof flag, so a camera or gallery image picked next fills
        // idProofData and the static idProofExt.
        idProofLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingIdProof = true;
                SelectImage();
            }
        });

        // Raises only the RC flag, so the next image fills rcData and the static rcExt.
        rcLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingRc = true;
                SelectImage();
            }
        });

        // Raises only the insurance flag, so the next image fills insuranceData and insuranceExt.
        insuranceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingInsurance = true;
                SelectImage();
            }
        });

        // Raises only the national permit flag, so the next image fills nationalPermitData and
        // nationalPermitExt.
        nationalPermitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingNationalPermit = true;
                SelectImage();
            }
        });

        // Raises only the transporter guarantee flag, so the next image fills
        // transporterGuaranteeData and transporterGuaranteeExt.
        transporterGuaranteeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingTransporterGuarantee = true;
                SelectImage();
            }
        });

        // Raises only the Aadhaar flag, so the next image fills aadhaarData and aadhaarExt.
        aadhaarLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingAadhaar = true;
                SelectImage();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }//onClick
        });//backButton

        // Upload flow for the Pan Card: check that an image is held, show a progress dialog on the
        // UI thread, then check the connection and call uploadDocument from a worker thread. The
        // progress dialog is dismissed later, either by the upload callbacks or by the offline
        // branch.
        submitPanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The data counts as present only when it is non-null, non-empty, and not the
                // four-letter text "null". So a field that was never filled, or that holds the
                // text "null", gets the choose-a-file toast instead of a request.
                if (panCardImageData != null && !panCardImageData.isEmpty() && !panCardImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    // The connection check runs on this worker thread. uploadDocument only builds
                    // the request and enqueues it, and Retrofit posts its callbacks to the main
                    // thread, so those callbacks can touch views directly.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // The folder "~/Uploads/Documents/Transporters/" is sent as the
                                // file path. The name "Pan Card" must equal the text
                                // uploadDocument compares against and the Name field that
                                // getAllDocumentByLoginId matches; otherwise no success dialog
                                // appears and the uploaded document never fills this row.
                                uploadDocument(panCardExt, panCardImageData, "~/" + "Uploads/Documents/Transporters/", "Pan Card");
                            }else runOnUiThread(() -> {
                                // No request follows in this branch, so the progress dialog shown
                                // before the thread started is closed here; no callback will close
                                // it.
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    // Reached when no image has been picked for this row since the activity was
                    // last created. Recreation resets the instance Data fields to null.
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitPanCardButton

        submitPassportPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards passportPhotoData in the same way as the Pan Card row. The static
                // passportPhotoExt sent with it is ".jpg" once any image handler has run for this
                // row.
                if (passportPhotoData != null && !passportPhotoData.isEmpty() && !passportPhotoData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // "Passport size Image" is the name uploadDocument and
                                // getAllDocumentByLoginId both expect for this row.
                                uploadDocument(passportPhotoExt, passportPhotoData, "~/" + "Uploads/Documents/Transporters/", "Passport size Image");
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitPassportPhotoButton

        submitIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-part guard, this time on idProofData.
                if (idProofData != null && !idProofData.isEmpty() && !idProofData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // The document name "Photo Id Proof of the owner" has to match
                                // exactly, including case and spaces, the text compared in
                                // uploadDocument and getAllDocumentByLoginId.
                                uploadDocument(idProofExt, idProofData, "~/" + "Uploads/Documents/Transporters/", "Photo Id Proof of the owner");
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitIdProofButton

        submitRcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-part guard on rcData. Its extension comes from the static rcExt.
                if (rcData != null && !rcData.isEmpty() && !rcData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // Uploads under the name "Vehicle RC". The extension passed is the
                                // static rcExt, which any earlier pick may already have set to
                                // ".jpg".
                                uploadDocument(rcExt, rcData, "~/" + "Uploads/Documents/Transporters/", "Vehicle RC");
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitRcButton

        submitInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-part guard on insuranceData.
                if (insuranceData != null && !insuranceData.isEmpty() && !insuranceData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // Uploads under the name "Insurance". getAllDocumentByLoginId
                                // looks for exactly this name to fill the insurance row.
                                uploadDocument(insuranceExt, insuranceData, "~/" + "Uploads/Documents/Transporters/", "Insurance");
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitInsuranceButton

        submitNationalPermitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-part guard on nationalPermitData.
                if (nationalPermitData != null && !nationalPermitData.isEmpty() && !nationalPermitData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // The name contains a slash, "National Permit/State Permit". The
                                // slash has no special meaning for the equals and matches calls
                                // used elsewhere in this class.
                                uploadDocument(nationalPermitExt, nationalPermitData, "~/" + "Uploads/Documents/Transporters/", "National Permit/State Permit");
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitNationalPermitButton

        submitTransporterGuaranteeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-part guard on transporterGuaranteeData.
                if (transporterGuaranteeData != null && !transporterGuaranteeData.isEmpty() && !transporterGuaranteeData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // Uploads under the name "Transporter Guarantee Proof", the same
                                // text the fetch and the upload success branch compare against.
                                uploadDocument(transporterGuaranteeExt, transporterGuaranteeData, "~/" + "Uploads/Documents/Transporters/", "Transporter Guarantee Proof");
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitTransporterGuaranteeButton

        submitAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-part guard on aadhaarData.
                if (aadhaarData != null && !aadhaarData.isEmpty() && !aadhaarData.equals("null")) {
                    progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                                // Uploads under the name "Aadhaar Card", the same text the fetch
                                // and the upload success branch compare against.
                                uploadDocument(aadhaarExt, aadhaarData, "~/" + "Uploads/Documents/Transporters/", "Aadhaar Card");
                            }else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                final TextView txt = dialog.findViewById(R.id.dialog_info);
                                final TextView header = dialog.findViewById(R.id.header);
                                header.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });

                                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                                cancelButton.setVisibility(View.GONE);

                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    });
                    thread.start();
                } else {//if
                    Toast.makeText(TruckOperatorDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }//else
            }
        });//submitAadhaarButton

        // Asks for confirmation before deleting. Yes sends the Pan Card id to deleteDocumentById
        // when a connection is available, and otherwise shows the Internet Error dialog.
        deletePanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // delete_document_popup provides the text view and the Yes/No buttons used here.
                // deleteDocumentById and uploadDocument reuse the same layout for their one-button
                // success messages.
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            // Sends panCardId as fetched by getAllDocumentByLoginId. If the fetch
                            // never saw a Pan Card, the value is still 0.
                            deleteDocumentById(panCardId);
                        }else {
                            // This error dialog's name is scoped to the else block and shadows the
                            // confirmation dialog only inside that block.
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        // Outside the else block, this name refers to the confirmation dialog. So
                        // the confirmation closes in both branches, whether the delete request was
                        // sent or the error dialog was shown.
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No leaves the document untouched and just closes the confirmation
                        // dialog.
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deletePanCard

        downloadPanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the text after the last slash. Example: for a path of
                // "~/Uploads/Documents/Transporters/DOC_7_x.jpg" this gives "DOC_7_x.jpg", and the
                // next line produces the local name "Pan CardDOC_7_x.jpg", with no space between
                // prefix and server name. panCardPath is set only by getAllDocumentByLoginId.
                String sub = panCardPath.substring(panCardPath.lastIndexOf("/")+1);
                String fileName = "Pan Card"+ sub;
                // Drops everything up to and including "~/" and prefixes serverPath. With the
                // example above, the URL is serverPath +
                // "Uploads/Documents/Transporters/DOC_7_x.jpg". The field keeps the server path.
                String fileUrl = ConfigForAPIURL.serverPath + panCardPath.substring(panCardPath.lastIndexOf("~")+2);
                // An AsyncTask instance can be executed only once, so each click builds a new
                // task. The file name is passed to the constructor and the URL to execute.
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadPanCardButton

        // Same confirm-then-delete flow, using passportPhotoId.
        deletePassportPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            deleteDocumentById(passportPhotoId);
                        }else {
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deletePassportPhotoButton

        downloadPassportPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the local file name as "Password Photo" followed by the server file name,
                // as the code spells it. The URL below drops the "~/" prefix in the same way as
                // the Pan Card download.
                String sub = passportPhotoPath.substring(passportPhotoPath.lastIndexOf("/")+1);
                String fileName = "Password Photo" + sub;
                String fileUrl = ConfigForAPIURL.serverPath + passportPhotoPath.substring(passportPhotoPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadPassportPhotoButton

        // Same confirm-then-delete flow, using idProofId.
        deleteIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            // Sends the id proof's server id. deleteDocumentById shows its own
                            // progress dialog and reports success or failure in its own dialogs.
                            deleteDocumentById(idProofId);
                        }else {
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deleteIdProofButton

        downloadIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local name is "Photo Id Proof" followed by the server file name. The URL is
                // serverPath plus the text after "~/".
                String sub = idProofPath.substring(idProofPath.lastIndexOf("/")+1);
                String fileName = "Photo Id Proof" + sub;
                String fileUrl = ConfigForAPIURL.serverPath + idProofPath.substring(idProofPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadIdProofButton

        // Same confirm-then-delete flow, using rcId.
        deleteRcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            deleteDocumentById(rcId);
                        }else {
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deleteRcButton

        downloadRcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local name is "RC Image" followed by the server file name. A second download
                // with the same server name overwrites the earlier file, because the output stream
                // opens in truncating mode.
                String sub = rcPath.substring(rcPath.lastIndexOf("/")+1);
                String fileName = "RC Image" + sub;
                String fileUrl = ConfigForAPIURL.serverPath + rcPath.substring(rcPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadRcButton

        // Same confirm-then-delete flow, using insuranceId.
        deleteInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            deleteDocumentById(insuranceId);
                        }else {
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deleteInsuranceButton

        downloadInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local name is "Insurance Copy" followed by the server file name.
                String sub = insurancePath.substring(insurancePath.lastIndexOf("/")+1);
                String fileName = "Insurance Copy" + sub;
                String fileUrl = ConfigForAPIURL.serverPath + insurancePath.substring(insurancePath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadInsuranceButton

        // Same confirm-then-delete flow, using nationalPermitId.
        deleteNationalPermitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            deleteDocumentById(nationalPermitId);
                        }else {
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deleteNationalPermitButton

        downloadNationalPermitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server path for this type is expected in the same "~/folder/file" shape.
                // lastIndexOf("/") picks the file name even though the document's name itself
                // contains a slash, because the name is not part of the path.
                String sub = nationalPermitPath.substring(nationalPermitPath.lastIndexOf("/")+1);
                String fileName = "National Permit" + sub;
                String fileUrl = ConfigForAPIURL.serverPath + nationalPermitPath.substring(nationalPermitPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadNationalPermitButton

        // Same confirm-then-delete flow, using transporterGuaranteeId.
        deleteTransporterGuaranteeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            deleteDocumentById(transporterGuaranteeId);
                        }else {
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deleteTransporterGuaranteeButton

        downloadTransporterGuaranteeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local name is "Transporter Guarantee Proof" followed by the server file
                // name.
                String sub = transporterGuaranteePath.substring(transporterGuaranteePath.lastIndexOf("/")+1);
                String fileName = "Transporter Guarantee Proof" + sub;
                String fileUrl = ConfigForAPIURL.serverPath + transporterGuaranteePath.substring(transporterGuaranteePath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadTransporterGuaranteeButton

        // Same confirm-then-delete flow, using aadhaarId.
        deleteAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);

                final TextView text = dialog.findViewById(R.id.dialog_info);
                text.setText(R.string.sure_to_delete);

                final Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(TruckOperatorDocuments.this)) {
                            deleteDocumentById(aadhaarId);
                        }else {
                            final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            final TextView txt = dialog.findViewById(R.id.dialog_info);
                            final TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");

                            final Button okButton = dialog.findViewById(R.id.dialog_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                            cancelButton.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }//onClick
                });//btnYes

                final Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }//onClick
                });//btnNo

                dialog.show();
            }//onClick
        });//deleteAadhaarButton

        downloadAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local name is "Aadhaar Card Image" followed by the server file name. The URL
                // is built from aadhaarPath exactly as for the other rows.
                String sub = aadhaarPath.substring(aadhaarPath.lastIndexOf("/")+1);
                String fileName = "Aadhaar Card Image" + sub;
                String fileUrl = ConfigForAPIURL.serverPath + aadhaarPath.substring(aadhaarPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });//downloadAadhaarButton

    }//onCreate


    /**
     * Shows a three-item list and routes by comparing the chosen item's text. "Take Photo" leads
     * to captureImage or a permission request for the camera; "Choose from Gallery" leads to
     * useFromStorage or a permission request for storage; "Cancel" closes the list. The picking
     * flag raised before the call decides which document receives the result.
     */
    private void SelectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Passed to requestStoragePermission so that, once every permission is
                    // granted, the listener opens the camera rather than the gallery.
                    boolean requestCameraPermission = true;

                    int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                    int storagePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);

                    // The camera starts when both the camera and the read-storage permission are
                    // held. Otherwise all three permissions are requested.
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                        captureImage();
                    } else
                        requestStoragePermission(requestCameraPermission);
                } else if (options[item].equals("Choose from Gallery")) {
                    // false routes a successful permission grant to useFromStorage instead of the
                    // camera.
                    boolean requestCameraPermission = false;

                    int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readExternalStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);

                    // For the gallery, either storage permission is enough: a grant of WRITE or of
                    // READ opens the picker directly.
                    if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED || readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        useFromStorage();
                    } else
                        requestStoragePermission(requestCameraPermission);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }//else
            }//onClick
        });//OnClickListener
        builder.show();
    }//SelectImage

    /**
     * Launches the camera without EXTRA_OUTPUT. In that mode the camera app returns a small
     * thumbnail Bitmap in the "data" extra, which onActivityResult reads under request code 1.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, 1);
    }//captureImage();

    /**
     * Posts a delete request for one document id and reacts to the decrypted reply. If the reply
     * is valid and the user is authorised, a success message is shown; an unauthorised reply logs
     * the user out; an HTTP error or network failure offers a retry with the same id. On success,
     * the OK button recreates the screen so the row returns to its upload state.
     */
    final void deleteDocumentById(int DocumentId) {

        // The progress dialog cannot be cancelled, so it stays up until one of the two callbacks
        // below dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The login id and last login time are sent with every request;
        // RequestResponseDataUtil.deleteDocument packs them, the id, and the requestById action
        // into the body.
        String loginId = Config.prefManager.getLoginId();
        String dateTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        String action = ConfigForAPIURL.requestById;

        JsonObject jsonObject = dataUtil.deleteDocument(loginId, dateTime, DocumentId, action);
        Retrofit retrofit = ApiClient.getApiClient();
        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
        // The request body goes to the DeleteDocument endpoint. enqueue runs the call off the main
        // thread and delivers onResponse or onFailure on the main thread.
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.DeleteDocument, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // isShowing guards the dismiss call. The field may already hold a dialog that was
                // dismissed, for example after a retry.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // The body is read before the status check but used only in the code 200 branch.
                // For other codes Retrofit leaves body() null.
                JsonObject data = response.body();
                if (response.code() == 200) {
                    try {
                        // decryptResponse turns the reply into an org.json object. Any failure
                        // here or in the key reads below — a missing IsValid, IsAuthorisedUser or
                        // Documents field, or bad JSON — is caught and only printed, and no dialog
                        // appears.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(data);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // One success dialog is built for each element of the Documents
                                // array. Example: with two elements, two dialogs are stacked; with
                                // an empty array, none is shown and the screen is left unchanged.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Documents"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.delete_document_popup);

                                    final TextView text = dialog.findViewById(R.id.dialog_info);
                                    text.setText(R.string.doc_deleted);

                                    final Button btnYes = dialog.findViewById(R.id.btnYes);
                                    final Button btnNo = dialog.findViewById(R.id.btnNo);

                                    btnYes.setVisibility(View.GONE);

                                    btnNo.setText(R.string.btn_ok);
                                    btnNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Recreating reruns onCreate and the document fetch,
                                            // so the deleted type, no longer returned by the
                                            // server, stays in its upload state.
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }//onClick
                                    });//btnNo
                                    dialog.show();
                                }//for
                            } else {
                                // Reached when the reply is valid but the user is not authorised.
                                // Config.logout runs first, then the server's message is shown,
                                // then finishAffinity closes this activity and the ones below it
                                // in the task.
                                Config.logout(TruckOperatorDocuments.this);
                                Toast.makeText(TruckOperatorDocuments.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // Reached when IsValid is false. Only the server's message is shown,
                            // and the screen stays as it is.
                            Toast.makeText(TruckOperatorDocuments.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }//else
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 status lands here. The header shows the reason phrase and the
                    // code, for example "Not Found - 404".
                    final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView txt = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    txt.setText(getString(R.string.error_msg));

                    final Button okButton = dialog.findViewById(R.id.dialog_ok);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries with the same DocumentId. The retry starts a fresh progress
                            // dialog, so this error dialog is dismissed after that dialog is
                            // already showing.
                            deleteDocumentById(DocumentId);
                            dialog.dismiss();
                        }//onClick
                    });

                    final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes the whole task rather than just this dialog.
                            finishAffinity();
                        }//onClick
                    });//cancelButton

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }//else
            }//onResponse

            // Called when no HTTP response was obtained or when reading the reply failed. The user
            // gets the same retry or close choice as for a bad status code.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView txt = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                txt.setText(getString(R.string.error_msg));

                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDocumentById(DocumentId);
                        dialog.dismiss();
                    }//onClick
                });

                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }//onClick
                });//cancelButton

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }//onFailure
        });//end of call
    }//deleteDocumentById

    /**
     * Fetches the login's documents and updates each row. For every entry whose Name matches one
     * of the eight types, it records Path and Id, swaps the upload layout for the view layout, and
     * sets the status text, colour and delete button from Status. Unauthorised replies log out;
     * HTTP errors and network failures offer a retry of the whole fetch.
     */
    final void getAllDocumentByLoginId() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String dateTime = Config.prefManager.getLastLoginTime();

        // The body carries only the login id and last login time. The server works out the
        // document list from these.
        JsonObject jsonObject = new RequestResponseDataUtil().getAllDocumentsByLoginId(loginId, dateTime);
        Retrofit retrofit = ApiClient.getApiClient();
        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.GetAllDocumentsByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before any parsing so the spinner goes away even when parsing throws.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject data = response.body();
                if (response.code() == 200) {

                    try {
                        // Parsing errors of any kind are caught at the end of the try and printed.
                        // In that case the rows keep whatever visibility the layout gave them.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(data);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {

                                // Documents is read as a string and parsed again into a JSONArray
                                // before the loop walks it.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Documents"));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    // matches() tests the whole string as a regular expression.
                                    // None of the eight names contains a metacharacter ("/" is
                                    // literal), so each test behaves like equals. Names that match
                                    // none of the eight are skipped, and when two entries share a
                                    // name, the later one overwrites the path and id.
                                    if (jsonObject1.getString("Name").matches("Pan Card")) {
                                        // These two fields are what the download and delete
                                        // buttons of this row use later.
                                        panCardPath = jsonObject1.getString("Path");
                                        panCardId = jsonObject1.getInt("Id");
                                        // Hides the upload row and shows the view row, which holds
                                        // the download button, the delete button and the status
                                        // text.
                                        panCardLayout.setVisibility(View.GONE);
                                        panCardViewLayout.setVisibility(View.VISIBLE);

                                        // Status 0 shows blue Pending text and a visible delete
                                        // button; 1 shows green Verified text and hides delete; 2
                                        // shows red Rejected text and shows delete. Any other
                                        // value leaves the text and the button as the layout
                                        // defines them.
                                        if (jsonObject1.getInt("Status") == 0) {
                                            deletePanCardButton.setVisibility(View.VISIBLE);
                                            panCardStatus.setText(R.string.Pending);
                                            panCardStatus.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deletePanCardButton.setVisibility(View.GONE);
                                            panCardStatus.setText(R.string.Verified);
                                            panCardStatus.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deletePanCardButton.setVisibility(View.VISIBLE);
                                            panCardStatus.setText(R.string.rejected);
                                            panCardStatus.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }else if (jsonObject1.getString("Name").matches("Passport size Image")) {
                                        passportPhotoPath = jsonObject1.getString("Path");
                                        passportPhotoId = jsonObject1.getInt("Id");
                                        passportPhotoLayout.setVisibility(View.GONE);
                                        passportPhotoViewLayout.setVisibility(View.VISIBLE);

                                        if (jsonObject1.getInt("Status") == 0) {
                                            deletePassportPhotoButton.setVisibility(View.VISIBLE);
                                            passportPhotoStatus.setText(R.string.Pending);
                                            passportPhotoStatus.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deletePassportPhotoButton.setVisibility(View.GONE);
                                            passportPhotoStatus.setText(R.string.Verified);
                                            passportPhotoStatus.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deletePassportPhotoButton.setVisibility(View.VISIBLE);
                                            passportPhotoStatus.setText(R.string.rejected);
                                            passportPhotoStatus.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }else if (jsonObject1.getString("Name").matches("Photo Id Proof of the owner")) {
                                        idProofPath = jsonObject1.getString("Path");
                                        idProofId = jsonObject1.getInt("Id");
                                        idProofLayout.setVisibility(View.GONE);
                                        idProofViewLayout.setVisibility(View.VISIBLE);

                                        if (jsonObject1.getInt("Status") == 0) {
                                            deleteIdProofButton.setVisibility(View.VISIBLE);
                                            idProofStatus.setText(R.string.Pending);
                                            idProofStatus.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deleteIdProofButton.setVisibility(View.GONE);
                                            idProofStatus.setText(R.string.Verified);
                                            idProofStatus.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deleteIdProofButton.setVisibility(View.VISIBLE);
                                            idProofStatus.setText(R.string.rejected);
                                            idProofStatus.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }else if (jsonObject1.getString("Name").matches("Vehicle RC")) {
                                        rcPath = jsonObject1.getString("Path");
                                        rcId = jsonObject1.getInt("Id");
                                        rcLayout.setVisibility(View.GONE);
                                        rcViewLayout.setVisibility(View.VISIBLE);

                                        if (jsonObject1.getInt("Status") == 0) {
                                            deleteRcButton.setVisibility(View.VISIBLE);
                                            rcStatus.setText(R.string.Pending);
                                            rcStatus.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deleteRcButton.setVisibility(View.GONE);
                                            rcStatus.setText(R.string.Verified);
                                            rcStatus.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deleteRcButton.setVisibility(View.VISIBLE);
                                            rcStatus.setText(R.string.rejected);
                                            rcStatus.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }else if (jsonObject1.getString("Name").matches("Insurance")) {
                                        insurancePath = jsonObject1.getString("Path");
                                        insuranceId = jsonObject1.getInt("Id");
                                        insuranceLayout.setVisibility(View.GONE);
                                        insuranceViewLayout.setVisibility(View.VISIBLE);

                                        if (jsonObject1.getInt("Status") == 0) {
                                            deleteInsuranceButton.setVisibility(View.VISIBLE);
                                            insuranceStatus.setText(R.string.Pending);
                                            insuranceStatus.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deleteInsuranceButton.setVisibility(View.GONE);
                                            insuranceStatus.setText(R.string.Verified);
                                            insuranceStatus.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deleteInsuranceButton.setVisibility(View.VISIBLE);
                                            insuranceStatus.setText(R.string.rejected);
                                            insuranceStatus.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }else if (jsonObject1.getString("Name").matches("National Permit/State Permit")) {
                                        nationalPermitPath = jsonObject1.getString("Path");
                                        nationalPermitId = jsonObject1.getInt("Id");
                                        nationalPermitLayout.setVisibility(View.GONE);
                                        nationalPermitViewLayout.setVisibility(View.VISIBLE);

                                        if (jsonObject1.getInt("Status") == 0) {
                                            deleteNationalPermitButton.setVisibility(View.VISIBLE);
                                            nationalPermitStatus.setText(R.string.Pending);
                                            nationalPermitStatus.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deleteNationalPermitButton.setVisibility(View.GONE);
                                            nationalPermitStatus.setText(R.string.Verified);
                                            nationalPermitStatus.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deleteNationalPermitButton.setVisibility(View.VISIBLE);
                                            nationalPermitStatus.setText(R.string.rejected);
                                            nationalPermitStatus.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }else if (jsonObject1.getString("Name").matches("Transporter Guarantee Proof")) {
                                        transporterGuaranteePath = jsonObject1.getString("Path");
                                        transporterGuaranteeId = jsonObject1.getInt("Id");
                                        transporterGuaranteeLayout.setVisibility(View.GONE);
                                        transporterGuaranteeViewLayout.setVisibility(View.VISIBLE);

                                        if (jsonObject1.getInt("Status") == 0) {
                                            deleteTransporterGuaranteeButton.setVisibility(View.VISIBLE);
                                            transporterGuaranteeStatus.setText(R.string.Pending);
                                            transporterGuaranteeStatus.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deleteTransporterGuaranteeButton.setVisibility(View.GONE);
                                            transporterGuaranteeStatus.setText(R.string.Verified);
                                            transporterGuaranteeStatus.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deleteTransporterGuaranteeButton.setVisibility(View.VISIBLE);
                                            transporterGuaranteeStatus.setText(R.string.rejected);
                                            transporterGuaranteeStatus.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }else if (jsonObject1.getString("Name").matches("Aadhaar Card")) {
                                        aadhaarPath = jsonObject1.getString("Path");
                                        aadhaarId = jsonObject1.getInt("Id");
                                        aadhaarLayout.setVisibility(View.GONE);
                                        aadhaarViewLayout.setVisibility(View.VISIBLE);

                                        if (jsonObject1.getInt("Status") == 0) {
                                            deleteAadhaarButton.setVisibility(View.VISIBLE);
                                            aadhaarStatusView.setText(R.string.Pending);
                                            aadhaarStatusView.setTextColor(Color.parseColor("#0000ff"));
                                        } else if (jsonObject1.getInt("Status") == 1) {
                                            deleteAadhaarButton.setVisibility(View.GONE);
                                            aadhaarStatusView.setText(R.string.Verified);
                                            aadhaarStatusView.setTextColor(Color.parseColor("#669900"));
                                        } else if (jsonObject1.getInt("Status") == 2) {
                                            deleteAadhaarButton.setVisibility(View.VISIBLE);
                                            aadhaarStatusView.setText(R.string.rejected);
                                            aadhaarStatusView.setTextColor(Color.parseColor("#FF4444"));
                                        }//else if
                                    }//else if
                                }//for
                            } else {
                                // Not authorised: log out, show the server's message, and close
                                // the task.
                                Config.logout(TruckOperatorDocuments.this);
                                Toast.makeText(TruckOperatorDocuments.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false: only a toast. No row changes, so each row shows the
                            // layout's initial state.
                            Toast.makeText(TruckOperatorDocuments.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }//else
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView txt = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    txt.setText(getString(R.string.error_msg));

                    final Button okButton = dialog.findViewById(R.id.dialog_ok);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reruns the whole fetch with a new progress dialog. Rows already
                            // filled are simply written again.
                            getAllDocumentByLoginId();
                            dialog.dismiss();
                        }//onClick
                    });

                    final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }//onClick
                    });//cancelButton

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }//else
            }//onResponse

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView txt = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                txt.setText(getString(R.string.error_msg));

                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same retry after a network failure.
                        getAllDocumentByLoginId();
                        dialog.dismiss();
                    }//onClick
                });

                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }//onClick
                });//cancelButton

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }//onFailure
        });//end of call
    }//getAllDocumentByLoginId

    /**
     * Compresses the bitmap to JPEG at quality 70 into memory and returns the bytes. Both the
     * camera and the gallery paths pass through here, which is why every stored extension is
     * ".jpg".
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);

        return stream.toByteArray();
    }//getBytesFromBitmap

    /**
     * Handles only results with RESULT_OK. Code 1 comes from captureImage and carries a thumbnail
     * Bitmap; code 2 comes from useFromStorage and carries a content URI, which is copied to a
     * file and then compressed asynchronously. For a cancelled pick, nothing changes and the
     * raised flag stays true.
     */
    @Override
    @RequiresApi(api = 19)
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        if (resCode == Activity.RESULT_OK) {
            if (reqCode == 1) {
                if (data != null) {
                    // getExtras().get("data") is the thumbnail that the camera returns when no
                    // output URI was supplied.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        byte[] imageInBytes = getBytesFromBitmap(bitmap);

                        // Every picking flag that is true receives this image. A flag is cleared
                        // when an image is stored for it, and all flags are cleared when a label
                        // is tapped.
                        if (pickingPanCard) {
                            // NO_WRAP leaves out line breaks, so the text goes into the JSON as
                            // one line. Example: 10,000 JPEG bytes encode to 4 × ceil(10000 / 3) =
                            // 13,336 characters.
                            panCardImageData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            panCardLabel.setText("PanCardImage.jpg");
                            // Set to ".jpg" because getBytesFromBitmap always produces JPEG.
                            // uploadDocument appends it to the generated file name.
                            panCardExt = ".jpg";
                            // Lowering the flag here stops a later image from being written over
                            // this one.
                            pickingPanCard = false;
                        }//if

                        if (pickingPassportPhoto) {
                            passportPhotoData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            passportPhotoLabel.setText("PassportPhoto.jpg");
                            passportPhotoExt = ".jpg";
                            pickingPassportPhoto = false;
                        }//if

                        if (pickingIdProof) {
                            idProofData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            idProofLabel.setText("PhotoIdProof.jpg");
                            idProofExt = ".jpg";
                            pickingIdProof = false;
                        }//if

                        if (pickingRc) {
                            rcData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            rcLabel.setText("RCImage.jpg");
                            rcExt = ".jpg";
                            pickingRc = false;
                        }//if

                        if (pickingInsurance) {
                            insuranceData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            insuranceLabel.setText("Insurance Image.jpg");
                            insuranceExt = ".jpg";
                            pickingInsurance = false;
                        }//if

                        if (pickingNationalPermit) {
                            nationalPermitData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            nationalPermitLabel.setText("National Permit.jpg");
                            nationalPermitExt = ".jpg";
                            pickingNationalPermit = false;
                        }//if

                        if (pickingTransporterGuarantee) {
                            transporterGuaranteeData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            transporterGuaranteeLabel.setText("Transporter Guarantee Proof.jpg");
                            transporterGuaranteeExt = ".jpg";
                            pickingTransporterGuarantee = false;
                        }//if

                        if (pickingAadhaar) {
                            aadhaarData = Base64.encodeToString(imageInBytes, Base64.NO_WRAP);
                            aadhaarLabel.setText("AadhaarCardImage.jpg");
                            aadhaarExt = ".jpg";
                            pickingAadhaar = false;
                        }//if

                    }//if
                }//if
            }//if
            else if (reqCode == 2) {
                if (data != null) {
                    try {
                        // FileUtil.from builds a File from the picked URI. On an IOException the
                        // method returns with no field changed and the flag still raised.
                        actualImage = FileUtil.from(this, data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Compression runs asynchronously. The flags are read in onSuccess, not now,
                    // so a label tap before compression finishes redirects the image to the newly
                    // chosen row.
                    compressImage();
                }//if
            }//else if
        }//if
    }//onActivityResult

    /**
     * Each case reopens the chooser when the first result in grantResults is a grant, and shows a
     * toast otherwise. grantResults[0] belongs to the first permission in the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    //Displaying another toast if permission is not granted
                    Toast.makeText(this, "Storage Permission Not Granted", Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSION_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    //Displaying another toast if permission is not granted
                    Toast.makeText(this, "Camera Permission Not Granted", Toast.LENGTH_LONG).show();
                }//else
                break;
        }//switch
    }//onRequestPermissionsResult

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The positive button closes the dialog before opening this app's settings screen; the
        // negative button only closes it.
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });//setPositiveButton
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }//showSettingsDialog

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI holding this app's package name makes the settings action open this
        // app's details page rather than a general list.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }//openSettings()

    // asks for storage and camera permissions, then opens the camera or the gallery
    private void requestStoragePermission(final boolean requestCameraPermission) {
        // Requests read storage, write storage and camera together through Dexter. The camera or
        // gallery opens only when all three are granted. The permanent-denial check is separate,
        // so a partial denial that is not permanent does nothing beyond the rationale toast.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // requestCameraPermission is the flag SelectImage passed in: true
                            // opens the camera, false opens the gallery.
                            if (requestCameraPermission)
                                captureImage();
                            else
                                useFromStorage();
                        }//if

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }//if
                    }//onPermissionsChecked

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system permission prompt appear instead of
                        // ending the request. The toast is shown at the same time.
                        token.continuePermissionRequest();
                        Toast.makeText(TruckOperatorDocuments.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }//onPermissionRationaleShouldBeShown
                }).withErrorListener(error -> {
                    // Any Dexter error sends the user to the settings dialog, along with a toast.
                    showSettingsDialog();
                    Toast.makeText(TruckOperatorDocuments.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                })//withErrorListener
                .onSameThread()
                .check();
    }//requestStoragePermission

    // opens an image file picker (the Samsung file manager on Samsung devices)
    private void showFileChooser() {
        // Without read storage permission, it requests that permission under
        // STORAGE_PERMISSION_CODE. onRequestPermissionsResult then reopens SelectImage, not this
        // method.
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            Intent intent;
            // matches("samsung") is an exact, case-sensitive, whole-string comparison against the
            // manufacturer name. Only devices reporting exactly that lower-case text get the
            // vendor picker action; every other device gets ACTION_GET_CONTENT limited to openable
            // images.
            if (Build.MANUFACTURER.matches("samsung")) {
                intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                intent.putExtra("CONTENT_TYPE", "image/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }//else
            // The result arrives with code 11 (PICK_FILE_REQUEST).
            startActivityForResult(intent, PICK_FILE_REQUEST);
        }//else
    }//showFileChooser

    private void useFromStorage() {
        // ACTION_PICK over the external images collection returns a content URI, which
        // onActivityResult handles under code 2.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 2);
    }//useFromStorage()

    /**
     * Compresses actualImage with Luban gear 3, then in onSuccess decodes the compressed file,
     * re-encodes it as JPEG at quality 70, and stores the Base64 text under whichever picking flag
     * is raised — the same dispatch the camera path uses. actualImage must already be set, as
     * onActivityResult does just before calling this.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(3)                  // set a compression gear, Luban has built-in several gears
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Default options decode the whole compressed file at full size before it
                        // is re-encoded.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] bitmapByteArray = getBytesFromBitmap(bitmap);

                        // The flags are tested at callback time, so the destination is whichever
                        // flag is raised when compression finishes.
                        if (pickingPanCard) {
                            panCardImageData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            panCardLabel.setText("PanCardImage.jpg");
                            panCardExt = ".jpg";
                            pickingPanCard = false;
                        }//if

                        if (pickingPassportPhoto) {
                            passportPhotoData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            passportPhotoLabel.setText("PassportPhoto.jpg");
                            passportPhotoExt = ".jpg";
                            pickingPassportPhoto = false;
                        }//if

                        if (pickingIdProof) {
                            idProofData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            idProofLabel.setText("PhotoIdProof.jpg");
                            idProofExt = ".jpg";
                            pickingIdProof = false;
                        }//if

                        if (pickingRc) {
                            rcData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            rcLabel.setText("RCImage.jpg");
                            rcExt = ".jpg";
                            pickingRc = false;
                        }//if

                        if (pickingInsurance) {
                            insuranceData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            insuranceLabel.setText("Insurance Image.jpg");
                            insuranceExt = ".jpg";
                            pickingInsurance = false;
                        }//if

                        if (pickingNationalPermit) {
                            nationalPermitData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            nationalPermitLabel.setText("National Permit.jpg");
                            nationalPermitExt = ".jpg";
                            pickingNationalPermit = false;
                        }//if

                        if (pickingTransporterGuarantee) {
                            transporterGuaranteeData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            transporterGuaranteeLabel.setText("Transporter Guarantee Proof.jpg");
                            transporterGuaranteeExt = ".jpg";
                            pickingTransporterGuarantee = false;
                        }//if

                        if (pickingAadhaar) {
                            aadhaarData = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP);
                            aadhaarLabel.setText("AadhaarCardImage.jpg");
                            aadhaarExt = ".jpg";
                            pickingAadhaar = false;
                        }//if

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only logged. The raised flag stays true, so the next image
                        // that arrives fills the same row.
                        Log.i("TAG", "start");
                    }
                });//launch
    }//compressImage

    /**
     * Builds the upload body from the login data, folder path, generated file name and document
     * name, adds the Base64 text, and posts it. On a successful upload it hides the row's submit
     * button, clears its label, and shows a success dialog whose OK button recreates the screen.
     * The name passed in decides which row is updated.
     */
    final void uploadDocument(final String ext, final String fileData, final String filePath, final String documentName) {
        String loginId = Config.prefManager.getLoginId();
        String dateTime = Config.prefManager.getLastLoginTime();

        // The file name is "DOC_", the login id, "_", and the local time as
        // day.month.year_hour.minute.second; the extension is appended below. Example: login id 7
        // gives "DOC_7_" followed by that timestamp and ".jpg". Two uploads by one login within
        // the same second get the same name.
        String userImageName = "DOC_" + loginId + "_" + new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss").format(new Date());
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.uploadFile(loginId, dateTime, filePath, userImageName + ext, documentName);
        // The Base64 text is added after uploadFile builds the body, as the "FileByteArray"
        // property.
        jsonObject.addProperty("FileByteArray", fileData);

        Retrofit retrofit = ApiClient.getApiClient();
        CallApiInterface apiInterface = retrofit.create(CallApiInterface.class);
        Call<JsonObject> call = apiInterface.SendRequestJsonWithBody(ConfigForAPIURL.UploadFile, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismisses the dialog shown by the submit button. When this call came from a
                // retry, that dialog was already dismissed and isShowing returns false.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject data = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(data);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // IsFileUploaded false leads to a toast with the server's message,
                                // and the picked image stays in its Data field for another try.
                                if (jsonObject.getBoolean("IsFileUploaded")) {

                                    // Each branch compares documentName with the exact text a
                                    // submit button passed in. A name that matches none of the
                                    // eight changes nothing.
                                    if (documentName.equals("Pan Card")) {
                                        submitPanCardButton.setVisibility(View.GONE);
                                        panCardLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload Pancard Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // Recreating resets the instance fields and reruns
                                                // the fetch, so the uploaded document appears in its
                                                // view row with a Pending or other status.
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();

                                    } else if (documentName.equals("Passport size Image")) {
                                        // Hides the passport photo submit button and clears its
                                        // label before showing the success message.
                                        submitPassportPhotoButton.setVisibility(View.GONE);
                                        passportPhotoLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload Passport Size Photo Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();

                                    } else if (documentName.equals("Photo Id Proof of the owner")) {
                                        // Hides the id proof submit button and clears its label.
                                        submitIdProofButton.setVisibility(View.GONE);
                                        idProofLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload Id Proof Size Photo Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();

                                    } else if (documentName.equals("Vehicle RC")) {
                                        // Hides the RC submit button and clears its label.
                                        submitRcButton.setVisibility(View.GONE);
                                        rcLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload RC Photo Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();

                                    } else if (documentName.equals("Insurance")) {
                                        // Hides the insurance submit button and clears its label.
                                        submitInsuranceButton.setVisibility(View.GONE);
                                        insuranceLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload Insurance Photo Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();

                                    } else if (documentName.equals("National Permit/State Permit")) {
                                        // Hides the permit submit button and clears its label.
                                        submitNationalPermitButton.setVisibility(View.GONE);
                                        nationalPermitLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload National Permit Photo Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();

                                    } else if (documentName.equals("Transporter Guarantee Proof")) {
                                        // Hides the transporter guarantee submit button and clears
                                        // its label.
                                        submitTransporterGuaranteeButton.setVisibility(View.GONE);
                                        transporterGuaranteeLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload Transporter Guarantee Photo Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();

                                    } else if (documentName.equals("Aadhaar Card")) {
                                        // Hides the Aadhaar submit button and clears its label.
                                        submitAadhaarButton.setVisibility(View.GONE);
                                        aadhaarLabel.setText("");

                                        final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.delete_document_popup);

                                        final TextView text = dialog.findViewById(R.id.dialog_info);
                                        text.setText("Upload Aadhaar Card Photo Success");

                                        final Button btnYes = dialog.findViewById(R.id.btnYes);
                                        final Button btnNo = dialog.findViewById(R.id.btnNo);

                                        btnYes.setVisibility(View.GONE);

                                        btnNo.setText(R.string.btn_ok);
                                        btnNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                recreate();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                finish();
                                            }//onClick
                                        });//btnNo
                                        dialog.show();
                                    }

                                } else {
                                    Toast.makeText(TruckOperatorDocuments.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }//else
                            } else {
                                // Not authorised: log out, show the server's message, and close
                                // the task, in the same way as the fetch and delete paths.
                                Config.logout(TruckOperatorDocuments.this);
                                Toast.makeText(TruckOperatorDocuments.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TruckOperatorDocuments.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }//else
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    final TextView txt = dialog.findViewById(R.id.dialog_info);
                    final TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    txt.setText(getString(R.string.error_msg));

                    final Button okButton = dialog.findViewById(R.id.dialog_ok);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resends the same data, path and document name. A new file name is
                            // generated from the current time, and this retry shows no new
                            // progress dialog.
                            uploadDocument(ext, fileData, filePath, documentName);
                            dialog.dismiss();
                        }
                    });//okButton

                    final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });//cancelButton

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }//else
            }//onResponse

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                final Dialog dialog = new Dialog(TruckOperatorDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView txt = dialog.findViewById(R.id.dialog_info);
                final TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                txt.setText(getString(R.string.error_msg));

                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries after a network failure with the same arguments.
                        uploadDocument(ext, fileData, filePath, documentName);
                        dialog.dismiss();
                    }//onClick
                });//okButton

                final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }//onClick
                });//cancelButton

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }//onFailure
        });//end of call
    }//uploadDocument

    /**
     * Background Async Task to download file
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * File name to write inside the TruckOperator Documents folder, built by the download
         * handlers as a prefix plus the server file name.
         */
        String fileName;

        public DownloadFileFromURL(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Before starting background thread
         * Show Progress Dialog
         **/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread and replaces the shared progressDialog field.
            // onPostExecute later dismisses this same dialog.
            progressDialog = ProgressDialog.show(TruckOperatorDocuments.this, "Download File", "Please Wait...", true);
        }

        /**
         * Downloading file in background thread
         **/
        @Override
        protected String doInBackground(String... url) {
            int count;
            URLConnection conection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                // Mixing File.separator with segments that start with "/" produces doubled
                // slashes, which java.io.File collapses when it normalises the path. mkdirs
                // creates any missing parent folders too.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "TruckSuvidha" + File.separator + "/Documents" + File.separator + "/TruckOperator Documents");
                if (!f.exists()) {
                    f.mkdirs();
                }//if
                // Only the first argument to execute is used.
                URL url1 = new URL(url[0]);
                // This connection is opened to read the content length. openStream below opens a
                // second connection to the same URL to read the bytes.
                conection = url1.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url1.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/TruckSuvidha/Documents/TruckOperator Documents/" + fileName);
                byte data[] = new byte[1024];

                // total is a long, so total × 100 cannot overflow. An int would overflow once
                // total passed 21,474,836 bytes.
                long total = 0;

                // read returns -1 at end of stream, and count bytes are written on each pass, so a
                // short final read writes only the bytes it got.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }//while

                // flushing output
                output.flush();
                // closing streams
                output.close();
                // The finally block closes both streams again. Closing an already closed stream
                // has no effect, so the double close is harmless.
                input.close();
            } catch (Exception e) {
                // Any failure in opening, reading or writing is logged and returned, and
                // onPostExecute still runs.
                Log.e("Error: ", String.valueOf(e));
                // The finally block still runs before this value is returned.
                return String.valueOf(e);
            } finally {
                try {
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                // Only HTTP and HTTPS connections have disconnect, so the connection is cast after
                // an instanceof check.
                if (conection instanceof HttpURLConnection)
                    ((HttpURLConnection) conection).disconnect();
            }//finally
            // null signals success to onPostExecute.
            return null;
        }//doInBackground

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // A non-null result is the exception text. It gives no toast; the failure shows only
            // in the error log written by doInBackground.
            if (file_url == null)
                Toast.makeText(TruckOperatorDocuments.this, "Download Complete Successfully.", Toast.LENGTH_LONG).show();
        }//onPostExecute
    }//DownloadFileFromURL
}//TruckOperatorDocuments
