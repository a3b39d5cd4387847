/*
 * Writes an encrypted config file through the settings' keys and checks that AppHelper decrypts it
 * back to the same JSON. With the blocked flag set, the same file decrypts to an empty string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The app's cipher chain as the config restore uses it.
@RunWith(RobolectricTestRunner.class)
@Config(application = PrideVexApplication.class)
public class CipherChainTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VpnPrefs.instance = null;   // the singleton outlives the application of an earlier test
        // Constructed only for its effect on the application; the instance is not kept.
        new AppHelper(app);
    }

    @Test
    public void restoredFileDecrypts() throws Exception {
        VpnPrefs prefs = VpnPrefs.getInstance(app);
        String json = "{\"version\":\"2\",\"servers\":[]}";
        File file = new File(app.getFilesDir(), "backup.cfg");
        try (FileWriter w = new FileWriter(file)) {
            // The file holds the JSON encrypted with the settings' secret, stored as a pref entry
            // under the settings' K key.
            w.write(PrefFacade.writePref(prefs.getKeyK(), ConfigStore.encrypt(json, prefs.getSecret())));
        }
        assertEquals(json, AppHelper.decryptString(AppHelper.readUriText(app, Uri.fromFile(file))));

        // With the blocked flag set, decrypting the same file gives an empty string.
        prefs.securePrefsEditor.putBoolean(StringConstants.KEY_BLOCKED, true).apply();
        assertEquals("", AppHelper.decryptString(AppHelper.readUriText(app, Uri.fromFile(file))));
    }
}
