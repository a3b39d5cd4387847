package app.pridevex.vpncore.xkingv2rayssh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import app.pridevex.vpncore.xkingv2rayssh.core.CIDRIP;
import app.pridevex.vpncore.xkingv2rayssh.core.NetworkSpace;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

// VPN up and down: the routes the tunnel gets, the foreground notification while it runs.
@RunWith(RobolectricTestRunner.class)
public class VPNTunnelServiceTest {

    private static boolean routed(List<NetworkSpace.ipAddress> routes, String ip) {
        NetworkSpace.ipAddress host = new NetworkSpace.ipAddress(new CIDRIP(ip, 32), true);
        for (NetworkSpace.ipAddress route : routes) {
            if (route.containsNet(host)) return true;
        }
        return false;
    }

    @Test
    public void routesCoverAllButServerLoopbackTunAndLan() {
        // the networks establishTunnel adds: everything, minus the server, loopback, the tun subnet and
        // the LAN, plus the DNS server when pdnsd serves DNS
        NetworkSpace space = new NetworkSpace();
        space.addIP(new CIDRIP("198.51.100.7", 32), false);
        space.addIP(new CIDRIP("0.0.0.0", 0), true);
        space.addIP(new CIDRIP("127.0.0.0", 8), false);
        space.addIP(new CIDRIP("10.0.0.0", 24), false);
        space.addIP(new CIDRIP("192.168.0.0", 24), false);
        space.addIP(new CIDRIP("192.168.0.1", 32), true);
        List<NetworkSpace.ipAddress> routes = space.getPositiveIPList();

        assertTrue(routed(routes, "203.0.113.9"));
        assertTrue(routed(routes, "198.51.100.6"));
        assertFalse(routed(routes, "198.51.100.7"));
        assertFalse(routed(routes, "127.0.0.1"));
        assertFalse(routed(routes, "10.0.0.1"));
        assertTrue(routed(routes, "10.0.1.1"));
        assertFalse(routed(routes, "192.168.0.20"));
        assertTrue(routed(routes, "192.168.0.1"));
        assertEquals(2, space.getNetworks(true).size());
    }

    @Test
    public void startShowsNotificationAndDestroyRemovesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getByName("192.0.2.53"));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);

        ServiceController<VPNTunnelService> controller = Robolectric.buildService(VPNTunnelService.class).create();
        VPNTunnelService service = controller.get();
        service.onStartCommand(new Intent(app, VPNTunnelService.class).setAction(VPNTunnelService.ACTION_START), 0, 1);
        assertEquals(12121, shadowOf(service).getLastForegroundNotificationId());

        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(service.connected.get());
    }
}
