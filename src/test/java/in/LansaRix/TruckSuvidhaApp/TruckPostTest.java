/*
 * Drives the app's truck-post screens end to end under Robolectric, against an in-process server
 * whose store the tests seed and then inspect. Each test first stores a login in preferences, then
 * walks from the launcher through Splash into the navigation drawer or a launched screen. It fills
 * the form by setting widget text, firing autocomplete item clicks and choosing spinner entries
 * once their lists arrive, then submits and polls the store until the expected post appears.
 * loggedIn must run before fromDrawer, so that Splash finds a saved login. Dates and day counts
 * come from the current clock, so expectations follow the day the test runs.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.EditTruckPost;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostATruck;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostRegisterTruck;
import in.LansaRix.TruckSuvidhaApp.truckboard.ProfileTruckBoard;
import in.LansaRix.TruckSuvidhaApp.truckboard.ProfileTruckBoardDetails;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;
import standin.TruckPostEndpoints;

/** Truck posts: post a truck, post a registered truck, my truck posts, edit and cancel a post. */
public class TruckPostTest extends AppTestCase {

    /** A transporter (role 2) whose login the app has stored; Splash logs in with it. */
    private Member loggedIn() {
        // The account is created in the server store before anything in the app starts. The flag
        // is set on the record itself, so every later read of this member sees it.
        Member member = server.store().addMember("9876543210", "secret1", 2, "Ravi Transport", "ravi@example.org");
        member.isSetOfficeLocation = true;
        server.store().login("9876543210", "secret1"); // a session for seeding posts
        // These three preference values stand in for an earlier successful login: the flag, the
        // user name and the password.
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        prefs.setUserId(member.userName);
        prefs.setPassword(member.password);
        return member;
    }

    /** Launcher → Splash → drawer → the drawer entry: the page it shows, in the drawer. */
    private static NavigationDrawer fromDrawer(int entry) {
        // Both location permissions are granted before the first screen is built, so the
        // permission screen finds them already held and moves on.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // Each launch takes the intent the previous activity started, in order: first Splash, then
        // the drawer that Splash opens. Swapping these two steps would launch the wrong screen.
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        // Performing the menu action runs the drawer's own item handler, as a tap would. Executing
        // pending transactions then commits the fragment swap right away, so callers can find the
        // new page in content_frame without waiting.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer;
    }

    /** A truck post as the app's AddTruckPost call stores it (Pune to Mumbai unless given). */
    private void seedPost(Member member, String toCityId, String toCity, String truckTypeId) {
        // Every field is fixed except the destination and the truck type. editAnOpenTruckPost
        // later reads the series part and the contact name back into the edit form.
        JsonObject request = new JsonObject();
        request.addProperty("UId", String.valueOf(member.loginId));
        request.addProperty("ApiSecret", member.apiSecret);
        request.addProperty("VehicleNoP1", "MH");
        request.addProperty("VehicleNoP2", "12");
        request.addProperty("VehicleNoP3", "AB1234");
        request.addProperty("ContactNo", "9123456780");
        request.addProperty("ContactName", "Sunil");
        request.addProperty("FromCity", "Pune");
        request.addProperty("FromCityId", "2");
        request.addProperty("Destinations", toCity);
        request.addProperty("DestinationIds", toCityId);
        request.addProperty("TruckTypeId", truckTypeId);
        request.addProperty("WeightId", "3");
        // The post is dated today, written with appDate in the app's month-first form.
        request.addProperty("Date", appDate(Calendar.getInstance()));
        request.addProperty("ScheduledType", "0");
        // A refused request fails the test here, while seeding, rather than later during a UI wait
        // that would only time out.
        assertTrue(TruckPostEndpoints.addTruckPost(server.store(), request).get("IsSaved").getAsBoolean());
    }

    private static String appDate(Calendar day) {
        // Calendar months start at zero, hence the +1. Nothing is zero-padded. For example, month
        // field 2 with day 5 gives "3 5 " followed by the year.
        return (day.get(Calendar.MONTH) + 1) + " " + day.get(Calendar.DAY_OF_MONTH) + " " + day.get(Calendar.YEAR);
    }

    /** The user picks the suggestion for the city typed into a city field. */
    private static void pickCity(AutoCompleteTextView field, String city) {
        // Setting the text alone does not count as a pick. The item-click listener is then fired
        // as the dropdown would fire it, at position 0 of a one-item adapter holding the same
        // city. The throwaway ListView is only the parent adapter view that the listener receives.
        field.setText(city);
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(new ArrayAdapter<>(field.getContext(), android.R.layout.simple_list_item_1, Collections.singletonList(city)));
        field.getOnItemClickListener().onItemClick(suggestions, field, 0, 0);
    }

