/*
 * Robolectric tests of the KYC document screens for each role, the verification-pending screen,
 * the list of the member's documents and the member's QR code. home() seeds one member and logs
 * them in through the permissions screen and Splash. kycDocuments() follows the home's KYC link to
 * the documents screen for the member's role: 4 for customer, 2 for transporter, 6 for truck
 * operator, 5 for packers and movers. Pictures come in through pickFromGallery() or takePhoto(),
 * which answer the started activity-for-result as a gallery or camera would. Results are checked
 * against the store's "documents" records, its files and external storage. Screens that recreate
 * themselves are followed through the ActivityController, waiting until get() returns a new
 * instance.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.karumi.dexter.DexterActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import in.LansaRix.TruckSuvidhaApp.Activities.CreateQRCode;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.ShowCustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.Activities.VerificationPending;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.PlacePicker.PlacesPickerRequest;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.PackersAndMoversDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.fragments.TruckOperatorDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** KYC documents by role (home's KYC link), verification pending, my documents and the QR code. */
public class DocumentsTest extends AppTestCase {

    /**
     * The member is set by home() and read by stored() and checkedDocument(), so both must run
     * after home().
     */
    private Member member;

    /** Launcher → Splash (logs the stored member in) → the drawer with the member's home. */
    private NavigationDrawer home(int roleId) {
        // This member has an email, which the verification-pending test later replaces.
        member = server.store().addMember("9876543210", "secret1", roleId, "Asha Patil", "asha@example.org");
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        prefs.setUserId(member.userName);
        prefs.setPassword(member.password);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        launch(nextStarted());
        // The first started intent is Splash, which logs the stored member in; the second is the
        // drawer that is returned.
        return launch(nextStarted());
    }

