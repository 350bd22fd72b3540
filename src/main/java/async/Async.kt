/*
 * CallbackRunnable passes a stored result to its event on whatever thread runs it. ResultFuture is
 * a blocking get that may be interrupted or may fail with the computation's error.
 */
package async

import platform.PlatformEvent
import java.util.concurrent.ExecutionException

/** Kind 12: hands a finished call's result to the event that waits for it. */
class CallbackRunnable(val kind: Int, private val event: PlatformEvent, private val result: Any?) : Runnable {
    override fun run() = event.complete(result)
}

/** A result that may still be computed. */
fun interface ResultFuture {
    @Throws(InterruptedException::class, ExecutionException::class)
    fun get(): Any?
}
