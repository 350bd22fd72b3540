/*
 * Resumes a wrapped continuation while reporting a context of its own: getContext returns the
 * stored context, and resumeWith passes each result straight through. For stack walking, the
 * wrapped continuation is the caller frame when it is itself a stack frame. This wrapper adds no
 * stack trace element of its own.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class ContinuationWrapper implements Continuation, CoroutineStackFrame {

    public final Continuation continuation;

    public final CoroutineContext context;

    public ContinuationWrapper(Continuation continuation, CoroutineContext context) {
        this.continuation = continuation;
        this.context = context;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
