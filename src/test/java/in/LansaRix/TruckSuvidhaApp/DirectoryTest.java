/*
 * Robolectric tests that drive the directory screens end to end against an in-process server whose
 * store each test seeds and then inspects. A test builds members with member(), logs one in (or
 * none, for a guest) through drawer(), and opens a directory with directory() or open(). It then
 * reads the rows of the RecyclerView, which list() first lays out tall enough to bind them all.
 * Row buttons go through tap(), which settles pending work so the server's reply lands before the
 * assertions. The assertions check the screen and the store's records of calls, tracking,
 * connection requests, notifications and load posts. open() and the guest test hold the store's
 * monitor while a screen appears, so its first request cannot be answered until it is shown.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.VerificationPending;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.DirectoryFragment;
import in.LansaRix.TruckSuvidhaApp.fragments.NearByCustomerFragment;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** The directories: transporters and customers near a member, a transporter's details, a load or a connection request sent to one. */
public class DirectoryTest extends AppTestCase {

    /** A member with a company and an area of the master data (2 Pune, 3 Pimpri, 7 Jaipur). */
    private Member member(String mobile, int role, String name, int areaId) {
        // The password is always "secret1" and the last argument is null; DocumentsTest passes an
        // email address in that position. In these tests roles 2 and 6 appear in the transporter
        // lists, and role 4 members do not.
        Member member = server.store().addMember(mobile, "secret1", role, name, null);
        // A fresh registration object replaces the one addMember gave. A member therefore carries
        // only CompanyName and AreaId, plus whatever a test adds later, such as TransporterType or
        // DailyService.
        member.registration = new JsonObject();
        member.registration.addProperty("CompanyName", name + " Transport");
        member.registration.addProperty("AreaId", areaId);
        return member;
    }

    /** The last pages a list asked for come back before the server stops. */
    /** Launcher → Splash → drawer; the member (null: a guest) is logged in again by Splash. */
    private static NavigationDrawer drawer(Member member) {
        // With a null member no login is stored, so Splash finds nobody to log in and the drawer
        // opens on the guest home.
        if (member != null) {
            PrefManager prefs = new PrefManager(app());
            prefs.setHasLoginTrue(true);
            prefs.setUserId(member.userName);
            prefs.setPassword(member.password);
        }
        // Location is granted before PermissionsActivity is set up, so it moves straight on and
        // starts the next screen instead of asking.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // The first started intent is Splash. Launching it starts the drawer, which is the second
        // intent, and that activity is returned.
        launch(nextStarted());
        return launch(nextStarted());
    }

