/*
 * Drives the FASTag vendor registration form under Robolectric, starting from the guest home, on a
 * device given a fixed GPS fix and Wi-Fi address before each test. The tap, choose and type
 * helpers each settle afterwards, so the form's server replies land before the next step.
 * pickPartners and search work through the form's multi-select and searchable dialogs, and the
 * generated bank-row fields are reached by small integer ids. Tests then check the registration
 * the server store recorded, the outbox holding the sent password, or the errors and toasts the
 * form shows. fillVendor picks state, district, city and area in that order.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.InetAddresses;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.PrivacyPolicyActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.TermsOfServicesActivity;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.PlacePicker.PlacesPickerRequest;
import in.LansaRix.TruckSuvidhaApp.fragments.FastagVendorRegister;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** Registering a FASTag vendor: from the guest home through the register menu, and the form's rules. */
public class VendorRegisterTest extends AppTestCase {

    @Before
    public void deviceWithLocation() {
        // Location permission plus a simulated fix gives the place picker its default "18.52,
        // 73.85". The registration sends the same values as Latitute and Longitude.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The Wi-Fi connection info carries a fixed IPv4 address, so any read of the device
        // address returns a known value.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddresses.parseNumericAddress("192.168.1.7"));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Launcher → Splash → guest home → its register tile → the register menu's FASTag vendor button. */
    private FastagVendorRegister fromGuestHome() {
        return controllerFromGuestHome().get();
    }

    /**
     * The chain runs permission screen, Splash, guest drawer, register tile, register menu, then
     * FASTag vendor button. It returns the controller so a test can recreate the form as a
     * rotation would.
     */
    private ActivityController<FastagVendorRegister> controllerFromGuestHome() {
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        launch(nextStarted());
        NavigationDrawer drawer = launch(nextStarted());
        // Committing the home fragment makes requireView usable on the next line.
        drawer.getSupportFragmentManager().executePendingTransactions();
        drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView()
                .findViewById(R.id.free_register_sign_up).performClick();
        RegisterFormActivity menu = launch(nextStarted());
        menu.findViewById(R.id.reg5).performClick();
        // The form is built through a controller, not launch, so recreate stays available.
        // Settling lets its first lists load.
        ActivityController<FastagVendorRegister> form = Robolectric.buildActivity(FastagVendorRegister.class, nextStarted()).setup();
        settle();
        return form;
    }


    /**
     * Each helper settles after acting, so steps never overtake the form's pending replies.
     */
    private static void tap(Activity form, int view) {
        form.findViewById(view).performClick();
        settle();
    }

    /**
     * Choosing by position relies on the order of the lists the store returns, e.g. state position
     * 1 is the first real state.
     */
    private static void choose(Activity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        settle();
    }

    private static void type(Activity form, int field, String text) {
        ((TextView) form.findViewById(field)).setText(text);
        settle();
    }


    private static String error(Activity form, int field) {
        // String.valueOf turns a missing error into "null", so a wrong expectation fails as a
        // plain mismatch rather than a NullPointerException.
        return String.valueOf(((EditText) form.findViewById(field)).getError());
    }

    /** Ticks the FASTag channel partners at these positions in the multi-select dialog, then Done. */
    private static void pickPartners(FastagVendorRegister form, int... positions) {
        // Tapping the channel field shows a DialogFragment tagged "multiSelectDialog", which holds
        // the AlertDialog with the bank list.
        tap(form, R.id.fastag_channel_spinner);
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("multiSelectDialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ListView list = dialog.getListView();
        for (int position : positions) {
            // Each click uses a freshly built row view at that position, toggling its tick as a
            // tap would. The positive button then commits the picks.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens a searchable spinner, searches it and taps the one entry found. */
    private static void search(Activity form, int spinner, String query) {
        form.findViewById(spinner).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A depth-first search of the dialog's decor view takes the first EditText as the search
        // box and the first ListView as the results.
        EditText field = findFirst(dialog, EditText.class);
        ListView found = findFirst(dialog, ListView.class);
        field.setText(query);
        // The query must narrow the list to exactly one entry, which is then clicked at position
        // 0.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        settle();
    }

    /**
     * This is a pre-order search that includes the root itself. It returns null when nothing
     * matches.
     */
    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the vendor's person, company and billing address (Maharashtra → Pune → Pune → Shivajinagar). */
    private static void fillVendor(FastagVendorRegister form, String mobile) {
        type(form, R.id.CfirstName, "Vinay");
        type(form, R.id.ClastName, "Rao");
        type(form, R.id.CmobileNo, mobile);
        type(form, R.id.company_name, "Rao Fastag Services");
        type(form, R.id.Caddress1, "12 MG Road");
        // Each choice loads the next list, so these must run in order: state 1, district 2, city
        // 1, area 1.
        choose(form, R.id.CspinnerState, 1);
        choose(form, R.id.CspinnerDistrict, 2);
        choose(form, R.id.CspinnerCity, 1);
        choose(form, R.id.CspinnerArea, 1);
    }

    /** The office location picker, opened by a tap on the location field. */
    private static Intent openPicker(FastagVendorRegister form) {
        // The location field reacts to a touch-up, not a click. The intent it starts must target
        // PlacesPickerRequest.
        form.findViewById(R.id.setFarmLocation).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent request = nextStarted();
        assertEquals(PlacesPickerRequest.class.getName(), request.getComponent().getClassName());
        return request;
    }

    private String sentPassword(String mobile) {
        // Outbox lines look like "number: message". The password is the text after the last space,
        // e.g. a line ending "password is abc" gives "abc". No matching line fails the test.
        for (String line : server.store().outbox()) {
            if (line.startsWith(mobile + ": ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("nothing sent to " + mobile);
    }

    @Test
    public void channelPartnerRegistersFromTheGuestHome() {
        // A member with a refer code must exist for the referral to apply.
        Member referrer = server.store().addMember("9123456780", "pw", 4, "Ravi Kumar", null);
        FastagVendorRegister form = fromGuestHome();
        fillVendor(form, "9876543210");
        // Typing the mobile number also stores it in preferences as the new mobile number.
        assertEquals("9876543210", new PrefManager(app()).getNewMobileNumber());
        // Ticking same-address copies the billing line and area into the shipping fields.
        tap(form, R.id.chkSameAddress);
        assertEquals("12 MG Road", text(form, R.id.shippingAddressLine1));
        assertEquals("Shivajinagar", ((Spinner) form.findViewById(R.id.shippingAreaSpinner)).getSelectedItem());

        choose(form, R.id.agent_type_spinner, 1);
        type(form, R.id.channelPartnerId, "CP-1001");
        pickPartners(form, 0);
        assertEquals("State Bank of India", text(form, R.id.fastag_channel_spinner));
        // Row 0's generated fields: bank name 0, branch 1, account number 2, account type 3, IFSC 4, beneficiary 5.
        type(form, 0, "SBI");
        type(form, 1, "FC Road");
        type(form, 2, "30012345678");
        // Generated id 3 is the account-type spinner; position 2 is sent as AccountType 2.
        choose(form, 3, 2);
        type(form, 4, "SBIN0001234");
        type(form, 5, "Vinay Rao");
        type(form, R.id.referralCode, referrer.referCode);
        tap(form, R.id.btnApplyReferral);
        assertEquals("Applied", text(form, R.id.btnApplyReferral));

        Intent request = openPicker(form);
        // The picker starts at the simulated fix; the typed address replaces it. The picker's
        // result is then handed to the form with receiveResult on the same request intent.
        PlacesPickerRequest picker = launch(request);
        assertEquals("18.52, 73.85", text(picker, R.id.placeAddress));
        type(picker, R.id.placeAddress, "Office 3, FC Road, Pune");
        tap(picker, R.id.btnSelectPlace);
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Office 3, FC Road, Pune", text(form, R.id.setFarmLocation));
        tap(form, R.id.CcheckBox);
        tap(form, R.id.createAccount);

        // On success the form finishes itself.
        assertTrue(form.isFinishing());
        assertEquals("Registration successful. Your login details have been sent by sms/mail to your registered mobile/email.",
                ShadowToast.getTextOfLatestToast());
        Member vendor = server.store().memberByUserName("9876543210");
        assertEquals(8, vendor.roleId);
        assertEquals("Vinay Rao", vendor.fullName);
        // Logging in with the password taken from the outbox shows that the sent text carries a
        // working credential.
        assertNotNull(server.store().login("9876543210", sentPassword("9876543210")));
        JsonObject sent = vendor.registration;
        assertEquals("Rao Fastag Services", sent.get("CompanyName").getAsString());
        assertEquals("2", sent.get("AreaId").getAsString());
        // The shipping area matches the billing area because of the same-address tick.
        assertEquals("2", sent.get("ShippingAreaId").getAsString());
        assertEquals("12 MG Road", sent.get("ShippingAddressLine1").getAsString());
        assertEquals("CP-1001", sent.get("ChannelPartnerId").getAsString());
        // With agent type 1, MasterChannelPartnerId is sent as "0".
        assertEquals("0", sent.get("MasterChannelPartnerId").getAsString());
        // Each ticked partner becomes one JSON object holding its BankId and the row's typed
        // fields.
        assertEquals("[{\"BankId\":1,\"BankName\":\"SBI\",\"BranchName\":\"FC Road\",\"AccountNumber\":\"30012345678\","
                + "\"AccountType\":2,\"IFSCCode\":\"SBIN0001234\",\"BeneficiaryName\":\"Vinay Rao\"}]",
                sent.get("FastagPartnerChannelId").toString());
        assertEquals("Office 3, FC Road, Pune", sent.get("UserOfficeLocation").getAsString());
        assertEquals("18.52", sent.get("Latitute").getAsString());
        assertEquals("73.85", sent.get("Longitude").getAsString());
        assertEquals(referrer.loginId, vendor.referredBy);
    }

    @Test
    public void partnerPickerOpenWhenTheScreenTurnsClosesWithItAndOpensAgainAfter() {
        ActivityController<FastagVendorRegister> screen = controllerFromGuestHome();
        choose(screen.get(), R.id.agent_type_spinner, 1);
        tap(screen.get(), R.id.fastag_channel_spinner);
        // recreate rebuilds the form as a rotation would, with the picker open.
        screen.recreate();
        settle();
        FastagVendorRegister turned = screen.get();
        // The multi-select dialog does not come back after the rebuild. Choosing the agent type
        // again, then the picker, works as before.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("multiSelectDialog"));
        choose(turned, R.id.agent_type_spinner, 1);
        pickPartners(turned, 0);
        assertEquals("State Bank of India", text(turned, R.id.fastag_channel_spinner));
    }

    @Test
    public void agentTypeSwitchesItsFieldsAndAnAgentSignsUpUnderItsMasterChannelPartner() {
        // The master partner is a store member. A separate agents record links the master agent to
        // it through CPLoginId.
        Member partner = server.store().addMember("9123456780", "pw", 8, "Kiran Traders", null);
        JsonObject masterAgent = new JsonObject();
        masterAgent.addProperty("CPLoginId", partner.loginId);
        masterAgent.addProperty("FullName", "Mahesh Patil");
        server.store().add("agents", masterAgent);
        FastagVendorRegister form = fromGuestHome();
        LinearLayout rows = form.findViewById(R.id.parentLayout);

        choose(form, R.id.agent_type_spinner, 1);
        pickPartners(form, 0);
        // One partner picked under agent type 1 adds six child views, matching the six bank-row
        // fields of channelPartnerRegistersFromTheGuestHome.
        assertEquals(6, rows.getChildCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.channelPartnerId).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.masterChannelPartnerLL).getVisibility());

        choose(form, R.id.agent_type_spinner, 2);
        // Switching to agent type 2 removes the rows, resets the partner text to "Select", and
        // swaps the channel partner id field for the master-partner fields.
        assertEquals(0, rows.getChildCount());
        assertEquals("Select", text(form, R.id.fastag_channel_spinner));
        assertEquals(View.GONE, form.findViewById(R.id.channelPartnerId).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.masterChannelPartnerLL).getVisibility());
        // The lowercase queries still find their single entries.
        search(form, R.id.master_channel_partner_spinner, "kiran");
        search(form, R.id.master_agent_name_spinner, "mahesh");
        pickPartners(form, 0, 2);
        assertEquals("State Bank of India, Axis Bank", text(form, R.id.fastag_channel_spinner));
        // Generated ids 6 and 16 are the agent-id fields of the two picked rows.
        type(form, 6, "AG-1");
        type(form, 16, "AG-3");
        fillVendor(form, "9876543210");
        tap(form, R.id.CcheckBox);
        tap(form, R.id.createAccount);

        assertTrue(form.isFinishing());
        Member agent = server.store().memberByUserName("9876543210");
        JsonObject sent = agent.registration;
        assertEquals(String.valueOf(partner.loginId), sent.get("MasterChannelPartnerId").getAsString());
        // The master agent's Id was set on the local object when the store added it.
        assertEquals(masterAgent.get("Id").getAsString(), sent.get("MasterAgentId").getAsString());
        // Partners at positions 0 and 2 are sent as BankId 1 and 3, each with its agent id.
        assertEquals("[{\"BankId\":1,\"AgentId\":\"AG-1\"},{\"BankId\":3,\"AgentId\":\"AG-3\"}]",
                sent.get("FastagPartnerChannelId").toString());
        // The new agent is one of its partner's agents now, and no channel partner itself.
        JsonObject listed = server.store().records("agents").get(1);
        // The store's agents list gains the new agent as its second record, under the partner's
        // login id.
        assertEquals(partner.loginId, listed.get("CPLoginId").getAsInt());
        assertEquals("Vinay Rao", listed.get("FullName").getAsString());
        assertEquals("9876543210", listed.get("Number").getAsString());
    }

    @Test
    public void formRefusesEmptyOrMalformedFieldsAndUntickedTermsAndPostsNothing() {
        // This registered number is used later to trigger the duplicate-number check.
        server.store().addMember("9123456780", "pw", 4, "Ravi Kumar", null);
        FastagVendorRegister form = fromGuestHome();
        // One submit of the empty form reports every required field at once.
        tap(form, R.id.createAccount);
        assertEquals(form.getString(R.string.provide_first_name), error(form, R.id.CfirstName));
        assertEquals(form.getString(R.string.provide_mobile_no), error(form, R.id.CmobileNo));
        assertEquals(form.getString(R.string.provide_company_name), error(form, R.id.company_name));
        assertEquals(form.getString(R.string.provide_address), error(form, R.id.Caddress1));
        assertEquals(form.getString(R.string.select_state), text(form, R.id.cStateError));
        assertEquals("Please Select Agent Type", text(form, R.id.agent_type_spinner_error));
        assertEquals("Please select Fastag Channel Partner", text(form, R.id.fastag_channel_spinner_error));
        assertEquals(form.getString(R.string.agree_to_condition), text(form, R.id.cCheckBoxError));

        // A digit in the first name and a one-letter company name are refused. Agent type 1 makes
        // the channel partner id required.
        type(form, R.id.CfirstName, "Vinay1");
        type(form, R.id.company_name, "R");
        choose(form, R.id.agent_type_spinner, 1);
        tap(form, R.id.createAccount);
        assertEquals(form.getString(R.string.first_name_alphabet), error(form, R.id.CfirstName));
        assertEquals("Comapany name must have 2 to 50 alphabet characters.", error(form, R.id.company_name));
        assertEquals("Please Provide Channel Partner Id.", error(form, R.id.channelPartnerId));
        // A mobile number starting with 5 is refused.
        type(form, R.id.CmobileNo, "5876543210");
        tap(form, R.id.createAccount);
        assertEquals(form.getString(R.string.mobile_no_characters), error(form, R.id.CmobileNo));

        // A registered number is cleared as soon as it is typed.
        type(form, R.id.CmobileNo, "9123456780");
        assertEquals("", text(form, R.id.CmobileNo));
        assertEquals("Mobile Number already exist, please try another.", ShadowToast.getTextOfLatestToast());

        // Leaving the place picker with Back picks nothing.
        Intent request = openPicker(form);
        // A cancelled result with null data leaves the location field empty.
        shadowOf(form).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("", text(form, R.id.setFarmLocation));

        // The terms text links to the terms and the privacy pages.
        TextView terms = form.findViewById(R.id.chkTxt);
        Set<String> opened = new TreeSet<>();
        // Each clickable span must start one activity. Collecting class names in a TreeSet makes
        // the comparison independent of span order.
        for (ClickableSpan link : ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)) {
            link.onClick(terms);
            opened.add(nextStarted().getComponent().getClassName());
        }
        assertEquals(new TreeSet<>(Set.of(TermsOfServicesActivity.class.getName(), PrivacyPolicyActivity.class.getName())), opened);
        assertFalse(form.isFinishing());
        // member(2) is absent: none of the submits above created an account.
        assertNull(server.store().member(2));
    }
}
