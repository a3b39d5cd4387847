package app.pridevex.vpncore.xkingv2rayssh.core;

import java.util.ArrayList;
import java.util.List;

// The networks the tunnel includes and excludes; getPositiveIPList() gives the routes that cover
// the included space without the excluded parts (a more specific network wins).
public class NetworkSpace {

    public static class ipAddress {
        public final long netAddress;
        public final int networkMask;
        public final boolean included;

        public ipAddress(CIDRIP ip, boolean include) {
            this(ip.getInt(), ip.len, include);
        }

        ipAddress(long address, int mask, boolean include) {
            networkMask = mask;
            netAddress = address & ~(0xffffffffL >>> mask) & 0xffffffffL;
            included = include;
        }

        public long getFirstAddress() {
            return netAddress;
        }

        public long getLastAddress() {
            return netAddress | (0xffffffffL >>> networkMask);
        }

        public boolean containsNet(ipAddress network) {
            return getFirstAddress() <= network.getFirstAddress() && network.getLastAddress() <= getLastAddress();
        }

        public ipAddress[] split() {
            long half = 1L << (31 - networkMask);
            return new ipAddress[]{new ipAddress(netAddress, networkMask + 1, included),
                    new ipAddress(netAddress + half, networkMask + 1, included)};
        }

        public String getIPv4Address() {
            return ((netAddress >> 24) & 0xff) + "." + ((netAddress >> 16) & 0xff) + "."
                    + ((netAddress >> 8) & 0xff) + "." + (netAddress & 0xff);
        }

        @Override
        public String toString() {
            return getIPv4Address() + "/" + networkMask;
        }
    }

    public final List<ipAddress> networks = new ArrayList<>();

    public void addIP(CIDRIP cidrIp, boolean include) {
        networks.add(new ipAddress(cidrIp, include));
    }

    public void clear() {
        networks.clear();
    }

    public List<ipAddress> getNetworks(boolean included) {
        List<ipAddress> result = new ArrayList<>();
        for (ipAddress network : networks) {
            if (network.included == included) result.add(network);
        }
        return result;
    }

    public List<ipAddress> getPositiveIPList() {
        List<ipAddress> result = new ArrayList<>();
        for (ipAddress network : getNetworks(true)) addPositive(network, result);
        return result;
    }

    // Adds `network`, split around every excluded network at least as specific that lies inside it.
    private void addPositive(ipAddress network, List<ipAddress> result) {
        for (ipAddress excluded : getNetworks(false)) {
            if (network.containsNet(excluded)) {
                if (excluded.networkMask == network.networkMask) return;
                for (ipAddress half : network.split()) addPositive(half, result);
                return;
            }
        }
        result.add(network);
    }
}
