/*
 * Lets Java call kotlinx coroutineScope by passing the block and continuation explicitly. The
 * result is either the block's value or the suspension marker, in which case the continuation
 * resumes later.
 */
package builders;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Runs a block in a new coroutine scope that ends when all its children have. */
public final class ScopeBuilders {
    private ScopeBuilders() {}

    /**
     * The raw Function2 is passed through unchecked. It must accept a CoroutineScope and a
     * Continuation.
     */
    @SuppressWarnings("unchecked")
    public static Object coroutineScope(Function2 block, Continuation continuation) {
        return kotlinx.coroutines.CoroutineScopeKt.coroutineScope(block, continuation);
    }
}
