/*
 * Robolectric tests of RegisterFormActivity, opened three ways. It can be opened from the login
 * screen, from the preferences the login screen leaves, or with no stored number as the guest tile
 * opens it. Its buttons reg1 to reg4 open the transporter, truck-operator, customer and
 * packers-and-movers forms. Tests fill a form with the type, choose, pick and chooseAddress
 * helpers, each of which settles pending work. They submit with createAccount and verify with
 * registered() that the member exists with the right role and can log in with the password found
 * in the outbox. Other tests cover the refusals, the address cascade, the referral code, and
 * server failures or refusals.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.InetAddresses;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** Registering a new member: the register menu and its four forms, and the rules they rest on. */
public class RegisterTest extends AppTestCase {

    @Before
    public void deviceWithLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddresses.parseNumericAddress("192.168.1.7"));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** The login screen, a number it does not know typed in: it opens the registration screen. */
    private RegisterFormActivity fromLogin(String mobile) {
        // Only text is set, with no button tap: typing an unknown number is enough for the login
        // screen to start RegisterFormActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(mobile);
        Intent next = nextStarted();
        assertEquals(RegisterFormActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /**
     * The registration screen as LoginActivity opens it for an unknown number: it stores the number
     * and the register flag, then starts the screen (the path fromLogin takes).
     */
    private RegisterFormActivity asLoginLeavesIt(String mobile) {
        // Writes the same preferences the login screen leaves, so the form starts with this number
        // already filled in.
        PrefManager prefs = new PrefManager(app());
        prefs.setNewMobileNumber(mobile);
        prefs.setIsRegister(true);
        return launch(new Intent(app(), RegisterFormActivity.class));
    }

    /** The registration screen as the guest home's register tile opens it (no number stored). */
    private RegisterFormActivity fromGuestTile() {
        // With no number stored, the form's mobile field starts empty; typing one there stores it,
        // as the packers test checks.
        return launch(new Intent(app(), RegisterFormActivity.class));
    }


    private static void tap(RegisterFormActivity screen, int view) {
        // Every helper settles after acting, so requests a view triggers are answered before the
        // next step.
        screen.findViewById(view).performClick();
        settle();
    }

    private static void choose(RegisterFormActivity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        settle();
    }

    private static void type(RegisterFormActivity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
        settle();
    }

    /** Picks a suggestion of a multi-choice field, as a tap in its drop-down does. */
    private static void pick(RegisterFormActivity screen, int field, int position) {
        // Waits for the suggestions adapter, then shows the drop-down and idles the main looper so
        // its list exists before setListSelection. performCompletion then inserts the chosen entry
        // as a tap would.
        MultiAutoCompleteTextView input = screen.findViewById(field);
        waitFor(() -> input.getAdapter() != null);
        input.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        input.setListSelection(position);
        input.performCompletion();
        settle();
    }

    private static CharSequence error(RegisterFormActivity screen, int field) {
        // Returns the error as set, null when the field has none; callers call toString on it.
        return ((EditText) screen.findViewById(field)).getError();
    }

    /** Chooses Maharashtra → Pune → Pune → Shivajinagar (area 2) in a form's cascade. */
    private static void chooseAddress(RegisterFormActivity screen, int state, int district, int city, int area) {
        // Positions index each spinner's list. Position 0 is the prompt entry, as the cascade test
        // shows for districts, so every level here picks a real entry.
        choose(screen, state, 1);
        choose(screen, district, 2);
        choose(screen, city, 1);
        choose(screen, area, 1);
    }

    /** The password the stand-in sent to a mobile number (its outbox). */
    private String sentPassword(String mobile) {
        // Outbox lines read "recipient: text", and the password is the last space-separated word
        // of the first line for this number. Throws when no line exists.
        for (String line : server.store().outbox()) {
            if (line.startsWith(mobile + ": ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("nothing sent to " + mobile);
    }

    /** The form closed with the server's message, the member exists and logs in with the password sent. */
    private Member registered(RegisterFormActivity screen, String mobile, int roleId) {
        // Success finishes the screen, clears the register flag and leaves a member whose sent
        // password logs in.
        assertTrue(screen.isFinishing());
        assertEquals("Registration successful. Your login details have been sent by sms/mail to your registered mobile/email.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(new PrefManager(app()).getIsRegister());
        Member member = server.store().memberByUserName(mobile);
        assertEquals(roleId, member.roleId);
        assertNotNull(server.store().login(mobile, sentPassword(mobile)));
        return member;
    }

    @Test
    public void customerRegistersFromTheLoginScreenWithAReferralCode() {
        // A role-4 member with no email, whose refer code the new customer applies.
        Member referrer = server.store().addMember("9123456780", "pw", 4, "Ravi Kumar", null);
        RegisterFormActivity screen = fromLogin("9876543210");
        tap(screen, R.id.reg3);

        assertEquals("9876543210", ((TextView) screen.findViewById(R.id.CmobileNo)).getText().toString());
        type(screen, R.id.CfirstName, "Asha");
        type(screen, R.id.ClastName, "Patil");
        type(screen, R.id.Caddress1, "12 MG Road");
        chooseAddress(screen, R.id.CspinnerState, R.id.CspinnerDistrict, R.id.CspinnerCity, R.id.CspinnerArea);
        type(screen, R.id.CpanNo, "ABCDE1234F");
        type(screen, R.id.referralCode, referrer.referCode);
        // An accepted code disables the apply button and relabels it "Applied".
        tap(screen, R.id.btnApplyReferral);
        assertFalse(screen.findViewById(R.id.btnApplyReferral).isEnabled());
        assertEquals("Applied", ((TextView) screen.findViewById(R.id.btnApplyReferral)).getText().toString());
        tap(screen, R.id.CcheckBox);
        tap(screen, R.id.createAccount);

        Member member = registered(screen, "9876543210", 4);
        assertEquals("Asha Patil", member.fullName);
        JsonObject form = member.registration;
        // Area 2 comes from chooseAddress. ReferCodeId is the referrer's loginId sent as a string,
        // and referredBy records the same id.
        assertEquals("2", form.get("AreaId").getAsString());
        assertEquals("ABCDE1234F", form.get("PanNo").getAsString());
        assertEquals(String.valueOf(referrer.loginId), form.get("ReferCodeId").getAsString());
        assertEquals(referrer.loginId, member.referredBy);
        assertEquals("18.52,73.85", form.get("GpsCoordinates").getAsString());
        assertEquals("192.168.1.7", form.get("Ip").getAsString());
    }

    /** Fills the truck operator's form (also the transporter's) for the stored number and creates the account. */
    private static void fillTruckForm(RegisterFormActivity screen, String name, String trucks, String panNo) {
        // The truck-operator and transporter forms share these field ids, so one helper fills
        // both.
        type(screen, R.id.transporter_name, name);
        type(screen, R.id.tfirst_name, "Vikram");
        type(screen, R.id.noOfTrucks, trucks);
        type(screen, R.id.taddress1, "Plot 4, Transport Nagar");
        chooseAddress(screen, R.id.tspinnerState, R.id.tspinnerDistrict, R.id.tspinnerCity, R.id.tspinnerArea);
        type(screen, R.id.tpanNo, panNo);
        tap(screen, R.id.tcheckBox);
        tap(screen, R.id.createAccount);
    }

    @Test
    public void truckOperatorAndTransporterRegisterThroughTheirForms() {
        RegisterFormActivity screen = asLoginLeavesIt("9876543211");
        tap(screen, R.id.reg2);
        assertEquals("9876543211", ((TextView) screen.findViewById(R.id.tmobile_no)).getText().toString());
        fillTruckForm(screen, "Shree Logistics", "12", "ABCDE1234F");
        Member operator = registered(screen, "9876543211", 2);
        // The reg2 form registers role 2 with the truck-operator flag set; reg1 below registers
        // role 2 without it.
        assertTrue(operator.isTruckOperator);
        assertEquals("Shree Logistics", operator.registration.get("CompanyName").getAsString());
        assertEquals("12", operator.registration.get("NoOfTrucks").getAsString());

        screen = asLoginLeavesIt("9876543212");
        tap(screen, R.id.reg1);
        // An empty truck count is accepted for the transporter.
        fillTruckForm(screen, "Om Roadways", "", "FGHIJ5678K");
        Member transporter = registered(screen, "9876543212", 2);
        assertFalse(transporter.isTruckOperator);
        assertEquals("Om Roadways", transporter.registration.get("CompanyName").getAsString());
    }

    @Test
    public void formsLeftBeforeTheirListsFailLeaveTheAppRunning() throws Exception {
        RegisterFormActivity screen = fromGuestTile();
        settle();
        // For each form: stop the server, open the form, and leave it before its list requests
        // fail, then restart. The screen must still be running afterwards.
        for (int form : new int[] {R.id.reg2, R.id.reg3, R.id.reg4}) {
            server.stop();
            screen.findViewById(form).performClick();
            screen.getSupportFragmentManager().executePendingTransactions();
            screen.getOnBackPressedDispatcher().onBackPressed(); // before the form's lists fail
            screen.getSupportFragmentManager().executePendingTransactions();
            settle();
            restartServer();
        }
        assertFalse(screen.isFinishing());
    }

    @Test
    public void packersAndMoversRegisterFromTheGuestTile() {
        RegisterFormActivity screen = fromGuestTile();
        tap(screen, R.id.reg4);
        // Typing the number in the form stores it as the new mobile number in preferences.
        type(screen, R.id.pmobile_no, "9876543213");
        assertEquals("9876543213", new PrefManager(app()).getNewMobileNumber());
        type(screen, R.id.P_Com_Name, "Safe Shift Packers");
        type(screen, R.id.pfirst_name, "Meera");
        type(screen, R.id.paddress1, "7 Station Road");
        chooseAddress(screen, R.id.pspinnerState, R.id.pspinnerDistrict, R.id.pspinnerCity, R.id.pspinnerArea);
        pick(screen, R.id.pcompany_type, 1);
        pick(screen, R.id.pcompany_type, 2);
        // Types deleted by hand are not sent, and can be picked again.
        String second = text(screen, R.id.pcompany_type).split(", ")[1];
        type(screen, R.id.pcompany_type, second + ", ");
        pick(screen, R.id.pshift_type, 1);
        // The shift type is picked, cleared and picked again; the form sends it once.
        type(screen, R.id.pshift_type, "");
        pick(screen, R.id.pshift_type, 1);
        type(screen, R.id.ppan_no, "KLMNO4321P");
        tap(screen, R.id.pcheckBox);
        tap(screen, R.id.createAccount);

        Member member = registered(screen, "9876543213", 5);
        assertEquals("Safe Shift Packers", member.registration.get("CompanyName").getAsString());
        assertEquals("[2]", member.registration.get("PackersAndMoverServiceTypeIds").getAsString());
        assertEquals("Intercity Shifting", member.registration.get("ShiftingType").getAsString());
    }

    @Test
    public void takenMobileAndPanAreClearedAsTheyAreTypedAndFreeOnesKept() {
        Member taken = server.store().addMember("9123456780", "pw", 4, "Ravi Kumar", null);
        taken.registration = new JsonObject();
        taken.registration.addProperty("PanNo", "PQRST6789K");
        RegisterFormActivity screen = fromGuestTile();
        tap(screen, R.id.reg3);

        // A taken number is cleared as soon as it is typed, with a toast; a free one is kept and
        // stored.
        type(screen, R.id.CmobileNo, "9123456780");
        assertEquals("", ((TextView) screen.findViewById(R.id.CmobileNo)).getText().toString());
        assertEquals("Mobile Number already exist, please try another.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.CmobileNo, "9876543210");
        assertEquals("9876543210", new PrefManager(app()).getNewMobileNumber());

        // The PAN check ignores case: the lowercase form of a stored PAN is also refused and
        // cleared.
        type(screen, R.id.CpanNo, "pqrst6789k");
        assertEquals("", ((TextView) screen.findViewById(R.id.CpanNo)).getText().toString());
        assertEquals("Pan Number already exist, please try another.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.CpanNo, "ABCDE1234F");
        assertEquals("ABCDE1234F", ((TextView) screen.findViewById(R.id.CpanNo)).getText().toString());
    }

    @Test
    public void referralCodeNeedsEightCharactersAndAMembersCode() {
        RegisterFormActivity screen = asLoginLeavesIt("9876543210");
        tap(screen, R.id.reg3);

        // Four characters get a field error. An unknown eight-character code gets a toast, clears
        // the field and leaves the button enabled.
        type(screen, R.id.referralCode, "AB12");
        tap(screen, R.id.btnApplyReferral);
        assertEquals("Please enter 8 characters.", error(screen, R.id.referralCode).toString());

        type(screen, R.id.referralCode, "ZZZ99999");
        tap(screen, R.id.btnApplyReferral);
        assertEquals("Invalid referral code.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.referralCode)).getText().toString());
        assertTrue(screen.findViewById(R.id.btnApplyReferral).isEnabled());
    }

    @Test
    public void addressCascadeLoadsTheChosenLevelsChildrenAndResetsBelow() {
        RegisterFormActivity screen = asLoginLeavesIt("9876543210");
        tap(screen, R.id.reg2);
        Spinner districts = screen.findViewById(R.id.tspinnerDistrict);
        Spinner cities = screen.findViewById(R.id.tspinnerCity);

        // State position 2 loads three district entries, a prompt plus two, with Surat at 2.
        // Choosing it fills the cities list with Surat at 1.
        choose(screen, R.id.tspinnerState, 2);
        assertEquals(3, districts.getCount());
        assertEquals("Select District", districts.getItemAtPosition(0));
        assertEquals("Surat", districts.getItemAtPosition(2));
        choose(screen, R.id.tspinnerDistrict, 2);
        assertEquals("Surat", cities.getItemAtPosition(1));

        // Going back to the state prompt removes the adapters of every level below.
        choose(screen, R.id.tspinnerState, 0);
        assertNull(districts.getAdapter());
        assertNull(cities.getAdapter());
    }

    @Test
    public void eachFormShowsItsMessagesForEmptyOrMalformedFieldsAndPostsNothing() {
        RegisterFormActivity screen = fromGuestTile();
        tap(screen, R.id.reg3);
        // An empty submit marks every required field. State and checkbox errors appear in separate
        // TextViews, not as EditText errors.
        tap(screen, R.id.createAccount);
        assertEquals(screen.getString(R.string.provide_first_name), error(screen, R.id.CfirstName).toString());
        assertEquals(screen.getString(R.string.provide_mobile_no), error(screen, R.id.CmobileNo).toString());
        assertEquals(screen.getString(R.string.provide_address), error(screen, R.id.Caddress1).toString());
        assertEquals(screen.getString(R.string.provide_pan_no), error(screen, R.id.CpanNo).toString());
        assertEquals(screen.getString(R.string.select_state), ((TextView) screen.findViewById(R.id.cStateError)).getText().toString());
        assertEquals(screen.getString(R.string.agree_to_condition), ((TextView) screen.findViewById(R.id.cCheckBoxError)).getText().toString());

        type(screen, R.id.CfirstName, "Asha1");
        // A mobile number starting with 5 is refused as malformed.
        type(screen, R.id.CmobileNo, "5876543210");
        type(screen, R.id.CpanNo, "ABCD1234F");
        tap(screen, R.id.createAccount);
        assertEquals(screen.getString(R.string.first_name_alphabet), error(screen, R.id.CfirstName).toString());
        assertEquals(screen.getString(R.string.mobile_no_characters), error(screen, R.id.CmobileNo).toString());
        assertEquals(screen.getString(R.string.invalid_pan_no), error(screen, R.id.CpanNo).toString());

        // The terms text links to the terms page.
        TextView terms = screen.findViewById(R.id.chkTxt);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals("https://app-site.example/TermsAndConditions.aspx", nextStarted().getDataString());

        screen = fromGuestTile();
        tap(screen, R.id.reg2);
        // A one-character transport name is refused.
        type(screen, R.id.transporter_name, "A");
        tap(screen, R.id.createAccount);
        assertEquals(screen.getString(R.string.transport_name_characters), error(screen, R.id.transporter_name).toString());

        screen = fromGuestTile();
        tap(screen, R.id.reg4);
        tap(screen, R.id.createAccount);
        assertEquals(screen.getString(R.string.provide_company_name), error(screen, R.id.P_Com_Name).toString());
        assertEquals(screen.getString(R.string.provide_p_m_service_type), error(screen, R.id.pcompany_type).toString());
        assertEquals(screen.getString(R.string.provide_p_m_shifting_type), error(screen, R.id.pshift_type).toString());
        // A shift type picked and then deleted counts as none.
        pick(screen, R.id.pshift_type, 1);
        type(screen, R.id.pshift_type, "");
        tap(screen, R.id.createAccount);
        assertEquals(screen.getString(R.string.provide_p_m_shifting_type), error(screen, R.id.pshift_type).toString());
        // After all the refusals the store has no member 1, so no submit created an account.
        assertNull(server.store().member(1));
    }

    @Test
    public void registrationOfAMobileOrPanTakenMeanwhileIsRefusedWithTheServersMessage() {
        RegisterFormActivity screen = asLoginLeavesIt("9876543210");
        tap(screen, R.id.reg3);
        type(screen, R.id.CfirstName, "Asha");
        type(screen, R.id.Caddress1, "12 MG Road");
        chooseAddress(screen, R.id.CspinnerState, R.id.CspinnerDistrict, R.id.CspinnerCity, R.id.CspinnerArea);
        type(screen, R.id.CpanNo, "ABCDE1234F");
        tap(screen, R.id.CcheckBox);

        // Another member takes the PAN after the form is filled but before submit. The server
        // refuses with its own message naming the PAN.
        Member other = server.store().addMember("9123456780", "pw", 4, "Ravi Kumar", null);
        other.registration = new JsonObject();
        other.registration.addProperty("PanNo", "ABCDE1234F");
        tap(screen, R.id.createAccount);
        assertEquals("PAN number ABCDE1234F is already registered.", ShadowToast.getTextOfLatestToast());

        // Next the mobile number is taken and the PAN freed, so the refusal now names the number.
        server.store().addMember("9876543210", "pw", 4, "Someone Else", null);
        other.registration.addProperty("PanNo", "PQRST6789K");
        tap(screen, R.id.createAccount);
        assertEquals("Mobile number 9876543210 is already registered.", ShadowToast.getTextOfLatestToast());
        // After both refusals the screen stays open and no login details were sent.
        assertFalse(screen.isFinishing());
        assertTrue(server.store().outbox().isEmpty());
    }
}
