/*
 * Drives the app's notification features end to end against an in-process server store. Each test
 * seeds members and records through the store and the endpoint helpers, walks the real launch
 * chain (permissions, Splash, drawer), taps views, and then checks both the screens and the
 * records the app wrote back. The helpers share the `me` and `other` fields that `members` sets,
 * so every test that uses them calls `members` first. The intent each step starts is read with
 * `nextStarted` and handed to `launch`. `settle` and `waitFor` give asynchronous server replies
 * time to reach the views before the assertions run.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import in.LansaRix.TruckSuvidhaApp.Activities.DirectoryLoadPostActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.DirectoryNotificationActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.NotificationAssignTruckDetail;
import in.LansaRix.TruckSuvidhaApp.Activities.NotificationViewLoadDetail;
import in.LansaRix.TruckSuvidhaApp.Activities.NotificationViewProfile;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.PopupActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.SpamReportNotification;
import in.LansaRix.TruckSuvidhaApp.Activities.ViewNotification;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.utils.AlarmReceiver;
import in.LansaRix.TruckSuvidhaApp.utils.FirebaseDataReceiver;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;
import standin.NotificationEndpoints;
import standin.TruckPostEndpoints;

/** Notifications: the list and its badge, each type's screen, push messages, spam reports, the reminder. */
public class NotificationTest extends AppTestCase {

    /**
     * The member whose device is simulated: stored login, badge and notification list all belong
     * to this member.
     */
    private Member me;
    /**
     * The counterpart who sends the notifications, requests and reports; always created with role
     * 4, with a phone number that the call assertions expect after a +91 prefix.
     */
    private Member other;

    /**
     * Must run before drawer, storeLogin and loadPost, which all read `me` or `other`; myRole lets
     * the spam-report test give `me` role 4 while the others use 2.
     */
    private void members(int myRole) {
        me = server.store().addMember("9876543210", "secret1", myRole, "Ravi Transport", "ravi@example.org");
        other = server.store().addMember("9123456780", "secret2", 4, "Asha Patil", "asha@example.org");
    }

    /** What the member's earlier login left, so that Splash logs them in again. */
    private void storeLogin() {
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        prefs.setIsFirstTimeUser(true);
        prefs.setUserId(me.userName);
        prefs.setPassword(me.password);
    }

    /** Launcher → Splash (logs the stored member in) → the drawer. */
    private NavigationDrawer drawer() {
        storeLogin();
        // The location permissions are granted before the permissions screen is built, so it has
        // nothing to ask for and starts the next screen that the following lines launch.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // The first launched intent is Splash; the second, started by Splash after the login, is
        // the drawer returned here.
        launch(nextStarted());
        return launch(nextStarted());
    }