    /** Chooses the spinner entry with this text once the spinner has loaded it. */
    private static void choose(Spinner spinner, String entry) {
        settle(); // the replies of earlier choices come in first (each choice is reported twice, so loads twice)
        // At most three tries. The loop ends as soon as the selected item's text equals the entry.
        // Each try waits for the entry to appear, selects it, then settles. If a late reply swaps
        // in a new adapter and drops the selection, the next try selects again. After three misses
        // it returns quietly, and the caller's later assertions catch it.
        for (int tries = 0; tries < 3 && !entry.equals(String.valueOf(spinner.getSelectedItem())); tries++) {
            waitFor(() -> position(spinner, entry) >= 0);
            spinner.setSelection(position(spinner, entry));
            settle(); // a list still on its way replaces the adapter: choose again then
        }
    }


    private static int position(Spinner spinner, String entry) {
        // This is a linear scan comparing each item's String.valueOf with the entry. It returns -1
        // while the adapter is null or lacks the text, which the waits read as "not loaded yet".
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }


    /** Touches the date field and returns the picker it opens. */
    private static DatePickerDialog openDatePicker(EditText date) {
        // The date field is driven by a touch event rather than a click, so a synthetic ACTION_UP
        // at (0,0) is dispatched. The picker may appear after posted work, hence the wait for it.
        long now = System.currentTimeMillis();
        date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static long days(long millis) {
        // The difference from now is divided by 86,400,000 ms per day and rounded. Rounding
        // absorbs the milliseconds between the screen setting a bound and this call. For example,
        // a minimum set a few ms earlier gives about -0.00002 days, which rounds to 0.
        return Math.round((millis - System.currentTimeMillis()) / 86_400_000.0);
    }

    private static NavigationDrawer openMyTruckBoard() {
        NavigationDrawer drawer = fromDrawer(R.id.nav_my_truck_board);
        // Checking the fragment type makes a wrong menu id fail here, not in a later view lookup.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileTruckBoard);
        return drawer;
    }

    private static RecyclerView rows(Activity host) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // A measure and layout pass at 1080×1920 makes the RecyclerView bind rows. Without it,
        // findViewHolderForAdapterPosition finds nothing and scrollBy does nothing. Callers call
        // this again after every adapter change.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static NavigationDrawer openPostATruck() {
        NavigationDrawer drawer = fromDrawer(R.id.nav_post_a_truck);
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostATruck);
        // The form is returned only once the weight list has come from the server, so fillTruck's
        // first choice does not race the first load.
        waitFor(() -> position(drawer.findViewById(R.id.PTWeight), "5 - 9 MT") > 0);
        return drawer;
    }

    /** Fills the form with a valid truck: MH 12 AB1234, Pune to Jaipur, 5 - 9 MT open body truck. */
    private static void fillTruck(Activity form) {
        type(form, R.id.STATE, "MH");
        type(form, R.id.VNO, "12");
        type(form, R.id.NO, "AB1234");
        type(form, R.id.Driver, "Sunil Kumar");
        type(form, R.id.MNO, "9123456780");
        pickCity(form.findViewById(R.id.postatruckSourceCity), "Pune");
        pickCity(form.findViewById(R.id.postatruckDestinationCity), "Jaipur");
        // Weight is chosen before truck type. Because choose settles first, any replies set off by
        // the weight choice land before the truck type entry is searched for.
        choose(form.findViewById(R.id.PTWeight), "5 - 9 MT");
        choose(form.findViewById(R.id.truckTypespinner), "Open Body Truck");
    }

    @Test
    public void postATruck() {
        Member member = loggedIn();
        NavigationDrawer form = openPostATruck();
        fillTruck(form);
        // Picked cities edited by hand are refused until picked again.
        type(form, R.id.postatruckSourceCity, "Nagpur");
        type(form, R.id.postatruckDestinationCity, "Surat");
        form.findViewById(R.id.TSubmit).performClick();
        // Settling lets any validation posted by the click run before the errors are read.
        settle();
        for (int id : new int[] {R.id.postatruckSourceCity, R.id.postatruckDestinationCity}) {
            assertEquals(form.getString(R.string.invalid_city), String.valueOf(((TextView) form.findViewById(id)).getError()));
        }
        // The refused submit sent nothing to the store.
        assertTrue(server.store().truckPosts().isEmpty());
        pickCity(form.findViewById(R.id.postatruckSourceCity), "Pune");
        pickCity(form.findViewById(R.id.postatruckDestinationCity), "Jaipur");
        form.findViewById(R.id.TSubmit).performClick();

        // Submitting is asynchronous, so the test polls until exactly one post is stored.
        waitFor(() -> server.store().truckPosts().size() == 1);
        JsonObject post = server.store().truckPosts().get(0);
        // The three plate parts arrive joined, with no separators.
        assertEquals("MH12AB1234", post.get("VehicleNumber").getAsString());
        assertEquals("9123456780", post.get("ContactNumber").getAsString());
        assertEquals("Jaipur", post.get("DestinationNames").getAsString());
        // The "5 - 9 MT" choice reaches the server as WeightId 3. ScheduledType stays "0" because
        // no date or week days were set.
        assertEquals("3", post.get("WeightId").getAsString());
        assertEquals("Open Body Truck", post.get("TruckType").getAsString());
        assertEquals("0", post.get("ScheduledType").getAsString());
        assertEquals(member.loginId, post.get("LoginId").getAsInt());
        waitFor(() -> "Your truck has been posted.".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the drawer form clears itself, as the empty state field shows.
        assertEquals("", text(form, R.id.STATE));
    }

    @Test
    public void scheduleDateLimitsAndWeekDays() {
        loggedIn();
        NavigationDrawer form = openPostATruck();
        fillTruck(form);
        DatePickerDialog picker = openDatePicker(form.findViewById(R.id.date));
        // For a fresh post the picker allows today through 29 days ahead. Compare the 6-day limit
        // for a registered truck.
        assertEquals(0, days(picker.getDatePicker().getMinDate()));
        assertEquals(29, days(picker.getDatePicker().getMaxDate()));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field shows the date as day/month/year without padding. This differs from appDate's
        // month-first, space-separated form.
        String shown = day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
        waitFor(() -> shown.equals(text(form, R.id.date)));

        // Week days: none ticked is refused; a tick made while another field fails is sent once.
        ((RadioButton) form.findViewById(R.id.rbWeekDays)).setChecked(true);
        form.findViewById(R.id.TSubmit).performClick();
        assertEquals(form.getString(R.string.provide_least_one_day), text(form, R.id.truckPostWeekDaysError));
        ((CheckBox) form.findViewById(R.id.chSun)).setChecked(true);
        // Clearing the mobile number makes the second submit fail while Sunday is ticked.
        // Restoring it lets the third submit succeed. Exactly one stored post, with a single "1",
        // shows that the failed submit sent nothing and that Sunday was not added twice.
        type(form, R.id.MNO, "");
        form.findViewById(R.id.TSubmit).performClick();
        type(form, R.id.MNO, "9123456780");
        form.findViewById(R.id.TSubmit).performClick();

        waitFor(() -> server.store().truckPosts().size() == 1);
        JsonObject post = server.store().truckPosts().get(0);
        // Week-day scheduling is sent as ScheduledType "2", and Sunday as "1".
        assertEquals("2", post.get("ScheduledType").getAsString());
        JsonArray sunday = new JsonArray();
        sunday.add("1");
        assertEquals(sunday, post.get("WeekDays"));
    }

    @Test
    public void postATruckLeftBeforeItsListsFailLeavesTheAppRunning() throws Exception {
        loggedIn();
        // The drawer starts on home, so the switch to Post a Truck happens inside the lambda
        // passed to leaveBeforeItsRequestsFail.
        NavigationDrawer drawer = fromDrawer(R.id.nav_home);
        leaveBeforeItsRequestsFail(drawer, () -> ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_post_a_truck, 0));
    }

    @Test
    public void plateDriverAndMobileChecksRefuseBadInput() {
        loggedIn();
        NavigationDrawer form = openPostATruck();
        fillTruck(form);
        // Each value breaks one rule, as the asserted errors show: a digit in the state code, a
        // one-digit series, a bad number part, a digit in the driver name, and a mobile number
        // starting with 5.
        type(form, R.id.STATE, "M1");
        type(form, R.id.VNO, "1");
        type(form, R.id.NO, "ABC123");
        type(form, R.id.Driver, "R2");
        type(form, R.id.MNO, "5876543210");
        form.findViewById(R.id.TSubmit).performClick();

        for (int id : new int[] {R.id.STATE, R.id.VNO, R.id.NO}) {
            assertEquals(form.getString(R.string.invalid), String.valueOf(((EditText) form.findViewById(id)).getError()));
        }
        assertEquals(form.getString(R.string.invalid_driver_name), String.valueOf(((EditText) form.findViewById(R.id.Driver)).getError()));
        assertEquals(form.getString(R.string.mobile_no_characters), String.valueOf(((EditText) form.findViewById(R.id.MNO)).getError()));
        // The fixes show accepted forms: a lowercase state code, a four-digit number part, an
        // apostrophe in a name, and a mobile number starting with 6.
        type(form, R.id.STATE, "mh");
        type(form, R.id.VNO, "12");
        type(form, R.id.NO, "1234");
        type(form, R.id.Driver, "D'Souza");
        type(form, R.id.MNO, "6123456780");
        // Running the main looper's pending work while the store stays empty shows that correcting
        // the fields alone submits nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.store().truckPosts().isEmpty());
        form.findViewById(R.id.TSubmit).performClick();
        waitFor(() -> server.store().truckPosts().size() == 1);
        // Lowercase letters are sent as typed, not upper-cased.
        assertEquals("mh121234", server.store().truckPosts().get(0).get("VehicleNumber").getAsString());
    }

    @Test
    public void postARegisteredTruckFromItsDetails() {
        Member member = loggedIn();
        // Going through the drawer first completes Splash's login, before the registered-truck
        // screen is launched directly with its extras.
        fromDrawer(R.id.nav_home);
        // The extras the truck detail screen (ViewDetailManageTruck) puts.
        Intent intent = new Intent(app(), PostRegisterTruck.class)
                .putExtra("vehicleNo", "MH12AB1234").putExtra("driverName", "Sunil Kumar").putExtra("number", "9123456780")
                .putExtra("weightId", "3").putExtra("truckTypeId", "4").putExtra("truckId", "7");
        PostRegisterTruck screen = launch(intent);

        // The vehicleNo extra is split back into its state and number parts.
        assertEquals("MH", text(screen, R.id.STATE));
        assertEquals("AB1234", text(screen, R.id.NO));
        // The driver field comes from the registered truck's extras and is disabled here.
        assertFalse(screen.findViewById(R.id.Driver).isEnabled());
        Spinner weight = screen.findViewById(R.id.PTWeight);
        // The weightId extra preselects "5 - 9 MT" once the weight list has loaded.
        waitFor(() -> "5 - 9 MT".equals(String.valueOf(weight.getSelectedItem())));
        choose(screen.findViewById(R.id.truckTypespinner), "Container Truck");
        pickCity(screen.findViewById(R.id.postatruckSourceCity), "Pune");
        pickCity(screen.findViewById(R.id.postatruckDestinationCity), "Jaipur");
        DatePickerDialog picker = openDatePicker(screen.findViewById(R.id.date));
        assertEquals(6, days(picker.getDatePicker().getMaxDate())); // a registered truck: the coming week only
        // The picker is dismissed without a choice, so week days alone set the schedule.
        picker.dismiss();
        ((RadioButton) screen.findViewById(R.id.rbWeekDays)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chMon)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chFri)).setChecked(true);
        screen.findViewById(R.id.TSubmit).performClick();

        // On success this screen finishes itself, unlike the drawer form, which stays open and
        // clears.
        waitFor(screen::isFinishing);
        JsonObject post = server.store().truckPosts().get(0);
        assertEquals("MH12AB1234", post.get("VehicleNumber").getAsString());
        assertEquals("3", post.get("WeightId").getAsString());
        assertEquals("4", post.get("TruckTypeId").getAsString());
        assertEquals("7", post.get("TruckId").getAsString());
        assertEquals("2", post.get("ScheduledType").getAsString());
        // Monday and Friday are sent as "2" and "6". This is consistent with Sunday being "1" in
        // scheduleDateLimitsAndWeekDays.
        JsonArray days = new JsonArray();
        days.add("2");
        days.add("6");
        assertEquals(days, post.get("WeekDays"));
        assertEquals(member.loginId, post.get("LoginId").getAsInt());
        assertEquals("Your truck has been posted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTruckPostsPageFilterOpenCancelAndShare() {
        Member member = loggedIn();
        // Eleven Mumbai posts plus one Jaipur post make 12. That is more than the 10 rows shown
        // first, so a scroll must load the rest; the Jaipur post is last, at store index 11.
        for (int i = 0; i < 11; i++) {
            seedPost(member, "1", "Mumbai", "3");
        }
        seedPost(member, "7", "Jaipur", "4");

        NavigationDrawer host = openMyTruckBoard();
        waitFor(() -> "(12)".equals(text(host, R.id.count)));
        waitFor(() -> host.findViewById(R.id.kyc_link).getVisibility() == View.VISIBLE);
        RecyclerView list = rows(host);
        // Only the first 10 rows are listed at first. Scrolling well past the end loads the
        // remaining two, and rows lays the list out again on each poll.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        waitFor(() -> rows(host).getAdapter().getItemCount() == 12);

        // Filter: to Jaipur.
        host.findViewById(R.id.fab).performClick();
        // The latest dialog is the filter that the fab just opened.
        Dialog filter = ShadowDialog.getLatestDialog();
        pickCity(filter.findViewById(R.id.destinationCity), "Jaipur");
        filter.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> "(1)".equals(text(host, R.id.count)));
        RecyclerView.ViewHolder row = rows(host).findViewHolderForAdapterPosition(0);
        assertEquals("Jaipur", ((TextView) row.itemView.findViewById(R.id.tbdestinationCity)).getText().toString());

        // Share as text.
        row.itemView.findViewById(R.id.share_message).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // Sharing starts a chooser whose wrapped intent carries text beginning with the route and
        // truck type.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Pune To Jaipur Container Truck"));

        // Open it and cancel it with a remark.
        row.itemView.findViewById(R.id.card).performClick();
        ProfileTruckBoardDetails details = launch(nextStarted());
        assertEquals("Jaipur", text(details, R.id.lvDestinationCity));
        details.findViewById(R.id.cancelTruckPost).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.btnOk).performClick();
        // OK with an empty remark sets an error and cancels nothing. The second OK, with text,
        // cancels the post and closes the details screen.
        assertEquals(details.getString(R.string.provide_remark), ((TextView) cancel.findViewById(R.id.remark)).getError().toString());
        ((EditText) cancel.findViewById(R.id.remark)).setText("Truck under repair");
        cancel.findViewById(R.id.btnOk).performClick();
        waitFor(details::isFinishing);
        JsonObject post = server.store().truckPosts().get(11);
        // Cancelling stores Status 2 and the remark on the Jaipur post.
        assertEquals(2, post.get("Status").getAsInt());
        assertEquals("Truck under repair", post.get("Remark").getAsString());

        // Pull to refresh: the open posts to Jaipur are none now.
        ((ProfileTruckBoard) host.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        waitFor(() -> host.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editAnOpenTruckPost() {
        Member member = loggedIn();
        seedPost(member, "1", "Mumbai", "3");
        NavigationDrawer host = openMyTruckBoard();
        waitFor(() -> "(1)".equals(text(host, R.id.count)));
        // The row's edit button starts EditTruckPost for that post.
        rows(host).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editLoadPost).performClick();
        EditTruckPost edit = launch(nextStarted());

        assertEquals("12", text(edit, R.id.VNO));
        assertEquals("Sunil", text(edit, R.id.Driver));
        assertEquals("Mumbai", text(edit, R.id.postatruckDestinationCity));
        Spinner truckType = edit.findViewById(R.id.truckTypespinner);
        // The wait lets the stored truck type preselect first. Choosing earlier could be
        // overwritten when the form's own selection lands.
        waitFor(() -> "Open Body Truck".equals(String.valueOf(truckType.getSelectedItem())));
        choose(edit.findViewById(R.id.PTWeight), "9 - 16 MT");
        choose(truckType, "Trailer");
        // A city typed over the old one without picking it is not taken for the old one.
        ((TextView) edit.findViewById(R.id.postatruckDestinationCity)).setText("Nagpur");
        edit.findViewById(R.id.TSubmit).performClick();
        settle();
        // Text typed over the loaded destination without a pick is refused, rather than taken as
        // the old city.
        assertEquals(edit.getString(R.string.invalid_city), String.valueOf(((TextView) edit.findViewById(R.id.postatruckDestinationCity)).getError()));
        pickCity(edit.findViewById(R.id.postatruckDestinationCity), "Nagpur");
        edit.findViewById(R.id.TSubmit).performClick();

        waitFor(edit::isFinishing);
        List<JsonObject> posts = server.store().truckPosts();
        // Editing updates the one stored post in place: still one post, now with WeightId "4" for
        // "9 - 16 MT".
        assertEquals(1, posts.size());
        assertEquals("4", posts.get(0).get("WeightId").getAsString());
        assertEquals("Trailer", posts.get(0).get("TruckType").getAsString());
        assertEquals("Nagpur", posts.get(0).get("DestinationNames").getAsString());
        assertEquals("Your truck post has been updated.", ShadowToast.getTextOfLatestToast());
    }
}
