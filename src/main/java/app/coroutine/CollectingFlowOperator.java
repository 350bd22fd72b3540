/*
 * A channel-flow operator that adds no transformation of its own: collecting it collects the
 * upstream flow directly into the given collector. create rebuilds the operator around the same
 * upstream with a new context, capacity and overflow policy, and dropOperators returns the
 * upstream itself.
 */
package app.coroutine;

import base.UnitValue;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CollectingFlowOperator extends OperatorFlow {

    public CollectingFlowOperator(int capacity, BufferOverflow onBufferOverflow, Flow flow, CoroutineContext context) {
        super(capacity, onBufferOverflow, flow, context);
    }

    @Override
    public BaseChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new CollectingFlowOperator(capacity, onBufferOverflow, flow, context);
    }

    @Override
    public Flow dropOperators() {
        return flow;
    }

    @Override
    public Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object result = flow.collect(collector, continuation);
        // A suspension marker is passed back unchanged so the caller waits; any completed result
        // is replaced by the Unit value.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
