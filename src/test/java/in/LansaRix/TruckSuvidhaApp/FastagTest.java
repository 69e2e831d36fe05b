/*
 * Drives the app's FASTag screens end to end under Robolectric: a guest application, new-FASTag
 * requests, payments and the truck recharges drawn from them, recharge status with its filter, and
 * the agent list. Each test reaches its screen the way a user would, from the launcher through the
 * drawer as a guest or as a stored vendor, then types and clicks through real views. The test then
 * checks what the screen shows and the records the in-process server's store received. Helpers
 * wait on adapters, toasts or dialogs, because replies arrive asynchronously and each assertion
 * must run only once its data is in place.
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
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import in.LansaRix.TruckSuvidhaApp.Activities.ApplyForFastag;
import in.LansaRix.TruckSuvidhaApp.Activities.FastagRechargeHistory;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.FastagAgents;
import in.LansaRix.TruckSuvidhaApp.fragments.RechargeStatus;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;
import standin.Truck;

/** FASTag: apply (guest), new FASTags, payments and recharges, recharge status, agents. */
public class FastagTest extends AppTestCase {

    /** Launcher → Splash → the drawer (a stored member is logged in again first). */
    private NavigationDrawer drawerFromLauncher(Member member) {
        // Hands back only the built activity; tests that must pause or resume the drawer use the
        // controller version instead.
        return drawerControllerFromLauncher(member).get();
    }

    private ActivityController<NavigationDrawer> drawerControllerFromLauncher(Member member) {
        // A null member means a guest launch, and no login preferences are written. With a member,
        // the stored flag, user id and password make the launch path log that member in again.
        if (member != null) {
            PrefManager prefs = new PrefManager(app());
            prefs.setHasLoginTrue(true);
            prefs.setUserId(member.userName);
            prefs.setPassword(member.password);
        }
        // Both location permissions are granted before PermissionsActivity is set up. The flow
        // then starts the next screen, which is launched, and the intent that screen starts is
        // built as the drawer.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        launch(nextStarted());
        return Robolectric.buildActivity(NavigationDrawer.class, nextStarted()).setup();
    }

    private Member vendor() {
        // Every vendor test uses this stored member. Its user name and password are what the
        // drawer login sends, and its display name and number are what the new-FASTag form shows.
        Member vendor = server.store().addMember("9876543210", "secret1", 8, "Vinay Rao", "vinay@example.org");
        vendor.isOrderManagement = true;
        return vendor;
    }

    private static Fragment page(NavigationDrawer drawer) {
        // A click or menu action only commits a fragment transaction. Running pending transactions
        // first makes the fragment that was just shown the one found in content_frame.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static View tile(NavigationDrawer drawer, int tile) {
        // The page is looked up again after the click because the tile replaces the fragment in
        // content_frame. The view returned is the new page's, not the home page's.
        page(drawer).requireView().findViewById(tile).performClick();
        return page(drawer).requireView();
    }

    private static Fragment drawerEntry(NavigationDrawer drawer, int item) {
        NavigationView navigation = drawer.findViewById(R.id.nav_view);
        // The test fails here if the entry is hidden for this user. The guest test checks the
        // reverse, that recharge status is hidden.
        assertTrue(navigation.getMenu().findItem(item).isVisible());
        navigation.getMenu().performIdentifierAction(item, 0);
        return page(drawer);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        // Dialog views live in the dialog's own window, so lookups start from its decor view
        // rather than from the activity.
        type(dialog.getWindow().getDecorView(), id, text);
    }

    private static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static CharSequence error(Activity activity, int id) {
        // Returns the inline error a validation step set on the field, or null when the field
        // passed.
        return ((EditText) activity.findViewById(id)).getError();
    }


    private static void select(Spinner spinner, int position) {
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // caller reads anything the listener changed.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // A detached RecyclerView binds no rows until it is measured and laid out. A fixed 1080 by
        // 4000 pixel size lays out every row that fits, and any position outside that height has
        // no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitForRows(RecyclerView list, int count) {
        // Waits for the adapter to exist and hold exactly count rows. A count that never matches,
        // or a list that grows past it, keeps waiting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<JsonObject> records(String kind) {
        synchronized (server.store()) {
            // The records are copied while holding the store's monitor, so later additions to the
            // store do not change the list the test asserts on.
            return new ArrayList<>(server.store().records(kind));
        }
    }

