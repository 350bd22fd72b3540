/*
 * Interfaces for handing over either a task's value or its exception, and the priority and
 * optional StrictMode policy that a pool's threads run with.
 */
package concurrent

import android.os.StrictMode

/** Receives the outcome of a task. */
interface TaskResultHandler {
    fun setResult(value: Any?)

    fun setException(error: Exception)
}

/** The priority and thread policy that a pool's threads run with. */
class ThreadConfig(@JvmField val priority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?)
