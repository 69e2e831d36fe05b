/*
 * Walks the information pages, FAQ, contact-us enquiry popup, change password screen, package
 * pages and no-internet page the way a user reaches them, starting at the launcher.
 * startFromLauncher stops once Splash is launched, and drawerFromLauncher also takes Splash's
 * intent to open the drawer. Later screens are followed intent by intent with opened or launch.
 * Drawer entries are tapped with tap and fragment pages read with page, and text drawn into
 * WebViews is read through shown. Effects on the server are checked in server.store(): its
 * "inquiries" records and the member's password and api secret.
 */
package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import in.LansaRix.TruckSuvidhaApp.Activities.ForTransporterPackageDetails;
import in.LansaRix.TruckSuvidhaApp.Activities.ForTransporterPackageRequest;
import in.LansaRix.TruckSuvidhaApp.Activities.MembershipPackageRequest;
import in.LansaRix.TruckSuvidhaApp.Activities.NoInternetActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.PackersAndMoversMembershipPackageRequest;
import in.LansaRix.TruckSuvidhaApp.Activities.PackersAndMoversSubscriptionPackageRequest;
import in.LansaRix.TruckSuvidhaApp.Activities.PermissionsActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.PrivacyPolicyActivity;
import in.LansaRix.TruckSuvidhaApp.Activities.SubscriptionPackageRequest;
import in.LansaRix.TruckSuvidhaApp.Activities.TermsOfServicesActivity;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidhaApp.fragments.ChangePassword;
import in.LansaRix.TruckSuvidhaApp.fragments.FaqAboutParticularCategories;
import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PackageEnquiry;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import standin.Member;

/** Information pages, FAQ, contact us, change password, the package pages and the no-internet page. */
public class InfoPagesTest extends AppTestCase {

    /**
     * Leaves Splash's next started intent unread so callers decide what to expect from it:
     * drawerFromLauncher checks for the drawer, the re-login test does the same, and the
     * no-internet test expects NoInternetActivity after a broadcast.
     */
    private static void startFromLauncher(Member member) {
        if (member != null) {
            PrefManager prefs = new PrefManager(app());
            prefs.setHasLoginTrue(true);
            prefs.setUserId(member.userName);
            prefs.setPassword(member.password);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        launch(nextStarted());
    }

    /** Launcher → Splash → the drawer (a stored member is logged in again first). */
    private static NavigationDrawer drawerFromLauncher(Member member) {
        // Unlike HomeTest's version, no controller is kept; launch builds the drawer from Splash's
        // intent and returns it.
        startFromLauncher(member);
        Intent drawer = nextStarted();
        assertEquals(NavigationDrawer.class.getName(), drawer.getComponent().getClassName());
        return launch(drawer);
    }

    /** Taps a drawer entry. */
    private static void tap(NavigationDrawer drawer, int entry) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
    }

    private static Fragment page(NavigationDrawer drawer) {
        // Pending transactions from a tap or tile click are executed first, so content_frame holds
        // the page just opened rather than the previous one.
        drawer.getSupportFragmentManager().executePendingTransactions();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String shown(View root, int webView) {
        // Returns the data last passed to loadData on the WebView with the given id, so pages that
        // render their text into a WebView are checked by substring.
        return shadowOf((WebView) root.findViewById(webView)).getLastLoadData().data;
    }

    private static <T extends Activity> T opened(Class<T> type) {
        // Asserts the next started intent names the expected class, then launches it and returns
        // the activity with its own type.
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(next);
    }


    private Member member(int roleId) {
        // Every call creates the same user name; the tests use role 2 and 4 members and, for
        // packers and movers, role 5.
        return server.store().addMember("9876543210", "secret1", roleId, "Ravi Kumar", "ravi@example.org");
    }

    @Test
    public void infoPagesOpenWithTheirTexts() {
        NavigationDrawer drawer = drawerFromLauncher(null);
        // Each tile click or drawer tap replaces the page, so page(drawer) is read again after
        // every step instead of being kept.
        page(drawer).requireView().findViewById(R.id.rl_about_us).performClick();
        assertTrue(shown(page(drawer).requireView(), R.id.home).contains(app().getString(R.string.homeintro)));
        tap(drawer, R.id.nav_career);
        assertTrue(shown(page(drawer).requireView(), R.id.carieeer).contains(app().getString(R.string.career)));
        tap(drawer, R.id.nav_disclaimer);
        assertTrue(shown(page(drawer).requireView(), R.id.disclaimer).contains(app().getString(R.string.disclaimer_text7)));
        tap(drawer, R.id.nav_about_us);
        assertTrue(shown(page(drawer).requireView(), R.id.home).contains(app().getString(R.string.homeintro)));
        // Contact us is hidden for a guest, which is why the contact tests log in a role 4 member.
        assertFalse(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contact_us).isVisible());

        tap(drawer, R.id.nav_policy_info);
        // The privacy policy opens as a separate activity, so its WebView is looked up in the
        // window's decor view.
        Activity policy = opened(PrivacyPolicyActivity.class);
        assertTrue(shown(policy.getWindow().getDecorView(), R.id.privacyPolicy).contains(app().getString(R.string.policy_answer30)));
        // The terms open from the FASTag vendor form's link, which is not in the build yet.
        Activity terms = Robolectric.buildActivity(TermsOfServicesActivity.class).setup().get();
        assertTrue(shown(terms.getWindow().getDecorView(), R.id.tos1).contains(app().getString(R.string.terms_of_service_text54)));
    }

