// Stand-in for the SpeedView library, which no reachable registry serves: a small working gauge.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.anastr.speedviewlib.components.Indicators.ImageIndicator;

import java.util.Random;

/**
 * A gauge: its image (android:src) with the indicator turned in proportion to the speed, from 0
 * at 135 degrees (lower left) clockwise to 100 at 405 degrees (lower right).
 */
public class ImageSpeedometer extends ImageView {
    private static final float MIN_SPEED = 0, MAX_SPEED = 100, MIN_DEGREE = 135, MAX_DEGREE = 405;
    private final Random random = new Random();
    private ImageIndicator indicator;
    private boolean withTremble = true;
    private float speed;

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(ImageIndicator indicator) {
        this.indicator = indicator;
        invalidate();
    }

    /** With tremble, the needle shakes by up to one unit on each drawing. */
    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
        invalidate();
    }

    public void speedTo(float speed) {
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator == null || indicator.getDrawable() == null) {
            return;
        }
        Drawable needle = indicator.getDrawable();
        float shown = withTremble ? speed + random.nextFloat() * 2 - 1 : speed;
        float degree = MIN_DEGREE + (MAX_DEGREE - MIN_DEGREE) * (shown - MIN_SPEED) / (MAX_SPEED - MIN_SPEED);
        int cx = getWidth() / 2, cy = getHeight() / 2;
        int length = (int) (Math.min(cx, cy) * 0.8f);
        int halfWidth = Math.max(1, length * needle.getIntrinsicWidth() / Math.max(1, needle.getIntrinsicHeight()) / 2);
        canvas.save();
        // the image points up, which is 270 degrees
        canvas.rotate(degree - 270, cx, cy);
        needle.setBounds(cx - halfWidth, cy - length, cx + halfWidth, cy);
        needle.draw(canvas);
        canvas.restore();
    }
}
