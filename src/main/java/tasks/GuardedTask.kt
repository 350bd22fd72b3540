/*
 * Records an event with its context, then sends it to the backend that the context names.
 */
package tasks

import events.Event
import events.EventContext
import scheduling.EventScheduler

/** Kind 7: stores an event for its context, then hands it to its backend. */
class GuardedTask(
    private val scheduler: EventScheduler,
    private val context: EventContext,
    private val event: Event,
    val kind: Int,
) : Runnable {
    override fun run() {
        scheduler.stored.add(context to event)
        // An unregistered backend name skips the send, though the event stays stored.
        scheduler.backendRegistry.get(context.backendName)?.send(event)
    }
}
