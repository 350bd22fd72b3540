/*
 * Runs the suspend block in the receiver scope with collector as its argument and discards the
 * block's result.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.ConnectCoroutine(block: suspend CoroutineScope.(T) -> Any?, collector: T) {
    block(collector)
}
