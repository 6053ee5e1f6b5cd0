// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; the ad service is not rebuilt.
package com.google.android.gms.ads;

/** The size of a banner. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
