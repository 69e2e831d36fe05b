/*
 * Drives LoginActivity end to end under Robolectric. Each test seeds a member in server.store()
 * and reaches the login screen through openLogin, which launches each intent the previous screen
 * started: PermissionsActivity, then Splash, then LoginActivity. The test then acts through
 * LoginActivity's static views userName, passwordLayout, mPasswordView and loginButton. Outcomes
 * are read from the next started intent, PrefManager, dialogs, toasts and the member or records
 * the store keeps. typeNumber alone starts the number lookup, and logIn waits for the password row
 * before filling it, so both need openLogin to have run first.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.database.MyDatabase;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.utils.DeviceUtil;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** LoginActivity's jobs: log in, sign-up hand-off, forgot password, the e-mail step, log out. */
public class LoginTest extends AppTestCase {

    /** Launcher → Splash → LoginActivity, as for a member whose stored login lacks a password. */
    private LoginActivity openLogin() {
        // Granted before PermissionsActivity is built, so the launch chain below reaches Splash
        // without a permission prompt in between.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The login flag is set without a stored user id or password; ManageTruckTest stores both
        // and Splash logs straight in there, whereas here Splash must hand over to LoginActivity.
        new PrefManager(app()).setHasLoginTrue(true);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // Runs the screen PermissionsActivity started; that screen in turn starts the intent read
        // on the next line.
        launch(nextStarted());
        Intent login = nextStarted();
        // Checking the class here makes a wrong Splash path fail at once rather than later in the
        // test.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return launch(login);
    }

    /** Types a number; a known one brings up the password row. */
    private static void typeNumber(String mobile) {
        // Setting the text with no button press is enough to start the lookup:
        // unknownNumberOpensRegistration reaches registration with nothing else.
        LoginActivity.userName.setText(mobile);
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        typeNumber(mobile);
        // The lookup answers later, so the password is typed only after its row has become
        // visible.
        waitFor(() -> LoginActivity.passwordLayout.getVisibility() == View.VISIBLE);
        LoginActivity.mPasswordView.setText(password);
        LoginActivity.loginButton.performClick();
    }

    @Test
    public void knownNumberAndPasswordLogInAndOpenTheDrawer() {
        Member member = server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5);
        here.setLongitude(73.8);
        // The last known GPS fix is what the login reports: latitude 18.5 and longitude 73.8 come
        // back joined as "18.5,73.8" on the member.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        LoginActivity login = openLogin();

        logIn(login, "9876543210", "secret1");
        Intent drawer = nextStarted();

