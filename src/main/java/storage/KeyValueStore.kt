/*
 * Declares a PreferenceWriter-backed store and a first-in, first-out queue of Runnables that run
 * only when drained.
 */
package storage

import preferences.PreferenceWriter

/** A key-value store, written through [PreferenceWriter]. */
interface KeyValueStore : PreferenceWriter

/** Runs queued tasks in order. */
class TaskQueue {
    private val tasks = ArrayDeque<Runnable>()

    fun enqueue(task: Runnable) {
        tasks.addLast(task)
    }

    /** Runs every queued task, in order. */
    fun drain() {
        // The emptiness check repeats each pass, so tasks enqueued mid-drain also run; a throwing
        // task stops the drain and leaves the rest queued.
        while (tasks.isNotEmpty()) tasks.removeFirst().run()
    }
}
