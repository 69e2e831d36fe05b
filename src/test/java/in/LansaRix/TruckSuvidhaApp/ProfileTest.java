/*
 * Robolectric tests that log a stored member in through the launcher and open the drawer's profile
 * page for that member's role. They check what the page shows, what its edit forms write to the
 * server's store, and which inputs the forms refuse. Each test builds its member with member() and
 * reaches the page with myProfile(). It edits through type(), choose() and save(), then reads the
 * result back from the views with text() or from the stored profile record with stored(). Every
 * click that sends a request is followed by waitFor, so the asserts run only after the reply has
 * reached the views.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.CustomerProfile;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PackersAndMoversProfile;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.TransporterTruckOpratorProfile;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** The member's own profile by role, opened from the drawer's "My profile". */
public class ProfileTest extends AppTestCase {

    /**
     * Every test uses the same mobile number and password, so a test adds at most one member
     * through this helper. The office-location flag is set here, before myProfile logs the member
     * in.
     */
    private Member member(int roleId, String fullName) {
        Member member = server.store().addMember("9876543210", "secret1", roleId, fullName, "asha@example.org");
        member.isSetOfficeLocation = true;
        return member;
    }

    /** Launcher → Splash (logs the stored member in) → drawer → My profile, once the profile is shown. */
    private static NavigationDrawer myProfile(Member member, Class<?> page) {
        // The login flag and credentials must be in preferences before PermissionsActivity is
        // built, because the screens that follow read them to log in.
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        prefs.setUserId(member.userName);
        prefs.setPassword(member.password);
        // Both location permissions are granted up front so that PermissionsActivity starts its
        // next screen, which nextStarted() then returns.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // The first started screen is launched only so that it starts the drawer; the drawer is
        // the second screen taken from nextStarted().
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_profile, 0);
        // Runs the fragment change now; without it findFragmentById could still return the
        // previous fragment.
        drawer.getSupportFragmentManager().executePendingTransactions();
        // The member's role alone decides which profile fragment class fills the content frame.
        assertEquals(page, drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        // Empty values show "Not Available" once loaded, so a non-empty first name and area mean
        // both sections have their reply.
        waitFor(() -> !text(drawer, R.id.firstName).isEmpty() && !text(drawer, R.id.area).isEmpty());
        return drawer;
    }

    /**
     * Scans the store's "profiles" records for the one whose LoginId equals the member's; returns
     * null when none matches.
     */
    private JsonObject stored(Member member) {
        for (JsonObject profile : server.store().records("profiles")) {
            if (profile.get("LoginId").getAsInt() == member.loginId) {
                return profile;
            }
        }
        return null;
    }

