package app.pridevex.vpncore.xkingv2rayssh.core.vpnutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Helpers of the tunnel: the network's DNS servers, a free local port, the tun address, stopping a helper program.
public class VpnUtils {

    public static class PrivateAddress {
        public final String mIpAddress;
        public final String mSubnet;
        public final String mRouter;
        public final int mPrefixLength;

        public PrivateAddress(String subnetPrefix, int prefixLength) {
            mSubnet = subnetPrefix + ".0";
            mIpAddress = subnetPrefix + ".1";
            mRouter = subnetPrefix + ".2";
            mPrefixLength = prefixLength;
        }
    }

    // DNS servers of the active network.
    public static List<String> getNetworkDnsServer(Context context) {
        List<String> servers = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) servers.add(address.getHostAddress());
        }
        return servers;
    }

    // First port from `start` on that is free on the loopback interface, or -1.
    public static int findAvailablePort(int start, int tries) {
        for (int port = start; port < start + tries; port++) {
            try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                return port;
            } catch (IOException ignored) {
            }
        }
        return -1;
    }

    // A /24 in 10.x.0.0 that no local interface uses: tun address .1, router .2.
    public static PrivateAddress selectPrivateAddress() {
        List<String> used = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                    String text = address.getAddress().getHostAddress();
                    if (text.indexOf('.') > 0) used.add(text.substring(0, text.lastIndexOf('.')));
                }
            }
        } catch (Exception ignored) {
        }
        for (int i = 0; i < 256; i++) {
            String prefix = "10." + i + ".0";
            if (!used.contains(prefix)) return new PrivateAddress(prefix, 24);
        }
        return new PrivateAddress("10.255.0", 24);
    }

    // Ends the programs this app started from `binary` (its child processes running that file).
    public static void killProcess(File binary) {
        String path = binary.getAbsolutePath();
        int self = android.os.Process.myPid();
        File[] entries = new File("/proc").listFiles();
        if (entries == null) return;
        for (File entry : entries) {
            try {
                int pid = Integer.parseInt(entry.getName());
                String stat = new String(Files.readAllBytes(new File(entry, "stat").toPath()), StandardCharsets.UTF_8);
                int parent = Integer.parseInt(stat.substring(stat.lastIndexOf(')') + 2).split(" ")[1]);
                String cmdline = new String(Files.readAllBytes(new File(entry, "cmdline").toPath()), StandardCharsets.UTF_8);
                if (parent == self && cmdline.split("\u0000")[0].equals(path)) {
                    android.os.Process.killProcess(pid);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