    @Test
    public void faqCategoryOpensItsQuestionsAndAnswers() {
        NavigationDrawer drawer = drawerFromLauncher(null);
        tap(drawer, R.id.nav_faq);
        ListView categories = page(drawer).requireView().findViewById(R.id.faqcategorieslv);
        // populateItems makes the ListView create its row views, which getChildAt needs. There are
        // 8 categories and row 3 reads "My account".
        shadowOf(categories).populateItems();
        assertEquals(8, categories.getCount());
        View row = categories.getChildAt(3);
        assertEquals("My account", text(row, R.id.faqadaptertv));
        // The row's icon is compared by the resource id its drawable was created from.
        assertEquals(R.drawable.faq_account, shadowOf(((ImageView) row.findViewById(R.id.faqadapteriv)).getDrawable()).getCreatedFromResId());

        // Clicking row 3 replaces the page with that category's questions and sets the activity
        // title, which here reads "My Account" with a capital A, unlike the row text.
        shadowOf(categories).performItemClick(3);
        assertTrue(page(drawer) instanceof FaqAboutParticularCategories);
        assertEquals("My Account", drawer.getTitle().toString());
        ListView answers = page(drawer).requireView().findViewById(R.id.faq_descriptionlv);
        shadowOf(answers).populateItems();
        assertEquals(2, answers.getCount());
        assertEquals("How do I change my password?", text(answers.getChildAt(0), R.id.customadapterfaqdescriptionquestion));
        // Each answer is also rendered in a WebView inside the row, so shown works on the row view
        // as well.
        assertTrue(shown(answers.getChildAt(0), R.id.customadapterfaqdescriptionanswer).contains("enter the current password and the new one twice"));
        // A true result shows the questions page was pushed on the back stack above the category
        // list.
        assertTrue(drawer.getSupportFragmentManager().popBackStackImmediate());
    }

    /** Opens the contact page's enquiry popup once its categories have come. */
    private Dialog enquiryPopup() {
        NavigationDrawer drawer = drawerFromLauncher(member(4));
        tap(drawer, R.id.nav_contact_us);
        View contactUs = page(drawer).requireView();
        // The KYC link on the contact page becomes visible only after its server check returns,
        // which serves as the sign that the page's request is done before the popup opens.
        waitFor(() -> contactUs.findViewById(R.id.kyc_link).getVisibility() == View.VISIBLE);
        contactUs.findViewById(R.id.enquirybutton).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        Spinner categories = popup.findViewById(R.id.messageCategory);
        // The popup's categories come from the server, so the spinner is polled until all 8
        // entries are present.
        waitFor(() -> categories.getCount() == 8);
        return popup;
    }

    @Test
    public void contactUsEnquiryReachesTheServerWithTheLockedProfileDetails() {
        Dialog popup = enquiryPopup();
        // The name, phone and email are filled from the member's profile and disabled so they
        // cannot be edited.
        assertEquals("Ravi Kumar", text(popup.getWindow().getDecorView(), R.id.nameEnquiry));
        assertFalse(popup.findViewById(R.id.nameEnquiry).isEnabled());
        assertFalse(popup.findViewById(R.id.phoneEnquiry).isEnabled());
        assertFalse(popup.findViewById(R.id.emailEnquiry).isEnabled());
        ((Spinner) popup.findViewById(R.id.messageCategory)).setSelection(5);
        // Idling the main looper lets the spinner's selection listener run before the form is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) popup.findViewById(R.id.messageEnquiry)).setText("The app does not show my trucks.");
        popup.findViewById(R.id.buttonEnquiry).performClick();
        waitFor(() -> !popup.isShowing());

        // The first inquiries record holds what the popup sent: category id 5 goes with the name
        // "Technical Problem", and contact details come from the profile.
        JsonObject inquiry = server.store().records("inquiries").get(0);
        assertEquals("Ravi Kumar", inquiry.get("Name").getAsString());
        assertEquals("9876543210", inquiry.get("ContactNo").getAsString());
        assertEquals("ravi@example.org", inquiry.get("Email").getAsString());
        assertEquals("5", inquiry.get("MessageCategoryId").getAsString());
        assertEquals("Technical Problem", inquiry.get("MessageCategory").getAsString());
        assertEquals("The app does not show my trucks.", inquiry.get("Message").getAsString());
        // The popup closes and a thank-you toast that begins with the member's name is shown.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you, Ravi Kumar."));
    }

