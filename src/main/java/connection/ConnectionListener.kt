/*
 * A single-method interface, so a Kotlin lambda can serve as the listener.
 */
package connection

/** Told how a connection attempt ended. */
fun interface ConnectionListener {
    fun onConnectionResult(connected: Boolean)
}
