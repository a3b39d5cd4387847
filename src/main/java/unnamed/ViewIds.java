package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

// View ids (res/values/ids.xml).
public final class ViewIds extends R.id {
}