    @Test
    public void contactUsLeftBeforeItsKycCheckFailsLeavesTheAppRunning() throws Exception {
        NavigationDrawer drawer = drawerFromLauncher(member(4));
        // The contact page is left through leaveBeforeItsRequestsFail with the tap as the action
        // that opens it.
        leaveBeforeItsRequestsFail(drawer, () -> tap(drawer, R.id.nav_contact_us));
    }

    @Test
    public void enquiryNeedsACategoryAndAMessage() {
        Dialog popup = enquiryPopup();
        ((TextView) popup.findViewById(R.id.messageEnquiry)).setText("   ");
        popup.findViewById(R.id.buttonEnquiry).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.messageCategoryError).getVisibility());
        assertEquals(app().getString(R.string.write_your_messge), ((TextView) popup.findViewById(R.id.messageEnquiry)).getError().toString());
        assertTrue(popup.isShowing());
        assertTrue(server.store().records("inquiries").isEmpty());
    }

    private static ChangePassword changePassword(NavigationDrawer drawer) {
        // Change password is a toolbar menu item and opens its own activity.
        shadowOf(drawer).clickMenuItem(R.id.change_password);
        return opened(ChangePassword.class);
    }

    /**
     * Fills all three fields before submitting, so each call replaces the previous attempt's
     * values.
     */
    private static void submit(ChangePassword screen, String current, String password, String confirmation) {
        ((TextView) screen.findViewById(R.id.currentPassword)).setText(current);
        ((TextView) screen.findViewById(R.id.newPassword)).setText(password);
        ((TextView) screen.findViewById(R.id.confirmPassword)).setText(confirmation);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void changedPasswordIsStoredOnceTheServerConfirmsAndTheNextLoginTakesIt() {
        Member member = member(4);
        ChangePassword screen = changePassword(drawerFromLauncher(member));
        // On success the toast appears, and the new password is written both to the server's
        // member and to preferences. The current password field is cleared.
        submit(screen, "secret1", "secret2", "secret2");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", member.password);
        assertEquals("secret2", new PrefManager(app()).getPassword());
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.currentPassword));

        // Launching again with a null member still reaches the drawer, because preferences keep
        // the login flag and now the new password. The fresh login stores an api secret different
        // from the old one as the last login time.
        String oldSecret = member.apiSecret;
        startFromLauncher(null);
        assertEquals(NavigationDrawer.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(oldSecret.equals(new PrefManager(app()).getLastLoginTime()));
    }

    @Test
    public void changePasswordChecksTheFieldsAndKeepsTheStoredPasswordWhenTheServerRefuses() {
        Member member = member(4);
        ChangePassword screen = changePassword(drawerFromLauncher(member));
        TextView current = screen.findViewById(R.id.currentPassword);
        TextView confirmation = screen.findViewById(R.id.confirmPassword);
        // The first three attempts fail locally and reach no server, which is why no toast exists
        // afterwards. A wrong current password sets an error and clears the confirmation;
        // mismatched new passwords, or a new password equal to the current one, each set their own
        // error.
        submit(screen, "wrong1", "secret2", "secret2");
        assertEquals(app().getString(R.string.old_password_error), current.getError().toString());
        assertEquals("", confirmation.getText().toString());
        submit(screen, "secret1", "secret2", "secret3");
        assertEquals(app().getString(R.string.match_confirm_new_password_error), confirmation.getError().toString());
        submit(screen, "secret1", "secret1", "secret1");
        assertEquals(app().getString(R.string.same_old_new_password_error), ((TextView) screen.findViewById(R.id.newPassword)).getError().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Changing the server's copy makes the server refuse a request that passes the local
        // checks. Its message is shown as a toast, and preferences keep secret1.
        member.password = "changed-elsewhere";
        submit(screen, "secret1", "secret2", "secret2");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The current password is not correct.", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", new PrefManager(app()).getPassword());
    }

    @Test
    public void packageMenusOpenTheirPagesAndAPackageIsEnquiredFor() {
        NavigationDrawer drawer = drawerFromLauncher(member(2));
        tap(drawer, R.id.nav_subscription_packages);
        Activity menu = opened(SubscriptionPackageRequest.class);
        // The names and entry ids are parallel: entry i opens a details page whose class name is
        // details[i] plus "PackageDetails". That page's Request button opens details[i] plus
        // "PackageRequest", e.g. ForBroker gives ForBrokerPackageDetails, then
        // ForBrokerPackageRequest.
        List<String> details = List.of("MyTruckSuvidha", "ForBroker", "ForFleetOwner", "MyTSBroker", "MyTSTransporter", "MyTSFleetOwner");
        int[] entries = {R.id.myTruckSuvidha, R.id.forBroker, R.id.forFleetOwner, R.id.myTSBroker, R.id.myTSTransporter, R.id.myTSFleetOwner};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            Activity page = launch(nextStarted());
            assertEquals(details.get(i) + "PackageDetails", page.getClass().getSimpleName());
            page.findViewById(R.id.btnRequest).performClick();
            assertEquals(details.get(i) + "PackageRequest", launch(nextStarted()).getClass().getSimpleName());
        }

        // For Transporter is handled apart from the loop because its request page has a duration
        // spinner and an enquiry button.
        menu.findViewById(R.id.forTransporter).performClick();
        opened(ForTransporterPackageDetails.class).findViewById(R.id.btnRequest).performClick();
        ForTransporterPackageRequest request = opened(ForTransporterPackageRequest.class);
        // The one-year block is visible at first. Selecting item 0 shows the six-month block and
        // hides the one-year one, and the test waits because the selection listener runs after
        // setSelection.
        assertEquals(View.VISIBLE, request.findViewById(R.id.ll1Year).getVisibility());
        ((Spinner) request.findViewById(R.id.durationSpinner)).setSelection(0);
        waitFor(() -> request.findViewById(R.id.ll6Months).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, request.findViewById(R.id.ll1Year).getVisibility());

        request.findViewById(R.id.btnEnquiry).performClick();
        PackageEnquiry enquiry = opened(PackageEnquiry.class);
        // The enquiry page locks the phone field, and the record it sends carries the profile's
        // number with the category "Sales Query".
        assertFalse(enquiry.findViewById(R.id.phoneEnquiry).isEnabled());
        ((TextView) enquiry.findViewById(R.id.messageEnquiry)).setText("Please call me about the one year plan.");
        enquiry.findViewById(R.id.buttonEnquiry).performClick();
        // The enquiry page finishes only after the server has accepted it, so waiting for
        // isFinishing ensures the record exists.
        waitFor(enquiry::isFinishing);
        JsonObject inquiry = server.store().records("inquiries").get(0);
        assertEquals("Sales Query", inquiry.get("MessageCategory").getAsString());
        assertEquals("9876543210", inquiry.get("ContactNo").getAsString());

        // The membership packages entry opens a menu whose two links each start their own package
        // screen.
        tap(drawer, R.id.nav_membership_packages);
        Activity membership = opened(MembershipPackageRequest.class);
        membership.findViewById(R.id.txtWebProfile).performClick();
        assertEquals("WebProfilePackage", launch(nextStarted()).getClass().getSimpleName());
        membership.findViewById(R.id.txtPremiumMembership).performClick();
        assertEquals("PremiumMembershipPackage", launch(nextStarted()).getClass().getSimpleName());
    }

    @Test
    public void packersAndMoversGetTheirOwnPackageMenus() {
        // A role 5 member gets the packers and movers variants of both package menus instead of
        // the ones role 2 gets.
        NavigationDrawer drawer = drawerFromLauncher(member(5));
        tap(drawer, R.id.nav_subscription_packages);
        Activity subscription = opened(PackersAndMoversSubscriptionPackageRequest.class);
        subscription.findViewById(R.id.myTruckSuvidha).performClick();
        assertEquals("MyTruckSuvidhaPackageDetails", launch(nextStarted()).getClass().getSimpleName());
        tap(drawer, R.id.nav_membership_packages);
        Activity membership = opened(PackersAndMoversMembershipPackageRequest.class);
        membership.findViewById(R.id.txtWebProfile).performClick();
        assertEquals("WebProfilePackage", launch(nextStarted()).getClass().getSimpleName());
    }

    @Test
    public void noInternetPageOpensWhenTheNetworkDropsAndBackGoesToSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The connectivity broadcast sent after Splash
        // is launched makes the app open NoInternetActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startFromLauncher(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NoInternetActivity page = opened(NoInternetActivity.class);

        TextView callNumber = page.findViewById(R.id.call_number);
        Spanned text = (Spanned) callNumber.getText();
        // The call number is a ClickableSpan inside the text; invoking its onClick starts an
        // ACTION_DIAL intent with a tel: URI.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(callNumber);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91-5550000000", dial.getDataString());

        // Back on the no-internet page starts Splash and finishes the page.
        page.onBackPressed();
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
