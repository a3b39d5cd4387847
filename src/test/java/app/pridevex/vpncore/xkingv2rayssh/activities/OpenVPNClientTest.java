/*
 * Robolectric tests for OpenVPNClient. Each test gets a freshly created and started screen and a
 * cleared Logger. It then drives views or calls screen methods directly, and checks the views, the
 * stored prefs, or the activities and services recorded by the shadows. Static state such as the
 * Logger entries and OpenVPNClient.isConnected is reset after each test, because it outlives the
 * activity. Timed behaviour is checked by advancing the main looper's virtual clock instead of
 * waiting.
 */
package app.pridevex.vpncore.xkingv2rayssh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;


import app.pridevex.vpncore.xkingv2rayssh.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.utils.dnsUtil.dnsActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.polaric.md_colorfragment.ColorChooserFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.Logger;
import unnamed.StringConstants;
import unnamed.ViewIds;
import unnamed.VpnPrefs;

// Main screen jobs. The screen is created and started only: its onResume stops in updateFormState
// (NetworkUtils.getNetworkType reads a hidden system-service name, so the service is null).
@RunWith(RobolectricTestRunner.class)
public class OpenVPNClientTest {
    private ActivityController<OpenVPNClient> controller;
    private OpenVPNClient client;
    private Application app;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        Logger.reset();
        // Only create and start run, so tests that need something onResume does, such as
        // registering the traffic listener, do that step by hand.
        controller = Robolectric.buildActivity(OpenVPNClient.class).create().start();
        client = controller.get();
    }

    @After
    public void close() {
        Logger.reset();
        // The field is static, so a test that sets it true would otherwise leak that into the next
        // test.
        OpenVPNClient.isConnected = false;
    }

    private static void idle(long ms) {
        // Runs every task due within ms of virtual time without real waiting, so idle(10_000)
        // fires a 10-second postDelayed task at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Drains recorded service starts until one targets cls. Earlier and non-matching entries are
     * consumed, so a later call sees only later starts. Returns null when none match.
     */
    private Intent serviceStarted(Class<?> cls) {
        for (Intent i = nextService(); i != null; i = nextService()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    @Test
    public void opensTheScreenBound() {
        assertEquals(StringConstants.OPTION_LABELS[0], client.selectedModeText.getText().toString());
        assertEquals(ViewIds.radioOption0, client.selectProtocol.getCheckedRadioButtonId());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, client.logSheet.getState());
        assertNotNull(client.protocolSpinner.getAdapter());
        assertTrue(client.navigationView.getMenu().findItem(ViewIds.navRestore).isVisible());
        assertFalse(client.drawerLayout.isDrawerOpen(android.view.Gravity.START));
    }

    @Test
    public void connectAsksForTheVpnConsentThenStartsTheTunnelService() {
        client.prepareVpn();   // what connectVpn reaches once its checks (app licence, network, account) pass
        // The consent intent must be launched for result with request code 1.
        ShadowActivity.IntentForResult consent = shadowOf(client).getNextStartedActivityForResult();
        assertEquals(1, consent.requestCode);

        // A null prepare result makes VpnService.prepare report that consent is already given, so
        // handling the result can go on to start the service.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(client).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Dialog info = ShadowDialog.getLatestDialog();
        // A dialog may be showing at this point; if so, the test dismisses it through its cancel
        // container before checking the service.
        if (info != null && info.isShowing()) info.findViewById(ViewIds.cancel_container).performClick();
        assertNotNull(serviceStarted(PrideVexService.class));
    }

    @Test
    public void connectWhileActiveStopsTheTunnel() {
        // Marks the tunnel as connected through Logger, so the connect button takes its stop path.
        Logger.updateStatus("CONNECTED", "up");
        client.connectButton.performClick();
        Intent stop = serviceStarted(PrideVexService.class);
        assertNotNull(stop);
        // The stop is sent as a started-service intent carrying ACTION_STOP, not through
        // stopService.
        assertEquals(PrideVexService.ACTION_STOP, stop.getAction());
    }

    @Test
    public void trafficShowsTotalsAndSpeeds() {
        Logger.addTrafficListener(client);   // as onResume registers it
        // The second argument, 40, must land in statusText and speedLabel, and the first, 60, in
        // subInfoText and serverNameText. The boolean picks which format formatSize uses.
        Logger.updateTraffic(60, 40);
        assertEquals(VpnPrefs.formatSize(40, false), client.statusText.getText().toString());
        assertEquals(VpnPrefs.formatSize(60, false), client.subInfoText.getText().toString());
        assertEquals(VpnPrefs.formatSize(40, true), client.speedLabel.getText().toString());
        assertEquals(VpnPrefs.formatSize(60, true), client.serverNameText.getText().toString());
        // Unregistered so Logger stops calling this test's activity.
        Logger.removeTrafficListener(client);
    }

    @Test
    public void serverAndNetworkPanelsOpenThePicker() {
        client.topPanel.performClick();
        // Both panels start the same picker activity. Each check pops one recorded start, so the
        // second check sees only the second click.
        assertEquals(ConfigSpinnerAdapter.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());
        client.container.performClick();
        assertEquals(ConfigSpinnerAdapter.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void protocolIndexFollowsTheRadioOrder() {
        int[] ids = {ViewIds.radioOption0, ViewIds.radioOption1, ViewIds.radioOption2, ViewIds.radioOption3, ViewIds.radioOption4};
        // The five radio ids map to 0 through 4 in order, and an unrelated id such as navAbout
        // falls back to 0.
        for (int i = 0; i < ids.length; i++) assertEquals(i, client.indexForViewId(ids[i]));
        assertEquals(0, client.indexForViewId(ViewIds.navAbout));
    }

    @Test
    public void logSheetOpensClosesAndItsMenuClearsTheLog() {
        client.findViewById(ViewIds.PANEL_CLICK).performClick();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, client.mainSheet.getState());
        // The first click expanded the main sheet. The arrow rotation is set by hand before the
        // second click, which must then collapse it.
        client.arrowImage.setRotation(180f);
        client.findViewById(ViewIds.PANEL_CLICK).performClick();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, client.mainSheet.getState());

        Logger.log("a line");
        client.findViewById(ViewIds.logMenuButton).performClick();
        // Item id 1 of the log popup must clear every Logger entry.
        client.onPopupItemSelected(menuItem(1));
        assertEquals(0, Logger.getEntries().length);
    }

    // an item of the screen's popup menus (they are androidx PopupMenus, which Robolectric does not record)
    private MenuItem menuItem(int id) {
        // Builds a throwaway menu only to get a MenuItem with the wanted id; this PopupMenu is
        // never shown.
        return new PopupMenu(client, client.logList).getMenu().add(0, id, id, "");
    }

    @Test
    public void topMenuOpensTheWebPageAndLogsOut() {
        client.findViewById(ViewIds.MENU_BUTTON).performClick();
        // Item 0 must open webActivity, and item 3 must log out.
        client.handleMenuSelection(menuItem(0));
        assertEquals(webActivity.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());

        // The flag is set true first and read back with true as the default, so the check passes
        // only if logout explicitly writes false.
        client.getEditor().putBoolean(StringConstants.KEY_LOGGED_IN, true).apply();
        client.handleMenuSelection(menuItem(3));
        assertFalse(client.getPref().getBoolean(StringConstants.KEY_LOGGED_IN, true));
        // The login screen is started by a delayed task, and 3000 ms of virtual time lets it run.
        // The screen must also be finishing itself.
        idle(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndDialogs() {
        client.findViewById(ViewIds.SETTINGS_BUTTON).performClick();
        assertTrue(client.drawerLayout.isDrawerVisible(android.view.Gravity.START));

        // Items are fired directly through onNavigationItemSelected with the drawer's own menu
        // items; each check pops the start that item caused.
        select(ViewIds.navDns);
        assertEquals(dnsActivity.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());
        select(ViewIds.navWifiTethering);
        assertEquals(wifiTethering.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());
        select(ViewIds.navCredentials);
        // The credentials item shows a dialog rather than an activity, and its save button
        // identifies it.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(ViewIds.saveButton));
        select(ViewIds.navShare);
        // Share goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(client).getNextStartedActivity().getAction());
    }

    private void select(int id) {
        MenuItem item = client.navigationView.getMenu().findItem(id);
        client.onNavigationItemSelected(item);
    }

    @Test
    public void colourChooserPreviewsTheChosenColour() {
        select(ViewIds.navThemeColor);
        // The chooser fragment only appears in the fragment list after the looper runs.
        idle(10);
        ColorChooserFragment chooser = (ColorChooserFragment) client.getSupportFragmentManager().getFragments().get(0);
        java.util.ArrayList<android.view.View> swatches = new java.util.ArrayList<>();
        // Swatches are found by content description, so this depends on the chooser labelling each
        // swatch with its hex colour.
        chooser.getDialog().getWindow().getDecorView().findViewsWithText(swatches, "#2196F3", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        // 0xFF2196F3 is #2196F3 with full alpha.
        assertEquals(0xFF2196F3, client.accentColor);
    }

    @Test
    public void restoreLaunchesTheFilePicker() {
        select(ViewIds.navRestore);
        ShadowActivity.IntentForResult picker = shadowOf(client).getNextStartedActivityForResult();
        // Request code 2 separates the restore picker's result from the VPN consent result, which
        // uses 1.
        assertEquals(2, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
    }

    @Test
    public void backKeyClosesTheSheetsThenAsksToExit() {
        // Back must close the expanded main sheet first, then the log sheet, and only once both
        // are closed show the exit confirmation.
        client.mainSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        client.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, client.mainSheet.getState());

        client.logSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        client.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, client.logSheet.getState());

        client.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(client.confirmDialog.isShowing());
        assertNotNull(client.confirmDialog.findViewById(ViewIds.exitConfirmButton));
    }

    @Test
    public void autoConnectStartsTheConnectAfterTenSeconds() {
        client.getConfig();
        unnamed.VpnPrefs.securePrefs.edit().putBoolean(StringConstants.KEY_AUTO_CONNECT, true).commit();
        // bytesIn starts at 5, so seeing 0 after 10 seconds of virtual time shows the delayed
        // auto-connect ran.
        OpenVPNClient.bytesIn = 5;
        client.scheduleDelayedRefresh();
        idle(10_000);
        assertEquals(0, OpenVPNClient.bytesIn);
    }

    @Test
    public void autoDisconnectStopsTheTunnelAfterItsTime() {
        unnamed.VpnPrefs.securePrefs.edit().putBoolean(StringConstants.KEY_AUTO_DISCONNECT, true)
                .putBoolean(StringConstants.KEY_TIME_LIMIT, true).commit();
        OpenVPNClient.isConnected = true;
        client.scheduleAutoDisconnect();
        // 55 seconds of virtual time must be enough for the limit to pass. The stop arrives as a
        // started service carrying ACTION_STOP.
        idle(55_000);
        Intent stop = serviceStarted(PrideVexService.class);
        assertEquals(PrideVexService.ACTION_STOP, stop.getAction());
    }
}
