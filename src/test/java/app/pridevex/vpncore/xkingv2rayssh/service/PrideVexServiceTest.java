package app.pridevex.vpncore.xkingv2rayssh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LogEntry;
import unnamed.Logger;
import unnamed.TrafficMonitor;

// The controller: start, restart and stop with their messages, and the VPN it brings up on the transport.
@RunWith(RobolectricTestRunner.class)
public class PrideVexServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrideVexService service = Robolectric.setupService(PrideVexService.class);

    private void send(String action, String message) {
        service.onStartCommand(new Intent(app, PrideVexService.class).setAction(action)
                .putExtra(PrideVexService.EXTRA_MESSAGE, message), 0, 1);
    }

    private static String lastLog() {
        LogEntry[] entries = Logger.getEntries();
        return entries[entries.length - 1].getMessage(null);
    }

    @After
    public void tearDown() {
        service.stopSession(null);
    }

    @Test
    public void startRestartStop() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        send(PrideVexService.ACTION_START, null);
        assertTrue(PrideVexService.isRunning());
        assertTrue(TrafficMonitor.getInstance().getStats().isRunning());
        assertTrue(Logger.isActive());
        assertFalse(Logger.isConnected());
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());

        send(PrideVexService.ACTION_RESTART, "network changed");
        assertTrue(PrideVexService.isRunning());
        assertEquals("network changed", lastLog());

        send(PrideVexService.ACTION_STOP, "stopped by the tunnel");
        assertFalse(PrideVexService.isRunning());
        assertFalse(Logger.isActive());
        assertEquals("stopped by the tunnel", lastLog());
        assertFalse(TrafficMonitor.getInstance().getStats().isRunning());
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
        assertEquals(VPNTunnelService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void startTunnelStartsTheVpnOncePerSession() {
        service.startTunnel(true);
        assertNull(shadowOf(app).getNextStartedService());

        send(PrideVexService.ACTION_START, null);
        shadowOf(app).clearStartedServices();
        service.startTunnel(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VPNTunnelService.class.getName(), started.getComponent().getClassName());
        assertEquals(VPNTunnelService.ACTION_START, started.getAction());
        assertTrue(Logger.isConnected());

        service.startTunnel(true);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
