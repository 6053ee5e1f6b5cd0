// Stand-in for the SpeedView library, which no reachable registry serves: a small working gauge.
package com.github.anastr.speedviewlib.components.Indicators;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A needle drawn from an image that points up, its foot at the gauge's centre. */
public class ImageIndicator {
    private final Drawable drawable;

    public ImageIndicator(Context context, int resId) {
        drawable = context.getDrawable(resId);
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
