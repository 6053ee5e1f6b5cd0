// Stand-in for the Play Core library, which no reachable registry serves; the store's review service is not rebuilt.
package com.google.android.play.core.review;

/** What the store hands back for one review flow. */
public final class ReviewInfo {
}
