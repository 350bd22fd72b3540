/*
 * Empties session when it is a mutable collection and leaves any other object untouched, without
 * an error.
 */
package callback

/** Kind 24: clears the finished upload work of [session]. */
class ClearSessionWorkTask(private val session: Any, val kind: Int) : Runnable {
    override fun run() {
        (session as? MutableCollection<*>)?.clear()
    }
}
