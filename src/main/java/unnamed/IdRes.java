package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

// View ids (res/values/ids.xml); the main screen binds three views under the names its click handler does not use.
public final class IdRes extends R.id {
    /**
     * Names differ from the ids they alias: CONNECT_BUTTON is start_stop_button.
     */
    public static final int CONNECT_BUTTON = R.id.start_stop_button;
    public static final int TOP_PANEL = R.id.bnv_tab_server;
    public static final int CONTAINER = R.id.youtube_focused;
}
