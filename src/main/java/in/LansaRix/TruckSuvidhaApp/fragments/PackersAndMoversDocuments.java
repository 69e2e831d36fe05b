/*
 * Lets a packers-and-movers account view, upload, download and delete its verification documents,
 * all from one activity. onCreate binds the views and fetches the account's document list. Each
 * returned document hides its upload row, shows its detail row and colours its status. Tapping a
 * label sets one static picking flag and opens a camera-or-gallery chooser; onActivityResult, or
 * the Luban callback, turns the chosen image into Base64 JPEG text for the flagged document. A
 * submit button posts that text through uploadDocument, whose success refetches the list, while a
 * delete posts the document id and recreates the activity.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.Manifest;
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

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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

/**
 * Eight document kinds share this activity: pan card, passport photo, id proof, tin number,
 * address proof, visiting card, quotation or invoice copy, and aadhaar. Each kind has its own
 * picking flag, Base64 text, extension, server path and server id, plus an upload row and a detail
 * row. Some view names do not match the document they serve. The "insurance" detail row, delete
 * button and status view belong to the visiting card. The "rc" row belongs to the quotation copy.
 * The insurance image label picks the invoice image.
 */
public class PackersAndMoversDocuments extends AppCompatActivity {
    /**
     * Request codes for ActivityCompat.requestPermissions. onRequestPermissionsResult switches on
     * these same two values, so changing one here changes which branch handles the reply.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final String FILENAME = "my_images";
    private static final String AUTHORITY = "in.LansaRix.TruckSuvidha_App.provider";
    private static final String logtag = "PackersAndMoversDocuments";
    public static final int PICK_FILE_REQUEST = 11;

    /**
     * The gallery file resolved in onActivityResult for request code 2. compressImage reads it, so
     * it must be assigned before compressImage runs.
     */
    private File actualImage;
    private File compressedImage;

    /**
     * One progress dialog field is shared by every network call. Each call, or the submit handler
     * in front of it, replaces the field, and every callback dismisses whichever dialog the field
     * holds when that callback runs.
     */
    ProgressDialog progressDialog;

    /**
     * Shown in DownloadFileFromURL.onPreExecute and hidden in onPostExecute, so it is visible for
     * the whole background download.
     */
    ProgressBar progressBar;

    ImageButton backButton;

    /**
     * Submit, download and delete buttons for the eight documents. submitInsuranceButton uploads
     * the invoice text. submitTransporterGuaranteeButton uploads the visiting card.
     * downloadInsuranceButton and deleteInsuranceButton act on the visiting card. downloadRcButton
     * and deleteRcButton act on the quotation copy.
     */
    Button submitPanCardButton, downloadPanCardButton, deletePanCardButton, submitPhotoButton, downloadPhotoButton, deletePhotoButton,
            submitIdProofButton, downloadIdProofButton, deleteIdProofButton, submitTinNoButton, downloadTinNoButton, deleteTinNoButton,
            submitAddressProofButton, downloadAddressProofButton, deleteAddressProofButton, submitInsuranceButton, downloadInsuranceButton,
            deleteInsuranceButton, submitTransporterGuaranteeButton, downloadRcButton, deleteRcButton, submitAadhaarButton, downloadAadhaarButton,
            deleteAadhaarButton;

    /**
     * These labels hold the views of this instance of the activity.
     */
    TextView panCardImageLabel, passportPhotoImageLabel, idProofImageLabel, tinNoImageLabel, addressProofImageLabel, insuranceImageLabel,
            visitingCardImageLabel, aadhaarImageLabel;

    // Marks which document the next chosen image belongs to
    static boolean pickingPanCard, pickingPassportPhoto, pickingIdProof, pickingTinNo, pickingAddressProof, pickingInvoice, pickingVisitingCard,pickingAadhaar;

    /**
     * Resets all eight picking flags. Every label listener calls this before setting its own flag,
     * so at most one flag is true when an image comes back, and the image handlers write to
     * exactly one document.
     */
    private static void clearPickingFlags() {
        pickingPanCard = pickingPassportPhoto = pickingIdProof = pickingTinNo = false;
        pickingAddressProof = pickingInvoice = pickingVisitingCard = pickingAadhaar = false;
    }

    Uri cameraUri, cameraFallbackUri;

    /**
     * Each document has an upload layout, shown by default, and a detail layout.
     * getAllDocumentByLoginId swaps them once the server lists that document. insuranceLayout and
     * rcLayout form the quotation pair, and transporterGuaranteeLayout with insuranceDetailLayout
     * form the visiting card pair.
     */
    LinearLayout panCardLayout, panCardDetailLayout, passportPhotoLayout, passportPhotoDetailLayout, idProofLayout, idProofDetailLayout,
            tinNoLayout, tinNoDetailLayout, addressProofLayout, addressProofDetailLayout, insuranceLayout, transporterGuaranteeLayout,
            insuranceDetailLayout, rcLayout, aadhaarNumberLayout, aadhaarDetailLayout;

    /**
     * Status labels filled by getAllDocumentByLoginId from each document's Status value: 0 gives
     * Pending, 1 gives Verified and 2 gives rejected, each with its own text colour.
     */
    TextView panStatusView, photoStatusView, idProofStatusView, tinNoStatusView, addressProofStatusView, insuranceStatusView, rcStatusView,
            aadhaarStatusView;

    /**
     * Server ids copied from the fetched list and passed to deleteDocumentById by the delete
     * buttons. A document the server never listed keeps the int default of 0.
     */
    int panCardId, passportPhotoId, idProofId, tinNoId, addressProofId, visitingCardId, quotationId, aadhaarId;
    /**
     * Base64 JPEG text for each document, written by the camera path in onActivityResult or by
     * compressImage's onSuccess and read by the submit buttons. As instance fields these start as
     * null after recreate, so a chosen but unsent image is lost when the activity is rebuilt.
     */
    String panCardBase64, passportPhotoBase64, visitingCardBase64, tinNoBase64, addressProofBase64, invoiceBase64, idProofBase64, aadhaarBase64;

    static {
        // Runs once, when the class is first initialised. If the native library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError and the activity class fails to load.
        System.loadLibrary("native-lib");
    }

