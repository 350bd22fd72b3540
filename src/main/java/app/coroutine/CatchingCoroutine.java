/*
 * When a child is cancelled by a ChildCancelledException, this coroutine reports it as handled by
 * returning true and does not cancel itself; any other cause cancels this coroutine through
 * cancelImpl, and cancelImpl's result is returned.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import scopes.ScopedCoroutine;

public final class CatchingCoroutine extends ScopedCoroutine {

    public CatchingCoroutine(Continuation continuation, CoroutineContext context) {
        super(continuation, context);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof ChildCancelledException) return true;
        return cancelImpl(cause);
    }
}
