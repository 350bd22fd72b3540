package app.coroutine;

import base.UnitValue;
import builders.ScopeBuilders;
import channels.BufferOverflow;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import flow.Flow;
import flow.FlowCollector;
import functions.Function3;
import intrinsics.CoroutineSingletons;

/**
 * create keeps the same transform and upstream flow, changing only context, capacity and overflow
 * policy.
 */
public final class TransformingChannelFlow extends OperatorFlow {

    public final Function3 transform;

    public TransformingChannelFlow(Function3 transform, Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(capacity, onBufferOverflow, flow, context);
        this.transform = transform;
    }

    @Override
    public BaseChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new TransformingChannelFlow(transform, flow, context, capacity, onBufferOverflow);
    }

    /**
     * The transform block runs inside coroutineScope, so collection only returns once that scope
     * completes. A suspension marker is returned unchanged.
     */
    @Override
    public Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object result = ScopeBuilders.coroutineScope(new TransformLatestBlock(this, collector, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
