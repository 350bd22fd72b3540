// Stand-in for Google Play services tasks (not served by any registry).
package com.google.android.gms.tasks;

/** Completes a task from outside. */
public class TaskCompletionSource<T> {
    private Task<T> task;

    /**
     * Overwrites any earlier outcome; the real class throws once completed.
     */
    public void setException(Exception e) { task = Tasks.forException(e); }
}
