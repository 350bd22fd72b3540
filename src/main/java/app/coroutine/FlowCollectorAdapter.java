/*
 * Adapts a ChannelSink to FlowCollector by sending each emitted item to the sink. The call returns
 * the suspension marker when the send suspends and the Unit value otherwise.
 */
package app.coroutine;

import base.UnitValue;
import channels.ChannelSink;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectorAdapter implements FlowCollector {

    public final ChannelSink delegate;

    public FlowCollectorAdapter(ChannelSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object emit(Object item, Continuation continuation) {
        // send takes the continuation first and the item second.
        Object result = delegate.send(continuation, item);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
