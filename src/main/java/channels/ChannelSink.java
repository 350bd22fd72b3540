/*
 * Takes the continuation explicitly, before the item. The Object return lets an implementation
 * either finish at once or suspend and resume the continuation later.
 */
package channels;

import kotlin.coroutines.Continuation;

/** Where a flow's items are sent, suspending while it is full. */
public interface ChannelSink {
    Object send(Continuation continuation, Object item);
}