    private ApplyForFastag applyFromGuestHome() {
        NavigationDrawer drawer = drawerFromLauncher(null);
        NavigationView navigation = drawer.findViewById(R.id.nav_view);
        // The recharge-status entry must be hidden for a guest before the guest home's apply tile
        // is used.
        assertFalse(navigation.getMenu().findItem(R.id.nav_recharge_status).isVisible());
        tile(drawer, R.id.rl_apply_fastag);
        ApplyForFastag apply = launch(nextStarted());
        // The category spinner gets its adapter only after the category list has loaded, so the
        // form is returned only when it can be filled.
        waitFor(() -> ((Spinner) apply.findViewById(R.id.messageCategory)).getAdapter() != null);
        return apply;
    }

    @Test
    public void guestAppliesForAFastagFromTheGuestHome() {
        ApplyForFastag apply = applyFromGuestHome();
        Spinner category = apply.findViewById(R.id.messageCategory);
        // The screen preselects the FASTag category and locks the spinner, so the guest cannot
        // send the inquiry under another category.
        assertEquals("Req. Fastag", category.getSelectedItem());
        assertFalse(category.isEnabled());
        type(apply, R.id.nameEnquiry, "Ravi Kumar");
        type(apply, R.id.phoneEnquiry, "9123456780");
        type(apply, R.id.emailEnquiry, "ravi@example.org");
        type(apply, R.id.messageEnquiry, "Two FASTags for my trucks, please.");
        apply.findViewById(R.id.buttonEnquiry).performClick();

        waitForToast("Thank you, Ravi Kumar. We have received your inquiry and will contact you soon.");
        JsonObject inquiry = records("inquiries").get(0);
        // The stored inquiry carries the category's id and name, as well as the typed contact
        // details and message.
        assertEquals("12", inquiry.get("MessageCategoryId").getAsString());
        assertEquals("Req. Fastag", inquiry.get("MessageCategory").getAsString());
        assertEquals("9123456780", inquiry.get("ContactNo").getAsString());
        assertEquals("ravi@example.org", inquiry.get("Email").getAsString());
        assertEquals("Two FASTags for my trucks, please.", inquiry.get("Message").getAsString());
        // A successful send clears the form, checked here on the name field.
        assertEquals("", ((EditText) apply.findViewById(R.id.nameEnquiry)).getText().toString());
    }

    @Test
    public void applyFormMarksEveryBadFieldAndSendsNothing() {
        ApplyForFastag apply = applyFromGuestHome();
        // Each field is wrong in a different way: the name holds digits, the phone number is
        // refused by the screen's mobile rule, and the email has no dot after the at sign. The
        // message is left empty.
        type(apply, R.id.nameEnquiry, "R2D2");
        type(apply, R.id.phoneEnquiry, "5123456789");
        type(apply, R.id.emailEnquiry, "ravi@example");
        apply.findViewById(R.id.buttonEnquiry).performClick();
        // Idled so that every error set by the click is in place before the four checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(apply.getString(R.string.name_must_have_alphabet), error(apply, R.id.nameEnquiry));
        assertEquals(apply.getString(R.string.mobile_no_characters), error(apply, R.id.phoneEnquiry));
        assertEquals(apply.getString(R.string.invalid_email), error(apply, R.id.emailEnquiry));
        assertEquals(apply.getString(R.string.write_your_messge), error(apply, R.id.messageEnquiry));
        assertTrue(records("inquiries").isEmpty());
    }

    @Test
    public void applyWithoutItsCategoryListAsksForACategoryAndSendsNothing() {
        // A category without a name: the screen cannot read the list and leaves the spinner empty.
        server.store().masterData().getAsJsonArray("MessageCategories").add(new JsonObject());
        tile(drawerFromLauncher(null), R.id.rl_apply_fastag);
        ApplyForFastag apply = launch(nextStarted());
        // Nothing reliable can be waited on here because the spinner never gets a list, so the
        // test settles all pending work instead.
        settle();
        type(apply, R.id.nameEnquiry, "Ravi Kumar");
        type(apply, R.id.phoneEnquiry, "9123456780");
        type(apply, R.id.emailEnquiry, "ravi@example.org");
        type(apply, R.id.messageEnquiry, "Two FASTags for my trucks, please.");
        apply.findViewById(R.id.buttonEnquiry).performClick();
        // Instead of sending, the screen shows the category error view, and the store stays
        // without inquiries.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.messageCategoryError).getVisibility());
        assertTrue(records("inquiries").isEmpty());
    }

