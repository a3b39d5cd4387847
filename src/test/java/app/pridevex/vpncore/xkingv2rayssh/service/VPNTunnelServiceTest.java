/*
 * Starts the VPN tunnel service with a DNS server set on the active network, and checks that its
 * foreground notification appears on start and is stopped on destroy, where the service also reads
 * as not connected.
 */
package app.pridevex.vpncore.xkingv2rayssh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

// VPN up and down: the foreground notification while it runs.
@RunWith(RobolectricTestRunner.class)
public class VPNTunnelServiceTest {

    @Test
    public void startShowsNotificationAndDestroyRemovesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network gets link properties with one DNS server, so the service has a DNS
        // address to read when it starts.
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getByName("192.0.2.53"));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);

        ServiceController<VPNTunnelService> controller = Robolectric.buildService(VPNTunnelService.class).create();
        VPNTunnelService service = controller.get();
        // onStartCommand is called directly with ACTION_START, after create() only.
        service.onStartCommand(new Intent(app, VPNTunnelService.class).setAction(VPNTunnelService.ACTION_START), 0, 1);
        assertEquals(12121, shadowOf(service).getLastForegroundNotificationId());

        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        // After destroy the connected flag reads false.
        assertFalse(service.connected.get());
    }
}
