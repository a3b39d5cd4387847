/*
 * Draws a scrolling line chart over a fixed window of 30 values. setProgress shifts the window
 * left by one and appends the newest value, and reset zeroes it. Each redraw scales every point
 * against the largest value in the window. The paint is public so that subclasses can recolour the
 * line.
 */
package app.pridevex.vpncore.xkingv2rayssh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

// Line chart of the recent download speeds (setProgress adds one sample).
public class LinearInView extends View {
    /**
     * Index 0 holds the oldest value and index 29 the newest; slots never filled stay 0 and draw
     * along the bottom edge.
     */
    public final float[] samples = new float[30];
    public int count;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LinearInView(Context context) {
        this(context, null);
    }

    public LinearInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF4CAF50);
    }

    public void setProgress(float value) {
        // Moves every value one slot left and drops the oldest; arraycopy handles the overlapping
        // source and target ranges correctly.
        System.arraycopy(samples, 1, samples, 0, samples.length - 1);
        samples[samples.length - 1] = value;
        // Stops growing at the window size; for example, after 40 calls count is 30.
        count = Math.min(count + 1, samples.length);
        invalidate();
    }

    public void reset() {
        Arrays.fill(samples, 0);
        count = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at 1 keeps the divisor positive, so a window of zeros draws a flat line at the
        // bottom instead of dividing by zero.
        float max = 1;
        for (float s : samples) max = Math.max(max, s);
        // 30 points span 29 gaps, so the first point sits at x=0 and the last at the right edge; a
        // width of 290 gives a step of 10.
        float step = getWidth() / (float) (samples.length - 1);
        path.reset();
        for (int i = 0; i < samples.length; i++) {
            // Flips the axis so the largest value touches the top; with max 50, a value of 25 and
            // height 100, y is 50.
            float y = getHeight() - samples[i] / max * getHeight();
            if (i == 0) path.moveTo(0, y);
            else path.lineTo(i * step, y);
        }
        canvas.drawPath(path, paint);
    }
}
