/*
 * Holds a name-to-backend registry, a guard against interleaved work, and the (context, event)
 * pairs stored so far, which GuardedTask appends to before sending.
 */
package scheduling

import backend.Backend
import events.Event
import events.EventContext
import sync.SyncGuard
import java.util.logging.Logger

/** Schedules events to be stored and sent by the backend that each names. */
class EventScheduler(@JvmField val backendRegistry: BackendRegistry, @JvmField val guard: SyncGuard) {
    val stored = ArrayList<Pair<EventContext, Event>>()

    /** The registered backends, by name. */
    class BackendRegistry {
        val backends = HashMap<String, Backend>()

        // An unregistered name gives null; GuardedTask then sends nothing.
        fun get(name: String): Backend? = backends[name]
    }

    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