    private static Fragment page(NavigationDrawer drawer) {
        // Pending transactions are run first, so a fragment just put into content_frame by a tap
        // is the one found. Otherwise the previous page would come back.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The member's home tile "directory": the transporters near the member, first page loaded. */
    private View directory(NavigationDrawer drawer) {
        // Settling before the tap lets the home page finish its own requests, so they do not
        // overlap the directory's first page.
        settle();
        View screen = open(drawer, () -> page(drawer).requireView().findViewById(R.id.directory).performClick());
        assertTrue(page(drawer) instanceof DirectoryFragment);
        return screen;
    }

    /**
     * Opens a page of the drawer. The server answers once the page is shown, as over a network
     * (the directories get ready for their first page after they are shown).
     */
    private View open(NavigationDrawer drawer, Runnable tap) {
        // The monitor is held across the tap and the fragment transaction (page() runs it). A
        // request the new page sends therefore waits and is answered only after the page is shown.
        // Without this, a fast reply could reach a page that is not ready for it.
        synchronized (server.store()) {
            tap.run();
            page(drawer);
        }
        // Settling after the monitor is released lets the server answer and the first page bind
        // before the view is handed back.
        settle();
        return page(drawer).requireView();
    }

    /** The list, laid out tall enough to show every row (which also asks for the next page). */
    private static RecyclerView list(View screen) {
        RecyclerView list = screen.findViewById(R.id.loadboardListView);
        // An exact 1080 by 8000 pixel box is large enough for every row these tests create to be
        // bound. That keeps findViewHolderForAdapterPosition from returning null for any position
        // below the item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static List<String> names(View screen) {
        // Each call settles and lays the list out again, so it also shows a page that an earlier
        // layout asked for. A null adapter yields an empty list rather than an exception.
        settle();
        RecyclerView list = list(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.fullName)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // This returns null for a row that is not bound, so callers get the row only through
        // list(), which binds all of them.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void transportersNearMeComeInPagesWithTheKycNotice() {
        // The member is a customer (role 4) in area 2. All 11 carriers are in the same area, with
        // mobiles 9810000010 to 9810000020. Carrier 3 has role 6 and still appears as a
        // transporter, while the second customer does not appear.
        Member me = member("9876543210", 4, "Asha Rao", 2);
        for (int i = 0; i < 11; i++) {
            member("98100000" + (10 + i), i == 3 ? 6 : 2, "Carrier " + i, 2);
        }
        member("9822222222", 4, "Other Customer", 2);
        NavigationDrawer drawer = drawer(me);
        // A customer's drawer hides the menu item for customers near me; the transporter in a
        // later test uses it.
        assertFalse(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_near_by_customer).isVisible());
        View screen = directory(drawer);

        // The first layout shows the first page of ten. Binding its last row asks for more, so the
        // next call to names() finds all eleven, in the order they were added.
        List<String> names = names(screen);
        assertEquals(10, names.size());
        names = names(screen); // the last row on screen asks for the second page
        assertEquals(11, names.size());
        assertEquals("Carrier 0", names.get(0));
        assertEquals("Carrier 10", names.get(10));
        // The KYC link stays visible because this member's verification flags were never set.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.kyc_link).getVisibility());
        View row = row(list(screen), 3);
        assertEquals("Carrier 3 Transport", ((TextView) row.findViewById(R.id.companyName)).getText().toString());
        // The address is built from the member's AreaId of 2, as rendered from the master data.
        assertEquals("Shivajinagar, Pune, Maharashtra, 411005", ((TextView) row.findViewById(R.id.fullAddress)).getText().toString());
    }

    /** Taps a button of a row and lets its request come back. */
    private static void tap(View screen, int position, int button) {
        // The button is found in a freshly laid-out row, so the position refers to the list's
        // current order.
        row(list(screen), position).findViewById(button).performClick();
        settle();
    }

    private static String popupTitle() {
        // This reads the header of the newest dialog, so it throws if no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.header)).getText().toString();
    }

    @Test
    public void callingAListedTransporterDialsTheNumberTheServerAllows() {
        Member me = member("9876543210", 4, "Asha Rao", 2);
        // All three flags are set so that the call gate lets the call through. The next test
        // clears them one at a time.
        me.isVerified = me.isKYCVerified = me.isSetOfficeLocation = true;
        member("9810000010", 2, "Ravi Kumar", 7);
        View screen = directory(drawer(me));
        tap(screen, 0, R.id.btnCallNow);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is "+91" in front of the listed member's mobile, and one call is
        // recorded with TrackingFor 1.
        assertEquals("tel:+919810000010", dial.getDataString());
        JsonObject call = server.store().records("directoryCalls").get(0);
        assertEquals(me.loginId, call.get("LoginId").getAsInt());
        assertEquals(1, call.get("TrackingFor").getAsInt());
    }

