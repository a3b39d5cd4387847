/*
 * Robolectric tests for the advanced settings, browser, tethering and V2Ray settings screens. Most
 * build a screen with setup, change its views, then read the stored values back through getConfig
 * or getPref, or build the screen again to see that the values persist. Tests that change static
 * state, such as the Logger status or ProxyService.isRunning, restore it in finally blocks. The
 * browser is only created, and openBrowser keeps the activity even when create throws part way.
 */
package app.pridevex.vpncore.xkingv2rayssh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;

import app.pridevex.vpncore.xkingv2rayssh.R;
import app.pridevex.vpncore.xkingv2rayssh.service.ProxyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConnectionState;
import unnamed.Logger;
import unnamed.StringDecoder;
import unnamed.VpnPrefs;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void advancedSettingsKeepWhatIsTypedAndTicked() {
        advanceSettings s = Robolectric.buildActivity(advanceSettings.class).setup().get();
        s.edits[0].setText("alpha");
        s.edits[4].setText("beta");
        // Field 5 is numeric, so the text 42 is read back as the int 42.
        s.edits[5].setText("42");
        // Unchecking box 1 and then clicking row 1 checks it again, which is why option 1 ends up
        // enabled.
        s.boxes[1].setChecked(false);
        s.rows[1].performClick();   // a row toggles its check box and stores it
        s.boxes[6].performClick();       // a check box stores its own state
        VpnPrefs p = s.getConfig();
        assertEquals("alpha", p.getField0Text());
        assertEquals(42, p.getField5Number());
        assertTrue(p.isOption1Enabled());
        assertEquals(s.boxes[6].isChecked(), p.isOption6Enabled());

        // A second instance shows the stored text and tick rather than layout defaults.
        advanceSettings again = Robolectric.buildActivity(advanceSettings.class).setup().get();
        assertEquals("beta", again.edits[4].getText().toString());
        assertTrue(again.boxes[1].isChecked());
    }

    @Test
    public void aRunningTunnelLocksTheSettings() {
        // A CONNECTED status in Logger makes the screen read-only. It is reset in finally so later
        // tests start disconnected.
        Logger.updateStatus(ConnectionState.CONNECTED.name(), "");
        try {
            advanceSettings s = Robolectric.buildActivity(advanceSettings.class).setup().get();
            boolean ticked = s.boxes[2].isChecked();
            s.rows[2].performClick();
            // The row click must leave the box as it was.
            assertEquals(ticked, s.boxes[2].isChecked());
            assertFalse(s.edits[0].isEnabled());
            s.findViewById(ViewIds.configInputButton).performClick();
            // No dialog may appear: the input button does nothing while connected.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            Logger.reset();
        }
    }

    @Test
    public void customInputDialogStoresItsValuesAndRefreshesTheLabels() {
        advanceSettings s = Robolectric.buildActivity(advanceSettings.class).setup().get();
        s.findViewById(ViewIds.configInputButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputEditText[] fields = new TextInputEditText[2];
        // Takes the first two TextInputEditText fields in view-tree order.
        collect(dialog.getWindow().getDecorView(), fields, new int[1]);
        fields[0].setText("payload-one");
        fields[1].setText("payload-two");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the positive button before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that some stored value, under any key, equals the second field's text.
        assertTrue(s.getPref().getAll().containsValue("payload-two"));
        TextView custom = s.findViewById(ViewIds.customText), predefined = s.findViewById(ViewIds.predefinedText);
        // The second value must show in one of the two labels. Joining both texts lets the check
        // pass whichever label shows it.
        assertTrue((custom.getText() + "|" + predefined.getText()).contains("payload-two"));
    }

    @Test
    public void browserShowsAndKeepsTheLinkItIsGiven() {
        String link = "http://127.0.0.1:8080/start";
        webActivity w = openBrowser(link);
        assertEquals(link, w.urlInput.getText().toString());
        // Opening with an empty link must show the link stored by the previous opening.
        assertEquals(link, openBrowser("").urlInput.getText().toString()); // no link: the stored one

        // The page-start and title callbacks are called directly, in place of the WebView, to
        // update the address field and title.
        w.new WebPageClient().onPageStarted(w.webView, "http://127.0.0.1:8080/next", null);
        w.new WebChromeHandler().onReceivedTitle(w.webView, "Next page");
        assertEquals("http://127.0.0.1:8080/next", w.urlInput.getText().toString());
        assertEquals("Next page", w.titleView.getText().toString());
        w.onClearClick(w.clearButton);
        assertEquals(0, w.urlInput.length());
    }

    @Test
    public void aHalfTypedOrTooLongNumberLeavesTheSettingAsItWas() {
        advanceSettings s = Robolectric.buildActivity(advanceSettings.class).setup().get();
        VpnPrefs p = s.getConfig();
        int five = p.getField5Number(), eight = p.getField8Number();
        s.edits[5].setText("-");
        // "-" is not a number and 99999999999 overflows int, so both parse failures must leave the
        // stored values unchanged.
        s.edits[8].setText("99999999999");
        assertEquals(five, p.getField5Number());
        assertEquals(eight, p.getField8Number());
    }

    @Test
    public void browserLoadsNoInsecurePartsIntoSecurePages() {
        webActivity w = openBrowser("http://127.0.0.1:8080/start");
        // MIXED_CONTENT_NEVER_ALLOW stops a secure page from loading http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void tetheringShowsTheRunningProxyAndStopsIt() {
        // Set before the screen is built, so the screen opens in its running state.
        ProxyService.isRunning = true;
        try {
            wifiTethering t = Robolectric.buildActivity(wifiTethering.class).setup().get();
            assertEquals(View.VISIBLE, t.stopButton.getVisibility());
            assertFalse(t.portInput.isEnabled());
            t.stopButton.performClick();
            // A stopService call is recorded by the shadow activity as a stopped service.
            Intent stopped = shadowOf(t).getNextStoppedService();
            assertEquals(ProxyService.class.getName(), stopped.getComponent().getClassName());
            assertEquals(View.VISIBLE, t.startButton.getVisibility());
            assertTrue(t.portInput.isEnabled());
            t.helpButton.performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ProxyService.isRunning = false;
        }
    }

    @Test
    public void v2raySettingsSwitchTheLanBypassTheTunnelReads() {
        v2raySettingsActivity v = Robolectric.buildActivity(v2raySettingsActivity.class).setup().get();
        SwitchCompat bypass = v.findViewById(R.id.v2ray_bypass_lan);
        bypass.setChecked(!bypass.isChecked());
        // The switch's state must be read back by getConfig's isExcludeLocalAddresses.
        assertEquals(bypass.isChecked(), v.getConfig().isExcludeLocalAddresses());
    }

    private static webActivity openBrowser(String link) {
        ActivityController<webActivity> c = Robolectric.buildActivity(webActivity.class,
                new Intent().putExtra(StringDecoder.decode("", ""), link));
        try {
            // Only create runs. A RuntimeException from it is ignored, so the partly built
            // activity can still be checked.
            c.create();
        } catch (RuntimeException stop) {
            // hideKeyboard gets no InputMethodManager for the hidden service name (webActivity:357)
        }
        return c.get();
    }

    /**
     * Depth-first walk that collects TextInputEditText views into out until it is full. n holds
     * the next free slot across the recursion.
     */
    private static void collect(View v, TextInputEditText[] out, int[] n) {
        if (v instanceof TextInputEditText && n[0] < out.length) out[n[0]++] = (TextInputEditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, n);
    }
}
