// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; the ad service is not rebuilt.
package com.google.android.gms.ads;

/** Why an ad failed; the stand-in never fails, so none is made. */
public class AdError {
}
