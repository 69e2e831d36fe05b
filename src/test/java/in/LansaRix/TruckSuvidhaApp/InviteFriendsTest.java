/*
 * Tests the invite-friends screen and the earnings screen it opens. Each test first calls
 * openInviteFriends, which stores a member in the test server, saves that member's login in
 * preferences, and walks from the launcher through the splash screen and drawer to the invite
 * screen. Every other helper and assertion depends on the `me` field that this call sets. The
 * tests drive real views and dialogs, then check both what the screen shows and the fields of the
 * member record that the app's requests changed on the server. Earnings tests link extra members
 * to `me` through `referredBy`, so the totals and row counts follow from how many such members
 * exist.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import in.LansaRix.TruckSuvidhaApp.Activities.AllEarning;
import in.LansaRix.TruckSuvidhaApp.Activities.InviteFriends;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.CustomerDocuments;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** Invite friends (own referral code: copy, share, change once) and the earnings it brings. */
public class InviteFriendsTest extends AppTestCase {

    /**
     * The member's record in the server store, not a copy: after the app's requests, its
     * `referCode` and `referCodeUpdated` show what the server saved.
     */
    private Member me;

    /** Launcher → Splash (logs the stored customer in) → drawer → "Invite friends", code loaded. */
    private InviteFriends openInviteFriends() {
        // The member that the splash screen will log in with the preferences set below.
        me = server.store().addMember("9876543210", "secret1", 4, "Asha Patil", "asha@example.org");
        // With a saved login, the splash screen signs in by itself and goes to the drawer instead
        // of the login screen.
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        prefs.setUserId(me.userName);
        prefs.setPassword(me.password);
        // Both location permissions are granted up front, so the permission screen moves on
        // instead of asking for them.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission screen is the entry point; setup runs it to resumed, and it starts the
        // next screen.
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // The first started screen is the splash, which in turn starts the drawer taken on the
        // next line.
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        NavigationView menu = drawer.findViewById(R.id.nav_view);
        // performIdentifierAction returns false if nothing handles the item, so this fails early
        // when the menu entry does nothing.
        assertTrue(menu.getMenu().performIdentifierAction(R.id.nav_invite_friends, 0));
        InviteFriends invite = launch(nextStarted());
        // The code reaches the label only after the app's request to the server returns, so the
        // test waits for it.
        waitFor(() -> text(invite, R.id.txtReferral).contains(me.referCode));
        return invite;
    }


    /** Opens the change popup and saves the code typed into it. */
    private static Dialog changeCode(InviteFriends invite, String code) {
        // Does not wait for the server; callers wait on the result or inspect the returned popup
        // for field errors.
        invite.findViewById(R.id.txtUpdateReferral).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((MaterialEditText) popup.findViewById(R.id.updateReferralCode)).setText(code);
        popup.findViewById(R.id.quotSave).performClick();
        return popup;
    }

