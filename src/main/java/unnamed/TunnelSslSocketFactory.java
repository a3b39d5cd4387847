/*
 * Supplies TLS sockets that wrap the shared ProxyThread.remoteSocket using a private SSLContext.
 * Each socket created goes into the static ProxyThread.remoteSslSocket, which is also returned, so
 * a later call replaces the previous one. The enabled protocols come from a decoded setting, and a
 * HandshakeLogger logs the negotiated session. Only the host-and-port and layered createSocket
 * variants build a socket; the others return null, and both cipher-suite lists are empty.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TunnelSslSocketFactory extends SSLSocketFactory {
    /**
     * SSLContext.getInstance throws NoSuchAlgorithmException for an unsupported protocol name,
     * which is why the constructor declares it.
     */
    public final SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode("", ""));

    /**
     * Logs the protocol, masked host, port and cipher suite after each completed handshake on the
     * socket it is attached to.
     */
    public class HandshakeLogger implements HandshakeCompletedListener {
        public final String host;
        public final int port;
        public final SSLSocket socket;

        public HandshakeLogger(String host, int port, SSLSocket socket) {
            this.host = host;
            this.port = port;
            this.socket = socket;
        }

        @Override
        public void handshakeCompleted(HandshakeCompletedEvent event) {
            Logger.log(StringDecoder.decode("", ""));
            Logger.log(new StringBuffer().append(StringDecoder.decode("", "")).append(event.getSession().getProtocol()).append(StringDecoder.decode("",
                    "")).append(AppHelper.maskString(host)).append(StringDecoder.decode("", "")).append(port)
                    .append(StringDecoder.decode("", "")).append(event.getCipherSuite()).append(StringDecoder.decode("", "")).toString());
            Logger.log(StringDecoder.decode("", "") + event.getSession().getCipherSuite());
            Logger.log(StringDecoder.decode("", "") + event.getSession().getProtocol());
            Logger.log(StringDecoder.decode("", ""));
        }
    }

    public class TrustAllManager implements X509TrustManager {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            // do nothing
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            // do nothing
        }
    }

    public TunnelSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        TrustManager[] trustAllManager = new TrustManager[]{new TrustAllManager()};

        // No key managers are passed, so no client certificate is offered.
        sslContext.init(null, trustAllManager, new SecureRandom());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Always requests autoClose and returns the shared static socket.
        connectTls(host, port, true);
        return ProxyThread.remoteSslSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress inetAddress, int i1) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean isAutoClose)
            throws IOException {
        // The socket argument is not used; the TLS layer always goes over
        // ProxyThread.remoteSocket.
        connectTls(host, port, isAutoClose);
        return ProxyThread.remoteSslSocket;
    }

    public final void connectTls(String host, int port, boolean isAutoClose) throws IOException {
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        ProxyThread.remoteSslSocket =
                (SSLSocket) sslSocketFactory.createSocket(ProxyThread.remoteSocket, host, port,
                        isAutoClose);

        {
            // LinkedHashSet keeps the socket's protocol order and drops duplicates.
            Set<String> enabledProtocols = new LinkedHashSet<>();
            String selectedProtocol = StringDecoder.decode("", "");

            // When the decoded setting equals either of two decoded values, the socket's default
            // protocols stay enabled; otherwise only the named protocol is enabled, and
            // setEnabledProtocols throws IllegalArgumentException if that name is unsupported.
            if (selectedProtocol.equals(StringDecoder.decode("", "")) || selectedProtocol.equals(StringDecoder.decode("", ""))) {
                Collections.addAll(enabledProtocols, ProxyThread.remoteSslSocket.getEnabledProtocols());
            } else {
                enabledProtocols.add(selectedProtocol);
            }

            ProxyThread.remoteSslSocket.setEnabledProtocols(enabledProtocols.toArray(new String[enabledProtocols.size()]));

            // The handshake itself starts later, on first I/O or startHandshake, and the listener
            // fires once it completes.
            ProxyThread.remoteSslSocket.addHandshakeCompletedListener(new HandshakeLogger(host, port, ProxyThread.remoteSslSocket));
        }
    }
}
