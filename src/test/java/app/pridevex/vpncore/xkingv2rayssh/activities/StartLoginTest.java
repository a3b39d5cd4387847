/*
 * Robolectric tests that drive the splash and login screens and the remote-config fetcher on the
 * JVM, advancing the paused main looper by hand where a step is posted. setUp clears the settings
 * singleton and then reads the prefs, so each test starts from the store of its own application.
 * Screens are judged by the next activity that the shadow application records as started and by
 * whether the screen is finishing. The fetcher test parses canned JSON and then checks the order
 * in which both listener kinds are called.
 */
package app.pridevex.vpncore.xkingv2rayssh.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConfigFetcher;
import unnamed.StringConstants;
import unnamed.ViewIds;
import unnamed.VpnPrefs;

// Start and login as the app joins them. The network check (NetworkUtils.isNetworkConnected asks for the service
// under a hidden name) stops the login and the config sync before any request: these tests stop where it does.
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest implements StringConstants {
    private Application app;
    /**
     * The store that LoginActivity reads the saved user from. It is taken after the singleton
     * reset, so it belongs to this test's application.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VpnPrefs.instance = null; // the settings singleton still holds an earlier test's application
        prefs = PrideVexApplication.getAppPrefs();
    }

    @Test
    public void splashOpensLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The move to login shows only once the main looper runs. Five seconds of virtual time
        // covers the delay that the splash posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity returns null when nothing was started, so a missing start fails
        // here as a NullPointerException.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void loginScreenFillsInTheSavedUser() {
        // apply() updates the in-memory values at once, so the activity created on the next line
        // already reads them.
        prefs.edit().putString(KEY_USERNAME, "user1").putString(KEY_PASSWORD, "secret1").apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("user1", login.usernameInput.getText().toString());
        assertEquals("secret1", login.passwordInput.getText().toString());
        login.findViewById(ViewIds.button_login).performClick(); // login() stops at its network check
    }

    @Test
    public void loggedInUserGoesStraightToTheMainScreen() {
        prefs.edit().putBoolean(KEY_LOGGED_IN, true).apply();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // No looper idling is needed: setup() alone starts the main screen when the logged-in flag
        // is set.
        assertEquals(OpenVPNClient.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void leavingTheLoginScreenStopsItsPolling() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        // Setup queues the poll runnable on the activity's handler, and destroy must take it off
        // again, or polling outlives the screen.
        assertTrue(login.handler.hasCallbacks(login.pollRunnable));
        c.destroy();
        assertFalse(login.handler.hasCallbacks(login.pollRunnable));
    }

    @Test
    public void remoteConfigUrlsAreStoredBeforeTheSync() throws Exception {
        VpnPrefs settings = VpnPrefs.getInstance(app);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Both URLs are stored off the main thread. The loop polls up to 50 × 100 ms, about 5 s of
        // real time, before the assert.
        for (int i = 0; i < 50 && !OpenVPNClient.aUrl(app).equals(settings.getStoredUrl()); i++) Thread.sleep(100);
        assertEquals(OpenVPNClient.aUrl(app), settings.getStoredUrl());
        for (int i = 0; i < 50 && !OpenVPNClient.aKiUrl().equals(settings.getKiUrl()); i++) Thread.sleep(100);
        assertEquals(OpenVPNClient.aKiUrl(), settings.getKiUrl());
        // the sync itself stops at its network check (hidden service name)
    }

    @Test
    public void remoteConfigIsPostedToBothListenerShapes() {
        List<String> calls = new ArrayList<>();
        // Built directly, so no request is made and parseConfig below is fed by hand.
        ConfigFetcher fetcher = new ConfigFetcher(app, "", false, VpnPrefs.getInstance(app));
        fetcher.setListener(new ConfigFetcher.ConfigListener() {
            public void onConfig(boolean a, String b, String c, String d, String e, boolean f, String endpoint) {
                calls.add("config");
            }

            public void onError(String message) {
                calls.add("error");
            }
        });
        // A second listener of the other interface. The fetcher keeps both, since both receive
        // calls below.
        fetcher.setListener(new ConfigFetcher.Listener() {
            public void onConfig(boolean enabled, String message) {
                calls.add("notice");
            }

            public void onError(String message) {
                calls.add("notice-error");
            }
        });
        // A key equal to this app's package name counts as a config, while the next line's foreign
        // key counts as an error.
        fetcher.parseConfig("{\"" + app.getPackageName() + "\":{}}");
        fetcher.parseConfig("{\"another.app\":{}}");
        // Nothing is delivered synchronously: every callback is posted to the main looper.
        assertTrue(calls.isEmpty());
        shadowOf(getMainLooper()).idle();
        // Each parse calls ConfigListener before Listener, and the looper runs the posts in order,
        // so both success calls come before both error calls.
        assertEquals(List.of("config", "notice", "error", "notice-error"), calls);
    }
}
