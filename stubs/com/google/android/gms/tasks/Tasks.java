// Stand-in for Google Play services tasks (not served by any registry).
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forResult(T result) { return new Task<>(result, null); }

    public static <T> Task<T> forException(Exception exception) { return new Task<>(null, exception); }
}
