/*
 * Keeps a scope coroutine's continuation and context and records its cancellation; child
 * cancellations are forwarded to cancelImpl.
 */
package scopes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A coroutine that runs a scope for its caller and reports cancellation of its children. */
public abstract class ScopedCoroutine {
    public final Continuation continuation;
    public final CoroutineContext context;
    public boolean cancelled;

    protected ScopedCoroutine(Continuation continuation, CoroutineContext context) {
        this.continuation = continuation;
        this.context = context;
    }

    /** Whether a child's cancellation cancels this coroutine too. */
    public boolean childCancelled(Throwable cause) {
        return cancelImpl(cause);
    }

    /**
     * Sets the flag whatever the cause, null included, and always returns true, so every child's
     * cancellation is reported as cancelling this coroutine.
     */
    public boolean cancelImpl(Throwable cause) {
        cancelled = true;
        return true;
    }
}
