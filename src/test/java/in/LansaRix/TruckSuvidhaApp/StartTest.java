/*
 * Robolectric tests that drive the app from its launcher activity through Splash to whichever
 * screen Splash starts next, with stored preferences and the server's member store choosing the
 * branch. startFromLauncher grants location, builds the launcher, checks that it finishes and
 * launches the Splash intent it started. storeLogin must run before startFromLauncher, because
 * Splash reads the preferences as it starts. Each test then reads the next started intent, the
 * preferences or the shown dialog to see which branch ran.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** The app's start: launcher, Splash and its branches. */
public class StartTest extends AppTestCase {

    /** Launcher with location allowed → Splash, as the system starts it. */
    private Splash startFromLauncher() {
        // Location must be granted before setup; without it the launcher stays on its Get Started
        // screen and starts nothing, as the last test shows.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionsActivity launcher = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        // The launcher hands off by starting Splash, and that intent is taken here so Splash can
        // be launched as the system would launch it.
        Intent splash = nextStarted();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        return launch(splash);
    }

    /** What an earlier session left: the login flag, the credentials and the login id. */
    private static void storeLogin(String mobile, String password) {
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        // The login id "1" is only a marker; the first test expects it to be replaced by the
        // member's own login id once Splash logs in again.
        prefs.setLoginId("1");
        prefs.setUserId(mobile);
        prefs.setPassword(password);
    }

    @Test
    public void storedMemberIsLoggedInAgainAndLandsInTheDrawer() {
        // The member's password matches the stored one, so Splash's login succeeds, and role 4 is
        // what getMemberRoleId must return afterwards.
        Member member = server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        member.isVerified = true;
        storeLogin("9876543210", "secret1");

        startFromLauncher();
        Intent next = nextStarted();

        assertEquals(NavigationDrawer.class.getName(), next.getComponent().getClassName());
        PrefManager prefs = new PrefManager(app());
        assertEquals(String.valueOf(member.loginId), prefs.getLoginId());
        // The server's API secret is what ends up in the last-login-time preference.
        assertEquals(member.apiSecret, prefs.getLastLoginTime());
        assertEquals(4, prefs.getMemberRoleId());
        assertEquals("Asha Patil", prefs.getFullName());
        assertEquals("asha@example.org", prefs.getEmail());
        assertEquals("9876543210", prefs.getMobileNumber());
        assertTrue(prefs.getIsVerified());
        assertTrue(prefs.getIsPopUp());
        // Both use counts read 1, so this one launch was counted exactly once.
        assertEquals(1, prefs.getUseCount());
        assertEquals(1, prefs.getPackageUseCount());
        // The default -1 would mean the drawer intent lacked the extra; 0 means Splash put it
        // there.
        assertEquals(0, next.getIntExtra("notificationType", -1));
    }

    @Test
    public void withNoStoredLoginTheGuestDrawerOpensAfterThePause() {
        startFromLauncher();
        Intent next = nextStarted();
        assertEquals(NavigationDrawer.class.getName(), next.getComponent().getClassName());
        // With no stored login the login id stays empty, and the drawer opens as a guest's.
        assertEquals("", new PrefManager(app()).getLoginId());

        // With contacts allowed, the desk's contact is written at one launch, not at each.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        startFromLauncher();
        nextStarted();
        // Three provider operations were recorded for the contact at the second launch.
        List<?> written = shadowOf(app().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        assertEquals(3, written.size());
        startFromLauncher();
        // The third launch must return the same list object, so no further contact batch was
        // applied.
        assertSame(written, shadowOf(app().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY));
    }

    @Test
    public void wrongStoredPasswordShowsTheServersMessageAndEnterAgainOpensLogin() {
        server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        storeLogin("9876543210", "old-password");

        Splash splash = startFromLauncher();
        // The dialog appears only after the server answers, so the test polls until a dialog with
        // the info view exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid username or password.", ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());
        // A refused login leaves the last-login-time preference empty.
        assertTrue(new PrefManager(app()).getLastLoginTime().isEmpty());
        ((Button) dialog.findViewById(R.id.dialog_ok)).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Confirming the dialog also clears the first-time-user flag and finishes Splash.
        assertFalse(new PrefManager(app()).getIsFirstTimeUser());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedMemberWithoutPasswordGoesToLogin() {
        // No member is registered and the stored password is empty, yet the only thing checked is
        // that Splash goes to the login screen.
        storeLogin("9876543210", "");
        startFromLauncher();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutLocationPermissionTheGetStartedScreenStays() {
        // No permission is granted here, so the launcher neither finishes nor starts another
        // activity.
        PermissionsActivity launcher = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertFalse(launcher.isFinishing());
        assertEquals("Get Started", ((Button) launcher.findViewById(R.id.getStart)).getText().toString());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }
}
