/*
 * Starts the tethering proxy service on a free local port, connects a client to it, and checks
 * that destroying the service clears its running flag and closes its server socket.
 */
package app.pridevex.vpncore.xkingv2rayssh.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

// The tethering proxy: listens on the port it is given while it runs, and no longer after.
@RunWith(RobolectricTestRunner.class)
public class ProxyServiceTest {

    @Test
    public void acceptsClientsUntilDestroyed() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The probe closes before the service
        // binds that port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        ServiceController<ProxyService> controller = Robolectric.buildService(ProxyService.class,
                new Intent().putExtra(ProxyService.EXTRA_PORT, port)).create().startCommand(0, 1);
        assertTrue(ProxyService.isRunning);
        try (Socket client = new Socket("127.0.0.1", port)) {
            assertTrue(client.isConnected());
        }

        controller.destroy();
        assertFalse(ProxyService.isRunning);
        assertTrue(controller.get().serverSocket.isClosed());
    }
}
