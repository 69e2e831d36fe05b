/*
 * Exercises the part-load board inside the drawer and the Krishi Rath load board, for both a guest
 * and a logged-in member, against the in-process server store. Each test first seeds the store
 * (part loads, extra Krishi Rath loads, or nothing beyond the master data's four Krishi Rath
 * loads). It then uses drawerEntry to walk the launch chain and open a menu entry. The helpers
 * drive spinners, city suggestions, the date picker and the filter dialog the way a user would,
 * and waitFor polls until asynchronous replies reach the views. krishiRathFilter also throttles
 * the app's OkHttp dispatcher to force the slow-network order described in its comment.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.KrishiRathLoadBoardActivity;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PartLoadExpectedFright;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** The part-load board and the Krishi Rath load board (a guest's screen and a member's page). */
public class PartLoadKrishiRathTest extends AppTestCase {

    /** Launcher → Splash → the drawer (a member's when one is given) → the drawer entry. */
    private NavigationDrawer drawerEntry(Member member, int entry) {
        // With no member, no login is stored and the board is reached as a guest; the guest tests
        // then expect a separate board activity to start.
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
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        // Runs the fragment transaction the menu action queued, so the board's views exist when
        // the test reads them.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer;
    }

    private Member member() {
        // A role-4 member with no package; the Krishi Rath test gives it one partway through.
        return server.store().addMember("9876543210", "secret1", 4, "Ravi Kumar", "ravi@example.org");
    }

    /** A part load as the post-a-load form stores it, from Pune to a city, some days ahead. */
    private void partLoad(String toCityId, String toCity, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        JsonObject post = new JsonObject();
        post.addProperty("LoadType", true);
        post.addProperty("FromCity", "Pune");
        post.addProperty("FromCityId", "2");
        post.addProperty("FromPinCode", "411005");
        post.addProperty("Destination", toCity);
        post.addProperty("DestinationId", toCityId);
        post.addProperty("MaterialId", "3");
        post.addProperty("WeightId", 12);
        // Calendar.MONTH is zero-based, hence the +1. The result is month, day and year without
        // padding, separated by spaces, as the app's form writes it.
        post.addProperty("Date", (day.get(Calendar.MONTH) + 1) + " " + day.get(Calendar.DAY_OF_MONTH) + " " + day.get(Calendar.YEAR));
        post.addProperty("LoginId", 9);
        post.addProperty("Freight", "1800");
        post.addProperty("SpecialInstruction", "Fragile");
        server.store().addLoadPost(post);
    }

    /** Eight more Krishi Rath loads like the first of the master data, twelve in all. */
    private void twelveKrishiRathLoads() {
        // The master data's array is changed in place, so the store serves the added loads with
        // the original four.
        JsonArray loads = server.store().masterData().getAsJsonArray("KishanRathLoadPosts");
        // Ids 5 to 12 are eight copies; with the four master loads that makes twelve, two more
        // than a page.
        for (int id = 5; id <= 12; id++) {
            // deepCopy keeps the Id change from altering the first load itself.
            JsonObject load = loads.get(0).getAsJsonObject().deepCopy();
            load.addProperty("Id", id);
            loads.add(load);
        }
    }

