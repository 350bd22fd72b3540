/*
 * A channel-flow operator that applies a three-argument transform while the upstream flow is
 * collected. Collection goes through ScopeBuilders.coroutineScope with a TransformLatestBlock
 * built from this operator and the collector. A suspension marker is passed back unchanged, and
 * completion yields the Unit value. create keeps the same transform and upstream and changes only
 * the context, capacity and overflow policy.
 */
package app.coroutine;

import base.UnitValue;
import builders.ScopeBuilders;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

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

    @Override
    public Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object result = ScopeBuilders.coroutineScope(new TransformLatestBlock(this, collector, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
