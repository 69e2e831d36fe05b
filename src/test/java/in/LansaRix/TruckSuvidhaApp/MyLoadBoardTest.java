/*
 * Robolectric tests for the member's own load board, driven through the real activities against
 * the server fake's store. Each test calls loggedIn first, because seedPost reads the member it
 * stores. It then seeds posts and quotes, opens the board with openBoard and works the screen
 * through the row, spinner and dialog helpers. Results are checked both on screen and in the
 * store's saved records. Replies arrive asynchronously, so each check waits on the inherited
 * waitFor or settle before it asserts.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import in.LansaRix.TruckSuvidhaApp.Activities.EditLoadPost;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.loadboard.ProfileLoadBoard;
import in.LansaRix.TruckSuvidhaApp.loadboard.ProfileLoadBoardDetails;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** My posted loads: the board with its quotes, filter and paging, a post's details, its edit and share. */
public class MyLoadBoardTest extends AppTestCase {
    /**
     * A date after today, computed once per class; seedPost and the date assertions derive their
     * expected text from it in several formats.
     */
    private static final LocalDate DAY = LocalDate.now().plusDays(3);
    /**
     * Set by loggedIn; seedPost and the verification test read it, so calling seedPost before
     * loggedIn fails on null.
     */
    private Member member;

    /** A customer whose login the app has stored (Splash logs in with it); paid: quotes are shown. */
    private void loggedIn(boolean paid) {
        member = server.store().addMember("9876543210", "secret1", 4, "Ravi Kumar", "ravi@example.org");
        // Unpaid members get no expiry at all, which the tests use to check that the quote table
        // and quote values stay hidden.
        member.packageExpiry = paid ? LocalDate.now().plusDays(30) : null;
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        prefs.setUserId(member.userName);
        prefs.setPassword(member.password);
    }

    /** A full load of the member as AddLoadPost stores it (Pune to Jaipur, Cement, 5 - 9 MT, Container Truck, 2 trucks), less what is overridden. */
    private int seedPost(String... overrides) {
        JsonObject post = new JsonObject();
        // Flat key/value pairs added in order, so the array must have an even length or the loop
        // below overruns it; the date pattern leaves single-digit months and days unpadded and
        // separates the parts with spaces.
        String[] values = {"FromCity", "Pune", "FromCityId", "2", "Destination", "Jaipur", "DestinationId", "7", "MaterialId", "2",
                "TruckTypeId", "4", "WeightId", "3", "NoOfTrucks", "2", "Date", DAY.format(DateTimeFormatter.ofPattern("M d yyyy"))};
        for (int i = 0; i < values.length; i += 2) {
            post.addProperty(values[i], values[i + 1]);
        }
        // These typed values are kept apart from the string pairs so that they stay numeric and
        // boolean in the stored JSON.
        post.addProperty("ScheduledType", 0);
        post.addProperty("LoadType", false);
        post.addProperty("LoginId", member.loginId);
        post.addProperty("Status", 0);
        // Overrides are applied last, and addProperty replaces an existing key, so a repeated key
        // wins; overrides are always strings, so Status "2" is stored as a string, which getAsInt
        // still reads.
        for (int i = 0; i < overrides.length; i += 2) {
            post.addProperty(overrides[i], overrides[i + 1]);
        }
        // The store's id for the new post; callers pass it to seedQuote as the LoadPostId.
        return server.store().addLoadPost(post);
    }

    /** A transporter's quote on a post, as the quote endpoint keeps it. */
    private void seedQuote(int loadPostId, String mobile, String freight) {
        // Every quote adds a new member under the given mobile, so the tests give each quote its
        // own number.
        Member transporter = server.store().addMember(mobile, "secret2", 2, "Transporter " + mobile, null);
        JsonObject quote = new JsonObject();
        quote.addProperty("LoadPostId", loadPostId);
        quote.addProperty("LoginId", transporter.loginId);
        quote.addProperty("Freight", freight);
        // A fixed timestamp keeps quote data identical between runs.
        quote.addProperty("AddedDt", "2025-01-02T10:00:00");
        server.store().add("loadPostQuotes", quote);
    }

