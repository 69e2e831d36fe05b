/*
 * Exercises the Manage Trucks screens end to end under Robolectric. signIn seeds a member whose
 * stored user id and password let Splash log in again, and truck adds that member's trucks to
 * server.store(). openManageTrucks walks PermissionsActivity, Splash and NavigationDrawer and
 * selects the menu item, keeping the drawer in host and the fragment in manageTruck for later list
 * and onRefresh calls. openTruck opens a row's detail screen and gives it a GoogleMap whose
 * delegates are java.lang.reflect.Proxy objects recording marker positions, so map checks read a
 * plain list. Other helpers find showing dialogs, send real touch gestures and drive the date and
 * time pickers; signIn must come before truck, which reads member.loginId.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.DexterActivity;
import com.polyak.iconswitch.IconSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.ShowTruckDocument;
import in.LansaRix.TruckSuvidhaApp.Activities.TrackingTruckActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.RangeTimePickerDialog;
import in.LansaRix.TruckSuvidhaApp.Activities.ViewDetailManageTruck;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.ManageTruck;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.AddTruckDocuments;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostRegisterTruck;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;
import standin.Truck;

/** Manage trucks (drawer → "Manage Trucks"): the truck list, a truck's detail screen, GPS and live-location sharing, truck documents. */
public class ManageTruckTest extends AppTestCase {

    /**
     * Set by signIn; truck reads its loginId as the owner, and tests compare its fields with what
     * the screens show.
     */
    private Member member;
    /**
     * host and manageTruck are set by openManageTrucks; list and every helper built on it read
     * views through host, so they need openManageTrucks to have run.
     */
    private Activity host;
    private ManageTruck manageTruck;

    /** A member who logged in on this device earlier; Splash logs them in again. */
    private void signIn(int roleId) {
        // Only the role id varies between tests: customersAreRefusedPostingATruck passes 4 and
        // expects posting to be refused, the others pass 2.
        member = server.store().addMember("9876543210", "secret1", roleId, "Ravi Kumar", "ravi@example.org");
        PrefManager prefs = new PrefManager(app());
        // Storing the flag together with the user id and password lets Splash log the member in
        // again instead of showing LoginActivity.
        prefs.setHasLoginTrue(true);
        prefs.setUserId(member.userName);
        prefs.setPassword(member.password);
    }

    /**
     * Every truck gets weight id 3 and type id 4, which the detail and list screens show as "5 - 9
     * MT" and "Container Truck"; the returned object is the store's own truck, so tests can set
     * more fields on it or read back the app's changes.
     */
    private Truck truck(String p1, String p2, String p3, boolean gps) {
        Truck truck = server.store().addTruck(member.loginId);
        truck.vehicleNoP1 = p1;
        truck.vehicleNoP2 = p2;
        truck.vehicleNoP3 = p3;
        truck.contactName = "Ravi";
        truck.contactNo = "9123456780";
        truck.weightId = 3;
        truck.truckTypeId = 4;
        truck.gpsInstalled = gps;
        return truck;
    }

    /** Launcher → Splash → drawer → "Manage Trucks": the member's trucks. */
    private RecyclerView openManageTrucks(int rows) {
        // Granted before PermissionsActivity runs, so the chain of launches goes on to Splash.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        launch(nextStarted());
        // The second launch is the drawer, which Splash started after logging in again.
        NavigationDrawer drawer = launch(nextStarted());
        NavigationView menu = drawer.findViewById(R.id.nav_view);
        // performIdentifierAction picks the entry as a tap would; executePendingTransactions then
        // commits the fragment change at once, so content_frame can be searched on the next line.
        menu.getMenu().performIdentifierAction(R.id.nav_manage_truck, 0);
        drawer.getSupportFragmentManager().executePendingTransactions();
        manageTruck = (ManageTruck) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        host = drawer;
        return list(rows);
    }

