package app.coroutine;

import channels.BufferOverflow;
import coroutines.CoroutineContext;
import flow.Flow;

/**
 * Implementations return a flow configured with the given context, capacity and overflow policy.
 */
public interface FusibleFlow extends Flow {

    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
