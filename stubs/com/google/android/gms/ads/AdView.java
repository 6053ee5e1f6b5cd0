// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; the ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner. With no ad service behind it, it loads nothing and shows nothing. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