    @Test
    public void callGateAsksForProfileDocumentsAndOfficeThenTheDailyLimitDialsCustomerCare() {
        // None of the member's verification flags is set. Each tap below shows the popup for the
        // first flag still false: profile, then documents, then office location.
        Member me = member("9876543210", 4, "Asha Rao", 2);
        member("9810000010", 2, "Ravi Kumar", 7);
        View screen = directory(drawer(me));
        tap(screen, 0, R.id.btnCallNow);
        assertEquals(app().getString(R.string.profile_verification), popupTitle());
        // The profile popup's button leads to VerificationPending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        assertEquals(VerificationPending.class.getName(), nextStarted().getComponent().getClassName());
        me.isVerified = true;
        tap(screen, 0, R.id.btnCallNow);
        assertEquals(app().getString(R.string.document_verification), popupTitle());
        me.isKYCVerified = true;
        tap(screen, 0, R.id.btnCallNow);
        assertEquals(app().getString(R.string.set_office_location), popupTitle());
        // No call is recorded while any gate popup is shown.
        assertTrue(server.store().records("directoryCalls").isEmpty());

        me.isSetOfficeLocation = true;
        // Five calls dated today are stored for this member. The sixth tap then dials the fixed
        // customer care number rather than the transporter, and adds no record, so the count stays
        // 5.
        for (int i = 0; i < 5; i++) {
            JsonObject call = new JsonObject();
            call.addProperty("LoginId", me.loginId);
            // The date part is today's local date, so these calls count against today's limit
            // whenever the test runs.
            call.addProperty("AddedDt", LocalDate.now() + "T09:00:00");
            server.store().add("directoryCalls", call);
        }
        tap(screen, 0, R.id.btnCallNow);
        assertEquals("tel:18001234567", nextStarted().getDataString());
        assertEquals(5, server.store().records("directoryCalls").size());
    }

    private JsonObject lastTracking() {
        // The last record is the newest tracking entry. get throws if nothing was tracked yet.
        List<JsonObject> tracking = server.store().records("directoryTracking");
        return tracking.get(tracking.size() - 1);
    }

