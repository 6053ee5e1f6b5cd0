// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; the ad service is not rebuilt.
package com.google.android.gms.ads;

/** A request for an ad. With no ad service behind it, the timeout has nothing to wait for. */
public class AdRequest {

    public static class Builder {

        public Builder setHttpTimeoutMillis(int httpTimeoutMillis) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
