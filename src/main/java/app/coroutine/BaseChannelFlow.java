/*
 * Context, buffer capacity and overflow policy are final fields set at construction. To change any
 * of them, create returns a new flow; the existing one is never altered.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

/** A flow that runs through a channel of the given capacity and overflow policy. */
public abstract class BaseChannelFlow {
    /**
     * The coroutine context the flow runs in.
     */
    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    protected BaseChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    /** The same flow with another context, capacity and overflow policy. */
    public abstract BaseChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