    private String stored(Member member, String key) {
        JsonElement value = stored(member).get(key);
        // A JSON null becomes a Java null, which is what assertNull(stored(member, "PANNo"))
        // relies on for a field never saved.
        return value.isJsonNull() ? null : value.getAsString();
    }


    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns "no error set" into the text "null", so a comparison with a message
        // fails instead of throwing.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    /** Saves a section and waits for the reloaded profile to show the value it should. */
    private static void save(Activity activity, int button, int view, String shown) {
        // The click sends the save request; waiting on a view that only the reloaded profile
        // refreshes makes sure the toast checked next comes from this save.
        activity.findViewById(button).performClick();
        waitFor(() -> shown.equals(text(activity, view)));
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());
    }

    /** Edits the address: Pune (Maharashtra), area Shivajinagar, through the State → Area cascade. */
    private static void saveAddress(Activity activity) {
        // Opens the address form; the state spinner fills asynchronously, which choose() waits
        // for.
        activity.findViewById(R.id.btnAddInfoEdit).performClick();
        // Each choice loads the next level's list, so the four choices must run in this order,
        // each waiting for the list above it.
        choose(activity.findViewById(R.id.stateEdit), "Maharashtra");
        choose(activity.findViewById(R.id.districtEdit), "Pune");
        choose(activity.findViewById(R.id.cityEdit), "Pune");
        choose(activity.findViewById(R.id.areaEdit), "Shivajinagar");
        type(activity, R.id.addressLine1Edit, "12 FC Road");
        save(activity, R.id.btnAddressInfoSave, R.id.area, "Shivajinagar");
        // Pincode and state are not typed; they come back with the reloaded profile for the chosen
        // area.
        assertEquals("411005", text(activity, R.id.pincode));
        assertEquals("Maharashtra", text(activity, R.id.state));
        assertEquals("12 FC Road", text(activity, R.id.address1));
    }

    /** Chooses the spinner entry with this text once the spinner has loaded it. */
    private static void choose(Spinner spinner, String entry) {
        // Waits for the entry to appear, selects it, then waits for the selection to be reported.
        // The next spinner in the cascade only fills after this selection is handled.
        waitFor(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        waitFor(() -> entry.equals(String.valueOf(spinner.getSelectedItem())));
    }

    private static int position(Spinner spinner, String entry) {
        // The adapter is checked on every pass, so a spinner with no adapter yet gives -1 and
        // choose() keeps waiting.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void customerViewsAndSavesBasicInformationAndAddress() throws Exception {
        // Role id 4 opens CustomerProfile in these tests; the two-word full name is shown split
        // into first and last name.
        Member member = member(4, "Asha Verma");
        NavigationDrawer screen = myProfile(member, CustomerProfile.class);
        assertEquals("Asha", text(screen, R.id.firstName));
        assertEquals("Verma", text(screen, R.id.lastName));
        // Fields that were never filled show "Not Available", including the address area.
        assertEquals("Not Available", text(screen, R.id.panNo));
        assertEquals("Not Available", text(screen, R.id.area));

        // Editing opens the form already filled with the shown values, as the last-name check
        // below proves.
        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        assertEquals("Verma", text(screen, R.id.lastNameEdit));
        type(screen, R.id.lastNameEdit, "Sharma");
        type(screen, R.id.emailIdEdit, "asha.sharma@example.org");
        type(screen, R.id.panNoEdit, "ABCDE1234F");
        type(screen, R.id.GSTNoEdit, "27ABCDE1234F1Z5");
        save(screen, R.id.btnBasicInfoSave, R.id.panNo, "ABCDE1234F");
        assertEquals("Sharma", text(screen, R.id.lastName));
        assertEquals("27ABCDE1234F1Z5", text(screen, R.id.GSTNo));
        // The save updates the member's email and full name in the store and the full name cached
        // in the app's preferences.
        assertEquals("asha.sharma@example.org", member.email);
        assertEquals("Asha Sharma", member.fullName);
        assertEquals("Asha Sharma", Config.prefManager.getFullName());
        // A domain of several parts and a GSTIN ending in a letter are valid too.
        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        type(screen, R.id.emailIdEdit, "asha@mail.co.in");
        type(screen, R.id.GSTNoEdit, "27AAPFU0939F1ZV");
        save(screen, R.id.btnBasicInfoSave, R.id.GSTNo, "27AAPFU0939F1ZV");
        assertEquals("asha@mail.co.in", member.email);

        saveAddress(screen);
        // The store keeps the chosen area as its id, read back as the string "2".
        assertEquals("2", stored(member, "AreaId"));

        // A save whose reply fails after the member has gone to another page still shows its error.
        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        // A plain socket is bound on the port from TS_SERVER_PORT after the server stops. It
        // accepts the save request and never answers.
        server.stop();
        try (ServerSocket silent = new ServerSocket(Integer.parseInt(System.getenv("TS_SERVER_PORT")))) {
            screen.findViewById(R.id.btnBasicInfoSave).performClick();
            Socket request = silent.accept();
            ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            request.close();
        }
        // The error dialog must still appear even though the profile page is gone.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.header) != null);
        assertEquals("Error!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.header)).getText().toString());
        // Brings the server back after the socket has released the port.
        restartServer();
    }

    @Test
    public void transporterViewsAndSavesBasicTransportAndAddressInformation() {
        // Role id 2 with a one-word name; the last name then shows "Not Available" and the cached
        // full name is the single word.
        Member member = member(2, "Ravi");
        NavigationDrawer screen = myProfile(member, TransporterTruckOpratorProfile.class);
        assertEquals(screen.getString(R.string.transporter_profile), screen.getTitle().toString());
        assertEquals("Not Available", text(screen, R.id.lastName));
        assertEquals("Ravi", Config.prefManager.getFullName()); // not "Ravi null"

        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        type(screen, R.id.transportNameEdit, "Ravi Roadways");
        // noOfTrucks is the edit field; the saved count is read back from noOfTrucksText.
        type(screen, R.id.noOfTrucks, "12");
        save(screen, R.id.btnBasicInfoSave, R.id.noOfTrucksText, "12");
        assertEquals("Ravi Roadways", text(screen, R.id.transportName));

        screen.findViewById(R.id.btnTransportInfoEdit).performClick();
        type(screen, R.id.panNoEdit, "ABCDE1234F");
        type(screen, R.id.TIN_CIN_NoEdit, "U12345MH2010PTC123456");
        save(screen, R.id.btnTransportInfoSave, R.id.TIN_CIN_No, "U12345MH2010PTC123456");
        assertEquals("ABCDE1234F", stored(member, "PANNo"));
        // Saving transport details leaves the member's truck-operator flag false.
        assertFalse(member.isTruckOperator);

        saveAddress(screen);
        // The address save keeps the company name stored by the earlier basic-information save.
        assertEquals("Ravi Roadways", stored(member, "CompanyName"));
    }

    @Test
    public void packersAndMoversViewsAndSavesBasicCompanyAndAddressInformation() {
        // Role id 5 opens PackersAndMoversProfile.
        Member member = member(5, "Neha");
        NavigationDrawer screen = myProfile(member, PackersAndMoversProfile.class);
        // The mobile number shown is the member's user name.
        assertEquals("9876543210", text(screen, R.id.profileMobileNo));
        assertEquals("Neha", Config.prefManager.getFullName());
        // The service-type suggestions are the types the server lists (after "Select").
        AutoCompleteTextView serviceTypes = screen.findViewById(R.id.serviceTypeEdit);
        waitFor(() -> serviceTypes.getAdapter().getCount() == 5);

        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        // The mobile number cannot be edited in the form.
        assertFalse(screen.findViewById(R.id.mobileNoEdit).isEnabled());
        type(screen, R.id.companyNameEdit, "Neha Packers & Movers");
        type(screen, R.id.lastNameEdit, "Kapoor");
        save(screen, R.id.btnBasicInfoSave, R.id.companyName, "Neha Packers & Movers");
        // The header joins the unchanged first name with the newly saved last name.
        assertEquals("Neha Kapoor", text(screen, R.id.profileFullName));

        screen.findViewById(R.id.btnCompanyInfoEdit).performClick();
        type(screen, R.id.panNoEdit, "ABCDE1234F");
        type(screen, R.id.TIN_CIN_NoEdit, "29ABCDE1234");
        type(screen, R.id.GSTNoEdit, "29ABCDE1234F1Z5");
        save(screen, R.id.btnCompanyInfoSave, R.id.GSTNo, "29ABCDE1234F1Z5");
        // The TIN/CIN field is stored under the key TinNo.
        assertEquals("29ABCDE1234", stored(member, "TinNo"));

        saveAddress(screen);
    }

    @Test
    public void verificationMailGoesOutWhileUnverifiedItsLinkVerifiesAndKycLinkOpensDocumentsOncePerTap() throws Exception {
        Member member = member(4, "Asha Verma");
        NavigationDrawer screen = myProfile(member, CustomerProfile.class);
        // The email block stays visible while the address is unverified.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emailIdContent).getVisibility());
        screen.findViewById(R.id.verifyEmail).performClick();
        // Outbox lines begin with the recipient followed by ": ".
        waitFor(() -> server.store().outbox().size() == 1);
        assertTrue(server.store().outbox().get(0).startsWith("asha@example.org: "));
        waitFor(() -> "A verification mail has been sent to asha@example.org.".equals(ShadowToast.getTextOfLatestToast()));

        View kycLink = screen.findViewById(R.id.kyc_link);
        // The link only becomes visible after a load; waiting avoids dispatching touches to a
        // hidden view.
        waitFor(() -> kycLink.getVisibility() == View.VISIBLE);
        long now = System.currentTimeMillis();
        // DOWN, MOVE and UP at one point and time form a single tap. Exactly one CustomerDocuments
        // start must follow, and nothing after it.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            kycLink.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        }
        assertEquals(CustomerDocuments.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The mail's link, followed as a mail reader would, verifies the address; the profile opened again shows it.
        String mail = server.store().outbox().get(0);
        assertEquals(200, ((HttpURLConnection) new URL(mail.substring(mail.indexOf("http://"))).openConnection()).getResponseCode());
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_profile, 0);
        // Lets the reopened profile finish loading before its views are read.
        settle();
        assertEquals("asha@example.org", text(screen, R.id.emailId));
        // Once verified, the email block is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.emailIdContent).getVisibility());
    }

    @Test
    public void customerFormsRefuseBadNamesEmailPanGstAndAddress() {
        Member member = member(4, "Asha Verma");
        NavigationDrawer screen = myProfile(member, CustomerProfile.class);
        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        // Each field breaks a different rule: empty first name, digit in last name, domain without
        // a dot, four-letter PAN, and a GSTIN differing from an accepted one at its fourteenth
        // character.
        type(screen, R.id.firstNameEdit, "");
        type(screen, R.id.lastNameEdit, "Verma2");
        type(screen, R.id.emailIdEdit, "asha@example");
        type(screen, R.id.panNoEdit, "ABCD1234F");
        type(screen, R.id.GSTNoEdit, "27ABCDE1234F1X5");
        screen.findViewById(R.id.btnBasicInfoSave).performClick();
        assertEquals(screen.getString(R.string.provide_first_name), error(screen, R.id.firstNameEdit));
        assertEquals(screen.getString(R.string.last_name_alphabet), error(screen, R.id.lastNameEdit));
        assertEquals(screen.getString(R.string.invalid_email), error(screen, R.id.emailIdEdit));
        assertEquals(screen.getString(R.string.invalid_pan_no), error(screen, R.id.panNoEdit));
        assertEquals("Invalid GST Number.", error(screen, R.id.GSTNoEdit));
        // The digit rule for the first name only shows once the field is no longer empty.
        type(screen, R.id.firstNameEdit, "Asha1");
        screen.findViewById(R.id.btnBasicInfoSave).performClick();
        assertEquals(screen.getString(R.string.first_name_alphabet), error(screen, R.id.firstNameEdit));

        screen.findViewById(R.id.btnAddInfoEdit).performClick();
        // Position above 0 waits until the states list is loaded while no state is chosen yet.
        waitFor(() -> position(screen.findViewById(R.id.stateEdit), "Maharashtra") > 0);
        // One letter and a space is below the address line minimum.
        type(screen, R.id.addressLine1Edit, "a ");
        screen.findViewById(R.id.btnAddressInfoSave).performClick();
        assertEquals(screen.getString(R.string.select_state), text(screen, R.id.stateError));
        assertEquals("Address line 1 must have 2 to 40 alphabet characters.", error(screen, R.id.addressLine1Edit));
        // None of the refused saves reached the store: the PAN is still unset and the last name
        // unchanged.
        assertNull(stored(member, "PANNo"));
        assertEquals("Verma", stored(member, "LastName"));
    }

    @Test
    public void transporterFormsRefuseBadTruckCountFirstNameAndTinCin() {
        NavigationDrawer screen = myProfile(member(2, "Ravi Kumar"), TransporterTruckOpratorProfile.class);
        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        type(screen, R.id.transportNameEdit, "Ravi Roadways");
        type(screen, R.id.firstNameEdit, "Ravi2");
        // Eleven digits go over the truck-count limit; below, 9900001, one above the limit, gets
        // the same message.
        type(screen, R.id.noOfTrucks, "12345678901");
        screen.findViewById(R.id.btnBasicInfoSave).performClick();
        assertEquals(screen.getString(R.string.first_name_alphabet), error(screen, R.id.firstNameEdit));
        assertEquals("No. of trucks can not exceed more then 9900000.", error(screen, R.id.noOfTrucks));
        // A two-character transport name is refused.
        type(screen, R.id.transportNameEdit, "RR");
        type(screen, R.id.noOfTrucks, "9900001");
        screen.findViewById(R.id.btnBasicInfoSave).performClick();
        assertEquals(screen.getString(R.string.transport_name_characters), error(screen, R.id.transportNameEdit));
        assertEquals("No. of trucks can not exceed more then 9900000.", error(screen, R.id.noOfTrucks));

        screen.findViewById(R.id.btnTransportInfoEdit).performClick();
        // A leading "|" makes the TIN/CIN invalid; the PAN left empty also gets its own message.
        type(screen, R.id.TIN_CIN_NoEdit, "|12345MH2010PTC123456");
        screen.findViewById(R.id.btnTransportInfoSave).performClick();
        assertEquals(screen.getString(R.string.provide_pan_no), error(screen, R.id.panNoEdit));
        assertEquals("Invalid TIN/CIN Number", error(screen, R.id.TIN_CIN_NoEdit));
    }

    @Test
    public void packersAndMoversFormsRefuseBadCompanyNameAndTinCin() {
        NavigationDrawer screen = myProfile(member(5, "Neha Kapoor"), PackersAndMoversProfile.class);
        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        // A two-character company name is refused.
        type(screen, R.id.companyNameEdit, "NK");
        screen.findViewById(R.id.btnBasicInfoSave).performClick();
        assertEquals(screen.getString(R.string.company_name_character), error(screen, R.id.companyNameEdit));

        screen.findViewById(R.id.btnCompanyInfoEdit).performClick();
        type(screen, R.id.panNoEdit, "ABCDE1234F");
        // A trailing underscore makes the TIN/CIN invalid while the PAN is valid.
        type(screen, R.id.TIN_CIN_NoEdit, "ABCDEFGHIJ_");
        screen.findViewById(R.id.btnCompanyInfoSave).performClick();
        assertEquals("Invalid TIN/CIN Number", error(screen, R.id.TIN_CIN_NoEdit));
    }

    @Test
    public void verifiedMemberKeepsAddressAndPanOnFileMayAddGstAndGetsNoMail() {
        Member member = member(4, "Asha Verma");
        // A verified member with a registration record holding a PAN and area 2. These profile
        // values come from that record, not from earlier saves.
        member.isVerified = true;
        member.isKYCVerified = true;
        member.isEmailVerified = true;
        member.registration = new JsonObject();
        member.registration.addProperty("FirstName", "Asha");
        member.registration.addProperty("PanNo", "ABCDE1234F");
        member.registration.addProperty("AreaId", 2);
        NavigationDrawer screen = myProfile(member, CustomerProfile.class);
        assertEquals("Shivajinagar", text(screen, R.id.area));
        // Verification hides the address edit button, the KYC link and the email block.
        assertEquals(View.GONE, screen.findViewById(R.id.btnAddInfoEdit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.kyc_link).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.emailIdContent).getVisibility());
        // The tap is made on purpose; the empty outbox at the end shows no mail went out.
        screen.findViewById(R.id.verifyEmail).performClick(); // a verified address gets no mail

        screen.findViewById(R.id.btnBasicInfoEdit).performClick();
        // The PAN on file is locked while GST can still be added.
        assertFalse(screen.findViewById(R.id.panNoEdit).isEnabled());
        assertTrue(screen.findViewById(R.id.GSTNoEdit).isEnabled());
        type(screen, R.id.GSTNoEdit, "27ABCDE1234F1Z5");
        save(screen, R.id.btnBasicInfoSave, R.id.GSTNo, "27ABCDE1234F1Z5");
        // The stored PAN is still the registration's value after the GST save.
        assertEquals("ABCDE1234F", stored(member, "PANNo"));
        assertTrue(server.store().outbox().isEmpty());
    }
}
