/*
 * After releaseIntercepted clears the collector, each further emit throws IllegalStateException
 * with the released message, so no value reaches a collector that was let go.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector that FlowOperator's start action emits into, in the collecting coroutine's
 * [context]: it hands each value on to [collector] until the scope is released.
 */
class FlowScope<T>(private var collector: FlowCollector<T>?, val context: CoroutineContext) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        checkNotNull(collector) { "The flow scope was released" }.emit(value)
    }

    fun releaseIntercepted() {
        collector = null
    }
}
