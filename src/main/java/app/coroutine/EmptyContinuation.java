/*
 * A shared continuation that does nothing: its context is the empty context, and resumeWith
 * discards any result or failure it receives, so a failure passed to it disappears without a
 * trace.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import coroutines.EmptyContext;

public final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation instance;

    @Override
    public CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {}

    static {
        EmptyContinuation emptyContinuation = new EmptyContinuation();
        instance = emptyContinuation;
    }
}