    private RecyclerView list(int rows) {
        RecyclerView list = host.findViewById(R.id.loadboardListView);
        // Waits for both the expected row count and the refresh indicator to stop, so the rows
        // read come from a finished load.
        waitFor(() -> list.getAdapter().getItemCount() == rows && !((SwipeRefreshLayout) host.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // RecyclerView creates child views only once it has been measured and laid out; a fixed
        // 1080 by 4000 size leaves room for the rows, so getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }



    private static void type(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    /** Opens the truck of a row on its detail screen and hands it the map, as Google's services would. */
    private ViewDetailManageTruck openTruck(View row, List<LatLng> markers) {
        row.findViewById(R.id.card).performClick();
        ViewDetailManageTruck detail = launch(nextStarted());
        // The map is handed over directly through onMapReady; the non-empty availability text is
        // then taken as the sign that the truck's data has arrived.
        detail.onMapReady(recordingMap(markers));
        waitFor(() -> !text(detail, R.id.availability).isEmpty());
        return detail;
    }

    /** A map over a stand-in of Google's map service that records the markers placed on it. */
    private static GoogleMap recordingMap(List<LatLng> markers) {
        // Both factories get proxy delegates through their zza setters, so the icon and camera
        // calls the screen makes reach the proxies.
        BitmapDescriptorFactory.zza(stub(zze.class, null));
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class, null));
        // Only the map delegate gets the markers list; the other two get null, which holds only
        // while they never receive an addMarker call.
        return new GoogleMap(stub(IGoogleMapDelegate.class, markers));
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, List<LatLng> markers) {
        // Every interface method reaches one handler: addMarker first records the position from
        // its MarkerOptions, then a value is chosen by return type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("addMarker")) {
                markers.add(((MarkerOptions) args[0]).getPosition());
            }
            Class<?> r = method.getReturnType();
            // IObjectWrapper results wrap the method name, so callers get a non-null wrapper.
            // boolean, int and float get false, 0 and 0f, since null cannot unbox to a primitive.
            // Every other type, including the marker that addMarker returns, is null.
            return r == IObjectWrapper.class ? ObjectWrapper.wrap(method.getName()) : r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : null;
        });
    }

    /** Lets the screens lay out (spinners report their selection then). */
    private static void pause() {
        // Moves the main looper's clock on by one second, which runs whatever was posted or
        // delayed within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The latest dialog on screen that holds this view. */
    private static Dialog latestDialog(int viewId) {
        // The one-slot array lets the lambda hand back the dialog it found, because a lambda
        // cannot assign a local variable.
        Dialog[] found = new Dialog[1];
        waitFor(() -> (found[0] = shownDialog(viewId)) != null);
        return found[0];
    }

    private static Dialog shownDialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Goes from the newest dialog to the oldest and skips dismissed ones, so a closed dialog
        // that still holds the view is passed over; the result is null when none matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void tap(View view) {
        // Sends a down event and an up event 50 ms apart at point 1,1, with one shared down time,
        // so the view receives a full touch gesture rather than a performClick call.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A truck's detail screen → "Documents": the documents screen, once its list has come in. */
    private AddTruckDocuments truckDocuments() {
        // Needs exactly one truck in the list; its detail screen's documents button opens the
        // upload screen.
        openTruck(openManageTrucks(1).getChildAt(0), new ArrayList<>()).findViewById(R.id.documents).performClick();
        AddTruckDocuments documents = launch(nextStarted());
        // The latest dialog closing, with no dialog holding the RC view, is taken as the document
        // list having come in.
        waitFor(() -> shownDialog(R.id.showRC) == null && !ShadowDialog.getLatestDialog().isShowing());
        return documents;
    }

    /** Taps the RC label and chooses "Take Photo"; returns what the app started next. */
    private static Intent takeRcPhoto(AddTruckDocuments documents) {
        documents.findViewById(R.id.showRC).performClick();
        // Item 0 of the chooser is the camera; attachTruckDocumentsThenListAndDownloadThem uses
        // item 1 to pick a picture instead.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        return nextStarted();
    }

    @Test
    public void listAddFilterAndDeleteTrucks() {
        signIn(2);
        truck("GJ", "05", "CD6789", false);
        openManageTrucks(1).getChildAt(0);
        assertEquals("GJ05CD6789", text(list(1).getChildAt(0), R.id.vehicleNo));

        host.findViewById(R.id.fab_add_vehicle).performClick();
        Dialog add = latestDialog(R.id.PTWeight);
        Spinner weight = add.findViewById(R.id.PTWeight), truckType = add.findViewById(R.id.truckTypeSpinner);
        // The weight spinner fills later; all six entries are awaited before index 3 is chosen.
        waitFor(() -> weight.getAdapter() != null && weight.getAdapter().getCount() == 6);
        type(add, R.id.name, "Suresh");
        type(add, R.id.number, "9988776655");
        type(add, R.id.vP1, "MH");
        type(add, R.id.vP2, "12");
        type(add, R.id.vP3, "AB1234");
        ((Spinner) add.findViewById(R.id.gpsInstalled)).setSelection(1);
        weight.setSelection(3);
        settle(); // the choice is reported at once and again by the next frame: both loads of its truck types come in
        // Weight index 3 brings four truck types, of which index 2 is Container Truck; yet the
        // saved ids are weight 3 and type 4, so spinner positions are not ids.
        waitFor(() -> truckType.getAdapter() != null && truckType.getAdapter().getCount() == 4);
        assertEquals("Container Truck", truckType.getAdapter().getItem(2));
        truckType.setSelection(2);
        // Lets the spinner report the new selection before it is checked and submitted.
        pause();
        assertEquals(2, truckType.getSelectedItemPosition());
        // GPS choice index 1, set above, is saved as installed, as gpsInstalled shows below; index
        // 2 is read elsewhere as not installed.
        add.findViewById(R.id.buttonSubmit).performClick();

        waitFor(() -> "The vehicle MH12AB1234 has been added.".equals(ShadowToast.getTextOfLatestToast()));
        // The new truck is second in the store, after the seeded one.
        Truck added = server.store().trucks().get(1);
        assertEquals("MH12AB1234", added.vehicleNumber());
        assertEquals("Suresh", added.contactName);
        assertEquals(3, added.weightId);
        assertEquals(4, added.truckTypeId);
        assertTrue(added.gpsInstalled);
        assertEquals("The vehicle MH12AB1234 has been added.", ShadowToast.getTextOfLatestToast());
        // The new row shows the type and weight labels joined by a comma.
        assertEquals("Container Truck, 5 - 9 MT", text(list(2).getChildAt(1), R.id.truckType));

        host.findViewById(R.id.fab_filter).performClick();
        Dialog filter = latestDialog(R.id.btnSearch);
        // The lower-case "mh" still finds MH12AB1234, so the filter matches regardless of case.
        type(filter, R.id.vP1, "mh");
        type(filter, R.id.vP2, "12");
        filter.findViewById(R.id.btnSearch).performClick();
        // Only the matching truck is left in the list.
        View row = list(1).getChildAt(0);
        assertEquals("MH12AB1234", text(row, R.id.vehicleNo));

        ViewDetailManageTruck detail = openTruck(row, new ArrayList<>());
        // This unverified truck offers delete; for the verified truck in
        // openATruckPostItEditItAndMarkItBookedOrOffDuty the button is GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delete).getVisibility());
        detail.findViewById(R.id.delete).performClick();
        // Confirming finishes the detail screen once the truck is gone, which leaves only the
        // seeded truck.
        latestDialog(R.id.title).findViewById(R.id.dialog_ok).performClick();
        waitFor(detail::isFinishing);
        assertEquals(1, server.store().trucks().size());
        assertEquals("GJ05CD6789", server.store().trucks().get(0).vehicleNumber());
    }

    @Test
    public void addTruckChecksTheFormAndTheServerRefusesARegisteredNumber() {
        signIn(2);
        truck("MH", "12", "AB1234", false);
        openManageTrucks(1);
        host.findViewById(R.id.fab_add_vehicle).performClick();
        Dialog add = latestDialog(R.id.PTWeight);
        Spinner weight = add.findViewById(R.id.PTWeight), truckType = add.findViewById(R.id.truckTypeSpinner);
        waitFor(() -> weight.getAdapter() != null);

        // A one-character vP2 with no name and no GPS choice: one submit reports all three
        // problems together, with field errors on name and vP2 and a toast for the GPS status.
        type(add, R.id.vP2, "1");
        add.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(app().getString(R.string.provide_first_name), ((TextView) add.findViewById(R.id.name)).getError().toString());
        assertEquals(app().getString(R.string.invalid), ((TextView) add.findViewById(R.id.vP2)).getError().toString());
        assertEquals(app().getString(R.string.select_gps_status), ShadowToast.getTextOfLatestToast());

        type(add, R.id.name, "Suresh");
        type(add, R.id.number, "9988776655");
        // The parts are typed in lower case, and the refusal names MH12AB1234, so the number is
        // upper-cased before it is compared with the existing truck.
        type(add, R.id.vP1, "mh");
        type(add, R.id.vP2, "12");
        type(add, R.id.vP3, "ab1234");
        ((Spinner) add.findViewById(R.id.gpsInstalled)).setSelection(2);
        weight.setSelection(1);
        // Weight index 1 brings three truck types.
        waitFor(() -> truckType.getAdapter() != null && truckType.getAdapter().getCount() == 3);
        truckType.setSelection(1);
        add.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> "The vehicle MH12AB1234 is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        // When the server refuses, the dialog stays open and the store still holds one truck.
        assertTrue(add.isShowing());
        assertEquals(1, server.store().trucks().size());
    }

    @Test
    public void openATruckPostItEditItAndMarkItBookedOrOffDuty() {
        signIn(2);
        Truck truck = truck("MH", "12", "AB1234", false);
        // A verified truck hides delete on its detail screen.
        truck.verified = true;
        View row = openManageTrucks(1).getChildAt(0);
        List<LatLng> markers = new ArrayList<>();
        ViewDetailManageTruck detail = openTruck(row, markers);
        assertEquals("Ravi", text(detail, R.id.name));
        assertEquals("Container Truck", text(detail, R.id.truckType));
        assertEquals("5 - 9 MT", text(detail, R.id.weight));
        assertEquals("Not Installed", text(detail, R.id.gpsInstalled));
        assertEquals("Available", text(detail, R.id.availability));
        assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());
        // The first marker lies at 26.8467, 80.9462, although this test sets no latitude or
        // longitude on the truck.
        assertEquals(new LatLng(26.8467, 80.9462), markers.get(0));

        detail.findViewById(R.id.post_truck).performClick();
        Intent post = nextStarted();
        assertEquals(PostRegisterTruck.class.getName(), post.getComponent().getClassName());
        assertEquals("MH12AB1234", post.getStringExtra("vehicleNo"));
        assertEquals("9123456780", post.getStringExtra("number"));
        // Ids travel as strings in the extras: type id 4 becomes "4".
        assertEquals("4", post.getStringExtra("truckTypeId"));
        assertEquals(String.valueOf(truck.id), post.getStringExtra("truckId"));

        detail.findViewById(R.id.edit).performClick();
        // Edit first shows a dialog with the current contact number; cancelling it leads on to the
        // full edit form.
        Dialog numberDialog = latestDialog(R.id.contactNumber);
        assertEquals("9123456780", text(numberDialog.getWindow().getDecorView(), R.id.contactNumber));
        numberDialog.findViewById(R.id.dialog_cancel).performClick();
        Dialog edit = latestDialog(R.id.buttonSubmit);
        assertEquals("Ravi", text(edit.getWindow().getDecorView(), R.id.name));
        assertEquals("AB1234", text(edit.getWindow().getDecorView(), R.id.vP3));
        Spinner truckType = edit.findViewById(R.id.truckTypeSpinner);
        // Waits until both spinners show the truck's current type and weight, so the form has
        // finished loading before anything is changed.
        waitFor(() -> truckType.getAdapter() != null && "Container Truck".equals(truckType.getSelectedItem())
                && "5 - 9 MT".equals(((Spinner) edit.findViewById(R.id.PTWeight)).getSelectedItem()));
        pause();
        // GPS position 2 matches this truck's not-installed state.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.gpsInstalled)).getSelectedItemPosition());
        type(edit, R.id.name, "Mohan");
        edit.findViewById(R.id.buttonSubmit).performClick();
        waitFor(detail::isFinishing);
        // Only the name was changed; the type id and the GPS flag are saved back as they were
        // loaded.
        assertEquals("Mohan", truck.contactName);
        assertEquals(4, truck.truckTypeId);
        assertFalse(truck.gpsInstalled);

        // onRefresh reloads the list so the row reflects the edit.
        manageTruck.onRefresh();
        list(1).getChildAt(0).findViewById(R.id.booked).performClick();
        waitFor(() -> "MH12AB1234 is booked.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(truck.booked);
        list(1).getChildAt(0).findViewById(R.id.offDuty).performClick();
        // Off duty is awaited on the store's truck; settle then lets the list finish reacting
        // before the next tap.
        waitFor(() -> truck.offDuty);
        settle();

        list(1).getChildAt(0).findViewById(R.id.post_truck).performClick();
        // From a list row, posting first shows a popup with the contact name and number, whereas
        // the detail screen starts the form directly.
        Dialog popup = latestDialog(R.id.route);
        assertEquals("Mohan (9123456780)", text(popup.getWindow().getDecorView(), R.id.name));
        popup.findViewById(R.id.dialog_ok).performClick();
        Intent fromList = nextStarted();
        // The extras tell the form it came from the list and which weight to preselect: weight id
        // 3 shows as "5 - 9 MT".
        assertEquals("truckListPage", fromList.getStringExtra("from"));
        assertEquals("3", fromList.getStringExtra("weightId"));
        // On the form, the weight the member picks stays once its truck types come back.
        PostRegisterTruck form = launch(fromList);
        Spinner weight = form.findViewById(R.id.PTWeight);
        waitFor(() -> "5 - 9 MT".equals(String.valueOf(weight.getSelectedItem())));
        // "9 - 16 MT" is found by its label because its index is not fixed; settle then runs the
        // truck-type load this choice starts, and the final check shows that load leaves the
        // chosen weight in place.
        for (int i = 0; i < weight.getCount(); i++) {
            if ("9 - 16 MT".equals(String.valueOf(weight.getItemAtPosition(i)))) {
                weight.setSelection(i);
            }
        }
        settle();
        assertEquals("9 - 16 MT", String.valueOf(weight.getSelectedItem()));
    }

    @Test
    public void customersAreRefusedPostingATruck() {
        signIn(4);
        truck("MH", "12", "AB1234", false).verified = true;
        View row = openManageTrucks(1).getChildAt(0);
        row.findViewById(R.id.post_truck).performClick();
        // From the list, the refusal is a toast, and no route popup opens.
        assertEquals(app().getString(R.string.you_are_not_autorised), ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog(R.id.route));

        ViewDetailManageTruck detail = openTruck(row, new ArrayList<>());
        // Cleared so that the wait below sees only the detail screen's toast.
        ShadowToast.reset();
        detail.findViewById(R.id.post_truck).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.you_are_not_autorised), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void shareTheTrucksGpsAndItsLiveLocationWhichTheReceiverOpens() {
        signIn(2);
        Truck truck = truck("MH", "12", "AB1234", true);
        truck.latitude = 19.076;
        truck.longitude = 72.8777;
        List<LatLng> markers = new ArrayList<>();
        ViewDetailManageTruck detail = openTruck(openManageTrucks(1).getChildAt(0), markers);
        assertEquals(new LatLng(19.076, 72.8777), markers.get(0));
        IconSwitch share = detail.findViewById(R.id.icon_switch);
        // Sharing starts off, shown as LEFT.
        assertEquals(IconSwitch.Checked.LEFT, share.getChecked());

        // A tap turns it to RIGHT once the store records shareGpsLocation, and only then does the
        // shareLocation button appear.
        tap(share);
        waitFor(() -> truck.shareGpsLocation && share.getChecked() == IconSwitch.Checked.RIGHT);
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shareLocation).getVisibility());

        detail.findViewById(R.id.shareLocation).performClick();
        Dialog popup = latestDialog(R.id.date_time);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow keeps the chosen end in the future at any hour; the returned time is compared
        // later with the receiver's expiry text.
        String time = pickDateTime(popup, tomorrow);
        popup.findViewById(R.id.update).performClick();
        waitFor(() -> text(latestDialog(R.id.dialog_info).getWindow().getDecorView(), R.id.dialog_info).startsWith("Live location of MH12AB1234 is shared till"));
        Dialog shared = latestDialog(R.id.dialog_info);
        shared.findViewById(R.id.dialog_ok).performClick();
        Intent chooser = nextStarted();
        // The share sheet is a chooser whose wrapped intent holds the message; the link ends with
        // the key of the share the store created.
        String message = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        String shareId = truck.shares.keySet().iterator().next();
        assertTrue(message, message.endsWith("TrackTruck?Id=" + shareId));

        // The receiver's app is opened on the link's share.
        new PrefManager(app()).setIsShareLocationLogin(true);
        // With the share-location flag set and the share id passed as the Id extra, Splash goes
        // straight to tracking and finishes.
        Splash splash = launch(new Intent(app(), Splash.class).putExtra("Id", (CharSequence) shareId));
        Intent tracking = nextStarted();
        assertEquals(TrackingTruckActivity.class.getName(), tracking.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        TrackingTruckActivity receiver = launch(tracking);
        waitFor(() -> text(receiver, R.id.vehicleNo).equals("MH12AB1234"));
        // validTill ends with the day, the month and the year, then the picked time; Calendar
        // months count from zero, hence the +1.
        assertTrue(text(receiver, R.id.validTill).endsWith(String.format("%02d/%02d/%d %s",
                tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.YEAR), time)));
        List<LatLng> receiverMarkers = new ArrayList<>();
        // The receiver gets its own recording map and marks the truck's coordinates.
        receiver.onMapReady(recordingMap(receiverMarkers));
        assertEquals(new LatLng(19.076, 72.8777), receiverMarkers.get(0));
    }

    /** Picks a day in the share popup's date picker and the time its time picker offers ("HH:mm"). */
    private static String pickDateTime(Dialog popup, Calendar day) {
        tap(popup.findViewById(R.id.date_time));
        DatePickerDialog datePicker = (DatePickerDialog) latestDialog(android.R.id.button1);
        // updateDate takes the zero-based month that Calendar.MONTH returns.
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog timePicker = timePicker();
        // The time the picker shows (it opens at the time it was made), not the clock's time now.
        android.widget.TimePicker picker = timePicker.findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
        // Two-digit hour and minute, so 9 and 5 become "09:05".
        String time = String.format("%02d:%02d", picker.getHour(), picker.getMinute());
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return time;
    }

    private static TimePickerDialog timePicker() {
        // The time picker appears only after the date picker's OK.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        return (TimePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void liveLocationNeedsAnEndTimeAndTheTimePickerRefusesEarlierTimes() {
        signIn(2);
        Truck truck = truck("MH", "12", "AB1234", true);
        truck.latitude = 19.076;
        truck.longitude = 72.8777;
        truck.shareGpsLocation = true;
        ViewDetailManageTruck detail = openTruck(openManageTrucks(1).getChildAt(0), new ArrayList<>());
        detail.findViewById(R.id.shareLocation).performClick();
        Dialog popup = latestDialog(R.id.date_time);
        // Update with no end time shows an error on the popup and creates no share.
        popup.findViewById(R.id.update).performClick();
        assertEquals("Please select share location end time.", text(popup.getWindow().getDecorView(), R.id.dateTimeError));

        tap(popup.findViewById(R.id.date_time));
        DatePickerDialog datePicker = (DatePickerDialog) latestDialog(android.R.id.button1);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog timePicker = timePicker();
        android.widget.TimePicker picker = timePicker.findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
        // The app sets the minimum to now; a fixed minimum keeps the check the same at any hour.
        ((RangeTimePickerDialog) timePicker).setMin(12, 0);
        // With a minimum of 12:00, 13:15 is accepted; the later hour of 11 falls before the
        // minimum, so 13 and 15 stay.
        picker.setHour(13);
        picker.setMinute(15);
        picker.setHour(11);
        assertEquals(13, (int) picker.getHour());
        assertEquals(15, (int) picker.getMinute());
        // Nothing was shared on the server.
        assertTrue(truck.shares.isEmpty());
    }

    @Test
    public void truckDocumentPhotoWaitsForTheCameraPermission() {
        signIn(2);
        truck("MH", "12", "AB1234", false);
        AddTruckDocuments documents = truckDocuments();
        // Storage alone does not open the camera: Dexter asks for the camera first.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent asked = takeRcPhoto(documents);
        // Instead of the camera, the app starts Dexter's permission screen.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        DexterActivity dexter = launch(asked);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permissions = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // Answers Dexter's last request with an array of zeros, which is PERMISSION_GRANTED for
        // every entry, after the shadow has granted them too.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, permissions, new int[permissions.length]);
        // The camera capture is then started for a result from the documents screen.
        waitFor(() -> MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(documents).peekNextStartedActivityForResult().intent.getAction()));

        // No photo comes back; a date picked next for the licence goes to the licence.
        tap(documents.findViewById(R.id.dateLicense));
        ((DatePickerDialog) latestDialog(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(documents, R.id.dateLicense).isEmpty());
        // The RC date stays empty: the licence date picker writes only to the licence field.
        assertEquals("", text(documents, R.id.dateRC));
    }

    @Test
    public void offlineTruckDocumentUploadWarnsOnTheScreen() {
        signIn(2);
        Truck truck = truck("MH", "12", "AB1234", false);
        AddTruckDocuments documents = truckDocuments();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 20 by 20 bitmap in the data extra plays the camera result, after which the label reads
        // RCImage.jpg.
        shadowOf(documents).receiveResult(takeRcPhoto(documents), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertEquals("RCImage.jpg", text(documents, R.id.showRC));
        tap(documents.findViewById(R.id.dateRC));
        ((DatePickerDialog) latestDialog(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(documents, R.id.dateRC).isEmpty());
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both Wi-Fi and mobile leaves the device offline.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        documents.findViewById(R.id.submitRC).performClick();
        waitFor(() -> shownDialog(R.id.header) != null && text(shownDialog(R.id.header).getWindow().getDecorView(), R.id.header).equals("Internet Error!"));
        // The progress indicator is gone by the time the error shows, and nothing reached the
        // store.
        assertFalse(progressShowing());
        assertTrue(truck.documents.isEmpty());
    }

    @Test
    public void attachTruckDocumentsThenListAndDownloadThem() throws Exception {
        signIn(2);
        Truck truck = truck("MH", "12", "AB1234", false);
        View row = openManageTrucks(1).getChildAt(0);
        ViewDetailManageTruck detail = openTruck(row, new ArrayList<>());
        detail.findViewById(R.id.documents).performClick();
        AddTruckDocuments documents = launch(nextStarted());
        waitFor(() -> shownDialog(R.id.showRC) == null && !ShadowDialog.getLatestDialog().isShowing());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        documents.findViewById(R.id.showRC).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 picks an existing picture instead of opening the camera.
        shadowOf(chooser).clickOnItem(1);
        Intent pick = shadowOf(documents).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A 40 by 30 JPEG is registered under the content URI, so the app can read it when the
        // pick result comes back.
        shadowOf(app().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(documents).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> text(documents, R.id.showRC).equals("RCImage.jpg"));

        tap(documents.findViewById(R.id.dateRC));
        DatePickerDialog date = (DatePickerDialog) latestDialog(android.R.id.button1);
        // Month 2 is the third month, since months count from zero: the field shows month 3, and
        // the stored RenewalDt carries month 03 at midnight.
        date.updateDate(2027, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(documents, R.id.dateRC).equals("3/15/2027"));
        documents.findViewById(R.id.submitRC).performClick();
        // The upload counts as finished when the store has one document and the RC row is hidden.
        waitFor(() -> truck.documents.size() == 1 && documents.findViewById(R.id.RCLL).getVisibility() == View.GONE);
        assertEquals("2027-03-15T00:00:00", truck.documents.get(0).get("RenewalDt").getAsString());
        assertEquals("Document uploaded for MH12AB1234.", ShadowToast.getTextOfLatestToast());

        // From the list row, the documents button opens ShowTruckDocument instead of the upload
        // screen.
        row.findViewById(R.id.documents).performClick();
        Intent show = nextStarted();
        assertEquals(ShowTruckDocument.class.getName(), show.getComponent().getClassName());
        ShowTruckDocument list = launch(show);
        RecyclerView rows = list.findViewById(R.id.loadboardListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Measured and laid out like the truck list, so its rows are created.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        View document = rows.getChildAt(0);
        assertEquals("RC", text(document, R.id.docName));
        // A new upload is listed as Pending.
        assertEquals("Pending", text(document, R.id.status));
        assertEquals("15-Mar-2027", text(document, R.id.renewalDt));
        document.findViewById(R.id.downloadDoc).performClick();
        // The file is saved under external storage in the TruckSuvidha/Truck Documents folder for
        // the vehicle number, with the same TD_ name as on the server.
        File saved = new File(Environment.getExternalStorageDirectory(), "TruckSuvidha/Truck Documents/MH12AB1234/TD_" + truck.id + "_0.jpg");
        waitFor(() -> saved.isFile() && ShadowToast.getTextOfLatestToast().startsWith("Download Complete"));
        // The saved bytes equal the server's file exactly.
        assertArrayEquals(server.store().file("Uploads/TruckDocuments/TD_" + truck.id + "_0.jpg"), Files.readAllBytes(saved.toPath()));

        // Once the file is gone from the server, nothing is reported saved.
        saved.delete();
        // The toast is cleared so that a missing toast after this second download can be checked.
        server.store().putFile("Uploads/TruckDocuments/TD_" + truck.id + "_0.jpg", null);
        ShadowToast.reset();
        document.findViewById(R.id.downloadDoc).performClick();
        // The dialog closing marks the end of the failed attempt.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }
}
