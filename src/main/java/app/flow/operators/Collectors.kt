/*
 * Two flow collectors sit between an upstream flow and its downstream collector and forward
 * surviving values in order. ReferenceCollector drops a value when the two-argument listener
 * judges it equivalent to the last value passed on. AbortingCollector stops the whole collection
 * at the first value its predicate rejects. Both call the listener as a plain function and act on
 * its untyped result.
 */
package app.flow.operators

import app.coroutine.FlowAbortException
import app.functions.StringResultListener
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Passes on each value that differs from the previous one by [areEquivalent]. */
class ReferenceCollector<T>(
    private val previous: Ref.ObjectRef<Any?>,
    private val downstream: FlowCollector<T>,
    private val areEquivalent: StringResultListener,
) : FlowCollector<T> {
    /**
     * Lets the very first value through without calling areEquivalent, because previous holds
     * nothing meaningful yet.
     */
    private var first = true

    override suspend fun emit(value: T) {
        // Only a result that is exactly true suppresses a value, so null or any other result lets
        // it pass. For example, 1, 1, 2 under equality emits 1 and then 2.
        if (first || areEquivalent(previous.element, value) != true) {
            first = false
            // previous changes only when a value is passed on, so each comparison is against the
            // last emitted value. The shared Ref lets its creator read that value as well.
            previous.element = value
            downstream.emit(value)
        }
    }
}

/**
 * Passes values on while [predicate] holds; the first value that fails it ends the collection
 * by throwing [FlowAbortException] with this collector as its owner.
 */
class AbortingCollector<T>(private val predicate: StringResultListener, private val downstream: FlowCollector<T>) :
    FlowCollector<T> {
    constructor(downstream: FlowCollector<T>, predicate: StringResultListener) : this(predicate, downstream)

    override suspend fun emit(value: T) {
        // The predicate gets null as its second argument. Only an exact false aborts, so null lets
        // the value through.
        if (predicate(value, null) == false) throw FlowAbortException(this)
        downstream.emit(value)
    }
}
