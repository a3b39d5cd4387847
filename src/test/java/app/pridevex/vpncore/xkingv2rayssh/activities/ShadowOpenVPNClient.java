package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

// Gives the native statics of OpenVPNClient their body on the JVM: the stand-in of the native library (stubs/).
@Implements(OpenVPNClient.class)
public class ShadowOpenVPNClient extends ShadowActivity {
    /**
     * Robolectric matches these by name and parameter types; a signature that drifts from
     * OpenVPNClient's leaves that native call without a body.
     */
    @Implementation
    protected static String aKiUrl() {
        return NativeUrls.aKiUrl();
    }

    @Implementation
    protected static String aUrl(Context context) {
        return NativeUrls.aUrl(context);
    }
}
