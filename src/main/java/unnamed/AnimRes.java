package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

// Styles: dialog window animations, dialog themes and the picker screen themes.
public final class AnimRes extends R.style {
    public static final int dialog_animation = R.style.dialogAnimation;
    /**
     * The same style as dialog_animation, under a second name.
     */
    public static final int animation = R.style.dialogAnimation;
}
