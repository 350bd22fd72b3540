/*
 * A flow that can return a flow combining itself with a new context, buffer capacity and overflow
 * policy.
 */
package app.coroutine;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {

    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
