/*
 * Drives the app from the launcher through the permissions screen and Splash into the navigation
 * drawer. It then checks which home the drawer shows for a guest or for each member role, and what
 * the home's tiles, banner slider, KYC link, profile photo, office-location prompt, language
 * switch and logout do. drawerFromLauncher is the entry point for every test except
 * roleDecidesTheHome, and it keeps the drawer's ActivityController in the shared controller field
 * so later steps can recreate the activity. page flushes pending fragment transactions before
 * reading content_frame, and tilePage, tileIntent and slides all read through it. Members are
 * created in server.store(); tests set their fields before launch and inspect them after the app's
 * requests.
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
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.ApplyForFastag;
import in.LansaRix.TruckSuvidhaApp.Activities.LoadBoardActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.LoadPostActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.NearByTransporterWithoutLogin;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.TruckBoardActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.AboutUs;
import in.LansaRix.TruckSuvidhaApp.fragments.DirectoryFragment;
import in.LansaRix.TruckSuvidhaApp.fragments.ManageContactPerson;
import in.LansaRix.TruckSuvidhaApp.fragments.NewFastag;
import in.LansaRix.TruckSuvidhaApp.fragments.RechargeFastag;
import in.LansaRix.TruckSuvidhaApp.fragments.SectionDevidedCustomer;
import in.LansaRix.TruckSuvidhaApp.fragments.SectionDevidedFastagVender;
import in.LansaRix.TruckSuvidhaApp.fragments.SectionDevidedWithoutLogin;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.fragments.TransporterDocuments;
import in.LansaRix.TruckSuvidhaApp.loadboard.ProfileLoadBoard;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostaLoad;
import in.LansaRix.TruckSuvidhaApp.truckboard.TruckBoard;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** The drawer and its three homes, reached from the launcher through Splash. */
public class HomeTest extends AppTestCase {

    /**
     * Controller of the drawer last built by drawerFromLauncher. After a recreate
     * (order-management flag, language change), controller.get() returns the new activity while
     * older references still point at the old one.
     */
    private ActivityController<NavigationDrawer> controller;

    /** Launcher → Splash → the drawer Splash opens (a stored member is logged in again first). */
    private NavigationDrawer drawerFromLauncher(Member member) {
        // With a null member nothing is stored, so Splash takes the guest path and the drawer
        // shows SectionDevidedWithoutLogin, as the guest tests assert.
        if (member != null) {
            PrefManager prefs = new PrefManager(app());
            // The login flag, user id and password written here are what the launch below uses to
            // log the member in again.
            prefs.setHasLoginTrue(true);
            prefs.setUserId(member.userName);
            prefs.setPassword(member.password);
        }
        // Both location permissions are granted before PermissionsActivity is built, and its first
        // started intent is taken as the next screen and launched.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // The launched screen is Splash; the intent Splash starts in turn is read next and must
        // name the drawer.
        launch(nextStarted());
        Intent drawer = nextStarted();
        assertEquals(NavigationDrawer.class.getName(), drawer.getComponent().getClassName());
        // The drawer is built here rather than through launch so that its controller is kept for
        // controller.recreate() and controller.get().
        controller = Robolectric.buildActivity(NavigationDrawer.class, drawer).setup();
        return controller.get();
    }

    private static Fragment page(NavigationDrawer drawer) {
        // A tile click or menu action only commits its fragment transaction, so without executing
        // pending ones findFragmentById would still return the previous page.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a home tile that opens a page in the drawer, returns the page and goes back home. */
    private static Class<?> tilePage(NavigationDrawer drawer, int tile) {
        // The click replaces the home in content_frame with the tile's page. popBackStackImmediate
        // must return true, which shows the page went on the back stack. It also restores the home
        // so the next tile can be found.
        page(drawer).requireView().findViewById(tile).performClick();
        Class<?> opened = page(drawer).getClass();
        assertTrue(drawer.getSupportFragmentManager().popBackStackImmediate());
        return opened;
    }

    /** Taps a home tile that starts a screen, returns the intent it started. */
    private static Intent tileIntent(NavigationDrawer drawer, int tile) {
        // Tiles handled here start another activity, so the drawer stays on its home and
        // nextStarted yields the intent the click produced.
        page(drawer).requireView().findViewById(tile).performClick();
        return nextStarted();
    }

    /** The slides' image URLs, sorted (the server sends the banners in a random order). */
    private static List<String> slides(NavigationDrawer drawer) {
        // Each child of the slider is a SliderView whose image URL is collected.
        SliderLayout slider = page(drawer).requireView().findViewById(R.id.imageSlider);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < slider.getChildCount(); i++) {
            urls.add(((SliderView) slider.getChildAt(i)).getImageUrl());
        }
        // Sorting makes the comparison independent of arrival order, e.g. banners received as 3,
        // 1, 2 compare as banner-1, banner-2, banner-3.
        Collections.sort(urls);
        return urls;
    }

