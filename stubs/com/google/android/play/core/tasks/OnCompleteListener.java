// Stand-in for the Play Core library, which no reachable registry serves; the store's review service is not rebuilt.
package com.google.android.play.core.tasks;

/** Told when a task completes. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
