/*
 * A callback that a lambda can implement; a null error means the task succeeded.
 */
package listeners

/** Told when a task has ended, with its error if it failed. */
fun interface TaskCompleteListener {
    fun onComplete(error: Throwable?)
}