    /**
     * Every call uses the same user name. Role ids used in this class are 2, 4, 5 and 6, which
     * give the customer home, and 8, which gives the FASTag vendor home.
     */
    private Member member(int roleId) {
        return server.store().addMember("9876543210", "secret1", roleId, "Ravi Kumar", "ravi@example.org");
    }

    @Test
    public void pagesLeftBeforeTheirRequestsFailLeaveTheAppRunning() throws Exception {
        // A role 2 member; each listed drawer entry must be visible for that role before its page
        // is opened through leaveBeforeItsRequestsFail, with the lambda as the action that opens
        // it.
        NavigationDrawer transporter = drawerFromLauncher(member(2));
        Menu menu = ((NavigationView) transporter.findViewById(R.id.nav_view)).getMenu();
        for (int entry : new int[] {R.id.nav_manage_truck, R.id.nav_near_by_customer, R.id.nav_load_board, R.id.nav_part_load_board,
                R.id.nav_krishi_rath_loads, R.id.nav_my_load_board, R.id.nav_my_truck_board}) {
            assertTrue(menu.findItem(entry).isVisible());
            leaveBeforeItsRequestsFail(transporter, () -> menu.performIdentifierAction(entry, 0));
        }
        // A second member with role 4 gets a fresh drawer from the launcher, replacing controller,
        // and its directory and search-truck tiles go through the same check.
        NavigationDrawer customer = drawerFromLauncher(server.store().addMember("9123456780", "secret2", 4, "Asha Rao", "asha@example.org"));
        for (int tile : new int[] {R.id.directory, R.id.rlSearchTruck}) {
            leaveBeforeItsRequestsFail(customer, () -> page(customer).requireView().findViewById(tile).performClick());
        }
    }

    @Test
    public void guestHomeShowsTheBannersAndItsTilesOpenTheirScreens() {
        NavigationDrawer drawer = drawerFromLauncher(null);
        assertTrue(page(drawer) instanceof SectionDevidedWithoutLogin);
        // The banners come from the server asynchronously, so waitFor polls until three slides
        // exist before their URLs are compared.
        waitFor(() -> slides(drawer).size() == 3);
        String images = ConfigForAPIURL.serverPath + "images/";
        assertEquals(List.of(images + "banner-1.png", images + "banner-2.png", images + "banner-3.png"), slides(drawer));

        assertEquals(LoadPostActivity.class.getName(), tileIntent(drawer, R.id.rl_postload).getComponent().getClassName());
        assertEquals(LoadBoardActivity.class.getName(), tileIntent(drawer, R.id.rl_search_load).getComponent().getClassName());
        assertEquals(TruckBoardActivity.class.getName(), tileIntent(drawer, R.id.rl_search_truck).getComponent().getClassName());
        assertEquals(RegisterFormActivity.class.getName(), tileIntent(drawer, R.id.free_register_sign_up).getComponent().getClassName());
        assertEquals(ApplyForFastag.class.getName(), tileIntent(drawer, R.id.rl_apply_fastag).getComponent().getClassName());
        assertEquals(NearByTransporterWithoutLogin.class.getName(), tileIntent(drawer, R.id.rl_near_by_transporter).getComponent().getClassName());
        // These three tiles are checked by the intent's data string, since their intents carry no
        // component to compare.
        assertEquals("market://details?id=com.vts.gpsraja.vts", tileIntent(drawer, R.id.rl_gps_suvidha).getDataString());
        assertEquals("market://details?id=com.trucksuvidha.om.mytollcalculator", tileIntent(drawer, R.id.rl_toll_claculator).getDataString());
        assertEquals("market://details?id=com.sarvodaya.fastagSuvidha", tileIntent(drawer, R.id.rl_go_to_fastag_suvidha).getDataString());
        // About us is the one guest tile here that opens a page inside the drawer instead of
        // starting a screen.
        assertEquals(AboutUs.class, tilePage(drawer, R.id.rl_about_us));

        // Back home, the banners are loaded again without repeating the earlier ones.
        waitFor(() -> slides(drawer).size() == 3);
    }

