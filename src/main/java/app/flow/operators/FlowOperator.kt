/*
 * Wraps an upstream Flow and picks how collection runs from state. State 0 runs transform once
 * with a FlowScope and only then collects upstream straight into the collector. The other states
 * collect upstream through a wrapping collector built from transform. State 2 treats a
 * FlowAbortException carrying its own emitter as a normal, early end.
 */
package app.flow.operators

import app.coroutine.FlowAbortException
import app.coroutine.FlowScope
import app.functions.StringResultListener
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowOperator<T>(
    val upstream: Flow<T>,
    val transform: StringResultListener,
    val state: Int
) : Flow<T> {

    // Constructor cu state = 0
    constructor(transform: StringResultListener, upstream: Flow<T>) : this(upstream, transform, 0)

    override suspend fun collect(collector: FlowCollector<T>) {
        when (state) {
            0 -> {
                val scope = FlowScope(collector, coroutineContext)
                // transform may return at once or suspend and resume the continuation later; on
                // both the success and failure paths the scope is released before upstream
                // collection starts.
                try { suspendCoroutineUninterceptedOrReturn<Any?> { transform.invoke(scope, it) } }
                catch (e: Throwable) { scope.releaseIntercepted(); throw e }
                scope.releaseIntercepted()
                upstream.collect(collector)
            }
            1 -> {
                val sig = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                val emitter = ReferenceCollector(sig, collector, transform)
                upstream.collect(emitter)
            }
            2 -> {
                val emitter = AbortingCollector(transform, collector)
                try { upstream.collect(emitter) }
                catch (e: FlowAbortException) {
                    // The identity check lets aborts raised for other nested operators keep
                    // propagating.
                    if (e.value !== emitter) throw e
                }
            }
            else -> {
                // No abort is caught here, so any FlowAbortException reaches the caller.
                val wrapped = AbortingCollector(collector, transform)
                upstream.collect(wrapped)
            }
        }
    }
}
