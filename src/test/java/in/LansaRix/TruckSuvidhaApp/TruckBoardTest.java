/*
 * Robolectric tests for the truck board, which a member reaches as a fragment inside the drawer
 * and a guest as a separate activity, both listing truck posts held in the server's store. Helpers
 * seed members and posts straight into that store, walk launcher, Splash and drawer, force the
 * RecyclerView through a layout so its rows exist, and drive spinners, city suggestions and the
 * filter dialog. Server replies arrive later, so tests poll with waitFor or call settle between
 * steps; a choice made before its list has loaded can be reset by that list. The last two tests
 * open the post-a-load screen and check the records, toasts and notifications it produces.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.TruckBoardActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.truckboard.TruckBoard;
import in.LansaRix.TruckSuvidhaApp.truckboard.TruckBoardSMS;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;
import standin.NotificationEndpoints;
import standin.TruckPostEndpoints;

/** The open truck board (member and guest), its filter, and posting a load against a truck post. */
public class TruckBoardTest extends AppTestCase {

    /** A transporter with a session, whose truck posts the board shows. */
    private Member poster() {
        // Role 2 and a login in the store give the poster the login id and API secret that post()
        // sends.
        Member poster = server.store().addMember("9123456780", "secret2", 2, "Sunil Transport", "sunil@example.org");
        server.store().login(poster.userName, poster.password);
        return poster;
    }

    /** A truck post as the app's AddTruckPost stores it: from a city, to Mumbai, some days ahead. */
    private void post(Member poster, String fromCityId, String fromCity, String truckTypeId, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        JsonObject request = new JsonObject();
        request.addProperty("UId", String.valueOf(poster.loginId));
        request.addProperty("ApiSecret", poster.apiSecret);
        request.addProperty("ContactNo", "9123456780");
        request.addProperty("FromCity", fromCity);
        request.addProperty("FromCityId", fromCityId);
        request.addProperty("Destinations", "Mumbai");
        request.addProperty("DestinationIds", "1");
        request.addProperty("TruckTypeId", truckTypeId);
        request.addProperty("WeightId", "3");
        // Calendar months start at 0, so one is added; the date goes out as month, day and year
        // separated by spaces.
        request.addProperty("Date", (day.get(Calendar.MONTH) + 1) + " " + day.get(Calendar.DAY_OF_MONTH) + " " + day.get(Calendar.YEAR));
        request.addProperty("ScheduledType", "0");
        // Asserting IsSaved here makes a failed seed stop the test at setup instead of at a wrong
        // board count.
        assertTrue(TruckPostEndpoints.addTruckPost(server.store(), request).get("IsSaved").getAsBoolean());
    }

    /** Launcher → Splash → the drawer's home (a member's when one is given). */
    private static NavigationDrawer home(Member member) {
        // Only a given member gets the login flag and credentials; with null nothing is stored and
        // the drawer opens as a guest's.
        if (member != null) {
            PrefManager prefs = new PrefManager(app());
            prefs.setHasLoginTrue(true);
            prefs.setUserId(member.userName);
            prefs.setPassword(member.password);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // The first started intent is Splash and the second is the drawer that Splash starts.
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        // Running pending transactions puts the home fragment's views in place, so its tiles can
        // be found and clicked.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer;
    }

    /** A member opens the board from the home's "search truck" tile. */
    private NavigationDrawer memberBoard() {
        Member viewer = server.store().addMember("9876543210", "secret1", 4, "Ravi Kumar", "ravi@example.org");
        NavigationDrawer drawer = home(viewer);
        drawer.findViewById(R.id.rlSearchTruck).performClick();
        drawer.getSupportFragmentManager().executePendingTransactions();
        // The tile's click replaced the content frame with the TruckBoard fragment, which the
        // pending transactions above committed.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TruckBoard);
        return drawer;
    }

    private static RecyclerView rows(Activity host) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // The list is measured and laid out at an exact 1080 by 1920 so that it binds the rows
        // that fit on screen; without this no view holder would exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(Activity host, int position) {
        // Only positions bound by that layout have a holder; an off-screen position yields null
        // and this line throws.
        return rows(host).findViewHolderForAdapterPosition(position).itemView;
    }