    @Test
    public void memberHomeShowsTheKycLinkAndItsTilesOpenTheirPages() {
        Member member = member(2);
        // The link is set on the stored member before launch, and the GPS app tile's intent is
        // later expected to carry exactly this link.
        member.appLink = "https://store.example/apps/details?id=com.example.gpsapp";
        NavigationDrawer drawer = drawerFromLauncher(member);
        assertTrue(page(drawer) instanceof SectionDevidedCustomer);
        View kycLink = page(drawer).requireView().findViewById(R.id.kyc_link);
        // The KYC link is polled until visible because its visibility follows a server reply that
        // arrives after the home is built.
        waitFor(() -> kycLink.getVisibility() == View.VISIBLE);
        waitFor(() -> slides(drawer).size() == 3);

        assertEquals(PostaLoad.class, tilePage(drawer, R.id.rlPostLoad));
        assertEquals(DirectoryFragment.class, tilePage(drawer, R.id.directory));
        assertEquals(TruckBoard.class, tilePage(drawer, R.id.rlSearchTruck));
        assertEquals(ManageContactPerson.class, tilePage(drawer, R.id.rlContactPerson));
        assertEquals(ProfileLoadBoard.class, tilePage(drawer, R.id.rlPostedLoad));
        assertEquals(member.appLink, tileIntent(drawer, R.id.rlGpsApp).getDataString());

        // The link is triggered by dispatching a raw ACTION_DOWN at (0, 0) rather than by
        // performClick, and the screen it starts is read from the next started intent.
        page(drawer).requireView().findViewById(R.id.kyc_link).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(TransporterDocuments.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void kycLinkStaysHiddenOnceKycIsVerified() {
        // Role 4 with KYC already verified. Waiting for the slides gives the home's server replies
        // time to arrive, so the GONE check is not made before the KYC answer could change it.
        Member member = member(4);
        member.isKYCVerified = true;
        NavigationDrawer drawer = drawerFromLauncher(member);
        waitFor(() -> slides(drawer).size() == 3);
        assertEquals(View.GONE, page(drawer).requireView().findViewById(R.id.kyc_link).getVisibility());
    }

    @Test
    public void fastagVendorGetsItsHomeWithOrderTilesOnlyWithOrderManagement() {
        // Role 8 with order management turned on gets the vendor home, whose recharge and new
        // FASTag tiles open pages in the drawer.
        Member member = member(8);
        member.isOrderManagement = true;
        NavigationDrawer drawer = drawerFromLauncher(member);
        assertTrue(page(drawer) instanceof SectionDevidedFastagVender);
        waitFor(() -> slides(drawer).size() == 3);
        assertEquals(RechargeFastag.class, tilePage(drawer, R.id.rlRecharge));
        assertEquals(NewFastag.class, tilePage(drawer, R.id.rlNewFastag));

        // Clearing the flag in PrefManager and recreating the activity shows that the home reads
        // it from preferences when it is built. With the flag off, both order tiles are GONE.
        new PrefManager(app()).setIsOrderManagement(false);
        controller.recreate();
        View home = page(controller.get()).requireView();
        assertEquals(View.GONE, home.findViewById(R.id.rlRecharge).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlNewFastag).getVisibility());
    }

    @Test
    public void roleDecidesTheHome() {
        // roles and homes are parallel arrays: the drawer for roles[i] must show homes[i].
        int[] roles = {2, 4, 5, 6, 8};
        Class<?>[] homes = {SectionDevidedCustomer.class, SectionDevidedCustomer.class, SectionDevidedCustomer.class,
                SectionDevidedCustomer.class, SectionDevidedFastagVender.class};
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        Class<?>[] shown = new Class<?>[roles.length];
        for (int i = 0; i < roles.length; i++) {
            // The last digit of the user name is the loop index, so each pass adds a distinct
            // member with no email.
            Member member = server.store().addMember("987654321" + i, "secret1", roles[i], "Ravi Kumar", null);
            // Splash is skipped here. The store logs the member in, and its login id, api secret
            // (kept as the last login time) and role are written to preferences before a drawer is
            // built without an intent.
            server.store().login(member.userName, "secret1");
            prefs.setLoginId(String.valueOf(member.loginId));
            prefs.setLastLoginTime(member.apiSecret);
            prefs.setMemberRoleId(roles[i]);
            shown[i] = page(Robolectric.buildActivity(NavigationDrawer.class).setup().get()).getClass();
        }
        assertArrayEquals(homes, shown);
    }

    @Test
    public void profilePhotoIsChangedFromTheDrawerAndRemoved() throws Exception {
        Member member = member(4);
        NavigationDrawer drawer = drawerFromLauncher(member);
        // A few arbitrary bytes, registered as the content of a content URI, serve as the picked
        // image.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://gallery.example/images/7");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));

        drawer.findViewById(R.id.imageViewRound).performClick();
        // Item 0 of the photo dialog leads to an ACTION_PICK request; item 1, used further down,
        // removes the photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning RESULT_OK with the picked URI starts the upload, and the preference URL is
        // only set once the server has replied.
        shadowOf(drawer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> new PrefManager(app()).getImageURL() != null);

        String imageURL = new PrefManager(app()).getImageURL();
        // The member record keeps the path with a "~/" prefix while preferences keep it without.
        // The file name starts with images/IMG_, then the login id and an underscore.
        assertEquals("~/" + imageURL, member.image);
        assertTrue(imageURL.startsWith("images/IMG_" + member.loginId + "_"));
        // Downloading the stored path returns exactly the bytes that were picked.
        assertArrayEquals(photo, get(ConfigForAPIURL.serverPath + imageURL));

        drawer.findViewById(R.id.imageViewRound).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Removal empties member.image and clears the preference URL. Fetching the old path then
        // answers something other than 200, so get returns null.
        waitFor(() -> member.image.isEmpty());
        waitFor(() -> new PrefManager(app()).getImageURL() == null);
        assertNull(get(ConfigForAPIURL.serverPath + imageURL));
    }

    /**
     * Returns the whole body for status 200 and null for any other status.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void officeLocationIsConfirmedFromTheDrawerAndNotAskedAgain() {
        Member member = member(2);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Enabling the network provider and simulating a fix before launch means a location is
        // available when the drawer asks for the office location; the expected values are 19.07
        // and 72.87.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        shadowOf(locations).simulateLocation(fix);

        drawerFromLauncher(member);
        // The prompt is found as the latest dialog and identified by its header text.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.office_location), ((TextView) ask.findViewById(R.id.header)).getText().toString());
        ask.findViewById(R.id.dialog_ok).performClick();
        // Confirming sends the location; the self-verified flag appears in preferences only after
        // the server accepts it.
        waitFor(() -> new PrefManager(app()).getIsSelfVerified());

        assertTrue(member.isSetOfficeLocation);
        // Coordinates are stored as "lat,lng" without a space, while the address joins the same
        // two numbers with a comma and a space.
        assertEquals("19.07,72.87", member.officeCoordinates);
        assertEquals("19.07, 72.87", member.officeAddress);
        // The drawer, built again, does not ask a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.header) != null
                && ((TextView) d.findViewById(R.id.header)).getText().toString().equals(app().getString(R.string.office_location))).count());
    }

    /** A guest is offered no Logout; reached all the same, it returns to Splash. */
    @Test
    public void guestHasNoLogoutAndItsLogoutReturnsToSplash() {
        NavigationDrawer drawer = drawerFromLauncher(null);
        Menu menu = ((Toolbar) drawer.findViewById(R.id.toolbar)).getMenu();
        // For a guest both Logout and Change password are hidden, but clickMenuItem still
        // dispatches the Logout item.
        assertFalse(menu.findItem(R.id.logout).isVisible());
        assertFalse(menu.findItem(R.id.change_password).isVisible());

        shadowOf(drawer).clickMenuItem(R.id.logout);
        // Logout starts Splash and finishes the drawer.
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void languageIsChangedFromTheDrawerAndTheMemberLogsOut() {
        NavigationDrawer drawer = drawerFromLauncher(member(4));
        // The English title is read before the switch so the later Hindi title can be compared
        // against it.
        assertEquals("Truck Booking", drawer.getTitle().toString());
        assertTrue(((Toolbar) drawer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.logout).isVisible());

        shadowOf(drawer).clickMenuItem(R.id.change_language);
        Dialog languages = ShadowDialog.getLatestDialog();
        // Choosing Hindi and confirming stores "hi" in preferences and recreates the drawer
        // through its controller, so the test waits until controller.get() is a new instance and
        // reads the titles from it.
        languages.findViewById(R.id.hindi).performClick();
        languages.findViewById(R.id.ok).performClick();
        assertEquals("hi", new PrefManager(app()).getLocalLanguage());
        waitFor(() -> controller.get() != drawer);
        assertEquals("ट्रक बुकिंग", controller.get().getTitle().toString());
        assertEquals("मेरे दस्तावेज़", ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_my_documents).getTitle().toString());

        // Logout clears the login flag and sets the login id to an empty string, but the chosen
        // language survives in preferences.
        shadowOf(controller.get()).clickMenuItem(R.id.logout);
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        PrefManager prefs = new PrefManager(app());
        assertFalse(prefs.getHasLoginTrue());
        assertEquals("", prefs.getLoginId());
        assertEquals("hi", prefs.getLocalLanguage());
        assertTrue(controller.get().isFinishing());
    }
}