    /** The drawer's "Notifications", with its first page shown. */
    private ViewNotification notifications(NavigationDrawer drawer) {
        // performIdentifierAction returns false when the menu has no item with that id, so the
        // assertion catches a renamed entry before nextStarted is read.
        assertTrue(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notifications, 0));
        ViewNotification list = launch(nextStarted());
        // Lets the first page's reply arrive, so callers can read the rows straight away.
        settle();
        return list;
    }

    /**
     * RecyclerView creates no rows until it is measured and laid out. This gives it an exact
     * 1080×400 px box on every call, so rows added or scrolled in since the last call get view
     * holders.
     */
    private static RecyclerView rows(Activity host) {
        RecyclerView list = host.findViewById(R.id.loadboardListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position outside the laid-out 400 px
     * window, so asking for such a row throws a NullPointerException; callers scroll back before
     * reading row 0.
     */
    private static View row(Activity host, int position) {
        return rows(host).findViewHolderForAdapterPosition(position).itemView;
    }


    /** A load post of this member, as the post-a-load form stores it: Pune to Mumbai, cement, tomorrow. */
    private int loadPost(Member poster) {
        JsonObject post = new JsonObject();
        post.addProperty("FromCity", "Pune");
        post.addProperty("FromCityId", "2");
        post.addProperty("Destination", "Mumbai");
        post.addProperty("DestinationId", "1");
        post.addProperty("MaterialId", "2");
        post.addProperty("TruckTypeId", "3");
        post.addProperty("WeightId", 3);
        post.addProperty("NoOfTrucks", "2");
        // The date is written as month, day and year without zero padding and separated by spaces,
        // for the day after today.
        post.addProperty("Date", LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("M d yyyy")));
        post.addProperty("LoginId", poster.loginId);
        // The returned id is what notifications and spam reports reference as the load post.
        return server.store().addLoadPost(post);
    }

    /**
     * Notification ids are taken as 1-based positions in the store's list, so id 11 is the
     * eleventh record added; this relies on the store appending in order.
     */
    private JsonObject notification(int id) {
        return server.store().records("notifications").get(id - 1);
    }

    @Test
    public void notificationsComeInPagesAndATapMarksOneReadAndLowersTheBadge() {
        members(2);
        // Eleven notifications are one more than the page of ten checked below, so the second page
        // holds exactly one.
        for (int i = 1; i <= 11; i++) {
            NotificationEndpoints.notify(server.store(), me.loginId, 10, 0, other, "Asha Patil viewed your profile (" + i + ").");
        }
        NavigationDrawer drawer = drawer();
        // The drawer's static badge shows the unread count: all 11 are unread at login.
        assertEquals("11", NavigationDrawer.NotificationCountTxt.getText().toString());
        ViewNotification list = notifications(drawer);
        assertEquals(10, rows(list).getAdapter().getItemCount());
        // The list is newest first, so row 0 is the eleventh notification, not the first.
        assertEquals("Asha Patil viewed your profile (11).", ((TextView) row(list, 0).findViewById(R.id.notification)).getText().toString());
        // Scrolling past the end asks for the next page; waitFor polls until the eleventh row has
        // arrived.
        rows(list).scrollBy(0, 5000);
        waitFor(() -> rows(list).getAdapter().getItemCount() == 11);
        // Scrolls back so row 0 is laid out again; otherwise row(list, 0) would find no view
        // holder.
        rows(list).scrollBy(0, -5000);

        // A member's notification: tracked, read on the server, the badge down by one, the profile.
        row(list, 0).findViewById(R.id.card).performClick();
        Intent profile = nextStarted();
        assertEquals(NotificationViewProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(other.loginId), profile.getStringExtra("LoginId"));
        // Marking the notification read is an asynchronous request, so the test polls the store.
        // Record 11 is the tapped row 0, because the list is newest first.
        waitFor(() -> notification(11).get("IsRead").getAsBoolean());
        assertEquals("10", NavigationDrawer.NotificationCountTxt.getText().toString());
        // The tap also writes a directoryTracking record; the type asserted here is 7 for this
        // member notification.
        assertEquals(7, server.store().records("directoryTracking").get(0).get("TrackingFor").getAsInt());
        row(list, 0).findViewById(R.id.card).performClick(); // read already: the count stays
        // Takes the profile intent off the queue, so later nextStarted calls do not return this
        // stale start.
        nextStarted();
        assertEquals("10", NavigationDrawer.NotificationCountTxt.getText().toString());
        // A fresh login chain reads the count from the server again. The badge shows 10 there too,
        // so the read flag persisted rather than only the local badge being lowered.
        assertEquals("10", ((TextView) drawer().findViewById(R.id.notificationCount)).getText().toString()); // the next login's
    }

    @Test
    public void aLoadPostSentToTheMemberOpensWithCallAndAssignTruck() {
        members(2);
        int loadPostId = loadPost(other);
        // The notification points at the load post through its id, which the detail screen below
        // loads.
        NotificationEndpoints.notify(server.store(), me.loginId, NotificationEndpoints.LOAD_POST_ON_DIRECTORY, loadPostId, other, "Asha Patil sent you a load.");
        ViewNotification list = notifications(drawer());
        row(list, 0).findViewById(R.id.card).performClick();
        NotificationViewLoadDetail load = launch(nextStarted());
        settle();
        // Opening the detail writes tracking of type 12 for a load-post notification, unlike the 7
        // written for a member's notification.
        assertEquals(12, server.store().records("directoryTracking").get(0).get("TrackingFor").getAsInt());
        assertEquals("Asha Patil", text(load, R.id.customerName));
        assertEquals("Pune", text(load, R.id.fromCity));
        assertEquals("Mumbai", text(load, R.id.toCity));
        // MaterialId "2" from loadPost appears as "Cement", so the screen resolves ids to names
        // rather than showing them raw.
        assertEquals("Cement", text(load, R.id.material));
        assertEquals("Open", text(load, R.id.status));
        load.findViewById(R.id.btnCallNow).performClick();
        assertEquals("tel:+919123456780", nextStarted().getDataString());

        load.findViewById(R.id.btnAssignTruck).performClick();
        Intent next = nextStarted();
        // The assign form receives the viewing member's own login id as TransporterLoginId.
        assertEquals(String.valueOf(me.loginId), next.getStringExtra("TransporterLoginId"));
        NotificationAssignTruckDetail assign = launch(next);
        // The form's checks: nothing sent while a field is missing or wrong.
        assign.findViewById(R.id.loadViewSend).performClick();
        assertEquals(assign.getString(R.string.provide_mobile_no), String.valueOf(((MaterialEditText) assign.findViewById(R.id.driverNumner)).getError()));
        assertEquals(assign.getString(R.string.provide_driver_name), String.valueOf(((MaterialEditText) assign.findViewById(R.id.Driver)).getError()));
        // Row i matches the valid values except in field i (a short number, a name with a digit, a
        // bad state code, a one-digit series, a short number plate). The loop therefore expects an
        // error on fields[i] after each send.
        String[][] entries = {{"12345", "Raju", "MH", "12", "AB1234"}, {"9812345678", "R2", "MH", "12", "AB1234"}, {"9812345678", "Raju", "M1", "12", "AB1234"},
                {"9812345678", "Raju", "MH", "1", "AB1234"}, {"9812345678", "Raju", "MH", "12", "AB12"}};
        int[] fields = {R.id.driverNumner, R.id.Driver, R.id.v1, R.id.v2, R.id.v3};
        for (int i = 0; i < entries.length; i++) {
            for (int f = 0; f < fields.length; f++) {
                ((MaterialEditText) assign.findViewById(fields[f])).setText(entries[i][f]);
            }
            assign.findViewById(R.id.loadViewSend).performClick();
            assertTrue(((MaterialEditText) assign.findViewById(fields[i])).getError() != null);
        }
        // Lets any request that a send might have started finish, so the empty-list check below is
        // meaningful.
        settle();
        assertTrue(server.store().records("assignedTrucks").isEmpty());

        ((MaterialEditText) assign.findViewById(R.id.v3)).setText("AB1234");
        ((RadioButton) assign.findViewById(R.id.notADriver)).setChecked(true);
        assign.findViewById(R.id.loadViewSend).performClick();
        // The form finishes only after the server accepts, so waiting for isFinishing also waits
        // for the request.
        waitFor(assign::isFinishing);
        JsonObject truck = server.store().records("assignedTrucks").get(0);
        // The three vehicle fields are joined without separators: "MH" + "12" + "AB1234" gives
        // "MH12AB1234".
        assertEquals("MH12AB1234", truck.get("VehicleNo").getAsString());
        assertEquals("Raju", truck.get("ContactName").getAsString());
        assertTrue(truck.get("IsDriver").getAsBoolean()); // the app sends "not the driver" under this key
        // The assignment also queues an SMS to the load owner's number, with the sender's company
        // name and the vehicle number.
        assertTrue(server.store().outbox().get(0).startsWith("9123456780: Ravi Transport assigned truck MH12AB1234"));
        // Record 1 is the seeded notification; record 2 is the one the assignment created,
        // addressed to the load owner.
        assertEquals(NotificationEndpoints.SMS_AGAINST_LOAD_POST_DIRECTORY, notification(2).get("NotificationType").getAsInt());
        assertEquals(other.loginId, notification(2).get("LoginId").getAsInt());
        assertEquals("The truck details have been sent to the load owner.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMembersNotificationOpensTheProfileWithTheCallGateAndSms() {
        members(2);
        other.roleId = 6; // a truck operator: shown as a transporter
        other.registration = new JsonObject();
        // AreaId 2 is what the profile expands into the full address line asserted below.
        other.registration.addProperty("AreaId", 2);
        NotificationEndpoints.notify(server.store(), me.loginId, NotificationEndpoints.SMS_AGAINST_LOAD_POST_DIRECTORY, 0, other, "Asha Patil assigned a truck.");
        ViewNotification list = notifications(drawer());
        row(list, 0).findViewById(R.id.card).performClick();
        NotificationViewProfile profile = launch(nextStarted());
        settle();
        assertEquals("Asha Patil", text(profile, R.id.fullName));
        assertEquals("Shivajinagar, Pune, Maharashtra, 411005", text(profile, R.id.fullAddress));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.forTransporter).getVisibility());

        // Not verified: the gate's popup leads to the verification screen, nothing is dialled.
        profile.findViewById(R.id.btnCallNow).performClick();
        settle();
        // The popup's header identifies the verification gate that stands in front of the call.
        assertEquals("Profile Verification", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.header)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        assertEquals("in.LansaRix.TruckSuvidhaApp.Activities.VerificationPending", nextStarted().getComponent().getClassName());
        // All three flags must be true for the second tap to dial instead of showing the popup
        // again.
        me.isVerified = me.isKYCVerified = me.isSetOfficeLocation = true;
        profile.findViewById(R.id.btnCallNow).performClick();
        assertEquals("tel:+919123456780", nextStarted().getDataString());

        profile.findViewById(R.id.btnSendSMS).performClick();
        Intent sms = nextStarted();
        // Send SMS opens the load-post screen for the profile's member, who is passed as
        // TransporterLoginId.
        assertEquals(DirectoryLoadPostActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals(String.valueOf(other.loginId), sms.getStringExtra("TransporterLoginId"));
    }

    @Test
    public void aConnectionRequestIsAcceptedOrCancelledFromItsRow() {
        members(2);
        // A third member, with no e-mail, so that two separate requests can be answered in
        // different ways.
        Member third = server.store().addMember("9000000001", "secret3", 2, "Sunil Transport", null);
        JsonObject first = NotificationEndpoints.connectionRequest(server.store(), other, me.loginId);
        JsonObject second = NotificationEndpoints.connectionRequest(server.store(), third, me.loginId);
        NavigationDrawer drawer = drawer();
        ViewNotification list = notifications(drawer);
        // Newest first again: row 1 holds the older request, from `other`, and row 0 holds the
        // request from `third`.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.requestLayout).getVisibility());
        row(list, 1).findViewById(R.id.btnAccept).performClick();
        row(list, 0).findViewById(R.id.btnCancel).performClick();
        settle();
        // Accepting sets Status 1 on the request from `other`, and cancelling sets Status 2 on the
        // request from `third`.
        assertEquals(1, first.get("Status").getAsInt());
        assertEquals(2, second.get("Status").getAsInt());
        // Accepting creates a third notification, of the accept type, addressed back to the
        // requester.
        assertEquals(NotificationEndpoints.ACCEPT_CONNECTION_REQUEST, notification(3).get("NotificationType").getAsInt());
        assertEquals(other.loginId, notification(3).get("LoginId").getAsInt());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.requestLayout).getVisibility());
        // The two requests were the only unread notifications, so answering both hides the badge
        // instead of showing zero.
        assertEquals(View.GONE, NavigationDrawer.NotificationCountTxt.getVisibility());

        // Answered requests show no buttons when the list comes again.
        ViewNotification again = notifications(drawer);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.requestLayout).getVisibility());
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.requestLayout).getVisibility());
    }

    @Test
    public void aPushMessageOpensSplashThenTheDrawerThenItsScreen() {
        members(2);
        JsonObject post = new JsonObject();
        // The truck post is built as the app's API request, with the member's id and an ApiSecret
        // taken from a fresh store login.
        post.addProperty("UId", String.valueOf(me.loginId));
        post.addProperty("ApiSecret", server.store().login(me.userName, me.password).apiSecret);
        post.addProperty("ContactNo", me.userName);
        post.addProperty("FromCity", "Pune");
        post.addProperty("FromCityId", "2");
        post.addProperty("Destinations", "Mumbai");
        post.addProperty("DestinationIds", "1");
        post.addProperty("TruckTypeId", "3");
        post.addProperty("WeightId", "3");
        post.addProperty("Date", LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("M d yyyy")));
        post.addProperty("ScheduledType", "0");
        TruckPostEndpoints.addTruckPost(server.store(), post);
        // notify returns the stored record; push turns it into the data map that the messaging
        // service receives below.
        JsonObject viewed = NotificationEndpoints.notify(server.store(), me.loginId, NotificationEndpoints.SAVE_TRUCK_BOARD_TRACKING, 1, other, "Asha Patil viewed your truck post from Pune.");

        // The push service's broadcast wakes the messaging service, which gets the data message.
        new FirebaseDataReceiver().onReceive(app(), new Intent("com.google.android.c2dm.intent.RECEIVE"));
        // The receiver only starts the messaging service, so the test builds that service itself
        // and passes it the message.
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(NotificationEndpoints.push(viewed)).build());
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Asha Patil viewed your truck post from Pune.", shadowOf(shown).getContentText().toString());
        // The notification's PendingIntent opens Splash, not the target screen; the drawer and the
        // type's screen follow in turn.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());

        // Splash needs a stored login to go on to the drawer, which then routes to the screen for
        // the notification's type.
        storeLogin();
        launch(tap);
        Intent drawer = nextStarted();
        assertEquals(NavigationDrawer.class.getName(), drawer.getComponent().getClassName());
        launch(drawer);
        DirectoryNotificationActivity screen = launch(nextStarted());
        settle();
        assertEquals("Asha Patil", text(screen, R.id.fullName));
        assertEquals("Pune", text(screen, R.id.sourceCity));
        assertEquals("Mumbai", text(screen, R.id.destinationCity));
    }

    @Test
    public void aViewedLoadPostsQuotesOpenInAPopup() {
        members(2);
        // A package expiring in 30 days counts as running.
        me.packageExpiry = LocalDate.now().plusDays(30);
        int postId = loadPost(me);
        JsonObject quote = new JsonObject();
        quote.addProperty("LoadPostId", postId);
        quote.addProperty("LoginId", other.loginId);
        quote.addProperty("Freight", "18000");
        quote.addProperty("AddedDt", "2025-01-02T10:00:00");
        server.store().add("loadPostQuotes", quote);
        storeLogin();
        // The login id and the API secret, stored here under the LastLoginTime key, are put in
        // place directly because this launch skips Splash.
        new PrefManager(app()).setLoginId(String.valueOf(me.loginId));
        new PrefManager(app()).setLastLoginTime(server.store().login(me.userName, me.password).apiSecret);
        // The drawer is opened directly with the notification extras; type 11 routes to
        // DirectoryNotificationActivity, as the routes table in the next test also checks.
        launch(new Intent(app(), NavigationDrawer.class).putExtra("notificationType", 11).putExtra("Id", postId).putExtra("LoginId", other.loginId));
        DirectoryNotificationActivity screen = launch(nextStarted());
        settle();

        screen.findViewById(R.id.quotTable).performClick();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.cardL1).getVisibility());
        assertEquals("Asha Patil", text(popup, R.id.nameL1));
        // The freight is shown with a unit suffix appended to the stored value "18000".
        assertEquals("18000 Rs/Full Truck Load", text(popup, R.id.quotL1));
    }

    @Test
    public void eachNotificationTypeOpensItsScreenFromTheDrawer() {
        members(2);
        storeLogin();
        new PrefManager(app()).setLoginId(String.valueOf(me.loginId));
        new PrefManager(app()).setLastLoginTime(server.store().login(me.userName, me.password).apiSecret);
        // Each route is {notification type, expected activity, extra to check, expected value}. A
        // null key means only the activity is checked, as for types 12 and 16, which return to the
        // notification list.
        Object[][] routes = {{7, NotificationViewLoadDetail.class, "LoadPostId", "5"}, {11, DirectoryNotificationActivity.class, "Id", 5},
                {14, DirectoryNotificationActivity.class, "LoginId", 3}, {17, SpamReportNotification.class, "Id", 5},
                {8, NotificationViewProfile.class, "LoginId", "3"}, {13, NotificationViewProfile.class, "LoginId", "3"},
                {12, ViewNotification.class, null, null}, {16, ViewNotification.class, null, null}};
        for (Object[] route : routes) {
            // Every launch carries the same Id 5 and LoginId 3, so the table records which of the
            // two each type forwards and under what name. For example, type 7 forwards Id as
            // LoadPostId.
            Intent intent = new Intent(app(), NavigationDrawer.class).putExtra("notificationType", (int) route[0]).putExtra("Id", 5).putExtra("LoginId", 3);
            launch(intent);
            Intent next = nextStarted();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            if (route[2] != null) {
                // getExtras().get returns the raw object, so "5" and 5 are different values here:
                // types 7, 8 and 13 forward strings, and types 11, 14 and 17 forward ints.
                assertEquals(route[3], next.getExtras().get((String) route[2]));
            }
        }
    }

    @Test
    public void aSpamReportNotificationListsTheReportsOfTheLoadPost() {
        members(4);
        int loadPostId = loadPost(me);
        // A report against the load post of `me` reaches `me` as a notification, and its row opens
        // the report list.
        NotificationEndpoints.reportSpam(server.store(), other, loadPostId, "This load does not exist.");
        ViewNotification list = notifications(drawer());
        row(list, 0).findViewById(R.id.card).performClick();
        SpamReportNotification reports = launch(nextStarted());
        settle();
        assertEquals(1, rows(reports).getAdapter().getItemCount());
        assertEquals("Asha Patil", ((TextView) row(reports, 0).findViewById(R.id.fullName)).getText().toString());
        assertEquals("This load does not exist.", ((TextView) row(reports, 0).findViewById(R.id.remark)).getText().toString());

        // Another report; a pull to refresh shows both.
        Member third = server.store().addMember("9000000001", "secret3", 2, "Sunil Transport", null);
        NotificationEndpoints.reportSpam(server.store(), third, loadPostId, "Wrong number.");
        // Calls the swipe-refresh callback directly; the refreshed list now holds both reports.
        reports.onRefresh();
        settle();
        assertEquals(2, rows(reports).getAdapter().getItemCount());
    }

    @Test
    public void theReminderOpensThePopupWhoseButtonsScheduleTheNextEightPm() {
        // The first round fires a hand-built intent; each later round fires the intent that the
        // previous round scheduled.
        Intent fired = new Intent(app(), AlarmReceiver.class);
        for (int button : new int[] {R.id.buttonSubmit, R.id.buttonCancel}) {
            new AlarmReceiver().onReceive(app(), fired); // the alarm goes off
            Notification reminder = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            assertEquals(app().getString(R.string.daily_reminder_text), shadowOf(reminder).getContentText().toString());
            PopupActivity popup = launch(shadowOf(reminder.contentIntent).getSavedIntent());
            popup.findViewById(button).performClick();
            assertTrue(popup.isFinishing());
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // The trigger time is read in the default zone, to match how the next evening time is
            // checked.
            LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.getTriggerAtMs()), ZoneId.systemDefault());
            assertEquals(LocalTime.of(20, 0), at.toLocalTime());
            // The next alarm must fall within the coming day, so 20:00 today if it has not passed,
            // otherwise 20:00 tomorrow.
            assertTrue(at.isAfter(LocalDateTime.now()) && at.isBefore(LocalDateTime.now().plusDays(1)));
            // Takes the scheduled alarm's intent as the next one to fire, so the second button is
            // checked on an alarm the app itself set.
            fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        }
    }
}
