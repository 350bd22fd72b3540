/*
 * Holds the resumable state for SuspendingCollector.emit. On resume, invokeSuspend stores the
 * result, sets the top bit of label, and calls owner.emit again with a null item. Because the item
 * is not passed again, emit must get anything it needs after resuming from this object or from the
 * owner.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public SuspendingCollector savedCollector;

    public Object savedValue;

    public Object result;

    public int label;

    public final SuspendingCollector owner;

    public EmitContinuation(SuspendingCollector owner, Continuation continuation) {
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