    private static List<String> cells(View screen, int grid) {
        GridView view = screen.findViewById(grid);
        List<String> cells = new ArrayList<>();
        // Each cell is built with a null convertView and read from txtTransporterType. All three
        // grids tested here use that cell, and a null adapter gives an empty list.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            cells.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.txtTransporterType)).getText().toString());
        }
        return cells;
    }

    @Test
    public void transporterDetailsOpenFromARowAndSwipeThroughTheList() {
        Member me = member("9876543210", 4, "Asha Rao", 2);
        Member ravi = member("9810000010", 2, "Ravi Kumar", 2);
        Member sunil = member("9810000011", 6, "Sunil Jain", 3);
        // The comma-separated registration values are split into one grid cell per item. For
        // example, "Fleet owner,Broker" gives the two cells asserted below.
        ravi.registration.addProperty("TransporterType", "Fleet owner,Broker");
        ravi.registration.addProperty("TruckType", "Container Truck");
        ravi.registration.addProperty("DailyService", "Pune,Jaipur");
        sunil.registration.addProperty("TransporterType", "Truck operator");
        View screen = directory(drawer(me));
        tap(screen, 0, R.id.btnViewDetail);

        assertEquals(ravi.loginId, lastTracking().get("TransporterLoginId").getAsInt());
        assertEquals(2, lastTracking().get("TrackingFor").getAsInt());
        Intent intent = nextStarted();
        // The details screen receives the login ids of the whole list, in list order, so that
        // swiping can move to the next transporter.
        assertEquals(List.of(String.valueOf(ravi.loginId), String.valueOf(sunil.loginId)), intent.getStringArrayListExtra("loginIdList"));
        Activity details = launch(intent);
        settle();
        assertEquals("Ravi Kumar Transport", ((TextView) details.findViewById(R.id.companyName)).getText().toString());
        View page = details.getWindow().getDecorView();
        assertEquals(List.of("Fleet owner", "Broker"), cells(page, R.id.transporterTypeGridView));
        assertEquals(List.of("Container Truck"), cells(page, R.id.truckTypeGridView));
        assertEquals(List.of("Pune", "Jaipur"), cells(page, R.id.areaOfOperationGridView));

        View scroll = details.findViewById(R.id.scrollView);
        long now = SystemClock.uptimeMillis();
        // A horizontal drag at y 20 from x 900 through 500 to 100 over 40 ms swipes left. This
        // moves the details to the next id in loginIdList, Sunil, and records new tracking for
        // him.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 20, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 500, 20, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 20, 0));
        settle();
        assertEquals(sunil.loginId, lastTracking().get("TransporterLoginId").getAsInt());
        assertEquals("Sunil Jain Transport", ((TextView) details.findViewById(R.id.companyName)).getText().toString());
        assertEquals(List.of("Truck operator"), cells(page, R.id.transporterTypeGridView));
        // Sunil's registration has no TruckType, so the empty-state view for truck types is
        // visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.noTruckType).getVisibility());
    }

    /** Chooses the spinner entry with this text once the spinner has it. */
    private static void choose(Spinner spinner, String entry) {
        // The spinner's entries arrive from the server, so the test waits until the entry exists
        // before selecting it. Settling then lets the selection listener run, which may load the
        // next spinner, as the state, district and city spinners show.
        waitFor(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        settle();
    }

    private static int position(Spinner spinner, String entry) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            // Entries are matched by String.valueOf, so the adapter's items must print as the
            // visible text. The method returns -1 if the entry is missing or there is no adapter.
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The user picks the suggestion for the city typed into a city field. */
    private static void pickCity(AutoCompleteTextView field, String city) {
        // The text is set first, and then the field's item-click listener is called with position
        // 0 of a one-item list holding the same city, as a tapped suggestion would be. Setting the
        // text alone counts as typing, which the form refuses. This needs the listener to be set,
        // or it throws a NullPointerException.
        field.setText(city);
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(new ArrayAdapter<>(field.getContext(), android.R.layout.simple_list_item_1, List.of(city)));
        field.getOnItemClickListener().onItemClick(suggestions, field, 0, 0);
    }

    @Test
    public void aLoadPostSentToOneTransporterReachesThatTransporter() {
        Member me = member("9876543210", 4, "Asha Rao", 2);
        Member ravi = member("9810000010", 2, "Ravi Kumar", 2);
        View screen = directory(drawer(me));
        tap(screen, 0, R.id.btnSendSMS);
        // Sending a load from a row records tracking with TrackingFor 4 and passes the
        // transporter's login id to the form as a string.
        assertEquals(4, lastTracking().get("TrackingFor").getAsInt());
        Intent intent = nextStarted();
        assertEquals(String.valueOf(ravi.loginId), intent.getStringExtra("TransporterLoginId"));

        Activity form = launch(intent);
        pickCity(form.findViewById(R.id.postaloadSourceCity), "Pune");
        pickCity(form.findViewById(R.id.postaloadDestinationCity), "Jaipur");
        choose(form.findViewById(R.id.materialTypespinner), "Cement");
        choose(form.findViewById(R.id.PLWeight), "5 - 9 MT");
        choose(form.findViewById(R.id.truckTypessSpinner), "Open Body Truck");
        // A picked city edited by hand is refused until a city is picked again.
        EditText source = form.findViewById(R.id.postaloadSourceCity);
        // Changing the text after a pick makes the submit fail with invalid_city on that field.
        // Picking Pune again makes the submit go through.
        source.setText("Surat");
        form.findViewById(R.id.PSubmit).performClick();
        assertEquals(form.getString(R.string.invalid_city), String.valueOf(source.getError()));
        pickCity(form.findViewById(R.id.postaloadSourceCity), "Pune");
        form.findViewById(R.id.PSubmit).performClick();
        // The form finishes once the post succeeds, so waiting for isFinishing also waits for the
        // server's reply.
        waitFor(form::isFinishing);

        JsonObject post = server.store().loadPosts().get(0);
        assertEquals(String.valueOf(ravi.loginId), post.get("TransporterLoginId").getAsString());
        assertEquals(me.loginId, post.get("LoginId").getAsInt());
        // Jaipur is area 7 in the master data, and "Open Body Truck" is sent as TruckTypeId "3".
        // Both ids are sent as strings.
        assertEquals("7", post.get("DestinationId").getAsString());
        assertEquals("3", post.get("TruckTypeId").getAsString());
        assertEquals("Your load has been sent to Ravi Kumar.", ShadowToast.getTextOfLatestToast());
        JsonObject notification = server.store().records("notifications").get(0);
        assertEquals(ravi.loginId, notification.get("LoginId").getAsInt());
        // The transporter is notified with type 7, and the notification's PostId links it to the
        // stored load post.
        assertEquals(7, notification.get("NotificationType").getAsInt());
        assertEquals(post.get("LoadPostId").getAsInt(), notification.get("PostId").getAsInt());
    }

    @Test
    public void aLoadFormLeftWhileItsListsLoadShowsNoErrorWhenTheServerIsGone() throws Exception {
        Member me = member("9876543210", 4, "Asha Rao", 2);
        member("9810000010", 2, "Ravi Kumar", 2);
        View screen = directory(drawer(me));
        tap(screen, 0, R.id.btnSendSMS);
        Intent intent = nextStarted();
        // The count of dialogs shown so far is recorded, so that any error dialog opened later
        // would change it.
        int shown = ShadowDialog.getShownDialogs().size();
        Thread stop = new Thread(server::stop);
        // While the monitor is held, the form's list requests cannot be answered. Back therefore
        // runs before any reply, and the server then closes with those requests still open.
        synchronized (server.store()) { // the materials wait for the store: Back comes first
            launch(intent).onBackPressed();
            stop.start();
            // Once the stopping thread is WAITING, the connections are closed. Releasing the
            // monitor then lets the stop finish, and the join waits for it.
            waitFor(() -> stop.getState() == Thread.State.WAITING); // connections closed
        }
        stop.join();
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The server is restarted so that the shared test setup has one again after this test.
        restartServer();
    }

    @Test
    public void aConnectionRequestReachesTheMemberAndIsNotOfferedAgain() {
        Member me = member("9876543210", 4, "Asha Rao", 2);
        Member ravi = member("9810000010", 2, "Ravi Kumar", 2);
        member("9810000011", 2, "Sunil Jain", 3);
        NavigationDrawer drawer = drawer(me);
        View screen = directory(drawer);
        // Row 0 is Ravi, since area 2 lists before area 3 here; the prefer button offers a
        // connection request.
        View prefer = row(list(screen), 0).findViewById(R.id.btnPrefTransporter);
        assertEquals(View.VISIBLE, prefer.getVisibility());
        prefer.performClick();
        settle();

        JsonObject request = server.store().records("connectionRequests").get(0);
        assertEquals(me.loginId, request.get("SenderId").getAsInt());
        assertEquals(ravi.loginId, request.get("ReceiverLoginId").getAsInt());
        JsonObject notification = server.store().records("notifications").get(0);
        assertEquals(ravi.loginId, notification.get("LoginId").getAsInt());
        // The receiver gets a notification of type 12, and the button hides at once without
        // reloading.
        assertEquals(12, notification.get("NotificationType").getAsInt());
        assertEquals("Your connection request has been sent to Ravi Kumar.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, prefer.getVisibility());

        // Popping the back stack returns to home, so opening the directory again reloads it from
        // the server. Ravi's button then stays hidden because a request to him is already stored,
        // while Sunil's stays visible.
        assertTrue(drawer.getSupportFragmentManager().popBackStackImmediate());
        screen = directory(drawer);
        assertEquals(View.GONE, row(list(screen), 0).findViewById(R.id.btnPrefTransporter).getVisibility());
        assertEquals(View.VISIBLE, row(list(screen), 1).findViewById(R.id.btnPrefTransporter).getVisibility());
    }

    /** Opens the filter of a directory screen, its states loaded. */
    private static Dialog filter(View screen) {
        // The filter dialog loads its states from the server, so the tap is followed by settle().
        screen.findViewById(R.id.fab_filter).performClick();
        settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search goes from the newest dialog backwards, because filters opened earlier stay in
        // the shown list. If no shown dialog has btnSearch, the index falls below zero and get
        // throws, which fails the test.
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i).findViewById(R.id.btnSearch) != null) {
                return shown.get(i);
            }
        }
    }

    private static void search(View screen, Dialog filter, int button) {
        filter.findViewById(button).performClick();
        settle();
    }

    @Test
    public void filterNarrowsTheListByPlacePinCodeAndNameAndClearsAPinCodeNotServed() {
        Member me = member("9876543210", 4, "Asha Rao", 2);
        member("9810000010", 2, "Ravi Kumar", 2);
        member("9810000011", 6, "Sunil Jain", 3);
        member("9810000012", 2, "Meena Devi", 7);
        View screen = directory(drawer(me));
        assertEquals(List.of("Ravi Kumar", "Sunil Jain", "Meena Devi"), names(screen));

        Dialog filter = filter(screen);
        // Each choice waits for the next spinner to load. Pimpri-Chinchwad matches only Sunil,
        // whose area is 3.
        choose(filter.findViewById(R.id.stateSpinner), "Maharashtra");
        choose(filter.findViewById(R.id.districtSpinner), "Pune");
        choose(filter.findViewById(R.id.citySpinner), "Pimpri-Chinchwad");
        search(screen, filter, R.id.btnSearch);
        assertEquals(List.of("Sunil Jain"), names(screen));
        // Clear, in a newly opened filter, brings back the unfiltered list of all three
        // transporters.
        search(screen, filter(screen), R.id.btnClear);
        assertEquals(List.of("Ravi Kumar", "Sunil Jain", "Meena Devi"), names(screen));

        filter = filter(screen);
        ((EditText) filter.findViewById(R.id.pinCode)).setText("302017");
        settle();
        assertEquals("Pin code found.", ShadowToast.getTextOfLatestToast());
        search(screen, filter, R.id.btnSearch);
        assertEquals(List.of("Meena Devi"), names(screen));

        filter = filter(screen);
        EditText pinCode = filter.findViewById(R.id.pinCode);
        // The reopened filter still holds the previous pin code.
        assertEquals("302017", pinCode.getText().toString());
        // A pin code that is not served is cleared from the field, with a toast.
        pinCode.setText("999999");
        settle();
        assertEquals("This pin code is not served.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pinCode.getText().toString());
        ((EditText) filter.findViewById(R.id.transportName)).setText("ravi");
        search(screen, filter, R.id.btnSearch);
        assertEquals(List.of("Ravi Kumar"), names(screen));
    }

    @Test
    public void customersNearMeFromTheDrawerWithCallConnectionAndPinCodeFilter() {
        // The logged-in member is a verified transporter (role 2), so calls pass the gate. Only
        // the two customers (role 4) are listed, not the other transporter.
        Member me = member("9876543210", 2, "Ravi Kumar", 2);
        me.isVerified = me.isKYCVerified = me.isSetOfficeLocation = true;
        Member kiran = member("9810000010", 4, "Kiran Shah", 2);
        Member neha = member("9810000011", 4, "Neha Gupta", 7);
        member("9810000012", 2, "Sunil Jain", 2);
        NavigationDrawer drawer = drawer(me);
        settle();
        // This page is opened from the drawer's menu rather than a home tile, and the drawer's
        // title changes to near_by_customer.
        View screen = open(drawer, () -> ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_near_by_customer, 0));
        assertTrue(page(drawer) instanceof NearByCustomerFragment);
        assertEquals(app().getString(R.string.near_by_customer), drawer.getTitle().toString());
        assertEquals(List.of("Kiran Shah", "Neha Gupta"), names(screen));
        // The KYC link is hidden for a member whose verification flags are all set.
        assertEquals(View.GONE, screen.findViewById(R.id.kyc_link).getVisibility());

        tap(screen, 0, R.id.btnCallNow);
        assertEquals("tel:+91" + kiran.userName, nextStarted().getDataString());
        // Row 1 is Neha, so the connection request and the notification both go to her.
        tap(screen, 1, R.id.btnPrefTransporter);
        assertEquals(neha.loginId, server.store().records("connectionRequests").get(0).get("ReceiverLoginId").getAsInt());
        assertEquals(neha.loginId, server.store().records("notifications").get(0).get("LoginId").getAsInt());

        ((EditText) filter(screen).findViewById(R.id.pinCode)).setText("302017");
        assertEquals(List.of("Neha Gupta"), names(screen));
    }

    @Test
    public void guestFindsTransportersByPlaceAndIsAskedToLogInToContactThem() {
        member("9810000010", 2, "Ravi Kumar", 2);
        member("9810000011", 6, "Sunil Jain", 3);
        member("9810000012", 2, "Meena Devi", 7);
        NavigationDrawer drawer = drawer(null);
        settle();
        // The guest's tile starts a separate activity rather than a drawer fragment.
        page(drawer).requireView().findViewById(R.id.rl_near_by_transporter).performClick();
        View screen;
        synchronized (server.store()) { // as above: the first page comes once the screen is shown
            // As in open(), the monitor is held until the activity is created, so its first page
            // is answered only after it is shown.
            screen = launch(nextStarted()).getWindow().getDecorView();
        }
        assertEquals(List.of("Ravi Kumar", "Sunil Jain", "Meena Devi"), names(screen));
        // A guest is offered no connection request.
        assertEquals(View.GONE, row(list(screen), 0).findViewById(R.id.btnPrefTransporter).getVisibility());

        Dialog filter = filter(screen);
        // Choosing only the state Rajasthan is enough to keep Meena, whose area is 7.
        choose(filter.findViewById(R.id.stateSpinner), "Rajasthan");
        search(screen, filter, R.id.btnSearch);
        assertEquals(List.of("Meena Devi"), names(screen));

        tap(screen, 0, R.id.btnCallNow);
        // A guest's call shows a login prompt. Its OK button starts LoginActivity, and no call is
        // recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.store().records("directoryCalls").isEmpty());
    }

    @Test
    public void afterAFullLoadPostTheTransportersOfTheSourceCityAreCalledAndSentTheLoad() {
        // The customer is fully verified, so the calls below dial directly.
        Member me = member("9876543210", 4, "Asha Rao", 2);
        me.isVerified = me.isKYCVerified = me.isSetOfficeLocation = true;
        Member ravi = member("9810000010", 2, "Ravi Kumar", 2);
        member("9810000011", 6, "Sunil Jain", 3);
        NavigationDrawer drawer = drawer(me);
        settle();
        // Post Load opens inside the drawer, so the form is the fragment's view rather than a new
        // activity.
        page(drawer).requireView().findViewById(R.id.rlPostLoad).performClick();
        View form = page(drawer).requireView();
        settle();
        pickCity(form.findViewById(R.id.postaloadSourceCity), "Pune");
        pickCity(form.findViewById(R.id.postaloadDestinationCity), "Jaipur");
        choose(form.findViewById(R.id.materialTypespinner), "Cement");
        choose(form.findViewById(R.id.PLWeight), "5 - 9 MT");
        choose(form.findViewById(R.id.truckTypessSpinner), "Open Body Truck");
        // Two trucks are chosen; per the test's name this makes a full load post, after which the
        // transporters are offered.
        choose(form.findViewById(R.id.PLTruckes), "2");
        form.findViewById(R.id.PSubmit).performClick();
        // The test waits for the dialog that has buttonCancel, because the post first has to come
        // back from the server.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        Intent nearBy = nextStarted();
        // The source city Pune is area 2, and its id is passed to the list of nearby transporters.
        assertEquals(2, nearBy.getIntExtra("SourceCityId", 0));

        View screen = launch(nearBy).getWindow().getDecorView();
        // Only Ravi is listed, because the list is limited to the source city's area, which
        // excludes Sunil in area 3.
        assertEquals(List.of("Ravi Kumar"), names(screen));
        tap(screen, 0, R.id.btnCallNow);
        assertEquals("tel:+91" + ravi.userName, nextStarted().getDataString());
        tap(screen, 0, R.id.btnSendSMS);
        assertEquals(4, lastTracking().get("TrackingFor").getAsInt());
        assertEquals(String.valueOf(ravi.loginId), nextStarted().getStringExtra("TransporterLoginId"));
    }
}