    /** Launcher → Splash → drawer → the home tile "posted loads" (or the drawer's "my load board"): the board. */
    private static NavigationDrawer openBoard(boolean fromTile) {
        // Granting both location permissions up front lets PermissionsActivity move on instead of
        // waiting on a request.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // The first started activity is launched and discarded; the second is the drawer that it
        // starts.
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        // Commits the drawer's first fragment so the home tile exists before it is clicked.
        drawer.getSupportFragmentManager().executePendingTransactions();
        if (fromTile) {
            drawer.findViewById(R.id.rlPostedLoad).performClick();
        } else {
            ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_load_board, 0);
        }
        // Commits the board's transaction so board() finds it in content_frame instead of the
        // previous fragment.
        drawer.getSupportFragmentManager().executePendingTransactions();
        assertTrue(board(drawer) instanceof ProfileLoadBoard);
        settle();
        return drawer;
    }

    /**
     * Throws ClassCastException if another fragment occupies the frame, which makes a wrong screen
     * fail loudly.
     */
    private static ProfileLoadBoard board(NavigationDrawer drawer) {
        return (ProfileLoadBoard) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }


    /**
     * The board shows its total as "(n)", e.g. "(13)" for thirteen posts, whatever page the list
     * is on.
     */
    private static String count(NavigationDrawer host) {
        return text(board(host).requireView(), R.id.count);
    }

    private static View row(NavigationDrawer host, int position) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // The RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rowCount(NavigationDrawer host) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter();
        // No adapter yet, before the first reply, counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Typing alone does not select a city, so the field's item-click listener is called with a
     * one-item list holding the city at position 0; a field without a listener throws here.
     */
    private static void pickCity(AutoCompleteTextView field, String city) {
        field.setText(city);
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(new ArrayAdapter<>(field.getContext(), android.R.layout.simple_list_item_1, Collections.singletonList(city)));
        field.getOnItemClickListener().onItemClick(suggestions, field, 0, 0);
    }

    /** Chooses the spinner entry with this text once the spinner has it. */
    private static void choose(Spinner spinner, String entry) {
        // Spinner entries come from server calls, so this waits until the entry is present before
        // selecting it, then settles so the selection handler runs.
        waitFor(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        settle();
    }

    private static int position(Spinner spinner, String entry) {
        // The adapter is rechecked on every pass, and a missing adapter yields -1; entries match
        // by their string form, so the item's toString must equal the entry.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The last dialog shown that holds a view with this id (a progress dialog may come after it). */
    private static Dialog latestDialogWith(int id) {
        // A one-slot array, because the lambda cannot assign a local; once a dialog is found it is
        // kept across later polls.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Shown dialogs are scanned in order and each match overwrites the last, so the newest
            // dialog with the view wins, and a progress dialog lacking the view is skipped.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void postedLoadsTileShowsMyPostsPagedWithTheirLowestThreeQuotes() {
        loggedIn(true);
        for (int i = 0; i < 12; i++) {
            seedPost();
        }
        // Seeded last, so it is expected as the first row; its quotes 26000, 24000, 27000 and
        // 25000 sort to 24000, 25000 and 26000, and 27000 is dropped.
        int newest = seedPost("Destination", "Surat", "DestinationId", "6");
        for (String[] quote : new String[][] {{"9100000001", "26000"}, {"9100000002", "24000"}, {"9100000003", "27000"}, {"9100000004", "25000"}}) {
            seedQuote(newest, quote[0], quote[1]);
        }

        NavigationDrawer host = openBoard(true);
        waitFor(() -> "(13)".equals(count(host)));
        assertEquals(View.VISIBLE, board(host).requireView().findViewById(R.id.kyc_link).getVisibility());
        View first = row(host, 0);
        assertEquals("Surat", text(first, R.id.destinationCity));
        assertEquals("Cement", text(first, R.id.materialType));
        assertEquals("Container Truck", text(first, R.id.truckType));
        assertEquals("5 - 9 MT", text(first, R.id.weight));
        assertEquals("24000 25000 26000", text(first, R.id.l1) + " " + text(first, R.id.l2) + " " + text(first, R.id.l3));
        // The second row is a post without quotes, so its lowest quote shows "NA".
        assertEquals("NA", text(row(host, 1), R.id.l1));

        // Paging: 10 rows, the next page once the last row is on screen; pull to refresh starts again.
        assertEquals(10, rowCount(host));
        ((RecyclerView) host.findViewById(R.id.recyclerView)).scrollBy(0, 5000);
        // Scrolling past the tenth row loads the second page with the remaining three of the
        // thirteen posts.
        waitFor(() -> rowCount(host) == 13);
        board(host).onRefresh();
        waitFor(() -> rowCount(host) == 10);
    }

    @Test
    public void filterValuesReachTheRequestAndClearShowsTheOpenPosts() {
        // Eight posts: the first has all the defaults and a quote, each of the next six differs
        // from it in one filtered field, and the last is cancelled with Status 2, so only seven
        // are open.
        loggedIn(false);
        seedQuote(seedPost(), "9100000001", "24000");
        seedPost("FromCity", "Mumbai", "FromCityId", "1");
        seedPost("Destination", "Mumbai", "DestinationId", "1");
        seedPost("MaterialId", "7");
        seedPost("TruckTypeId", "5");
        seedPost("NoOfTrucks", "3");
        seedPost("Date", DAY.plusDays(1).format(DateTimeFormatter.ofPattern("M d yyyy")));
        seedPost("Status", "2");

        NavigationDrawer host = openBoard(false);
        waitFor(() -> "(7)".equals(count(host)));
        // Unpaid: the quote table stays hidden.
        assertEquals(View.GONE, row(host, 0).findViewById(R.id.quotTable).getVisibility());

        host.findViewById(R.id.fab).performClick();
        Dialog filter = latestDialogWith(R.id.btnSearch);
        pickCity(filter.findViewById(R.id.sourceCity), "Pune");
        pickCity(filter.findViewById(R.id.destinationCity), "Jaipur");
        choose(filter.findViewById(R.id.materialTypeSpinner), "Cement");
        choose(filter.findViewById(R.id.truckTypeSpinner), "Container Truck");
        choose(filter.findViewById(R.id.noOfTrucksSpinner), "2");
        EditText date = filter.findViewById(R.id.date);
        long now = System.currentTimeMillis();
        // The date field opens its picker on a touch-up event rather than a click, so a bare
        // ACTION_UP is dispatched.
        date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11, hence the minus one on the month value.
        picker.updateDate(DAY.getYear(), DAY.getMonthValue() - 1, DAY.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> date.getText().length() > 0);
        filter.findViewById(R.id.btnSearch).performClick();
        // Only the first post matches all six filter values, since each other open post differs in
        // exactly one of them.
        waitFor(() -> "(1)".equals(count(host)));
        assertEquals("Pune", text(row(host, 0), R.id.sourceCity));
        assertEquals("NA", text(row(host, 0), R.id.l1)); // unpaid: the quotes are not sent
        assertEquals(1, rowCount(host));
        // Searched again as it stands, the filter keeps the number of trucks.
        host.findViewById(R.id.fab).performClick();
        // The filter dialog reopens with its previous values, so searching again unchanged still
        // yields the one post.
        latestDialogWith(R.id.btnSearch).findViewById(R.id.btnSearch).performClick();
        settle();
        assertEquals("(1)", count(host));

        // Status is sent too: the cancelled post alone.
        host.findViewById(R.id.fab).performClick();
        filter = latestDialogWith(R.id.btnClear);
        // Clearing resets the filter, so the board goes back to the seven open posts; the
        // cancelled one stays out.
        filter.findViewById(R.id.btnClear).performClick();
        waitFor(() -> "(7)".equals(count(host)));
        host.findViewById(R.id.fab).performClick();
        filter = latestDialogWith(R.id.btnSearch);
        ((Spinner) filter.findViewById(R.id.statusSpinner)).setSelection(2);
        filter.findViewById(R.id.btnSearch).performClick();
        // Spinner position 2 selects the cancelled status, which matches only the post seeded with
        // Status 2.
        waitFor(() -> "(1)".equals(count(host)));
        assertEquals(1, rowCount(host));
    }

    @Test
    public void acceptAQuoteFromTheQuoteTableAndOpenThePostsDetailsDialog() {
        loggedIn(true);
        int id = seedPost();
        // Two quotes only, so the quote dialog fills r1 and r2 and hides r3.
        seedQuote(id, "9100000001", "24000");
        seedQuote(id, "9100000002", "25000");
        NavigationDrawer host = openBoard(true);
        waitFor(() -> "(1)".equals(count(host)));

        row(host, 0).findViewById(R.id.quotTable).performClick();
        Dialog quotes = latestDialogWith(R.id.r1);
        assertEquals("Rs.24000", text(quotes.getWindow().getDecorView(), R.id.r1));
        assertEquals(View.GONE, quotes.findViewById(R.id.r3).getVisibility());
        ((CheckBox) quotes.findViewById(R.id.r2)).setChecked(true);
        quotes.findViewById(R.id.dialog_ok).performClick();
        // The accepted rate is shown and stored as a decimal, e.g. 25000 becomes "25000.0".
        waitFor(() -> "The rate 25000.0 is now your load's freight.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("25000.0", server.store().loadPost(id).get("Freight").getAsString());
        waitFor(() -> rowCount(host) == 1);

        row(host, 0).findViewById(R.id.quotTable).performClick();
        // Cancelling the quote dialog leads on to the post's details dialog, where lvQuot shows
        // the lowest quote, 24000.
        latestDialogWith(R.id.r1).findViewById(R.id.dialog_cancel).performClick();
        Dialog details = latestDialogWith(R.id.lvQuot);
        assertEquals("Jaipur", text(details.getWindow().getDecorView(), R.id.destinationCity));
        // Here the schedule date appears in ISO form, unlike the "dd MMM yyyy" form on the details
        // screen.
        assertEquals(DAY.toString(), text(details.getWindow().getDecorView(), R.id.scheduleDate));
        assertEquals("24000", text(details.getWindow().getDecorView(), R.id.lvQuot));
    }

    @Test
    public void postDetailsNeedAVerifiedProfileThenSetTheExpectedFreightAndCancelWithARemark() {
        loggedIn(false);
        int id = seedPost();
        NavigationDrawer host = openBoard(true);
        waitFor(() -> "(1)".equals(count(host)));
        row(host, 0).findViewById(R.id.btnViewSMS).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your profile needs to get verified"));
        // While the profile is unverified, only a toast appears and no activity is started.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Verifying the store's member lets the same click start the details screen.
        member.isVerified = true;
        row(host, 0).findViewById(R.id.btnViewSMS).performClick();
        ProfileLoadBoardDetails details = launch(nextStarted());
        View screen = details.getWindow().getDecorView();
        assertEquals("Jaipur", text(screen, R.id.lvDestinationCity));
        assertEquals(DAY.format(DateTimeFormatter.ofPattern("dd MMM yyyy")), text(screen, R.id.lvScheduleDate));
        assertEquals("NA", text(screen, R.id.lvQuot));
        assertEquals("Distance: 954 km", text(screen, R.id.DistanceTextView)); // Pune to Jaipur in a straight line

        // Expected freight: saved, then prefilled from the server the next time.
        details.findViewById(R.id.loadViewCotation).performClick();
        Dialog freight = latestDialogWith(R.id.freight);
        // Settles so that the payment-mode spinner has its entries before a position is set.
        settle();
        ((EditText) freight.findViewById(R.id.freight)).setText("30000");
        ((Spinner) freight.findViewById(R.id.spinnerPaymentMode)).setSelection(2);
        settle();
        freight.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> "30000 Rs/Full Truck Load".equals(text(screen, R.id.lvQuot)));
        // This same object is read again after the cancel, so the later Status and Remark checks
        // see the store's changes through it.
        JsonObject post = server.store().loadPost(id);
        assertEquals("30000", post.get("Freight").getAsString());
        assertEquals(1, post.get("FreightType").getAsInt());
        details.findViewById(R.id.loadViewCotation).performClick();
        Dialog again = latestDialogWith(R.id.freight);
        // The second opening prefills the freight from the server, so the test waits for the text
        // rather than expecting it at once.
        waitFor(() -> "30000".equals(text(again.getWindow().getDecorView(), R.id.freight)));
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerPaymentMode)).getSelectedItemPosition());
        again.dismiss();

        // Cancel: an empty remark is refused; with one the post is cancelled and leaves the open list.
        details.findViewById(R.id.cancelLoadPost).performClick();
        Dialog cancel = latestDialogWith(R.id.remark);
        cancel.findViewById(R.id.btnOk).performClick();
        // An empty remark only sets an error on the field; the check below confirms the post is
        // still Status 0.
        assertEquals(details.getString(R.string.provide_remark), ((TextView) cancel.findViewById(R.id.remark)).getError().toString());
        settle();
        assertEquals(0, post.get("Status").getAsInt());
        ((EditText) cancel.findViewById(R.id.remark)).setText("Order called off");
        cancel.findViewById(R.id.btnOk).performClick();
        waitFor(details::isFinishing);
        assertEquals(2, post.get("Status").getAsInt());
        assertEquals("Order called off", post.get("Remark").getAsString());
        board(host).onRefresh();
        // The only post is now cancelled, so the refreshed open list is empty and shows the empty
        // view.
        waitFor(() -> board(host).requireView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editAnOpenPostUpdatesItThenAsksForTheExpectedFreight() {
        loggedIn(false);
        // MaterialId 3 is a different material from the default, so the edit screen must load the
        // post's own value, shown as "Chemicals".
        int id = seedPost("MaterialId", "3");
        NavigationDrawer host = openBoard(false);
        waitFor(() -> "(1)".equals(count(host)));
        row(host, 0).findViewById(R.id.editLoadPost).performClick();
        EditLoadPost edit = launch(nextStarted());
        settle();

        assertEquals("Pune", text(edit.getWindow().getDecorView(), R.id.postaloadSourceCity));
        assertEquals(DAY.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(edit.getWindow().getDecorView(), R.id.date));
        Spinner truckType = edit.findViewById(R.id.truckTypessSpinner);
        // Spinner selections are applied after their entries load, so the truck type is awaited
        // before the other fields are read.
        waitFor(() -> "Container Truck".equals(String.valueOf(truckType.getSelectedItem())));
        assertEquals("Chemicals", String.valueOf(((Spinner) edit.findViewById(R.id.materialTypespinner)).getSelectedItem()));
        assertEquals("2", String.valueOf(((Spinner) edit.findViewById(R.id.PLTruckes)).getSelectedItem()));
        pickCity(edit.findViewById(R.id.postaloadDestinationCity), "Nagpur");
        choose(truckType, "Tanker");
        edit.findViewById(R.id.PSubmit).performClick();

        Dialog freight = latestDialogWith(R.id.freight);
        // Still one post after submitting, so the edit updated the seeded record instead of adding
        // a new one.
        assertEquals(1, server.store().loadPosts().size());
        JsonObject post = server.store().loadPost(id);
        // Picking Nagpur stores DestinationId 4, and choosing Tanker stores TruckTypeId 6; the
        // post keeps the member's LoginId.
        assertEquals("4", post.get("DestinationId").getAsString());
        assertEquals("Nagpur", post.get("Destination").getAsString());
        assertEquals("6", post.get("TruckTypeId").getAsString());
        assertEquals(member.loginId, post.get("LoginId").getAsInt());
        settle();
        ((EditText) freight.findViewById(R.id.freight)).setText("28000");
        ((Spinner) freight.findViewById(R.id.spinnerPaymentMode)).setSelection(1);
        settle();
        freight.findViewById(R.id.buttonSubmit).performClick();
        // Submitting the freight closes the edit screen; position 1 is stored as FreightType 0.
        waitFor(edit::isFinishing);
        assertEquals("28000", post.get("Freight").getAsString());
        assertEquals(0, post.get("FreightType").getAsInt());
    }

    @Test
    public void shareAPostAsText() {
        loggedIn(false);
        seedQuote(seedPost(), "9100000001", "24000");
        NavigationDrawer host = openBoard(true);
        waitFor(() -> "(1)".equals(count(host)));
        row(host, 0).findViewById(R.id.share_message).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // The started intent is a chooser, and the actual ACTION_SEND intent travels inside it as
        // its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pune To Jaipur mall hazir"));
    }
}
