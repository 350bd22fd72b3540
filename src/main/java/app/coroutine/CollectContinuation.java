/*
 * Holds the resumable state for ForwardingCollector.emit. On resume it stores the result, sets the
 * top bit of label while leaving its lower bits unchanged, and calls owner.emit again with a null
 * item and this continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final ForwardingCollector owner;

    public CollectContinuation(ForwardingCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
