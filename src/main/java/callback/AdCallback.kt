package callback

/** Kind 24: clears the finished upload work of [session]. */
class AdCallback(private val session: Any, val kind: Int) : Runnable {
    override fun run() {
        (session as? MutableCollection<*>)?.clear()
    }
}
