package in.LansaRix.TruckSuvidhaApp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;

import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Navigation.NavigationDrawer;
import in.LansaRix.TruckSuvidha_App.R;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.BackendServer;

/**
 * Base of the app's tests: a fresh stand-in server per test at the address the build's settings
 * give (the native stand-in reads the same settings), and helpers that follow the app from screen
 * to screen as a device would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {

    /** The JVM's locale before any test: a test that changes the app's language changes it. */
    private static final Locale START_LOCALE = Locale.getDefault();

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        System.loadLibrary("native-lib"); // as the app's screens do before settle() first reaches ConfigForAPIURL
        restartServer();
        Config.prefManager = null;
        // Dexter's one instance outlives a test: a request whose permission screen a test never opened stays ongoing.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        Locale.setDefault(START_LOCALE);
    }

    /** Starts a new stand-in server on the app's port (after a test stopped the one it had). */
    protected void restartServer() throws IOException {
        server = BackendServer.start(Integer.parseInt(System.getenv("TS_SERVER_PORT")), System.getenv("TS_API_KEY"));
    }

    /** Lets the replies still on their way come back before the server goes (they would reach the next test). */
    @After
    public void stopServer() {
        settle();
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies come from the server's thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass as between a user's taps: the frames drawn meanwhile (their layout passes
     * report spinner choices) and the replies to the requests they started.
     */
    protected static void settle() {
        Dispatcher requests = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> requests.runningCallsCount() == 0);
        }
    }

    /**
     * Opens a page of the drawer (open) while the server is gone and goes Home before the page's
     * requests fail: the failures come back to a page the user has left, and the app keeps running.
     */
    protected void leaveBeforeItsRequestsFail(NavigationDrawer drawer, Runnable open) throws IOException {
        settle();
        server.stop();
        open.run();
        drawer.getSupportFragmentManager().executePendingTransactions();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        drawer.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertFalse(drawer.isFinishing());
        restartServer();
    }

    /** Whether a progress dialog is still up. */
    protected static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /** The text a TextView shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            assertNotNull(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
