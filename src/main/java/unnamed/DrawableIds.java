/*
 * Gives the app's drawable resource ids a second set of names: upper case for the button, panel,
 * navigation and logo images, and camel case for the rest. Each constant copies one R.drawable id,
 * and since the class extends R.drawable, the original names can also be reached through it.
 */
package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

// Drawables; file names are lower case.
public final class DrawableIds extends R.drawable {
    /**
     * Each constant holds the same int as the R field it copies, so comparing either one with a
     * resource id gives the same answer.
     */
    public static final int BUTTON_BG_OFF = R.drawable.button_bg_off;
    public static final int BUTTON_BG_ON = R.drawable.button_bg_on;
    public static final int LOGO = R.drawable.logo;
    public static final int NAV_BG_DARK = R.drawable.nav_bg_dark;
    public static final int NAV_BG_LIGHT = R.drawable.nav_bg_light;
    public static final int PANEL_BG_OFF = R.drawable.panel_bg_off;
    public static final int PANEL_BG_ON = R.drawable.panel_bg_on;
    public static final int badgeBgOne = R.drawable.badge_bg_one;
    public static final int badgeBgTwo = R.drawable.badge_bg_two;
    public static final int badgeBgZero = R.drawable.badge_bg_zero;
    public static final int defaultAppIcon = R.drawable.default_app_icon;
    public static final int defaultBackground = R.drawable.default_background;
    public static final int itemBackground = R.drawable.item_background;
    public static final int itemBackgroundSelected = R.drawable.item_background_selected;
    public static final int navIconDark = R.drawable.nav_icon_dark;
    public static final int navIconLight = R.drawable.nav_icon_light;
    public static final int navigationIconModeOff = R.drawable.navigation_icon_mode_off;
    public static final int navigationIconModeOn = R.drawable.navigation_icon_mode_on;
    public static final int specialBg = R.drawable.special_bg;
    public static final int specialIcon = R.drawable.special_icon;
    public static final int statusDefault = R.drawable.status_default;
    public static final int toastBackgroundDefault = R.drawable.toast_background_default;
    public static final int toastBackgroundVpn = R.drawable.toast_background_vpn;
}
