// Stand-in for the app's native library: the two URLs it hands out, from settings that point at this machine.
package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.content.Context;

public final class NativeUrls {
    // OpenVPNClient.aKiUrl(): system property pridevex.aKiUrl, loopback by default
    public static String aKiUrl() {
        return System.getProperty("pridevex.aKiUrl", "http://127.0.0.1:8080/ki");
    }

    // OpenVPNClient.aUrl(Context): system property pridevex.aUrl, loopback by default
    public static String aUrl(Context context) {
        return System.getProperty("pridevex.aUrl", "http://127.0.0.1:8080/");
    }
}
