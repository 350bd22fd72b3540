/*
 * A two-argument function object: invoking it with a scope and a continuation collects the owner's
 * upstream flow into the stored collector. It returns whatever collect returns, which may be the
 * suspension marker.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/** The scope block of a transform-latest flow: collects its upstream into the collector. */
public final class TransformLatestBlock implements Function2<Object, Object, Object> {
    public final TransformingChannelFlow owner;
    public final FlowCollector collector;

    public TransformLatestBlock(TransformingChannelFlow owner, FlowCollector collector, Continuation continuation) {
        this.owner = owner;
        this.collector = collector;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The second argument must be a Continuation.
        return owner.flow.collect(collector, (Continuation) continuation);
    }
}