    /** Starts the screen an intent names, as the system would (recreate() swaps the activity). */
    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) {
        // The intent's target is checked before building, so a wrong next screen fails the test
        // here. The controller is returned because, after recreate(), only its get() gives the
        // live activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller;
    }

    /** The member's home → the KYC link → the documents screen of the member's role. */
    private <T extends Activity> ActivityController<T> kycDocuments(int roleId, Class<T> screen) {
        NavigationDrawer drawer = home(roleId);
        View link = drawer.findViewById(R.id.kyc_link);
        // The link is waited for because it becomes visible only after the login reply arrives.
        waitFor(() -> link.getVisibility() == View.VISIBLE);
        // A down event alone is enough for the link to start the documents screen, which the
        // following nextStarted() picks up.
        link.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        return open(nextStarted(), screen);
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40 by 30 bitmap is compressed as JPEG at quality 90. The uploaded file must
        // therefore begin with the JPEG start-of-image marker, 0xFF 0xD8, as the first test
        // checks.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps a document's label and chooses "Take Photo" (0) or "Choose from Gallery" (1). */
    private static void choose(Activity screen, int label, int item) {
        screen.findViewById(label).performClick();
        // The label's tap shows a list dialog. clickOnItem selects the camera or gallery entry by
        // index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Picks a picture in the gallery (storage allowed), handed back as the picker would. */
    private static void pickFromGallery(Activity screen, int label) {
        // Storage is granted first, so the choice goes straight to the picker and no permission
        // screen comes in between.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(screen, label, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Each label gets its own content URI, and the shadow content resolver serves the JPEG
        // bytes from it when the screen reads the result.
        Uri picture = Uri.parse("content://media/external/images/media/" + label);
        shadowOf(app().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Takes a photo (camera and storage allowed): the camera hands back its thumbnail. */
    private static void takePhoto(Activity screen, int label) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        choose(screen, label, 0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries only a 20 by 20 bitmap in the "data" extra, with no URI.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    /** The member's stored document of this name (deleted ones too); null if none. */
    private JsonObject stored(String name) {
        JsonObject found = null;
        for (JsonObject document : server.store().records("documents")) {
            // The loop keeps the last match, so after a re-upload the newest record for that name
            // is returned. Deleted records are included.
            if (document.get("Name").getAsString().equals(name) && document.get("LoginId").getAsInt() == member.loginId) {
                found = document;
            }
        }
        return found;
    }


    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Answers the latest delete confirmation with Yes. */
    private static void confirmDelete(Activity screen, int deleteButton) {
        screen.findViewById(deleteButton).performClick();
        // Yes is pressed in the newest dialog, so the delete button must show its confirmation
        // synchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
    }

    /** A document the back office has checked (1 verified, 2 rejected), as the store keeps it. */
    private void checkedDocument(String name, int status) {
        JsonObject record = new JsonObject();
        record.addProperty("LoginId", member.loginId);
        record.addProperty("Name", name);
        // The path follows the upload naming scheme with the status as the suffix, for example
        // "DOC_1.png" for a verified document. No file exists for it unless the test puts one.
        record.addProperty("Path", "~/Uploads/Documents/Customers/DOC_" + status + ".png");
        record.addProperty("Status", status);
        record.addProperty("IsDeleted", false);
        server.store().add("documents", record);
    }

    private static File saved(String folder) {
        // The folder is under external storage in the app's own directory.
        return new File(Environment.getExternalStorageDirectory(), "TruckSuvidha/" + folder);
    }

    @Test
    public void customerUploadsAPanCardThenDownloadsAndDeletesIt() throws Exception {
        ActivityController<CustomerDocuments> screen = kycDocuments(4, CustomerDocuments.class);
        CustomerDocuments documents = screen.get();
        // Before any upload, the choose-and-upload row is shown and the view row is hidden.
        assertTrue(shown(documents, R.id.pancardLL) && !shown(documents, R.id.viewPanCard));
        pickFromGallery(documents, R.id.showPanCard);
        // The label is renamed to the document's file name once the picked picture is loaded.
        waitFor(() -> text(documents, R.id.showPanCard).equals("PanCardImage.jpg"));
        documents.findViewById(R.id.submitPanCard).performClick();
        waitFor(() -> shown(documents, R.id.viewPanCard));
        settle();
        JsonObject pan = stored("Pan Card");
        String path = pan.get("Path").getAsString();
        // The stored path is the member's login id followed by digits, dots or underscores, ending
        // in .jpg.
        assertTrue(path, path.matches("~/Uploads/Documents/Customers/DOC_" + member.loginId + "_[0-9._]+\\.jpg"));
        // Removing the leading "~/" turns the stored path into the store's file key.
        byte[] file = server.store().file(path.substring(2));
        assertEquals(0xFF, file[0] & 0xFF);
        assertEquals(0xD8, file[1] & 0xFF);
        assertFalse(shown(documents, R.id.pancardLL));
        assertEquals("Pending", text(documents, R.id.panStatus));
        assertEquals("Pan Card has been uploaded.", ShadowToast.getTextOfLatestToast());

        // Downloaded twice: the second tap builds the same URL.
        File download = new File(saved("Documents/Customer Documents"), "Pan Card.jpg");
        for (int tap = 0; tap < 2; tap++) {
            download.delete();
            ShadowToast.reset();
            documents.findViewById(R.id.downloadPanCard).performClick();
            waitFor(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast()));
            assertArrayEquals(file, Files.readAllBytes(download.toPath()));
        }

        confirmDelete(documents, R.id.deletePanCard);
        // Deleting on this screen recreates the activity. The controller's get() changing shows
        // the recreate happened, and the new instance shows the upload row again.
        waitFor(() -> screen.get() != documents);
        settle();
        assertTrue(pan.get("IsDeleted").getAsBoolean());
        // Deletion marks the record IsDeleted and removes the file from the store.
        assertNull(server.store().file(path.substring(2)));
        assertTrue(shown(screen.get(), R.id.pancardLL));
        assertFalse(shown(screen.get(), R.id.viewPanCard));
    }

    @Test
    public void transporterDeletesItsRowInPlace() {
        TransporterDocuments documents = kycDocuments(2, TransporterDocuments.class).get();
        takePhoto(documents, R.id.showAP);
        // A photo from the camera is named as the document at once, without waiting.
        assertEquals("AddressProofFirm.jpg", text(documents, R.id.showAP));
        documents.findViewById(R.id.submitAP).performClick();
        waitFor(() -> shown(documents, R.id.viewAP));
        assertTrue(stored("Address Proof of the firm").get("Path").getAsString().startsWith("~/Uploads/Documents/Transporters/DOC_"));
        assertEquals("Pending", text(documents, R.id.APStatus));

        confirmDelete(documents, R.id.deleteAP);
        // Here the row switches back in place and a toast confirms, without recreating the screen.
        waitFor(() -> shown(documents, R.id.APLL) && !shown(documents, R.id.viewAP));
        assertEquals("Address Proof of the firm has been deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void truckOperatorConfirmsUploadAndDeleteInAPopup() {
        ActivityController<TruckOperatorDocuments> screen = kycDocuments(6, TruckOperatorDocuments.class);
        TruckOperatorDocuments documents = screen.get();
        // A pick left without a picture does not send the next one to that document too.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The insurance pick is cancelled with no data. The RC pick that follows must land only on
        // RC, which leaves the insurance label at choose_document.
        choose(documents, R.id.showInsurance, 1);
        shadowOf(documents).receiveResult(shadowOf(documents).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        pickFromGallery(documents, R.id.showRC);
        waitFor(() -> text(documents, R.id.showRC).equals("RCImage.jpg"));
        assertEquals(documents.getString(R.string.choose_document), text(documents, R.id.showInsurance));
        documents.findViewById(R.id.submitRC).performClick();
        waitFor(() -> "Upload RC Photo Success".equals(popupText()));
        // Closing the success popup with No recreates the screen, which then shows the uploaded RC
        // with status 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        waitFor(() -> screen.get() != documents);
        settle();
        TruckOperatorDocuments reopened = screen.get();
        assertTrue(shown(reopened, R.id.viewRC) && !shown(reopened, R.id.RCLL));
        assertEquals(0, stored("Vehicle RC").get("Status").getAsInt());

        confirmDelete(reopened, R.id.deleteRC);
        waitFor(() -> "Document deleted.".equals(popupText()));
        // The deletion popup likewise recreates the screen when closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        waitFor(() -> screen.get() != reopened);
        settle();
        assertTrue(shown(screen.get(), R.id.RCLL));
        assertTrue(stored("Vehicle RC").get("IsDeleted").getAsBoolean());
    }

    @Test
    public void packersAndMoversUploadClosesItsSpinnerAndDeleteClearsTheRow() {
        ActivityController<PackersAndMoversDocuments> screen = kycDocuments(5, PackersAndMoversDocuments.class);
        PackersAndMoversDocuments documents = screen.get();
        // The picture chosen at the showInsurance label is named "InvoiceCopy.jpg". Its uploaded
        // row is shown by the viewRC and RCStatus views.
        pickFromGallery(documents, R.id.showInsurance);
        waitFor(() -> text(documents, R.id.showInsurance).equals("InvoiceCopy.jpg"));
        documents.findViewById(R.id.submitInsurance).performClick();
        waitFor(() -> shown(documents, R.id.viewRC));
        settle();
        assertEquals("Pending", text(documents, R.id.RCStatus));
        assertFalse(stored("LR/GR/Transport Builty/Invoice Copy/Estimate/Quotations Copy").get("IsDeleted").getAsBoolean());
        // No progress dialog is left showing after the upload finishes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }

        confirmDelete(documents, R.id.deleteRC);
        waitFor(() -> screen.get() != documents);
        settle();
        assertTrue(shown(screen.get(), R.id.insuranceLL));
        assertFalse(shown(screen.get(), R.id.viewRC));
    }

    @Test
    public void verificationPendingUploadsDocumentsAndSavesEmailAndOfficeLocation() throws Exception {
        // Role 2 is a transporter. The screen is opened directly with an intent, as other screens
        // do when they find the member unverified.
        home(2);
        // As the screens that find the member unverified send them there.
        ActivityController<VerificationPending> screen = open(new Intent(app(), VerificationPending.class), VerificationPending.class);
        VerificationPending pending = screen.get();
        assertEquals("Asha Patil", text(pending, R.id.name));
        assertEquals("9876543210", text(pending, R.id.mobileNo));
        // Transporters (role 2) are not asked for the service tax number or the firm's address proof.
        assertFalse(shown(pending, R.id.serviceTaxLL) || shown(pending, R.id.addressProofOfFirmLL));

        takePhoto(pending, R.id.showAadhaar);
        assertEquals("Aadhaar.jpg", text(pending, R.id.showAadhaar));
        pending.findViewById(R.id.submitAadhaar).performClick();
        waitFor(() -> shown(pending, R.id.viewAadhaar));
        assertEquals("Pending", text(pending, R.id.aadhaarStatus));
        String path = stored("Aadhaar Card").get("Path").getAsString();
        pending.findViewById(R.id.downloadAadhaar).performClick();
        // This download saves into the AddTruckDocuments folder and reports with its own toast
        // text.
        waitFor(() -> "The file was downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(server.store().file(path.substring(2)), Files.readAllBytes(new File(saved("AddTruckDocuments"), "Aadhaar Card.jpg").toPath()));

        pending.findViewById(R.id.deleteAadhaar).performClick();
        assertEquals("Are you sure you want to delete the Aadhaar card?", popupText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // Deleting here also recreates the screen, which then shows the Aadhaar number row again.
        waitFor(() -> screen.get() != pending);
        settle();
        assertTrue(stored("Aadhaar Card").get("IsDeleted").getAsBoolean());
        VerificationPending reopened = screen.get();
        assertTrue(shown(reopened, R.id.aadhaarNumberLL) && !shown(reopened, R.id.viewAadhaar));

        ((MaterialEditText) reopened.findViewById(R.id.email)).setText("office@example.org");
        reopened.findViewById(R.id.submit).performClick();
        // Submitting the email updates the member on the server; the test waits for it because the
        // request is asynchronous.
        waitFor(() -> "office@example.org".equals(member.email));

        // Backing out of the place picker leaves the screen as it was; a chosen place is saved.
        reopened.findViewById(R.id.setOfficeLocation).performClick();
        Intent picker = shadowOf(reopened).getNextStartedActivityForResult().intent;
        assertEquals(PlacesPickerRequest.class.getName(), picker.getComponent().getClassName());
        // The cancelled result is delivered first and must change nothing. The OK result that
        // follows carries the address and the latitude and longitude as strings.
        shadowOf(reopened).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(reopened).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("Address", "12 FC Road, Pune").putExtra("Lat", "18.52").putExtra("Lon", "73.84"));
        waitFor(() -> member.isSetOfficeLocation);
        assertEquals("12 FC Road, Pune", member.officeAddress);
        // The coordinates are stored as "lat,lon" joined by a comma.
        assertEquals("18.52,73.84", member.officeCoordinates);
        settle();
        // After the office location is saved, the member is marked self-verified in preferences.
        assertTrue(new PrefManager(app()).getIsSelfVerified());
    }

    @Test
    public void myDocumentsShowEachStatusAndOnlyASavedDownloadIsReported() throws Exception {
        NavigationDrawer drawer = home(4);
        // Status 1 shows as Verified and status 2 as Rejected. The Visiting Card appears in the
        // view row for insurance.
        checkedDocument("Pan Card", 1);
        checkedDocument("Visiting Card", 2);
        // Only the Visiting Card's file exists on the server; the Pan Card's path DOC_1.png has no
        // file.
        server.store().putFile("Uploads/Documents/Customers/DOC_2.png", "card".getBytes());
        NavigationView menu = drawer.findViewById(R.id.nav_view);
        assertTrue(menu.getMenu().findItem(R.id.nav_my_documents).isVisible());
        menu.getMenu().performIdentifierAction(R.id.nav_my_documents, 0);
        ShowCustomerDocuments mine = open(nextStarted(), ShowCustomerDocuments.class).get();
        assertTrue(shown(mine, R.id.viewPanCard) && shown(mine, R.id.viewInsurance));
        assertFalse(shown(mine, R.id.viewAadhaar) || shown(mine, R.id.noCount));
        assertEquals("Verified", text(mine, R.id.panStatus));
        assertEquals("Rejected", text(mine, R.id.insuranceStatus));

        mine.findViewById(R.id.downloadInsurance).performClick();
        File folder = saved("KYC Documents/Asha Patil");
        // The saved folder is named after the member, and the file keeps the extension from the
        // stored path.
        waitFor(() -> ("Download Complete Successfully. Document saved on " + folder).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("card", new String(Files.readAllBytes(new File(folder, "Visiting Card.png").toPath())));

        // The PAN card's file is not on the server: nothing is reported saved.
        ShadowToast.reset();
        mine.findViewById(R.id.downloadPanCard).performClick();
        // The test waits for the progress bar to hide, so the download attempt has finished before
        // it checks that there was no toast and no file.
        waitFor(() -> !shown(mine, R.id.progress_bar));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "Pan Card.png").exists());
    }

    @Test
    public void verifiedDocumentCannotBeDeletedAndQrCodeHoldsTheCustomer() throws Exception {
        ActivityController<CustomerDocuments> screen = kycDocuments(4, CustomerDocuments.class);
        // The verified record is added after the screen loaded, so it is recreated to fetch the
        // documents again.
        checkedDocument("Aadhaar Card", 1);
        screen.recreate();
        settle();
        CustomerDocuments documents = screen.get();
        assertEquals("Verified", text(documents, R.id.aadhaarStatus));
        // A verified document can be neither deleted nor uploaded again.
        assertFalse(shown(documents, R.id.deleteAadhaar) || shown(documents, R.id.aadhaarNumberLL));

        documents.findViewById(R.id.animatedTextView).performClick();
        CreateQRCode qr = open(nextStarted(), CreateQRCode.class).get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The QR image is read back from the ImageView's pixels and decoded with ZXing. Its text
        // is JSON describing the member.
        JSONObject json = new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        assertEquals(String.valueOf(member.loginId), json.getString("loginId"));
        assertEquals("Asha Patil", json.getString("name"));
        assertEquals("", json.getString("vehicleNo"));
        assertEquals(2, json.getInt("documentType"));
        assertEquals(4, json.getInt("memberRoleId"));
    }

    @Test
    public void cameraWaitsForItsOwnPermissionAndADenialOpensNothing() {
        CustomerDocuments documents = kycDocuments(4, CustomerDocuments.class).get();
        // Storage alone does not open the camera: Dexter asks for the camera first.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(documents, R.id.showAadhaar, 0);
        DexterActivity dexter = open(nextStarted(), DexterActivity.class).get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[asked.length - 1]);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // A zero-filled array reports every asked permission as granted, since PERMISSION_GRANTED
        // is 0. After that the camera intent is started.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        waitFor(() -> MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(documents).peekNextStartedActivityForResult().intent.getAction()));

        // Everything is denied this time, and the gallery choice goes through Dexter again.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(documents, R.id.showAadhaar, 1);
        dexter = open(nextStarted(), DexterActivity.class).get();
        asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, denied);
        waitFor(() -> "Need Permissions".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // peek leaves the started-activity queue intact. After a denial the latest started intent
        // is not a gallery pick.
        assertFalse(Intent.ACTION_PICK.equals(shadowOf(documents).peekNextStartedActivityForResult().intent.getAction()));
    }

    @Test
    public void expiredSessionOnUploadLogsOut() {
        CustomerDocuments documents = kycDocuments(4, CustomerDocuments.class).get();
        pickFromGallery(documents, R.id.showIdProof);
        waitFor(() -> text(documents, R.id.showIdProof).equals("PhotoIdProof.jpg"));
        // Changing the member's API secret makes the upload's authentication fail. The screen
        // finishes, the stored login is cleared and no document is stored.
        member.apiSecret = "expired";
        documents.findViewById(R.id.submitIdProof).performClick();
        waitFor(() -> "Your session has expired. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(documents.isFinishing());
        assertFalse(new PrefManager(app()).getHasLoginTrue());
        assertNull(stored("Photo Id Proof of the owner"));
    }

    @Test
    public void offlineUploadWarnsOnTheScreen() {
        PackersAndMoversDocuments documents = kycDocuments(5, PackersAndMoversDocuments.class).get();
        pickFromGallery(documents, R.id.showPanCard);
        waitFor(() -> text(documents, R.id.showPanCard).equals("PanCardImage.jpg"));
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing both network infos makes the app see no connection, so the upload shows the
        // Internet Error dialog and sends nothing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        documents.findViewById(R.id.submitPanCard).performClick();
        waitFor(() -> "Internet Error!".equals(popupText(R.id.header)));
        assertNull(stored("Pan Card"));
    }

    /** The text of a view in the latest dialog; null while that dialog has no such view. */
    private static String popupText(int id) {
        // This returns null instead of throwing while no dialog, or no such view, exists yet, so
        // it can be polled inside waitFor.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String popupText() {
        // dialog_info holds the message text of the app's info and confirmation popups.
        return popupText(R.id.dialog_info);
    }
}
