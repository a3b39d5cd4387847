/*
 * Robolectric tests of PrideVexService, driven by start-command intents that carry an action and
 * an optional message extra. The checks cover the static running flag, the traffic monitor, Logger
 * state, registered network callbacks, and which services the shadow application records as
 * started or stopped. JUnit builds a new instance per test, so each test gets a fresh service.
 * tearDown ends any session that is left and resets the settings singleton. Two tests use real
 * loopback sockets and background threads, and they wait by polling with sleeps.
 */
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

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppHelper;
import unnamed.LogEntry;
import unnamed.Logger;
import unnamed.ProxyThread;
import unnamed.StringConstants;
import unnamed.TrafficMonitor;
import unnamed.VpnPrefs;

// The controller: start, restart and stop with their messages, and the VPN it brings up on the transport.
@RunWith(RobolectricTestRunner.class)
public class PrideVexServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrideVexService service = Robolectric.setupService(PrideVexService.class);

    /**
     * Sends a start command with flags 0 and startId 1. A null message leaves the extra empty.
     */
    private void send(String action, String message) {
        service.onStartCommand(new Intent(app, PrideVexService.class).setAction(action)
                .putExtra(PrideVexService.EXTRA_MESSAGE, message), 0, 1);
    }

    /**
     * The newest log entry is the last one in the array. If the log is empty this throws instead
     * of returning.
     */
    private static String lastLog() {
        LogEntry[] entries = Logger.getEntries();
        return entries[entries.length - 1].getMessage(null);
    }

    @After
    public void tearDown() {
        // Ends whatever session the test left, so the static running state does not carry into the
        // next test.
        service.stopSession(null);
        VpnPrefs.instance = null;   // the settings written here stay with it, past this application
    }

    @Test
    public void startRestartStop() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        send(PrideVexService.ACTION_START, null);
        assertTrue(PrideVexService.isRunning());
        assertTrue(TrafficMonitor.getInstance().getStats().isRunning());
        assertTrue(Logger.isActive());
        assertFalse(Logger.isConnected());
        // Start registers exactly one network callback, and stop must remove it (see the count of
        // 0 after the stop).
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());

        send(PrideVexService.ACTION_RESTART, "network changed");
        assertTrue(PrideVexService.isRunning());
        // Restart keeps the session running and logs its message as the newest entry.
        assertEquals("network changed", lastLog());

        send(PrideVexService.ACTION_STOP, "stopped by the tunnel");
        assertFalse(PrideVexService.isRunning());
        assertFalse(Logger.isActive());
        assertEquals("stopped by the tunnel", lastLog());
        assertFalse(TrafficMonitor.getInstance().getStats().isRunning());
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
        // Stop also stops the VPN service.
        assertEquals(VPNTunnelService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void startTunnelStartsTheVpnOncePerSession() {
        // With no session started, startTunnel brings up nothing.
        service.startTunnel(true);
        assertNull(shadowOf(app).getNextStartedService());

        send(PrideVexService.ACTION_START, null);
        // Drops whatever ACTION_START itself started, so the next read sees only what startTunnel
        // started.
        shadowOf(app).clearStartedServices();
        service.startTunnel(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VPNTunnelService.class.getName(), started.getComponent().getClassName());
        assertEquals(VPNTunnelService.ACTION_START, started.getAction());
        assertTrue(Logger.isConnected());

        // A second call in the same session starts no VPN again.
        service.startTunnel(true);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aTransportThatDoesNotStartEndsTheSessionUnconnected() throws Exception {
        // Stores a Hysteria2 profile and selects it as the current server, so the service picks
        // that transport.
        MMKV.mmkvWithID("profiles", 2).encode("hy", "{\"configType\":\"HYSTERIA2\",\"server\":\"127.0.0.1\"}");
        MMKV.mmkvWithID("servers", 2).encode("current_guid", "hy");
        VpnPrefs.getInstance(app).saveLocalPort("10808");
        send(PrideVexService.ACTION_START, null);
        service.startHysteria();   // the builder can't split the address it gets: it starts no process
        // The failed transport ends the session without a VPN.
        assertFalse(PrideVexService.isRunning());
        // Clears the selection so the next start does not take the Hysteria profile again.
        MMKV.mmkvWithID("servers", 2).encode("current_guid", (String) null);

        VpnPrefs.getInstance(app).saveLanguage("helper");   // the helper's branch: its binary can't run here
        send(PrideVexService.ACTION_START, null);
        // The helper's branch ends the session on another thread. This polls up to 50 × 100 ms,
        // then waits 200 ms more before checking.
        for (int i = 0; i < 50 && PrideVexService.isRunning(); i++) Thread.sleep(100);
        Thread.sleep(200);
        assertFalse(PrideVexService.isRunning());
        assertNull(shadowOf(app).getNextStartedService());   // no VPN was brought up
    }

    @Test
    public void stopWhileSshWaitsForTheServerReturnsAtOnceAndEndsTheConnect() throws Exception {
        // the payload proxy on this machine, at the first free port of its choices: it lets the CONNECT
        // through, and the server behind it never sends its banner
        ServerSocket proxy = null;
        // Tries each port option in order, and a bind failure moves on to the next. If all ports
        // are taken the index runs past the array and the test errors. The chosen index is saved
        // so the service connects to this same port.
        for (int i = 0; proxy == null; i++) {
            try {
                proxy = new ServerSocket(Integer.parseInt(StringConstants.PROXY_PORT_OPTIONS[i]), 50, InetAddress.getLoopbackAddress());
                VpnPrefs.sharedPrefsEditor.putInt(StringConstants.KEY_PROXY_PORT_INDEX, i).apply();
            } catch (IOException inUse) {
            }
        }
        // The proxy host is saved through the AppHelper chain, in the form the settings hold it.
        VpnPrefs.getInstance(app).saveProxyHost(AppHelper.encryptKeyed(AppHelper.transformL(AppHelper.transformM("127.0.0.1"))));
        send(PrideVexService.ACTION_START, null);
        service.startSsh();   // what startTransport runs for an SSH server
        // try-with-resources closes the accepted socket and the listener whatever the outcome.
        try (ServerSocket listening = proxy; Socket accepted = listening.accept()) {
            // Reads the CONNECT request and then answers 200. The SSH client sees its tunnel open
            // and waits for a banner that never comes.
            ProxyThread.readRequest(accepted.getInputStream());
            accepted.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            // Gives the SSH thread time to reach its read of the banner.
            Thread.sleep(300);
            // Both threads are held before the stop, so they can be joined or interrupted after
            // it.
            Thread ssh = service.sshThread;
            ProxyThread payloadProxy = service.proxyThread;
            new Thread(() -> {   // ends a stop that hangs, so that the test fails instead
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
                payloadProxy.interrupt();
            }).start();

            long start = System.currentTimeMillis();
            send(PrideVexService.ACTION_STOP, null);
            // The stop must return within 2 s, well under the 5 s watchdog, so a hang shows up as
            // a failure here.
            assertTrue(System.currentTimeMillis() - start < 2000);
            assertFalse(PrideVexService.isRunning());
            // Waits at most 5 s for the SSH thread, which must end after the stop.
            ssh.join(5000);
            assertFalse(ssh.isAlive());   // the connect ended: it has no banner, so with an error
        }
    }
}
