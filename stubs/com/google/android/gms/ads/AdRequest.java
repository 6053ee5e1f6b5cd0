// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves; the ad service is not rebuilt.
package com.google.android.gms.ads;

/** A request for an ad; it carries the HTTP timeout that the callers set. */
public class AdRequest {
    final int httpTimeoutMillis;

    private AdRequest(Builder builder) {
        httpTimeoutMillis = builder.httpTimeoutMillis;
    }

    public static class Builder {
        private int httpTimeoutMillis;

        public Builder setHttpTimeoutMillis(int httpTimeoutMillis) {
            this.httpTimeoutMillis = httpTimeoutMillis;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
