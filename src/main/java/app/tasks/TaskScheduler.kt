/*
 * Exposes one shared instance as a static field for Java callers. The class holds no state of its
 * own.
 */
package app.tasks

/** Runs the background work of a connection pool. */
class TaskScheduler {
    companion object {
        @JvmField
        val instance = TaskScheduler()
    }
}