    @Test
    public void vendorRequestsNewFastagsByButtonOrTypedQuantity() {
        NavigationDrawer drawer = drawerFromLauncher(vendor());
        View form = tile(drawer, R.id.rlNewFastag);
        // The form is prefilled from the logged-in vendor's name and mobile number.
        assertEquals("Vinay Rao", text(form, R.id.name));
        assertEquals("9876543210", text(form, R.id.number));
        // The quantity button picks 3, which the confirmation toast repeats.
        form.findViewById(R.id.btn3).performClick();
        type(form, R.id.emailId, "vinay@example.org");
        type(form, R.id.remark, "For the Pune depot");
        form.findViewById(R.id.submit).performClick();
        waitForToast("Your request for 3 FASTag(s) has been received.");
        // After a request the remark is cleared but the form stays open, so the second request is
        // made on the same view.
        assertEquals("", text(form, R.id.remark));

        // A typed quantity takes over from the buttons and disables them, here checked on the
        // first button. The request then carries 12.
        type(form, R.id.needMore, "12");
        assertFalse(form.findViewById(R.id.btn1).isEnabled());
        type(form, R.id.remark, "More for the fleet");
        form.findViewById(R.id.submit).performClick();
        waitForToast("Your request for 12 FASTag(s) has been received.");

        // The two requests are stored in submission order. The first holds the button quantity,
        // email and remark, and the second holds the typed quantity and the vendor's mobile
        // number.
        List<JsonObject> requests = records("fastagRequirements");
        assertEquals(2, requests.size());
        assertEquals(3, requests.get(0).get("FastagRequirment").getAsInt());
        assertEquals("vinay@example.org", requests.get(0).get("EmailId").getAsString());
        assertEquals("For the Pune depot", requests.get(0).get("Remarks").getAsString());
        assertEquals(12, requests.get(1).get("FastagRequirment").getAsInt());
        assertEquals("9876543210", requests.get(1).get("MobileNo").getAsString());
    }

