/*
 * Opens the app-filter screen and checks that its switches and their labels write the same
 * settings the config object reports. A tap on the main label flips the filter and the toggle
 * button's visibility follows it. The mode switch sets bypass mode, and a tap on its label leaves
 * that setting matching the switch.
 */
package com.belvetec.ang.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.VpnPrefs;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PrideVexAppManagerTest {

    @Test
    public void switchesAndLabelsSetTheFilterTheTunnelReads() {
        PrideVexAppManager m = Robolectric.buildActivity(PrideVexAppManager.class).setup().get();
        SwitchCompat on = m.findViewById(ViewIds.primarySwitch), bypass = m.findViewById(ViewIds.secondarySwitch);
        VpnPrefs p = m.getConfig();

        boolean enabled = p.isAppFilterEnabled();
        m.statusText.performClick();                  // a tap on the label flips the filter
        assertEquals(!enabled, on.isChecked());
        assertEquals(!enabled, p.isAppFilterEnabled());
        // After the flip, the button is visible only when the filter was on before the tap.
        assertEquals(enabled ? View.VISIBLE : View.GONE, m.toggleButton.getVisibility());

        bypass.setChecked(!bypass.isChecked());       // the mode switch: bypass or allow the listed apps
        assertEquals(bypass.isChecked(), p.isAppFilterBypassMode());
        m.secondaryStatus.performClick();
        // After the tap on the mode label, bypass mode still reads the same as the switch.
        assertEquals(bypass.isChecked(), p.isAppFilterBypassMode());
    }
}
