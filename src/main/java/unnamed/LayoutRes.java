package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

public final class LayoutRes extends R.layout {
}
