package app.coroutine;

/** A collector whose emit suspends; its continuation is EmitContinuation. */
public interface SuspendingCollector extends kotlinx.coroutines.flow.FlowCollector {}