    private static RecyclerView rows(Activity host) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // A 1920 px tall box, much taller than the notification list's, so rows as far down as
        // position 2 are laid out and have view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(Activity host, int position) {
        return rows(host).findViewHolderForAdapterPosition(position).itemView;
    }


    /**
     * Reads the count from the window's decor view, so the same lookup works for the drawer's
     * board fragment and for the separate board activity; the count reads like "(12)".
     */
    private static String count(Activity host) {
        return text(host.getWindow().getDecorView(), R.id.count);
    }

    /** Chooses the spinner entry with this text once the spinner has loaded it. */
    private static void choose(Spinner spinner, String entry) {
        // Spinner lists arrive from the server, so this waits for the entry before selecting it.
        // The settle at the end lets a later spinner that depends on this choice load its own
        // list.
        waitFor(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        waitFor(() -> entry.equals(String.valueOf(spinner.getSelectedItem())));
        settle();
    }

    private static int position(Spinner spinner, String entry) {
        // Returns -1 while the adapter is still null or lacks the entry, which is what the wait in
        // choose relies on.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The user picks the suggestion for the city typed into a city field. */
    private static void pickCity(AutoCompleteTextView field, String city) {
        // setText alone counts as typed, not picked, and the filter rejects it with "Invalid
        // city.". The item click below is what marks the city as chosen.
        field.setText(city);
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(new ArrayAdapter<>(field.getContext(), android.R.layout.simple_list_item_1, Collections.singletonList(city)));
        // Invokes the field's own click listener with a one-item list at position 0, as a tap on
        // the only suggestion would. It throws if the field has no listener set.
        field.getOnItemClickListener().onItemClick(suggestions, field, 0, 0);
    }

    /** The filter dialog the board's button opened, its lists loaded. */
    private static Dialog filter(Activity board) {
        board.findViewById(R.id.fab).performClick();
        settle();
        return shownFilter();
    }

    private static Dialog shownFilter() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back to the first one that has a search button,
        // because a date picker or popup may sit on top. It throws IndexOutOfBoundsException when
        // none has one.
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i).findViewById(R.id.btnSearch) != null) {
                return shown.get(i);
            }
        }
    }

    /**
     * The Krishi Rath filter on a network slower than a frame, as on a device: the truck types that
     * the materials' reply asks for come after the first layout of the material list, whose
     * placeholder empties the truck types. Meanwhile a request that gets no answer holds the
     * only connection the stand-in's host may have.
     */
    private static Dialog krishiRathFilter(Activity board) throws IOException {
        Dispatcher requests = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        // The original per-host limit is kept, so the finally block can restore it on the app's
        // shared client.
        int limit = requests.getMaxRequestsPerHost();
        // Port 0 picks a free port on loopback. The socket accepts into its backlog but never
        // reads, so the held request gets no reply until it is cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            board.findViewById(R.id.fab).performClick();
            // The limit drops only after the click, so the requests the click already started go
            // out. Requests made later, such as the truck types, queue behind the held call.
            requests.setMaxRequestsPerHost(1);
            okhttp3.Call hold = ((OkHttpClient) ApiClient.getApiClient().callFactory())
                    .newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build());
            hold.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                }
            });
            Spinner material = shownFilter().findViewById(R.id.materialTypeSpinner);
            waitFor(() -> material.getAdapter() != null);
            // Advances the main looper by a second, so the material list lays out its placeholder
            // while the truck-type request is still queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Cancelling frees the single slot, and the queued truck-type request then runs after
            // the placeholder has emptied the truck types.
            hold.cancel();
        } finally {
            requests.setMaxRequestsPerHost(limit);
        }
        // Gives the released request time to fill the truck types before the dialog is returned.
        settle();
        return shownFilter();
    }

    /** Picks the day this many days ahead in the filter's date picker. */
    private static void pickDate(Dialog filter, int daysAhead) {
        EditText date = filter.findViewById(R.id.date);
        // The date field opens its picker on a touch-up event, so a touch-up is dispatched rather
        // than a click.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        // DatePickerDialog also takes a zero-based month, so Calendar's values pass straight
        // through; only the displayed text adds 1.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH) + "/" + day.get(Calendar.YEAR);
        // Waits until the field shows the chosen day as month/day/year without padding.
        waitFor(() -> shown.equals(date.getText().toString()));
    }

    @Test
    public void memberBrowsesPartLoadsInPagesFiltersOpensTheFreightAndShares() {
        // Eleven loads to Jaipur tomorrow and one to Mumbai in three days make twelve, one page of
        // ten plus two.
        for (int i = 0; i < 11; i++) {
            partLoad("7", "Jaipur", 1);
        }
        partLoad("1", "Mumbai", 3);
        NavigationDrawer board = drawerEntry(member(), R.id.nav_part_load_board);
        waitFor(() -> "(12)".equals(count(board)));
        assertEquals(10, rows(board).getAdapter().getItemCount());
        waitFor(() -> board.findViewById(R.id.kyc_link).getVisibility() == View.VISIBLE);
        View first = row(board, 0);
        // The Mumbai load was added last and shows first, so the board lists the newest post
        // first.
        assertEquals("Mumbai", text(first, R.id.destinationCity));
        assertEquals("Chemicals", text(first, R.id.materialType));
        // WeightId 12 and MaterialId 3 from partLoad appear as the names from the master data.
        assertEquals("100 - 500 Kg", text(first, R.id.weight));
        // The row formats the freight with two decimals, while the extra below keeps the stored
        // "1800".
        assertEquals("1800.00", text(first, R.id.freight));
        first.findViewById(R.id.freight).performClick();
        Intent freight = nextStarted();
        assertEquals(PartLoadExpectedFright.class.getName(), freight.getComponent().getClassName());
        // 12 is the Mumbai load's id, as the twelfth post added.
        assertEquals(12, freight.getIntExtra("PartLoadPostingId", 0));
        assertEquals("1800", freight.getStringExtra("Freight"));
        assertEquals("Fragile", freight.getStringExtra("SpecialInstruction"));
        first.findViewById(R.id.share_message).performClick();
        // Share starts a chooser; the text is inside the chooser's wrapped EXTRA_INTENT.
        String shared = nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Pune To Mumbai"));
        rows(board).scrollBy(0, 5000);
        waitFor(() -> rows(board).getAdapter().getItemCount() == 12);

        // The filter's cities and date reach the request: only the load to Mumbai that day.
        Dialog filter = filter(board);
        pickCity(filter.findViewById(R.id.sourceCity), "Pune");
        pickCity(filter.findViewById(R.id.destinationCity), "Mumbai");
        pickDate(filter, 3);
        filter.findViewById(R.id.btnSearch).performClick();
        // Only the Mumbai load is three days ahead, so Pune, Mumbai and that date leave one.
        waitFor(() -> "(1)".equals(count(board)) && rows(board).getAdapter().getItemCount() == 1);
        filter(board).findViewById(R.id.btnClear).performClick();
        waitFor(() -> "(12)".equals(count(board)));
    }

    @Test
    public void guestBrowsesKrishiRathLoadsInPagesAndContactAsksForLogin() {
        twelveKrishiRathLoads();
        drawerEntry(null, R.id.nav_krishi_rath_loads);
        // For a guest the drawer entry starts a separate board activity instead of showing a page
        // inside the drawer.
        KrishiRathLoadBoardActivity board = launch(nextStarted());
        waitFor(() -> "(12)".equals(count(board)));
        assertEquals(10, rows(board).getAdapter().getItemCount());
        View first = row(board, 0);
        assertEquals("Haveli, Pune, Maharashtra", text(first, R.id.sourceCity));
        assertEquals("Food Grains", text(first, R.id.commodityGroup));
        // The weight is shown both in quintals and in tonnes.
        assertEquals("50 QT / 5.0 MT", text(first, R.id.weight));
        assertEquals("Open Body Truck", text(first, R.id.truckType));
        rows(board).scrollBy(0, 5000);
        waitFor(() -> rows(board).getAdapter().getItemCount() == 12);
        // Refreshing drops back to the first page of ten.
        board.onRefresh();
        waitFor(() -> rows(board).getAdapter().getItemCount() == 10);

        row(board, 0).findViewById(R.id.loadViewContactsInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A guest's contact tap records no tracking at all.
        assertTrue(server.store().records("loadPostTracking").isEmpty());
    }

    @Test
    public void memberSeesAKrishiRathPosterAndCallsThroughTheNumberLookUp() {
        Member member = member();
        NavigationDrawer board = drawerEntry(member, R.id.nav_krishi_rath_loads);
        waitFor(() -> "(4)".equals(count(board)));
        // Row 2 is the master load with Id 3, as the tracking record below confirms.
        row(board, 2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnCall) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Vidarbha Kisan Producer Company", text(popup.getWindow().getDecorView(), R.id.fullName));
        assertEquals("Farmer producer organisation", text(popup.getWindow().getDecorView(), R.id.userType));
        // Opening the poster already writes a tracking record of type 8, before any call.
        JsonObject look = server.store().records("loadPostTracking").get(0);
        assertEquals(8, look.get("TrackingFor").getAsInt());
        assertEquals(3, look.get("KisanRathLoadPostId").getAsInt());

        // Without a package the look-up is refused: its message, no dial, no look-up kept.
        popup.findViewById(R.id.btnCall).performClick();
        settle();
        assertEquals("Please buy a subscription package to see the load poster's contact details.", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so no dial intent is waiting.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(server.store().records("mobileNoLookups").isEmpty());

        // Once the member's package runs, Call dials the poster.
        member.packageExpiry = LocalDate.now().plusDays(30);
        row(board, 2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnCall) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCall).performClick();
        // This dial number has no +91 prefix, unlike the numbers on the notification screens.
        assertEquals("tel:9812345672", nextStarted().getDataString());
        JsonObject lookUp = server.store().records("mobileNoLookups").get(0);
        assertEquals(8, lookUp.get("TrackingFor").getAsInt());
        assertEquals(3, lookUp.get("KrishiRathId").getAsInt());
    }

    @Test
    public void krishiRathFilterValuesReachTheRequestAndClearDropsThem() throws IOException {
        drawerEntry(null, R.id.nav_krishi_rath_loads);
        KrishiRathLoadBoardActivity board = launch(nextStarted());
        waitFor(() -> "(4)".equals(count(board)));
        // The slow-network helper is used because the truck-type choice below needs the truck
        // types to load after the material list's placeholder.
        Dialog filter = krishiRathFilter(board);
        // State, district and city are chosen in that order, because each later list loads only
        // after the earlier choice.
        choose(filter.findViewById(R.id.stateSpinner), "Maharashtra");
        choose(filter.findViewById(R.id.districtSpinner), "Pune");
        choose(filter.findViewById(R.id.citySpinner), "Pune");
        pickCity(filter.findViewById(R.id.sourceCity), "Pune");
        pickCity(filter.findViewById(R.id.destinationCity), "Mumbai");
        choose(filter.findViewById(R.id.materialTypeSpinner), "Food Grains");
        choose(filter.findViewById(R.id.truckTypeSpinner), "Open Body Truck");
        pickDate(filter, 2);
        filter.findViewById(R.id.btnSearch).performClick();
        // Of the four master loads, only one matches every value chosen.
        waitFor(() -> "(1)".equals(count(board)) && rows(board).getAdapter().getItemCount() == 1);
        assertEquals("Wheat", text(row(board, 0), R.id.commodityType));

        // Another truck type: no load matches; Clear brings back all four.
        Dialog again = krishiRathFilter(board);
        choose(again.findViewById(R.id.truckTypeSpinner), "Tanker");
        again.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> board.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The plain filter helper is enough here, because only the Clear button is needed.
        filter(board).findViewById(R.id.btnClear).performClick();
        waitFor(() -> "(4)".equals(count(board)) && rows(board).getAdapter().getItemCount() == 4);
    }

    @Test
    public void krishiRathFilterChecksEachCityFieldAgainstItsOwnPick() {
        drawerEntry(null, R.id.nav_krishi_rath_loads);
        KrishiRathLoadBoardActivity board = launch(nextStarted());
        waitFor(() -> "(4)".equals(count(board)));
        Dialog filter = filter(board);
        AutoCompleteTextView from = filter.findViewById(R.id.sourceCity);
        AutoCompleteTextView to = filter.findViewById(R.id.destinationCity);
        from.setText("Pun"); // typed, not picked
        filter.findViewById(R.id.btnSearch).performClick();
        assertEquals("Invalid city.", String.valueOf(from.getError()));
        // Each field is checked only against its own pick, so the untouched destination shows no
        // error.
        assertNull(to.getError());

        pickCity(from, "Pune");
        to.setText("Mum");
        filter.findViewById(R.id.btnSearch).performClick();
        assertNull(from.getError());
        assertEquals("Invalid city.", String.valueOf(to.getError()));
        // A rejected search leaves the dialog open.
        assertTrue(filter.isShowing());

        pickCity(to, "Mumbai");
        filter.findViewById(R.id.btnSearch).performClick();
        // With only the two cities set, two of the four master loads match.
        waitFor(() -> "(2)".equals(count(board)));
    }
}
