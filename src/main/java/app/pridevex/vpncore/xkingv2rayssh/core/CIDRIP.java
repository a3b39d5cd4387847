package app.pridevex.vpncore.xkingv2rayssh.core;

// An IPv4 network as address text and prefix length; the address is parsed strictly when it is used.
public class CIDRIP {
    public final String mIp;
    public final int len;

    public CIDRIP(String ip, int len) {
        this.mIp = ip;
        this.len = len;
    }

    public long getInt() {
        String[] parts = mIp.split("\\.", -1);
        if (parts.length != 4) throw new NumberFormatException("not an IPv4 address: " + mIp);
        long value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) throw new NumberFormatException("not an IPv4 address: " + mIp);
            value = (value << 8) | octet;
        }
        return value;
    }
}
