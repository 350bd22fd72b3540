/*
 * A Java-facing alias of Kotlin's empty coroutine context singleton; the private constructor
 * blocks instances.
 */
package coroutines;

/** The coroutine context with no elements. */
public final class EmptyContext {
    public static final kotlin.coroutines.EmptyCoroutineContext INSTANCE = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;

    private EmptyContext() {}
}
