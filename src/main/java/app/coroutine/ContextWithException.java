package app.coroutine;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.CoroutineContext;
import functions.Function2;

/**
 * Every context operation goes to the wrapped context. The exception is never visible through get
 * or fold.
 */
public final class ContextWithException implements CoroutineContext {

    public final CoroutineContext context;

    public final Throwable exception;

    public ContextWithException(CoroutineContext context, Throwable exception) {
        this.exception = exception;
        this.context = context;
    }

    /**
     * The result comes from the wrapped context, so the exception is not carried into it.
     */
    @Override
    public CoroutineContext plus(CoroutineContext other) {
        return context.plus(other);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return context.get(key);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return context.fold(initial, operation);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return context.minusKey(key);
    }
}
