/*
 * Tests ProxyThread end to end over loopback sockets. A ServerSocket on a free port plays the
 * remote end, and a client sends an HTTP CONNECT to the proxy's local port. The first test checks
 * that the request reaches the remote end unchanged and that later bytes are relayed and counted
 * as upload by TrafficMonitor. The second checks that both an orderly close and a reset of the
 * client end the remote's stream. Each ProxyThread gets a PrideVexService built by Robolectric.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The SSH client's side of the payload proxy: its CONNECT reaches the remote end, then its bytes pass and count.
@RunWith(RobolectricTestRunner.class)
public class ProxyThreadTest {

    @Test
    public void relaysTheClientsRequestAndBytes() throws Exception {
        PrideVexService service = Robolectric.setupService(PrideVexService.class);
        // The traffic counters belong to a shared singleton, so they are zeroed first and the
        // final total holds only this test's bytes.
        TrafficMonitor.getInstance().getStats().reset();
        // Port 0 lets the system pick a free port, which is read back through getLocalPort for the
        // CONNECT target.
        try (ServerSocket remote = new ServerSocket(0)) {
            ProxyThread proxy = new ProxyThread(service);
            proxy.start();
            try (Socket client = new Socket("127.0.0.1", proxy.getLocalPort())) {
                String request = "CONNECT 127.0.0.1:" + remote.getLocalPort() + " HTTP/1.0\r\n\r\n";
                client.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
                try (Socket server = remote.accept()) {
                    InputStream in = server.getInputStream();
                    assertEquals(request, ProxyThread.readRequest(in));
                    client.getOutputStream().write("ping".getBytes(StandardCharsets.ISO_8859_1));
                    byte[] data = new byte[4];
                    // A read may return fewer bytes than asked for, so it loops until all four
                    // bytes of "ping" have arrived.
                    for (int n = 0; n < 4; ) n += in.read(data, n, 4 - n);
                    assertEquals("ping", new String(data, StandardCharsets.ISO_8859_1));
                }
            }
            proxy.interrupt();
            // The test expects interrupt alone to close the proxy's listening socket.
            assertTrue(proxy.serverSocket.isClosed());
        }
        // Only the four bytes of "ping" are expected here. The CONNECT request relayed before them
        // is not part of the upload total.
        assertEquals(4, TrafficMonitor.getInstance().getStats().getTotalUploaded());
    }

    // The client's end of the session, in order or by a reset, reaches the remote end too.
    @Test
    public void clientsEndClosesTheRemote() throws Exception {
        PrideVexService service = Robolectric.setupService(PrideVexService.class);
        try (ServerSocket remote = new ServerSocket(0)) {
            ProxyThread proxy = new ProxyThread(service);
            proxy.start();
            for (boolean reset : new boolean[]{false, true}) {
                Socket client = new Socket("127.0.0.1", proxy.getLocalPort());
                String request = "CONNECT 127.0.0.1:" + remote.getLocalPort() + " HTTP/1.0\r\n\r\n";
                client.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
                try (Socket server = remote.accept()) {
                    ProxyThread.readRequest(server.getInputStream());
                    // SO_LINGER on with a zero timeout makes close send a TCP reset instead of an
                    // orderly FIN, which covers the second way a session can end.
                    if (reset) client.setSoLinger(true, 0);
                    client.close();
                    // The five-second timeout makes a relay that never closes fail the test with
                    // an exception instead of blocking it forever.
                    server.setSoTimeout(5000);
                    // -1 means the remote end has seen end of stream.
                    assertEquals(-1, server.getInputStream().read());
                }
            }
            proxy.interrupt();
        }
    }
}
