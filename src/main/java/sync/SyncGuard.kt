/*
 * Implementations run the given task without other guarded work interleaving.
 */
package sync

/** Runs work so that no other guarded work interleaves with it. */
interface SyncGuard {
    fun runGuarded(task: Runnable)
}
