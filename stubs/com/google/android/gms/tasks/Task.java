// Stand-in for Google Play services tasks (not served by any registry).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** An already finished task: successful with a result, or failed with an exception. */
public final class Task<T> {
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() { return exception == null; }

    /**
     * Returns null for a failed task; the real getResult throws instead.
     */
    public T getResult() { return result; }

    public Exception getException() { return exception; }

    /** The listener runs on the main looper, as the real SDK delivers it. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