    /**
     * A pull down the list: the layout starts refreshing. It calls its listener when the spinner's
     * animation ends as it is drawn, and nothing is drawn here, so the listener is called as it would.
     */
    private static void pullToRefresh(AllEarning earning) {
        SwipeRefreshLayout layout = earning.findViewById(R.id.swipe_refresh_layout);
        // Every event shares one timestamp; only the pointer position changes.
        long t = System.currentTimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Drags the pointer from y 100 to 900 in 100 px steps, an 800 px pull, so the layout
        // starts refreshing.
        for (int y = 100; y <= 900; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // Fails if the gesture did not start the refresh, before the listener is called by hand.
        assertTrue(layout.isRefreshing());
        earning.onRefresh();
    }

    private static int rows(AllEarning earning) {
        // Runs 100 ms of queued main-thread work so adapter updates from the last response are
        // applied before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = earning.findViewById(R.id.loadboardListView);
        // A list that has no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void myReferralCodeIsShownCopiedSharedAndChangedOnce() {
        InviteFriends invite = openInviteFriends();
        // The label puts a prompt before the bare code.
        assertEquals("Tap to copy your referral code :TSR00001", text(invite, R.id.txtReferral));

        // Tapping the label copies only the code, without the prompt.
        invite.findViewById(R.id.txtReferral).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TSR00001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        invite.findViewById(R.id.btnInvite).performClick();
        // The invite button starts a chooser; the send intent it wraps is stored in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Sign up using referral code : TSR00001"));

        // The change link is shown only while the code has not been changed yet.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.txtUpdateReferral).getVisibility());
        changeCode(invite, "ASHA2024");
        waitFor(() -> text(invite, R.id.txtReferral).endsWith("ASHA2024"));
        // Read from the server record, so this shows the server saved the new code and set the
        // one-time flag.
        assertEquals("ASHA2024", me.referCode);
        assertTrue(me.referCodeUpdated);
        assertEquals("Your referral code has been changed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, invite.findViewById(R.id.txtUpdateReferral).getVisibility());
    }

    @Test
    public void myEarningsListTheMembersWhoUsedMyCodeWithTheTotalAndTheKycBanner() {
        InviteFriends invite = openInviteFriends();
        // Added after the invite screen is open and linked to `me`, so the earnings screen loads
        // this member as a referral.
        Member ravi = server.store().addMember("9812345678", "pw", 2, "Ravi Kumar", null);
        ravi.referredBy = me.loginId;

        invite.findViewById(R.id.viewErning).performClick();
        AllEarning earning = launch(nextStarted());
        // One referral gives a total of 20. After a second one is added below, the total becomes
        // 40, so each referral adds 20 here.
        waitFor(() -> text(earning, R.id.noCount).equals("Total Earning : 20"));
        assertEquals(1, rows(earning));
        RecyclerView list = earning.findViewById(R.id.loadboardListView);
        assertEquals("Ravi Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.fullName)).getText().toString());
        assertEquals("20", ((TextView) list.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        // The stored added time is shown 330 minutes (5 h 30 min) later, in the device's zone. For
        // example, a stored 10:00 appears as 3:30 PM.
        Date shown = Date.from(LocalDateTime.parse(ravi.addedDt).plusMinutes(330).atZone(ZoneId.systemDefault()).toInstant());
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy h:mm a").format(shown),
                ((TextView) list.getChildAt(0).findViewById(R.id.addedDate)).getText().toString());
        // The KYC banner appears only after the earnings load.
        waitFor(() -> earning.findViewById(R.id.kyc_link).getVisibility() == View.VISIBLE);

        // Added while the screen is open, so it shows up only after the refresh below.
        server.store().addMember("9822222222", "pw", 4, "Meena Shah", null).referredBy = me.loginId;
        pullToRefresh(earning);
        waitFor(() -> text(earning, R.id.noCount).equals("Total Earning : 40"));
        assertEquals(2, rows(earning));

        long t = System.currentTimeMillis();
        // The banner reacts to a touch-down, not a click. The point (5, 5) lies inside the view.
        earning.findViewById(R.id.kyc_link).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(CustomerDocuments.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withNoReferralsTheEarningsSayNoneYet() {
        InviteFriends invite = openInviteFriends();
        invite.findViewById(R.id.viewErning).performClick();
        AllEarning earning = launch(nextStarted());
        waitFor(() -> text(earning, R.id.noCount).equals("No referral added yet."));
        // With no referrals, the view with id `and` is hidden along with the list.
        assertEquals(View.GONE, earning.findViewById(R.id.and).getVisibility());
    }

    @Test
    public void aTakenCodeIsRefusedAndAfterOneChangeTheCodeCannotBeChangedAgain() {
        InviteFriends invite = openInviteFriends();
        // A second member whose code is the lower-case input below. The test expects the server to
        // refuse it as taken, leaving `me` unchanged.
        server.store().addMember("9812345678", "pw", 2, "Ravi Kumar", null);

        changeCode(invite, "tsr00002");
        waitFor(() -> "Referral code tsr00002 is already taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("TSR00001", me.referCode);
        assertFalse(me.referCodeUpdated);

        // Marks the code as already changed directly on the server record, then opens the screen
        // again so it reads that flag.
        me.referCodeUpdated = true;
        InviteFriends again = launch(new Intent(app(), InviteFriends.class));
        waitFor(() -> text(again, R.id.txtReferral).contains("TSR00001"));
        assertEquals(View.GONE, again.findViewById(R.id.txtUpdateReferral).getVisibility());
    }

    @Test
    public void malformedCodesAreRefusedInThePopupAndNeverSent() {
        InviteFriends invite = openInviteFriends();
        // Blank, five characters, and eight characters with a hyphen: each keeps the popup open
        // and puts its own error on the field.
        String[][] cases = {
                {"   ", "Please enter your referral code."},
                {"ABC12", "Please enter 8 alphanumeric values."},
                {"ABCD-123", "Please enter only alphanumeric."}};
        for (String[] c : cases) {
            Dialog popup = changeCode(invite, c[0]);
            assertTrue(popup.isShowing());
            assertEquals(c[1], ((MaterialEditText) popup.findViewById(R.id.updateReferralCode)).getError().toString());
            // Cancel closes the popup, so the next changeCode call picks up a new dialog as the
            // latest one.
            popup.findViewById(R.id.quotCancel).performClick();
        }
        // None of the refused codes reached the server: the code and the flag are unchanged.
        assertEquals("TSR00001", me.referCode);
        assertFalse(me.referCodeUpdated);
    }
}
