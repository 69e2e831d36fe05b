/*
 * Robolectric tests that drive the load posting screens through their own widgets and then check
 * what reached the test server's store. drawerFromLauncher starts from PermissionsActivity and
 * follows started activities into the drawer. postLoadForm and updatedForm open the two member
 * forms, and the guest form is launched as an activity. pick, select and type fill fields the way
 * a user would, and onlyPost reads the single stored post back. The shadow geocoder's static asker
 * field is shared state: tests reset it to null before a look-up and then wait for it to be set,
 * so a stale value from an earlier look-up can't satisfy the wait.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import in.LansaRix.TruckSuvidhaApp.Activities.LoadPostActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.NearByTransporterAfterLoadPost;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.SpecialCasePostLoad;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PartLoadExpectedFright;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PostaLoad;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.UpdatedPostALoad;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** Posting a load: the member's form from the home tile (full and part load), the drawer's newer form, the guest's form. */
@Config(shadows = PostLoadTest.PuneGeocoder.class)
public class PostLoadTest extends AppTestCase {

    /** The device's geocoder: every place is in Pune. It notes the thread that asked last. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        /**
         * Written on whichever thread calls the geocoder and read by the test thread; volatile
         * makes the write visible to the test's polling without other locking.
         */
        static volatile Thread asker;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Recorded before answering, so a test that sees asker set knows a look-up has at
            // least started and can check it didn't run on the main looper's thread.
            asker = Thread.currentThread();
            Address pune = new Address(Locale.getDefault());
            pune.setLocality("Pune");
            pune.setSubAdminArea("Pune");
            // The coordinates and maxResults are ignored: every call returns one address whose
            // locality and sub-admin area are both Pune.
            return List.of(pune);
        }
    }

    /** Launcher → Splash → drawer; a member is stored and logged in again first (null: guest). */
    private NavigationDrawer drawerFromLauncher(boolean member) {
        // Credentials go into PrefManager before any activity starts, because the launch chain
        // reads them to decide between the member and guest home screens; with false nothing is
        // stored.
        if (member) {
            Member ravi = server.store().addMember("9876543210", "secret1", 4, "Ravi Kumar", "ravi@example.org");
            PrefManager prefs = new PrefManager(app());
            prefs.setHasLoginTrue(true);
            prefs.setUserId(ravi.userName);
            prefs.setPassword(ravi.password);
        }
        // Both location permissions are granted up front so PermissionsActivity has nothing to ask
        // for and moves straight on.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // Each launch(nextStarted()) follows one hop of the chain the comment above names; the
        // second hop's activity is returned as the drawer.
        launch(nextStarted());
        return launch(nextStarted());
    }

    /** The member's home tile "post load" → PostaLoad, with its lists loaded. */
    private View postLoadForm() {
        NavigationDrawer drawer = drawerFromLauncher(true);
        // The home fragment's transaction must be committed first, or the tile view isn't in the
        // hierarchy yet and findViewById returns null.
        drawer.getSupportFragmentManager().executePendingTransactions();
        drawer.findViewById(R.id.rlPostLoad).performClick();
        // The tile's click commits another transaction; executing it makes the fragment in
        // content_frame the new form before the instanceof check.
        drawer.getSupportFragmentManager().executePendingTransactions();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostaLoad);
        View form = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        // The pick-up type spinner always holds a placeholder, so a count above one means its list
        // has arrived; settle then lets the other lists finish loading too.
        waitFor(() -> ((Spinner) form.findViewById(R.id.partLoadPickupType)).getCount() > 1);
        settle();
        return form;
    }

    /** The drawer's "post load" entry → UpdatedPostALoad, once its look-up of the current city has answered. */
    private static View updatedForm(NavigationDrawer drawer) {
        // Cleared first so that the wait below is met only by this form's own look-up, not by one
        // left over from the launch.
        PuneGeocoder.asker = null;
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_post_load, 0);
        drawer.getSupportFragmentManager().executePendingTransactions();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UpdatedPostALoad);
        waitFor(() -> PuneGeocoder.asker != null);
        // Without this, the geocoded city could arrive after a test's pick and overwrite the city
        // it chose.
        settle(); // the look-up answers before the user picks a city
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
    }

    /** Types a city and taps it in the suggestions, as a user does. */
    private static void pick(View form, int field, String city) {
        // Setting the text starts the suggestion filtering, and the wait below holds until at
        // least one suggestion is present.
        AutoCompleteTextView view = form.findViewById(field);
        view.setText(city);
        waitFor(() -> view.getAdapter().getCount() > 0);
        // The tap is simulated by calling the item-click listener directly with position 0, the
        // first suggestion. A ListView wrapping the same adapter is passed as the parent, so a
        // listener that reads the item through its parent finds that suggestion.
        ListView list = new ListView(view.getContext());
        list.setAdapter(view.getAdapter());
        view.getOnItemClickListener().onItemClick(list, null, 0, 0);
    }

    /**
     * Selects the first entry whose toString equals item. It waits for more than the placeholder
     * so a list that is still loading isn't searched; if no entry matches, it throws an
     * AssertionError naming the item.
     */
    private static void select(View form, int spinner, String item) {
        Spinner view = form.findViewById(spinner);
        waitFor(() -> view.getCount() > 1);
        for (int i = 0; i < view.getCount(); i++) {
            if (item.equals(view.getItemAtPosition(i).toString())) {
                view.setSelection(i);
                // Settling after the selection lets listeners react, for example by reloading
                // lists that depend on this choice, before the next field is touched.
                settle();
                return;
            }
        }
        throw new AssertionError(item);
    }

    private static void type(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
        settle();
    }


    /**
     * Returns null rather than an empty string when no error is set, so tests can compare against
     * null to mean the field was accepted.
     */
    private static String error(View form, int field) {
        CharSequence error = ((EditText) form.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * A label that isn't VISIBLE counts as no error and yields null, even if it still holds old
     * text.
     */
    private static String label(View form, int id) {
        TextView view = form.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * The order matters: material and weight come before the truck type because the truck type
     * list depends on them (see the count check in the full load test).
     */
    private void fillFullLoad(View form) {
        pick(form, R.id.postaloadSourceCity, "Pune");
        pick(form, R.id.postaloadDestinationCity, "Jaipur");
        select(form, R.id.materialTypespinner, "Cement");
        select(form, R.id.PLWeight, "5 - 9 MT");
        select(form, R.id.truckTypessSpinner, "Open Body Truck");
        select(form, R.id.PLTruckes, "2");
    }

    /**
     * Fails unless the store holds exactly one post, which also catches a submit that posted
     * twice.
     */
    private JsonObject onlyPost() {
        List<JsonObject> posts = server.store().loadPosts();
        assertEquals(1, posts.size());
        return posts.get(0);
    }

    /** Ticks Monday, submits with the source city emptied (refused), picks it again and submits. */
    private JsonObject postWithMondayAfterARefusal(View form) {
        ((CheckBox) form.findViewById(R.id.chMon)).setChecked(true);
        // Emptying the source city makes this submit fail while Monday stays ticked; the error
        // text is checked to confirm the refusal came from that field.
        type(form, R.id.postaloadSourceCity, "");
        form.findViewById(R.id.PSubmit).performClick();
        assertEquals(app().getString(R.string.provide_loaction), error(form, R.id.postaloadSourceCity));
        pick(form, R.id.postaloadSourceCity, "Pune");
        form.findViewById(R.id.PSubmit).performClick();
        // The post is sent asynchronously, so the wait for the store to hold one post comes before
        // it is read back.
        waitFor(() -> server.store().loadPosts().size() == 1);
        return onlyPost();
    }

    /**
     * The WeekDays value expected when only the Monday box is ticked: a one-element array holding
     * the string "2".
     */
    private static JsonArray monday() {
        JsonArray days = new JsonArray();
        days.add("2");
        return days;
    }

    private static Dialog freightPopup() {
        // Settling first lets the submit's response arrive. The wait then requires the latest
        // dialog to contain a freight field, so an earlier, different dialog isn't taken for the
        // popup.
        settle();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.freight) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberPostsAFullLoadFromTheHomeTileAndItsExpectedFreight() {
        View form = postLoadForm();
        fillFullLoad(form);
        // Two entries means the truck type list was narrowed to fit the chosen material and
        // weight, leaving only the placeholder and one truck type.
        assertEquals(2, ((Spinner) form.findViewById(R.id.truckTypessSpinner)).getCount()); // Cement at 5 - 9 MT: the placeholder and the open body truck
        form.findViewById(R.id.PSubmit).performClick();

        Dialog popup = freightPopup();
        JsonObject post = onlyPost();
        assertEquals("2", post.get("FromCityId").getAsString());
        assertEquals("7", post.get("DestinationId").getAsString());
        assertEquals("2", post.get("MaterialId").getAsString());
        assertEquals(3, post.get("WeightId").getAsInt());
        assertEquals("3", post.get("TruckTypeId").getAsString());
        assertEquals("2", post.get("NoOfTrucks").getAsString());
        assertEquals(0, post.get("ScheduledType").getAsInt());
        assertFalse(post.get("LoadType").getAsBoolean());
        assertEquals("Your load has been posted.", ShadowToast.getTextOfLatestToast());
        // After a successful post the form clears its source city, ready for the next load.
        assertEquals("", ((TextView) form.findViewById(R.id.postaloadSourceCity)).getText().toString());

        ((EditText) popup.findViewById(R.id.freight)).setText("25000");
        ((Spinner) popup.findViewById(R.id.spinnerPaymentMode)).setSelection(2);
        waitFor(() -> true);
        popup.findViewById(R.id.buttonSubmit).performClick();
        // Submitting the freight popup starts the nearby-transporter screen and passes the post's
        // source city id with it.
        Intent next = nextStarted();
        assertEquals(NearByTransporterAfterLoadPost.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("SourceCityId", 0));
        post = onlyPost();
        assertEquals("25000", post.get("Freight").getAsString());
        // Payment mode position 2 in the popup's spinner is stored as FreightType 1, and the
        // freight is saved onto the same post rather than creating a second one.
        assertEquals(1, post.get("FreightType").getAsInt());
    }

    @Test
    public void memberPostsAPartLoadAndItsFreightScreenSavesTheFreight() {
        View form = postLoadForm();
        ((RadioButton) form.findViewById(R.id.rbPartLoad)).setChecked(true);
        select(form, R.id.partLoadPickupType, "Door pick-up");
        select(form, R.id.partLoadMaterialType, "Chemicals");
        select(form, R.id.partLoadWeight, "100 - 500 Kg");
        pick(form, R.id.partLoadSourceCity, "Pune");
        type(form, R.id.sourcePinCode, "411005");
        pick(form, R.id.partLoadDestinationCity, "Jaipur");
        type(form, R.id.destinationPincode, "302017");
        select(form, R.id.partLoadRequirment, "Weekly");
        form.findViewById(R.id.PSubmit).performClick();

        // A part load goes to a separate freight screen instead of a popup. Its intent carries the
        // new post's server id, which the next assertion ties to LoadPostId.
        Intent next = nextStarted();
        JsonObject post = onlyPost();
        assertEquals(PartLoadExpectedFright.class.getName(), next.getComponent().getClassName());
        assertEquals(post.get("LoadPostId").getAsInt(), next.getIntExtra("PartLoadPostingId", 0));
        assertTrue(post.get("LoadType").getAsBoolean());
        assertEquals("3", post.get("MaterialId").getAsString());
        assertEquals("1", post.get("PickUpTypeId").getAsString());
        assertEquals(12, post.get("WeightId").getAsInt());
        assertEquals("411005", post.get("FromPinCode").getAsString());
        assertEquals("7", post.get("DestinationId").getAsString());
        assertEquals("302017", post.get("ToPinCode").getAsString());
        assertEquals(2, post.get("PartScheduledType").getAsInt());

        // The freight screen is launched from that intent and updates the same stored post; its
        // finishing marks the save as done.
        Activity freight = launch(next);
        type(freight.getWindow().getDecorView(), R.id.freight, "1800");
        type(freight.getWindow().getDecorView(), R.id.specialInstruction, "Fragile");
        freight.findViewById(R.id.buttonSubmit).performClick();
        waitFor(freight::isFinishing);
        assertEquals("1800", onlyPost().get("Freight").getAsString());
        assertEquals("Fragile", onlyPost().get("SpecialInstruction").getAsString());
    }

    @Test
    public void guestPostsALoadFromTheGuestHomeTile() {
        // No member is stored, so the launch chain ends in the guest drawer, and its tile starts
        // LoadPostActivity.
        NavigationDrawer drawer = drawerFromLauncher(false);
        drawer.getSupportFragmentManager().executePendingTransactions();
        drawer.findViewById(R.id.rl_postload).performClick();
        LoadPostActivity guest = launch(nextStarted());
        View form = guest.getWindow().getDecorView();
        pick(form, R.id.postaloadSourceCity, "Mumbai");
        type(form, R.id.sourcePinCode, "400001");
        pick(form, R.id.postaloadDestinationCity, "Jaipur");
        type(form, R.id.destinationPincode, "395009");
        select(form, R.id.materialTypespinner, "Steel");
        select(form, R.id.PLWeight, "9 - 16 MT");
        select(form, R.id.truckTypessSpinner, "Trailer");
        // A picked city edited by hand is refused until a city is picked again.
        type(form, R.id.postaloadDestinationCity, "Surat");
        form.findViewById(R.id.PSubmit).performClick();
        assertEquals(guest.getString(R.string.invalid_city), error(form, R.id.postaloadDestinationCity));
        pick(form, R.id.postaloadDestinationCity, "Surat");
        form.findViewById(R.id.PSubmit).performClick();

        waitFor(guest::isFinishing);
        JsonObject post = onlyPost();
        // A guest post carries login id 0, and both pin codes typed on the form are sent with it.
        assertEquals(0, post.get("LoginId").getAsInt());
        assertEquals("1", post.get("FromCityId").getAsString());
        assertEquals("400001", post.get("FromPinCode").getAsString());
        assertEquals("395009", post.get("ToPinCode").getAsString());
        assertEquals("5", post.get("TruckTypeId").getAsString());
    }

    @Test
    public void drawerOpensTheUpdatedFormWhosePostAndSpecialCaseWork() throws Exception {
        NavigationDrawer drawer = drawerFromLauncher(true);
        View form = updatedForm(drawer);
        // The updated form shows a body type list with four items once it has loaded.
        assertEquals(4, ((RecyclerView) form.findViewById(R.id.body_type_list)).getAdapter().getItemCount());

        fillFullLoad(form);
        ((RadioButton) form.findViewById(R.id.rbScheduleWeekDays)).setChecked(true);
        postWithMondayAfterARefusal(form);
        // Cancelling the freight popup still moves on to the nearby-transporter screen, and the
        // post keeps the truck count and the ticked week day.
        freightPopup().findViewById(R.id.buttonCancel).performClick();
        assertEquals(NearByTransporterAfterLoadPost.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", onlyPost().get("NoOfTrucks").getAsString());
        assertEquals(monday(), onlyPost().get("WeekDays"));

        form.findViewById(R.id.specialButton).performClick();
        form.findViewById(R.id.addImages).performClick();
        // The special button followed by addImages leads to the special-case screen, which is
        // launched here from the intent it started.
        SpecialCasePostLoad special = launch(nextStarted());
        // A gallery picture that can't be read adds nothing, not the last picture again.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 40 by 30 JPEG is encoded so the readable picture decodes; the unreadable one
        // fails on its first read.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri readable = Uri.parse("content://media/external/images/media/1"), unreadable = Uri.parse("content://media/external/images/media/2");
        shadowOf(app().getContentResolver()).registerInputStream(readable, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(app().getContentResolver()).registerInputStream(unreadable, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        ViewGroup images = special.findViewById(R.id.image_container);
        // Each round taps add, picks item 1 of the chooser (the gallery), and feeds the chosen
        // picture back as the activity result.
        for (Uri picture : new Uri[]{readable, unreadable}) {
            special.findViewById(R.id.addImages).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            shadowOf(special).receiveResult(shadowOf(special).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
            // On the second round the count is already one, so this wait passes at once; the sleep
            // and settle below give the unreadable picture's handling time to finish before the
            // count is checked again.
            waitFor(() -> images.getChildCount() == 1);
        }
        Thread.sleep(500);
        settle();
        // Still one: the failed read added nothing.
        assertEquals(1, images.getChildCount());
        // Storage alone doesn't open the camera.
        special.findViewById(R.id.addImages).performClick();
        // Item 0 asks for the camera; only storage has been granted, so no image capture intent
        // may be started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(special).getNextStartedActivity().getAction());
        // Skip closes the special-case screen without adding anything more.
        special.findViewById(R.id.btnSkip).performClick();
        assertTrue(special.isFinishing());
    }

    @Test
    public void formRefusesEmptyFieldsAndSwitchesBetweenFullAndPartLoad() {
        View form = postLoadForm();
        // With everything empty, the source city gets a field error while material and weight are
        // reported through separate labels.
        form.findViewById(R.id.PSubmit).performClick();
        assertEquals(app().getString(R.string.provide_loaction), error(form, R.id.postaloadSourceCity));
        assertEquals("Please choose a material.", label(form, R.id.loadPostMaterailError));
        assertEquals(app().getString(R.string.provide_weight), label(form, R.id.loadPostWeightError));
        // A typed name that was never picked from suggestions is refused as an invalid city.
        type(form, R.id.postaloadSourceCity, "Atlantis");
        form.findViewById(R.id.PSubmit).performClick();
        assertEquals(app().getString(R.string.invalid_city), error(form, R.id.postaloadSourceCity));

        // Week days: at least one day is required.
        ((RadioButton) form.findViewById(R.id.rbScheduleWeekDays)).setChecked(true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.weekDaysLL).getVisibility());
        fillFullLoad(form);
        form.findViewById(R.id.PSubmit).performClick();
        // With week days scheduled and every other field valid, no ticked day blocks the post and
        // nothing reaches the server.
        assertEquals(app().getString(R.string.provide_least_one_day), label(form, R.id.loadPostWeekDaysError));
        assertTrue(server.store().loadPosts().isEmpty());
        // A day ticked while another field fails is sent once when the post goes through.
        assertEquals(monday(), postWithMondayAfterARefusal(form).get("WeekDays"));

        ((RadioButton) form.findViewById(R.id.rbPartLoad)).setChecked(true);
        // Switching to part load hides the full load block and clears the source city shared
        // between the two modes.
        assertEquals(View.GONE, form.findViewById(R.id.fullLoadLL).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.partLoadLL).getVisibility());
        assertEquals("", ((TextView) form.findViewById(R.id.postaloadSourceCity)).getText().toString());
        form.findViewById(R.id.PSubmit).performClick();
        assertEquals("Please choose a pick-up type.", label(form, R.id.partLoadPickupTypeError));
        assertEquals(app().getString(R.string.provide_loaction), error(form, R.id.partLoadSourceCity));
        pick(form, R.id.partLoadDestinationCity, "Jaipur");
        type(form, R.id.partLoadDestinationCity, "Surat"); // a picked city edited by hand
        form.findViewById(R.id.PSubmit).performClick();
        // The part load destination follows the same rule: a picked city edited by hand is
        // refused.
        assertEquals(app().getString(R.string.invalid_city), error(form, R.id.partLoadDestinationCity));
        ((RadioButton) form.findViewById(R.id.rbFullLoad)).setChecked(true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.fullLoadLL).getVisibility());
    }

    @Test
    public void datePickersAllowTodayToTwentyNineDaysForFullAndNinetyForPartLoad() {
        View form = postLoadForm();
        long[] limits = new long[4];
        int[] fields = {R.id.date, R.id.partLoadDate};
        for (int i = 0; i < 2; i++) {
            // The date field opens its picker on a touch-up event, not on a click, so a single
            // ACTION_UP is dispatched.
            form.findViewById(fields[i]).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Minimum and maximum for each picker are kept in pairs: full load at indexes 0 and 1,
            // part load at 2 and 3.
            limits[2 * i] = picker.getDatePicker().getMinDate();
            limits[2 * i + 1] = picker.getDatePicker().getMaxDate();
            // Pressing the positive button writes the picker's date into the field; dismissing
            // afterwards keeps that dialog from being mistaken for the next one.
            picker.onClick(picker, DatePickerDialog.BUTTON_POSITIVE);
            picker.dismiss();
        }
        long day = 24L * 3600 * 1000;
        // Rounding absorbs clock-change hours: a range one hour short of 29 days gives 28.96 days,
        // which rounds to 29.
        assertEquals(29, Math.round((limits[1] - limits[0]) / (double) day));
        assertEquals(90, Math.round((limits[3] - limits[2]) / (double) day));
        Calendar today = Calendar.getInstance();
        // The field is written as day/month/year with no zero padding and a one-based month, since
        // Calendar's MONTH starts at zero.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
                ((EditText) form.findViewById(R.id.date)).getText().toString());

        assertEquals(postADateChosenBeforeSwitchingTwice(form), onlyPost().get("Date").getAsString());
    }

    /** Picks a full load date three days ahead, switches to part load and back, posts; returns that date as the request writes it. */
    private String postADateChosenBeforeSwitchingTwice(View form) {
        // The previous picker stays the latest dialog even after dismissal, so the wait looks for
        // a different one.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.date).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DATE, 3);
        picker.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        picker.onClick(picker, DatePickerDialog.BUTTON_POSITIVE);
        picker.dismiss();
        ((RadioButton) form.findViewById(R.id.rbPartLoad)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rbFullLoad)).setChecked(true);
        fillFullLoad(form);
        form.findViewById(R.id.PSubmit).performClick();
        freightPopup();
        // The request writes the date as month, day and year separated by spaces, with no zero
        // padding.
        return (chosen.get(Calendar.MONTH) + 1) + " " + chosen.get(Calendar.DAY_OF_MONTH) + " " + chosen.get(Calendar.YEAR);
    }

    @Test
    public void updatedFormPostsTheFullLoadDateChosenBeforeSwitchingTwice() {
        View form = updatedForm(drawerFromLauncher(true));
        assertEquals(postADateChosenBeforeSwitchingTwice(form), onlyPost().get("Date").getAsString());
    }

    @Test
    public void updatedFormOpenedOfflineLoadsAllItsListsWhenOkIsTappedOnline() {
        NavigationDrawer drawer = drawerFromLauncher(true);
        settle();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi info is saved so it can be restored; setting both Wi-Fi and mobile to null
        // leaves the device with no network.
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_post_load, 0);
        drawer.getSupportFragmentManager().executePendingTransactions();
        View form = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        // The form checks the network while loading its lists, and the materials list shows this
        // dialog.
        Dialog offline = ShadowDialog.getLatestDialog(); // the materials' dialog, shown as the form opens
        assertEquals("Internet Error!", text(offline.getWindow().getDecorView(), R.id.header));

        // Tapping OK once the network is back must reload every list, not only the materials list
        // whose dialog was shown.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        offline.findViewById(R.id.dialog_ok).performClick();
        settle();
        for (int list : new int[] {R.id.materialTypespinner, R.id.PLWeight, R.id.partLoadPickupType, R.id.partLoadWeight}) {
            assertTrue(((Spinner) form.findViewById(list)).getCount() > 1);
        }
    }

    @Test
    public void theMembersFormFillsItsSourceCityFromTheLocationGeocodedOffTheMainThread() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        // With a last known GPS location available, the form can geocode it into its source city
        // without the user picking one.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        View form = postLoadForm();
        waitFor(() -> text(form, R.id.postaloadSourceCity).equals("Pune"));
        // The look-up must not run on the main thread; asker records the thread that made it.
        assertNotEquals(Looper.getMainLooper().getThread(), PuneGeocoder.asker);

        // The guest's form fills its source the same way, with the city's id kept for the post.
        PuneGeocoder.asker = null;
        View guestForm = Robolectric.buildActivity(LoadPostActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> text(guestForm, R.id.postaloadSourceCity).equals("Pune"));
        assertNotEquals(Looper.getMainLooper().getThread(), PuneGeocoder.asker);
        guestForm.findViewById(R.id.PSubmit).performClick();
        // No source error on submit means the geocoded city kept its id, just as a picked city
        // does.
        assertEquals(null, error(guestForm, R.id.postaloadSourceCity));
    }

    @Test
    public void formsLeftBeforeTheirRequestsFailLeaveTheAppRunning() throws Exception {
        NavigationDrawer drawer = drawerFromLauncher(true);
        // Run once for each way of opening a member form: the home tile and the drawer entry.
        leaveBeforeItsRequestsFail(drawer, () -> drawer.findViewById(R.id.rlPostLoad).performClick());
        leaveBeforeItsRequestsFail(drawer, () -> ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_post_load, 0));
    }

    @Test
    public void unknownPinCodesAreMarkedAndRefusedAndAServerErrorOffersARetry() throws Exception {
        View form = postLoadForm();
        ((RadioButton) form.findViewById(R.id.rbPartLoad)).setChecked(true);
        pick(form, R.id.partLoadSourceCity, "Pune");
        pick(form, R.id.partLoadDestinationCity, "Jaipur");
        // Typing a pin code checks it with the server as soon as it is entered, and an unserved
        // code is marked on the field before any submit.
        type(form, R.id.destinationPincode, "999999");
        waitFor(() -> error(form, R.id.destinationPincode) != null);
        assertEquals("This pin code is not served.", error(form, R.id.destinationPincode));
        form.findViewById(R.id.PSubmit).performClick();
        // On submit the message changes to a plain request for a valid pin code, and nothing is
        // posted.
        assertEquals("Please provide a valid pin code.", error(form, R.id.destinationPincode));
        assertTrue(server.store().loadPosts().isEmpty());

        // The guest's form: an unknown pin code, then a lost server and a retry that works.
        new PrefManager(app()).setLoginId("");
        LoadPostActivity guest = Robolectric.buildActivity(LoadPostActivity.class).setup().get();
        View guestForm = guest.getWindow().getDecorView();
        type(guestForm, R.id.sourcePinCode, "123456");
        waitFor(() -> error(guestForm, R.id.sourcePinCode) != null);
        assertEquals("This pin code is not served.", error(guestForm, R.id.sourcePinCode));
        // With the server stopped, the next pin code check fails and brings up an error dialog
        // offering a retry.
        server.stop();
        type(guestForm, R.id.destinationPincode, "999999");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.header) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("Error!", ((TextView) retry.findViewById(R.id.header)).getText().toString());
        // The server is back before OK is tapped, so the retried check succeeds, marks the
        // destination pin code, and closes the dialog.
        restartServer();
        retry.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> error(guestForm, R.id.destinationPincode) != null);
        assertFalse(retry.isShowing());
    }
}
