/*
 * A StateNotifier's dispatch calls one StateListener callback; start, end and cancel receive the
 * source, while pause and resume do not.
 */
package state

/** What a state change is sent to. */
interface StateListener {
    fun onStart(source: StateSource)
    fun onEnd(source: StateSource)
    fun onCancel(source: StateSource)
    fun onPause()
    fun onResume()
}

/** What changes state. */
interface StateSource

/** Sends one kind of state change to a listener. */
interface StateNotifier {
    fun dispatch(listener: StateListener, source: StateSource)
}
