package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

public final class StringIds extends R.string {
    public static final int appName = R.string.app_name;
}