    /** Chooses the spinner entry with this text once the spinner has loaded it. */
    private static void choose(Spinner spinner, String entry) {
        // The spinner's entries arrive from the server, so the test waits for the entry, selects
        // it and then waits until the selection reports it.
        waitFor(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        waitFor(() -> entry.equals(String.valueOf(spinner.getSelectedItem())));
    }

    private static int position(Spinner spinner, String entry) {
        // A spinner with no adapter yet is treated like one without the entry, so the result is
        // -1.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The user picks the suggestion for the city typed into a city field. */
    private static void pickCity(AutoCompleteTextView field, String city) {
        field.setText(city);
        // A one-item list holding the city stands in for the suggestion popup, so the field's item
        // listener sees position 0 as the picked suggestion; the listener is called directly and
        // must already be set.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(new ArrayAdapter<>(field.getContext(), android.R.layout.simple_list_item_1, Collections.singletonList(city)));
        field.getOnItemClickListener().onItemClick(suggestions, field, 0, 0);
    }

    /** The filter dialog the board's button opened (a progress dialog may show above it). */
    private static Dialog filter(Activity board) {
        board.findViewById(R.id.fab).performClick();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are scanned newest first because a progress dialog may sit above the filter;
        // with no filter dialog shown the index runs below 0 and the call throws.
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i).findViewById(R.id.btnSearch) != null) {
                return shown.get(i);
            }
        }
    }

    /** The login prompt a guest gets: its Login button starts the login screen. */
    private static void assertLoginPrompt() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        // A dialog whose OK button is labelled with the login string is the login prompt;
        // dismissing it keeps the next prompt the latest dialog.
        assertEquals(app().getString(R.string.login), ((TextView) prompt.findViewById(R.id.dialog_ok)).getText().toString());
        prompt.dismiss();
    }

    @Test
    public void memberBrowsesOpenTruckPostsInPagesWithTheCallButtonForPaidPostersOnly() {
        Member poster = poster();
        // Twelve posts fill more than one page of ten.
        for (int i = 0; i < 12; i++) {
            post(poster, "2", "Pune", "3", 1);
        }
        NavigationDrawer board = memberBoard();
        // The count label shows the total of 12 while the adapter holds only the first page of 10.
        waitFor(() -> "(12)".equals(text(board, R.id.count)));
        assertEquals(10, rows(board).getAdapter().getItemCount());
        assertEquals("Pune", ((TextView) row(board, 0).findViewById(R.id.tbsourceCity)).getText().toString());
        assertEquals("Open Body Truck", ((TextView) row(board, 0).findViewById(R.id.tbTruckType)).getText().toString());
        // The poster has no package yet, so the Call button is hidden.
        assertEquals(View.GONE, row(board, 0).findViewById(R.id.btnCall).getVisibility());
        // Scrolling far past the end makes the board load the next page, bringing the adapter to
        // all 12.
        rows(board).scrollBy(0, 5000);
        waitFor(() -> rows(board).getAdapter().getItemCount() == 12);

        // The poster pays for a package: after a pull to refresh the Call button dials the truck.
        poster.subDomain = "sunil-transport";
        // A sub-domain and an expiry 30 days ahead mark the poster as paid; the refresh reloads
        // only the first page, hence 10 rows again.
        poster.packageExpiry = LocalDate.now().plusDays(30);
        ((TruckBoard) board.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        waitFor(() -> rows(board).getAdapter().getItemCount() == 10);
        View call = row(board, 0).findViewById(R.id.btnCall);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        // The dial intent carries the poster's contact number as a tel URI.
        assertEquals("tel:9123456780", shadowOf(app()).getNextStartedActivity().getDataString());

        // The package's last day has begun: no Call, and the row carries no number to dial.
        poster.packageExpiry = LocalDate.now();
        ((TruckBoard) board.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        // The item count stays at 10 across this refresh, so there is nothing to poll for and
        // settle is used instead.
        settle();
        assertEquals(View.GONE, row(board, 0).findViewById(R.id.btnCall).getVisibility());
        row(board, 0).findViewById(R.id.btnCall).performClick();
        // The hidden button still responds to a direct click, and the row's empty number gives a
        // bare tel URI.
        assertEquals("tel:", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void filterValuesReachTheRequestAndClearDropsThem() {
        Member poster = poster();
        // Only this post matches every filter value below; each of the other four differs from it
        // in one field.
        post(poster, "5", "Ahmedabad", "3", 2); // the one that matches
        post(poster, "5", "Ahmedabad", "4", 2); // another truck type
        post(poster, "5", "Ahmedabad", "3", 0); // another day
        post(poster, "6", "Surat", "3", 2);     // another district and city of the state
        post(poster, "2", "Pune", "3", 2);      // another state
        NavigationDrawer board = memberBoard();
        waitFor(() -> "(5)".equals(text(board, R.id.count)));

        Dialog filter = filter(board);
        // Each choice waits for the lists it asks for, so that a late list does not reset the next choice.
        choose(filter.findViewById(R.id.stateSpinner), "Gujarat");
        settle();
        choose(filter.findViewById(R.id.districtSpinner), "Ahmedabad");
        settle();
        choose(filter.findViewById(R.id.citySpinner), "Ahmedabad");
        choose(filter.findViewById(R.id.truckTypeSpinner), "Open Body Truck");
        EditText date = filter.findViewById(R.id.date);
        // An ACTION_UP touch on the date field opens the date picker.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's latest date lies 7 days ahead: the millisecond difference divided by
        // 86,400,000 ms per day and rounded, so a difference of about 6.99 days still counts as 7.
        assertEquals(7, Math.round((picker.getDatePicker().getMaxDate() - System.currentTimeMillis()) / 86_400_000.0));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen date is shown as month/day/year without zero padding.
        String shown = (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH) + "/" + day.get(Calendar.YEAR);
        waitFor(() -> shown.equals(date.getText().toString()));
        filter.findViewById(R.id.btnSearch).performClick();
        // Only the first seeded post passes state, district, city, truck type and date together.
        waitFor(() -> "(1)".equals(text(board, R.id.count)));
        assertEquals(1, rows(board).getAdapter().getItemCount());

        // Reopened, the dialog keeps the filter; a truck type nobody posted leaves the board empty.
        Dialog again = filter(board);
        // The reopened dialog keeps the earlier selections, shown by the city spinner still
        // reading Ahmedabad.
        waitFor(() -> "Ahmedabad".equals(String.valueOf(((Spinner) again.findViewById(R.id.citySpinner)).getSelectedItem())));
        choose(again.findViewById(R.id.truckTypeSpinner), "Tanker");
        again.findViewById(R.id.btnSearch).performClick();
        // No post has the Tanker type, so the board shows its empty view.
        waitFor(() -> board.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        filter(board).findViewById(R.id.btnClear).performClick();
        // Clear drops every filter value, and both the count and the rows return to all five
        // posts.
        waitFor(() -> "(5)".equals(text(board, R.id.count)) && rows(board).getAdapter().getItemCount() == 5);
    }

    @Test
    public void aClearedSourceCityNoLongerFiltersTheBoard() {
        Member poster = poster();
        post(poster, "2", "Pune", "3", 2);
        post(poster, "5", "Ahmedabad", "3", 2);
        NavigationDrawer board = memberBoard();
        waitFor(() -> "(2)".equals(text(board, R.id.count)));
        Dialog filter = filter(board);
        // The picked city filters the board down to the one Pune post.
        pickCity(filter.findViewById(R.id.sourceCity), "Pune");
        filter.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> "(1)".equals(text(board, R.id.count)));

        Dialog again = filter(board);
        ((TextView) again.findViewById(R.id.sourceCity)).setText("");
        again.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> "(2)".equals(text(board, R.id.count)));
    }

    @Test
    public void guestSeesTheBoardButCallSmsCardAndSearchAskForLogin() {
        Member poster = poster();
        poster.subDomain = "sunil-transport";
        poster.packageExpiry = LocalDate.now().plusDays(30);
        post(poster, "2", "Pune", "3", 1);
        NavigationDrawer drawer = home(null);
        // The guest's home tile has a different id and opens TruckBoardActivity rather than a
        // fragment.
        drawer.findViewById(R.id.rl_search_truck).performClick();
        TruckBoardActivity board = launch(nextStarted());
        waitFor(() -> "(1)".equals(text(board, R.id.count)));

        // Call, SMS and the card itself each answer a guest with the login prompt.
        for (int button : new int[] {R.id.btnCall, R.id.btnSendSMS, R.id.card}) {
            row(board, 0).findViewById(button).performClick();
            assertLoginPrompt();
        }
        filter(board).findViewById(R.id.btnSearch).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A guest's views of the board leave no tracking record.
        assertTrue(server.store().records("truckBoardTracking").isEmpty());
    }

    /** A member taps a truck post and the post-a-load screen opens for it, its details filled. */
    private TruckBoardSMS openPostALoad(NavigationDrawer board, String truckPostId) {
        // Tapping the card starts the post-a-load screen with the post's id; ids in the store
        // follow posting order from 1.
        row(board, 0).findViewById(R.id.card).performClick();
        Intent next = nextStarted();
        assertEquals(truckPostId, next.getStringExtra("TruckPostId"));
        TruckBoardSMS form = launch(next);
        waitFor(() -> "Pune".equals(text(form, R.id.fromCity)));
        // The form fills its details from the server, so the test waits for the source city and
        // the truck type before settling the remaining lists.
        waitFor(() -> "Open Body Truck".equals(String.valueOf(((Spinner) form.findViewById(R.id.truckTypeSpinner)).getSelectedItem())));
        settle();
        return form;
    }

    @Test
    public void postALoadAgainstATruckPost() {
        Member poster = poster();
        post(poster, "2", "Pune", "3", 1);
        NavigationDrawer board = memberBoard();
        waitFor(() -> "(1)".equals(text(board, R.id.count)));
        TruckBoardSMS form = openPostALoad(board, "1");
        assertEquals("Mumbai", text(form, R.id.destinations));
        // The schedule date appears as dd/MM/yyyy and is the day after today, as posted.
        assertEquals(LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(form, R.id.scheduleDate));
        JsonObject tracking = server.store().records("truckBoardTracking").get(0);
        // Opening the form records one tracking entry with TrackingFor 2.
        assertEquals(2, tracking.get("TrackingFor").getAsInt());

        // Nothing chosen: the screen's own messages, nothing sent.
        waitFor(() -> position(form.findViewById(R.id.weightSpinner), "5 - 9 MT") > 0);
        form.findViewById(R.id.btnPostLoad).performClick();
        assertEquals(form.getString(R.string.provide_weight), text(form, R.id.weightError));
        assertEquals(form.getString(R.string.provide_material), text(form, R.id.materialError));
        assertEquals(form.getString(R.string.invalid_city), String.valueOf(((EditText) form.findViewById(R.id.destinationCity)).getError()));
        ((EditText) form.findViewById(R.id.destinationCity)).setText("Thane"); // typed, not picked
        form.findViewById(R.id.btnPostLoad).performClick();
        assertEquals(form.getString(R.string.invalid_city), String.valueOf(((EditText) form.findViewById(R.id.destinationCity)).getError()));

        // The materials are those the open body truck carries.
        Spinner material = form.findViewById(R.id.materialTypeSpinner);
        // An open body truck offers exactly five materials.
        waitFor(() -> material.getAdapter() != null && material.getAdapter().getCount() == 5);
        choose(material, "Steel");
        choose(form.findViewById(R.id.weightSpinner), "5 - 9 MT");
        pickCity(form.findViewById(R.id.destinationCity), "Nagpur");
        assertEquals(View.GONE, form.findViewById(R.id.materialError).getVisibility());
        form.findViewById(R.id.btnPostLoad).performClick();

        // A successful save finishes the form.
        waitFor(form::isFinishing);
        List<JsonObject> loads = server.store().records("truckPostLoads");
        assertEquals(1, loads.size());
        assertEquals(1, loads.get(0).get("TruckPostId").getAsInt());
        assertEquals("Nagpur", loads.get(0).get("Destination").getAsString());
        assertEquals("Steel", loads.get(0).get("Material").getAsString());
        assertEquals("5 - 9 MT", loads.get(0).get("Weight").getAsString());
        assertEquals("Your load has been posted to the truck owner.", ShadowToast.getTextOfLatestToast());
        // The poster hears of the view and of the load, which is a load post of its own.
        List<JsonObject> told = server.store().records("notifications");
        // The first notification is the tracking of the view and the second is the load post,
        // addressed to the poster's login id.
        assertEquals(NotificationEndpoints.SAVE_TRUCK_BOARD_TRACKING, told.get(0).get("NotificationType").getAsInt());
        assertEquals(NotificationEndpoints.LOAD_POST_ON_DIRECTORY, told.get(1).get("NotificationType").getAsInt());
        assertEquals(poster.loginId, told.get(1).get("LoginId").getAsInt());
        // The notification's post id leads to a stored load post that carries the chosen
        // destination.
        assertEquals("Nagpur", server.store().loadPost(told.get(1).get("PostId").getAsInt()).get("Destination").getAsString());
    }

    @Test
    public void serverRefusalsShowTheirMessage() {
        // One's own truck post: the server refuses to open the form.
        Member viewerPoster = server.store().addMember("9876543210", "secret1", 2, "Ravi Transport", "ravi@example.org");
        server.store().login(viewerPoster.userName, viewerPoster.password);
        post(viewerPoster, "2", "Pune", "3", 1);
        NavigationDrawer board = home(viewerPoster);
        board.findViewById(R.id.rlSearchTruck).performClick();
        board.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> "(1)".equals(text(board, R.id.count)));
        // Sending an SMS on one's own post is refused by the server with a toast, and no activity
        // starts.
        row(board, 0).findViewById(R.id.btnSendSMS).performClick();
        waitFor(() -> "You cannot post a load on your own truck.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Another's post, cancelled while the form is open: the save is refused with its message.
        Member poster = poster();
        post(poster, "2", "Pune", "3", 1);
        ((TruckBoard) board.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        // The refresh brings in the second poster's post, which gets id 2 in the store.
        waitFor(() -> "(2)".equals(text(board, R.id.count)) && rows(board).getAdapter().getItemCount() == 2);
        TruckBoardSMS form = openPostALoad(board, "2");
        choose(form.findViewById(R.id.materialTypeSpinner), "Cement");
        choose(form.findViewById(R.id.weightSpinner), "5 - 9 MT");
        pickCity(form.findViewById(R.id.destinationCity), "Nagpur");
        // Status 2 is set on the stored post after the form has opened, so only the save meets it.
        server.store().truckPost(2).addProperty("Status", 2);
        form.findViewById(R.id.btnPostLoad).performClick();
        waitFor(() -> "This truck post is no longer open.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().records("truckPostLoads").isEmpty());
        // After the refusal the form stays open and no load is stored.
        assertTrue(!form.isFinishing());
    }
}
