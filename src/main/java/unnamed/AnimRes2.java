package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

public final class AnimRes2 extends R.anim {
}
