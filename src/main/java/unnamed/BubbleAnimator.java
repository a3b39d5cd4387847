package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class BubbleAnimator {
    public float baseOffsetX;
    public float offsetX;
    public float baseOffsetY;
    public float offsetY;
    public float x;
    public float y;
    public float animatedX;
    public float animatedY;
    public View view;
    public View anchor;
    public float centerX;
    public float centerY;
    public boolean animateX = true;
    public boolean animateY = true;
    public boolean animateEntrance = true;

    public BubbleAnimator(Context context) {
        this.view = new View(context);
        reset();
    }

    public void prepareBeforeMeasure(View prototype) {

    }

    public void copyBackground(View prototype, View bubbleView) {
        Bitmap bitmap = Bitmap.createBitmap(prototype.getWidth(), prototype.getHeight(), Bitmap.Config.ARGB_8888);
        prototype.draw(new Canvas(bitmap));
        bubbleView.setBackground(new BitmapDrawable(prototype.getResources(), bitmap));
    }

    public void matchSize(View prototype, View bubbleView) {
        bubbleView.setLayoutParams(new FrameLayout.LayoutParams(prototype.getMeasuredWidth(), prototype.getMeasuredHeight()));
        bubbleView.measure(
                View.MeasureSpec.makeMeasureSpec(prototype.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(prototype.getMeasuredHeight(), View.MeasureSpec.EXACTLY)
        );
    }

    public void prepareLayout(View bubbleView) {

    }

    public boolean isAnimateX() {
        return animateX;
    }

    public void setAnimateX(boolean animateX) {
        this.animateX = animateX;
    }

    public boolean isAnimateY() {
        return animateY;
    }

    public void setAnimateY(boolean animateY) {
        this.animateY = animateY;
    }

    public void placeAt(float x, float y) {
        if (animateX) {
            this.x = x + offsetX;
        } else {
            this.x = centerX;
            this.view.setX(centerX - this.view.getMeasuredWidth() / 2f);
        }
        if (animateY) {
            this.y = y + offsetY;
        } else {
            this.y = centerY;
            this.view.setY(centerY - this.view.getMeasuredHeight() / 2f);
        }

        updateViewPosition();
    }

    public void setAnimatedY(float offsetY) {
        animatedY = offsetY;
        updateViewPosition();
    }

    public void setAnimatedX(float offsetX) {
        animatedX = offsetX;
        updateViewPosition();
    }

    public void animateTo(
            View targetView,
            AnimatorListenerAdapter animatorListenerAdapter) {
        prepareBeforeMeasure(this.view);
        float targetX = targetView.getX() - (this.view.getMeasuredWidth() - targetView.getMeasuredWidth()) / 2f + this.view.getMeasuredWidth() / 2f;
        float targetY = targetView.getY() - (this.view.getMeasuredHeight() - targetView.getMeasuredHeight()) / 2f + this.view.getMeasuredHeight() / 2f;

        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(StringDecoder.decode("", ""), x, targetX);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(StringDecoder.decode("", ""), y, targetY);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(this, p1, p2);

        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(250);
        animation.addListener(animatorListenerAdapter);
        animation.start();
    }

    public final void show() {
        this.view.setVisibility(View.VISIBLE);
    }

    public void attachTo(View targetView, float x, float y) {
        show();
        anchor = targetView;
        copyBackground(targetView, view);
        matchSize(targetView, view);
        prepareLayout(view);
        // center of the target view, corrected for the bubble's size
        centerX = targetView.getX() - (this.view.getMeasuredWidth() - targetView.getMeasuredWidth()) / 2f + this.view.getMeasuredWidth() / 2f;
        centerY = targetView.getY() - (this.view.getMeasuredHeight() - targetView.getMeasuredHeight()) / 2f + this.view.getMeasuredHeight() / 2f;

        if (animateEntrance) {
            offsetX = 0;
            offsetY = 0;
            placeAt(x, y);

            // start the animated offset at the target view's center
            setAnimatedX(centerX - x);
            setAnimatedY(centerY - y);

            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(StringDecoder.decode("", ""), animatedX, 0.0f);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(StringDecoder.decode("", ""), animatedY, 0.0f);
            ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(this, p1, p2);

            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(250);
            animation.start();
        } else {
            offsetX = centerX - x;
            offsetY = centerY - y;
            placeAt(x, y);
        }
    }

    public final void updateViewPosition() {
        if (animateX) {
            this.view.setX(x + baseOffsetX + animatedX - this.view.getMeasuredWidth() / 2f);
        }
        if (animateY) {
            this.view.setY(y + baseOffsetY + animatedY - this.view.getMeasuredHeight() / 2f);
        }
        view.invalidate();
    }

    public View getView() {
        return this.view;
    }

    public float getX() {
        return x;
    }

    public float getY() {
         return y;
    }

    public void reset() {
        this.view.setVisibility(View.GONE);
        anchor = null;
    }

    public boolean isAnimateEntrance() {
        return animateEntrance;
    }

    public void setAnimateEntrance(boolean animateEntrance) {
        this.animateEntrance = animateEntrance;
    }
}
