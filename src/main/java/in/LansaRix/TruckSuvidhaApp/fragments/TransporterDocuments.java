/*
 * Manages a transporter's eight document slots, such as Pan Card, Aadhaar Card and Visiting Card.
 * It fetches the server's document list, shows each listed document's review status with download
 * and delete actions, and lets the user stage and upload a photo for any slot the server does not
 * list. A tap on a slot's file label sets that slot's static selected flag and opens a chooser;
 * the camera thumbnail or compressed gallery image then comes back through onActivityResult, where
 * the set flag decides which slot's static Base64 data and extension receive it. A submit button
 * sends the staged data through uploadDocument; a successful upload clears the staging and
 * refetches the list, and a successful delete resets the slot to its upload row. Slots are linked
 * only by exact document name strings, which must match in the submit handlers, uploadDocument and
 * getAllDocumentByLoginId, and one shared progressDialog field is dismissed by whichever callback
 * runs.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.Manifest;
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
import java.io.Closeable;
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
 * Every slot has a parallel set of members: upload container and file label, status view and
 * status text, submit, download and delete buttons, a selected flag, staged image data and
 * extension, a server path and a server id. Changing or adding a slot means touching each of these
 * sets, plus the document name string in the submit handler, in uploadDocument and in the list
 * parser, because nothing but those strings ties a server record to a slot.
 */
public class TransporterDocuments extends AppCompatActivity {

    private static final String logtag = "TransporterDocuments";
    private static final String FILENAME = "my_images";
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Shared by uploads, list fetches, deletes and downloads. Each operation assigns a new dialog
     * here and its callbacks dismiss whatever the field holds when they run, so a callback
     * dismisses the most recently assigned dialog, not necessarily the one its own operation
     * showed.
     */
    ProgressDialog progressDialog;
    ImageButton backButton;
    /**
     * Submit buttons send their slot's staged image. They sit inside the upload container, which
     * getAllDocumentByLoginId hides once the server lists a document with that slot's name, so a
     * slot can only be submitted while the server holds none for it.
     */
    Button panCardSubmitButton;
    Button passportSubmitButton;
    Button idProofSubmitButton;
    Button tinNoSubmitButton;
    Button addressSubmitButton;
    Button invoiceSubmitButton;
    Button visitingCardSubmitButton;
    Button aadhaarSubmitButton;
    /**
     * Download and delete buttons live in the status view. The delete button is hidden while the
     * server status is 1 and shown for statuses 0 and 2; download is always left visible with its
     * view.
     */
    Button invoiceDownloadButton;
    Button invoiceDeleteButton;
    Button addressDownloadButton;
    Button addressDeleteButton;
    Button visitingCardDownloadButton;
    Button visitingCardDeleteButton;
    Button tinNoDownloadButton;
    Button tinNoDeleteButton;
    Button passportDownloadButton;
    Button passportDeleteButton;
    Button idProofDownloadButton;
    Button idProofDeleteButton;
    Button panCardDownloadButton;
    Button panCardDeleteButton;
    Button aadhaarDownloadButton;
    Button aadhaarDeleteButton;
    /**
     * Static flags naming the slot that a pending chooser or camera result belongs to. A label tap
     * sets one; a result handler, a cancel or a failure clears it. Being static they keep their
     * value across activity recreation within the same process, and a flag left set routes the
     * next picked image to that slot as well.
     */
    static boolean panCardSelected = false;
    static boolean passportPhotoSelected = false;
    static boolean tinNumberSelected = false;
    static boolean photoIdProofSelected = false;
    static boolean invoiceCopySelected = false;
    static boolean visitingCardSelected = false;
    static boolean addressProofSelected = false;
    static boolean aadhaarSelected = false;
    /**
     * File labels are both the tap target that starts a pick and the place where the staged file
     * name is written, such as PanCardImage.jpg after a capture. A successful upload does not
     * reset this text.
     */
    TextView panCardFileLabel;
    TextView passportPhotoFileLabel;
    TextView tinNumberFileLabel;
    TextView photoIdProofFileLabel;
    TextView addressProofFileLabel;
    TextView invoiceCopyFileLabel;
    TextView visitingCardFileLabel;
    TextView aadhaarFileLabel;
    /**
     * Upload containers hold the label and submit button. The list handler hides a container once
     * the server lists that slot's document, and the delete handler shows it again after the
     * document is removed.
     */
    LinearLayout panCardContainer;
    LinearLayout passportContainer;
    LinearLayout tinNoContainer;
    LinearLayout idProofContainer;
    LinearLayout addressContainer;
    LinearLayout invoiceContainer;
    LinearLayout visitingCardContainer;
    LinearLayout aadhaarContainer;
    /**
     * Status views hold the status text and the download and delete buttons. The list and delete
     * handlers always set each view's visibility opposite to its container, so a slot shows either
     * its upload row or its status row.
     */
    LinearLayout panCardView;
    LinearLayout passportView;
    LinearLayout tinNoView;
    LinearLayout idProofView;
    LinearLayout addressView;
    LinearLayout invoiceView;
    LinearLayout visitingCardView;
    LinearLayout aadhaarView;
    /**
     * Base64 text of the JPEG waiting to be submitted, encoded with NO_WRAP so it has no line
     * breaks. A submit button treats null, empty or the literal text null as nothing staged, and a
     * successful upload resets the field to empty.
     */
    static String panCardImageData;
    static String passportPhotoImageData;
    static String tinNumberImageData;
    static String photoIdProofImageData;
    static String addressProofImageData;
    static String invoiceCopyImageData;
    static String visitingCardImageData;
    static String aadhaarImageData;
    /**
     * Extension appended to the uploaded file name. The image handlers set it to .jpg together
     * with the data, and a successful upload empties it along with the data.
     */
    static String panCardExtension;
    static String passportPhotoExtension;
    static String tinNumberExtension;
    static String photoIdProofExtension;
    static String addressProofExtension;
    static String invoiceCopyExtension;
    static String visitingCardExtension;
    static String aadhaarExtension;
    /**
     * Status text set from the server's Status code: 0 gives the pending string in blue, 1 the
     * verified string in green and 2 the rejected string in red. Any other code leaves the text as
     * it was.
     */
    TextView panCardStatus;
    TextView passportStatus;
    TextView idProofStatus;
    TextView tinNoStatus;
    TextView addressStatus;
    TextView invoiceStatus;
    TextView visitingCardStatus;
    TextView aadhaarStatus;
    /**
     * Server path of the slot's listed document, taken from the Path field. Download handlers
     * derive both the URL and the saved file's extension from it, and a successful delete sets it
     * to empty.
     */
    static String panCardPath;
    static String passportPhotoPath;
    static String tinNumberPath;
    static String photoIdProofPath;
    static String addressProofPath;
    static String invoiceCopyPath;
    static String visitingCardPath;
    static String aadhaarPath;
    /**
     * Server ids of the listed documents, passed to deleteDocumentById and compared against its
     * docId in the response. They start at 0 and are reset to 0 after a delete; unlike the staging
     * fields they are instance fields, so a recreated activity holds 0 until the list has been
     * fetched again.
     */
    int panCardId;
    int passportId;
    int idProofId;
    int tinNoId;
    int addressId;
    int invoiceId;
    int visitingCardId;
    int aadhaarId;
    Uri photoProviderUri;
    Uri legacyPhotoUri;

    private static final String AUTHORITY = "in.LansaRix.TruckSuvidha_App.provider";
    /**
     * Request codes that onRequestPermissionsResult tells apart; a permission result carrying any
     * other code is ignored there. They only need to differ from each other.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;

    // Get JPEG bytes from bitmap
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        // Compresses into memory at JPEG quality 70, so every staged image, from camera or
        // gallery, ends up as a JPEG no matter what format it was picked in. The byte array
        // returned is what callers Base64-encode; an in-memory stream needs no closing.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Resets all eight flags so that no pending result is attributed to any slot. It runs when the
     * chooser is cancelled or dismissed, when a result is not RESULT_OK, and when copying or
     * compressing the picked image fails.
     */
    private static void clearSelectedFlags() {
        panCardSelected = false;
        passportPhotoSelected = false;
        tinNumberSelected = false;
        photoIdProofSelected = false;
        invoiceCopySelected = false;
        visitingCardSelected = false;
        addressProofSelected = false;
        aadhaarSelected = false;
    }

