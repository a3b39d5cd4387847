/*
 * Opens the config picker activity without a config type extra, and checks that creating it is
 * enough to make it finish.
 */
package app.pridevex.vpncore.xkingv2rayssh.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The picker screen: it builds its layout and, with no config type passed, closes.
@RunWith(RobolectricTestRunner.class)
public class ConfigSpinnerAdapterTest {
    @Test
    public void openedWithoutAConfigTypeItCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigSpinnerAdapter.class);
        // Only create() runs, so the finish must happen in onCreate.
        ConfigSpinnerAdapter picker = Robolectric.buildActivity(ConfigSpinnerAdapter.class, intent).create().get();
        assertTrue(picker.isFinishing());
    }
}