        assertEquals(NavigationDrawer.class.getName(), drawer.getComponent().getClassName());
        assertEquals("9876543210", drawer.getStringExtra("ID"));
        // The default of true makes this pass only when the extra is present and false.
        assertFalse(drawer.getBooleanExtra("IsEmailVerified", true));
        assertTrue(login.isFinishing());
        PrefManager prefs = new PrefManager(app());
        assertTrue(prefs.getHasLoginTrue());
        assertEquals(String.valueOf(member.loginId), prefs.getLoginId());
        // The stored last-login time is expected to equal the apiSecret the login gave the member,
        // not a clock reading.
        assertEquals(member.apiSecret, prefs.getLastLoginTime());
        assertEquals("secret1", prefs.getPassword());
        assertEquals("18.5,73.8", member.lastGpsCoordinates);
        assertEquals("0.0.0.0", member.lastIp);
        // The device row stored under the saved device id is tied to the mobile number that logged
        // in.
        assertEquals("9876543210", server.store().device(prefs.getDeviceId()).get("MobileNo").getAsString());
    }

    /** A login reports itself and any earlier login whose report did not reach the server. */
    @Test
    public void loginSendsTheUninstallTrackingRowsAndClearsThem() {
        Member member = server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        MyDatabase rows = new MyDatabase(app());
        // One pending row, login id 77 and version 300, stands for an earlier login whose report
        // is still unsent.
        rows.insertLocationData(77, 300);
        LoginActivity login = openLogin();

        logIn(login, "9876543210", "secret1");
        nextStarted();
        // Lets the background sends finish before the records and the table are read.
        settle();

        List<JsonObject> sent = server.store().records("uninstallTracking");
        // Two records in order: the seeded row first, then the current login with the app's own
        // version code; afterwards the local table is empty.
        assertEquals(2, sent.size());
        assertEquals(77, sent.get(0).get("LoginId").getAsInt());
        assertEquals(300, sent.get(0).get("CurrentVersion").getAsInt());
        assertEquals(member.loginId, sent.get(1).get("LoginId").getAsInt());
        assertEquals(DeviceUtil.getAppVersionCode(), sent.get(1).get("CurrentVersion").getAsInt());
        assertTrue(rows.getLocationData().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        LoginActivity login = openLogin();

        logIn(login, "9876543210", "wrong");
        // The dialog is matched by its dialog_info view, so some other dialog cannot end the wait
        // early.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid username or password.", ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());
        // A failed login stores no login id.
        assertEquals("", new PrefManager(app()).getLoginId());
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Dismissing the error clears the password field, and no screen has been started.
        assertEquals("", LoginActivity.mPasswordView.getText().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void loginWithLocationOffAsksToTurnItOnAndSendsNothing() {
        Member member = server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, the login stops before reaching the server,
        // so the member never gets an apiSecret.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LoginActivity login = openLogin();

        logIn(login, "9876543210", "secret1");
        settle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not enabled. Do you want to go to enable GPS?", shadowOf(alert).getMessage().toString());
        assertNull(member.apiSecret);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void emptyShortNumberAndEmptyPasswordAreRefusedByTheScreen() {
        server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        LoginActivity login = openLogin();
        TextView userError = login.findViewById(R.id.userError);

        // An empty number and a five-digit one both show the same mobile-number error, and the
        // short number does not reveal the password row.
        LoginActivity.loginButton.performClick();
        assertEquals(login.getString(R.string.provide_mobile_no), userError.getText().toString());
        typeNumber("98765");
        LoginActivity.loginButton.performClick();
        assertEquals(login.getString(R.string.provide_mobile_no), userError.getText().toString());
        assertEquals(View.INVISIBLE, LoginActivity.passwordLayout.getVisibility());

        // A known number with an empty password is stopped on the screen with a password error, so
        // no apiSecret is issued.
        logIn(login, "9876543210", "");
        assertEquals(login.getString(R.string.provide_password), ((TextView) login.findViewById(R.id.passwordError)).getText().toString());
        assertNull(server.store().memberByUserName("9876543210").apiSecret);
    }

    @Test
    public void unknownNumberOpensRegistration() {
        LoginActivity login = openLogin();

        typeNumber("9123456780");

        // An unknown number starts registration and leaves that number and a registering flag in
        // PrefManager.
        assertEquals(RegisterFormActivity.class.getName(), nextStarted().getComponent().getClassName());
        PrefManager prefs = new PrefManager(app());
        assertEquals("9123456780", prefs.getNewMobileNumber());
        assertTrue(prefs.getIsRegister());
    }

    @Test
    public void forgotPasswordSendsToAKnownMemberAndTellsAnUnknownOne() {
        server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        LoginActivity login = openLogin();
        typeNumber("9876543210");
        // The forgot-password link appears only once a known number has been looked up.
        waitFor(() -> login.forgotPasswordView.getVisibility() == View.VISIBLE);

        login.forgotPasswordView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView field = dialog.findViewById(R.id.forget);
        field.setText("nobody@example.org");
        dialog.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // For an address no account uses, a toast says so and the dialog stays open for another
        // try.
        assertEquals("No account is registered with nobody@example.org.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        field.setText("asha@example.org");
        dialog.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Your password has been sent to asha@example.org.", ShadowToast.getTextOfLatestToast());
        // A known address closes the dialog, and the password mail becomes the first entry in the
        // store's outbox.
        assertEquals("asha@example.org: Your password is secret1", server.store().outbox().get(0));
    }

    @Test
    public void memberWithoutEmailPicksADeviceAccountInThePopup() {
        // With no e-mail stored, a successful login asks for an address before going on.
        Member member = server.store().addMember("9876543210", "secret1", 4, "Asha Patil", null);
        shadowOf(AccountManager.get(app())).addAccount(new Account("asha@example.org", "com.google"));
        LoginActivity login = openLogin();

        logIn(login, "9876543210", "secret1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.email_address_view) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView emails = popup.findViewById(R.id.email_address_view);
        // The popup lists the one device account followed by an "Other" entry, hence a count of 2.
        assertEquals(2, emails.getCount());
        assertEquals("Other", emails.getItemAtPosition(1));
        // Choosing the account and submitting saves it as the member's e-mail and continues to the
        // drawer.
        shadowOf(emails).performItemClick(0);
        popup.findViewById(R.id.buttonSubmit).performClick();

        Intent drawer = nextStarted();
        assertEquals(NavigationDrawer.class.getName(), drawer.getComponent().getClassName());
        assertEquals("9876543210", drawer.getStringExtra("ID"));
        assertEquals("asha@example.org", member.email);
    }

    @Test
    public void logoutKeepsTheCredentialsAndSplashTakesTheGuestPath() {
        server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        LoginActivity login = openLogin();
        logIn(login, "9876543210", "secret1");
        NavigationDrawer drawer = launch(nextStarted());
        PrefManager prefs = new PrefManager(app());
        // The language is set before logout so the test can show that logout keeps it.
        prefs.setLocalLanguage("en");

        Config.logout(drawer);

        Intent splash = nextStarted();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        // Logout clears the login id, the last-login time and the login flag, but keeps the user
        // id, password and language.
        assertEquals("", prefs.getLoginId());
        assertEquals("", prefs.getLastLoginTime());
        assertFalse(prefs.getHasLoginTrue());
        assertEquals("9876543210", prefs.getUserId());
        assertEquals("secret1", prefs.getPassword());
        assertEquals("en", prefs.getLocalLanguage());
        // With the kept credentials and the flag off, Splash still leads to the drawer.
        launch(splash);
        assertEquals(NavigationDrawer.class.getName(), nextStarted().getComponent().getClassName());
    }
}
