// Stand-in for the Play Core library, which no reachable registry serves; the store's review service is not rebuilt.
package com.google.android.play.core.tasks;

/** A task that has already completed successfully with its result. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }
}
