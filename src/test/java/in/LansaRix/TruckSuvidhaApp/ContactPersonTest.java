package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.ManageContactPerson;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** Contact persons, from the member home's tile: list, add, edit, call and delete. */
public class ContactPersonTest extends AppTestCase {

    /**
     * The logged-in customer. Its loginId ties seeded and saved persons to this user.
     */
    private Member member;

    /** A customer whose login the app has stored; Splash logs in with it. */
    @Before
    public void loggedIn() {
        member = server.store().addMember("9876543210", "secret1", 4, "Ravi Kumar", "ravi@example.org");
        PrefManager prefs = new PrefManager(app());
        prefs.setHasLoginTrue(true);
        prefs.setUserId(member.userName);
        prefs.setPassword(member.password);
    }

    /** Launcher → Splash → drawer (member home) → the contact persons tile: the page's view. */
    private View openContactPersons() {
        // Granting location beforehand lets the permission screen pass straight on instead of
        // asking.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        // launch runs the first started activity, whose login then starts the activity taken on
        // the next line.
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        drawer.findViewById(R.id.rlContactPerson).performClick();
        drawer.getSupportFragmentManager().executePendingTransactions();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ManageContactPerson);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
    }

    /**
     * Writes a record straight into the store without going through the app, with IsDeleted false
     * so that the page should list it.
     */
    private void storePerson(int loginId, String name, String mobile, int designationId) {
        JsonObject person = new JsonObject();
        person.addProperty("LoginId", loginId);
        person.addProperty("ContactName", name);
        person.addProperty("MobileNo", mobile);
        person.addProperty("DesignationId", designationId);
        person.addProperty("IsDeleted", false);
        server.store().add("contactPersons", person);
    }

    private List<JsonObject> persons() {
        return server.store().records("contactPersons");
    }

    /**
     * Waits for the adapter count, then measures and lays out the list at 1080×4000 so that row
     * view holders exist. Without this layout pass, row() finds none.
     */
    private static RecyclerView rows(View page, int count) {
        RecyclerView list = page.findViewById(R.id.loadboardListView);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }


    private static View row(RecyclerView list, int position) {
        // Valid only after rows() has laid out the list. An unbound position gives a null holder
        // and a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The contact person popup once it shows (after the number look-up, for an edit). */
    private static Dialog popup() {
        // Waiting for the name field skips other dialogs, such as a progress dialog that may be
        // the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.contactPersonName) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog popup, String name, String mobile) {
        ((EditText) popup.findViewById(R.id.contactPersonName)).setText(name);
        ((EditText) popup.findViewById(R.id.contactPersonMobileNo)).setText(mobile);
    }

    @Test
    public void listsMyContactPersons() {
        storePerson(member.loginId, "Sunil Patil", "9123456780", 3);
        // Stored under another login id, so the expected count of 2 shows the page lists only this
        // member's persons.
        storePerson(member.loginId + 1, "Someone Else's", "9000000001", 1);
        storePerson(member.loginId, "Asha More", "9123456781", 4);
        View page = openContactPersons();
        RecyclerView list = rows(page, 2);
        assertEquals("Sunil Patil", text(row(list, 0), R.id.contactName));
        assertEquals("Manager", text(row(list, 0), R.id.designation));
        assertEquals("Asha More", text(row(list, 1), R.id.contactName));
        assertEquals("Accountant", text(row(list, 1), R.id.designation));
        assertEquals(View.GONE, page.findViewById(R.id.noCount).getVisibility());
    }

    @Test
    public void addsOneAndEditsOne() {
        View page = openContactPersons();
        rows(page, 0);
        waitFor(() -> page.findViewById(R.id.noCount).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.addContactPerson).performClick();
        Dialog add = popup();
        fill(add, "Sunil Patil", "9123456780");
        ((Spinner) add.findViewById(R.id.contactPersonDesignation)).setSelection(5);
        add.findViewById(R.id.saveContactPerson).performClick();
        RecyclerView list = rows(page, 1);
        JsonObject saved = persons().get(0);
        assertEquals(member.loginId, saved.get("LoginId").getAsInt());
        assertEquals("9123456780", saved.get("MobileNo").getAsString());
        assertEquals(6, saved.get("DesignationId").getAsInt());
        // The app records the member's login id as text in AddedBy, and after the edit in
        // ModifiedBy.
        assertEquals(String.valueOf(member.loginId), saved.get("AddedBy").getAsString());
        assertEquals("Driver", text(row(list, 0), R.id.designation));
        assertEquals(View.GONE, page.findViewById(R.id.noCount).getVisibility());

        // Edit looks the number up (tracked as an edit) and fills the popup with it.
        row(list, 0).findViewById(R.id.btnEdit).performClick();
        Dialog edit = popup();
        // The edit's number look-up is tracked with TrackingFor 7, against 6 for the call in the
        // next test.
        assertEquals(7, server.store().records("mobileNoLookups").get(0).get("TrackingFor").getAsInt());
        assertEquals("Sunil Patil", text(edit.getWindow().getDecorView(), R.id.contactPersonName));
        assertEquals("9123456780", text(edit.getWindow().getDecorView(), R.id.contactPersonMobileNo));
        // The popup reselects position 5, the position the saved DesignationId 6 came from.
        assertEquals(5, ((Spinner) edit.findViewById(R.id.contactPersonDesignation)).getSelectedItemPosition());
        fill(edit, "Sunil B. Patil", "9812345678");
        edit.findViewById(R.id.saveContactPerson).performClick();
        // Each poll lays out the list again, so the row reflects the reply once it lands.
        waitFor(() -> "Sunil B. Patil".equals(text(row(rows(page, 1), 0), R.id.contactName)));
        assertEquals(1, persons().size());
        // saved was fetched before the edit, so this expects the stored record itself to change.
        // The size of 1 above shows no second record was added.
        assertEquals("9812345678", saved.get("MobileNo").getAsString());
        assertEquals(String.valueOf(member.loginId), saved.get("ModifiedBy").getAsString());
        assertFalse(edit.isShowing());
    }

    @Test
    public void callsOneAndDeletesOne() {
        storePerson(member.loginId, "Sunil Patil", "9123456780", 3);
        View page = openContactPersons();
        RecyclerView list = rows(page, 1);

        row(list, 0).findViewById(R.id.btnCallNow).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456780", dial.getDataString());
        JsonObject lookup = server.store().records("mobileNoLookups").get(0);
        assertEquals(6, lookup.get("TrackingFor").getAsInt());
        // The look-up names the person who was called. 1 is the id expected for the only stored
        // person.
        assertEquals(1, lookup.get("ContactPersonId").getAsInt());

        row(list, 0).findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete Sunil Patil?", text(confirm.getWindow().getDecorView(), R.id.dialog_info));
        // The confirmation names the person, and Cancel must leave the record undeleted.
        confirm.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(persons().get(0).get("IsDeleted").getAsBoolean());

        row(list, 0).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Deleting flags the record rather than removing it. The list empties and the empty notice
        // shows, while the store keeps one record with IsDeleted true.
        rows(page, 0);
        assertTrue(persons().get(0).get("IsDeleted").getAsBoolean());
        assertEquals(View.VISIBLE, page.findViewById(R.id.noCount).getVisibility());
    }

    @Test
    public void formRefusesAnEmptyNameOrAMalformedMobile() {
        View page = openContactPersons();
        rows(page, 0);
        page.findViewById(R.id.addContactPerson).performClick();
        Dialog add = popup();
        EditText name = add.findViewById(R.id.contactPersonName);
        EditText mobile = add.findViewById(R.id.contactPersonMobileNo);

        // A name of only spaces counts as empty, and both fields get their errors from a single
        // tap.
        fill(add, "  ", "");
        add.findViewById(R.id.saveContactPerson).performClick();
        assertEquals(app().getString(R.string.provide_contact_person_name), String.valueOf(name.getError()));
        assertEquals(app().getString(R.string.provide_mobile_no), String.valueOf(mobile.getError()));

        // A nine-digit number and a ten-digit one starting with 5 are both refused, while the now
        // valid name loses its error.
        for (String malformed : new String[] {"912345678", "5123456789"}) {
            fill(add, "Sunil Patil", malformed);
            add.findViewById(R.id.saveContactPerson).performClick();
            assertNull(name.getError());
            assertEquals(app().getString(R.string.mobile_no_characters), String.valueOf(mobile.getError()));
        }
        // With an always-true condition, waitFor skips its loop and idles the main looper once.
        waitFor(() -> true); // anything sent would have arrived by now
        assertTrue(persons().isEmpty());
        // The popup stays open after refusing the form.
        assertTrue(add.isShowing());
    }
}
