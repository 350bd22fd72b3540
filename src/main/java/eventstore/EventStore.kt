/*
 * Serializes store tasks: each one runs on the caller's thread under one private, reentrant lock,
 * so tasks given to runGuarded never overlap.
 */
package eventstore

import sync.SyncGuard

/** Stores events; each store operation runs under the store's lock. */
class EventStore : SyncGuard {
    private val lock = Any()

    override fun runGuarded(task: Runnable) = synchronized(lock) { task.run() }
}
