/*
 * Adds an upstream flow and a subclass-defined collect step to the channel-flow base. The
 * constructor takes its arguments in a different order from the base's and passes them on.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** A channel flow that applies an operator to an upstream [flow]. */
public abstract class OperatorFlow extends BaseChannelFlow {
    public final Flow flow;

    protected OperatorFlow(int capacity, BufferOverflow onBufferOverflow, Flow flow, CoroutineContext context) {
        super(context, capacity, onBufferOverflow);
        this.flow = flow;
    }

    /** The upstream without channel operators, when there is one (null otherwise). */
    public Flow dropOperators() {
        // Returning null here means no operator-free upstream is offered unless a subclass
        // overrides this.
        return null;
    }

    /** Collects the operated flow into the collector. */
    public abstract Object flowCollect(FlowCollector collector, Continuation continuation);
}
