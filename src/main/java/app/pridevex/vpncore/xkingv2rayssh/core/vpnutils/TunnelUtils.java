package app.pridevex.vpncore.xkingv2rayssh.core.vpnutils;

import unnamed.ProxyThread;

// State the payload injector keeps between connections.
public class TunnelUtils {

    // Before a new session: drop the remote sockets of the last one.
    public static void restartRotateAndRandom() {
        ProxyThread.remoteSocket = null;
        ProxyThread.remoteSslSocket = null;
    }
}