    /**
     * Closes a stream and swallows any IOException after printing it, so the download's finally
     * block can still close the second stream when closing the first one fails. A null argument,
     * as when a stream was never opened, is skipped.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows the three-way chooser after a label tap has set a slot flag. Each choice checks
     * permissions first and either starts the camera or gallery at once or hands over to Dexter;
     * the slot flag stays set through all of this and is only read once the image comes back.
     */
    private void SelectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            // Choices are identified by comparing the item text, so the labels in items and in
            // these three comparisons must stay identical or a tap will do nothing.
            if (items[item].equals("Take Photo")) {

                // Both checks use the application context. The camera path needs CAMERA and
                // READ_EXTERNAL_STORAGE granted; WRITE_EXTERNAL_STORAGE is not looked at on this
                // path.
                int camera = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int readExternalStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);

                // The camera is started when both checked permissions are already granted.
                // Otherwise Dexter asks for the full permission set.
                if (camera == PackageManager.PERMISSION_GRANTED && readExternalStorage == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(true);
                }
            } else if (items[item].equals("Choose from Gallery")) {

                // The gallery path needs only one of the two storage permissions. With either
                // granted the picker opens at once; with neither, Dexter asks for all three
                // permissions with isCamera false.
                int writeExternalStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readExternalStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (writeExternalStorage == PackageManager.PERMISSION_GRANTED || readExternalStorage == PackageManager.PERMISSION_GRANTED) {
                    useFromStorage();
                } else {
                    requestStoragePermission(false);
                }

            } else if (items[item].equals("Cancel")) {
                // Cancel clears every flag, not only the one this tap set, so a later pick cannot
                // land in a slot the user backed out of.
                clearSelectedFlags();
                dialog.dismiss();
            }
        });
        // Back or a tap outside cancels the dialog without choosing an item, which the item
        // handler never sees; this listener clears the flags in that case as well.
        builder.setOnCancelListener(d -> clearSelectedFlags());
        builder.show();
    }

    /**
     * Starts the camera with request code 1 and no EXTRA_OUTPUT, so the camera app returns only a
     * small bitmap in the result's data extra, which onActivityResult reads and encodes directly.
     */
    private void captureImage() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    //delete Document by Id
    final void deleteDocumentById(final int docId) {
        // Deletes one server document and, on success, turns its slot back into an upload row. A
        // non-cancellable progress dialog blocks input until a callback dismisses it. docId is
        // matched against the stored slot ids only when the response arrives, so a slot's id must
        // not change between the tap and the response.
        progressDialog = new ProgressDialog(TransporterDocuments.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Login id and last login time come from the shared PrefManager that onCreate makes sure
        // exists; RequestResponseDataUtil packs them with the document id and the key from
        // ConfigForAPIURL into the request body.
        String logingId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String key = ConfigForAPIURL.requestById;
        JsonObject deleteDocumentRequestObj = new RequestResponseDataUtil().deleteDocument(logingId, lastLoginTime, docId, key);


        // A Retrofit service is created on every call and the body is posted to the delete
        // endpoint. enqueue returns at once; the request runs in the background.
        Call<JsonObject> deleteDocumentResponseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.DeleteDocument, deleteDocumentRequestObj);
        deleteDocumentResponseCall.enqueue(new Callback<JsonObject>() {
            // On Android, Retrofit delivers both callbacks on the main thread, which is why they
            // can touch views and show dialogs directly.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Retrofit gives a null body for a non-2xx response; the body is only used below
                // after the status has been checked as 200.
                JsonObject responseJsonObject = response.body();

                try {
                    // assert is only evaluated when assertions are enabled at run time; otherwise
                    // a null body goes on to decryptResponse, and any exception raised there ends
                    // in the catch below, which only prints it.
                    assert responseJsonObject != null;

                    if (response.code() == 200) {
                        // The response arrives encrypted inside a JsonObject; decryptResponse
                        // yields the plain JSON whose IsValid and Message fields drive the rest.
                        JSONObject deleteDocumentResponseObj = new RequestResponseDataUtil().decryptResponse(responseJsonObject);
                        if (deleteDocumentResponseObj.getBoolean("IsValid")){

                            // The server's message is shown on success whether or not the id
                            // matches any slot below.
                            String responseMessage = deleteDocumentResponseObj.getString("Message");
                            Toast.makeText(TransporterDocuments.this, responseMessage, Toast.LENGTH_LONG).show();

                            // The id is compared with each slot in turn and only the first match
                            // is reset: path emptied, id set back to 0, upload container shown and
                            // status view hidden. For example, deleting id 57 while aadhaarId
                            // holds 57 resets only the Aadhaar slot.
                            if (docId == panCardId){
                                panCardPath = "";
                                panCardId = 0;
                                panCardContainer.setVisibility(View.VISIBLE);
                                panCardView.setVisibility(View.GONE);
                            }else if (docId == tinNoId){
                                tinNumberPath = "";
                                tinNoId = 0;
                                tinNoContainer.setVisibility(View.VISIBLE);
                                tinNoView.setVisibility(View.GONE);
                            }
                            else if (docId == aadhaarId){
                                // Every branch resets the same four things. The staged image data
                                // and the file label keep whatever they held, so an image picked
                                // earlier can still be submitted right after the delete.
                                aadhaarPath = "";
                                aadhaarId = 0;
                                aadhaarContainer.setVisibility(View.VISIBLE);
                                aadhaarView.setVisibility(View.GONE);
                            }
                            else if (docId == addressId){
                                addressProofPath = "";
                                addressId = 0;
                                addressContainer.setVisibility(View.VISIBLE);
                                addressView.setVisibility(View.GONE);
                            }
                            else if (docId == invoiceId){
                                invoiceCopyPath = "";
                                invoiceId = 0;
                                invoiceContainer.setVisibility(View.VISIBLE);
                                invoiceView.setVisibility(View.GONE);
                            }
                            else if (docId == passportId){
                                passportPhotoPath = "";
                                passportId = 0;
                                passportContainer.setVisibility(View.VISIBLE);
                                passportView.setVisibility(View.GONE);
                            }
                            else if (docId == idProofId){
                                photoIdProofPath = "";
                                idProofId = 0;
                                idProofContainer.setVisibility(View.VISIBLE);
                                idProofView.setVisibility(View.GONE);
                            }
                            else if (docId == visitingCardId){
                                visitingCardPath = "";
                                visitingCardId = 0;
                                visitingCardContainer.setVisibility(View.VISIBLE);
                                visitingCardView.setVisibility(View.GONE);
                            }
                        }
                        else{

                            // A refused delete leaves every slot as it was and only shows the
                            // server's message.
                            String responseMessage = deleteDocumentResponseObj.getString("Message");
                            Toast.makeText(TransporterDocuments.this, responseMessage, Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // Any status other than 200, such as 500, shows a blocking dialog headed
                        // with the HTTP message and code, for example "Internal Server Error -
                        // 500". Its OK button repeats the delete with the same id; Cancel closes
                        // the app's task.
                        Dialog dialog = new Dialog(TransporterDocuments.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView info,header;
                        Button btnYes,btnNo;
                        info = dialog.findViewById(R.id.dialog_info);
                        btnYes = dialog.findViewById(R.id.dialog_ok);
                        btnNo = dialog.findViewById(R.id.dialog_cancel);
                        header = dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        info.setText(getString(R.string.error_msg));
                        btnYes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Retrying calls this method again, which builds a new request and
                                // shows a new progress dialog; the retry dialog is dismissed after
                                // that.
                                deleteDocumentById(docId);
                                dialog.dismiss();
                            }
                        });
                        btnNo.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // finishAffinity finishes this activity and every activity below
                                // it in the same task that shares its affinity, so declining a
                                // retry leaves the app.
                                finishAffinity();
                            }
                        });
                        // Neither an outside tap nor back closes the dialog, so the user must
                        // choose retry or exit.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers calls that got no HTTP response at all, such as no network or a
                // timeout. It offers the same retry-or-exit choice, with the generic error header
                // instead of a status code.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info,header;
                Button btnYes,btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                btnYes = dialog.findViewById(R.id.dialog_ok);
                btnNo = dialog.findViewById(R.id.dialog_cancel);
                header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        deleteDocumentById(docId);
                        dialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }



    //Get All Documents By LoginId
    final void getAllDocumentByLoginId() {
        // Fetches every document the server holds for the logged-in user and shows each in its
        // slot. It is called at start, after each successful upload, after an upload response that
        // could not be read, and from retry dialogs; each call shows its own blocking progress
        // dialog.
        progressDialog = new ProgressDialog(TransporterDocuments.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String logingId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // The request carries only the login id and last login time; which documents come back is
        // decided on the server.
        JsonObject getAllDocumentRequestObj = new RequestResponseDataUtil().getAllDocumentsByLoginId(logingId, lastLoginTime);


        Call<JsonObject> getAllDocumentResponseCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.GetAllDocumentsByLoginId, getAllDocumentRequestObj);
        getAllDocumentResponseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismisses the dialog held by the shared field, which is this call's dialog
                // unless another step replaced it first.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject responseJsonObject = response.body();

                try {
                    assert responseJsonObject != null;

                    if (response.code() == 200) {
                        JSONObject documentsResponseObj = new RequestResponseDataUtil().decryptResponse(responseJsonObject);
                        // Two checks decide the outcome: IsValid false shows the message and
                        // changes nothing, while IsValid true with IsAuthorisedUser false logs the
                        // user out and leaves.
                        if (documentsResponseObj.getBoolean("IsValid")){
                            if (documentsResponseObj.getBoolean("IsAuthorisedUser")){

                                // Documents arrives as a string that itself holds a JSON array, so
                                // it is parsed a second time here; a value that is not valid JSON
                                // throws and lands in the catch.
                                JSONArray allDocumentsArray = new JSONArray(documentsResponseObj.getString("Documents"));

                                // Each entry updates only the slot whose name it matches. An empty
                                // array, or a name matching no slot, changes nothing, and slots
                                // missing from the list keep what they showed before, because this
                                // loop never hides a status view.
                                for (int i=0; i < allDocumentsArray.length(); i++){
                                    JSONObject document = allDocumentsArray.getJSONObject(i);

                                    // String.matches applies a regular expression to the whole
                                    // name. None of the eight names contains a regex
                                    // metacharacter, so here it behaves as an exact,
                                    // case-sensitive comparison.
                                    if (document.getString("Name").matches("Pan Card")){

                                        // Path and Id are kept so this slot's download and delete
                                        // buttons can act on the document later. If the list held
                                        // two Pan Card entries, the later one would overwrite the
                                        // earlier.
                                        panCardPath = document.getString("Path");
                                        panCardId = document.getInt("Id");

                                        // Once the server has this document the upload row is
                                        // hidden, so a new Pan Card can only be uploaded after
                                        // this one is deleted.
                                        panCardContainer.setVisibility(View.GONE);
                                        panCardView.setVisibility(View.VISIBLE);

                                        // Status is read again in each branch. 0 keeps the delete
                                        // button visible, so a pending document can still be
                                        // withdrawn by the user.
                                        if (document.getInt("Status") == 0){
                                            panCardDeleteButton.setVisibility(View.VISIBLE);
                                            panCardStatus.setText(getString(R.string.Pending));
                                            panCardStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            // A verified document cannot be deleted from this
                                            // screen, so its delete button is hidden.
                                            panCardDeleteButton.setVisibility(View.GONE);
                                            panCardStatus.setText(getString(R.string.verified));
                                            panCardStatus.setTextColor(Color.parseColor("#669900")); //green
                                        }
                                        else if (document.getInt("Status") == 2){
                                            // A rejected document keeps its delete button, letting
                                            // the user remove it and then upload a replacement
                                            // through the upload row that reappears.
                                            panCardDeleteButton.setVisibility(View.VISIBLE);
                                            panCardStatus.setText(getString(R.string.rejected));
                                            panCardStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }

                                    }
                                    else if (document.getString("Name").matches("Photo Id Proof of the owner")){

                                        // Photo id proof slot. The name checked here must equal
                                        // the docType that idProofSubmitButton sends, otherwise an
                                        // uploaded file never shows up in this slot.
                                        photoIdProofPath = document.getString("Path");
                                        idProofId = document.getInt("Id");

                                        idProofContainer.setVisibility(View.GONE);
                                        idProofView.setVisibility(View.VISIBLE);

                                        if (document.getInt("Status") == 0){
                                            idProofDeleteButton.setVisibility(View.VISIBLE);
                                            idProofStatus.setText(getString(R.string.pending));
                                            idProofStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            idProofDeleteButton.setVisibility(View.GONE);
                                            idProofStatus.setText(getString(R.string.verified));
                                            idProofStatus.setTextColor(Color.parseColor("#669900")); // green
                                        }
                                        else if (document.getInt("Status") == 2){
                                            idProofDeleteButton.setVisibility(View.VISIBLE);
                                            idProofStatus.setText(getString(R.string.rejected));
                                            idProofStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }
                                    }
                                    else if (document.getString("Name").matches("Passport size Image")){

                                        // Passport photo slot, keyed by the name
                                        // passportSubmitButton sends; the same three status codes
                                        // decide the label colour and whether delete is offered.
                                        passportPhotoPath = document.getString("Path");
                                        passportId = document.getInt("Id");

                                        passportContainer.setVisibility(View.GONE);
                                        passportView.setVisibility(View.VISIBLE);

                                        if (document.getInt("Status") == 0){
                                            passportDeleteButton.setVisibility(View.VISIBLE);
                                            passportStatus.setText(getString(R.string.pending));
                                            passportStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            passportDeleteButton.setVisibility(View.GONE);
                                            passportStatus.setText(getString(R.string.verified));
                                            passportStatus.setTextColor(Color.parseColor("#669900")); // green
                                        }
                                        else if (document.getInt("Status") == 2){
                                            passportDeleteButton.setVisibility(View.VISIBLE);
                                            passportStatus.setText(getString(R.string.rejected));
                                            passportStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }
                                    }
                                    else if (document.getString("Name").matches("Service TAX/TIN Number/CIN Number")){

                                        // Tax, TIN or CIN slot. The slashes in its name are
                                        // ordinary characters for matches, not separators.
                                        tinNumberPath = document.getString("Path");
                                        tinNoId = document.getInt("Id");

                                        tinNoContainer.setVisibility(View.GONE);
                                        tinNoView.setVisibility(View.VISIBLE);

                                        if (document.getInt("Status") == 0){
                                            tinNoDeleteButton.setVisibility(View.VISIBLE);
                                            tinNoStatus.setText(getString(R.string.pending));
                                            tinNoStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            tinNoDeleteButton.setVisibility(View.GONE);
                                            tinNoStatus.setText(getString(R.string.verified));
                                            tinNoStatus.setTextColor(Color.parseColor("#669900")); // green
                                        }
                                        else if (document.getInt("Status") == 2){
                                            tinNoDeleteButton.setVisibility(View.VISIBLE);
                                            tinNoStatus.setText(getString(R.string.rejected));
                                            tinNoStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }
                                    }
                                    else if (document.getString("Name").matches("Address Proof of the firm")){

                                        // Address proof slot; its path feeds addressDownloadButton
                                        // and its id feeds addressDeleteButton.
                                        addressProofPath = document.getString("Path");
                                        addressId = document.getInt("Id");

                                        addressContainer.setVisibility(View.GONE);
                                        addressView.setVisibility(View.VISIBLE);

                                        if (document.getInt("Status") == 0){
                                            addressDeleteButton.setVisibility(View.VISIBLE);
                                            addressStatus.setText(getString(R.string.pending));
                                            addressStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            addressDeleteButton.setVisibility(View.GONE);
                                            addressStatus.setText(getString(R.string.verified));
                                            addressStatus.setTextColor(Color.parseColor("#669900")); // green
                                        } //if Status == 2
                                        else if (document.getInt("Status") == 2){
                                            addressDeleteButton.setVisibility(View.VISIBLE);
                                            addressStatus.setText(getString(R.string.rejected));
                                            addressStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }
                                    }
                                    else if (document.getString("Name").matches("Aadhaar Card")){

                                        // Aadhaar slot. As for every slot, a status code other
                                        // than 0, 1 or 2 leaves the delete button and status text
                                        // as an earlier update or the layout left them.
                                        aadhaarPath = document.getString("Path");
                                        aadhaarId = document.getInt("Id");

                                        aadhaarContainer.setVisibility(View.GONE);
                                        aadhaarView.setVisibility(View.VISIBLE);

                                        if (document.getInt("Status") == 0){
                                            aadhaarDeleteButton.setVisibility(View.VISIBLE);
                                            aadhaarStatus.setText(getString(R.string.pending));
                                            aadhaarStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            aadhaarDeleteButton.setVisibility(View.GONE);
                                            aadhaarStatus.setText(getString(R.string.verified));
                                            aadhaarStatus.setTextColor(Color.parseColor("#669900")); // green
                                        } //if Status == 2
                                        else if (document.getInt("Status") == 2){
                                            aadhaarDeleteButton.setVisibility(View.VISIBLE);
                                            aadhaarStatus.setText(getString(R.string.rejected));
                                            aadhaarStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }
                                    }
                                    else if (document.getString("Name").matches("LR/GR/Transport Builty/Invoice Copy/Estimate/Quotations Copy")){

                                        // Invoice or quotation copy slot, which has the longest
                                        // name; any change to it must be repeated in
                                        // invoiceSubmitButton and in uploadDocument.
                                        invoiceCopyPath = document.getString("Path");
                                        invoiceId = document.getInt("Id");

                                        invoiceContainer.setVisibility(View.GONE);
                                        invoiceView.setVisibility(View.VISIBLE);

                                        if (document.getInt("Status") == 0){
                                            invoiceDeleteButton.setVisibility(View.VISIBLE);
                                            invoiceStatus.setText(getString(R.string.pending));
                                            invoiceStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            invoiceDeleteButton.setVisibility(View.GONE);
                                            invoiceStatus.setText(getString(R.string.verified));
                                            invoiceStatus.setTextColor(Color.parseColor("#669900")); // green
                                        }
                                        else if (document.getInt("Status") == 2){
                                            invoiceDeleteButton.setVisibility(View.VISIBLE);
                                            invoiceStatus.setText(getString(R.string.rejected));
                                            invoiceStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }
                                    }
                                    else if (document.getString("Name").matches("Visiting Card")){

                                        // Visiting card slot, checked last; an entry whose name
                                        // matches none of the eight branches is skipped without
                                        // any message.
                                        visitingCardPath = document.getString("Path");
                                        visitingCardId = document.getInt("Id");

                                        visitingCardContainer.setVisibility(View.GONE);
                                        visitingCardView.setVisibility(View.VISIBLE);

                                        if (document.getInt("Status") == 0){
                                            visitingCardDeleteButton.setVisibility(View.VISIBLE);
                                            visitingCardStatus.setText(getString(R.string.pending));
                                            visitingCardStatus.setTextColor(Color.parseColor("#0000ff")); //blue
                                        }
                                        else if (document.getInt("Status") == 1){
                                            visitingCardDeleteButton.setVisibility(View.GONE);
                                            visitingCardStatus.setText(getString(R.string.verified));
                                            visitingCardStatus.setTextColor(Color.parseColor("#669900")); // green
                                        } //if Status == 2
                                        else if (document.getInt("Status") == 2){
                                            visitingCardDeleteButton.setVisibility(View.VISIBLE);
                                            visitingCardStatus.setText(getString(R.string.rejected));
                                            visitingCardStatus.setTextColor(Color.parseColor("#FF4444")); //red
                                        }
                                    }

                                }
                            }
                            else{
                                // An unauthorised session is ended: Config.logout runs first, then
                                // the server's message is shown and finishAffinity closes the
                                // task's activities.
                                Config.logout(TransporterDocuments.this);
                                Toast.makeText(TransporterDocuments.this, documentsResponseObj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else{

                            // IsValid false leaves all slots as they were and only reports the
                            // server's message.
                            Toast.makeText(TransporterDocuments.this, documentsResponseObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // A non-200 status shows the same blocking retry-or-exit dialog as the
                        // delete path, with the HTTP message and code in the header.
                        Dialog dialog = new Dialog(TransporterDocuments.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView info,header;
                        Button btnYes,btnNo;
                        info = dialog.findViewById(R.id.dialog_info);
                        btnYes = dialog.findViewById(R.id.dialog_ok);
                        btnNo = dialog.findViewById(R.id.dialog_cancel);
                        header = dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        info.setText(getString(R.string.error_msg));
                        btnYes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Retry starts a fresh fetch with its own progress dialog, then
                                // closes this dialog.
                                getAllDocumentByLoginId();
                                dialog.dismiss();
                            }
                        });
                        btnNo.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No response at all: the same retry-or-exit dialog, with the generic error
                // header.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info,header;
                Button btnYes,btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                btnYes = dialog.findViewById(R.id.dialog_ok);
                btnNo = dialog.findViewById(R.id.dialog_cancel);
                header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        getAllDocumentByLoginId();
                        dialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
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
     * Shown when a permission was permanently denied or Dexter reported an error. The positive
     * button opens this app's system settings page, where the permission can be granted by hand;
     * the negative one only closes the dialog.
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            // The dialog is cancelled before settings open, so it is not still showing when the
            // user returns to this screen.
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // The package Uri built from getPackageName() makes the settings screen open on this app's
        // details rather than on a list of apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void requestStoragePermission(final boolean isCamera) { //check capture image or choose from gallery

        // Asks for read storage, write storage and camera together, whichever path started the
        // request. isCamera only chooses what runs once all three are granted: the camera for
        // true, the gallery for false.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // A partial grant runs neither action, so the slot flag stays set
                            // until a later result or cancel clears it.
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
                        // Continuing the request lets the system prompt appear again instead of
                        // stopping here; the toast mentions storage even when only the camera was
                        // refused.
                        token.continuePermissionRequest();
                        Toast.makeText(TransporterDocuments.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }
                })
                .withErrorListener(error -> {
                    // Errors reported by Dexter itself send the user to the settings dialog and
                    // show the same toast.
                    showSettingsDialog();
                    Toast.makeText(this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                })
                .onSameThread()
                .check();
    }

    private void showCamera() {

        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        } else {
            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri FileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // if it is M or newer then


                FileUri = FileProvider.getUriForFile(
                        this,
                        AUTHORITY,
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FILENAME));

                // store for later use
                this.photoProviderUri = FileUri;
            } else {
                // in older phones just grab the URI from a normal file location
                FileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "MyPhoto.jpg"));

                // store for later use
                this.legacyPhotoUri = FileUri;
            }

            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUri);
            startActivityForResult(camera_intent, 1);
        }
    }
    private void showFileChooser() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_FILE_REQUEST);
        }
    }



    final void uploadDocument(final String DocumentExtension, String DocumentFileByteArray, String path, String docType)
    {
        // Sends one staged image to the upload endpoint. It is called from a submit button's
        // worker thread or, on retry, from the main thread; enqueue hands the request to Retrofit
        // so this returns quickly. All four arguments are captured by the callbacks, so a retry
        // resends exactly the same file.
        String logingId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // The pattern dd.MM.yyyy_HH.mm.ss uses only dots and an underscore, so the time stamp adds
        // no slashes or colons to the file name.
        SimpleDateFormat dndFormatterXyz = new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss"); //Get current Date and time to Concatenate with File name
        String currentDate = dndFormatterXyz.format(new Date());
        // The name is DOC_, the login id, an underscore, the stamp and the extension: for login id
        // 42 and extension .jpg it has the form DOC_42_dd.MM.yyyy_HH.mm.ss.jpg with the current
        // local time filled in.
        String fileName = "DOC_" + logingId + "_" + currentDate + DocumentExtension;
        // Server folder and document type travel beside the file name. docType is what the server
        // later returns as Name, so it must equal one of the eight names the list parser checks.
        JsonObject uploadFileRequestObject = new RequestResponseDataUtil().uploadFile(logingId, lastLoginTime, path, fileName, docType);
        // The Base64 image is added as FileByteArray after the util has built the rest of the
        // body.
        uploadFileRequestObject.addProperty("FileByteArray", DocumentFileByteArray);
        Call<JsonObject> uploadFileCall = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.UploadFile, uploadFileRequestObject);
        uploadFileCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog dismissed here is normally the one the submit button showed before
                // starting its thread.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject JsonUploadFileResponse = response.body();

                assert JsonUploadFileResponse != null;
                try {

                    // On 200 the body is decrypted; IsValid true clears the slot's staging and
                    // refetches the list, false shows the server's refusal.
                    if (response.code() == 200) {
                        JSONObject uploadFileResponseObj = new RequestResponseDataUtil().decryptResponse(JsonUploadFileResponse);
                        if (uploadFileResponseObj.getBoolean("IsValid")){

                            // docType picks which slot's staged data and extension to empty; the
                            // refetch then hides that slot's upload row if the server now lists
                            // the document. A docType matching none of the eight names clears
                            // nothing and refetches nothing.
                            if (docType.matches("Pan Card")){

                                panCardImageData = "";
                                panCardExtension = "";
                                getAllDocumentByLoginId();

                            }else if (docType.matches("Photo Id Proof of the owner")){

                                photoIdProofImageData = "";
                                photoIdProofExtension = "";
                                getAllDocumentByLoginId();
                            }
                            else if (docType.matches("Passport size Image")){

                                passportPhotoImageData = "";
                                passportPhotoExtension = "";
                                getAllDocumentByLoginId();
                            }

                            else if (docType.matches("Service TAX/TIN Number/CIN Number")){

                                tinNumberImageData = "";
                                tinNumberExtension = "";
                                getAllDocumentByLoginId();
                            }
                            else if (docType.matches("Aadhaar Card")){

                                aadhaarImageData = "";
                                aadhaarExtension = "";
                                getAllDocumentByLoginId();
                            }

                            else if (docType.matches("Address Proof of the firm")){

                                addressProofImageData = "";
                                addressProofExtension = "";
                                getAllDocumentByLoginId();
                            }

                            else if (docType.matches("Visiting Card")){

                                visitingCardImageData = "";
                                visitingCardExtension = "";
                                getAllDocumentByLoginId();
                            }

                            else if (docType.matches("LR/GR/Transport Builty/Invoice Copy/Estimate/Quotations Copy")){

                                invoiceCopyImageData = "";
                                invoiceCopyExtension = "";
                                getAllDocumentByLoginId();
                            }

                        }
                        else{

                            // A refused upload shows a blocking dialog headed with the OOPS string
                            // and the server's message. Both buttons only close it, and the staged
                            // image is kept, so the user can submit again.
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info,header;
                            Button btnYes,btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText(getString(R.string.OOPS));
                            info.setText(uploadFileResponseObj.getString("Message"));

                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            btnNo.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();

                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();

                        }
                    }else {
                        // A non-200 status shows the retry-or-exit dialog used by the other
                        // network paths.
                        Dialog dialog = new Dialog(TransporterDocuments.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView info,header;
                        Button btnYes,btnNo;
                        info = dialog.findViewById(R.id.dialog_info);
                        btnYes = dialog.findViewById(R.id.dialog_ok);
                        btnNo = dialog.findViewById(R.id.dialog_cancel);
                        header = dialog.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());
                        info.setText(getString(R.string.error_msg));
                        btnYes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Retry resends the same extension, data, path and type from the
                                // main thread; uploadDocument shows no progress dialog of its own.
                                uploadDocument(DocumentExtension, DocumentFileByteArray, path, docType);
                                dialog.dismiss();
                            }
                        });
                        btnNo.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }catch (Exception ex){
                    // Any exception while reading the response, such as a missing JSON field,
                    // shows the generic error and refetches the list, so the slots reflect what
                    // the server actually holds.
                    ex.printStackTrace();
                    Toast.makeText(TransporterDocuments.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    getAllDocumentByLoginId();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No response at all: retry-or-exit dialog with the generic header.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView info,header;
                Button btnYes,btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                btnYes = dialog.findViewById(R.id.dialog_ok);
                btnNo = dialog.findViewById(R.id.dialog_cancel);
                header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                info.setText(getString(R.string.error_msg));
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        uploadDocument(DocumentExtension, DocumentFileByteArray, path, docType);
                        dialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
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
     * Opens the system image picker on external media with request code 2, which onActivityResult
     * routes to the copy and compression steps.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2); //gallery
    }

    public void compressImage() {

        // Compresses actualImage, which onActivityResult sets just before calling this. Luban
        // works asynchronously and hands the result to the listener, so this method returns before
        // the slot is filled; THIRD_GEAR is the library preset chosen here.
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {

                        // Default options decode the compressed file at its own size; the bitmap
                        // is then encoded once more as JPEG at quality 70.
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

                        // A gallery image thus passes through two lossy steps, Luban's compression
                        // and getBytesFromBitmap, before it is Base64-encoded.
                        byte imageInByte[] = getBytesFromBitmap(bitmap);

                        // Each flagged slot receives the encoded image, a fixed label and the .jpg
                        // extension, and its flag is cleared. The checks are separate ifs, so with
                        // two flags set the same image goes to both slots, and with none set the
                        // result is dropped.
                        if (panCardSelected) {
                            panCardImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            panCardFileLabel.setText("PanCardImage.jpg");
                            panCardExtension = ".jpg";
                            panCardSelected = false;
                        }

                        if (passportPhotoSelected) {
                            passportPhotoImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            passportPhotoFileLabel.setText("PassportPhoto.jpg");
                            passportPhotoExtension = ".jpg";
                            passportPhotoSelected = false;
                        }

                        if (tinNumberSelected) {
                            tinNumberImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            tinNumberFileLabel.setText("TinNumberImage.jpg");
                            tinNumberExtension = ".jpg";
                            tinNumberSelected = false;
                        }

                        if (aadhaarSelected) {
                            aadhaarImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            aadhaarFileLabel.setText("AadhaarCardImage.jpg");
                            aadhaarExtension = ".jpg";
                            aadhaarSelected = false;
                        }

                        if (photoIdProofSelected) {
                            photoIdProofImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            photoIdProofFileLabel.setText("PhotoIdProof.jpg");
                            photoIdProofExtension = ".jpg";
                            photoIdProofSelected = false;
                        }

                        if (visitingCardSelected) {
                            visitingCardImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            visitingCardFileLabel.setText("VisitingCard.jpg");
                            visitingCardExtension = ".jpg";
                            visitingCardSelected = false;
                        }

                        if (addressProofSelected) {
                            addressProofImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            addressProofFileLabel.setText("AddressProofFirm.jpg");
                            addressProofExtension = ".jpg";
                            addressProofSelected = false;
                        }

                        if (invoiceCopySelected) {
                            invoiceCopyImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                            invoiceCopyFileLabel.setText("InvoiceCopy.jpg");
                            invoiceCopyExtension = ".jpg";
                            invoiceCopySelected = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression clears every flag so the next pick starts clean,
                        // and tells the user the image could not be processed.
                        Log.i("TAG", "start");
                        clearSelectedFlags();
                        Toast.makeText(TransporterDocuments.this, "Unable to process the selected image.", Toast.LENGTH_SHORT).show();
                    }
                });


    }
    /**
     * File copy of the picked gallery image, written in onActivityResult and read by
     * compressImage; each gallery pick replaces it.
     */
    private File actualImage;
    private File compressedImage;


    // Used to load the 'native-lib' library on application startup.
    static {
        // Runs once when the class is initialized; if the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the activity class cannot be used.
        System.loadLibrary("native-lib");
    }


    /**
     * The annotation only tells lint that this method expects API level 19 or above; it adds no
     * check at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super runs first so fragments and other registered handlers still receive the result.
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the camera or picker, clears all
        // slot flags in the else branch.
        if (resultCode == RESULT_OK) {

            // Request code 1 is the camera from captureImage; with no output Uri given, the
            // thumbnail comes back in the extras under the key data.
            if (requestCode == 1 && data != null) {

                Bitmap photo = (Bitmap) data.getExtras().get("data");

                // A null bitmap stages nothing and leaves the flags set.
                if (photo != null) {

                    // Camera thumbnails skip Luban; they are only JPEG-encoded at quality 70
                    // before Base64.
                    byte imageInByte[] = getBytesFromBitmap(photo);

                    // Same slot routing as in compressImage: every flagged slot takes the image,
                    // its label and the .jpg extension, and has its flag cleared.
                    if (panCardSelected) {
                        panCardImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        panCardFileLabel.setText("PanCardImage.jpg");
                        panCardExtension = ".jpg";
                        panCardSelected = false;
                    }

                    if (passportPhotoSelected) {
                        passportPhotoImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        passportPhotoFileLabel.setText("PassportPhoto.jpg");
                        passportPhotoExtension = ".jpg";
                        passportPhotoSelected = false;
                    }

                    if (tinNumberSelected) {
                        tinNumberImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        tinNumberFileLabel.setText("TinNumberImage.jpg");
                        tinNumberExtension = ".jpg";
                        tinNumberSelected = false;
                    }

                    if (aadhaarSelected) {
                        aadhaarImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        aadhaarFileLabel.setText("AadhaarCardImage.jpg");
                        aadhaarExtension = ".jpg";
                        aadhaarSelected = false;
                    }

                    if (photoIdProofSelected) {
                        photoIdProofImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        photoIdProofFileLabel.setText("PhotoIdProof.jpg");
                        photoIdProofExtension = ".jpg";
                        photoIdProofSelected = false;
                    }

                    if (visitingCardSelected) {
                        visitingCardImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        visitingCardFileLabel.setText("VisitingCard.jpg");
                        visitingCardExtension = ".jpg";
                        visitingCardSelected = false;
                    }

                    if (addressProofSelected) {
                        addressProofImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        addressProofFileLabel.setText("AddressProofFirm.jpg");
                        addressProofExtension = ".jpg";
                        addressProofSelected = false;
                    }

                    if (invoiceCopySelected) {
                        invoiceCopyImageData = Base64.encodeToString(imageInByte, Base64.NO_WRAP);
                        invoiceCopyFileLabel.setText("InvoiceCopy.jpg");
                        invoiceCopyExtension = ".jpg";
                        invoiceCopySelected = false;
                    }

                }
            } else if (requestCode == 2 && data != null) {

                try {
                    // Request code 2 is the gallery; FileUtil.from turns the picked content Uri
                    // into a File that the compressor can read.
                    actualImage = FileUtil.from(this, data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the copy fails, the flags are cleared and the method returns before
                    // compressImage, so nothing is staged for this pick.
                    clearSelectedFlags();
                    Toast.makeText(this, "Unable to read the selected image.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compression finishes later in the Luban callback, so the slot data is not ready
                // when this method returns.
                compressImage();

            }
        } else {
            // Cancelled or failed results clear every flag.
            clearSelectedFlags();
        }

    }

    /**
     * Binds every slot's views, starts the list fetch and wires all label, submit, download and
     * delete listeners. The fetch is enqueued before the listeners are set, but its callback runs
     * later on the main thread, by which time every view it touches is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id and the listener setup later in this method would then fail.
        setContentView(R.layout.transporter_documents);
        setTitle(getText(R.string.documents));

        // Config.prefManager is a shared static that may not exist yet when this activity is the
        // first to need it; every network method here reads login data from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(TransporterDocuments.this);

        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // Views are bound slot by slot. Some ids carry other names, for example the visiting card
        // slot uses viewInsurance and deleteInsurance; the assignments here, not the id names,
        // decide which slot a view belongs to.
        backButton = findViewById(R.id.btnImage);
        panCardSubmitButton = findViewById(R.id.submitPanCard);
        panCardFileLabel = findViewById(R.id.showPanCard);
        panCardContainer = findViewById(R.id.pancardLL);
        panCardView = findViewById(R.id.viewPanCard);
        panCardDownloadButton = findViewById(R.id.downloadPanCard);
        panCardDeleteButton = findViewById(R.id.deletePanCard);
        panCardStatus = findViewById(R.id.panStatus);
        passportSubmitButton = findViewById(R.id.submitPhoto);
        passportPhotoFileLabel = findViewById(R.id.showPhoto);
        passportContainer = findViewById(R.id.passportSizePhotoLL);
        passportView = findViewById(R.id.viewPhoto);
        passportDownloadButton = findViewById(R.id.downloadPhoto);
        passportDeleteButton = findViewById(R.id.deletePhoto);
        passportStatus = findViewById(R.id.photoStatus);
        idProofSubmitButton = findViewById(R.id.submitIdProof);
        photoIdProofFileLabel = findViewById(R.id.showIdProof);
        idProofContainer = findViewById(R.id.idProofLL);
        idProofView = findViewById(R.id.viewIdProof);
        idProofDownloadButton = findViewById(R.id.downloadIdProof);
        idProofDeleteButton = findViewById(R.id.deleteIdProof);
        idProofStatus = findViewById(R.id.idProofStatus);
        tinNoSubmitButton = findViewById(R.id.submitTinNo);
        tinNumberFileLabel = findViewById(R.id.showTinNo);
        tinNoContainer = findViewById(R.id.tinNoLL);
        tinNoView = findViewById(R.id.viewTinNo);
        tinNoDeleteButton = findViewById(R.id.deleteTinNo);
        tinNoDownloadButton = findViewById(R.id.downloadTinNo);
        tinNoStatus = findViewById(R.id.tinNoStatus);
        addressSubmitButton = findViewById(R.id.submitAP);
        addressProofFileLabel = findViewById(R.id.showAP);
        addressContainer = findViewById(R.id.APLL);
        addressView = findViewById(R.id.viewAP);
        addressDeleteButton = findViewById(R.id.deleteAP);
        addressDownloadButton = findViewById(R.id.downloadAP);
        addressStatus = findViewById(R.id.APStatus);
        // The invoice slot's views come from ids such as submitInsurance, viewRC and QCStatus.
        invoiceSubmitButton = findViewById(R.id.submitInsurance);
        invoiceCopyFileLabel = findViewById(R.id.showInsurance);
        invoiceContainer = findViewById(R.id.insuranceLL);
        invoiceView = findViewById(R.id.viewRC);
        invoiceDownloadButton = findViewById(R.id.downloadRC);
        invoiceDeleteButton = findViewById(R.id.deleteRC);
        invoiceStatus = findViewById(R.id.QCStatus);
        visitingCardSubmitButton = findViewById(R.id.submitTGP);
        visitingCardFileLabel = findViewById(R.id.showTGP);
        visitingCardContainer = findViewById(R.id.transporterGuaranteeProofLL);
        visitingCardView = findViewById(R.id.viewInsurance);
        visitingCardDownloadButton = findViewById(R.id.downloadInsurance);
        visitingCardDeleteButton = findViewById(R.id.deleteInsurance);
        visitingCardStatus = findViewById(R.id.VCStatus);
        aadhaarSubmitButton = findViewById(R.id.submitAadhaar);
        aadhaarFileLabel = findViewById(R.id.showAadhaar);
        aadhaarContainer = findViewById(R.id.aadhaarNumberLL);
        aadhaarView = findViewById(R.id.viewAadhaar);
        aadhaarDeleteButton = findViewById(R.id.deleteAadhaar);
        aadhaarDownloadButton = findViewById(R.id.downloadAadhaar);
        aadhaarStatus = findViewById(R.id.aadhaarStatus);


        // The list is fetched only when Config reports a working connection; otherwise a blocking
        // dialog explains the error.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {

            getAllDocumentByLoginId();
        } else {
            Dialog dialog = new Dialog(TransporterDocuments.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            TextView info, header;
            Button btnYes, btnNo;
            info = dialog.findViewById(R.id.dialog_info);
            btnYes = dialog.findViewById(R.id.dialog_ok);
            btnNo = dialog.findViewById(R.id.dialog_cancel);
            header = dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            info.setText("No internet connection available. Please make sure your device is connected to internet.");
            btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The dialog is dismissed before the activity restarts, so its window is not
                    // left attached to the finishing activity.
                    dialog.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });

            // With the cancel button hidden and the dialog non-cancellable, OK is the only way
            // out, and it restarts the screen so the connection check and fetch run again.
            btnNo.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Select a document image on click of its label
        panCardFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The flag must be set before SelectImage: the chooser, the permission path and
                // onActivityResult all rely on it to know that the picked image belongs to the Pan
                // Card slot. Tapping another label without cancelling leaves both flags set.
                panCardSelected = true;
                SelectImage();

            }
        });

        passportPhotoFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Passport photo slot: flag first, then the shared chooser; the result is labelled
                // PassportPhoto.jpg.
                passportPhotoSelected = true;
                SelectImage();
            }
        });

        tinNumberFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // TIN slot. The flag alone marks where the next picked image goes; the chooser
                // itself knows nothing about slots.
                tinNumberSelected = true;
                SelectImage();
            }
        });

        addressProofFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Address proof slot; its result is labelled AddressProofFirm.jpg.
                addressProofSelected = true;
                SelectImage();

            }
        });

        aadhaarFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Aadhaar slot, marked before the chooser opens; its result is labelled
                // AadhaarCardImage.jpg.
                aadhaarSelected = true;
                SelectImage();
            }
        });

        photoIdProofFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Photo id proof slot. The flag stays set through a permission request and is
                // cleared when the result arrives or the chooser is cancelled.
                photoIdProofSelected = true;
                SelectImage();
            }
        });

        invoiceCopyFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Invoice copy slot; its result is labelled InvoiceCopy.jpg.
                invoiceCopySelected = true;
                SelectImage();

            }
        });

        visitingCardFileLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Visiting card slot; its result is labelled VisitingCard.jpg.
                visitingCardSelected = true;
                SelectImage();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this activity; staged images in static fields remain for
                // the next visit within the same process.
                finish();
            }
        });

        panCardSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A slot counts as staged only when its data is non-null, non-empty and not the
                // literal text null; otherwise the user is asked to choose a file first and
                // nothing is sent.
                if (panCardImageData != null && !panCardImageData.isEmpty() && !panCardImageData.equals("null")) {
                    // The dialog is indeterminate and cannot be cancelled. It is dismissed by
                    // uploadDocument's callback or, when there is no connection, by the branch
                    // below.
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    // The connectivity check and the call to uploadDocument run on a new plain
                    // thread, keeping that work off the main thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The static staging fields are read on the worker thread when it
                            // runs, so they hold whatever was staged at that moment.
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // The upload folder and the exact name Pan Card tie the file to
                                // the Pan Card slot, both on the server and in the list parser.
                                uploadDocument(panCardExtension, panCardImageData, "~/Uploads/Documents/Transporters/", "Pan Card");
                            } else {
                                // Dialogs must be created on the main thread, so the no-connection
                                // branch posts its work with runOnUiThread, first dismissing the
                                // upload progress dialog.
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });

                                    btnNo.setVisibility(View.GONE);

                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    // The thread is not kept; it ends once uploadDocument has queued the request
                    // or the error dialog has been posted.
                    thread.start();
                } else {
                    // With nothing staged, only a short toast appears and no network work starts.
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        idProofSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same staging check as the Pan Card button, applied to the photo id proof data.
                if (photoIdProofImageData != null && !photoIdProofImageData.isEmpty() && !photoIdProofImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // Sent as Photo Id Proof of the owner, the name the list parser
                                // and uploadDocument use for this slot.
                                uploadDocument(photoIdProofExtension, photoIdProofImageData, "~/Uploads/Documents/Transporters/", "Photo Id Proof of the owner");
                            } else {
                                // No connection: the progress dialog is dismissed and the blocking
                                // internet error dialog is shown on the main thread.
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    btnNo.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });


        passportSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passport photo submit follows the same steps as Pan Card: staging check,
                // progress dialog, worker thread, connectivity check, then upload.
                if (passportPhotoImageData != null && !passportPhotoImageData.isEmpty() && !passportPhotoImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // Sent as Passport size Image, matching the passport branch of the
                                // list parser.
                                uploadDocument(passportPhotoExtension, passportPhotoImageData, "~/Uploads/Documents/Transporters/", "Passport size Image");
                            } else {
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    btnNo.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tinNoSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TIN submit; the data here only exists after a pick made from the TIN label.
                if (tinNumberImageData != null && !tinNumberImageData.isEmpty() && !tinNumberImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // Sent as Service TAX/TIN Number/CIN Number, which must match
                                // character for character in uploadDocument and the list parser.
                                uploadDocument(tinNumberExtension, tinNumberImageData, "~/Uploads/Documents/Transporters/", "Service TAX/TIN Number/CIN Number");
                            } else {
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    btnNo.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        addressSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Address proof submit, with the same staging check and thread hand-off.
                if (addressProofImageData != null && !addressProofImageData.isEmpty() && !addressProofImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // Sent as Address Proof of the firm.
                                uploadDocument(addressProofExtension, addressProofImageData, "~/Uploads/Documents/Transporters/", "Address Proof of the firm");
                            } else {
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    btnNo.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });


        aadhaarSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Aadhaar submit, with the same staging check and thread hand-off.
                if (aadhaarImageData != null && !aadhaarImageData.isEmpty() && !aadhaarImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // Sent as Aadhaar Card.
                                uploadDocument(aadhaarExtension, aadhaarImageData, "~/Uploads/Documents/Transporters/", "Aadhaar Card");
                            } else {
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    btnNo.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        invoiceSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invoice copy submit, with the same staging check and thread hand-off.
                if (invoiceCopyImageData != null && !invoiceCopyImageData.isEmpty() && !invoiceCopyImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // Sent under the long invoice name that uploadDocument and the
                                // list parser also use for this slot.
                                uploadDocument(invoiceCopyExtension, invoiceCopyImageData, "~/Uploads/Documents/Transporters/", "LR/GR/Transport Builty/Invoice Copy/Estimate/Quotations Copy");
                            } else {
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    btnNo.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });
        visitingCardSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visiting card submit, with the same staging check and thread hand-off.
                if (visitingCardImageData != null && !visitingCardImageData.isEmpty() && !visitingCardImageData.equals("null")) {
                    progressDialog = ProgressDialog.show(TransporterDocuments.this, "", getText(R.string.uploading_file), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                                // Sent as Visiting Card.
                                uploadDocument(visitingCardExtension, visitingCardImageData, "~/Uploads/Documents/Transporters/", "Visiting Card");
                            } else {
                                runOnUiThread(() -> {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Dialog dialog = new Dialog(TransporterDocuments.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView info, header;
                                    Button btnYes, btnNo;
                                    info = dialog.findViewById(R.id.dialog_info);
                                    btnYes = dialog.findViewById(R.id.dialog_ok);
                                    btnNo = dialog.findViewById(R.id.dialog_cancel);
                                    header = dialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    info.setText("No internet connection available. Please make sure your device is connected to internet.");
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            recreate();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            finish();
                                        }
                                    });
                                    btnNo.setVisibility(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                });
                            }
                        }
                    });
                    thread.start();

                } else {
                    Toast.makeText(TransporterDocuments.this, getText(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        panCardDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extension is everything from the last dot of the server path; for a path
                // ending in DOC_42_x.jpg it is .jpg, so the file is saved as Pan Card.jpg.
                String imageExtension = panCardPath.substring(panCardPath.lastIndexOf("."));
                String femaleImageName = "Pan Card" + imageExtension;

                // The URL is serverPath followed by the stored path minus everything up to two
                // characters past its last tilde: for
                // ~/Uploads/Documents/Transporters/DOC_42_x.jpg, lastIndexOf("~") is 0, so
                // substring(2) appends Uploads/Documents/Transporters/DOC_42_x.jpg.
                String url = ConfigForAPIURL.serverPath + panCardPath.substring(panCardPath.lastIndexOf("~") + 2);
                // Each tap starts a new AsyncTask, which shows its own progress dialog and writes
                // to the given name, replacing an earlier download of the same slot.
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        passportDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passport photo download, saved as Passport Photo plus the server file's
                // extension.
                String imageExtension = passportPhotoPath.substring(passportPhotoPath.lastIndexOf("."));
                String femaleImageName = "Passport Photo" + imageExtension;

                String url = ConfigForAPIURL.serverPath + passportPhotoPath.substring(passportPhotoPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        tinNoDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved as Tin No plus the server file's extension.
                String imageExtension = tinNumberPath.substring(tinNumberPath.lastIndexOf("."));
                String femaleImageName = "Tin No" + imageExtension;

                String url = ConfigForAPIURL.serverPath + tinNumberPath.substring(tinNumberPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        aadhaarDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved as Aadhaar Card plus the extension, for example Aadhaar Card.png for a
                // path ending in .png.
                String imageExtension = aadhaarPath.substring(aadhaarPath.lastIndexOf("."));
                String femaleImageName = "Aadhaar Card" + imageExtension;

                String url = ConfigForAPIURL.serverPath + aadhaarPath.substring(aadhaarPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        addressDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Address proof download; the URL is built from addressProofPath in the same way
                // as for Pan Card.
                String imageExtension = addressProofPath.substring(addressProofPath.lastIndexOf("."));
                String femaleImageName = "Address Proof" + imageExtension;

                String url = ConfigForAPIURL.serverPath + addressProofPath.substring(addressProofPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        invoiceDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invoice slot's file is saved as Quotation Copy plus the extension.
                String imageExtension = invoiceCopyPath.substring(invoiceCopyPath.lastIndexOf("."));
                String femaleImageName = "Quotation Copy" + imageExtension;

                String url = ConfigForAPIURL.serverPath + invoiceCopyPath.substring(invoiceCopyPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        idProofDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved as Photo Id Proof plus the extension.
                String imageExtension = photoIdProofPath.substring(photoIdProofPath.lastIndexOf("."));
                String femaleImageName = "Photo Id Proof" + imageExtension;

                String url = ConfigForAPIURL.serverPath + photoIdProofPath.substring(photoIdProofPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        visitingCardDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved as Visiting Card plus the extension.
                String imageExtension = visitingCardPath.substring(visitingCardPath.lastIndexOf("."));
                String femaleImageName = "Visiting Card" + imageExtension;

                String url = ConfigForAPIURL.serverPath + visitingCardPath.substring(visitingCardPath.lastIndexOf("~") + 2);
                new DownloadFileFromURL(femaleImageName).execute(url);
            }
        });

        panCardDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A delete is confirmed first in a separate popup layout whose buttons are btnYes
                // and btnNo, not the dialog_ok and dialog_cancel of the error dialogs.
                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                // Confirm checks the connection before deleting; the id sent is the one the last
                // list fetch stored for the Pan Card slot.
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            deleteDocumentById(panCardId);
                        } else {
                            // This inner dialog shadows the popup's name; the dismiss call after
                            // the if still refers to the confirmation popup.
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        // Closes the confirmation popup in both branches; the progress or internet
                        // error dialog opened above stays on screen.
                        dialog.dismiss();

                    }
                });
                // Declining only closes the popup; nothing is sent.
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Unlike the error dialogs this popup is left cancellable, so back or an outside
                // tap also abandons the delete.
                dialog.show();
            }
        });

        idProofDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            // Sends idProofId, which the list fetch set from the Photo Id Proof of
                            // the owner entry.
                            deleteDocumentById(idProofId);
                        } else {
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();

                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        invoiceDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            // Sends invoiceId, set from the entry with the long invoice name.
                            deleteDocumentById(invoiceId);
                        } else {
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();

                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        visitingCardDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            // Sends visitingCardId, set from the Visiting Card entry.
                            deleteDocumentById(visitingCardId);
                        } else {
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();

                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        passportDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            // Sends passportId, set from the Passport size Image entry.
                            deleteDocumentById(passportId);
                        } else {
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();


                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        tinNoDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            // Sends tinNoId, set from the tax, TIN or CIN entry.
                            deleteDocumentById(tinNoId);
                        } else {
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();


                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        addressDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            // Sends addressId, set from the Address Proof of the firm entry.
                            deleteDocumentById(addressId);
                        } else {
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();

                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        aadhaarDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(TransporterDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView info;
                Button btnYes, btnNo;
                info = dialog.findViewById(R.id.dialog_info);
                info.setText(R.string.sure_to_delete);
                btnYes = dialog.findViewById(R.id.btnYes);
                btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterDocuments.this)) {
                            // Sends aadhaarId, set from the Aadhaar Card entry.
                            deleteDocumentById(aadhaarId);
                        } else {
                            Dialog dialog = new Dialog(TransporterDocuments.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView info, header;
                            Button btnYes, btnNo;
                            info = dialog.findViewById(R.id.dialog_info);
                            btnYes = dialog.findViewById(R.id.dialog_ok);
                            btnNo = dialog.findViewById(R.id.dialog_cancel);
                            header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            info.setText("No internet connection available. Please make sure your device is connected to internet.");
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });

                            btnNo.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        dialog.dismiss();


                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * A grant of the camera or storage request reopens the chooser, so the user picks again rather than
     * continuing automatically.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read, matching the single permission each of these codes
        // is requested with. The slot flag set before the request is still set, so reopening the
        // chooser keeps the eventual image routed to that slot.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SelectImage();
            } else {
                // A refusal leaves the slot flag set; the next cancel or result clears it.
                Toast.makeText(getApplication(), "Camera Permission Not Granted", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == STORAGE_PERMISSION_CODE) {
            // Storage results follow the same rule as camera results: grant reopens the chooser,
            // refusal only shows a toast.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SelectImage();
            } else {
                Toast.makeText(this, "Storage Permission Not Granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads one file on a background thread into a fixed folder on external storage, named as
     * given to the constructor. onPreExecute shows a blocking dialog, doInBackground copies the
     * bytes, and onPostExecute dismisses the dialog and reports success.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        String fileName;

        /**
         * The constructor only stores the target file name, such as Pan Card.jpg; the URL is
         * passed to execute.
         */
        public DownloadFileFromURL(String femaleImageName) {
            this.fileName = femaleImageName;

        }

        @Override
        protected String doInBackground(String... f_url) {
            // count holds the bytes returned by each read, which is -1 at end of stream.
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {


                // The folder is the external storage root, then the app's folder, Documents and
                // Transporter Documents; the extra slashes in the pieces produce doubled
                // separators, which java.io.File collapses into one.
                String filePath = Environment.getExternalStorageDirectory() + File.separator +
                        "TruckSuvidha" + File.separator + "/Documents" + File.separator + "/Transporter Documents";
                File folder = new File(filePath);

                // mkdirs creates every missing parent folder; its result is not checked, so a
                // folder that could not be created surfaces when the output stream is opened.
                if (!folder.exists()) {
                    folder.mkdirs();//If there is no folder it will be created.
                }
                // The first connection only supplies the content length; url.openStream then opens
                // a second connection to read the body.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // used to compute the 0-100% progress
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                output = new FileOutputStream(
                        Environment.getExternalStorageDirectory().toString()
                                + "/TruckSuvidha/Documents/Transporter Documents/" + fileName);

                // Bytes are copied in 1 KB chunks, and each chunk publishes a percentage of the
                // content length: 512 of 2048 bytes gives 25.
                byte[] data = new byte[1024];

                // total is a long so that total * 100 cannot overflow; as an int it would overflow
                // past about 21 MB, since 21,474,837 times 100 exceeds the int limit.
                long total = 0;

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
                // On success both streams are closed here and closed again by closeQuietly in
                // finally; closing an already closed stream of these types has no effect.
                input.close();

            } catch (
                    Exception e) {
                // Any failure in the download is logged and returned. onPostExecute still runs
                // afterwards.
                Log.e("Error: ", String.valueOf(e));
                // Returning the exception text makes the result non-null, which onPostExecute
                // reads as failure.
                return String.valueOf(e);
            } finally {
                // finally runs on both paths; after a failure it closes whichever streams were
                // opened, and null ones are skipped.
                closeQuietly(input);
                closeQuietly(output);
            }

            // A null result tells onPostExecute that the download succeeded.
            return null;
        }

        /**
         * After completing background task Dismiss the progress Dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground; it dismisses the dialog from
            // onPreExecute unless the shared field was replaced in the meantime.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Only success is reported; a failure closes the dialog with no message, leaving the
            // reason in the log.
            if (file_url == null)
                Toast.makeText(TransporterDocuments.this, "Download Complete Successfully.", Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background work starts; this form of
            // ProgressDialog.show makes the dialog indeterminate and not cancellable.
            progressDialog = ProgressDialog.show(TransporterDocuments.this, "Download File",
                    "Please wait...", true);
        }
    }


}
