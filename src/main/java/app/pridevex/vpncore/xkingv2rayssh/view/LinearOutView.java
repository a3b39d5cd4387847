/*
 * Reuses the parent chart's 30-value window and drawing unchanged; its constructor only replaces
 * the line colour after the parent has set its own.
 */
package app.pridevex.vpncore.xkingv2rayssh.view;

import android.content.Context;
import android.util.AttributeSet;

// Line chart of the recent upload speeds.
public class LinearOutView extends LinearInView {
    public LinearOutView(Context context) {
        this(context, null);
    }

    public LinearOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF9800);
    }
}
