/*
 * Tests the open load board as seen by members and by a guest. Helpers put a poster with a session
 * into the test server and store loads through the same endpoint the post-a-load form uses. A
 * separate viewer's verified and paid flags decide what the board allows. Posts must exist before
 * board or home is called, because the board shows what its first load returns; later posts appear
 * only after a refresh. Each test then drives the drawer, the board's rows (laid out by hand), the
 * filter dialog and the detail, contact, SMS and quote screens. It checks the rendered text and
 * the tracking, SMS and quote records that the server store keeps.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

import in.LansaRix.TruckSuvidhaApp.Activities.LoadBoardActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.loadboard.LoadBoard;
import in.LansaRix.TruckSuvidhaApp.loadboard.LoadBoardDetails;
import in.LansaRix.TruckSuvidhaApp.loadboard.LoadBoardSMS;
import in.LansaRix.TruckSuvidhaApp.loadboard.LoadBoardViewContactInfo;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.LoadPostEndpoints;
import standin.Member;

/** The open load board (member and guest): its filter, a post's details, the poster's contact, SMS and quote. */
public class LoadBoardTest extends AppTestCase {

    /**
     * The schedule date in ISO form; rows and details show it in this form for loads that post
     * stores for tomorrow.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /**
     * The toast that an unpaid member gets on View contact.
     */
    private static final String SUBSCRIBE = "Please buy a subscription package to see the load poster's contact details.";

    /** A customer with a session, whose load posts the board shows. */
    private Member poster() {
        // Logged in at the store, so that post() can send the poster's id and secret the way the
        // form would.
        Member poster = server.store().addMember("9123456780", "secret2", 4, "Sunil Traders", "sunil@example.org");
        server.store().login(poster.userName, poster.password);
        return poster;
    }

    /** A transporter who looks at the board. */
    private Member viewer(boolean verified, boolean paid) {
        // Same phone number in every test; each test adds only one viewer.
        Member viewer = server.store().addMember("9876543210", "secret1", 2, "Ravi Transport", "ravi@example.org");
        viewer.isVerified = verified;
        // Paid means a package that expires in 30 days; null means no package at all.
        viewer.packageExpiry = paid ? LocalDate.now().plusDays(30) : null;
        return viewer;
    }

    /** A full load as the post-a-load form stores it: Pune to Jaipur, cement, for tomorrow. */
    private int post(Member poster) {
        LocalDate day = LocalDate.now().plusDays(1);
        JsonObject request = new JsonObject();
        request.addProperty("UId", String.valueOf(poster.loginId));
        request.addProperty("ApiSecret", poster.apiSecret);
        request.addProperty("FromCity", "Pune");
        request.addProperty("FromCityId", "2");
        request.addProperty("Destination", "Jaipur");
        request.addProperty("DestinationId", "7");
        request.addProperty("MaterialId", "2");
        request.addProperty("TruckTypeId", "4");
        request.addProperty("WeightId", 3);
        request.addProperty("NoOfTrucks", "2");
        // Month, day and year are joined by single spaces, without zero padding.
        request.addProperty("Date", day.getMonthValue() + " " + day.getDayOfMonth() + " " + day.getYear());
        request.addProperty("ScheduledType", 0);
        request.addProperty("LoadType", false);
        // Returns the id the store gives the new post. In smsForm, the first post of a test is
        // expected to get id "1".
        return LoadPostEndpoints.addLoadPost(server.store(), request).get("LoadPostId").getAsInt();
    }

    /** Launcher → Splash → the drawer's home (a member's when one is given). */
    private static NavigationDrawer home(Member member) {
        // With no member, nothing is saved, so the splash screen leads to the drawer as a guest.
        if (member != null) {
            PrefManager prefs = new PrefManager(app());
            prefs.setHasLoginTrue(true);
            prefs.setUserId(member.userName);
            prefs.setPassword(member.password);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        // The drawer adds its home fragment in a pending transaction. Running it now makes that
        // fragment's views findable.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer;
    }

    /** A member opens the load board from the drawer. */
    private static NavigationDrawer board(Member viewer) {
        NavigationDrawer drawer = home(viewer);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_load_board, 0);
        drawer.getSupportFragmentManager().executePendingTransactions();
        // The menu action must have replaced the content frame with the board fragment.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoadBoard);
        // Lets the board's pending work, including its first load, run before the rows are read.
        settle();
        return drawer;
    }

