package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocket;

// The local payload injector in front of the SSH client: takes the client's CONNECT request on a loopback
// port, dials the remote proxy (or the CONNECT target when no proxy is set), wraps it in TLS with SNI when a
// host template is set, sends the payload (the custom header; else the request itself) and relays both ways.
public class ProxyThread extends Thread implements StringConstants {
    public static Socket remoteSocket;
    public static SSLSocket remoteSslSocket;

    public final PrideVexService service;
    public final VpnPrefs prefs;
    public final ServerSocket serverSocket;
    public Socket client;

    public ProxyThread(PrideVexService service) throws IOException {
        this.service = service;
        this.prefs = VpnPrefs.getInstance(service);
        // Port 0 takes any free port, and the loopback address keeps other hosts out. getLocalPort
        // reports the chosen port.
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public int getLocalPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            Socket client;
            try {
                // Closing serverSocket in interrupt() makes accept throw, which ends the loop
                // through this return.
                client = serverSocket.accept();
                this.client = client;
            } catch (IOException e) {
                return;
            }
            try {
                connect(client);
            } catch (Exception e) {
                Logger.logError(e.toString());
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public final void connect(Socket client) throws Exception {
        // The request head is read first, because it supplies the target when no proxy host is set
        // and is the default payload.
        String request = readRequest(client.getInputStream());
        String host = prefs.getValueByKey(KEY_PROXY_HOST);
        String port = prefs.getValueByKey(KEY_PROXY_PORT);
        if (host.isEmpty()) {
            // From "CONNECT example.com:443 HTTP/1.1" this takes host "example.com" and port
            // "443". An empty or malformed request throws here and is handled in run.
            String target = request.split(" ")[1];
            host = target.substring(0, target.lastIndexOf(':'));
            port = target.substring(target.lastIndexOf(':') + 1);
        }
        // remoteSocket is static, so each new connection overwrites it for every reader.
        remoteSocket = new Socket();
        remoteSocket.connect(new InetSocketAddress(host, Integer.parseInt(port)));
        Socket remote = remoteSocket;
        String sni = prefs.getValueByKey(KEY_HOST_TEMPLATE);
        if (!sni.isEmpty()) {
            // The TLS layer uses the same port as the TCP connect and sni as its host name.
            new TunnelSslSocketFactory().createSocket(remoteSocket, sni, Integer.parseInt(port), true);
            remoteSslSocket.startHandshake();
            remote = remoteSslSocket;
        }
        String payload = prefs.getValueByKey(KEY_CUSTOM_HEADER);
        // With a custom header set, the client's own request is never forwarded. ISO-8859-1 turns
        // each char back into the byte readRequest read.
        remote.getOutputStream().write((payload.isEmpty() ? request : payload).getBytes(StandardCharsets.ISO_8859_1));
        remote.getOutputStream().flush();
        TunnelRelay.startRelay(client, remote, String.valueOf(client.getReceiveBufferSize()),
                String.valueOf(remote.getReceiveBufferSize()), service);
    }

    // The request head up to and with its blank line.
    public static String readRequest(InputStream in) throws IOException {
        // Bytes are read one at a time so nothing past the blank line is consumed, and whatever
        // follows stays in the stream for the relay.
        StringBuilder head = new StringBuilder();
        int c;
        // If the stream ends first, the partial head is returned; immediate end gives "".
        while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
            head.append((char) c);
        }
        return head.toString();
    }

    // Stops listening and drops the SSH client's connection, which ends an SSH connect still under way.
    @Override
    public void interrupt() {
        try {
            // Closing the server socket before setting the flag wakes a thread blocked in accept.
            serverSocket.close();
            if (client != null) client.close();
        } catch (IOException ignored) {
        }
        super.interrupt();
    }
}
