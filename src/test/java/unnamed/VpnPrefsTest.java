/*
 * Tests VpnPrefs under Robolectric, with PrideVexApplication as the app: how versions are compared
 * and how saved values are read back by key. setUp drops the singleton and creates an AppHelper
 * before calling getInstance, so each test gets a VpnPrefs built on its own application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PrideVexApplication.class)
public class VpnPrefsTest {
    private VpnPrefs prefs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        VpnPrefs.instance = null;   // the singleton outlives the application of an earlier test
        // Created only for its effect on the application, as the instance is not kept.
        new AppHelper(app);
        prefs = VpnPrefs.getInstance(app);
    }

    @Test
    public void newerVersionOnlyWhenAhead() {
        // Versions compare part by part, and a longer version with equal leading parts counts as
        // newer, so 1.2.1 is ahead of 1.2, while equal versions are not newer.
        assertTrue(prefs.compareVersions("1.3", "1.2"));
        assertTrue(prefs.compareVersions("1.2.1", "1.2"));
        assertFalse(prefs.compareVersions("1.2", "1.2"));
        assertFalse(prefs.compareVersions("1.2", "1.3"));
    }

    @Test
    public void valuesByKey() {
        prefs.saveLocalDns(" 127.0.0.53 ");
        assertEquals("127.0.0.53", prefs.getValueByKey(StringConstants.KEY_LOCAL_DNS));

        // credentials are stored the way ConfigDialog writes them
        prefs.saveAuthUser(AppHelper.encryptKeyed("user1"));
        // getValueByKey is expected to return the auth user decrypted, as the plain user1.
        assertEquals("user1", prefs.getValueByKey(StringConstants.KEY_AUTH_USER));
    }
}
