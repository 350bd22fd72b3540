/*
 * Posts tasks to the main thread through one shared handler on the main looper, where they run in
 * posting order.
 */
package threading

import android.os.Handler
import android.os.Looper

/** Runs ad work on the main thread. */
object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}