    /**
     * Rows exist only after layout, and nothing is drawn here.
     */
    private static RecyclerView rows(Activity host) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Measures and lays out at 1080×1920, so findViewHolderForAdapterPosition finds holders
        // for the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tap(Activity host, int button) {
        // Always acts on the first row.
        rows(host).findViewHolderForAdapterPosition(0).itemView.findViewById(button).performClick();
    }

    private static String text(Object screen, int id) {
        // Finds the view in a dialog, a view or an activity. Anything else is cast to Activity.
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : screen instanceof View ? ((View) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private JsonObject only(String kind) {
        List<JsonObject> records = server.store().records(kind);
        // Exactly one record of this kind must exist, so a missing or repeated record fails the
        // test.
        assertEquals(1, records.size());
        return records.get(0);
    }

    /** A paid member taps a post's View contact: the poster's contact screen opens. */
    private static LoadBoardViewContactInfo contact(NavigationDrawer board) {
        // On the first row. The contact screen opens only for a paid member or the poster; other
        // cases are covered by the last test.
        tap(board, R.id.btnContact);
        LoadBoardViewContactInfo screen = launch(nextStarted());
        settle();
        return screen;
    }

    /** From the poster's contact screen, Send SMS opens the form for the post. */
    private LoadBoardSMS smsForm() {
        // The viewer is unverified but paid, which is enough for the contact screen.
        post(poster());
        contact(board(viewer(false, true))).findViewById(R.id.SendSMS).performClick();
        Intent next = nextStarted();
        // Every test starts from a fresh store, so the single post here has id "1".
        assertEquals("1", next.getStringExtra("LoadPostId"));
        return launch(next);
    }

    private static void fill(LoadBoardSMS form, String... values) {
        // Order: driver number, driver name, then the three parts of the vehicle number. The
        // server joins the parts, for example "MH", "12" and "AB1234" become "MH12AB1234".
        int[] fields = {R.id.driverNumner, R.id.Driver, R.id.v1, R.id.v2, R.id.v3};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.loadViewSend).performClick();
    }

    private static List<String> errors(LoadBoardSMS form) {
        List<String> errors = new ArrayList<>();
        for (int field : new int[] {R.id.driverNumner, R.id.Driver, R.id.v1, R.id.v2, R.id.v3}) {
            // String.valueOf turns a missing error into "null", so the list always has five
            // entries.
            errors.add(String.valueOf(((EditText) form.findViewById(field)).getError()));
        }
        return errors;
    }

    @Test
    public void memberBrowsesOpenLoadsInPagesWithPullToRefresh() {
        Member poster = poster();
        // Twelve posts: the count shows 12 but the first page loads only 10 rows.
        for (int i = 0; i < 12; i++) {
            post(poster);
        }
        NavigationDrawer board = board(viewer(false, false));
        waitFor(() -> "(12)".equals(text(board, R.id.count)));
        assertEquals(10, rows(board).getAdapter().getItemCount());
        View row = rows(board).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(List.of("Pune", "Jaipur", TOMORROW, "Cement", "Container Truck", "5 - 9 MT"), List.of(text(row, R.id.sourceCity),
                text(row, R.id.destinationCity), text(row, R.id.scheduleDate), text(row, R.id.materialType), text(row, R.id.truckType), text(row, R.id.weight)));
        // Scrolling 5000 px reaches the end of the list, which loads the remaining 2 rows.
        rows(board).scrollBy(0, 5000);
        waitFor(() -> rows(board).getAdapter().getItemCount() == 12);

        // A 13th post, seen only after the refresh. The refresh reloads from the first page, so
        // the rows drop back to 10 while the count reads 13.
        post(poster);
        ((LoadBoard) board.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        waitFor(() -> "(13)".equals(text(board, R.id.count)) && rows(board).getAdapter().getItemCount() == 10);
    }

    @Test
    public void backFromAnotherPageTheBoardShowsItsRowsAgain() {
        Member poster = poster();
        post(poster);
        post(poster);
        NavigationDrawer board = board(viewer(false, false));
        waitFor(() -> rows(board).getAdapter().getItemCount() == 2);
        ((NavigationView) board.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_part_load_board, 0);
        board.getSupportFragmentManager().executePendingTransactions();
        settle();

        assertTrue(board.getSupportFragmentManager().popBackStackImmediate());
        settle();
        assertTrue(board.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoadBoard);
        assertEquals(2, rows(board).getAdapter().getItemCount());
    }

    @Test
    public void memberFiltersTheBoardByDestinationAndMaterialAndClearRestoresIt() {
        // Three posts: one to Jaipur with material 2 (shown as Cement), one moved to Mumbai, and
        // one with material 3. Only the first matches a Jaipur and Cement filter.
        Member poster = poster();
        post(poster);
        JsonObject toMumbai = server.store().loadPost(post(poster));
        toMumbai.addProperty("Destination", "Mumbai");
        toMumbai.addProperty("DestinationId", "1");
        server.store().loadPost(post(poster)).addProperty("MaterialId", "3");
        NavigationDrawer board = board(viewer(false, false));
        waitFor(() -> "(3)".equals(text(board, R.id.count)));
        board.findViewById(R.id.fab).performClick();
        settle();
        Dialog filter = ShadowDialog.getLatestDialog();

        // A typed source city that was not picked from the list is refused.
        EditText source = filter.findViewById(R.id.sourceCity);
        // Text typed without picking a suggestion is refused, and the dialog stays open.
        source.setText("Pune");
        filter.findViewById(R.id.btnSearch).performClick();
        assertEquals(board.getString(R.string.invalid_city), String.valueOf(source.getError()));
        assertTrue(filter.isShowing());

        source.setText("");
        AutoCompleteTextView destination = filter.findViewById(R.id.destinationCity);
        destination.setText("Jaipur");
        // Picking a suggestion is simulated by calling the field's item-click listener with a
        // throwaway list that holds the one entry.
        ListView suggestions = new ListView(board);
        suggestions.setAdapter(new ArrayAdapter<>(board, android.R.layout.simple_list_item_1, List.of("Jaipur")));
        destination.getOnItemClickListener().onItemClick(suggestions, destination, 0, 0);
        Spinner material = filter.findViewById(R.id.materialTypeSpinner);
        // Position 2 of the material spinner is Cement, as the next line checks.
        material.setSelection(2);
        assertEquals("Cement", material.getSelectedItem());
        filter.findViewById(R.id.btnSearch).performClick();
        settle();
        assertEquals("(1)", text(board, R.id.count));
        assertEquals(1, rows(board).getAdapter().getItemCount());

        board.findViewById(R.id.fab).performClick();
        settle();
        // Clear drops the filter, so all three posts count again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClear).performClick();
        settle();
        assertEquals("(3)", text(board, R.id.count));
    }

    @Test
    public void guestBrowsesTheBoardAndIsAskedToLogInForAPost() {
        post(poster());
        NavigationDrawer drawer = home(null);
        // As a guest, the search tile starts a separate board activity instead of the drawer
        // fragment.
        drawer.findViewById(R.id.rl_search_load).performClick();
        LoadBoardActivity board = launch(nextStarted());
        waitFor(() -> "(1)".equals(text(board, R.id.count)));
        // The row, View contact and Quote each show the same log-in dialog.
        for (int button : new int[] {R.id.card, R.id.btnContact, R.id.btnQuote}) {
            tap(board, button);
            assertEquals(board.getString(R.string.login_to_contact_poster), text(ShadowDialog.getLatestDialog(), R.id.dialog_info));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A guest's taps leave no tracking records.
        assertTrue(server.store().records("loadPostTracking").isEmpty());
    }

    @Test
    public void verifiedMemberOpensAPostsDetailsAndTheTapIsTracked() {
        post(poster());
        Member viewer = viewer(true, false);
        NavigationDrawer board = board(viewer);
        // A verified viewer's tap on a row opens the details screen; an unverified one only gets a
        // toast (see the last test).
        tap(board, R.id.card);
        LoadBoardDetails details = launch(nextStarted());
        assertEquals(List.of("TSPL1", "Pune", "Jaipur", TOMORROW, "Cement", "2", "Distance: 954 km", "Not Available"), List.of(text(details, R.id.lvPostingId),
                text(details, R.id.lvSourceCity), text(details, R.id.lvDestinationCity), text(details, R.id.lvScheduleDate),
                text(details, R.id.lvMaterial), text(details, R.id.lvRequiredTruck), text(details, R.id.lvDistance), text(details, R.id.lvQuot)));
        settle();
        // The details tap is tracked once, with TrackingFor 3. Contact is 1, quote 2 and SMS 6 in
        // the other tests.
        JsonObject tracking = only("loadPostTracking");
        assertEquals(viewer.loginId, tracking.get("LoginId").getAsInt());
        assertEquals(3, tracking.get("TrackingFor").getAsInt());
    }

    @Test
    public void paidMemberSeesThePostersContactAndCallsThem() {
        post(poster());
        // The viewer is unverified but paid, so the contact screen opens.
        LoadBoardViewContactInfo screen = contact(board(viewer(false, true)));
        assertEquals(List.of("Sunil Traders", "9123456780", "sunil@example.org", "Not Available", "Pune"), List.of(text(screen, R.id.customerName),
                text(screen, R.id.mobileNo), text(screen, R.id.emailId), text(screen, R.id.company), text(screen, R.id.location)));
        assertEquals(1, only("loadPostTracking").get("TrackingFor").getAsInt());
        // Opening the contact also leaves a transporter tracking record.
        assertEquals("2", only("transporterTracking").get("EnquiryType").getAsString());

        // Call now starts the dialer with the poster's number and logs one number lookup with
        // TrackingFor 3.
        screen.findViewById(R.id.btnCallNow).performClick();
        assertEquals("tel:9123456780", nextStarted().getDataString());
        assertEquals(3, only("mobileNoLookups").get("TrackingFor").getAsInt());
    }

    @Test
    public void memberSendsTruckAndDriverDetailsToThePoster() {
        LoadBoardSMS form = smsForm();
        fill(form, "9812345678", "Ramesh", "MH", "12", "AB1234");
        // The form closes itself after a successful send.
        waitFor(form::isFinishing);
        assertEquals("Your truck details have been sent to the load poster.", ShadowToast.getTextOfLatestToast());
        JsonObject sms = only("loadPostSms");
        assertEquals("MH12AB1234", sms.get("VehicleNo").getAsString());
        assertEquals("Ramesh", sms.get("ContactName").getAsString());
        // The store's outbox holds the text sent to the poster's number, with the joined vehicle
        // number and the driver's contact.
        assertTrue(server.store().outbox().contains("9123456780: Truck MH12AB1234 for your load TSPL1 from Ravi Transport: contact Ramesh, 9812345678."));
        // Index 0 is the contact-screen tracking that smsForm's path created, and index 1 is the
        // SMS tracking.
        assertEquals(6, server.store().records("loadPostTracking").get(1).get("TrackingFor").getAsInt());
    }

    @Test
    public void smsFormRefusesMissingAndInvalidDetails() {
        LoadBoardSMS form = smsForm();
        // Sending the empty form puts an error on each of the five fields.
        form.findViewById(R.id.loadViewSend).performClick();
        String required = form.getString(R.string.required);
        assertEquals(List.of(form.getString(R.string.provide_mobile_no), form.getString(R.string.provide_driver_name), required, required, required), errors(form));
        // Each of these values is refused, each field with its own invalid message.
        fill(form, "5812345678", "R2", "M1", "1", "AB12");
        String invalid = form.getString(R.string.invalid);
        assertEquals(List.of(form.getString(R.string.invalid_mobile_no), form.getString(R.string.invalid_driver_name), invalid, invalid, invalid), errors(form));
        settle();
        // Neither attempt stored an SMS.
        assertTrue(server.store().records("loadPostSms").isEmpty());
    }

    @Test
    public void memberQuotesOnAPostAndThePostKeepsTheQuoteForThePoster() {
        int id = post(poster());
        // A freight set on the post is shown in the quote popup as the expected freight.
        server.store().loadPost(id).addProperty("Freight", "25000");
        Member viewer = viewer(false, false);
        NavigationDrawer board = board(viewer);
        tap(board, R.id.btnQuote);
        // The popup fills in after a request returns, so the test waits until the dialog has its
        // submit button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonSubmit) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(2, only("loadPostTracking").get("TrackingFor").getAsInt());
        assertEquals(board.getString(R.string.expected_freight) + ": 25000", text(popup, R.id.expectedFreight));
        EditText freight = popup.findViewById(R.id.freight);
        // Submitting with no freight is refused on the field, and nothing is sent.
        popup.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(board.getString(R.string.freight_required), String.valueOf(freight.getError()));

        freight.setText("22000");
        ((Spinner) popup.findViewById(R.id.spinnerUnit)).setSelection(1);
        popup.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> !popup.isShowing());
        assertEquals("Your quote has been sent.", ShadowToast.getTextOfLatestToast());
        JsonObject quote = only("loadPostQuotes");
        assertEquals(List.<Object>of(id, "22000", "1", viewer.loginId), List.<Object>of(quote.get("LoadPostId").getAsInt(), quote.get("Freight").getAsString(),
                quote.get("Unit").getAsString(), quote.get("LoginId").getAsInt()));
    }

    @Test
    public void onOwnPostTheRowSkipsTrackingAndTheContactHidesCallAndSms() {
        Member poster = poster();
        // Verified, so a tap on the row opens the details screen instead of showing the toast.
        poster.isVerified = true;
        post(poster);
        NavigationDrawer board = board(poster);
        tap(board, R.id.card);
        assertEquals(LoadBoardDetails.class.getName(), nextStarted().getComponent().getClassName());
        settle();
        // Taps on the poster's own post leave no tracking record.
        assertTrue(server.store().records("loadPostTracking").isEmpty());

        // Unpaid, the poster still sees the own contact, without Call now and Send SMS.
        LoadBoardViewContactInfo screen = contact(board);
        assertEquals(View.GONE, screen.findViewById(R.id.btnCallNow).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.SendSMS).getVisibility());
        // The SMS form opened directly for the poster's own post hides Send.
        Intent sms = new Intent(app(), LoadBoardSMS.class).putExtra("LoadPostId", "1").putExtra("LoadPostLoginId", String.valueOf(poster.loginId));
        assertEquals(View.GONE, launch(sms).findViewById(R.id.loadViewSend).getVisibility());
    }

    @Test
    public void unverifiedMemberGetsTheMessageAndUnpaidMemberTheSubscriptionPage() {
        post(poster());
        NavigationDrawer board = board(viewer(false, false));
        tap(board, R.id.card);
        // Unverified, a tap on the row shows a toast and starts no screen.
        settle();
        assertEquals("Your profile needs to get verified to access load board. Please contact our customer care executives.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        tap(board, R.id.btnContact);
        // Unpaid, View contact opens the subscription page in a browser and shows the subscription
        // toast.
        assertEquals("https://freightapp.example/SubscriptionPackages.aspx", nextStarted().getDataString());
        assertEquals(SUBSCRIBE, ShadowToast.getTextOfLatestToast());
    }
}