    /**
     * These four extensions are static, so they keep their value across recreate and new instances
     * in the same process. The four in the next line are instance fields that reset. Both groups
     * are only ever set to ".jpg" by the image handlers.
     */
    static String idProofExtension, tinNoExtension, addressProofExtension, passportPhotoExtension;
    String panCardExtension, visitingCardExtension, invoiceExtension, aadhaarExtension;
    /**
     * Server-side paths copied from the fetched list. The download buttons cut a file extension
     * and a URL suffix out of these strings, so they must be filled by a fetch before a download
     * is tapped.
     */
    String panCardPath, passportPhotoPath, visitingCardPath, tinNoPath, idProofPath, addressProofPath, quotationPath, aadhaarPath;

    /**
     * Builds a three-item chooser and dispatches on the tapped item's label text. Changing a label
     * in the items array without changing the matching equals check would make that item do
     * nothing.
     */
    private void SelectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                // The camera is opened when both CAMERA and READ_EXTERNAL_STORAGE are granted.
                // Otherwise all three permissions are requested through Dexter.
                boolean result = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                boolean result1 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (result && result1) {
                    captureImage();
                } else
                    requestStoragePermission(true);
            } else if (items[item].equals("Choose from Gallery")) {
                // The gallery needs only one of the two storage permissions, unlike the camera
                // branch, which needs both. If neither is granted, requestStoragePermission(false)
                // asks for all three permissions, camera included.
                boolean result = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean result1 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (result || result1) {
                    useFromStorage();
                } else
                    requestStoragePermission(false);
            } else if (items[item].equals("Cancel")) {
                // Dismissing here leaves the picking flag set by the label tap. It stays true
                // until the next label tap clears all flags.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts the camera with request code 1 and no EXTRA_OUTPUT extra. Under the standard
     * ACTION_IMAGE_CAPTURE contract the result then carries only a small Bitmap under the "data"
     * extra, which is what onActivityResult reads.
     */
    private void captureImage() {
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(i, 1);
    }

    /**
     * Deletes one document on the server and rebuilds the screen when the server reports
     * IsDeleted. A non-200 reply or a failed call shows a dialog that cannot be dismissed: Retry
     * resends the same id, and Cancel closes every activity in the task.
     */
    final void deleteDocumentById(final int _documentId) {
        // A new non-cancelable dialog replaces the shared field, so the user cannot touch the
        // screen until onResponse or onFailure dismisses it.
        progressDialog = new ProgressDialog(PackersAndMoversDocuments.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String ActiveLoginId = Config.prefManager.getLoginId();
        String ActiveLastLoginTime = Config.prefManager.getLastLoginTime();
        int DocumentId = _documentId;
        String requestID = ConfigForAPIURL.requestById;

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The request body carries the login id and last login time from PrefManager, the document
        // id and the requestById constant. RequestResponseDataUtil builds it, and it is posted to
        // the DeleteDocument endpoint.
        JsonObject requestJsonObject = requestResponseDataUtil.deleteDocument(ActiveLoginId, ActiveLastLoginTime, DocumentId, requestID);
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call;
        call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.DeleteDocument, requestJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject getJsonResponse = response.body();

                // Only status 200 is parsed. Every other code, including other 2xx codes, falls to
                // the default branch and its retry dialog.
                switch (response.code()) {
                    case 200:
                        try {
                            RequestResponseDataUtil RRData = new RequestResponseDataUtil();
                            // The body is passed through decryptResponse and read as a JSONObject.
                            // A missing IsValid, IsDeleted or Message key throws JSONException,
                            // which the catch only prints, so the user then sees no toast at all.
                            JSONObject responseJobj = RRData.decryptResponse(getJsonResponse);
                            boolean IsValid = responseJobj.getBoolean("IsValid");
                            if (IsValid) {
                                boolean IsDeleted = responseJobj.getBoolean("IsDeleted");
                                if (IsDeleted){
                                    // recreate rebuilds the activity from its layout, so every
                                    // upload row returns to its default visible state before
                                    // onCreate fetches the list again. A fetch alone would not
                                    // bring the deleted document's upload row back, because the
                                    // fetch loop only changes rows for documents that are still
                                    // listed.
                                    recreate();
                                }
                                // Shown whether or not IsDeleted was true, so the server's Message
                                // is the only feedback when nothing was deleted.
                                Toast.makeText(PackersAndMoversDocuments.this, responseJobj.getString("Message"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(PackersAndMoversDocuments.this, responseJobj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // The header combines the HTTP reason phrase and code. A reply of 500 with
                        // reason "Internal Server Error" reads "Internal Server Error - 500". The
                        // body text is the generic error string.
                        final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txt = dialog.findViewById(R.id.dialog_info);
                        TextView txt1 = dialog.findViewById(R.id.header);
                        txt1.setText(response.message() + " - " + response.code());
                        txt.setText(getString(R.string.error_msg));
                        Button btnOk = dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls deleteDocumentById again with the same captured id.
                                // That call shows a fresh progress dialog and can land back in
                                // this dialog, so the user loops here until the call succeeds or
                                // they press Cancel.
                                deleteDocumentById(_documentId);
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP response was obtained or the response
                // could not be processed. There is no status code, so the header shows the generic
                // error string instead.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                TextView txt1 = dialog.findViewById(R.id.header);
                txt1.setText(getString(R.string.error));
                txt.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDocumentById(_documentId);
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Fetches the account's document list and updates the matching rows in place. onCreate calls
     * it on start, and uploadDocument calls it after a successful upload. It only ever hides
     * upload rows and shows detail rows, never the reverse.
     */
    final void getAllDocumentByLoginId() {
        progressDialog = new ProgressDialog(PackersAndMoversDocuments.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String ActiveLoginId = Config.prefManager.getLoginId();
        String ActiveLastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Built from the login id and last login time alone. The server picks the account from
        // these two values.
        JsonObject requestJsonObject = requestResponseDataUtil.getAllDocumentsByLoginId(ActiveLoginId, ActiveLastLoginTime);
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.GetAllDocumentsByLoginId, requestJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject getJsonResponse = response.body();
                switch (response.code()) {
                    case 200:

                        try {
                            RequestResponseDataUtil RRData = new RequestResponseDataUtil();
                            JSONObject responseJobj = RRData.decryptResponse(getJsonResponse);

                            boolean IsValid = responseJobj.getBoolean("IsValid");
                            if (IsValid) {
                                // An unauthorised reply logs the user out through Config.logout,
                                // shows the server message and closes every activity in the task,
                                // so the user has to sign in again from scratch.
                                boolean IsAuthorisedUser = responseJobj.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    // Documents arrives as a string holding a JSON array, so it is
                                    // parsed a second time here. If it is not valid array text,
                                    // JSONException skips the whole loop.
                                    String documentString = responseJobj.getString("Documents");
                                    JSONArray documentsArray = new JSONArray(documentString);

                                    // Each entry is routed by its Name. Names that match no branch
                                    // are ignored. If a name appears twice, the later entry
                                    // overwrites the path and id, and its status wins.
                                    for (int i = 0; i < documentsArray.length(); i++) {
                                        JSONObject document = documentsArray.getJSONObject(i);
                                        // String.matches treats its argument as a regular
                                        // expression that must match the whole name. None of the
                                        // eight names contains a regex metacharacter, since
                                        // letters, spaces and slashes are literal, so each test
                                        // works as an exact, case-sensitive equality check.
                                        if (document.getString("Name").matches("Pan Card") == true) {
                                            panCardPath = document.getString("Path");
                                            panCardId = document.getInt("Id");
                                            panCardLayout.setVisibility(View.GONE);
                                            panCardDetailLayout.setVisibility(View.VISIBLE);
                                            // Status is read up to three times per document. A
                                            // value other than 0, 1 or 2 leaves the status text,
                                            // its colour and the delete button's visibility
                                            // exactly as the layout defines them. Only 1,
                                            // Verified, hides the delete button.
                                            if (document.getInt("Status") == 0) {
                                                deletePanCardButton.setVisibility(View.VISIBLE);
                                                panStatusView.setText(R.string.Pending);
                                                panStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deletePanCardButton.setVisibility(View.GONE);
                                                panStatusView.setText(R.string.Verified);
                                                panStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deletePanCardButton.setVisibility(View.VISIBLE);
                                                panStatusView.setText(R.string.rejected);
                                                panStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Photo Id Proof of the owner") == true) {
                                            idProofPath = document.getString("Path");
                                            idProofId = document.getInt("Id");
                                            idProofLayout.setVisibility(View.GONE);
                                            idProofDetailLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                deleteIdProofButton.setVisibility(View.VISIBLE);
                                                idProofStatusView.setText(R.string.Pending);
                                                idProofStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deleteIdProofButton.setVisibility(View.GONE);
                                                idProofStatusView.setText(R.string.Verified);
                                                idProofStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deleteIdProofButton.setVisibility(View.VISIBLE);
                                                idProofStatusView.setText(R.string.rejected);
                                                idProofStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Passport size Image") == true) {
                                            passportPhotoPath = document.getString("Path");
                                            passportPhotoId = document.getInt("Id");
                                            passportPhotoLayout.setVisibility(View.GONE);
                                            passportPhotoDetailLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                deletePhotoButton.setVisibility(View.VISIBLE);
                                                photoStatusView.setText(R.string.Pending);
                                                photoStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deletePhotoButton.setVisibility(View.GONE);
                                                photoStatusView.setText(R.string.Verified);
                                                photoStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deletePhotoButton.setVisibility(View.VISIBLE);
                                                photoStatusView.setText(R.string.rejected);
                                                photoStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Service TAX/TIN Number/CIN Number") == true) {
                                            tinNoPath = document.getString("Path");
                                            tinNoId = document.getInt("Id");
                                            tinNoLayout.setVisibility(View.GONE);
                                            tinNoDetailLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                deleteTinNoButton.setVisibility(View.VISIBLE);
                                                tinNoStatusView.setText(R.string.Pending);
                                                tinNoStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deleteTinNoButton.setVisibility(View.GONE);
                                                tinNoStatusView.setText(R.string.Verified);
                                                tinNoStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deleteTinNoButton.setVisibility(View.VISIBLE);
                                                tinNoStatusView.setText(R.string.rejected);
                                                tinNoStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Address Proof of the firm") == true) {
                                            addressProofPath = document.getString("Path");
                                            addressProofId = document.getInt("Id");
                                            addressProofLayout.setVisibility(View.GONE);
                                            addressProofDetailLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                deleteAddressProofButton.setVisibility(View.VISIBLE);
                                                addressProofStatusView.setText(R.string.Pending);
                                                addressProofStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deleteAddressProofButton.setVisibility(View.GONE);
                                                addressProofStatusView.setText(R.string.Verified);
                                                addressProofStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deleteAddressProofButton.setVisibility(View.VISIBLE);
                                                addressProofStatusView.setText(R.string.rejected);
                                                addressProofStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Aadhaar Card") == true) {
                                            aadhaarPath = document.getString("Path");
                                            aadhaarId = document.getInt("Id");
                                            aadhaarNumberLayout.setVisibility(View.GONE);
                                            aadhaarDetailLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                deleteAadhaarButton.setVisibility(View.VISIBLE);
                                                aadhaarStatusView.setText(R.string.Pending);
                                                aadhaarStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deleteAadhaarButton.setVisibility(View.GONE);
                                                aadhaarStatusView.setText(R.string.Verified);
                                                aadhaarStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deleteAadhaarButton.setVisibility(View.VISIBLE);
                                                aadhaarStatusView.setText(R.string.rejected);
                                                aadhaarStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("LR/GR/Transport Builty/Invoice Copy/Estimate/Quotations Copy") == true) {
                                            quotationPath = document.getString("Path");
                                            quotationId = document.getInt("Id");
                                            insuranceLayout.setVisibility(View.GONE);
                                            rcLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                deleteRcButton.setVisibility(View.VISIBLE);
                                                rcStatusView.setText(R.string.Pending);
                                                rcStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deleteRcButton.setVisibility(View.GONE);
                                                rcStatusView.setText(R.string.Verified);
                                                rcStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deleteRcButton.setVisibility(View.VISIBLE);
                                                rcStatusView.setText(R.string.rejected);
                                                rcStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Visiting Card") == true) {
                                            visitingCardPath = document.getString("Path");
                                            visitingCardId = document.getInt("Id");
                                            transporterGuaranteeLayout.setVisibility(View.GONE);
                                            insuranceDetailLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                deleteInsuranceButton.setVisibility(View.VISIBLE);
                                                insuranceStatusView.setText(R.string.Pending);
                                                insuranceStatusView.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                deleteInsuranceButton.setVisibility(View.GONE);
                                                insuranceStatusView.setText(R.string.Verified);
                                                insuranceStatusView.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                deleteInsuranceButton.setVisibility(View.VISIBLE);
                                                insuranceStatusView.setText(R.string.rejected);
                                                insuranceStatusView.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        }
                                    }
                                } else {
                                    // Logout runs before the toast and finishAffinity, so the
                                    // stored session is cleared even though the activity closes
                                    // right after.
                                    Config.logout(PackersAndMoversDocuments.this);
                                    Toast.makeText(PackersAndMoversDocuments.this, responseJobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                // IsValid false shows the server message and leaves every row at
                                // its current state.
                                Toast.makeText(PackersAndMoversDocuments.this, responseJobj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txt = dialog.findViewById(R.id.dialog_info);
                        TextView txt1 = dialog.findViewById(R.id.header);
                        // The same header format as the delete call, reason phrase and status
                        // code. Retry reruns the whole fetch.
                        txt1.setText(response.message() + " - " + response.code());
                        txt.setText(getString(R.string.error_msg));
                        Button btnOk = dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new call shows its own progress dialog before this retry
                                // dialog is dismissed, so the user never sees the screen unguarded
                                // between the two.
                                getAllDocumentByLoginId();
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retry and Cancel behave as in the non-200 branch. Cancel closes the whole task,
                // not just this screen.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                TextView txt1 = dialog.findViewById(R.id.header);
                txt1.setText(getString(R.string.error));
                txt.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllDocumentByLoginId();
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Encodes as JPEG at quality 70 on the 0 to 100 scale, whatever the source format was. The
     * callers then Base64-encode the bytes with NO_WRAP, giving one line with no newlines, about
     * four characters per three bytes: 30,000 JPEG bytes become 40,000 characters.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Opens this app's system settings page. The package: URI built from getPackageName selects
     * this app rather than the general settings list.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Asks Dexter for both storage permissions and the camera together, whether the user chose
     * camera or gallery. isCamera only decides which picker opens when everything is granted.
     */
    private void requestStoragePermission(final boolean isCamera) {

        Dexter.withActivity(PackersAndMoversDocuments.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // The picker opens only when all three permissions are granted. A
                            // partial grant with no permanent denial does nothing, and the user
                            // has to choose from the dialog again.
                            if (isCamera) {
                                captureImage();
                            } else {
                                useFromStorage();
                            }
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permenantly, navigate user to app settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // continuePermissionRequest lets the system prompt appear again straight
                        // away. The toast is shown at the same time, before the user has answered.
                        token.continuePermissionRequest();
                        Toast.makeText(PackersAndMoversDocuments.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }
                })
                .withErrorListener(error -> {
                    // Dexter's error listener fires on request errors, such as a second request
                    // started while one is still open. The settings dialog and a denial toast are
                    // shown even though the user has not denied anything.
                    showSettingsDialog();
                    Toast.makeText(PackersAndMoversDocuments.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                })
                .onSameThread()
                .check();

    }

    private void showCamera() {
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        } else {
            Intent intent;
            Uri pictureUri;

            if (Build.VERSION.SDK_INT >= 23) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FILENAME);
                pictureUri = FileProvider.getUriForFile(this, AUTHORITY, imageDirectory);
                cameraUri = pictureUri;
            } else {
                String fileName = "MyPhoto.jpg";
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imageDiretory = new File(Environment.getExternalStorageDirectory(), fileName);
                pictureUri = Uri.fromFile(imageDiretory);
                cameraFallbackUri = pictureUri;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            startActivityForResult(intent, 1);
        }
    }

    private void showFileChooser() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, PICK_FILE_REQUEST);

        }
    }

    /**
     * Cancel only closes the dialog. GOTO SETTINGS closes it and opens this app's settings page,
     * and when the user comes back nothing is rechecked until they pick an image again.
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
     * Posts one document's Base64 text and then refetches the list. It never shows a progress
     * dialog itself: its callbacks dismiss the one the submit handler put in the shared field, so
     * callers must set progressDialog before calling it. The submit buttons call it from a
     * background thread; Retrofit's enqueue accepts that.
     */
    final void uploadDocument(final String extension, final String imageStringValue, final String path, final String imageName) {

        String ActiveLoginId = Config.prefManager.getLoginId();
        String ActiveLastLoginTime = Config.prefManager.getLastLoginTime();
        // The timestamp follows the device's default locale and time zone, pattern
        // day.month.year_hour.minute.second, with dots inside each part and an underscore between
        // date and time.
        String imageDateTime = new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss").format(new Date());
        // With login id "42" and extension ".jpg" the name becomes "DOC_42_" followed by the
        // timestamp and ".jpg". Because the timestamp is taken on every call, a retried upload
        // sends a different FileInfo from the first try.
        String FileInfo = "DOC_" + ActiveLoginId + "_" + imageDateTime + extension;

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject requestJsonObject = requestResponseDataUtil.uploadFile(ActiveLoginId, ActiveLastLoginTime, path, FileInfo, imageName);
        // The image text is added to the object after uploadFile builds it, under the
        // FileByteArray key. The rest of the body comes from RequestResponseDataUtil.
        requestJsonObject.addProperty("FileByteArray", imageStringValue);
        CallApiInterface apiService = ApiClient.getApiClient().create(CallApiInterface.class);

        Call<JsonObject> call;
        call = apiService.SendRequestJsonWithBody(ConfigForAPIURL.UploadFile, requestJsonObject);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject getJsonResponse = response.body();
                // As in the other calls, only 200 is parsed and any other code opens the retry
                // dialog.
                switch (response.code()) {
                    case 200:

                        try {
                            RequestResponseDataUtil RRData = new RequestResponseDataUtil();
                            JSONObject responseJobj = RRData.decryptResponse(getJsonResponse);

                            boolean IsValid = responseJobj.getBoolean("IsValid");
                            if (IsValid) {
                                boolean IsUploaded = responseJobj.getBoolean("IsUploaded");
                                if (IsUploaded) {

                                    Toast.makeText(PackersAndMoversDocuments.this, responseJobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    // Success refetches the list so the uploaded document's detail
                                    // row and Pending-style status appear without recreating the
                                    // activity. The refetch shows its own progress dialog.
                                    getAllDocumentByLoginId();
                                } else {
                                    // IsUploaded false and IsValid false both show the server
                                    // message and leave the chosen Base64 text in place, so the
                                    // same submit button can be pressed again.
                                    Toast.makeText(PackersAndMoversDocuments.this, responseJobj.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(PackersAndMoversDocuments.this, responseJobj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Unlike the fetch and delete calls, a parse error here also shows the
                            // generic error toast, so the user learns the upload result was
                            // unreadable.
                            e.printStackTrace();
                            Toast.makeText(PackersAndMoversDocuments.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView txt = dialog.findViewById(R.id.dialog_info);
                        TextView txt1 = dialog.findViewById(R.id.header);
                        txt1.setText(response.message() + " - " + response.code());
                        txt.setText(getString(R.string.error_msg));
                        Button btnOk = dialog.findViewById(R.id.dialog_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry resends the same arguments through a fresh uploadDocument
                                // call. No progress dialog is shown for it, because the one in the
                                // field was already dismissed above, so the isShowing guards
                                // simply skip it.
                                uploadDocument(extension, imageStringValue, path, imageName);
                                dialog.dismiss();
                            }
                        });
                        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                TextView txt1 = dialog.findViewById(R.id.header);
                txt1.setText(getString(R.string.error));
                txt.setText(getString(R.string.error_msg));
                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadDocument(extension, imageStringValue, path, imageName);
                        dialog.dismiss();
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes every activity in the task, so an upload that keeps
                        // failing ends the app's screens rather than just this one.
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
     * Opens the system image picker on the external images collection with request code 2. The
     * chosen item's content URI comes back to onActivityResult.
     */
    private void useFromStorage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 2);
    }

    /**
     * Compresses the picked gallery file and stores the result for every document whose picking
     * flag is set. The flags are cleared in onSuccess and in onError.
     */
    public void compressImage() {
        // Luban compresses actualImage asynchronously at the library's THIRD_GEAR setting.
        // onSuccess receives the compressed file. Nothing is stored until onSuccess runs, so a
        // submit pressed before then still finds the old Base64 value.
        Luban.compress(PackersAndMoversDocuments.this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");

                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The compressed file is decoded and then re-encoded by getBytesFromBitmap
                        // at JPEG quality 70, so the uploaded bytes are always JPEG even when the
                        // picked file was a PNG.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] imageData = getBytesFromBitmap(bitmap);

                        // Each flag is checked on its own, not as an else-if chain. A label tap
                        // clears all flags before setting its own, so only one is set.
                        if (pickingPanCard) {
                            panCardBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            panCardImageLabel.setText("PanCardImage.jpg");
                            panCardExtension = ".jpg";
                            pickingPanCard = false;
                        }
                        // Each branch stores the Base64 text, shows a fixed file name on the
                        // document's label, records ".jpg" and clears its own flag, so a second
                        // callback for the same pick writes nothing.
                        if (pickingAadhaar) {
                            aadhaarBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            aadhaarImageLabel.setText("AadhaarCardImage.jpg");
                            aadhaarExtension = ".jpg";
                            pickingAadhaar = false;
                        }
                        if (pickingIdProof) {
                            idProofBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            idProofImageLabel.setText("PhotoIdProof.jpg");
                            idProofExtension = ".jpg";
                            pickingIdProof = false;
                        }
                        if (pickingPassportPhoto) {
                            passportPhotoBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            passportPhotoImageLabel.setText("PassportPhoto.jpg");
                            passportPhotoExtension = ".jpg";
                            pickingPassportPhoto = false;
                        }

                        if (pickingVisitingCard) {
                            visitingCardBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            visitingCardImageLabel.setText("VisitingCard.jpg");
                            visitingCardExtension = ".jpg";
                            pickingVisitingCard = false;
                        }

                        if (pickingTinNo) {
                            tinNoBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            tinNoImageLabel.setText("TinNoImage.jpg");
                            tinNoExtension = ".jpg";
                            pickingTinNo = false;
                        }

                        // The invoice image is shown on insuranceImageLabel, the label whose tap
                        // set pickingInvoice.
                        if (pickingInvoice) {
                            invoiceBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            insuranceImageLabel.setText("InvoiceCopy.jpg");
                            invoiceExtension = ".jpg";
                            pickingInvoice = false;
                        }

                        if (pickingAddressProof) {
                            addressProofBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            addressProofImageLabel.setText("AddressProofFirm.jpg");
                            addressProofExtension = ".jpg";
                            pickingAddressProof = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        // Clearing every flag on error means a later success, or a later camera
                        // result, is not attributed to the document that failed.
                        pickingPanCard = pickingPassportPhoto = pickingIdProof = pickingTinNo = false;
                        pickingAddressProof = pickingInvoice = pickingVisitingCard = pickingAadhaar = false;
                        Toast.makeText(PackersAndMoversDocuments.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Only RESULT_OK results are handled. On cancel the picking flags stay set until the next label
     * tap clears them.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 comes from captureImage. The camera's small Bitmap is used as it is,
            // with no Luban step, so camera uploads skip the compression the gallery path applies.
            if (requestCode == 1) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The thumbnail sits in the extras under the "data" key because captureImage
                    // did not pass EXTRA_OUTPUT. A null Bitmap skips the whole block and leaves
                    // the picking flag set.
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    if (imageBitmap != null) {
                        byte[] imageData = getBytesFromBitmap(imageBitmap);

                        // These branches mirror compressImage's onSuccess: one Base64 value, label
                        // text, ".jpg" extension and flag reset per document. Keep the two lists
                        // in step when adding a document kind.
                        if (pickingPanCard) {
                            panCardBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            panCardImageLabel.setText("PanCardImage.jpg");
                            panCardExtension = ".jpg";
                            pickingPanCard = false;
                        }
                        if (pickingAadhaar) {
                            aadhaarBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            aadhaarImageLabel.setText("AadhaarCardImage.jpg");
                            aadhaarExtension = ".jpg";
                            pickingAadhaar = false;
                        }
                        if (pickingIdProof) {
                            idProofBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            idProofImageLabel.setText("PhotoIdProof.jpg");
                            idProofExtension = ".jpg";
                            pickingIdProof = false;
                        }
                        if (pickingPassportPhoto) {
                            passportPhotoBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            passportPhotoImageLabel.setText("PassportPhoto.jpg");
                            passportPhotoExtension = ".jpg";
                            pickingPassportPhoto = false;
                        }

                        if (pickingVisitingCard) {
                            visitingCardBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            visitingCardImageLabel.setText("VisitingCard.jpg");
                            visitingCardExtension = ".jpg";
                            pickingVisitingCard = false;
                        }

                        if (pickingTinNo) {
                            tinNoBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            tinNoImageLabel.setText("TinNoImage.jpg");
                            tinNoExtension = ".jpg";
                            pickingTinNo = false;
                        }

                        if (pickingInvoice) {
                            invoiceBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            insuranceImageLabel.setText("InvoiceCopy.jpg");
                            invoiceExtension = ".jpg";
                            pickingInvoice = false;
                        }

                        if (pickingAddressProof) {
                            addressProofBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP);
                            addressProofImageLabel.setText("AddressProofFirm.jpg");
                            addressProofExtension = ".jpg";
                            pickingAddressProof = false;
                        }
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    try {
                        // FileUtil.from produces a File from the picked content URI so Luban can
                        // read it. If it throws, compressImage is not run.
                        actualImage = FileUtil.from(PackersAndMoversDocuments.this, data.getData());
                        compressImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(PackersAndMoversDocuments.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Downloads one document into a fixed folder on external storage while progressBar is visible.
     * The fileName given to the constructor becomes the saved file's name. doInBackground returns
     * null on success or the exception text on failure, and onPostExecute reads that result.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String fileName;

        public DownloadFileFromURL(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... fileUrl) {
            int count;
            try {
                // The folder is created with mkdirs when missing. Its result is not checked, so a
                // folder that could not be created shows up later as an exception when the output
                // stream is opened.
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "TruckSuvidha" + File.separator + "/Documents" + File.separator + "/PackersAndMovers Documents");
                if (!file.exists()) {
                    file.mkdirs();
                }

                // connect is called on this first connection only to read the content length. The
                // body is then read through url.openStream, which opens a second connection to the
                // same URL.
                URL url = new URL(fileUrl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();
                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/TruckSuvidha/Documents/PackersAndMovers Documents/" + fileName)) {

                // Reads in 1024-byte chunks through an 8192-byte buffered stream, writing each
                // chunk before the next read.
                byte data[] = new byte[1024];

                long total = 0;

                // Progress is the percentage of bytes read: after 2048 of 8192 bytes, total times
                // 100 divided by the length gives 25. The value is published as a string through
                // publishProgress.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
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
                // Any failure, including a bad URL, an HTTP error or a storage error, is logged
                // and returned as text. A non-null result makes onPostExecute skip the success
                // toast.
                Log.e("Error: ", String.valueOf(e));
                return String.valueOf(e);
            }

            // The result is null once the file is saved.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The bar is hidden on every outcome. Only a null result, meaning the file was
            // written, shows the completion toast, so a failed download ends silently apart from
            // the log.
            progressBar.setVisibility(View.GONE);
            if (result == null)
                Toast.makeText(PackersAndMoversDocuments.this, "Download Complete Successfully.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the screen, creates the shared PrefManager if needed, binds every view, starts the
     * first fetch and wires every listener. The listeners are set even when offline, but submits
     * and deletes check connectivity again themselves.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packers_and_movers_documents);
        setTitle(getText(R.string.documents));

        // Config.prefManager is a shared static. It is created here only when no other screen has
        // set it, and it must exist before the fetch reads the login id and last login time.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(PackersAndMoversDocuments.this);
        }

        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.btnImage);
        submitPanCardButton = findViewById(R.id.submitPanCard);
        panCardImageLabel = findViewById(R.id.showPanCard);
        panCardLayout = findViewById(R.id.pancardLL);
        panCardDetailLayout = findViewById(R.id.viewPanCard);
        downloadPanCardButton = findViewById(R.id.downloadPanCard);
        deletePanCardButton = findViewById(R.id.deletePanCard);
        panStatusView = findViewById(R.id.panStatus);
        submitPhotoButton = findViewById(R.id.submitPhoto);
        passportPhotoImageLabel = findViewById(R.id.showPhoto);
        passportPhotoLayout = findViewById(R.id.passportSizePhotoLL);
        passportPhotoDetailLayout = findViewById(R.id.viewPhoto);
        downloadPhotoButton = findViewById(R.id.downloadPhoto);
        deletePhotoButton = findViewById(R.id.deletePhoto);
        photoStatusView = findViewById(R.id.photoStatus);
        submitIdProofButton = findViewById(R.id.submitIdProof);
        idProofImageLabel = findViewById(R.id.showIdProof);
        idProofLayout = findViewById(R.id.idProofLL);
        idProofDetailLayout = findViewById(R.id.viewIdProof);
        downloadIdProofButton = findViewById(R.id.downloadIdProof);
        deleteIdProofButton = findViewById(R.id.deleteIdProof);
        idProofStatusView = findViewById(R.id.idProofStatus);
        submitTinNoButton = findViewById(R.id.submitTinNo);
        tinNoImageLabel = findViewById(R.id.showTinNo);
        tinNoLayout = findViewById(R.id.tinNoLL);
        tinNoDetailLayout = findViewById(R.id.viewTinNo);
        deleteTinNoButton = findViewById(R.id.deleteTinNo);
        downloadTinNoButton = findViewById(R.id.downloadTinNo);
        tinNoStatusView = findViewById(R.id.tinNoStatus);
        submitAddressProofButton = findViewById(R.id.submitAP);
        addressProofImageLabel = findViewById(R.id.showAP);
        addressProofLayout = findViewById(R.id.APLL);
        addressProofDetailLayout = findViewById(R.id.viewAP);
        deleteAddressProofButton = findViewById(R.id.deleteAP);
        downloadAddressProofButton = findViewById(R.id.downloadAP);
        addressProofStatusView = findViewById(R.id.APStatus);
        submitInsuranceButton = findViewById(R.id.submitInsurance);
        insuranceImageLabel = findViewById(R.id.showInsurance);
        insuranceLayout = findViewById(R.id.insuranceLL);
        rcLayout = findViewById(R.id.viewRC);
        downloadRcButton = findViewById(R.id.downloadRC);
        deleteRcButton = findViewById(R.id.deleteRC);
        rcStatusView = findViewById(R.id.RCStatus);
        submitTransporterGuaranteeButton = findViewById(R.id.submitTGP);
        visitingCardImageLabel = findViewById(R.id.showTGP);
        transporterGuaranteeLayout = findViewById(R.id.transporterGuaranteeProofLL);
        insuranceDetailLayout = findViewById(R.id.viewInsurance);
        downloadInsuranceButton = findViewById(R.id.downloadInsurance);
        deleteInsuranceButton = findViewById(R.id.deleteInsurance);
        insuranceStatusView = findViewById(R.id.insuranceStatus);
        submitAadhaarButton = findViewById(R.id.submitAadhaar);
        aadhaarImageLabel = findViewById(R.id.showAadhaar);
        aadhaarNumberLayout = findViewById(R.id.aadhaarNumberLL);
        aadhaarDetailLayout = findViewById(R.id.viewAadhaar);
        deleteAadhaarButton = findViewById(R.id.deleteAadhaar);
        downloadAadhaarButton = findViewById(R.id.downloadAadhaar);
        aadhaarStatusView = findViewById(R.id.aadhaarStatus);

        // When the connectivity check returns true the list is fetched. Otherwise a dialog with
        // only an OK button is shown, and it cannot be dismissed by back or by an outside tap.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            getAllDocumentByLoginId();
        } else {
            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView txt = dialog.findViewById(R.id.dialog_info);
            TextView txt1 = dialog.findViewById(R.id.header);
            txt1.setText("Internet Error!");
            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button btnOk = dialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK is the only way out of the offline dialog. It dismisses the dialog, calls
                    // recreate, applies a fade transition and then calls finish.
                    dialog.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
            btnCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Every label listener follows the same three steps: clear all flags, set its own, open
        // the chooser. The set flag tells the image handlers which document the next image belongs
        // to.
        panCardImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingPanCard = true;
                SelectImage();
            }
        });

        passportPhotoImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingPassportPhoto = true;
                SelectImage();
            }
        });

        tinNoImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingTinNo = true;
                SelectImage();
            }
        });

        addressProofImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingAddressProof = true;
                SelectImage();
            }
        });

        aadhaarImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingAadhaar = true;
                SelectImage();
            }
        });

        idProofImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingIdProof = true;
                SelectImage();
            }
        });

        // The insurance label sets pickingInvoice, so the image chosen from here is uploaded by
        // submitInsuranceButton under the quotation copy name.
        insuranceImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingInvoice = true;
                SelectImage();
            }
        });

        // The visiting card label is bound to R.id.showTGP, and its image is uploaded by
        // submitTransporterGuaranteeButton.
        visitingCardImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPickingFlags();
                pickingVisitingCard = true;
                SelectImage();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitPanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three checks reject a missing image: null, empty, and the literal text "null".
                // Only then is the progress dialog shown and the upload thread started; otherwise
                // a toast asks the user to choose a file first.
                if (panCardBase64 != null && !panCardBase64.isEmpty() && !panCardBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    // The connectivity check and the upload call run on a new thread. The progress
                    // dialog shown above stays up until uploadDocument's callbacks or the offline
                    // branch dismiss it.
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                // The upload path is the same for every document, and the image
                                // name "Pan Card" is the exact Name the fetch loop matches, so the
                                // refreshed list routes this upload back to the pan card row.
                                uploadDocument(panCardExtension, panCardBase64, "~/Uploads/Documents/PackersAndMovers/", "Pan Card");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                // dialogs can only be created on the UI thread
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reads the static idProofExtension, which survives recreate, together with idProofBase64,
        // which does not. After a recreate the Base64 check above stops the upload until a new
        // image is picked.
        submitIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idProofBase64 != null && !idProofBase64.isEmpty() && !idProofBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                uploadDocument(idProofExtension, idProofBase64, "~/Uploads/Documents/PackersAndMovers/", "Photo Id Proof of the owner");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uploads the passport photo under "Passport size Image", the name the fetch loop maps to
        // passportPhotoDetailLayout.
        submitPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passportPhotoBase64 != null && !passportPhotoBase64.isEmpty() && !passportPhotoBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                uploadDocument(passportPhotoExtension, passportPhotoBase64, "~/Uploads/Documents/PackersAndMovers/", "Passport size Image");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uploads under "Service TAX/TIN Number/CIN Number", the literal the fetch loop compares
        // against for the tin rows.
        submitTinNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tinNoBase64 != null && !tinNoBase64.isEmpty() && !tinNoBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                uploadDocument(tinNoExtension, tinNoBase64, "~/Uploads/Documents/PackersAndMovers/", "Service TAX/TIN Number/CIN Number");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uploads under "Aadhaar Card". A successful upload makes the refetch swap
        // aadhaarNumberLayout for aadhaarDetailLayout.
        submitAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aadhaarBase64 != null && !aadhaarBase64.isEmpty() && !aadhaarBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                uploadDocument(aadhaarExtension, aadhaarBase64, "~/Uploads/Documents/PackersAndMovers/", "Aadhaar Card");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends visitingCardBase64 under "Visiting Card". After the refetch the visiting card
        // shows in insuranceDetailLayout with insuranceStatusView.
        submitTransporterGuaranteeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitingCardBase64 != null && !visitingCardBase64.isEmpty() && !visitingCardBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                uploadDocument(visitingCardExtension, visitingCardBase64, "~/Uploads/Documents/PackersAndMovers/", "Visiting Card");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends invoiceBase64 under the long quotation name, so after the refetch the result
        // appears in rcLayout with rcStatusView.
        submitInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceBase64 != null && !invoiceBase64.isEmpty() && !invoiceBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                uploadDocument(invoiceExtension, invoiceBase64, "~/Uploads/Documents/PackersAndMovers/", "LR/GR/Transport Builty/Invoice Copy/Estimate/Quotations Copy");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uploads under "Address Proof of the firm", the name the fetch loop maps to
        // addressProofDetailLayout.
        submitAddressProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressProofBase64 != null && !addressProofBase64.isEmpty() && !addressProofBase64.equals("null")) {
                    progressDialog = ProgressDialog.show(PackersAndMoversDocuments.this, "", getText(R.string.uploading_file), true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                                uploadDocument(addressProofExtension, addressProofBase64, "~/Uploads/Documents/PackersAndMovers/", "Address Proof of the firm");
                            } else runOnUiThread(() -> {
                                progressDialog.dismiss();
                                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView txt = dialog.findViewById(R.id.dialog_info);
                                TextView txt1 = dialog.findViewById(R.id.header);
                                txt1.setText("Internet Error!");
                                txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                                Button btnOk = dialog.findViewById(R.id.dialog_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        recreate();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                                Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                                btnCancel.setVisibility(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(PackersAndMoversDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The saved name is a fixed prefix plus the path's extension. For a path
        // "~/Uploads/a.jpg", lastIndexOf(".") gives ".jpg" and the file is saved as "Pan
        // Card.jpg". A path with no dot makes substring(-1) throw StringIndexOutOfBoundsException
        // on the main thread.
        downloadPanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "Pan Card" + panCardPath.substring(panCardPath.lastIndexOf("."));
                // lastIndexOf("~") + 2 skips the tilde and the slash after it: "~/Uploads/a.jpg"
                // becomes "Uploads/a.jpg", which is appended to serverPath. With no tilde the
                // index is -1 + 2 = 1, so only the first character is dropped.
                String fileUrl = ConfigForAPIURL.serverPath + panCardPath.substring(panCardPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Same extension and URL rules as the pan card, saved as "Passport Photo" plus the
        // extension.
        downloadPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "Passport Photo" + passportPhotoPath.substring(passportPhotoPath.lastIndexOf("."));
                String fileUrl = ConfigForAPIURL.serverPath + passportPhotoPath.substring(passportPhotoPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        downloadTinNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "Tin No" + tinNoPath.substring(tinNoPath.lastIndexOf("."));
                String fileUrl = ConfigForAPIURL.serverPath + tinNoPath.substring(tinNoPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Downloads the aadhaar file as "Aadhaar Card" plus the extension taken from aadhaarPath.
        downloadAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "Aadhaar Card" + aadhaarPath.substring(aadhaarPath.lastIndexOf("."));
                String fileUrl = ConfigForAPIURL.serverPath + aadhaarPath.substring(aadhaarPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        downloadAddressProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "Address Proof" + addressProofPath.substring(addressProofPath.lastIndexOf("."));
                String fileUrl = ConfigForAPIURL.serverPath + addressProofPath.substring(addressProofPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        downloadRcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This name takes everything after the last slash rather than only the extension.
                // For "~/Uploads/Q1.pdf" the saved name is "Quotation CopyQ1.pdf", while the URL
                // is built the same way as for the other documents.
                String fileName = "Quotation Copy" + quotationPath.substring(quotationPath.lastIndexOf("/") + 1);
                String fileUrl = ConfigForAPIURL.serverPath + quotationPath.substring(quotationPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        downloadIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "Photo Id Proof" + idProofPath.substring(idProofPath.lastIndexOf("."));
                String fileUrl = ConfigForAPIURL.serverPath + idProofPath.substring(idProofPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // downloadInsuranceButton downloads the visiting card, matching the fetch loop that puts
        // the visiting card into the insurance views.
        downloadInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "Visiting Card" + visitingCardPath.substring(visitingCardPath.lastIndexOf("."));
                String fileUrl = ConfigForAPIURL.serverPath + visitingCardPath.substring(visitingCardPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(fileName).execute(fileUrl);
            }
        });

        // Asks for confirmation in the delete_document_popup layout. Yes checks connectivity and
        // either deletes or shows the offline dialog; No only closes the popup.
        deletePanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            // The id comes from the last fetch, and deleteDocumentById shows its
                            // own progress dialog. On success that call recreates the activity,
                            // which resets every row and fetches again.
                            deleteDocumentById(panCardId);
                        } else {
                            // This dialog is declared inside the else block, so it hides the
                            // confirmation dialog only within that block.
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        // Outside the else block, dialog refers to the confirmation popup again.
                        // It closes on both branches while any offline dialog stays open.
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        deleteIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            // Sends idProofId, set only when the fetch found "Photo Id Proof of
                            // the owner".
                            deleteDocumentById(idProofId);
                        } else {
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        deletePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            // Sends passportPhotoId. The rest of the flow matches the pan card
                            // delete, including the confirmation popup being closed on both
                            // branches.
                            deleteDocumentById(passportPhotoId);
                        } else {
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        deleteTinNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            // Sends tinNoId, filled from the tin number entry of the last fetch.
                            deleteDocumentById(tinNoId);
                        } else {
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // deleteInsuranceButton deletes the visiting card, sending visitingCardId, because the
        // fetch loop shows this button for the "Visiting Card" entry.
        deleteInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            deleteDocumentById(visitingCardId);
                        } else {
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        deleteAddressProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            // Sends addressProofId from the address proof entry of the last fetch.
                            deleteDocumentById(addressProofId);
                        } else {
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // deleteRcButton deletes the quotation copy, sending quotationId.
        deleteRcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            deleteDocumentById(quotationId);
                        } else {
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        deleteAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView txt = dialog.findViewById(R.id.dialog_info);
                txt.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkInternetConnectionAndInternetAccess(PackersAndMoversDocuments.this)) {
                            // Sends aadhaarId. An aadhaar never listed by the server would send
                            // the default id 0.
                            deleteDocumentById(aadhaarId);
                        } else {
                            final Dialog dialog = new Dialog(PackersAndMoversDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView txt = dialog.findViewById(R.id.dialog_info);
                            TextView txt1 = dialog.findViewById(R.id.header);
                            txt1.setText("Internet Error!");
                            txt.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button btnOk = dialog.findViewById(R.id.dialog_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
                            btnCancel.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Handles the replies to the two ActivityCompat request codes. Either grant reopens the
     * chooser so the user picks again; a denial only shows a toast. Replies from Dexter's request
     * go to its own listener instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                // Only the first result is checked, matching the single permission each of these
                // request codes asks for.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    SelectImage();
                else
                    Toast.makeText(this, "Storage Permission Not Granted", Toast.LENGTH_LONG).show();
                break;
            case CAMERA_PERMISSION_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    SelectImage();
                else
                    Toast.makeText(this, "Camera Permission Not Granted", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
