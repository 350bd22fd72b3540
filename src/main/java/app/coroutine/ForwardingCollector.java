package app.coroutine;

/** A collector that forwards what it is given; its continuation is CollectContinuation. */
public interface ForwardingCollector extends kotlinx.coroutines.flow.FlowCollector {}
