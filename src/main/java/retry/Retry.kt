/*
 * Connects through a function supplied at construction, and lets one connection attempt be wrapped
 * as a Runnable so it can wait in a TaskQueue until the queue is drained. QueuedAttempt fixes the
 * listener and attempt number when it is created and replays them through the retryer when run.
 */
package retry

import android.content.Context
import connection.ConnectionListener
import storage.TaskQueue

/** Connects with retries; tasks wait in [queue] while there is no network. */
class ConnectionRetryer(
    @JvmField val context: Context,
    @JvmField val queue: TaskQueue,
    @JvmField val session: Any,
    @JvmField val failureHandler: FailureHandler,
    private val connector: (ConnectionListener, Int) -> Unit,
) {
    /**
     * Passes its arguments unchanged to the connector; the attempt number is neither checked nor
     * incremented here.
     */
    fun connect(listener: ConnectionListener, attempt: Int) = connector(listener, attempt)

    /** Told when an attempt could not even be queued. */
    fun interface FailureHandler {
        fun onFailure(listener: ConnectionListener, nextAttempt: Int, rescheduled: Boolean)
    }
}

/** Queued while offline: makes the attempt once the queue runs. */
class QueuedAttempt(
    private val retryer: ConnectionRetryer,
    private val listener: ConnectionListener,
    private val attempt: Int,
) : Runnable {
    override fun run() = retryer.connect(listener, attempt)
}
