/*
 * Draws a 100-degree arc that moves 10 degrees further each frame while started. start and stop
 * only flip a flag and ask for a redraw. onDraw schedules the next frame itself until the flag is
 * cleared.
 */
package app.pridevex.vpncore.xkingv2rayssh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A spinning arc shown while the tunnel connects.
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private float angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) return;
        // Insetting by the stroke width keeps the thick stroke inside the view, so its outer edge
        // is not clipped.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 100, false, paint);
        // The angle steps through multiples of 10 and wraps, so 350 becomes 0; it is kept across
        // stop and start, so a restart resumes from it.
        angle = (angle + 10) % 360;
        // This self-scheduling keeps the animation going; once stop clears the flag, the early
        // return ends the loop.
        postInvalidateOnAnimation();
    }
}
