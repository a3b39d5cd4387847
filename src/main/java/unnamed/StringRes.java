/*
 * Subclasses the generated R.string so its resource ids are reachable under this name.
 */
package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

public final class StringRes extends R.string {
}