    @Test
    public void newFastagRefusesAZeroQuantityAndLogsOutWhenTheKycCheckFindsNoSession() {
        Member vendor = vendor();
        NavigationDrawer drawer = drawerFromLauncher(vendor);
        View form = tile(drawer, R.id.rlNewFastag);
        // "00" is a quantity of zero. Submit shows the quantity error view, and no requirement
        // reaches the store.
        type(form, R.id.needMore, "00");
        type(form, R.id.remark, "none");
        form.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.loadPostTrucksError).getVisibility());
        assertTrue(records("fastagRequirements").isEmpty());

        // Changing the member's secret on the server side makes the app's stored session invalid.
        // The next KYC check made on opening the form therefore finds no session.
        vendor.apiSecret = "ended-elsewhere";
        // Popping the back stack returns to the vendor home, so the new-FASTag tile can be clicked
        // again.
        drawer.getSupportFragmentManager().popBackStackImmediate();
        tile(drawer, R.id.rlNewFastag);
        // Logging out starts Splash, finishes the drawer and clears the stored login flag.
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(drawer.isFinishing());
        assertFalse(new PrefManager(app()).getHasLoginTrue());
    }

    /** Vendor home → recharge tile: records a payment of amount and returns the form. */
    private View recordPayment(NavigationDrawer drawer, String amount) {
        // Spinner position 2 is the payment type the tests later see stored as 2 and shown as a
        // cheque. The form is returned once the payment list shows one row.
        View form = tile(drawer, R.id.rlRecharge);
        select(form.findViewById(R.id.paymentType), 2);
        type(form, R.id.amount, amount);
        type(form, R.id.remark, "Cheque 004512");
        form.findViewById(R.id.submit).performClick();
        waitForRows(form.findViewById(R.id.loadboardListView), 1);
        return form;
    }

    /** Adds a truck through the history screen's add-vehicle popup; returns the truck list. */
    private static RecyclerView addVehicle(FastagRechargeHistory history) {
        // Submits the filled popup and waits until the history screen lists the new truck.
        vehiclePopup(history).findViewById(R.id.buttonSubmit).performClick();
        RecyclerView trucks = history.findViewById(R.id.loadboardListView);
        waitForRows(trucks, 1);
        return trucks;
    }

    private static Dialog vehiclePopup(FastagRechargeHistory history) {
        history.findViewById(R.id.fab_add_vehicle).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The truck types load after the popup opens. Selecting before they arrive would find an
        // empty spinner.
        waitFor(() -> ((Spinner) popup.findViewById(R.id.truckTypeSpinner)).getAdapter() != null);
        type(popup, R.id.name, "Suresh Jadhav");
        type(popup, R.id.number, "9123456780");
        // The three plate parts are stored joined, MH + 12 + AB1234 giving MH12AB1234.
        type(popup, R.id.vP1, "MH");
        type(popup, R.id.vP2, "12");
        type(popup, R.id.vP3, "AB1234");
        // Positions 1, 2 and 3 pick GPS installed, "2 - 5 MT" and "Open Body Truck", as the stored
        // truck record shows.
        select(popup.findViewById(R.id.gpsInstalled), 1);
        select(popup.findViewById(R.id.PTWeight), 2);
        select(popup.findViewById(R.id.truckTypeSpinner), 3);
        return popup;
    }

    private static void recharge(View truckRow, String amount) {
        // The amount box and recharge button belong to each truck row, so a recharge always
        // targets the truck of the row passed in.
        type(truckRow, R.id.amount, amount);
        truckRow.findViewById(R.id.recharge).performClick();
    }

    @Test
    public void vendorRecordsAPaymentAndSpendsItOnItsTrucksFastags() {
        NavigationDrawer drawer = drawerFromLauncher(vendor());
        View form = recordPayment(drawer, "1000");
        JsonObject payment = records("payments").get(0);
        assertEquals(2, payment.get("PaymentType").getAsInt());
        assertEquals(1000, payment.get("RechargeAmt").getAsInt());
        assertEquals("Cheque 004512", payment.get("Remark").getAsString());
        // The payment row shows the paid amount with the payment type by name.
        View paymentRow = row(form.findViewById(R.id.loadboardListView), 0);
        assertEquals("Paid: Rs. 1000 (Cheque)", text(paymentRow, R.id.amount));

        paymentRow.performClick();
        Intent opened = nextStarted();
        // Clicking a payment opens its recharge history with the payment's total and id, here 1000
        // and the first payment's id 1.
        assertEquals(1000, opened.getIntExtra("TotalAmount", 0));
        assertEquals(1, opened.getIntExtra("PaymentId", 0));
        FastagRechargeHistory history = launch(opened);
        // noCount becomes visible once the empty truck list has loaded, and only then is a truck
        // added.
        waitFor(() -> history.findViewById(R.id.noCount).getVisibility() == View.VISIBLE);
        RecyclerView trucks = addVehicle(history);
        JsonObject truck = records("trucks").get(0);
        assertEquals("MH12AB1234", truck.get("VehicleNumber").getAsString());
        assertEquals("2 - 5 MT", truck.get("WeightValue").getAsString());
        assertEquals("Open Body Truck", truck.get("TruckTypeName").getAsString());
        assertTrue(truck.get("IsGpsInstalled").getAsBoolean());
        assertEquals("MH12AB1234", text(row(trucks, 0), R.id.vehicleNo));

        recharge(row(trucks, 0), "400");
        waitForToast("Recharge of Rs. 400 for MH12AB1234 requested.");
        // The screen deducts the recharge from its total: 1000 paid less 400 recharged leaves 600.
        assertEquals("Total amount: 600", text(history.getWindow().getDecorView(), R.id.totalAmount));
        JsonObject recharge = records("recharges").get(0);
        assertEquals(1, recharge.get("PaymentId").getAsInt());
        assertEquals(1, recharge.get("TruckId").getAsInt());
        assertEquals(400, recharge.get("RechargeAmt").getAsInt());
        // A new recharge is stored with status 0. On the recharge status screen that status reads
        // "Pending".
        assertEquals(0, recharge.get("Status").getAsInt());
        // The server's balance for the payment falls by the same 400, to 600.
        assertEquals(600, records("payments").get(0).get("BalanceAmt").getAsInt());
    }

    @Test
    public void aVehicleRefusedAsRegisteredIsCorrectedAndSentAgain() {
        NavigationDrawer drawer = drawerFromLauncher(vendor());
        View form = recordPayment(drawer, "1000");
        // A truck already in the store carries the same plate the popup will send, so the server
        // refuses the first submit.
        Truck taken = server.store().addTruck(0);
        taken.vehicleNoP1 = "MH";
        taken.vehicleNoP2 = "12";
        taken.vehicleNoP3 = "AB1234";
        row(form.findViewById(R.id.loadboardListView), 0).performClick();
        FastagRechargeHistory history = launch(nextStarted());
        waitFor(() -> history.findViewById(R.id.noCount).getVisibility() == View.VISIBLE);
        Dialog popup = vehiclePopup(history);
        popup.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("The vehicle MH12AB1234 is already registered.");

        // The popup stays open after the refusal. Only the last plate part is changed before
        // sending again, and the corrected plate is the one listed.
        type(popup, R.id.vP3, "AB1235");
        popup.findViewById(R.id.buttonSubmit).performClick();
        waitForRows(history.findViewById(R.id.loadboardListView), 1);
        assertEquals("MH12AB1235", text(row(history.findViewById(R.id.loadboardListView), 0), R.id.vehicleNo));
    }

    @Test
    public void rechargeStaysWithinTheScreensLimitsAndThePaymentsBalance() {
        NavigationDrawer drawer = drawerFromLauncher(vendor());
        View paymentRow = row(recordPayment(drawer, "500").findViewById(R.id.loadboardListView), 0);
        paymentRow.performClick();
        Intent opened = nextStarted();
        FastagRechargeHistory history = launch(opened);
        RecyclerView trucks = addVehicle(history);

        // With a 500 payment, 600 is more than the screen's total and is refused inline. The next
        // amount, 99, is refused as invalid. Neither attempt reaches the store.
        recharge(row(trucks, 0), "600");
        assertEquals("Recharge Amount exceed.", ((EditText) row(trucks, 0).findViewById(R.id.amount)).getError());
        recharge(row(trucks, 0), "99");
        assertEquals("Invalid Recharge Amount.", ((EditText) row(trucks, 0).findViewById(R.id.amount)).getError());
        assertTrue(records("recharges").isEmpty());

        // A second screen opened with the same payment still counts 500; the server holds 200.
        FastagRechargeHistory stale = launch(opened);
        // This recharge goes through the first screen and leaves the server with 500 - 300 = 200.
        recharge(row(trucks, 0), "300");
        waitForToast("Recharge of Rs. 300 for MH12AB1234 requested.");
        RecyclerView staleTrucks = stale.findViewById(R.id.loadboardListView);
        waitForRows(staleTrucks, 1);
        // The stale screen's 400 passes its own check against 500, but the server refuses it
        // against the 200 left. Only one recharge exists, and the balance stays 200.
        recharge(row(staleTrucks, 0), "400");
        waitForToast("The amount exceeds the balance of Rs. 200 of this payment.");
        assertEquals(1, records("recharges").size());
        assertEquals(200, records("payments").get(0).get("BalanceAmt").getAsInt());
    }

    /** A recharge the back office holds for the member, added daysAgo days ago. */
    private void storeRecharge(Member member, int paymentId, String vehicleNo, int amount, int status, int daysAgo) {
        // Every stored recharge uses truck id 1. AddedDt is UTC now less daysAgo, written without
        // a zone in the yyyy-MM-dd'T'HH:mm:ss form.
        JsonObject recharge = new JsonObject();
        recharge.addProperty("LoginId", member.loginId);
        recharge.addProperty("PaymentId", paymentId);
        recharge.addProperty("TruckId", 1);
        recharge.addProperty("VehicleNo", vehicleNo);
        recharge.addProperty("RechargeAmt", amount);
        recharge.addProperty("Status", status);
        recharge.addProperty("AddedDt", LocalDateTime.now(ZoneOffset.UTC).minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        server.store().add("recharges", recharge);
    }

    private static List<String> vehicles(RecyclerView list) {
        List<String> vehicles = new ArrayList<>();
        // Each row is read after the list is laid out again, so every listed row must fit within
        // row's fixed height.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            vehicles.add(text(row(list, i), R.id.vehicleNo));
        }
        return vehicles;
    }

    @Test
    public void vendorSeesItsRechargesAndPullsForNewOnes() {
        Member vendor = vendor();
        storeRecharge(vendor, 1, "MH12AB1234", 400, 2, 0);
        NavigationDrawer drawer = drawerFromLauncher(vendor);
        RechargeStatus status = (RechargeStatus) drawerEntry(drawer, R.id.nav_recharge_status);
        RecyclerView list = status.requireView().findViewById(R.id.loadboardListView);
        waitForRows(list, 1);
        View first = row(list, 0);
        // Status 2 is shown as "Successful", and the amount is shown without a currency prefix.
        assertEquals("Request no: 1", text(first, R.id.orderNo));
        assertEquals("Recharge id: 1", text(first, R.id.rechargeId));
        assertEquals("400", text(first, R.id.amount));
        assertEquals("Successful", text(first, R.id.status));

        storeRecharge(vendor, 1, "GJ05CD5678", 250, 0, 0);
        SwipeRefreshLayout swipe = status.requireView().findViewById(R.id.swipe_refresh_layout);
        // Setting the spinner by hand and calling onRefresh directly reproduces a pull-to-refresh.
        // The check below shows the screen turns the indicator off once the reload completes.
        swipe.setRefreshing(true);
        status.onRefresh();
        waitForRows(list, 2);
        // The recharge added after the first load is appended second, with status 0 shown as
        // "Pending".
        assertEquals("Pending", text(row(list, 1), R.id.status));
        assertFalse(swipe.isRefreshing());
    }

    /** Opens the filter, fills it, searches and returns the vehicles listed then. */
    private static List<String> search(RechargeStatus status, Consumer<Dialog> fill, String button) {
        // Each call opens a fresh filter dialog from the floating button. The button name "clear"
        // picks Clear, and any other value picks Search.
        status.requireView().findViewById(R.id.fab_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        fill.accept(filter);
        filter.findViewById(button.equals("clear") ? R.id.btnClear : R.id.btnSearch).performClick();
        // The search is treated as done once the latest dialog has closed, and the list is read
        // after that.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return vehicles(status.requireView().findViewById(R.id.loadboardListView));
    }

    @Test
    public void rechargeFilterReachesTheRequestFieldByField() {
        Member vendor = vendor();
        // Two recharges that differ in every filter field, including status, amount, request
        // number, plate and the day added, so each criterion alone picks exactly one of them.
        storeRecharge(vendor, 1, "MH12AB1234", 400, 0, 0);
        storeRecharge(vendor, 2, "GJ05CD5678", 500, 2, 3);
        NavigationDrawer drawer = drawerFromLauncher(vendor);
        RechargeStatus status = (RechargeStatus) drawerEntry(drawer, R.id.nav_recharge_status);
        waitForRows(status.requireView().findViewById(R.id.loadboardListView), 2);
        List<String> first = List.of("MH12AB1234");
        List<String> second = List.of("GJ05CD5678");

        // Status position 3 matches only the second recharge. Each later step empties the field
        // the step before filled, so one criterion applies at a time.
        assertEquals(second, search(status, f -> select(f.findViewById(R.id.status), 3), "search"));
        assertEquals(first, search(status, f -> {
            select(f.findViewById(R.id.status), 0);
            type(f, R.id.amount, "400");
        }, "search"));
        assertEquals(second, search(status, f -> {
            type(f, R.id.amount, "");
            type(f, R.id.requestNo, "2");
        }, "search"));
        assertEquals(first, search(status, f -> {
            type(f, R.id.requestNo, "");
            type(f, R.id.rechargeId, "1");
        }, "search"));
        assertEquals(first, search(status, f -> {
            type(f, R.id.rechargeId, "");
            type(f, R.id.vP1, "MH");
            type(f, R.id.vP2, "12");
            type(f, R.id.vP3, "AB1234");
        }, "search"));
        LocalDateTime threeDaysAgo = LocalDateTime.now(ZoneOffset.UTC).minusDays(3).plusMinutes(330);
        assertEquals(second, search(status, f -> {
            type(f, R.id.vP1, "");
            type(f, R.id.vP2, "");
            type(f, R.id.vP3, "");
            // The date field opens its picker on a touch that ends with ACTION_UP rather than on a
            // click. The looper is idled so the picker is shown before it is read.
            f.findViewById(R.id.date).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months are zero-based, so one is taken off the calendar month.
            picker.updateDate(threeDaysAgo.getYear(), threeDaysAgo.getMonthValue() - 1, threeDaysAgo.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }, "search"));
        // Clear drops every criterion, and both recharges return in the order they were stored.
        assertEquals(List.of("MH12AB1234", "GJ05CD5678"), search(status, f -> { }, "clear"));
    }

    private void storeAgent(int cpLoginId, String name, String address, String number) {
        JsonObject agent = new JsonObject();
        // The agent list is keyed by CPLoginId, so only agents stored under the vendor's login id
        // are listed.
        agent.addProperty("CPLoginId", cpLoginId);
        agent.addProperty("FullName", name);
        agent.addProperty("FullAddress", address);
        agent.addProperty("Number", number);
        server.store().add("agents", agent);
    }

    @Test
    public void vendorCallsItsAgentsAndPullsForNewOnes() {
        Member vendor = vendor();
        storeAgent(vendor.loginId, "Mahesh Patil", "Shop 4, Market Yard, Pune", "9822001122");
        // An agent stored under another login id must not appear, which is why the list waits for
        // exactly one row.
        storeAgent(vendor.loginId + 1, "Other Vendor's Agent", "Surat", "9822003344");
        NavigationDrawer drawer = drawerFromLauncher(vendor);
        FastagAgents agents = (FastagAgents) drawerEntry(drawer, R.id.nav_fastag_agents);
        RecyclerView list = agents.requireView().findViewById(R.id.loadboardListView);
        waitForRows(list, 1);
        assertEquals("Mahesh Patil", text(row(list, 0), R.id.fullName));
        assertEquals("Shop 4, Market Yard, Pune", text(row(list, 0), R.id.fullAddress));
        row(list, 0).findViewById(R.id.btnCallNow).performClick();
        Intent dial = nextStarted();
        // Call now opens the dialer with the agent's number as a tel: URI rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822001122", dial.getDataString());

        storeAgent(vendor.loginId, "Suresh More", "Hadapsar, Pune", "9822005566");
        SwipeRefreshLayout swipe = agents.requireView().findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        agents.onRefresh();
        waitForRows(list, 2);
        assertEquals("Suresh More", text(row(list, 1), R.id.fullName));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void agentsLeftAndReopenedWhileLoadingAreListedOnceAndFreeTheScreen() {
        Member vendor = vendor();
        storeAgent(vendor.loginId, "Mahesh Patil", "Shop 4, Market Yard, Pune", "9822001122");
        // The controller is kept so the drawer can be paused, stopped, restarted and resumed while
        // the agent request is still pending.
        ActivityController<NavigationDrawer> drawer = drawerControllerFromLauncher(vendor);
        FastagAgents agents = (FastagAgents) drawerEntry(drawer.get(), R.id.nav_fastag_agents);
        synchronized (server.store()) { // Home and back to the app before the agents come
            drawer.pause().stop().restart().start().resume();
        }
        settle();
        RecyclerView list = agents.requireView().findViewById(R.id.loadboardListView);
        // The agent is listed once even though the page loaded on opening and again around the
        // restart, and no progress indicator is left showing.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mahesh Patil", text(row(list, 0), R.id.fullName));
        assertFalse(progressShowing());
    }

    @Test
    public void pagesFailingAfterTheUserWentHomeLeaveTheAppRunning() throws Exception {
        NavigationDrawer drawer = drawerFromLauncher(vendor());
        // Each of the four vendor pages is opened in turn from the same drawer through the shared
        // helper. All four calls run in one test, so every page is checked against the same
        // running drawer.
        leaveBeforeItsRequestsFail(drawer, () -> drawerEntry(drawer, R.id.nav_fastag_agents));
        leaveBeforeItsRequestsFail(drawer, () -> tile(drawer, R.id.rlNewFastag));
        leaveBeforeItsRequestsFail(drawer, () -> tile(drawer, R.id.rlRecharge));
        leaveBeforeItsRequestsFail(drawer, () -> drawerEntry(drawer, R.id.nav_recharge_status));
    }
}
